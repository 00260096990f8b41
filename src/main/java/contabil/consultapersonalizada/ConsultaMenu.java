/*
 * Lists the CONSULTA_MENU rows of one application in a search grid inherited from
 * ModeloAbstratoBusca, and swaps that grid for an embedded ConsutaMenuCad form when a row is added
 * or edited. The grid is filled in the constructor. The hooks here supply the table, key column,
 * displayed columns and filter fields that the base class works with. When the form closes, its
 * callback removes the form, brings back the grid and default menu, and refills the grid. Closing
 * the whole screen runs the callback given to the constructor, if there is one.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class ConsultaMenu extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    /**
     * Application identifier that scopes both the grid condition and every record created or
     * edited from this screen.
     */
    private String idAplicativo;

    public ConsultaMenu(Acesso acesso, Callback callback, String idAplicativo) {
        super(acesso, "Menu Consulta");
        this.acesso = acesso;        
        this.callback = callback;
        this.idAplicativo = idAplicativo;
        addSubmenu(new ConsultaMenuMnu());
        // Loads the grid at once, so the screen opens with the application's menus already listed.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The id is a string concatenated into the SQL condition, so it goes through
        // Util.quotarStr.
        return "ID_APLICATIVO = " + Util.quotarStr(idAplicativo);
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        final ConsultaMenu self = this;
        // Passing no key is the insertion case of ConsutaMenuCad's constructor, which then clears
        // its fields instead of loading a row.
        final ConsutaMenuCad cad = new ConsutaMenuCad(acesso, null, idAplicativo);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                // Runs from ConsutaMenuCad.fechar. It undoes the swap made below and refills the
                // grid so the new row appears.
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        // Hides the grid and default menu before adding the form, so only the form shows in this
        // panel.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means there is no row to edit: the user is warned and no form opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ConsultaMenu self = this;
            final ConsutaMenuCad cad = new ConsutaMenuCad(acesso, chave, idAplicativo);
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
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONSULTA_MENU";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id", "Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_CONSULTA_MENU, NOME\nFROM CONSULTA_MENU";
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
        return new String[]{"Id", "Nome"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_CONSULTA_MENU", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Type codes follow the order of getFiltrarCampos: the id is filtered as an integer and
        // the name as text.
        return new int[]{Types.INTEGER, Types.VARCHAR};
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
        // The key column read for the selected row and handed to ConsutaMenuCad as its one-element
        // key.
        return new String[]{"ID_CONSULTA_MENU"};
    }

    @Override
    protected boolean remover(String[] chave) {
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
            // Lets the screen that opened this one restore its own view once this screen is
            // closed.
            callback.acao();
        }
    }
}
