/*
 * Shows a searchable grid of CONTABIL_OBRA rows for one id_orgao and id_exercicio, on a base
 * search model that calls these overrides for its SQL, columns, filter and sort fields and key.
 * The constructor stores the context, enables partial display, formats the first column and fills
 * the grid. Inserting and editing both hide the grid and add an ObraCad form with a callback that
 * removes the form, restores the grid and menu, and refreshes the data.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;

public class Obra extends ModeloAbstratoBusca 
{
	private Callback callback;

	private Acesso acesso;

	private int id_empenho;
	
	private String id_orgao;
	
	private int id_exercicio;
	
	public Obra(Acesso acesso, Callback callback, String id_orgao, int id_exercicio)
	{
		super(acesso, "Obras");
		
		this.acesso = acesso;
		this.callback = callback;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		
		super.setExibirItensParcialmente(true);
		
		addExternalFilter(new EddyTableModel.ExternalFilter() 
		{
			public Object filter(EddyTableModel mdl, Object obj, int row, int col) 
			{
				// Column 0 holds ID_OBRA: it is padded to eight digits and masked, e.g. 123
				// becomes 00000123 and then 0000/0123.
				if (col == 0)
					return Util.mascarar("####/####", Util.formatarDecimal("00000000", Util.extrairInteiro(obj)));
				
				return obj;
			}
        });
		
		preencherGrid();
	}

	public int getEmpenho()
	{
		return id_empenho;
	}

	public void setEmpenho(int id_empenho)
	{
		this.id_empenho = id_empenho;
	}

	protected String condicoesSqlGrid()
	{
		// Uses the alias O from getGridSql. id_orgao is quoted as a string, while id_exercicio is
		// written as a number.
		return "O.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and O.ID_EXERCICIO = " + id_exercicio;
	}

	protected void inserir()
	{
		final ObraCad cad = new ObraCad(acesso, id_orgao, id_exercicio);

		cad.setCallback(new Callback()
		{
			public void acao()
			{
				// The callback undoes what inserir set up: it removes the form, shows the grid and
				// menu again and reloads the rows.
				Obra.this.remove(cad);

				Obra.this.exibirGrid(true);
				Obra.this.exibirMenuPadrao(true);
				Obra.this.atualizarGrid();
			}
		});

		// Hides the grid while the form is shown.
		exibirGrid(false, false);

		add(cad);

		cad.setVisible(true);
		cad.requestFocus();
	}

	protected void alterar()
	{
		String[] chave = getChaveSelecao();

		// getChaveSelecao gives null when no row is selected, so the form is opened only for a
		// selected row.
		if (chave == null)
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		else
		{
			final ObraCad cad = new ObraCad(acesso, chave, id_orgao, id_exercicio);

			cad.setCallback(new Callback()
			{
				public void acao()
				{
					Obra.this.remove(cad);

					Obra.this.exibirGrid(true);
					Obra.this.exibirMenuPadrao(true);
					Obra.this.atualizarGrid();
				}
			});

			exibirGrid(false, false);

			add(cad);

			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	protected String getTabela()
	{
		return "CONTABIL_OBRA";
	}

	protected String[] getGridColunas()
	{
		return new String[] 
        {
			"Cód. Obra", "Sucinta", "Localização", "Início", "Previsão"
		};
	}

	protected String getGridSql()
	{
		// Besides the five shown columns, it selects ID_EXERCICIO and ID_ORGAO, which are the last
		// two parts of getChavePrimaria.
		return "SELECT ID_OBRA, DESC_SUCINTA, DESC_LOCALIZACAO, DT_INICIO, DT_PREVISTO, ID_EXERCICIO, ID_ORGAO FROM CONTABIL_OBRA O";
	}

	protected int[] getGridColunasTamanho()
	{
		// One width for each of the five headers in getGridColunas.
		return new int[] {150, 300, 300, 160, 160};
	}

	protected String[] getFiltrarNomes()
	{
		return getGridColunas();
	}

	protected String[] getFiltrarCampos()
	{
		return new String[] 
	    {
			"ID_OBRA", "DESC_SUCINTA", "DESC_LOCALIZACAO", "DT_INICIO", "DT_PREVISTO"
		};
	}

	protected int[] getFiltrarTipo()
	{
		// Matches getFiltrarCampos by position: ID_OBRA is an integer, the descriptions are text
		// and the last two are dates.
		return new int[] {Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.DATE};
	}

	protected String[] getOrdenarNomes()
	{
		return getFiltrarNomes();
	}

	protected String[] getOrdenarCampos()
	{
		return getFiltrarCampos();
	}

	protected String[] getChavePrimaria()
	{
		// Key order is ID_OBRA, ID_EXERCICIO, ID_ORGAO.
		return new String[] {"ID_OBRA", "ID_EXERCICIO", "ID_ORGAO"};
	}

	protected void aoFechar()
	{
		// The constructor's callback is optional and runs only when one was given.
		if (callback != null)
			callback.acao();
	}

	protected boolean remover(String[] chaves)
	{
		return true;
	}
}
