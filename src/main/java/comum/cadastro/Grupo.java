/*
 * Shows stock groups in a searchable grid built on ModeloAbstratoBusca, and swaps that grid for a
 * GrupoCad form to insert or edit a group. The constructor stores its settings, hides the include
 * and delete labels when cadgrupo is false, then fills the grid once. inserir and alterar both
 * hide the grid, add the form to this panel and give it a callback that removes the form, shows
 * the grid again and refills it, so the list shows what the form saved. Closing runs the caller's
 * callback, if one was given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Grupo extends ModeloAbstratoBusca
{
	private Callback callback;
	private Acesso acesso;
        private String id_orgao;
        private boolean cadgrupo;
        private int id_exercicio;
	public Grupo(Acesso acesso, Callback callback, boolean cadgrupo, String id_orgao, int exercicio)
	{
		super(acesso, "Grupos de Estoque");
                // With cadgrupo false the screen only browses and selects, so the inherited
                // include and delete labels are hidden.
                if(!cadgrupo){
                    super.lblExcluir.setVisible(false);
                    super.lblIncluir.setVisible(false);
                }
		this.acesso  = acesso;
		this.callback = callback;
                this.cadgrupo = cadgrupo;
                this.id_orgao = id_orgao;
                this.id_exercicio = exercicio;
		
		preencherGrid();
	}
        /**
         * Parses the first element of the selection key, so a key {"12"} gives 12, and gives -1
         * when nothing is selected; a non-numeric key makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getIdSelecao() {
        if (getChaveSelecao() == null) {
            return -1;
        } else {
            return Integer.parseInt(getChaveSelecao()[0]);
        }
    }
        
	/**
	 * Returns null, so this class adds no conditions of its own to the grid query.
	 */
	protected String condicoesSqlGrid()
	{
		return null;
	}
	
	@Override
	protected void inserir()
	{
            // self names the outer panel inside the anonymous callback, where this would mean the
            // callback itself.
            final Grupo self = this;
	// A null key opens an empty form for a new group; alterar passes the selected key in this
	// place.
	final GrupoCad cad = new GrupoCad(acesso, null, cadgrupo, false, id_exercicio);
		cad.setCallback(new Callback()
		{
			public void acao()
			{
				self.remove(cad);
				self.exibirGrid(true);
				self.preencherGrid();
			}
		});

                // The grid is hidden before the form is added so only the form shows; the callback
                // undoes both steps.
                exibirGrid(false);
		self.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar()
	{
		String[] chave = getChaveSelecao();
		if (chave == null)
		{
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		final Grupo self = this;
		final GrupoCad cad = new GrupoCad(acesso, chave, cadgrupo, false, id_exercicio);
		cad.setCallback(new Callback()
		{
			public void acao()
			{
				self.remove(cad);
				self.exibirGrid(true);
				self.preencherGrid();
			}
		});

                exibirGrid(false);
		self.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	
	protected String getTabela()
	{
		return "ESTOQUE_GRUPO";
	}

	
	protected String[] getGridColunas()
	{
		return new String[] { "Código", "Descrição", "Sub Grupo Padrão" };
	}

	
	protected String getGridSql()
	{
            // Joins each group to its default sub-group as "id - name" under the alias SYRIRIA;
            // the LEFT JOIN keeps groups without one, and for those the concatenation yields null.
            return  "SELECT G.ID_GRUPO, G.NOME, GP.ID_SUB_GRUPOAUDESP||' - '||GP.NOME AS SYRIRIA, " +
                    " G.ID_GRUPO FROM ESTOQUE_GRUPO G " +
                    " LEFT JOIN ESTOQUE_SUB_GRUPO_SYRIRIA GP ON GP.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP";

	}	

	
	protected String[] getGridColunasExtras()
	{
		return null;
	}

	
	protected int[] getGridColunasTamanho()
	{
            // Widths follow getGridColunas in order: 50 for the code, 500 for the description, 250
            // for the sub-group.
            return new int[] { 50, 500, 250};
	}

	
	protected String[] getFiltrarNomes()
	{
		return getGridColunas();
	}
	
	
	protected String[] getFiltrarCampos()
	{
		return new String[] { "G.ID_GRUPO", "G.NOME", "GP.GRUPO_SYRIRIA"};
	}
	
	
	protected int[] getFiltrarTipo()
	{
		return new int[] {};
	}	
	
	
	protected String[] getOrdenarNomes()
	{
		return getFiltrarNomes();
	}
	
	
	protected String[] getOrdenarCampos()
	{
		return new String[] { "G.ID_GRUPO", "G.NOME", "GP.GRUPO_SYRIRIA"};
	}
	
	
	protected String[] getChavePrimaria()
	{
		return new String[] {"ID_GRUPO" };
	}

	@Override
	protected void antesRemover(String[] chave)
	{
		super.antesRemover(chave);
	}
	
	
	/**
	 * Returns true for every key, so no condition here blocks a removal.
	 */
	protected boolean remover(String[] chave)
	{
		return true;
	}
	
	@Override
	protected void aoFechar()
	{
		if (callback != null)
			callback.acao();
	}	
}
