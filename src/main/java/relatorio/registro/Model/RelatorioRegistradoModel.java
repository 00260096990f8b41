/*
 * Carries one registered report between the service and DAO layers: ids for the report, its
 * grouping and its period type, plus a code, a title and an idOrgao string, all held in mutable
 * fields.
 */
package relatorio.registro.Model;

public class RelatorioRegistradoModel {

	private int idRelatorio;
	private int idAgrupamento;
	private String codigo;
	private String titulo;
	private String idOrgao;
	private int idPeriodoTipo;

	public RelatorioRegistradoModel() {
	}

	/** Construtor deprecado. Utilize o construtor com a opção de periodo informado.**/
	@Deprecated
	public RelatorioRegistradoModel(int idRelatorio, int idAgrupamento, String codigo, String titulo, String idOrgao) {
		this.idRelatorio = idRelatorio;
		this.idAgrupamento = idAgrupamento;
		this.codigo = codigo;
		this.titulo = titulo;
		this.idOrgao = idOrgao;
	}
	
	/**
	 * Only this constructor sets idPeriodoTipo; the deprecated five-argument form leaves it at the
	 * int default of 0.
	 */
	public RelatorioRegistradoModel(int idRelatorio, int idAgrupamento, String codigo, String titulo, String idOrgao, int idPeriodoTipo) {
		this.idRelatorio = idRelatorio;
		this.idAgrupamento = idAgrupamento;
		this.codigo = codigo;
		this.titulo = titulo;
		this.idOrgao = idOrgao;
		this.idPeriodoTipo = idPeriodoTipo;
	}

	/**
	 * Zero or less, as after the no-argument constructor, sends salvarRelatorio down the insert
	 * path; any positive value is treated as an existing row to update.
	 */
	public int getIdRelatorio() {
		return idRelatorio;
	}

	public void setIdRelatorio(int idRelatorio) {
		this.idRelatorio = idRelatorio;
	}

	public int getIdAgrupamento() {
		return idAgrupamento;
	}

	public void setIdAgrupamento(int idAgrupamento) {
		this.idAgrupamento = idAgrupamento;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getIdOrgao() {
		return idOrgao;
	}

	public void setIdOrgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}

	public int getIdPeriodoTipo() {
		return idPeriodoTipo;
	}

	public void setIdPeriodoTipo(int idPeriodoTipo) {
		this.idPeriodoTipo = idPeriodoTipo;
	}
}
