/*
 * Shows a dialog that searches asset records by plate, material name or sector name and returns
 * the one the user picks. The constructor builds the window and the three-column table. Pressing
 * Enter in the text field, or calling the public buscar(String), starts the private buscar(). That
 * method cancels any running fill thread, clears the table model and starts a worker that runs the
 * SQL query and appends rows one by one. F5 or the Ok button passes the Patrimonio stored in
 * column 0 of the selected row to the Callback and disposes the dialog; closing the window any
 * other way passes null. The table model and the preencherGrid field are shared between the Swing
 * event thread and the worker, and both sides lock on dadosPatrimonio.
 */
package comum;

import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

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
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgBuscaPatrimonio extends HotkeyDialog {

    /**
     * One result row from the query; the worker stores the whole object in column 0, so
     * btnOkActionPerformed can cast it back, and toString gives the plate.
     */
    public class Patrimonio {

        private String placa;
        private String nome;
        /**
         * Filled from T.ID_SETOR, the sector id, not its name.
         */
        private String setor;
        private String conservacao;

        /**
         * Filled from S.NOME, the sector's display name.
         */
        private String nomeSetor;

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getSetor() {
            return setor;
        }

        public void setSetor(String setor) {
            this.setor = setor;
        }

        public String getConservacao() {
            return conservacao;
        }

        public void setConservacao(String conservacao) {
            this.conservacao = conservacao;
        }

        public String getNomeSetor() {
            return nomeSetor;
        }

        public void setNomeSetor(String nomeSetor) {
            this.nomeSetor = nomeSetor;
        }

        public String toString() {
            return getPlaca();
        }
    }

    /**
     * Receives the chosen asset, or null when Ok is pressed with no row selected or the window
     * closes without Ok.
     */
    public static abstract class Callback {

        public abstract void acao(Patrimonio patrimonio);
    }
    private Callback callback;
    private boolean ignorarBusca = false;
    /**
     * Set by btnOkActionPerformed before dispose, so formWindowClosed knows the callback has
     * already been called and does not call it again with null.
     */
    private boolean ok = false;
    private EddyTableModel dadosPatrimonio = new EddyTableModel();
    private String id_orgao;
    private EddyConnection transacao;
    /**
     * The worker currently filling the table, or null when none is running; it is read and written
     * under the dadosPatrimonio lock by both threads.
     */
    private Thread preencherGrid = null;
    private int id_estoque;
    /**
     * Values of zero or below mean the query is not limited to one sector.
     */
    private int id_setor_secundario = 0;

    /**
     * Disposing fires windowClosed, which runs formWindowClosed and its cancel logic.
     */
    private void fechar() {

        dispose();
    }

    /**
     * Replaces the empty placeholder model set in initComponents, so it must run after
     * initComponents. The widths array is indexed by column position and has exactly one entry for
     * each of the three columns added here.
     */
    private void iniciarTabela() {

        EddyTableModel.Column c;

        c = new EddyTableModel.Column();
        c.setColumn("Placa");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.NUMERIC);
        dadosPatrimonio.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Patrimônio");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosPatrimonio.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Setor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosPatrimonio.addColumn(c);

        tblPrincipal.setModel(dadosPatrimonio);

        int[] tamanhoColunas = new int[]{100, 300, 300};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * initComponents must run before iniciarTabela, because tblPrincipal is created there.
     */
    public DlgBuscaPatrimonio(EddyConnection transacao, Callback callback,
            String id_orgao, int id_estoque, int id_setor_secundario) {

        super(null, true);
        this.transacao = transacao;
        this.id_orgao = id_orgao;
        this.id_estoque = id_estoque;
        this.id_setor_secundario = id_setor_secundario;

        initComponents();

        setSize(600, 400);
        this.callback = callback;

        super.centralizar();

        iniciarTabela();
    }

    /**
     * Maps the "Buscar por" index to the SQL column compared with LIKE: 0 is the plate, 1 the
     * material name, 2 the sector name; any other index, such as -1 with nothing selected, yields
     * null.
     */
    private String getCampo() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "T.PLACA";
            case 1:
                return "M.NOME";
            case 2:
                return "S.NOME";
        }

        return null;
    }

    /**
     * Builds a prefix pattern whatever the chosen column, and quotes it with Util.quotarStr before
     * it is spliced into the query: typing "mesa" gives the pattern MESA%, which matches "MESA DE
     * ESCRITORIO".
     */
    private String getBusca() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        }

        return null;
    }

    /**
     * Searches by name. It blocks the calling thread until the worker finishes. If exactly one row
     * comes back, it confirms that row straight away without ever showing the dialog; otherwise it
     * shows the dialog with the results.
     */
    public void buscar(String descricao) {

        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();

        // Copied to a local variable because the worker sets preencherGrid to null when it ends;
        // if the field is already null, the rows are already loaded and there is nothing to wait
        // for.
        Thread busca = preencherGrid;
        if (busca != null) {
            try {
                busca.join();
            } catch (InterruptedException ex) {
                // Restores the interrupt flag that join cleared, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
            }
        }

        // Example: searching "MESA" with a single match selects row 0 and runs the Ok path, so the
        // callback gets that Patrimonio and the dialog is disposed.
        if (dadosPatrimonio.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            this.setVisible(true);
        }
    }

    private void buscar() {

        // The cancel and the clear happen under the same lock the worker holds while adding a row,
        // so once this block exits, the old worker can add no stale row to the new result set.
        synchronized (dadosPatrimonio) {
            if (preencherGrid != null) {
                // Calls the override below, which sets the cancel flag and clears preencherGrid
                // before the thread interrupt.
                preencherGrid.interrupt();
            }

            dadosPatrimonio.clearRows(false);
        }

        preencherGrid = new Thread() {

            // Cancellation flag, checked once per fetched row and again inside the lock, so a
            // cancelled worker stops adding rows even while the JDBC call itself runs on.
            private boolean interrompida = false;

            public void run() {

                pbProgresso.setVisible(true);

                // Only rows whose ATIVO is A or B and that belong to the given organ are returned.
                // DISTINCT removes repeated rows that the join with ESTOQUE_SALDO would otherwise
                // produce for one asset.
                String sql = " SELECT DISTINCT T.PLACA, M.NOME, S.NOME, T.ID_SETOR, T.CONSERVACAO "
                        + " FROM PATRIMONIO_TOMBAMENTO T "
                        + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = T.ID_MATERIAL "
                        + " INNER JOIN ESTOQUE_SALDO SA ON SA.ID_MATERIAL = M.ID_MATERIAL "
                        + " INNER JOIN PATRIMONIO_SETOR S ON S.ID_SETOR = T.ID_SETOR "
                        + " WHERE T.ATIVO IN ('A', 'B') "
                        + " AND T.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND UPPER(" + getCampo() + ") LIKE " + getBusca();

                // The sector filter is added only for a positive id, matching the default of 0 for
                // "no filter".
                if (id_setor_secundario > 0) {
                    sql += " AND T.ID_SETOR = " + id_setor_secundario;
                }

                sql += " ORDER BY M.NOME";

                try {
                    ResultSet qry = transacao.createEddyStatement().executeQuery(sql);

                    // The loop ends when the result set is exhausted or when interrupt() has set
                    // the flag.
                    while (qry.next() && !interrompida) {

                        // Result columns map to fields as follows: 1 is the plate, 2 the material
                        // name, 3 the sector name, 4 the sector id, 5 the conservation state.
                        Patrimonio m = new Patrimonio();
                        m.setPlaca(qry.getString(1));
                        m.setNome(qry.getString(2));
                        m.setNomeSetor(qry.getString(3));
                        m.setSetor(qry.getString(4));
                        m.setConservacao(qry.getString(5));

                        m.getConservacao();

                        synchronized (dadosPatrimonio) {
                            // Checked again under the lock, because buscar() may have cancelled
                            // this worker and cleared the rows while it was waiting for the lock.
                            if (interrompida) {
                                break;
                            }

                            // Column 0 holds the Patrimonio object itself, not just the plate
                            // text; btnOkActionPerformed depends on this.
                            EddyTableModel.Row r = dadosPatrimonio.addRow(false);
                            r.setCellData(0, m);
                            r.setCellData(1, qry.getString(2));
                            r.setCellData(2, qry.getString(3));

                            // The new row is always the last one, so its index is count minus 1;
                            // with five rows already present, i is 5.
                            int i = dadosPatrimonio.getRowCount() - 1;
                            dadosPatrimonio.fireTableRowsInserted(i, i);
                        }
                    }

                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // SQL failures are rethrown unchecked, which ends the worker thread; the
                    // finally block still hides the progress bar.
                    throw new RuntimeException(ex);
                } finally {
                    pbProgresso.setVisible(false);
                }
                synchronized (dadosPatrimonio) {
                    // The field is cleared only if it still points to this worker, so a newer
                    // search started meanwhile keeps its own reference.
                    if (preencherGrid == this) {
                        preencherGrid = null;
                    }
                }
            }

            // Besides the normal thread interrupt, this clears the shared field, sets the row-loop
            // flag and hides the progress bar; it is called from buscar() under the lock and from
            // formWindowClosed.
            public void interrupt() {
                preencherGrid = null;
                this.interrompida = true;
                pbProgresso.setVisible(false);
                super.interrupt();
            }
        };

        preencherGrid.start();
        // Notifies the view right away so the cleared table is redrawn while the worker loads new
        // rows.
        dadosPatrimonio.fireTableDataChanged();
    }

    /**
     * Runs the same action as the Ok button, whose label shows F5.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * Lays out a header with the title and icon at the top, the search fields and results table in
     * the centre, and the progress bar and Ok button at the bottom. It also routes window, focus
     * and key events to the handlers below.
     */
    private void initComponents() {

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

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Placa", "Nome", "Setor" }));

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Empty placeholder model; iniciarTabela swaps in the real three-column model.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{},

                new String[]{

                }));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
                add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).
                add(pnlCorpoLayout.createSequentialGroup().addContainerGap().
                add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
                add(jLabel2).
                add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).
                addPreferredGap(LayoutStyle.RELATED).
                add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
                add(txtBusca, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE).
                add(jLabel1)).addContainerGap()).
                add(2, pnlCorpoLayout.createSequentialGroup().addContainerGap().
                add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
                add(pnlCorpoLayout.createSequentialGroup().
                add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.RELATED).
                add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jLabel1)).
                addPreferredGap(LayoutStyle.RELATED).
                add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
                add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).
                add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).
                addPreferredGap(LayoutStyle.RELATED).
                add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE).addContainerGap()));

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Indeterminate, because the worker does not know how many rows it will load; it stays
        // hidden until a search runs.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).
                add(2, pnlBaixoLayout.createSequentialGroup().addContainerGap().
                add(pbProgresso, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).
                addPreferredGap(LayoutStyle.RELATED).
                add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap()).
                add(jSeparator3, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).
                add(pnlBaixoLayout.createSequentialGroup().
                add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING).
                add(pbProgresso, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE).add(btnOk)).addContainerGap()));

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblTexto.setText("Busca de patrimônios");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).
                add(2, jPanel2Layout.createSequentialGroup().addContainerGap().
                add(lblTexto).addPreferredGap(LayoutStyle.RELATED, 216, Short.MAX_VALUE).
                add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).
                add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE).
                add(jPanel2Layout.createSequentialGroup().
                add(23, 23, 23).
                add(lblTexto).addContainerGap(23, Short.MAX_VALUE)));

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Puts the cursor in the search field as soon as the dialog appears, so Enter and the arrow
     * keys work at once.
     */
    private void formComponentShown(ComponentEvent evt) {

        txtBusca.requestFocus();
    }

    private void jPanel1ComponentShown(ComponentEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
    }

    /**
     * Enter starts a search. Up and Down move the table selection while the focus stays in the
     * text field. Example: with five rows and row 2 selected, Down selects row 3. With nothing
     * selected, getSelectedRow is -1, so Down selects row 0 and Up changes nothing.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {

        int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                ignorarBusca = true;
                buscar();
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
        }

        // Scrolls the table so the newly chosen row comes into view.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }

    }

    private void txtBuscaKeyReleased(KeyEvent evt) {
    }

    /**
     * A close without Ok still tells the caller, through a null argument, that nothing was chosen.
     * Any running worker is then cancelled so it stops adding rows to a disposed dialog.
     */
    private void formWindowClosed(WindowEvent evt) {

        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (preencherGrid != null) {
            preencherGrid.interrupt();
        }
    }

    private void formWindowActivated(WindowEvent evt) {
    }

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
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;

    /**
     * Reads column 0 of the selected row, the Patrimonio the worker stored there, or passes null
     * if no row is selected. It then marks the dialog confirmed and disposes it. The same path
     * serves the visible dialog, the F5 key and the single-match shortcut in buscar(String).
     */
    private void btnOkActionPerformed(ActionEvent evt) {

        if (callback != null) {

            if (tblPrincipal.getSelectedRow() != -1) {
                Patrimonio patrimonio = (Patrimonio) tblPrincipal.getModel().getValueAt(tblPrincipal.getSelectedRow(), 0);
                callback.acao(patrimonio);
            } else {
                callback.acao(null);
            }

        }
        
        // Must be set before fechar, because dispose triggers formWindowClosed, which would
        // otherwise call the callback a second time with null.
        ok = true;

        fechar();
    }
}
