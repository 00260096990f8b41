/*
 * Lists the political entities and parties stored in CONTABIL_ENTIDADE_PARTIDO for one organ, and
 * opens EntidadePartidoCad to add or edit them. ModeloAbstratoBusca gets the grid query, columns,
 * filters, ordering and key from the overridden getters, and preencherGrid loads the rows. To
 * insert or edit, the grid is hidden and the form panel is placed inside this one. The form's
 * callback later removes the panel and reloads the grid. The exercicio value is only passed on to
 * the form, which stores it with the record.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class EntidadePartido extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private int exercicio;
    private String orgao;

    /**
     * orgao is assigned before preencherGrid runs, because the grid condition is built from it.
     */
    public EntidadePartido(Acesso acesso, Callback callback, int exercicio, String orgao) {
        super(acesso, "Entidade/Partido Político");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.orgao = orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only the organ filter is applied, so every exercise of the organ is listed. It is given
        // here rather than in getGridSql so that the search of the grid can add its own condition.
        return "ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        final EntidadePartido self = this;
        // A null key opens the form as an insertion; alterar passes the selected key instead to
        // edit an existing record.
        final EntidadePartidoCad cad = new EntidadePartidoCad(acesso, null, exercicio, orgao);
        cad.setCallback(new Callback() {

            // Runs when the form closes. The form is detached before the grid and default menu
            // come back, and the reload makes the saved change visible.
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        self.exibirMenuPadrao(true);
        self.exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected, so the user gets a warning and no form is opened.
        final String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final EntidadePartido self = this;
            final EntidadePartidoCad cad = new EntidadePartidoCad(acesso, chave, exercicio, orgao);
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.exibirMenuPadrao(true);
                    self.preencherGrid();
                }
            });
            self.exibirMenuPadrao(true);
            self.exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_ENTIDADE_PARTIDO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Nº", "Nome", "E-mail"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT REGENTIDADE, NOME, EMAIL\n"
                + "FROM CONTABIL_ENTIDADE_PARTIDO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths in the same order as the headers Nº, Nome and E-mail.
        return new int[]{20, 275, 275};
    }

    /**
     * The filter labels reuse the grid headers, so label i lines up with field i of
     * getFiltrarCampos and type i of getFiltrarTipo.
     */
    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // One field for each of the three labels given by getFiltrarNomes.
        return new String[]{"REGENTIDADE", "NOME", "EMAIL"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Three types are listed to match the three labels and fields.
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    /**
     * Ordering reuses the filter labels and fields, so the grid sorts by the same three columns it
     * filters on.
     */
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
        return new String[]{"REGENTIDADE"};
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

    /**
     * Notifies whoever opened this list when it closes, but only if a callback was given.
     */
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
