package syriria.rpncontratacaodireta.xml;

import syriria.registropreconao.xml.LrfArtigo17;
import syriria.registropreconao.xml.ObraServicoEngenharia;
import syriria.registroprecosim.xml.Autorizacao;
import syriria.registroprecosim.xml.CompraServico;
import syriria.registroprecosim.xml.CompraServicoTI;
import syriria.registroprecosim.xml.ExistenciaRecursoSim;
import syriria.registroprecosim.xml.LrfArtigo16;

/**
 * Flat holder for one direct-contracting record. Its fields mirror RegistroPrecoSim but use
 * different names, for example artigo16 instead of lrfArtigo16 and obrasServico instead of
 * obraServicoEngenharia. Code that copies values between the two must map each name by hand.
 */
public class RPNContratacaoDireta {
    
    private CompraServico compraServico;
    private ObraServicoEngenharia obrasServico;
    private CompraServicoTI compraServicoTI;
    /**
     * Separate from ratificacaoNao.dataFinalizacaoProcesso. Setting one does not update the other.
     */
    private String dataFinalizacaoProcesso;
    private PublicacaoAtoRatificacaoNao ratificacaoNao;
    /**
     * Paired with existenciaRecursoNao. This class allows both, or neither, to be set.
     */
    private ExistenciaRecursoSim existenciaRecurso;
    private String existenciaRecursoNao;
    /**
     * Paired with artigo17 and naoSeEnquadra, with no exclusivity enforced here.
     */
    private LrfArtigo16 artigo16;
    private LrfArtigo17 artigo17;
    private String naoSeEnquadra;
    private String existeParecerTecnico;
    private String audienciaPublicaNao;
    private String audienciaPublicaDt;
    /**
     * Holds the dispense case, while contratacaoInexibilidade holds the other case. Both can be
     * non-null at once, because nothing here picks between them.
     */
    private ContratacaoDiretaDispensa contratacao;
    private ContratacaoDiretaInexibilidade contratacaoInexibilidade;
    private String existeJustificativaContratacao;
    private String trataContratacao;    
    private Autorizacao autorizacao;
    
    //--------------------------------------------------------------------------
    // Construtor
    //--------------------------------------------------------------------------
    public RPNContratacaoDireta(){
        
    }

    /**
     * @return the compraServico
     */
    public CompraServico getCompraServico() {
        return compraServico;
    }

    /**
     * @param compraServico the compraServico to set
     */
    public void setCompraServico(CompraServico compraServico) {
        this.compraServico = compraServico;
    }

    /**
     * @return the obrasServico
     */
    public ObraServicoEngenharia getObrasServico() {
        return obrasServico;
    }

    /**
     * @param obrasServico the obrasServico to set
     */
    public void setObrasServico(ObraServicoEngenharia obrasServico) {
        this.obrasServico = obrasServico;
    }

    /**
     * @return the compraServicoTI
     */
    public CompraServicoTI getCompraServicoTI() {
        return compraServicoTI;
    }

    /**
     * @param compraServicoTI the compraServicoTI to set
     */
    public void setCompraServicoTI(CompraServicoTI compraServicoTI) {
        this.compraServicoTI = compraServicoTI;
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

    /**
     * @return the ratificacaoNao
     */
    public PublicacaoAtoRatificacaoNao getRatificacaoNao() {
        return ratificacaoNao;
    }

    /**
     * @param ratificacaoNao the ratificacaoNao to set
     */
    public void setRatificacaoNao(PublicacaoAtoRatificacaoNao ratificacaoNao) {
        this.ratificacaoNao = ratificacaoNao;
    }

    /**
     * @return the existenciaRecurso
     */
    public ExistenciaRecursoSim getExistenciaRecurso() {
        return existenciaRecurso;
    }

    /**
     * @param existenciaRecurso the existenciaRecurso to set
     */
    public void setExistenciaRecurso(ExistenciaRecursoSim existenciaRecurso) {
        this.existenciaRecurso = existenciaRecurso;
    }

    /**
     * @return the existenciaRecursoNao
     */
    public String getExistenciaRecursoNao() {
        return existenciaRecursoNao;
    }

    /**
     * @param existenciaRecursoNao the existenciaRecursoNao to set
     */
    public void setExistenciaRecursoNao(String existenciaRecursoNao) {
        this.existenciaRecursoNao = existenciaRecursoNao;
    }

    /**
     * @return the artigo16
     */
    public LrfArtigo16 getArtigo16() {
        return artigo16;
    }

    /**
     * @param artigo16 the artigo16 to set
     */
    public void setArtigo16(LrfArtigo16 artigo16) {
        this.artigo16 = artigo16;
    }

    /**
     * @return the artigo17
     */
    public LrfArtigo17 getArtigo17() {
        return artigo17;
    }

    /**
     * @param artigo17 the artigo17 to set
     */
    public void setArtigo17(LrfArtigo17 artigo17) {
        this.artigo17 = artigo17;
    }

    /**
     * @return the naoSeEnquadra
     */
    public String getNaoSeEnquadra() {
        return naoSeEnquadra;
    }

    /**
     * @param naoSeEnquadra the naoSeEnquadra to set
     */
    public void setNaoSeEnquadra(String naoSeEnquadra) {
        this.naoSeEnquadra = naoSeEnquadra;
    }

    /**
     * @return the existeParecerTecnico
     */
    public String getExisteParecerTecnico() {
        return existeParecerTecnico;
    }

    /**
     * @param existeParecerTecnico the existeParecerTecnico to set
     */
    public void setExisteParecerTecnico(String existeParecerTecnico) {
        this.existeParecerTecnico = existeParecerTecnico;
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
     * @return the contratacao
     */
    public ContratacaoDiretaDispensa getContratacao() {
        return contratacao;
    }

    /**
     * @param contratacao the contratacao to set
     */
    public void setContratacao(ContratacaoDiretaDispensa contratacao) {
        this.contratacao = contratacao;
    }

    /**
     * @return the contratacaoInexibilidade
     */
    public ContratacaoDiretaInexibilidade getContratacaoInexibilidade() {
        return contratacaoInexibilidade;
    }

    /**
     * @param contratacaoInexibilidade the contratacaoInexibilidade to set
     */
    public void setContratacaoInexibilidade(ContratacaoDiretaInexibilidade contratacaoInexibilidade) {
        this.contratacaoInexibilidade = contratacaoInexibilidade;
    }

    /**
     * @return the existeJustificativaContratacao
     */
    public String getExisteJustificativaContratacao() {
        return existeJustificativaContratacao;
    }

    /**
     * @param existeJustificativaContratacao the existeJustificativaContratacao to set
     */
    public void setExisteJustificativaContratacao(String existeJustificativaContratacao) {
        this.existeJustificativaContratacao = existeJustificativaContratacao;
    }

    /**
     * @return the trataContratacao
     */
    public String getTrataContratacao() {
        return trataContratacao;
    }

    /**
     * @param trataContratacao the trataContratacao to set
     */
    public void setTrataContratacao(String trataContratacao) {
        this.trataContratacao = trataContratacao;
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
