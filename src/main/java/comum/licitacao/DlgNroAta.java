/*
 * Collects the data of a registration record ("ata") in a Swing dialog and hands it back through
 * public fields. The constructor builds the form and shows the supplier and process number it is
 * given as read-only text. It then fills the term combo from a query run through the supplied
 * Acesso, filtered by the given organ code. The user types or picks a term code, and two listeners
 * keep the code box and the combo in step. Pressing the button or F6 runs one validation pass, and
 * only after every check passes are the result fields assigned and the dialog disposed.
 */
package comum.licitacao;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.util.Date;
import java.util.Vector;

/**
 * The eventoF5 and eventoF6 overrides hook into HotkeyDialog: F6 does the same as the button, and
 * F5 closes without storing anything.
 */
public class DlgNroAta  extends HotkeyDialog {

    /**
     * Swing components created and laid out by initComponents; of these, only the text fields, the
     * numeric field, the combo and the button are read or written by the logic further down.
     */
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel labTitulo1;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdMotorista4;
    private javax.swing.JTextField txtCodPrazo;
    private componente.EddyFormattedTextField txtDataAta;
    private componente.EddyFormattedTextField txtDataAutorizacao;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyFormattedTextField txtInicio;
    private componente.EddyFormattedTextField txtNroAta;
    private javax.swing.JComboBox txtPrazo;
    private javax.swing.JTextField txtProcesso;
    private componente.EddyFormattedTextField txtTermino;
    private componente.EddyNumericField txtValidade;
    
    //atributos
    public String nroAta;
    /**
     * Result fields stay null until btnImprimirActionPerformed gets past every check, so a caller
     * reading them after the dialog is gone can tell from a null nroAta that the data was never
     * confirmed.
     */
    public Date inicio;
    public Date termino;
    public Date dtAta;
    public Date dtAutorizacao;
    /**
     * Connection wrapper set by the constructor; the term query uses it, and every date check
     * calls getSgbd on it, so it has to be non-null before the user can confirm.
     */
    public Acesso acesso;
    /**
     * Organ code that filters the term rows in preencherPrazo, passed through Util.quotarStr
     * before it goes into the SQL text.
     */
    public String orgao;
    /**
     * Integer parsed from the term code box, not taken from the combo selection itself.
     */
    public Integer idPrazo;
    /**
     * Validity in days, parsed from the integer-only numeric field.
     */
    public Integer validade;
   
    /**
     * Builds every component and attaches the button, code-box and combo listeners. It then lays
     * out two panels: pnlCorpo holds the form in the centre, and jPanel2 holds the button at the
     * bottom. pack sizes the window from the preferred sizes set here, so it has to stay after
     * both panels are added.
     */
    private void initComponents() {
        Group = new javax.swing.ButtonGroup();
        rdMotorista4 = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pnlCorpo = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labTitulo1 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtInicio = new componente.EddyFormattedTextField();
        jLabel17 = new javax.swing.JLabel();
        txtTermino = new componente.EddyFormattedTextField();
        jLabel25 = new javax.swing.JLabel();
        txtFornecedor = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtProcesso = new javax.swing.JTextField();
        jSeparator4 = new javax.swing.JSeparator();
        txtNroAta = new componente.EddyFormattedTextField();
        txtCodPrazo = new javax.swing.JTextField();
        txtPrazo = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        txtDataAta = new componente.EddyFormattedTextField();
        jLabel23 = new javax.swing.JLabel();
        txtDataAutorizacao = new componente.EddyFormattedTextField();
        jLabel24 = new javax.swing.JLabel();
        txtValidade = new componente.EddyNumericField();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Dados da Ata");

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The caption advertises F6 and the mnemonic is O; both the click and eventoF6 end in
        // btnImprimirActionPerformed.
        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Prosseguir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // jPanel4 stacks a 10-pixel separator above the button, and the trailing container gap of
        // 349 keeps the button at the left while the panel stretches.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addContainerGap(349, Short.MAX_VALUE))
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The button bar goes to the south of the content pane and the form to the centre, so the
        // button stays at the bottom however the window is resized.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("Dados da Ata de Registro");

        labTitulo1.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/log_rotation.gif"))); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Nro Ata:");

        jLabel16.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Início:");

        txtInicio.setBackground(new java.awt.Color(250, 250, 250));
        txtInicio.setForeground(new java.awt.Color(0, 51, 255));
        txtInicio.setFont(new java.awt.Font("Dialog", 1, 11));
        // The two-two-four digit mask is shared by all four date fields, whose text is later
        // tested by Util.isDate and converted by Util.extrairDate.
        txtInicio.setMask("##/##/####");
        txtInicio.setName("INICIO"); // NOI18N

        jLabel17.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel17.setForeground(new java.awt.Color(0, 51, 255));
        jLabel17.setText("Término:");

        txtTermino.setBackground(new java.awt.Color(250, 250, 250));
        txtTermino.setForeground(new java.awt.Color(0, 51, 255));
        txtTermino.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTermino.setMask("##/##/####");
        txtTermino.setName("FIM"); // NOI18N

        jLabel25.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("Fornecedor:");

        // The supplier and process fields only display the values passed to the constructor; one
        // is disabled and the other non-editable, and nothing reads them back.
        txtFornecedor.setBackground(new java.awt.Color(240, 240, 240));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        txtFornecedor.setEnabled(false);

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Nº. Processo:");

        txtProcesso.setEditable(false);
        txtProcesso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtProcesso.setName(""); // NOI18N
        txtProcesso.setPreferredSize(new java.awt.Dimension(6, 21));

        jSeparator4.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator4.setForeground(new java.awt.Color(183, 206, 228));

        txtNroAta.setFont(new java.awt.Font("Dialog", 0, 11));
        // This "####/####" mask is the same pattern passed to Util.desmascarar when the number is
        // stored, so the two have to be kept in step.
        txtNroAta.setMask("####/####");
        txtNroAta.setName("ID_CONTRATO"); // NOI18N

        txtCodPrazo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodPrazo.setName(""); // NOI18N
        // Leaving the code box looks the typed code up in the term combo through
        // Util.buscarItemCombo, which is the reverse direction of txtPrazoActionPerformed.
        txtCodPrazo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodPrazoFocusLost(evt);
            }
        });
        txtCodPrazo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodPrazoKeyPressed(evt);
            }
        });

        // Picking an entry copies its id into the code box; see txtPrazoActionPerformed.
        txtPrazo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPrazo.setName("ID_PRAZO"); // NOI18N
        txtPrazo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPrazoActionPerformed(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prazo:");

        jLabel22.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel22.setText("Data da Ata:");

        txtDataAta.setBackground(new java.awt.Color(250, 250, 250));
        txtDataAta.setForeground(new java.awt.Color(0, 51, 255));
        txtDataAta.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataAta.setMask("##/##/####");
        txtDataAta.setName(""); // NOI18N

        jLabel23.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel23.setText("Data de Autorização:");

        txtDataAutorizacao.setBackground(new java.awt.Color(250, 250, 250));
        txtDataAutorizacao.setForeground(new java.awt.Color(0, 51, 255));
        txtDataAutorizacao.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataAutorizacao.setMask("##/##/####");
        txtDataAutorizacao.setName(""); // NOI18N

        jLabel24.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Validade (Dias):");

        txtValidade.setBackground(new java.awt.Color(250, 250, 250));
        txtValidade.setForeground(new java.awt.Color(0, 0, 204));
        // The field is integer-only with an empty decimal format, so its text is meant to hold
        // plain digits for Integer.parseInt when the validity is stored.
        txtValidade.setDecimalFormat("");
        txtValidade.setFont(new java.awt.Font("Dialog", 0, 11));
        txtValidade.setIntegerOnly(true);
        txtValidade.setName(""); // NOI18N

        // Labels sit in a right-aligned column 97 pixels wide, and fields sit in a second column.
        // The rows run, from top to bottom: title, separator, number with start and end dates, ata
        // and authorisation dates, validity, term, supplier, and process.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, labTitulo1)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel24, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(jLabel25, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, txtValidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                    .add(txtCodPrazo)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtPrazo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 300, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, txtFornecedor)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                    .add(txtDataAta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jLabel23)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtDataAutorizacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(txtNroAta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(8, 8, 8)
                                    .add(jLabel16)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtInicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jLabel17)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(txtTermino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(0, 0, Short.MAX_VALUE))
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, txtProcesso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(25, 25, 25))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo1)
                    .add(labTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtInicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17)
                    .add(txtTermino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtNroAta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataAta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel22)
                    .add(jLabel23)
                    .add(txtDataAutorizacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel24)
                    .add(txtValidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodPrazo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13)
                    .add(txtPrazo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel25))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }                       

    /**
     * Checks the fields in screen order and shows one error message, then returns, at the first
     * failure, so the user fixes fields one at a time. No result field is touched until every
     * check has passed. Only then are the values converted and stored and the dialog closed. The
     * event argument is never read, which is why eventoF6 can pass null.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Only an empty number is rejected here; its shape is left to the field's mask.
        if (txtNroAta.getText().length()==0) {
            Util.mensagemErro("Favor informe um número para a ata de registro");
            return;
        }
        // Date checks take the database type from acesso, which the constructor assigns.
        if (!Util.isDate(txtInicio.getText(),this.acesso.getSgbd())) {
            Util.mensagemErro("Favor informe a data de início da vigência da ata de registro");
            return;
        }
        if (!Util.isDate(txtTermino.getText(),this.acesso.getSgbd())) {
            Util.mensagemErro("Favor informe a data de término da vigência da ata de registro");
            return;
        }
        // The term is read from the code box, so a combo pick counts only because
        // txtPrazoActionPerformed has already copied its id here.
        if (txtCodPrazo.getText()==null || txtCodPrazo.getText().length()==0) {
            Util.mensagemErro("Favor informe o prazo de entrega das mercadorias relacionadas à ata de registro");
            return;
        }
        // Empty and non-numeric codes get the same message. A code such as "12" yields prazo 12,
        // and nothing here compares it with the combo entries.
        int prazo;
        try {
            prazo = Integer.parseInt(txtCodPrazo.getText());
        } catch (NumberFormatException e) {
            Util.mensagemErro("Favor informe o prazo de entrega das mercadorias relacionadas à ata de registro");
            return;
        }
        // The ata and authorisation dates get the same check as the start and end dates, each date
        // on its own.
        if (!Util.isDate(txtDataAta.getText(),this.acesso.getSgbd())) {
            Util.mensagemErro("Favor informe a data da ata");
            return;
        }
                
        if (!Util.isDate(txtDataAutorizacao.getText(),this.acesso.getSgbd())) {
            Util.mensagemErro("Favor informe a data de autorização");
            return;
        }
        
        // The validity is only checked for presence here; the integer-only field governs what
        // characters it holds.
        if (txtValidade.getText()==null || txtValidade.getText().length()==0) {
            Util.mensagemErro("Favor informe a validade");
            return;
        }
        
        // Stores the number through Util.desmascarar with the same pattern the field is masked
        // with.
        this.nroAta = Util.desmascarar("####/####", txtNroAta.getText());        
        // Each date text already passed Util.isDate above, so Util.extrairDate only converts text
        // that was checked.
        this.inicio = Util.extrairDate(txtInicio.getText());
        this.termino = Util.extrairDate(txtTermino.getText());
        // The code was parsed above, so a non-numeric code typed by hand is rejected with a
        // message before any field is set.
        this.idPrazo = prazo;
        this.dtAta = Util.extrairDate(txtDataAta.getText());
        this.dtAutorizacao = Util.extrairDate(txtDataAutorizacao.getText());
        this.validade = Integer.parseInt(txtValidade.getText());
        // Closing comes last, after every result field has been assigned.
        fechar();
    }                                           

    private void txtCodPrazoFocusLost(java.awt.event.FocusEvent evt) {                                      
        // Runs on every focus loss, even when the text did not change, so the combo follows
        // whatever code is in the box.
        Util.buscarItemCombo(txtCodPrazo.getText(), txtPrazo);
    }                                     

    private void txtCodPrazoKeyPressed(java.awt.event.KeyEvent evt) {                                       
    }                                      

    /**
     * Keeps the code box in step with the combo. A CampoValor selection writes its id, and
     * anything else, whether no selection or another type, clears the box. For a row with id 3,
     * preencherPrazo built the entry "3 - <descricao>" with id "3", so choosing it puts "3" in the
     * box and confirming stores idPrazo 3.
     */
    private void txtPrazoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        if (txtPrazo.getSelectedItem()!=null && txtPrazo.getSelectedItem() instanceof CampoValor) {
            CampoValor cv = (CampoValor)txtPrazo.getSelectedItem();
            txtCodPrazo.setText(cv.getId());
        } else {
            txtCodPrazo.setText("");
        }
    }                                        
    
    /**
     * F5 closes without validation, so the result fields keep their null values.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 reuses the button handler with a null event, which that handler never reads.
     */
    @Override
    protected void eventoF6() {
        btnImprimirActionPerformed(null);
    }

    /**
     * Order matters here: the components must exist before their texts are set. acesso and orgao
     * must also be assigned before preencherPrazo, which uses both to query the terms.
     */
    public DlgNroAta(String fornecedor, String nroProcesso, Acesso acesso, String orgao) {
        super();
        initComponents();
        centralizar();        
        txtFornecedor.setText(fornecedor);
        txtProcesso.setText(nroProcesso);
        txtNroAta.requestFocus();
        this.acesso = acesso;
        this.orgao = orgao;
        preencherPrazo();
    }

    /**
     * Adds one combo entry per returned row, in the order the rows come back. With no rows the
     * combo stays empty, and a numeric code typed by hand is still enough to pass validation.
     */
    private void preencherPrazo() {
        String sql = "select ID_PRAZO, DESCRICAO from CONTABIL_CONTRATO_PRAZO where ID_ORGAO = "+Util.quotarStr(this.orgao);
        Vector<Object[]> v = acesso.getVector(sql);
        for(Object[] o : v) {
            int id_prazo = Util.extrairInteiro(o[0]);
            String descricao = Util.extrairStr(o[1]);
            // The label reads "id - description" and the value is the bare id, which
            // txtPrazoActionPerformed writes into the code box; for id 7 and description "X" the
            // entry reads "7 - X" with value "7".
            CampoValor cv = new CampoValor(id_prazo + " - " + descricao, String.valueOf(id_prazo));
            txtPrazo.addItem(cv);
        }
    }
    
    
    /**
     * Single exit used by both F5 and a successful confirm; it only disposes the window and leaves
     * the result fields for the caller.
     */
    private void fechar() {
        dispose();                
    }
}
