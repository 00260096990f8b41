/*
 * Lists modality types in a searchable grid built from a join of licitacao_modalidade_tipo with
 * licitacao_modalidade, and opens a ModalidadeTipoCad form in place of the grid to insert or edit
 * one. The constructor fills the grid at once. cadastro hides the grid, adds the form and gives it
 * a callback that takes the form away, shows the grid again and refills it, so saved changes
 * appear. The caller's own callback runs only when this screen closes.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class ModalidadeTipo extends ModeloAbstratoBusca {
	
	private Callback callback;
	private Acesso acesso;
	private String login;
	private String id_aplicativo;
	private boolean administrador;

	/**
	 * acesso goes to the superclass and is also kept here, because cadastro passes it to every
	 * form it opens.
	 */
	public ModalidadeTipo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Tipo de Modalidade");		
		this.login = login;
		this.callback = callback;
		this.id_aplicativo = id_aplicativo;
		this.administrador = administrador;
		this.acesso = acesso;
		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid() {
		return null;
	}

	@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		// getChaveSelecao gives the selected row's key values; when nothing is selected it is null
		// and only a message is shown.
		String chave[] = getChaveSelecao();
		if (chave == null)
			Util.mensagemInformacao("Selecione um item!");
		else
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
	}
	
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave){		
		// An insertion always starts from a null key, whatever key was passed, so the form opens
		// blank.
		if(operacao == ModeloCadastro.TipoOperacao.insercao)
			chave = null;
		final ModalidadeTipoCad cad = new ModalidadeTipoCad(acesso, chave);
		cad.setCallback(new Callback() {
			
			@Override
			public void acao() {
				// Order matters: the form leaves the panel before the grid is shown and refilled
				// with current rows.
				remove(cad);
				exibirGrid(true);
				preencherGrid();				
			}
		});
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();	
	}	

	@Override
	protected String getTabela() {
		return "licitacao_modalidade_tipo";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[]{"Código", "Nome","Modalidade"};
	}

	@Override
	protected String getGridSql() {
		return "SELECT mt.id_modalidade_tipo, mt.nome, m.nome " +
				"FROM licitacao_modalidade_tipo mt " +
				"inner join licitacao_modalidade m on m.id_modalidade = mt.id_modalidade";
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[]{50,300,250};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		// These fields line up by position with getGridColunas, so the filter named Código
		// searches mt.id_modalidade_tipo; the same lists also drive sorting.
		return new String[]{"mt.id_modalidade_tipo","mt.nome", "m.nome"};
	}

	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[]{"id_modalidade_tipo"}; 
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}	
	@Override
	protected void aoFechar() {
		if(callback != null)
			callback.acao();
	}
}
