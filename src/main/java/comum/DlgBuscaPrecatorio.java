/*
 * Modal search dialog that lists CONTABIL_PRECATORIO rows of one órgão whose action or precatório
 * number starts with the typed text, and hands the chosen row's two numbers to a Callback. Each
 * search runs on a worker thread that fills the table model and a parallel key list; starting a
 * new search cancels and waits for the previous one through the shared thread field. setBusca runs
 * a search on the caller's thread instead and, when exactly one row matches, answers the callback
 * and disposes without ever showing the dialog. OK or F5 returns the selected row's keys, or null,
 * and closes.
 */
package comum;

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
import java.awt.Window;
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
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgBuscaPrecatorio extends HotkeyDialog {

    /**
     * Receives the result on OK, or on an automatic single match; OK skips it when null, the
     * single-match path does not check it.
     */
    private Callback callback;
    private boolean ok = false;
    /**
     * Rows shown in tblPrincipal; row i always matches chavesItens.get(i), since both are cleared
     * together and appended together for each result row.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    /**
     * Every query is restricted to this órgão through ID_ORGAO.
     */
    protected String id_orgao;
    protected EddyConnection transacao;
    /**
     * Precatorio keys in table-row order, read by the OK handler using the selected row index.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * Appended verbatim after " AND " when non-empty, so it must be a valid SQL condition on
     * CONTABIL_PRECATORIO.
     */
    private String condExtra;
    
    /**
     * Value handed to the callback; carries only the two numbers, not the HISTORICO shown in the
     * third column.
     */
    public static class Precatorio {
        public String num_acao;
        public String num_precatorio;
    }
    
    public static abstract class Callback {

        public abstract void acao(Precatorio ret);
    }
    
    private void fechar() {
        dispose();
    }

    /**
     * Builds the three result columns and applies their renderer and widths; it must run after
     * initComponents has created tblPrincipal, and tamanhoColunas needs one entry per column added
     * here.
     */
    private void iniciarTabela() {
        
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Núm. ação");
        c.setAlign(SwingConstants.LEFT);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Núm. precatório");
        c.setAlign(SwingConstants.LEFT);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Histórico");
        c.setAlign(SwingConstants.LEFT);
        dadosMaterial.addColumn(c);

        tblPrincipal.setModel(dadosMaterial);

        int[] tamanhoColunas = new int[]{80, 80, 200};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * Cleared once a single-match setBusca has answered the callback, so a later setVisible(true)
     * does nothing.
     */
    private boolean exibir = true;

    /**
     * Because the dialog is modal, setVisible(true) blocks until it closes, so this must be called
     * before showing it. With one match the dialog disposes itself and stays hidden; with none or
     * several it can then be shown.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);
        buscar(true);
    }

    /**
     * Only shows the dialog when asked to and still allowed; setVisible(false) is ignored
     * entirely, so closing goes through fechar, which disposes.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }
    
    /**
     * Same as the full constructor with no parent window.
     */
    public DlgBuscaPrecatorio(EddyConnection transacao, String id_orgao, Callback callback, String condExtra, 
            String descricaoJanela) {
        this(null, transacao, id_orgao, callback, condExtra, descricaoJanela);
    }
    
    public DlgBuscaPrecatorio(Window parent, EddyConnection transacao, String id_orgao, Callback callback, String condExtra, String descricaoJanela) {
        super(parent, true);
        this.id_orgao = id_orgao;
        this.transacao = transacao;
        // Components must exist before sizing, centring, building the table and replacing the
        // header text below.
        initComponents();
        this.setSize(600, 400);
        this.callback = callback;
        this.condExtra = condExtra;
        super.centralizar();
        iniciarTabela();
        lblTexto.setText(descricaoJanela);
        
        pbProgresso.setVisible(false);
    }
    
    /**
     * Maps the "Buscar por" combo index to the column searched: 0 gives NUM_ACAO, 1 gives
     * NUM_PRECATORIO, matching the item order set in initComponents.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "NUM_ACAO";
            case 1:
                return "NUM_PRECATORIO";
            default:
                return null;
        }
    }

    /**
     * Uppercases the typed text and appends '%' before passing it through Util.quotarStr, so "12a"
     * becomes 12A% and LIKE matches values starting with 12A; an empty box matches every row of
     * the órgão.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            default:
                return null;
        }
    }

    /**
     * Subclass hook, called for each result row after its key is stored and before the table is
     * notified of the insert.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Precatorio precatorio) {
    }

    /**
     * The running search, or null when none; a search that finishes without being cancelled sets
     * it back to null.
     */
    private Thread thread = null;

    private void buscar() {
        buscar(false);
    }

    /**
     * With selecionarPrimeiroEFechar the query runs synchronously on the calling thread; otherwise
     * it runs on a new worker thread and this returns at once.
     */
    private void buscar(boolean selecionarPrimeiroEFechar) {
        
        String sql = "SELECT NUM_ACAO, NUM_PRECATORIO, HISTORICO FROM CONTABIL_PRECATORIO\n"
                + "WHERE " + getCampo() + " LIKE " + getBusca() + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        
        if (condExtra != null && condExtra.length() != 0)
            sql = sql + " AND " + condExtra;

        // Cancels the earlier search and waits for it to leave its loop, so two runs never write
        // to dadosMaterial and chavesItens at once.
        if (thread != null) {
            Thread anterior = thread;
            anterior.interrupt();
            thread = null;
            try {
                anterior.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        final String sql_ = sql;
        final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;
        // Overriding interrupt means cancellation only takes effect between rows; a call blocked
        // inside executeQuery or next() is not woken.
        thread = new Thread() {

            private volatile boolean interrompido = false;

            // only flags the loop in run() to stop reading rows
            @Override
            public void interrupt() {
                interrompido = true;
            }

            @Override
            public void run() {
                dadosMaterial.clearRows(true);
                chavesItens.clear();
                ResultSet qry = null;
                pbProgresso.setVisible(true);
                try {
                    qry = transacao.createEddyStatement().executeQuery(sql_);
                    int idx = 0;
                    // The cancel flag is checked before each next(), so a cancelled search adds at
                    // most the row it was already processing.
                    while (!interrompido && qry.next()) {
                        // A second row means no single match: buscar(false) cancels this
                        // synchronous run, its join returns at once because this thread was never
                        // started, and a background search then lists all rows.
                        if (selecionarPrimeiroEFechar_ && idx > 0) {
                            buscar(false);
                            return;
                        }

                        EddyTableModel.Row r = dadosMaterial.addRow(false);
                        r.setCellData(0, qry.getString(1));
                        r.setCellData(1, qry.getString(2));
                        r.setCellData(2, qry.getString(3));

                        Precatorio f = new Precatorio();
                        f.num_acao = qry.getString(1);
                        f.num_precatorio = qry.getString(2);
                        
                        chavesItens.add(f);
                        aposLinhaSerInserida(r, f);
                        // Post-increment passes the same value twice and then advances: for the
                        // third row idx is 2, so rows 2..2 are announced and idx becomes 3.
                        dadosMaterial.fireTableRowsInserted(idx, idx++);
                    }

                    // Exactly one row: the callback gets it directly and the dialog is marked
                    // never to show, then disposed; with zero rows nothing happens and the dialog
                    // can still be shown empty.
                    if (selecionarPrimeiroEFechar_ && chavesItens.size() == 1) {
                        exibir = false;
                        
                        callback.acao((Precatorio) chavesItens.get(0));
                        fechar();
                    }

                    // A cancelled run leaves the progress bar and thread field alone, because by
                    // then they may belong to the newer search that replaced it.
                    if (!interrompido) {
                        pbProgresso.setVisible(false);
                        thread = null;
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        // Closing the statement that produced the result set releases the query
                        // whether the loop ended normally, was cancelled, or threw.
                        if (qry != null) qry.getStatement().close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        if (selecionarPrimeiroEFechar) {
            thread.run();
        } else {
            thread.start();
        }
    }

    /**
     * Lets F5 act like the OK button (its label reads "F5 - Ok"); the handler never reads the
     * event, so null is accepted.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * Builds the form-editor layout: header with title label, extra panel and icon; body with
     * search field, field selector and result table; footer with progress bar and OK button.
     */
    private void initComponents() {
        //<editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox();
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

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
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
        txtBuscarPor.setModel(new DefaultComboBoxModel(new String[] { "Núm. ação", "Núm. precatório" }));
        txtBuscarPor.setName("");

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Empty placeholder model; iniciarTabela replaces it with dadosMaterial.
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
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtBusca, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
                            .add(jLabel1)))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE))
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
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setBackground(new Color(250, 250, 250));
        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png")));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        // Indeterminate because the row count is unknown while reading; the search thread toggles
        // its visibility.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOk)
                    .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        // Default header text, replaced by descricaoJanela in the constructor.
        lblTexto.setText("Busca de fornecedores");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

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
                    .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE))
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
                .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                .add(2, 2, 2))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Puts the caret in the search box whenever the dialog is shown, so the user can type
     * immediately.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter starts a background search; Up and Down move the table selection while focus stays in
     * the text field, and selection does not move past the first or last row. With no selection
     * Down picks row 0.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
        }

        // i stays -1 unless an arrow key was handled on a non-empty table; only then is the row
        // scrolled into view.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Stops a running search once the window is gone, so it stops adding rows to the table.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated

    }//GEN-LAST:event_formWindowActivated

    /**
     * Selected row index doubles as the chavesItens index, relying on their shared order; no
     * selection sends null to the callback.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao((Precatorio) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }

        ok = true;
        // Cancels any search still filling the table before disposing the dialog.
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
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Left empty and transparent here; protected so subclasses can place extra controls under the
     * header text.
     */
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}
