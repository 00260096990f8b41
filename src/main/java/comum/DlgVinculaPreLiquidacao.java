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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog de busca e seleção de pré-liquidações
 *
 */
public class DlgVinculaPreLiquidacao extends HotkeyDialog {

    /**
     * Receives the chosen pre-liquidation on Ok, or null when the dialog closes without Ok. Ok with
     * no row selected only warns and leaves the dialog open.
     */
    private Callback callback;
    /**
     * Checked on window close so the callback is not called a second time with null after Ok
     * already delivered a result.
     */
    private boolean ok = false; // Sinaliza que o usuario confirmou pelo botao Ok
    private EddyTableModel dadosPreliquidacao = new EddyTableModel();
    protected EddyConnection transacao;
    private String sql;

    /**
     * Built from the selected table row. Only the columns read in btnOkActionPerformed are filled,
     * so the "Valor" column has no field here.
     */
    public class PreLiquidacao {

        public int idPreliquidacao;
        public String data;
        public String documento;
        public String docEmissao;
        public String docSerie;
        public String docTipoNF;
        public String docTipoRec;
        public String docTipoOutro;
    }

    public static abstract class Callback {

        /**
         * Função acao
         *
         * @param valor valor
         */
        public abstract void acao(PreLiquidacao valor);
    }

    /**
     * Função fechar
     */
    private void fechar() {
        dispose();

    }

    /**
     * Função iniciarTabela
     */
    private void iniciarTabela() {
        // The nine columns are added in a fixed order. buscar writes cells by index 0 to 8 and
        // btnOkActionPerformed reads them back by the same indexes, so reordering here means
        // changing both.
        EddyTableModel.Column c = new EddyTableModel.Column();;

        c.setColumn("ID");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        
        c = new EddyTableModel.Column();
        c.setColumn("Emissao");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        
        c = new EddyTableModel.Column();
        c.setColumn("Serie");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Nota Fiscal");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        
        c = new EddyTableModel.Column();
        c.setColumn("Recibo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);
        
        
        c = new EddyTableModel.Column();
        c.setColumn("Outro");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosPreliquidacao.addColumn(c);

        tblPrincipal.setModel(dadosPreliquidacao);

        // There must be one width for each column added above. A shorter array throws
        // ArrayIndexOutOfBoundsException in the loop below.
        int[] tamanhoColunas = {320, 320, 320, 320, 320, 320, 320, 320, 320};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);            
        }

    }

    /**
     * Always true in this class, so setVisible(true) always shows the dialog. setVisible(false)
     * never reaches super and does not hide it.
     */
    private boolean exibir = true;

    /**
     * Função setBusca: refaz a busca com a consulta sql atual
     *
     * @param busca busca (não utilizada)
     */
    public void setBusca(String busca) {
        buscar();
    }

    /**
     * Função setVisible
     *
     * @param b Mostrar o form
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * Construtor
     *
     * @param eddyTransaction objeto de conexao
     * @param callback callback
     * @param sql consulta sql
     */
    public DlgVinculaPreLiquidacao(EddyConnection eddyTransaction, Callback callback, String sql) {
        this((Frame) null, eddyTransaction, callback, sql);
    }

    /**
     * Construtor
     *
     * @param parent janela pai
     * @param eddyTransaction objeto de conexao
     * @param callback callback
     * @param sql consulta sql
     */
    public DlgVinculaPreLiquidacao(Frame parent, EddyConnection eddyTransaction, Callback callback, String sql) {
        // The dialog is modal, so the caller's setVisible(true) blocks until it is disposed. The
        // search thread is started before that, in this constructor.
        super(parent, true);
        setUndecorated(true);
        transacao = eddyTransaction;
        initComponents();
        
        setSize(600, 400);
        this.callback = callback;
        this.sql = sql;
        super.centralizar();

        // The model columns must exist before buscar starts, because the thread adds rows with
        // nine cells right away.
        iniciarTabela();
        buscar();

        // This runs after the thread is started, so it may hide the bar after the thread has
        // already shown it for a search that is still running.
        pbProgresso.setVisible(false);
    }

    /**
     * Hook called once per fetched row, on the event thread, after its cells are set and before the
     * table is told about the insert. Subclasses can change the row or the PreLiquidacao here. Only
     * idPreliquidacao is filled at that point.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, PreLiquidacao re) {
    }

    private Thread thread = null;
    private JButton btnOk;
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
    protected JPanel pnlExtra;
    private JTable tblPrincipal;

    /**
     * Função buscar
     */
    private void buscar() {

        // Stops a previous search before a new one starts. The overridden interrupt only sets a
        // flag, so the old thread may still be blocked inside executeQuery.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        // Captured so the running thread keeps the query it started with, even if sql is later
        // changed.
        final String sql_ = sql;

        thread = new Thread() {

            private volatile boolean interrompido = false;

            // Apenas sinaliza a interrupcao para o laco de leitura
            @Override
            public void interrupt() {
                // Does not call Thread.interrupt. A blocking JDBC call is not woken, and the loop
                // stops only at its next check.
                interrompido = true;
            }

            @Override
            public void run() {
                // Rows are cleared and added on the Swing event thread, where the table reads the
                // model; this worker only runs the query and reads each row's values.
                SwingUtilities.invokeLater(() -> DlgVinculaPreLiquidacao.this.dadosPreliquidacao.clearRows(true));
                ResultSet qry = null;
                DlgVinculaPreLiquidacao.this.pbProgresso.setVisible(true);
                try {
                    // Expected column order: 1 id (int), 2 date, 3 amount (double), 4 to 9
                    // document fields as strings.
                    qry = DlgVinculaPreLiquidacao.this.transacao.createEddyStatement().executeQuery(sql_);
                    while (!interrompido && qry.next()) {
                        final Object[] celulas = {
                            qry.getInt(1),           //int ID
                            Util.parseSqlToBrDate(qry.getDate(2)), //data
                            Util.parseSqlToBrFloat(qry.getDouble(3)), // decimal (valor liquidado)
                            qry.getString(4),// documento
                            qry.getString(5),// emissao
                            qry.getString(6),// serie
                            qry.getString(7), // nota
                            qry.getString(8),// recibo
                            qry.getString(9)};// outro

                        // A search interrupted meanwhile adds no more rows, so none of them lands
                        // after the next search cleared the grid.
                        SwingUtilities.invokeLater(() -> {
                            if (interrompido) {
                                return;
                            }
                            EddyTableModel.Row r = DlgVinculaPreLiquidacao.this.dadosPreliquidacao.addRow(false);
                            for (int i = 0; i < celulas.length; i++) {
                                r.setCellData(i, celulas[i]);
                            }

                            PreLiquidacao re = new PreLiquidacao();
                            re.idPreliquidacao = (Integer) celulas[0];

                            DlgVinculaPreLiquidacao.this.aposLinhaSerInserida(r, re);
                            int idx = DlgVinculaPreLiquidacao.this.dadosPreliquidacao.getRowCount() - 1;
                            DlgVinculaPreLiquidacao.this.dadosPreliquidacao.fireTableRowsInserted(idx, idx);
                        });
                    }
                    // After an interrupt, the progress bar and thread reference are left as they
                    // are, because the interrupting code has already cleared thread.
                    if (!interrompido) {
                        DlgVinculaPreLiquidacao.this.pbProgresso.setVisible(false);
                        DlgVinculaPreLiquidacao.this.thread = null;
                    }
                } catch (Exception e) {
                    // Rethrowing ends only this worker thread. The dialog stays open with any rows
                    // already loaded.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (qry != null) {
                            // Closes the statement, not just the ResultSet, because
                            // createEddyStatement's statement is not kept anywhere else.
                            qry.getStatement().close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Função eventoF5
     */
    protected void eventoF5() {
        // F5 does the same as the Ok button.
        btnOkActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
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

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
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

        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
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
        lblTexto.setText("Busca de pré-liquidações");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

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
                    .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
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
    }// </editor-fold>

    /**
     * Função formComponentShown
     *
     * @param evt evento componentShown
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
    }

    /**
     * Função jPanel1ComponentShown
     *
     * @param evt evento componentShown
     */
    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt) {
    }

    /**
     * Função formFocusGained
     *
     * @param evt evento formFocusGained
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
    }

    /**
     * Função formWindowClosed
     *
     * @param evt evento windowClosed
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // A close without Ok still tells the caller, with null, so a caller waiting on the
        // callback always gets a reply.
        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Função formWindowActivated
     *
     * @param evt evento windowActivated
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {
    }

    /**
     * Função btnOkActionPerformed
     *
     * @param evt evento actionPerformed
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Without a callback nothing is read, so idPreliquidacao stays 0 and fails the check below.
        PreLiquidacao preliquidacao = new PreLiquidacao();
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1){
            // Column 0 holds the int set in buscar, so it is converted back with extrairInteiro.
            // The other columns are read as text; a document the query left null comes as "".
            preliquidacao.idPreliquidacao = Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 0));
            preliquidacao.data = tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString();
            preliquidacao.documento = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 3));
            preliquidacao.docEmissao = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 4));
            preliquidacao.docSerie = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 5));
            preliquidacao.docTipoNF = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 6));
            preliquidacao.docTipoRec = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 7));
            preliquidacao.docTipoOutro = Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 8));
            callback.acao(preliquidacao);
        } else {
            // Nothing chosen yet: the dialog stays open and the search goes on, so the caller is
            // answered once, by a later Ok or by the close.
            Util.mensagemAlerta("Selecione um dos itens");
            return;
        }
        }

        // The caller has had its answer above, so a later close skips the null callback.
        ok = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        // An id of 0 or less keeps the dialog open with a warning. The callback, if any, has
        // already been called by then with that row.
        if (preliquidacao.idPreliquidacao <= 0){
            Util.mensagemAlerta("Selecione um dos itens");            
        } else {
        fechar();
        }
    }
}
