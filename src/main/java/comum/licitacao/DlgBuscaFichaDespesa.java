/*
 * Modal dialog that searches expense records for one body and one fiscal year, lists the matches
 * in a three-column table, and passes the chosen record to a Callback given by the caller. A
 * search builds a SQL query from the search-mode combo and the search text. It runs the query on a
 * background thread, which appends table rows and records each row's FichaDespesa in a map keyed
 * by row index. A new search first interrupts and joins the previous fill thread. Confirming looks
 * up the selected row in that map, calls the callback and disposes the dialog; closing it without
 * confirming calls the callback with null.
 */
package comum.licitacao;

import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JLabel;

public class DlgBuscaFichaDespesa extends HotkeyDialog {

    /**
     * One query row: the record id, the name (null when no CONTABIL_DESPESA row matched the LEFT
     * JOIN), and the resource text in the form "id_aplicacao - resource name".
     */
    public class FichaDespesa {

        public int id_ficha_despesa;
        public String nome;
        public String recurso;
    }

    /**
     * Receives the chosen FichaDespesa, or null when no row was selected at confirmation or the
     * window was closed without confirming.
     */
    public static abstract class Callback{
        public abstract void acao(FichaDespesa fichaDespesa);
    }
    private Callback callback;
    private boolean ignorarBusca = false;
    /**
     * Set by btnOkActionPerformed before dispose, so formWindowClosed, which also runs after that
     * dispose, does not send a second null to the callback.
     */
    private boolean ok = false;
    /**
     * Rows are appended by the fill thread; a row's index is its key in ht1, so both must be
     * cleared together.
     */
    private EddyTableModel dadosFicha = new EddyTableModel();
    private String id_orgao;
    private EddyConnection transacao;
    /**
     * Joined into the WHERE clause as FD.ID_EXERCICIO, alongside id_orgao for FD.ID_ORGAO.
     */
    private int id_exercicio;

    /**
     * Same path as the Ok button: it sends the selected record, or null if none is selected, and
     * then closes.
     */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Adds Código (numeric, right-aligned), Descrição and Recurso to dadosFicha, then sets it on
     * the table. The widths array is indexed by column position, so each new column needs a
     * matching width entry, or the loop reads past the array.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("C\u00f3digo");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosFicha.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descri\u00e7\u00e3o");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosFicha.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosFicha.addColumn(c);

        // The model must be set before the loop, because the table's column model is created from
        // it; with the placeholder model the loop would find no columns.
        tblPrincipal.setModel(dadosFicha);
        int[] tamanhoColunas = new int[]{80, 300, 100};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * setVisible only shows the dialog while this is true.
     */
    private boolean exibir = true;
    /**
     * The fill thread that is running, or null. It is reset by the thread when it finishes and by
     * its interrupt override.
     */
    private Thread preencherGrid = null;
    // Maps each table row index to the FichaDespesa shown in it
    private Hashtable ht1 = new Hashtable();

    /**
     * Only setVisible(true) has an effect; setVisible(false) does nothing, so the dialog is closed
     * through fechar/dispose.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * The order matters: initComponents must run before the combo selection, and iniciarTabela
     * must come after it to replace the placeholder table model. The dialog has no owner and is
     * modal, and Description (index 1) is the default search mode. No search runs here; the caller
     * uses buscar(String), or the user presses Enter.
     */
    public DlgBuscaFichaDespesa(EddyConnection transacao, String id_orgao, Callback callback, String condExtra, String descricaoJanela, int id_exercicio) {
        super(null, true);
        this.id_orgao = id_orgao;
        this.transacao = transacao;
        initComponents();

        txtBuscarPor.setSelectedIndex(1);
        setSize(600, 400);
        this.callback = callback;

        super.centralizar();

        this.id_exercicio = id_exercicio;
        iniciarTabela();

        lblTexto.setText(descricaoJanela);
    }

    /**
     * The combo index picks the column that the query wraps in UPPER(): 0 gives the record id and
     * 1 gives the expense name. The combo's item order must stay in step with this method and
     * getBusca.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "FD.ID_FICHA";
            case 1:
                return "cd.nome";
            default:
                return null;
        }
    }

    /**
     * For code, the text goes through Util.parseSqlInt and is joined in as a number. For
     * description, it is upper-cased and given a trailing %, so typing mat becomes the prefix
     * pattern MAT% before Util.quotarStr is applied.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.parseSqlInt(txtBusca.getText()) + "";
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            default:
                return null;
        }
    }

    /**
     * Searches by description and waits for the fill to finish, so the row count is final. If
     * exactly one row matches, it is selected and confirmed at once, and the modal dialog is never
     * shown. With zero or several rows, the dialog opens for the user to pick.
     */
    public void buscar(String descricao) {
        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();
        // The field is read once into a local, because the fill thread sets it to null when done;
        // the null check then stays valid.
        Thread preenchimento = preencherGrid;
        if (preenchimento != null) {
            aguardar(preenchimento);
        }
        if (dadosFicha.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            setVisible(true);
        }
    }

    /**
     * Blocks until the thread ends. If the waiting thread is interrupted, it restores its
     * interrupt flag and returns without waiting further.
     */
    private void aguardar(Thread t) {
        try {
            t.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns as soon as the new fill thread starts; the rows arrive later. Callers that need the
     * results must join preencherGrid, as buscar(String) does.
     */
    private void buscar() {

        // Any fill still running from an earlier search is stopped and awaited first, so two
        // threads never append to the same model.
        if (preencherGrid != null) {
            Thread anterior = preencherGrid;
            anterior.interrupt();
            aguardar(anterior);
        }

        dadosFicha.clearRows(false);
        // Cleared together with the rows, so that the row indices and the map keys both start
        // again at 0.
        ht1.clear();

        preencherGrid = new Thread() {

            // Checked once per row, because Thread.interrupt does not stop a blocked executeQuery
            // or next(); this flag is how an interrupted fill stops adding rows.
            private volatile boolean interrompida = false;

            @Override
            public void run() {
                pbProgresso.setVisible(true);

                // The LEFT JOIN keeps records with no matching expense row, though in description
                // mode the UPPER(cd.nome) filter removes them. The INNER JOIN drops records whose
                // FD.ID_APLICACAO has no CONTABIL_RECURSO row. Results are limited to one body and
                // one year and sorted by expense name.
                String sql = " SELECT FD.ID_FICHA, CD.NOME, FD.ID_APLICACAO||' - '||CR.NOME " +
                        "  FROM CONTABIL_FICHA_DESPESA FD " +
                        " LEFT JOIN CONTABIL_DESPESA CD ON FD.ID_REGDESPESA=CD.ID_REGDESPESA " +
                        " INNER JOIN CONTABIL_RECURSO CR ON CR.ID_RECURSO = FD.ID_APLICACAO " +
                        " WHERE UPPER(" + getCampo() + ") LIKE " + getBusca() +
                        " AND FD.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                        " AND FD.ID_EXERCICIO="+id_exercicio;
                sql += "\nORDER BY CD.NOME";
                try {
                    ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
                    // next() is evaluated before the flag, so after an interrupt one more row may
                    // be fetched, but it is not added.
                    while (qry.next() && !interrompida) {
                        FichaDespesa f = new FichaDespesa();
                        f.id_ficha_despesa = qry.getInt(1);
                        f.nome = qry.getString(2);
                        f.recurso = qry.getString(3);

                        EddyTableModel.Row r = dadosFicha.addRow(false);
                        r.setCellData(0, f.id_ficha_despesa);
                        r.setCellData(1, f.nome);
                        r.setCellData(2, f.recurso);
                        // The key equals the index of the row just added, for example 0 for the
                        // first result. This is what lets btnOkActionPerformed resolve a selection
                        // back to its record.
                        ht1.put(dadosFicha.getRowCount() - 1, f);
                        int i = dadosFicha.getRowCount() - 1;
                        // Notifies the table for each row, so the results appear progressively as
                        // the query is read.
                        dadosFicha.fireTableRowsInserted(i, i);
                    }
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // SQL errors end this thread with an unchecked exception; the finally block
                    // still hides the progress bar.
                    throw new RuntimeException(ex);
                } finally {
                    pbProgresso.setVisible(false);
                }
                // Tells buscar and buscar(String) that no fill is running.
                preencherGrid = null;
            }

            // Clears the shared reference and sets the row-loop flag before the standard
            // interrupt, so the loop stops at its next check.
            @Override
            public void interrupt() {
                preencherGrid = null;
                interrompida = true;
                pbProgresso.setVisible(false);
                super.interrupt();
            }
        };
        preencherGrid.start();

        // Lets the table show the emptied model straight away, before the new thread adds any
        // rows.
        dadosFicha.fireTableDataChanged();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtBusca = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtBuscarPor = new javax.swing.JComboBox<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        pnlBaixo = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pbProgresso = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        lblTexto = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // Closing the window disposes it, which fires windowClosed and so reaches
        // formWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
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
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel1.setText("Busca:");

        txtBusca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setBackground(new java.awt.Color(250, 250, 255));
        txtBuscarPor.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        txtBuscarPor.setForeground(new java.awt.Color(0, 0, 102));
        // Index 0 is code and index 1 is description; getCampo and getBusca depend on this order.
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "C\u00f3digo", "Descri\u00e7\u00e3o" }));

        // An empty placeholder model; iniciarTabela replaces it with dadosFicha.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                    .add(jLabel1))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Stays hidden until a fill thread shows it, and is hidden again when the thread finishes
        // or is interrupted.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(pbProgresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 312, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                .add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnOk)
                        .addContainerGap())
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pbProgresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        lblTexto.setText("Busca de Fichas de Despesa");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 159, Short.MAX_VALUE)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(27, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its contents, but the constructor then sets a fixed 600x400.
        pack();
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt)
    {
        // Puts the cursor in the search field as soon as the dialog appears.
        txtBusca.requestFocus();
    }

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt)
    {
    }

    private void formFocusGained(java.awt.event.FocusEvent evt)
    {
    }

    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Enter starts a search on the event thread; joining any previous fill can briefly block
        // the UI.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            ignorarBusca = true;
            buscar();
        }
}

    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt)
    {
}

    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        // Runs after every dispose, including the one in btnOkActionPerformed, which is why ok is
        // checked before the callback gets a null.
        if (callback != null && !ok) {
            callback.acao(null);
        }
    }

    private void formWindowActivated(java.awt.event.WindowEvent evt)
    {
    }

    /**
     * The selected table row index is the key into ht1. With no selection, the callback receives
     * null. In both cases ok is set and the dialog closes, even when there is no callback.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (callback != null) {
            if(tblPrincipal.getSelectedRow() != -1){
                FichaDespesa f = (FichaDespesa) ht1.get(tblPrincipal.getSelectedRow());
                callback.acao(f);
            }else{
                callback.acao(null);
            }
        }
        ok = true;
        fechar();
    }

    // Variables declaration
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblTexto;
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    private javax.swing.JComboBox<String> txtBuscarPor;
    // End of variables declaration
}
