/*
 * Side menu panel for a convenio grid, built around either a ConvenioCompleto or a
 * ConvenioFornecedor, one per constructor. Its links, filters and report act on whichever one was
 * supplied. The combo box and the active checkbox produce an SQL fragment that filtrar writes into
 * the grid's sqlCondExtra2 before refilling it. The print link runs RptConvenioIndividual on the
 * grid's selected key, and two other links open dialogs that receive the same orgao, exercicio,
 * user, rodape and unidade values. Two maintenance actions are shown only to a fixed list of user
 * names. They walk a query result behind a progress dialog and insert missing rows into
 * CONTABIL_CONVENIO_TRANSF or contabil_convenio_recurso, committing each insert separately.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import comum.DlgConvenioOpcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import relatorio.RptConvenioIndividual;

public class ConvenioMnu extends javax.swing.JPanel {

    private Acesso acesso;
    /**
     * Set only by the first constructor and left null by the second. exibirConvenio and filtrar
     * test this field to decide which grid to use.
     */
    private ConvenioCompleto convenio;
    /**
     * Set only by the second constructor. It is used wherever convenio is null.
     */
    private ConvenioFornecedor convenioFornecedor;
    /**
     * Context values held only to be forwarded to the report and dialogs; id_orgao also restricts
     * the transfer update query.
     */
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private String id_unidade;

    /**
     * Creates new form ConvenioMnu
     */
    public ConvenioMnu(Acesso acesso, ConvenioCompleto convenio, String id_orgao, int id_exercicio, String usuario, String rodape, String id_unidade) {
        
        // initComponents has to run before exibirAcoes, because exibirAcoes calls setVisible on
        // the labels and panel created here and would throw NullPointerException on unassigned
        // fields.
        initComponents();

        this.acesso = acesso;
        this.convenio = convenio;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.id_unidade = id_unidade;
        
        // The parameter is passed rather than the field, although both hold the same value here.
        exibirAcoes(usuario);
    }

    /**
     * Shows the "Ações" header, its panel and both maintenance links only when usuario equals one
     * of the listed names exactly, with case and spaces significant; any other user has all four
     * hidden. A null usuario throws NullPointerException at the first equals call.
     */
    private void exibirAcoes(String usuario) {
        if (usuario.equals("SUPERVISOR") || usuario.equals("SUPORTE_TECNICO") || usuario.equals("ADMINISTRADOR")
            || usuario.equals("ADMINISTRADOR 10") || usuario.equals("ADMINISTRADOR 9") || usuario.equals("Adminsitrador")
            || usuario.equals("Adminstrador") ){
            jLabel6.setVisible(true);
            jPanel9.setVisible(true);
            labAtualizarTrasnf.setVisible(true);
            labAtualizarTrasnf1.setVisible(true);
        } else {
            jLabel6.setVisible(false);
            jPanel9.setVisible(false);
            labAtualizarTrasnf.setVisible(false);
            labAtualizarTrasnf1.setVisible(false);
        }
    }

    /**
     * Creates new form ConvenioMnu
     */
    public ConvenioMnu(Acesso acesso, ConvenioFornecedor convenioFornecedor, String id_orgao, int id_exercicio, String usuario, String rodape, String id_unidade) {
        
        // Same setup as the first constructor, but for the supplier grid. exibirAcoes is called
        // before the fields are assigned, which works only because it reads its argument and not
        // this.usuario.
        initComponents();

        this.acesso = acesso;
        this.convenioFornecedor = convenioFornecedor;
        exibirAcoes(usuario);
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.id_unidade = id_unidade;
        
    }

    /**
     * Detaches this panel from its container and does nothing when the panel has no parent.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void exibirConvenio() {

        // Picks the grid this menu was built for and passes the first element of its selected key
        // to the report. If both grid references are null, the dereference throws
        // NullPointerException.
        String selecao = (convenio != null ? convenio : convenioFornecedor).getChaveSelecao()[0];

        RptConvenioIndividual rpt = new RptConvenioIndividual(acesso, selecao, true, id_orgao, id_exercicio, rodape, usuario);
        rpt.exibirRelatorio();
    }
    
    /**
     * Fills CONTABIL_CONVENIO_TRANSF from revenue postings of this orgao in exercicios 2018 to
     * 2020 that carry a non-empty convenio and whose ficha points to a receita in the listed code
     * prefixes. Each posting becomes a transfer numbered by parcela. The first one for a convenio
     * gets parcela 1. Later ones get the current maximum plus one, unless a transfer with the same
     * convenio, orgao, date and value already exists. For example, if a convenio already has
     * parcelas 1 to 3, a new posting is inserted as parcela 4, and a posting identical to an
     * existing one is only reported.
     */
    private void atualizarTransfRecurso() {
        DlgProgresso progress = new DlgProgresso((Window) getTopLevelAncestor());
                progress.getLabel().setText("Atualizando transferências de recuso!");

        String sql = "SELECT LR.ID_CONVENIO, LR.VALOR, LR.DATA\n"
                + "FROM CONTABIL_LANCTO_RECEITA LR\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = LR.ID_FICHA\n"
                + "WHERE LR.ID_EXERCICIO IN (2018, 2019, 2020)\n"
                + "AND LR.ID_CONVENIO IS NOT NULL\n"
                + "AND LR.ID_CONVENIO <> ''\n"
                + "AND LR.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND FR.ID_REGRECEITA IN (\n"
                + "	SELECT R.ID_REGRECEITA\n"
                + "	FROM CONTABIL_RECEITA R\n"
                + "	WHERE SUBSTRING(R.ID_RECEITA FROM 1 FOR 6) IN ('171810', '172810', '241810', '242810')\n"
                + "	AND R.ID_EXERCICIO IN (2018, 2019, 2020)\n"
                + ")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count is read before iterating so that the progress bar's maximum matches the
        // number of postings.
        progress.setMaxProgress(qry.getRowCount());
        progress.setVisible(true);
        // One transaction is shared by every row. Its per-insert commits let each later
        // MAX(ID_PARCELA) lookup in the loop see rows inserted earlier in the same run.
        EddyConnection transacao = acesso.novaTransacao();
        Integer i = 0;
        String sqlConvenioTransf = "";
        // Next parcela number, recomputed for each posting whose convenio already has transfers.
        Integer parcela = 0;
        // Set on any row failure, so the final message can say the run finished with errors.
        boolean falhou = false;
        while(qry.next()){
            i++;
            progress.setProgress(i);
            // The loop runs on the thread that handled the click, normally the Swing event thread,
            // so ordinary repaint requests would wait until it ends. Painting directly through
            // getGraphics keeps the bar moving during the loop.
            progress.update(progress.getGraphics());
            // COALESCE makes the query return a single row with 0 when the convenio has no
            // transfers for this orgao, so 0 means "first transfer" and not "no result".
            String sqlRecebimento = "SELECT COALESCE(MAX(ID_PARCELA), 0)\n"
                    + "FROM CONTABIL_CONVENIO_TRANSF\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND ID_CONVENIO = " + Util.quotarStr(qry.getString(1));
            ResultSet rs;
            try {
                rs = transacao.createEddyStatement().executeQuery(sqlRecebimento);
                if (rs.next()){
                    // No existing parcela means there can be no duplicate, so the insert skips the
                    // duplicate check and uses parcela 1.
                    if (rs.getInt(1)== 0){
                        sqlConvenioTransf = "INSERT INTO CONTABIL_CONVENIO_TRANSF (\n"
                                + "ID_PARCELA, ID_CONVENIO, ID_ORGAO, DT_RECEBIMENTO, VL_RECEBIDO)\n"
                                + "VALUES(1, " + Util.quotarStr(qry.getString(1)) + ", " + Util.quotarStr(id_orgao) + ", " + Util.parseSqlDate(qry.getString(3))
                                + ", " + qry.getDouble(2) + ")";
                        transacao.createEddyStatement().executeUpdate(sqlConvenioTransf);
                        // Committing right after each insert keeps already inserted rows stored
                        // when a later row throws and is skipped.
                        transacao.commit();
                        
                    } else {
                        parcela = rs.getInt(1) + 1;
                        // Duplicate test on convenio, orgao, date and value. The value is compared
                        // as the double literal read from the posting, so it matches only when the
                        // stored amount is exactly equal.
                        sqlRecebimento = "SELECT ID_CONVENIO\n"
                                + "FROM CONTABIL_CONVENIO_TRANSF\n"
                                + "WHERE ID_CONVENIO = " + Util.quotarStr(qry.getString(1)) + "\n"
                                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                                + "AND DT_RECEBIMENTO = " + Util.parseSqlDate(qry.getString(3)) + "\n"
                                + "AND VL_RECEBIDO = " + qry.getDouble(2);
                        rs = transacao.createEddyStatement().executeQuery(sqlRecebimento);
                        if (rs.next()){
                            // An existing identical transfer is reported on standard output only
                            // and is not counted as a failure.
                            System.out.println("Transferência para o convênio " + qry.getString(1) + " no valor de R$" +  qry.getDouble(2)
                                    + " da data " + Util.parseSqlToBrDate(qry.getString(3)) + " já inserida.");
                        } else {
                            // Inserts with the maximum plus one, for example parcela 5 when the
                            // convenio's highest existing parcela is 4.
                            sqlConvenioTransf = "INSERT INTO CONTABIL_CONVENIO_TRANSF (\n"
                                    + "ID_PARCELA, ID_CONVENIO, ID_ORGAO, DT_RECEBIMENTO, VL_RECEBIDO)\n"
                                    + "VALUES(" + parcela + ", " + Util.quotarStr(qry.getString(1)) + ", " + Util.quotarStr(id_orgao) + ", " + Util.parseSqlDate(qry.getString(3))
                                    + ", " + qry.getDouble(2) + ")";
                            transacao.createEddyStatement().executeUpdate(sqlConvenioTransf);
                            transacao.commit();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception on a row is logged and flagged, and the loop goes on with the next
                // posting.
                falhou = true;
                Logger.getLogger(ConvenioMnu.class.getName()).log(Level.SEVERE, null, e);
            }
        }   
        // The completion message tells whether some rows failed.
        progress.dispose();
        // The progress dialog is disposed before the message so that the modal information box is
        // not covered.
        Util.mensagemInformacao(falhou ? "Atualização concluída com erros!" : "Atualização concluída!");
    }
    
    /**
     * For every active convenio of any orgao that has id_aplicacao or id_recurso_contra set, adds
     * one contabil_convenio_recurso row when the convenio has none yet. id_aplicacao goes into
     * ID_RECURSO and id_recurso_contra into ID_RECURSO_CTP, with INATIVADO 'N' and ENVIO_SYRIRIA
     * 'S'. A convenio that already has any resource row is skipped whatever its contents.
     */
    private void atualizarAbaRecursos() {
        DlgProgresso progress = new DlgProgresso((Window) getTopLevelAncestor());
                progress.getLabel().setText("Atualizando aba recursos!");

        // The coalesce calls turn a null aplicacao or recurso_contra into an empty string. A
        // convenio with only one of the two set is therefore inserted with '' in the other column
        // rather than null.
        String sql =
                "select id_convenio, id_orgao, coalesce(id_aplicacao,''), \n" +
                "coalesce(id_recurso_contra,'') \n" +
                "from contabil_convenio \n" +
                "where ((id_aplicacao is not null) \n" +
                "Or (id_recurso_contra is not null))\n" +
                "and (ativo = 'S')";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        // Declared outside the loop so that the finally block can close the transaction opened for
        // the current row. A new one is opened for each convenio.
        EddyConnection transacao = null;
        progress.setMaxProgress(qry.getRowCount());
        progress.setVisible(true);
        int i = 0;
        while (qry.next()) { 
            i++;
            progress.setProgress(i);
            // The count uses the convenio's own orgao from the query, not this panel's id_orgao,
            // so every orgao is covered.
            sql =
                    "select count(*)\n" +
                    "from contabil_convenio_recurso \n" +
                    "where id_convenio=" + Util.quotarStr(qry.getString(1)) + " \n" +
                    "and id_orgao=" + Util.quotarStr(qry.getString(2)) + "\n";
            try {
                transacao = acesso.novaTransacao();
                ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
                if (rs.next()){
                    int qtde_reg = rs.getInt(1);
                    // Inserts only when the convenio has zero resource rows. The insert is
                    // committed before the finally block closes the transaction.
                    if (qtde_reg==0){
                        String sql_insert = "insert into contabil_convenio_recurso (ID_CONVENIO, ID_ORGAO, ID_RECURSO, ID_RECURSO_CTP, INATIVADO, ENVIO_SYRIRIA) values ("
                                + Util.quotarStr(qry.getString(1)) +", "+ Util.quotarStr(qry.getString(2)) +", "+ Util.quotarStr(qry.getString(3)) +", "+ Util.quotarStr(qry.getString(4)) +", 'N', 'S' )";
                        transacao.createEddyStatement().executeUpdate(sql_insert);
                        transacao.commit();
 
                    } 
                }
            } catch (SQLException ex) {
                // SQL errors are only logged and set no flag, so the closing message reads the
                // same whether or not rows failed.
                Logger.getLogger(ConvenioMnu.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (transacao != null) {
                    try {
                        transacao.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(ConvenioMnu.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        progress.dispose();
        Util.mensagemInformacao("Atualização concluída!");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form as one GroupLayout panel placed in the centre, stacked top to bottom:
        // listing header, checkbox, combo box, printing header, three links, legend header and
        // label, actions header and the two action links.
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        labImprimir = new componente.EddyLinkLabel();
        labListagem = new componente.EddyLinkLabel();
        labOutras = new componente.EddyLinkLabel();
        jPanel11 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        ckAtivos = new javax.swing.JCheckBox();
        cbOpcao = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labAtualizarTrasnf = new componente.EddyLinkLabel();
        labAtualizarTrasnf1 = new componente.EddyLinkLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jPanel10.setBackground(new java.awt.Color(230, 225, 216));

        jLabel7.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel7.setText(" Opções de Impressão");

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir.setText("Imprimir Convênio");
        labImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        labListagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labListagem.setText("Listagem por Datas");
        labListagem.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labListagem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        labOutras.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/lei.png"))); // NOI18N
        labOutras.setText("Outras Opções");
        labOutras.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labOutras.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labOutrasMouseClicked(evt);
            }
        });

        jPanel11.setBackground(new java.awt.Color(230, 225, 216));

        jLabel8.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel8.setText(" Opções da Listagem");

        org.jdesktop.layout.GroupLayout jPanel11Layout = new org.jdesktop.layout.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        ckAtivos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Starts checked. setSelected fires no ActionEvent, and the listener is attached
        // afterwards anyway, so the grid is not refiltered until the user changes an option.
        ckAtivos.setSelected(true);
        ckAtivos.setText("Somente os ativos");
        ckAtivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckAtivosActionPerformed(evt);
            }
        });

        cbOpcao.setBackground(new java.awt.Color(250, 250, 250));
        cbOpcao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cbOpcao.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Todos", "Concedidos", "Recebidos"}));
        cbOpcao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbOpcaoActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(102, 102, 0));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_3.png"))); // NOI18N
        jLabel1.setText("Próximo do vencimento/vencido");
        jLabel1.setToolTipText("Próximo do vencimento/vencido");

        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText(" Legendas");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel6.setText("Ações");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // Runs atualizarTransfRecurso. Its visibility is controlled by exibirAcoes after
        // construction.
        labAtualizarTrasnf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/reload.png"))); // NOI18N
        labAtualizarTrasnf.setText("Atualizar Transferencias de Recurso");
        labAtualizarTrasnf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labAtualizarTrasnf.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAtualizarTrasnfMouseClicked(evt);
            }
        });

        // Runs atualizarAbaRecursos. Like the other action link, it is hidden for users not in
        // exibirAcoes' list.
        labAtualizarTrasnf1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/reload.png"))); // NOI18N
        labAtualizarTrasnf1.setText("Atualizar Aba Recursos");
        labAtualizarTrasnf1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labAtualizarTrasnf1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAtualizarTrasnf1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labOutras, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(ckAtivos)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(cbOpcao, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
            .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labAtualizarTrasnf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labAtualizarTrasnf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 34, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckAtivos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbOpcao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labOutras, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(labAtualizarTrasnf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labAtualizarTrasnf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void labOutrasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labOutrasMouseClicked

        // The options dialog receives the same context values as this menu and is independent of
        // the grid selection.
        DlgConvenioOpcao dlg = new DlgConvenioOpcao(acesso, id_orgao, id_exercicio, usuario, rodape, id_unidade);
        dlg.setVisible(true);
    }//GEN-LAST:event_labOutrasMouseClicked

    private void labListagemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labListagemMouseClicked

        // This dialog takes rodape before usuario, the reverse of DlgConvenioOpcao's parameter
        // order.
        DlgConvenioData dlg = new DlgConvenioData(acesso, id_orgao, id_exercicio, rodape, usuario, id_unidade);
        dlg.setVisible(true);
    }//GEN-LAST:event_labListagemMouseClicked

    private void labImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirMouseClicked
        // Printing depends on the grid having a selected key.
        exibirConvenio();
    }//GEN-LAST:event_labImprimirMouseClicked

    private void ckAtivosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckAtivosActionPerformed

        // Each toggle rebuilds the whole condition from both controls, so the combo box choice is
        // kept.
        filtrar();

    }//GEN-LAST:event_ckAtivosActionPerformed

    /** Applies the condition to the grid this menu was built for. */
    private void filtrar() {
        // Replaces any previous sqlCondExtra2 value entirely instead of appending to it, then
        // refills the grid with it.
        String condicao = condicaoSql(cbOpcao.getSelectedIndex(), ckAtivos.isSelected());
        if (convenio != null) {
            convenio.sqlCondExtra2 = condicao;
            convenio.preencherGrid(true);
        } else {
            convenioFornecedor.sqlCondExtra2 = condicao;
            convenioFornecedor.preencherGrid(true);
        }
    }

    /**
     * Builds an SQL fragment starting with " and ", to be appended after an existing WHERE clause.
     * For example, opcao 2 with ativo true gives " and C.TIPO_FORNECEDOR = 'C' and ATIVO = 'S'",
     * while opcao 0 with ativo false gives an empty string. An index outside 0 to 2, such as -1
     * with no selection, adds no tipo clause.
     */
    private String condicaoSql(int opcao, boolean ativo) {

        String condicao = "";

        if (opcao == 0) {
            condicao = "";
        } else if (opcao == 1) {
            // Index 1 (Concedidos) filters on 'F' and index 2 (Recebidos) on 'C'.
            condicao = " and C.TIPO_FORNECEDOR = 'F'";
        } else if (opcao == 2) {
            condicao = " and C.TIPO_FORNECEDOR = 'C'";
        }

        if (ativo) {
            condicao += " and ATIVO = 'S'";
        }

        return condicao;
    }

    private void cbOpcaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbOpcaoActionPerformed

        // Same refilter path as the checkbox.
        filtrar();
    }//GEN-LAST:event_cbOpcaoActionPerformed

    private void labAtualizarTrasnfMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAtualizarTrasnfMouseClicked
        // Runs synchronously in the click handler, so the panel stays busy until every posting has
        // been processed.
        atualizarTransfRecurso();        
    }//GEN-LAST:event_labAtualizarTrasnfMouseClicked

    private void labAtualizarTrasnf1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAtualizarTrasnf1MouseClicked
        // Also synchronous, with its own progress dialog.
        atualizarAbaRecursos();
    }//GEN-LAST:event_labAtualizarTrasnf1MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cbOpcao;
    private javax.swing.JCheckBox ckAtivos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labAtualizarTrasnf;
    private componente.EddyLinkLabel labAtualizarTrasnf1;
    private componente.EddyLinkLabel labImprimir;
    private componente.EddyLinkLabel labListagem;
    private componente.EddyLinkLabel labOutras;
    // End of variables declaration//GEN-END:variables

    public int getTipoConvenio() {
        return cbOpcao.getSelectedIndex();
    }
}
