package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.Types;
import java.util.Date;
import java.util.List;

/**
 * Busca de contratos (CONTABIL_CONTRATO, alias C, chave ID_CONTRATO e ID_ORGAO) do órgão, com o
 * menu ContratoMnu (aditivos, só ativos, impressão). sqlCondExtra começa ocultando os aditivos
 * (ID_PARENTE preenchido), como a opção "Mostrar Aditivos" desmarcada. Contratos ativos que vencem
 * em até 45 dias, ou já vencidos, ficam na cor da legenda "Próximo do vencimento/vencido".
 * Esta árvore não tem o formulário do contrato, por isso Incluir e Alterar ficam ocultos.
 */
@SuppressWarnings("serial")
public class Contrato extends ModeloAbstratoBusca {

    private Callback callback;
    private String id_orgao;
    private String sgbd;
    /**
     * This starts by hiding rows that have ID_PARENTE (aditivos). It is public so ContratoMnu can
     * change it. It must be empty or begin with AND.
     */
    public String sqlCondExtra = " AND C.ID_PARENTE is NULL ";

    public Contrato(Acesso acesso, Callback callback, String id_orgao, String usuario, String rodape) {
        super(acesso, "Contratos");
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.sgbd = acesso.getSgbd();
        super.addSubmenu(new ContratoMnu(this, acesso, id_orgao, usuario, rodape));
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);

        setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(EddyTableModel etm, List chaves) {
                // The limit is now plus 45 days in milliseconds: 1000 × 60 × 60 × 24 × 45 =
                // 3,888,000,000. The 1000L makes the whole product long. In int it would pass
                // 2,147,483,647 and wrap.
                long limite = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 45;
                for (int i = 0; i < etm.getRowCount(); i++) {
                    String situacao = Util.extrairStr(super.getExtraSqlData(i, "SITUACAO"));
                    Date termino = Util.extrairDate(super.getExtraSqlData(i, "DT_TERMINO"), sgbd);
                    // Only active contracts are colored, meaning SITUACAO is empty or "1". A
                    // missing end date never colors the row. Past dates are also ≤ limite, so
                    // contracts that have already expired are colored as well.
                    if ((situacao.isEmpty() || situacao.equals("1")) && termino != null && termino.getTime() <= limite) {
                        etm.getRow(i).setRowForeground(new Color(102, 102, 0));
                        // Only this row is repainted after its color changes.
                        etm.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });
        // The grid is filled after the coloring hook is set, so the first load is already colored.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The órgão filter always applies. sqlCondExtra is appended as is.
        return "C.ID_ORGAO = " + Util.quotarStr(id_orgao) + sqlCondExtra;
    }

    /** Sem formulário de contrato nesta árvore; o link Incluir fica oculto. */
    @Override
    protected void inserir() {
    }

    /** Sem formulário de contrato nesta árvore; o link Alterar fica oculto. */
    @Override
    protected void alterar() {
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_CONTRATO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Contrato", "Processo", "Fornecedor", "Objeto", "Valor", "Início", "Término", "Aditivo de"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT C.ID_CONTRATO, C.ID_PROCESSO, F.NOME, C.OBJETO, C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_PARENTE, C.ID_ORGAO, C.SITUACAO\n"
                + "FROM CONTABIL_CONTRATO C\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // There are eight widths, one per grid column title.
        return new int[]{100, 100, 250, 350, 100, 80, 80, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter names line up by index with getFiltrarCampos and getFiltrarTipo. "Aditivo de"
        // cannot be filtered.
        return new String[]{"Contrato", "Processo", "Fornecedor", "Objeto", "Valor", "Início", "Término"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"C.ID_CONTRATO", "C.ID_PROCESSO", "F.NOME", "C.OBJETO", "C.VALOR", "C.DT_INICIO", "C.DT_TERMINO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.DATE};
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
        // ID_ORGAO is part of the key, which is why getGridSql selects C.ID_ORGAO.
        return new String[]{"ID_CONTRATO", "ID_ORGAO"};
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
        if (callback != null) {
            callback.acao();
        }
    }
}
