/*
 * Lists the public bodies of CONTABIL_ORGAO in a search grid. The ModeloAbstratoBusca base builds
 * the grid from the SQL, captions, widths and filter and sort arrays returned here. To include or
 * change a row, the grid is hidden and an OrgaoPublicoCad form is added in its place. The form
 * gets a callback from aoFecharCadastro, so closing it shows the grid again and reloads it. The
 * callback given to the constructor runs only when the search itself closes.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Busca de órgãos públicos (CONTABIL_ORGAO, chave ID_ORGAO exibida como ##.##.##). Incluir e
 * alterar abrem OrgaoPublicoCad no lugar da grade; ao fechar, o formulário se remove e chama
 * exibirPanel.
 */
@SuppressWarnings("serial")
public class OrgaoPublico extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the search closes; may be null, which is checked before use.
     */
    private Callback callback;
    /**
     * Passed to each OrgaoPublicoCad opened from inserir or alterar.
     */
    private Acesso acesso;

    public OrgaoPublico(Acesso acesso, Callback callback) {
        super(acesso, "Órgãos Públicos");
        this.acesso = acesso;
        this.callback = callback;

        // Only column 0 (ID_ORGAO) is reformatted for display with the ##.##.## mask; every other
        // column's value is returned unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                if (col == 0) {
                    return Util.mascarar("##.##.##", Util.extrairStr(val));
                }
                return val;
            }
        });
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Returns null, so no condition of its own is added to the query from getGridSql.
        return null;
    }

    /** O formulário devolve a grade pelo callback, depois de se remover deste painel. */
    private Callback aoFecharCadastro() {
        return new Callback() {
            public void acao() {
                // Shows the grid first, then re-runs the query so a row just included or changed
                // appears in it.
                exibirGrid(true);
                preencherGrid();
            }
        };
    }

    @Override
    protected void inserir() {
        OrgaoPublicoCad cad = new OrgaoPublicoCad(this, aoFecharCadastro(), acesso);
        // The grid is hidden before the form is added, so the form takes the grid's place in this
        // panel.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // With no row selected, only a warning is shown and no form is opened.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // Passing the selected key opens the form on that row instead of an empty one.
            OrgaoPublicoCad cad = new OrgaoPublicoCad(this, aoFecharCadastro(), acesso, chave);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_ORGAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "CNPJ", "Cidade", "Estado", "Cód. tribunal"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_ORGAO, NOME, CNPJ, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per caption of getGridColunas, in the same order; both arrays have six entries
        // and must stay aligned.
        return new int[]{80, 400, 140, 200, 60, 90};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Index by index these columns match the captions from getFiltrarNomes and the types from
        // getFiltrarTipo. Only ID_TRIBUNAL is filtered as an integer.
        return new String[]{"ID_ORGAO", "NOME", "CNPJ", "CIDADE", "ESTADO", "ID_TRIBUNAL"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting offers the same captions and columns as filtering.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ORGAO"};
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
        // Skipped when no callback was given.
        if (callback != null) {
            callback.acao();
        }
    }
}
