/*
 * Imports a mapping of revenue codes between consecutive years from the first sheet of a legacy
 * .xls workbook into CONTABIL_RECEITA_ANTERIOR for the year held in exercicio. Column 1 of each
 * row holds a current-year code, which is looked up at level 7 in contabil_receita. Column 0 holds
 * a previous-year code, which is looked up at level 6 for exercicio - 1. After the user confirms,
 * a background thread deletes every mapping for the year, then pairs the lookup results row by row
 * through inserirPlanosAnterior. The delete and all inserts share one transaction: it is committed
 * at the end, rolled back on any exception, and closed in every case.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlImportarReceitaAnteriorXls extends HotkeyDialog {

    /**
     * Progress window owned by this dialog. The worker thread sets its maximum, label and
     * progress, and hides it on confirmation refusal, success or failure.
     */
    private final DlgProgresso dlgProgresso = new DlgProgresso(this, 0, 0);
    /**
     * Opened anew by each importarDepara call and closed in the worker's finally block.
     * jaExistePlanoContaAnterior and inserirPlanoAnterior use it, so they work only while an
     * import is running.
     */
    private Connection transacao;
    /**
     * Created once, so a second browse reopens in the folder of the previous choice.
     */
    private final JFileChooser arquivo;
    private Acesso acesso;
    /**
     * Target year of the import. The previous-year lookup uses exercicio - 1.
     */
    private int exercicio;

    public DlImportarReceitaAnteriorXls(Acesso acesso, int exercicio) {
        initComponents();
        this.acesso = acesso;
        arquivo = new JFileChooser();
        lblDescricao.setText(lblDescricao.getText() + exercicio);
        this.exercicio = exercicio;
    }

    /**
     * Builds a header with title, year label and icon at the top of the window. The path field,
     * browse button and template link go in the centre, and the Importar and Cancelar buttons at
     * the bottom. The window has a fixed size and opens centred on the screen.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupRpt = new ButtonGroup();
        GroupOpt = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel6 = new JLabel();
        lblDescricao = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnExportar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtCaminho = new JTextField();
        btnProcurar = new JButton();
        eddyLinkLabel1 = new EddyLinkLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("Importar De-Para de Receitas Anterior");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/mail_48.png"))); // NOI18N

        lblDescricao.setText("Planilha a ser importada:  ");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(lblDescricao))
                .addPreferredGap(LayoutStyle.RELATED, 263, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblDescricao)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to a handler method, so the behaviour lives in the methods
        // below initComponents.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnExportar.setBackground(new Color(204, 204, 204));
        btnExportar.setFont(new Font("Dialog", 0, 11));
        btnExportar.setMnemonic('O');
        btnExportar.setText("F6 - Importar");
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(180, 180, 180)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 163, Short.MAX_VALUE)
                .add(btnExportar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnExportar)
                        .add(btnCancelar))
                    .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Caminho a importar:");

        txtCaminho.setFont(new Font("Dialog", 0, 11));

        btnProcurar.setBackground(new Color(204, 204, 204));
        btnProcurar.setFont(new Font("Dialog", 0, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        eddyLinkLabel1.setBackground(new Color(250, 250, 250));
        eddyLinkLabel1.setForeground(new Color(51, 51, 255));
        eddyLinkLabel1.setText("Download Modelo");
        eddyLinkLabel1.setFont(new Font("Dialog", 0, 11));
        // The link label reacts to mouse clicks, not action events, so it gets a MouseAdapter
        // instead of an ActionListener.
        eddyLinkLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED, 308, GroupLayout.PREFERRED_SIZE))
                            .add(2, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCaminho, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnProcurar)))
                        .add(11, 11, 11))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar))
                .addPreferredGap(LayoutStyle.RELATED, 55, Short.MAX_VALUE)
                .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // The 565 by 295 size is fixed here. A later pack would replace it with the layouts'
        // preferred sizes.
        setSize(new Dimension(565, 295));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fills txtCaminho from the file chooser.
     */
    private void btnProcurarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProcurarActionPerformed
        selecionarDiretorio();
    }//GEN-LAST:event_btnProcurarActionPerformed

    /**
     * Despite the button's name, this starts the import, not an export.
     */
    private void btnExportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        importarDepara();
    }//GEN-LAST:event_btnExportarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Opens the spreadsheet template through Util.abrirURL so the user can fill in the two code
     * columns in the expected order.
     */
    private void eddyLinkLabel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseClicked
        Util.abrirURL("http://downloads.example/ArquivosExtrasSistemas/de-para-ultimo-nivel.xlt");
    }//GEN-LAST:event_eddyLinkLabel1MouseClicked

    private void fechar() {
        this.dispose();
    }

    /**
     * Picks a file, not a directory: a JFileChooser left in its default mode selects files only.
     * Cancelling clears txtCaminho, so pressing Importar right after a cancelled browse stops at
     * the "Selecione um arquivo!" alert.
     */
    private void selecionarDiretorio() {
        arquivo.setAcceptAllFileFilterUsed(false);
        if (arquivo.showOpenDialog(this.arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        } else {
            txtCaminho.setText("");
        }
    }

    /**
     * Counts the rows of contabil_plano_conta_anterior with this id_plano for the current year, on
     * the open transaction. Returns true when the count is above zero, and false when it is zero
     * or there is no result row.
     */
    private boolean jaExistePlanoContaAnterior(String idPlano) throws SQLException {
        String sql = "select count(1)\n"
                + "from contabil_plano_conta_anterior p\n"
                + "where p.id_plano = "
                + Util.quotarStr(idPlano)
                + "\n"
                + "and p.id_exercicio = "
                + exercicio;

        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            if (rs.getInt(1) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pairs the current-year receitas (map keys are id_regreceita) with the previous-year codes,
     * one insert per pair, in the HashMap's key order. With keys {A,B,C,D} and codes {x,y}, the
     * pairs are A-x, B-y, C-x, D-x. With key {A} and codes {x,y,z}, the pairs are A-x, then 0-y
     * and 0-z. Equal sizes pair one to one.
     */
    private void inserirPlanosAnterior(Map<Integer, String> idRegPlano, String[] planoAnterior) throws Exception {
        int controle = 0;
        // With no previous code found, "0" stands in, so each current receita still gets one row.
        // If the map is also empty, a single (0, "0") row is inserted.
        if (planoAnterior.length == 0) {
            planoAnterior = new String[]{"0"};
        }
        String planoAnteriorAux = planoAnterior[0];
        // More current receitas than codes. Once controle reaches the array length, every
        // remaining key receives planoAnterior[0].
        if (idRegPlano.size() > planoAnterior.length) {
            for (Object o : idRegPlano.keySet()) {
                inserirPlanoAnterior(Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }
            }
        } else if (idRegPlano.size() < planoAnterior.length) {
            for (Object o : idRegPlano.keySet()) {
                inserirPlanoAnterior(Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }
            }
            int diferenca = planoAnterior.length - idRegPlano.size();
            for (int i = 0; i < diferenca; i++) {
                inserirPlanoAnterior(0,
                        planoAnterior[i + idRegPlano.size()]);
            }
        } else {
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
     * Writes one CONTABIL_RECEITA_ANTERIOR row on the shared transaction. For every database other
     * than sqlserver, the key comes from the GEN_CONTABIL_RECEITA_ANTERIOR generator. On sqlserver
     * the key column is left out of both lists, so the database supplies it.
     */
    private void inserirPlanoAnterior(int idRegReceita, String idReceitaAnterior) throws Exception {
        int idRegReceitaAnterior = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            idRegReceitaAnterior = Acesso.generator(acesso.getEddyConexao(), "GEN_CONTABIL_RECEITA_ANTERIOR");
        }

        // The column list and the value list must drop the key together, or the counts would
        // differ. idReceitaAnterior is written without quotes, so with key 12 and code "1112" the
        // values read (gen,12,1112,exercicio).
        String sql = "insert into CONTABIL_RECEITA_ANTERIOR ( "
                + (acesso.getSgbd().equals("sqlserver") ? "" : "ID_REGRECEITA_ANTERIOR, ")
                + "ID_REGRECEITA,"
                + "ID_RECEITA, "
                + "ID_EXERCICIO) "
                + "values ("
                + (acesso.getSgbd().equals("sqlserver") ? "" : idRegReceitaAnterior + ",")
                + idRegReceita + ","
                + idReceitaAnterior + ","
                + exercicio + ")";

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
        // Each insert runs on the shared transaction and is committed only when the import
        // finishes; the rollback in importarDepara undoes the delete and every insert on error.
    }

    /**
     * Runs on the event thread. It opens the transaction, checks that a path was entered, shows
     * the progress window and hands the file work to a new thread. Returning right after start
     * lets the dialog stay responsive.
     */
    private void importarDepara() {
        transacao = acesso.novaTransacao();

        if (txtCaminho.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }

        dlgProgresso.setTitle("Importando...");
        dlgProgresso.setVisible(true);

        Thread t = new Thread() {
            @Override
            public void run() {
                boolean receitaAtualNaoEncontrada = false;
                // The file comes from the path in txtCaminho, whether typed or set by the chooser.
                String cam = txtCaminho.getText().trim();
                int i = 0;
                try {
                    File f = new File(cam);
                    FileInputStream fis = new FileInputStream(f);
                    HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    HSSFSheet sheet = workbook.getSheetAt(0);

                    // Counts rows that exist, not the last row index. The loop below relies on
                    // this and stops at the first missing row.
                    int num_total_linha = sheet.getPhysicalNumberOfRows();
                    // One more than the row count, because i can reach num_total_linha + 1 before
                    // the missing-row break.
                    dlgProgresso.setMaxProgress(num_total_linha + 1);

                    // Asked after the workbook has opened, so a bad file fails before anything is
                    // deleted. Refusing returns early, and the finally block still closes the
                    // transaction with nothing changed.
                    if (!Util.confirmado("Atenção, esta operação é irreversível! Continuar assim mesmo?")) {
                        dlgProgresso.setVisible(false);
                        return;

                    }

                    // Every prior mapping for the year is removed before the rows are read; a
                    // failure partway rolls the delete back together with the inserts.
                    Statement s = transacao.createStatement();
                    String sql = "delete from  CONTABIL_RECEITA_ANTERIOR\n"
                            + "\n"
                            + "where id_exercicio = " + exercicio;
                    s.executeUpdate(sql);
                    // valores da linha anterior, usados quando a célula vem vazia
                    String receitaAnteriorAux = "";
                    String receitaAtualAux = "";
                    // i is incremented before use, so sheet row 0, the header, is never read. With
                    // a header and four data rows at indexes 0 to 4, rows 1 to 4 are processed and
                    // row 5 returns null and ends the loop.
                    while (i <= num_total_linha) {
                        receitaAtualNaoEncontrada = false;
                        i++;
                        
                        dlgProgresso.getLabel().setText("Importando (" + i + "/" + num_total_linha + ")");
                        dlgProgresso.setProgress(i);
                        // A null row ends the import instead of being skipped, so data after an
                        // empty gap in the sheet is not read.
                        HSSFRow row = sheet.getRow(i);
                        if (row == null) {
                            break;
                        }

                        // Column 0 holds the previous-year code and column 1 the current-year
                        // code, in the order of the template.
                        int posReceitaAnterior = 0;
                        int posReceitaAtual = 1;
                        // These checks only log to the console. The row continues and falls back
                        // to the inherited values below.
                        if (sheet.getRow(i).getCell(posReceitaAnterior) == null
                                || sheet.getRow(i).getCell(posReceitaAnterior).toString().equals("")) {
                            System.out.println("Receita Anterior não preenchida.");
                        }

                        if (sheet.getRow(i).getCell(posReceitaAtual) == null
                                || sheet.getRow(i).getCell(posReceitaAtual).toString().equals("")) {
                            System.out.println("Receita Atual não preenchida.");
                        }

                        // A blank cell inherits the last non-blank value in its column, so a code
                        // written once applies to the rows below it; a blank before any value
                        // leaves "". A missing cell (null) is treated as blank, like the checks above.
                        String idReceita = "";
                        if (sheet.getRow(i).getCell(posReceitaAtual) != null
                                && !sheet.getRow(i).getCell(posReceitaAtual).toString().equals("")) {
                            idReceita = sheet.getRow(i).getCell(posReceitaAtual).toString().trim().replace(".", "").replace("'", "");
                            receitaAtualAux = idReceita;
                        } else {
                            idReceita = receitaAtualAux;
                        }

                        String idReceitaAnterior = "";
                        if (sheet.getRow(i).getCell(posReceitaAnterior) != null
                                && !sheet.getRow(i).getCell(posReceitaAnterior).toString().equals("")) {
                            idReceitaAnterior = sheet.getRow(i).getCell(posReceitaAnterior).toString().trim().replace(".", "").replace("'", "");
                            receitaAnteriorAux = idReceitaAnterior;
                        } else {
                            idReceitaAnterior = receitaAnteriorAux;
                        }

                        // The current lookup returns every level-7 receita of this year with that
                        // code. The previous lookup returns the level-6 codes of the year before.
                        Map<Integer, String> idReceitaAtual = buscarReceitaAtual(idReceita);
                        String[] receitasAnteriores = buscaReceitasAnteriores(idReceitaAnterior);

                        // A row is skipped only when both lookups come back empty. If just one is
                        // empty, the pairing still runs: an empty map gives id_regreceita 0, and
                        // an empty array gives code "0".
                        if (idReceitaAtual == null || idReceitaAtual.size() == 0) {
                            System.out.println("não encontrado Atual: " + idReceita);
                            receitaAtualNaoEncontrada = true;
                        }

                        // A null array, returned when the previous lookup fails before allocating,
                        // is not skipped here if the current receita was found.
                        // inserirPlanosAnterior then throws on its length, and the whole import
                        // rolls back.
                        if (receitasAnteriores == null || receitasAnteriores.length == 0) {
                            System.out.println("não encontrado Anterior: " + idReceitaAnterior);
                            if (receitaAtualNaoEncontrada) {
                                continue;
                            }
                        }
                     
                        // A row whose previous-year cell is missing altogether is skipped, even
                        // though an inherited previous code was computed above.
                        if (sheet.getRow(i).getCell(posReceitaAnterior) == null
                                || sheet.getRow(i).getCell(posReceitaAnterior).equals("")) {
                            continue;
                        }

                        inserirPlanosAnterior(idReceitaAtual, receitasAnteriores);
                    }
                    // The single commit for the delete and every insert. Nothing is committed row
                    // by row.
                    transacao.commit();
                    Util.mensagemInformacao("Importação finalizada!");
                    dlgProgresso.setVisible(false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        transacao.rollback();
                    } catch (SQLException ex1) {
                    }
                    dlgProgresso.setVisible(false);
                    // i is the zero-based sheet index, so i + 1 matches the row number a
                    // spreadsheet program shows. A failure at index 3 reports "Linha:4".
                    Util.erro("Falha ao importar. Linha:" + (i + 1), ex);
                } finally {
                    try {
                        transacao.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Builds a map from id_regreceita to id_receita for the level-7 receitas of this year with the
     * given code. Keys are unique, so several rows sharing the code give several entries. The
     * query goes through acesso.newQuery, not the open transaction.
     */
    private Map buscarReceitaAtual(String idReceita) throws SQLException {

        Map<Integer, String> receitasAnt = new HashMap<Integer, String>();

        try {
            String sql = "select id_regreceita, id_receita\n"
                    + "from contabil_receita p\n"
                    + "where p.id_receita ="
                    + Util.quotarStr(idReceita + "")
                    + "\n"
                    + "and p.id_exercicio = "
                    + exercicio
                    + "\n"
                    + "and p.nivel = 7";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                int regReceita = qry.getInt(1);
                String receita = qry.getString(2);
                receitasAnt.put(regReceita, receita);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receitasAnt;
    }

    /**
     * Returns the level-6 codes of the year before that match idReceitaAnterior. The array is
     * sized from the query's row count and filled at the row index the query reports. It stays
     * null if the query fails before allocation.
     */
    private String[] buscaReceitasAnteriores(String idReceitaAnterior) {

        String[] receitasAnt = null;
        try {
            String sql = "select id_receita\n"
                    + "from contabil_receita p\n"
                    + "where p.id_receita ="
                    + Util.quotarStr(idReceitaAnterior)
                    + "\n"
                    + "and p.id_exercicio = "
                    + (exercicio - 1)
                    + "\n"
                    + "and p.nivel = 6";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            receitasAnt = new String[qry.getRowCount()];
            while (qry.next()) {
                receitasAnt[qry.getCurrentRowIndex()] = qry.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return receitasAnt;
    }

    private ButtonGroup GroupOpt;
    private ButtonGroup GroupRpt;
    private JButton btnCancelar;
    private JButton btnExportar;
    private JButton btnProcurar;
    private ButtonGroup buttonGroup;
    private EddyLinkLabel eddyLinkLabel1;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblDescricao;
    private JPanel pnlCorpo;
    /**
     * The import reads its path from this field, so a path typed by hand works the same as one set
     * by the browse button.
     */
    private JTextField txtCaminho;
}
