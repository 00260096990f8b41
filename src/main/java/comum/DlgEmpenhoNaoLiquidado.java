/*
 * Shows a modal options dialog for a report of empenhos não liquidados and turns the chosen
 * options into one SQL query that it passes to RptEmpenhoNaoLiquidado. The second constructor
 * builds the components, stores the caller's context and fills the recurso and unidade combos from
 * the database through acesso. The Imprimir and Visualizar buttons and the F6 and F7 hooks lead to
 * ok. ok joins a fixed SELECT, a WHERE part chosen by tipo and extra AND clauses from each chosen
 * filter, builds a subtitle along the way, and opens the report with the visualizar flag. The two
 * fornecedor fields share the fornecedorEncontrado flag: lookups by code or by name set it, and
 * leaving the code field clears both fields when it is false.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmpenhoNaoLiquidado;

public class DlgEmpenhoNaoLiquidado extends HotkeyDialog {

    /**
     * Compared with "EMO" in ok. That value selects TIPO_DESPESA 'EMO', the current-exercício
     * WHERE and the E.DATA period filter; any other value selects 'EMR' and earlier exercícios.
     */
    private String tipo;
    private String anula;
    /**
     * Shown on the header label by the constructor. ok then overwrites it with one of two fixed
     * report titles chosen by tipo, so the caller's value never reaches the report.
     */
    private String titulo;
    /**
     * Passed through Util.quotarStr into the WHERE clause and handed to both fornecedor lookups
     * and to the report, so every query here is limited to this órgão.
     */
    private String id_orgao;
    /**
     * Only forwarded to the report constructor.
     */
    private String usuario_nome;
    /**
     * Used as a number in the unidade query and in ok's WHERE clause, where it is matched exactly
     * or used as an upper bound, depending on tipo.
     */
    private int exercicio;
    /**
     * Only forwarded to the report constructor.
     */
    private String rodape;

    /**
     * Builds three stacked areas: a header panel at NORTH with the title and icon, a button row at
     * SOUTH and the filter body at CENTER. It only creates and lays out components and wires
     * listeners. The combos stay empty until the constructor calls preencherRecurso and
     * preencherUnidade, so this must run before those.
     */
    private void initComponents() {
        // Five button groups make choices exclusive. Group holds rdTodos and rdSelecao, and
        // GroupPeriodo holds the two period checkboxes. buttonGroup1 holds the dividida/contínua
        // choice, GroupTipo the four tipo buttons and grupUnidade the two unidade buttons.
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        GroupPeriodo = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        grupUnidade = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnImprimir = new JButton();
        btnVisualizar = new JButton();
        btnCancelar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        ckPeriodo = new JCheckBox();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdTodos = new JRadioButton();
        rdSelecao = new JRadioButton();
        jSeparator5 = new JSeparator();
        txtRecurso = new JComboBox<>();
        ckRecurso = new JCheckBox();
        txtRecurso1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtRecurso2 = new EddyNumericField();
        ckEmpenho = new JCheckBox();
        txtEmpenho1 = new EddyNumericField();
        jLabel5 = new JLabel();
        txtEmpenho2 = new EddyNumericField();
        ckFornecedor = new JCheckBox();
        txtFornecedor = new JTextField();
        txtCodFornecedor = new EddyNumericField();
        jSeparator6 = new JSeparator();
        ckPeriodoOF = new JCheckBox();
        txtDataOF1 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtDataOF2 = new EddyFormattedTextField();
        jSeparator7 = new JSeparator();
        rdDivididaRecurso = new JRadioButton();
        rdContinua = new JRadioButton();
        jSeparator8 = new JSeparator();
        jLabel8 = new JLabel();
        rdGeral = new JRadioButton();
        rdOrdinario = new JRadioButton();
        rdEstimativa = new JRadioButton();
        rdGlobal = new JRadioButton();
        jSeparator9 = new JSeparator();
        rdUnidadeTodos = new JRadioButton();
        rdUnidade = new JRadioButton();
        txtUnidade = new JComboBox<>();

        // Closing the window disposes it without running ok, which has the same effect as
        // Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("EMPENHOS NÃO LIQUIDADOS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is read from the classpath at /img/imprimir_48.png. If that resource is absent,
        // getResource returns null and the ImageIcon constructor fails, so the dialog cannot be
        // built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(labTitulo)
                                .add(jLabel2)
                        )
                        .addPreferredGap(LayoutStyle.RELATED, 169, Short.MAX_VALUE)
                        .add(jLabel6)
                        .addContainerGap()
                )
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .add(labTitulo)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel2)
                                )
                                .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        .addContainerGap()
                )
        );

        // Header at NORTH, the button row (jPanel2) at SOUTH and pnlCorpo at CENTER make up the
        // whole content pane.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Each button delegates to a handler below. Imprimir and Visualizar differ only in the
        // visualizar flag they pass to ok.
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jPanel4.add(btnImprimir);

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        jPanel4.add(btnVisualizar);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancelar);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        // Both period checkboxes belong to GroupPeriodo, so checking one unchecks the other.
        // Because they are in a ButtonGroup, clicking the checked one does not clear it, so once a
        // period filter is chosen, one of the two stays active.
        GroupPeriodo.add(ckPeriodo);
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        // Ficha, recurso, empenho and fornecedor code fields are set to integer-only with an empty
        // decimal format. ok reads them back as text through Util.parseSqlInt; the ficha pair is
        // also read through getDoubleValue for the order check.
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFicha1ActionPerformed(evt);
            }
        });

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The same two-slash mask is used on all four date fields. Their text goes unchanged to
        // Util.parseSqlDate in ok and, for txtData1 and txtData2, to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        rdTodos.setBackground(new Color(255, 255, 255));
        Group.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11));
        // rdTodos starts selected, so no recurso condition is added unless rdSelecao is chosen.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os empenhos");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSelecao.setBackground(new Color(255, 255, 255));
        Group.add(rdSelecao);
        rdSelecao.setFont(new Font("Dialog", 0, 11));
        rdSelecao.setText("Somente o recurso selecionado");
        rdSelecao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRecurso.setFont(new Font("Dialog", 0, 11));

        ckRecurso.setBackground(new Color(255, 255, 255));
        ckRecurso.setFont(new Font("Dialog", 0, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRecurso1.setForeground(new Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new Font("Dialog", 1, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName("");

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("ao");

        txtRecurso2.setForeground(new Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new Font("Dialog", 1, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName("");

        ckEmpenho.setBackground(new Color(255, 255, 255));
        ckEmpenho.setFont(new Font("Dialog", 0, 11));
        ckEmpenho.setText("Empenho Nº:");
        ckEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtEmpenho1.setForeground(new Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", 1, 11));
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("ao");

        txtEmpenho2.setForeground(new Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new Font("Dialog", 1, 11));
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName("");

        ckFornecedor.setBackground(new Color(255, 255, 255));
        ckFornecedor.setFont(new Font("Dialog", 0, 11));
        ckFornecedor.setText("Por Fornecedor:");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field runs a lookup by name, which either fills both fornecedor fields
        // or clears both.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        // Only this field gets a non-empty component name; its text becomes the fornecedor
        // condition in ok.
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Focus loss and key release work as a pair. Each key release looks the code up and sets
        // fornecedorEncontrado, and leaving the field clears both fields when the last lookup
        // failed.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        ckPeriodoOF.setBackground(new Color(255, 255, 255));
        GroupPeriodo.add(ckPeriodoOF);
        ckPeriodoOF.setFont(new Font("Dialog", 0, 11));
        ckPeriodoOF.setText("Período OF:");
        ckPeriodoOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataOF1.setForeground(new Color(0, 0, 255));
        txtDataOF1.setFont(new Font("Dialog", 1, 11));
        txtDataOF1.setMask("##/##/####");
        txtDataOF1.setName("");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("à");

        txtDataOF2.setForeground(new Color(0, 0, 255));
        txtDataOF2.setFont(new Font("Dialog", 1, 11));
        txtDataOF2.setMask("##/##/####");
        txtDataOF2.setName("");

        rdDivididaRecurso.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rdDivididaRecurso);
        rdDivididaRecurso.setFont(new Font("Dialog", 0, 11));
        // rdDivididaRecurso starts selected. Its state, not rdContinua's, is what ok passes to the
        // report.
        rdDivididaRecurso.setSelected(true);
        rdDivididaRecurso.setText("Dividida por recurso");
        rdDivididaRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdContinua.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rdContinua);
        rdContinua.setFont(new Font("Dialog", 0, 11));
        rdContinua.setText("Contínua");
        rdContinua.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator8.setToolTipText("");
        jSeparator8.setName("");

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Tipo de empenho");

        rdGeral.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdGeral);
        rdGeral.setFont(new Font("Dialog", 0, 11));
        // Geral is the default and adds no TIPO_EMPENHO condition in ok; only the other three tipo
        // buttons filter.
        rdGeral.setSelected(true);
        rdGeral.setText("Geral");
        rdGeral.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdOrdinario.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdOrdinario);
        rdOrdinario.setFont(new Font("Dialog", 0, 11));
        rdOrdinario.setText("Ordinário");
        rdOrdinario.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdEstimativa.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdEstimativa);
        rdEstimativa.setFont(new Font("Dialog", 0, 11));
        rdEstimativa.setText("Estimativa");
        rdEstimativa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdGlobal.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdGlobal);
        rdGlobal.setFont(new Font("Dialog", 0, 11));
        rdGlobal.setText("Global");
        rdGlobal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdUnidadeTodos.setBackground(new Color(255, 255, 255));
        grupUnidade.add(rdUnidadeTodos);
        rdUnidadeTodos.setFont(new Font("SansSerif", 0, 11));
        rdUnidadeTodos.setSelected(true);
        rdUnidadeTodos.setText("Todos as unidades:");
        rdUnidadeTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdUnidade.setBackground(new Color(255, 255, 255));
        grupUnidade.add(rdUnidade);
        rdUnidade.setFont(new Font("SansSerif", 0, 11));
        rdUnidade.setText("Somente a unidade selecionada:");
        rdUnidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtUnidade.setFont(new Font("SansSerif", 0, 11));
        // Any action on the unidade combo switches the radio to rdUnidade. This includes the
        // action fired when the first item is added.
        txtUnidade.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtUnidadeActionPerformed(evt);
            }
        });

        // The body is a stack of separator-divided sections: recurso choice, the range filters
        // with their 'à'/'ao' labels, fornecedor, report layout, tipo of empenho and unidade.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the range rows share four columns: checkboxes, first fields, the 'à'/'ao'
        // labels and second fields. Each pair therefore lines up with the others.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jSeparator1)
                .add(jSeparator5)
                .add(jSeparator6)
                .add(2, jSeparator7)
                .add(jSeparator8)
                .add(jSeparator9)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckFornecedor)
                                        .add(247, 351, Short.MAX_VALUE)
                                )
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(rdDivididaRecurso)
                                                        .add(5, 5, 5)
                                                        .add(rdContinua)
                                                )
                                                .add(jLabel8)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(rdGeral)
                                                        .add(18, 18, 18)
                                                        .add(rdOrdinario)
                                                        .add(18, 18, 18)
                                                        .add(rdEstimativa)
                                                        .add(18, 18, 18)
                                                        .add(rdGlobal)
                                                )
                                                .add(rdUnidadeTodos)
                                                .add(rdUnidade)
                                        )
                                        .add(0, 0, Short.MAX_VALUE)
                                )
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtRecurso, 0, GroupLayout.DEFAULT_SIZE, 32767)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(27, 27, 27)
                                                        .add(txtCodFornecedor, -2, 44, -2)
                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                        .add(txtFornecedor)
                                                )
                                                .add(rdTodos)
                                                .add(rdSelecao)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(ckRecurso)
                                                                .add(ckEmpenho)
                                                                .add(ckFicha)
                                                                .add(ckPeriodoOF)
                                                                .add(ckPeriodo)
                                                        )
                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                                .add(txtData1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                                                .add(txtRecurso1, 0, 1, 32767)
                                                                .add(txtFicha1, 0, 0, 32767)
                                                                .add(txtEmpenho1, 0, 0, 32767)
                                                                .add(txtDataOF1, -2, 72, -2)
                                                        )
                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(jLabel3)
                                                                .add(jLabel7)
                                                                .add(jLabel5)
                                                                .add(jLabel4)
                                                                .add(jLabel1)
                                                        )
                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                                .add(2, txtFicha2, -2, 0, Short.MAX_VALUE)
                                                                .add(2, txtEmpenho2, -2, 0, Short.MAX_VALUE)
                                                                .add(2, txtDataOF2, -1, -1, Short.MAX_VALUE)
                                                                .add(txtData2, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                                                                .add(txtRecurso2, -2, 1, Short.MAX_VALUE)
                                                        )
                                                )
                                                .add(2, txtUnidade, 0, -1, Short.MAX_VALUE)
                                        )
                                        .addContainerGap()
                                )
                        )
                )
        );
        // Vertically, the second range fields sit in their own stacked group beside the rows of
        // checkbox, first field and label, sized to match those rows. The recurso range row
        // follows separately on a shared baseline.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, -2, 2, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdTodos, -2, 15, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdSelecao, -2, 15, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRecurso, -2, 21, -2)
                        .add(5, 5, 5)
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtData1, -2, -1, -2)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(6, 6, 6)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(jLabel3)
                                                                .add(ckPeriodo)
                                                        )
                                                )
                                        )
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtDataOF1, -2, -1, -2)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(6, 6, 6)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(ckPeriodoOF)
                                                                .add(jLabel7)
                                                        )
                                                )
                                        )
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtFicha1, -2, -1, -2)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(5, 5, 5)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(ckFicha, -2, 16, -2)
                                                                .add(jLabel1, -2, 16, -2)
                                                        )
                                                )
                                        )
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtEmpenho1, -2, -1, -2)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(6, 6, 6)
                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(jLabel5)
                                                                .add(ckEmpenho)
                                                        )
                                                )
                                        )
                                )
                                .add(2, pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData2, -2, 21, -2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDataOF2, -2, 21, -2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtFicha2, -2, 21, -2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtEmpenho2, -2, 21, -2)
                                )
                        )
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(ckRecurso)
                                .add(txtRecurso1, -2, -1, -2)
                                .add(jLabel4)
                                .add(txtRecurso2, -2, 21, -2)
                        )
                        .add(12, 12, 12)
                        .add(jSeparator6, -2, 10, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ckFornecedor, -2, 15, -2)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtCodFornecedor, -2, -1, -2)
                                .add(txtFornecedor, -2, -1, -2)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator7, -2, 10, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(rdDivididaRecurso)
                                .add(rdContinua)
                        )
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jSeparator8, -2, 10, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel8, -2, 14, -2)
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(rdGeral)
                                .add(rdGlobal)
                                .add(rdEstimativa)
                                .add(rdOrdinario)
                        )
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jSeparator9, -2, 9, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdUnidadeTodos)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdUnidade)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtUnidade, -2, 21, -2)
                        .addContainerGap(17, Short.MAX_VALUE)
                )
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the non-resizable dialog to the preferred sizes the layouts compute.
        pack();
    }

    /**
     * Disposes first, then builds the report in preview mode. The fields keep their values after
     * dispose, so ok can still read them. Any early return in ok, however, leaves the dialog
     * closed with no report.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same as Visualizar, but ok receives visualizar false.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        ok(false);
    }

    /**
     * Runs even when the name field is empty. The lookup result, not the typed text, decides what
     * both fields end up holding.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * fornecedorEncontrado starts false, so leaving the code field before any successful lookup
     * empties both fields. After a failed lookup, this removes the leftover code.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedorEncontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Looks up on every key release while the text passes Util.isInteger. Typing 123 therefore
     * triggers lookups for 1, 12 and 123, and the flag reflects the last one. Text that
     * Util.isInteger rejects clears the name and leaves fornecedorEncontrado as it was.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    private void txtFicha1ActionPerformed(ActionEvent evt) {
    }

    /**
     * Picking a unidade implies filtering by it, so the radio follows the combo.
     */
    private void txtUnidadeActionPerformed(ActionEvent evt) {
        rdUnidade.setSelected(true);
    }

    /**
     * F5 mirrors Cancelar.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors Imprimir: close, then print.
     */
    @Override
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    /**
     * Unlike the Visualizar button, F7 calls ok without disposing first. ok disposes at its end,
     * after showing the report. Its early returns leave the dialog open, so the user can change
     * the options and try again.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Fills txtRecurso with every recurso whose NIVEL is above zero, in id order. Each label is
     * the id passed through Util.mascarar with the ##.###.##### mask, then ' - ', then the name.
     * The raw id is kept separately in the CampoValor, so ok can filter on it through getId.
     */
    private void preencherRecurso() {
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL > 0 ORDER BY ID_RECURSO";
        // Each element of the returned Vector is cast to an Object[] row in SELECT column order:
        // index 0 is the id, index 1 the name.
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtRecurso.addItem(new CampoValor(Util.mascarar("##.###.#####", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }

    }

    private void preencherUnidade() {

        // Only rows with TIPO_UNIDADE 'E' for the dialog's exercício are listed, so exercicio must
        // be set before this runs.
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = " + exercicio + " ORDER BY ID_UNIDADE";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);

            // Label and id are built as in preencherRecurso, but with the ##.##.## mask.
            txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
        // Adding the first item to an empty combo selects it and fires the combo's action event,
        // which selects rdUnidade through txtUnidadeActionPerformed. This line restores the
        // default of all unidades. With an empty result no event fires, and the line only confirms
        // the default.
        rdUnidadeTodos.setSelected(true);

    }

    /**
     * Shared by both fornecedor lookups and read when the code field loses focus. It is true only
     * while the latest lookup found a fornecedor.
     */
    private boolean fornecedorEncontrado = false;
    // Variables declaration
    private ButtonGroup Group;
    /**
     * Holds ckPeriodo and ckPeriodoOF, so at most one date filter is active at a time.
     */
    private ButtonGroup GroupPeriodo;
    /**
     * Holds the four tipo buttons, of which ok tests three.
     */
    private ButtonGroup GroupTipo;
    /**
     * Holds rdDivididaRecurso and rdContinua; only the former's state is sent to the report.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Holds rdUnidadeTodos and rdUnidade; ok filters by unidade only when rdUnidade is selected.
     */
    private ButtonGroup grupUnidade;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox ckEmpenho;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckPeriodo;
    private JCheckBox ckPeriodoOF;
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdContinua;
    private JRadioButton rdDivididaRecurso;
    private JRadioButton rdEstimativa;
    private JRadioButton rdGeral;
    private JRadioButton rdGlobal;
    private JRadioButton rdOrdinario;
    private JRadioButton rdSelecao;
    private JRadioButton rdTodos;
    private JRadioButton rdUnidade;
    private JRadioButton rdUnidadeTodos;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyFormattedTextField txtDataOF1;
    private EddyFormattedTextField txtDataOF2;
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;
    /**
     * Items are CampoValor objects added by preencherRecurso; ok casts the selected item back to
     * CampoValor.
     */
    private JComboBox txtRecurso;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;
    /**
     * Items are CampoValor objects added by preencherUnidade; ok casts the selected item back to
     * CampoValor.
     */
    private JComboBox txtUnidade;
    // End of variables declaration
    private Acesso acesso;

    /**
     * Creates new form DlgEmpenhoNaoLiquidado
     */
    public DlgEmpenhoNaoLiquidado(java.awt.Frame parent, boolean modal) {
        // Only calls the HotkeyDialog constructor and builds no components. The other constructor
        // calls this one first and then does the setup.
        super(parent, modal);

    }

    /**
     * Passing null as parent makes the dialog modal with no owner frame. The order matters:
     * initComponents must create the combos before they are filled. acesso and exercicio must be
     * stored before preencherRecurso and preencherUnidade query through acesso and filter by
     * exercicio.
     */
    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String tipo, String anula, String id_orgao, int idExercicio, String usuarioNome, String rodape) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        this.id_orgao = id_orgao;
        this.exercicio = idExercicio;
        this.usuario_nome = usuarioNome;
        this.rodape = rodape;
        labTitulo.setText(titulo);

        preencherRecurso();
        preencherUnidade();
        // Adding the first recurso auto-selects it. Clearing the selection here means that
        // choosing rdSelecao without picking a recurso makes ok return without a report.
        txtRecurso.setSelectedIndex(-1);
    }

    /**
     * Only disposes. ok calls it last, and the buttons call it before ok.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query from four strings joined at the end. sql is the fixed SELECT and joins,
     * where limits órgão and exercício, cmd collects AND clauses from each chosen option in the
     * order they are tested, and ord sets the ordering. subtitulo collects a description of the
     * same options. Validation failures return before the report is built.
     */
    private void ok(Boolean visualizar) {
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";

        // tipo decides both the TIPO_DESPESA condition that starts cmd and the report title. Any
        // value other than "EMO" takes the EMR branch.
        if (tipo.equals("EMO")) {
            cmd = "AND E.TIPO_DESPESA = 'EMO'\n";
            titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS NÃO LIQUIDADOS";
        } else {
            cmd = "AND E.TIPO_DESPESA = 'EMR'\n";
            titulo = "LISTAGEM GERAL DE RESTOS A PAGAR NÃO LIQUIDADOS";
        }


        //UNIDADE
        if (rdUnidade.isSelected()) {
            // With rdUnidade chosen, an empty selection warns and stops. The first unidade is
            // normally already selected, so this triggers only when the list is empty.
            if (txtUnidade.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Selecione uma unidade!");
                return;
            }
            // getId supplies the unidade key for the SQL, and getValor the masked label for the
            // subtitle. From here on, subtitle pieces are appended one after another with no
            // separator between them.
            cmd += "\nAND FH.ID_UNIDADE = " + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId()) + "\n";
            subtitulo += " UNIDADE EXECUTORA " + ((CampoValor) txtUnidade.getSelectedItem()).getValor();
        }

        String where;

        // EMO reports the current exercício only; the other tipo reports every earlier one. With
        // exercicio 10, EMO gives E.ID_EXERCICIO = 10, and the other gives E.ID_EXERCICIO < 10,
        // covering every exercício below 10.
        if (tipo.equals("EMO")) {
            where = "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + exercicio + '\n';
        } else {
            where = "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO < " + exercicio + '\n';
        }

        // All joins are LEFT, so an empenho stays even when no ficha, despesa, recurso,
        // fornecedor, compra or RCMS matches; those columns are then NULL. A cmd condition on FH,
        // R or CO columns drops such rows, since a comparison with NULL is not true in SQL. RCMS
        // is joined through the compra, not through the empenho.
        sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, \n"
                + "R.NOME AS RECURSO, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, RC.ID_RCMS, E.TIPO_DESPESA, E.VENCIMENTO, CO.ID_COMPRA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN COMPRA CO ON CO.ID_COMPRA = E.ID_COMPRA AND CO.ID_ORGAO = E.ID_ORGAO AND CO.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\n"
                + "LEFT JOIN RCMS RC ON RC.ID_RCMS = CO.ID_RCMS AND RC.ID_ORGAO = CO.ID_ORGAO AND RC.ID_EXERCICIO = CO.ID_EXERCICIO\n";

        // Testing Group against rdSelecao's model is the same as asking whether rdSelecao is
        // selected. With no recurso chosen, this returns silently with no message, unlike the
        // unidade and fornecedor checks.
        if (Group.isSelected(rdSelecao.getModel())) {
            if (txtRecurso.getSelectedIndex() == -1) {
                return;
            }
            cmd += "AND FH.ID_APLICACAO = " + Util.quotarStr(((CampoValor) txtRecurso.getSelectedItem()).getId()) + '\n';
        }
        // For EMO the entered dates filter E.DATA. For the other tipo only the subtitle mentions
        // the period, and no date condition is added.
        if (ckPeriodo.isSelected()) {
            if (tipo.equals("EMO")) {
                cmd += "AND E.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
            }
            subtitulo += "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        // This period applies to the compra's date, so empenhos with no linked compra are excluded
        // once it is checked.
        if (ckPeriodoOF.isSelected()) {
            cmd += "AND CO.DATA BETWEEN " + Util.parseSqlDate(txtDataOF1.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtDataOF2.getText(), acesso.getSgbd()) + '\n';
            subtitulo += "PERÍODO OF: " + txtDataOF1.getText() + " À " + txtDataOF2.getText();
        }

        // An inverted range, for example ficha 10 to 4, returns with no message and no report. If
        // either field cannot be parsed, the ParseException is printed, and ok goes on without any
        // ficha condition or subtitle piece.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                cmd += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                subtitulo += "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Casting ID_RECURSO to integer compares the range as numbers, not text. A range of 1 to
        // 20 therefore includes 3, even though '3' sorts after '20' as text. An inverted range
        // simply matches nothing under BETWEEN.
        if (ckRecurso.isSelected()) {

            cmd += "and cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText());
            subtitulo += "RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();

        }
        // Same numeric cast and BETWEEN behaviour for the empenho id range.
        if (ckEmpenho.isSelected()) {

            cmd += " and cast(E.ID_EMPENHO as integer) BETWEEN " + Util.parseSqlInt(txtEmpenho1.getText()) + " and " + Util.parseSqlInt(txtEmpenho2.getText());
            subtitulo += "EMPENHO " + txtEmpenho1.getText() + " AO " + txtEmpenho2.getText();
        }
        if (ckFornecedor.isSelected()) {

            // The typed code is appended as is, unquoted; an empty field warns and stops without
            // building the report.
            if (txtCodFornecedor.getText().trim().isEmpty()) {
                Util.mensagemAlerta("Selecione um fornecedor!");
                return;
            }
            cmd += " and E.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            subtitulo += "FORNECEDOR: " + txtCodFornecedor.getText() + " - " + txtFornecedor.getText();
        }
        // Exactly one of the four tipo buttons is selected. Geral fails all three tests and leaves
        // TIPO_EMPENHO unfiltered.
        if (rdOrdinario.isSelected()) {
            cmd += " and E.TIPO_EMPENHO = 'O'";
        } else if (rdEstimativa.isSelected()) {
            cmd += " and E.TIPO_EMPENHO = 'E'";
        } else if (rdGlobal.isSelected()) {
            cmd += " and E.TIPO_EMPENHO = 'G'";
        }
        // cmd may end without a line break, so the ordering starts on its own line
        ord = "\nORDER BY R.ID_RECURSO, F.NOME";
        // Writes the complete query to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);

        // The main period dates are always converted and passed to the report, whether or not
        // ckPeriodo is checked.
        String data1 = Util.brToJavaDate(txtData1.getText());
        String data2 = Util.brToJavaDate(txtData2.getText());
        // The report receives the finished SQL text, the title and subtitle, and the context
        // values. It also gets the fixed argument true and whether 'Dividida por recurso' is
        // selected.
        RptEmpenhoNaoLiquidado rpt = new RptEmpenhoNaoLiquidado(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, tipo, true, data1, data2, rdDivididaRecurso.isSelected(), id_orgao, exercicio, rodape, usuario_nome);
        // exibirRelatorio runs before fechar. When ok is reached through F7, the still-open dialog
        // is disposed only after the report call returns.
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Returns the name for a code, or "" when Funcao.buscarNomeFornecedor gives null. It records
     * which case happened in fornecedorEncontrado for the code field's focus-lost check.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
        if (saida != null) {
            fornecedorEncontrado = true;
            return saida;
        } else {
            fornecedorEncontrado = false;
            return "";
        }
    }

    /**
     * Lookup by name, with 'Fornecedores similares' passed as the title. A non-null result is read
     * as code at index 0 and name at index 1 and fills both fields; null clears both and resets
     * the flag.
     */
    private void buscarFornecedor(String nome) {
        String fornecedor[] = Funcao.buscarFornecedor(acesso, id_orgao, nome, "Fornecedores similares");
        if (fornecedor != null) {
            fornecedorEncontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedorEncontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
}
