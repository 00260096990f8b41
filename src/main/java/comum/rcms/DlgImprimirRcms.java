/*
 * Builds a modal Swing dialog that collects filters and a sort order for a listing of RCMS rows,
 * turns them into one SQL SELECT plus a report title, and hands both to RptListaRcms. The
 * seven-argument constructor lays out the components and stores the access object, organ,
 * exercise, user, footer, admin flag and unit that the query builder reads later. Typing into a
 * filter field ticks that filter's checkbox or radio through key listeners. The Imprimir and
 * Visualizar buttons and the F6 and F7 hooks all end in ok, which builds the query, runs the
 * report and then disposes the dialog; Cancelar and F5 only dispose it.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaRcms;

/**
 * Extends HotkeyDialog; the eventoF5, eventoF6 and eventoF7 overrides below give the same actions
 * as the three buttons whose labels name those keys.
 */
public class DlgImprimirRcms extends HotkeyDialog {

    /**
     * Sort-order group holding rdNumero, rdData, rdDestino and rdFicha; rdNumero starts selected,
     * so by default ok orders by RCMS number.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Scope group for the main filter, holding rdTodos, rdParcial, rdExcluida, rdAutorizada and
     * rdCovid. Only one can be selected at a time, so ok adds at most one scope condition.
     */
    private ButtonGroup buttonGroup;
    /**
     * These four checkboxes switch the optional filters on. ok reads only these flags, so a filled
     * field whose box is unticked adds no condition and nothing to the title.
     */
    private JCheckBox ckFicha;
    private JCheckBox ckLote;
    private JCheckBox ckNumero;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAutorizada;
    private JRadioButton rdCovid;
    private JRadioButton rdData;
    private JRadioButton rdDestino;
    private JRadioButton rdExcluida;
    private JRadioButton rdFicha;
    private JRadioButton rdNumero;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    /**
     * Date bounds masked as two digits, two digits and four digits separated by slashes; ok sends
     * their raw text to Util.parseSqlDate for the SQL and copies it unchanged into the title.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Integer-only fields for the ficha and number ranges and for the single lote value; ok reads
     * their text only when the matching checkbox is ticked.
     */
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtLote;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    /**
     * Free text that ok matches, ignoring case, anywhere inside REQUERENTE when rdParcial is the
     * selected scope.
     */
    private JTextField txtRequerente;
    /**
     * Passed to RptListaRcms, and its getSgbd value is passed to Util.parseSqlDate along with each
     * date.
     */
    private Acesso acesso;

    /**
     * Creates every component, puts the radios into their two groups, wires listeners to the
     * handlers below and lays out three panels: the grey header at the top, the button bar at the
     * bottom and the white filter body in the centre. Only the seven-argument constructor calls
     * it.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        ckNumero = new JCheckBox();
        txtNumero1 = new EddyNumericField();
        txtNumero2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        rdDestino = new JRadioButton();
        rdData = new JRadioButton();
        rdNumero = new JRadioButton();
        jSeparator2 = new JSeparator();
        txtRequerente = new JTextField();
        rdExcluida = new JRadioButton();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtFicha2 = new EddyNumericField();
        rdFicha = new JRadioButton();
        rdAutorizada = new JRadioButton();
        ckLote = new JCheckBox();
        txtLote = new EddyNumericField();
        rdCovid = new JRadioButton();

        // Closing the window disposes the dialog, the same result as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("LISTAGEM DE RCMS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Header layout: title and subtitle stacked on the left, with the printer icon pushed
        // right by a gap that stretches from a preferred 70 pixels.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 70, Short.MAX_VALUE)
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
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler; Imprimir and Visualizar differ only in the
        // flag they pass to ok.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // Buttons sit right-aligned in the order Imprimir, Visualizar, Cancelar, below a separator
        // that spans the whole bar.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
        );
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

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The button bar goes in the SOUTH of the content pane, the header in PAGE_START and
        // pnlCorpo in CENTER.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));

        ckNumero.setBackground(new java.awt.Color(255, 255, 255));
        ckNumero.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckNumero.setText("Número :");
        ckNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckNumero.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtNumero1.setForeground(new java.awt.Color(0, 0, 255));
        txtNumero1.setDecimalFormat("####");
        txtNumero1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName(""); // NOI18N
        // Any key pressed in either number field ticks ckNumero, navigation keys such as Tab
        // included; clearing the field later does not untick it.
        txtNumero1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumero1KeyPressed(evt);
            }
        });

        txtNumero2.setForeground(new java.awt.Color(0, 0, 255));
        txtNumero2.setDecimalFormat("###");
        txtNumero2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName(""); // NOI18N
        txtNumero2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumero2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Same pattern for dates: a key press in either date field ticks ckPeriodo.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(255, 255, 255));
        // Adding each scope radio to buttonGroup is what makes the choices exclusive; the panel
        // layout alone would not.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdParcial.setText("Somente as do requerente:");
        rdParcial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Default scope: if the user changes nothing, ok lists only rows with EXCLUIDA = 'N'.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as requisições");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdDestino.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdDestino);
        rdDestino.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdDestino.setText("Ordem de destino");
        rdDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDestino.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rdNumero.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdNumero);
        rdNumero.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Default sort order, matching the fallback ORDER BY in ok.
        rdNumero.setSelected(true);
        rdNumero.setText("Ordem de número");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNumero.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtRequerente.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Typing a requerente switches the scope to rdParcial, so the typed text becomes the
        // active filter without an extra click.
        txtRequerente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRequerenteKeyPressed(evt);
            }
        });

        rdExcluida.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdExcluida);
        rdExcluida.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdExcluida.setText("Somente as requisições excluídas");
        rdExcluida.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdExcluida.setMargin(new java.awt.Insets(0, 0, 0, 0));

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("####");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        jLabel4.setText("à");

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("###");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rdAutorizada.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdAutorizada);
        rdAutorizada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdAutorizada.setText("Somente as autorizadas:");
        rdAutorizada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAutorizada.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Wired to an empty handler; ok reads the selection itself when it builds the query.
        rdAutorizada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdAutorizadaActionPerformed(evt);
            }
        });

        ckLote.setBackground(new java.awt.Color(255, 255, 255));
        ckLote.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckLote.setText("Lote:");
        ckLote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckLote.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtLote.setForeground(new java.awt.Color(0, 0, 255));
        txtLote.setDecimalFormat("####");
        txtLote.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtLote.setIntegerOnly(true);
        txtLote.setName(""); // NOI18N
        txtLote.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLoteKeyPressed(evt);
            }
        });

        rdCovid.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdCovid);
        rdCovid.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdCovid.setText("Somente Covid-19");
        rdCovid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCovid.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdCovid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdCovidActionPerformed(evt);
            }
        });

        // Body layout: scope radios on top, a separator, the four filters with checkbox labels in
        // one column and their fields in the next, another separator, then the four sort options.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdParcial)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRequerente, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                    .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdExcluida)
                            .add(rdAutorizada)
                            .add(rdNumero)
                            .add(rdData)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(ckNumero)
                                    .add(ckFicha)
                                    .add(ckPeriodo)
                                    .add(ckLote))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtLote, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                .add(txtNumero1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel1)))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                            .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))))
                            .add(rdDestino)
                            .add(rdFicha)
                            .add(rdCovid))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdExcluida)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdParcial)
                    .add(txtRequerente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(rdAutorizada)
                .add(7, 7, 7)
                .add(rdCovid)
                .add(11, 11, 11)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckPeriodo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNumero1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckNumero))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckFicha)
                    .add(jLabel4)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckLote)
                    .add(txtLote, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdNumero)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdData)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdDestino)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFicha)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes the layouts above produce.
        pack();
    }

    /**
     * Visualizar passes true, which ok hands to RptListaRcms as its visualizar argument.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Imprimir passes false as the report's visualizar argument.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void rdAutorizadaActionPerformed(ActionEvent evt) {
    }

    /**
     * Any key in the requerente field selects rdParcial, which deselects the other radios in
     * buttonGroup.
     */
    private void txtRequerenteKeyPressed(KeyEvent evt) {
        rdParcial.setSelected(true);
    }

    /**
     * The handlers from here to txtLoteKeyPressed each tick the checkbox that guards their field,
     * so a typed bound takes effect in ok without a separate click.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtData2KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtNumero1KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    private void txtNumero2KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    private void txtFicha1KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFicha2KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtLoteKeyPressed(KeyEvent evt) {
        ckLote.setSelected(true);
    }

    private void rdCovidActionPerformed(ActionEvent evt) {
    }

//hotKeys
    @Override
    protected void eventoF5() {
        // F5 disposes the dialog, as Cancelar does.
        fechar();
    }

    /**
     * F6 prints and F7 previews, calling ok with the same flags as btnImprimir and btnVisualizar.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    private int n_tent = 0;
    /**
     * Query context set once by the seven-argument constructor and read by ok on every run.
     */
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    /**
     * When true, ok skips the unit restriction even if id_unidade is filled.
     */
    private boolean admin;
    private String id_unidade;

    /**
     * Only calls the superclass: it builds no components and sets none of the fields ok reads,
     * which the seven-argument constructor does.
     */
    public DlgImprimirRcms(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Chains to the modal constructor with no parent frame, builds the UI, then stores the context
     * for ok. id_unidade must be non-null, because ok calls equals on it; the footer arrives as
     * ropdape and is kept in rodape.
     */
    public DlgImprimirRcms(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String ropdape, boolean admin, String id_unidade) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = ropdape;
        this.admin = admin;
        this.id_unidade = id_unidade;
    }

    /**
     * Disposes the dialog; every path through ok ends here as well.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Formats a typed number for the title with the pattern 0000 through Util.formatar. Text that
     * Integer.parseInt rejects is returned unchanged: an empty field gives the empty string and
     * abc gives abc. parseInt accepts a leading sign, so -5 is formatted as the number -5.
     */
    private static String numeroTitulo(String texto) {
        try {
            return Util.formatar("0000", Integer.parseInt(texto));
        } catch (NumberFormatException e) {
            return texto;
        }
    }

    /**
     * Builds the query from four appended parts (base SELECT, WHERE from the constructor context,
     * scope and filter conditions, ORDER BY), grows the title alongside the conditions, runs the
     * report and disposes the dialog. visualizar is passed on to the report as received.
     */
    private void ok(Boolean visualizar) {

        // R.ID_RCMS >= 0 gives the WHERE a first condition, so every later fragment can start with
        // AND. Most fragments end with a newline, which keeps the concatenated parts apart.
        String where = "WHERE R.ID_RCMS >= 0 AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio + '\n';

        // A non-admin user with a unit sees only that unit's rows; an admin, or a user whose unit
        // is the empty string, sees every unit of the organ and exercise.
        if (!admin && !(id_unidade.equals(""))) {
            where += "AND R.ID_UNIDADE = " + Util.quotarStr(id_unidade) + '\n';
        }
        String cmd = "", ord = "";
        String titulo = "";
        // The inner join leaves out any RCMS whose ID_DESTINO has no row in ESTOQUE_DESTINO.
        String sql = "SELECT R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME, R.ID_LICITACAO, R.ID_MODALIDADE, R.ID_FICHA, R.LOTE\n"
                + "FROM RCMS R\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n";

        // The scope radios are tested in this order and only the first match adds a fragment. If
        // no radio in buttonGroup is selected, cmd and the title both start empty.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "AND R.EXCLUIDA = 'N'\n";
            titulo = "LISTAGEM GERAL DE REQUISIÇÕES ";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            // Wraps the upper-cased text in % on both sides, so typing silva builds the pattern
            // %SILVA% and matches any REQUERENTE containing it in any case; an empty field gives
            // %%, which matches every non-null REQUERENTE.
            cmd = "AND UPPER(R.REQUERENTE) like " + Util.quotarStr("%" + txtRequerente.getText().toUpperCase() + "%") + "\n";
            titulo = "LISTAGEM DE REQUISICOES - REQUERENTE " + txtRequerente.getText() + " ";
        } else if (buttonGroup.isSelected(rdExcluida.getModel())) {
            cmd = "AND R.EXCLUIDA = 'S'\n";
            titulo = "LISTAGEM DE REQUISICOES EXCLUIDAS ";
        }else if(rdAutorizada.isSelected()){
           cmd+="\nand R.AUTORIZADO_COMPRA = 'S'\n";
           titulo = "LISTAGEM DE REQUISIÇÕES AUTORIZADAS ";
        }else if(rdCovid.isSelected()){
           cmd+="\nAND R.COVID = 'S' ";
           titulo = "LISTAGEM DE REQUISIÇÕES COVID-19";
        }
        // Both dates go through Util.parseSqlDate with the database type from acesso, and BETWEEN
        // includes both ends. The title fragment starts with a space, so with rdTodos the title
        // reads the general heading, then two spaces, then - PERIODO DE followed by the dates as
        // typed.
        if (ckPeriodo.isSelected()) {
            cmd += "AND R.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd())
                    + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
            titulo += " - PERIODO DE " + txtData1.getText() + " A " + txtData2.getText();
        }

        if (ckNumero.isSelected()) {
            // The SQL uses Util.parseSqlInt, but the title uses Integer.parseInt on the raw text.
            // With the box ticked and a field left empty or non-numeric, the title shows the text
            // as typed. Keep the two conversions in mind if either one changes.
            cmd += "AND R.ID_RCMS BETWEEN " + Util.parseSqlInt(txtNumero1.getText()) + " AND "
                    + Util.parseSqlInt(txtNumero2.getText()) + '\n';
            // With 7 and 12 typed, the title gains - RCMS followed by the two numbers as
            // numeroTitulo formats them, joined by À.
            titulo += " - RCMS " + numeroTitulo(txtNumero1.getText()) + " À "
                    + numeroTitulo(txtNumero2.getText());
        }

        // Ficha bounds go into the title exactly as typed, without the numeroTitulo formatting
        // used for RCMS numbers. BETWEEN expects the lower bound first, so 20 to 10 matches no
        // rows.
        if (ckFicha.isSelected()) {
            cmd += "AND R.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND "
                    + Util.parseSqlInt(txtFicha2.getText()) + '\n';
            titulo += " - FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
        }
        // Lote is an equality test on a single value rather than a range.
        if(ckLote.isSelected()){
            cmd += "\nand R.LOTE = " + Util.parseSqlInt(txtLote.getText()) + '\n';
            titulo += " - LOTE " + txtLote.getText();
        }

        // Picks the ORDER BY; the else branch, reached only when no radio in GroupOrdem is
        // selected, falls back to RCMS number.
        if (GroupOrdem.isSelected(rdNumero.getModel())) {
            ord = "ORDER BY R.ID_RCMS\n";
        } else if (GroupOrdem.isSelected(rdData.getModel())) {
            ord = "ORDER BY R.DATA\n";
        } else if (GroupOrdem.isSelected(rdDestino.getModel())) {
            ord = "ORDER BY D.NOME\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord = "ORDER BY R.ID_FICHA\n";
        } else {
            ord = "ORDER BY R.ID_RCMS";
        }

        // Concatenates sql, where, cmd and ord in that order. For an admin who changes nothing,
        // the query is the SELECT, the WHERE on ID_RCMS, organ and exercise, AND R.EXCLUIDA = 'N',
        // and ORDER BY R.ID_RCMS, under the title LISTAGEM GERAL DE REQUISIÇÕES.
        RptListaRcms rpt = new RptListaRcms(this, acesso, visualizar, sql + where + cmd + ord, usuario, rodape, id_orgao, id_exercicio, titulo);
        rpt.exibirRelatorio();
        // Disposes the dialog once exibirRelatorio returns, so each further report needs a new
        // dialog.
        fechar();
    }

}
