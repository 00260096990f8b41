/*
 * Lets the user search stock materials by lot within one stockroom and hands the chosen entry back
 * through a Callback. Each search builds a query from the search field and runs it on a background
 * thread, which adds one row per material, lot and validity to a table model that both threads
 * share. Rows are added under that model's lock, so a newer search can clear the model and stop
 * the older fill without mixing results. Confirming, whether by button, by F5 or by the single-hit
 * shortcut in buscar(String), passes the Material kept in column 0 of the selected row, and
 * closing without confirming passes null. Constructors must run initComponents before
 * iniciarTabela, because the table only exists after it.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.EddyTableModel.Column;
import eddydata.modelo.tabela.EddyTableModel.Row;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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

/**
 * Modal dialog: the constructor passes true to the parent constructor, so setVisible(true) blocks
 * the caller until the dialog is disposed.
 */
public class DlgBuscaMaterialLote extends HotkeyDialog {

    /**
     * Receives exactly one answer per confirmation: a Material, or null when nothing was selected
     * or the window was closed without confirming.
     */
    private Callback callback;
    private boolean ignorarBusca = false;
    /**
     * Set by btnOkActionPerformed before the dialog is disposed, so formWindowClosed knows the
     * callback has already been answered and does not send a second null.
     */
    private boolean ok = false;
    private boolean patrimonio = false;

    /**
     * When true, both the filtered column (getCampo) and the text in table column 1 come from
     * DESCRICAO instead of NOME.
     */
    private boolean usarDescricao = false;
    /**
     * Shared by the event thread, which clears it in buscar(), and the fill thread, which adds
     * rows; each side changes it only while holding the lock on this object.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    /**
     * Stockroom filter: it goes straight into the query and is also passed to every balance
     * lookup, together with id_exercicio and id_orgao.
     */
    private int id_estoque;
    private int id_subelemento;
    private int id_exercicio;
    private String id_orgao;
    /**
     * Connection used both for the main query and for the separate balance lookup made for each
     * row.
     */
    private EddyConnection transacao;
    private boolean exibirSaldo;
    /**
     * When true, rows whose lot balance is exactly 0 are skipped before anything is added to the
     * table.
     */
    private boolean listaSomenteSaldo;
    /**
     * The fill thread currently running, or null when none is running; it is replaced on each
     * search, and the thread's own interrupt() sets it to null.
     */
    private Thread preencherGrid = null;

    // <editor-fold defaultstate="collapsed" desc="DADOS MATERIAL">
    public class Material {

        private String id_material;
        private int id_estoque;
        private String unidade;
        private String nome;
        private String descricao;
        private String lote;
        private String validade;
        /**
         * The text that toString returns, and so what the table renders in column 0; it is only
         * set by setId_material, which stores the id formatted with the ###.#### mask, and stays
         * null until that call.
         */
        private String visivel;

        public String getValidade() {
            return validade;
        }

        public void setValidade(String validade) {
            this.validade = validade;
        }

        /**
         * The table model holds the whole Material in column 0, so this string is what the user
         * sees there, while btnOkActionPerformed reads the object itself back.
         */
        @Override
        public String toString() {
            return visivel;
        }

        public String getId_material() {
            return id_material;
        }

        /**
         * Also refreshes the displayed text, so the shown code always follows the last id set.
         */
        public void setId_material(String id_material) {
            this.id_material = id_material;
            visivel = Util.mascarar("###.####", id_material);
        }

        public int getId_estoque() {
            return id_estoque;
        }

        public void setId_estoque(int id_estoque) {
            this.id_estoque = id_estoque;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

    }

    /**
     * Implemented by the caller to receive the dialog's result; acao runs on whichever thread
     * confirms or closes the dialog.
     */
    public static abstract class Callback {

        public abstract void acao(Material material);
    }

    /**
     * dispose fires the window-closed event, so every exit goes through formWindowClosed, where
     * the callback and the fill thread are handled.
     */
    private void fechar() {
        dispose();
    }
    // </editor-fold>

    private void iniciarTabela() {
        // Column order defines the cell indexes the fill thread writes: 0 is the Material, 1 the
        // name or description, 2 the unit, 3 the lot, 4 the validity and 5 the balance.
        Column c = new Column();
        c.setColumn("Cód.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.NUMERIC);
        dadosMaterial.addColumn(c);

        c = new Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new Column();
        c.setColumn("Unidade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new Column();
        c.setColumn("Lote");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);
        dadosMaterial.addColumn(c);

        c = new Column();
        c.setColumn("Validade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        dadosMaterial.addColumn(c);

        c = new Column();
        c.setColumn("Saldo");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);
        dadosMaterial.addColumn(c);


        // Replaces the empty placeholder model that initComponents installs; it must run after
        // initComponents, which creates tblPrincipal.
        tblPrincipal.setModel(dadosMaterial);
        // One preferred width per column, in the same order as the columns added above, so the
        // array needs as many entries as the model has columns.
        int[] tamanhoColunas = {100, 400, 80, 100, 100, 80};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Shortcut constructor: no parent frame, name search (usarDescricao false) and exibirSaldo
     * true.
     */
    public DlgBuscaMaterialLote(Acesso acesso, int id_estoque, int id_subelemento, Callback callback,
            int id_exercicio, String id_orgao, boolean listaSomenteSaldo) {
        this(acesso, id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao, true,
                listaSomenteSaldo);
    }

    @Deprecated
    public DlgBuscaMaterialLote(Frame parent, Acesso acesso, int id_estoque, int id_subelemento, Callback callback,
            int id_exercicio, String id_orgao, boolean exibirSaldo, boolean listaSomenteSaldo) {
        // Takes the connection from the Acesso and keeps name search, with no patrimonio flag.
        this(parent, acesso.getEddyConexao(), id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao,
                exibirSaldo, false, listaSomenteSaldo);
    }

    @Deprecated
    public DlgBuscaMaterialLote(Acesso acesso, int id_estoque, int id_subelemento, boolean usarDescricao,
            Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean listaSomenteSaldo) {
        // Same delegation as above but without a parent frame and with the caller's usarDescricao.
        this(null, acesso.getEddyConexao(), id_estoque, id_subelemento, usarDescricao, callback, id_exercicio, id_orgao, exibirSaldo, false, listaSomenteSaldo);
    }

    public DlgBuscaMaterialLote(EddyConnection transacao, int id_estoque, int id_subelemento, Callback callback,
            int id_exercicio, String id_orgao, boolean exibirSaldo, boolean listaSomenteSaldo) {
        // For callers that already hold a connection; name search, no parent frame.
        this(null, transacao, id_estoque, id_subelemento, false, callback, id_exercicio, id_orgao, 
                exibirSaldo, false, listaSomenteSaldo);
    }

    public DlgBuscaMaterialLote(EddyConnection transacao, int id_estoque, int id_subelemento, boolean usarDescricao,
            Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean patrimonio, 
            boolean listaSomenteSaldo) {
        // Full option set apart from the parent frame, which is null.
        this(null, transacao, id_estoque, id_subelemento, usarDescricao, callback, id_exercicio, id_orgao, exibirSaldo, 
                patrimonio, listaSomenteSaldo);
    }

    public DlgBuscaMaterialLote(Frame parent, EddyConnection transacao, int id_estoque, int id_subelemento,
            boolean usarDescricao, Callback callback, int id_exercicio, String id_orgao, boolean exibirSaldo, boolean patrimonio, boolean listaSomenteSaldo) {
        // true makes the dialog modal.
        super(parent, true);
        this.id_estoque = id_estoque;
        this.id_subelemento = id_subelemento;
        this.transacao = transacao;
        this.usarDescricao = usarDescricao;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        // Builds the widgets; the filters stored above are already set when it runs, and
        // iniciarTabela below depends on tblPrincipal, which is created here.
        initComponents();
        this.setSize(600, 400);

        this.callback = callback;
        this.exibirSaldo = exibirSaldo;
        this.listaSomenteSaldo = listaSomenteSaldo;
        this.patrimonio = patrimonio;
        // Centring comes after setSize(600, 400), so the position is worked out for the final size
        // rather than for the packed size.
        super.centralizar();
        // Installs the six-column model last, replacing the placeholder model set up in
        // initComponents.
        iniciarTabela();
    }

    /**
     * Maps the combo index to the column that the LIKE filter applies to: 0 uses ID_MATERIAL, 1
     * uses NOME or DESCRICAO depending on usarDescricao; any other index returns null.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "ID_MATERIAL";
            case 1:
                if (usarDescricao) {
                    return "DESCRICAO";
                } else {
                    return "NOME";
                }
            case 2:
                return "UNIDADE";
        }
        return null;
    }

    /**
     * Builds the quoted prefix pattern for the LIKE clause; for the name search the text is
     * upper-cased and given a trailing %, so typing "para" filters on PARA%, and for the code
     * search the ###.#### mask is removed from the text first.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(Util.desmascarar("###.####", txtBusca.getText()) + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        }

        return null;
    }

    /**
     * Public entry point: it searches by name for the given text, waits for the fill to finish,
     * and then either confirms straight away when exactly one row came back or shows the modal
     * dialog for the user to choose.
     */
    public void buscar(String descricao) {
        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();
        // buscar() fills the grid on a separate thread, so it is waited for before the row count
        // is read.
        Thread t = preencherGrid;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        // A single hit is selected and confirmed without showing the window; btnOkActionPerformed
        // then calls the callback and disposes the dialog.
        if (dadosMaterial.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            // Zero rows or several rows both show the dialog; because it is modal, this call
            // returns only once the dialog is closed.
            setVisible(true);
        }
    }

    /**
     * Starts a new fill for the current combo choice and text; it runs on the event thread from
     * Enter or from buscar(String), and the results arrive on the worker thread.
     */
    private void buscar() {
        // The running fill is interrupted before the new one is created so rows from the old query
        // stop being appended to the same model that was just cleared; both happen under the
        // model's lock, which the fill holds while it appends a row.
        synchronized (dadosMaterial) {
            dadosMaterial.clearRows(false);
            if (preencherGrid != null) {
                preencherGrid.interrupt();
            }
        }
        // The worker runs the query and adds rows one by one while checking its own stop flag, so
        // a later search or a window close can end it partway through.
        preencherGrid = new Thread() {

            // Volatile, because interrupt() sets it from another thread while the loop reads it;
            // checking it before each row and again under the lock stops adding rows at the next
            // boundary.
            private volatile boolean interrompida = false;

            @Override
            public void run() {
                // Indeterminate bar shown for the duration of the query; the finally block and
                // interrupt() both hide it.
                pbProgresso.setVisible(true);
                // DISTINCT yields one row per material, lot, stockroom and validity, so a lot that
                // appears in many movement items is listed once.
                String sql = " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.DESCRICAO, " +
"M.UNIDADE, MI.LOTE, S.ID_ESTOQUE, MI.VALIDADE ";

                // The movement join also requires the movement's stockroom to match the balance
                // row's stockroom, which ties every lot to the stockroom that holds the balance.
                sql = sql + " FROM ESTOQUE_MATERIAL M "
                        + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MATERIAL = M.ID_MATERIAL "
                        + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " +
"and MO.ID_ESTOQUE = S.ID_ESTOQUE ";
                // Keeps only movement items whose ENTRADA is S or R and materials that are not
                // flagged inactive, where a null INATIVO counts as active; the text filter comes
                // from getCampo and getBusca.
                sql = sql + " WHERE ENTRADA IN ('S', 'R') AND (M.INATIVO <> 'S' or M.INATIVO is null) " +
"AND UPPER(M." + getCampo() + ") LIKE " + getBusca();
                sql = sql + " AND MO.ID_ESTOQUE = " + id_estoque;
                // Sorting by name and then validity keeps the lots of each material together,
                // earliest validity first.
                sql = sql + " ORDER BY M.NOME, MI.VALIDADE";

                try {
                    ResultSet qry = transacao.createEddyStatement().executeQuery(sql);

                    // The flag is tested before each row is fetched, so an interrupted fill stops
                    // reading the result set without waiting for the query to be exhausted.
                    while (qry.next() && !interrompida) {
                        // The balance is looked up per material and lot; with listaSomenteSaldo a
                        // balance of exactly 0 skips the row, while any non-zero value, including
                        // a negative one, keeps it.
                        if (listaSomenteSaldo) {
                            double saldo_t = Funcao.getSaldoMaterialLote(transacao, qry.getString(1), id_estoque,
                                                                         id_exercicio, id_orgao, qry.getString(5));
                            if (saldo_t == 0) {
                                continue;
                            }
                        }
                        // Built outside the lock; this object is what column 0 stores and what the
                        // callback receives on confirmation.
                        Material m = new Material();
                        m.setId_material(qry.getString(1));
                        m.setId_estoque(qry.getInt(6));
                        m.setUnidade(qry.getString(4));
                        m.setNome(qry.getString(2));
                        m.setDescricao(qry.getString(3));
                        m.setLote(qry.getString(5));
                        m.setValidade(Util.parseSqlToBrDate(qry.getString(7)));

                        // An interrupted fill adds nothing more, so a row of the old search cannot
                        // land after buscar() cleared the model.
                        synchronized (dadosMaterial) {
                            if (interrompida) {
                                break;
                            }
                            // addRow(false) adds the row without an event; the single-row insert
                            // event is fired explicitly once all six cells are filled, so the
                            // table never paints a half-filled row.
                            Row r = dadosMaterial.addRow(false);
                            r.setCellData(0, m);
                            if (usarDescricao) {
                                r.setCellData(1, qry.getString(3));
                            } else {
                                r.setCellData(1, qry.getString(2));
                            }
                            r.setCellData(2, qry.getString(4));
                            r.setCellData(3, qry.getString(5));
                            r.setCellData(4, Util.parseSqlToBrDate(qry.getString(7)));
                            // Each row makes its own balance lookup on the same connection, so the
                            // cost of a search grows with the number of lots returned.
                            double saldo = Funcao.getSaldoMaterialLote(transacao, qry.getString(1), id_estoque, id_exercicio,
                                                                       id_orgao, qry.getString(5));
                            r.setCellData(5, Util.parseSqlToBrFloat(saldo));
                            // The new row is the last one, so its index is the row count minus
                            // one; for example, after the third add the count is 3 and the event
                            // covers row 2.
                            int i = dadosMaterial.getRowCount() - 1;
                            dadosMaterial.fireTableRowsInserted(i, i);
                        }

                    }
                    // Closes the statement that produced the result set once the loop ends,
                    // whether it ran to the end or stopped on the flag.
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // A SQL error ends the worker with an unchecked exception; the finally block
                    // still hides the bar, but the code that clears the thread reference below is
                    // not reached.
                    throw new RuntimeException(ex);
                } finally {
                    pbProgresso.setVisible(false);
                }
                // Clears the reference once the fill ends so the next buscar() or window close
                // does not interrupt a finished thread; a newer fill already held there is kept.
                if (preencherGrid == this) {
                    preencherGrid = null;
                }

            }

            // Stopping the fill sets the shared reference to null, raises the loop flag and hides
            // the bar before the normal thread interrupt.
            @Override
            public void interrupt() {
                preencherGrid = null;
                interrompida = true;
                pbProgresso.setVisible(false);
                super.interrupt();
            }
        };
        // The cleared model is announced after the worker starts, so the table drops the old rows
        // at once instead of waiting for the first new row.
        preencherGrid.start();
        dadosMaterial.fireTableDataChanged();
    }

    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        // Disposing on close fires windowClosed, which routes a plain window close through
        // formWindowClosed and its null callback.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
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

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Only two search modes are offered: index 0 filters by code and index 1 by name or
        // description, with 1 selected by default.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] {"Código", "Material"}));
        txtBuscarPor.setSelectedIndex(1);

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Empty placeholder that iniciarTabela replaces with the six-column model.
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtBusca, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                    .add(jLabel1))
                .addContainerGap())
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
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
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        // The bar shows no percentage; it only signals that a fill is running, and it stays hidden
        // until one starts.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .add(btnOk))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblTexto.setText("Busca de materiais");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED, 230, Short.MAX_VALUE)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Focus goes to the search field when the dialog appears, so the user can type and press Enter
     * at once.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter starts a search, and Up and Down move the table selection while focus stays in the
     * text field; i stays -1 unless a new row was selected, and only then is the table scrolled.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                ignorarBusca = true;
                buscar();
                break;
            case KeyEvent.VK_UP:
                // With row 3 selected, Up selects row 2; at row 0, i becomes -1 and nothing
                // changes; with no selection, getSelectedRow is -1, so i becomes -2 and nothing is
                // selected.
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
            case KeyEvent.VK_DOWN:
                // With no selection, Down gives 0 and selects the first row; on the last row, i
                // equals the row count and the selection is kept.
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                ignorarBusca = true;
                break;
        }
        if (i != -1) {
            // Scrolls the table so that the newly selected row is visible.
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Closing without confirming tells the caller that no material was chosen; the running fill,
     * if any, is stopped so it does not keep adding rows and making balance lookups after the
     * dialog is gone.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (preencherGrid != null) {
            preencherGrid.interrupt();
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    /**
     * Reads column 0 of the selected row, which holds the Material object rather than text, and
     * passes it to the callback, or passes null when no row is selected.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                Material m = (Material) tblPrincipal.getModel().getValueAt(tblPrincipal.getSelectedRow(), 0);
                callback.acao(m);
            } else {
                callback.acao(null);
            }
        }
        // Set before fechar(), because the dispose call fires formWindowClosed, which checks this
        // flag to avoid a second, null callback.
        ok = true;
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
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
