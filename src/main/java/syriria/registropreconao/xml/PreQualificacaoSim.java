/*
 * Carries seventeen fields: nine strings, one of them a date kept as text, seven lists of related
 * records and one nested ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim. Each getter
 * returns the stored reference and each setter replaces it, with no checks, copies or defaults.
 * Every field is therefore null until set, and filling an instance in any order gives the same
 * result.
 */
package syriria.registropreconao.xml;

public class PreQualificacaoSim {
    private String itemEditalPre;
    private String numeroEditalPre;
    /**
     * Each list field, like this one, is null after construction rather than empty, so code that
     * loops over it must check for null first. The setter keeps the caller's list, so later
     * changes to that list show through the getter.
     */
    private java.util.List<PublicacaoOficialPre> publicacoes;
    /**
     * This and the existe fields below are free strings rather than booleans; any text is stored
     * as given, with no check or normalization.
     */
    private String constaParecerJuridico;
    private java.util.List<GarantiaPre> garantias;
    private java.util.List<IndiceEconomicoPre> indices;
    private String criterioJulgamentoPre;
    /**
     * Kept as text with no parsing, so the format is whatever the caller supplies and no date
     * value is checked.
     */
    private String ataRecebimentoDt; //[Tipo: data]
    private String existeRelatorioQualificado;
    private String existeAtestadoDesempenho;
    /**
     * Qualified and non-qualified participants sit in two separate lists; nothing here stops the
     * same participant from appearing in both.
     */
    private java.util.List<ParticipanteQualificado> participantesQualificados;
    private java.util.List<ParticipanteNaoQualificado> participantesNaoQualificados;
    private String existeAtaJulgamentoPre;
    private java.util.List<PublicacaoJulgamentoPre> publicacoesJulgamento;
    /**
     * Holds Recurso entries by reference; editing a Recurso after adding it changes what this list
     * returns, since nothing is copied.
     */
    private java.util.List<Recurso> recursos;
    /**
     * This string and existeComprovacaoSim are independent fields; setting one does not clear the
     * other, so both can hold values at once.
     */
    private String existeComprovacaoNao;
    private ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim existeComprovacaoSim;

    public PreQualificacaoSim() {
    }


    public String getItemEditalPre() {
        return itemEditalPre;
    }

    public void setItemEditalPre(String itemEditalPre) {
        this.itemEditalPre = itemEditalPre;
    }

    public String getNumeroEditalPre() {
        return numeroEditalPre;
    }

    public void setNumeroEditalPre(String numeroEditalPre) {
        this.numeroEditalPre = numeroEditalPre;
    }

    public java.util.List<PublicacaoOficialPre> getPublicacoes() {
        return publicacoes;
    }

    public void setPublicacoes(java.util.List<PublicacaoOficialPre> publicacoes) {
        this.publicacoes = publicacoes;
    }

    public String getConstaParecerJuridico() {
        return constaParecerJuridico;
    }

    public void setConstaParecerJuridico(String constaParecerJuridico) {
        this.constaParecerJuridico = constaParecerJuridico;
    }

    public java.util.List<GarantiaPre> getGarantias() {
        return garantias;
    }

    public void setGarantias(java.util.List<GarantiaPre> garantias) {
        this.garantias = garantias;
    }

    public java.util.List<IndiceEconomicoPre> getIndices() {
        return indices;
    }

    public void setIndices(java.util.List<IndiceEconomicoPre> indices) {
        this.indices = indices;
    }

    public String getCriterioJulgamentoPre() {
        return criterioJulgamentoPre;
    }

    public void setCriterioJulgamentoPre(String criterioJulgamentoPre) {
        this.criterioJulgamentoPre = criterioJulgamentoPre;
    }

    public String getAtaRecebimentoDt() {
        return ataRecebimentoDt;
    }

    public void setAtaRecebimentoDt(String ataRecebimentoDt) {
        this.ataRecebimentoDt = ataRecebimentoDt;
    }

    public String getExisteRelatorioQualificado() {
        return existeRelatorioQualificado;
    }

    public void setExisteRelatorioQualificado(String existeRelatorioQualificado) {
        this.existeRelatorioQualificado = existeRelatorioQualificado;
    }

    public String getExisteAtestadoDesempenho() {
        return existeAtestadoDesempenho;
    }

    public void setExisteAtestadoDesempenho(String existeAtestadoDesempenho) {
        this.existeAtestadoDesempenho = existeAtestadoDesempenho;
    }

    public java.util.List<ParticipanteQualificado> getParticipantesQualificados() {
        return participantesQualificados;
    }

    public void setParticipantesQualificados(java.util.List<ParticipanteQualificado> participantesQualificados) {
        this.participantesQualificados = participantesQualificados;
    }

    public java.util.List<ParticipanteNaoQualificado> getParticipantesNaoQualificados() {
        return participantesNaoQualificados;
    }

    public void setParticipantesNaoQualificados(java.util.List<ParticipanteNaoQualificado> participantesNaoQualificados) {
        this.participantesNaoQualificados = participantesNaoQualificados;
    }

    public String getExisteAtaJulgamentoPre() {
        return existeAtaJulgamentoPre;
    }

    public void setExisteAtaJulgamentoPre(String existeAtaJulgamentoPre) {
        this.existeAtaJulgamentoPre = existeAtaJulgamentoPre;
    }

    public java.util.List<PublicacaoJulgamentoPre> getPublicacoesJulgamento() {
        return publicacoesJulgamento;
    }

    public void setPublicacoesJulgamento(java.util.List<PublicacaoJulgamentoPre> publicacoesJulgamento) {
        this.publicacoesJulgamento = publicacoesJulgamento;
    }

    public java.util.List<Recurso> getRecursos() {
        return recursos;
    }

    public void setRecursos(java.util.List<Recurso> recursos) {
        this.recursos = recursos;
    }

    public String getExisteComprovacaoNao() {
        return existeComprovacaoNao;
    }

    public void setExisteComprovacaoNao(String existeComprovacaoNao) {
        this.existeComprovacaoNao = existeComprovacaoNao;
    }

    public ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim getExisteComprovacaoSim() {
        return existeComprovacaoSim;
    }

    public void setExisteComprovacaoSim(ExisteComprovacaoPublicacaoHomologacaoPreQualificacaoSim existeComprovacaoSim) {
        this.existeComprovacaoSim = existeComprovacaoSim;
    }
  
}
