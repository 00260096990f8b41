/*
 * Holds the engineering-work categories chosen for a bidding record, as a bean whose fields carry
 * the xs:int note but are held as text. Most categories are single strings. Three of them are
 * lists of strings, so more than one value can be recorded for each:
 * consertoInstalacaoManutencaoEm, conservacaoReparacaoManutencaoDe and
 * construcaoReformaAmpliacaoDe. Every setter stores its argument as given: strings are not parsed,
 * and lists are kept by reference rather than copied. Any field never set stays null, and no call
 * order is needed.
 */
package syriria.registropreconao.xml;

import java.util.List;

public class TipoObraServicoEng {
	private String acessoria;// xs:int
	private String auditoriaObrasServicosEngenharia;// xs:int
	/**
	 * Each list entry carries the xs:int note but stays a String, so entries are never parsed or
	 * range-checked here.
	 */
	private List<String> consertoInstalacaoManutencaoEm;// xs:int
	private List<String> conservacaoReparacaoManutencaoDe;// xs:int
	private List<String> construcaoReformaAmpliacaoDe;// xs:int
	private String elaboracaoProjetoBasicoProjetoExecutivo;// xs:int
	private String ensaiosTecnologicos;// xs:int
	private String estudosImpactoAmbiental;// xs:int
	private String estudosViabilidadeTecnicaEconomica;// xs:int
	private String levantamentoAerofotogrametrico;// xs:int
	private String levantamentosTopograficosBatimetricosGeodesicos;// xs:int
	/**
	 * A single text value like the other scalar categories; the class does not tie it to any other
	 * field.
	 */
	private String outros;// xs:int
	private String periciasAvaliacoes;// xs:int
	private String sondagensOutrosProcedimentosInvestigacaoGeotecnica;// xs:int

	public String getAcessoria() {
		return acessoria;
	}

	public void setAcessoria(String acessoria) {
		this.acessoria = acessoria;
	}

	public String getAuditoriaObrasServicosEngenharia() {
		return auditoriaObrasServicosEngenharia;
	}

	public void setAuditoriaObrasServicosEngenharia(String auditoriaObrasServicosEngenharia) {
		this.auditoriaObrasServicosEngenharia = auditoriaObrasServicosEngenharia;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's data too.
	 */
	public List<String> getConsertoInstalacaoManutencaoEm() {
		return consertoInstalacaoManutencaoEm;
	}

	/**
	 * Keeps the caller's list reference, and null is accepted; the other two list setters behave
	 * the same way.
	 */
	public void setConsertoInstalacaoManutencaoEm(List<String> consertoInstalacaoManutencaoEm) {
		this.consertoInstalacaoManutencaoEm = consertoInstalacaoManutencaoEm;
	}

	public List<String> getConservacaoReparacaoManutencaoDe() {
		return conservacaoReparacaoManutencaoDe;
	}

	public void setConservacaoReparacaoManutencaoDe(List<String> conservacaoReparacaoManutencaoDe) {
		this.conservacaoReparacaoManutencaoDe = conservacaoReparacaoManutencaoDe;
	}

	public List<String> getConstrucaoReformaAmpliacaoDe() {
		return construcaoReformaAmpliacaoDe;
	}

	public void setConstrucaoReformaAmpliacaoDe(List<String> construcaoReformaAmpliacaoDe) {
		this.construcaoReformaAmpliacaoDe = construcaoReformaAmpliacaoDe;
	}

	public String getElaboracaoProjetoBasicoProjetoExecutivo() {
		return elaboracaoProjetoBasicoProjetoExecutivo;
	}

	public void setElaboracaoProjetoBasicoProjetoExecutivo(String elaboracaoProjetoBasicoProjetoExecutivo) {
		this.elaboracaoProjetoBasicoProjetoExecutivo = elaboracaoProjetoBasicoProjetoExecutivo;
	}

	public String getEnsaiosTecnologicos() {
		return ensaiosTecnologicos;
	}

	public void setEnsaiosTecnologicos(String ensaiosTecnologicos) {
		this.ensaiosTecnologicos = ensaiosTecnologicos;
	}

	public String getEstudosImpactoAmbiental() {
		return estudosImpactoAmbiental;
	}

	public void setEstudosImpactoAmbiental(String estudosImpactoAmbiental) {
		this.estudosImpactoAmbiental = estudosImpactoAmbiental;
	}

	public String getEstudosViabilidadeTecnicaEconomica() {
		return estudosViabilidadeTecnicaEconomica;
	}

	public void setEstudosViabilidadeTecnicaEconomica(String estudosViabilidadeTecnicaEconomica) {
		this.estudosViabilidadeTecnicaEconomica = estudosViabilidadeTecnicaEconomica;
	}

	public String getLevantamentoAerofotogrametrico() {
		return levantamentoAerofotogrametrico;
	}

	public void setLevantamentoAerofotogrametrico(String levantamentoAerofotogrametrico) {
		this.levantamentoAerofotogrametrico = levantamentoAerofotogrametrico;
	}

	public String getLevantamentosTopograficosBatimetricosGeodesicos() {
		return levantamentosTopograficosBatimetricosGeodesicos;
	}

	public void setLevantamentosTopograficosBatimetricosGeodesicos(String levantamentosTopograficosBatimetricosGeodesicos) {
		this.levantamentosTopograficosBatimetricosGeodesicos = levantamentosTopograficosBatimetricosGeodesicos;
	}

	public String getOutros() {
		return outros;
	}

	public void setOutros(String outros) {
		this.outros = outros;
	}

	public String getPericiasAvaliacoes() {
		return periciasAvaliacoes;
	}

	public void setPericiasAvaliacoes(String periciasAvaliacoes) {
		this.periciasAvaliacoes = periciasAvaliacoes;
	}

	public String getSondagensOutrosProcedimentosInvestigacaoGeotecnica() {
		return sondagensOutrosProcedimentosInvestigacaoGeotecnica;
	}

	public void setSondagensOutrosProcedimentosInvestigacaoGeotecnica(
			String sondagensOutrosProcedimentosInvestigacaoGeotecnica) {
		this.sondagensOutrosProcedimentosInvestigacaoGeotecnica = sondagensOutrosProcedimentosInvestigacaoGeotecnica;
	}

	
	
	

	
	
	
	

}
