/*
 * Imports a spreadsheet that pairs previous-year expenses with current-year expenses, and stores
 * each pair in CONTABIL_DESPESA_ANTERIOR for the dialog's exercise. The user picks an .xls file,
 * and the import button calls importarDepara. That method opens a transaction and, on a worker
 * thread, deletes the exercise's existing links and reads the rows. For each row it looks up both
 * expenses with buscarDespesaAtual and buscaDespesasAnteriores, then passes the results to
 * inserirPlanosAnterior, which writes each link through inserirPlanoAnterior. All writes share the
 * transacao field and end in one commit or a rollback, after which the connection is closed.
 */
package contabil.despesa.anterior;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Swing dialog bound to one exercise: the Acesso and exercise given at construction feed every
 * query and insert it issues.
 */
public class DlImportarDespesaAnteriorXls extends HotkeyDialog {

    /**
     * Progress window shown while the worker thread runs; its maximum is set again on each import
     * from the sheet's row count.
     */
    private final DlgProgresso dlgProgresso = new DlgProgresso(this, 0, 0);
    /**
     * Import transaction, replaced by each call to importarDepara and closed in the worker
     * thread's finally block; inserirPlanoAnterior and jaExistePlanoContaAnterior issue their
     * statements on it, so they depend on it being open.
     */
    private Connection transacao;
    /**
     * One chooser is kept for the dialog's lifetime, so its state, such as the current directory,
     * carries over between browses.
     */
    private final JFileChooser arquivo;
    private Acesso acesso;
    /**
     * Current exercise; lookups of previous-year expenses use exercicio - 1, and the DELETE and
     * every inserted link use this value.
     */
    private int exercicio;

    /**
     * initComponents must run first because lblDescricao is only created there; the label then
     * ends with the exercise number appended to its base text.
     */
    public DlImportarDespesaAnteriorXls(Acesso acesso, int exercicio) {
        initComponents();
        this.acesso = acesso;
        this.arquivo = new JFileChooser();
        this.lblDescricao.setText(lblDescricao.getText() + exercicio);
        this.exercicio = exercicio;

    }

    private void fechar() {
        this.dispose();
    }

    /**
     * On approval the absolute path goes into txtCaminho; cancelling the chooser clears the field,
     * so a later import stops at the empty-path alert.
     */
    private void selecionarDiretorio() {
        this.arquivo.setAcceptAllFileFilterUsed(false);
        if (this.arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        } else {
            txtCaminho.setText("");
        }
    }

    /**
     * Counts matching rows in contabil_plano_conta_anterior and returns true when the count is
     * above zero; idPlano is quoted through Util.quotarStr while exercicio is concatenated as a
     * number.
     */
    private boolean jaExistePlanoContaAnterior(String idPlano) throws SQLException {
        String sql = "SELECT count(1) \n"
                + "FROM contabil_plano_conta_anterior p \n"
                + "WHERE p.id_plano = " + Util.quotarStr(idPlano) + " \n"
                + "AND p.id_exercicio = " + exercicio;

        Statement s = this.transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next() && rs.getInt(1) > 0) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param idRegPlano #id_regdespesa das despesas atuais
     * @param planoAnterior #ids das despesas do exercicio anterior
     * @throws Exception
     */
    private void inserirPlanosAnterior(Map<Integer, String> idRegPlano, String[] planoAnterior) throws Exception {
        // Pairs each current id_regdespesa (the map keys, in HashMap iteration order) with a
        // previous-expense id by position. With 3 keys and {A,B}: k1–A, k2–B, k3–A, because once
        // the counter reaches the array length the first element is reused. With 2 keys and
        // {A,B,C}: k1–A, k2–B, then the leftover C is inserted with id_regdespesa 0. Equal sizes
        // pair one to one.
        int controle = 0;
        // An empty previous list becomes {"0"}, so each current expense still gets a link row
        // whose previous id is 0, and planoAnterior[0] below can be read without an index error.
        if (planoAnterior.length == 0) {
            planoAnterior = new String[]{"0"};
        }
        String planoAnteriorAux = planoAnterior[0];

        // More current expenses than previous ids: the ids run out, and every key past the end of
        // the array is paired with planoAnterior[0].
        if (idRegPlano.size() > planoAnterior.length) {

            for (Object o : idRegPlano.keySet()) {
                // Keys are Integer ids; they pass through toString and Util.extrairInteiro to
                // become the int the insert needs.
                inserirPlanoAnterior(Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }
            }

        } else if (idRegPlano.size() < planoAnterior.length) {

            // Fewer current expenses than previous ids: here controle never reaches the array
            // length inside this loop, so each key takes the next id in order.
            for (Object o : idRegPlano.keySet()) {
                inserirPlanoAnterior(Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }
            }
            // Previous ids left unpaired start at index idRegPlano.size() and are inserted with
            // current id 0. With an empty map (current expense not found) and {A,B}, diferenca is
            // 2 and the rows (0,A) and (0,B) are written.
            int diferenca = planoAnterior.length - idRegPlano.size();
            for (int i = 0; i < diferenca; i++) {
                inserirPlanoAnterior(0, planoAnterior[i + idRegPlano.size()]);
            }

        } else {
            // Equal sizes: the guard stops a read past the last element after the final key is
            // handled.
            for (Object o : idRegPlano.keySet()) {
                inserirPlanoAnterior(Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (controle < planoAnterior.length) {
                    planoAnteriorAux = planoAnterior[controle];
                }
            }

        }
    }

    /**
     *
     * @param idRegDespesa #representa o id_regdespesa da despesa atual
     * @param idDespesaAnterior #representa o id da despesa do exercicio anterior
     * pertencente a despesa atual
     *
     * @throws Exception
     */
    private void inserirPlanoAnterior(int idRegDespesa, String idDespesaAnterior) throws Exception {
        // Builds one INSERT per link. On engines other than sqlserver the key comes from the
        // generator before the SQL is built. On sqlserver both the key column and its value are
        // left out, so the column list and value list stay aligned. idDespesaAnterior is
        // concatenated unquoted, so it must be numeric text such as the "0" placeholder or the
        // digits left after cleaning.
        int idRegDespesaAnterior = 0;

        if (!acesso.getSgbd().equals("sqlserver")) {
            idRegDespesaAnterior = Acesso.generator(acesso.getEddyConexao(), "GEN_CONTABIL_DESPESA_ANTERIOR");
        }

        String sql = "INSERT INTO CONTABIL_DESPESA_ANTERIOR ( "
                + ((acesso.getSgbd().equals("sqlserver") ? "" : "ID_REGDESPESA_ANTERIOR, "))
                + "ID_REGDESPESA,"
                + "ID_DESPESA_ANTERIOR, "
                + "ID_EXERCICIO) "
                + "VALUES ("
                + ((acesso.getSgbd().equals("sqlserver") ? "" : idRegDespesaAnterior + ","))
                + idRegDespesa + ","
                + idDespesaAnterior + ","
                + exercicio + ")";

        // The statement runs on the import transaction, so nothing is committed here.
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        // The inserted link is committed together with the earlier DELETE of the exercise by the
        // single final commit of the import.
    }

    /**
     * Starts an import. The transaction is opened before the path check, and the rest of the work
     * runs on the thread created below.
     */
    private void importarDepara() {
        this.transacao = acesso.novaTransacao();
        // An empty path stops here, before the progress dialog or the worker thread exists.
        if (txtCaminho.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }
        dlgProgresso.setTitle("Importando...");
        dlgProgresso.setVisible(true);
        // The import runs off the event thread so the progress dialog can repaint. Every later
        // step uses the transaction and the path shown in txtCaminho.
        new Thread() {
            @Override
            @SuppressWarnings("ConvertToTryWithResources")
            public void run() {
                // Reset at the start of each row; it lets the lookup checks below skip a row only
                // when both expenses are missing.
                boolean despesaAtualNaoEncontrada = false;
                // The path comes from the text in txtCaminho, whether typed or set by the chooser.
                String cam = txtCaminho.getText().trim();

                // Holds the sheet row index being processed; it drives the loop, the progress
                // label and the row number in the error message.
                int i = 0;
                try {
                    File f = new File(cam);
                    FileInputStream fis = new FileInputStream(f);
                    // HSSFWorkbook reads only the binary .xls format; any other file makes this
                    // throw, which lands in the catch below and rolls back.
                    HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    HSSFSheet sheet = workbook.getSheetAt(0);
                    // Physical rows counts only rows present in the sheet, not the span of
                    // indices, so it bounds the loop rather than locating the last row.
                    int num_total_linha = sheet.getPhysicalNumberOfRows();
                    // The extra 1 covers the highest index the loop can reach, num_total_linha +
                    // 1.
                    dlgProgresso.setMaxProgress(num_total_linha + 1);
                    // Confirmation comes after the file is opened and counted but before any
                    // write. Declining returns from run, and the finally block still closes the
                    // transaction with nothing written.
                    if (!Util.confirmado("Atenção, esta operação é irreversível! Continuar assim mesmo?")) {
                        dlgProgresso.setVisible(false);
                        return;
                    }
                    // All links of the exercise are deleted first, so the sheet replaces them. The
                    // delete stays uncommitted until the final commit, so any failure restores the
                    // old links through the rollback.
                    Statement s = transacao.createStatement();
                    String sql = "DELETE FROM  CONTABIL_DESPESA_ANTERIOR \n"
                            + "WHERE id_exercicio = " + exercicio;
                    s.executeUpdate(sql);

                    // Last non-empty values of each column, carried forward into rows whose cell
                    // is blank.
                    String despesaAnteriorAux = "";
                    String despesaAtualAux = "";
                    // i is incremented before getRow, so index 0 (the header row) is never read.
                    // At most indices 1 through num_total_linha + 1 are read.
                    while (i <= num_total_linha) {
                        despesaAtualNaoEncontrada = false;
                        i++;

                        dlgProgresso.getLabel().setText("Importando (" + i + "/" + num_total_linha + ")");
                        dlgProgresso.setProgress(i);

                        HSSFRow row = sheet.getRow(i);
                        if (row != null) {
                            //Fazendo o tratamento das colunas das linhas, pois as vezes essas pode vir vazia do arquivo

                            final int posDespesaAnterior = 0;
                            final int posDespesaAtual = 1;

                            // These two checks only log a blank cell; the row still continues with
                            // the carried-forward value.
                            if (sheet.getRow(i).getCell(posDespesaAnterior) == null
                                    || sheet.getRow(i).getCell(posDespesaAnterior).toString().equals("")) {
                                System.out.println("Despesa Anterior não preenchida.");
                            }

                            if (sheet.getRow(i).getCell(posDespesaAtual) == null
                                    || sheet.getRow(i).getCell(posDespesaAtual).toString().equals("")) {
                                System.out.println("Despesa Atual não preenchida.");
                            }

                            String idDespesa = "";
                            if (sheet.getRow(i).getCell(posDespesaAtual) != null
                                    && !sheet.getRow(i).getCell(posDespesaAtual).toString().equals("")) {
                                idDespesa = sheet.getRow(i).getCell(posDespesaAtual).toString().trim().replace(".", "").replace("'", "");
                                despesaAtualAux = idDespesa;
                            } else {
                                idDespesa = despesaAtualAux;
                            }

                            String idDespesaAnterior = "";
                            if (sheet.getRow(i).getCell(posDespesaAnterior) != null
                                    && !sheet.getRow(i).getCell(posDespesaAnterior).toString().equals("")) {
                                idDespesaAnterior = sheet.getRow(i).getCell(posDespesaAnterior).toString().trim().replace(".", "").replace("'", "");
                                despesaAnteriorAux = idDespesaAnterior;

                            } else {
                                idDespesaAnterior = despesaAnteriorAux;
                            }

                            // The current lookup returns id_regdespesa keys at nivel 7; the
                            // previous lookup returns id_despesa strings at nivel 6 of the prior
                            // exercise.
                            Map<Integer, String> idDespesaAtual = buscarDespesaAtual(idDespesa);
                            String[] despesasAnteriores = buscaDespesasAnteriores(idDespesaAnterior);

                            if (idDespesaAtual == null || idDespesaAtual.size() == 0) {
                                System.out.println("não encontrado Atual: " + idDespesa);
                                despesaAtualNaoEncontrada = true;
                            }
                            // A row is skipped only when both lookups find nothing. If only the
                            // current expense is missing, the previous ids are written with
                            // current id 0; if only the previous is missing, the current ids are
                            // written with previous id "0".
                            if (despesasAnteriores == null || despesasAnteriores.length == 0) {
                                System.out.println("não encontrado Anterior: " + idDespesaAnterior);
                                if (despesaAtualNaoEncontrada) {
                                    continue;
                                }
                            }
                            // Writing requires the column-0 cell to be present in the row; a row
                            // without that cell writes nothing, even when a value was carried
                            // forward into idDespesaAnterior.
                            if ( (sheet.getRow(i).getCell(posDespesaAnterior) != null)
                                    && (!sheet.getRow(i).getCell(posDespesaAnterior).equals("") )) 
                            {
                                inserirPlanosAnterior(idDespesaAtual, despesasAnteriores);
                            }

                        } else {
                            // uma linha vazia encerra a leitura da planilha
                            break;
                        }
                    }
                    // A single final commit covers the DELETE and every link written.
                    transacao.commit();
                    // Shown only after the commit succeeds; a failing commit goes to the catch
                    // instead.
                    Util.mensagemInformacao("Importação finalizada!");
                    dlgProgresso.setVisible(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        // Rollback undoes the DELETE and every insert of this run; a failure of
                        // the rollback itself is ignored so the error message still appears.
                        transacao.rollback();
                    } catch (SQLException e) {
                    }
                    dlgProgresso.setVisible(false);
                    // i is the 0-based sheet index, so i + 1 is the row number the user sees: a
                    // failure while processing index 4 reports "Linha:5".
                    Util.erro("Falha ao importar. Linha:" + (i + 1), ex);
                } finally {
                    try {
                        // Runs on every exit from run, including the declined confirmation, so
                        // each import's transaction is closed exactly once here.
                        transacao.close();
                    } catch (SQLException e) {
                    }
                }
            }
        }.start();
    }

    /**
     * Finds current-exercise expenses at nivel 7 with the given id_despesa, mapping id_regdespesa
     * to id_despesa. The query goes through acesso.newQuery, not the import transaction. Any
     * exception is printed and the map built so far is returned, so the caller treats a failed
     * lookup as "not found".
     */
    private Map buscarDespesaAtual(String idDespesa) throws SQLException {

        final Map<Integer, String> despesasAnt = new HashMap<>();

        try {
            String sql = "SELECT id_regdespesa, id_despesa \n"
                    + "FROM contabil_despesa p \n"
                    + "WHERE p.id_despesa =" + Util.quotarStr(idDespesa + "") + " \n"
                    + "AND p.id_exercicio = " + exercicio + " \n"
                    + "AND p.nivel = 7";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            int regDespesa = 0;
            String despesa = "";
            while (qry.next()) {
                regDespesa = qry.getInt(1);
                despesa = qry.getString(2);
                despesasAnt.put(regDespesa, despesa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return despesasAnt;
    }

    /**
     * Finds expenses of exercicio - 1 at nivel 6 with the given id. The array is sized from the
     * row count and filled at each row's current index, which relies on that index being
     * zero-based within the count. If the query fails before sizing, null is returned.
     */
    private String[] buscaDespesasAnteriores(String idDespesaAnterior) {

        String[] despesasAnt = null;

        try {
            String sql = "SELECT id_despesa \n"
                    + "FROM contabil_despesa p \n"
                    + "WHERE p.id_despesa =" + Util.quotarStr(idDespesaAnterior) + " \n"
                    + "AND p.id_exercicio = " + (exercicio - 1) + " \n"
                    + "AND p.nivel = 6";
            EddyDataSource.Query qry = acesso.newQuery(sql);

            despesasAnt = new String[qry.getRowCount()];
            while (qry.next()) {
                despesasAnt[qry.getCurrentRowIndex()] = qry.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return despesasAnt;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the dialog's three regions: a header with title and exercise label at the top,
        // the path field with browse button and template link in the centre, and the action
        // buttons at the bottom.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupRpt = new javax.swing.ButtonGroup();
        GroupOpt = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblDescricao = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnExportar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtCaminho = new javax.swing.JTextField();
        btnProcurar = new javax.swing.JButton();
        eddyLinkLabel1 = new EddyLinkLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Importar De-Para de Despesas Anteriores");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/mail_48.png"))); // NOI18N

        // Base text only; the constructor appends the exercise number after initComponents
        // returns.
        lblDescricao.setText("Planilha a ser importada:  ");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(lblDescricao))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 246, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblDescricao)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(2, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancel disposes the dialog; with DISPOSE_ON_CLOSE the window's close button does the
        // same.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnExportar.setBackground(new java.awt.Color(204, 204, 204));
        btnExportar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnExportar.setMnemonic('O');
        // Despite its name, btnExportar starts the import.
        btnExportar.setText("F6 - Importar");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(180, 180, 180)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 163, Short.MAX_VALUE)
                .add(btnExportar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnExportar)
                        .add(btnCancelar))
                    .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Caminho a importar:");

        txtCaminho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        btnProcurar.setBackground(new java.awt.Color(204, 204, 204));
        btnProcurar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnProcurar.setText("Navegar");
        // Browse fills txtCaminho through the shared chooser.
        btnProcurar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        eddyLinkLabel1.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel1.setForeground(new java.awt.Color(51, 51, 255));
        eddyLinkLabel1.setText("Download Modelo");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // A click opens the template spreadsheet's download address in the system browser via
        // Util.abrirURL.
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 308, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(2, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCaminho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnProcurar)))
                        .add(11, 11, 11))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 55, Short.MAX_VALUE)
                .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Fixed starting size; the dialog is then centred on screen by the null relative location.
        setSize(new java.awt.Dimension(565, 295));
        setLocationRelativeTo(null);
    }

    /**
     * Delegates to selecionarDiretorio, which fills or clears txtCaminho.
     */
    private void btnProcurarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProcurarActionPerformed
        selecionarDiretorio();
    }//GEN-LAST:event_btnProcurarActionPerformed

    /**
     * Delegates to importarDepara; it returns at once and the work continues on the worker thread.
     */
    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        importarDepara();
    }//GEN-LAST:event_btnExportarActionPerformed

    /**
     * Closing the dialog does not stop an import thread that is already running.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Opens the downloadable template whose first two columns match the ones the import reads.
     */
    private void eddyLinkLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseClicked
        Util.abrirURL("http://downloads.fornecedor.example/ArquivosExtrasSistemas/de-para-ultimo-nivel.xlt");
    }//GEN-LAST:event_eddyLinkLabel1MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup GroupOpt;
    private ButtonGroup GroupRpt;
    private JButton btnCancelar;
    private JButton btnExportar;
    private JButton btnProcurar;
    private ButtonGroup buttonGroup;
    private EddyLinkLabel eddyLinkLabel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel lblDescricao;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Holds the path the worker thread reads when an import starts; it can be typed or set by the
     * chooser.
     */
    private javax.swing.JTextField txtCaminho;
    // End of variables declaration//GEN-END:variables

}
