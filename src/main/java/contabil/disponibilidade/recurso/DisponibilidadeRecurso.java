/*
 * Lists the receita/despesa resource pairs of CONTABIL_DISPONIB_RECURSO in a searchable grid and
 * opens DisponibilidadeRecursoCad to add or edit one. The base class drives the grid through the
 * getters here. getGridSql joins contabil_recurso twice so each side shows its name. The filter,
 * order and key arrays all point at the same two id columns. Opening the form hides the grid and
 * menu and places the form on this panel, and the form's callback undoes that and refreshes the
 * grid.
 */
package contabil.disponibilidade.recurso;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;
import javax.swing.JOptionPane;

/**
 * Search screen over CONTABIL_DISPONIB_RECURSO. Each row pairs one receita resource with
 * one despesa resource, and the pair is the record key.
 */
public class DisponibilidadeRecurso extends ModeloAbstratoBusca {

    /**
     * Called by aoFechar when this screen closes; may be null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Passed unchanged to each DisponibilidadeRecursoCad this screen opens.
     */
    private int exercicio ;

    public DisponibilidadeRecurso(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, "Disponibilidade Recurso");
        this.acesso = acesso;
        this.callback = callback;
        // getGridSql does not read exercicio, so filling the grid before exercicio is assigned
        // leaves the rows the same.
        preencherGrid();
        this.exercicio = exercicio;
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // Unlike alterar, a null key gives the form no record to load.
        final DisponibilidadeRecursoCad cad = new DisponibilidadeRecursoCad(acesso, null, exercicio);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                // Runs when the form closes: takes the form off this panel, brings back the grid
                // and default menu, and reloads the rows so a new or changed pair shows up.
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden before the form is added, so only the form shows in the
        // panel while it is open.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // Values of the selected row for the two getChavePrimaria columns, receita first; null
        // when no row is selected.
        String chave[] = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The form strips quotes and mask dots from these values before it looks the resources up.
        final DisponibilidadeRecursoCad cad = new DisponibilidadeRecursoCad(acesso, chave, exercicio);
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
    protected String getTabela() {
        return "CONTABIL_DISPONIB_RECURSO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Recurso Receita", "Nome Rec. Receita", "Recurso Despesa", "Nome Rec. Despesa"};
    }

    @Override
    protected String getGridSql() {
        // Each pair is joined to contabil_recurso once per side to get both names. Because these
        // are inner joins, a pair whose id has no contabil_recurso row is left out of the grid.
        return "SELECT cdr.ID_RECURSO_RECEITA, cr_r.nome, \n"
                + "cdr.ID_RECURSO_DESPESA, cr_d.nome \n"
                + "from CONTABIL_DISPONIB_RECURSO cdr \n"
                + "inner join contabil_recurso cr_r on cdr.ID_RECURSO_RECEITA=cr_r.id_recurso \n"
                + "inner join contabil_recurso cr_d on cdr.ID_RECURSO_DESPESA=cr_d.id_recurso \n";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 300, 80, 300};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Recurso Receita", "Recurso Despesa"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"cdr.ID_RECURSO_RECEITA", "cdr.ID_RECURSO_DESPESA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Both ids are filtered as text.
        return new int[]{Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Recurso Receita", "Recurso Despesa"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"cdr.ID_RECURSO_RECEITA", "cdr.ID_RECURSO_DESPESA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // These are the same two columns, in the same order, that DisponibilidadeRecursoCad hands
        // its base class as the key.
        return new String[]{"ID_RECURSO_RECEITA", "ID_RECURSO_DESPESA"};
    }

    @Override
    protected boolean remover(String chave[]) {
        // Returns true for every key, so no pair is held back at this step.
        return true;
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
