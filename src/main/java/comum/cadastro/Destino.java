/*
 * Search screen for ESTOQUE_DESTINO with code and name columns, built on ModeloAbstratoBusca,
 * which calls these overridden hooks to build its grid, filters, ordering and key. Inserting and
 * editing swap the grid for a DestinoCad form inside this same panel. The form's callback removes
 * it, shows the grid again and refills it. On close, the screen notifies the creator's callback
 * when one was given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Destino extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    
    public Destino(Acesso acesso, Callback callback){
        super(acesso, "Destino");
        
        this.acesso = acesso;
        this.callback = callback;
        
        // Called last, after both fields are assigned.
        preencherGrid();
    }
    
    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        // Captured because this inside the anonymous Callback refers to the callback, not the
        // screen.
        final Destino self = this;
        final DestinoCad cad = new DestinoCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        // The grid is hidden before the form is added, so only one of the two is visible at a
        // time.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        // A null key means nothing is selected, so a warning is shown and no form opens.
        if (chave == null){
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Destino self = this;
            // Passing the selected key makes DestinoCad open that record. The insert path passes
            // null instead.
            final DestinoCad cad = new DestinoCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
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
        return "ESTOQUE_DESTINO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{95, 1000};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_DESTINO", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // An empty array of filter types, next to two filter fields.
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
        return new String[]{"ID_DESTINO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; with null, closing notifies no one.
        if (callback != null){
            callback.acao();
        }
    }
    

}
