/*
 * Lists the rows of CONTABIL_CREDITO_COTA for one organ and exercise, each moving value from one
 * expense ficha (ampliar) to another (reduzir), in a searchable grid. Inserting or editing swaps
 * the grid for a CreditoCotaCad form whose callback removes it and reloads the grid. Insert, edit
 * and removal are all refused once the month is closed in accounting, which is checked on a fresh
 * transaction each time. A non-administrator tied to a unit only sees rows where either ficha
 * belongs to their unit. Closing the screen runs the caller's callback.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreditoCota extends ModeloAbstratoBusca {

	private final Callback callback;
	private final Acesso acesso;
	private final String id_usuario;
	private final String id_unidade;
	private final boolean administrador;
	private final String id_orgao;
	private final int id_exercicio;
	private int mes;
	private boolean cotaMensal;
	private boolean cotaAnual;

	public CreditoCota(Acesso acesso, Callback callback, String id_usuario, String id_unidade, boolean administrador,
			String id_orgao, int id_exercicio, int mes, boolean cotaMensal, boolean cotaAnual) {
		super(acesso, "Manutenção das Cotas");
		super.lblAlterar.setVisible(false);
		this.acesso = acesso;
		this.callback = callback;
		this.id_usuario = id_usuario;
		this.id_exercicio = id_exercicio;
		this.mes = mes;
		this.administrador = administrador;
		this.id_unidade = id_unidade;
		this.id_orgao = id_orgao;
		this.cotaAnual = cotaAnual;
		this.cotaMensal = cotaMensal;
		super.setExibirItensParcialmente(true);
		preencherGrid();
	}

	/**
	 * For a non-administrator with a unit, a row is kept when the parent unit on either side
	 * matches the user's unit: U is reached through ID_FICHA and U2 through ID_FICHA1, both joined
	 * in getGridSql. Everyone else is filtered only by organ and exercise.
	 */
	protected String condicoesSqlGrid() {
		if (!administrador && id_unidade != null && id_unidade.length() != 0)
			return "c.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND c.ID_EXERCICIO = " + id_exercicio + " "
					+ "AND (u.ID_UNIDADE = " + Util.quotarStr(id_unidade) + " or u2.ID_UNIDADE = "
					+ Util.quotarStr(id_unidade) + ")";
		else
			return "c.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND c.ID_EXERCICIO = " + id_exercicio;
	}

	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		// mesEncerrado has already shown the alert when it returns true, so nothing else is needed
		// here. An insert clears any key so the form opens blank.
		if (!mesEncerrado()) {
			if (operacao == ModeloCadastro.TipoOperacao.insercao) {
				chave = null;
			}
			boolean admin = false;
			// The form gets admin rights under the same condition in which condicoesSqlGrid drops
			// the unit filter: the user is an administrator or has no unit.
			if (administrador || id_unidade == null || id_unidade.length() == 0) {
				admin = true;
			}
			final CreditoCotaCad cad = new CreditoCotaCad(acesso, chave, id_usuario, id_unidade, admin, id_orgao,
					id_exercicio, mes, cotaMensal, cotaAnual);
			// When the form finishes, it is detached, the grid is shown again and then reloaded,
			// so the saved change appears.
			cad.setCallback(new Callback() {
				@Override
				public void acao() {
					CreditoCota.this.remove(cad);
					exibirGrid(true);
					preencherGrid();
				}
			});
			// The grid is hidden before the form is added, so only the form is visible in the
			// panel.
			exibirGrid(false);
			add(cad);
			cad.setVisible(true);
			cad.obterFocoPadrao();
		}
	}

	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	protected void alterar() {
		// Null when no row is selected, which shows the prompt instead of opening the form.
		String[] chave = getChaveSelecao();
		if (chave == null)
			Util.mensagemInformacao("Selecione um item!");
		else
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
	}

	protected String getTabela() {
		return "CONTABIL_CREDITO_COTA";
	}

	protected String[] getGridColunas() {
		return new String[] { "Id.", "Data", "Ficha ampliar", "Ficha reduzir", "Valor ampliado", "Valor reduzido" };
	}

	/**
	 * Left joins keep quota rows whose fichas have no match. Each ficha is followed to its unit
	 * (E/E2) and then to that unit's parent (U/U2), and that parent is the level compared with
	 * id_unidade.
	 */
	protected String getGridSql() {
		return "select c.ID_CREDCOTA, " + "c.DATA, c.ID_FICHA, c.ID_FICHA1, c.VALOR, c.VALOR_ANULADO\n"
				+ "from CONTABIL_CREDITO_COTA c\n"
				+ "left join CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = c.ID_FICHA and FD.ID_ORGAO = C.ID_ORGAO and FD.ID_EXERCICIO = C.ID_EXERCICIO\n"
				+

				"\nleft join CONTABIL_UNIDADE E ON E.ID_UNIDADE = FD.ID_UNIDADE AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n"
				+ "\nleft join CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
				+

				"\nleft join CONTABIL_FICHA_DESPESA fd2 on fd2.ID_FICHA = c.ID_FICHA1 and FD2.ID_ORGAO = C.ID_ORGAO and FD2.ID_EXERCICIO = C.ID_EXERCICIO\n"
				+ "\nleft join CONTABIL_UNIDADE E2 ON E2.ID_UNIDADE = FD2.ID_UNIDADE AND E2.ID_EXERCICIO = FD2.ID_EXERCICIO\n"
				+ "\nleft join CONTABIL_UNIDADE U2 ON U2.ID_UNIDADE = E2.ID_PARENTE AND U2.ID_EXERCICIO = E2.ID_EXERCICIO\n";
	}

	protected int[] getGridColunasTamanho() {
		return new int[] { 80, 100, 80, 80, 100, 100 };
	}

	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * These are parallel to getGridColunas: position i here and in getFiltrarTipo describes grid
	 * column i.
	 */
	protected String[] getFiltrarCampos() {
		return new String[] { "c.ID_CREDCOTA", "c.DATA", "c.ID_FICHA", "c.ID_FICHA1", "c.VALOR", "c.VALOR_ANULADO" };
	}

	protected int[] getFiltrarTipo() {
		return new int[] { Types.INTEGER, Types.DATE, Types.INTEGER, Types.INTEGER, Types.NUMERIC, Types.NUMERIC };
	}

	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {
		// Only the date sorts descending, so the newest entries come first.
		return new String[] { "c.ID_CREDCOTA", "c.DATA DESC", "c.ID_FICHA", "c.ID_FICHA1", "c.VALOR", "c.VALOR_ANULADO" };
	}

	protected String[] getChavePrimaria() {
		return new String[] { "ID_CREDCOTA" };
	}

	protected boolean remover(String[] chave) {
		// Removal is allowed only while the month is open. The before and after hooks below do
		// nothing.
		return !mesEncerrado();
	}

	@Override
	protected void antesRemover(String[] chave) {
	}

	protected void aposRemover(String[] chave) {
	}

	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}

	/**
	 * The transaction is opened only for this check. A failure to close it is logged and does not
	 * change the result.
	 */
	private boolean mesEncerrado() {
		EddyConnection conn = acesso.novaTransacao();
		boolean varRetorno = Funcao.mesEncerradoContabil(conn, id_orgao, id_exercicio, mes);
		try {
			if (varRetorno) {
				Util.mensagemAlerta("Mês encerrado!");
			}
			conn.close();
		} catch (SQLException ex) {
			Logger.getLogger(CreditoCota.class.getName()).log(Level.SEVERE, null, ex);
		}
		return varRetorno;
	}

}
