package comum.cadastro.reservadotacao2;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Search screen for budget reservations (CONTABIL_RESERVA2) of one exercise and one organ; every
 * grid query is limited by condicoesSqlGrid to the idExercicio and idOrgao given to the
 * constructor.
 */
public class ReservaDotacao2 extends ModeloAbstratoBusca {

    // PARAMETROS RECEBIDOS
    private Callback callback;
    private Acesso acesso;
    private int idExercicio;
    private String idOrgao;
    private String usuario;

    /**
     * Fields below are declared separately from idExercicio and idOrgao; fazerEstorno and the grid
     * read only the constructor-set idExercicio and idOrgao.
     */
    private String tabel;
    private DlgProgresso progress;
    private int id_exercicio;
    private String id_orgao;

    // INICIA O FORM
    public ReservaDotacao2(Acesso acesso, Callback callback, int idExercicio, String idOrgao, String usuario) {
        // PARAMETROS DO FORM PAI
        super(acesso, "Reserva de dotação");

        //SETA VARIÁVEIS PASSADAS POR PARÂMETRO
        this.acesso = acesso;
        this.callback = callback;
        this.idExercicio = idExercicio;
        this.idOrgao = idOrgao;
        this.usuario = usuario;


        // ADICIONA O SUBMENU
        super.addSubmenu(new ReservaDotacao2Mnu(acesso, idOrgao, idExercicio, 2, this, usuario));

        // Runs before the grid is filled, so the "Total empenhado" column is summed from
        // vl_empenhado values this call has just rewritten.
        atualizarValorEmpenho();

        //FILTRO EXTERNO PARA A GRID
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyTableModel, Object object, int linha, int coluna) {
                // Column 1 is r.TIPO; the stored code "0" shows as "Preempenho - 0" and any other
                // non-null code shows as "Sem Preempenho - 1". Null passes through unchanged.
                if (coluna == 1) {
                    String tipo = (String) object;
                    if (tipo == null) {
                        return object;
                    } else if (tipo.equals("0")) {
                        return "Preempenho - 0";
                    } else {
                        return "Sem Preempenho - 1";
                    }
                } else {
                    return object;
                }
            }
        });


        //PREENCHE A GRID
        preencherGrid();
    }
    // FINAL CONSTRUTOR

    /**
     * RETORNA AS CONDIÇÕES DA SQL PARA ENCHER A GRID
     */
    @Override
    protected String condicoesSqlGrid() {
        // idOrgao is quoted through Util.quotarStr while idExercicio is an int and is concatenated
        // directly.
        return "  r.id_exercicio = " + idExercicio + " and r.id_orgao = " + Util.quotarStr(idOrgao);
    }

    /**
     * RETORNA AS CONDIÇÕES DA SQL PARA ORDENAR A GRID
     */
    @Override
    protected String getOrderGroupBy() {
        return "";
    }

    /**
     * INSERIR
     */
    @Override
    protected void inserir() {
        // A null key opens the editor for a new reservation; the callback removes it and refills
        // the grid so the new row appears.
        final ReservaDotacao2Cad cad = new ReservaDotacao2Cad(acesso, null, idExercicio, idOrgao, usuario);

        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    /**
     * ALTERAR
     */
    @Override
    protected void alterar() {
        // Null means no grid row is selected; the editor then receives the selected primary key
        // (ID_RESERVA).
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ReservaDotacao2Cad cad = new ReservaDotacao2Cad(acesso, chave, idExercicio, idOrgao, usuario);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    /**
     * RETORNA A TABELA PRINCIPAL PARA CONSULTA E EXCLUSÃO
     */
    @Override
    protected String getTabela() {
        return "CONTABIL_RESERVA2";
    }

    /**
     * Moves a 31 December that is a Saturday (6) back to Friday the 30th and a Sunday (0) back to
     * Friday the 29th; other weekdays return the date unchanged. The Date passed in is modified in
     * place and returned.
     */
    public java.util.Date ultimoDiaUtil(int diaSemana, java.util.Date data) {
        if (diaSemana == 6) {
            data.setDate(30);
            // Date.setYear takes years since 1900, and month 11 is December.
            data.setYear(idExercicio - 1900);
            data.setMonth(11);
        } else {
            if (diaSemana == 0) {
                data.setYear(idExercicio - 1900);
                data.setMonth(11);
                data.setDate(29);
            }
        }
        return data;
    }

    /**
     * Sums the value of the 'EMO' commitments with numero 0 per requisition reservation item and
     * writes each sum into contabil_reserva2_item.vl_empenhado. Rows are ordered by
     * id_reserva_item so that equal ids are consecutive and can be totalled in one pass.
     */
    public void atualizarValorEmpenho() {
        String sql = "select distinct  i.id_ficha, i.id_reserva, e.valor as valorEmpenho, e.vl_original , r2.processo, rc.id_reserva_item\n"
                + "from contabil_reserva2 r2\n"
                + "inner join contabil_empenho e on e.id_processo = r2.processo and e.id_exercicio = r2.id_exercicio and e.id_orgao = r2.id_orgao\n"
                + "inner join contabil_reserva2_item i on i.id_reserva = r2.id_reserva and e.id_ficha = i.id_ficha\n"
                + "inner join compra c on c.id_compra = e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n"
                + "inner join rcms rc on rc.id_exercicio = c.id_exercicio and rc.id_orgao = c.id_orgao and rc.id_rcms = c.id_rcms\n"
                + "where  e.id_exercicio = " + idExercicio + " and e.tipo_despesa = 'EMO' and e.id_orgao = " + Util.quotarStr(idOrgao) + " \n"
                + "and e.numero = 0 and rc.id_reserva_item is not null order by rc.id_reserva_item ";


        int id_reserva_item = 0;
        int id_reserva_item_aux = 0;
        double vl_empenho = 0;
        String processo = "";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println(sql);
        // cont counts rows consumed by both the inner loop and the outer loop; once next() is past
        // the last row, one more pass (while cont <= getRowCount) writes the pending total of the
        // last id, reading the last row.
        int cont = 0;
        while (qry.next() || !qry.isEmpty() && cont <= qry.getRowCount()) {

//             a) Buscar os itens dos processos que possuem reserva
//
//                        b) Buscar os empenhos preempenhos cuja a compra está amarrada a uma requisição com campo id_reserva_item preenchido.
//
//         c) Em seguida fazer um laço para efetuar o somatório dos valores dos empenhos e ir atualizando o id_reserva_item com o valor somado.
//         d) Importante registrar os ultimos vl_empenho.
            Connection c = acesso.novaConexao();
            // When the current row starts a new id, the pending total belongs to the previous id
            // (id_reserva_item_aux) and is written before this row is summed. On the first pass
            // aux is 0, so summing starts immediately.
            if (id_reserva_item_aux != qry.getInt("id_reserva_item") && id_reserva_item_aux != 0) {
                id_reserva_item = id_reserva_item_aux;
            } else {
                id_reserva_item = qry.getInt("id_reserva_item");

                // Adds consecutive rows that share the id. Example: rows 7:100, 7:50, 9:30 give
                // 150 for item 7, and the cursor stops on the first row for 9.
                while (id_reserva_item == qry.getInt("id_reserva_item") && cont < qry.getRowCount()) {
                    vl_empenho = vl_empenho + qry.getDouble("valorEmpenho");
                    cont++;
                    qry.next();
                }
            }
            String sql_update = "update contabil_reserva2_item set vl_empenhado = " + vl_empenho + " \n"
                    + "where id_reserva_item = " + id_reserva_item;

            try {
                System.out.println(sql_update);
                System.out.println("Valor ->" + vl_empenho);
                c.createStatement().executeUpdate(sql_update);
                c.close();
                //CASO OCORRA TUDO CERTO EU ATUALIZO O ID ATUAL E RECEBO A NOVA REFERÊNCIA PARA O PROXIMO LOOP
                id_reserva_item_aux = qry.getInt("id_reserva_item");
                vl_empenho = qry.getDouble("valorEmpenho");
                cont++;
            } catch (Exception ex) {
                System.out.println("Erro  -> " + ex + " no ID reserva ->" + processo);
            }
        }
    }

    /**
     * Sets data_estorno on reservation items of the exercise and organ that were never used.
     * These are items whose reservation has neither an adjudication date nor a cancellation date
     * and is not an amendment, and amendment items with zero vl_empenhado. The date is the last
     * weekday of the year.
     */
    public void fazerEstorno() {
        String sql = "SELECT r.ID_RESERVA, r.TIPO, r.PROCESSO,\n"
                + "COALESCE(\n"
                + "(SELECT LP.DT_HOMOLOGACAO\n"
                + "FROM LICITACAO_PROCESSO LP\n"
                + "WHERE LP.PROCESSO = R.PROCESSO AND LP.ID_EXERCICIO = R.ID_EXERCICIO), r.DT_ADJUDICA) as dtAdjudica,\n\n"
                + "COALESCE(\n"
                + "(SELECT LP.DT_CANCELA\n"
                + "FROM LICITACAO_PROCESSO LP\n"
                + "WHERE LP.PROCESSO = R.PROCESSO AND LP.ID_EXERCICIO = R.ID_EXERCICIO), r.DT_CANCELAMENTO) as dtCancelamento,\n"
                + "r.VL_ADJUDICA, (SELECT SUM(I.VL_EMPENHADO) FROM CONTABIL_RESERVA2_ITEM I WHERE I.ID_RESERVA = R.ID_RESERVA )\n"
                + ",(SELECT SUM(I.VALOR) FROM CONTABIL_RESERVA2_ITEM I WHERE I.ID_RESERVA = R.ID_RESERVA ) as valorEstorno\n"
                + " , ri.aditamento, ri.vl_empenhado, ri.id_reserva_item\n"
                + " FROM CONTABIL_RESERVA2 R\n"
                + " inner join contabil_reserva2_item ri on ri.id_reserva =  r.Id_reserva where ri.id_exercicio = " + idExercicio + " and r.id_orgao = " + Util.quotarStr(idOrgao);


        int idReservaItem = 0;
        int i = 0;
        try {

            progress = new DlgProgresso(null, 0, 0);
            progress.getLabel().setText("Fazendo estorno...");
            progress.setMinProgress(0);
            Connection c = acesso.novaConexao();
            EddyDataSource.Query qry = acesso.newQuery(sql);
            progress.setMaxProgress(qry.getRowCount());
            // getDay gives the weekday of 31 December for this exercise, with Sunday as 0 and
            // Saturday as 6. That weekday decides how far ultimoDiaUtil moves the date back.
            Date data = ultimoDiaUtil(Util.extrairDate("31/12/" + idExercicio).getDay(), Util.extrairDate("31/12/" + idExercicio));
            while (qry.next()) {
                i = i + 1;
                progress.setVisible(true);
                progress.update(progress.getGraphics());
                //SE A DATA DE CANCELAMENTO E ADJUDICADO É NULL (OU SE É ADITAMENTO SEM VALOR EMPENHADO), SE TRATA DE UM ESTORNO
                if (((qry.getDate("dtCancelamento") == null && qry.getDate("dtAdjudica") == null) && !qry.getString("aditamento").equals("S"))
                        || (qry.getString("aditamento").equals("S") && qry.getDouble("vl_empenhado") == 0.0)) {

                    idReservaItem = qry.getInt("id_reserva_item");
                    sql = "select data_estorno from contabil_reserva2_item where id_reserva_item = " + idReservaItem;

                    ResultSet rsEstorno = c.createStatement().executeQuery(sql);
                    if (rsEstorno.next()) {

                        progress.setProgress(i);
                        Date dataEstorno = rsEstorno.getDate("data_estorno");
                        // Items that already have an estorno date are skipped, so running the
                        // action again does not overwrite earlier dates.
                        if (dataEstorno != null) {
                            continue;
                        }
                        // The date goes as a dd.MM.yyyy literal, whatever the default locale.
                        sql = "update CONTABIL_RESERVA2_item set data_estorno = " + Util.quotarStr(new java.text.SimpleDateFormat("dd.MM.yyyy").format(data)) + "\nwhere id_reserva_item = " + idReservaItem;
                        c.createStatement().executeUpdate(sql);
                        System.out.println("UPDATE -> " + sql);
                    }
                }
            }
            progress.dispose();
            // The message tells the user to re-run accounting; the estorno dates only take effect
            // after that.
            Util.mensagemInformacao("Estorno feito, recontabilize para que as alterações tenham efeitos!");
        } catch (Exception ex) {
            System.out.println("Erro  -> " + ex + " no ID reserva ->" + idReservaItem);
        }
    }

    /**
     * RETORNA OS NOMES DAS COLUNAS DA GRID
     */
    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id", "Tipo", "Processo", "Data Adjudica", "Data Cancelamento", "Vl. adjudicado", "Total empenhado", "Total reserva"};
    }

    /**
     * RETORNA A SQL PARA ENCHER A GRID
     */
    @Override
    protected String getGridSql() {
        return "SELECT r.ID_RESERVA, r.TIPO, r.PROCESSO,\n"
                + "COALESCE(\n"
                + "(SELECT LP.DT_HOMOLOGACAO\n"
                + "FROM LICITACAO_PROCESSO LP\n"
                + "WHERE LP.PROCESSO = R.PROCESSO AND LP.ID_EXERCICIO = R.ID_EXERCICIO), r.DT_ADJUDICA),\n\n"
                + "COALESCE(\n"
                + "(SELECT LP.DT_CANCELA\n"
                + "FROM LICITACAO_PROCESSO LP\n"
                + "WHERE LP.PROCESSO = R.PROCESSO AND LP.ID_EXERCICIO = R.ID_EXERCICIO), r.DT_CANCELAMENTO),\n"
                + "r.VL_ADJUDICA, (SELECT SUM(I.VL_EMPENHADO) FROM CONTABIL_RESERVA2_ITEM I WHERE I.ID_RESERVA = R.ID_RESERVA )\n"
                + ",(SELECT SUM(I.VALOR) FROM CONTABIL_RESERVA2_ITEM I WHERE I.ID_RESERVA = R.ID_RESERVA )\n"
                + "FROM CONTABIL_RESERVA2 R";
    }

    /**
     * RETORNA OS NOMES DAS COLUNAS EXTRAS DA GRID
     */
    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    /**
     * RETORNA O TAMANHO DE CADA COLUNA DA GRID
     */
    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 120, 90, 90, 90, 100, 120, 150};
    }

    /**
     * RETORNA A SQL PARA FILTRAR NA GRID
     */
    @Override
    protected String getSql() {
        String gridSql = getGridSql();
        // Index 4 is the "Ficha" filter. It has no plain column on the grid query, so it is
        // rewritten as a subquery on CONTABIL_RESERVA2_ITEM.
        switch (super.txtFiltrar.getSelectedIndex()) {
            case 4:
                // An empty search with the Ficha filter lists only reservations that have at least
                // one item.
                if ("".equals(super.txtBuscar.getText())) {
                    String sql2 = gridSql + "\n"
                            + "WHERE r.ID_RESERVA =\n"
                            + "(select distinct i.ID_RESERVA from CONTABIL_RESERVA2_ITEM i\n"
                            + "where i.ID_RESERVA = r.ID_RESERVA\n"
                            + ") and " + condicoesSqlGrid() + "\n";
                    return sql2;
                }
                String sql = gridSql + "\n"
                        + "WHERE r.ID_RESERVA =\n"
                        + "(select distinct i.ID_RESERVA from CONTABIL_RESERVA2_ITEM i\n"
                        + "where i.ID_RESERVA = r.ID_RESERVA\n"
                        + "and i.ID_FICHA = " + Util.quotarStr(super.txtBuscar.getText().trim())
                        + ") and " + condicoesSqlGrid() + "\n";
                return sql;

            default:
                return super.getSql();

        }

    }

    /**
     * RETORNA O NOME DOS CAMPOS PARA FILTRAR NA GRID PARA OS COMBOBOX
     */
    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Id", "Processo", "Tipo", "Vl. adjudicado", "Ficha"};
    }

    /**
     * RETORNA OS CAMPOS PARA FILTRAR NA GRID
     */
    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"r.ID_RESERVA", "r.PROCESSO", "r.TIPO", "r.VL_ADJUDICA", " I.ID_FICHA"};
    }

    /**
     * RETORNA OS TIPOS DO CAMPOS DA SQL PARA FILTRAR NA GRID
     */
    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
    }

    /**
     * RETORNA OS NOMES DOS CAMPOS PARA ORDENAR NA GRID PARA OS COMBOBOX
     */
    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    /**
     * RETORNA OS CAMPOS PARA PARA ORDENAR NA GRID E SUA DIREÇÃO
     */
    @Override
    protected String[] getOrdenarCampos() {
        // Has no entry for Ficha, so the sort choices are one fewer than the names that
        // getOrdenarNomes reuses from the filter list.
        return new String[]{"r.ID_RESERVA desc", "r.PROCESSO", "r.TIPO", "r.VL_ADJUDICA"};
    }

    /**
     * RETORNA A CHAVE PRIMÁRIA DO BANCO DE DADOS
     */
    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_RESERVA"};
    }

    /**
     * ANTES DA REMOÇÃO DO BANCO DE DADOS
     */
    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected boolean remover(String[] chave) {
        // Deletion is blocked while the reservation still has items. A missing count row allows
        // the delete to go ahead.
        String sql = "SELECT COUNT(1) \n"
                + "FROM CONTABIL_RESERVA2_ITEM \n"
                + "WHERE ID_RESERVA = " + chave[0];
        Connection c = acesso.novaConexao();
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (!rs.next()) {
                return true;
            }
            if (rs.getInt(1) == 0) {
                return true;
            }
            Util.mensagemAlerta("Remova os itens antes!");
            return false;
        } catch (SQLException ex) {
            Util.erro("Falha ao consultar objeto do processo!", ex);
            // A failed check still returns true, so deletion proceeds when the count cannot be
            // read.
            return true;
        }
    }

    /**
     * APÓS A REMOÇÃO DO BANCO DE DADOS
     */
    @Override
    protected void aposRemover(String[] chave) {
    }

    /**
     * AO FECHAR
     */
    @Override
    protected void aoFechar() {
        // Notifies the opener on close; the callback is optional.
        if (callback != null) {
            callback.acao();
        }
    }
}
