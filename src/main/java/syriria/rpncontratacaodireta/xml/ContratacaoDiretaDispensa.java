package syriria.rpncontratacaodireta.xml;

/**
 * Holds two text values with no checks. The class has the same shape as
 * ContratacaoDiretaInexibilidade, but the two types are separate.
 */
public class ContratacaoDiretaDispensa {
    private String modalidadeLicitacao;    
    private String fundamentoLei;

    /**
     * @return the modalidadeLicitacao
     */
    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    /**
     * @param modalidadeLicitacao the modalidadeLicitacao to set
     */
    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    /**
     * @return the fundamentoLei
     */
    public String getFundamentoLei() {
        return fundamentoLei;
    }

    /**
     * @param fundamentoLei the fundamentoLei to set
     */
    public void setFundamentoLei(String fundamentoLei) {
        this.fundamentoLei = fundamentoLei;
    }
}
