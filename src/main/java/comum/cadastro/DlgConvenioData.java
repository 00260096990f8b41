/*
 * Shows a modal dialog where the user picks one convenio filter and one sort order, then turns
 * those choices into an SQL query over CONTABIL_CONVENIO and passes it to RptConvenioData.
 * initComponents builds three regions: a header, a body with seven mutually exclusive filter radio
 * buttons, their masked date fields and three sort buttons, and a footer with Print, Preview and
 * Cancel. The constructor stores the organ, exercise, footer, user and unit context that ok reads
 * later. Each route into ok, whether a button or an F6/F7 hook, reads the radio and text field
 * state at that moment, builds WHERE and ORDER BY, shows the report and disposes the dialog.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptConvenioData;

/**
 * Extends HotkeyDialog, whose eventoF5, eventoF6 and eventoF7 hooks are overridden below; the base
 * class also supplies centralizar, which the constructor calls.
 */
public class DlgConvenioData extends HotkeyDialog {

    /**
     * The seven filter buttons (the four rb*Vigencia/rb*Prorroga range and expiry buttons, the two
     * vigente buttons and rbProrrogados) all join GroupFornecedor in initComponents, so at most
     * one is selected at a time. ok tests them in turn, and the selected one decides the date
     * column, the comparison and the report heading.
     */
    private JRadioButton rbAVencerProrroga;
    private JRadioButton rbAVencerVigencia;
    /**
     * rbConvenente, rbFinalidade and rbNumero are the sort choice, grouped in buttonGroup; ok maps
     * them to ORDER BY 3, 2 and 1, the positions of CONVENENTE, FINALIDADE and ID_CONVENIO in the
     * SELECT list.
     */
    private JRadioButton rbConvenente;
    private JRadioButton rbFinalidade;
    private JRadioButton rbNumero;
    private JRadioButton rbProrrogados;
    private JRadioButton rbVencidoProrroga;
    private JRadioButton rbVencidoVigencia;
    private JRadioButton rbVigenteProrroga;
    private JRadioButton rbVigenteVigencia;
    /**
     * Each date field belongs to one filter button. The 1/2 and I/F pairs are the lower and upper
     * bounds of an inclusive range, while txtDataVencido1 and txtDataVencido2 each hold a single
     * cut-off date. ok passes their raw text through Util.brToJavaDate and Util.quotarStr before
     * concatenating it into SQL.
     */
    private EddyFormattedTextField txtDataVencerP1;
    private EddyFormattedTextField txtDataVencerP2;
    private EddyFormattedTextField txtDataVencerV1;
    private EddyFormattedTextField txtDataVencerV2;
    private EddyFormattedTextField txtDataVencido1;
    private EddyFormattedTextField txtDataVencido2;
    private EddyFormattedTextField txtDataVigentePF;
    private EddyFormattedTextField txtDataVigentePI;
    private EddyFormattedTextField txtDataVigenteVF;
    private EddyFormattedTextField txtDataVigenteVI;
    /**
     * buttonGroup holds the three sort buttons and GroupFornecedor the seven filter buttons;
     * because the two groups are separate, one filter and one order can be selected together.
     */
    private ButtonGroup buttonGroup;
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;

    /**
     * Creates every component, sets fonts, colours and masks, puts the radio buttons into their
     * groups, lays out each panel with the swing-layout GroupLayout and finally packs the dialog.
     * The component fields stay null until this method assigns them, so it must run before any
     * other code touches them; the constructor calls it first for that reason.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        rbAVencerVigencia = new JRadioButton();
        txtDataVencerV1 = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        txtDataVencerV2 = new EddyFormattedTextField();
        rbVigenteVigencia = new JRadioButton();
        txtDataVigenteVI = new EddyFormattedTextField();
        jLabel12 = new JLabel();
        txtDataVigenteVF = new EddyFormattedTextField();
        rbVencidoVigencia = new JRadioButton();
        jLabel9 = new JLabel();
        txtDataVencido1 = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        txtDataVencido2 = new EddyFormattedTextField();
        txtDataVigentePI = new EddyFormattedTextField();
        jLabel11 = new JLabel();
        txtDataVigentePF = new EddyFormattedTextField();
        rbAVencerProrroga = new JRadioButton();
        rbVencidoProrroga = new JRadioButton();
        txtDataVencerP1 = new EddyFormattedTextField();
        jLabel8 = new JLabel();
        txtDataVencerP2 = new EddyFormattedTextField();
        rbVigenteProrroga = new JRadioButton();
        jLabel7 = new JLabel();
        rbFinalidade = new JRadioButton();
        rbConvenente = new JRadioButton();
        rbNumero = new JRadioButton();
        rbProrrogados = new JRadioButton();
        jSeparator2 = new JSeparator();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();

        // Closing the window from its frame disposes it, which is the same end state that fechar
        // produces.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        rbAVencerVigencia.setBackground(new java.awt.Color(255, 255, 255));
        // Membership in GroupFornecedor means that selecting this button deselects whichever
        // filter was selected before.
        GroupFornecedor.add(rbAVencerVigencia);
        rbAVencerVigencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbAVencerVigencia.setText("À Vencer por periodo de vigência");
        rbAVencerVigencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataVencerV1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencerV1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask limits input to two digits, two digits and four digits separated by slashes;
        // this is the text that ok later hands to Util.brToJavaDate for the lower bound of this
        // range.
        txtDataVencerV1.setMask("##/##/####");
        txtDataVencerV1.setName(""); // NOI18N

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("à");

        txtDataVencerV2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencerV2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVencerV2.setMask("##/##/####");
        txtDataVencerV2.setName(""); // NOI18N

        rbVigenteVigencia.setBackground(new java.awt.Color(255, 255, 255));
        // Second member of GroupFornecedor. This button is selected by default in the constructor,
        // so its two fields are the ones used if the user changes nothing.
        GroupFornecedor.add(rbVigenteVigencia);
        rbVigenteVigencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbVigenteVigencia.setText("Vigentes por data de vigência");
        rbVigenteVigencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataVigenteVI.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVigenteVI.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVigenteVI.setMask("##/##/####");
        txtDataVigenteVI.setName(""); // NOI18N

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel12.setText("à");

        txtDataVigenteVF.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVigenteVF.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVigenteVF.setMask("##/##/####");
        txtDataVigenteVF.setName(""); // NOI18N

        rbVencidoVigencia.setBackground(new java.awt.Color(255, 255, 255));
        // Unlike the range filters, this button uses only one date field, txtDataVencido1, shown
        // on the same row with its own label.
        GroupFornecedor.add(rbVencidoVigencia);
        rbVencidoVigencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbVencidoVigencia.setText("Vencidos por prazo de vigência");
        rbVencidoVigencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        // jLabel9 and jLabel10 have the same text because each labels one of the two single
        // cut-off fields, one for vigência and one for prorrogação.
        jLabel9.setText("Vencidos após:");

        txtDataVencido1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencido1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVencido1.setMask("##/##/####");
        txtDataVencido1.setName(""); // NOI18N

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Vencidos após:");

        txtDataVencido2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencido2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVencido2.setMask("##/##/####");
        txtDataVencido2.setName(""); // NOI18N

        txtDataVigentePI.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVigentePI.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVigentePI.setMask("##/##/####");
        txtDataVigentePI.setName(""); // NOI18N

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("à");

        txtDataVigentePF.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVigentePF.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVigentePF.setMask("##/##/####");
        txtDataVigentePF.setName(""); // NOI18N

        rbAVencerProrroga.setBackground(new java.awt.Color(255, 255, 255));
        // The prorrogação counterparts of the vigência buttons follow the same pattern, but ok
        // points them at DT_PRORROGA_FINAL instead of DT_VIGENCIA_FINAL.
        GroupFornecedor.add(rbAVencerProrroga);
        rbAVencerProrroga.setFont(new java.awt.Font("Dialog", 0, 11));
        rbAVencerProrroga.setText("À Vencer por periodo de prorrogação");
        rbAVencerProrroga.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbVencidoProrroga.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(rbVencidoProrroga);
        rbVencidoProrroga.setFont(new java.awt.Font("Dialog", 0, 11));
        rbVencidoProrroga.setText("Vencidos por prazo de prorrogação");
        rbVencidoProrroga.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataVencerP1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencerP1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVencerP1.setMask("##/##/####");
        txtDataVencerP1.setName(""); // NOI18N

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel8.setText("à");

        txtDataVencerP2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVencerP2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVencerP2.setMask("##/##/####");
        txtDataVencerP2.setName(""); // NOI18N

        rbVigenteProrroga.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(rbVigenteProrroga);
        rbVigenteProrroga.setFont(new java.awt.Font("Dialog", 0, 11));
        rbVigenteProrroga.setText("Vigentes por data de prorrogação");
        rbVigenteProrroga.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Horizontally, the four range filters share a column of buttons, a column of start fields
        // and a column holding the à label plus the end field. The two expiry filters sit
        // underneath, each followed by its label and a single 120 px field. Start fields may
        // stretch, but end fields are fixed at 120 px.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbVencidoVigencia)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbVigenteVigencia)
                            .add(rbVigenteProrroga)
                            .add(rbAVencerProrroga)
                            .add(rbAVencerVigencia))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtDataVencerV1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .add(txtDataVigentePI, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtDataVencerP1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtDataVigenteVI, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel11)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDataVigentePF, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel12)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDataVigenteVF, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jPanel3Layout.createSequentialGroup()
                                    .add(jLabel5)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtDataVencerV2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                .add(jPanel3Layout.createSequentialGroup()
                                    .add(jLabel8)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtDataVencerP2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rbVencidoProrroga)
                        .add(18, 18, 18)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(8, 8, 8)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(txtDataVencido2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, txtDataVencido1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the range rows form two parallel stacks, with buttons and start fields on
        // the left and labels and end fields on the right, aligned on baseline row by row. Radio
        // buttons are fixed at 15 px and date fields at 26 px. A stretchable gap of at least 18 px
        // separates them from the two expiry rows, which sit 3 px apart.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbVigenteVigencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .add(txtDataVigenteVI, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtDataVencerV1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(rbAVencerVigencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtDataVencerP1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(rbAVencerProrroga, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbVigenteProrroga, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .add(txtDataVigentePI, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(txtDataVigenteVF, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(txtDataVencerV2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel8)
                            .add(txtDataVencerP2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel11)
                            .add(txtDataVigentePF, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 18, Short.MAX_VALUE)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbVencidoVigencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(txtDataVencido1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbVencidoProrroga, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtDataVencido2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10))
                .addContainerGap())
        );

        // Bold heading over the three sort buttons placed below it in pnlCorpo.
        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        rbFinalidade.setBackground(new java.awt.Color(255, 255, 255));
        // Sort buttons go into buttonGroup, not GroupFornecedor, so choosing an order never clears
        // the filter choice.
        buttonGroup.add(rbFinalidade);
        rbFinalidade.setText("Finalidade");
        rbFinalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbConvenente.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbConvenente);
        rbConvenente.setText("Convenente");
        rbConvenente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbNumero.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbNumero);
        rbNumero.setText("Número");
        rbNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbProrrogados.setBackground(new java.awt.Color(255, 255, 255));
        // rbProrrogados has no date field but still belongs to GroupFornecedor, so it competes
        // with the six dated filters, and selecting it clears them.
        GroupFornecedor.add(rbProrrogados);
        rbProrrogados.setFont(new java.awt.Font("Dialog", 0, 11));
        rbProrrogados.setText("Convenios Prorrogados");
        rbProrrogados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Horizontally, both separators span the panel, the sort heading and its buttons are
        // indented 10 px and 20 px, and rbProrrogados is fixed at 321 px. A trailing gap of at
        // least 374 px pads the right side, and jPanel3 keeps its preferred width.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(jSeparator2)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel7)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(rbNumero)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rbFinalidade)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rbConvenente))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(rbProrrogados, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(374, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        // Top to bottom: a 2 px separator, the filter panel, rbProrrogados at 22 px, a 10 px
        // separator, the sort heading and the baseline-aligned sort buttons, then a bottom gap of
        // at least 27 px.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbProrrogados, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbNumero)
                    .add(rbFinalidade)
                    .add(rbConvenente))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        // The content pane uses BorderLayout here: the body goes to LINE_START, the header to
        // NORTH and the button bar to SOUTH.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.LINE_START);

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath at /img/imprimir_48.png relative to the class
        // loader of this dialog.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // A stretchable gap of at least 233 px pushes the icon to the right edge, and the title
        // and subtitle stay left-aligned.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 233, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // jPanel2 is a fixed-height (50 px preferred) BorderLayout wrapper whose centre holds the
        // transparent jPanel5 button bar.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setOpaque(false);

        btnCancelar2.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Each footer button forwards to a private handler, which calls either fechar or ok in the
        // same way as the matching function-key hook.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonic shares the letter used by btnImprimir1; the F7 hook also reaches the same
        // ok(true) call.
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // A gap of at least 262 px pushes the buttons to the right, in the order Print, Preview,
        // Cancel, while jSeparator3 spans the full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(262, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
        );
        // The separator sits on top with 14 px below it, and the three buttons share a baseline,
        // with Cancel fixed at 25 px.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar)
                    .add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Computes the dialog size from the preferred sizes declared above; the constructor calls
        // centralizar afterwards.
        pack();
    }

    /**
     * Cancel only disposes the dialog and builds no query.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print calls ok with false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * Preview calls ok with true; apart from the flag, the query building is the same as for
     * Print.
     */
    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    /**
     * Overrides the HotkeyDialog hook for F5 so that it does the same as the Cancel button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook, same as the Print button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }
    
    /**
     * F7 hook, same as the Preview button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }
    
    
    /**
     * Actions registered by configurarAtalhos. The F3, F4 and F12 actions have empty bodies and do
     * nothing when triggered.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * When configurarAtalhos has bound it, this action closes the dialog like eventoF5.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * When configurarAtalhos has bound it, this action prints like eventoF6.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes ENTER act like TAB on fields and radio buttons, moving focus to the next component in
     * traversal order unless the focus owner is a plain JButton.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();

            // The check compares exact classes, not instanceof, so focus stays on a JButton but
            // still moves on from a JButton subclass or any other component.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }

        }
    }
    /**
     * One shared instance of each key action, used by the action-map entries in configurarAtalhos.
     * Field initialisers run before the constructor body, so these exist before initComponents is
     * called.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * The constructor reads this field to set the header label. ok declares a local titulo that
     * shadows it, so report headings never come from this field.
     */
    private String titulo;
    /**
     * Context stored by the constructor: acesso, id_orgao, id_exercicio, rodape and usuario are
     * passed to RptConvenioData, and id_orgao and id_unidade also restrict the WHERE clause built
     * in ok.
     */
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private String rodape;
    private String usuario;
    private String id_unidade;


    /**
     * Binds F3, F4, F5, F6, F12 and ENTER in the WHEN_IN_FOCUSED_WINDOW input map of pnlCorpo, so
     * they fire whenever the dialog window has focus, whichever child owns it. Each key name maps
     * to an action-map key with the same text, which in turn maps to one of the shared action
     * fields. pnlCorpo must already exist, so this can only run after initComponents.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Creates a modal dialog with no owner frame, then stores the report context. initComponents
     * comes first because later lines set text, selection and focus on components it creates.
     * id_unidade may be null, which ok treats as no unit filter.
     */
    public DlgConvenioData(Acesso acesso, String id_orgao, int id_exercicio, String rodape, String usuario, String id_unidade) {
        super((Frame) null, true);
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;
        this.id_unidade = id_unidade;
        // Replaces the IMPRIMIR text set in initComponents with the value of the titulo field.
        labTitulo.setText(titulo);


        centralizar();

        // The defaults select sort by number and the first range filter. Since both are in
        // ButtonGroups and clicking a selected radio does not deselect it, each group keeps one
        // selection from now on.
        rbNumero.setSelected(true);
        rbVigenteVigencia.setSelected(true);
        txtDataVigenteVI.requestFocus();

    }

    /**
     * The only closing path used in this class; ok also ends here after the report is shown.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds and runs the report. The WHERE clause starts from the organ filter, optionally
     * widened to the unit, and then gets the clause of the selected filter button; ORDER BY comes
     * from the sort buttons. After RptConvenioData has shown the report, the dialog disposes
     * itself, so each dialog produces one report.
     */
    private void ok(Boolean visualizar) {
        // For id_orgao A and id_unidade B, w0 becomes WHERE C.ID_ORGAO = quoted A and
        // (C.ID_UNIDADE = quoted B or C.ID_UNIDADE is null), so rows with no unit still match a
        // unit filter. When id_unidade is null, only the organ condition is kept.
        String w0 = "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao);
        if (id_unidade != null) {
            w0 += " and (C.ID_UNIDADE = " + Util.quotarStr(id_unidade) + " or C.ID_UNIDADE is null)";
        }
        String w1 = "";
        // w2 receives the filter clause; each clause starts with a space and AND so it can be
        // appended directly after w0.
        String w2 = "";
        String periodo = "";
        // periodo and this local titulo become the period line and heading passed to the report;
        // they stay empty only if no filter button is selected.
        String titulo = "";


        // Range filters keep rows whose end date lies between the two typed dates, with both
        // bounds inclusive. Typed dates A and B give DT_VIGENCIA_FINAL >= A AND DT_VIGENCIA_FINAL
        // <= B, and the period line shows only B.
        if (rbVigenteVigencia.isSelected()) {
            w2 = " AND C.DT_VIGENCIA_FINAL >= " + Util.quotarStr(Util.brToJavaDate(txtDataVigenteVI.getText())) + " AND C.DT_VIGENCIA_FINAL <= " + Util.quotarStr(Util.brToJavaDate(txtDataVigenteVF.getText()));
            periodo = "Vigentes até: " + txtDataVigenteVF.getText();
            titulo = "CONVÊNIOS VIGENTES";
        }
        // Same as above but on DT_PRORROGA_FINAL. Under SQL comparison rules, rows whose
        // prorrogation end date is NULL fail both comparisons and are left out.
        if (rbVigenteProrroga.isSelected()) {
            w2 = " AND C.DT_PRORROGA_FINAL >= " + Util.quotarStr(Util.brToJavaDate(txtDataVigentePI.getText())) + " AND C.DT_PRORROGA_FINAL <= " + Util.quotarStr(Util.brToJavaDate(txtDataVigentePF.getText()));
            periodo = "Vigentes até: " + txtDataVigentePF.getText();
            titulo = "CONVÊNIOS VIGENTES";
        }
        // Uses the same column and inclusive bounds as the vigente vigência filter, but the
        // heading differs and the period line shows both typed dates.
        if (rbAVencerVigencia.isSelected()) {
            w2 = " AND C.DT_VIGENCIA_FINAL >= " + Util.quotarStr(Util.brToJavaDate(txtDataVencerV1.getText())) + " AND C.DT_VIGENCIA_FINAL <= " + Util.quotarStr(Util.brToJavaDate(txtDataVencerV2.getText()));
            periodo = "PERÍODO:" + txtDataVencerV1.getText() + " à " + txtDataVencerV2.getText();
            titulo = "CONVÊNIOS À VENCER POR PERÍODO";
        }
        if (rbAVencerProrroga.isSelected()) {
            w2 = " AND C.DT_PRORROGA_FINAL >= " + Util.quotarStr(Util.brToJavaDate(txtDataVencerP1.getText())) + " AND C.DT_PRORROGA_FINAL <= " + Util.quotarStr(Util.brToJavaDate(txtDataVencerP2.getText()));
            periodo = "PERÍODO:" + txtDataVencerP1.getText() + " à " + txtDataVencerP2.getText();
            titulo = "CONVÊNIOS À VENCER POR PERÍODO";
        }
        // Expiry filters use one date and a strict less-than, so a convenio whose end date equals
        // the typed date is not included.
        if (rbVencidoVigencia.isSelected()) {
            w2 = " AND C.DT_VIGENCIA_FINAL < " + Util.quotarStr(Util.brToJavaDate(txtDataVencido1.getText()));
            periodo = "Vencidos após: " + txtDataVencido1.getText();
            titulo = "CONVÊNIOS VENCIDOS";
        }
        // Because GroupFornecedor allows only one selection, at most one of these blocks assigns
        // w2; if several were selected, the later block would win.
        if (rbVencidoProrroga.isSelected()) {
            w2 = " AND C.DT_PRORROGA_FINAL < " + Util.quotarStr(Util.brToJavaDate(txtDataVencido2.getText()));
            periodo = "Vencidos após: " + txtDataVencido2.getText();
            titulo = "CONVÊNIOS VENCIDOS";
        }
        // Needs no date: any convenio with a prorrogation start date qualifies, and periodo is set
        // to a single space.
        if (rbProrrogados.isSelected()) {
            w2 = " AND C.DT_PRORROGA_INICIAL IS NOT NULL ";
            periodo = " ";
            titulo = "CONVÊNIOS PRORROGADOS";
        }

        String ord = "";
        // The column order in this SELECT is what the numeric ORDER BY positions below refer to: 1
        // is ID_CONVENIO, 2 is FINALIDADE and 3 is CONVENENTE.
        String sql = "SELECT C.ID_CONVENIO, C.FINALIDADE, C.CONVENENTE, C.DT_VIGENCIA_INICIAL, C.DT_VIGENCIA_FINAL, C.DT_PRORROGA_INICIAL, C.DT_PRORROGA_FINAL, C.VALOR_CONTRA, C.VALOR FROM CONTABIL_CONVENIO C ";
        // Default order used if no sort button is selected; the first println shows this default,
        // not the chosen one.
        ord = "ORDER BY 1";
        String where = w0 + w1 + w2;
        System.out.println(sql + where + ord);

        // The sort buttons replace the default. The numbers are SELECT-list positions, so
        // reordering the columns in sql changes what each button sorts by.
        if (rbNumero.isSelected()) {
            ord = "";
            ord += "ORDER BY 1\n";
        }
        if (rbFinalidade.isSelected()) {
            ord = "";
            ord += "ORDER BY 2\n";
        }
        if (rbConvenente.isSelected()) {
            ord = "";
            ord += "ORDER BY 3\n";
        }
        System.out.println(sql + where + ord);

        // Passes the dialog as the report's parent, together with the full SQL, the period line
        // and heading built above, and the stored context. id_unidade is not passed and acts only
        // through the WHERE clause.
        RptConvenioData rpt = new RptConvenioData(this, acesso, sql + where + ord, periodo, titulo, id_orgao, id_exercicio, rodape, usuario);
        rpt.exibirRelatorio();
        // Disposes the dialog after exibirRelatorio returns.
        fechar();
    }

}
