/*
 * Shows one órgão's suppliers in a searchable grid and swaps that grid for a FornecedorCad form to
 * insert or edit a supplier. The constructor registers a FornecedorMnu and then fills the grid.
 * condicoesSqlGrid reads that menu's inactive checkbox: while it is unchecked, rows are kept only
 * if INATIVO is 'N' or null. inserir and alterar hide the grid and the main menu, add the form,
 * and hand it a callback that removes the form, restores both and refills the grid. The remaining
 * overrides give the base class the table, query, columns, filters and key.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Classe para cadastro genérico de fornecedores
 */

public class Fornecedor extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String id_orgao;
	private int competencia;
	private boolean campos_complementares;
	/**
	 * Holds the most recently opened form, and neither callback clears it, so after closing it
	 * still refers to the removed form.
	 */
	FornecedorCad fornecedorCad;
	private String usuario = "";
	private FornecedorMnu menu;
	/**
	 * Defaults to false and only inserir reads it, so setValidarPasep must be called before an
	 * insert to take effect; edits never receive it.
	 */
	private boolean validarPasep;

	/**
	 * Defaults campos_complementares to true and, through the next constructor, usuario to an
	 * empty string.
	 */
	public Fornecedor(Callback callback, Acesso acesso, String id_orgao, int competencia) {
		this(callback, acesso, id_orgao, competencia, true);
	}

	public Fornecedor(Callback callback, Acesso acesso, String id_orgao, int competencia, boolean campos_complementares) {
		this(callback, acesso, id_orgao, competencia, campos_complementares, "");
	}

	public Fornecedor(Callback callback, Acesso acesso, String id_orgao, int competencia, boolean campos_complementares, String usuario) {
		super(acesso, "Credor/Fornecedor");
		this.acesso = acesso;
		this.callback = callback;
		this.id_orgao = id_orgao;
		this.competencia = competencia;
		this.campos_complementares = campos_complementares;
		this.usuario = usuario;
		// The menu receives the login the screen was opened with.
		super.addSubmenu(menu = new FornecedorMnu(acesso, this, this.id_orgao, this.usuario));
		super.tblListagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setExibirItensParcialmente(true);
		// By this point menu is assigned; condicoesSqlGrid dereferences it, so grid conditions
		// cannot be built before this.
		preencherGrid();
		super.txtFiltrar.setSelectedIndex(1);
	}

	@Override
	protected String condicoesSqlGrid() {
		// When the checkbox is unchecked, the inactive clause is appended after the órgão match,
		// and rows whose INATIVO is null count as active; checking the box drops that clause.
		return "ID_ORGAO = " + Util.quotarStr(id_orgao) + (!menu.chkExibirInativos.isSelected() ? " and (INATIVO = 'N' or INATIVO is null)" : "");
	}

	@Override
	protected void inserir() {
		// Captured so the anonymous callback can call this panel's remove.
		final Fornecedor self = this;
		final FornecedorCad cad = new FornecedorCad(acesso, this.id_orgao, this.competencia, campos_complementares, usuario, validarPasep);
		// The callback runs when the form finishes: it takes the form off the panel, brings the
		// grid back and refills it so the new row appears, then reshows the main menu.
		cad.setCallback(new Callback() {

			@Override
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
				preencherGrid();
				pnlMenuPrincipal.setVisible(true);
			}
		});
		fornecedorCad = cad;
		exibirGrid(false);
		super.pnlMenuPrincipal.setVisible(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();

	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		// A null key means no row is selected, so no form is opened.
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			final Fornecedor self = this;
			// Receives the selected key, whose two parts follow getChavePrimaria, ID_FORNECEDOR
			// then ID_ORGAO.
			final FornecedorCad cad = new FornecedorCad(acesso, chave, this.id_orgao, this.competencia, campos_complementares, false, usuario);
			cad.setCallback(new Callback() {

				@Override
				public void acao() {
					self.remove(cad);
					pnlMenuPrincipal.setVisible(true);
					exibirGrid(true);
					preencherGrid();
				}
			});
			fornecedorCad = cad;
			exibirGrid(false);
			super.pnlMenuPrincipal.setVisible(false);
			add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "FORNECEDOR";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone", "Atividade", "Ins.Municipal", "Ins.Estadual", "e-mail", "Home-Page"};
	}

	@Override
	protected String getGridSql() {
		// Selects twelve columns against eleven titles, with F.ID_ORGAO last; the phone is built
		// as, for example, DDD '11' and FONE '5555' giving '(11) 5555', and under standard SQL a
		// null in either part makes the whole value null.
		return "SELECT F.ID_FORNECEDOR, F.NOME, F.FANTASIA, F.CPF_CNPJ, T.NOME, '(' || trim(F.FONE_DDD) || ')' || ' ' || F.FONE, F.ATIVIDADE, F.INS_MUNICIPAL, F.INS_ESTADUAL, E_MAIL, URL, F.ID_ORGAO "
		+ "\nFROM FORNECEDOR F"
		+ "\nLEFT JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO"
		;
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[]{100, 400, 400, 170, 170, 210, 100, 100, 100, 100, 100};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone", "Atividade", "Insc. municipal", "Insc. estadual", "E-mail", "Home-page"};
	}

	@Override
	protected String[] getFiltrarCampos() {
		// The Telefone filter searches F.FONE alone, so the area code shown in the grid cannot be
		// matched.
		return new String[]{"F.ID_FORNECEDOR", "F.NOME", "F.FANTASIA", "F.CPF_CNPJ", "T.NOME", "F.FONE", "F.ATIVIDADE", "F.INS_MUNICIPAL", "F.INS_ESTADUAL", "F.E_MAIL", "F.URL"};
	}

	@Override
	protected int[] getFiltrarTipo() {
		// Each position pairs with the same position in the name and field arrays; only the code
		// is numeric.
		return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
	}

	@Override
	protected String[] getOrdenarNomes() {
		// Ordering offers exactly the same choices as filtering.
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[]{"ID_FORNECEDOR", "ID_ORGAO"};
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
		// The callback is optional; without one, closing notifies nobody.
		if (callback != null) {
			callback.acao();
		}
	}

	public void setValidarPasep(boolean validarPasep) {
		this.validarPasep = validarPasep;
	}
	

}
