/*
 * Edits the ordinance number and date, the manager and the technical responsible of one row in
 * CONTABIL_CONVENIO, keyed by id_convenio and id_orgao. The constructor builds the form, centres
 * it on the parent and reads the current values into the four fields. The OK action checks the
 * date, writes all four values back with a parameterized update and commits. Each database access
 * opens its own connection from acesso and closes it in a finally block, and failures are shown
 * through Util.erro instead of being thrown. The caller learns the outcome through isCancelado.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Janela simples para informar a portaria, o gestor e o responsável técnico de um convênio.
 */
@SuppressWarnings("serial")
public class DlgConvenioResponsavel extends HotkeyDialog {

    private String id_convenio;
    private String id_orgao;
    private Acesso acesso;
    /**
     * Stays true unless the update commits; cancelling, closing the window or a failed save all
     * leave it true.
     */
    private boolean cancelado = true;

    /**
     * Modal dialog; by the time this constructor returns, the form holds the stored values or an
     * error has been shown.
     */
    public DlgConvenioResponsavel(Window parent, String id_convenio, String id_orgao, Acesso acesso) {
        super(parent, true);
        this.id_convenio = id_convenio;
        this.id_orgao = id_orgao;
        this.acesso = acesso;
        
    initComponents();
        // Must come after initComponents, whose pack() sets the size used for centring on the
        // parent.
        setLocationRelativeTo(parent);

        

        try{
            // Connection used only for this read and closed in the finally block below.
            EddyConnection c = acesso.novaTransacao();
            
                try {
                    String sql = "select PORTARIA, DT_PORTARIA, GESTOR, RESPONSAVEL_TECNICO from CONTABIL_CONVENIO where ID_CONVENIO = "+Util.quotarStr(id_convenio)+" and ID_ORGAO = "+Util.quotarStr(id_orgao);
                    
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    // If no row matches, reading the columns fails and the catch below reports it,
                    // leaving the fields blank or partly filled.
                    rs.next();
                    txtPortaria.setText(rs.getString("PORTARIA"));
                    // The date goes through Util.parseSqlToBrDate to fit the ##/##/#### mask of
                    // txtData.
                    txtData.setText(Util.parseSqlToBrDate(rs.getDate("DT_PORTARIA")));
                    txtGestor.setText(rs.getString("GESTOR"));
                    txtResponsavel.setText(rs.getString("RESPONSAVEL_TECNICO"));
                }
                finally {
                    c.close();
                }
        }
        catch (Exception ex) {
            // Any failure is shown to the user, and the dialog still opens with whatever fields
            // were already filled.
            Util.erro("Falha ao obter informações do bando de dados.", ex);
        }
        
    }

    /**
     * Save action behind the F6 - Ok button. An invalid date shows a warning and returns with the
     * dialog still open and nothing written; Util.isDate also receives acesso.getSgbd().
     */
    protected void eventoF6(){
        if (!Util.isDate(txtData.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida!");
            return;
        }

    try{
            Connection c = acesso.novaTransacao();
            
                try {
                    String sql = "update CONTABIL_CONVENIO set PORTARIA = ?, DT_PORTARIA = ?, GESTOR = ?, RESPONSAVEL_TECNICO = ? where ID_CONVENIO = ? and ID_ORGAO = ?";
                    PreparedStatement ps = c.prepareStatement(sql);
                    // Only the ordinance number is trimmed; the manager and the responsible are
                    // written exactly as typed.
                    ps.setString(1, txtPortaria.getText().trim());
                    // The masked text is parsed by Util.parseBrStrToDate, and its milliseconds are
                    // wrapped in a java.sql.Date for the DATE parameter.
                    java.sql.Date data = new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime());
                    ps.setDate(2, data);
                    ps.setString(3, txtGestor.getText());
                    ps.setString(4, txtResponsavel.getText());
                    ps.setString(5, id_convenio);
                    ps.setString(6, id_orgao);
                    // Updates the row matching both keys; if none matches, nothing changes but the
                    // commit, the flag change and the dispose still run.
                    ps.executeUpdate();
                    // cancelado is cleared and the window disposed only after the commit succeeds;
                    // if the update or the commit throws, the catch reports it, cancelado stays
                    // true and the dialog stays open for another try.
                    c.commit();
                    cancelado = false;
                    dispose();
                }
                finally {
                    // Runs on both paths, including after dispose.
                    c.close();
                }
        }
        catch (Exception ex) {
            Util.erro("Falha ao salvar responsável do convênio.", ex);
        }
    }
    
    /**
     * Cancel closes without writing, and cancelado keeps its true value.
     */
    protected void eventoF5() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Lays out the four labelled fields in a GroupLayout grid, with the Cancel and Ok buttons
        // at the bottom right.
        jLabel25 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        txtData = new EddyFormattedTextField();
        jLabel27 = new javax.swing.JLabel();
        txtGestor = new javax.swing.JTextField();
        jLabel28 = new javax.swing.JLabel();
        txtResponsavel = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        txtPortaria = new EddyFormattedTextField();

        // Closing the window disposes it without saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Gestor/Responsável Técnico");
        jLabel25.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel25.setText("Portaria Municipal nº:");

        jLabel26.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel26.setText("Data:");

        txtData.setFont(new java.awt.Font("Dialog", 1, 11));
        // Date mask with two slashes; eventoF6 checks and parses the text typed in this form.
        txtData.setMask("##/##/####");
        txtData.setName("");

        jLabel27.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel27.setText("Gestor:");

        txtGestor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtGestor.setName("CONVENENTE");
        txtGestor.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel28.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel28.setText("Responsável Técnico:");

        txtResponsavel.setFont(new java.awt.Font("Dialog", 1, 11));
        txtResponsavel.setName("CONVENENTE");
        txtResponsavel.setPreferredSize(new java.awt.Dimension(69, 21));

        jButton1.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton1.setText("F6 - Ok");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton2.setText("F5 - Cancelar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        txtPortaria.setFont(new java.awt.Font("Dialog", 1, 11));
        // Ordinance number limited to eight mask positions.
        txtPortaria.setMask("########");
        txtPortaria.setName("");

        // Uses javax.swing.GroupLayout, unlike the org.jdesktop variant used in the memorial
        // dialog.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel28)
                            .addComponent(jLabel27)
                            .addComponent(jLabel25))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txtPortaria, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .addGap(14, 14, 14)
                                .addComponent(jLabel26)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtGestor, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                            .addComponent(txtResponsavel, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(jLabel26)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPortaria, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtGestor, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel28)
                    .addComponent(txtResponsavel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

    /**
     * The Ok button runs the same save as eventoF6.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        eventoF6();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The Cancel button runs eventoF5.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        eventoF5();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Package-private; returns true unless a save has committed, so callers in comum.cadastro can
     * tell whether anything was written.
     */
    boolean isCancelado() {
        return cancelado;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private EddyFormattedTextField txtData;
    private javax.swing.JTextField txtGestor;
    private EddyFormattedTextField txtPortaria;
    private javax.swing.JTextField txtResponsavel;
    // End of variables declaration//GEN-END:variables

}
