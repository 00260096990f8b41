/*
 * Mutable holder of five text values for one person, each with a getter and setter. Nothing is
 * validated or converted; setters store their argument as given, null included, and every field is
 * null until set.
 */
package syriria.registropreconao.xml;

/**
 * Member of the bidding committee.
 */
public class MembroComissao {

    /**
     * Plain text: no length, digit or check-digit rule is applied.
     */
    private String cpf;
    private String nome;
    private String atribuicao;
    private String cargoOcupado;
    /**
     * Free text independent of cargoOcupado; nothing keeps the two consistent.
     */
    private String naturezaCargo;

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getAtribuicao() {
        return atribuicao;
    }

    public void setAtribuicao(String atribuicao) {
        this.atribuicao = atribuicao;
    }

    public String getCargoOcupado() {
        return cargoOcupado;
    }

    public void setCargoOcupado(String cargoOcupado) {
        this.cargoOcupado = cargoOcupado;
    }

    public String getNaturezaCargo() {
        return naturezaCargo;
    }

    public void setNaturezaCargo(String naturezaCargo) {
        this.naturezaCargo = naturezaCargo;
    }
}
