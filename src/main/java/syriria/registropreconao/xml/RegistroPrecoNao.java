/*
 * Holds one bidding record as a mutable bean: callers fill it through setters and read it back
 * through getters, and the xs: notes beside the fields give the XML Schema type each value stands
 * for. Most values are kept as String even where the note says int, double or date. Nested parts
 * are other bean types from this package and from syriria.registroprecosim.xml. Only
 * setTotalLicitacaoValor looks at its input, parsing the text and swapping an exact zero for
 * "0.01". Every other setter stores its argument as given, lists by reference. No call order is
 * needed, and any field never set stays null.
 */
package syriria.registropreconao.xml;

import syriria.registroprecosim.xml.Autorizacao;
import syriria.registroprecosim.xml.CompraServico;
import syriria.registroprecosim.xml.CompraServicoTI;
import syriria.registroprecosim.xml.ExistenciaRecursoSim;
import syriria.registroprecosim.xml.LrfArtigo16;

import java.util.List;

public class RegistroPrecoNao {
	
	/**
	 * Although the note says int, the value is held as text and never parsed here, so a
	 * non-numeric string is accepted; the same holds for every other field noted as xs:int.
	 */
	private String possuiParticipantes;//    xs:int
	private String codigoLicitacao ;//    xs:string
	private String numeroProcessoAdm;//    xs:string
	private String anoProcessoAdm;//    xs:string
	private String numeroLicitacao;//    xs:string
	private String anoLicitacao;//    xs:string
	private String lei13121;
	private String descricaoObjeto;//    xs:string
	private String justificativaContratacao;// xs:string
	/**
	 * Stored exactly as passed, with no parsing and no zero replacement, unlike
	 * totalLicitacaoValor below.
	 */
	private String valorEstimado;
	/**
	 * The only field whose setter checks its value; it always holds text that parsed as a double,
	 * or "0.01".
	 */
	private String totalLicitacaoValor;//    xs:double
	private String tipoLicitacao;//    xs:int
	private String subcontratacao;//    xs:int
	private String beneficioLei1232006;
	/**
	 * Paired with existenciaRecursosNao below, one as a nested object and one as text; nothing in
	 * this class keeps both from being set at once or requires either.
	 */
	private ExistenciaRecursoSim existenciaRecursosSim;
	private String existenciaRecursosNao;
	private String quantidadeLotes;//    xs:int
	
	/**
	 * Each of these ten nested objects is set on its own and may be null; the class does not pick
	 * one or check that only one is present.
	 */
	private CompraServicoTI comprasServicoTI;
	private CompraServico comprasServico;
	private ObraServicoEngenharia obraServicoEngenharia;
	private Concorrencia concorrencia;
	private TomadaPreco tomadaPreco;
	private Convite convite;
	private PregaoEletronico pregaoEletronico;
	private PregaoPresencial pregaoPresencial;
	private ContratacaoRDC contratacaoRDC;
	private OutraModalidade outraModalidade;
	
	/**
	 * Two nested objects and one text value for the same group; as with the objects above, any mix
	 * of them may be set.
	 */
	private LrfArtigo16 lrfArtigo16;
	private LrfArtigo17 lrfArtigo17;
	private String lrfNaoSeEnquadra;// xs:string
	
	private String parecerTecnicoJuridico;
	/**
	 * These date fields hold raw text, and no format is checked when they are set.
	 */
	private String audienciaPublicaDt;//xs:date
	private String datasEntregaPropostaDt;//xs:date
	private String datasAberturaLicitacaoDt;//xs:date
	private String datasJulgamentoDt;//xs:date
	
	private ComissaoLicitacao comissaoLicitacao;
	/**
	 * Both lists are null until set and are kept as the very list passed in, so later changes by
	 * the caller show through the getter.
	 */
	private List<AtestadoDesempenho>atestados;
	private List<IndiceEconomico> indices;
	
	private String tributosFederais;
	private String tributosEstaduais;
	private String tributosMunicipais;
	/**
	 * Two alternative judgment objects, each optional; the class does not choose between them.
	 */
	private JulgamentoSemInversao julgamentoSemInversao;
	private JulgamentoComInversao julgamentoComInversao;
	/**
	 * Held by reference like the other lists, and null until set.
	 */
	private List<Recurso> recursos;
	private String sessaoPublica;//    xs:int
	private String publicacaoHomologacaoDt;//xs:date
	private String adjudicacaoDt;//xs:date
	
	/**
	 * Type shared with the syriria.registroprecosim.xml package, so a change there changes what
	 * this field holds.
	 */
	private Autorizacao autorizacao;
	
	/**
	 * The situation code, its date and its description are three separate text fields, and none of
	 * them is checked against the others.
	 */
	private String situacaoLicitacao;//    xs:int
	private String dtSituacaoLicitacao;//    xs:date
	private String descricaoSituacaoLicitacao;//    xs:string

	/**
	 * Getters here and below return the stored value or reference unchanged, or null when the
	 * matching setter was never called.
	 */
	public String getPossuiParticipantes() {
		return possuiParticipantes;
	}

	public void setPossuiParticipantes(String possuiParticipantes) {
		this.possuiParticipantes = possuiParticipantes;
	}

	public String getCodigoLicitacao() {
		return codigoLicitacao;
	}

	public void setCodigoLicitacao(String codigoLicitacao) {
		this.codigoLicitacao = codigoLicitacao;
	}

	public String getNumeroProcessoAdm() {
		return numeroProcessoAdm;
	}

	public void setNumeroProcessoAdm(String numeroProcessoAdm) {
		this.numeroProcessoAdm = numeroProcessoAdm;
	}

	public String getAnoProcessoAdm() {
		return anoProcessoAdm;
	}

	public void setAnoProcessoAdm(String anoProcessoAdm) {
		this.anoProcessoAdm = anoProcessoAdm;
	}

	public String getNumeroLicitacao() {
		return numeroLicitacao;
	}

	public void setNumeroLicitacao(String numeroLicitacao) {
		this.numeroLicitacao = numeroLicitacao;
	}

	public String getAnoLicitacao() {
		return anoLicitacao;
	}

	public void setAnoLicitacao(String anoLicitacao) {
		this.anoLicitacao = anoLicitacao;
	}

	public String getLei13121() {
		return lei13121;
	}

	public void setLei13121(String lei13121) {
		this.lei13121 = lei13121;
	}

	public String getDescricaoObjeto() {
		return descricaoObjeto;
	}

	public void setDescricaoObjeto(String descricaoObjeto) {
		this.descricaoObjeto = descricaoObjeto;
	}

	public String getJustificativaContratacao() {
		return justificativaContratacao;
	}

	public void setJustificativaContratacao(String justificativaContratacao) {
		this.justificativaContratacao = justificativaContratacao;
	}

	
	/**
	 * Returns the text as last passed to the setter, or "0.01" if that text parsed to zero.
	 */
	public String getTotalLicitacaoValor() {
		return totalLicitacaoValor;
	}

	/**
	 * Needs non-null numeric text: Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on text such as "1,500", and either way the field keeps its old value.
	 * Traces: "0.00" parses to 0.0 and is stored as "0.01"; "-0" parses to -0.0, which also equals
	 * 0, so it too becomes "0.01"; "1500.5" and "-3" are stored unchanged.
	 */
	public void setTotalLicitacaoValor(String totalLicitacaoValor) {
		
		// a zero total is replaced by the smallest positive amount
		double val = 0;
		val = Double.parseDouble(totalLicitacaoValor);
		// Exact comparison, so a tiny nonzero total such as "0.001" is kept as given rather than
		// raised to "0.01".
		if(val == 0){
			totalLicitacaoValor = "0.01";
		}
		
		// Stores the original text rather than the parsed double, so "1e3" stays "1e3" and is not
		// rewritten as "1000.0".
		this.totalLicitacaoValor = totalLicitacaoValor;
	}

	public String getTipoLicitacao() {
		return tipoLicitacao;
	}

	public void setTipoLicitacao(String tipoLicitacao) {
		this.tipoLicitacao = tipoLicitacao;
	}

	public String getSubcontratacao() {
		return subcontratacao;
	}

	public void setSubcontratacao(String subcontratacao) {
		this.subcontratacao = subcontratacao;
	}

	public String getBeneficioLei1232006() {
		return beneficioLei1232006;
	}

	public void setBeneficioLei1232006(String beneficioLei1232006) {
		this.beneficioLei1232006 = beneficioLei1232006;
	}

	
	public ExistenciaRecursoSim getExistenciaRecursosSim() {
		return existenciaRecursosSim;
	}

	/**
	 * Stores the nested object as given; existenciaRecursosNao is not cleared when this is set.
	 */
	public void setExistenciaRecursosSim(ExistenciaRecursoSim existenciaRecursosSim) {
		this.existenciaRecursosSim = existenciaRecursosSim;
	}

	public String getExistenciaRecursosNao() {
		return existenciaRecursosNao;
	}

	public void setExistenciaRecursosNao(String existenciaRecursosNao) {
		this.existenciaRecursosNao = existenciaRecursosNao;
	}

	public String getQuantidadeLotes() {
		return quantidadeLotes;
	}

	public void setQuantidadeLotes(String quantidadeLotes) {
		this.quantidadeLotes = quantidadeLotes;
	}

	
	public CompraServicoTI getComprasServicoTI() {
		return comprasServicoTI;
	}

	public void setComprasServicoTI(CompraServicoTI comprasServicoTI) {
		this.comprasServicoTI = comprasServicoTI;
	}

	public CompraServico getComprasServico() {
		return comprasServico;
	}

	public void setComprasServico(CompraServico comprasServico) {
		this.comprasServico = comprasServico;
	}

	public ObraServicoEngenharia getObraServicoEngenharia() {
		return obraServicoEngenharia;
	}

	public void setObraServicoEngenharia(ObraServicoEngenharia obraServicoEngenharia) {
		this.obraServicoEngenharia = obraServicoEngenharia;
	}

	public Concorrencia getConcorrencia() {
		return concorrencia;
	}

	public void setConcorrencia(Concorrencia concorrencia) {
		this.concorrencia = concorrencia;
	}

	public TomadaPreco getTomadaPreco() {
		return tomadaPreco;
	}

	public void setTomadaPreco(TomadaPreco tomadaPreco) {
		this.tomadaPreco = tomadaPreco;
	}

	public Convite getConvite() {
		return convite;
	}

	public void setConvite(Convite convite) {
		this.convite = convite;
	}

	public PregaoEletronico getPregaoEletronico() {
		return pregaoEletronico;
	}

	public void setPregaoEletronico(PregaoEletronico pregaoEletronico) {
		this.pregaoEletronico = pregaoEletronico;
	}

	public PregaoPresencial getPregaoPresencial() {
		return pregaoPresencial;
	}

	public void setPregaoPresencial(PregaoPresencial pregaoPresencial) {
		this.pregaoPresencial = pregaoPresencial;
	}

	public ContratacaoRDC getContratacaoRDC() {
		return contratacaoRDC;
	}

	public void setContratacaoRDC(ContratacaoRDC contratacaoRDC) {
		this.contratacaoRDC = contratacaoRDC;
	}

	public OutraModalidade getOutraModalidade() {
		return outraModalidade;
	}

	public void setOutraModalidade(OutraModalidade outraModalidade) {
		this.outraModalidade = outraModalidade;
	}

	public LrfArtigo16 getLrfArtigo16() {
		return lrfArtigo16;
	}

	public void setLrfArtigo16(LrfArtigo16 lrfArtigo16) {
		this.lrfArtigo16 = lrfArtigo16;
	}

	public LrfArtigo17 getLrfArtigo17() {
		return lrfArtigo17;
	}

	public void setLrfArtigo17(LrfArtigo17 lrfArtigo17) {
		this.lrfArtigo17 = lrfArtigo17;
	}

	public String getLrfNaoSeEnquadra() {
		return lrfNaoSeEnquadra;
	}

	public void setLrfNaoSeEnquadra(String lrfNaoSeEnquadra) {
		this.lrfNaoSeEnquadra = lrfNaoSeEnquadra;
	}

	
	public String getParecerTecnicoJuridico() {
		return parecerTecnicoJuridico;
	}

	public void setParecerTecnicoJuridico(String parecerTecnicoJuridico) {
		this.parecerTecnicoJuridico = parecerTecnicoJuridico;
	}

	public String getAudienciaPublicaDt() {
		return audienciaPublicaDt;
	}

	public void setAudienciaPublicaDt(String audienciaPublicaDt) {
		this.audienciaPublicaDt = audienciaPublicaDt;
	}

	public String getDatasEntregaPropostaDt() {
		return datasEntregaPropostaDt;
	}

	public void setDatasEntregaPropostaDt(String datasEntregaPropostaDt) {
		this.datasEntregaPropostaDt = datasEntregaPropostaDt;
	}

	public String getDatasAberturaLicitacaoDt() {
		return datasAberturaLicitacaoDt;
	}

	public void setDatasAberturaLicitacaoDt(String datasAberturaLicitacaoDt) {
		this.datasAberturaLicitacaoDt = datasAberturaLicitacaoDt;
	}

	public String getDatasJulgamentoDt() {
		return datasJulgamentoDt;
	}

	public void setDatasJulgamentoDt(String datasJulgamentoDt) {
		this.datasJulgamentoDt = datasJulgamentoDt;
	}

	public ComissaoLicitacao getComissaoLicitacao() {
		return comissaoLicitacao;
	}

	public void setComissaoLicitacao(ComissaoLicitacao comissaoLicitacao) {
		this.comissaoLicitacao = comissaoLicitacao;
	}


	public List<AtestadoDesempenho> getAtestados() {
		return atestados;
	}

	/**
	 * Keeps the caller's list itself; no copy is made and null is accepted.
	 */
	public void setAtestados(List<AtestadoDesempenho> atestados) {
		this.atestados = atestados;
	}

	public List<IndiceEconomico> getIndices() {
		return indices;
	}

	public void setIndices(List<IndiceEconomico> indices) {
		this.indices = indices;
	}

	public String getTributosFederais() {
		return tributosFederais;
	}

	public void setTributosFederais(String tributosFederais) {
		this.tributosFederais = tributosFederais;
	}

	public String getTributosEstaduais() {
		return tributosEstaduais;
	}

	public void setTributosEstaduais(String tributosEstaduais) {
		this.tributosEstaduais = tributosEstaduais;
	}

	public String getTributosMunicipais() {
		return tributosMunicipais;
	}

	public void setTributosMunicipais(String tributosMunicipais) {
		this.tributosMunicipais = tributosMunicipais;
	}

	
	public JulgamentoSemInversao getJulgamentoSemInversao() {
		return julgamentoSemInversao;
	}

	public void setJulgamentoSemInversao(JulgamentoSemInversao julgamentoSemInversao) {
		this.julgamentoSemInversao = julgamentoSemInversao;
	}

	public JulgamentoComInversao getJulgamentoComInversao() {
		return julgamentoComInversao;
	}

	public void setJulgamentoComInversao(JulgamentoComInversao julgamentoComInversao) {
		this.julgamentoComInversao = julgamentoComInversao;
	}

	public List<Recurso> getRecursos() {
		return recursos;
	}

	/**
	 * Keeps the caller's list itself, as with atestados and indices.
	 */
	public void setRecursos(List<Recurso> recursos) {
		this.recursos = recursos;
	}

	public String getSessaoPublica() {
		return sessaoPublica;
	}

	public void setSessaoPublica(String sessaoPublica) {
		this.sessaoPublica = sessaoPublica;
	}

	
	public String getAdjudicacaoDt() {
		return adjudicacaoDt;
	}

	public void setAdjudicacaoDt(String adjudicacaoDt) {
		this.adjudicacaoDt = adjudicacaoDt;
	}

	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}

	public String getSituacaoLicitacao() {
		return situacaoLicitacao;
	}

	public void setSituacaoLicitacao(String situacaoLicitacao) {
		this.situacaoLicitacao = situacaoLicitacao;
	}

	public String getDtSituacaoLicitacao() {
		return dtSituacaoLicitacao;
	}

	public void setDtSituacaoLicitacao(String dtSituacaoLicitacao) {
		this.dtSituacaoLicitacao = dtSituacaoLicitacao;
	}

	public String getDescricaoSituacaoLicitacao() {
		return descricaoSituacaoLicitacao;
	}

	public void setDescricaoSituacaoLicitacao(String descricaoSituacaoLicitacao) {
		this.descricaoSituacaoLicitacao = descricaoSituacaoLicitacao;
	}

	public String getValorEstimado() {
		return valorEstimado;
	}

	/**
	 * Stores the text unchanged, so a zero estimate stays zero here while a zero total becomes
	 * "0.01".
	 */
	public void setValorEstimado(String valorEstimado) {
		this.valorEstimado = valorEstimado;
	}

	public String getPublicacaoHomologacaoDt() {
		return publicacaoHomologacaoDt;
	}

	/**
	 * Held as raw text like the other date fields; no format is checked.
	 */
	public void setPublicacaoHomologacaoDt(String publicacaoHomologacaoDt) {
		this.publicacaoHomologacaoDt = publicacaoHomologacaoDt;
	}
	
	
	

}
