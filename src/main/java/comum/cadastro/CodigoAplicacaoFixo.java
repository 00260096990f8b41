/*
 * Lists the rows of CONTABIL_APLICACAO_FIXO (ID_FIXO, FIXO, NOME_FIXO) in a searchable grid. It
 * follows the same flow as CodigoAplicacao, but has no extra condition, no label mapping and no
 * delete check. inserir and alterar hide the grid and put a CodigoAplicacaoFixoCad in this panel.
 * The form's callback removes it, shows the grid again and reloads it, and closing this screen
 * calls the caller's callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JOptionPane;

public class CodigoAplicacaoFixo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    public String sqlCondExtra;
    CodigoAplicacaoFixoMnu mnu;

    public CodigoAplicacaoFixo(Acesso acesso, Callback callback) {
        super(acesso, "Código de Aplicação Fixo");
        mnu = new CodigoAplicacaoFixoMnu(this, acesso);
        super.addSubmenu(mnu);

        this.acesso = acesso;
        this.callback = callback;
        // Both branches and the final return give back the cell value as it came in, so this
        // filter leaves every column unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                Object out = val;

                if (col == 2) {
                    return out;
                } else if (col == 3) {
                    return out;
                }

                return val;
            }
        });

        // Fills the grid only after the submenu and filter are set up.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // No condition is supplied, so, unlike CodigoAplicacao, this class hides no rows by
        // IS_ATIVO or NIVEL.
        return null;
    }

    @Override
    protected void inserir() {
        final CodigoAplicacaoFixo self = this;

        // A null key is passed for a new record, where alterar passes the selected key.
        final CodigoAplicacaoFixoCad cad = new CodigoAplicacaoFixoCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid is hidden first so the form takes its place; the callback above reverses this
        // and reloads the grid.
        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected; only a warning is shown then.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final CodigoAplicacaoFixo self = this;

            final CodigoAplicacaoFixoCad cad = new CodigoAplicacaoFixoCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });

            exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_APLICACAO_FIXO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Código Fixo", "Nome Fixo"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_FIXO,FIXO,NOME_FIXO FROM CONTABIL_APLICACAO_FIXO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths pair by position with the three grid columns and leave most of the space to Nome
        // Fixo.
        return new int[]{5, 10, 450};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Código Fixo", "Nome Fixo"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_FIXO", "FIXO", "NOME_FIXO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{
        };
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"ID_FIXO", "FIXO", "NOME_FIXO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_FIXO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // No check is made, so any selected row may be deleted.
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Runs only when a caller supplied a callback.
        if (callback != null) {
            callback.acao();
        }
    }
}
