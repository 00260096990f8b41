/*
 * Lists supplier types from FORNECEDOR_TIPO in a grid and swaps it for a FornecedorTipoCad form to
 * create or edit one. inserir passes a null key and alterar passes the selected row's key. Each
 * form's callback removes the form, restores the grid and the main menu, and refills the grid. The
 * órgão, exercício, portaria and competência values are only handed to the forms, never used in
 * queries here.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class FornecedorTipo extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String id_orgao, id_portaria;
	private int id_exercicio, competencia;

	public FornecedorTipo(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia) {
		super(acesso, "Tipos de Fornecedores");
		this.acesso = acesso;
		this.callback = callback;
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.id_portaria = id_portaria;
		this.competencia = competencia;
		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid() {
		// No condition is added, so every type is listed regardless of id_orgao.
		return "";
	}

	@Override
	protected void inserir() {
		final FornecedorTipo self = this;
		// A null key tells the form to create a new record rather than load one.
		final FornecedorTipoCad cad = new FornecedorTipoCad(acesso, null, id_orgao, id_exercicio, id_portaria, competencia);
		cad.setCallback(new Callback() {

			@Override
			public void acao() {
				self.remove(cad);
				pnlMenuPrincipal.setVisible(true);
				exibirGrid(true);
				preencherGrid();
			}
		});
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		super.pnlMenuPrincipal.setVisible(false);
		cad.requestFocus();

	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			final FornecedorTipo self = this;
			// The key holds a single element, ID_TIPO, as declared by getChavePrimaria.
			final FornecedorTipoCad cad = new FornecedorTipoCad(acesso, chave, id_orgao, id_exercicio, id_portaria, competencia);
			cad.setCallback(new Callback() {

				@Override
				public void acao() {
					self.remove(cad);
					exibirGrid(true);
					pnlMenuPrincipal.setVisible(true);
					preencherGrid();
				}
			});
			exibirGrid(false);
			add(cad);
			super.pnlMenuPrincipal.setVisible(false);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "FORNECEDOR_TIPO";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[]{"Cód.", "Descrição"};
	}

	@Override
	protected String getGridSql() {
		return "SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO";
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[]{30, 500};
	}

	@Override
	protected String[] getFiltrarNomes() {
		// The grid titles double as filter names, matched by position to ID_TIPO and NOME in
		// getFiltrarCampos.
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		return new String[]{"ID_TIPO", "NOME"};
	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[0];
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return new String[]{"ID_TIPO", "NOME"};
	}

	@Override
	protected String[] getChavePrimaria() {
		// A type is identified by ID_TIPO alone, unlike a supplier, which also needs ID_ORGAO.
		return new String[]{"ID_TIPO"};
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aposRemover(String[] chave) {
	}

	@Override
	protected void aoFechar() {
		// Notifies the opener only when a callback was supplied to the constructor.
		if (callback != null) {
			callback.acao();
		}
	}
}
