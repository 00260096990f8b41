/*
 * Lists the rows of ESTOQUE_DESTINO_GRUPO in a searchable grid and opens a DestinoGrupoCad form
 * inside itself to insert or edit one. The overrides give the base class the table, the key
 * column, the select statement, the column titles and widths, and the filter and sort fields.
 * Opening a form hides the grid. The form's callback then removes the form, shows the grid again
 * and reloads it, so the list reflects any save made in the form.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class DestinoGrupo extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when this screen closes; it may be null, in which case closing does nothing
     * extra.
     */
    private Callback callback;
    private Acesso acesso;

    public DestinoGrupo(Acesso acesso, Callback callback) {
        super(acesso, "Grupo de Destino");
        this.acesso = acesso;

        this.callback = callback;

        // Loads the grid as soon as the screen is built, so it opens already filled.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }
    @Override
    protected void inserir() {

        // Named reference to the screen, because inside the anonymous Callback `this` would mean
        // the callback itself.
        final DestinoGrupo self = this;
        // A null key makes the form start in insert mode with cleared fields.
        final DestinoGrupoCad cad = new DestinoGrupoCad(acesso, null);

         /** passa um callback para que possamos fechar a janela depois do cadastro **/
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid stays hidden while the form occupies the screen; the callback reverses this
        // when the form closes, including on cancel.
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {

        String chave[] = getChaveSelecao();

        // getChaveSelecao gives null when no row is selected, so the user is warned and no form
        // opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {

            final DestinoGrupo self = this;
            // Passing the selected key opens the form in edit mode, loaded from that row.
            final DestinoGrupoCad cad = new DestinoGrupoCad(acesso, chave);

             /** passa um callback para que possamos fechar a janela depois do cadastro **/
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    preencherGrid();
                }
            });

            this.exibirGrid(false);
            this.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_DESTINO_GRUPO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código","Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_DESTINO_GRUPO, NOME FROM ESTOQUE_DESTINO_GRUPO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths pair by position with the two titles from getGridColunas: 95 for Código, 1000 for
        // Nome.
        return new int[]{95,1000};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filtering and sorting reuse these titles and the columns from getFiltrarCampos, so both
        // arrays must keep the same order.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_DESTINO_GRUPO","NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{};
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
        return new String[]{"ID_DESTINO_GRUPO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null){
            callback.acao();
        }
    }
}
