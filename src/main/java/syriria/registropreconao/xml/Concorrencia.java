/*
 * Mutable holder for a modality value, a nature value, a pre-qualification branch and a Licitante.
 * Pre-qualification appears twice, as a PreQualificacaoSim object and as the preQualificacaoNao
 * string. The class sets these independently, so both can be filled or both left null.
 */
package syriria.registropreconao.xml;

public class Concorrencia {

    private String modalidadeLicitacao;
    private String naturezaLicitacao;
    private PreQualificacaoSim preQualificacaoSim;
    private String preQualificacaoNao;
    /**
     * ContratacaoRDC and Convite use the same Licitante type, so a change to Licitante affects all
     * three classes.
     */
    private Licitante licitante;

    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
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
