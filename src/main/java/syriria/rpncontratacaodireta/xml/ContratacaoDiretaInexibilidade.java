package syriria.rpncontratacaodireta.xml;

/**
 * Holds the same two text fields as ContratacaoDiretaDispensa. The separate type keeps the two
 * kinds apart in RPNContratacaoDireta.
 */
public class ContratacaoDiretaInexibilidade {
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
