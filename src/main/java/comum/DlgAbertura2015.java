/*
 * Runs the yearly opening of an accounting exercise from a modal Swing dialog. Checkboxes choose
 * steps that rebuild the despesa and receita plans, relink fichas, copy events and rebuild
 * bank-account plan links, reading from a read-only Firebird model database and from the previous
 * exercise. importar starts one background thread that opens the shared transacao and
 * transacaoModelo fields, runs the chosen steps in a fixed order, commits once and then marks the
 * opening done in CONTABIL_PARAMETRO. An exception rolls all steps back together. Fichas are
 * prepared before the plans are deleted and relinked after they are reimported, and new keys come
 * from MAX plus one inside that one transaction.
 */
package comum;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Modal dialog whose controls are built in initComponents; the step methods below read the
 * connection fields directly, so they work only while the import thread has those fields open.
 */
public class DlgAbertura2015 extends javax.swing.JDialog {

    /**
     * Supplies new local transactions, the first-value helper used for progress counts, the
     * database kind and the connection passed to the Firebird generator in
     * atualizarContasBancarias.
     */
    private final Acesso acesso;
    /**
     * Non-null while an import run is alive; importar refuses to start a second run, and both the
     * run's finally block and the interrupt override set it back to null.
     */
    private Thread threadExportar;
    /**
     * Local connection opened by the run; every step writes through it and getChave reads MAX keys
     * through it, so rows inserted earlier in the same run are seen before the single commit.
     */
    private Connection transacao;
    /**
     * Read-only model connection from ConnectionModelo; the events steps point it at another model
     * database, and the run's finally closes whichever connection the field holds at that moment.
     */
    private Connection transacaoModelo;
    /**
     * Second model connection, assigned in importar just before the sub-alínea step and read by
     * importarSubalinea and importarTodosEvento.
     */
    private Connection transacaoFranca;
    /**
     * Exercise being opened; many queries use exercicio - 1 to read the previous exercise's rows,
     * and importar refuses values below 2015 except in the CRE-only path.
     */
    private final int exercicio;
    /**
     * Set through setAutalizacao. When true, getPlanoAnterior skips the
     * contabil_plano_conta_anterior table and a successful run disposes the dialog instead of
     * showing the completion message.
     */
    private boolean atualizacao;
    /**
     * Self reference for the anonymous Thread in importar, where this means the thread, so the run
     * can still dispose the dialog.
     */
    private DlgAbertura2015 dlgAbertura2015;

    public DlgAbertura2015(java.awt.Frame parent, Acesso acesso, int exercicio) {
        // Passing true makes the dialog modal, so the parent frame is blocked while it is shown.
        super(parent, true);
        this.acesso = acesso;
        // Creates every Swing field; pbProgresso and lblTitulo are used on the next lines and
        // would still be null before this call.
        initComponents();
        // Runs after initComponents, so centring on the parent replaces the screen centring done
        // at the end of that method.
        setLocationRelativeTo(parent);
        pbProgresso.setVisible(false);
        this.exercicio = exercicio;
        // Appends the year to the generated label text, so an exercise of 2015 shows the title
        // Abertura 2015.
        lblTitulo.setText(lblTitulo.getText() + exercicio);
        // Reads the exercise's opening flag from CONTABIL_PARAMETRO, which is why exercicio has to
        // be assigned before this call.
        iniciarParametro();
        dlgAbertura2015 = this;
    }

    /**
     * Starts the selected steps on a background thread and returns at once; a second call while a
     * run is alive is ignored.
     */
    public void importar() {
        if (threadExportar != null) {
            return;
        }

        // Anonymous Thread: start prepares the UI on the calling thread, run does all database
        // work, and interrupt resets the dialog state.
        threadExportar = new Thread() {
            // Overriding start lets the button and progress bar change on the caller's thread
            // before run begins on the new one.
            @Override
            public void start() {
                btnImportar.setEnabled(false);
                pbProgresso.setVisible(true);
                super.start();
            }

            @Override
            public void run() {
                // Set once the dialog has been disposed, so the finally block does not show it
                // again.
                boolean fechado = false;
                try {
                    // Importa somente os eventos CRE do banco modelo
                    if (chkAtualizarFichaVarRenum1.isSelected()) {
                        // CRE-only path: clears the log, opens the local transaction and a model
                        // connection, imports only CRE events into this exercise and commits. It
                        // skips the exercise and already-opened checks and leaves
                        // REALIZADO_ABERTURA untouched.
                        txtLog.setText("");
                        transacao = acesso.novaTransacao();
                        // With chkLocal unchecked this name picks the model database file; with
                        // chkLocal checked ConnectionModelo ignores it and uses the configured
                        // host and path.
                        transacaoModelo = ConnectionModelo("MODELO2014");
                        importarEvento(" = 'CRE'", false, 1);
                        transacao.commit();
                        Util.mensagemInformacao("Importação Concluída!");
                        // Returning inside try still runs finally, which re-enables the buttons
                        // and closes both connections.
                        return;
                    }

                    // Checked only after the CRE-only path, so that path runs for any exercise
                    // while the opening steps need an exercicio of at least 2015.
                    if (exercicio < 2015) {
                        Util.mensagemAlerta("Verifique o exercicio logado!");
                        return;
                    }

                    // The box reflects REALIZADO_ABERTURA as loaded by iniciarParametro, or as
                    // last clicked by the user, whose click is written to the database right away.
                    if (chkAberturaRealizada.isSelected()) {
                        Util.mensagemAlerta("Importação já realizada!");
                        return;
                    }
                    txtLog.setText("");
                    // Every later step writes through this one transaction, so they are committed
                    // or rolled back together.
                    transacao = acesso.novaTransacao();
                    transacaoModelo = ConnectionModelo("MODELO2014");

                    // Despesa goes first: importarDespesa saves each ficha's despesa code before
                    // deleting the plan, and the ficha step below relinks from that saved code.
                    if (chkDespesa.isSelected()) {
                        importarDespesa();
                    }

                    // Reads id_despesa_abertura; when the despesa step was not selected it relinks
                    // from whatever codes earlier runs stored.
                    if (chkAtualizarFicha.isSelected()) {
                        atualizarFichasDespesa();
                    }

                    // Same pairing as for despesa: the receita import saves the fichas' codes and
                    // the next step relinks them to the new plan.
                    if (chkReceita.isSelected()) {
                        importarReceita();
                    }

                    if (chkAtualizarFichaReceita.isSelected()) {
                        atualizarFichasReceita();
                    }

                    // Works from the previous exercise's extra fichas and depends on no earlier
                    // step in this run.
                    if (chkAtualizarFichaExtra.isSelected()) {
                        atualizarFichasExtra();
                    }

                    // May ask for confirmation and return without importing; the run then carries
                    // on with the later steps and still commits.
                    if (chkAtualizarFichaVar.isSelected()) {
                        importarFichaVar();
                    }
                    
                    // Rebuilds the account-to-plan rows of every exercise, not only the one being
                    // opened.
                    if (chkAtualizarContaBancaria.isSelected()) {
                        atualizarContasBancarias();
                    }
                    
                    if (chkEvento.isSelected()) {
                        // From here transacaoModelo points at the FRANCA_MODELO database, or at
                        // the configured one when chkLocal is checked, and this is the connection
                        // the finally block closes.
                        transacaoModelo = ConnectionModelo("FRANCA_MODELO");
                        // chkEvento and chkTodosEventos lead to the same import from the same
                        // model; with both checked, the second call deletes and reinserts the rows
                        // the first one inserted.
                        importarEvento(" <> 'VAR'", false,0);
                    }
                    
                    if (chkTodosEventos.isSelected()) {
                        transacaoModelo = ConnectionModelo("FRANCA_MODELO");
                        importarEvento(" <> 'VAR'", false,1);
                    }
                    
                    if (chkSubalinea.isSelected()) {
                        // The events steps above read transacaoModelo, not this field; it is
                        // assigned here because importarSubalinea reads its source rows through
                        // it.
                        transacaoFranca = ConnectionModelo("FRANCA_MODELO");
                        importarSubalinea();
                    }
                    
                    

                    // Single commit for every selected step; an exception before this point rolls
                    // all of them back, including the deletes.
                    transacao.commit();
                    // setSelected fires no ActionEvent, so the handler is called directly to write
                    // 'S' to CONTABIL_PARAMETRO in its own separate transaction, after the main
                    // commit.
                    chkAberturaRealizada.setSelected(true);
                    chkAberturaRealizadaActionPerformed(null);
                    
                    // Update mode closes the dialog and sets fechado so finally will not show it
                    // again; a failed run never gets here and leaves the dialog open.
                    if (atualizacao) {
                        dlgAbertura2015.dispose();
                        fechado = true;
                    } else {
                        Util.mensagemInformacao("Abertura Concluída!");
                    }
                } catch (Exception ex) {
                    // Undoes every uncommitted step; a failure of the rollback itself is ignored
                    // so the original error is still reported below.
                    try {
                        transacao.rollback();
                    } catch (SQLException ex1) {
                    }
                    // Reports the failure to the user with its exception; the stack trace also
                    // goes to standard error.
                    Util.erro("Falha ao realizar abertura", ex);
                    ex.printStackTrace();
                } finally {
                    // Runs after success, failure or early return: buttons come back, the dialog
                    // is shown again unless it was disposed, and the guard is cleared for the next
                    // run.
                    btnImportar.setEnabled(true);
                    btFechar.setEnabled(true);
                    if (!fechado) {
                        setVisible(true);
                    }
                    threadExportar = null;
                    try {
                        transacao.close();
                        transacaoModelo.close();
                    } catch (SQLException ex) {
                    }
                }
            }

            // Besides setting the standard interrupt flag, clears the guard so a new run can
            // start, re-enables both buttons and shows a message.
            @Override
            public void interrupt() {
                super.interrupt();
                threadExportar = null;
                btFechar.setEnabled(true);
                btnImportar.setEnabled(true);
                Util.mensagemInformacao("Importação interrompida!");
            }
        };
        // Calls the overridden start above, which updates the UI before the thread's run begins.
        threadExportar.start();
    }

    /**
     * Counts this exercise's despesas; when any exist it first saves each ficha's despesa code,
     * then replaces the plan. On a first opening with no despesas there is nothing to save.
     */
    private void importarDespesa() throws Exception {
        String sql = "select coalesce(count(ID_REGDESPESA), 0) \n"
                + "from CONTABIL_DESPESA \n"
                + "where ID_EXERCICIO = " + exercicio;
        // A count aggregate returns exactly one row, so the result of next is not checked.
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);
        rs.getStatement().close();

        if (contador > 0) {
            addLog("Verificado que já possui despesas cadastradas", true);
            // Must run before importarDespesas, which nulls the fichas' id_regdespesa and deletes
            // the despesa rows this method's join depends on.
            prepararFichaDespesa();
        }

        importarDespesas();
    }

    /**
     * As in importarDespesa, ficha codes are saved first only when receitas already exist for
     * this exercise. The import itself always runs.
     */
    private void importarReceita() throws Exception {
        String sql = "select coalesce(count(ID_REGRECEITA), 0) \n"
                + "from CONTABIL_RECEITA \n"
                + "where ID_EXERCICIO = " + exercicio;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);
        rs.getStatement().close();

        if (contador > 0) {
            addLog("Verificado que já possui receitas cadastradas", true);
            // Must precede importarReceitas for the same reason as for despesa: its inner join
            // needs the receita rows that are about to be deleted.
            prepararFichaReceita();
        }

        importarReceitas();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        btnImportar = new javax.swing.JButton();
        chkAtualizarFicha = new javax.swing.JCheckBox();
        chkDespesa = new javax.swing.JCheckBox();
        pbProgresso = new javax.swing.JProgressBar();
        lblTitulo = new javax.swing.JLabel();
        btFechar = new javax.swing.JButton();
        lblLog = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtLog = new javax.swing.JTextArea();
        chkReceita = new javax.swing.JCheckBox();
        chkAtualizarFichaReceita = new javax.swing.JCheckBox();
        eddyLinkLabel1 = new componente.EddyLinkLabel();
        chkAberturaRealizada = new javax.swing.JCheckBox();
        chkLocal = new javax.swing.JCheckBox();
        chkAtualizarFichaExtra = new javax.swing.JCheckBox();
        chkAtualizarFichaVar = new javax.swing.JCheckBox();
        jSeparator1 = new javax.swing.JSeparator();
        chkAtualizarFichaVarMov = new javax.swing.JCheckBox();
        chkAtualizarFichaVarRenum = new javax.swing.JCheckBox();
        jSeparator2 = new javax.swing.JSeparator();
        chkAtualizarContaBancaria = new javax.swing.JCheckBox();
        jSeparator3 = new javax.swing.JSeparator();
        chkEvento = new javax.swing.JCheckBox();
        chkTodosEventos = new javax.swing.JCheckBox();
        chkAtualizarFichaVarRenum1 = new javax.swing.JCheckBox();
        chkSubalinea = new javax.swing.JCheckBox();

        // The window close button does nothing; only btFechar or code calling dispose closes the
        // dialog, which setAutalizacao relies on when it disables btFechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Importação do Plano de Contas");

        btnImportar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImportar.setText("Importar");
        // The button only calls importar, which itself ignores clicks while a run is alive.
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        chkAtualizarFicha.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFicha.setText("Atualizar Fichas de Despesa");

        chkDespesa.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDespesa.setText("Importar Despesa Orçamentárias");

        // Also hidden in the constructor; the run's start override shows it when work begins.
        pbProgresso.setVisible(false);

        lblTitulo.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblTitulo.setText("Abertura ");

        btFechar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btFechar.setText("Fechar");
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        lblLog.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblLog.setText("Log:");

        txtLog.setColumns(20);
        txtLog.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        txtLog.setRows(5);
        jScrollPane1.setViewportView(txtLog);

        chkReceita.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkReceita.setText("Importar Receita Orçamentárias (Modelo)");

        chkAtualizarFichaReceita.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFichaReceita.setText("Atualizar Fichas de Receita");

        eddyLinkLabel1.setText("Limpar Seleção");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        chkAberturaRealizada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAberturaRealizada.setText("Abertura Realizada");
        // Each user click writes the new state straight to CONTABIL_PARAMETRO, outside any import
        // run.
        chkAberturaRealizada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAberturaRealizadaActionPerformed(evt);
            }
        });

        // Makes ConnectionModelo take the model host and path from configuration instead of the
        // fixed server.
        chkLocal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLocal.setText("Network Local");

        chkAtualizarFichaExtra.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFichaExtra.setText("Atualizar Fichas Extra Orçamentária");

        chkAtualizarFichaVar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFichaVar.setText("Importar Fichas Variação (Exercicio Anterior)");

        chkAtualizarFichaVarMov.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFichaVarMov.setText("Somente as com movimentações");

        chkAtualizarFichaVarRenum.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarFichaVarRenum.setText("Renumerar");

        chkAtualizarContaBancaria.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAtualizarContaBancaria.setText("Atualizar conta bancária");

        chkEvento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkEvento.setText("Importar Eventos Contábeis");

        chkTodosEventos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkTodosEventos.setText("Importar Eventos Contábeis (Fr)");

        chkAtualizarFichaVarRenum1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Labelled as the CRE model import; run checks this box before any other and takes its
        // short path when it is selected.
        chkAtualizarFichaVarRenum1.setText("Importar Eventos CRE Modelo");

        chkSubalinea.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkSubalinea.setText("Relacionar contas contabeis com sub-alinea da receita");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(pbProgresso, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(eddyLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnImportar, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFechar, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblTitulo)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(chkDespesa)
                                    .addComponent(chkReceita))
                                .addGap(38, 38, 38)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(chkAtualizarFichaReceita)
                                    .addComponent(chkAtualizarFicha)
                                    .addComponent(chkAtualizarFichaExtra))))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 59, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(chkLocal)
                            .addComponent(chkAberturaRealizada)))
                    .addComponent(jSeparator2)
                    .addComponent(jSeparator3)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(chkAtualizarContaBancaria)
                            .addComponent(lblLog)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(chkAtualizarFichaVar)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(chkAtualizarFichaVarRenum)
                                    .addComponent(chkAtualizarFichaVarMov)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(chkEvento)
                                    .addComponent(chkAtualizarFichaVarRenum1))
                                .addGap(96, 96, 96)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(chkSubalinea)
                                    .addComponent(chkTodosEventos))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitulo)
                    .addComponent(chkAberturaRealizada))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkDespesa)
                    .addComponent(chkAtualizarFicha)
                    .addComponent(chkLocal))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkReceita)
                    .addComponent(chkAtualizarFichaReceita))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkAtualizarFichaExtra)
                .addGap(18, 18, 18)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkAtualizarFichaVar)
                    .addComponent(chkAtualizarFichaVarMov))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkAtualizarFichaVarRenum)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkAtualizarContaBancaria)
                .addGap(18, 18, 18)
                .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkEvento)
                    .addComponent(chkTodosEventos))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkAtualizarFichaVarRenum1)
                    .addComponent(chkSubalinea))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblLog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbProgresso, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnImportar)
                    .addComponent(btFechar)
                    .addComponent(eddyLinkLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Fixed 674 by 624 size; the next call centres it on screen until the constructor
        // re-centres it on the parent.
        setSize(new java.awt.Dimension(674, 624));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
        importar();
    }//GEN-LAST:event_btnImportarActionPerformed

    /**
     * Disposes the dialog directly; the button is disabled while a run is active and, in update
     * mode, until the run ends.
     */
    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        dispose();
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * Clears only the eight plan and ficha options; the events, bank-account, sub-alínea, CRE,
     * local-network and opening-done boxes keep their state.
     */
    private void eddyLinkLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseClicked
        chkDespesa.setSelected(false);
        chkReceita.setSelected(false);
        chkAtualizarFicha.setSelected(false);
        chkAtualizarFichaReceita.setSelected(false);
        chkAtualizarFichaExtra.setSelected(false);
        chkAtualizarFichaVar.setSelected(false);
        chkAtualizarFichaVarMov.setSelected(false);
        chkAtualizarFichaVarRenum.setSelected(false);
    }//GEN-LAST:event_eddyLinkLabel1MouseClicked

    /**
     * Writes the checkbox state to REALIZADO_ABERTURA for this exercise in its own short
     * transaction, separate from any import run. It is reached from a user click and, with a null
     * event, from the end of a successful run. With no parameter row for the exercise the update
     * changes nothing.
     */
    private void chkAberturaRealizadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAberturaRealizadaActionPerformed
        Connection c = acesso.novaTransacao();
        try {
            // Holds a ready-quoted SQL literal: 'S' when checked and 'N' otherwise.
            String vl = "";
            if (chkAberturaRealizada.isSelected()) {
                vl = "'S'";
            } else {
                vl = "'N'";
            }
            String sql = "UPDATE CONTABIL_PARAMETRO SET REALIZADO_ABERTURA = " + vl + "\n"
                    + "where id_exercicio = " + exercicio;

            Statement ss = c.createStatement();
            ss.executeUpdate(sql);
            c.commit();
        } catch (SQLException ex) {
            // A failure is reported but not rethrown, so a run that calls this after its commit
            // still finishes normally.
            Util.erro("Falha ao salvar parametro!", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }//GEN-LAST:event_chkAberturaRealizadaActionPerformed

    /**
     * Returns the next key as MAX plus one over the whole table, whatever the exercise. It reads
     * through transacao, so rows inserted earlier in the run count: with MAX(ID_REGDESPESA) at 120
     * the next insert gets 121 and the one after 122. On an empty table MAX is null, getInt yields
     * 0 and the key is 1.
     */
    private Integer getChave(String tabela, String chave) throws SQLException {
        String sql = "SELECT MAX(" + chave + ") AS REG FROM " + tabela;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        // A MAX query without grouping yields one row, so this branch is the one taken; callers
        // unbox the result into int.
        if (rs.next()) {
            return (rs.getInt(1) + 1);
        }
        return null;
    }

    /**
     * Appends a new line, or with novaLinha false continues the current one; steps log a label
     * first and then two spaces and ok on that same line when they finish.
     */
    private void addLog(String linha, boolean novaLinha) {
        if (novaLinha) {
            txtLog.setText(txtLog.getText() + "\n" + linha);
        } else {
            txtLog.setText(txtLog.getText() + linha);
        }
        // Moves the caret to the end so the scrolled text area follows the newest text.
        txtLog.setCaretPosition(txtLog.getDocument().getLength());
    }

    /**
     * For each ficha of this exercise whose despesa still exists, copies that despesa's code into
     * id_despesa_abertura. The inner join skips fichas without a linked despesa, leaving their
     * saved code as it was. Each update is keyed by ficha, exercise and órgão.
     */
    private void prepararFichaDespesa() throws Exception {
        addLog("Preparando fichas de despesa...", true);
        String sql = "select F.id_ficha, F.id_exercicio, F.id_orgao, D.id_despesa\n"
                + "\n"
                + "from contabil_ficha_despesa f\n"
                + "\n"
                + "INNER JOIN contabil_despesa D ON D.id_regdespesa = F.id_regdespesa\n"
                + "\n"
                + "where f.id_exercicio = " + exercicio;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        while (rs.next()) {
            // The code is stored as text, so it survives the deletion of the despesa rows and can
            // be matched against the newly imported plan.
            sql = "update contabil_ficha_despesa f set f.id_despesa_abertura = " + Util.quotarStr(rs.getString("id_despesa")) + "\n"
                    + "where  F.id_ficha = " + rs.getInt("id_ficha") + "\n"
                    + "and F.id_exercicio = " + rs.getString("id_exercicio") + "\n"
                    + "and F.id_orgao = " + Util.quotarStr(rs.getString("id_orgao"));
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }
        addLog("  ok", false);
    }

    /**
     * Receita counterpart of prepararFichaDespesa: copies the linked receita's code into
     * id_receita_abertura per ficha, exercise and órgão, skipping fichas that have no linked
     * receita.
     */
    private void prepararFichaReceita() throws Exception {
        addLog("Preparando fichas de receita...", true);
        String sql = "select F.id_ficha, F.id_exercicio, F.id_orgao, R.id_receita \n"
                + "from contabil_ficha_receita F \n"
                + "inner join contabil_receita R ON R.id_regreceita = F.id_regreceita \n"
                + "where F.id_exercicio = " + exercicio;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        while (rs.next()) {
            sql = "update contabil_ficha_receita f set f.id_receita_abertura = " + Util.quotarStr(rs.getString("id_receita")) + "\n"
                    + "where  F.id_ficha = " + rs.getInt("id_ficha") + "\n"
                    + "and F.id_exercicio = " + rs.getString("id_exercicio") + "\n"
                    + "and F.id_orgao = " + Util.quotarStr(rs.getString("id_orgao"));
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }
        addLog("  ok", false);
    }

    /**
     * Opens a read-only, non-autocommit Firebird connection to a model database. With chkLocal
     * checked the URL comes from the modelo.host and modelo.caminho settings and nome_banco is
     * ignored; otherwise nome_banco picks the .FDB file on the fixed server. Driver and connection
     * errors are wrapped in RuntimeException, which the run's catch still handles.
     */
    private Connection ConnectionModelo(String nome_banco) {
        String url;
        if (chkLocal.isSelected()) {
            url = "jdbc:firebirdsql://" + comum.modelo.Principal.configuracao("modelo.host") + "/" + comum.modelo.Principal.configuracao("modelo.caminho");
        } else {
            url = "jdbc:firebirdsql://modelo.example:3051/C:\\Sistema\\BancoModelo\\" + nome_banco + ".FDB";
        }
        String driver = "org.firebirdsql.jdbc.FBDriver";
        String usuario = "SYSDBA";
        // The password is read from configuration; the user name is fixed.
        String senha = comum.modelo.Principal.configuracao("banco.senha");

        try {
            // Loads the Firebird JDBC driver class so DriverManager can find it.
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            Connection c = DriverManager.getConnection(url, usuario, senha);
            c.setAutoCommit(false);
            // Read-only mode keeps the steps from writing to the model; all writes go through
            // transacao.
            c.setReadOnly(true);
            return c;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces this exercise's despesa plan: unlinks and deletes the local rows, copies levels 1
     * to 5 from the model in level order, then adds level 6 through desdobramentoDespesa.
     */
    private void importarDespesas() throws Exception {
        String sql = "";
        addLog("Apagando despesas...", true);
        // Fichas and parent links are cleared before the delete so rows that point at each other,
        // or are referenced by fichas, can be removed; the fichas' codes were saved by
        // prepararFichaDespesa when rows existed.
        sql = "update contabil_ficha_despesa  f\n"
                + "set f.id_regdespesa = null\n"
                + "where f.id_exercicio = " + exercicio;
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);

        sql = "update contabil_despesa  d\n"
                + "set d.id_parente = null\n"
                + "where d.id_exercicio = " + exercicio;
        s = transacao.createStatement();
        s.executeUpdate(sql);

        sql = "delete from contabil_despesa d\n"
                + "where d.id_exercicio = " + exercicio;
        s = transacao.createStatement();
        s.executeUpdate(sql);
        addLog("  ok", false);

        addLog("Importando despesas...", true);
        // The model's count of rows at levels 1 to 5 for this exercise, the same filter the loop
        // uses, becomes the progress maximum.
        sql = "select count(1) \n"
                + "from CONTABIL_DESPESA d \n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and nivel <= 5";
        // getPrimeiroValorInt runs the count on the model connection rather than the local one.
        int count = acesso.getPrimeiroValorInt(transacaoModelo, sql);
        pbProgresso.setMaximum(count);

        // Ordering by level inserts every parent before its children, since getParenteDespesa
        // finds parents among the rows already inserted locally in this run.
        sql = "SELECT *\n"
                + "FROM contabil_despesa D\n"
                + "WHERE D.id_exercicio = " + exercicio + "\n"
                + "and nivel <= 5\n"
                + "ORDER BY D.nivel,D.id_despesa ";
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);
            int nivel = rs.getInt("NIVEL");
            // Asked once per row, because each insert raises the table's MAX for the next one.
            int idReg = getChave("CONTABIL_DESPESA", "ID_REGDESPESA");

            // A null or blank ATIVO from the model becomes 'S'.
            String ativo = rs.getString("ATIVO");
            if (ativo != null && !ativo.trim().isEmpty()) {
                ativo = Util.quotarStr(ativo);
            } else {
                ativo = "'S'";
            }

            // A row below level 5 is passed its own level, so a level-3 row compares its first
            // four characters with level-2 rows; a level-5 row is passed 4 and so searches level 3
            // with a six-character prefix, the same search a level-4 row makes. Level 0 gives the
            // text null. String concatenation turns a null ternary result into the text null, read
            // by SQL as NULL; getInt turns null account columns into 0.
            sql = "INSERT INTO contabil_despesa\n"
                    + "(\n"
                    + "ID_REGDESPESA\n"
                    + ",ID_DESPESA\n"
                    + ",ID_PARENTE\n"
                    + ",ID_PORTARIA\n"
                    + ",NOME\n"
                    + ",NIVEL\n"
                    + ",DISCRIMINACAO\n"
                    + ",ATIVO\n"
                    + ",MATERIAL\n"
                    + ",ID_CONTRAPARTIDA\n"
                    + ",ID_VPDADIANTA\n"
                    + ",ID_FINALIDADE\n"
                    + ",ID_EXERCICIO\n"
                    + ",ID_CONTRAPARTIDA_RESTO\n"
                    + ")\n"
                    + "\n"
                    + "VALUES(\n "
                    + idReg + ", "
                    + Util.quotarStr(rs.getString("ID_DESPESA")) + ", "
                    + ((nivel < 5) ? getParenteDespesa(rs.getString("ID_DESPESA"), nivel) : getParenteDespesa(rs.getString("ID_DESPESA"), nivel - 1)) + ", "
                    + ((rs.getString("ID_PORTARIA") != null) ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
                    + Util.quotarStr(rs.getString("NOME")) + ", "
                    + nivel + ", "
                    + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", "
                    + ativo + ", "
                    + Util.quotarStr(rs.getString("MATERIAL")) + ", "
                    + rs.getInt("ID_CONTRAPARTIDA") + ", "
                    + rs.getInt("ID_VPDADIANTA") + ", "
                    + ((rs.getInt("ID_FINALIDADE") != 0) ? rs.getInt("ID_FINALIDADE") : null) + ", "
                    + rs.getInt("ID_EXERCICIO") + ", "
                    + rs.getInt("ID_CONTRAPARTIDA_RESTO") + "\n"
                    + ")";
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }
        addLog("  ok", false);
        // Level 6 comes from the model's previous exercise and needs the level-4 and level-5 rows
        // inserted above.
        desdobramentoDespesa();
    }

    /**
     * Replaces levels 1 to 5 of the current exercise's receita plan from the model, then appends
     * level 6. Fichas are first unlinked so the delete can proceed.
     */
    private void importarReceitas() throws Exception {
        String sql = "";
        addLog("Apagando receitas...", true);
        // Same unlink-then-delete order as for despesa: fichas lose id_regreceita, parent links
        // are cleared, then the exercise's receitas are deleted.
        sql = "update contabil_ficha_receita  f\n"
                + "set f.id_regreceita = null\n"
                + "where f.id_exercicio = " + exercicio;
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);

        sql = "update contabil_receita r\n"
                + "set r.id_parente = null\n"
                + "where r.id_exercicio = " + exercicio;
        s = transacao.createStatement();
        s.executeUpdate(sql);

        sql = "delete from contabil_receita r\n"
                + "where r.id_exercicio = " + exercicio;
        s = transacao.createStatement();
        s.executeUpdate(sql);
        addLog("  ok", false);

        addLog("Importando receitas...", true);
        // The maximum counts every level in the model, but this loop covers only levels below 6
        // and ultimoNivelReceita then restarts the bar from zero.
        sql = "select count(1) \n"
                + "from CONTABIL_RECEITA r \n"
                + "where r.ID_EXERCICIO = " + exercicio;
        int count = acesso.getPrimeiroValorInt(transacaoModelo, sql);
        pbProgresso.setMaximum(count);

        //passo 1 inserir
        sql = "SELECT *\n"
                + "FROM contabil_receita R\n"
                + "WHERE R.id_exercicio = " + exercicio + "\n"
                + "AND R.nivel < 6\n"
                + "ORDER BY R.nivel, R.id_receita ";
        // Level order lets getParenteReceita find each parent among rows already inserted locally.
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            String ativo = rs.getString("ATIVO");
            if (ativo != null && !ativo.trim().isEmpty()) {
                ativo = Util.quotarStr(ativo);
            } else {
                ativo = "'S'";
            }

            pbProgresso.setValue(++progresso);
            int nivel = rs.getInt("NIVEL");
            int idReg = getChave("CONTABIL_RECEITA", "ID_REGRECEITA");

            // getParenteReceita throws when a row at levels 1 to 5 has no single parent, which
            // aborts and rolls back the whole run. A null DEDUCAO is stored as 'N' and a zero
            // ID_REGRECEITA14 as NULL.
            sql = "INSERT INTO contabil_receita\n"
                    + "(\n"
                    + "ID_REGRECEITA\n"
                    + ",ID_RECEITA\n"
                    + ",ID_PARENTE\n"
                    + ",ID_PORTARIA\n"
                    + ",NOME\n"
                    + ",NIVEL\n"
                    + ",DISCRIMINACAO\n"
                    + ",ATIVO\n"
                    + ",ID_REGPLANO\n"
                    + ",COMPETENCIA\n"
                    + ",ID_EXERCICIO\n"
                    + ",ID_REGRECEITA14\n"
                    + ",DEDUCAO\n"
                    + ")\n"
                    + "\n"
                    + "VALUES(\n "
                    + idReg + ", "
                    + Util.quotarStr(rs.getString("ID_RECEITA")) + ", "
                    + getParenteReceita(rs.getString("ID_RECEITA"), nivel) + ", "
                    + ((rs.getString("ID_PORTARIA") != null) ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
                    + Util.quotarStr(rs.getString("NOME")) + ", "
                    + nivel + ", "
                    + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", "
                    + ativo + ", "
                    + rs.getInt("ID_REGPLANO") + ", "
                    + Util.quotarStr(rs.getString("COMPETENCIA")) + ", "
                    + rs.getInt("ID_EXERCICIO") + ", "
                    + ((rs.getInt("ID_REGRECEITA14") != 0) ? rs.getInt("ID_REGRECEITA14") : null) + ", "
                    + ((rs.getString("DEDUCAO") != null) ? Util.quotarStr(rs.getString("DEDUCAO")) : "'N'") + "\n"
                    + ")";
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }
        // Reads level 6 from the local database's previous exercise, not from the model, and needs
        // the level-5 rows inserted above.
        ultimoNivelReceita();

        addLog("  ok", false);
    }

    /**
     * Adds level-6 despesas for this exercise from the model's previous exercise. Plan-account
     * links travel as plan codes through the joins and are mapped to this exercise's id_regplano
     * with getRegplano.
     */
    private void desdobramentoDespesa() throws Exception {
        addLog("Atualizando desdobramento...", true);
        String sql = "SELECT count(1) \n"
                + "FROM contabil_despesa D\n"
                + "left join contabil_plano_conta P on P.id_regplano = D.id_regplano\n"
                + "left join contabil_despesa DE on DE.id_regdespesa = D.id_parente_2\n"
                + "left join contabil_plano_conta P3 on P3.id_regplano = D.id_contrapartida\n"
                + "left join contabil_plano_conta P4 on P4.id_regplano = D.id_vpdadianta\n"
                + "left join contabil_plano_conta P5 on P5.id_regplano = D.id_contrapartida_resto\n"
                + "WHERE D.id_exercicio = " + (exercicio - 1) + "\n"
                + "and D.nivel = 6 ";
        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        // The count of the model's previous-exercise level-6 rows becomes the progress maximum.
        int count = acesso.getPrimeiroValorInt(transacaoModelo, sql);
        pbProgresso.setMaximum(count);

        int progresso = 0;
        // The joins swap each foreign key for a code, plan codes for the account columns and the
        // despesa code for the second parent, so each can be looked up again in the local
        // database.
        sql = "SELECT D.id_regdespesa, D.id_despesa, D.id_parente, \n"
                + "D.id_portaria, D.nome, D.nivel, D.discriminacao, D.ativo, \n"
                + "D.material, D.id_finalidade, D.id_exercicio, P.id_plano as id_plano, \n"
                + "DE.id_despesa as id_parente_2, P3.id_plano as id_contrapartida, \n"
                + "P4.id_plano as id_vpdadianta, P5.id_plano as id_contrapartida_resto \n"
                + "FROM contabil_despesa D\n"
                + "left join contabil_plano_conta P on P.id_regplano = D.id_regplano\n"
                + "left join contabil_despesa DE on DE.id_regdespesa = D.id_parente_2\n"
                + "left join contabil_plano_conta P3 on P3.id_regplano = D.id_contrapartida\n"
                + "left join contabil_plano_conta P4 on P4.id_regplano = D.id_vpdadianta\n"
                + "left join contabil_plano_conta P5 on P5.id_regplano = D.id_contrapartida_resto\n"
                + "WHERE D.id_exercicio = " + (exercicio - 1) + "\n"
                + "and D.nivel = 6 \n"
                + "ORDER BY D.nivel,D.id_despesa ";
        rs = transacaoModelo.createStatement().executeQuery(sql);

        while (rs.next()) {
            pbProgresso.setValue(++progresso);
            String ativo = rs.getString("ATIVO");
            if (ativo != null && !ativo.trim().isEmpty()) {
                ativo = Util.quotarStr(ativo);
            } else {
                ativo = "'S'";
            }
            int nivel = 6;
            int idReg = getChave("CONTABIL_DESPESA", "ID_REGDESPESA");

            // Passing 5 searches level 4 with a six-character prefix; a row whose parent is
            // missing or not unique yields an empty string and is skipped without a log line.
            String idParente = getParenteDespesa(rs.getString("ID_DESPESA"), nivel - 1);
            if ((idParente != null) && !(idParente.equals(""))) {
                int regplano = getRegplano(rs.getString("ID_PLANO"));
                // Only rows whose model row has a second parent are inserted; the others are
                // logged to the console and the dialog for checking.
                if (rs.getString("ID_PARENTE_2") != null) {
                    // Level 6 searches level 5 by the first eight characters; no single match
                    // gives an empty string, stored as NULL below.
                    String id_parente_2 = getParenteDespesa(rs.getString("ID_DESPESA"), nivel);
                    int id_contrapartida = getRegplano(rs.getString("ID_CONTRAPARTIDA"));
                    int id_vpdadianta = getRegplano(rs.getString("ID_VPDADIANTA"));
                    int id_contrapartida_resto = getRegplano(rs.getString("ID_CONTRAPARTIDA_RESTO"));

                    // Each account mapped to 0 is stored as NULL, and ID_EXERCICIO is this
                    // exercise rather than the source row's previous one.
                    sql = "INSERT INTO contabil_despesa\n"
                            + "(\n"
                            + "ID_REGDESPESA\n"
                            + ",ID_DESPESA\n"
                            + ",ID_PARENTE\n"
                            + ",ID_PORTARIA\n"
                            + ",NOME\n"
                            + ",NIVEL\n"
                            + ",DISCRIMINACAO\n"
                            + ",ATIVO\n"
                            + ",MATERIAL\n"
                            + ",ID_REGPLANO\n"
                            + ",ID_CONTRAPARTIDA\n"
                            + ",ID_VPDADIANTA\n"
                            + ",ID_FINALIDADE\n"
                            + ",ID_EXERCICIO\n"
                            + ",ID_CONTRAPARTIDA_RESTO\n"
                            + ",ID_PARENTE_2\n"
                            + ")\n"
                            + "\n"
                            + "VALUES(\n "
                            + idReg + ", "
                            + Util.quotarStr(rs.getString("ID_DESPESA")) + ", "
                            + idParente + ", "
                            + ((rs.getString("ID_PORTARIA") != null) ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
                            + Util.quotarStr(rs.getString("NOME")) + ", "
                            + nivel + ", "
                            + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", "
                            + ativo + ", "
                            + Util.quotarStr(rs.getString("MATERIAL")) + ", "
                            + ((regplano != 0) ? regplano : null) + ", "
                            + ((id_contrapartida != 0) ? id_contrapartida : null) + ", "
                            + ((id_vpdadianta != 0) ? id_vpdadianta : null) + ", "
                            + ((rs.getInt("ID_FINALIDADE") != 0) ? rs.getInt("ID_FINALIDADE") : null) + ", "
                            + exercicio + ", "
                            + ((id_contrapartida_resto != 0) ? id_contrapartida_resto : null) + ", "
                            + (!id_parente_2.equals("") ? id_parente_2 : null) + "\n"
                            + ")";
                    Statement ss = transacao.createStatement();
                    ss.executeUpdate(sql);
                } else {
                    System.out.println("Verifique o desdobramento do subelemento:" + rs.getString("ID_DESPESA"));
                    addLog("Verifique o desdobramento do subelemento:" + rs.getString("ID_DESPESA"), true);
                }
            }
        }
        addLog(" ok", false);
    }

    /**
     * Copies level-6 receitas of the local previous exercise into this one, attaching each to a
     * unique non-deduction level-5 parent. Rows with a blank code, a code too short for the prefix
     * rewrite, or no single parent are skipped; only the first two cases are logged.
     */
    private void ultimoNivelReceita() throws Exception {
        String sql = "SELECT R.*, P.id_plano\n"
                + "FROM contabil_receita R\n"
                + "LEFT JOIN contabil_plano_conta P on P.id_regplano = R.id_regplano\n"
                + "WHERE R.id_exercicio = " + (exercicio - 1) + "\n"
                + "AND R.nivel = 6\n"
                + "ORDER BY R.nivel, R.id_receita ";
        // Reads through transacao, so the source is the local previous exercise; the model
        // connection is not used here.
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        // Restarts from zero on the bar left by importarReceitas, without setting a new maximum.
        int progresso = 0;
        while (rs.next()) {
            String ativo = rs.getString("ATIVO");
            if (ativo != null && !ativo.trim().isEmpty()) {
                ativo = Util.quotarStr(ativo);
            } else {
                ativo = "'S'";
            }

            pbProgresso.setValue(++progresso);
            int nivel = rs.getInt("NIVEL");
            // Taken before the checks; a skipped row inserts nothing, so the same MAX-based key is
            // simply returned again for the next row.
            int idReg = getChave("CONTABIL_RECEITA", "ID_REGRECEITA");

            if ((rs.getString("ID_RECEITA") != null) && !(rs.getString("ID_RECEITA").trim().isEmpty())) {
                String idParente = null;
                String receita = rs.getString("ID_RECEITA");
                try {
                    // A code starting with this eight-character prefix is rewritten to the other
                    // prefix followed by its ninth and tenth characters; a code shorter than ten
                    // characters throws and the catch logs and skips the row. The rewritten code
                    // is both inserted and used for the parent search.
                    if (receita.startsWith("19909900")) {
                        receita = "19909999" + receita.substring(8, 10);
                    }
                    // At level 6 the parent is the single level-5 row sharing the first eight
                    // characters whose deducao is not 'S'; none or several give an empty string.
                    idParente = getParenteReceita(receita, nivel);
                } catch (Exception ex) {
                    System.out.println("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"));
                    addLog("Verifique a receita " + rs.getString("ID_RECEITA") + " - " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"), true);
                    continue;
                }
                // Rows without a unique parent are dropped without a log line.
                if ((idParente != null) && !(idParente.equals(""))) {
                    int regplano = getRegplano(rs.getString("ID_PLANO"));

                    // Unlike importarReceitas, DEDUCAO is not copied here, and ID_EXERCICIO is
                    // this exercise.
                    sql = "INSERT INTO contabil_receita\n"
                            + "(\n"
                            + "ID_REGRECEITA\n"
                            + ",ID_RECEITA\n"
                            + ",ID_PARENTE\n"
                            + ",ID_PORTARIA\n"
                            + ",NOME\n"
                            + ",NIVEL\n"
                            + ",DISCRIMINACAO\n"
                            + ",ATIVO\n"
                            + ",ID_REGPLANO\n"
                            + ",COMPETENCIA\n"
                            + ",ID_EXERCICIO\n"
                            + ",ID_REGRECEITA14\n"
                            + ")\n"
                            + "\n"
                            + "VALUES(\n "
                            + idReg + ", "
                            + Util.quotarStr(receita) + ", "
                            + idParente + ", "
                            + ((rs.getString("ID_PORTARIA") != null) ? Util.quotarStr(rs.getString("ID_PORTARIA")) : null) + ", "
                            + Util.quotarStr(rs.getString("NOME")) + ", "
                            + nivel + ", "
                            + Util.quotarStr(rs.getString("DISCRIMINACAO")) + ", "
                            + ativo + ", "
                            + ((regplano != 0) ? regplano : null) + ", "
                            + Util.quotarStr(rs.getString("COMPETENCIA")) + ", "
                            + exercicio + ", "
                            + ((rs.getInt("ID_REGRECEITA14") != 0) ? rs.getInt("ID_REGRECEITA14") : null) + "\n"
                            + ")";
                    Statement ss = transacao.createStatement();
                    ss.executeUpdate(sql);
                }
            } else {
                // Blank or null codes are reported with the row's name and id_regreceita.
                System.out.println("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"));
                addLog("Verifique a receita " + Util.quotarStr(rs.getString("nome")) + "  -   idRegreceita: " + rs.getString("id_regreceita"), true);
            }
        }
    }

    /**
     * Finds the single parent of a despesa code in this exercise's local plan. The level sets the
     * prefix length compared, 1, 2, 4, 6, 6 and 8 characters for levels 1 to 6, and the parent is
     * searched at the level below. It returns the text null for level 0, the parent's
     * id_regdespesa as text when exactly one row matches, and an empty string otherwise.
     */
    private String getParenteDespesa(String idDespesa, int nivelCorrente) throws Exception {
        String subString = "";
        switch (nivelCorrente) {
            case 0:
                return "null";
            case 1:
                subString = "substring (d.id_despesa from 1 for 1) = " + Util.quotarStr(idDespesa.subSequence(0, 1));
                break;
            case 2:
                subString = "substring (d.id_despesa from 1 for 2) = " + Util.quotarStr(idDespesa.subSequence(0, 2));
                break;
            case 3:
                subString = "substring (d.id_despesa from 1 for 4) = " + Util.quotarStr(idDespesa.subSequence(0, 4));
                break;
            case 4:
                // Example: a code ABCDEFGH passed level 4 compares ABCDEF with the first six
                // characters of level-3 rows.
                subString = "substring (d.id_despesa from 1 for 6) = " + Util.quotarStr(idDespesa.subSequence(0, 6));
                break;
            case 5:
                subString = "substring (d.id_despesa from 1 for 6) = " + Util.quotarStr(idDespesa.subSequence(0, 6));
                break;
            case 6:
                subString = "substring (d.id_despesa from 1 for 8) = " + Util.quotarStr(idDespesa.subSequence(0, 8));
                break;
        }
        String sql = "select count(1)\n"
                + "from contabil_despesa d\n"
                + "where " + subString + "\n"
                + "and d.id_exercicio = " + exercicio + "\n"
                + "and d.nivel =  " + Util.quotarStr(nivelCorrente - 1);

        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            // Zero matches and more than one match both return an empty string, so callers treat
            // an ambiguous parent like a missing one.
            if ((rs.getInt(1) > 1) || (rs.getInt(1) == 0)) {
                return "";
            }
        }

        // Same condition again, now fetching the key; the count above has shown exactly one row
        // matches.
        sql = "select d.id_regdespesa\n"
                + "from contabil_despesa d\n"
                + "where " + subString + "\n"
                + "and d.id_exercicio = " + exercicio + "\n"
                + "and d.nivel =  " + Util.quotarStr(nivelCorrente - 1);

        s = transacao.createStatement();
        rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getString(1);
        }
        return "";
    }

    /**
     * Receita counterpart with prefix lengths 1, 2, 3, 4, 6 and 8 for levels 1 to 6. At level 6
     * deduction rows are excluded and a missing or ambiguous parent gives an empty string; at
     * levels 1 to 5 it throws a RuntimeException, which aborts the whole run.
     */
    private String getParenteReceita(String idReceita, int nivelCorrente) throws Exception {
        String subString = "";
        switch (nivelCorrente) {
            case 0:
                return "null";
            case 1:
                subString = "substring (r.id_receita from 1 for 1) = " + Util.quotarStr(idReceita.subSequence(0, 1));
                break;
            case 2:
                subString = "substring (r.id_receita from 1 for 2) = " + Util.quotarStr(idReceita.subSequence(0, 2));
                break;
            case 3:
                subString = "substring (r.id_receita from 1 for 3) = " + Util.quotarStr(idReceita.subSequence(0, 3));
                break;
            case 4:
                subString = "substring (r.id_receita from 1 for 4) = " + Util.quotarStr(idReceita.subSequence(0, 4));
                break;
            case 5:
                subString = "substring (r.id_receita from 1 for 6) = " + Util.quotarStr(idReceita.subSequence(0, 6));
                break;
            case 6:
                subString = "substring (r.id_receita from 1 for 8) = " + Util.quotarStr(idReceita.subSequence(0, 8));
                break;
        }
        String sql = "select count(1)\n"
                + "from contabil_receita r\n"
                + "where " + subString + "\n"
                + "and r.id_exercicio = " + exercicio + "\n"
                + "and r.nivel =  " + Util.quotarStr(nivelCorrente - 1);
        // Level-6 searches ignore rows marked as deductions, so a deduction sharing the prefix
        // does not make the parent ambiguous.
        if (nivelCorrente == 6) {
            sql += "\n" + "and r.deducao <> 'S'";
        }

        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            if ((rs.getInt(1) > 1) || (rs.getInt(1) == 0)) {
                if (nivelCorrente == 6) {
                    return "";
                }
                throw new RuntimeException("Falha ao encontrar parente!");
            }
        }

        sql = "select r.id_regreceita\n"
                + "from contabil_receita r\n"
                + "where " + subString + "\n"
                + "and r.id_exercicio = " + exercicio + "\n"
                + "and r.nivel =  " + Util.quotarStr(nivelCorrente - 1);
        // Repeats the deduction filter so the key fetched belongs to the row counted above.
        if (nivelCorrente == 6) {
            sql += "\n" + "and r.deducao <> 'S'";
        }

        s = transacao.createStatement();
        rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getString(1);
        }
        return "";
    }

    /**
     * Maps a plan code to an id_regplano of this exercise: first through the
     * contabil_plano_conta_anterior lookup in getPlanoAnterior, skipped in update mode, then by a
     * direct level-6 lookup in contabil_plano_conta. It returns 0 for a null or empty code or when
     * neither lookup matches; its callers turn 0 into NULL.
     */
    private int getRegplano(String idPlano) throws Exception {

        Integer regplano;
        regplano = getPlanoAnterior(idPlano);
        if (regplano != 0) {
            return regplano;
        }

        if ((idPlano != null) && !(idPlano.equals(""))) {
            String sql = "select p.id_regplano \n"
                    + "from contabil_plano_conta p \n"
                    + "where p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                    + "and p.id_exercicio = " + exercicio + "\n"
                    + "and p.nivel = 6";

            Statement s = transacao.createStatement();
            ResultSet rs = s.executeQuery(sql);
            if (rs.next()) {
                return rs.getInt(1);
            }
        }
        return 0;
    }

    /**
     * Relinks each ficha to the new level-4 despesa matching its saved abertura code. Fichas with
     * no saved code or no match keep the null set by importarDespesas. The UPDATE is keyed by
     * abertura code, so fichas sharing a code are updated together each time one of them is
     * visited.
     */
    private void atualizarFichasDespesa() throws Exception {
        addLog("Atualizando fichas de despesas...", true);
        //Progresso Aqui
        String sql = "select count(1) \n"
                + "from CONTABIL_FICHA_DESPESA fd \n"
                + "where FD.ID_EXERCICIO = " + exercicio;
        // The count is read from the local database, the same source as the rows looped below.
        int count = acesso.getPrimeiroValorInt(transacao, sql);
        pbProgresso.setMaximum(count);

        sql = "SELECT FD.ID_DESPESA_ABERTURA \n"
                + "FROM CONTABIL_FICHA_DESPESA FD \n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "ORDER BY FD.ID_FICHA ";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            // The bar advances for every ficha, including those skipped for a null code.
            pbProgresso.setValue(++progresso);
            String id_despesa_abertura = rs.getString("ID_DESPESA_ABERTURA");
            if (id_despesa_abertura == null) {
                continue;
            }
            // Compares the first six characters of the saved code with level-4 despesas of this
            // exercise; 0 means no match and nothing is updated.
            int id_regdespesa = getRegdespesa(id_despesa_abertura);
            if (id_regdespesa != 0) {
                sql = "UPDATE CONTABIL_FICHA_DESPESA FD \n"
                        + "SET FD.ID_REGDESPESA = " + id_regdespesa + "\n"
                        + "WHERE FD.ID_DESPESA_ABERTURA = " + Util.quotarStr(id_despesa_abertura) + "\n"
                        + "AND FD.ID_EXERCICIO = " + exercicio;
                Statement ss = transacao.createStatement();
                ss.executeUpdate(sql);
            }
        }
        addLog("  ok", false);
    }

    /**
     * Relinks each receita ficha of this exercise to the level-6 receita whose code equals the
     * first ten characters of its saved abertura code. Unlike the despesa version, each update
     * targets one ficha by id, órgão and exercise; a ficha with no match keeps its current link.
     */
    private void atualizarFichasReceita() throws Exception {
        addLog("Atualizando fichas de receita...", true);
        //Progresso Aqui
        String sql = "select count(1) \n"
                + "from CONTABIL_FICHA_RECEITA fr \n"
                + "where FR.ID_EXERCICIO = " + exercicio;
        int count = acesso.getPrimeiroValorInt(transacao, sql);
        pbProgresso.setMaximum(count);

        sql = "SELECT FR.ID_RECEITA_ABERTURA, FR.ID_FICHA, FR.ID_ORGAO \n"
                + "FROM CONTABIL_FICHA_RECEITA FR \n"
                + "WHERE FR.ID_EXERCICIO = " + exercicio + "\n"
                + "ORDER BY FR.ID_FICHA ";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);
            String idReceitaAbertura = rs.getString("ID_RECEITA_ABERTURA");
            // A ficha with no saved abertura code is left as it is. Same prefix remap as in
            // ultimoNivelReceita, so each ficha points at the remapped level-6 receita. An abertura
            // id shorter than 10 characters throws, here or in getRegreceita.
            if (idReceitaAbertura == null) {
                continue;
            }
            if (idReceitaAbertura.startsWith("19909900")) {
                idReceitaAbertura = "19909999" + idReceitaAbertura.substring(8, 10);
            }
            // Returns 0 when no level-6 receita has that exact code, and the ficha is left
            // untouched.
            int idRegreceita = getRegreceita(idReceitaAbertura);
            if (idRegreceita != 0) {
                sql = "UPDATE CONTABIL_FICHA_RECEITA FR \n"
                        + "SET FR.ID_REGRECEITA = " + idRegreceita + "\n"
                        + "WHERE FR.ID_FICHA = " + rs.getInt("ID_FICHA") + "\n"
                        + "and FR.ID_ORGAO = " + rs.getString("ID_ORGAO") + "\n"
                        + "AND FR.ID_EXERCICIO = " + exercicio;
                Statement ss = transacao.createStatement();
                ss.executeUpdate(sql);
            }
        }
        addLog("  ok", false);
    }

    /**
     * Points this exercise's type E extra fichas at this exercise's plan accounts. It reads the
     * previous exercise's type E fichas with their plan code, maps the code through
     * contabil_plano_conta_anterior and updates the current-exercise ficha with the same id_extra,
     * órgão and type.
     */
    private void atualizarFichasExtra() throws Exception {
        addLog("Atualizando fichas extra...", true);
        //Progresso Aqui
        String sql = "select count(1) \n"
                + "from contabil_ficha_extra FE \n"
                + "where FE.ID_EXERCICIO = " + (exercicio - 1) + "\n"
                + "and FE.TIPO_FICHA = 'E'";
        // The count has no plan join, so fichas without a plan are counted although the loop below
        // does not return them.
        int count = acesso.getPrimeiroValorInt(transacao, sql);
        pbProgresso.setMaximum(count);

        sql = "SELECT FE.ID_EXERCICIO, FE.ID_ORGAO, FE.ID_EXTRA, FE.TIPO_FICHA, p.id_plano  \n"
                + "FROM contabil_ficha_extra FE \n"
                + "inner join contabil_plano_conta p on p.id_regplano = fe.id_regplano\n"
                + "where FE.ID_EXERCICIO = " + (exercicio - 1) + "\n"
                + "and FE.TIPO_FICHA = 'E'\n"
                + "ORDER BY FE.ID_EXTRA ";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);
            String idPlano = rs.getString("id_plano");
            // Single-argument form: only the contabil_plano_conta_anterior lookup runs, and none
            // at all in update mode, so an unmapped code leaves the ficha unchanged.
            int idRegplano = getPlanoAnterior(idPlano);
            if (idRegplano != 0) {
                sql = "UPDATE contabil_ficha_extra FE \n"
                        + "SET FE.ID_REGPLANO = " + idRegplano + "\n"
                        + "WHERE FE.ID_EXTRA = " + rs.getInt("ID_EXTRA") + "\n"
                        + "and FE.ID_ORGAO = " + rs.getString("ID_ORGAO") + "\n"
                        + "AND FE.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND FE.TIPO_FICHA = " + Util.quotarStr(rs.getString("TIPO_FICHA"));
                Statement ss = transacao.createStatement();
                ss.executeUpdate(sql);
            }
        }
        addLog("  ok", false);
    }

    /**
     * Returns the id_regdespesa of a level-4 despesa of this exercise whose first six characters
     * match the saved code, or 0. If several match, whichever row the database returns first is
     * used; a code shorter than six characters throws.
     */
    private int getRegdespesa(String id_despesa_abertura) throws Exception {
        String sql = "select d.id_regdespesa\n"
                + "from contabil_despesa d\n"
                + "where substring (d.id_despesa from 1 for 6) = " + Util.quotarStr(id_despesa_abertura.subSequence(0, 6)) + "\n"
                + "and d.id_exercicio = " + exercicio + "\n"
                + "and d.nivel = 4";
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getInt(1);
        }
        return 0;
    }

    /**
     * Returns the id_regreceita of the level-6 receita of this exercise whose code equals the
     * first ten characters of the argument, or 0; a shorter argument throws.
     */
    private int getRegreceita(String id_receita_abertura) throws Exception {
        String sql = "select r.id_regreceita\n"
                + "from contabil_receita r\n"
                + "where r.id_receita   = " + Util.quotarStr(id_receita_abertura.substring(0, 10)) + "\n"
                + "and r.id_exercicio = " + exercicio + "\n"
                + "and r.nivel = 6";
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getInt(1);
        }
        return 0;
    }

    /**
     * Loads REALIZADO_ABERTURA for this exercise into chkAberturaRealizada using its own short
     * transaction. Any non-null value other than N ticks the box; with no parameter row the box
     * keeps the state initComponents gave it.
     */
    private void iniciarParametro() {
        //chkAberturaRealizada
        Connection c = acesso.novaTransacao();
        try {
            String sql = "select REALIZADO_ABERTURA \n"
                    + "from CONTABIL_PARAMETRO \n"
                    + "where ID_EXERCICIO = " + exercicio;
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if (rs.getString(1) != null && !rs.getString(1).equals("N")) {
                    chkAberturaRealizada.setSelected(true);
                } else {
                    chkAberturaRealizada.setSelected(false);
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar parametro!", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Default form: only the contabil_plano_conta_anterior table is consulted.
     */
    private int getPlanoAnterior(String idPlano) throws SQLException {
        return getPlanoAnterior(idPlano, false);
    }

    /**
     * Maps a plan code to this exercise's id_regplano. Step one, skipped in update mode, looks in
     * contabil_plano_conta_anterior; step two, only when anterior is true, looks for a level-6
     * account with the same code in contabil_plano_conta. A null code, the code 0 or no match
     * returns 0. Example: with atualizacao true and anterior false no query runs and every code
     * returns 0.
     */
    private int getPlanoAnterior(String idPlano, boolean anterior) throws SQLException {
        if ((idPlano != null) && !(idPlano.equals("0"))) {

            if (!atualizacao) {
                String sql = "select pa.id_regplano\n"
                        + "from contabil_plano_conta_anterior pa\n"
                        + "where pa.id_plano = " + Util.quotarStr(idPlano) + "\n"
                        + "and pa.id_exercicio = " + exercicio;

                Statement s = transacao.createStatement();
                ResultSet rs = s.executeQuery(sql);
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }

            if (anterior) {
                String sql = "select p.id_regplano\n"
                        + "from contabil_plano_conta p\n"
                        + "where p.nivel = 6 and p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                        + "and p.id_exercicio = " + exercicio;

                Statement s = transacao.createStatement();
                ResultSet rs = s.executeQuery(sql);
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        }
        return 0;
    }

    /**
     * Copies the previous exercise's VAR events and their items, read from the local database,
     * into this exercise with new keys and plan accounts mapped through getPlanoAnterior. Existing
     * VAR events of this exercise are deleted only after the user confirms; declining skips the
     * whole step.
     */
    public void importarFichaVar() throws SQLException {

        int anoAnterior = (exercicio - 1);
        ArrayList<Integer> listaFichaMov = new ArrayList<Integer>();

        String sql = "select coalesce(count(ID_EVENTO), 0) from CONTABIL_EVENTO \n"
                + "where ID_EXERCICIO = " + exercicio + "\n"
                + "and tipo_evento = 'VAR'";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        // As with the other counts, the aggregate returns one row.
        rs.next();
        int contador = rs.getInt(1);

        if (contador > 0) {
            if (!Util.confirmado("Fichas cadastrados para este exercício. Deseja apagar todas as fichas de variação?")) {
                return;
            }
            // Deletes only this exercise's VAR events; events of other types stay.
            sql = "delete from contabil_evento e\n"
                    + "where e.tipo_evento = 'VAR'\n"
                    + "AND E.id_exercicio = " + exercicio;

            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }
        addLog("Importando fichas de variação", true);
        // With the movement option, only fichas found in contabil_variacao of the previous
        // exercise are copied; their ids are collected before the main loop.
        if (chkAtualizarFichaVarMov.isSelected()) {
            sql = "select distinct v.id_ficha\n"
                    + "from contabil_variacao v\n"
                    + "where v.id_exercicio = " + anoAnterior;
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                listaFichaMov.add(rs.getInt("id_ficha"));
            }
        }

        sql = "select count(1) \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + anoAnterior + "\n"
                + "and e.tipo_evento = 'VAR'";
        int count = acesso.getPrimeiroValorInt(transacao, sql);
        // The maximum counts every previous-exercise VAR event, so with the movement filter the
        // bar stops short of it.
        pbProgresso.setMaximum(count);

        //passo 1 inserir
        sql = "select e.*, p.ID_PLANO \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + anoAnterior + "\n"
                + "and e.tipo_evento = 'VAR'\n"
                + "order by e.id_evento";

        // Source rows come from the local previous exercise, joined to their plan account to get
        // the code that is remapped.
        rs = transacao.createStatement().executeQuery(sql);
        int progresso = 0;
        int countFicha = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);

            if (chkAtualizarFichaVarMov.isSelected()) {
                if (!listaFichaMov.contains(rs.getInt("ID_FICHA"))) {
                    continue;
                }
            }

            // Taken only for events that pass the movement filter; each insert below raises the
            // MAX that the next call reads.
            int idEvento = getChave("CONTABIL_EVENTO", "ID_EVENTO");

            // With chkAtualizarFichaVarRenum checked, ID_FICHA is renumbered: countFicha grows
            // only for events that pass the filter, so three copied events get fichas 1, 2 and 3
            // in id_evento order. The plan account is mapped with both lookups, and 0 is stored
            // when neither finds it.
            String sqlInsert
                    = "insert into CONTABIL_EVENTO (\n"
                    + "ID_EVENTO, \n"
                    + "TIPO_EVENTO, \n"
                    + "NOME, \n"
                    + "ID_REGPLANO, \n"
                    + "ID_CREDITO, \n"
                    + "ID_OCORRENCIA, \n"
                    + "ID_FICHA, \n"
                    + "REQUER_CONTRATO_FORNECEDOR, \n"
                    + "REQUER_FICHA_EXTRA, \n"
                    + "REQUER_EMPENHO, \n"
                    + "REQUER_CONTA_CONTABIL, \n"
                    + "REQUER_RECEITA, \n"
                    + "REQUER_APLICACAO,\n"
                    + "TIPO_CONTA_CONTABIL, \n"
                    + "REQUER_CONVENIO, \n"
                    + "REQUER_FORNECEDOR, \n"
                    + "ID_REGDESPESA, \n"
                    + "ID_REGRECEITA, \n"
                    + "REQUER_MES, \n"
                    + "ID_EXERCICIO, \n"
                    + "REQUER_DOMICILIO, \n"
                    + "REQUER_REFERENCIA, \n"
                    + "REQUER_DESPESA, \n"
                    + "REQUER_CAD_CONTRATO,\n"
                    + "ATIVO) \n"
                    + "values (\n "
                    + idEvento + "\n, "
                    + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n, "
                    + Util.quotarStr(rs.getString("NOME")) + "\n, "
                    + getPlanoAnterior(rs.getString("ID_PLANO"), true) + "\n, "
                    + rs.getInt("ID_CREDITO") + "\n, "
                    + rs.getInt("ID_OCORRENCIA") + "\n, "
                    + (chkAtualizarFichaVarRenum.isSelected() ? ++countFicha : rs.getInt("ID_FICHA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTRATO_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FICHA_EXTRA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_EMPENHO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_RECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_APLICACAO")) + "\n, "
                    + Util.quotarStr(rs.getInt("TIPO_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONVENIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGDESPESA")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGRECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_MES")) + "\n, "
                    + exercicio + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DOMICILIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_REFERENCIA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DESPESA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CAD_CONTRATO")) + "\n, "
                    + Util.quotarStr("S") + ")";
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sqlInsert);

            // Items are read by the source event's id and type; the inner joins skip items whose
            // debit or credit account has no plan row.
            sql = "select i.*, pc.ID_PLANO as CREDITO, pd.ID_PLANO as DEBITO \n"
                    + "from CONTABIL_EVENTO_ITEM i \n"
                    + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = i.ID_DEBITO \n"
                    + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = i.ID_CREDITO \n"
                    + "where i.ID_EVENTO = " + rs.getInt("ID_EVENTO") + "\n"
                    + "and i.TIPO_EVENTO = " + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n"
                    + "order by i.ID_ITEM";
            ResultSet rs2 = transacao.createStatement().executeQuery(sql);
            while (rs2.next()) {
                // Each item gets its own MAX-based key and is attached to the new event id, with
                // both accounts mapped like the event's.
                int idEventoItem = getChave("CONTABIL_EVENTO_ITEM", "ID_ITEM");
                String sqlInsertItem
                        = "insert into CONTABIL_EVENTO_ITEM (ID_ITEM,ID_EVENTO,TIPO_EVENTO,ID_DEBITO,ID_CREDITO)values ("
                        + idEventoItem + "\n"
                        + "," + idEvento + "\n"
                        + "," + Util.quotarStr(rs2.getString("TIPO_EVENTO")) + "\n"
                        + "," + getPlanoAnterior(rs2.getString("DEBITO"), true) + "\n"
                        + "," + getPlanoAnterior(rs2.getString("CREDITO"), true) + ")";
                ss = transacao.createStatement();
                ss.executeUpdate(sqlInsertItem);
            }
        }

        addLog("  ok", false);

    }

    /**
     * Rebuilds CONTABIL_CONTA_PLANO from scratch: one row per bank account for every exercise in
     * the exercicio table. The regplano used depends on the target exercise, and 0 is stored as
     * NULL.
     */
    private void atualizarContasBancarias() throws Exception {
        addLog("Atualizando contas bancarias...", true);
        //Progresso Aqui
        String sql = "select count(1) \n"
                + "from contabil_conta ";
        int count = acesso.getPrimeiroValorInt(transacao, sql);
        pbProgresso.setMaximum(count);

        // Deletes the rows of every exercise, not only the one being opened.
        sql = "DELETE FROM CONTABIL_CONTA_PLANO";
        transacao.createStatement().executeUpdate(sql);

        // The left join supplies ID_PLANO, the plan code of ID_REGPLANO13, which is remapped for
        // 2015 below.
        sql = "SELECT C.ID_CONTA, C.ID_REGPLANO, C.ID_REGPLANO13, C.ID_ORGAO, ID_PLANO\n"
                + "FROM contabil_conta C\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = ID_REGPLANO13\n"
                + "ORDER BY C.ID_CONTA";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);

            // The exercise list is queried again for every account; with 3 accounts and 4
            // exercises the step inserts 12 rows.
            sql = "SELECT E.ID_EXERCICIO \n"
                    + "FROM exercicio E\n"
                    + "ORDER BY E.ID_EXERCICIO DESC";

            ResultSet rs2 = transacao.createStatement().executeQuery(sql);
            while (rs2.next()) {
                int id_conta_plano = 0;
                // On Firebird the key comes from the GEN_CONTABIL_CONTA_PLANO generator; on
                // sqlserver the value stays 0 as written.
                if (!acesso.getSgbd().equals("sqlserver")) {
                    id_conta_plano = Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_CONTABIL_CONTA_PLANO");
                }
                int id_conta = rs.getInt("ID_CONTA");
                int id_exercicio = rs2.getInt("ID_EXERCICIO");
                String orgao = rs.getString("ID_ORGAO");
                int id_regplano;
                // Exercises before 2013 keep ID_REGPLANO, 2015 gets the ID_PLANO code mapped with
                // both getPlanoAnterior lookups, and every other exercise from 2013 on uses
                // ID_REGPLANO13 as read.
                if (id_exercicio < 2013) {
                    id_regplano = rs.getInt("ID_REGPLANO");
                } else if(id_exercicio == 2015){
                    id_regplano = getPlanoAnterior(rs.getString("ID_PLANO"),true);
                } else{
                    id_regplano = rs.getInt("ID_REGPLANO13");
                }
                sql = "INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA_PLANO, ID_CONTA, ID_REGPLANO, ID_EXERCICIO, ID_ORGAO)"
                        + " VALUES (" + id_conta_plano
                        + ", " + id_conta
                        + ", " + ((id_regplano != 0) ? id_regplano : null)
                        + ", " + id_exercicio
                        + ", " + Util.quotarStr(orgao)
                        + ")";
                Statement ss = transacao.createStatement();
                ss.executeUpdate(sql);
            }
        }
        addLog("  ok", false);
    }
    
    /**
     * Sets plan accounts on the local 2015 receitas from the transacaoFranca database. For each
     * 2015 receita with a plan there, it finds the local level-6 receita of 2015 sharing the first
     * eight characters and the local level-6 plan account of 2015 with the same code, then stores
     * that account on the receita. Every query uses 2015, whatever exercicio is.
     */
    private void importarSubalinea() throws Exception {
        addLog("Atualizando sub-alinea da receia...", true);
        //Progresso Aqui
        String sql = "select count(1) \n"
                + "from contabil_receita where id_exercicio = 2015 and id_regplano is null";
        int count = acesso.getPrimeiroValorInt(transacaoFranca, sql);
        pbProgresso.setMaximum(count);

        sql = "select r.id_receita, p.id_plano\n"
                + "from contabil_receita r\n"
                + "join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"
                + "where r.id_exercicio = 2015\n"
                + "and r.id_regplano is not null\n"
                + "order by 1";
        ResultSet rs = transacaoFranca.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);

            sql = "SELECT r.id_regreceita \n"
                    + "FROM contabil_receita r\n"
                    + "where r.id_exercicio = 2015 and r.nivel = 6 and substring(id_receita from 1 for 8) = ?";
            // Parameters bind the prefix and the plan code; the update itself concatenates keys
            // read back from the database.
            PreparedStatement ps2 = transacao.prepareStatement(sql);
            // A source code shorter than eight characters throws here and aborts the run.
            ps2.setString(1, rs.getString("ID_RECEITA").substring(0,8));
            ResultSet rs2 = ps2.executeQuery();
            // Only the first matching receita is updated when several share the prefix; with none
            // found nothing changes.
            if(rs2.next()){
            sql = "SELECT p.id_regplano \n"
                    + "FROM contabil_plano_conta p\n"
                    + "where p.id_exercicio = 2015 and p.nivel = 6 and p.id_plano = ?";

            PreparedStatement ps3 = transacao.prepareStatement(sql);
            ps3.setString(1, rs.getString("ID_PLANO"));
            ResultSet rs3 = ps3.executeQuery();
            // Without a plan account of that code in 2015, the receita's link stays as it was.
            if(rs3.next()){
              sql = "UPDATE CONTABIL_RECEITA SET ID_REGPLANO = "+rs3.getString("ID_REGPLANO")+"\n WHERE ID_REGRECEITA = "+rs2.getString("ID_REGRECEITA");
                Statement ss = transacao.createStatement();
                ss.executeUpdate(sql);
                rs3.getStatement().close();
            }
            }
            rs2.getStatement().close();
        }
        addLog("  ok", false);
    }

    /**
     * Deletes the items of the current exercise's events that match `tipo`, then those events.
     * It then copies the matching events and their items from transacaoModelo into the
     * local database. `tipo` is a raw SQL predicate fragment such as " = 'CRE'" or " <> 'VAR'",
     * appended after tipo_evento. `confirmar` and `tipoConexao` are not read here.
     */
    public void importarEvento(String tipo, boolean confirmar, int tipoConexao) throws SQLException {

        // The model is read for the same exercise being written, unlike importarFichaVar, which
        // reads the previous one.
        int ano = exercicio;

        // Items are deleted only for events whose type matches `tipo`.
        String sql = "delete from contabil_evento_item i\n" +
                    "where i.id_item in (select id_item from contabil_evento_item ii\n" +
                    "                    inner join contabil_evento e on e.tipo_evento = ii.tipo_evento and e.id_evento = ii.id_evento\n" +
                    "                    where e.id_exercicio = "+exercicio+"\n" +
                    "                    and e.tipo_evento " + tipo + ")";
            // Items are deleted first, while the join to their events can still find them.
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
          
        // Events go after their items, with the same tipo filter.
        sql = "delete from contabil_evento e\n"
                + "where e.tipo_evento " + tipo + "\n"
                + "AND E.id_exercicio = " + exercicio;

        ss = transacao.createStatement();
        ss.executeUpdate(sql);
        
        

        addLog("Importando eventos...", true);
        //Progresso Aqui
        sql = "select count(1) \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + ano + "\n"
                + "and e.tipo_evento " + tipo;
        // The count uses the model connection and the same join and filter, so it matches the rows
        // the loop reads.
        int count = acesso.getPrimeiroValorInt(transacaoModelo, sql);
        pbProgresso.setMaximum(count);

        //passo 1 inserir
        sql = "select e.*, p.ID_PLANO \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + ano + "\n"
                + "and e.tipo_evento " + tipo + "\n"
                + "order by e.id_evento";

        ResultSet rs = transacaoModelo.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);

            // Keys come from the local table's MAX, so model ids are not reused; the source id
            // serves only to fetch its items.
            int idEvento = getChave("CONTABIL_EVENTO", "ID_EVENTO");
            int idRegPlano = getPlanoAnterior(rs.getString("ID_PLANO"), true);

            // A missing account is logged but the event is still inserted, with 0 in ID_REGPLANO.
            if (!rs.getString("ID_PLANO").equals("0") && idRegPlano == 0) {
                addLog("Plano de conta não encontrado: " + rs.getString("ID_PLANO") + " Evento: " + rs.getString("TIPO_EVENTO"), true);
            }

            String sqlInsert
                    = "insert into CONTABIL_EVENTO (\n"
                    + "ID_EVENTO, \n"
                    + "TIPO_EVENTO, \n"
                    + "NOME, \n"
                    + "ID_REGPLANO, \n"
                    + "ID_CREDITO, \n"
                    + "ID_OCORRENCIA, \n"
                    + "ID_FICHA, \n"
                    + "REQUER_CONTRATO_FORNECEDOR, \n"
                    + "REQUER_FICHA_EXTRA, \n"
                    + "REQUER_EMPENHO, \n"
                    + "REQUER_CONTA_CONTABIL, \n"
                    + "REQUER_RECEITA, \n"
                    + "REQUER_APLICACAO,\n"
                    + "TIPO_CONTA_CONTABIL, \n"
                    + "REQUER_CONVENIO, \n"
                    + "REQUER_FORNECEDOR, \n"
                    + "ID_REGDESPESA, \n"
                    + "ID_REGRECEITA, \n"
                    + "REQUER_MES, \n"
                    + "ID_EXERCICIO, \n"
                    + "REQUER_DOMICILIO, \n"
                    + "REQUER_REFERENCIA, \n"
                    + "REQUER_DESPESA, \n"
                    + "REQUER_CAD_CONTRATO,\n"
                    + "ATIVO) \n"
                    + "values (\n "
                    + idEvento + "\n, "
                    + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n, "
                    + Util.quotarStr(rs.getString("NOME")) + "\n, "
                    + idRegPlano + "\n, "
                    + rs.getInt("ID_CREDITO") + "\n, "
                    + rs.getInt("ID_OCORRENCIA") + "\n, "
                    + rs.getInt("ID_FICHA") + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTRATO_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FICHA_EXTRA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_EMPENHO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_RECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_APLICACAO")) + "\n, "
                    + Util.quotarStr(rs.getInt("TIPO_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONVENIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGDESPESA")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGRECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_MES")) + "\n, "
                    + exercicio + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DOMICILIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_REFERENCIA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DESPESA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CAD_CONTRATO")) + "\n, "
                    + Util.quotarStr("S") + ")";
            ss = transacao.createStatement();
            ss.executeUpdate(sqlInsert);

            sql = "select i.*, pc.ID_PLANO as CREDITO, pd.ID_PLANO as DEBITO \n"
                    + "from CONTABIL_EVENTO_ITEM i \n"
                    + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = i.ID_DEBITO \n"
                    + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = i.ID_CREDITO \n"
                    + "where i.ID_EVENTO = " + rs.getInt("ID_EVENTO") + "\n"
                    + "and i.TIPO_EVENTO = " + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n"
                    + "order by i.ID_ITEM";
            // Items are read from the model by the source event's id and type; the inner joins
            // drop items whose debit or credit account has no plan row there.
            ResultSet rs2 = transacaoModelo.createStatement().executeQuery(sql);
            while (rs2.next()) {

                int idRegPlanoDeb = getPlanoAnterior(rs2.getString("DEBITO"), true);
                int idRegPlanoCred = getPlanoAnterior(rs2.getString("CREDITO"), true);

                // As for the event, unmapped accounts are logged and written as 0.
                if (!rs2.getString("DEBITO").equals("0") && idRegPlanoDeb == 0) {
                    addLog("Plano de conta não encontrado: " + rs2.getString("DEBITO") + " Evento item debito: " + rs.getString("TIPO_EVENTO"), true);
                }

                if (!rs2.getString("CREDITO").equals("0") && idRegPlanoCred == 0) {
                    addLog("Plano de conta não encontrado: " + rs2.getString("CREDITO") + " Evento item credito: " + rs.getString("TIPO_EVENTO"), true);
                }
                int idEventoItem = getChave("CONTABIL_EVENTO_ITEM", "ID_ITEM");
                String sqlInsertItem
                        = "insert into CONTABIL_EVENTO_ITEM (ID_ITEM,ID_EVENTO,TIPO_EVENTO,ID_DEBITO,ID_CREDITO)values ("
                        + idEventoItem + "\n"
                        + "," + idEvento + "\n"
                        + "," + Util.quotarStr(rs2.getString("TIPO_EVENTO")) + "\n"
                        + "," + idRegPlanoDeb + "\n"
                        + "," + idRegPlanoCred + ")";
                ss = transacao.createStatement();
                ss.executeUpdate(sqlInsertItem);
            }
        }

        addLog("  ok", false);

    }

    /**
     * Replaces every event of this exercise, whatever its type, with the events and items of the
     * same exercise read through transacaoFranca, so that connection must already be open; in
     * importar it is assigned only before the sub-alínea step. Declining the confirmation returns
     * without changes.
     */
    public void importarTodosEvento() throws SQLException {

       

        String sql = "select coalesce(count(ID_EVENTO), 0) \n"
                + "from CONTABIL_EVENTO \n"
                + "where ID_EXERCICIO = " + exercicio;
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        rs.next();
        int contador = rs.getInt(1);

        if (contador > 0) {
            if (!Util.confirmado("Eventos cadastrados para este exercício. Deseja apagar todos eventos contabeis?")) {
                return;
            }
            // Unlike importarEvento, this delete has no type filter.
            sql = "delete from contabil_evento e\n"
                    + "where e.id_exercicio = " + exercicio;

            Statement ss = transacao.createStatement();
            ss.executeUpdate(sql);
        }

        addLog("Importando eventos...", true);
        //Progresso Aqui
        sql = "select count(1) \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + exercicio;
        int count = acesso.getPrimeiroValorInt(transacaoFranca, sql);
        pbProgresso.setMaximum(count);

        //passo 1 inserir
        sql = "select e.*, p.ID_PLANO \n"
                + "from CONTABIL_EVENTO e \n"
                + "join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO \n"
                + "where e.ID_EXERCICIO = " + exercicio + "\n"
                + "order by e.id_evento";

        rs = transacaoFranca.createStatement().executeQuery(sql);
        int progresso = 0;
        while (rs.next()) {
            pbProgresso.setValue(++progresso);

            // Same key, mapping and logging rules as in importarEvento.
            int idEvento = getChave("CONTABIL_EVENTO", "ID_EVENTO");
            int idRegPlano = getPlanoAnterior(rs.getString("ID_PLANO"), true);

            if (!rs.getString("ID_PLANO").equals("0") && idRegPlano == 0) {
                addLog("Plano de conta não encontrado: " + rs.getString("ID_PLANO") + " Evento: " + rs.getString("TIPO_EVENTO"), true);
            }

            String sqlInsert
                    = "insert into CONTABIL_EVENTO (\n"
                    + "ID_EVENTO, \n"
                    + "TIPO_EVENTO, \n"
                    + "NOME, \n"
                    + "ID_REGPLANO, \n"
                    + "ID_CREDITO, \n"
                    + "ID_OCORRENCIA, \n"
                    + "ID_FICHA, \n"
                    + "REQUER_CONTRATO_FORNECEDOR, \n"
                    + "REQUER_FICHA_EXTRA, \n"
                    + "REQUER_EMPENHO, \n"
                    + "REQUER_CONTA_CONTABIL, \n"
                    + "REQUER_RECEITA, \n"
                    + "REQUER_APLICACAO,\n"
                    + "TIPO_CONTA_CONTABIL, \n"
                    + "REQUER_CONVENIO, \n"
                    + "REQUER_FORNECEDOR, \n"
                    + "ID_REGDESPESA, \n"
                    + "ID_REGRECEITA, \n"
                    + "REQUER_MES, \n"
                    + "ID_EXERCICIO, \n"
                    + "REQUER_DOMICILIO, \n"
                    + "REQUER_REFERENCIA, \n"
                    + "REQUER_DESPESA, \n"
                    + "REQUER_CAD_CONTRATO,\n"
                    + "ATIVO) \n"
                    + "values (\n "
                    + idEvento + "\n, "
                    + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n, "
                    + Util.quotarStr(rs.getString("NOME")) + "\n, "
                    + idRegPlano + "\n, "
                    + rs.getInt("ID_CREDITO") + "\n, "
                    + rs.getInt("ID_OCORRENCIA") + "\n, "
                    + rs.getInt("ID_FICHA") + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTRATO_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FICHA_EXTRA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_EMPENHO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_RECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_APLICACAO")) + "\n, "
                    + Util.quotarStr(rs.getInt("TIPO_CONTA_CONTABIL")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CONVENIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_FORNECEDOR")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGDESPESA")) + "\n, "
                    + Util.quotarStr(rs.getInt("ID_REGRECEITA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_MES")) + "\n, "
                    + exercicio + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DOMICILIO")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_REFERENCIA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_DESPESA")) + "\n, "
                    + Util.quotarStr(rs.getString("REQUER_CAD_CONTRATO")) + "\n, "
                    + Util.quotarStr("S") + ")";
            Statement ss = transacao.createStatement();
            ss.executeUpdate(sqlInsert);

            sql = "select i.*, pc.ID_PLANO as CREDITO, pd.ID_PLANO as DEBITO \n"
                    + "from CONTABIL_EVENTO_ITEM i \n"
                    + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = i.ID_DEBITO \n"
                    + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = i.ID_CREDITO \n"
                    + "where i.ID_EVENTO = " + rs.getInt("ID_EVENTO") + "\n"
                    + "and i.TIPO_EVENTO = " + Util.quotarStr(rs.getString("TIPO_EVENTO")) + "\n"
                    + "order by i.ID_ITEM";
            ResultSet rs2 = transacaoFranca.createStatement().executeQuery(sql);
            while (rs2.next()) {

                int idRegPlanoDeb = getPlanoAnterior(rs2.getString("DEBITO"), true);
                int idRegPlanoCred = getPlanoAnterior(rs2.getString("CREDITO"), true);

                if (!rs2.getString("DEBITO").equals("0") && idRegPlanoDeb == 0) {
                    addLog("Plano de conta não encontrado: " + rs2.getString("DEBITO") + " Evento item debito: " + rs.getString("TIPO_EVENTO"), true);
                }

                if (!rs2.getString("CREDITO").equals("0") && idRegPlanoCred == 0) {
                    addLog("Plano de conta não encontrado: " + rs2.getString("CREDITO") + " Evento item credito: " + rs.getString("TIPO_EVENTO"), true);
                }
                int idEventoItem = getChave("CONTABIL_EVENTO_ITEM", "ID_ITEM");
                String sqlInsertItem
                        = "insert into CONTABIL_EVENTO_ITEM (ID_ITEM,ID_EVENTO,TIPO_EVENTO,ID_DEBITO,ID_CREDITO)values ("
                        + idEventoItem + "\n"
                        + "," + idEvento + "\n"
                        + "," + Util.quotarStr(rs2.getString("TIPO_EVENTO")) + "\n"
                        + "," + idRegPlanoDeb + "\n"
                        + "," + idRegPlanoCred + ")";
                ss = transacao.createStatement();
                ss.executeUpdate(sqlInsertItem);
            }
        }

        addLog("  ok", false);

    }

    /**
     * Switches the dialog to update mode before importar runs. The opening-done box is cleared on
     * screen only, since setSelected fires no action, so the already-done check passes; events
     * import is preselected; Fechar is disabled and, with the close button ignored, the dialog
     * stays open until the run's finally re-enables it or a successful run disposes it.
     */
    public void setAutalizacao(boolean autalizacao) {
        this.atualizacao = autalizacao;
        chkAberturaRealizada.setSelected(false);
        chkEvento.setSelected(true);
        btFechar.setEnabled(false);

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btFechar;
    private javax.swing.JButton btnImportar;
    /**
     * Mirrors REALIZADO_ABERTURA; run refuses the opening steps while it is checked.
     */
    private javax.swing.JCheckBox chkAberturaRealizada;
    private javax.swing.JCheckBox chkAtualizarContaBancaria;
    private javax.swing.JCheckBox chkAtualizarFicha;
    private javax.swing.JCheckBox chkAtualizarFichaExtra;
    private javax.swing.JCheckBox chkAtualizarFichaReceita;
    private javax.swing.JCheckBox chkAtualizarFichaVar;
    private javax.swing.JCheckBox chkAtualizarFichaVarMov;
    private javax.swing.JCheckBox chkAtualizarFichaVarRenum;
    /**
     * Checked first in run; when selected, only the CRE event import runs.
     */
    private javax.swing.JCheckBox chkAtualizarFichaVarRenum1;
    private javax.swing.JCheckBox chkDespesa;
    private javax.swing.JCheckBox chkEvento;
    /**
     * Makes ConnectionModelo use the configured model host and path.
     */
    private javax.swing.JCheckBox chkLocal;
    private javax.swing.JCheckBox chkReceita;
    private javax.swing.JCheckBox chkSubalinea;
    private javax.swing.JCheckBox chkTodosEventos;
    private componente.EddyLinkLabel eddyLinkLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblLog;
    private javax.swing.JLabel lblTitulo;
    /**
     * Shared by every step; most set their own maximum and count from zero, so the bar restarts
     * for each step.
     */
    private javax.swing.JProgressBar pbProgresso;
    /**
     * Written through addLog during runs and cleared when a run starts.
     */
    private javax.swing.JTextArea txtLog;
    // End of variables declaration//GEN-END:variables
}
