/*
 * Lists each stock in ESTOQUE together with the name of its organ, and opens EstoqueCad to add or
 * edit one. The grid has no condition, so stocks of all organs appear; id_orgao is only handed to
 * EstoqueCad. The form panel replaces the grid until the form's callback removes it and reloads
 * the rows.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Estoque extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;

    public Estoque(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, "Estoque");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // null adds no condition to the grid query, so the listing is not limited to id_orgao.
        return null;
    }

    @Override
    protected void inserir() {
        final Estoque self = this;
        // A null key opens the form as an insertion; alterar passes the selected key instead.
        final EstoqueCad cad = new EstoqueCad(acesso, null, id_orgao);
        cad.setCallback(new Callback() {

            // Detaches the form and reloads the grid so the saved change shows.
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.preencherGrid();
            }
        });
        self.exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Estoque self = this;
            final EstoqueCad cad = new EstoqueCad(acesso, chave, id_orgao);
            cad.setCallback(new Callback() {

                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.preencherGrid();
                }
            });
            self.exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Estoque", "Orgao Publico"};
    }

    @Override
    protected String getGridSql() {
        // The inner join leaves out any stock whose ID_ORGAO has no row in CONTABIL_ORGAO. E and O
        // prefix NOME because the query reads that column from both tables.
        return "SELECT E.ID_ESTOQUE, E.NOME, O.NOME FROM ESTOQUE E"
                + " INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{90, 500, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These qualified names follow the aliases in getGridSql and the order of the three grid
        // headers.
        return new String[]{"E.ID_ESTOQUE", "E.NOME", "O.NOME"};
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
        // Ordering uses the same qualified columns as filtering, one for each header.
        return new String[]{"E.ID_ESTOQUE", "E.NOME", "O.NOME"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Given unqualified, as a column of the ESTOQUE table named by getTabela.
        return new String[]{"ID_ESTOQUE"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Notifies the opener, if a callback was given, when the list closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
