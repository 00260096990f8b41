/*
 * Shows and edits, for one organ and fiscal year, the initial monthly revenue forecasts
 * (TIPO_PREVISAO 'PIR', ESPECIE 'I') of every revenue record in CONTABIL_FICHA_RECEITA, one table
 * row per record and one column per month. The constructor opens one transaction that every query
 * and update here shares, and builds the UI in a fixed order: initComponents creates the scroll
 * pane and link label, iniciarTabela puts tblPrincipal and its model in that pane, and
 * preencherTabela loads rows on a background thread. Editing a month cell goes through the model's
 * setValueAt to vlPrevisao, which updates or inserts the database row and then calls calcularTotal
 * to refresh the budgeted-versus-forecast totals of the selected row. The generation link replaces
 * all forecasts with each record's budgeted value split by the monthly percentages in
 * CONTABIL_PROGRAMACAO_FINANCEIRA. Commit is called only after generation and when the panel is
 * closed.
 */
package comum.cadastro;

import comum.Funcao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PrevisaoReceitaGeral extends HotkeyPanel {

    /**
     * Columns are fixed by iniciarTabela: 0 is the record id, 1 the revenue name, 2 to 13 are
     * January to December, and each month cell holds an Id object rather than a plain number.
     */
    private EddyTableModel mdlPrevisao;
    /**
     * Created in iniciarTabela and set as the scroll pane's view, taking the place of the tblMain
     * that initComponents put there.
     */
    private JTable tblPrincipal;
    /**
     * One editor field shared by every month column, so only one month cell can be in edit at a
     * time.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    private Callback callback;
    private Acesso acesso;
    /**
     * Shared by the constructor's loading thread, cell edits, generation and the totals queries;
     * changes made through it are committed only in gerarPorProgramacaoFinanceira and fechar.
     */
    private EddyConnection transacao;
    /**
     * Together with id_orgao, this scopes every SELECT, UPDATE, INSERT and DELETE issued by this
     * panel.
     */
    private int exercicio;
    private String id_orgao;
    private JButton btnFechar;
    private JLabel jLabel1;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblGerarProgramacaoFinanceira;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JLabel txtMarca;
    private EddyNumericField txtOrcada;
    private EddyNumericField txtTotal;

    /** Creates new form PrevisaoReceitaGeral */
    public PrevisaoReceitaGeral(Callback callback, Acesso acesso, int exercicio, String id_orgao) {
        // Opened before initComponents and preencherTabela because the loading thread started at
        // the end of the constructor queries through it.
        this.transacao = acesso.novaTransacao();
        this.callback = callback;
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;
        // Must run before iniciarTabela, which uses scrlPlano, and before preencherTabela, which
        // disables lblGerarProgramacaoFinanceira.
        initComponents();
        iniciarTabela();
        preencherTabela();
    }

    /**
     * Value of one month cell: the key of the stored forecast row (id_previsao plus tipo_previsao)
     * and its amount. Both key fields are null when no row exists yet; vlPrevisao then gets zero
     * updated rows and inserts instead, and the model replaces the cell with the new Id it
     * returns.
     */
    private class Id {

        String id_previsao;
        String tipo_previsao;
        double valor;

        public Id(String id_previsao, String tipo_previsao, double valor) {
            this.id_previsao = id_previsao;
            this.tipo_previsao = tipo_previsao;
            this.valor = valor;
        }

        /**
         * The table renderer shows the cell through this, so the amount appears in the Brazilian
         * decimal format given by Util.parseSqlToBrFloat.
         */
        @Override
        public String toString() {
            return Util.parseSqlToBrFloat(valor);
        }
    }

    /**
     * Reads the single 'PIR'/'I' forecast of one record and month. A missing row gives an Id with
     * null keys and value 0, so every month cell gets a non-null object. The statement is closed
     * in finally even when Id construction fails.
     */
    private Id getVlPrevisao(int id_ficha, byte mes) throws SQLException {
        String sql =
                "select VALOR, TIPO_PREVISAO, ID_PREVISAO \n" +
                "from CONTABIL_PREVISAO_RECEITA \n" +
                "where ID_FICHA = " + id_ficha + "\n" +
                "and MES = " + mes + "\n" +
                "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "and ID_EXERCICIO = " + exercicio + "\n" +
                "and TIPO_PREVISAO = 'PIR' \n" +
                "and ESPECIE = 'I'";

        ResultSet rs = transacao.createStatement().executeQuery(sql);
        try {
            if (rs.next()) {
                // Columns are read by position in the SELECT order: 3 is ID_PREVISAO, 2
                // TIPO_PREVISAO, 1 VALOR.
                return new Id(rs.getString(3), rs.getString(2), rs.getDouble(1));
            }
            return new Id(null, null, 0);
        } finally {
            rs.getStatement().close();
        }
    }

    /**
     * Regenerates every forecast of the organ and year. The steps are: stop if
     * Funcao.mesEncerradoContabil reports true for argument -1, ask for confirmation, delete the
     * existing 'PIR' rows, load twelve monthly percentages, insert twelve rows per record, correct
     * each record's rounding residue, then commit once. Any SQLException rolls the whole
     * transaction back, including the delete. The table is reloaded in both cases.
     */
    private void gerarPorProgramacaoFinanceira() {
        if (Funcao.mesEncerradoContabil(transacao, id_orgao, exercicio, -1)) {
            Util.mensagemAlerta("Há mês encerrado!");
            return;
        }

        if (!Util.confirmado("Todas as previsões da receita existentes serão REMOVIDAS! Tem certeza que deseja continuar?")) {
            return;
        }
        try {
            // Removes 'PIR' rows of every ESPECIE except 'A', for all records of the organ and
            // year, before any new row is written.
            String sql =
                    "delete from CONTABIL_PREVISAO_RECEITA \n" +
                    "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and ID_EXERCICIO = " + exercicio + "\n" +
                    "and TIPO_PREVISAO = 'PIR'\n" +
                    "AND ESPECIE <> 'A'";

            Statement stmt = transacao.createStatement();

            stmt.executeUpdate(sql);

            // Progress total is records × 12, one step per insert; with 10 records the bar runs
            // from 0 to 120.
            DlgProgresso dlg = new DlgProgresso(null);
            dlg.getLabel().setText("Gerando previsão da receita...");
            
            sql =
                    "select count(*) from CONTABIL_FICHA_RECEITA \n" +
                    "where ID_EXERCICIO = " + exercicio + "\n" +
                    "and ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            dlg.setMaxProgress(rs.getInt(1) * 12);
            dlg.setVisible(true);
            rs.getStatement().close();

            sql =
                    "select MES, VALOR \n" +
                    "from CONTABIL_PROGRAMACAO_FINANCEIRA \n" +
                    "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and ID_EXERCICIO = " + exercicio + "\n" +
                    "and TIPO = 'R'";

            rs = transacao.createStatement().executeQuery(sql);
            // Months missing from the financial programming keep 0, so every record gets a zero
            // forecast for those months. MES must be 1 to 12 or the index falls outside the array.
            double[] percentual = new double[12];
            while (rs.next()) {
                percentual[rs.getInt("MES") - 1] = rs.getDouble("VALOR");
            }
            rs.getStatement().close();

            sql =
                    "select ID_FICHA, VL_ORCADA \n" +
                    "from CONTABIL_FICHA_RECEITA \n" +
                    "where ID_EXERCICIO = " + exercicio + "\n" +
                    "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "order by ID_FICHA ";

            rs = transacao.createStatement().executeQuery(sql);
            // ID_PREVISAO calculado no próprio insert quando o banco não o gera
            String id_previsao = "";
            // The subquery text is embedded in every INSERT, so the database evaluates max + 1
            // again for each row and each insert sees the previous one's id. On SQL Server the
            // column is left out of the INSERT and the database supplies it.
            if (!acesso.isSqlServer()) {
                id_previsao =
                        "(select coalesce(max(ID_PREVISAO), 0) + 1 \n" +
                        "from CONTABIL_PREVISAO_RECEITA \n" +
                        "where TIPO_PREVISAO = 'PIR'\n" +
                        "AND ESPECIE <> 'A')";
            }
            while (rs.next()) {
                int id_ficha = rs.getInt("ID_FICHA");
                double vl_orcada = rs.getDouble("VL_ORCADA");
                for (int mes = 1; mes <= 12; mes++) {
                    // VALOR of the programming is a percentage; with VL_ORCADA 1000 and 8.33 for
                    // the month, the row gets 1000 × 0.0833 = 83.3.
                    double valor = vl_orcada * (percentual[mes - 1] / 100d);
                    sql = "insert into CONTABIL_PREVISAO_RECEITA (" +
                            (acesso.isSqlServer() ? "" : "ID_PREVISAO, ") +
                            "TIPO_PREVISAO, ESPECIE, ID_EXERCICIO, ID_ORGAO, ID_FICHA, MES, VALOR) values (" +
                            (acesso.isSqlServer() ? "" : id_previsao + ", ") +
                            Util.quotarStr("PIR") + ", 'I', " +
                            exercicio + ", " +
                            Util.quotarStr(id_orgao) + ", " +
                            id_ficha + ", " +
                            mes + ", " +
                            valor + ")";
                    stmt.executeUpdate(sql);

                    dlg.setProgress(dlg.getProgress() + 1);
                }
                // Runs after the record's twelve inserts so that the sum it compares already
                // includes all twelve months.
                ajustaDiferenca(id_ficha);
            }

            stmt.close();
            // Single commit for the delete and all inserts; the progress dialog is disposed only
            // after it.
            transacao.commit();
            dlg.dispose();

        } catch (SQLException ex) {
            try {
                transacao.rollback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Util.erro("Falha ao importar programação financeira.", ex);
        }

        // Reached after both success and rollback, so the grid always reflects what the database
        // holds at this point.
        mdlPrevisao.clearRows(true);
        preencherTabela();
    }

    /**
     * Makes the months of one record add up to its budgeted value by adding the difference to the
     * January row. The sum covers every row of the record except ESPECIE 'A', whatever its
     * TIPO_PREVISAO; SUM over no rows is SQL NULL and getDouble turns it into 0. A record missing
     * from CONTABIL_FICHA_RECEITA counts as budgeted 0.
     */
    private void ajustaDiferenca(int id_ficha) throws SQLException {
        String sql =
                "SELECT VL_ORCADA FROM CONTABIL_FICHA_RECEITA \n" +
                "WHERE ID_EXERCICIO = " + exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND ID_FICHA = " + id_ficha;

        double vlOrcada;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            vlOrcada = rs.getDouble(1);
        } else {
            vlOrcada = 0;
        }
        rs.getStatement().close();

        sql =
                "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_RECEITA \n" +
                "WHERE ID_FICHA = " + id_ficha + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND ID_EXERCICIO = " + exercicio + "\n" +
                "AND ESPECIE <> 'A'";

        rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        double total = rs.getDouble(1);
        rs.getStatement().close();

        // Example: budget 1000 and twelve months of 83.3 give total 999.6, so dif is about 0.4 and
        // January must grow by it.
        double dif = (vlOrcada - total);
        if (dif != 0) {
            Statement s = null;
            try {
                s = transacao.createStatement();
                // Shifts dif by 0.005 away from zero before Util.truncarValor keeps two decimals;
                // dif 0.4 is passed as 0.405, and a negative dif of -0.4 as -0.405.
                double vl = (dif > 0) ? Util.truncarValor(dif + 0.005D, 2) : Util.truncarValor(dif - 0.005D, 2);
                // Updates only MES = 1 rows, so the whole residue lands in January; when the
                // record has no January row nothing changes.
                sql = "update CONTABIL_PREVISAO_RECEITA set VALOR = (VALOR + " + vl + ")\n" +
                        "WHERE ID_FICHA = " + id_ficha + "\n" +
                        "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND ID_EXERCICIO = " + exercicio + "\n" +
                        "AND MES = 1\n" +
                        "AND ESPECIE <> 'A'";

                s.executeUpdate(sql);
            } catch (SQLException ex) {
                // Rethrown unchecked, so it leaves gerarPorProgramacaoFinanceira through a path
                // other than its SQLException catch.
                throw new RuntimeException(ex);
            } finally {
                try {
                    s.close();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    /**
     * Loads one row per record of the organ and year on a new thread, so the constructor returns
     * before the grid is full. The generation link and the table stay disabled until the thread
     * ends; the finally block re-enables them even when a query fails. Each record costs twelve
     * getVlPrevisao queries plus twelve closed-month checks.
     */
    private void preencherTabela() {
        lblGerarProgramacaoFinanceira.setEnabled(false);
        tblPrincipal.setEnabled(false);
        Thread thrPreencher = new Thread() {

            @Override
            public void run() {

                try {
                    String sql =
                            "SELECT FH.ID_FICHA, R.NOME FROM CONTABIL_FICHA_RECEITA FH\n" +
                            "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                            "WHERE FH.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "AND FH.ID_EXERCICIO = " + exercicio + "\n" +
                            "ORDER BY FH.ID_FICHA";

                    ResultSet rs = transacao.createStatement().executeQuery(sql);
                    boolean cor = false;
                    while (rs.next()) {

                        // Row is added without notifying the table; fireTableRowsInserted below
                        // announces it once its cells are filled.
                        EddyTableModel.Row r = mdlPrevisao.addRow(false);

                        Util.formatarDecimal("0000", rs.getInt(1));
                        r.setCellData(0, rs.getInt(1));
                        r.setCellData(1, rs.getString(2));

                        byte mes = 1;
                        // Cell index is month + 1: cells 2 to 13 hold months 1 to 12, matching the
                        // column order built in iniciarTabela.
                        for (int cel = 2; cel < 14; cel++) {
                            r.setCellData(cel, getVlPrevisao(rs.getInt(1), mes));
                            // Months reported as closed stay read-only, so setValueAt is never
                            // reached for them through the editor.
                            if (!Funcao.mesEncerradoContabil(transacao, id_orgao, exercicio, mes)) {
                                r.getCell(cel).setEditable(true);
                            }
                            mes++;
                        }
                        // Every second row gets a light blue tint; null leaves the first, third,
                        // and so on with the default background.
                        r.setRowBackground(cor ? new Color(232, 242, 251) : null);

                        mdlPrevisao.fireTableRowsInserted(mdlPrevisao.getRowCount(), mdlPrevisao.getRowCount());

                        cor = !cor;
                    }
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                } finally {
                    lblGerarProgramacaoFinanceira.setEnabled(true);
                    tblPrincipal.setEnabled(true);
                }
            }
        };

        thrPreencher.start();
    }

    /**
     * Stores one edited month. It first updates the row named by the cell's Id; when no row
     * matches it inserts a new 'PIR'/'I' row for the record and month and returns a new Id,
     * otherwise it updates the given Id's value and returns it. The caller puts the returned Id
     * back into the cell. The finally block also calls calcularTotal, so the totals refresh after
     * every edit, successful or not.
     */
    private Id vlPrevisao(Id id, double valor, byte mes, int id_ficha) {
        Statement s = null;
        try {
            s = transacao.createStatement();

            Util.parseSqlFloat(valor);
            String sql = "update CONTABIL_PREVISAO_RECEITA set VALOR = " + valor + "\n" +
                    "where ID_PREVISAO = " + id.id_previsao + "\n" +
                    "and TIPO_PREVISAO = " + Util.quotarStr(id.tipo_previsao) + "\n" +
                    "AND ESPECIE <> 'A'";
            // Zero updated rows covers the case of a cell whose Id has null keys: the SQL becomes
            // "ID_PREVISAO = null", which no row satisfies in SQL.
            if (s.executeUpdate(sql) == 0) {
                // Next id as max + 1 over 'PIR' rows; it is written into the INSERT only for
                // databases other than SQL Server.
                sql =
                        "select coalesce(max(ID_PREVISAO), 0) + 1 \n" +
                        "from CONTABIL_PREVISAO_RECEITA\n" +
                        "where TIPO_PREVISAO = 'PIR'\n" +
                        "AND ESPECIE <> 'A'";

                ResultSet rs = transacao.createStatement().executeQuery(sql);
                rs.next();
                int id_previsao = rs.getInt(1);
                rs.getStatement().close();
                sql = "insert into CONTABIL_PREVISAO_RECEITA (" + (acesso.isSqlServer() ? "" : "ID_PREVISAO, ") + "TIPO_PREVISAO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR, ESPECIE) values (" +
                        (acesso.isSqlServer() ? "" : id_previsao + ", ") + "'PIR'" + ", " + Util.quotarStr(id_orgao) + ", " + exercicio + ", " + id_ficha + ", " + mes + ", " + valor + ", 'I')";

                // On SQL Server the INSERT has no ID_PREVISAO, so the generated key is read back
                // and replaces the max + 1 value in the returned Id.
                if (acesso.isSqlServer()) {
                    s.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
                    rs = s.getGeneratedKeys();
                    rs.next();
                    id_previsao = rs.getInt(1);
                    rs.close();
                } else {
                    s.executeUpdate(sql);
                }
                return new Id(String.valueOf(id_previsao), "PIR", valor);
            } else {
                id.valor = valor;
                return id;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                s.close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
            calcularTotal();
        }
    }

    /**
     * Builds tblPrincipal and its model: 2 fixed columns plus 12 month columns, per-column widths,
     * a shared editor for the months and a selection listener that refreshes the totals. Must run
     * after initComponents because it uses scrlPlano.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.BOLD, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        mdlPrevisao = new EddyTableModel() {

            @Override
            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                // Only month columns are saved to the database; columns 0 and 1 are stored in the
                // model as given. Column 2 becomes month 1, column 13 month 12. The typed text is
                // parsed with Util.parseBrStrToDouble, and the Id returned by vlPrevisao replaces
                // the raw value so the cell keeps its database key.
                if (columnIndex > 1) {
                    Id id = vlPrevisao((Id) getCellAt(rowIndex, columnIndex).getData(), Util.parseBrStrToDouble(aValue.toString()), (byte) (columnIndex - 1), Integer.parseInt(String.valueOf(getCellAt(rowIndex, 0).getData())));
                    aValue = id;
                }
                super.setValueAt(aValue, rowIndex, columnIndex);
            }
        };

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mdlPrevisao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Receita");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlPrevisao.addColumn(c);

        String mes;
        for (byte i = 1; i <= 12; i++) {
            c = new EddyTableModel.Column();
            mes = Util.getNomeMes(i);
            // Keeps the first letter and lowercases the rest, so a month name returned as "ABC" is
            // shown as "Abc".
            mes = mes.charAt(0) + mes.substring(1).toLowerCase();
            c.setColumn(mes);
            c.setAlign(SwingConstants.RIGHT);
            c.setDataType(Types.NUMERIC);
            mdlPrevisao.addColumn(c);
        }

        tblPrincipal.setModel(mdlPrevisao);

        // Configurando tamanho das colunas
        int[] tamanhoColunas = {55, 350};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            // utilizar tamanho especifico para as duas primeiras colunas
            if (i <= 1) {
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            } else {
                // Aplicar tamanho padrão para demais colunas
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(80);
                tblPrincipal.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(edtValor));
            }
        }

        // Each selection change recomputes the budgeted, forecast and difference fields for the
        // newly selected record.
        tblPrincipal.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                calcularTotal();
            }
        });

    }

    /**
     * Takes the record id from column 0 of the selected row and passes -1 when no row is selected,
     * which makes the other overload return without touching the fields. Query failures are only
     * printed.
     */
    private void calcularTotal() {
        int idx = tblPrincipal.getSelectedRow();
        int id_ficha;

        if (idx != -1) {
            id_ficha = Integer.parseInt(mdlPrevisao.getCellAt(idx, 0).getData().toString());
        } else {
            id_ficha = -1;
        }

        try {
            calcularTotal(id_ficha);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the caller's callback first, then commits and closes the shared transaction, which
     * makes the cell edits permanent. Commit or close failures are only printed.
     */
    private void fechar() {
        if (callback != null) {
            callback.acao();
        }

        try {
            transacao.commit();
            transacao.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills txtOrcada with the record's budgeted value and txtTotal with the sum of its non-'A'
     * forecast rows, then sets txtMarca to the difference in red or a confirmation in blue. The
     * comparison is exact: budget 1000 against 999.99 shows a difference of 0.01.
     */
    private void calcularTotal(int id_ficha) throws SQLException {
        if (id_ficha == -1) {
            return;
        }

        String sql =
                "SELECT VL_ORCADA FROM CONTABIL_FICHA_RECEITA \n" +
                "WHERE ID_EXERCICIO = " + exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND ID_FICHA = " + id_ficha;

        double vlOrcada;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            txtOrcada.setValue(rs.getDouble(1));
            vlOrcada = rs.getDouble(1);
        } else {
            txtOrcada.setValue(0L);
            vlOrcada = 0;
        }
        rs.getStatement().close();

        sql =
                "SELECT SUM(VALOR) \n" +
                "FROM CONTABIL_PREVISAO_RECEITA \n" +
                "WHERE ID_FICHA = " + id_ficha + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND ID_EXERCICIO = " + exercicio + "\n" +
                "AND ESPECIE <> 'A'";

        rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        double total = rs.getDouble(1);
        rs.getStatement().close();

        double dif = (vlOrcada - total);
        txtTotal.setText(Util.parseSqlToBrFloat(total));
        if (dif != 0) {
            txtMarca.setText("Diferença entre orçada e prevista: " + Util.parseSqlToBrFloat(Double.valueOf(dif)));
            txtMarca.setForeground(Color.red);
        } else {
            txtMarca.setText("Total entre orçada e prevista está correto");
            txtMarca.setForeground(Color.blue);
        }
    }

    /**
     * Closes the shared transaction when the panel is garbage collected, in addition to the close
     * in fechar.
     */
    @Override
    protected void finalize() throws Throwable {
        transacao.close();
        super.finalize();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlTopo1 = new JPanel();
        lblGerarProgramacaoFinanceira = new EddyLinkLabel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        // Placeholder table; iniciarTabela replaces it as the scroll pane's view with
        // tblPrincipal.
        tblMain = new JTable();
        jPanel1 = new JPanel();
        txtMarca = new JLabel();
        txtTotal = new EddyNumericField();
        txtOrcada = new EddyNumericField();
        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        labAjuda1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 43));

        lblGerarProgramacaoFinanceira.setBackground(new Color(255, 255, 255));
        lblGerarProgramacaoFinanceira.setText("Gerar via programação financeira (anual)");
        lblGerarProgramacaoFinanceira.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblGerarProgramacaoFinanceira.setName("UNIDADE");
        lblGerarProgramacaoFinanceira.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblGerarProgramacaoFinanceiraMouseClicked(evt);
            }
        });

        jLabel9.setFont(new Font("SansSerif", 0, 24)); // NOI18N
        jLabel9.setForeground(new Color(51, 51, 51));
        jLabel9.setText("Previsão Inicial da Receita");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED, 109, Short.MAX_VALUE)
                .add(lblGerarProgramacaoFinanceira, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlTopo1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblGerarProgramacaoFinanceira, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9))
                .addContainerGap())
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        // Columns do not shrink to fit (auto-resize is off) and their total width is 1365 pixels,
        // so the horizontal bar is always shown.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jPanel1.setBackground(new Color(255, 255, 255));

        txtMarca.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtMarca.setText("Diferença Orçada e Prevista: 0,00");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(txtMarca, GroupLayout.PREFERRED_SIZE, 238, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(txtMarca)
                .add(21, 21, 21))
        );

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(238, 236, 236));
        txtTotal.setBorder(null);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        txtTotal.setName("");

        txtOrcada.setEditable(false);
        txtOrcada.setBackground(new Color(238, 236, 236));
        txtOrcada.setBorder(null);
        txtOrcada.setFocusable(false);
        txtOrcada.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        txtOrcada.setName("");

        jLabel1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel1.setText("- Total Previsão:");

        jLabel7.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel7.setText("- Orçada");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, scrlPlano, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel7))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtTotal, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
                            .add(txtOrcada, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtTotal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtOrcada, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))))
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(204, 204, 204));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 12));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(437, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ignores clicks while preencherTabela has the label disabled, so generation cannot start
     * while rows are still loading.
     */
    private void lblGerarProgramacaoFinanceiraMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblGerarProgramacaoFinanceiraMouseClicked
        if (lblGerarProgramacaoFinanceira.isEnabled()) {
            gerarPorProgramacaoFinanceira();
        }
    }//GEN-LAST:event_lblGerarProgramacaoFinanceiraMouseClicked

    /**
     * Close button delegates to fechar, which commits the edits.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Opens the help page for this screen through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Previsão Inicial da Receita");
    }//GEN-LAST:event_labAjuda1MouseClicked

}
