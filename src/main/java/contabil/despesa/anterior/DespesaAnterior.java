/*
 * Grid screen listing the previous-year expense mapping rows of one exercicio, each joined to the
 * current expense it points at. The superclass drives the grid, filter and sort from the get*
 * methods below. inserir and alterar swap the grid for a DespesaAnteriorCad form and bring the
 * grid back, refreshed, when the form's callback fires. Closing the screen fires the callback
 * given by the caller.
 */
package contabil.despesa.anterior;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Busca do de-para das despesas do exercício anterior (CONTABIL_DESPESA_ANTERIOR) do exercício,
 * gêmea de contabil.receita.anterior.ReceitaAnterior: incluir e alterar abrem DespesaAnteriorCad
 * e o menu lateral é DespesaAnteriorMnu (importação da planilha).
 */
@SuppressWarnings("serial")
public class DespesaAnterior extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    private final int exercicio;

    public DespesaAnterior(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, "Classificação Despesa Anterior");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        // Runs after exercicio is assigned because condicoesSqlGrid reads it to limit the grid to
        // that year; called any earlier, the grid would filter on year 0.
        preencherGrid();
        super.addSubmenu(new DespesaAnteriorMnu(acesso, exercicio));
    }

    /** O formulário ocupa o lugar da grade até fechar; então a grade volta atualizada. */
    private void cadastro(String[] chave) {
        // inserir passes a null key for a new record and alterar passes the selected key.
        final DespesaAnteriorCad cad = new DespesaAnteriorCad(acesso, chave, exercicio);
        // The callback undoes the steps below in reverse order: it drops the form, shows the grid
        // and menu again, and reloads the grid so saved changes appear.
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
    protected void inserir() {
        cadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            cadastro(chave);
        }
    }

    @Override
    protected String condicoesSqlGrid() {
        return "\nA.ID_EXERCICIO = " + exercicio;
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_DESPESA_ANTERIOR";
    }

    @Override
    protected String[] getGridColunas() {
        // The three titles line up by position with the three selected columns and with the three
        // widths in getGridColunasTamanho.
        return new String[]{"Id", "Despesa Anterior", "Despesa Atual"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT A.ID_REGDESPESA_ANTERIOR, A.ID_DESPESA_ANTERIOR, D.ID_DESPESA\n"
                + "FROM CONTABIL_DESPESA_ANTERIOR A\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = A.ID_REGDESPESA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100, 150, 550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"ID", "Despesa Anterior", "Despesa Atual"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter names, fields and SQL types are parallel arrays. Index 0 is the integer id, and
        // indexes 1 and 2 are the expense codes compared as text. The ordering lists reuse these
        // same arrays, so all of them stay aligned.
        return new String[]{"A.ID_REGDESPESA_ANTERIOR", "A.ID_DESPESA_ANTERIOR", "D.ID_DESPESA"};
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
        return new String[]{"ID_REGDESPESA_ANTERIOR"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; with a null one, nothing else is notified on close.
        if (callback != null) {
            callback.acao();
        }
    }
}
