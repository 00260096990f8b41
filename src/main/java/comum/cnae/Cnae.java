/*
 * Lists the rows of table CNAE in a searchable grid and opens a CnaeCad form to add or edit one.
 * The constructor attaches the CnaeMnu side panel, registers a display filter for the Subclasse
 * column and fills the grid. inserir and alterar hide the grid and the default menu and put the
 * form in their place. Each gives the form a callback that removes it, shows the grid and menu
 * again and refills the grid, so saved changes appear at once. aoFechar passes the close on to the
 * callback given to the constructor.
 */
package comum.cnae;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;
import javax.swing.JOptionPane;

public class Cnae extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when this screen closes; when null, closing notifies nobody.
     */
    private Callback callback;
    private Acesso acesso;

    public Cnae(Acesso acesso, Callback callback) {
        super(acesso, "CNAE");
        this.acesso = acesso;
        this.callback = callback;
        addSubmenu(new CnaeMnu(acesso));

        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyTableModel, Object object, int linha, int coluna) {
                // Column 1 is Subclasse, the second name in getGridColunas; values of every other
                // column are returned unchanged.
                if (coluna == 1) {
                    // The String cast relies on getGridSql casting SUB_CLASSE to VARCHAR.
                    String subclasse = (String) object;
                    // restores the leading zero of 6-digit subclasses before masking
                    if (subclasse.length() == 6) {
                        // For example, a value shown as 111301 becomes 0111301, seven digits for
                        // the seven # slots of the mask.
                        subclasse = "0" + subclasse;
                    }
                    return Util.mascarar("####-#/##", subclasse);
                }
                return object;
            }
        });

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
        // self names this screen inside the anonymous callback, where this would be the Callback
        // itself.
        Cnae self = this;
        final CnaeCad cad = new CnaeCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });

        // The grid and menu stay hidden while the form is shown, until the form's callback brings
        // them back.
        exibirMenuPadrao(false);
        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao yields null when no row is selected; the user is warned and no form
        // opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            Cnae self = this;
            // The selected key, where inserir passes null, makes the form take the loading path in
            // its constructor.
            final CnaeCad cad = new CnaeCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.exibirMenuPadrao(true);
                    self.preencherGrid();
                }
            });

            exibirMenuPadrao(false);
            exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CNAE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Número", "Subclasse", "Descricao Subclasse"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_CNAE, CAST(SUB_CLASSE AS VARCHAR(20)) AS SUB_CLASSE, SUB_CLASSE_DESCRICAO\n"
                + "FROM CNAE";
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
        return new String[]{"Número", "Subclasse", "Descricao Subclasse"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_CNAE", "SUB_CLASSE", "SUB_CLASSE_DESCRICAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.INTEGER};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting reuses the filter names and columns, so both lists stay in the same order.
        return this.getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return this.getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CNAE"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesRemover(String[] chave) {

    }

    @Override
    protected void aposRemover(String[] chave) {

    }

    
}
