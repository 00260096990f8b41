/*
 * Shows the projects, activities and special operations stored in CONTABIL_PROJETO for one
 * exercise and one organ, and lets the user search, filter, sort, insert, alter, remove and import
 * them. The constructor builds the widgets, binds the function keys, fills the filter, order and
 * PPA combos and loads the table through preencherGrid. preencherGrid runs the SQL that busca
 * assembles from the fixed exercise/organ conditions plus the chosen filter and order, and
 * collects each row's primary key into chave_primaria_valor, which remover and alterar index by
 * the selected table row. Insert and alter hide the list and place a ProjetoCad editor in this
 * panel, whose callback reloads the grid. Importing copies units and then projects of the selected
 * PPA into the current exercise, reporting the rows whose INSERT failed.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CallbackMatriz;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Panel with a BorderLayout: the options column sits WEST and either the list (pnlPrincipal) or an
 * editor added by inserir/alterar occupies CENTER.
 */
public class Projeto extends javax.swing.JPanel {

    /**
     * Builds two areas: a fixed-width options column with print hint, ordering, search and PPA
     * import controls, and a titled central panel holding the results table above a toolbar of
     * four icon labels. Event wiring here only forwards to the private handlers below, which in
     * turn call the business methods.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        pnlOpcao = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        jLabel2 = new javax.swing.JLabel();
        txtFiltrar = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        txtBuscar = new javax.swing.JTextField();
        jButton2 = new javax.swing.JButton();
        eddyLinkLabel2 = new componente.EddyLinkLabel();
        jLabel4 = new javax.swing.JLabel();
        txtOrdenar = new javax.swing.JComboBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        eddyLinkLabel3 = new componente.EddyLinkLabel();
        jLabel7 = new javax.swing.JLabel();
        txtPpa = new javax.swing.JComboBox();
        pnlPrincipal = new javax.swing.JPanel();
        pnlCentro = new org.jdesktop.swingx.JXTitledPanel();
        pnlBarra = new javax.swing.JPanel();
        labIncluir = new javax.swing.JLabel();
        labAlterar = new javax.swing.JLabel();
        labExcluir = new javax.swing.JLabel();
        labSair = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();

        // BorderLayout is what lets inserir/alterar push an editor into CENTER and exibirPanel put
        // pnlPrincipal back there.
        setLayout(new java.awt.BorderLayout());

        pnlOpcao.setLayout(new java.awt.BorderLayout());

        // Width is held near 156 pixels by the minimum and maximum sizes, so the options column
        // does not stretch when the window widens, while its height can grow freely.
        pnlOpcao.setMaximumSize(new java.awt.Dimension(156, 32767));
        pnlOpcao.setMinimumSize(new java.awt.Dimension(156, 10));
        pnlOpcao.setPreferredSize(new java.awt.Dimension(161, 150));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        jPanel7.setOpaque(false);
        jXTitledPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new java.awt.Color(0, 102, 0));
        jXTitledPanel1.setTitleLightBackground(new java.awt.Color(51, 255, 51));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setText("Filtrar por:");

        txtFiltrar.setFont(new java.awt.Font("Dialog", 0, 11));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("Busca:");

        txtBuscar.setFont(new java.awt.Font("Dialog", 0, 11));
        txtBuscar.setPreferredSize(new java.awt.Dimension(69, 21));

        jButton2.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton2.setMnemonic('B');
        jButton2.setText("Buscar");
        // The Buscar button is the only way the filter combo and search text are applied; typing
        // alone does not reload the table.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setText("F6 - Imprimir");
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Ordenar por:");

        txtOrdenar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Changing the order re-runs the search immediately, unlike the filter, which waits for
        // the Buscar button.
        txtOrdenar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOrdenarActionPerformed(evt);
            }
        });

        jPanel8.setBackground(new java.awt.Color(230, 225, 216));
        jLabel5.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel5.setText(" Pesquisar");
        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(95, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        jPanel9.setBackground(new java.awt.Color(230, 225, 216));
        jLabel6.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel6.setText(" PPA");
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(127, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        eddyLinkLabel3.setText("Importar projetos");
        eddyLinkLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        // A click on the import link starts importarProjetoPpa, which works on the item selected
        // in txtPpa.
        eddyLinkLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel3MouseClicked(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("PPA:");

        txtPpa.setFont(new java.awt.Font("Dialog", 0, 11));
        // Horizontal layout of the options column: each control spans the column width with
        // container gaps, the Buscar button is pushed to the right, and the two shaded header
        // strips span the full width.
        org.jdesktop.layout.GroupLayout jXTitledPanel1Layout = new org.jdesktop.layout.GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                    .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                    .add(txtOrdenar, 0, 131, Short.MAX_VALUE))
                .add(10, 10, 10))
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .addContainerGap(84, Short.MAX_VALUE))
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtFiltrar, 0, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtBuscar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(2, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap(71, Short.MAX_VALUE)
                .add(jButton2)
                .addContainerGap())
            .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .addContainerGap(118, Short.MAX_VALUE))
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtPpa, 0, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyLinkLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertical order from the top: print hint, ordering, the Pesquisar header with filter,
        // search text and Buscar, then the PPA header with the PPA combo and the import link,
        // leaving the remaining space at the bottom.
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .add(2, 2, 2)
                .add(txtOrdenar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtBuscar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtPpa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(eddyLinkLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(141, Short.MAX_VALUE))
        );
        jPanel7.add(jXTitledPanel1, java.awt.BorderLayout.CENTER);

        pnlOpcao.add(jPanel7, java.awt.BorderLayout.CENTER);

        // The options column is attached WEST, so it stays in place while the CENTER content is
        // swapped between list and editor.
        add(pnlOpcao, java.awt.BorderLayout.WEST);

        pnlPrincipal.setLayout(new java.awt.BorderLayout());

        pnlPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        pnlPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        pnlCentro.getContentContainer().setLayout(new java.awt.BorderLayout());

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        pnlCentro.setFont(new java.awt.Font("Dialog", 0, 11));
        pnlCentro.setTitle("Projetos/Atividades/Oper.Especiais");
        pnlCentro.setTitleDarkBackground(new java.awt.Color(51, 153, 0));
        pnlCentro.setTitleFont(new java.awt.Font("Dialog", 1, 11));
        pnlCentro.setTitleLightBackground(new java.awt.Color(51, 153, 0));
        pnlBarra.setBackground(new java.awt.Color(255, 255, 255));
        pnlBarra.setPreferredSize(new java.awt.Dimension(100, 35));
        labIncluir.setBackground(new java.awt.Color(255, 255, 255));
        labIncluir.setHorizontalAlignment(0);
        // Icons are loaded from the classpath under /img; the tooltips name the same function keys
        // bound in configurarAtalhos.
        labIncluir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_24.png")));
        labIncluir.setToolTipText("Incluir - F3");
        // Each toolbar label reacts to clicks for its action and to enter/exit for the hover
        // border, giving mouse users the same actions as F3, F4, F5 and F12.
        labIncluir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labIncluirMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labIncluirMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labIncluirMouseExited(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                labIncluirMousePressed(evt);
            }
        });

        labAlterar.setBackground(new java.awt.Color(255, 255, 255));
        labAlterar.setHorizontalAlignment(0);
        labAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_24.png")));
        labAlterar.setToolTipText("Alterar - F4");
        labAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAlterarMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labAlterarMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labAlterarMouseExited(evt);
            }
        });

        labExcluir.setBackground(new java.awt.Color(255, 255, 255));
        labExcluir.setHorizontalAlignment(0);
        labExcluir.setIcon(new ImageIcon(getClass().getResource("/img/excluir_24.png")));
        labExcluir.setToolTipText("Excluir - F5");
        labExcluir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labExcluirMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labExcluirMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labExcluirMouseExited(evt);
            }
        });

        labSair.setBackground(new java.awt.Color(255, 255, 255));
        labSair.setHorizontalAlignment(0);
        labSair.setIcon(new ImageIcon(getClass().getResource("/img/fechar_24.png")));
        labSair.setToolTipText("Fechar - F12");
        labSair.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labSairMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labSairMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labSairMouseExited(evt);
            }
        });

        // Toolbar layout places the four 40-pixel-wide labels side by side from the left, in the
        // order include, alter, remove, close, each 35 pixels high.
        org.jdesktop.layout.GroupLayout pnlBarraLayout = new org.jdesktop.layout.GroupLayout(pnlBarra);
        pnlBarra.setLayout(pnlBarraLayout);
        pnlBarraLayout.setHorizontalGroup(
            pnlBarraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBarraLayout.createSequentialGroup()
                .addContainerGap()
                .add(labIncluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labSair, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(441, Short.MAX_VALUE))
        );
        pnlBarraLayout.setVerticalGroup(
            pnlBarraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBarraLayout.createSequentialGroup()
                .add(pnlBarraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false)
                    .add(labSair, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labIncluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCentro.getContentContainer().add(pnlBarra, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(212, 208, 200)));
        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 10));
        // Initial table model with generic titles; preencherGrid clears and refills the table with
        // the real columns during construction.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        pnlCentro.getContentContainer().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlPrincipal.add(pnlCentro, java.awt.BorderLayout.CENTER);

        // pnlPrincipal is attached to CENTER here; exibirPanel repeats this same sequence to bring
        // the list back after an editor has occupied CENTER.
        add(pnlPrincipal, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

/**
 * Import link handler; all checks and confirmation happen in importarProjetoPpa.
 */
private void eddyLinkLabel3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel3MouseClicked
    importarProjetoPpa();
}//GEN-LAST:event_eddyLinkLabel3MouseClicked

/**
 * Adding the first items to txtOrdenar in preencherCombosBox selects an item and fires this
 * listener while the constructor is still running; the iniciando flag stops that from running a
 * search before the constructor itself loads the grid.
 */
private void txtOrdenarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOrdenarActionPerformed
    if (!iniciando) {
        buscar();
    }
}//GEN-LAST:event_txtOrdenarActionPerformed

private void labSairMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labSairMouseExited
    // Hover feedback shared by all four toolbar labels: Util.flipBorder receives true on mouse
    // enter and false on mouse exit for the label that raised the event.
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), false); }//GEN-LAST:event_labSairMouseExited

private void labSairMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labSairMouseEntered
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), true); }//GEN-LAST:event_labSairMouseEntered

/**
 * Closing by mouse goes through the same fechar used by F12.
 */
private void labSairMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labSairMouseClicked
    fechar(); }//GEN-LAST:event_labSairMouseClicked

private void labExcluirMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseExited
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), false); }//GEN-LAST:event_labExcluirMouseExited

private void labExcluirMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseEntered
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), true); }//GEN-LAST:event_labExcluirMouseEntered

private void labExcluirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseClicked
    // Same removal path as F5, including the selection check and confirmation.
    remover(); }//GEN-LAST:event_labExcluirMouseClicked

private void labAlterarMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseExited
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), false); }//GEN-LAST:event_labAlterarMouseExited

private void labAlterarMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseEntered
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), true); }//GEN-LAST:event_labAlterarMouseEntered

private void labAlterarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseClicked
    // Same alteration path as F4, including the check that a row is selected.
    alterar(); }//GEN-LAST:event_labAlterarMouseClicked

private void labIncluirMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labIncluirMousePressed
}//GEN-LAST:event_labIncluirMousePressed

private void labIncluirMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseExited
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), false); }//GEN-LAST:event_labIncluirMouseExited

private void labIncluirMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseEntered
    Util.flipBorder((javax.swing.JComponent)evt.getSource(), true); }//GEN-LAST:event_labIncluirMouseEntered

private void labIncluirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseClicked
    // Same insertion path as F3.
    inserir(); }//GEN-LAST:event_labIncluirMouseClicked

private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    // Runs a fresh search using the current filter field, search text and order.
    buscar(); }//GEN-LAST:event_jButton2ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private componente.EddyLinkLabel eddyLinkLabel2;
    private componente.EddyLinkLabel eddyLinkLabel3;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private javax.swing.JLabel labAlterar;
    private javax.swing.JLabel labExcluir;
    private javax.swing.JLabel labIncluir;
    private javax.swing.JLabel labSair;
    private javax.swing.JPanel pnlBarra;
    private org.jdesktop.swingx.JXTitledPanel pnlCentro;
    private javax.swing.JPanel pnlOpcao;
    private javax.swing.JPanel pnlPrincipal;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBuscar;
    private javax.swing.JComboBox txtFiltrar;
    private javax.swing.JComboBox txtOrdenar;
    private javax.swing.JComboBox txtPpa;
    // End of variables declaration//GEN-END:variables

    private boolean iniciando = true;
    public static String mascara = "0.000";
    /**
     * Organ code used, quoted, in every listing and import query and passed on to ProjetoCad.
     */
    private String id_orgao;
    /**
     * Month received from the caller and only passed on to ProjetoCad.
     */
    private int mes;

    /**
     * Cell formatter handed to acesso.getMatriz: column 0, the project code, is passed as text
     * through Util.mascarar with the #.#### mask, while every other column is returned unchanged.
     */
    private class FormatarValores implements CallbackMatriz {
        public Object Callback(ResultSet query, int col, Object val) {
            Object out;
            out = val;
            // The code column needs a non-null value here, since toString is called on it before
            // masking.
            if (col == 0) {
                return Util.mascarar("#.####", val.toString());
            } else {
                return val;
            }
        }
    }

    /**
     * Construction order matters: widgets must exist before the key bindings and combos are set
     * up, and the fields must be assigned before any query, because the queries and condition
     * strings read acesso, id_exercicio and id_orgao.
     */
    public Projeto(Callback callback, Acesso acesso, int id_exercicio, String id_orgao, int mes) {
        // Field initializers such as grid_sql, the filter arrays and the key actions have already
        // run at this point, so initComponents and configurarAtalhos can rely on them.
        this.initComponents();

        // Key bindings need the panel's input and action maps, which exist once the component is
        // built.
        configurarAtalhos();

        this.acesso    = acesso;
        this.callback  = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao     = id_orgao;
        this.mes          = mes;

        if (acesso == null) {
            System.out.println("Sem conexao com o banco de dados.");
        }

        prepararCondicoesSql(grid_sql);
        // This unfiltered result set stays in qry until the first preencherGrid replaces it; busca
        // reads column metadata from qry when a filter field has no fixed SQL type.
        qry = this.acesso.getQuery(grid_sql);

        // Fills the filter, order and PPA combos; adding the first order item fires
        // txtOrdenarActionPerformed, which does nothing while iniciando is still true.
        preencherCombosBox();
        preencherGrid();

        // From here on, changing the order combo triggers an immediate search.
        iniciando = false;
    }

    /**
     * Single entry point for reloading the table after a search request.
     */
    private void buscar() {
        preencherGrid();
    }

    /**
     * Table name used by remover to build its DELETE statement.
     */
    private String   tabela = "CONTABIL_PROJETO";
    /**
     * Visible column titles; their count also tells getMatriz how many leading query columns
     * become table cells, here ID_PROJETO and NOME.
     */
    private String[] grid_colunas         = {"Cód. Projeto", "Nome"};
    /**
     * Base query without conditions; busca appends the WHERE, filter and ORDER BY parts.
     * ID_EXERCICIO and ID_ORGAO are selected so the primary key can be read from each row.
     */
    private String   grid_sql             = "SELECT P.ID_PROJETO, P.NOME, P.ID_EXERCICIO, P.ID_ORGAO FROM CONTABIL_PROJETO P";
    /**
     * No extra columns are shown, so a length of 0 is passed to getMatriz and Util.preencherGrid.
     */
    private String[] grid_colunas_extras  = {};
    /**
     * Column widths in pixels, in the same order as grid_colunas: 80 for the code and 350 for the
     * name.
     */
    private int[]    grid_colunas_tamanho = {80, 350};
    /**
     * Shares the same array as grid_colunas, so the filter combo lists the same titles as the
     * table header.
     */
    private String[] filtrar_nomes = grid_colunas;
    /**
     * SQL type of each filter field, by combo index; a value of -99 or a missing entry makes busca
     * read the type from the result set metadata instead.
     */
    private int[]    filtrar_tipo  = {java.sql.Types.VARCHAR, java.sql.Types.VARCHAR};
    /**
     * SQL expressions matching the filter combo by index: index 0 filters on P.ID_PROJETO and
     * index 1 on P.NOME.
     */
    private String[] filtrar_campos = {"P.ID_PROJETO", "P.NOME"};
    /**
     * Ordering reuses the filter names and fields, so both combos list the same two options and an
     * order index maps straight into ordenar_campos.
     */
    private String[] ordenar_nomes = filtrar_nomes;
    private String[] ordenar_campos = filtrar_campos;
    /**
     * Column names of the composite key, in the order in which remover pairs them with the values
     * stored per row in chave_primaria_valor.
     */
    private String[] chave_primaria       = {"ID_PROJETO", "ID_EXERCICIO", "ID_ORGAO"};

    /**
     * Database access object used for every query, the key matrix and every INSERT or DELETE.
     */
    private Acesso acesso;
    /**
     * Result set of the last query run; busca relies on its metadata when a filter field type is
     * not fixed.
     */
    private ResultSet qry;
    private Callback callback;
    /**
     * One key entry per table row, rebuilt on every preencherGrid; the row index of tblPrincipal
     * is used directly as its index.
     */
    private Vector chave_primaria_valor;
    /**
     * Exercise whose projects are listed and into which PPA data is imported.
     */
    private int id_exercicio;

    /**
     * Key actions bound in configurarAtalhos; F3, F4, F5 and F12 call the same methods as the
     * toolbar labels.
     */
    private class EventoF3 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            inserir();
        }
    }
    private class EventoF4 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            alterar();
        }
    }
    private class EventoF5 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            remover();
        }
    }
    private class EventoF6 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }
    private class EventoF12 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }
    private class EventoENTER extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }
    /**
     * Created during field initialization, before the constructor runs, so configurarAtalhos can
     * register them.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each function key is mapped to a name in the input map and that name to an action in the
     * action map; WHEN_IN_FOCUSED_WINDOW makes the keys work while any component of the window has
     * focus, not only this panel.
     */
    private void configurarAtalhos() {
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getActionMap().put("F3", evF3);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getActionMap().put("F4", evF4);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getActionMap().put("F5", evF5);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getActionMap().put("F6", evF6);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getActionMap().put("F12", evF12);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getActionMap().put("ENTER", evENTER);
    }

    /**
     * Deletes the selected row after a Sim/Não confirmation, matching it by every column of the
     * composite key, and reloads the table only if the statement succeeds.
     */
    private void remover() {
        // Without a selected row only a warning is shown and nothing is executed.
        if (tblPrincipal.getSelectedRow() != -1) {
            String opcoes[] = {"Sim", "Não"};

            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                String chave[];
                String val = "";

                // Looks up the key values for the selected row; the cast relies on each entry of
                // chave_primaria_valor being a String array in chave_primaria order.
                chave = (String[])chave_primaria_valor.get(tblPrincipal.getSelectedRow());

                // The first key column is written without a leading AND. Example: key {"12", "3",
                // "05"} gives ID_PROJETO = 12 AND ID_EXERCICIO = 3 AND ID_ORGAO = 05, with the
                // values inserted as stored and not quoted.
                for (int i = 0; i < chave_primaria.length; i++) {
                    if (val == "") {
                        val = chave_primaria[i] + " = " + chave[i];
                    } else {
                        val = val + " AND " + chave_primaria[i] + " = " + chave[i];
                    }
                }
                // Result for that example: DELETE FROM CONTABIL_PROJETO WHERE ID_PROJETO = 12 AND
                // ID_EXERCICIO = 3 AND ID_ORGAO = 05.
                val = "DELETE FROM " + tabela + " WHERE " + val;
                System.out.println("SQL da exclusao: " + Util.quotarStr(val));

                // A failed delete leaves the table as it is and only shows the message suggesting
                // the item has dependencies.
                if (!acesso.executarSQL(val)) {
                    JOptionPane.showMessageDialog(this, "Falha ao remover item. Verifique se há dependências.", "Erro", JOptionPane.ERROR_MESSAGE);
                } else {
                    preencherGrid();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Appends the fixed exercise/organ conditions to the given SQL behind a WHERE. Because
     * condicoesSqlGrid never returns an empty string, the WHERE branch is the one taken; busca
     * calls this with an empty string to get just the WHERE clause.
     */
    private String prepararCondicoesSql(String sql) {
        String condicoes;
        condicoes = condicoesSqlGrid();

        // With an empty input this yields a text starting with a space, so it can be concatenated
        // directly after grid_sql.
        if (condicoes.length() > 0) {
            condicoes = sql + " WHERE " + condicoes;
        } else {
            condicoes = sql;
        }
        return condicoes;
    }

    /**
     * Opens the editor for a new project in this panel; it receives the exercise, organ and month,
     * and its callback refreshes the list.
     */
    private void inserir() {
        // The callback is how the editor reloads this table, for example after saving a record.
        ProjetoCad jan = new ProjetoCad(this, new Callback() {
                public void acao() {
                    preencherGrid();
                }
        },acesso, id_exercicio, id_orgao, mes);

    	// The list is hidden and the editor added to the BorderLayout centre; exibirPanel brings
    	// the list back.
    	pnlPrincipal.setVisible(false);
        add(jan);
        jan.setVisible(true);
        jan.requestFocus();

    }

    /**
     * Same flow as inserir, but the editor receives the key of the selected row so it can load
     * that record.
     */
    private void alterar() {
        if (tblPrincipal.getSelectedRow() != -1) {
            // The selected view row indexes chave_primaria_valor directly, so table rows and key
            // entries must stay in the same order.
            String[] chave = (String[])chave_primaria_valor.get(tblPrincipal.getSelectedRow());
            ProjetoCad jan = new ProjetoCad(this, new Callback() {
                    public void acao() {
                        preencherGrid();
                    }
            },acesso, chave, id_exercicio, id_orgao, mes);
            
            pnlPrincipal.setVisible(false);
            add(jan);
            jan.setVisible(true);
            jan.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Populates both combos with the same names from the shared arrays, then loads the PPA list.
     */
    private void preencherCombosBox() {
        int i;

        // The loop bound comes from filtrar_campos while names come from filtrar_nomes; both have
        // two entries, so each combo index matches a field in filtrar_campos and ordenar_campos.
        for (i = 0; i < filtrar_campos.length; i++) {
            txtFiltrar.addItem(filtrar_nomes[i]);
        }
        for (i = 0; i < ordenar_campos.length; i++) {
            txtOrdenar.addItem(ordenar_nomes[i]);
        }
        preencherPPA();
    }

    /**
     * Reloads the table: runs the SQL from busca, converts the rows with getMatriz and repaints
     * the grid with its column widths and alignment.
     */
    private void preencherGrid() {
        Vector dados;

        // Replacing qry here means later metadata lookups in busca read the columns of the last
        // search.
        qry = acesso.getQuery(busca());

        // A new vector is created before getMatriz fills it, so old keys never mix with the rows
        // of the new result.
        chave_primaria_valor = new Vector();
        // Arguments: the result set, two visible columns, the code formatter, zero extra columns,
        // the key column names, and the vector that receives one key per row.
        dados = acesso.getMatriz(qry, grid_colunas.length, new FormatarValores(), grid_colunas_extras.length, chave_primaria, chave_primaria_valor);

        // The grid is cleared before refilling, then widths and per-column alignment are applied
        // to the new content.
        Util.limparGrid(tblPrincipal);
        Util.preencherGrid(tblPrincipal, grid_colunas, grid_colunas_extras, dados);
        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);
        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }

    /**
     * Fixed scope of every listing: the current exercise and the organ, the organ code quoted
     * through Util.quotarStr.
     */
    private String condicoesSqlGrid() {
        return "P.ID_EXERCICIO = " + id_exercicio + " AND P.ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    /**
     * Builds the listing SQL in three parts: base query with the fixed WHERE, an optional filter
     * on the chosen field, and an optional ORDER BY. Example with filter Nome, text ABC and order
     * Cód. Projeto: base query, WHERE P.ID_EXERCICIO = n AND P.ID_ORGAO = quoted organ, AND P.NOME
     * LIKE with the formatted value ABC%, ORDER BY P.ID_PROJETO.
     */
    private String busca() {
        Object valor = txtBuscar.getText();
        String out = grid_sql;
        // Passing an empty string returns only the WHERE clause with the exercise and organ
        // conditions.
        String condicoes_primarias = prepararCondicoesSql("");

        out = out + condicoes_primarias;
        try {
            int idx;

            // The filter combo has an item selected once it is filled, so a field is chosen
            // whenever there is search text.
            if ((idx = txtFiltrar.getSelectedIndex()) != -1) {

                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];
                int tipo = -1;

                // The fixed type from filtrar_tipo is used when present; otherwise the type comes
                // from the metadata of the column named by the filter field in qry.
                if (filtrar_tipo.length > idx && filtrar_tipo[idx] != -99) {
                    tipo = filtrar_tipo[idx];
                } else {
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }

                // An empty search box adds no filter and leaves only the fixed conditions and
                // ordering.
                if (!valor.equals("")) {
                    String condicao;
                    String fim = "";

                    // The fixed conditions are present, so the filter is joined with AND.
                    if (condicoes_primarias.length() == 0) {
                        out = out + " WHERE ";
                    } else {
                        out = out + " AND ";
                    }

                    // Character columns get LIKE with a trailing % so the text matches values that
                    // start with it; every other type is compared with =.
                    if ((tipo == java.sql.Types.VARCHAR) || (tipo == java.sql.Types.CHAR)) {
                        condicao = " LIKE ";
                        fim = "%";
                    } else {
                        condicao = " = ";
                    }

                    // Util.formatarValor receives the column type and the database type from
                    // acesso.getSgbd to write the value in SQL form.
                    out = out + cSelecionado + condicao + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }
            }

            // The order combo index selects the field in ordenar_campos; with no selection no
            // ORDER BY is added.
            if (txtOrdenar.getSelectedIndex() != -1) {
                out = out + " ORDER BY " + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }

            System.out.println("SQL da busca: '" + out + "'");

            // The finished SQL is printed to standard output and returned to preencherGrid.
            return out;

        } catch (Exception e) {
            // Any exception while building the query is shown in an error dialog and an empty
            // string is returned instead of SQL.
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.", "Erro", JOptionPane.ERROR_MESSAGE);

        }
        return "";
    }

    /**
     * Loads every PPA row into txtPpa, showing its two year columns and keeping ID_PPA as the item
     * id that the import methods read back.
     */
    private void preencherPPA() {
        String sql;
        Vector matriz;
        sql = "SELECT ID_PPA, ANO1, ANO4 FROM PPA";
        matriz = acesso.getMatrizPura(acesso.getQuery(sql));
        for (int i = 0; i < matriz.size(); i++) {

            CampoValor cv;
            Object[] lin = (Object[]) matriz.get(i);

            // Label example: a row with ANO1 and ANO4 shows as ANO1 - ANO4; ID_PPA must be
            // non-null since toString is called on it.
            cv = new CampoValor(lin[1] +" - "+ lin[2] , lin[0].toString() );
            txtPpa.addItem(cv);
        }
    }

    /**
     * Imports the units and then the projects of the selected PPA for the current organ into the
     * current exercise, after a Sim/Não confirmation, and reloads the table at the end.
     */
    public void importarProjetoPpa() {
        // Without a PPA chosen there is no id to read, so the method warns and returns before any
        // query.
        if (txtPpa.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "Selecione um PPA!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String opcoes[] = {"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Deseja importar os Projetos/Atividades/Oper.Especiais do PPA selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {

            // Units are imported first; their failure dialog, if any, appears before the project
            // import starts.
            importarUnidade();

            String id_ppa;
            String sql;
            Vector matriz;
            // The PPA id comes from the CampoValor built in preencherPPA.
            id_ppa = ((CampoValor)txtPpa.getSelectedItem()).getId();
            // Only projects of the same organ in the selected PPA are read.
            sql = "SELECT ID_PROJETO, NOME FROM PPA_PROJETO WHERE ID_PPA = "+id_ppa+" AND ID_ORGAO = "+Util.quotarStr(id_orgao);
            matriz = acesso.getMatrizPura(acesso.getQuery(sql));
            Stack stack = new Stack();
            int i;


            DlgProgresso dlg = new DlgProgresso(null);
            dlg.setMinProgress(0);
            // Progress runs from 0 to size-1. Example: 5 projects give max 4 and progress steps 0
            // to 4; with no projects max is -1 and the loop body never runs.
            int max = matriz.size() - 1;
            dlg.setMaxProgress(max);
            dlg.getLabel().setText("Importando projetos...");
            dlg.setTitle("Importando");
            dlg.setVisible(true);

            // Each project is inserted with its code and name from the PPA, the current exercise
            // and the current organ.
            for (i = 0; i <= max; i++) {
                dlg.setProgress(i);
                Object[] lin = (Object[]) matriz.get(i);
                sql = "INSERT INTO CONTABIL_PROJETO (ID_PROJETO, NOME,ID_EXERCICIO, ID_ORGAO) VALUES ("+
                        Util.quotarStr(lin[0])+", "+
                        Util.quotarStr(lin[1])+", "+
                        id_exercicio +", "+
                        Util.quotarStr(id_orgao)+")";
                
                // A failed insert does not stop the loop: the statement and the last database
                // message are printed and the project is recorded for the final report.
                if (!acesso.executarSQL(sql)) {
                    System.out.println(sql+" "+acesso.getUltimaMensagem());
                    stack.push(lin[0]+" - "+lin[1]);
                }
            }
            // The progress dialog is closed before any message box is shown.
            dlg.dispose();
            // Failures are reported together in one warning; only when none failed is the success
            // message shown.
            if (!stack.empty()) {
                String erros = "";
                // Popping the stack lists failures in reverse order: if A then B failed, the
                // message shows B before A.
                while (!stack.empty()) {
                    erros = erros + stack.pop().toString()+'\n';
                }
                erros = "Os projetos abaixo não foram importados. Verifique se eles já estão cadastrados!"+'\n'+erros;
                JOptionPane.showMessageDialog(this, erros, "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {

                JOptionPane.showMessageDialog(this, "Projetos importados!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            }
            // The table is reloaded after every import attempt, whether or not some inserts
            // failed.
            preencherGrid();
        }
    }

    /**
     * Copies the units of the selected PPA and organ into CONTABIL_UNIDADE for the current
     * exercise, listing the units that could not be inserted; it shows nothing when all succeed.
     */
    private void importarUnidade() {
        String id_ppa;
        String sql;
        Vector matriz;
        id_ppa = ((CampoValor)txtPpa.getSelectedItem()).getId();
        // The selected columns are read by position below: 0 unit, 1 parent, 2 name, 3 organ, 4 to
        // 8 the remaining unit data.
        sql = "SELECT ID_UNIDADE, ID_PARENTE, NOME, ID_ORGAO, SECRETARIO, CARGO, CPF, ATO, TIPO_UNIDADE FROM PPA_UNIDADE WHERE ID_PPA = "+id_ppa+" AND ID_ORGAO = "+Util.quotarStr(id_orgao);
        matriz = acesso.getMatrizPura(acesso.getQuery(sql));
        Stack stack = new Stack();
        int i;


        DlgProgresso dlg = new DlgProgresso(null);
        dlg.setMinProgress(0);
        // Same progress scheme as the project import: 0 to size-1, and no iterations for an empty
        // result.
        int max = matriz.size() - 1;
        dlg.setMaxProgress(max);
        dlg.getLabel().setText("Importando unidades...");
        dlg.setTitle("Importando");
        dlg.setVisible(true);

        for (i = 0; i <= max; i++) {
            dlg.setProgress(i);
            Object[] lin = (Object[]) matriz.get(i);
            // The try covers one unit, so a failure is recorded and the loop moves on to the next
            // unit.
            try{
                // The exercise is replaced by the current one, ID_TRIBUNAL is set to 0, and every
                // other value is copied from the PPA row, quoted with Util.quotarStr.
                sql = "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_PARENTE, NOME, ID_EXERCICIO, ID_ORGAO, SECRETARIO, CARGO, CPF, ATO, TIPO_UNIDADE, ID_TRIBUNAL) VALUES ("+
                        Util.quotarStr(lin[0])+", "+
                        Util.quotarStr(lin[1])+", "+
                        Util.quotarStr(lin[2])+", "+
                        id_exercicio+", "+
                        Util.quotarStr(lin[3])+", "+
                        Util.quotarStr(lin[4])+", "+
                        Util.quotarStr(lin[5])+", "+
                        Util.quotarStr(lin[6])+", "+
                        Util.quotarStr(lin[7])+", "+
                        Util.quotarStr(lin[8])+", 0)";
                        // A failed insert is turned into an exception carrying the last database
                        // message so the catch below handles it like any other error.
                        if (!acesso.executarSQL(sql)) {
                            System.out.println(sql);
                            throw new RuntimeException(acesso.getUltimaMensagem());
                        }
          }catch(Exception e){
              // Failures are identified in the report by unit id and name.
              e.printStackTrace();
              stack.push(lin[0]+" - "+lin[2]);
          }
        }
        // The dialog is closed before the failure report, which, like the project report, lists
        // failures in reverse order.
        dlg.dispose();
        if (!stack.empty()) {
            String erros = "";
            while (!stack.empty()) {
                erros = erros + stack.pop().toString()+'\n';
            }
            erros = "As unidades abaixo não foram importadas. Verifique se elas já estão cadastradas!"+'\n'+erros;
            JOptionPane.showMessageDialog(this, erros, "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Removes this panel from its container first and then notifies the caller, if one was given,
     * through its callback.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Restores the list after an editor used the centre: the scroll pane, the titled panel and
     * pnlPrincipal are re-added to CENTER so the BorderLayout lays out pnlPrincipal there again.
     */
    public void exibirPanel() {
        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);
        add(pnlPrincipal, BorderLayout.CENTER);
        
        // pnlPrincipal was hidden by inserir or alterar, so it must be made visible again here.
        pnlPrincipal.setVisible(true);
    }
}
