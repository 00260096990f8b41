/*
 * Carries one version entry of a registered report: its own id, the owning report id, a system
 * version string, layout text, a layout link and an inclusion date; exibirVersao copies these
 * fields into labels.
 */
package relatorio.registro.Model;

import java.util.Date;

public class RelatorioRegistradoVersaoModel {

	/**
	 * Zero or less marks an unsaved version, so salvarVersao inserts it instead of updating.
	 */
	private int idRelatorioVersao;
	private int idRelatorio;
	private String versaoSistema;
	private String layout;
	private String layoutLink;
	private Date dataInclusao;

	public RelatorioRegistradoVersaoModel() {
	}

	public RelatorioRegistradoVersaoModel(int idRelatorioVersao, int idRelatorio, String versaoSistema, String layout,
			String layoutLink, Date dataInclusao) {
		super();
		this.idRelatorioVersao = idRelatorioVersao;
		this.idRelatorio = idRelatorio;
		this.versaoSistema = versaoSistema;
		this.layout = layout;
		this.layoutLink = layoutLink;
		this.dataInclusao = dataInclusao;
	}

	public int getIdRelatorioVersao() {
		return idRelatorioVersao;
	}

	public void setIdRelatorioVersao(int idRelatorioVersao) {
		this.idRelatorioVersao = idRelatorioVersao;
	}

	public int getIdRelatorio() {
		return idRelatorio;
	}

	public void setIdRelatorio(int idRelatorio) {
		this.idRelatorio = idRelatorio;
	}

	public String getVersaoSistema() {
		return versaoSistema;
	}

	public void setVersaoSistema(String versaoSistema) {
		this.versaoSistema = versaoSistema;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getLayoutLink() {
		return layoutLink;
	}

	public void setLayoutLink(String layoutLink) {
		this.layoutLink = layoutLink;
	}

	public Date getDataInclusao() {
		return dataInclusao;
	}

	/**
	 * The Date reference is stored as given, so later changes to the caller's object show through
	 * this model.
	 */
	public void setDataInclusao(Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

}
