/*
 * Lists the rows of CONTABIL_SICONFI (ID_SICONFI and SICONFI) in the search grid that
 * ModeloAbstratoBusca provides, and uses the same two columns for filtering and ordering. Insert
 * and alter replace the grid with a SiconfiCad form keyed by the selected ID_SICONFI. When that
 * form signals it is done, it is removed, the grid is shown again and refilled. Closing the search
 * runs the callback given to the constructor, if there is one.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class Siconfi extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Siconfi(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Siconfi");
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Adds no restriction, so every row of the table is listed.
        return " 1 = 1 ";
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // Null when no grid row is selected, in which case the user is asked to pick one.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Insertion always opens the form with no key, even if one was passed in. The completion
     * callback removes this exact form instance, which is why cad is final and captured.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final SiconfiCad cad = new SiconfiCad(acesso, chave);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                Siconfi.this.remove(cad);
                Siconfi.this.exibirGrid(true);
                preencherGrid();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_SICONFI";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Codigo", "Siconfi"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT S.ID_SICONFI, S.SICONFI FROM CONTABIL_SICONFI S";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths for the two grid columns, in the same order as getGridColunas.
        return new int[]{25, 300};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Column expressions for filtering, matched by position to the names from getFiltrarNomes.
        return new String[]{"S.ID_SICONFI", "S.SICONFI"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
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
        return new String[]{"ID_SICONFI"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }
    
    /**
     * Lets the owner react when the search closes; with no callback this does nothing.
     */
    @Override
    protected void aoFechar() {            
        if (callback != null) {
            callback.acao();
        }
    }
}
