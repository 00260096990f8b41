/*
 * Lists the mappings of one exercise in a grid and lets the user add or edit them. The constructor
 * loads the grid and attaches the menu of extra actions. Insert and edit each build a form, hide
 * the grid and default menu, and show the form. They give the form a callback that removes it,
 * brings back the grid and menu, and reloads the rows, so saved changes appear at once.
 * getChavePrimaria sets the key order of syriria id then siconfi id, which the form's constructor
 * expects.
 */
package contabil.despesa.syriria.siconfi;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;
import javax.swing.JOptionPane;

/**
 * Browse screen over CONTABIL_DESP_SYRIRIA_SICONFI, where each row links one SYRIRIA expense
 * record to one SICONFI nature record. Insert and edit both open a DespesaSyririaSiconfiCad in
 * place of the grid.
 */
public class DespesaSyririaSiconfi extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    /**
     * The exercise is set once in the constructor. It filters the grid and is passed to the menu
     * and to every form opened here.
     */
    private int exercicio;
    
    public DespesaSyririaSiconfi(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, "Classificação Despesa SYRIRIA / SICONFI");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        // The grid is loaded only after exercicio is assigned, because condicoesSqlGrid builds its
        // filter from that field.
        preencherGrid();

        DespesaSyririaSiconfiMnu mnu = new DespesaSyririaSiconfiMnu(acesso, exercicio);

        super.addSubmenu(mnu);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Todas as consultas filtram pelo exercício
        return "\n cdas.id_exercicio = " + exercicio;
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }
    
        /**
         * A null key opens the form in insert mode, with both combo boxes empty and the year
         * spinner set to this screen's exercise.
         */
        @Override
    protected void inserir() {
        DespesaSyririaSiconfiCad cad = new DespesaSyririaSiconfiCad(acesso, null, exercicio);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // Hiding the menu and grid before adding the form leaves only the form visible until its
        // callback runs.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }
    /**
     * Nothing selected gives a null key and only a warning. Otherwise the key holds the SYRIRIA
     * and SICONFI ids in the order from getChavePrimaria, which the form needs to find the stored
     * year and reselect both records.
     */
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            DespesaSyririaSiconfiCad cad = new DespesaSyririaSiconfiCad(acesso, chave, exercicio);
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
        return "CONTABIL_DESP_SYRIRIA_SICONFI";
    }

    @Override
    protected String[] getGridColunas() {
        // Seven headings, one for each column of getGridSql in the same order;
        // getGridColunasTamanho gives their widths by position.
        return new String[]{"Exercício", "ID Syriria", "Despesa SYRIRIA", "Descrição Syriria", "ID Siconfi", "Despesa SICONFI", "Descrição Siconfi"};
    }

    @Override
    protected String getGridSql() {
        // Left joins keep mapping rows whose SYRIRIA or SICONFI record no longer exists; those rows
        // show empty names.
        return "select cdas.id_exercicio, id_regdespesa_syriria, des_syriria.id_despesa as despesa_syriria, \n"
                + "des_syriria.nome, id_regdespesa_siconfi, des_siconfi.id_despesa as despesa_siconfi, des_siconfi.nome \n"
                + "from CONTABIL_DESP_SYRIRIA_SICONFI cdas\n"
                + "left join contabil_despesa des_syriria on des_syriria.id_regdespesa=cdas.id_regdespesa_syriria\n"
                + "left join contabil_nat_despesa_siconfi des_siconfi on des_siconfi.id_regdespesa=cdas.id_regdespesa_siconfi";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 80, 150, 250, 80, 150, 250};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Exercício", "ID SYRIRIA", "Despesa SYRIRIA", "ID SICONFI", "Despesa SICONFI"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These entries pair by index with getFiltrarNomes and getFiltrarTipo. Record ids are
        // filtered as integers and expense codes as text.
        return new String[]{"cdas.id_exercicio", "id_regdespesa_syriria", "des_syriria.id_despesa", "id_regdespesa_siconfi", "des_siconfi.id_despesa"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting offers the same five columns as filtering.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        // Edit and remove operate on this two-column key: the SYRIRIA and SICONFI record ids.
        return new String[]{"id_regdespesa_syriria", "id_regdespesa_siconfi"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback may be null, and then closing only closes this screen.
        if (callback != null) {
            callback.acao();
        }
    }
}
