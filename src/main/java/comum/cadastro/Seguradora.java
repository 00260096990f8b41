/*
 * Lists insurer records from the SEGURADORA table in a searchable grid and swaps that grid for a
 * SeguradoraCad form to add or edit a record. Inserting and editing follow the same cycle: hide
 * the grid, add the form, and on the form's callback remove it, show the grid again and reload it.
 * Grid labels, selected columns, widths, filter fields and sort fields are parallel arrays of four
 * entries each. Closing notifies the optional callback given to the constructor.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Seguradora extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public Seguradora(Acesso acesso, Callback callback) {
        super(acesso, "Seguradora");
        this.acesso = acesso;
        this.callback = callback;

        // The grid is filled during construction, after acesso and callback are stored.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        Seguradora self = this;

        // A null key here, against the selected key passed in alterar, is what separates a new
        // record from an edit.
        SeguradoraCad cad = new SeguradoraCad(acesso, (String[]) null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                // Reloading after the form closes makes the new or changed row appear in the grid.
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid is hidden before the form is added, so only the form is shown while it is open.
        exibirGrid(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();

        // A null key is treated as no row selected, and only a warning is shown.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            Seguradora self = this;

            SeguradoraCad cad = new SeguradoraCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });

            exibirGrid(false);

            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "SEGURADORA";
    }

    @Override
    protected String[] getGridColunas() {
        // The four labels must line up with the four columns selected in getGridSql and the four
        // widths in getGridColunasTamanho.
        return new String[]{"Código", "Nome", "Contato", "Telefone"};
}

    @Override
    protected String getGridSql() {
        return "SELECT ID_SEGURO, NOME, CONTATO, TELEFONE FROM SEGURADORA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths follow the order of getGridColunas, e.g. 300 for Nome and 80 for Telefone.
        return new int[]{100, 300, 300, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter labels reuse the grid labels and pair by position with getFiltrarCampos, e.g.
        // Nome with NOME.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_SEGURO", "NOME", "CONTATO", "TELEFONE"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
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
        return new String[]{"ID_SEGURO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback may be null, in which case closing notifies no one.
        if (callback != null) {
            callback.acao();
        }
    }
}
