/*
 * Keeps the monthly initial expense forecast (rows of CONTABIL_PREVISAO_DESPESA with TIPO_PREVISAO
 * 'FOD' and ESPECIE 'I') for every budget ficha of one organ and fiscal year, shown as a grid with
 * one column per month. The constructor opens a private transaction, builds the grid and fills it
 * on a background thread. Editing a month cell runs through the model's setValueAt into
 * vlPrevisao, which updates or inserts the database row, refreshes the totals footer and warns
 * when recorded spending passes the new value. Two bulk actions rebuild the forecasts, one from
 * the financial programming percentages and one by splitting each ficha's dotação over the months.
 * Every query and write shares the single transaction held in transacao.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Contabilizacao;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel tied to one transaction for its whole life: grid edits and automatic inclusions are
 * written through transacao and are only committed by gerarPorProgramacaoFinanceira or by fechar,
 * so later queries in this panel see them before they are committed.
 */
public class FixacaoDespesaGeral extends HotkeyPanel {

    /**
     * Column 0 holds the ficha number, column 1 the expense name and columns 2 to 13 hold January
     * to December, where each month cell's data is an Id linking the shown value to its database
     * row.
     */
    private EddyTableModel mdlPrevisao;
    public Frame principal;
    private JTable tblPrincipal;
    /**
     * One numeric field serves as the cell editor for all twelve month columns, so only one month
     * cell can be edited at a time.
     */
    private final EddyNumericField edtValor;
    private Callback callback;
    private Acesso acesso;
    /**
     * Single connection used by every query and update in the panel; it is committed and closed in
     * fechar and closed again in finalize.
     */
    private EddyConnection transacao;
    /**
     * Together with id_orgao this filters every query on fichas and forecasts to one organ and one
     * fiscal year.
     */
    private int exercicio;
    private String id_orgao;
    private JButton btnFechar;
    /**
     * Chooses the formula used by incluirPrevisao: unchecked splits the dotação evenly over 12
     * months, checked spreads what is left after spending over the remaining months.
     */
    private JCheckBox chkUsarSaldoDisponivel;
    private JLabel jLabel1;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblAutoIncluirLbl;
    public EddyLinkLabel lblGerarProgramacaoFinanceira;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JScrollPane scrlPrevisao;
    /**
     * Footer label whose text and colour calcularTotal sets according to whether the selected
     * ficha's dotação and forecast total match.
     */
    private JLabel txtMarca;
    private EddyNumericField txtOrcada;
    private EddyNumericField txtTotal;

    public FixacaoDespesaGeral(final Callback callback, final Acesso acesso, int exercicio, String id_orgao) {
        edtValor = new EddyNumericField();
        this.transacao = acesso.novaTransacao();
        this.callback = callback;
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;

        // Components must exist first because iniciarTabela puts the table into scrlPrevisao and
        // preencherTabela re-enables the action labels and checkbox built here.
        initComponents();

        iniciarTabela();
        preencherTabela();
    }

    /**
     * Links a grid cell to its CONTABIL_PREVISAO_DESPESA row; id_previsao and tipo_previsao are
     * null when no row exists yet, which makes the update in vlPrevisao match nothing and fall
     * through to an insert.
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
         * The table shows a cell by its toString, so this turns the stored amount into the
         * Brazilian number format used across the screen.
         */
        public String toString() {
            return Util.parseSqlToBrFloat(valor);
        }
    }

    /**
     * Reads the initial forecast of one ficha for one month (1 to 12) and always returns an Id, a
     * placeholder with nulls and 0.0 when no row matches, so callers never see null.
     */
    private Id getVlPrevisao(final int id_ficha, final byte mes) throws SQLException {
        String sql = "select VALOR, TIPO_PREVISAO, ID_PREVISAO from CONTABIL_PREVISAO_DESPESA "
                + "where ID_FICHA = " + id_ficha + " and MES = " + mes + " "
                + "and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + exercicio
                + " and TIPO_PREVISAO = 'FOD' and ESPECIE = 'I'";

        ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
        try {
            // Only the first matching row is used; if the database holds several for the same
            // ficha and month, the others are never shown.
            return rs.next() ? new Id(rs.getString(3), rs.getString(2), rs.getDouble(1)) : new Id(null, null, 0.0);
        } finally {
            // Closing the statement also closes the result set, so the value is read before this
            // runs.
            rs.getStatement().close();
        }
    }

    /**
     * Reloads one month column for every grid row on a new thread, used after incluirPrevisao
     * changed that month in the database.
     */
    private void atualizarMes(final int mes) {
        final int mesRef = mes;
        final Thread thrPreencher = new Thread() {

            @Override
            public void run() {
                int i = 0;
                while (i < mdlPrevisao.getRowCount()) {
                    final EddyTableModel.Row r = mdlPrevisao.getRow(i);

                    int id_ficha = Util.extrairInteiro(mdlPrevisao.getCellAt(i, 0).getData());

                    // Month numbers map to columns shifted by one because columns 0 and 1 hold
                    // ficha and name; for example mes 3 (March) lands in column 4.
                    int cel = mesRef + 1;

                    try {
                        r.setCellData(cel, getVlPrevisao(id_ficha, (byte) mesRef));
                    } catch (SQLException ex) {
                        // A database error ends the thread, so rows after the failing one keep
                        // their old values.
                        throw new RuntimeException(ex);
                    }

                    mdlPrevisao.fireTableCellUpdated(i, cel);
                    i++;
                }
            }
        };
        thrPreencher.start();
    }

    /**
     * Loads every ficha of the organ and year, ordered by number, on a new thread; each row costs
     * one query per month plus a closed-month check, and a month cell stays read-only when
     * mesEncerradoContabil reports that month as closed.
     */
    private void preencherTabela() {
        final Thread thrPreencher = new Thread() {

            @Override
            public void run() {
                try {
                    final String sql = "SELECT FH.ID_FICHA, D.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                            + "WHERE FH.ID_ORGAO = " + Util.quotarStr(id_orgao)
                            + " AND FH.ID_EXERCICIO = " + exercicio + "\n"
                            + "ORDER BY FH.ID_FICHA";
                    final ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

                    boolean cor = false;
                    while (rs.next()) {
                        final EddyTableModel.Row r = mdlPrevisao.addRow(false);

                        Util.formatarDecimal("0000", rs.getInt(1));
                        r.setCellData(0, rs.getInt(1));
                        r.setCellData(1, rs.getString(2));

                        // mes runs 1 to 12 alongside cel 2 to 13, keeping the same one-column
                        // shift that atualizarMes uses.
                        byte mes = 1;
                        for (int cel = 2; cel < 14; cel++) {
                            r.setCellData(cel, getVlPrevisao(rs.getInt(1), mes));

                            if (!comum.Funcao.mesEncerradoContabil(transacao, id_orgao, exercicio, mes)) {
                                r.getCell(cel).setEditable(true);
                            }

                            mes++;
                        }
                        // cor flips after each row, so every second row gets a light blue
                        // background and the others the default.
                        r.setRowBackground(cor ? new Color(232, 242, 251) : null);
                        mdlPrevisao.fireTableRowsInserted(mdlPrevisao.getRowCount(), mdlPrevisao.getRowCount());

                        cor = !cor;
                    }
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                } finally {
                    lblAutoIncluirLbl.setEnabled(true);
                    lblGerarProgramacaoFinanceira.setEnabled(true);
                    chkUsarSaldoDisponivel.setEnabled(true);
                }
            }
        };
        thrPreencher.start();
    }

    /**
     * Saves one edited month value and returns the Id that becomes the cell's new data: an
     * existing row is updated in place, otherwise a new row is inserted for this ficha and month;
     * on a database error a RuntimeException is thrown.
     */
    private Id vlPrevisao(Id id, final double valor, final byte mes, final int id_ficha) {
        Statement s = null;
        try {
            s = transacao.createEddyStatement();
            Util.parseSqlFloat(valor);

            // The double is joined into the SQL through its Java string form, so the decimal
            // separator is a dot, e.g. 1500.5 gives VALOR = 1500.5.
            String sql = "update CONTABIL_PREVISAO_DESPESA set VALOR = " + valor + " where ID_PREVISAO = "
                    + id.id_previsao + " and TIPO_PREVISAO = " + Util.quotarStr(id.tipo_previsao);

            // Zero updated rows means the cell had no database row (a placeholder Id), so a new
            // record is created instead.
            if (s.executeUpdate(sql) == 0) {
                // The next number is the largest ID_PREVISAO among all 'FOD' rows plus one,
                // counted over every organ and year; with a largest value of 41 the new row gets
                // 42.
                sql = "select coalesce(max(ID_PREVISAO), 0) + 1 from CONTABIL_PREVISAO_DESPESA where TIPO_PREVISAO = 'FOD'";
                final ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
                rs.next();

                int id_previsao = rs.getInt(1);
                rs.getStatement().close();

                // On SQL Server the ID_PREVISAO column is left out of the insert and its value is
                // read back from the generated keys; on other databases the computed number is
                // written directly.
                sql = "insert into CONTABIL_PREVISAO_DESPESA (" + (acesso.isSqlServer() ? "" : "ID_PREVISAO, ") + "TIPO_PREVISAO, ID_ORGAO, ID_EXERCICIO, "
                        + "ID_FICHA, MES, VALOR, ESPECIE) values ("
                        + (acesso.isSqlServer() ? "" : id_previsao + ", ") + "'FOD', " + Util.quotarStr(id_orgao) + ", " + exercicio + ", "
                        + id_ficha + ", " + mes + ", " + valor + ", 'I')";
                if (acesso.isSqlServer()) {
                    s.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
                    ResultSet chaves = s.getGeneratedKeys();
                    chaves.next();
                    id_previsao = chaves.getInt(1);
                    chaves.close();
                } else {
                    s.executeUpdate(sql);
                }

                return new Id(String.valueOf(id_previsao), "FOD", valor);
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
            isComSaldo(valor, mes, id_ficha);
        }
    }

    /**
     * Builds the table, its model and its columns; the model's setValueAt is where every edit of a
     * month cell is written to the database.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", 1, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrlPrevisao.setViewportView(tblPrincipal);
        scrlPrevisao.createHorizontalScrollBar();

        mdlPrevisao = new EddyTableModel() {

            // For month columns the text typed by the user is parsed as a Brazilian number, the
            // cell's current Id is taken before super.setValueAt replaces it, and the month is the
            // column index minus one, so column 2 is January.
            @Override
            public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
                Object valor = aValue;
                if (columnIndex > 1) {
                    final Id id = (Id) getCellAt(rowIndex, columnIndex).getData();
                    final double vlNovo = Util.parseBrStrToDouble(aValue.toString());

                    // The ficha number comes from column 0 of the same row; the value stored back
                    // into the cell is the Id returned by vlPrevisao, not the raw text.
                    valor = vlPrevisao(id, vlNovo, (byte) (columnIndex - 1), Integer.parseInt(String.valueOf(getCellAt(rowIndex, 0).getData())));
                }
                super.setValueAt(valor, rowIndex, columnIndex);
            }
        };

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);

        mdlPrevisao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);

        mdlPrevisao.addColumn(c);

        for (byte i = 1; i <= 12; i++) {
            c = new EddyTableModel.Column();

            String mes = Util.getNomeMes(i);
            // Keeps the first character and lowercases the rest, so a month name in capitals
            // becomes a title-case column header.
            mes = mes.charAt(0) + mes.substring(1).toLowerCase();

            c.setColumn(mes);
            c.setAlign(JLabel.RIGHT);
            c.setDataType(Types.NUMERIC);

            mdlPrevisao.addColumn(c);
        }
        tblPrincipal.setModel(mdlPrevisao);

        // Widths for the ficha and name columns only; every month column gets 80 and the shared
        // numeric editor in the loop below.
        int tamanhoColunas[] = {55, 350};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());

            if (i <= 1) {
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(80);
                tblPrincipal.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(edtValor));
            }
        }
        // Each selection change recomputes the footer for the newly selected ficha.
        tblPrincipal.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                calcularTotal();
            }
        });
    }

    /**
     * Rebuilds every forecast of the organ and year from the financial programming: after
     * confirmation it deletes all 'FOD' rows, reads the monthly percentages of type 'D', inserts
     * twelve rows per ficha with VL_ORCADA times the month's percentage, balances each ficha with
     * ajustaDiferenca and commits.
     */
    private void gerarPorProgramacaoFinanceira() {
        if (!Util.confirmado("Todas as fixações da despesa existentes serão REMOVIDAS! Tem certeza que deseja continuar?")) {
            return;
        }

        try {
            String sql = "delete from CONTABIL_PREVISAO_DESPESA \nwhere ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and ID_EXERCICIO = " + exercicio + "\n"
                    + "and TIPO_PREVISAO = 'FOD'";

            final Statement stmt = transacao.createEddyStatement();
            stmt.executeUpdate(sql);

            DlgProgresso dlg = new DlgProgresso(null);
            dlg.getLabel().setText("Gerando fixação da despesa...");

            sql = "select count(*) from CONTABIL_FICHA_DESPESA \nwhere ID_EXERCICIO = " + exercicio + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            rs.next();

            // Twelve inserts per ficha, so 40 fichas give a progress maximum of 480, matching one
            // step per insert below.
            dlg.setMaxProgress(rs.getInt(1) * 12);
            dlg.setVisible(true);

            rs.getStatement().close();

            sql = "select MES, VALOR from CONTABIL_PROGRAMACAO_FINANCEIRA \n"
                    + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and ID_EXERCICIO = " + exercicio + "\n"
                    + "and TIPO = 'D'";

            rs = transacao.createEddyStatement().executeQuery(sql);

            // Months with no programming row keep 0.0, so their forecast is inserted with value 0.
            final double percentual[] = new double[12];
            while (rs.next()) {
                // MES is expected to be 1 to 12 and is stored at index MES minus 1.
                percentual[rs.getInt("MES") - 1] = rs.getDouble("VALOR");
            }
            rs.getStatement().close();

            sql = "select ID_FICHA, VL_ORCADA from CONTABIL_FICHA_DESPESA \n"
                    + "where ID_EXERCICIO = " + exercicio + "\n"
                    + "and ID_ORGAO = " + Util.quotarStr(id_orgao);

            rs = transacao.createEddyStatement().executeQuery(sql);

            // Outside SQL Server the ID is a subquery inside each insert, so every insert takes
            // the largest 'FOD' ID at the moment it runs plus one, including rows inserted earlier
            // in this loop.
            String id_previsao = "";
            if (!acesso.isSqlServer()) {
                id_previsao = "(select coalesce(max(ID_PREVISAO), 0) + 1 from CONTABIL_PREVISAO_DESPESA "
                        + "where TIPO_PREVISAO = 'FOD')";
            }

            while (rs.next()) {
                int id_ficha = rs.getInt("ID_FICHA");
                double vl_orcada = rs.getDouble("VL_ORCADA");

                for (int mes = 1; mes <= 12; mes++) {
                    // The percentage is stored as a whole percent; for example VL_ORCADA 1000 and
                    // 8.33 for the month give 83.3.
                    double valor = vl_orcada * (percentual[mes - 1] / 100);
                    sql = "insert into CONTABIL_PREVISAO_DESPESA ("
                            + (acesso.isSqlServer() ? "" : "ID_PREVISAO, ")
                            + "TIPO_PREVISAO, ESPECIE, ID_EXERCICIO, "
                            + "ID_ORGAO, ID_FICHA, MES, VALOR) values ("
                            + (acesso.isSqlServer() ? "" : id_previsao + ", ")
                            + "'FOD', 'I', " + exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_ficha + ", "
                            + mes + ", " + valor + ")";

                    stmt.executeUpdate(sql);
                    dlg.setProgress(dlg.getProgress() + 1);
                }
                // Called after the ficha's twelve inserts so the sum it reads includes all of
                // them.
                ajustaDiferenca(id_ficha);
            }
            stmt.close();
            transacao.commit();
            dlg.dispose();

        } catch (SQLException ex) {
            try {
                transacao.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Util.erro("Falha ao importar programação financeira.", ex);
        }

        // Runs after both success and failure, clearing the grid and reloading it from the
        // database.
        mdlPrevisao.clearRows(false);
        preencherTabela();

    }

    /**
     * Makes a ficha's forecasts add up to its VL_ORCADA by putting the whole difference into month
     * 1; it sums every forecast row of the ficha for this organ and year, and a ficha not found
     * counts as 0.0 budgeted.
     */
    private void ajustaDiferenca(int id_ficha) throws SQLException {
        String sql = "SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA \nWHERE ID_EXERCICIO = " + exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_FICHA = " + id_ficha;

        final ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

        double vlOrcada;
        if (rs.next()) {
            vlOrcada = rs.getDouble(1);
        } else {
            vlOrcada = 0.0;
        }
        rs.getStatement().close();

        sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA \n"
                + "WHERE ID_FICHA = " + id_ficha + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;

        ResultSet rs2 = transacao.createEddyStatement().executeQuery(sql);
        rs2.next();

        final double total = rs2.getDouble(1);
        rs2.getStatement().close();

        double dif = vlOrcada - total;

        // An exact comparison, so any floating-point residue, however small, leads to an update.
        if (dif != 0.0) {
            Statement s = null;
            try {
                s = transacao.createEddyStatement();
                // 0.005 is added for a positive difference and subtracted for a negative one
                // before truncarValor to two places, pushing the magnitude to the nearest cent;
                // e.g. 1000 minus twelve times 83.3 leaves about 0.3999999, which becomes 0.40,
                // and January goes from 83.3 to 83.7.
                double vl = dif > 0.0 ? Util.truncarValor(dif + 0.005, 2) : Util.truncarValor(dif - 0.005, 2);

                sql = "update CONTABIL_PREVISAO_DESPESA set VALOR = (VALOR + " + vl + ")\n"
                        + "WHERE ID_FICHA = " + id_ficha + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND ID_EXERCICIO = " + exercicio + "\n"
                        + "AND MES = 1";

                s.executeUpdate(sql);
            } catch (SQLException ex) {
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
     * Takes the ficha number from column 0 of the selected row, or -1 when nothing is selected,
     * which the overload treats as a reason to do nothing; SQL errors are only printed.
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
     * The panel is removed from its parent and the callback runs before the commit, and the
     * transaction is then committed and closed, so grid edits and automatic inclusions only become
     * permanent here.
     */
    private void fechar() {
        this.getParent().remove(this);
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

    // verifica se os empenhos + compras + rcms dessa ficha/mes ultrapassam a previsao inicial
    private boolean isComSaldo(final double vl_previsao, final int mes, final int id_ficha) {
        // A ficha whose CONTROLAR_COTA is 'N' skips every check and counts as having balance.
        try {
            String sql = "SELECT CONTROLAR_COTA FROM CONTABIL_FICHA_DESPESA"
                    + " WHERE ID_FICHA = " + id_ficha + " AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            rs.next();
            if (Util.extrairStr(rs.getString(1)).equals("N")) {
                return true;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

        // Element 1 of each array, which the alert reports as the month's spent amount, is
        // compared with the new forecast; the checks run in order (empenhos, then compras, then
        // RCMS) and the first one that exceeds it shows its alert and returns false.
        double val[] = comum.Funcao.getPrevisaoDespesaEmpenho(transacao, id_orgao, exercicio, id_ficha, mes);
        if (val[1] > vl_previsao) {
            Util.mensagemAlerta("Não há saldo para a Contabilidade. Valor gastos pelos empenhos no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }

        val = comum.Funcao.getPrevisaoDespesaCompra(transacao, id_orgao, exercicio, id_ficha, mes);
        if (val[1] > vl_previsao) {
            Util.mensagemAlerta("Nã há saldo para o Compras. Valor gastos pelos itens das OFs no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }

        val = comum.Funcao.getPrevisaoDespesaRcms(transacao, id_orgao, exercicio, id_ficha, mes, null);
        if (val[1] > vl_previsao) {
            Util.mensagemAlerta("Nã há saldo para a RCMS. Valor gastos pelos itens da RCMS no mês: " + Util.parseSqlToBrFloat(Double.valueOf(val[1])));
            return false;
        }
        return true;
    }

    /**
     * Fills the footer for one ficha: the dotação from getDotacao, the sum of all forecast rows
     * for this ficha, organ and year, and a message about their difference; for example a dotação
     * of 12000 against a total of 11999.60 shows a difference of 0.40 in red, while an exact match
     * shows the blue message.
     */
    private void calcularTotal(final int id_ficha) throws SQLException {
        if (id_ficha == -1) {
            return;
        }

        double vlDotacao = comum.Funcao.getDotacao(transacao, id_orgao, exercicio, id_ficha);
        txtOrcada.setText(Util.parseSqlToBrFloat(vlDotacao));

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_FICHA = " + id_ficha
                + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + exercicio;

        ResultSet rs2 = transacao.createEddyStatement().executeQuery(sql);
        rs2.next();

        final double total = rs2.getDouble(1);
        rs2.getStatement().close();

        double dif = vlDotacao - total;

        txtTotal.setText(Util.parseSqlToBrFloat(total));

        if (dif != 0.0) {
            txtMarca.setText("Diferença entre orçada e prevista: " + Util.parseSqlToBrFloat(Double.valueOf(dif)));
            txtMarca.setForeground(Color.red);
        } else {
            txtMarca.setText("Total entre orçada e prevista está correto");
            txtMarca.setForeground(Color.blue);
        }
    }

    //inclui previsao, se mes==-1 entao eh geral
    private void incluirPrevisao(final int mes) {
        // The check with -1 covers the whole year, so a single closed month blocks both the yearly
        // and the single-month inclusion.
        if (comum.Funcao.mesEncerradoContabil(transacao, id_orgao, exercicio, -1)) {
            Util.mensagemAlerta("Há mês encerrado!");
            return;
        }

        DlgProgresso dlg = new DlgProgresso(principal);
        try {
            // One statement runs the count, the delete and both ficha queries; per JDBC each new
            // executeQuery on it closes the previous result set, which is why the counts are read
            // before the next query.
            final Statement stmt = transacao.createEddyStatement();
            if (mes == -1) {
                if (!Util.confirmado("Confirma inclusão para o exercício?")) {
                    return;
                }
            } else {
                if (!Util.confirmado("Confirma inclusão para o mês " + Util.getNomeMes((byte) mes) + "?")) {
                    return;
                }
            }

            ResultSet qry;

            // The count and the delete below are not limited to the initial 'FOD' type, so a
            // confirmed overwrite removes every forecast row of the organ and year, or of the
            // chosen month.
            String sql = "SELECT COUNT(ID_FICHA) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + exercicio;
            if (mes != -1) {
                sql += " AND MES = " + mes;
            }
            qry = stmt.executeQuery(sql);
            qry.next();
            if (qry.getInt(1) != 0) {
                if (!Util.confirmado("Existem lançamentos no mês! Tem certeza que deseja SOBREPOR os dados existentes?")) {
                    return;
                }

                sql = "DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + exercicio;
                if (mes != -1) {
                    sql += " AND MES = " + mes;
                }
                stmt.executeUpdate(sql);
            }

            // -1 means all twelve months; any other value is a single month number from 1 to 12.
            final int[] meses = (mes == -1) ? new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12} : new int[]{mes};
            final String sql_corpse = "FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + exercicio;

            sql = "SELECT COUNT(*) " + sql_corpse;
            qry = stmt.executeQuery(sql);
            qry.next();

            // Number of fichas, used as the progress maximum.
            final int qtde = qry.getInt(1);

            dlg.getLabel().setText("Incluindo previsões...");

            sql = "SELECT ID_FICHA, VL_ORCADA " + sql_corpse;
            qry = stmt.executeQuery(sql);

            dlg.setMaxProgress(qtde);
            dlg.setVisible(true);

            while (qry.next()) {
                for (int mesInclusao : meses) {

                    dlg.setProgress(dlg.getProgress() + 1);

                    final int intFicha = qry.getInt("ID_FICHA");
                    double valor;
                    final double vlOrcado = qry.getDouble("VL_ORCADA");
                    // The dotação used here is VL_ORCADA plus the ficha's credit balance from
                    // getSaldoCredito.
                    double vlCredito = comum.Funcao.getSaldoCredito(transacao, id_orgao, exercicio, intFicha);
                    final double vlDotacao = vlOrcado + vlCredito;

                    final Contabilizacao.LanctoAbertura lancto = new Contabilizacao.LanctoAbertura();
                    if (chkUsarSaldoDisponivel.isSelected()) {
                        final double saldoAcumulado = comum.Funcao.getVlEmpenhadoAteMes(transacao, id_orgao, exercicio, intFicha, mesInclusao);
                        // The remaining dotação after spending up to this month is spread over the
                        // months left, counting this one; for example 12000 with 3000 spent and
                        // mesInclusao 4 gives 9000 / 9 = 1000 per month.
                        valor = (vlDotacao - saldoAcumulado) / (13 - mesInclusao);
                    } else {
                        // Without the checkbox the split is even, e.g. 12000 / 12 = 1000 for each
                        // month.
                        valor = vlDotacao / 12;
                    }
                    lancto.data = "01/" + Util.formatarDecimal("00", Integer.valueOf(mesInclusao)) + "/" + exercicio;
                    lancto.tipo = "FOD";
                    int id_previsao = 0;
                    // On SQL Server id_previsao stays 0 and the insert leaves the ID column to the
                    // database.
                    if (!acesso.isSqlServer()) {
                        sql = "SELECT COALESCE(MAX(ID_PREVISAO), 0) + 1 FROM CONTABIL_PREVISAO_DESPESA WHERE TIPO_PREVISAO = 'FOD'";
                        final ResultSet qry2 = transacao.createEddyStatement().executeQuery(sql);
                        qry2.next();
                        id_previsao = qry2.getInt(1);
                        qry2.getStatement().close();
                    }

                    // Zero or negative amounts, for example when spending already used up the
                    // dotação, produce no row for that ficha and month.
                    if (valor > 0) {
                        sql = "INSERT INTO CONTABIL_PREVISAO_DESPESA "
                                + "(" + (acesso.isSqlServer() ? "" : "ID_PREVISAO, ")
                                + "TIPO_PREVISAO, ESPECIE, ID_EXERCICIO, ID_ORGAO, ID_FICHA, MES, VALOR) "
                                + "VALUES (" + (acesso.isSqlServer() ? "" : (id_previsao + ", ")) + Util.quotarStr("FOD") + ", "
                                + "'I', " + exercicio + ", " + Util.quotarStr(id_orgao) + ", " + qry.getString("ID_FICHA") + ", "
                                + mesInclusao + ", " + valor + ")";

                        lancto.id_lancto = id_previsao;
                        lancto.valor = valor;
                        // Anything other than exactly one affected row is treated as a failure and
                        // raises an exception that leads to the rollback below; successful inserts
                        // are not committed in this method.
                        if (acesso.executarUpdate(transacao, sql) != 1) {
                            throw new Exception("Registro não inserido.");
                        }

                    }
                }
            }
        } catch (Exception e) {
            try {
                transacao.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Ocorreu uma falha durante o processamento. As alterações foram desfeitas.", e);
            return;
        } finally {

            if (mes != -1) {
                atualizarMes(mes);
            } else {
                for (int i = 1; i <= 12; i++) {
                    atualizarMes(i);
                }
            }

            dlg.dispose();
        }
    }

    /**
     * Closes the transaction when the panel is garbage-collected, in case fechar never ran.
     */
    @Override
    protected void finalize() throws Throwable {
        transacao.close();
        super.finalize();
    }

    /**
     * Builds the screen from top to bottom: a header with the title, the checkbox and the two
     * action labels, the scrolling grid, a totals panel for the selected ficha, and a bottom bar
     * with help and close.
     */
    private void initComponents() {
        pnlCentro = new JPanel();
        scrlPrevisao = new JScrollPane();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        labAjuda1 = new EddyLinkLabel();
        jPanel3 = new JPanel();
        chkUsarSaldoDisponivel = new JCheckBox();
        lblAutoIncluirLbl = new EddyLinkLabel();
        lblGerarProgramacaoFinanceira = new EddyLinkLabel();
        jLabel9 = new JLabel();
        jPanel1 = new JPanel();
        txtMarca = new JLabel();
        jLabel7 = new JLabel();
        jLabel1 = new JLabel();
        txtOrcada = new EddyNumericField();
        txtTotal = new EddyNumericField();

        setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));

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
        // The help icon is loaded as a classpath resource, so the image must be packaged under
        // /img.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        chkUsarSaldoDisponivel.setBackground(new Color(255, 255, 255));
        chkUsarSaldoDisponivel.setFont(new Font("Dialog", 0, 11));
        chkUsarSaldoDisponivel.setText("Usar saldo disponível nos meses anteriores");
        chkUsarSaldoDisponivel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        lblAutoIncluirLbl.setBackground(new Color(255, 255, 255));
        lblAutoIncluirLbl.setText("Incluir automaticamente as previsões");
        lblAutoIncluirLbl.setFont(new Font("Dialog", 0, 11));
        lblAutoIncluirLbl.setName("UNIDADE");
        // Clicking this label starts the automatic inclusion for the whole year; preencherTabela
        // sets it enabled after each load.
        lblAutoIncluirLbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAutoIncluirLblMouseClicked(evt);
            }
        });

        lblGerarProgramacaoFinanceira.setBackground(new Color(255, 255, 255));
        lblGerarProgramacaoFinanceira.setText("Gerar via programação financeira (anual)");
        lblGerarProgramacaoFinanceira.setFont(new Font("Dialog", 0, 11));
        lblGerarProgramacaoFinanceira.setName("UNIDADE");
        // Clicking this label starts the rebuild from the financial programming after its own
        // confirmation.
        lblGerarProgramacaoFinanceira.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblGerarProgramacaoFinanceiraMouseClicked(evt);
            }
        });

        jLabel9.setFont(new Font("SansSerif", 0, 24));
        jLabel9.setForeground(new Color(51, 51, 51));
        jLabel9.setText("Previsão Inicial da Despesa");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblAutoIncluirLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkUsarSaldoDisponivel)
                    .add(lblGerarProgramacaoFinanceira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkUsarSaldoDisponivel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAutoIncluirLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(lblGerarProgramacaoFinanceira, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new Color(255, 255, 255));

        txtMarca.setFont(new Font("Dialog", 0, 11));
        // Placeholder text until the first calcularTotal, which replaces it once a ficha is
        // selected.
        txtMarca.setText("Diferença Dotação e Prevista: 0,00");

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("- Dotação:");

        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("- Total Previsão:");

        // Both footer fields are read-only and cannot take focus; only calcularTotal writes them.
        txtOrcada.setEditable(false);
        txtOrcada.setBackground(new Color(255, 255, 255));
        txtOrcada.setBorder(null);
        txtOrcada.setFocusable(false);
        txtOrcada.setFont(new Font("SansSerif", 1, 12));
        txtOrcada.setName("");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(255, 255, 255));
        txtTotal.setBorder(null);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("SansSerif", 1, 12));
        txtTotal.setName("");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtMarca)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtOrcada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(37, 37, 37))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(txtTotal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtOrcada, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                    .add(txtMarca))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPrevisao)
                    .add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrevisao, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The whole layout sits in the centre of the panel's BorderLayout, so it fills whatever
        // space the parent gives.
        add(pnlCentro, BorderLayout.CENTER);
    }

    private void lblGerarProgramacaoFinanceiraMouseClicked(MouseEvent evt) {
        gerarPorProgramacaoFinanceira();
    }

    /**
     * -1 asks incluirPrevisao for all twelve months at once.
     */
    private void lblAutoIncluirLblMouseClicked(MouseEvent evt) {
        incluirPrevisao(-1);
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        // Opens the help page for this screen.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Fixação Inicial da Despesa");
    }

    /**
     * The close button goes through fechar, so closing is also when pending forecast changes are
     * committed.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }


}
