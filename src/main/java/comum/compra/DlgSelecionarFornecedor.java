/*
 * Modal dialog that lists the suppliers quoted on one RCMS requisition and turns the chosen
 * supplier's quote into a new purchase (COMPRA) with its items. The constructor builds the widgets
 * and the three-column table, then loads the supplier rows and the RCMS header through the shared
 * EddyConnection; if the RCMS is not found it takes the cancel path. Confirming, by button or F6,
 * runs ok(), which reads the RCMS header, picks a negative purchase id, inserts the COMPRA row and
 * one COMPRA_ITEM per requisition item, commits, and hands the new key back to the CompraCad so it
 * reloads. Cancelling, by button or F5, clears the RCMS on the CompraCad and disposes the dialog.
 */
package comum.compra;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgSelecionarFornecedor extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnConfirmar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labDestino;
    private JLabel labRcms;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    /**
     * Connection every query and insert here runs on; ok() commits its transaction once all
     * purchase rows are written.
     */
    private EddyConnection transacao;
    private int id_rcms;
    /**
     * Calling purchase screen: cleared through limparRCMS on cancel, and given the new purchase
     * key on success.
     */
    private CompraCad compraCad;

    /**
     * Builds the header, the button bar and the body. The table gets a placeholder model here that
     * iniciarTabela replaces.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnConfirmar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        labRcms = new JLabel();
        labDestino = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Fornecedores");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("FORNECEDORES");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 213, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)).add(12, 12, 12)));
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnConfirmar.setFont(new Font("Dialog", 0, 12));
        btnConfirmar.setMnemonic('O');
        btnConfirmar.setText("F6 - Confirmar");
        btnConfirmar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(259, Short.MAX_VALUE).add(btnConfirmar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnConfirmar, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)).addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Selecione o fornecedor:");
        labRcms.setFont(new Font("Dialog", 1, 11));
        labRcms.setText("RCMS Nº <número>");
        labDestino.setFont(new Font("Dialog", 1, 11));
        labDestino.setText("DESTINO: <destino>");
        // Placeholder of four empty rows and no columns. The constructor swaps it for eddyModel
        // right after this method returns.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
        jScrollPane1.setViewportView(tblPrincipal);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(labDestino, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel1).addContainerGap(320, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(labRcms, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE).addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(labRcms, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(labDestino).addPreferredGap(LayoutStyle.RELATED).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE).addContainerGap())
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        pack();
    }

    /**
     * Also reached from selecionarRcms when the RCMS does not exist, so a missing requisition is
     * cleared on the caller before the dialog closes.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        compraCad.limparRCMS();
        fechar();
    }

    /**
     * Any failure in ok(), including the RuntimeException thrown when an insert does not affect
     * exactly one row, is shown here and the dialog stays open. Because the commit is the last
     * database step in ok(), nothing is committed in that case.
     */
    private void btnConfirmarActionPerformed(ActionEvent evt) {
        try {
            ok();
        } catch (Exception ex) {
            Util.erro("Falha ao importar RCMS.", ex);
        }
    }

    /**
     * Same steps as the Cancelar button, bound to the F5 hotkey.
     */
    protected void eventoF5() {
        compraCad.limparRCMS();
        fechar();
    }

    protected void eventoF6() {
        // The handler never reads its event, so null is passed.
        btnConfirmarActionPerformed(null);
    }
    /**
     * Raw supplier totals from preencherFornecedor, kept in the same order as the table rows; SQL
     * NULL totals are stored as null here.
     */
    private ArrayList totalItens = new ArrayList();
    /**
     * Column 0 holds the zero-padded supplier code, which ok() parses back into the supplier id.
     */
    private EddyTableModel eddyModel = new EddyTableModel();
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private String login;

    /**
     * initComponents must run before iniciarTabela, because the table is created there. The fields
     * must be set before the queries, since both query methods read id_orgao, id_exercicio and
     * id_rcms. An SQLException is reported but the dialog is still built.
     */
    public DlgSelecionarFornecedor(Window parent, EddyConnection transacao, CompraCad compraCad, int id_rcms, Acesso acesso, String id_orgao, int id_exercicio, String login) {
        super(parent, true);
        initComponents();
        // A null argument centres the dialog on the screen rather than over the parent.
        setLocationRelativeTo(null);

        this.transacao = transacao;
        this.compraCad = compraCad;
        this.id_rcms = id_rcms;
        this.acesso = acesso;
        this.login = login;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;

        iniciarTabela();

        try {
            preencherFornecedor();
            selecionarRcms();
        } catch (SQLException ex) {
            Util.erro("Falha ao iniciar.", ex);
        }
    }

    /**
     * Defines code, name and total columns. tamanhoColunas has one width per column and is indexed
     * by the column loop, so adding a column without adding a width throws
     * ArrayIndexOutOfBoundsException.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cód.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);

        int[] tamanhoColunas = new int[]{60, 200, 100};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    private void fechar() {
        dispose();
    }

    /**
     * Looks up the RCMS by orgão, year and id, joined to its stock destination for the label. If
     * no row is found it alerts and runs the cancel handler, which disposes the dialog while it is
     * still being constructed.
     */
    private void selecionarRcms() throws SQLException {
        String sql = "SELECT R.ID_RCMS, R.DATA, D.NOME\n"
                + "FROM RCMS R\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.ID_RCMS = " + id_rcms;
        ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
        if (!rs.next()) {
            Util.mensagemAlerta("A RCMS digitada não existe!");
            btnCancelarActionPerformed(null);
        } else {
            // Shows the RCMS number with the 0000 pattern and its date in Brazilian format.
            labRcms.setText("RCMS Nº: " + Util.formatar("0000", rs.getInt(1)) + " - " + Util.parseSqlToBrDate(rs.getDate(2)));
            labDestino.setText("DESTINO: " + Util.extrairStr(rs.getString(3)));
            rs.getStatement().close();
        }
    }

    /**
     * Clears the table and totalItens before reloading, so calling it again does not duplicate
     * rows. It adds one row per supplier linked to the RCMS in RCMS_FORNECEDOR. The correlated
     * subquery sums that supplier's item values for the same RCMS and year.
     */
    private void preencherFornecedor() throws SQLException {
        totalItens.clear();
        // Rows are cleared and added with false, and the table is told once by
        // fireTableDataChanged after the loop.
        eddyModel.clearRows(false);
        String sql = "SELECT F.ID_FORNECEDOR, F.NOME,\n"
                + "(SELECT SUM(FI.VALOR) FROM RCMS_FORNECE_ITEM FI  "
                + "     WHERE FI.ID_FORNECEDOR = F.ID_FORNECEDOR AND FI.ID_ORGAO = F.ID_ORGAO  "
                + "     AND FI.ID_RCMS = RF.ID_RCMS AND FI.ID_EXERCICIO = RF.ID_EXERCICIO)\n"
                + "FROM FORNECEDOR F\n"
                + "INNER JOIN RCMS_FORNECEDOR RF ON RF.ID_FORNECEDOR = F.ID_FORNECEDOR AND RF.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE RF.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND RF.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND RF.ID_RCMS = " + id_rcms;
        ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
        while (rs.next()) {
            EddyTableModel.Row row = eddyModel.addRow(false);
            // This must stay a plain digit string, because ok() reads it back with
            // Integer.parseInt.
            row.setCellData(0, Util.formatar("0000", rs.getObject(1)));
            row.setCellData(1, rs.getString(2));
            // A supplier with no priced items gets SQL NULL from the SUM. getDouble turns that
            // into 0, so the table shows zero while totalItens receives null from getObject.
            row.setCellData(2, Util.parseSqlToBrFloat(rs.getDouble(3)));
            totalItens.add(rs.getObject(3));
        }
        rs.getStatement().close();
        eddyModel.fireTableDataChanged();
    }

    /**
     * Returns 0 on SQL Server, where the item id comes from the identity insert instead. Otherwise
     * it takes the next value of the Firebird generator GEN_ID_ITEMCOMPRA through acesso's
     * connection, not through transacao.
     */
    private int gerarId() throws SQLException {
        return acesso.getSgbd().equals("sqlserver")
                ? 0
                : Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_ID_ITEMCOMPRA");
    }

    /**
     * Requires a selected supplier row. It copies the RCMS header into a new COMPRA row and each
     * RCMS item, priced at that supplier's quote, into COMPRA_ITEM, then commits and refreshes the
     * caller.
     */
    private void ok() throws SQLException {
        // With no selection it warns and returns before any query or insert.
        if (tblPrincipal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The selected view index is used directly as the model row to read the supplier code.
        int id_fornecedor = Integer.parseInt(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0).toString());
        String sql = "SELECT R.DATA, R.ID_FICHA, R.ID_SUBELEMENTO, ID_MODALIDADE, ID_LICITACAO, ID_PROCESSO, ADIANTAMENTO, R.ID_CONVENIO, R.ID_CONTRATO, R.ATA_REGISTRO FROM RCMS R\n"
                + "WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.ID_RCMS = " + id_rcms;
        ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
        // The header row is expected here, because selecionarRcms already found this RCMS.
        rs.next();

        // Takes one below the smallest purchase id for this year and orgão. For example, a
        // smallest id of -3 gives -4, and no purchases give coalesce 0 minus 1, that is -1. A
        // smallest id of 5 gives 4, which the check below turns into -1.
        sql = "select coalesce(min(ID_COMPRA), 0) - 1 from COMPRA where ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet rs2 = transacao.createEddyStatement().executeQuery(sql);

        // The contract id is concatenated unquoted into both INSERTs, so it is prepared here from
        // column 9 of the header.
        String id_contrato = Util.parseSqlStr(rs.getObject(9));
        rs2.next();
        int id_compra = rs2.getInt(1);
        rs2.getStatement().close();

        // imported purchases always get a negative id
        if (id_compra >= 0) {
            id_compra = -1;
        }

        if (Util.desmascarar("##/##/####", compraCad.getData()).isEmpty()) {
            Util.mensagemAlerta("Digite uma data!");
        }

        if (acesso.isSqlServer()) {
            // Header fields are copied from the RCMS. TIPO_COMPRA is 'O', EXCLUIDA is 'N', USUARIO
            // is the login, and the date comes from the caller's field, converted for the current
            // SGBD. Exactly one affected row is required, otherwise the RuntimeException aborts
            // before the commit.
            sql = "INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, ID_FICHA, ID_SUBELEMENTO, TIPO_COMPRA, ID_FORNECEDOR, ID_MODALIDADE, ID_LICITACAO, ID_PROCESSO, USUARIO, ADIANTAMENTO, ID_CONVENIO, EXCLUIDA, ID_CONTRATO, ATA_REGISTRO)\n"
                    + "VALUES (" + id_compra + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_rcms + ", " + Util.parseSqlDate(compraCad.getData(), acesso.getSgbd()) + ", " + Util.parseSqlInt(rs.getObject(2)) + ", " + Util.parseSqlInt(rs.getInt(3)) + ", " + Util.quotarStr("O") + ", " + id_fornecedor + ", " + Util.parseSqlInt(rs.getObject(4)) + ", " + Util.parseSqlStr(rs.getObject(5)) + ", " + Util.quotarStr(Util.extrairStr(rs.getObject(6))) + ", " + Util.quotarStr(login) + ", " + Util.parseSqlStr(rs.getObject(7)) + ", " + Util.parseSqlStr(rs.getObject(8)) + ", 'N', " + id_contrato + ", " + Util.parseSqlStr(rs.getObject(10)) + ")";
            if (acesso.executarUpdate(transacao, sql) != 1) {
                throw new RuntimeException("Item não inserido!");
            }
        } else {
            sql = "INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, ID_FICHA, ID_SUBELEMENTO, TIPO_COMPRA, ID_FORNECEDOR, ID_MODALIDADE, ID_LICITACAO, ID_PROCESSO, USUARIO, ADIANTAMENTO, ID_CONVENIO, EXCLUIDA, ID_CONTRATO, ATA_REGISTRO)\n"
                    + "VALUES (" + id_compra + ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_rcms + ", " + Util.parseSqlDate(compraCad.getData(), acesso.getSgbd()) + ", " + Util.parseSqlInt(rs.getObject(2)) + ", " + Util.parseSqlInt(rs.getInt(3)) + ", " + Util.quotarStr("O") + ", " + id_fornecedor + ", " + Util.parseSqlInt(rs.getObject(4)) + ", " + Util.parseSqlStr(rs.getObject(5)) + ", " + Util.quotarStr(Util.extrairStr(rs.getObject(6))) + ", " + Util.quotarStr(login) + ", " + Util.parseSqlStr(rs.getObject(7)) + ", " + Util.parseSqlStr(rs.getObject(8)) + ", 'N', " + id_contrato + ", " + Util.parseSqlStr(rs.getObject(10)) + ")";
            if (acesso.executarUpdate(transacao, sql) != 1) {
                throw new RuntimeException("Item não inserido!");
            }
        }

        // Returns one row per RCMS item, left-joined to the chosen supplier's quote. The unit
        // price is the quoted value divided by the quantity, so a value of 150 for quantity 3
        // gives 50. Items this supplier did not quote come back with null price and value.
        sql = "SELECT RI.QUANTIDADE, RI.ID_MATERIAL, RI.ID_ESTOQUE, RI.UNIDADE, RI.DESCRICAO, FI.VALOR / RI.QUANTIDADE, FI.VALOR\n"
                + "FROM RCMS R\n"
                + "INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = R.ID_RCMS AND RI.ID_EXERCICIO = R.ID_EXERCICIO AND RI.ID_ORGAO = R.ID_ORGAO\n"
                + "LEFT JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = RI.ID_REGRCMS AND FI.ID_FORNECEDOR = " + id_fornecedor + "\n"
                + "WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.ID_RCMS = " + id_rcms;
        // The header statement is closed only now, after the COMPRA insert has read all its
        // columns.
        rs.getStatement().close();
        rs = transacao.createEddyStatement().executeQuery(sql);

        while (rs.next()) {
            String id_material = Util.parseSqlStr(rs.getObject(2));
            String id_estoque = Util.parseSqlInt(rs.getObject(3));
            // A fresh item id is generated per item. On SQL Server it is 0 at this point.
            int id = gerarId();

            if (acesso.isSqlServer()) {
                // Identity insert is switched on before each item and off after it, through acesso
                // directly rather than through transacao.
                acesso.executarSQLDireto("SET IDENTITY_INSERT COMPRA_ITEM ON", false);
                sql = "INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_ORGAO, ID_EXERCICIO, QUANTIDADE, ID_MATERIAL, ID_ESTOQUE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR)\n"
                        + "VALUES (" + id_compra + ", " + Util.quotarStr(id_orgao) + ", " + id_exercicio + ", " + rs.getObject(1) + ", " + id_material + ", " + id_estoque + ", " + Util.quotarStr(rs.getObject(4)) + ", " + Util.quotarStr(rs.getObject(5)) + ", " + rs.getObject(6) + ", " + rs.getObject(7) + ")";
                // The identity value assigned by the database replaces the placeholder 0 from
                // gerarId.
                id = (Integer) transacao.createEddyStatement().executeInsertGetValueAutoIncrement(sql);
            } else {
                // The non-SQL Server path writes the generator value into ID_ITEMCOMPRA itself and
                // requires exactly one affected row.
                sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_ORGAO, ID_EXERCICIO, QUANTIDADE, ID_MATERIAL, ID_ESTOQUE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR)\n"
                        + "VALUES (" + id + ", " + id_compra + ", " + Util.quotarStr(id_orgao) + ", " + id_exercicio + ", " + rs.getObject(1) + ", " + id_material + ", " + id_estoque + ", " + Util.quotarStr(rs.getObject(4)) + ", " + Util.quotarStr(rs.getObject(5)) + ", " + rs.getObject(6) + ", " + rs.getObject(7) + ")";
                if (acesso.executarUpdate(transacao, sql) != 1) {
                    throw new RuntimeException("Item não inserido!");
                }
            }

            if (acesso.isSqlServer()) {
                acesso.executarSQLDireto("SET IDENTITY_INSERT COMPRA_ITEM OFF", false);
            }
        }
        rs.getStatement().close();

        // Reached only after the COMPRA row and every item insert succeeded. An exception earlier
        // skips it.
        transacao.commit();

        // Passes the new key as id, year and quoted orgão so that preencherCampos(true) loads the
        // purchase just created. The table is put in navigation mode only when that load produced
        // rows.
        compraCad.setValor(new String[]{id_compra + "", id_exercicio + "", Util.quotarStr(id_orgao)});
        compraCad.preencherCampos(true);
        if (!compraCad.getEddyTableModel().isEmpty()) {
            compraCad.setStatusTabela(StatusTabela.NAVEGACAO);
        }
        fechar();
    }
}
