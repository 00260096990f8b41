/*
 * Side panel that Cnae attaches to its screen through addSubmenu. It stacks an Opções header strip
 * above a Listagem CNAE link label that carries a print icon. The Acesso given to the constructor
 * is stored in a field once the widgets are built.
 */
package comum.cnae;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CnaeMnu extends JPanel {

    private Acesso acesso;

    /** Creates new form CnaeMnu */
    public CnaeMnu(Acesso acesso) {
        // initComponents runs first, so the header and the link exist before acesso is assigned.
        initComponents();
        this.acesso = acesso;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        // Creates the header strip jPanel9 and the link label, then lays out both in this panel
        // with GroupLayout.
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labEmitir1 = new EddyLinkLabel();

        // The tinted background sets the header strip apart from the link area below it.
        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(106, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // The icon is loaded from the classpath, and getResource returns null when
        // /img/imprimir_16.png is not there, so the image must be packaged with the application.
        labEmitir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labEmitir1.setText("Listagem  CNAE");
        labEmitir1.setEnabled(false);
        labEmitir1.setFont(new Font("Dialog", 0, 11));
        labEmitir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labEmitir1MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the header spans the full width, while the link keeps its preferred size
        // with a gap on either side.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labEmitir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(41, Short.MAX_VALUE))
        );
        // Vertically the header sits at the top and the link just below it, and the remaining
        // height is left as a stretching gap under the link.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labEmitir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(148, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void labEmitir1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEmitir1MouseClicked

    }//GEN-LAST:event_labEmitir1MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel6;
    private JPanel jPanel9;
    /**
     * Link label shown under the header with the print icon and the text Listagem CNAE.
     */
    private EddyLinkLabel labEmitir1;
    // End of variables declaration//GEN-END:variables

    

}
