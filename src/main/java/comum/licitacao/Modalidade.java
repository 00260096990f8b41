/*
 * Lists licitação modalities in a search grid and hands insert and edit off to a ModalidadeCad
 * form placed inside this same panel. The overrides supply the grid SQL, the column captions and
 * widths, the filter fields and the primary key, and sorting reuses the filter lists. Opening a
 * form hides the grid, and the callback built by aoFecharCadastro shows the grid again and reloads
 * it. Deletion is refused while any LICITACAO_PROCESSO row refers to the modality.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

/**
 * Busca das modalidades de licitação (LICITACAO_MODALIDADE, chave ID_MODALIDADE). Incluir e
 * alterar abrem ModalidadeCad no lugar da grade; ao fechar, o formulário se remove, chama o
 * callback dado aqui e exibirPanel.
 */
public class Modalidade extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when this search closes. It may be null, which aoFechar checks.
     */
    private final Callback callback;
    private final Acesso acesso;

    public Modalidade(Acesso acesso, Callback callback) {
        super(acesso, "Modalidades");
        this.acesso = acesso;
        this.callback = callback;
        // The grid is filled as soon as the fields are set, so rows show without a refresh.
        preencherGrid();
    }

    /** Devolve a grade recarregada quando o formulário fecha. */
    private Callback aoFecharCadastro() {
        return new Callback() {
            public void acao() {
                exibirGrid(true);
                preencherGrid();
            }
        };
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        abrir(new ModalidadeCad(this, aoFecharCadastro(), acesso));
    }

    @Override
    protected void alterar() {
        // A null key is handled as no row selected. The user is told to pick one, and no form
        // opens.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            abrir(new ModalidadeCad(this, aoFecharCadastro(), acesso, chave));
        }
    }

    private void abrir(ModalidadeCad cad) {
        // The grid is hidden first so the form takes its place in this panel. The callback from
        // aoFecharCadastro turns the grid back on.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "LICITACAO_MODALIDADE";
    }

    @Override
    protected String[] getGridColunas() {
        // The four captions follow the four columns selected in getGridSql, and
        // getGridColunasTamanho gives one width for each of them.
        return new String[]{"Código", "Nome", "Exige licitação", "Exige contrato"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_MODALIDADE, NOME, EXIGIR_LICITACAO, EXIGIR_CONTRATO FROM LICITACAO_MODALIDADE";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 400, 100, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_MODALIDADE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Types are matched by position with getFiltrarCampos: the code is filtered as an integer
        // and the name as text.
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
        return new String[]{"ID_MODALIDADE"};
    }

    /** Modalidade usada por algum processo não é excluída. */
    @Override
    protected boolean remover(String[] chave) {
        // chave[0] holds ID_MODALIDADE, the only key column. Any count above zero shows the alert
        // and returns false, which keeps the row.
        if (acesso.nItens("LICITACAO_PROCESSO", "ID_MODALIDADE = " + chave[0]) > 0) {
            Util.mensagemAlerta("Modalidade usada em processos, não pode ser excluída!");
            return false;
        }
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
