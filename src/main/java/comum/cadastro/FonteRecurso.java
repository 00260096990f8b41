/*
 * Lists resource sources from CONTABIL_RECURSO in a search grid, showing only rows with NIVEL = 0
 * and only the first two characters of each code. Insert and edit open a FonteRecursoCad inside
 * this panel with the grid hidden. Its callback removes the form, shows the grid again and reloads
 * it. A selected code is widened back to the full stored key before it reaches the edit form.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.sql.Conversao;

import javax.swing.JOptionPane;

public class FonteRecurso extends ModeloAbstratoBusca
{

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private String id_portaria;
    private int competencia;

    /**
     * Stores id_orgao, id_exercicio, id_portaria and competencia, which are passed on to each
     * FonteRecursoCad, then fills the grid.
     */
    public FonteRecurso(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia)
    {
	super(acesso, "Fontes de Recurso");
	this.acesso = acesso;
	this.callback = callback;
	this.id_exercicio = id_exercicio;
	this.id_orgao = id_orgao;
	this.id_portaria = id_portaria;
	this.competencia = competencia;

	preencherGrid();
    }

    protected String condicoesSqlGrid()
    {
	return "NIVEL = 0";
    }

    protected void inserir()
    {
	// self is captured because inside the anonymous Callback, this refers to the callback, not the
	// panel.
	final FonteRecurso self = this;
	// A null key opens the form for a new record.
	final FonteRecursoCad cad = new FonteRecursoCad(acesso, null, id_orgao, id_exercicio, id_portaria, competencia);


	cad.setCallback(new Callback()
	{
	    @Override
	    public void acao() {
		self.remove(cad);
		self.exibirGrid(true);
		self.preencherGrid();
	    }
	});

	exibirGrid(false);
	add(cad);
	cad.setVisible(true);
	cad.requestFocus();
    }

    protected void alterar()
    {
	String[] chave = getChaveSelecao();
	if (chave == null)
	{
	    JOptionPane.showMessageDialog(this,
		    "Selecione um item!",
		    "Atenção",
		    JOptionPane.WARNING_MESSAGE);
	}
	else
	{
	    final FonteRecurso self = this;
	    final FonteRecursoCad cad = new FonteRecursoCad(acesso, chave, id_orgao, id_exercicio, id_portaria, competencia);

	    cad.setCallback(new Callback()
	    {
		@Override
		public void acao() {
		    self.remove(cad);
		    self.exibirGrid(true);
		    self.preencherGrid();
		}
	    });

	    exibirGrid(false);
	    add(cad);
	    cad.setVisible(true);
	    cad.requestFocus();
	}

    }

    protected String getTabela()
    {
	return "CONTABIL_RECURSO";
    }

    protected String[] getGridColunas()
    {
	return new String[] {
	    "Cód. recurso",
	    "Descrição Despesa"
	};
    }

    protected String getGridSql()
    {
	// DISTINCT merges rows that share the same first two code characters and description into one
	// grid line.
	return "SELECT DISTINCT SUBSTRING(ID_RECURSO FROM 1 FOR 2) AS ID_RECURSO, "
	    + "NOME FROM CONTABIL_RECURSO";
    }

    protected String[] getGridColunasExtras()
    {
	return null;
    }

    protected int[] getGridColunasTamanho()
    {
	return new int[] {
	    50,
	    300
	};
    }

    protected String[] getFiltrarNomes()
    {
	return getGridColunas();
    }

    /**
     * Filters use the same two-character expression as the grid column, so typed filters match
     * what is shown.
     */
    protected String[] getFiltrarCampos()
    {
	return new String[] {
	    "SUBSTRING(ID_RECURSO FROM 1 FOR 2)",
	    "NOME"
	};
    }

    protected int[] getFiltrarTipo()
    {
	return new int[] {
	};
    }

    protected String[] getOrdenarNomes()
    {
	return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos()
    {
	return new String[] {
	    "ID_RECURSO",
	    "NOME"
	};
    }

    protected String[] getChavePrimaria()
    {
	return new String[]
		{
		    "ID_RECURSO"
		};
    }

    /** The grid lists the two-digit code; the record is stored with seven zeros after it. */
    @Override
    public String[] getChaveSelecao()
    {
	// Example: a grid code 01 becomes the literal of 010000000; a null selection stays null.
	String[] chave = super.getChaveSelecao();
	return chave == null ? null : new String[] {
	    Conversao.literal(Conversao.deLiteral(chave[0]) + "0000000")
	};
    }

    protected boolean remover(String[] chave)
    {
	//fazer verificacoes, se necessario
	return true;
    }

    protected void aposRemover(String[] chave)
    {
    }

    protected void aoFechar()
    {
	if (callback != null)
	{
	    callback.acao();
	}
    }
}
