/*
 * Builds the side panel for the Material item grid: a color legend for its rows and a check box
 * that shows or hides inactive items. The constructor builds the components first, then stores the
 * access object, the selection callback and the Material it drives. Clicking the box flips
 * Material's exibirInativos flag and refills that grid, so the panel holds no filter state of its
 * own. Each legend label's foreground matches one of the row colors Material's coloring code
 * assigns: yellow, blue, red and dark green.
 */
package comum.cadastro;

import componente.Acesso;

public class MaterialMnu extends javax.swing.JPanel {

    /**
     * Set by the constructor; Material's implementation answers with the selected item's id, or -1
     * when no row is selected.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * The grid driven by the check box; the handler calls it without a null check, so it must be
     * supplied.
     */
    private Material material;

    /**
     * Lets the owner answer the menu with an int; Material answers with the selected item's id or
     * -1.
     */
    public static abstract class Callback {

        public abstract int acao();
    }
    private javax.swing.JCheckBox ckMateriaisInativos;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel pnlLegenda;
    private javax.swing.JPanel pnlLegenda1;

    
    /**
     * Only the panel holding the "Inativo" label is affected; the other legend labels and the
     * check box stay visible.
     */
    public void exibirLegenda(boolean exibir){
        pnlLegenda.setVisible(exibir);
    }
    /**
     * Cria um novo MaterialMnu Default
     * 
     * @param acesso
     * @param callback
     * @param material 
     */
    public MaterialMnu(Acesso acesso, Callback callback, Material material) {
        // Components are built before the fields are assigned; the check box handler reads
        // material only when clicked, after the constructor has finished.
        initComponents();

        this.acesso = acesso;
        this.callback = callback;
        this.material = material;
    }

    /**
     * Fecha componente
     */
    public void fechar() {
        // Detaches this panel from its container if it has one; a second call finds no parent and
        // does nothing.
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * jPanel2 fills the BorderLayout center and stacks, top to bottom: a colored filler strip, the
     * "Legendas" header, the panel with the Inativo label, the blue, red and dark green legend
     * labels, then the check box.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        pnlLegenda = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        pnlLegenda1 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        ckMateriaisInativos = new javax.swing.JCheckBox();
        jLabel8 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        // A strip in the same color as the header panel, 175 wide and with zero preferred height.
        jPanel10.setBackground(new java.awt.Color(230,225,216));

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 175, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        pnlLegenda.setOpaque(false);

        // Style 0 is Font.PLAIN; every legend label uses it at size 11, and only the header uses
        // style 1, bold.
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        // The same yellow, 153,153,0, that Material gives rows of inactive items.
        jLabel4.setForeground(new java.awt.Color(153, 153, 0));
        // The legend icons are loaded from /img on the classpath, so each image must be packaged
        // with the application.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_3.png")));
        jLabel4.setText("Inativo");
        jLabel4.setToolTipText("RCMS não concluído");

        org.jdesktop.layout.GroupLayout pnlLegendaLayout = new org.jdesktop.layout.GroupLayout(pnlLegenda);
        pnlLegenda.setLayout(pnlLegendaLayout);
        // Pushes the 80-wide label to the right edge of pnlLegenda, with a flexible gap before it
        // and a container gap after it.
        pnlLegendaLayout.setHorizontalGroup(
            pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlLegendaLayout.createSequentialGroup()
            .addContainerGap(-1, Short.MAX_VALUE)
            .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
        pnlLegendaLayout.setVerticalGroup(
            pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel4)
        );

        jPanel8.setBackground(new java.awt.Color(230,225,216));

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // pnlLegenda1 stays empty and transparent, sized 100 by 16, and the outer layout positions
        // it apart from the stacked labels.
        pnlLegenda1.setOpaque(false);

        org.jdesktop.layout.GroupLayout pnlLegenda1Layout = new org.jdesktop.layout.GroupLayout(pnlLegenda1);
        pnlLegenda1.setLayout(pnlLegenda1Layout);
        pnlLegenda1Layout.setHorizontalGroup(
            pnlLegenda1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        pnlLegenda1Layout.setVerticalGroup(
            pnlLegenda1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 16, Short.MAX_VALUE)
        );

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        // The blue, 66,100,139, that Material gives items with a non-zero requisition count that
        // are not inactive.
        jLabel6.setForeground(new java.awt.Color(66, 100, 139));
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_4.png")));
        jLabel6.setText("Material Utilizado na RCMS");
        jLabel6.setToolTipText("RCMS não concluído");

        // The box starts unticked, which matches Material's exibirInativos starting value of
        // false.
        ckMateriaisInativos.setFont(new java.awt.Font("Dialog", 0, 11));
        ckMateriaisInativos.setText("Exibir materiais inativados");
        // 4 is SwingConstants.RIGHT.
        ckMateriaisInativos.setHorizontalAlignment(4);
        ckMateriaisInativos.setName("");
        ckMateriaisInativos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckMateriaisInativosActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 11));
        // The dark green, 0,102,51, that Material gives inactive items with a non-zero requisition
        // count.
        jLabel8.setForeground(new java.awt.Color(0, 102, 51));
        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_0.png")));
        jLabel8.setText("Inativo Utilizado na RCMS");
        jLabel8.setToolTipText("RCMS não concluído");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        // The red Material gives items found in a purchase marked EXCLUIDA = 'N'.
        jLabel7.setForeground(new java.awt.Color(255, 0, 0));
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel7.setText("Material Utilizado na Compra");
        jLabel7.setToolTipText("RCMS não concluído");

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally the filler and header span the full width, the legend labels and check box
        // share one column inset by a container gap, and pnlLegenda1 sits in a parallel group, so
        // it covers the same area instead of adding width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
            .add(pnlLegenda, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
            .add(ckMateriaisInativos)
            .add(0, 0, Short.MAX_VALUE))))
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .add(pnlLegenda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(65, Short.MAX_VALUE)))
        );
        // Vertically the components follow one sequence with related gaps, then a wider unrelated
        // gap before the 22-high check box and at least 13 below it; pnlLegenda1 aligns to the
        // bottom, 35 above it, after a gap of at least 110.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
            .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(pnlLegenda, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLabel6)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLabel7)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLabel8)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(ckMateriaisInativos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(13, Short.MAX_VALUE))
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
            .addContainerGap(110, Short.MAX_VALUE)
            .add(pnlLegenda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(35, 35, 35)))
        );
        add(jPanel2, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel2MouseClicked
    }//GEN-LAST:event_jPanel2MouseClicked

    /**
     * The handler flips the current flag instead of reading isSelected, so the box and the flag
     * stay in step only while this box is the only thing that changes the flag.
     */
    private void ckMateriaisInativosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckMateriaisInativosActionPerformed
        material.setExibirInativos(!material.isExibirInativos());
        // The refill is needed because setExibirInativos only stores the value; the grid's
        // condicoesSqlGrid reads it during this fill.
        material.preencherGrid();
    }//GEN-LAST:event_ckMateriaisInativosActionPerformed

}
