/*
 * Search grid over the current organ's licitacao_processo rows, excluding modalities 11 and 12,
 * that opens each process in a ProcessoCad form for insertion or editing. The grid query, the
 * seven column names, the filter and sort fields and the four-part key supply the
 * ModeloAbstratoBusca base. The flags utilizarPregaoPresencial and propronenteCheckAtivoGlobal are
 * set from outside and copied into each form when cadastro builds it, so they take effect only for
 * forms opened after they are set. The embedded form's callback removes it, restores the grid and
 * menu and reloads the rows.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class Processo extends ModeloAbstratoBusca
{
  private final Callback callback;
  private final Acesso acesso;
  private String login;
  private final String id_aplicativo;
  private final boolean administrador;
  private final String id_orgao;
  private final int id_exercicio; 
  private final boolean validarDtHomologa;
  private final String editor_externo;
  private boolean utilizarPregaoPresencial;
  private boolean propronenteCheckAtivoGlobal;
  
	/**
	 * Partial item display is switched on before the first preencherGrid, and the sort combo is
	 * then set to index 1.
	 */
	public Processo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador, String id_orgao, int id_exercicio, String editor_externo, boolean validarDtHomologa) {
		super(acesso, "Processo");
		this.login = login;
		this.callback = callback;
		this.id_aplicativo = id_aplicativo;
		this.administrador = administrador;
		this.acesso = acesso;
		this.id_exercicio = id_exercicio;
		this.validarDtHomologa = validarDtHomologa;
		this.id_orgao = id_orgao;
		this.editor_externo = editor_externo;
		super.setExibirItensParcialmente(true);
		preencherGrid();
		super.txtOrdenar.setSelectedIndex(1);
	}
  
	protected String condicoesSqlGrid() {
		// Besides limiting rows to this organ, the filter leaves out modalities 11 and 12.
		return "P.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " and P.id_modalidade NOT IN (11, 12) ";
	}

	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null)
			Util.mensagemInformacao("Selecione um item!");
		else
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
	}

	/**
	 * Insertion forces a null key. The editor, login, homologation-date check, application and
	 * administrator settings all pass through to the form.
	 */
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chave = null;
		}

		final ProcessoCad cad = new ProcessoCad(this.acesso, chave, this.id_orgao, this.id_exercicio, this.editor_externo, this.login, this.validarDtHomologa, this.id_aplicativo, this.administrador);

		cad.setCallback(new Callback() {
			public void acao() {
				Processo.this.remove(cad);
				Processo.this.exibirGrid(true);
				Processo.this.pnlMenuPrincipal.setVisible(true);
				Processo.this.preencherGrid();
			}
		});
		exibirGrid(false);
		this.pnlMenuPrincipal.setVisible(false);
		add(cad);
		// The flags are applied after the form is added but before it is shown. Calling the
		// setters later does not change a form that is already open.
		cad.setUtilizarPregaoPresencial(this.utilizarPregaoPresencial);
		cad.habilitarCampoPropronenteCheck(this.propronenteCheckAtivoGlobal);
		cad.setVisible(true);
		cad.requestFocus();
	}

	protected String getTabela() {
		return "licitacao_processo";
	}

	protected String[] getGridColunas() {
		return new String[] { "Número", "Processo", "Cód. Licitação", "Dt. Edital", "Dt. Abertura", "Modalidade", "Objeto" };
	}

	protected String getGridSql() {
		// Uses the same 4+4 slash formatting of id_processo, built with concat. CODIGO_SYRIRIA
		// adds a column, so the names, widths and filter fields each hold seven entries in the
		// same order.
		return "SELECT concat(substring(P.id_processo from 1 for 4), '/', substring(P.id_processo from 5 for 4)), P.processo, P.CODIGO_SYRIRIA, P.DT_EDITAL, P.DT_abertura, M.nome AS modalidade, P.objeto, P.id_modalidade, P.id_exercicio, P.id_orgao, P.id_processo FROM licitacao_processo P INNER JOIN licitacao_modalidade M ON M.id_modalidade = P.id_modalidade";
	}

	protected int[] getGridColunasTamanho() {
		return new int[] { 30, 30, 30, 30, 30, 70, 155 };
	}

	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	protected String[] getFiltrarCampos() {
		// The third entry filters on codigo_syriria, which matches the Cód. Licitação column.
		return new String[] {"P.id_processo", "P.processo", "P.codigo_syriria", "P.dt_edital", "P.dt_abertura", "M.nome", "P.objeto" };
	}

	protected int[] getFiltrarTipo() {
		return null;
	}

	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	protected String[] getChavePrimaria() {
		return new String[] { "id_processo", "id_modalidade", "id_exercicio", "id_orgao" };
	}

	/**
	 * Returns true without touching the database.
	 */
	protected boolean remover(String[] chave) {
		return true;
	}

	/**
	 * Closing the search notifies the owner's callback, if one was given.
	 */
	protected void aoFechar() {
		if (this.callback != null)
			this.callback.acao();
	}
	
	public boolean isUtilizarPregaoPresencial() {
		return utilizarPregaoPresencial;
	}

	/**
	 * The value is read only when cadastro builds the next form.
	 */
	public void setUtilizarPregaoPresencial(boolean utilizarPregaoPresencial) {
		this.utilizarPregaoPresencial = utilizarPregaoPresencial;
	}
	
	/**
	 * Passed to habilitarCampoPropronenteCheck on each form opened afterwards.
	 */
	public void setPropronenteCheckAtivoGlobal(boolean propronenteCheckAtivoGlobal) {
		this.propronenteCheckAtivoGlobal = propronenteCheckAtivoGlobal;
	}
}
