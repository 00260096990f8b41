/*
 * A modal dialog lists the entries that can be imported into a convênio's accountability records
 * (CONTABIL_CONVENIO_PREST) and, on confirmation, writes one record per listed row. When
 * tipoPessoa is 1 it lists 'REO' revenue postings; when it is 2 it lists commitment payments, one
 * row per commitment. The constructor builds the form and table, then runs buscar, which fills
 * dadosMaterial through the shared transacao connection. btnOkActionPerformed (also reached
 * through eventoF5) walks that same model, skips rows already recorded or worth zero, numbers new
 * records with ultimaParcela, and finally disposes the dialog.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DlgBuscaEmpenhoReceitaConvenio extends HotkeyDialog {

    private boolean ok = false;
    /**
     * Table model with six columns: 0 holds the posting or payment id, 1 the date text, 2 the
     * value text, 3 the type, 4 the commitment id and 5 its number. Only columns 0 to 2 stay
     * visible.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    protected String idOrgao;
    /**
     * Used by buscar for the listing query and by the import to prepare the insert statements.
     */
    protected EddyConnection transacao;
    /**
     * Stored with single quotes stripped; see the constructor.
     */
    private String idConvenio;
    private int idExercicio;
    /**
     * Selects the mode: 1 lists revenue postings keyed by ID_LANCTO, 2 lists payments keyed by
     * ID_PAGTO. No query is built for other values.
     */
    private int tipoPessoa;
    private Acesso acesso;
    private Date dataPrestacao;
    private Date dataPrestAnt;

    private void fechar() {
        dispose();
    }

    /**
     * Defines the six model columns and then removes the last three from the view only, so
     * btnOkActionPerformed can still read type and commitment data from the model by index.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        
        //Tipo
        c = new EddyTableModel.Column();
        c.setColumn("Tipo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        //Id do Empenho
        c = new EddyTableModel.Column();
        c.setColumn("IdEmpenho");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        //Nr do Empenho
        c = new EddyTableModel.Column();
        c.setColumn("NumeroEmpenho");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
         
        
        tblPrincipal.setModel(dadosMaterial);
        int[] tamanhoColunas = {320, 320, 320};
        // Gives each of the three visible columns a 320-pixel preferred width and the shared cell
        // renderer.
        for (int i = 0; i < 3; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        //Esconder as colunas Tipo, IdEmpenho e NumeroEmpenho
        tblPrincipal.getColumnModel().getColumn(5).setPreferredWidth(0);
        tblPrincipal.getColumnModel().getColumn(4).setPreferredWidth(0);
        tblPrincipal.getColumnModel().getColumn(3).setPreferredWidth(0);

        // Removes from the highest index down: removing column 3 first would shift the old 4 and 5
        // down to 3 and 4, and getColumn(5) would then fail.
        tblPrincipal.removeColumn(tblPrincipal.getColumnModel().getColumn(5));
        tblPrincipal.removeColumn(tblPrincipal.getColumnModel().getColumn(4));
        tblPrincipal.removeColumn(tblPrincipal.getColumnModel().getColumn(3));
    }
    private boolean exibir = true;

    /**
     * A call with false is ignored, so the dialog cannot be hidden through setVisible; it closes
     * through dispose, via fechar or the window's close button. As the dialog is modal, showing it
     * blocks the caller until it is disposed.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * Same as the main constructor but with no owner frame.
     */
    public DlgBuscaEmpenhoReceitaConvenio(EddyConnection transacao, Acesso acesso, String id_orgao, String id_convenio, int id_exercicio, int tipo, Date dataPrestacao, Date dataPrestAnt) {
        this(null, transacao, acesso, id_orgao, id_convenio, id_exercicio, tipo, dataPrestacao, dataPrestAnt);
    }

    /**
     * Order matters: initComponents must create tblPrincipal before iniciarTabela sets its model,
     * and the table must have its columns before buscar adds rows. Any failure in buscar surfaces
     * here as a RuntimeException.
     */
    public DlgBuscaEmpenhoReceitaConvenio(Frame parent, EddyConnection transacao, Acesso acesso, String id_orgao, String id_convenio, int id_exercicio, int tipo, Date dataPrestacao, Date dataPrestAnt) {
        super(parent, true);
        idOrgao = id_orgao;
        this.transacao = transacao;
        initComponents();
        this.setSize(600, 400);

        // Quotes are removed because the id is concatenated into SQL text in buscar,
        // btnOkActionPerformed and ultimaParcela. A null id stays null.
        idConvenio = id_convenio == null ? id_convenio : id_convenio.replace("'", "");
        idExercicio = id_exercicio;
        tipoPessoa = tipo;
        this.acesso = acesso;
        this.dataPrestacao = dataPrestacao;
        this.dataPrestAnt = dataPrestAnt;

        // Payment mode only changes the header text; the default label, set in initComponents,
        // names revenues.
        if(tipoPessoa == 2){
            lblTexto.setText("Importação de empenhos");
        }
        super.centralizar();
        iniciarTabela();
        buscar();
        // buscar shows the progress bar and runs synchronously, so the bar is turned off again
        // here once loading ends.
        pbProgresso.setVisible(false);

    }

    /**
     * Builds the mode's query, clears the model, and adds one row per result row. It reads result
     * columns by position: 1 type, 2 id, 3 date, 4 value, 5 commitment id, 6 commitment number.
     */
    private void buscar() {


        String sql = "";
        // Revenue mode lists 'REO' postings of this convênio and órgão for the current and earlier
        // exercises, dated no later than dataPrestacao, newest first. The value adds the sum of
        // matching 'ROA' postings that share ficha, órgão, exercise, convênio and reference date
        // and exactly negate the posting. Example: a posting of 100 with one matching 'ROA' of
        // -100 shows 0, and the import then skips it.
        if (tipoPessoa == 1) {
            sql = "SELECT L.TIPO, L.ID_LANCTO, L.DATA, L.VALOR + coalesce((select sum(la.VALOR) \n"
                    + "from CONTABIL_LANCTO_RECEITA la\n"
                    + "where la.TIPO = 'ROA' \n"
                    + "and la.ID_FICHA = l.ID_FICHA and la.ID_ORGAO = l.ID_ORGAO \n"
                    + "and la.ID_EXERCICIO = l.ID_EXERCICIO and l.ID_CONVENIO = la.ID_CONVENIO \n"
                    + "and la.DT_REFERENCIA = l.DATA\n"
                    + "and l.valor = (la.valor * -1)\n"
                    + "and IsNull(la.ID_LANCTO_ANULADO,-1) = \n"
                    + "    case \n"
                    + "\twhen (la.ID_LANCTO_ANULADO is not null or la.ID_LANCTO_ANULADO <> '') then l.id_lancto\n"
                    + "\t\twhen la.ID_LANCTO_ANULADO is null then -1 \n"
                    + "\tend\n"
                    + "and Isnull(la.TIPO_LANCTO_ANULADO,'xxx') = \n"
                    + "\tcase \n"
                    + "\t\twhen (la.TIPO_LANCTO_ANULADO is not null or la.TIPO_LANCTO_ANULADO > 0) then l.tipo\n"
                    + "\t\twhen la.TIPO_LANCTO_ANULADO is null then 'xxx'\n"
                    + "\tend)\n"
                    + ", 0) AS VALOR, E.ID_EMPENHO, E.NUMERO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L \n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE l.TIPO = 'REO' and l.ID_CONVENIO = " + Util.quotarStr(idConvenio) + " "
                    + "AND L.ID_ORGAO = " + Util.quotarStr(idOrgao)
                    + "AND l.ID_EXERCICIO <=" + idExercicio;
            sql += "\n and L.DATA <= " + Util.parseSqlDate(dataPrestacao, acesso.getSgbd()) + "\n"
                    + "ORDER BY l.DATA DESC";
        } else if (tipoPessoa == 2) {
            // Payment mode lists non-annulled payments of commitments with expense types 'EMO',
            // 'EMR', 'SER' or 'SEO'. The value is the total of all the commitment's payments,
            // annulled and not, so it is the same for every payment of that commitment. The type
            // column is an empty string.
            sql = "SELECT  '' as tipo, p.ID_PAGTO as id, p.DATA, coalesce((select sum(pa.VALOR) from CONTABIL_PAGAMENTO pa \n"
                    + "\n"
                    + "where pa.ANULACAO = 'N' and pa.ID_REGEMPENHO = e.ID_REGEMPENHO), 0)+\n"
                    + "\n"
                    + "coalesce((select sum(pa.VALOR) from CONTABIL_PAGAMENTO pa \n"
                    + "\n"
                    + "where pa.ANULACAO = 'S' and pa.ID_REGEMPENHO = e.ID_REGEMPENHO), 0) AS VALOR, e.ID_EMPENHO, e.NUMERO\n"
                    + "FROM CONTABIL_PAGAMENTO p\n"
                    + "join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                    + "WHERE e.TIPO_DESPESA in ('EMO', 'EMR','SER', 'SEO') \n"
                    + "and p.ANULACAO = 'N' \n"
                    + "and E.ID_CONVENIO =  " + Util.quotarStr(idConvenio) + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                    + "AND E.ID_EXERCICIO <= " + idExercicio + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) = " + (idExercicio-1);
            // Keeps only payments on or before dataPrestacao. Together with the year filter above,
            // exercise N lists payments dated in year N-1.
            sql += "\nAND p.DATA <= " + Util.parseSqlDate(dataPrestacao, acesso.getSgbd())
                    + "\nORDER BY E.DATA, e.ID_EMPENHO, e.NUMERO DESC";
        }
        // Rows from any earlier load are dropped before refilling.
        dadosMaterial.clearRows(true);
        ResultSet qry = null;
        pbProgresso.setVisible(true);

        try {
            qry = transacao.createEddyStatement().executeQuery(sql);
            int idx = 0;
            // Key set of commitments already listed. Insertion order is kept, and the values are
            // unused.
            Map<String, Object> mapaExportado = new LinkedHashMap<String, Object>();
            while (qry.next()) {
                // em pagamentos, lista apenas uma linha por empenho
                String vl = "" + qry.getString("id_empenho") + "/" + qry.getString("numero");
                // The key is the empenho id and number joined as text with a separator, e.g. id 12
                // and number 345 give "12/345", so distinct pairs always give distinct keys.
                if (tipoPessoa == 2 && mapaExportado.containsKey(vl)) {
                    // Payment mode keeps only the first payment met for each commitment, in the
                    // query's order by commitment date, id and number.
                    continue;
                }
                if (tipoPessoa == 2) {
                    mapaExportado.put(vl, null);
                }
                EddyTableModel.Row r = dadosMaterial.addRow(false);
                // getInt stores 0 when the column is SQL null; the import treats an id of 0 as
                // null.
                r.setCellData(0, qry.getInt(2));
                r.setCellData(1, Util.parseSqlToBrDate(qry.getDate(3)));
                // The value is stored as formatted text, and btnOkActionPerformed parses it back
                // to a number.
                r.setCellData(2, Util.parseSqlToBrFloat(qry.getDouble(4)));
                r.setCellData(3, qry.getString(1)); //tipo
                r.setCellData(4, qry.getInt(5)); // id empenho
                r.setCellData(5, qry.getInt(6)); //numero empenho
                // The post-increment passes the same index as both bounds, so the event covers
                // just the row added, and idx then moves on.
                dadosMaterial.fireTableRowsInserted(idx, idx++);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (qry != null) {
                    // Closing the statement also closes the result set that belongs to it. A
                    // failure here is only printed, so it cannot hide an exception thrown by the
                    // try block.
                    qry.getStatement().close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs the same import as the button, which is labelled F5.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * Returns the ID_REGEMPENHO of one payment, read from the first row of the result. If the
     * payment has no row, matriz.get(0) throws.
     */
    private int buscaRegEmpenho(int id_pagamento) {

        String sql = "SELECT ID_REGEMPENHO FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = " + id_pagamento;
        Vector matriz = new Vector();
        acesso.getMatrizPura(sql, matriz);
        Object[] lin = (Object[]) matriz.get(0);
        return Util.extrairInteiro(lin[0]);
    }

    /**
     * This method is called from within the constructor to initialize the form.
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
        // These listeners forward to the empty handlers below, so they have no effect.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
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

        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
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
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setBackground(new java.awt.Color(250, 250, 250));
        btnOk.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Importar todos");
        // Clicking the button runs the whole import and then closes the dialog.
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Indeterminate, because buscar does not know the number of rows in advance.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 344, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnOk)
                    .add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTexto.setText("Importação de receitas");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        pnlExtra.setOpaque(false);
        pnlExtra.setLayout(new java.awt.BorderLayout());

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTexto)
                    .add(pnlExtra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlExtra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                .add(2, 2, 2))
        );

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    /**
     * Empty event handlers wired in initComponents.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {                                    
    }                                   

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt) {                                       

    }                                      

    private void formFocusGained(java.awt.event.FocusEvent evt) {                                 

    }                                

    private void formWindowClosed(java.awt.event.WindowEvent evt) {                                  


    }                                 

    private void formWindowActivated(java.awt.event.WindowEvent evt) {                                     
    }                                    

    /**
     * For each model row, checks whether a record already exists for its id, convênio and órgão,
     * and inserts one only if none exists and the value is non-zero. An SQLException on a row is
     * printed and reported, and the loop moves to the next row. The success message still follows,
     * and the dialog then closes. Any other exception skips the message and fechar, but the
     * finally block still runs.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {                                      
        // On SQL Server, explicit ID_PREST values can only be inserted while IDENTITY_INSERT is on
        // for the table; it is switched off again in the finally block after the loop.
        EddyTableModel dadosMaterial = (EddyTableModel) tblPrincipal.getModel();
        if (dadosMaterial.getRowCount() == 0) {
            Util.mensagemInformacao("Nenhum registro para importação");
            return;

        }
        if (acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_CONVENIO_PREST ON", false);
        }
        try {

        for (int i = 0; i < dadosMaterial.getRowCount(); i++) {
            EddyTableModel.Row row = dadosMaterial.getRow(i);
            // Both the record's VALOR and VL_PRESTACAO take this parsed table value.
            Double valor = Util.parseBrStrToDouble(dadosMaterial.getRow(i).getCell(2).getData().toString());
            Double valor_prestacao = valor;
            Integer parcela = 0;
            String tipo = dadosMaterial.getRow(i).getCell(3).getData().toString();
            // Cell 0 was filled from getInt, so it holds an Integer: the posting id in revenue
            // mode, the payment id in payment mode.
            Integer id_lancto = (Integer) dadosMaterial.getRow(i).getCell(0).getData();
            int ano_correspondente = 0;
            String sql = "";
            if (tipo != null) {
                if (tipoPessoa == 1) {
                    // An id of 0 is written as the SQL literal null instead of a number.
                    sql = "SELECT * FROM CONTABIL_CONVENIO_PREST \n"
                            + " where ID_LANCTO = " + (id_lancto != null && id_lancto != 0 ? id_lancto : "null") + "\n"
                            + "AND ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                            + "AND ID_ORGAO = " + Util.quotarStr(idOrgao);
                } else if (tipoPessoa == 2) {
                    sql = "SELECT * FROM CONTABIL_CONVENIO_PREST \n"
                            + " where ID_PAGTO = " + (id_lancto != null && id_lancto != 0 ? id_lancto : "null") + "\n"
                            + "AND ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                            + "AND ID_ORGAO = " + Util.quotarStr(idOrgao);
                }
            }

            try {
                // The existence check and ultimaParcela use acesso's connection, while the insert
                // is prepared on transacao.
                EddyConnection c = acesso.getEddyConexao();
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                int id_regempenho = 0;
                // Only a missing record leads to an insert, so importing the same rows again adds
                // nothing for ids already recorded.
                if (!rs.next()) {
                    rs.close();
                    if (tipo != null) {
                        if (tipoPessoa == 1) {
                            sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO, VL_PRESTACAO, PARCELA, TIPO, ANO_CORRESPONDENTE, dt_contabilizacao  "
                                    + ", ID_LANCTO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, " + (id_lancto != null && id_lancto != 0 ? id_lancto : "null") + ")";
                        } else if (tipoPessoa == 2) {
                            // Payment mode also stores the commitment registration of the payment,
                            // fetched by one extra query per new row.
                            id_regempenho = buscaRegEmpenho(id_lancto);
                            sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO, VL_PRESTACAO, PARCELA, TIPO, ANO_CORRESPONDENTE, dt_contabilizacao "
                                    + ", ID_PAGTO, ID_REGEMPENHO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, " + (id_lancto != null && id_lancto != 0 ? id_lancto : "null") + ", " + id_regempenho + ")";
                        }
                    }

                    // Zero-valued rows are never inserted, such as a revenue posting fully offset
                    // by its 'ROA' postings.
                    if (valor != 0) {
                        PreparedStatement ps = c.prepareStatement(sql);
                        ps = transacao.prepareStatement(sql);
                        // The next ID_PREST is one more than the highest existing for this
                        // convênio and órgão. For example, if 7 is the highest, this row gets 8.
                        // It is queried again for every row, after the previous insert's commit.
                        int ultimaPrest = ultimaParcela();
                        ps.setInt(1, ultimaPrest + 1);
                        // The accountability date may be null, and then DT_PREST is stored as
                        // null. The record is always stored as not final ("N"), with instalment 0
                        // and corresponding year 0.
                        ps.setDate(2, dataPrestacao == null ? null : new java.sql.Date(dataPrestacao.getTime()));
                        ps.setString(3, "N");
                        ps.setDouble(4, valor);
                        ps.setString(5, idConvenio);
                        ps.setString(6, idOrgao);
                        ps.setDouble(7, valor_prestacao);
                        ps.setInt(8, parcela);
                        ps.setString(9, tipo);
                        ps.setInt(10, ano_correspondente);
                        // dt_contabilizacao is set to the current date at import time.
                        Date data = new Date();
                        ps.setDate(11, new java.sql.Date(data.getTime()));
                        ps.executeUpdate();
                        ps.close();
                        // Each row is committed on its own, so rows inserted before a later
                        // failure stay saved.
                        c.commit();
                    }
                }
            } catch (SQLException ex) {
                System.out.println(ex.toString());
                Util.mensagemErro("Erro ao salvar prestação de contas");
            }

        }
        Util.mensagemInformacao("Prestações importadas!");
        } finally {
        // Runs whether the loop finishes or throws.
        if (acesso.isSqlServer()) {
            acesso.executarSQLDireto("SET IDENTITY_INSERT CONTABIL_CONVENIO_PREST OFF", false);
        }
        }
        fechar();

    }                                     

    /**
     * Orders descending by ID_PREST and reads the first row, so it returns the highest ID_PREST
     * for this convênio and órgão. It returns 0 when there is no record or when the query fails;
     * the failure is reported through Util.erro, and numbering then restarts at 1.
     */
    private int ultimaParcela() {
        try {
            EddyConnection c = acesso.getEddyConexao();
            String sql = "SELECT ID_PREST\n"
                    + "FROM CONTABIL_CONVENIO_PREST\n"
                    + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(idOrgao)
                    + "\nORDER BY ID_PREST DESC";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            try {
                if (!rs.next()) {
                    return 0;
                }
                return rs.getInt("ID_PREST");
            } finally {
                // Closing the statement releases the result set on both return paths.
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar última parcela prestação de contas", ex);
            return 0;
        }
    }
    // Variables declaration - do not modify                     
    private JButton btnOk;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    /**
     * pnlBaixo and pnlExtra are protected, so subclasses can add components to the bottom bar or
     * the header.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
    // End of variables declaration               
}
