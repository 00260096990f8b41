/*
 * Swing panel offering two actions on the SYRIRIA to SICONFI expense mapping: one link opens the
 * spreadsheet import dialog, the other copies last year's rows of CONTABIL_NAT_DESPESA_SICONFI
 * into the current exercicio. The constructor builds the layout and then stores acesso and
 * exercicio. The click handlers read those two fields only when a link is clicked. Both actions
 * depend on exercicio, so it must be set before any click.
 */
package contabil.despesa.syriria.siconfi;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyStatement;
import componente.Util;

import contabil.receita.syriria.siconfi.ReceitaSyririaSiconfiMnu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Menu panel for the SYRIRIA x SICONFI expense options: one link opens the spreadsheet import
 * dialog, the other copies the previous year's de/para into the current exercicio.
 */
public class DespesaSyririaSiconfiMnu extends javax.swing.JPanel {

    /**
     * Database access for both actions; assigned in the constructor after the components are
     * built, which is harmless because handlers only run on later clicks.
     */
    private Acesso acesso;
    /**
     * Target year; the de/para copy reads rows from exercicio - 1 and writes them under this
     * value.
     */
    private int exercicio;
    
    public DespesaSyririaSiconfiMnu(Acesso acesso, int exercicio) {
        initComponents();
        // Runs before the panel is added to any container, so it uses whatever size the panel has
        // at that moment.
        centralizar_form();
        
        this.exercicio = exercicio;
        this.acesso = acesso;
    }
    
    /**
     * Builds a new dialog for each click; no state is kept on the panel between imports.
     */
    private void importarDespesasSyririaSiconfi() {
        DlImportarDespesaSyririaSiconfiXls dlg = new DlImportarDespesaSyririaSiconfiXls(acesso, exercicio);
        dlg.setVisible(true);
        
        System.out.println("Importar despesas SYRIRIA X SICONFI!");
    }
    
    /**
     * Checks first and copies only if the target year has no rows, so repeated clicks do not
     * duplicate the mapping. For exercicio 2024, the rows of 2023 are inserted with ID_EXERCICIO
     * 2024, and ID_DESPESA, NOME, NIVEL and ATIVO are copied unchanged.
     */
    private void importarDeParaDespesas() {
        String sql ="SELECT count(*)\n" +
                    "FROM CONTABIL_NAT_DESPESA_SICONFI\n" +
                    "WHERE ID_EXERCICIO = "+exercicio;
        
        // The try-with-resources closes the ResultSet, statement and connection in reverse order
        // on every exit path, including the alert path and exceptions.
        try(EddyConnection c = acesso.novaTransacao();
                EddyStatement stm = c.createEddyStatement();
                ResultSet rs = stm.executeQuery(sql)) {
            
            // rs.next() guards against an empty result, and any count above zero counts as already
            // imported.
            if(rs.next() && rs.getInt(1) > 0) {
                Util.mensagemAlerta("De/Para das despesas já foi importado em "+exercicio+"!");
            }
            else {
                // The same statement object runs the INSERT. The year values are concatenated from
                // ints, not bound as parameters.
                sql = "INSERT INTO  CONTABIL_NAT_DESPESA_SICONFI (ID_DESPESA, NOME, ID_EXERCICIO, NIVEL, ATIVO)\n" +
                    "SELECT ID_DESPESA, NOME, "+exercicio+", NIVEL, ATIVO\n" +
                    "FROM CONTABIL_NAT_DESPESA_SICONFI\n" +
                    "WHERE ID_EXERCICIO = "+(exercicio-1);
            
                // If the previous year has no rows, this inserts nothing, but the commit and the
                // success message below still run.
                stm.executeUpdate(sql, false);
                // Only this branch commits; the alert branch performs no write.
                c.commit();
                
                Util.mensagemInformacao("Importação concluída com sucesso!");
            }
        }
        catch(SQLException ex) {
            // Failures are only logged at WARNING with the exception message, so the user sees no
            // dialog when the query or insert fails.
            Logger.getLogger(ReceitaSyririaSiconfiMnu.class.getName()).log(Level.WARNING, "Falha ao importar de/para das receitas!\n{0}", ex.getMessage());
        }
    }
    
    //centraliza formulário na tela
    private void centralizar_form() {
      // Centers by halving the free space on each axis. On a 1920x1080 screen with a 400x300
      // panel, this gives x = (1920 - 400) / 2 = 760 and y = (1080 - 300) / 2 = 390.
      Dimension dimension = this.getToolkit().getScreenSize();
      int x = (int) ((dimension.getWidth() - this.getSize().getWidth()) / 2);
      int y = (int) ((dimension.getHeight() - this.getSize().getHeight()) / 2);
      this.setLocation(x, y);
    }
    
    /**
     * Detaches the panel from its container. It does nothing when the panel has no parent, so
     * calling it twice is harmless.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        labImportar = new EddyLinkLabel();
        jPanel8 = new JPanel();
        eddyLinkLabel1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        // The header strip and the empty strip jPanel8 share this beige, framing the option links
        // between them.
        jPanel11.setBackground(new Color(230, 225, 216));

        jLabel8.setFont(new Font("Arial", 1, 11));
        jLabel8.setText(" Opções");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        // The header stretches horizontally with the label left-aligned after the default gap, and
        // is at least 25 pixels tall.
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel8, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // getResource returns null if the image is absent from the classpath, and ImageIcon would
        // then fail when the panel is built.
        labImportar.setIcon(new ImageIcon(getClass().getResource("/img/icon_pending.gif"))); // NOI18N
        labImportar.setText("Importar Despesas Syriria X Siconfi");
        labImportar.setFont(new Font("Dialog", 0, 11));
        labImportar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImportarMouseClicked(evt);
            }
        });

        jPanel8.setBackground(new Color(230, 225, 216));

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 25, Short.MAX_VALUE)
        );

        eddyLinkLabel1.setIcon(new ImageIcon(getClass().getResource("/img/seta_baixo_16.png"))); // NOI18N
        eddyLinkLabel1.setText("Importar de/para das despesas");
        eddyLinkLabel1.setFont(new Font("Dialog", 0, 11));
        eddyLinkLabel1.setMaximumSize(new Dimension(234, 30));
        eddyLinkLabel1.setMinimumSize(new Dimension(234, 30));
        eddyLinkLabel1.setPreferredSize(new Dimension(234, 30));
        eddyLinkLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // eddyLinkLabel1 sits in its own parallel group overlaid on the other rows, placed 16
        // pixels from the left edge rather than aligned with labImportar's container gap.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(labImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(16, 16, 16)
                    .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(16, Short.MAX_VALUE))
            )
        );
        // The second link is placed at a fixed 70 pixels from the top, inside the 55-pixel gap
        // below labImportar. If the header or the first link changes height, the two links can
        // overlap or drift apart, so adjust these offsets together.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(55, 55, 55)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(70, 70, 70)
                    .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(71, Short.MAX_VALUE))
            )
        );

        add(jPanel2, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The first link ("Importar Despesas Syriria X Siconfi") opens the spreadsheet import dialog.
     */
    private void labImportarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labImportarMouseClicked
        importarDespesasSyririaSiconfi();
    }//GEN-LAST:event_labImportarMouseClicked

    /**
     * The second link ("Importar de/para das despesas") runs the year-to-year de/para copy.
     */
    private void eddyLinkLabel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseClicked
        importarDeParaDespesas();
    }//GEN-LAST:event_eddyLinkLabel1MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EddyLinkLabel eddyLinkLabel1;
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private EddyLinkLabel labImportar;
    // End of variables declaration//GEN-END:variables
}
