/*
 * Modal dialog that edits the budgeted and allotted amounts of one contabil_siops row, identified
 * by the id given to the constructor. The caller seeds both numeric fields with setVlOrcado and
 * setVlDotado and then shows the dialog. Confirmar reads the fields back through the getters,
 * writes both amounts to that row in one update and closes, while Cancelar only closes. The
 * getters keep working after the dialog closes, since they parse the fields' current text.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Util;

import java.awt.event.ActionEvent;

public class DlgVlOrcadoDotado extends javax.swing.JDialog {

    /**
     * Database access, used only by the confirm action to run the update.
     */
    private Acesso acesso;
    /**
     * Key of the row that confirm updates; it is not checked against any existing row.
     */
    private int id_siops;

    public DlgVlOrcadoDotado(java.awt.Window parent, Acesso acesso, int id_siops) {
        // APPLICATION_MODAL blocks input to the application's other windows until the dialog is
        // disposed, so setVisible(true) returns only after confirm, cancel or closing the window.
        super(parent, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.acesso = acesso;
        this.id_siops = id_siops;
        // The numeric fields are created here, which is why the setters can be used as soon as the
        // constructor returns.
        initComponents();
    }

    /**
     * Both setters only fill the fields; nothing is written to the database until Confirmar.
     */
    public void setVlDotado(double vlDotado) {
        txtVlDotado.setValue(vlDotado);
    }

    public void setVlOrcado(double vlOrcado) {
        txtVlOrcado.setValue(vlOrcado);
    }

    /**
     * Parses the field's display text with parseBrStrToDouble instead of reading a typed value, so
     * the result reflects exactly what the user left in the field.
     */
    public double getVlOrcado() {
        return Util.parseBrStrToDouble(txtVlOrcado.getText());
    }

    public double getVlDotado() {
        return Util.parseBrStrToDouble(txtVlDotado.getText());
    }

    /**
     * Builds a grey header with the instruction text, a white body with the two amount labels and
     * red bold fields side by side, and a bottom bar with Confirmar and Cancelar under a
     * separator. Resizing is disabled, so the fixed size of 439 by 214 set at the end decides what
     * is visible.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnConfirmar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jlVlOrcado = new javax.swing.JLabel();
        jlVlDotado = new javax.swing.JLabel();
        txtVlOrcado = new componente.EddyNumericField();
        txtVlDotado = new componente.EddyNumericField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 45));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("Digite o Valor Orçado e Dotado para este modelo do SIOPS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labTitulo)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(labTitulo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2))
                    .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header goes at the top of the content pane, the button bar at SOUTH and the body at
        // CENTER, so the body takes the remaining height.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnConfirmar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnConfirmar.setMnemonic('O');
        btnConfirmar.setText("F6 - Confirmar");
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The flexible leading gap of at least 189 pixels pushes Confirmar and Cancelar to the
        // right edge, while the separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(189, Short.MAX_VALUE)
                .addComponent(btnConfirmar)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancelar)
                .addContainerGap())
            .addComponent(jSeparator3, javax.swing.GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnConfirmar, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jlVlOrcado.setFont(new java.awt.Font("Dialog", 0, 11));
        jlVlOrcado.setText("Valor Orçado:");

        jlVlDotado.setFont(new java.awt.Font("Dialog", 0, 11));
        jlVlDotado.setText("Valor Dotado:");

        txtVlOrcado.setForeground(new java.awt.Color(255, 0, 0));
        txtVlOrcado.setFont(new java.awt.Font("Dialog", 1, 14));
        // Both amount fields share the component name VALOR.
        txtVlOrcado.setName("VALOR");

        txtVlDotado.setForeground(new java.awt.Color(255, 0, 0));
        txtVlDotado.setFont(new java.awt.Font("Dialog", 1, 14));
        txtVlDotado.setName("VALOR");

        javax.swing.GroupLayout pnlCorpoLayout = new javax.swing.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The budgeted and allotted columns are separated by a fixed 78-pixel gap, and the two
        // fields are 142 and 157 pixels wide.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jlVlOrcado)
                    .addComponent(txtVlOrcado, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(78, 78, 78)
                .addGroup(pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jlVlDotado, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtVlDotado, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(36, Short.MAX_VALUE))
            .addComponent(jSeparator1)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlVlOrcado)
                    .addComponent(jlVlDotado))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtVlOrcado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtVlDotado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(439, 214));
        setLocationRelativeTo(null);
    }

    /**
     * Closes without touching the database; the fields keep whatever was typed, so the getters
     * still return it.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * The doubles are joined into the SQL with Java's default conversion, which uses a dot as the
     * decimal separator, so 1500.5 appears as 1500.5 in the statement whatever the field's display
     * format. The dialog is disposed after both success and failure, and the caller gets no return
     * value to tell the two apart.
     */
    private void btnConfirmarActionPerformed(ActionEvent evt) {
        String sql = "update contabil_siops cs\n"
                + "set cs.vl_orcado = " + getVlOrcado() + ", cs.vl_dotado = " + getVlDotado() + "\n"
                + " where cs.id_siops = " + id_siops;

        if (!acesso.executarSQL(sql)) {
            // Shown before disposal, so the message appears while the dialog is still on screen.
            Util.erro("Erro ao salvar despesa", acesso.getUltimaMensagem());
        }
        this.dispose();
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel jlVlDotado;
    private javax.swing.JLabel jlVlOrcado;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyNumericField txtVlDotado;
    private componente.EddyNumericField txtVlOrcado;
}
