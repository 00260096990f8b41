/*
 * Carries one grouping record between the service and DAO layers: an int id, a description and an
 * idOrgao string, read and written through plain getters and setters.
 */
package relatorio.registro.Model;

public class RelatorioAgrupamentoModel {

	private int idAgrupamento;
	private String descricao;
	private String idOrgao;

	public RelatorioAgrupamentoModel() {
	}

	public RelatorioAgrupamentoModel(int idAgrupamento, String descricao, String idOrgao) {
		super();
		this.idAgrupamento = idAgrupamento;
		this.descricao = descricao;
		this.idOrgao = idOrgao;
	}

	/**
	 * A value of zero or less, the default after the no-argument constructor, makes
	 * salvarAgrupamento insert rather than update.
	 */
	public int getId_agrupamento() {
		return idAgrupamento;
	}

	public void setId_agrupamento(int idAgrupamento) {
		this.idAgrupamento = idAgrupamento;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getId_orgao() {
		return idOrgao;
	}

	public void setId_orgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}

}
