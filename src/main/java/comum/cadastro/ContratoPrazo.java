/*
 * Searchable listing of CONTABIL_CONTRATO_PRAZO rows limited to one organ, built on the shared
 * search model; the getters below supply the table, columns, filters, ordering and two-part key.
 * Inserting or editing hides the grid and puts a ContratoPrazoCad editor in its place. The
 * editor's callback removes the editor, shows the grid again and reloads it. Deletion is refused
 * in read-only mode or while any contract still points at the row.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

public class ContratoPrazo extends ModeloAbstratoBusca {
    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private boolean somenteLeitura;

    public ContratoPrazo(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, "Prazo de Contratos");
        this.callback = callback;
        this.acesso   = acesso;
        this.id_orgao = id_orgao;
        // The grid is filled only after id_orgao is set, because condicoesSqlGrid reads it to
        // restrict the rows.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return "ID_ORGAO = "+Util.quotarStr(id_orgao);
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

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String chave[]) {
        // Insertion always discards the key, so the editor opens empty. somenteLeitura is read
        // once here, so setSomenteLeitura affects editors opened later, not one already showing.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) chave = null;
        // self is needed because this inside the anonymous Callback would refer to the callback,
        // not the listing.
        final ContratoPrazo self = this;
        final ContratoPrazoCad cad = new ContratoPrazoCad(acesso, chave, id_orgao, somenteLeitura);
        cad.setCallback(new Callback() {
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.preencherGrid();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "CONTABIL_CONTRATO_PRAZO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição"};
    }

    protected String getGridSql() {
        // ID_ORGAO is selected although the grid shows only two columns; getChavePrimaria names it
        // as the second part of the key.
        return "select ID_PRAZO, DESCRICAO, ID_ORGAO from CONTABIL_CONTRATO_PRAZO";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{60, 400};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"ID_PRAZO", "DESCRICAO"};
    }

    protected int[] getFiltrarTipo() {
        // Types line up by position with getFiltrarCampos: ID_PRAZO as an integer and DESCRICAO as
        // text.
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_PRAZO", "ID_ORGAO"};
    }

    /**
     * Returns true, letting the deletion go ahead, only when no CONTABIL_CONTRATO row uses this
     * ID_PRAZO for the organ; a count of 2, for example, shows the alert and returns false.
     * chave[0] and chave[1] follow getChavePrimaria's order and are inserted into the SQL text as
     * given.
     */
    protected boolean remover(String[] chave) {
        if (somenteLeitura) {
            Util.mensagemAlerta("Somente o setor de Compras pode excluir itens!");
            return false;
        }
        
        EddyConnection c = acesso.novaTransacao();
        try {
            try {
                String sql = "select count(1) from CONTABIL_CONTRATO where ID_PRAZO = "+chave[0]+" and ID_ORGAO = "+chave[1];
                if (acesso.getPrimeiroValorInt(c, sql).intValue() == 0) return true;
                Util.mensagemAlerta("Há contrato vinculado ao prazo!");
                return false;
            } finally {
                // The transaction connection is closed on every path, including both early
                // returns.
                c.close();
            }
        } catch (Exception ex) {
            // Any failure, including one raised by close, reaches the caller as an unchecked
            // exception.
            throw new RuntimeException(ex);
        }
    }

    protected void aoFechar() {
        // Runs the callback passed to the constructor, when there is one.
        if (callback != null) callback.acao();
    }

    public void setSomenteLeitura(boolean somenteLeitura) {
        this.somenteLeitura = somenteLeitura;
    }
}
