/*
 * Shows, in a searchable grid, the links for one exercicio between a revenue code of the previous
 * plan and a revenue of the current one. The grid reads CONTABIL_RECEITA_ANTERIOR joined to
 * CONTABIL_RECEITA. Inserting or editing hides the grid and the default menu and places a
 * ReceitaAnteriorCad form in the same panel. The form's callback removes the form, brings the grid
 * and menu back and reloads the rows. Closing the screen hands control back through the callback
 * given to the constructor.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReceitaAnterior extends ModeloAbstratoBusca {

    private Callback callback;

    private Acesso acesso;
    private int exercicio;

    /**
     * The exercicio is stored before preencherGrid runs because condicoesSqlGrid reads it to
     * filter the rows.
     */
    public ReceitaAnterior(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, "Classificação Receita Anterior");

        this.acesso = acesso;
        this.callback = callback;

        this.exercicio = exercicio;
        preencherGrid();

        ReceitaAnteriorMnu mnu = new ReceitaAnteriorMnu(acesso, exercicio);
        super.addSubmenu(mnu);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Alias A is the CONTABIL_RECEITA_ANTERIOR alias declared in getGridSql, so the two must
        // change together.
        return "\nA.id_exercicio = " + exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // A null key opens the form in insertion mode.
        final ReceitaAnteriorCad cad = new ReceitaAnteriorCad(acesso, null, exercicio);

        // Runs when the form closes; the grid is reloaded so a row saved in the form shows up.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });

        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();

        // Without a selected row there is no key to open, so only a warning is shown.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ReceitaAnteriorCad cad = new ReceitaAnteriorCad(acesso, chave, exercicio);

            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });

            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        
        return "contabil_receita_anterior";
        
        
    }

    @Override
    protected String[] getGridColunas() {
        // Follows the order of the SELECT list in getGridSql: link id, previous revenue code,
        // current revenue code.
        return new String[]{"Id", "Receita Anterior", "Receita Atual"};
    }

    @Override
    protected String getGridSql() {

        String s = "SELECT A.ID_REGRECEITA_ANTERIOR, A.ID_RECEITA, R.ID_RECEITA\n"
                +"FROM CONTABIL_RECEITA_ANTERIOR A\n"
                +"INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_REGRECEITA";

        return s;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100, 150, 550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"ID", "Receita Anterior", "Receita Atual"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Pairs by index with getFiltrarNomes and with the SQL types in getFiltrarTipo, so the ID
        // is filtered as an integer and both revenue codes as text.
        return new String[]{"A.ID_REGRECEITA_ANTERIOR", "A.ID_RECEITA", "R.ID_RECEITA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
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
        // Names the table's key column, which getGridSql also selects as its first column.
        return new String[]{"ID_REGRECEITA_ANTERIOR"};
    }

    @Override
    protected void antesRemover(String[] chave) {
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
        // The callback may be null, in which case closing does nothing more here.
        if (callback != null) {
            callback.acao();
        }
    }
    
}
