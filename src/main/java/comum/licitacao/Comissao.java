/*
 * Lists commission records from licitacao_comissao in a searchable grid with code and president
 * columns, limited to the given órgão plus records with no órgão. Inserting or editing hides the
 * grid and puts a ComissaoCad form in its place. The form's callback removes it, shows the grid
 * again and reloads it. Closing this screen runs the callback passed to the constructor, if there
 * is one.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class Comissao extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    private final String id_orgao;

    public Comissao(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, "Comissão");
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.acesso = acesso;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Rows with a null id_orgao are shown to every órgão along with that órgão's own rows. The
        // value is passed through Util.quotarStr before it is joined in.
        return "id_orgao = " + Util.quotarStr(id_orgao) + " or id_orgao is null";
    }
    
    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String chave[] = getChaveSelecao();
        // With no row selected, only a message is shown and no form opens.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        }else{
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     *
     * @param operacao insercao, alteracao ou consulta
     * @param chave chave quando alteracao ou consulta
     */
    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String chave[]) {           
        // The key is cleared on insert so that ComissaoCad always opens as a new record, even if
        // the caller passed a key.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final ComissaoCad cad = new ComissaoCad(acesso, chave, id_orgao);
        // After the form finishes, it is removed and the grid is refilled, so new or changed
        // commissions appear without reopening the screen.
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid is hidden before the form is added, so only one of the two is visible at a
        // time.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "licitacao_comissao";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Presidente/Pregoeiro"};
    }

    @Override
    protected String getGridSql() {
        // The column order here must match getGridColunas, and id_comissao must stay first to line
        // up with getChavePrimaria.
        return "SELECT id_comissao, presidente FROM licitacao_comissao";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"id_comissao", "presidente"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {
        // The sort options reuse the filter lists, so both offer the same two columns with the
        // same labels.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }
    /**
     * Indicar campos da chave primária (obrigatório) na mesma ordem do SQL do
     * grid
     */
    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"id_comissao"};
    }
    
    @Override
    protected boolean remover(String[] chave) {
        return true;
    }
    
    @Override
    protected void aoFechar() {
        // The callback is optional, and a null callback is skipped when the screen closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
