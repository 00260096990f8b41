package syriria.rpncontratacaodireta.xml;

/**
 * Holds two text values with no checks. dataFinalizacaoProcesso also appears directly on
 * RPNContratacaoDireta, and the two are not kept in sync.
 */
public class PublicacaoAtoRatificacaoNao {
    
    private String publicacaoAtoRatificacao;
    private String dataFinalizacaoProcesso;

    /**
     * @return the publicacaoAtoRatificacao
     */
    public String getPublicacaoAtoRatificacao() {
        return publicacaoAtoRatificacao;
    }

    /**
     * @param publicacaoAtoRatificacao the publicacaoAtoRatificacao to set
     */
    public void setPublicacaoAtoRatificacao(String publicacaoAtoRatificacao) {
        this.publicacaoAtoRatificacao = publicacaoAtoRatificacao;
    }

    /**
     * @return the dataFinalizacaoProcesso
     */
    public String getDataFinalizacaoProcesso() {
        return dataFinalizacaoProcesso;
    }

    /**
     * @param dataFinalizacaoProcesso the dataFinalizacaoProcesso to set
     */
    public void setDataFinalizacaoProcesso(String dataFinalizacaoProcesso) {
        this.dataFinalizacaoProcesso = dataFinalizacaoProcesso;
    }
}
