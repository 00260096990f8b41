/*
 * Lists requisitions (RCMS) of one organ and fiscal year that no purchase row refers to yet, shows
 * each one's summed item value and the grand total, and can print the same list as a report. The
 * constructor sets up the table model, loads the rows and fills the month combo. Changing the
 * month reruns the query, which reads the combo's selected index as the month number. Printing
 * builds the report on a worker thread from the values already shown in the table, not from a
 * fresh query, while a progress dialog tracks the rows.
 */
package consulta;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.core.layout.HorizontalBandAlignment;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Dialog whose table model, total field and report all draw on the same filter: organ, fiscal year
 * and the month chosen in txtMes.
 */
public class DlgRCMSsEmAberto extends HotkeyDialog {

    /**
     * Database gateway used for both the table query and the organ lookup done when printing.
     */
    private Acesso acesso;
    /**
     * Model behind tblPrincipal, created by iniciarTabelaPrincipal and cleared and refilled by
     * each preencherTabela call.
     */
    private EddyTableModel dadosTabela;
    /**
     * id_orgao filters every query and is also the suffix of the temporary logo file; rodape is
     * text placed in the report by an AutoText.
     */
    private String id_orgao, rodape;
    private int id_exercicio;

    /**
     * The order of the calls below matters: the components must exist before the model is attached
     * to tblPrincipal, and the model must exist before preencherTabela writes rows into it.
     */
    public DlgRCMSsEmAberto(Acesso acesso, String id_orgao, int id_exercicio, String rodape) {
        super(null, true);
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.rodape = rodape;
        initComponents();
        centralizar();
        iniciarTabelaPrincipal();
        preencherTabela();
        // The combo is filled last, so the first preencherTabela call runs before txtMes has any
        // entries.
        preencherMes();
    }

    /**
     * Index 0 is the "all months" entry, so indexes 1 to 12 line up with month numbers, which
     * preencherTabela relies on.
     */
    private void preencherMes() {
        // Adding the first item to the empty combo selects it, which fires txtMes's action
        // listener and reloads the table with the all-months filter.
        txtMes.addItem("todos os meses");
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i).toLowerCase());
        }
    }

    /**
     * Each RCMS row is inner joined to its supplier items, so an RCMS with no items gives no row,
     * and one with three items of 10.00, 20.00 and 5.50 gives a single row of 35.50 after the
     * group by.
     */
    private void preencherTabela() {
        // Rows are cleared before the query, so the table holds only the current filter's result;
        // the model is notified once, at the end.
        dadosTabela.clearRows(false);
        // The COUNT(*) subquery keeps only requisitions that have no COMPRA row for the same RCMS,
        // organ and year; ID_RCMS > 0 and EXCLUIDA = 'N' drop the rest.
        String sql = "select R.ID_RCMS, R.DATA, R.REQUERENTE, sum(FI.VALOR), R.AUTORIZADO from RCMS R\n" +
                "inner join RCMS_FORNECE_ITEM FI on FI.ID_RCMS = R.ID_RCMS "
                + "and FI.ID_ORGAO = R.ID_ORGAO and FI.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = R.ID_FICHA and "
                + "FD.ID_ORGAO = R.ID_ORGAO and FD.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "where R.ID_EXERCICIO = " + id_exercicio + " and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "and (select COUNT(*) from COMPRA C where C.ID_RCMS = R.ID_RCMS and C.ID_ORGAO = R.ID_ORGAO and "
                + " R.ID_EXERCICIO = C.ID_EXERCICIO) = 0 "
                + "and R.ID_RCMS > 0 and R.EXCLUIDA = 'N'";
        // A nonzero index is used as the month itself, e.g. choosing the fourth month entry (index
        // 4) adds "extract(month from R.DATA) = 4".
        if (txtMes.getSelectedIndex() != 0) {
            sql = sql + " and extract(month from R.DATA) = " + txtMes.getSelectedIndex();
        }
        // The month condition must be appended before this group by, since it belongs to the where
        // clause.
        sql = sql + "\ngroup by R.ID_RCMS, R.DATA, R.REQUERENTE, R.AUTORIZADO";
        // Each element is an Object array in select order: id, date, requester, summed value,
        // authorized flag.
        Vector v = acesso.getMatrizPura(sql);
        double total = 0.0;
        // Row i of the model matches element i of the result, because rows are added in the same
        // loop that writes them.
        for (int i = 0; i < v.size(); i++) {
            Object l[] = (Object[]) v.get(i);
            dadosTabela.addRow();
            dadosTabela.setValueAt(l[0], i, 0);
            // Date and value are stored as formatted strings; imprimir parses these strings back
            // into a Date and a Double.
            dadosTabela.setValueAt(Util.parseSqlToBrDate(l[1]), i, 1);
            dadosTabela.setValueAt(l[2], i, 2);
            dadosTabela.setValueAt(Util.parseSqlToBrFloat(l[3]), i, 3);
            // The total is summed from the raw query value, not from the formatted cell, so
            // display formatting doesn't affect it.
            total = total + Util.extrairDouble(l[3]);
            // An authorized RCMS ('S') is shown in red, matching the red swatch beside the
            // "Requisições Autorizadas" legend; any other value resets the colour.
            if ("S".equals(l[4])) {
                dadosTabela.getRow(i).setRowForeground(new Color(255, 0, 0));
            } else {
                dadosTabela.getRow(i).setRowForeground(null);
            }
        }
        // With no rows the loop never runs and the total shows 0.0.
        txtTotal.setValue(total);
        dadosTabela.fireTableDataChanged();
    }

    /**
     * Defines the four columns in the same order preencherTabela fills them (0 RCMS, 1 Data, 2
     * Requerente, 3 Valor total).
     */
    private void iniciarTabelaPrincipal() {
        dadosTabela = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Requerente");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosTabela.addColumn(c);
        tblPrincipal.setModel(dadosTabela);
        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11));
        // One width per column; adding a column needs a fifth entry here, or the loop indexes past
        // the array.
        int tamanhoColunas[] = {70, 80, 500, 100};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own renderer instance, which lets the per-row foreground set in
            // preencherTabela show.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Closes this dialog, shows a progress dialog and builds the report on a separate thread; the
     * report is shown in a viewer only if every step succeeds.
     */
    private void imprimir() {
        // The progress range is set later from the table's row count, so the bar counts rows
        // converted into report records.
        final DlgProgresso dlg = new DlgProgresso(this);
        dlg.setRedesenharNoProgresso(false);
        dlg.setIndeterminado(false);

        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // jp is set only at the end of the inner try, so the viewer is reached only
                    // when the report was built without an exception.
                    JasperPrint jp;
                    try {
                        dlg.getLabel().setText("Gerando relatório...");
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        int i = 0;
                        FastReportBuilder drb = new FastReportBuilder();
                        drb.setReportLocale(new Locale("pt", "BR"));
                        // The organ's BRASAO image is written to a temp file because
                        // addImageBanner takes a file path.
                        File fLogo = File.createTempFile("logo", id_orgao); // logo
                        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                                + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
                        ResultSet qry = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        // If the organ has no row, or BRASAO is null so bytes is null, the calls
                        // below throw and the outer catch reports the failure.
                        qry.next();
                        byte bytes[] = qry.getBytes(2);
                        String orgao = qry.getString(1);
                        // The statement is closed once name and image are read, before the slower
                        // report building starts.
                        qry.getStatement().close();
                        FileOutputStream fos = new FileOutputStream(fLogo);
                        fos.write(bytes);
                        fos.close();
                        drb.addImageBanner(fLogo.getPath(), 64, 64, (byte) 0);
                        drb.addAutoText(new AutoText((byte) 0,
                                (byte) 0, HorizontalBandAlignment.RIGHT));
                        drb.addAutoText(new AutoText(rodape, (byte) 0,
                                HorizontalBandAlignment.LEFT, 200));
                        // Field names here ("data", "rcms", "requerente", "valor") must match the
                        // map keys filled in the loop below, or the report columns come out empty.
                        drb.addColumn("Data", "data", Date.class, 50, false, "dd/MM/yyyy");
                        drb.addColumn("RCMS", "rcms", Integer.class, 50);
                        drb.addColumn("Requerente", "requerente", String.class, 200);
                        drb.addColumn("Valor", "valor", Double.class, 50, false, "#,##0.00");
                        // The organ name read with the logo becomes the report title.
                        drb.setTitle(orgao);
                        drb.setSubtitle("RCMSs em aberto");
                        drb.setUseFullPageWidth(true);
                        DynamicReport dr = drb.build();

                        dlg.setMinProgress(0);
                        // Progress goes from 0 to the row count and is set to I + 1 after each
                        // row, so it reaches the maximum on the last row.
                        dlg.setMaxProgress(tblPrincipal.getRowCount());
                        ArrayList<HashMap> lst;
                        lst = new ArrayList<HashMap>(tblPrincipal.getRowCount());
                        // Reads back what the table shows, so the report always matches the
                        // current month filter and row order.
                        for (int I = 0; I < tblPrincipal.getRowCount(); I++) {
                            dlg.setProgress(I + 1);
                            HashMap fields = new HashMap();
                            // Columns 1 and 3 hold Brazilian-formatted strings written by
                            // preencherTabela, e.g. "15/03/2024" and "1.234,56", parsed back into
                            // a Date and a Double for the report's patterns.
                            fields.put("data", Util.parseBrStrToDate((String) tblPrincipal.getValueAt(I, 1)));
                            fields.put("rcms", tblPrincipal.getValueAt(I, 0));
                            fields.put("requerente", tblPrincipal.getValueAt(I, 2));
                            fields.put("valor", Util.parseBrStrToDouble((String) tblPrincipal.getValueAt(I, 3)));
                            lst.add(fields);
                        }
                        // Each map in lst becomes one report record, looked up by the field names
                        // declared with addColumn.
                        JRDataSource ds = new JRMapCollectionDataSource((java.util.Collection) lst);
                        jp = DynamicJasperHelper.generateJasperPrint(dr, new ClassicLayoutManager(), ds);
                    } finally {
                        // The progress dialog is closed whether building succeeded or threw,
                        // before the viewer opens or the error is shown.
                        dlg.dispose();
                    }
                    // The false argument keeps closing the viewer from exiting the application.
                    JasperViewer viewer = new JasperViewer(jp, false);
                    viewer.setLocationRelativeTo(DlgRCMSsEmAberto.this);
                    viewer.setVisible(true);
                } catch (Exception ex) {
                    // Any failure in the query, the temp file or the report build ends here with
                    // one message plus the exception.
                    Util.erro("Falha ao gerar relatório.", ex);
                }
            }
        };
        // Closing the progress window stops the worker thread, abandoning a report still being
        // built.
        dlg.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                thread.stop();
            }

        });
        // The thread starts before the progress dialog is shown, so it may already be updating the
        // label and progress while the dialog opens.
        thread.start();
        // This dialog is disposed here; the worker still uses tblPrincipal, whose model keeps its
        // rows after disposal.
        dispose();
        dlg.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        scrlPrincipal = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtMes = new javax.swing.JComboBox();
        labCota1 = new javax.swing.JLabel();
        txtTotal = new componente.EddyNumericField();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnCancelar = new javax.swing.JButton();
        lblImprimir = new componente.EddyLinkLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // This placeholder model is replaced in iniciarTabelaPrincipal, which the constructor runs
        // right after initComponents.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrlPrincipal.setViewportView(tblPrincipal);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Requisições em aberto (sem ordem de fornecimento):");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Exibir:");

        txtMes.setFont(new java.awt.Font("Dialog", 0, 11));
        // Every selection change, including the implicit one when the first item is added, reruns
        // the query via preencherTabela.
        txtMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        labCota1.setFont(new java.awt.Font("Arial", 1, 11));
        labCota1.setText("Total:");

        txtTotal.setEditable(false);
        txtTotal.setForeground(new java.awt.Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTotal.setName(""); // NOI18N

        // Red swatch that serves as the colour legend for authorized rows, labelled by jLabel2.
        jPanel1.setBackground(new java.awt.Color(255, 0, 0));
        jPanel1.setForeground(new java.awt.Color(255, 0, 0));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 13, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
        );

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setText("Requisições Autorizadas");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(366, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(282, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 223, Short.MAX_VALUE)
                        .add(labCota1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(scrlPrincipal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlPrincipal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(labCota1))
                    .add(jLabel2)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('F');
        btnCancelar.setText("Fechar");
        // Fechar only disposes the dialog; nothing is saved or changed.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        lblImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        lblImprimir.setText("Imprimir");
        lblImprimir.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        lblImprimir.setOpaque(false);
        // The print action is a clickable label, so it reacts to mouse clicks rather than an
        // action event.
        lblImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblImprimirMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 374, Short.MAX_VALUE)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar)
                    .add(lblImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reloads table and total for the newly chosen month.
     */
    private void txtMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        preencherTabela();
    }//GEN-LAST:event_txtMesActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Starts the report build; this dialog is closed in the process, so a new one is needed to see
     * the list again.
     */
    private void lblImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblImprimirMouseClicked
        imprimir();
    }//GEN-LAST:event_lblImprimirMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JLabel labCota1;
    private componente.EddyLinkLabel lblImprimir;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane scrlPrincipal;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JComboBox txtMes;
    private componente.EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables

}
