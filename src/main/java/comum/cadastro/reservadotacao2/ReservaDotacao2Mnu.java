/*
 * Side menu for the budget reservation screen, built by ReservaDotacao2 with a reference to
 * itself. It lays out three link labels under an "Opções" header. Each click hands off to other
 * code: the reversal link calls the screen's fazerEstorno after a confirmation, the print link
 * opens DlgProvisionamento for the row selected in the screen, and the import link opens
 * DlgCopiarValorEmpenho. The reversal and import links are shown only to privileged users, judged
 * from the user name passed in.
 */
package comum.cadastro.reservadotacao2;

import componente.Acesso;
import componente.Util;

import comum.DlgCopiarValorEmpenho;
import comum.DlgProvisionamento;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class ReservaDotacao2Mnu extends javax.swing.JPanel {

    private Acesso acesso;
    private String idOrgao;
    private int idExercicio;
    /**
     * Screen that created this menu; clicks read its grid selection and run its reversal, so it
     * must be set before any click.
     */
    private ReservaDotacao2 reservaDotacao2;
    /**
     * Passed unchanged to both dialogs; ReservaDotacao2 always builds this menu with 2.
     */
    private int tipo;


    /** Creates new form ReservaDotacao2Mnu */
    public ReservaDotacao2Mnu(Acesso acesso, String idOrgao, int idExercicio, int tipo, ReservaDotacao2 reservaDotacao2, String usuario) {
        // Must run first, because the visibility checks below use labels created here.
        initComponents();
        this.acesso = acesso;
        this.idOrgao = idOrgao;
        this.idExercicio = idExercicio;
        this.tipo = tipo;
        this.reservaDotacao2 = reservaDotacao2;
        // The test is a substring match, so any name containing ADMIN, SUPERVISOR or EDDYDATA,
        // such as "XADMIN", counts as privileged; a null usuario throws NullPointerException here.
        if (!usuario.contains("ADMIN") && !usuario.contains("SUPERVISOR") && !usuario.contains("EDDYDATA")) {
            labEmitir1.setVisible(false);
        } else {
            labEmitir1.setVisible(true);
        }
        
        // Same privilege test as above, applied to the import link, so both links are always shown
        // or hidden together.
        if (!usuario.contains("ADMIN") && !usuario.contains("SUPERVISOR") && !usuario.contains("EDDYDATA")) {
             labImportarEmp.setVisible(false);
        } else {
             labImportarEmp.setVisible(true);
        }
    }


    /**
     * Builds the labels and their click listeners, then stacks the header strip, the print link,
     * the reversal link and the import link from top to bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labEmitir1 = new componente.EddyLinkLabel();
        labEmitir2 = new componente.EddyLinkLabel();
        labImportarEmp = new componente.EddyLinkLabel();

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(146, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // Loaded from the classpath root; getResource returns null if the image is absent.
        labEmitir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/icon_pending.gif")));
        labEmitir1.setText("Fazer Estorno");
        labEmitir1.setToolTipText("Fazer estorno caso a reserva não tenha sido gasta");
        labEmitir1.setFont(new java.awt.Font("Dialog", 0, 11));
        labEmitir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEmitir1MouseClicked(evt);
            }
        });

        labEmitir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labEmitir2.setText("Imprimir reserva de dotação");
        labEmitir2.setFont(new java.awt.Font("Dialog", 0, 11));
        labEmitir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEmitir2MouseClicked(evt);
            }
        });

        labImportarEmp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/icon_pending.gif")));
        labImportarEmp.setText("Importar Valor Empenho");
        labImportarEmp.setToolTipText("Fazer estorno caso a reserva não tenha sido gasta");
        labImportarEmp.setFont(new java.awt.Font("Dialog", 0, 11));
        labImportarEmp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImportarEmpMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the header spans the full width, and the links sit in one left-aligned
        // column at their preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labEmitir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labEmitir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labImportarEmp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the header is followed by an 18-pixel gap and then the three links, with the
        // reversal and import links fixed at 21 pixels high and any spare height left below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(labEmitir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labEmitir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labImportarEmp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(86, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void labEmitir1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEmitir1MouseClicked
        // Nothing runs unless the user confirms; fazerEstorno then shows its own progress dialog
        // and only sets data_estorno on items where it is still empty, so running it again leaves
        // dated items untouched.
        boolean confirmacao = Util.confirmado("Deseja fazer estorno das reservas que não foram gastas?");
        if(confirmacao){
          reservaDotacao2.fazerEstorno();  
        }
    }//GEN-LAST:event_labEmitir1MouseClicked

    private void labEmitir2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEmitir2MouseClicked
        // getChaveSelecao returns null when no grid row is selected; otherwise element 0 is the
        // ID_RESERVA primary key of the selected reservation, which is passed to the print dialog.
        String[] chave = reservaDotacao2.getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            DlgProvisionamento dlg = new DlgProvisionamento(acesso, idOrgao, idExercicio, chave[0], tipo);
            dlg.setVisible(true);
        }

    }//GEN-LAST:event_labEmitir2MouseClicked

    private void labImportarEmpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImportarEmpMouseClicked
         // Unlike printing, this needs no selected row: the dialog receives only the organ, the
         // exercise and tipo.
         DlgCopiarValorEmpenho dlg_cop = new DlgCopiarValorEmpenho(acesso, idOrgao, idExercicio, tipo);
         dlg_cop.setVisible(true);
    }//GEN-LAST:event_labImportarEmpMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labEmitir1;
    private componente.EddyLinkLabel labEmitir2;
    private componente.EddyLinkLabel labImportarEmp;
    // End of variables declaration//GEN-END:variables
}
