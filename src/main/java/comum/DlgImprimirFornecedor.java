/*
 * Collects filter choices for a supplier report, turns them into one SQL query string and hands it
 * to one of two report classes. The constructor that takes an Acesso builds the widgets, stores
 * the session strings and fills the supplier-type combo from FORNECEDOR_TIPO. The print button,
 * the preview button and the F6 key all end in ok, and only its visualizar flag differs between
 * them. ok joins four strings in a fixed order: the select, the organ-scoped WHERE, the filter
 * conditions and the ORDER BY. A CNAE range or a Principal or Secundário choice switches it to a
 * select that joins the CNAE tables and goes to RptFornecedorCNAE.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptFornecedor;
import relatorio.RptFornecedorCNAE;

/**
 * Inherits the eventoF5 and eventoF6 hooks from HotkeyDialog and overrides them below, so F5
 * closes the dialog and F6 prints without a preview, matching the button captions.
 */
public class DlgImprimirFornecedor extends HotkeyDialog {

    /**
     * Makes CNAE Principal, CNAE Secundário and Ambos mutually exclusive. Ambos starts selected,
     * and that default is what lets ok pick the plain report.
     */
    private ButtonGroup GroupCNAE;
    /**
     * Holds the three ordering choices. The first one starts selected, so in practice ok's
     * fallback ORDER BY is only reached if the group somehow has nothing selected.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Pairs the "all suppliers" and "by creditor type" options. ok reads the type combo only when
     * the second one is selected.
     */
    private ButtonGroup buttonGroup;
    /**
     * The three CNAE-kind radios. ok checks only chkPrincipal and chkSecundario; leaving chkAmbos
     * selected adds no PRINCIPAL condition.
     */
    private JRadioButton chkAmbos;
    private JRadioButton chkPrincipal;
    private JRadioButton chkSecundario;
    /**
     * When ticked, ok requires both CNAE fields and adds a SUB_CLASSE BETWEEN condition. Typing in
     * the first CNAE field ticks it automatically.
     */
    private JCheckBox ckCnae;
    /**
     * Enables the supplier-code range filter built from txtCodigo1 and txtCodigo2.
     */
    private JCheckBox ckFicha;
    /**
     * Enables the month-of-registration filter taken from comboMes.
     */
    private JCheckBox ckPeriodo;
    /**
     * Holds CampoValor items whose id is the ID_TIPO string. It is enabled only while "Por tipo de
     * credor" is selected.
     */
    private JComboBox comboEspecie;
    /**
     * List index 0 to 11 maps to months 1 to 12 through a +1 in ok.
     */
    private JComboBox comboMes;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The caption of this radio is "Ordem de código" and it orders by F.ID_FORNECEDOR. The field
     * name does not describe what it does.
     */
    private JRadioButton rdData;
    /**
     * Captioned "Ordem razão social"; it makes ok order by F.NOME.
     */
    private JRadioButton rdFicha;
    /**
     * Captioned "Ordem tipo pessoa"; it makes ok order by F.ID_TIPO.
     */
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private JRadioButton rdValor;
    /**
     * Masked CNAE bounds. ok unmasks their text with Util.desmascarar before checking its length
     * and putting it into the query.
     */
    private EddyFormattedTextField txtCnae1;
    private EddyFormattedTextField txtCnae2;
    /**
     * Integer-only code bounds. ok reads them with getDoubleValue, so the query text holds them in
     * double form.
     */
    private EddyNumericField txtCodigo1;
    private EddyNumericField txtCodigo2;
    /**
     * The four session strings are not used by the dialog itself. They are passed on to whichever
     * report constructor ok calls.
     */
    private String orgao;
    private String usuario;
    private String rodape;
    private String exercicio;
    /**
     * Database access used by preencherEspecie to load the types and handed to both report
     * classes.
     */
    Acesso acesso;

    /**
     * Builds three regions: a white header at PAGE_START, the button bar at SOUTH and the form
     * body at CENTER. It must run before preencherEspecie, which adds items to comboEspecie.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupCNAE = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        ckPeriodo = new JCheckBox();
        ckFicha = new JCheckBox();
        txtCodigo1 = new EddyNumericField();
        txtCodigo2 = new EddyNumericField();
        jLabel1 = new JLabel();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        rdData = new JRadioButton();
        rdFicha = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        comboEspecie = new JComboBox<>();
        comboMes = new JComboBox<>();
        jSeparator5 = new JSeparator();
        ckCnae = new JCheckBox();
        jLabel3 = new JLabel();
        txtCnae2 = new EddyFormattedTextField();
        txtCnae1 = new EddyFormattedTextField();
        chkPrincipal = new JRadioButton();
        chkSecundario = new JRadioButton();
        chkAmbos = new JRadioButton();

        // Closing the window disposes the dialog, the same result as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR FORNECEDORES");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // Loads the printer icon from the classpath resource /img/impressora_42.png.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Stacks the title and subtitle on the left. The gap before the icon starts at 176 and can
        // stretch, so the icon stays against the right edge as the header widens.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED, 176, Short.MAX_VALUE)
                                .add(jLabel6)
                                .addContainerGap())
        );
        // Vertically, the icon is aligned to the trailing edge beside the two stacked labels, with
        // a fixed 12-pixel gap at the bottom.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2))
                                        .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE))
                                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        // The bottom bar has a fixed preferred height of 50. The button panel fills its CENTER.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        // Because the panel is not opaque, the background colour set on the line above does not
        // paint, and the parent shows through.
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);


        // Each of the three buttons sends its click to one private handler, and each handler calls
        // either fechar or ok.
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap of at least 140 can stretch, which keeps Imprimir, Visualizar and
        // Cancelar grouped at the right. The separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(140, Short.MAX_VALUE)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar)
                                .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
        );
        // A 10-pixel separator sits above the button row. Imprimir is the only button allowed to
        // grow in height; the other two are fixed at 25.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        // jPanel4 goes into jPanel2, and jPanel2 is docked at the bottom of the content pane.
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // The body panel holds every filter control, laid out by the two groups built further
        // down.
        pnlCorpo.setBackground(new Color(250, 250, 250));

        ckPeriodo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setText("Data de cadastro:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new Color(250, 250, 250));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Código :");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The code fields take whole numbers only. The empty decimal format and setIntegerOnly
        // work together to give that.
        txtCodigo1.setForeground(new Color(0, 0, 255));
        txtCodigo1.setDecimalFormat("");
        txtCodigo1.setFont(new Font("Dialog", 1, 11));
        txtCodigo1.setIntegerOnly(true);
        txtCodigo1.setName(""); // NOI18N

        txtCodigo2.setForeground(new Color(0, 0, 255));
        txtCodigo2.setDecimalFormat("");
        txtCodigo2.setFont(new Font("Dialog", 1, 11));
        txtCodigo2.setIntegerOnly(true);
        txtCodigo2.setName(""); // NOI18N

        jLabel1.setText("à");

        rdParcial.setBackground(new Color(250, 250, 250));
        // Selecting this radio enables comboEspecie through rdParcialActionPerformed.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new Font("Dialog", 0, 11));
        rdParcial.setText("Por tipo de credor");
        rdParcial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdParcialActionPerformed(evt);
            }
        });

        rdTodos.setBackground(new Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11));
        // Starts selected. That matches comboEspecie being created disabled below, so the two stay
        // consistent before any click.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os fornecedores");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdTodosActionPerformed(evt);
            }
        });

        rdData.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdData);
        rdData.setFont(new Font("Dialog", 0, 11));
        // Default ordering is by supplier code.
        rdData.setSelected(true);
        rdData.setText("Ordem de código");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", 0, 11));
        rdFicha.setText("Ordem razão social");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdValor.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new Font("Dialog", 0, 11));
        rdValor.setText("Ordem tipo pessoa");
        rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        comboEspecie.setBackground(new Color(250, 250, 250));
        // Starts disabled to match the default rdTodos selection.
        comboEspecie.setEnabled(false);

        // Index 0 is Janeiro. ok sends index + 1, so Março gives COMP_CADASTRO = 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"}));

        ckCnae.setBackground(new Color(250, 250, 250));
        ckCnae.setFont(new Font("Dialog", 0, 11));
        ckCnae.setText("CNAE");
        ckCnae.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel3.setText("à");

        txtCnae2.setForeground(new Color(0, 0, 255));
        txtCnae2.setFont(new Font("Dialog", 1, 11));
        // The mask has seven # positions. That is the same minimum of seven characters that ok
        // demands of the unmasked text.
        txtCnae2.setMask("####-#/##");
        txtCnae2.setName(""); // NOI18N

        txtCnae1.setForeground(new Color(0, 0, 255));
        txtCnae1.setFont(new Font("Dialog", 1, 11));
        txtCnae1.setMask("####-#/##");
        txtCnae1.setName(""); // NOI18N
        // Any key press in the first CNAE field ticks ckCnae, including keys that insert no
        // character. The second field has no such listener.
        txtCnae1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCnae1KeyPressed(evt);
            }
        });

        chkPrincipal.setBackground(new Color(255, 255, 255));
        GroupCNAE.add(chkPrincipal);
        chkPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkPrincipal.setText("CNAE Principal");

        chkSecundario.setBackground(new Color(255, 255, 255));
        GroupCNAE.add(chkSecundario);
        chkSecundario.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkSecundario.setText("CNAE Secundário");

        chkAmbos.setBackground(new Color(255, 255, 255));
        GroupCNAE.add(chkAmbos);
        chkAmbos.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // With Ambos selected and ckCnae unticked, ok's test for the plain report passes. That is
        // the default path.
        chkAmbos.setSelected(true);
        chkAmbos.setText("Ambos");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Rows are laid out left to right: the type radios, the type combo indented 27 pixels, the
        // month and code filters with the ordering radios, then the CNAE range and the CNAE-kind
        // radios. The full-width separators divide these sections.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(rdParcial)
                                        .add(rdTodos))
                                .add(295, 295, 295))
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(comboEspecie, 0, 420, Short.MAX_VALUE)
                                .addContainerGap())
                        .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(ckPeriodo)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(comboMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(ckFicha)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtCodigo1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel1)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtCodigo2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
                                        .add(rdData)
                                        .add(rdFicha)
                                        .add(rdValor))
                                .add(184, 184, 184))
                        .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(ckCnae)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtCnae1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCnae2, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(159, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(chkPrincipal)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chkSecundario)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chkAmbos)
                                .addContainerGap(185, Short.MAX_VALUE))
        );
        // Top-to-bottom order: type choice, type combo, month, code range, ordering, CNAE range,
        // CNAE kind. Each section is split from the next by a separator.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .add(9, 9, 9)
                                .add(rdTodos)
                                .add(18, 18, 18)
                                .add(rdParcial)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(comboEspecie, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(ckPeriodo)
                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(15, 15, 15)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(ckFicha)
                                        .add(txtCodigo1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtCodigo2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel1))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdData)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdFicha)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdValor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(ckCnae)
                                        .add(txtCnae1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3)
                                        .add(txtCnae2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(chkPrincipal)
                                        .add(chkSecundario)
                                        .add(chkAmbos))
                                .addContainerGap(13, Short.MAX_VALUE))
        );

        // The body fills the centre between the header and the button bar.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the layouts' preferred sizes. The constructor then disables
        // resizing, so this size is final.
        pack();
    }

    /**
     * Enables the type combo only while filtering by type. ok reads it only in that case.
     */
    private void rdParcialActionPerformed(ActionEvent evt) {
        comboEspecie.setEnabled(true);
    }

    /**
     * Disables the type combo again. ok then adds no ID_TIPO condition.
     */
    private void rdTodosActionPerformed(ActionEvent evt) {
        comboEspecie.setEnabled(false);
    }

    /**
     * Preview path: ok(true) passes visualizar = true to the report.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Cancel disposes the dialog without building any query.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok(false). This is the same call the F6 hook makes.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Ticks the CNAE filter as soon as the user starts typing a bound, so the range is both
     * validated and applied.
     */
    private void txtCnae1KeyPressed(KeyEvent evt) {
        ckCnae.setSelected(true);
    }

    /**
     * F5 closes the dialog, the same as the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly, the same as the Imprimir button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    int n_tent = 0;

    /**
     * Only passes the parent and false up to HotkeyDialog. It builds no components; the
     * five-argument constructor calls it first and then builds them.
     */
    public DlgImprimirFornecedor(Frame parent, boolean modal) {
        super(parent, false);
    }

    /**
     * Main entry point; it has no parent frame. The order of steps matters: the components exist
     * before the fields are set, and preencherEspecie runs last because it needs both acesso and
     * comboEspecie.
     */
    public DlgImprimirFornecedor(Acesso acesso, String orgao, String usuario, String rodape, String exercicio) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.exercicio = exercicio;
        // Fixes the size produced by pack in initComponents.
        this.setResizable(false);
        // Fills the type combo once at construction. The item list is not reloaded while the
        // dialog is open.
        preencherEspecie();
    }

    /**
     * Shared by the Cancelar button and the F5 hook.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Reads every supplier type ordered by ID_TIPO and adds one combo item per row. Items appear
     * in the order the query returns them.
     */
    private void preencherEspecie() {
        String sql = "SELECT NOME, ID_TIPO "
                + "FROM FORNECEDOR_TIPO "
                + "ORDER BY ID_TIPO";
        // Each element of the returned Vector is cast to Object[], with column 0 as NOME and
        // column 1 as ID_TIPO.
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // The label shows the name and the id, while CampoValor keeps the id for ok. For
            // example, a row ("Servicos", 3) shows "Servicos - 3" and carries id "3".
            comboEspecie.addItem(new CampoValor(lin[0].toString() + " - "
                    + lin[1].toString(), lin[1].toString()));
        }
    }

    /**
     * Builds the query and opens a report. When the CNAE fields are invalid, or the first code is
     * greater than the second, it returns before creating any report.
     */
    private void ok(Boolean visualizar) {

        // CNAE bounds are validated only when the CNAE box is ticked. A Principal or Secundário
        // choice without the box skips this check.
        if (ckCnae.isSelected()) {
            // The unmasked, trimmed text must have at least seven characters. Shorter or blank
            // input shows the alert and stops here.
            if (Util.desmascarar(txtCnae1.getMask(), txtCnae1.getText()).trim().isEmpty() || Util.desmascarar(txtCnae1.getMask(), txtCnae1.getText()).trim().length() < 7) {
                Util.mensagemAlerta("Digite um CNAE!");
                return;
            }

            // The same seven-character rule applies to the upper bound.
            if (Util.desmascarar(txtCnae2.getMask(), txtCnae2.getText()).trim().isEmpty() || Util.desmascarar(txtCnae2.getMask(), txtCnae2.getText()).trim().length() < 7) {
                Util.mensagemAlerta("Digite um CNAE!");
                return;
            }
        }

        // Every later condition starts with AND, so this organ clause must stay the first part of
        // the WHERE.
        String where = "WHERE F.ID_ORGAO = " + Util.quotarStr(orgao) + "\n";
        String cmd = "";
        String ord = "";
        // Base select for the plain report: twelve columns, with T.NOME supplying the type name
        // through the join on ID_TIPO.
        String sql
                = "SELECT F.ID_FORNECEDOR, F.CPF_CNPJ, F.NOME, T.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CEP, F.FONE, F.NUMERO, F.DT_INCLUSAO\n"
                + "FROM FORNECEDOR F \nINNER JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO\n";
        // Exactly one of the two type radios is selected. rdTodos contributes only a newline, and
        // rdParcial adds an ID_TIPO equality using the combo item's id.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "\n"; //nenhum
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            // The id is inserted as raw text, so the generated SQL compares ID_TIPO without
            // quotes.
            cmd = "AND F.ID_TIPO = "
                    + ((CampoValor) comboEspecie.getSelectedItem()).getId() + "\n";
        }
        // Appended after the type condition. For example, with Março chosen the text becomes "AND
        // F.COMP_CADASTRO = 3".
        if (ckPeriodo.isSelected()) {
            cmd += "AND F.COMP_CADASTRO = " + (comboMes.getSelectedIndex() + 1) + "\n";
        }
        // When ticked, the range is added only if the first code is not greater than the second.
        if (ckFicha.isSelected()) {
            try {
                // A reversed range, for example 20 to 10, returns silently with no message and no
                // report.
                if (txtCodigo1.getDoubleValue() > txtCodigo2.getDoubleValue()) {
                    return;
                }
                // The double values are concatenated directly, so 10 and 20 produce "BETWEEN 10.0
                // AND 20.0".
                cmd += "AND F.ID_FORNECEDOR BETWEEN "
                        + txtCodigo1.getDoubleValue() + " AND "
                        + txtCodigo2.getDoubleValue() + "\n";
            } catch (ParseException ex) {
                // If either value cannot be parsed, the stack trace is printed and cmd keeps its
                // earlier text. The report then runs without the code range.
                ex.printStackTrace();
            }
        }
        // The selected ordering radio picks the ORDER BY column. It is the last fragment of the
        // query.
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord = "ORDER BY F.ID_FORNECEDOR\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord = "ORDER BY F.NOME\n";
        } else if (GroupOrdem.isSelected(rdValor.getModel())) {
            ord = "ORDER BY F.ID_TIPO\n";
        } else {
            // Reached only if no ordering radio is selected. It is the last fragment, so its
            // missing trailing newline changes nothing.
            ord = "ORDER BY F.ID_FORNECEDOR";
        }

        // The plain report runs only when the CNAE box is unticked and neither Principal nor
        // Secundário is chosen. For example, Secundário with an unticked box still goes to the
        // CNAE branch, with no SUB_CLASSE range.
        if (!ckCnae.isSelected() && !chkPrincipal.isSelected() && !chkSecundario.isSelected()) {
            // Prints the exact query string that is passed to the report on the next line.
            System.out.println(sql + where + cmd + ord);

            // Receives the full query, the preview flag, the session strings and this dialog.
            RptFornecedor rpt = new RptFornecedor(acesso, visualizar,
                    sql + where + cmd + ord, orgao, usuario, rodape, exercicio, this);
            // The report is shown through exibirRelatorio; the dialog itself stays open.
            rpt.exibirRelatorio();

        } else {

            // Replaces the select with a fourteen-column one that adds C.SUB_CLASSE and its
            // description. The where, cmd and ord strings built above are reused as they are.
            sql = "SELECT F.ID_FORNECEDOR, F.CPF_CNPJ, F.NOME, T.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CEP, F.FONE, F.NUMERO, F.DT_INCLUSAO, C.SUB_CLASSE, C.SUB_CLASSE_DESCRICAO\n"
                    + "FROM FORNECEDOR F \nINNER JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO\n";

            // The inner joins drop suppliers that have no FORNECEDOR_CNAE row for the same organ.
            // A supplier with several CNAE rows appears once per matching row.
            sql += "\nINNER JOIN FORNECEDOR_CNAE FC ON  FC.ID_FORNECEDOR = F.ID_FORNECEDOR AND FC.ID_ORGAO = F.ID_ORGAO\n"
                    + "INNER JOIN CNAE C ON  C.ID_CNAE = FC.ID_CNAE\n";

            // The range is appended to where, which is placed before cmd in the final string. The
            // unmasked texts go in without quotes.
            if (ckCnae.isSelected()) {
                where += "\nand C.SUB_CLASSE BETWEEN "
                        + Util.desmascarar(txtCnae1.getMask(), txtCnae1.getText()) + " AND "
                        + Util.desmascarar(txtCnae2.getMask(), txtCnae2.getText()) + "\n";
            }

            // Principal adds PRINCIPAL = 'S' and Secundário adds the 'N'-or-NULL condition.
            // Ambos adds neither.
            if (chkPrincipal.isSelected()) {
                where += "\nand FC.PRINCIPAL = 'S'";
            } else if (chkSecundario.isSelected()) {
                where += "\nand (FC.PRINCIPAL = 'N' OR FC.PRINCIPAL IS NULL)";
            }

            // Prints the CNAE query before handing it to the report.
            System.out.println(sql + where + cmd + ord);

            // Same arguments as the plain report, but RptFornecedorCNAE receives the query with
            // the CNAE columns and joins.
            RptFornecedorCNAE rpt = new RptFornecedorCNAE(acesso, visualizar,
                    sql + where + cmd + ord, orgao, usuario, rodape, exercicio, this);
            // Shows the CNAE report. Preview or print follows the visualizar flag given to ok.
            rpt.exibirRelatorio();
        }
    }
}
