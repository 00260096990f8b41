/*
 * Lists the CONTABIL_ASSINATURAS records of one organ, showing the exercise and the AUT_DESPESA
 * value, and opens ExercicioCad to add or edit them. Each row is identified by the pair ID and
 * ID_EXERCICIO. After a removal, aposRemover also deletes the EXERCICIO row for the same exercise
 * and organ, using a transaction of its own. The form panel replaces the grid until the form's
 * callback removes it and reloads the rows.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Exercicio extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;

    /**
     * Leaves id_orgao null, so both the grid condition and ExercicioCad receive a null organ.
     */
    @Deprecated
    public Exercicio(Acesso acesso, Callback callback) {
        super(acesso, "Abertura de Exercício");
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    public Exercicio(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, "Abertura de Exercício");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Limits the grid to this list's organ, quoted for SQL by Util.quotarStr.
        return "ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    @Override
    protected void inserir() {
        final Exercicio self = this;
        // A null key opens the form as an insertion; the callback below detaches it and reloads
        // the grid.
        final ExercicioCad cad = new ExercicioCad(acesso, null, id_orgao);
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
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Exercicio self = this;
            final ExercicioCad cad = new ExercicioCad(acesso, chave, id_orgao);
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
        return "CONTABIL_ASSINATURAS";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Exercício", "Ordenador"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID, ID_EXERCICIO, AUT_DESPESA FROM CONTABIL_ASSINATURAS ";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 100, 500};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID", "ID_EXERCICIO", "AUT_DESPESA"};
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
        // Two-column key in this order; aposRemover relies on index 1 being ID_EXERCICIO.
        return new String[]{"ID", "ID_EXERCICIO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave_valor) {
        // Opens a separate transaction, which the finally block commits and closes whether or not
        // a SQLException is thrown.
        EddyConnection c = acesso.novaTransacao();

        try {
            // Example: the key {"7","12"} builds DELETE FROM EXERCICIO WHERE ID_EXERCICIO = 12 AND
            // ID_ORGAO = the quoted organ. The exercise goes in unquoted, as a number.
            String sql_delete = "DELETE FROM EXERCICIO WHERE ID_EXERCICIO = " + chave_valor[1]
                    + "\nAND ID_ORGAO = " + Util.quotarStr(id_orgao);
            try {
                // The statement on the transaction runs only when acesso.executarSQL reports
                // success; on failure, acesso's last message is printed instead.
                if (!acesso.executarSQL(sql_delete)) {
                    System.out.println("Falha ao deletar Exercicio: " + acesso.getUltimaMensagem());
                } else {
                    c.createEddyStatement().executeUpdate(sql_delete);
                    System.out.println("Exercício deletado da EXERCICIO");
                }
            } catch (SQLException e) {
                System.out.println("Erro ->" + e);
                e.printStackTrace();
            } finally {
                c.commit();
                c.close();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void aoFechar() {
        // Notifies the opener, if a callback was given, when the list closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
