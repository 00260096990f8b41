/*
 * Modal Swing dialog that runs chosen ledger adjustments for one exercise inside a single database
 * transaction. The checkboxes pick the steps and the F6 button starts a worker thread in ajustar.
 * That thread runs the steps in a fixed order: create the events for fichas 8888 and 8889, delete
 * their variations, rebuild variations from payments whose resource differs from the ficha's
 * application code, then copy events and variations from a model database. It then commits or
 * rolls back. The SQL builders share the static id_exercicio, and the model-copy helpers read the
 * transacaoModelo field, which is opened only for that step.
 */
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FrmRecontabilizarAjuste extends HotkeyDialog {

    /**
     * Supplies the working transaction through novaTransacao and the separate connection used to
     * draw variation ids from the Firebird generator.
     */
    private Acesso acesso;
    /**
     * Set only by the Cancelar button; the worker reads it once, just before committing, so it can
     * stop the commit but never interrupts a step already running.
     */
    private boolean cancelar = false;
    /**
     * Static, so every dialog instance and the static helpers share one exercise; whichever of the
     * constructor or inserirDesdobramentos ran last decides the year used in all queries.
     */
    private static int id_exercicio;
    private String id_orgao;
    /**
     * Model-database connection, opened only when the import checkbox is selected; inserirEvento,
     * inserirEventoItem and importarVarFacef read from it, and ajustar's finally block closes it.
     */
    private Connection transacaoModelo;
    private JButton btnExportar;
    private JCheckBox chkApagarVar;
    private JCheckBox chkCriarFicha;
    private JCheckBox chkCriarVar;
    private JCheckBox chkCriarVar1;
    private JCheckBox chkLocal;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JLabel lblAno2;
    private JLabel lbprogresso;
    private JPanel pnlCorpo;
    private JProgressBar progresso;
    private JTextArea txtLog;

    /**
     * Stores the exercise in the shared static field before the UI is built, so all later SQL uses
     * this dialog's year.
     */
    public FrmRecontabilizarAjuste(componente.Acesso acesso, int tiporel, String id_orgao, int id_exercicio) {
        super(null, true);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        FrmRecontabilizarAjuste.id_exercicio = id_exercicio;
        initComponents();
        // ALWAYS_UPDATE makes the caret follow the document even when the text changes off the
        // event thread, so the log keeps scrolling while the worker appends lines.
        DefaultCaret caret = (DefaultCaret) txtLog.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        // The status label stays hidden; the progress bar and log are the only visible feedback.
        lbprogresso.setVisible(false);
    }

    /**
     * Builds three stacked regions: a white title header in the north, the step checkboxes with
     * progress bar and log in the center, and a footer in the south with the "Network Local"
     * option and the two buttons.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        lbprogresso = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtLog = new JTextArea();
        lblAno2 = new JLabel();
        progresso = new JProgressBar();
        chkApagarVar = new JCheckBox();
        chkCriarVar = new JCheckBox();
        chkCriarFicha = new JCheckBox();
        chkCriarVar1 = new JCheckBox();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        btnExportar = new JButton();
        chkLocal = new JCheckBox();

        // DISPOSE_ON_CLOSE releases the dialog when it closes; a worker thread that is already
        // running keeps its own connections and finishes independently.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar Gestão Fiscal");
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setText("Ajuste Recontabilização");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addContainerGap(493, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(18, 18, 18)
                .add(jLabel1)
                .addContainerGap(28, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        lbprogresso.setFont(new Font("Dialog", 0, 11));
        lbprogresso.setText("Status");

        // Only the scroll pane is disabled; the text area inside still shows text and scrolls
        // through its caret.
        jScrollPane1.setEnabled(false);

        txtLog.setEditable(false);
        txtLog.setColumns(20);
        txtLog.setFont(new Font("Dialog", 0, 10));
        txtLog.setLineWrap(true);
        txtLog.setRows(5);
        txtLog.setWrapStyleWord(true);
        jScrollPane1.setViewportView(txtLog);

        lblAno2.setFont(new Font("Dialog", 0, 11));
        lblAno2.setText("Log:");

        progresso.setFont(new Font("Dialog", 0, 11));

        chkApagarVar.setBackground(new Color(250, 250, 250));
        chkApagarVar.setFont(new Font("Dialog", 0, 11));
        chkApagarVar.setText("Apagar variações da ficha 8888 e 8889");

        chkCriarVar.setBackground(new Color(250, 250, 250));
        chkCriarVar.setFont(new Font("Dialog", 0, 11));
        chkCriarVar.setText("Criar variações");

        chkCriarFicha.setBackground(new Color(250, 250, 250));
        chkCriarFicha.setFont(new Font("Dialog", 0, 11));
        chkCriarFicha.setText("Criar ficha 8888 e 8889");

        chkCriarVar1.setBackground(new Color(250, 250, 250));
        chkCriarVar1.setFont(new Font("Dialog", 0, 11));
        chkCriarVar1.setText("Importar VAR (CLIENTE MODELO)");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkCriarFicha)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkCriarVar)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkApagarVar)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkCriarVar1)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lbprogresso)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(lblAno2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(progresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkApagarVar)
                    .add(chkCriarVar)
                    .add(chkCriarFicha)
                    .add(chkCriarVar1))
                .add(18, 18, 18)
                .add(lbprogresso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(progresso, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAno2)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new Font("Dialog", 0, 12));
        jButton3.setMnemonic('C');
        jButton3.setText(" Cancelar");
        // Cancel both raises the cancelar flag and disposes the dialog, so a run in progress
        // finishes its statements but skips the commit.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        btnExportar.setFont(new Font("Dialog", 0, 12));
        btnExportar.setMnemonic('O');
        btnExportar.setText("F6 - Ajustar");
        // The button only delegates; all work happens on the background thread started by ajustar.
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        // Decides in ConnectionModelo whether the model database address comes from configuration
        // or from the fixed remote path.
        chkLocal.setFont(new Font("Dialog", 0, 11));
        chkLocal.setText("Network Local");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkLocal)
                .addPreferredGap(LayoutStyle.RELATED, 373, Short.MAX_VALUE)
                .add(btnExportar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(18, 18, 18)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnExportar)
                    .add(chkLocal))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        setSize(new Dimension(686, 505));
        setLocationRelativeTo(null);
    }

    private void formWindowClosed(WindowEvent evt) {
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        cancelar = true;
        this.dispose();
    }

    private void btnExportarActionPerformed(ActionEvent evt) {
        ajustar();
    }

    /**
     * Gets its work in two passes over the same join of commitment, payment, ficha and expense
     * rows, filtered to payments whose resource differs from the ficha's application code. The
     * count pass sizes the progress bar. The second pass, ordered by tipo_despesa, inserts one
     * variation per row into idFicha. The resource stored is read from the column named by tp
     * after its three-character alias, so "cp.id_recurso" reads id_recurso and "cd.id_aplicacao"
     * reads id_aplicacao.
     */
    private void ajustarDifCodAplicaPgto(String tp, Connection transacao, String idFicha) throws SQLException {

        String sql = "select count(1)\n"
                + "from contabil_empenho  ce\n"
                + "inner join contabil_pagamento  cp on ce.id_regempenho = cp.id_regempenho\n"
                + "inner join contabil_ficha_despesa  cd on ce.id_ficha = cd.id_ficha\n"
                + "inner join contabil_despesa  cde on ce.id_subelemento = cde.id_regdespesa\n"
                + "where ce.id_exercicio =  " + id_exercicio + "\n"
                + "and cd.id_exercicio = " + id_exercicio + "\n"
                + "and cd.id_aplicacao <> cp.id_recurso";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        // A count query always returns exactly one row, so next() is only needed to position on
        // it.
        rs.next();
        progresso.setVisible(true);
        progresso.setMinimum(0);
        int max = rs.getInt(1);
        progresso.setMaximum(max);

        sql = "select ce.id_empenho, cp.VL_LIQUIDO, ce.vencimento, cd.id_aplicacao, cp.id_recurso\n"
                + "from contabil_empenho  ce\n"
                + "inner join contabil_pagamento  cp on ce.id_regempenho = cp.id_regempenho\n"
                + "inner join contabil_ficha_despesa  cd on ce.id_ficha = cd.id_ficha\n"
                + "inner join contabil_despesa  cde on ce.id_subelemento = cde.id_regdespesa\n"
                + "where ce.id_exercicio =  " + id_exercicio + "\n"
                + "and cd.id_exercicio = " + id_exercicio + "\n"
                + "and cd.id_aplicacao <> cp.id_recurso\n"
                + "order by ce.tipo_despesa";
        rs = transacao.createStatement().executeQuery(sql);

        // Row counter that drives the progress bar; it reaches max when both queries see the same
        // rows.
        int vl = 0;
        // Keeps the caller's ficha so a swap made for a negative value lasts for one row only.
        String idFichaOld = idFicha;
        while (rs.next()) {
            System.out.println(vl + "/" + max);
            progresso.setValue(++vl);
            // The key comes from the generator through acesso's other connection, not through
            // transacao, so drawing it does not depend on this transaction's state.
            int idVariacao = Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_ID_VARIACAO");
            double valor = rs.getDouble("VL_LIQUIDO");
            // valor negativo: lança na ficha oposta com o valor positivo
            if (valor < 0) {
                if (idFicha.equals("8888")) {
                    idFicha = "8889";
                } else {
                    idFicha = "8888";
                }
                valor = valor * (-1);
            }
            // A missing due date is only logged; the row is still inserted, with SQL null in
            // VENCIMENTO.
            if (rs.getDate("vencimento") == null) {
                addLog("Vencimento nullo Empenho:" + rs.getInt("id_empenho"), true);
            }
            String sql2 = "INSERT INTO contabil_variacao  (id_variacao, \n"
                    + "id_orgao, \n"
                    + "id_exercicio, \n"
                    + "id_ficha, \n"
                    + "ano, \n"
                    + "ID_EMPENHO, \n"
                    + "VENCIMENTO,\n"
                    + "valor, \n"
                    + "historico, \n"
                    + "data, \n"
                    + "ID_RECURSO) \n"
                    + "VALUES (" + idVariacao + "\n"
                    + "," + Util.quotarStr(id_orgao) + "\n"
                    + "," + id_exercicio + "\n"
                    + "," + idFicha + "\n"
                    + "," + id_exercicio + "\n"
                    + "," + rs.getInt("id_empenho") + "\n"
                    + "," + ((rs.getDate("vencimento") == null) ? "null" : Util.quotarStr(rs.getDate("vencimento"))) + "\n"
                    + "," + valor + "\n"
                    + ",'CORREÇÃO DE CÓDIGO DE APLICAÇÃO'\n"
                    + "," + Util.quotarStr(id_exercicio + "-12-31") + "\n"
                    + "," + Util.quotarStr(rs.getString(tp.substring(3, tp.length()))) + ")";
            transacao.createStatement().executeUpdate(sql2);
            // Restores the caller's ficha so the next row starts from the original side whatever
            // the previous row did.
            idFicha = idFichaOld;
        }
    }

    /**
     * Counts events for the current exercise and the given ficha; it returns true only when at
     * least one exists and false when none exist or no row comes back.
     */
    private boolean eventoExiste(Connection transacao, int id_ficha) throws SQLException {
        boolean out = false;
        String sql = "select count(*)\n"
                + "from contabil_evento ev\n"
                + "where ev.id_exercicio =  " + id_exercicio + "\n"
                + "and ev.id_ficha = " + id_ficha;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            if (rs.getInt(1) > 0) {
                out = true;
            }
        }
        return out;
    }

    /**
     * Inserts each of the two events only when it is missing for the exercise, so rerunning this
     * step never duplicates them.
     */
    private void criarEvento(Connection transacao) throws SQLException {
        if (!eventoExiste(transacao, 8888)) {
            inserirEvento(transacao, 8888, "CRÉDITO EMPENHADO - PAGO", "622130400");
        }
        if (!eventoExiste(transacao, 8889)) {
            inserirEvento(transacao, 8889, "CRÉDITO EMPENHADO LIQUIDADO A PAGAR", "622130300");
        }

    }

    /**
     * The new key is MAX+1 over CONTABIL_EVENTO, read inside the same transaction. The account is
     * the level-6 plan row for id_plano, and a missing account is stored as 0. After the insert,
     * one VAR item is added with the two account codes in mirrored order: 8888 debits the first
     * code and credits the second, and 8889 does the reverse. Any other ficha gets no item.
     */
    private void inserirEvento(Connection transacao, int id_ficha, String nome, String id_plano) throws SQLException {
        int id_evento = getChave(transacao, "CONTABIL_EVENTO", "ID_EVENTO");
        int id_regplano = getRegplano(transacao, id_plano);

        String sql = "INSERT INTO CONTABIL_EVENTO ("
                + "\nID_EVENTO, "
                + "\nTIPO_EVENTO, "
                + "\nNOME, "
                + "\nID_REGPLANO, "
                + "\nID_FICHA, "
                + "\nREQUER_EMPENHO, "
                + "\nREQUER_APLICACAO, "
                + "\nID_EXERCICIO, "
                + "\nATIVO) "
                + "\nVALUES ("
                + "\n" + id_evento + ", "
                + "\n'VAR', "
                + "\n" + Util.quotarStr(nome) + ", "
                + "\n" + id_regplano + ", "
                + "\n" + id_ficha + ", "
                + "\n'S', "
                + "\n'S', "
                + "\n" + id_exercicio + ", "
                + "\n'S')";


        transacao.createStatement().executeUpdate(sql);
        if (id_ficha == 8888) {
            inserirEventoItem(transacao, id_evento, "622130400", "622130300");
        } else if (id_ficha == 8889) {
            inserirEventoItem(transacao, id_evento, "622130300", "622130400");
        }
    }

    /**
     * Resolves both account codes to level-6 plan ids in the current exercise, with 0 for an
     * unknown code, and inserts one VAR item under the given event with a MAX+1 key.
     */
    private void inserirEventoItem(Connection transacao, int id_evento, String debito, String credito) throws SQLException {
        int id_evento_item = getChave(transacao, "CONTABIL_EVENTO_ITEM", "ID_ITEM");
        int id_debito = getRegplano(transacao, debito);
        int id_credito = getRegplano(transacao, credito);

        String sql = "INSERT INTO CONTABIL_EVENTO_ITEM ("
                + "\nID_ITEM, "
                + "\nID_EVENTO, "
                + "\nTIPO_EVENTO, "
                + "\nID_DEBITO, "
                + "\nID_CREDITO) "
                + "\nVALUES ("
                + "\n" + id_evento_item + ", "
                + "\n" + id_evento + ", "
                + "\n'VAR', "
                + "\n" + id_debito + ", "
                + "\n" + id_credito + ")";
        transacao.createStatement().executeUpdate(sql);
    }

    /**
     * MAX over an empty table yields SQL NULL, which getInt reads as 0, so the first key is 1. The
     * read happens inside the caller's transaction, so rows inserted earlier in it count and
     * consecutive calls return increasing keys.
     */
    private static int getChave(Connection transacao, String tabela, String chave) throws SQLException {
        String sql = "SELECT MAX(" + chave + ") AS REG FROM " + tabela;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            return (rs.getInt(1)) + 1;
        }
        return 0;
    }

    /**
     * Returns 0 for a null or empty code and when no level-6 account matches in the current
     * exercise; if several match, the first row returned wins.
     */
    private static int getRegplano(Connection transacao, String idPlano) throws SQLException {
        if (idPlano != null) {
            if (!idPlano.equals("")) {
                String sql = "select p.id_regplano \n"
                        + "from contabil_plano_conta p \n"
                        + "where p.nivel = 6 \n"
                        + "and p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                        + "and p.id_exercicio = " + id_exercicio;
                ResultSet rs = transacao.createStatement().executeQuery(sql);
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        }
        return 0;
    }

    /**
     * Deletes only the current exercise's variations in fichas 8888 and 8889; other fichas and
     * years are untouched.
     */
    private void apagarVar(Connection transacao) throws SQLException {
        String sql = "DELETE FROM CONTABIL_VARIACAO WHERE ID_EXERCICIO = " + id_exercicio + "\n"
                + "and id_ficha in  (8888, 8889)";

        transacao.createStatement().executeUpdate(sql);
    }

    /**
     * Overwrites the shared static exercise before inserting, which also changes the year used by
     * any open dialog. Each call inserts five new level-6 expense breakdowns with fresh keys and
     * does not check whether they already exist.
     */
    public static void inserirDesdobramentos(Connection transacao, int exercicio) throws SQLException {
        id_exercicio = exercicio;

        inserirDesdobramento(transacao, "31901644001", "SERVIÇOS EXTRAORDINÁRIOS - RPPS", "311210203", "211110101");
        inserirDesdobramento(transacao, "31911303001", "CONTRIBUIÇÃO PATRONAL PARA O REGIME PRÓPRIO - RPPS", "312120200", "211420300");
        inserirDesdobramento(transacao, "31911341001", "CONTRIBUIÇÃO PATRONAL DO EXERCÍCIO PARA O RPPS - PESSOAL CIVIL ATIVO - INTRA-ORÇAMENTÁRIO", "312120100", "211420300");
        inserirDesdobramento(transacao, "31911342001", "CONTRIBUIÇÃO PATRONAL DO EXERCÍCIO PARA O RPPS - PESSOAL CIVIL INATIVO - INTRA-ORÇAMENTÁRIO", "312120100", "211420300");
        inserirDesdobramento(transacao, "31911343001", "CONTRIBUIÇÃO PATRONAL DO EXERCÍCIO PARA O RPPS - PENSIONISTA CIVIL - INTRA-ORÇAMENTÁRIO", "311210203", "211110101");
    }

    /**
     * Every value is resolved before the insert: a MAX+1 key, the plan and counterpart accounts (0
     * when not found) and two ancestors. Example: for "31901644001", ID_PARENTE is the level-4 row
     * whose code starts "319016" and ID_PARENTE_2 is the level-5 row whose code starts "31901644".
     */
    private static void inserirDesdobramento(Connection transacao, String id_despesa, String descricao, String id_plano, String contrapartida) throws SQLException {
        int id_regdespesa = getChave(transacao, "CONTABIL_DESPESA", "ID_REGDESPESA");
        int id_regplano = getRegplano(transacao, id_plano);
        int id_contrapartida = getRegplano(transacao, contrapartida);
        int id_parente = getParente(transacao, id_despesa, 5); // encontra ID pai
        int id_parente2 = getParente(transacao, id_despesa, 6); // encontra ID pai

        String sql = "INSERT INTO CONTABIL_DESPESA ("
                + "\nID_REGDESPESA, "
                + "\nID_DESPESA, "
                + "\nID_PARENTE, "
                + "\nNOME, "
                + "\nNIVEL, "
                + "\nATIVO, "
                + "\nID_REGPLANO, "
                + "\nID_PARENTE_2, "
                + "\nID_CONTRAPARTIDA, "
                + "\nID_EXERCICIO) "
                + "\nVALUES ("
                + "\n" + id_regdespesa + ", "
                + "\n" + Util.quotarStr(id_despesa) + ", "
                + "\n" + id_parente + ", "
                + "\n" + Util.quotarStr(descricao) + ", "
                + "\n '6', "
                + "\n 'S', "
                + "\n" + id_regplano + ", "
                + "\n" + id_parente2 + ", "
                + "\n" + id_contrapartida + ", "
                + "\n" + id_exercicio + " ) ";
        transacao.createStatement().executeUpdate(sql);
    }

    /**
     * Only levels 5 and 6 build a prefix condition, of 6 and 8 characters, so id_despesa must be
     * at least 8 characters long. The match is made against rows whose NIVEL equals nivel minus
     * one. It returns 0 when no ancestor exists in the current exercise, and the first match when
     * several do.
     */
    private static int getParente(Connection transacao, String id_despesa, int nivel) throws SQLException {
        String subString = "";
        switch (nivel) {
            case 5:
                subString = "substring (d.id_despesa from 1 for 6) = " + Util.quotarStr(id_despesa.subSequence(0, 6));
                break;
            case 6:
                subString = "substring (d.id_despesa from 1 for 8) = " + Util.quotarStr(id_despesa.subSequence(0, 8));
        }
        String sql = "select d.id_regdespesa\n"
                + "from contabil_despesa d\n"
                + "where " + subString + "\n"
                + "and d.id_exercicio = " + id_exercicio + "\n"
                + "and d.nivel =  " + Util.quotarStr(nivel - 1);
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            return rs.getInt(1);
        }
        return 0;
    }

    /**
     * Runs every selected step on one transaction in a new thread, so a failure in any step rolls
     * back all of them. A failure in novaTransacao itself reaches the outer catch, because no
     * transaction exists yet to roll back. Whatever the outcome, the finally block closes both
     * connections and enables the button again.
     */
    private void ajustar() {
        new Thread() {
            public void run() {


                try {
                    Connection transacao = acesso.novaTransacao();
                    try {
                        // Clears the log to a single space so each run starts with fresh output.
                        txtLog.setText(" ");
                        // Disabling the button keeps a second run from starting on another
                        // transaction while this one is active.
                        btnExportar.setEnabled(false);
                        // Events are created first, so the fichas have their events before
                        // variations are rebuilt in the same transaction.
                        if (chkCriarFicha.isSelected()) {
                            addLog("Criando fichas...", false);
                            criarEvento(transacao);
                            addLog("  OK", false);
                        }
                        if (chkApagarVar.isSelected()) {
                            addLog("Apagando variações...", false);
                            apagarVar(transacao);
                            addLog("  OK", false);
                        }
                        // This step deletes the variations again before rebuilding them, so
                        // rerunning it replaces rather than accumulates rows, even when the
                        // separate delete box is also ticked.
                        if (chkCriarVar.isSelected()) {
                            addLog("Apagando variações...", true);
                            apagarVar(transacao);
                            addLog("  OK", false);
                            addLog("Criando variações ficha 8888...", true);
                            // The two passes cover the same mismatched payments: one records each
                            // payment's resource in 8888, the other the ficha's application code
                            // in 8889, with the sides swapped for negative values.
                            ajustarDifCodAplicaPgto("cp.id_recurso", transacao, "8888");
                            addLog("  OK", false);
                            addLog("Criando variações ficha 8889...", true);
                            ajustarDifCodAplicaPgto("cd.id_aplicacao", transacao, "8889");
                            addLog("  OK", false);
                        }
                        if (chkCriarVar1.isSelected()) {
                            // The model connection is stored in the field before the copy helpers
                            // run, because they read from it rather than from a parameter.
                            transacaoModelo = ConnectionModelo("FACEF2007.FDB");
                            addLog("Criando eventos...", true);
                            // Events are copied before variations, so the copied event rows exist
                            // by the time the variations are inserted.
                            inserirEvento(transacao);
                            addLog("  OK", false);
                            addLog("Criando variações...", true);
                            importarVarFacef(transacao);
                            addLog("  OK", false);
                        }
                        // Commits only if Cancel was not pressed; a cancelled run reaches the
                        // finally block without a commit.
                        if (!cancelar) {
                            transacao.commit();
                            Util.mensagemInformacao("Atualizado com sucesso!");
                        }
                    } catch (Exception e) {
                        transacao.rollback();
                        Util.erro("Falha ao atualizar diario!", e);
                    } finally {
                        // Errors while closing are ignored so the button is still enabled
                        // afterwards.
                        try {
                            transacao.close();
                            if (transacaoModelo != null) {
                                transacaoModelo.close();
                            }
                        } catch (SQLException e) {
                        }
                        btnExportar.setEnabled(true);
                    }
                } catch (SQLException ex) {
                    Util.erro("Falha ao atualizar", ex);
                }

            }
        }.start();
    }

    /**
     * With novaLinha, a blank line separates the text from earlier output; without it, the text is
     * appended to the current line, as in "Criando fichas...  OK". Moving the caret to the end
     * keeps the latest text in view.
     */
    private void addLog(String linha, boolean novaLinha) {
        if (novaLinha) {
            txtLog.setText(txtLog.getText() + "\n\n" + linha);
        } else {
            txtLog.setText(txtLog.getText() + linha);
        }
        txtLog.setCaretPosition(txtLog.getDocument().getLength());
    }

    /**
     * Reads from the model database the variations of one fixed exercise year dated on its last
     * day, counting them first to size the progress bar. Each row is inserted locally under a new
     * generator id, with this dialog's órgão and exercise in place of the model's. Integer columns
     * read as 0 when null, nullable text and dates become SQL null, and ID_FORNECEDOR is written
     * unquoted.
     */
    private void importarVarFacef(Connection transacao) throws SQLException {
        String sql = "select count(1)\n"
                + "from contabil_variacao v\n"
                + "where v.id_exercicio = 2014\n"
                + "and v.data = '2014-12-31'";
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        rs.next();
        progresso.setVisible(true);
        progresso.setMinimum(0);
        int max = rs.getInt(1);
        progresso.setMaximum(max);

        sql = "select *\n"
                + "from contabil_variacao v\n"
                + "where v.id_exercicio = 2014\n"
                + "and v.data = '2014-12-31'";
        rs = transacaoModelo.createStatement().executeQuery(sql);
        int vl = 0;
        while (rs.next()) {
            System.out.println(vl + "/" + max);
            progresso.setValue(++vl);
            // Like ajustarDifCodAplicaPgto, draws each key from the generator on acesso's other
            // connection.
            int idVariacao = Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_ID_VARIACAO");
            String sql2 = "INSERT INTO CONTABIL_VARIACAO (\n"
                    + "ID_VARIACAO, \n"
                    + "ID_ORGAO, \n"
                    + "ID_EXERCICIO, \n"
                    + "DATA, \n"
                    + "ID_FICHA, \n"
                    + "ID_EMPENHO, \n"
                    + "HISTORICO, \n"
                    + "VALOR, \n"
                    + "ID_EXTRA, \n"
                    + "TIPO_FICHA, \n"
                    + "ANO, \n"
                    + "ID_REGPLANO, \n"
                    + "ID_FORNECEDOR, \n"
                    + "ID_CONTRATO, \n"
                    + "ID_RECEITA, \n"
                    + "ID_RECURSO, \n"
                    + "ID_CONVENIO, \n"
                    + "VENCIMENTO, \n"
                    + "NUMERO, \n"
                    + "DT_REFERENCIA, \n"
                    + "ID_CONTA, \n"
                    + "ID_REGDESPESA, \n"
                    + "ID_FICHA_DESPESA, \n"
                    + "ID_PROCESSO, \n"
                    + "DT_REFERENCIA2) \n"
                    + "VALUES (" + idVariacao + "\n"
                    + "," + Util.quotarStr(id_orgao) + "\n"
                    + "," + id_exercicio + "\n"
                    + "," + ((((rs.getDate("data") == null) ? "null" : Util.quotarStr(rs.getDate("data")))) + "\n")
                    + "," + rs.getInt("id_ficha") + "\n"
                    + "," + rs.getInt("ID_EMPENHO") + "\n"
                    + "," + Util.quotarStr(rs.getString("HISTORICO")) + "\n"
                    + "," + rs.getDouble("VALOR") + "\n"
                    + "," + rs.getInt("ID_EXTRA") + "\n"
                    + "," + ((((rs.getString("TIPO_FICHA") == null) ? "null" : Util.quotarStr(rs.getString("TIPO_FICHA")))) + "\n")
                    + "," + rs.getInt("ANO") + "\n"
                    + "," + rs.getInt("ID_REGPLANO") + "\n"
                    + "," + rs.getString("ID_FORNECEDOR") + "\n"
                    + "," + ((((rs.getString("ID_CONTRATO") == null) ? "null" : Util.quotarStr(rs.getString("ID_CONTRATO")))) + "\n")
                    + "," + ((((rs.getString("ID_RECEITA") == null) ? "null" : Util.quotarStr(rs.getString("ID_RECEITA")))) + "\n")
                    + "," + ((((rs.getString("ID_RECURSO") == null) ? "null" : Util.quotarStr(rs.getString("ID_RECURSO")))) + "\n")
                    + "," + ((((rs.getString("ID_CONVENIO") == null) ? "null" : Util.quotarStr(rs.getString("ID_CONVENIO")))) + "\n")
                    + "," + ((((rs.getDate("VENCIMENTO") == null) ? "null" : Util.quotarStr(rs.getDate("VENCIMENTO")))) + "\n")
                    + "," + rs.getInt("NUMERO") + "\n"
                    + "," + ((((rs.getDate("DT_REFERENCIA") == null) ? "null" : Util.quotarStr(rs.getDate("DT_REFERENCIA")))) + "\n")
                    + "," + rs.getInt("ID_CONTA") + "\n"
                    + "," + rs.getInt("ID_REGDESPESA") + "\n"
                    + "," + rs.getInt("ID_FICHA_DESPESA") + "\n"
                    + "," + ((((rs.getString("ID_PROCESSO") == null) ? "null" : Util.quotarStr(rs.getString("ID_PROCESSO")))) + "\n")
                    + "," + ((((rs.getDate("DT_REFERENCIA2") == null) ? "null" : Util.quotarStr(rs.getDate("DT_REFERENCIA2")))) + ")");
            transacao.createStatement().executeUpdate(sql2);
        }
    }

    /**
     * Copies the model's events for fichas 8890 to 8903. Each copy gets a new local key, and its
     * VAR items are then copied under that new key. ID_EXERCICIO is set to the current exercise.
     */
    private void inserirEvento(Connection transacao) throws SQLException {
        // Filters only by ficha range, compared as string literals, with no exercise condition, so
        // matching events of every exercise in the model are copied.
        String sql = "select * from contabil_evento where  id_ficha between '8890' and '8903'";
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        while (rs.next()) {
            // A fresh local key for each event, since the model's own ID_EVENTO may already be in
            // use here.
            int id_evento = getChave(transacao, "CONTABIL_EVENTO", "ID_EVENTO");

            sql = "INSERT INTO CONTABIL_EVENTO ("
                    + "\nID_EVENTO, "
                    + "\nTIPO_EVENTO, "
                    + "\nNOME, "
                    + "\nID_REGPLANO, "
                    + "\nID_FICHA, "
                    + "\nREQUER_EMPENHO, "
                    + "\nREQUER_APLICACAO, "
                    + "\nREQUER_FORNECEDOR, "
                    + "\nID_EXERCICIO, "
                    + "\nATIVO) "
                    + "\nVALUES ("
                    + "\n" + id_evento
                    + "\n,'VAR'"
                    + "\n," + Util.quotarStr(rs.getString("NOME"))
                    + "\n," + rs.getInt("ID_REGPLANO")
                    + "\n," + rs.getInt("ID_FICHA")
                    + "\n," + Util.quotarStr(rs.getString("REQUER_EMPENHO"))
                    + "\n," + Util.quotarStr(rs.getString("REQUER_APLICACAO"))
                    + "\n," + Util.quotarStr(rs.getString("REQUER_FORNECEDOR"))
                    + "\n," + id_exercicio + "\n,'S')";


            transacao.createStatement().executeUpdate(sql);
            // Passes the model's original event id so the items can be found in the model before
            // they are re-keyed to the new local event.
            inserirEventoItem(transacao, rs.getInt("ID_EVENTO"), id_evento);
        }
    }

    // copia os itens do evento do banco modelo para o novo evento
    private void inserirEventoItem(Connection transacao, int id_eventoOld, int id_evento) throws SQLException {
        // Copies only VAR items. ID_DEBITO and ID_CREDITO keep the model's plan-account ids
        // unchanged, while ID_ITEM and ID_EVENTO get new local values.
        String sql = "select *\n"
                + "from contabil_evento_item i\n"
                + "where i.ID_EVENTO = " + id_eventoOld + "\n"
                + "and i.TIPO_EVENTO = 'VAR'";
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        while (rs.next()) {
            int idEventoItem = getChave(transacao, "CONTABIL_EVENTO_ITEM", "ID_ITEM");

            sql = "INSERT INTO CONTABIL_EVENTO_ITEM (\n"
                    + "ID_ITEM, \n"
                    + "ID_EVENTO, \n"
                    + "TIPO_EVENTO, \n"
                    + "ID_DEBITO, \n"
                    + "ID_CREDITO) \n"
                    + "VALUES (\n"
                    + "" + idEventoItem
                    + "\n," + id_evento
                    + "\n,'VAR' \n"
                    + "," + rs.getInt("ID_DEBITO")
                    + "\n," + rs.getInt("ID_CREDITO")
                    + ")";

            transacao.createStatement().executeUpdate(sql);
        }
    }

    // abre conexão somente leitura com o banco modelo
    private Connection ConnectionModelo(String nomeBanco) {
        final String url;
        // When "Network Local" is ticked, the host and database path come from configuration;
        // otherwise a fixed remote path is joined with nomeBanco.
        if (chkLocal.isSelected()) {
            url = "jdbc:firebirdsql://" + comum.modelo.Principal.configuracao("modelo.host") + "/" + comum.modelo.Principal.configuracao("modelo.caminho");
        } else {
            url = "jdbc:firebirdsql://db.modelo.example:3051/C:\\Dados\\BancoModelo\\" + nomeBanco;
        }
        final String driver = "org.firebirdsql.jdbc.FBDriver";
        final String usuario = "SYSDBA";
        final String senha = comum.modelo.Principal.configuracao("banco.senha");
        final Connection c;
        try {
            // Loads the Firebird JDBC driver class so DriverManager can resolve the
            // jdbc:firebirdsql URL.
            Class.forName(driver);
        } catch (ClassNotFoundException ex) {
            // Driver and connection failures are rethrown unchecked, so ajustar's catch handles
            // them with a rollback and an error message.
            throw new RuntimeException(ex);
        }
        try {
            c = DriverManager.getConnection(url, usuario, senha);
            // Auto-commit is turned off and the connection is made read-only, so the model
            // database is only read, and ajustar's finally block closes it.
            c.setAutoCommit(false);
            c.setReadOnly(true);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return c;
    }

}
