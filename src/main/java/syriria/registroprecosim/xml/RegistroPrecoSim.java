package syriria.registroprecosim.xml;

import syriria.registropreconao.xml.LrfArtigo17;
import syriria.registropreconao.xml.ObraServicoEngenharia;

import java.util.List;

    /**
     * Flat holder for one record, with every scalar value kept as text. Nothing here checks
     * formats, required fields or mutually exclusive pairs. Unset fields stay null, including both
     * lists.
     */
    public class RegistroPrecoSim {
    private String possuiParticipantes;
    private String codigoLicitacao;
    private String numeroProcessoAdm;
    private String anoProcessoAdm;
    private String numAtaRegPreco;
    private String dtAtaRegPreco;
    private String nomeDetentor;
    private String numeroLicitacao;
    private String dtAutorizacao;
    private String validade;
    private String quantidadeLotes;
    private String descricaoObjeto;
    private String justificativaContratacao;
    private String subcontratacao;
    /**
     * Field names are plural but hold a single object. The accessors use the same plural names, so
     * renaming either one changes the public method names.
     */
    private CompraServicoTI comprasServicoTI;
    private CompraServico comprasServico;
    private ObraServicoEngenharia obraServicoEngenharia;
    /**
     * Paired with existenciaRecursosNao below, one as an object and one as text. Nothing in this
     * class stops both from being set at once.
     */
    private ExistenciaRecursoSim existenciaRecursosSim; 
    private String existenciaRecursosNao;
    /**
     * Paired with lrfArtigo17 and lrfNaoSeEnquadra. This class enforces no choice among the three,
     * so callers decide which ones to fill.
     */
    private LrfArtigo16 lrfArtigo16;
    private LrfArtigo17 lrfArtigo17;
    private String lrfNaoSeEnquadra;
    private String parecerTecnicoJuridico;
    /**
     * Paired with audienciaPublicaDt. Both are plain text and can be set together, or left null
     * together.
     */
    private String audienciaPublicaNao;
    private String audienciaPublicaDt;
    /**
     * Holds licitantes identified by individual number. Companies go in the separate licitantes
     * list below, and the two lists are never merged here.
     */
    private List<LicitanteCpf> licitantesCpf;
    private List<LicitanteCnpj> licitantes;
    private Autorizacao autorizacao;    

    /**
     * @return the possuiParticipantes
     */
    public String getPossuiParticipantes() {
        return possuiParticipantes;
    }

    /**
     * @param possuiParticipantes the possuiParticipantes to set
     */
    public void setPossuiParticipantes(String possuiParticipantes) {
        this.possuiParticipantes = possuiParticipantes;
    }

    /**
     * @return the codigoLicitacao
     */
    public String getCodigoLicitacao() {
        return codigoLicitacao;
    }

    /**
     * @param codigoLicitacao the codigoLicitacao to set
     */
    public void setCodigoLicitacao(String codigoLicitacao) {
        this.codigoLicitacao = codigoLicitacao;
    }

    /**
     * @return the numeroProcessoAdm
     */
    public String getNumeroProcessoAdm() {
        return numeroProcessoAdm;
    }

    /**
     * @param numeroProcessoAdm the numeroProcessoAdm to set
     */
    public void setNumeroProcessoAdm(String numeroProcessoAdm) {
        this.numeroProcessoAdm = numeroProcessoAdm;
    }

    /**
     * @return the anoProcessoAdm
     */
    public String getAnoProcessoAdm() {
        return anoProcessoAdm;
    }

    /**
     * @param anoProcessoAdm the anoProcessoAdm to set
     */
    public void setAnoProcessoAdm(String anoProcessoAdm) {
        this.anoProcessoAdm = anoProcessoAdm;
    }

    /**
     * @return the numAtaRegPreco
     */
    public String getNumAtaRegPreco() {
        return numAtaRegPreco;
    }

    /**
     * @param numAtaRegPreco the numAtaRegPreco to set
     */
    public void setNumAtaRegPreco(String numAtaRegPreco) {
        this.numAtaRegPreco = numAtaRegPreco;
    }

    /**
     * @return the dtAtaRegPreco
     */
    public String getDtAtaRegPreco() {
        return dtAtaRegPreco;
    }

    /**
     * @param dtAtaRegPreco the dtAtaRegPreco to set
     */
    public void setDtAtaRegPreco(String dtAtaRegPreco) {
        this.dtAtaRegPreco = dtAtaRegPreco;
    }

    /**
     * @return the nomeDetentor
     */
    public String getNomeDetentor() {
        return nomeDetentor;
    }

    /**
     * @param nomeDetentor the nomeDetentor to set
     */
    public void setNomeDetentor(String nomeDetentor) {
        this.nomeDetentor = nomeDetentor;
    }

    /**
     * @return the numeroLicitacao
     */
    public String getNumeroLicitacao() {
        return numeroLicitacao;
    }

    /**
     * @param numeroLicitacao the numeroLicitacao to set
     */
    public void setNumeroLicitacao(String numeroLicitacao) {
        this.numeroLicitacao = numeroLicitacao;
    }

    /**
     * @return the dtAutorizacao
     */
    public String getDtAutorizacao() {
        return dtAutorizacao;
    }

    /**
     * @param dtAutorizacao the dtAutorizacao to set
     */
    public void setDtAutorizacao(String dtAutorizacao) {
        this.dtAutorizacao = dtAutorizacao;
    }

    /**
     * @return the validade
     */
    public String getValidade() {
        return validade;
    }

    /**
     * @param validade the validade to set
     */
    public void setValidade(String validade) {
        this.validade = validade;
    }

    /**
     * @return the quantidadeLotes
     */
    public String getQuantidadeLotes() {
        return quantidadeLotes;
    }

    /**
     * @param quantidadeLotes the quantidadeLotes to set
     */
    public void setQuantidadeLotes(String quantidadeLotes) {
        this.quantidadeLotes = quantidadeLotes;
    }

    /**
     * @return the descricaoObjeto
     */
    public String getDescricaoObjeto() {
        return descricaoObjeto;
    }

    /**
     * @param descricaoObjeto the descricaoObjeto to set
     */
    public void setDescricaoObjeto(String descricaoObjeto) {
        this.descricaoObjeto = descricaoObjeto;
    }

    /**
     * @return the justificativaContratacao
     */
    public String getJustificativaContratacao() {
        return justificativaContratacao;
    }

    /**
     * @param justificativaContratacao the justificativaContratacao to set
     */
    public void setJustificativaContratacao(String justificativaContratacao) {
        this.justificativaContratacao = justificativaContratacao;
    }

    /**
     * @return the subcontratacao
     */
    public String getSubcontratacao() {
        return subcontratacao;
    }

    /**
     * @param subcontratacao the subcontratacao to set
     */
    public void setSubcontratacao(String subcontratacao) {
        this.subcontratacao = subcontratacao;
    }

    /**
     * @return the comprasServicoTI
     */
    public CompraServicoTI getComprasServicoTI() {
        return comprasServicoTI;
    }

    /**
     * @param comprasServicoTI the comprasServicoTI to set
     */
    public void setComprasServicoTI(CompraServicoTI comprasServicoTI) {
        this.comprasServicoTI = comprasServicoTI;
    }

    /* *
     * @return the comprasServico
     */
    public CompraServico getComprasServico() {
        return comprasServico;
    }

    /**
     * @param comprasServico the comprasServico to set
     */
    public void setComprasServico(CompraServico comprasServico) {
        this.comprasServico = comprasServico;
    }

    /**
     * @return the obraServicoEngenharia
     */
    public ObraServicoEngenharia getObraServicoEngenharia() {
        return obraServicoEngenharia;
    }

    /**
     * @param obraServicoEngenharia the obraServicoEngenharia to set
     */
    public void setObraServicoEngenharia(ObraServicoEngenharia obraServicoEngenharia) {
        this.obraServicoEngenharia = obraServicoEngenharia;
    }

    /**
     * @return the existenciaRecursosSim
     */
    public ExistenciaRecursoSim getExistenciaRecursosSim() {
        return existenciaRecursosSim;
    }

    /**
     * @param existenciaRecursosSim the existenciaRecursosSim to set
     */
    public void setExistenciaRecursosSim(ExistenciaRecursoSim existenciaRecursosSim) {
        this.existenciaRecursosSim = existenciaRecursosSim;
    }

    /**
     * @return the existenciaRecursosNao
     */
    public String getExistenciaRecursosNao() {
        return existenciaRecursosNao;
    }

    /**
     * @param existenciaRecursosNao the existenciaRecursosNao to set
     */
    public void setExistenciaRecursosNao(String existenciaRecursosNao) {
        this.existenciaRecursosNao = existenciaRecursosNao;
    }

    /**
     * @return the lrfArtigo16
     */
    public LrfArtigo16 getLrfArtigo16() {
        return lrfArtigo16;
    }

    /**
     * @param lrfArtigo16 the lrfArtigo16 to set
     */
    public void setLrfArtigo16(LrfArtigo16 lrfArtigo16) {
        this.lrfArtigo16 = lrfArtigo16;
    }

    /**
     * @return the lrfArtigo17
     */
    public LrfArtigo17 getLrfArtigo17() {
        return lrfArtigo17;
    }

    /**
     * @param lrfArtigo17 the lrfArtigo17 to set
     */
    public void setLrfArtigo17(LrfArtigo17 lrfArtigo17) {
        this.lrfArtigo17 = lrfArtigo17;
    }

    /**
     * @return the lrfNaoSeEnquadra
     */
    public String getLrfNaoSeEnquadra() {
        return lrfNaoSeEnquadra;
    }

    /**
     * @param lrfNaoSeEnquadra the lrfNaoSeEnquadra to set
     */
    public void setLrfNaoSeEnquadra(String lrfNaoSeEnquadra) {
        this.lrfNaoSeEnquadra = lrfNaoSeEnquadra;
    }

    /**
     * @return the parecerTecnicoJuridico
     */
    public String getParecerTecnicoJuridico() {
        return parecerTecnicoJuridico;
    }

    /**
     * @param parecerTecnicoJuridico the parecerTecnicoJuridico to set
     */
    public void setParecerTecnicoJuridico(String parecerTecnicoJuridico) {
        this.parecerTecnicoJuridico = parecerTecnicoJuridico;
    }

    /**
     * @return the audienciaPublicaNao
     */
    public String getAudienciaPublicaNao() {
        return audienciaPublicaNao;
    }

    /**
     * @param audienciaPublicaNao the audienciaPublicaNao to set
     */
    public void setAudienciaPublicaNao(String audienciaPublicaNao) {
        this.audienciaPublicaNao = audienciaPublicaNao;
    }

    /**
     * @return the audienciaPublicaDt
     */
    public String getAudienciaPublicaDt() {
        return audienciaPublicaDt;
    }

    /**
     * @param audienciaPublicaDt the audienciaPublicaDt to set
     */
    public void setAudienciaPublicaDt(String audienciaPublicaDt) {
        this.audienciaPublicaDt = audienciaPublicaDt;
    }

    /**
     * @return the licitantesCpf
     */
    public List<LicitanteCpf> getLicitantesCpf() {
        // Returns the stored list itself, so changes made by the caller show up in this object. It
        // is null if nothing was set.
        return licitantesCpf;
    }

    /**
     * @param licitantesCpf the licitantesCpf to set
     */
    public void setLicitantesCpf(List<LicitanteCpf> licitantesCpf) {
        // Keeps the caller's list reference as it is. Later changes the caller makes to that list
        // appear here as well.
        this.licitantesCpf = licitantesCpf;
    }
    
    /**
     * @return the licitantes
     */
    public List<LicitanteCnpj> getLicitantes() {
        // Like getLicitantesCpf, this returns the stored reference or null.
        return licitantes;
    }

    /**
     * @param licitantes the licitantes to set
     */
    public void setLicitantes(List<LicitanteCnpj> licitantes) {
        // Stores the given reference with no copy and no null check.
        this.licitantes = licitantes;
    }

    /**
     * @return the autorizacao
     */
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    /**
     * @param autorizacao the autorizacao to set
     */
    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }
}
