/*
 * Asks for an RCMS number and hands it to the quotation report, either for preview or for
 * printing. The five-argument constructor builds the form, stores the access object, organ,
 * exercise, footer text and user, and centres the window. Those values reach the report only
 * through ok. The buttons and their function keys share two paths. Cancel just disposes the
 * dialog. Print and preview dispose it and then call ok with false or true; ok reads the number
 * field, builds RptRcmsCotacao with the stored context, shows it and disposes once more.
 */
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import relatorio.RptRcmsCotacao;

/**
 * Extends HotkeyDialog; the eventoF5, eventoF6 and eventoF7 overrides below give the keyboard the
 * same three actions as the buttons.
 */
public class DlgRcmsCotacao extends HotkeyDialog {

    /**
     * Passed unchanged to the report in ok; stays null when only the two-argument constructor is
     * used, because that constructor sets none of these context fields.
     */
    private Acesso acesso;
    /**
     * id_orgao, id_exercicio, rodape and usuario are not read by the dialog itself; they are only
     * forwarded to RptRcmsCotacao when ok runs.
     */
    private String id_orgao;
    private int id_exercicio;
    private String rodape;
    private String usuario;

    /**
     * Builds no components and assigns no context; the five-argument constructor calls it first
     * and then does both.
     */
    public DlgRcmsCotacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * A null owner with modal true means setVisible(true) on this dialog blocks the caller until
     * the dialog is disposed.
     */
    public DlgRcmsCotacao(Acesso acesso, String id_orgao, int id_exercicio, String rodape, String usuario) {
        this((java.awt.Frame) null, true);
        // The widgets are built and packed here, before the context fields are assigned, so the
        // window already has its packed size when centralizar runs.
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        centralizar();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        // The dialog's only input field; ok reads its text as the RCMS number.
        txtRcms1 = new componente.EddyNumericField();
        jSeparator1 = new javax.swing.JSeparator();
        labRcms = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE makes the window's close button behave like Cancelar: the dialog goes
        // away and ok is never called.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("COTA\u00c7\u00d5ES");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 67, Short.MAX_VALUE)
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
                .addContainerGap(15, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        // BorderLayout placement: this white header band goes on top, the button bar at SOUTH and
        // the panel holding the RCMS field in the CENTER.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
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
                .addContainerGap(86, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        txtRcms1.setForeground(new java.awt.Color(0, 0, 255));
        // An empty decimal format together with setIntegerOnly(true) sets the field up for whole
        // numbers, matching the int that ok extracts from it.
        txtRcms1.setDecimalFormat("");
        txtRcms1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRcms1.setIntegerOnly(true);
        txtRcms1.setName(""); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        labRcms.setText("Rcms N\u00ba :");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labRcms)
                .add(18, 18, 18)
                .add(txtRcms1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(230, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(27, 27, 27)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRcms1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labRcms))
                .addContainerGap(30, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above, such as the 100x65 header band
        // and the 100x50 button bar.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path. dispose releases the window but keeps its Swing component objects, so ok can
     * still read txtRcms1 after fechar has run. ok then calls fechar a second time.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        fechar();
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancel builds no report; closing is all it does.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: the same order as preview, but visualizar is false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        fechar();
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * The function keys mirror the button labels: F5 cancels, F6 runs ok(false) to print, and F7
     * runs ok(true) to preview. Each one disposes the dialog first, just as the matching button
     * does.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    /**
     * Every exit path goes through this one method, including the final step of ok.
     */
    private void fechar() {
        dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labRcms;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Holds the number typed by the user; ok is the only place its text is read.
     */
    private componente.EddyNumericField txtRcms1;

    // End of variables declaration//GEN-END:variables

    private void ok(boolean visualizar) {
        // The number passed to the report comes from this tolerant parse of the field.
        int rcms = Util.extrairInteiro(txtRcms1.getText());
        // The dialog is passed twice, as two separate arguments to the report.
        RptRcmsCotacao rpt = new RptRcmsCotacao(acesso, visualizar, id_orgao, id_exercicio, rodape, usuario, this,
                rcms, this);
        // The dialog has usually been disposed by the calling handler before this point, yet it is
        // still handed to the report as an argument.
        rpt.exibirRelatorio();
        // Runs after exibirRelatorio returns; when ok is reached through a button or a function
        // key, the dialog has already been disposed once.
        fechar();
    }
}
