/*
 * Lists the ATIVIDADE table in a searchable grid. To add or edit a row, it swaps the grid for an
 * AtividadeCad form and swaps back when the form closes. The inherited search model reads its
 * table name, grid SQL, columns, widths, filter and sort fields and key from the overrides here.
 * inserir and alterar hide the grid and add the form, giving it a callback that removes the form,
 * shows the grid and menu again and reloads the rows. The constructor stores acesso and callback
 * before preencherGrid runs.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class Atividade extends ModeloAbstratoBusca {
    private Callback     callback;
    private Acesso       acesso;

    /**
     * callback may be null. It is only run by aoFechar, when this search screen closes.
     */
    public Atividade(Acesso acesso, Callback callback) {
        super(acesso, "Atividades");
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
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
        // self is captured because inside the anonymous Callback, this would refer to the callback
        // object rather than to this screen.
        final Atividade self = this;
        // A null key opens the form in insert mode with cleared fields.
        final AtividadeCad cad = new AtividadeCad(acesso, null);
        
        /* Define o callback para quando fechar o cadastro retornar a tela. */
        cad.setCallback(new Callback() {
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                // Reloading after the form closes makes any row saved there show up in the grid.
                // The unqualified call reaches this screen's method from the inner class.
                preencherGrid();
            }
        });

        /* Exibe a tela de cadastro da atividade. */
        exibirMenuPadrao(true);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected, so the user is warned and no form is opened.
        String[] chave = getChaveSelecao();
        
        if(chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }

        final Atividade self = this;
        // The selected key is handed to the form, which then loads that row instead of clearing
        // its fields.
        final AtividadeCad cad = new AtividadeCad(acesso, chave);
        
        /* Define o callback para quando fechar o cadastro retornar a tela. */
        cad.setCallback(new Callback() {
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                preencherGrid();
            }
        });

        /* Exibe a tela de cadastro da atividade. */
        exibirMenuPadrao(true);
        exibirGrid(false);
        
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "ATIVIDADE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"No.", "Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_ATIVIDADE, NOME\n"
              +"FROM ATIVIDADE";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths pair with getGridColunas by index: 20 for "No." and 550 for "Nome".
        return new int[]{20, 550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter labels, fields and types are matched by index, so the three arrays must keep the
        // same length and order. "No." filters ID_ATIVIDADE as INTEGER and "Nome" filters NOME as
        // VARCHAR.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_ATIVIDADE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting reuses the filter labels and fields, so any column added to the filter lists
        // also becomes sortable.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ATIVIDADE"};
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected boolean remover(String[] chave) {
        int out = 1;

        return out != 0;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Hands control back to whoever opened this screen, if a callback was given.
        if(callback != null) callback.acao();
    }
}
