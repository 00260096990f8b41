/*
 * Groups two modality strings, a nature string, a PreQualificacaoSim, a string for the other
 * pre-qualification answer and a Licitante, each behind a getter and setter that store and return
 * the value unchanged. No method checks the fields or relates them to each other, and all of them
 * start null.
 */
package syriria.registropreconao.xml;

public class OutraModalidade {
    private String modalidadeLicitacao;
    private String modalidadeLicitacaoOutros;
    private String naturezaLicitacao;
    /**
     * This object and preQualificacaoNao are set independently; nothing here keeps only one of
     * them filled, so a reader must decide which one to use when both hold values.
     */
    private PreQualificacaoSim preQualificacaoSim;
    private String preQualificacaoNao;
    
    private Licitante licitante;

    public OutraModalidade() {
    }

    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    public String getModalidadeLicitacaoOutros() {
        return modalidadeLicitacaoOutros;
    }

    public void setModalidadeLicitacaoOutros(String modalidadeLicitacaoOutros) {
        this.modalidadeLicitacaoOutros = modalidadeLicitacaoOutros;
    }

    public String getNaturezaLicitacao() {
        return naturezaLicitacao;
    }

    public void setNaturezaLicitacao(String naturezaLicitacao) {
        this.naturezaLicitacao = naturezaLicitacao;
    }

    public PreQualificacaoSim getPreQualificacaoSim() {
        return preQualificacaoSim;
    }

    public void setPreQualificacaoSim(PreQualificacaoSim preQualificacaoSim) {
        this.preQualificacaoSim = preQualificacaoSim;
    }

    public String getPreQualificacaoNao() {
        return preQualificacaoNao;
    }

    public void setPreQualificacaoNao(String preQualificacaoNao) {
        this.preQualificacaoNao = preQualificacaoNao;
    }

    public Licitante getLicitante() {
        return licitante;
    }

    public void setLicitante(Licitante licitante) {
        this.licitante = licitante;
    }
    
}
