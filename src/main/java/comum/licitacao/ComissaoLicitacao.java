/*
 * Shows a searchable grid of commission keys filtered to one organ, on top of ModeloAbstratoBusca.
 * Inserting or editing hides the grid and places a ComissaoLicitacaoCad editor in the same
 * container. When the editor finishes, its callback removes the editor, shows the grid again and
 * reloads it. id_exercicio is only passed on to that editor.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class ComissaoLicitacao extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;

    public ComissaoLicitacao(Acesso acesso, Callback callback, String id_orgao, int id_exercicio) {
        super(acesso, "Comissão");
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.callback = callback;
        this.acesso = acesso;
        // The grid is filled last, after every field is assigned; condicoesSqlGrid, for one, reads
        // id_orgao.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        // The organ code is quoted with Util.quotarStr before being placed in the condition.
        return "ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * For insercao the key is forced to null, so the editor opens empty even if a key was passed
     * in. cad is final so the anonymous callback can remove that exact editor.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        final ComissaoLicitacaoCad cad = new ComissaoLicitacaoCad(acesso, acesso.getEddyConexao(), chave, id_orgao, id_exercicio);
        // Order matters on return: the editor is removed, then the grid is shown, then it is
        // reloaded so new or changed rows appear.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "licitacao_comissao_syriria";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código"};
    }

    protected String getGridSql() {
        return "SELECT id_comissao FROM licitacao_comissao_syriria";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{50};
    }

    /**
     * Filter names reuse the grid column list, and ordering reuses the filter lists, so "Código"
     * pairs with id_comissao by index across grid, filter and sort.
     */
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"id_comissao"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"id_comissao"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Notifies the caller when this search panel closes; the call is skipped when no callback was
     * given.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
