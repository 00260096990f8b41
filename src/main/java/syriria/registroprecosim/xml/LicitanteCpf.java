package syriria.registroprecosim.xml;

import java.util.List;

/**
 * The person-based form of a bidder, with fewer fields than LicitanteCnpj and no partner or
 * administrator data.
 */
public class LicitanteCpf {

    private String cpf;
    private String nome;
    private String microEmpresa;
    /**
     * The element type is LicitanteLoteItem, the same as in LicitanteCnpj.
     */
    private List<LicitanteLoteItem> licitanteLote;
    private String identificacao;

    /**
     * @return the cpf
     */
    public String getCpf() {
        return cpf;
    }

    /**
     * @param cpf the cpf to set
     */
    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    /**
     * @return the nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * @param nome the nome to set
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @return the microEmpresa
     */
    public String getMicroEmpresa() {
        return microEmpresa;
    }

    /**
     * @param microEmpresa the microEmpresa to set
     */
    public void setMicroEmpresa(String microEmpresa) {
        this.microEmpresa = microEmpresa;
    }

    /**
     * @return the licitanteLote
     */
    public List<LicitanteLoteItem> getLicitanteLote() {
        return licitanteLote;
    }

    /**
     * @param licitanteLote the licitanteLote to set
     */
    public void setLicitanteLote(List<LicitanteLoteItem> licitanteLote) {
        this.licitanteLote = licitanteLote;
    }

    /**
     * @return the identificacao
     */
    public String getIdentificacao() {
        return identificacao;
    }

    /**
     * @param identificacao the identificacao to set
     */
    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

}
