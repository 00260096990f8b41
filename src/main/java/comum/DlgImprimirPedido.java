/*
 * Shows a modal dialog where the user picks filters for printing purchase orders and then builds
 * one SQL query from them and hands it to RptPedido, which either previews or prints it. The
 * constructor builds the Swing form, stores the organ, fiscal year, user and footer, and centres
 * the window. Typing in a filter field ticks that filter's checkbox. The Imprimir, Visualizar and
 * Cancelar buttons, or F6, F7 and F5, all end in ok or fechar. ok joins the fixed SELECT in sql
 * with a WHERE built from the ticked filters, runs the report and disposes the dialog.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptPedido;

/**
 * One instance serves one report run, because both ok and fechar dispose the dialog when they
 * finish.
 */
public class DlgImprimirPedido extends HotkeyDialog {

    /**
     * GroupOrdem and buttonGroup are created in initComponents, but no button is ever added to
     * either of them.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox ckOf;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRequisitante;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Start and end of the date range. Their text goes through Util.brToJavaDate before it is
     * placed into the query.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * First and last order number of an inclusive range. ok reads each one with getDoubleValue and
     * truncates it to long.
     */
    private EddyNumericField txtOf1;
    private EddyNumericField txtOf2;
    /**
     * Free text matched against CP.REQUISITANTE with a case-insensitive contains search.
     */
    private JTextField txtRequisitante;
    /**
     * Database access handle. It is passed on to RptPedido unchanged.
     */
    private Acesso acesso;

    /**
     * Builds the three stacked regions of the form: a white header at PAGE_START, the filter body
     * at CENTER and the button bar at SOUTH. It ends with pack(), which gives the window its size;
     * centralizarForm depends on that size.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        ckPeriodo = new javax.swing.JCheckBox();
        ckOf = new javax.swing.JCheckBox();
        txtOf1 = new EddyNumericField();
        txtOf2 = new EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        ckRequisitante = new javax.swing.JCheckBox();
        txtRequisitante = new javax.swing.JTextField();

        // Closing the window releases it entirely, the same as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE PEDIDO(S)");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // getResource looks the icon up on the classpath, so the image has to be packaged with the
        // application.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(13, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to a handler. The handler leads to the same fechar/ok call as
        // the matching F-key hook.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The 50-pixel-high panel at SOUTH holds the separator line and the three right-aligned
        // buttons.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));

        ckOf.setBackground(new java.awt.Color(250, 250, 250));
        ckOf.setFont(new java.awt.Font("Dialog", 0, 11));
        ckOf.setText("Número :");
        ckOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckOf.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtOf1.setForeground(new java.awt.Color(0, 0, 255));
        txtOf1.setDecimalFormat("");
        txtOf1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtOf1.setIntegerOnly(true);
        txtOf1.setName("");
        // The key listeners on the number fields and the date fields exist only to tick the
        // matching checkbox. Unlike those, the requester field has no listener, so its checkbox is
        // ticked only by the user.
        txtOf1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOf1KeyPressed(evt);
            }
        });

        txtOf2.setForeground(new java.awt.Color(0, 0, 255));
        txtOf2.setDecimalFormat("");
        txtOf2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtOf2.setIntegerOnly(true);
        txtOf2.setName("");
        txtOf2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOf2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The date fields use the same "##/##/####" mask, and their text is later handed to
        // Util.brToJavaDate in ok.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckRequisitante.setBackground(new java.awt.Color(250, 250, 250));
        ckRequisitante.setFont(new java.awt.Font("Dialog", 0, 11));
        ckRequisitante.setText("Requisitante :");
        ckRequisitante.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckRequisitante.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // The body stacks four rows with fixed gaps between them: a 2-pixel separator, then
        // period, number, and requester (its checkbox above a full-width text field).
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckPeriodo)
                        .add(8, 8, 8)
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckOf)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtOf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtOf2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(100, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckRequisitante)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtRequisitante, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckOf)
                    .add(txtOf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtOf2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .add(17, 17, 17)
                .add(ckRequisitante)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRequisitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack() has to stay last, after every component is added, so that the preferred sizes are
        // final.
        pack();
    }                                

    /**
     * Delegates to the same handler as txtOf1, so a key press in either end of the range turns the
     * number filter on.
     */
    private void txtOf2KeyPressed(KeyEvent evt) {                                  
        txtOf1KeyPressed(evt);
    }                                 

    /**
     * Any key press counts, including Tab or arrow keys, so merely moving through the field also
     * ticks the checkbox.
     */
    private void txtOf1KeyPressed(KeyEvent evt) {                                  
        ckOf.setSelected(true);
    }                                 

    private void txtData2KeyPressed(KeyEvent evt) {                                    
        txtData1KeyPressed(evt);
    }                                   

    /**
     * Ticks the period filter. It is shared by both date fields through txtData2KeyPressed.
     */
    private void txtData1KeyPressed(KeyEvent evt) {                                    
        ckPeriodo.setSelected(true);
    }                                   

    /**
     * Visualizar passes true and Imprimir passes false. The flag is given to RptPedido as it is.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {                                              
        this.ok(true);
    }                                             

    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        this.fechar();
    }                                           

    /**
     * Boolean.FALSE is autounboxed-compatible with the Boolean parameter of ok, and it has the
     * same meaning as the false passed by eventoF6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {                                            
        this.ok(Boolean.FALSE);
    }                                           

    /**
     * F5, F6 and F7 mirror the labels on the Cancelar, Imprimir and Visualizar buttons and call
     * the same methods the buttons call.
     */
    protected void eventoF5() {
        this.fechar();
    }

    protected void eventoF6() {
        this.ok(Boolean.FALSE);
    }

    protected void eventoF7() {
        this.ok(Boolean.TRUE);
    }
    private int n_tent = 0;
    /**
     * id_exercicio and id_orgao are set only by the five-argument constructor. ok uses them to
     * restrict the query to one fiscal year and one organ.
     */
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    /**
     * Footer text, passed through to RptPedido.
     */
    private String rodape;
    private int id_estoque;
    /**
     * Fixed SELECT and joins. It has no WHERE, because ok appends one. Each purchase item
     * (COMPRA_ITEM) is paired with its order lines (COMPRA_PEDIDO_ITEM) and the order header
     * (COMPRA_PEDIDO). The supplier comes through a LEFT JOIN, so a purchase without a matching
     * FORNECEDOR row still appears, with null supplier columns. The trailing space lets the WHERE
     * be appended directly.
     */
    public static final String sql = "SELECT CP.ID_PEDIDO, CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n"
            + "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n"
            + "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO,  "
            + "CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n"
            + "FROM COMPRA C\n"
            + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n"
            + "INNER JOIN COMPRA_PEDIDO CP ON (CPI.ID_PEDIDO = CP.ID_PEDIDO AND CPI.ID_ORGAO = CP.ID_ORGAO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) ";

    /**
     * Centres the dialog on the primary screen using the current window size. It only gives a
     * useful result after pack() has run.
     */
    public void centralizarForm() {
        Dimension dimension = this.getToolkit().getScreenSize();
        // The cast applies to the difference before the division by 2. Example: a 1366x768 screen
        // and a 345x300 dialog give x = 1021/2 = 510 and y = 468/2 = 234.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Only calls the superclass. Used on its own, it leaves every component null, so ok or
     * setId_of would throw NullPointerException.
     */
    public DlgImprimirPedido(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Main entry point. The caller supplies the access handle and the report context, and is then
     * expected to optionally call setId_of and make the dialog visible.
     */
    public DlgImprimirPedido(Acesso _acesso,
            String _id_orgao,
            int _id_exercicio,
            String _usuario,
            String _rodape) {
        // Creates a modal dialog with no owner frame, so the call that shows it blocks until the
        // dialog is disposed.
        this(null, true);
        this.initComponents();
        this.id_orgao = _id_orgao;
        this.id_exercicio = _id_exercicio;
        this.rodape = _rodape;
        this.usuario = _usuario;
        this.acesso = _acesso;
        // Runs after initComponents because centring needs the size computed by pack().
        this.centralizarForm();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Presets the number range to a single order and ticks its filter. Example: setId_of("42")
     * makes ok add "AND CP.ID_PEDIDO BETWEEN 42 AND 42" if both fields read back as 42.
     */
    public void setId_of(String id_of) {
        this.txtOf1.setText(id_of);
        this.txtOf2.setText(id_of);
        this.ckOf.setSelected(true);
    }

    /**
     * Builds the query as sql + where + cmd + ord, with each filter clause starting with AND so it
     * can follow the WHERE. It returns early without closing the dialog when the number range is
     * reversed or the requester text is empty. A ParseException from the number fields drops only
     * the number filter, and the report still runs.
     */
    private void ok(Boolean visualizar) {
        // These base conditions are always present: purchases not flagged as deleted (EXCLUIDA =
        // 'N') for this organ and fiscal year. The organ is quoted by Util.quotarStr, and the year
        // is an int placed in directly.
        String where = "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND C.ID_EXERCICIO = " + this.id_exercicio + '\n';
        String cmd = "";
        // Sorts by the first selected column, CP.ID_PEDIDO.
        String ord = "ORDER BY 1";

        // Both dates are used as typed. Neither their order nor whether the fields are empty is
        // checked here. BETWEEN includes both ends.
        if (this.ckPeriodo.isSelected()) {
            cmd += "AND CP.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(this.txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(this.txtData2.getText())) + '\n';
        }

        // Example: fields 10 and 25 add "AND CP.ID_PEDIDO BETWEEN 10 AND 25". Fields 25 and 10
        // return with no message and leave the dialog open.
        if (this.ckOf.isSelected()) {
            try {
                // Casting to long drops any fractional part, for example 12.9 becomes 12. The
                // fields are also set to integer-only input.
                long of1 = (long) this.txtOf1.getDoubleValue();
                long of2 = (long) this.txtOf2.getDoubleValue();
                if (of1 > of2) {
                    return;
                }
                cmd += "AND CP.ID_PEDIDO BETWEEN " + of1 + " AND " + of2 + '\n';
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

        }

        // This is the last clause and it has no trailing newline, so ord follows the closing
        // parenthesis directly.
        if (this.ckRequisitante.isSelected()) {
            // An empty requester text with the box ticked makes ok return without a report and
            // without closing the dialog.
            if (this.txtRequisitante.getText().length() == 0) {
                return;
            }
            // aspas simples duplicadas para não quebrar o literal SQL
            cmd += "AND UPPER(CP.REQUISITANTE) LIKE UPPER('%" + this.txtRequisitante.getText().replace("'", "''") + "%')";
        }
        // Prints the full query to standard output before running it.
        System.out.println(sql + where + cmd + ord);
        // The report receives the complete SQL text plus the same context the dialog was built
        // with. exibirRelatorio then shows or prints it according to visualizar.
        RptPedido rpt = new RptPedido(this.acesso, visualizar, sql + where + cmd + ord,
                this.id_exercicio, this.id_orgao, this.usuario, this.rodape);
        rpt.exibirRelatorio();
        // The dialog is disposed only after the report call returns. Any exception thrown there
        // skips this line.
        this.fechar();
    }
}
