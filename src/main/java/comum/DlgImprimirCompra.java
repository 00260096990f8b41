/*
 * Shows a modal Swing dialog that gathers filters for printing purchase orders, turns them into a
 * SQL query and hands that query to RptOrdem for preview or printing. The public constructor
 * builds the widgets and stores the session values: organ, exercise, user, footer, signature,
 * office and four report flags. While the dialog is open, typing in a filter field ticks that
 * filter's checkbox. Leaving a supplier or destination field runs a lookup that fills the paired
 * field and sets fornecedor_encontrado or destino_encontrado. ok() reads the radio groups, the
 * checkboxes and those two flags, appends WHERE and ORDER BY text to the static sql, and then
 * either shows an alert and returns, or runs the report and disposes the dialog.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOrdem;

public class DlgImprimirCompra extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Public so that calling code can read or preset it; ok() passes its state to RptOrdem as the
     * detailed material description option.
     */
    public JCheckBox ckDescricaoDetalhada;
    private JCheckBox ckDestino;
    private JCheckBox ckFornecedor;
    /**
     * Public together with txtOf1 and txtOf2; setId_of ticks it and ok() adds the order-number
     * range only while it is ticked.
     */
    public JCheckBox ckOf;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbCodMaterial;
    private JRadioButton rbDescricao;
    private JRadioButton rbSequencia;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private JTextField txtCodDestino;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;
    private JTextField txtFornecedor;
    /**
     * Lower bound of the order-number range; ok() places it as the first operand of BETWEEN on
     * C.ID_COMPRA.
     */
    public EddyNumericField txtOf1;
    /**
     * Upper bound of the order-number range; ok() places it as the second operand of BETWEEN.
     */
    public EddyNumericField txtOf2;
    /**
     * Database access handle shared by the supplier and destination lookups and by the report;
     * ok() also asks it for getSgbd() to format the period dates.
     */
    private Acesso acesso;
    /**
     * Exercise year of the session; ok() concatenates it unquoted into the fixed WHERE part and
     * passes it on to the report.
     */
    private int id_exercicio;
    /**
     * Organ code; ok() quotes it through Util.quotarStr in the WHERE clause, and the supplier
     * lookups receive it as well.
     */
    private String id_orgao;
    /**
     * Current user; shown in the rdParcial label and, when that option is chosen, compared with
     * C.OPERADOR.
     */
    private String usuario;
    /**
     * Footer text forwarded unchanged to RptOrdem's constructor.
     */
    private String rodape;
    /**
     * Signature and office text, set on the report through setAssinatura and setCargo just before
     * it is shown.
     */
    private String assinatura;
    private String cargo;

    /**
     * Creates every widget, wires its listeners and lays out three areas in the content pane: the
     * white header at the top, the button bar at the bottom and the filter body in the centre.
     * pack() then sizes the window to the preferred layout. It must run before any other method
     * touches a widget field, which is why the public constructor calls it first.
     */
    private void initComponents() {

        // buttonGroup holds the "all orders" and "only this user's orders" choices; buttonGroup1
        // holds the three item sort orders.
        buttonGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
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
        txtOf1 = new componente.EddyNumericField();
        txtOf2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdParcial = new javax.swing.JRadioButton();
        rdTodos = new javax.swing.JRadioButton();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        ckFornecedor = new javax.swing.JCheckBox();
        rbCodMaterial = new javax.swing.JRadioButton();
        rbSequencia = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        rbDescricao = new javax.swing.JRadioButton();
        jSeparator6 = new javax.swing.JSeparator();
        jSeparator7 = new javax.swing.JSeparator();
        ckDestino = new javax.swing.JCheckBox();
        txtCodDestino = new javax.swing.JTextField();
        txtDestino = new javax.swing.JTextField();
        ckDescricaoDetalhada = new javax.swing.JCheckBox();

        // Closing from the window frame disposes the dialog, the same outcome as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE OFs");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Header layout: the title and subtitle are stacked on the left, and the printer icon is
        // pushed to the right by a stretchable gap.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 164, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(2, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to its handler method, so the button and its hotkey override
        // share a single code path.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // Button bar layout: the three buttons are right-aligned after a stretchable leading gap,
        // with a thin separator drawn above them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .addContainerGap(106, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setForeground(new java.awt.Color(0, 0, 255));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckOf.setBackground(new java.awt.Color(250, 250, 250));
        ckOf.setFont(new java.awt.Font("Dialog", 0, 11));
        ckOf.setText("Número :");
        ckOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtOf1.setForeground(new java.awt.Color(0, 0, 255));
        // Both order-number fields accept integers only, so the range values ok() reads are whole
        // numbers or empty.
        txtOf1.setDecimalFormat("");
        txtOf1.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOf1.setIntegerOnly(true);
        txtOf1.setName("");
        // A key press in either number field ticks ckOf, so typing a range switches that filter on
        // without a separate click.
        txtOf1.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent evt) { txtOf1KeyPressed(evt); }});

        txtOf2.setForeground(new java.awt.Color(0, 0, 255));
        txtOf2.setDecimalFormat("");
        txtOf2.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOf2.setIntegerOnly(true);
        txtOf2.setName("");
        txtOf2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOf2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 0, 11));
        // Both period fields use a ##/##/#### mask; ok() passes their text to Util.parseSqlDate
        // along with the database type.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setForeground(new java.awt.Color(0, 0, 255));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 0, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(250, 250, 250));
        // rdParcial and rdTodos share buttonGroup, and rdTodos starts selected, so exactly one of
        // them is selected whenever ok() runs.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // Supplier code field: integer only, and it is resolved to a name when focus leaves it.
        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the code field looks up the supplier's name and sets fornecedor_encontrado to
        // match the result.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
        });

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a similar-name search that may rewrite both supplier fields
        // or clear them.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        ckFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        ckFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbCodMaterial.setBackground(new java.awt.Color(250, 250, 250));
        // The three sort-order radios share buttonGroup1 and rbSequencia starts selected, so ok()
        // always finds exactly one of them selected.
        buttonGroup1.add(rbCodMaterial);
        rbCodMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCodMaterial.setText("Código Material");

        rbSequencia.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(rbSequencia);
        rbSequencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSequencia.setSelected(true);
        rbSequencia.setText("Sequência de cadastro");
        rbSequencia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbSequenciaActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("Ordem de impressão - Itens");

        rbDescricao.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(rbDescricao);
        rbDescricao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDescricao.setText("Descrição");

        ckDestino.setBackground(new java.awt.Color(250, 250, 250));
        ckDestino.setFont(new java.awt.Font("Dialog", 0, 11));
        ckDestino.setText("Destino:");
        ckDestino.setToolTipText("");
        // Unlike the other checkboxes, this one keeps its default border and is non-opaque.
        ckDestino.setOpaque(false);

        // The destination code field is a plain JTextField, not a numeric one, so its text may be
        // non-numeric; both the focus handler and ok() check Util.isInteger before using it.
        txtCodDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodDestinoKeyPressed(evt);
            }
        });

        // Leaving the destination name field runs a similar-name search, just as the supplier name
        // field does.
        txtDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });
        txtDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        ckDescricaoDetalhada.setBackground(new java.awt.Color(250, 250, 250));
        ckDescricaoDetalhada.setFont(new java.awt.Font("Dialog", 0, 11));
        ckDescricaoDetalhada.setText("Descrição detalhada do material");
        ckDescricaoDetalhada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Body layout, horizontally: the user, period and number rows share one column; the
        // supplier and destination rows each stretch their name field; the sort options are
        // indented beneath their label.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckPeriodo)
                        .add(8, 8, 8)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckOf)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtOf1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtOf2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
                    .add(rdParcial)
                    .add(rdTodos))
                .addContainerGap())
            .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckDestino)
                .add(18, 18, 18)
                .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDestino, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                .addContainerGap())
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rbSequencia)
                                .add(18, 18, 18)
                                .add(ckDescricaoDetalhada))
                            .add(rbDescricao)
                            .add(rbCodMaterial))))
                .addContainerGap(105, Short.MAX_VALUE))
        );
        // Vertical stacking from top to bottom: user choice, period, number range, supplier,
        // destination, and then the sort label and radios. Separators sit between the groups.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(rdTodos)
                .add(18, 18, 18)
                .add(rdParcial)
                .add(15, 15, 15)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtOf1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtOf2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(ckOf))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckFornecedor))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckDestino)
                    .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbSequencia)
                    .add(ckDescricaoDetalhada))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbDescricao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbCodMaterial)
                .add(43, 43, 43))
        );

        // The filter body goes in the centre of the BorderLayout, between the header and the
        // button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Delegates to the first field's handler so that both bounds tick the same checkbox.
     */
    private void txtOf2KeyPressed(java.awt.event.KeyEvent evt) {
        txtOf1KeyPressed(evt);
    }

    /**
     * Only ticks the checkbox; the key itself is left for the field to process.
     */
    private void txtOf1KeyPressed(KeyEvent evt) {
        ckOf.setSelected(true);
    }

    /**
     * Delegates so that either date field switches the period filter on.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {
        txtData1KeyPressed(evt);
    }

    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Preview path. If ok() throws, the exception is logged at SEVERE and the dialog stays open,
     * because fechar() is only reached at the end of a successful ok().
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        try {
            ok(true);
        } catch (ParseException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        }
}

    /**
     * Cancel simply disposes the dialog without building a query.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: the same query building as preview, but with visualizar set to false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ok(false);
        } catch (ParseException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        }
}

    /**
     * Resolves a typed supplier code. For example, text "12" is parsed and looked up, and the
     * field shows the name or "" depending on the result. Empty or non-numeric text clears the
     * name and marks the supplier as not found, while the code text itself is left as it is.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Ignores the returned nothing; the String overload writes both fields and the found flag
     * itself.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Typing in either supplier field ticks ckFornecedor so that ok() applies the supplier filter.
     */
    private void txtCodFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    private void rbSequenciaActionPerformed(ActionEvent evt) {
    }

    /**
     * Same pattern as the supplier code: an integer code is looked up and any other text clears
     * the name and the destination_encontrado flag.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
            destino_encontrado = false;
        }
    }

    /**
     * Typing in either destination field ticks ckDestino.
     */
    private void txtCodDestinoKeyPressed(KeyEvent evt) {
        ckDestino.setSelected(true);
    }

    private void txtDestinoKeyPressed(KeyEvent evt) {
        ckDestino.setSelected(true);
    }

    /**
     * Runs the similar-destination search, which may overwrite or clear both destination fields.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    /**
     * Key override matching the "F5 - Cancelar" button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Key override matching the "F6 - Imprimir" button; failures are logged and leave the dialog
     * open.
     */
    @Override
    protected void eventoF6() {
        try {
            ok(false);
        } catch (ParseException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Key override matching the "F7 - Visualizar" button.
     */
    @Override
    protected void eventoF7() {
        try {
            ok(true);
        } catch (ParseException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(DlgImprimirCompra.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * True only after the most recent supplier lookup, by code or by name, returned a result; ok()
     * refuses the supplier filter while it is false.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * The destination counterpart of fornecedor_encontrado, set by the buscarDestino overloads.
     */
    private boolean destino_encontrado = false;
    /**
     * Four report options fixed by the constructor; the first three go straight to RptOrdem, and
     * imprimirRecibo is applied only when true.
     */
    private boolean utilizarCondPgto;
    private boolean modelo2OF;
    private boolean prazoPgto;
    private boolean imprimirRecibo;
    /**
     * Base SELECT with no WHERE clause; ok() appends its own WHERE, filter and ORDER BY text to
     * it. The inner joins to COMPRA_ITEM and CONTABIL_FICHA_DESPESA produce one row per order
     * item, so an order with no items or no matching ficha yields no rows. The item description
     * falls back to IC.DESCRICAO when no ESTOQUE_MATERIAL row matches, and the prazo column
     * prefers the contract term over the RCMS one. The text ends in a space, so the appended WHERE
     * does not run into the last join condition.
     */
    public static final String sql = " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, \n"
            + "C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, \n"
            + "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n"
            + "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n"
            + "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL \n"
            + "is null then IC.DESCRICAO else M.NOME end as DESCRICAO, \n"
            + "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, \n"
            + "C.ID_PROCESSO, C.ID_LICITACAO, \n"
            + "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, \n"
            + "  coalesce( concat(c.id_prazo,  '-', cp.descricao), r.prazo)  as prazo, \n"
            + "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO, \n"
            + "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL, \n"
            + "M.DESCRICAO as DESCRICAO_DETALHADA, PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO\n"
            + "FROM COMPRA C \n"
            + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND \n"
            + "IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n"
            + "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
            + "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n"
            + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = IC.ID_MATERIAL \n"
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO \n"
            + "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO ";

    /**
     * Only reached through the public constructor, which passes a null parent and modal true.
     */
    private DlgImprimirCompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the widgets before anything else because the rdParcial label is written right after.
     * setLocationRelativeTo(null) centres the dialog on the screen.
     */
    public DlgImprimirCompra(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape, String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean imprimirRecibo) {
        this(null, true);
        initComponents();
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;
        // Adds the user's name to the label, for example "Somente as do usuário: " followed by the
        // value of usuario.
        rdParcial.setText("Somente as do usuário: " + usuario);
        this.acesso = acesso;
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.utilizarCondPgto = utilizarCondPgto;
        setLocationRelativeTo(null);
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;
        this.imprimirRecibo = imprimirRecibo;
    }

    /**
     * Single exit point shared by cancel, the F5 key and the end of a successful ok().
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Presets a one-order range: the same text goes into both bounds and ckOf is ticked. For
     * example, passing "57" yields C.ID_COMPRA BETWEEN the parsed 57 and 57 when ok() runs.
     */
    public void setId_of(String id_of) {
        txtOf1.setText(id_of);
        txtOf2.setText(id_of);
        ckOf.setSelected(true);
    }

    /**
     * Builds the full query text in three parts (where, cmd, ord), runs the report and closes the
     * dialog. It returns early with an alert, leaving the dialog open, when the supplier or
     * destination filter is ticked but not resolved. Parse and SQL errors propagate to the caller,
     * which logs them.
     */
    private void ok(Boolean visualizar) throws ParseException, SQLException {
        // Fixed filter: orders not marked as deleted, for this organ and exercise; it always ends
        // with a newline so later clauses start on their own line.
        String where = "WHERE C.EXCLUIDA = 'N'  AND C.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND C.ID_EXERCICIO = " + this.id_exercicio + '\n';
        String cmd = "";
        String ord = "";
        // cmd starts as just a newline for all orders, or as the operator filter for the current
        // user's orders only.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "\n";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd = "AND C.OPERADOR = " + Util.quotarStr(this.usuario) + '\n';
        }
        // Both dates are converted for the database type reported by acesso; the code does not
        // check that the first date falls before the second.
        if (ckPeriodo.isSelected()) {
            cmd += "AND C.DATA BETWEEN "
                    + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd())
                    + " AND "
                    + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
        }
        // Numeric range on the order id, using the two order-number fields as its bounds.
        if (ckOf.isSelected()) {
            cmd += "AND C.ID_COMPRA BETWEEN "
                    + Util.parseSqlInt(txtOf1.getText()) + " AND "
                    + Util.parseSqlInt(txtOf2.getText()) + '\n';
        }
        // The supplier filter is only added after a successful lookup; otherwise the user is
        // alerted and no report is built.
        if (ckFornecedor.isSelected()) {
            if (fornecedor_encontrado == true) {
                cmd += "AND C.ID_FORNECEDOR = " + txtCodFornecedor.getText() + '\n';
            } else {
                Util.mensagemAlerta("Nenhum fornecedor foi selecionado!");
                return;
            }
        }
        // The destination filter tests R.ID_DESTINO, which comes from the left-joined RCMS, so
        // once it is applied, orders without a matching RCMS drop out.
        if (ckDestino.isSelected()) {
            // o código do destino é texto livre; só entra na consulta se for inteiro
            if (destino_encontrado == true && Util.isInteger(txtCodDestino.getText())) {
                cmd += "AND R.ID_DESTINO = " + txtCodDestino.getText() + '\n';
            } else {
                Util.mensagemAlerta("Nenhum destino foi selecionado!");
                return;
            }
        }
        // Exactly one radio in buttonGroup1 is selected, so ord is set once. Each option sorts by
        // order id first, which keeps each order's items together.
        if (rbSequencia.isSelected()) {
            ord = "ORDER BY C.ID_COMPRA, IC.ID_ITEMCOMPRA";
        }
        if (rbDescricao.isSelected()) {
            ord = "ORDER BY C.ID_COMPRA, IC.DESCRICAO";
        }
        if (rbCodMaterial.isSelected()) {
            ord = "ORDER BY C.ID_COMPRA, IC.ID_MATERIAL";
        }

        // Writes the complete query to standard output before the report is built.
        System.out.println(sql
                + where
                + cmd
                + ord);
        // gera o relatório (visualização ou impressão)
        RptOrdem rpt = new RptOrdem(acesso,
                visualizar,
                sql
                + where
                + cmd
                + ord,
                this.id_exercicio,
                this.id_orgao,
                this.usuario,
                this.rodape,
                this,
                utilizarCondPgto,
                ckDescricaoDetalhada.isSelected(),
                modelo2OF,
                prazoPgto);
        // Signature and office are set after construction, before exibirRelatorio reads them.
        rpt.setAssinatura(this.assinatura);
        rpt.setCargo(this.cargo);
        // Recibo printing is only switched on here; when the flag is false, the report's own
        // default is left in place.
        if (imprimirRecibo) {
            rpt.setImprimirRecibo(true);
        }
        // The dialog is disposed only after exibirRelatorio returns; an exception here skips
        // fechar().
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Code lookup: returns the supplier name, or "" when Funcao returns null, and sets
     * fornecedor_encontrado to match.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Name search with the default "Fornecedores similares" caption.
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    /**
     * Element 0 of the search result fills the code field and element 1 the name field. A null
     * result clears both fields and the found flag, so an unmatched name leaves no stale code
     * behind.
     */
    private void buscarFornecedor(String nome, String descricao) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, id_orgao, nome, descricao);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Name search with the default "Destinos similares" caption.
     */
    private void buscarDestino(String nome) {
        buscarDestino(nome, "Destinos similares");
    }

    /**
     * Code lookup: returns the destination name, or "" when none is found, and sets
     * destino_encontrado to match.
     */
    private String buscarDestino(int id_fornecedor) {
        String saida = Funcao.buscarNomeDestino(acesso, id_fornecedor);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        } else {
            destino_encontrado = false;
            return "";
        }
    }

    /**
     * Same contract as the supplier search: element 0 is the code and element 1 the name, and null
     * clears both fields. The fourth argument is passed as null.
     */
    private void buscarDestino(String nome, String descricao) {
        String[] Destino = Funcao.buscarDestino(acesso, nome, descricao, null);
        if (Destino != null) {
            txtCodDestino.setText(Destino[0]);
            txtDestino.setText(Destino[1]);
            destino_encontrado = true;
        } else {
            txtCodDestino.setText("");
            txtDestino.setText("");
            destino_encontrado = false;
        }
    }
}
