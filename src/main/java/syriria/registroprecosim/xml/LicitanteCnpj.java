package syriria.registroprecosim.xml;

import java.util.List;

/**
 * Identification by CNPJ; LicitanteCpf is the person-based form. Both keep their lots in
 * LicitanteLoteItem lists.
 */
public class LicitanteCnpj {

    private String cnpj;
    private String razaoSocial;
    /**
     * A single LicitanteSocio object, while licitanteAdministrador is plain text.
     */
    private LicitanteSocio licitanteSocio;
    private String licitanteAdministrador;
    private String pequenoPorte;
    /**
     * The list holds LicitanteLoteItem, not LicitanteLote, even though the field name matches the
     * other class.
     */
    private List<LicitanteLoteItem> licitanteLote;
    /**
     * Stored as given; its link to cnpj is not checked here.
     */
    private String identificacao;

    /**
     * @return the cnpj
     */
    public String getCnpj() {
        return cnpj;
    }

    /**
     * @param cnpj the cnpj to set
     */
    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * @return the razaoSocial
     */
    public String getRazaoSocial() {
        return razaoSocial;
    }

    /**
     * @param razaoSocial the razaoSocial to set
     */
    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    /**
     * @return the licitanteSocio
     */
    public LicitanteSocio getLicitanteSocio() {
        return licitanteSocio;
    }

    /**
     * @param licitanteSocio the licitanteSocio to set
     */
    public void setLicitanteSocio(LicitanteSocio licitanteSocio) {
        this.licitanteSocio = licitanteSocio;
    }

    /**
     * @return the licitanteAdministrador
     */
    public String getLicitanteAdministrador() {
        return licitanteAdministrador;
    }

    /**
     * @param licitanteAdministrador the licitanteAdministrador to set
     */
    public void setLicitanteAdministrador(String licitanteAdministrador) {
        this.licitanteAdministrador = licitanteAdministrador;
    }

    /**
     * @return the pequenoPorte
     */
    public String getPequenoPorte() {
        return pequenoPorte;
    }

    /**
     * @param pequenoPorte the pequenoPorte to set
     */
    public void setPequenoPorte(String pequenoPorte) {
        this.pequenoPorte = pequenoPorte;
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
