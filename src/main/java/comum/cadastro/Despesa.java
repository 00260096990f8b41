/*
 * Shows the budget expense classification rows of CONTABIL_DESPESA for one exercise year as a tree
 * that loads lazily, and lets the user insert, edit and delete rows and flip a row's active flag.
 * The constructor fixes the display mask and the year filter, builds the widgets and loads only
 * the level-0 roots, each with an empty placeholder child; expanding a node swaps the placeholder
 * for its children read from the database. Insert and edit lay two text fields over the selected
 * row, and salvar writes an INSERT or an UPDATE. esconderEditor then restores the buttons and
 * drops any unsaved new node. The editing state (exibindo_editor, insercao, novo_no, nivel,
 * id_parente, chave_selecao) is shared between these steps, and mudando_estrutura stops expansion
 * events from rebuilding a node while inserir is adding to it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;

public class Despesa extends HotkeyPanel {

    /**
     * Year filter pasted straight into every WHERE clause, padded with spaces so it can be
     * concatenated without extra separators; years before 2013 are forced to 2013.
     */
    private final String wh_exercicio;
    private JTree arvPrincipal;
    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    private EddyLinkLabel eddyLinkLabel2;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JXTitledPanel jXTitledPanel1;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlTopo;
    /**
     * Database access used for every query, update and commit in this panel.
     */
    private final Acesso acesso;
    /**
     * Notified after the panel removes itself in fechar; may be null.
     */
    private final Callback callback;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Layout: an "Opções" column on the west with a disabled print link, a legend of the five
        // level names and a help link; in the centre, a title bar, the scrolling tree and a bottom
        // row of action buttons.
        jPanel1 = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        eddyLinkLabel2 = new componente.EddyLinkLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        labAjuda1 = new componente.EddyLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        arvPrincipal = new javax.swing.JTree();
        jPanel3 = new javax.swing.JPanel();
        btnInserir = new javax.swing.JButton();
        btnAlterar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        btnFechar = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        pnlTopo = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(161, 150));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jXTitledPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new java.awt.Color(0, 102, 0));
        jXTitledPanel1.setTitleLightBackground(new java.awt.Color(51, 255, 51));

        eddyLinkLabel2.setText("F6 - Imprimir");
        // Disabled, which matches eventoF6 doing nothing.
        eddyLinkLabel2.setEnabled(false);
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11));

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel11.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel11.setText(" Legenda");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(
                        jPanel9Layout.createSequentialGroup().add(jLabel11, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE).addContainerGap(102, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel11, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        // The legend entries give the five level names in order, from Categoria down to
        // Desdobramento.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_0.png")));
        jLabel1.setText("Categoria");
        jLabel1.setAutoscrolls(true);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel2.setText("Natureza da despesa");
        jLabel2.setAutoscrolls(true);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_2.png")));
        jLabel3.setText("Grupo");
        jLabel3.setAutoscrolls(true);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_3.png")));
        jLabel4.setText("Elemento");
        jLabel4.setAutoscrolls(true);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_4.png")));
        jLabel5.setText("Desdobramento");
        jLabel5.setAutoscrolls(true);

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(eddyLinkLabel2, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE).add(10, 10, 10)).add(2, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1).addContainerGap(75, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel2).addContainerGap(16, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel3).addContainerGap(93, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(78, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel5).addContainerGap(41, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(96, Short.MAX_VALUE)));
        jXTitledPanel1Layout.setVerticalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).add(18, 18, 18).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(351, Short.MAX_VALUE)));

        jPanel1.add(jXTitledPanel1, java.awt.BorderLayout.NORTH);

        add(jPanel1, java.awt.BorderLayout.WEST);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(null);

        arvPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 8));
        // Collapsing does nothing, but every expansion rebuilds the node's children from the
        // database, so a node that is collapsed and expanded again is reloaded.
        arvPrincipal.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {

            public void treeCollapsed(javax.swing.event.TreeExpansionEvent evt) {
            }

            public void treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
                arvPrincipalTreeExpanded(evt);
            }
        });
        // The selection listener keeps selecao current, and inserir reads it rather than querying
        // the tree again.
        arvPrincipal.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {

            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                arvPrincipalValueChanged(evt);
            }
        });
        arvPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                arvPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(arvPrincipal);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setPreferredSize(new java.awt.Dimension(100, 50));

        btnInserir.setBackground(new java.awt.Color(204, 204, 204));
        btnInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnInserir.setMnemonic('I');
        btnInserir.setText("F3 - Inserir");
        btnInserir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnInserir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnInserir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnInserir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        btnAlterar.setBackground(new java.awt.Color(204, 204, 204));
        btnAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAlterar.setMnemonic('A');
        btnAlterar.setText("F4 - Alterar");
        btnAlterar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnAlterar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btnExcluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText("F5 - Excluir");
        btnExcluir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addContainerGap(13, Short.MAX_VALUE)));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('m');
        btnSalvar.setText("F7 - Salvar");
        // Salvar and Cancelar stay disabled until exibirEditor opens the inline editor, and
        // esconderEditor disables them again.
        btnSalvar.setEnabled(false);
        btnSalvar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(btnInserir, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(btnInserir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap(13, Short.MAX_VALUE)).add(jPanel3Layout.createSequentialGroup().addContainerGap(12, Short.MAX_VALUE).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Dados das Despesas Orçamentárias");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel9).addContainerGap(457, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel9, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        jPanel2.add(pnlTopo, java.awt.BorderLayout.NORTH);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void arvPrincipalValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_arvPrincipalValueChanged
        // Kept so that inserir knows which node it is adding under.
        selecao = evt.getPath();
    }//GEN-LAST:event_arvPrincipalValueChanged

    private void arvPrincipalTreeExpanded(TreeExpansionEvent evt) {//GEN-FIRST:event_arvPrincipalTreeExpanded
        // Each expansion goes through expandirNo, which replaces the node's children with a fresh
        // query unless inserir is changing the structure.
        expandirNo(evt.getPath());
    }//GEN-LAST:event_arvPrincipalTreeExpanded

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void arvPrincipalMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_arvPrincipalMouseClicked
        // Any click on the tree closes an open editor first, so clicking elsewhere acts as cancel
        // and discards a pending insertion.
        if (exibindo_editor) {
            esconderEditor();
        }
        if (arvPrincipal.getSelectionPath() != null) {
            // A path count of 6 is root plus five levels, so only the deepest nodes open the
            // active-flag dialog, and only on a double click.
            if ((arvPrincipal.getSelectionPath().getPathCount() == 6) && (evt.getClickCount() == 2)) { // so mostran elem desdobr

                setAtivo();
            }
        }
    }//GEN-LAST:event_arvPrincipalMouseClicked

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        remover();
    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed

        alterar();
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnInserirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnInserirActionPerformed
        inserir();
    }//GEN-LAST:event_btnInserirActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        componente.Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Despesas Orçamentárias");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * Static, so each new Despesa overwrites it for every instance; SP gets five digit groups and
     * other states get a sixth group of three digits.
     */
    public static String mascara = "0.0.00.00.00";

    private String portaria;
    /**
     * Path last reported by the selection listener; null until the user first selects something.
     */
    private TreePath selecao;
    /**
     * While true, expandirNo returns at once so that an expansion fired by inserir does not
     * rebuild the parent and wipe the node just added.
     */
    private boolean mudando_estrutura = false;
    /**
     * One renderer shared by every instance; construirArvore installs it on the tree.
     */
    public static final RenderizarDespesa renderizar = new RenderizarDespesa();

    /**
     * The mask and year filter must be set before construirArvore, which uses both in its queries
     * and labels, and iniciarEditorArvore must run after initComponents because it adds fields to
     * the tree. For example, exercicio 2010 gives "  2013 " and 2020 gives " 2020 ".
     */
    public Despesa(Callback callback, Acesso conexao, String Portaria,boolean administrador,int exercicio, String estado) {
        this.callback = callback;
        acesso = conexao;
        portaria = Portaria;
        if (estado.equals("SP")) {
            mascara = "0.0.00.00.00";
        }else{
            mascara = "0.0.00.00.00.000";
        }
        if(exercicio < 2013){
            wh_exercicio = "  2013 ";
        }else{
            wh_exercicio = " " + exercicio + " ";
        }
        
        initComponents();
        construirArvore();
        iniciarEditorArvore();

        // Non-administrators only lose the visible buttons; the tree stays browsable and the
        // double-click dialog stays reachable.
        if (!administrador) {
            btnInserir.setVisible(false);
            btnAlterar.setVisible(false);
            btnSalvar.setVisible(false);
            btnCancelar.setVisible(false);
            btnExcluir.setVisible(false);
        }
    }

    /**
     * User object of every non-root node: chave is the row's ID_REGDESPESA, used as the key in all
     * later SQL, and mostrar is the masked code plus name returned by toString as the label.
     */
    private class DadosNo {

        private String chave;
        private String mostrar;

        public DadosNo(String chave, String mostrar) {
            this.chave = chave;
            this.mostrar = mostrar;
        }

        public String toString() {
            return mostrar;
        }

        public String getChave() {
            return chave;
        }
    }

    /**
     * Adds one root-level node for the given ID_REGDESPESA. Only the first row of the result is
     * read, and the label is the masked ID_DESPESA, " - " and NOME.
     */
    private void construirRaiz(DefaultMutableTreeNode no, String id, int nivel) throws SQLException {
        DefaultMutableTreeNode novo_no = null;
        String sql = "select ID_REGDESPESA, ID_DESPESA, NOME \n"
                + "from CONTABIL_DESPESA \n"
                + "where ID_EXERCICIO = " + wh_exercicio + " and NIVEL = " + nivel + "\n"
                + "and ID_REGDESPESA = " + id + " ORDER BY ID_DESPESA";

        ResultSet qry = acesso.getQuery(sql);
        qry.next();
        novo_no = new DefaultMutableTreeNode(new DadosNo(qry.getString(1), componente.Util.mascarar(mascara, qry.getString(2)) + " - " + qry.getString(3)));
        no.add(novo_no);
        // filho vazio para que o no possa ser expandido
        novo_no.add(new DefaultMutableTreeNode(""));
        qry.close();

    }

    /**
     * Replaces the children of no with the rows whose ID_PARENTE is id at the given NIVEL, each
     * again given a placeholder so it can be expanded further. Clearing first keeps repeated
     * expansions from duplicating children.
     */
    private void construirSubArvore(DefaultMutableTreeNode no, String id, int nivel) throws SQLException {
        DefaultMutableTreeNode novo_no = null;
        no.removeAllChildren();
        DefaultTreeModel m = (DefaultTreeModel) arvPrincipal.getModel();
        // nivel is path count minus one, so a node at path count 6 asks for level 5. That query is
        // skipped, and its placeholder is simply removed, which turns the deepest level into
        // leaves.
        if (nivel < 5) {
            String sql = "SELECT ID_REGDESPESA, ID_DESPESA, NOME \n"
                    + "FROM CONTABIL_DESPESA \n"
                    + "where ID_EXERCICIO = " + wh_exercicio + " and NIVEL = " + nivel + " AND ID_PARENTE = " + id + " ORDER BY ID_DESPESA";
            ResultSet qry = acesso.getQuery(sql);
            while (qry.next()) {
                novo_no = new DefaultMutableTreeNode(new DadosNo(qry.getString(1), componente.Util.mascarar(mascara, qry.getString(2)) + " - " + qry.getString(3)));
                no.add(novo_no);
                novo_no.add(new DefaultMutableTreeNode(""));
            }
            qry.close();
        }
        // reload tells the model that this subtree changed, so the JTree redraws the new children.
        m.reload(no);

    }

    /**
     * Loads the children of the node at the end of path. The root (path count 1) is skipped
     * because its user object is a plain String, not DadosNo, and the cast below would fail.
     */
    private void expandirNo(TreePath path) {
        if (path == null || path.getPathCount() == 1) {
            return;
        }
        if (mudando_estrutura) {
            return;
        }

        Object obj = path.getLastPathComponent();
        DefaultMutableTreeNode no = (DefaultMutableTreeNode) obj;
        DadosNo dados = (DadosNo) no.getUserObject();
        try {
            // Example: expanding a level-0 node, at path count 2, queries NIVEL 1 children whose
            // ID_PARENTE is that node's ID_REGDESPESA.
            construirSubArvore(no, dados.getChave(), path.getPathCount() - 1);
        } catch (Exception e) {
            componente.Util.erro("Falha ao criar sub-arvore", e);
        }

    }

    /**
     * Builds the whole model from scratch: one query lists the level-0 keys in ID_DESPESA order,
     * then construirRaiz runs one more query per key. A failure partway shows an error but still
     * installs the roots built so far.
     */
    private void construirArvore() {
        arvPrincipal.setCellRenderer(renderizar);
        ResultSet qry = acesso.getQuery("SELECT ID_REGDESPESA \n"
                + "FROM CONTABIL_DESPESA \n"
                + "where ID_EXERCICIO = " + wh_exercicio + " and NIVEL = 0 ORDER BY ID_DESPESA");
        Vector matriz = acesso.getMatrizPura(qry);

        DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Despesas orcamentárias");
        acesso.nItens("CONTABIL_DESPESA", "coalesce(ID_PORTARIA, '') <> ''");

        try {

            for (int i = 0; i < matriz.size(); i++) {
                construirRaiz(raiz, ((Object[]) matriz.get(i))[0].toString(), 0);
            }
        } catch (Exception e) {
            componente.Util.erro("Falha ao construir arvore.", e);
        }


        // The model is set only after all roots are attached, so the tree never shows a partly
        // built root list.
        DefaultTreeModel modelo = new DefaultTreeModel(raiz);
        arvPrincipal.setModel(modelo);
    }

    /**
     * Detaches the panel from its container before notifying the callback, so the callback runs
     * with the panel already gone.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    protected void eventoF3() {
        inserir();
    }

    protected void eventoF4() {
        alterar();
    }

    protected void eventoF5() {
        remover();
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
        // F7 saves only while the inline editor is open, since salvar reads the editor fields.
        if (exibindo_editor) {
            salvar();
        }
    }

    protected void eventoF8() {
        cancelar();
    }

    protected void eventoF12() {
        fechar();
    }
    /**
     * True between exibirEditor and esconderEditor; it gates F7 and makes a tree click close the
     * editor.
     */
    private boolean exibindo_editor = false;
    /**
     * True while the open editor belongs to a new row rather than an existing one; salvar chooses
     * INSERT or UPDATE from it.
     */
    private boolean insercao = false;
    /**
     * ID_REGDESPESA of the row being edited, set by alterar and used in the UPDATE's WHERE clause.
     */
    private String chave_selecao = null;
    private componente.EddyTextField editor_id;
    private componente.EddyTextField editor_nome;
    /**
     * Tree node created by inserir for the pending row; esconderEditor removes it unless salvar
     * has already cleared this field.
     */
    private DefaultMutableTreeNode novo_no;
    /**
     * NIVEL value the pending insert will be written with, computed in inserir from the new node's
     * depth.
     */
    private int nivel;
    /**
     * ID_PARENTE of the pending insert: the selected node's key, or "0" when adding directly under
     * the root.
     */
    private String id_parente;

    /**
     * Creates the two inline fields once and adds them to the JTree itself, hidden. exibirEditor
     * later moves them over the selected row and shows them.
     */
    private void iniciarEditorArvore() {
        editor_id = new componente.EddyTextField(13);
        editor_nome = new componente.EddyTextField(150);
  
        editor_id.setVisible(false);
        editor_nome.setVisible(false);
        arvPrincipal.add(editor_id);
        arvPrincipal.add(editor_nome);
    }

    /**
     * Overlays the editor on the first selected row. It assumes a selection exists, because
     * getSelectionRows()[0] is read without a check.
     */
    private void exibirEditor() {
        Rectangle rec = arvPrincipal.getRowBounds(arvPrincipal.getSelectionRows()[0]);
        int old_width = rec.width;

        // The code field gets a fixed 110 pixels at the start of the row, and the name field
        // starts right after it.
        rec.width = 110;
        editor_id.setSize(rec.getSize());
        editor_id.setLocation(rec.getLocation());
        editor_id.setVisible(true);
        editor_id.requestFocus();

        rec.x += rec.width; // 110 eh a largura do campo id.
        rec.width = old_width - 110;
        // Example: a 300-pixel row leaves 190 for the name, which is raised to 400; a 600-pixel
        // row leaves 490, which is kept.
        if (rec.width < 400) {
            rec.width = 400; // evitar q o campo nome fique com tamanho 0.
        }

        editor_nome.setSize(rec.getSize());
        editor_nome.setLocation(rec.getLocation());
        editor_nome.setVisible(true);
        exibindo_editor = true;
        // inativando o painel de botoes
        btnInserir.setEnabled(false);
        btnAlterar.setEnabled(false);
        btnExcluir.setEnabled(false);
        btnSalvar.setEnabled(true);
        btnCancelar.setEnabled(true);

        editor_id.requestFocus();
    }

    /**
     * Closes the editor and restores the buttons. If an insertion is still pending, its
     * placeholder node is detached and the parent reloaded; this is how both cancel and a stray
     * click discard a new row.
     */
    private void esconderEditor() {
        btnInserir.setEnabled(true);
        btnAlterar.setEnabled(true);
        btnExcluir.setEnabled(true);
        editor_id.setVisible(false);
        editor_nome.setVisible(false);
        editor_id.setText("");
        editor_nome.setText("");
        exibindo_editor = false;
        btnSalvar.setEnabled(false);
        btnCancelar.setEnabled(false);

        if (insercao && novo_no != null) {
            arvPrincipal.getSelectionPath();
            DefaultMutableTreeNode no = (DefaultMutableTreeNode) novo_no.getParent();
            novo_no.removeFromParent();

            novo_no = null;
            atualizarArvore(no);
        }
    }

    /**
     * Code is shown masked in the editor; salvar unmasks it again before writing.
     */
    private void inserirDadosEditor(String id, String nome) {

        editor_id.setText(componente.Util.mascarar(mascara, id));
        editor_nome.setText(nome);
    }

    /**
     * Starts editing the single selected non-root node: its current code and name are read back
     * from the database by key, not from the tree label.
     */
    private void alterar() {
        if(arvPrincipal.getSelectionCount() > 1 ){
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!","Atenção",JOptionPane.WARNING_MESSAGE);
        }else if(arvPrincipal.getSelectionCount() == 0 ){
            JOptionPane.showMessageDialog(this, "Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
        }else{
            DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
                if(sel.getLevel() == 0){
                    JOptionPane.showMessageDialog(this, "Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
                }else{
                    chave_selecao = ((DadosNo) sel.getUserObject()).getChave();
                    String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + chave_selecao;
                    System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
                    ResultSet qry = acesso.getQuery(sql);
                    try {


                        qry.next();
                        inserirDadosEditor(qry.getString(1), qry.getString(2));
                        insercao = false;
                        exibirEditor();
                    } catch (Exception e) {
                        // A failed read is only printed, and the editor stays closed.
                        System.out.println("Falha ao extrair valores da arvore. " + e);

                    }
            }
        }
    }

    /**
     * Writes the editor contents and then moves the selection to the parent of the edited node.
     * Names longer than 80 characters are refused before any SQL runs.
     */
    private void salvar() {
        try {
            TreePath sel_p;
            if (editor_nome.getText().length() > 80) {
                componente.Util.mensagemAlerta("O tamanho do nome é maior que 80 caracteres");
                return;
            }
            if (insercao) {
                // A key is generated for every insert and becomes the new node's chave in both
                // branches below.
                int chave = acesso.gerarChave("CONTABIL_DESPESA", "ID_REGDESPESA", "");
                String id = Util.quotarStr(componente.Util.desmascarar(mascara, editor_id.getText()));
                String nome = Util.quotarStr(editor_nome.getText());
                String sql;
                // For sqlserver, ID_REGDESPESA is left out of the column list; other databases
                // receive the generated key explicitly.
                if(acesso.getSgbd().equals("sqlserver")){
                    sql = "INSERT INTO CONTABIL_DESPESA (ID_DESPESA, ID_PARENTE, NOME, DISCRIMINACAO, NIVEL, ID_PORTARIA, ID_EXERCICIO) VALUES ( "
                          + id + ", " + id_parente + ", "
                           + nome + ", " + "NULL, " + nivel + ", " + "null,"+ wh_exercicio + ")";

                        System.out.println("SQL da insercao: " + Util.quotarStr(sql));
                }else{
                    sql = "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, DISCRIMINACAO, NIVEL, ID_PORTARIA, ID_EXERCICIO) VALUES ("
                          + chave + ", " + id + ", " + id_parente + ", "
                           + nome + ", " + "NULL, " + nivel + ", " + "null,"+ wh_exercicio + ")";

                        System.out.println("SQL da insercao: " + Util.quotarStr(sql));
                }

                if (!acesso.executarSQL(sql)) {
                    componente.Util.erro("Erro ao salvar despesa", acesso.getUltimaMensagem());
                }
                // The node label is rebuilt from the unmasked code run back through the mask, so
                // it appears in the same format as loaded rows.
                novo_no.setUserObject(new DadosNo(String.valueOf(chave),
                        componente.Util.mascarar(mascara,componente.Util.desmascarar(mascara, editor_id.getText())) + " - "
                        + editor_nome.getText()));
                DefaultMutableTreeNode no = (DefaultMutableTreeNode) novo_no.getParent();
                // novo_no is cleared before esconderEditor, otherwise esconderEditor would remove
                // the node just saved.
                novo_no = null;
                insercao = false;
                esconderEditor();
                sel_p = arvPrincipal.getSelectionPath();
                atualizarArvore(no);
            } else {
                String id = componente.Util.desmascarar(mascara, editor_id.getText());
                String nome = editor_nome.getText();
                String sql = "UPDATE CONTABIL_DESPESA SET ID_DESPESA = " + Util.quotarStr(id)
                        + ", NOME = " + Util.quotarStr(nome) + " WHERE ID_REGDESPESA = " + chave_selecao;
                System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
                if (!acesso.executarSQL(sql)) {
                    componente.Util.erro("Erro ao salvar despesa", acesso.getUltimaMensagem());
                }
                esconderEditor();
                // Edit path: only the label changes, and the node keeps its key chave_selecao.
                DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
                sel.setUserObject(new DadosNo(chave_selecao, componente.Util.mascarar(mascara, id) + " - " + nome));
                sel_p = arvPrincipal.getSelectionPath();
                atualizarArvore(sel);

            }
            // sel_p is set in both branches before this point; moving to the parent keeps the
            // selection off the node that was just rewritten.
            if (sel_p.getParentPath() != null) {
                arvPrincipal.setSelectionPath(sel_p.getParentPath());
            }
        } catch (Exception e) {
            componente.Util.erro("Falha ao salvar despesa.", e);
        }
    }

    private void cancelar() {
        esconderEditor();
    }

    /**
     * Deletes a row and everything under it, depth first. Children are found by ID_PARENTE and
     * deleted before their parent; for example, a group with two elements each holding one
     * desdobramento issues five DELETEs, leaves first.
     */
    private void excluir_despesa(String id) {
        String sql = "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA WHERE ID_PARENTE = " + id;
        Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
        for (int i = 0; i < matriz.size(); i++) {
            excluir_despesa(((Object[]) matriz.get(i))[0].toString());
        }
        sql = "DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
        System.out.println("SQL da exclusao: " + Util.quotarStr(sql));
        if (!acesso.executarSQL(sql)) {
            componente.Util.erro("Erro ao salvar depesa", acesso.getUltimaMensagem());
        }
    }

    /**
     * Deletes the single selected non-root node after a Sim/Não confirmation. The database rows go
     * first, then the node is detached and its parent reloaded.
     */
    private void remover() {
        if(arvPrincipal.getSelectionCount() > 1 ){
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!","Atenção",JOptionPane.WARNING_MESSAGE);
            return;
        }else if(arvPrincipal.getSelectionCount() == 0 ){
            JOptionPane.showMessageDialog(this, "Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
            return;
        }else{

            if(arvPrincipal.getSelectionPath().getPathCount()==1){
                JOptionPane.showMessageDialog(this, "Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        String[] opcoes = { "Sim", "Não" };
        if (JOptionPane.showOptionDialog(this,"Deseja remover o item selecionado?","Confirmação",
            JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,opcoes,opcoes[0])==
            JOptionPane.YES_OPTION){
            TreePath sel = arvPrincipal.getSelectionPath();
            DefaultMutableTreeNode sel_no = (DefaultMutableTreeNode) sel.getLastPathComponent();
            excluir_despesa(((DadosNo) sel_no.getUserObject()).getChave());
            DefaultMutableTreeNode pai = (DefaultMutableTreeNode) sel_no.getParent();
            sel_no.removeFromParent();
            atualizarArvore(pai);
        }
    }

    /**
     * Reloads the model from the given node down, so it must be a node that is still attached to
     * the tree.
     */
    private void atualizarArvore(DefaultMutableTreeNode no) {
        DefaultTreeModel modelo = (DefaultTreeModel) arvPrincipal.getModel();
        modelo.reload(no);
    }

    /**
     * Adds a blank child under the selected node and opens the editor on it. Nodes at path count 6
     * already sit at the deepest level and cannot take children.
     */
    private void inserir() {
        if(arvPrincipal.getSelectionCount() > 1 ){
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!","Atencção",JOptionPane.WARNING_MESSAGE);
            return;
        }else if(arvPrincipal.getSelectionCount() == 0 ){
              JOptionPane.showMessageDialog(this, "Selecione um item!","Atencção",JOptionPane.WARNING_MESSAGE);
            return;
        }else if(arvPrincipal.getSelectionPath().getPathCount() >= 6){
              JOptionPane.showMessageDialog(this, "Não existem níveis superiores a este!","Atenção",JOptionPane.WARNING_MESSAGE);
            return;
        }
        insercao = true;
        // Uses selecao from the selection listener; with exactly one selection it names the same
        // node as the selection path.
        DefaultMutableTreeNode sel = (DefaultMutableTreeNode) selecao.getLastPathComponent();
        TreePath sel_p = new TreePath(sel.getPath());
        // Loads the existing children first, because once the flag below is set, expansion no
        // longer reaches the database.
        expandirNo(sel_p);
        DefaultMutableTreeNode novo = new DefaultMutableTreeNode(new DadosNo("", "nova despesa"));
        // The expandPath below fires treeExpanded, and without this flag expandirNo would rebuild
        // sel from the database and drop the new node.
        mudando_estrutura = true;
        sel.add(novo);
        atualizarArvore(sel);
        arvPrincipal.expandPath(sel_p);

        TreePath tree_path = new TreePath(novo.getPath());
        // Example: selecting a level-0 node (path count 2) gives the new node path count 3, so
        // nivel 1 and id_parente is that node's key; selecting the root gives nivel 0 and
        // id_parente "0".
        nivel = tree_path.getPathCount() - 2;
        if (nivel > 0) {
            id_parente = ((DadosNo) sel.getUserObject()).getChave();
        } else {
            id_parente = "0";
        }
        novo_no = novo;
        arvPrincipal.setSelectionPath(tree_path);

        exibirEditor();
        // Scrolls so the code field that exibirEditor just placed is visible, which matters when
        // the new row lands below the visible area.
        arvPrincipal.scrollRectToVisible(editor_id.getBounds());
        mudando_estrutura = false;
    }

    /**
     * Opens the modal classification dialog for the selected deepest-level row, preloaded with its
     * ATIVO flag, and writes the chosen flag back once the dialog closes.
     */
    private void setAtivo() {
          TreePath sel = arvPrincipal.getSelectionPath();
          if(sel != null){
              DefaultMutableTreeNode sel_no = (DefaultMutableTreeNode) sel.getLastPathComponent();
              String id_regplano = ((DadosNo) sel_no.getUserObject()).getChave();

              // The year is recovered as a number from the padded filter string.
              ReceitaDespesaAtivoCad rl = new ReceitaDespesaAtivoCad(null, true, "Classificação da Despesa", "DESPESA", acesso, Util.extrairInteiro(wh_exercicio.trim()));
              String sql = "SELECT ATIVO, ID_DESPESA_SIOPE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id_regplano;
              Vector matriz = acesso.getMatrizPura(sql);

              for (int i = 0; i < matriz.size(); i++) {
                  // A null ATIVO is treated as "S", so rows never set start out active in the
                  // dialog.
                  String vl = (((Object[]) matriz.get(i))[0]==null ? "S" : ((Object[]) matriz.get(i))[0].toString());
                    if(vl.equals("S")){
                        rl.setAtivo(true);
                    }else{
                        rl.setAtivo(false);
                    }
              }
              rl.setModal(true);
              // setVisible on a modal dialog blocks until it closes, so getAtivo below reads the
              // user's final choice.
              rl.setVisible(true);

              sql = "UPDATE CONTABIL_DESPESA SET ATIVO  = " + (rl.getAtivo()?"'S'":"'N'") + "\n"
                      + "WHERE ID_REGDESPESA = " + id_regplano;

            if (!acesso.executarSQL(sql)) {
                componente.Util.erro("Erro ao salvar despesa", acesso.getUltimaMensagem());
            }

            // The flag update is committed explicitly on the underlying connection; a commit
            // failure is only logged.
            try {
                acesso.getEddyConexao().commit();
            } catch (SQLException ex) {
                Logger.getLogger(Despesa.class.getName()).log(Level.SEVERE, null, ex);
            }


          }

    }
}
