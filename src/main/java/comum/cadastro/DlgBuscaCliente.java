/*
 * A modal dialog that searches the CONTABIL_CLIENTE table for clients of the organ in id_orgao and
 * hands the chosen one to a Callback. The user picks a field (code or name), types text and
 * presses Enter, which builds a LIKE query and fills the table on a background thread. Each table
 * row has a matching Cliente object at the same index in chavesItens, and that list is also the
 * lock shared by the search thread and the OK handler. OK or F5 passes the selected Cliente, or
 * null, to the callback and disposes the dialog; closing any other way sends null. setBusca runs
 * the search on the caller's thread and, if exactly one row matches, delivers it and stops the
 * dialog from ever showing.
 */
package comum.cadastro;

import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Subclasses can add filters through condExtra, fill extra cells in aposLinhaSerInserida, and
 * place components in pnlExtra or pnlBaixo.
 */
public class DlgBuscaCliente extends HotkeyDialog {
    /**
     * Receives the chosen Cliente or null; when it is null, OK only closes the dialog.
     */
    private Callback callback;
    /**
     * Set once a result has been delivered, so formWindowClosed does not send a second call with
     * null.
     */
    private boolean ok = false;
    /**
     * Row i of this model always pairs with element i of chavesItens, because both are cleared and
     * appended together under the same lock.
     */
    private EddyTableModel mdlClientes = new EddyTableModel();
    protected String id_orgao;
    protected EddyConnection transacao;
    
    /**
     * An inner, non-static class, so instances are built only from a dialog instance; the phone
     * fields are not shown in the table but are passed on to the callback.
     */
    public class Cliente {
        public int id_cliente;
        public String cnpj_cpf;
        public String nome;
        public String fone_ddd;
        public String fone;
        
        public Cliente() {
            
        }
    }
    
    public static abstract class Callback {
        /**
         * Called with the selected client, or with null when the user confirms with no row
         * selected or closes the dialog without confirming.
         */
        public abstract void acao(Cliente Cliente);
    }

    private void fechar() {
        // dispose fires windowClosed because of DISPOSE_ON_CLOSE, which reaches formWindowClosed;
        // set ok before calling this, or the callback also gets null.
        dispose();
    }

    /**
     * Must run after initComponents, since tblPrincipal is created there; it replaces the empty
     * placeholder model with three columns: id, name and the masked CNPJ.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cód.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlClientes.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Cliente");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlClientes.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("CNPJ");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlClientes.addColumn(c);
        
        tblPrincipal.setModel(mdlClientes);
        
        // Widths are read by column index, so this array needs at least as many entries as the
        // model has columns, or the loop throws.
        int[] tamanhoColunas = new int[] {
            80,
            400,
            180,
        };
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    
    /**
     * Cleared when setBusca auto-selects a single match, so a later setVisible(true) on the
     * already disposed dialog does nothing.
     */
    private boolean exibir = true;

    /**
     * Runs the search synchronously, so by the time this returns with a single match the callback
     * has fired and the dialog is disposed; call it before setVisible.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);
        buscar(true);
    }

    /**
     * Only setVisible(true) with exibir still set reaches the superclass; setVisible(false) is
     * ignored, so the dialog is hidden only by disposing it.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }
    
    /** Creates new form DlgBuscaCliente */
    public DlgBuscaCliente(EddyConnection transacao, String id_orgao, Callback callback) {
        // Modal with no owner; initComponents must come before iniciarTabela and the progress bar
        // call, which use its components, and setSize overrides the size pack chose.
        super(null, true);
        this.id_orgao = id_orgao;
        this.transacao = transacao;
        initComponents();
        setSize(600, 400);
        this.callback = callback;
        super.centralizar();
        iniciarTabela();
        pbProgresso.setVisible(false);
    }
    
    /**
     * Index 0 searches the id column and index 1 the upper-cased name, which makes name search
     * case-insensitive; the combo holds only these two entries.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0 : { //código
                return "F.ID_CLIENTE";
            }
            case 1 : { //nome
                return "upper(F.NOME)";
            }
            default : {
                return null;
            }
        }
    }
    
    /**
     * For a code, the parsed number is turned into text, so the LIKE matches the whole id; for a
     * name, the text is upper-cased and given a trailing %, so typing sil matches every name
     * starting with SIL.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0 : { //código
                return Util.parseSqlInt(txtBusca.getText()) + "";
            }
            case 1 : { //nome
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            }
            default : {
                return null;
            }
        }
    }
    
    /**
     * Holds the Cliente for each table row, in row order, and serves as the monitor that keeps the
     * OK handler from reading it while a search refills it.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * Appended to the WHERE clause with AND only when it is neither null nor empty.
     */
    private String condExtra;
    
    /**
     * Called on the searching thread for each row after its cells are set and before the insert
     * event is fired, so a subclass can fill more cells of r from f.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Cliente f) {
        
    }
    
    /**
     * Background search, started by Enter in the search field.
     */
    private void buscar() {
        buscar(false);
    }
    
    /**
     * The running search; each new search interrupts and replaces it.
     */
    private Thread thread = null;
    
    /**
     * For name text ana the query ends: WHERE upper(F.NOME) LIKE the quoted ANA% AND F.ID_ORGAO =
     * the quoted organ, ORDER BY F.NOME.
     */
    private void buscar(boolean selecionarPrimeiroEFechar) {
        String sql =
                "SELECT F.ID_CLIENTE, F.NOME, F.CPF_CNPJ, F.FONE_DDD, F.FONE FROM CONTABIL_CLIENTE F\n" + 
                "WHERE " + getCampo() + " LIKE " + getBusca() + " AND F.ID_ORGAO = " + Util.quotarStr(id_orgao);
        
        if (condExtra != null && condExtra.length() != 0) {
            sql += " AND " + condExtra;
        }
        
        sql += "\nORDER BY F.NOME";
        
        // The overridden interrupt only sets the old thread's flag, so it stops at its next row;
        // the new thread then waits on chavesItens until the old one leaves its block.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        
        final String sql_ = sql;
        final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;
        
        thread = new Thread() {
            private boolean interrompido = false;
            
            @Override
            public void interrupt() {
                interrompido = true;
            }
            
            @Override
            public void run() {
                // Clearing and refilling happen under the lock so two searches never interleave
                // rows and btnOkActionPerformed never indexes a half-built list.
                synchronized (chavesItens) {
                mdlClientes.clearRows(true);
                chavesItens.clear();
                ResultSet qry = null;
                pbProgresso.setVisible(true);
                try {
                    qry =
                        transacao.createEddyStatement().executeQuery(sql_);
                    
                    int idx = 0;
                    // The flag is checked before each row, so an interrupted search keeps the rows
                    // it already added.
                    while (!interrompido && qry.next()) {
                        EddyTableModel.Row r = mdlClientes.addRow(false);
                        r.setCellData(0, qry.getString(1));
                        r.setCellData(1, qry.getString(2));
                        // The cell shows the masked value, while the Cliente keeps the raw text
                        // from the column.
                        r.setCellData(2, Util.mascarar("##.###.###/####-##", qry.getString(3)));
                        
                        Cliente f = new Cliente();
                        f.id_cliente = qry.getInt(1);
                        f.cnpj_cpf = qry.getString(3);
                        f.nome = qry.getString(2);
                        f.fone_ddd = qry.getString(4);
                        f.fone = qry.getString(5);
                        
                        chavesItens.add(f);
                        aposLinhaSerInserida(r, f);
                        
                        // Arguments are evaluated left to right, so the first row fires (0, 0) and
                        // leaves idx at 1, the second fires (1, 1), and so on.
                        mdlClientes.fireTableRowsInserted(idx, idx++);
                    }
                    
                    // Only the setBusca path gets here; with zero or several rows the dialog stays
                    // and later shows these results. ok is set before fechar so formWindowClosed
                    // does not also send null.
                    if (selecionarPrimeiroEFechar_ && chavesItens.size() == 1) {
                        exibir = false;
                        callback.acao((Cliente) chavesItens.get(0));
                        ok = true;
                        fechar();
                    }
                    
                    // An interrupted search leaves the progress bar and the thread field alone,
                    // since a newer search already owns them.
                    if (!interrompido) {
                        pbProgresso.setVisible(false);
                        thread = null;
                    }
                } catch (Exception e) {
                    // Any failure is rethrown unchecked: it ends a started thread, or reaches the
                    // caller of setBusca. The finally block still runs first.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (qry != null) {
                            // Closing the statement also closes its result set under JDBC.
                            qry.getStatement().close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                }
            }
        };
        
        // run executes on the caller's thread, so setBusca sees the outcome before returning;
        // start runs the search in the background.
        if (selecionarPrimeiroEFechar) {
            thread.run();
        } else {
            thread.start();
        }
    }
    
    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();
        pnlExtra = new JPanel();

        // Disposing on close makes windowClosed fire, so closing with the title bar still notifies
        // the callback.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // The order of these entries must match the indexes in getCampo and getBusca; name search
        // is the default.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Código", "Cliente" }));
        txtBuscarPor.setSelectedIndex(1);

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // An empty placeholder that iniciarTabela replaces.
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtBusca, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                            .add(jLabel1)))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        // Indeterminate because the number of rows is not known in advance; it is shown only while
        // a search runs.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOk)
                    .add(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Busca de clientes");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        // Transparent, so components a subclass adds here show on the white header.
        pnlExtra.setOpaque(false);
        pnlExtra.setLayout(new BorderLayout());

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblTexto)
                    .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .add(2, 2, 2))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Puts the cursor in the search field when the dialog appears, so the user can type and
        // press Enter at once.
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
        
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        // Stays -1 when no arrow key moved the selection, which skips the scroll below.
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER : {
                buscar();
                break;
            }
            // Arrow keys move the table selection while focus stays in the text field; Up on the
            // first row selects nothing.
            case KeyEvent.VK_UP : {
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            }
            case KeyEvent.VK_DOWN : {
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    // With no selection getSelectedRow is -1, so Down selects row 0.
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            }
        }
        if (i != -1) {
            // Scrolls so the newly selected row is visible.
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // A close without a prior result still notifies the callback, with null, and any running
        // search is stopped.
        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // The selected view row is used as the index into chavesItens; the table sets no sorter,
        // so view and model order match. The lock waits for a running fill to finish.
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                synchronized (chavesItens) {
                    callback.acao((Cliente) chavesItens.get(tblPrincipal.getSelectedRow()));
                }
            } else {
                callback.acao(null);
            }
        }
        // Set before fechar so the windowClosed handler does not call the callback a second time.
        ok = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    /**
     * Protected so subclasses can add buttons next to OK.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Protected so subclasses can place extra components under the header title.
     */
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
    
}
