/*
 * Search screen for agreements in CONTABIL_CONVENIO, limited to one órgão, built by supplying the
 * base class with its grid SQL, column titles and widths, filter and sort fields, and primary key.
 * Insert and edit hide the grid and menu and place a ConvenioCad panel in this same container; the
 * callback given to that panel removes it, shows the grid and menu again and reloads the rows.
 * Editing and removing are refused when the month of the agreement's signing date is closed,
 * checked by mesEncerrado in its own transaction.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.ResultSet;

import javax.swing.JOptionPane;

/**
 * Busca de convênios
 */
public class Convenio extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String id_orgao;
	private int id_exercicio;
	private int competencia;

	/**
	 * Fields are set before preencherGrid because condicoesSqlGrid needs id_orgao to restrict the
	 * rows.
	 */
	public Convenio(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, int competencia) {
		super(acesso, "Convênio");
		this.acesso = acesso;
		this.callback = callback;
		this.id_orgao = id_orgao;
		this.competencia = competencia;
		this.id_exercicio = id_exercicio;
		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid() {
		return "ID_ORGAO = " + Util.quotarStr(id_orgao);
	}

	@Override
	protected void inserir() {
		final Convenio self = this;

		final ConvenioCad cad = new ConvenioCad(acesso, null, id_orgao, competencia, id_exercicio);
		// When the form closes it is removed from this container, the menu and grid come back and
		// the rows are reloaded to show the change.
		cad.setCallback(new Callback() {
			@Override
			public void acao() {
				self.remove(cad);
				self.pnlMenuPrincipal.setVisible(true);
				self.exibirGrid(true);
				self.preencherGrid();
			}
		});
		this.exibirGrid(false);
		this.add(cad);
		this.pnlMenuPrincipal.setVisible(false);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar() {
		// Null means no row is selected; otherwise it holds ID_CONVENIO then ID_ORGAO, in the
		// order given by getChavePrimaria.
		String[] chave = getChaveSelecao();
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		}
		else if (!mesEncerrado(chave)) {
			final Convenio self = this;
			final ConvenioCad cad = new ConvenioCad(acesso, chave, id_orgao, competencia, id_exercicio);
			cad.setCallback(new Callback() {
				@Override
				public void acao() {
					self.remove(cad);
					self.pnlMenuPrincipal.setVisible(true);
					self.exibirGrid(true);
					self.preencherGrid();
				}
			});
			this.exibirGrid(false);
			this.add(cad);
			this.pnlMenuPrincipal.setVisible(false);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "CONTABIL_CONVENIO";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] { "Número/Ano", "Finalidade", "Data início", "Data término" }; 
	}

	@Override
	protected String getGridSql() {
		return
			"SELECT" +
			" SUBSTRING(ID_CONVENIO FROM 1 FOR 4) || '/' || SUBSTRING(ID_CONVENIO FROM 5 FOR 4) AS CONVENIO," +
			" FINALIDADE," +
			" DT_VIGENCIA_INICIAL," +
			" DT_VIGENCIA_FINAL," +
			" ID_ORGAO," +
			" ID_CONVENIO" +
			" FROM CONTABIL_CONVENIO"
		;
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] { 70, 350, 80, 80 };
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		// Reuses the sort columns, so filtering on "Número/Ano" matches the raw ID_CONVENIO rather
		// than the formatted text.
		return getOrdenarCampos();
	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[] {};
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return new String[] { "ID_CONVENIO", "FINALIDADE", "DT_VIGENCIA_INICIAL", "DT_VIGENCIA_FINAL" };
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[] { "ID_CONVENIO", "ID_ORGAO" };
	}

	@Override
	protected boolean remover(String[] chave) {
		// Returns true only when the signing month is still open; a closed month yields false
		// after the alert.
		return !mesEncerrado(chave);
	}

	@Override
	protected void aposRemover(String[] chave) {

	}

	/*
	 * Quando a buscar for fechada, executar este método que irá chamar o callback
	 * passado por parâmetro ao exibir esta tela.
	 */
	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}

	/*
	 * Verifica se o mês correspondente à data de assinatura do convênio foi encerrado
	 */
	private boolean mesEncerrado(String[] chave) {
		// Uses its own transaction, closed in finally, and turns any error into an unchecked
		// exception. If no row matches the key, ano stays 1900 and mes stays -1 and those values
		// are what gets checked. The key values are placed into the SQL as given.
		EddyConnection c = acesso.novaTransacao();
		try {
			try {
				int ano = 1900, mes = -1;

				String sql = "select DT_ASSINATURA from CONTABIL_CONVENIO where ID_CONVENIO = " + chave[0] + " and ID_ORGAO = " + chave[1];
				ResultSet rs = c.createEddyStatement().executeQuery(sql);
				if (rs.next()) {
					ano = Util.getAno(rs.getDate(1));
					mes = Util.getMes(rs.getDate(1));
				}

				if (!comum.Funcao.mesEncerradoContabil(c, id_orgao, ano, mes)) {
					return false;
				}

				Util.mensagemAlerta("Mês encerrado!");

				return true;
			}
			finally {
				c.close();
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
