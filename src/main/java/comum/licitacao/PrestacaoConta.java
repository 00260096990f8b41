/*
 * Search grid over licitacao_processo rows of the current organ, from which an existing process is
 * opened in a PrestacaoContaCad form. getGridSql, condicoesSqlGrid, the column, filter and sort
 * arrays and getChavePrimaria supply the ModeloAbstratoBusca base. Opening a record hides the grid
 * and menu and embeds the form. The form's callback then removes it, restores both and reloads the
 * rows.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class PrestacaoConta extends ModeloAbstratoBusca
{
  private Callback callback;
  private Acesso acesso;
  private String login;
  private String id_aplicativo;
  private boolean administrador;
  private String id_orgao;
  private int id_exercicio; 
  
	/**
	 * The grid is filled first, then the sort combo is set to index 1. The include and delete
	 * labels are hidden, so from the grid only editing is offered.
	 */
	public PrestacaoConta(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador, String id_orgao, int id_exercicio) {
		super(acesso, "Prestação de Conta");

		this.login = login;
		this.callback = callback;
		this.id_aplicativo = id_aplicativo;
		this.administrador = administrador;
		this.acesso = acesso;
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		preencherGrid();

		super.txtOrdenar.setSelectedIndex(1);
		
		super.lblIncluir.setVisible(false);
		super.lblExcluir.setVisible(false);
	}
  
	protected String condicoesSqlGrid() {
		// Restricts rows to the current organ, with id_orgao quoted as a string literal.
		return "P.ID_ORGAO = " + Util.quotarStr(this.id_orgao);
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
	 * Insertion always passes a null key, so the form opens empty. The callback removes the form,
	 * brings back the grid and menu, and reloads the grid so that saved changes appear.
	 */
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chave = null;
		}

		final PrestacaoContaCad cad = new PrestacaoContaCad(this.acesso, chave, this.id_orgao, this.id_exercicio);

		cad.setCallback(new Callback() {
			public void acao() {
				PrestacaoConta.this.remove(cad);
				PrestacaoConta.this.exibirGrid(true);
				PrestacaoConta.this.pnlMenuPrincipal.setVisible(true);
				PrestacaoConta.this.preencherGrid();
			}
		});
		exibirGrid(false);
		this.pnlMenuPrincipal.setVisible(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	protected String getTabela() {
		return "licitacao_processo";
	}

	protected String[] getGridColunas() {
		return new String[] { "Número", "Processo", "Dt. Edital", "Dt. Abertura", "Modalidade", "Objeto" };
	}

	/**
	 * The first column shows id_processo as its first four characters, a slash and the next four;
	 * for example, 12345678 becomes 1234/5678. The last four selected columns are not in
	 * getGridColunas and carry the key fields.
	 */
	protected String getGridSql() {
		return "SELECT substring(P.id_processo from 1 for 4) || '/' || substring(P.id_processo from 5 for 4), \n" + 
			   "P.processo, P.DT_EDITAL, P.DT_abertura, M.nome AS modalidade, P.objeto, P.id_modalidade, \n" + 
			   "P.id_exercicio, P.id_orgao, P.id_processo\n" + 
			   "FROM licitacao_processo P\n" + 
			   "INNER JOIN licitacao_modalidade M ON M.id_modalidade = P.id_modalidade";
	}

	protected int[] getGridColunasTamanho() {
		return new int[] { 30, 30, 30, 30, 70, 155 };
	}

	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * These filter fields line up one to one with the six column names, so filtering on Número
	 * searches the raw P.id_processo.
	 */
	protected String[] getFiltrarCampos() {
      return new String[]{"P.id_processo", "P.processo", "P.dt_edital", "P.dt_abertura", "M.nome", "P.objeto"};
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

	/**
	 * Key field order. ParecerTecnicoCad indexes its key array in this same order: process,
	 * modality, exercise, organ.
	 */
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
}
