/*
 * Shows a window for searching the top-level contracts of one id_orgao by contract id, supplier
 * name or supplier CPF/CNPJ, and lists each contract with its original value, current value and
 * remaining balance. Pressing Enter in the search field calls buscar, which builds a LIKE filter
 * from getCampo and getBusca and starts a background thread. That thread runs the main query on
 * its own transaction and, for each contract, runs further queries for committed amounts, open
 * requisitions and readjustments, then appends a row to the table's DefaultTableModel while the
 * progress bar is visible. setIdExercicio should be called before searching because the balance
 * queries depend on idExercicio. F5 and the Ok button only close the window.
 */
package comum.consulta;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyFrame;
import componente.Util;

import comum.Funcao;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class FrmConsultaSaldoContrato extends HotkeyFrame {
    private EddyTableModel dadosMaterial = new EddyTableModel();
    private String id_orgao;
    private Acesso acesso;
    /**
     * Opened once in the constructor from acesso.novaTransacao(); the search thread passes it to
     * Funcao.getVlRcmsAberto, while the main query runs on a separate transaction opened per
     * search.
     */
    private EddyConnection transacao;
    /**
     * The search thread currently running, or null when none is running; buscar interrupts the
     * previous one before starting a new one, so at most one search fills the grid at a time.
     */
    private Thread        preencherGrid = null;
    /**
     * Compared with 2017 in buscar to choose how the account list is built, and passed to the
     * balance functions; it stays 0 unless setIdExercicio is called.
     */
    private int idExercicio;
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTable jTable1;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    
    private void fechar() {
        dispose();
    }

    /**
     * Columns 3 to 5 are the three Double columns (original, current, balance), so they get the
     * numeric editor. The progress bar starts hidden and is shown only while a search thread runs.
     */
    public FrmConsultaSaldoContrato(Acesso acesso, String id_orgao) {
        this.acesso    = acesso;
        this.id_orgao  = id_orgao;
        
        initComponents();
        Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(3));
        Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(4));
        Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(5));
        
        pbProgresso.setVisible(false);
        setSize(600, 400);
        transacao = acesso.novaTransacao();
        setLocationRelativeTo(null);
    }
    
    /**
     * Maps the "Buscar por" choice to the SQL expression used on the left of LIKE. The combo has
     * exactly three items, so indexes 0 to 2 are covered; null is returned only when nothing is
     * selected, which would put the word "null" into the SQL. Fornecedor uses upper(F.NOME) so it
     * matches the upper-cased term from getBusca.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "C.ID_CONTRATO";
            case 1:
                return "upper(F.NOME)";
            case 2:
                return "F.CPF_CNPJ";
            default:
                return null;
        }
    }
    
    /**
     * Upper-cases the typed text, passes it with the characters "/\-" to Util.desmascarar, appends
     * '%' and quotes the result, so every search is a prefix match. For example, typing "abc"
     * becomes the pattern ABC% and matches any value starting with ABC. All three search fields
     * share this single default branch.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            default:
                return Util.quotarStr(Util.desmascarar("/\\-", txtBusca.getText().toUpperCase()) + '%');
        }
        
    }
    
    /**
     * Runs the search asynchronously: the grid is emptied, any earlier search thread is stopped
     * through the overridden interrupt, and a new thread fills the table row by row.
     */
    private void buscar() {
        dadosMaterial.clearRows(false);
        if (preencherGrid != null) {
            preencherGrid.interrupt();
        }
        preencherGrid = new Thread() {
            // Set by the overridden interrupt and checked before each row, so a replaced search
            // stops adding rows even while blocked in JDBC calls that ignore thread interruption.
            private boolean interrompida = false;

            @Override
            public void run() {
                try {
                    // Each search uses its own transaction, closed in the finally block below
                    // whether the query succeeds or throws.
                    EddyConnection c = acesso.novaTransacao();
                    try {
                        pbProgresso.setVisible(true);
                        DefaultTableModel mdl = ((DefaultTableModel) jTable1.getModel());
                        // Clearing the data vector of the table's own model empties the visible
                        // grid before new rows are added.
                        mdl.getDataVector().clear();
                        // Selects only top-level contracts (ID_PARENTE is null) of this id_orgao.
                        // VL_ATUAL is the contract value plus the sum of its child records (rows
                        // whose ID_PARENTE is this contract) minus the sum of its reversals. For
                        // example, value 1000 with children totalling 200 and reversals of 50
                        // gives a VL_ATUAL of 1150; coalesce turns a missing sum into 0.
                        String sql = "select C.ID_CONTRATO, F.CPF_CNPJ, F.NOME, C.VALOR as VL_ORIGINAL,\n"
                                + "	coalesce(C.VALOR, 0) + \n"
                                + "    (select coalesce(sum(CC.VALOR), 0) from CONTABIL_CONTRATO CC \n"
                                + "    	where CC.ID_PARENTE = C.ID_CONTRATO and CC.ID_ORGAO = C.ID_ORGAO) -\n"
                                + "    (select coalesce(sum(CC.VL_ESTORNO), 0) from CONTABIL_CONTRATO_ESTORNO CC \n"
                                + "    	where CC.ID_CONTRATO = C.ID_CONTRATO and CC.ID_ORGAO = C.ID_ORGAO) as VL_ATUAL\n"
                                + "from CONTABIL_CONTRATO C\n"
                                + "inner join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO\n"
                                + "where C.ID_PARENTE is null and C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                                + "and " + getCampo() + " like " + getBusca();
                        ResultSet rs = c.createEddyStatement().executeQuery(sql, false);
                        // The interrompida flag is tested after each rs.next(), so a cancelled
                        // search adds no further rows.
                        while (rs.next() && !interrompida) {
                            String id_contrato = rs.getString(1);
                            // Uses the full contract id and, since the local of the same name is
                            // declared only further down, the transacao field opened in the
                            // constructor.
                            double vlRcmsAberto = Funcao.getVlRcmsAberto(transacao, id_orgao, idExercicio, null, id_contrato);

                            // Shortens the id to its first 8 characters so the queries below,
                            // which use LIKE id% and compare substring(... from 1 for 8), cover
                            // every contract whose id shares that prefix.
                            if (id_contrato.length() > 8) {
                                id_contrato = id_contrato.substring(0, 8);
                            }

                            String conta = "";
                            EddyConnection transacao = acesso.getEddyConexao();
                            // From 2017 onward the account list comes from
                            // Funcao.getListaContaCorrente with "17"; earlier years, including an
                            // unset idExercicio of 0, use the fixed list. Either way the text is
                            // pasted into IN (...) clauses, so it must be a comma-separated list
                            // of quoted values like the literal one.
                            if (idExercicio >= 2017) {
                                conta = Funcao.getListaContaCorrente(transacao, "17", idExercicio);
                            } else {
                                conta = "'631990000', '632910100'";
                            }

                            // Sums VL_EMPENHO over commitments of type EMO linked to contracts
                            // with the same 8-character prefix. Each commitment counts its own
                            // value, plus EOA entries with the same number, plus variation amounts
                            // posted on the debit or credit side to the accounts in conta or the
                            // two fixed accounts. The inner select distinct counts identical rows
                            // once; the payment date and paid-amount columns do not enter the sum.
                            double vlEmpenhado = acesso.getPrimeiroValorDbl(c, "select sum(VL_EMPENHO) as VL_EMPENHO from (select distinct\n"
                                    + "	E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO,\n"
                                    + "	E.DATA,\n"
                                    + "    E.VALOR + coalesce((select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                                    + "    	and E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                                    + "        and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA = 'EOA')), 0) +\n"
                                    + "        coalesce((              select sum(V.VALOR)\n"
                                    + "             from CONTABIL_VARIACAO V\n"
                                    + "             LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                                    + "             LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                                    + "             LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                                    + "             LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                                    + "             where ((PD.id_plano in (" + conta + ") or "
                                    + " PC.id_plano in (" + conta + ") )"
                                    + "             or (PD.id_plano in ( '195920000', '195910000') or "
                                    + " PC.id_plano in ( '195920000', '195910000') ))\n"
                                    + "             AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                                    + "             and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n"
                                    + "         ), 0) as VL_EMPENHO,\n"
                                    + "(select first 1 P.DATA from CONTABIL_PAGAMENTO P\n"
                                    + "	inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                                    + "	where \n"
                                    + "    	(E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER'))\n"
                                    + "    and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                                    + "    E__.ID_EMPENHO = E.ID_EMPENHO and P.ANULACAO = 'N' order by P.ID_PAGTO desc) as DT_PAGTO,\n"
                                    + "	(select sum(P.VALOR) from CONTABIL_PAGAMENTO P\n"
                                    + "	inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                                    + "	where \n"
                                    + "    	(E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER'))\n"
                                    + "    and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                                    + "    E__.ID_EMPENHO = E.ID_EMPENHO) as VL_PAGO     \n"
                                    + "from CONTABIL_CONTRATO C\n"
                                    + "left join CONTABIL_EMPENHO E on substring(E.ID_CONTRATO from 1 for 8) = substring(C.ID_CONTRATO from 1 for 8) and\n"
                                    + "	E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA in ('EMO')\n"
                                    + "where C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and C.ID_CONTRATO like " + Util.quotarStr(id_contrato + "%") + " )");

                            // Total readjustment amount for every contract of this id_orgao whose
                            // id starts with the same 8-character prefix.
                            double vlReajuste = acesso.getPrimeiroValorDbl(c, "select sum(VL_REAJUSTE) \n"
                                    + "from CONTABIL_CONTRATO_REAJUSTE \n"
                                    + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                                    + "and  ID_CONTRATO like " + Util.quotarStr(id_contrato + "%"));

                            // Values are added in the order of the six table columns; the first
                            // column shows the full, untruncated id formatted with the ####/####
                            // mask.
                            Vector row = new Vector();
                            row.add(Util.mascarar("####/####", rs.getString(1)));
                            row.add(rs.getString(2));
                            row.add(rs.getString(3));
                            row.add(rs.getDouble(4));
                            double vlAtual = rs.getDouble(5);
                            row.add(vlAtual);
                            // The balance left to requisition is the current value minus the
                            // committed amount and the open requisitions, plus readjustments. For
                            // example, current 1150, committed 300, open requisitions 50 and
                            // readjustments 20 give 820.
                            row.add(vlAtual - vlEmpenhado - vlRcmsAberto + vlReajuste);
                            mdl.addRow(row);
                        }
                        // Cleared only if no newer search has replaced this thread, so a finished
                        // old thread never drops the reference to a running one.
                        if (preencherGrid == this) {
                            preencherGrid = null;
                        }
                    } finally {
                        pbProgresso.setVisible(false);
                        c.close();
                    }
                } catch (Exception ex) {
                    Util.erro("Falha ao efetuar consulta.", ex);
                }
            }

            // Also clears the shared reference and raises the local flag, so the run loop stops
            // even if the JDBC driver ignores the thread's interrupt status.
            @Override
            public void interrupt() {
                preencherGrid = null;
                interrompida = true;
                super.interrupt();
            }
        };
        preencherGrid.start();
    }
    
    /**
     * F5 behaves like the Ok button, which only closes the window; searching is triggered by Enter
     * in the search field.
     */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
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
        jTable1 = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");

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
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Contrato", "Fornecedor", "CPF/CNPJ/Id. Fornecedor"}));

        jTable1.setFont(new Font("Dialog", 0, 11));
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nº Contrato", "CPF/CNPJ/Id.", "Fornecedor", "Valor (original)", "Valor (atual)", "Saldo a requisitar"
            }
        ) {
            // Declared column classes drive rendering: the last three columns are Double, matching
            // the editors attached in the constructor and the double values added by the search
            // thread.
            Class[] types = new Class [] {
                String.class, String.class, String.class, Double.class, Double.class, Double.class
            };
            // No cell is editable, so the grid is read-only even though numeric editors are
            // attached to columns 3 to 5.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(220);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(120);
        jTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
        jTable1.getColumnModel().getColumn(5).setPreferredWidth(120);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSeparator1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
                .addGroup(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlCorpoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel2)
                        .addComponent(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(pnlCorpoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtBusca, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
                        .addComponent(jLabel1))
                    .addContainerGap())
                .addGroup(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                    .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlCorpoLayout.createSequentialGroup()
                    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(pnlCorpoLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(pnlCorpoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                    .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 12));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        // Indeterminate mode makes the bar animate without any progress value; buscar only toggles
        // its visibility.
        pbProgresso.setIndeterminate(true);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
                .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlBaixoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                        .addComponent(btnOk, Alignment.TRAILING))
                    .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Consulta de Saldo de Contrato");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTexto)
                    .addPreferredGap(ComponentPlacement.RELATED, 455, Short.MAX_VALUE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                    .addComponent(lblTexto, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown

    }//GEN-LAST:event_jPanel1ComponentShown

    /**
     * Lets the user move the table selection with Up and Down while keyboard focus stays in the
     * search field. i starts at -1 as the marker for no move, which skips scrolling. With no row
     * selected getSelectedRow returns -1, so Down selects row 0 and Up does nothing; Down on the
     * last row also does nothing because i would equal the row count.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
            case KeyEvent.VK_UP:
                if (jTable1.getModel().getRowCount() != 0) {
                    i = jTable1.getSelectedRow() - 1;
                    if (i >= 0) {
                        jTable1.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (jTable1.getModel().getRowCount() != 0) {
                    i = jTable1.getSelectedRow() + 1;
                    if (i < jTable1.getModel().getRowCount()) {
                        jTable1.setRowSelectionInterval(i, i);
                    }
                }
                break;
        }
        // Scrolls the table so the newly selected row is visible after an Up or Down move.
        if (i != -1) {
            Rectangle r = jTable1.getCellRect(i, i, true);
            jTable1.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    /**
     * Shared by the Ok button and by F5 through eventoF5; it closes the window without reading the
     * table.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed

    // <editor-fold defaultstate="collapsed" desc="getters & setters">

    public int getIdExercicio() {
        return idExercicio;
    }

    /**
     * Must be set before buscar runs, because the search thread reads idExercicio for the
     * account-list choice and for Funcao.getVlRcmsAberto.
     */
    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }
    // </editor-fold>
}
