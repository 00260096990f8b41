/*
 * Swing screen that shows one exercise's revenue classification records as a tree loaded on
 * demand, where an administrator can insert, edit and delete records and set their active and
 * deduction flags. The constructor fixes the exercise text and the display mask, builds the
 * widgets, loads the top-level records and places two hidden text fields inside the tree to act as
 * an inline editor. Each record node holds a DadosNo with the record key and the shown text, and
 * starts with an empty placeholder child; expanding the node replaces that child with the next
 * level, queried by parent key. Inserir, Alterar, Salvar and Cancelar share the editor state
 * fields (insercao, novo_no, chave_selecao, nivel, id_parente), so Salvar relies on Inserir or
 * Alterar having filled them first. Removal deletes a record's descendants in the database before
 * the record itself.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyTextField;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;

import relatorio.RptListaReceita;

/**
 * Tela de cadastro de receitas orçamentarias
 *
 */
public class Receita extends HotkeyPanel {

    /**
     * Exercise year padded with spaces, concatenated straight into every SQL filter; numeric
     * comparisons call trim() and Util.extrairInteiro on it first.
     */
    private final String wh_exercicio;
    /**
     * Tree whose root is a plain String node and whose other nodes carry DadosNo objects. A node
     * at path count p shows a record of NIVEL p - 2.
     */
    private JTree arvPrincipal;
    private JButton btnAlterar;
    private JButton btnCancelar;
    private JButton btnExcluir;
    private JButton btnFechar;
    private JButton btnInserir;
    private JButton btnSalvar;
    private EddyLinkLabel eddyLinkLabel2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JXTitledPanel jXTitledPanel1;
    /**
     * Help link, left public while every other widget is private.
     */
    public EddyLinkLabel labAjuda1;
    private JPanel pnlTopo;
    private Acesso acesso;
    private Callback callback;

    /**
     * Builds the widget hierarchy: an options column on the west (print link, level legend, help
     * link) and, in the centre, a title bar, the tree and the button bar. Handlers only forward to
     * the private methods below.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jXTitledPanel1 = new JXTitledPanel();
        eddyLinkLabel2 = new EddyLinkLabel();
        jPanel9 = new JPanel();
        jLabel11 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        labAjuda1 = new EddyLinkLabel();
        jLabel10 = new JLabel();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        arvPrincipal = new JTree();
        jPanel3 = new JPanel();
        btnInserir = new JButton();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        jPanel4 = new JPanel();
        btnFechar = new JButton();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        pnlTopo = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        // Plain Font style 0 and bold style 1 below are the standard java.awt.Font constants.
        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(161, 150));
        jPanel1.setLayout(new BorderLayout());

        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new Color(0, 102, 0));
        jXTitledPanel1.setTitleLightBackground(new Color(51, 255, 51));

        // Print link; a click opens the revenue list report for the current exercise.
        eddyLinkLabel2.setText("F6 - Imprimir");
        eddyLinkLabel2.setFont(new Font("Dialog", 0, 11));
        eddyLinkLabel2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }
        });

        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel11.setFont(new Font("Arial", 1, 11));
        jLabel11.setText(" Legenda");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel9Layout.createSequentialGroup().add(jLabel11, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE).addContainerGap(102, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel11, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        // The legend icons leg_0 to leg_6 and leg_9 label the tree levels from the top down. The
        // constructor renames these labels for exercises from 2018 on and hides jLabel7 before
        // then.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/leg_0.png")));
        jLabel1.setText("Categoria");
        jLabel1.setAutoscrolls(true);
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel2.setText("Sub-Categoria");
        jLabel2.setAutoscrolls(true);
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/leg_2.png")));
        jLabel3.setText("Fonte");
        jLabel3.setAutoscrolls(true);
        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/leg_3.png")));
        jLabel4.setText("Rubrica");
        jLabel4.setAutoscrolls(true);
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png")));
        jLabel5.setText("Alínea");
        jLabel5.setAutoscrolls(true);
        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/leg_5.png")));
        jLabel6.setText("Sub-Alínea");
        jLabel6.setAutoscrolls(true);
        jLabel8.setText("°");
        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });
        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/leg_6.png")));
        jLabel10.setText("Desdobramento");
        jLabel10.setAutoscrolls(true);
        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/img/leg_9.png")));
        jLabel7.setText("Desdobramento");
        jLabel7.setAutoscrolls(true);

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup().add(eddyLinkLabel2, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE).add(10, 10, 10)).add(jXTitledPanel1Layout.createSequentialGroup().add(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel6).add(jLabel5).add(jLabel4).add(jLabel3).add(jLabel2).add(jLabel1).add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(jLabel8, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)).addContainerGap(60, Short.MAX_VALUE)).add(jXTitledPanel1Layout.createSequentialGroup().add(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel7).add(jLabel10)).add(0, 0, Short.MAX_VALUE)))));
        jXTitledPanel1Layout.setVerticalGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap().add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(jPanel9, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel1).add(8, 8, 8).add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED).add(jLabel7).add(76, 76, 76).add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18).add(jLabel8).addContainerGap(192, Short.MAX_VALUE)));

        jPanel1.add(jXTitledPanel1, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.WEST);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        jPanel2.setLayout(new BorderLayout());

        jScrollPane1.setBorder(null);

        // The click listener handles double-clicks on deep levels, the expansion listener drives
        // lazy loading, and the selection listener records selecao, which inserir uses as the
        // parent of the new node.
        arvPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 8));
        arvPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                arvPrincipalMouseClicked(evt);
            }
        });
        arvPrincipal.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent evt) {
            }

            public void treeExpanded(TreeExpansionEvent evt) {
                arvPrincipalTreeExpanded(evt);
            }
        });
        arvPrincipal.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                arvPrincipalValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(arvPrincipal);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        // A double-click on empty space in the button bar also opens the classification dialog,
        // read-only, for the current tree selection.
        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setPreferredSize(new Dimension(100, 50));
        jPanel3.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jPanel3MouseClicked(evt);
            }
        });

        btnInserir.setBackground(new Color(204, 204, 204));
        btnInserir.setFont(new Font("Dialog", 0, 11));
        btnInserir.setMnemonic('I');
        btnInserir.setText("F3 - Inserir");
        btnInserir.setMaximumSize(new Dimension(90, 25));
        btnInserir.setMinimumSize(new Dimension(90, 25));
        btnInserir.setPreferredSize(new Dimension(110, 25));
        btnInserir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        btnAlterar.setBackground(new Color(204, 204, 204));
        btnAlterar.setFont(new Font("Dialog", 0, 11));
        btnAlterar.setMnemonic('A');
        btnAlterar.setText("F4 - Alterar");
        btnAlterar.setMaximumSize(new Dimension(90, 25));
        btnAlterar.setMinimumSize(new Dimension(90, 25));
        btnAlterar.setPreferredSize(new Dimension(110, 25));
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new Color(204, 204, 204));
        btnExcluir.setFont(new Font("Dialog", 0, 11));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText("F5 - Excluir");
        btnExcluir.setMaximumSize(new Dimension(90, 25));
        btnExcluir.setMinimumSize(new Dimension(90, 25));
        btnExcluir.setPreferredSize(new Dimension(110, 25));
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        jPanel4.setBackground(new Color(255, 255, 255));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnFechar, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).addContainerGap(75, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE)));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('m');
        btnSalvar.setText("F7 - Salvar");
        // Salvar and Cancelar start disabled; exibirEditor enables them and esconderEditor
        // disables them again.
        btnSalvar.setEnabled(false);
        btnSalvar.setMaximumSize(new Dimension(90, 25));
        btnSalvar.setMinimumSize(new Dimension(90, 25));
        btnSalvar.setPreferredSize(new Dimension(110, 25));
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new Dimension(90, 25));
        btnCancelar.setMinimumSize(new Dimension(90, 25));
        btnCancelar.setPreferredSize(new Dimension(110, 25));
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(btnInserir, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(
                jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(btnInserir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnAlterar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnExcluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel3Layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))));

        jPanel2.add(jPanel3, BorderLayout.SOUTH);

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setText("Dados das Receitas Orçamentárias");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel9).addContainerGap(483, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(2, pnlTopoLayout.createSequentialGroup().add(jLabel9, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)));

        jPanel2.add(pnlTopo, BorderLayout.NORTH);

        add(jPanel2, BorderLayout.CENTER);

    }

    /**
     * Print link handler.
     */
    private void eddyLinkLabel2MouseClicked(MouseEvent evt) {
        exibirListaReceita();
    }

    /**
     * Keeps the path from the last selection event; inserir reads this field instead of asking the
     * tree.
     */
    private void arvPrincipalValueChanged(TreeSelectionEvent evt) {
        selecao = evt.getPath();
    }

    /**
     * Every expansion reloads the node's children from the database, unless expandirNo is
     * suppressed while inserir changes the tree.
     */
    private void arvPrincipalTreeExpanded(TreeExpansionEvent evt) {
        expandirNo(evt.getPath());
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    /**
     * Any click first closes an open inline editor, which also drops an unsaved inserted node. A
     * double-click on a leaf level then opens the classification dialog.
     */
    private void arvPrincipalMouseClicked(MouseEvent evt) {
        if (exibindo_editor) {
            esconderEditor();
        }
        if (arvPrincipal.getSelectionPath() != null) {
            // Depth here is path count minus one, so the root is depth 0 and depth d holds NIVEL d
            // - 1. Depth 6 opens the dialog with the active option passed false in any exercise.
            // Depth 7 before 2018 and depth 8 from 2018 on, the deepest level of each scheme, pass
            // true. Example: exercise 2019, depth 8 node, double-click gives setAtivo(true).
            if ((arvPrincipal.getSelectionPath().getPathCount() - 1) == 6) {
                if (evt.getClickCount() == 2) {
                    setAtivo(false); // Chama a janela de propriedades
                }
            } else if (((arvPrincipal.getSelectionPath().getPathCount() - 1) == 7) && (evt.getClickCount() == 2) && (Util.extrairInteiro(wh_exercicio.trim()) < 2018)) {
                setAtivo(true); // Chama a janela de propriedades
            } else if (((arvPrincipal.getSelectionPath().getPathCount() - 1) == 8) && (evt.getClickCount() == 2) && (Util.extrairInteiro(wh_exercicio.trim()) > 2017)) {
                setAtivo(true); // Chama a janela de propriedades
            }
        }
    }

    private void btnExcluirActionPerformed(ActionEvent evt) {
        remover();
    }

    private void btnAlterarActionPerformed(ActionEvent evt) {
        alterar();
    }

    private void btnInserirActionPerformed(ActionEvent evt) {
        inserir();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        // Opens the help page in the user's browser through Util.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Receitas Orçamentárias");
    }

    /**
     * Double-click on the button bar opens the classification dialog for the selected node, with
     * the active option passed false.
     */
    private void jPanel3MouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            setAtivo(false);
        }
    }
    /**
     * Display mask for ID_RECEITA values. It is static, so each new screen's constructor resets it
     * for every open instance. The value set here holds until a constructor runs.
     */
    public static String mascara = "0000.00.00.000";
    /**
     * Last path reported by the selection listener; null until the user first selects something.
     */
    private TreePath selecao;
    /**
     * True while inserir adds the placeholder node, so that the expansion it triggers does not
     * reload the children and wipe out the new node.
     */
    private boolean mudando_estrutura = false;

    /**
     * Order matters: wh_exercicio and mascara must be set before initComponents and
     * construirArvore, because the tree queries and node labels use them.
     */
    public Receita(Callback callback, Acesso acessoRecebido, boolean administrador, int exercicio) 
    {
        this.callback = callback;
        this.acesso = acessoRecebido;

        // Exercises before 2013 are read as 2013. Example: exercicio 2010 gives "  2013 ", and
        // 2020 gives " 2020 ".
        if(exercicio<2013)
            wh_exercicio = "  2013 ";
        else
            wh_exercicio = " " + exercicio + " ";
        
        // From 2018 the code has eight dotted groups instead of four, which also adds one more
        // tree level.
        if(exercicio>=2018)
        {
          mascara = "0.0.0.0.00.0.0.000";  
        }
        else
          mascara = "0000.00.00.000";
            
        initComponents();
        construirArvore();
        // The editor fields are children of the tree, so they must be added after construirArvore
        // has set up the tree.
        iniciarEditorArvore();

        // Non-administrators get a browse-only screen. The double-click classification dialog
        // stays reachable.
        if (administrador == false) {
            btnInserir.setVisible(false);
            btnAlterar.setVisible(false);
            btnSalvar.setVisible(false);
            btnCancelar.setVisible(false);
            btnExcluir.setVisible(false);
        }
        
        // Renames the legend for the 2018 scheme and shows jLabel7 for its eighth level. Earlier
        // exercises hide that label, leaving seven levels.
        if(exercicio>=2018)      
        {
          jLabel1.setText("Classificação Econômica");
          jLabel2.setText("Origem");
          jLabel3.setText("Espécie");
          jLabel4.setText("Desdobramento 1");
          jLabel5.setText("Desdobramento 2");
          jLabel6.setText("Desdobramento 3");
          jLabel10.setText("Tipo");
          
        }else
        {
          jLabel7.setVisible(false);  
        }
    }

    /**
     * Builds the report object with the exercise as a number and displays it.
     */
    private void exibirListaReceita() {
        RptListaReceita rpt = new RptListaReceita(acesso, true, Util.extrairInteiro(wh_exercicio.trim()));
        rpt.exibirRelatorio();
    }

    /**
     * User object for record nodes: chave is ID_REGRECEITA as text and is used in all later SQL,
     * and toString gives the label the tree shows. A new node under insertion has an empty key
     * until salvar replaces the object.
     */
    private class DadosNo 
    {
        private final String chave;
        private final String mostrar;

        public DadosNo(String chave,String mostrar)
        {
            this.chave = chave;
            this.mostrar = mostrar;
        }

        @Override
        public String toString()
        {
            return mostrar;
        }
        
        public String getChave()
        {
            return chave;
        }
        
    }
    
    /**
     * Adds one top-level record under no. The query filters by primary key and level and reads
     * only the first row, without checking qry.next().
     */
    private void construirRaiz(DefaultMutableTreeNode no,String id,int nivel) throws SQLException
    {
        String sql = 
         "select ID_REGRECEITA, ID_RECEITA, ltrim(NOME) \n" +
         "from CONTABIL_RECEITA \n" +
         "where ID_EXERCICIO = " + wh_exercicio + " and NIVEL = " + nivel + "\n" +
         "and ID_REGRECEITA = " + id + " ORDER BY ID_RECEITA";
        // ID_RECEITA is shown through the mask, followed by the trimmed name, as "masked code -
        // name".
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        DefaultMutableTreeNode no_raiz = new DefaultMutableTreeNode(
                new DadosNo(qry.getString(1),Util.mascarar(mascara, qry.getString(2)) + " - " + qry.getString(3))
        );
        no.add(no_raiz);
        // The empty placeholder child gives the node an expand handle. The real children are
        // loaded only when the node is expanded.
        no_raiz.add(new DefaultMutableTreeNode(""));
    }
    
    /**
     * Replaces all children of no, including the placeholder, with the records of the given NIVEL
     * whose ID_PARENTE is id, in ID_RECEITA order. Each new child gets its own placeholder, and
     * reload tells the tree the subtree changed.
     */
    private void construirSubArvore(DefaultMutableTreeNode no,String id,int nivel) throws SQLException
    {
        // Clearing first means repeated expansions never duplicate children. It also drops any
        // in-memory node not yet stored in the table.
        no.removeAllChildren();
        DefaultTreeModel m = (DefaultTreeModel)arvPrincipal.getModel();
        String sql =
                "SELECT ID_REGRECEITA, ID_RECEITA, ltrim(NOME) \n" +
                "FROM CONTABIL_RECEITA \n" +
                "WHERE  ID_EXERCICIO = " + wh_exercicio + "\n" +
                "and NIVEL = " + nivel + " AND ID_PARENTE = " + id + " ORDER BY ID_RECEITA";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while(qry.next())
        {
            DefaultMutableTreeNode no_raiz = new DefaultMutableTreeNode(
                    new DadosNo(qry.getString(1),Util.mascarar(mascara, qry.getString(2)) + " - " + qry.getString(3))
            );
            no.add(no_raiz);
            no_raiz.add(new DefaultMutableTreeNode(""));
        }
        m.reload(no);
    }

    /**
     * Turns an expansion into a subtree query. The level passed is path count minus one, so
     * expanding a top-level node (path count 2) loads NIVEL 1.
     */
    private void expandirNo(TreePath path)
    {
        // The root is skipped: its children come from construirArvore and its user object is a
        // String, not a DadosNo.
        if((path == null) || (path.getPathCount() == 1))
            return;
        if(mudando_estrutura)
            return;
        Object obj = path.getLastPathComponent();
        DefaultMutableTreeNode no = (DefaultMutableTreeNode)obj;
        DadosNo dados = (DadosNo)no.getUserObject();
        try
        {
            // Failures are shown in an error dialog and the node keeps whatever children it had
            // before the query.
            construirSubArvore(no,dados.getChave(),path.getPathCount()-1);
        }
        catch(Exception e)
        {
            Util.erro("Falha ao criar sub-arvore",e.getMessage());
        }
    }
    
    /**
     * Fetches the keys of all NIVEL 0 records of the exercise, then builds a top-level node for
     * each through construirRaiz.
     */
    private void construirArvore()
    {
        arvPrincipal.setCellRenderer(renderizar);
        String sql =
                "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA \n" +
                "WHERE ID_EXERCICIO = " + wh_exercicio + " and NIVEL = 0\n" +
                "ORDER BY ID_RECEITA";

        // Each row of the returned Vector is an Object[] whose first column is ID_REGRECEITA.
        Vector matriz = acesso.getMatrizPura(sql);
        DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Receitas orcamentárias");

        try
        {
            for(int i=0;i < matriz.size(); i++)
                construirRaiz(raiz, ((Object[])matriz.get(i))[0].toString(), 0);
        }
        catch(Exception e)
        {
            Util.erro("Falha ao construir arvore.",e.getMessage());
        }
        // The model is installed even if the loop failed partway, so the tree shows the top-level
        // nodes built before the error.
        DefaultTreeModel modelo = new DefaultTreeModel(raiz);
        arvPrincipal.setModel(modelo);
    }

    /**
     * Detaches this panel from its container and then notifies the caller through the callback, if
     * one was given.
     */
    private void fechar()
    {
        getParent().remove(this);
        if(callback != null) callback.acao();
    }

    /**
     * F3 counterpart of the Inserir button; it runs the same path.
     */
    public void eventoF3()
    {
        inserir();
    }

    /**
     * F4 counterpart of the Alterar button.
     */
    public void eventoF4()
    {
        alterar();
    }

    /**
     * F5 counterpart of the Excluir button.
     */
    public void eventoF5()
    {
        remover();
    }

    /**
     * F7 counterpart of the Salvar button.
     */
    public void eventoF7()
    {
        salvar();
    }

    /**
     * F8 counterpart of the Cancelar button.
     */
    public void eventoF8()
    {
        cancelar();
    }

    /**
     * F12 counterpart of the Fechar button.
     */
    public void eventoF12()
    {
        fechar();
    }

    /**
     * True while the inline editor fields are visible; a tree click checks it to close the editor.
     */
    private boolean exibindo_editor = false;
    /**
     * True from inserir until salvar succeeds; tells salvar to INSERT rather than UPDATE, and
     * tells esconderEditor to drop novo_no.
     */
    private boolean insercao = false;
    /**
     * Key of the record loaded by alterar, used in the WHERE clause of the UPDATE.
     */
    private String chave_selecao = null;
    /**
     * Placeholder node added by inserir. esconderEditor removes it unless salvar has cleared this
     * reference first.
     */
    private DefaultMutableTreeNode novo_no;
    /**
     * NIVEL and ID_PARENTE for the record being inserted, both computed in inserir.
     */
    private int nivel;
    private String id_parente;

    /**
     * Single renderer instance shared by every screen through this static field.
     */
    public static final RenderizarReceita renderizar = new RenderizarReceita();
    
    private EddyTextField editor_id;
    private EddyTextField editor_nome;
    
    /**
     * Creates the code field (width argument 18) and the name field (150, the same limit salvar
     * checks), both hidden, and places them inside the tree so they can sit over a row.
     */
    private void iniciarEditorArvore()
    {
        editor_id = new EddyTextField(18);
        editor_nome = new EddyTextField(150);
        editor_id.setVisible(false);
        editor_nome.setVisible(false);
        arvPrincipal.add(editor_id);
        arvPrincipal.add(editor_nome);
    }

    /**
     * Places the editor over the first selected row: the code field takes the first 120 pixels,
     * and the name field takes the rest of the row, but at least 420 pixels. Example: row at x=40
     * and 300 wide gives the code field 120 wide at x=40 and the name field at x=160 with width
     * 180, raised to 420.
     */
    private void exibirEditor()
    {
        // Requires a selected row; callers set the selection before calling this.
        Rectangle rec = arvPrincipal.getRowBounds(arvPrincipal.getSelectionRows()[0]);
        
        int old_width = rec.width;
        rec.width = 120;
        
        editor_id.setSize(rec.getSize());
        editor_id.setLocation(rec.getLocation());
        editor_id.setVisible(true);
        editor_id.requestFocus();

        // rec is reused: it moves right by the code field's width, and its width becomes what is
        // left of the row.
        rec.x += rec.width;
        rec.width = old_width - 120;
        
        if(rec.width < 420)
            rec.width = 420;
        
        editor_nome.setSize(rec.getSize());
        editor_nome.setLocation(rec.getLocation());
        editor_nome.setVisible(true);
        
        exibindo_editor = true;

        // While editing, Alterar and Excluir are blocked and only Salvar or Cancelar can end the
        // edit.
        btnAlterar.setEnabled(false);
        btnExcluir.setEnabled(false);

        btnSalvar.setEnabled(true);
        btnCancelar.setEnabled(true);
        
        editor_id.requestFocus();

    }
    
    /**
     * Closes the editor and restores the buttons. If an insertion is still pending, it also
     * removes the placeholder node and reloads its parent. Salvar avoids that removal by clearing
     * novo_no before calling this.
     */
    private void esconderEditor()
    {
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
        
        if(insercao && (novo_no != null))
        {
            // The returned path is discarded.
            arvPrincipal.getSelectionPath();
            DefaultMutableTreeNode no = (DefaultMutableTreeNode)novo_no.getParent();
            novo_no.removeFromParent();
            novo_no = null;
            atualizarArvore(no);
        }
    }
    
    /**
     * Fills the editor with a record's code, formatted through the current mask, and its name.
     */
    private void inserirDadosEditor(String id,String nome)
    {
        editor_id.setText(Util.mascarar(mascara, id));
        editor_nome.setText(nome);
    }

    /**
     * Loads the selected record's code and name from the database into the editor in update mode.
     * It needs exactly one selected node, and the node must not be the root.
     */
    private void alterar()
    {
        if (arvPrincipal.getSelectionCount() > 1) {
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (arvPrincipal.getSelectionCount() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // getLevel 0 is the root, which has no DadosNo and no table row.
        DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
        if (sel.getLevel() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The key is kept in chave_selecao, since salvar builds its UPDATE from it and not from
        // the selection.
        chave_selecao = ((DadosNo)sel.getUserObject()).getChave();
        String sql = "SELECT ID_RECEITA, NOME FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = " + chave_selecao;
        System.out.println("SQL para buscar item: " + sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try
        {
            // If the row is missing or reading it fails, the exception is only printed and the
            // editor stays closed.
            qry.next();
            inserirDadosEditor(qry.getString(1), qry.getString(2));
            insercao = false;
            exibirEditor();
        }
        catch(Exception e)
        {
            System.out.println("Falha ao extrair valores da arvore. " + e);
        }
    }

    /**
     * Writes the editor contents to the database. It INSERTs when insercao is set and UPDATEs
     * chave_selecao otherwise, then relabels the node, closes the editor and moves the selection
     * to the node's parent.
     */
    private void salvar()
    {
        try
        {
            // The name must fit in 150 characters; a longer one keeps the editor open with nothing
            // saved.
            if (editor_nome.getText().length() > 150) {
                Util.mensagemAlerta("O tamanho do nome é maior que 150 caracteres");
                return;
            }            
            TreePath sel_p;
            if (insercao) {
                // Asks Acesso for a new ID_REGRECEITA. On SQL Server the key column and value are
                // left out of the INSERT, while the tree node still takes this generated number as
                // its key.
                int chave = acesso.gerarChave("CONTABIL_RECEITA", "ID_REGRECEITA", "");
                String id = Util.quotarStr(Util.desmascarar(mascara, editor_id.getText()));
                String nome = Util.quotarStr(editor_nome.getText());
                // The code is unmasked and quoted, and NIVEL and ID_PARENTE come from inserir.
                // Example: under the root, nivel 0 and id_parente "0".
                String sql = "INSERT INTO CONTABIL_RECEITA (" + (acesso.isSqlServer() ? "" : "ID_REGRECEITA, ") + "ID_RECEITA, ID_PARENTE, NOME, DISCRIMINACAO, NIVEL, ID_EXERCICIO) VALUES ("
                        + (acesso.isSqlServer() ? "" : chave + ", ") + id + ", " + id_parente + ", " + nome + ", NULL, " + nivel + "," + wh_exercicio + ")";
                System.out.println("SQL da insercao: " + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Erro ao salvar receita", acesso.getUltimaMensagem());
                }

                // Turns the placeholder into a real record node: the code is unmasked and masked
                // again for a uniform label. Clearing novo_no before esconderEditor keeps the node
                // in the tree.
                novo_no.setUserObject(new DadosNo(String.valueOf(chave), Util.mascarar(mascara, Util.desmascarar(mascara, editor_id.getText())) + " - " + editor_nome.getText()));
                novo_no = null;
                insercao = false;
                esconderEditor();

                sel_p = arvPrincipal.getSelectionPath();
                atualizarArvore(novo_no);
            } else {
                // Update mode: code and name are written to the record loaded by alterar, and the
                // selected node's label is rebuilt to match.
                String id = Util.desmascarar(mascara, editor_id.getText());
                String nome = editor_nome.getText();
                String sql = "UPDATE CONTABIL_RECEITA SET ID_RECEITA = " + Util.quotarStr(id) + ", NOME = " + Util.quotarStr(nome) + " WHERE ID_REGRECEITA = " + chave_selecao;
                System.out.println("SQL da alteracao: " + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Erro ao salvar receita", acesso.getUltimaMensagem());
                }

                esconderEditor();
                DefaultMutableTreeNode sel = (DefaultMutableTreeNode) arvPrincipal.getSelectionPath().getLastPathComponent();
                sel.setUserObject(new DadosNo(chave_selecao, Util.mascarar(mascara, id) + " - " + nome));

                sel_p = arvPrincipal.getSelectionPath();
                atualizarArvore(sel);
            }

            // The selection moves up one level whenever the saved node has a parent path.
            if (sel_p.getParentPath() != null) {
                arvPrincipal.setSelectionPath(sel_p.getParentPath());
            }
        }
        catch(Exception e)
        {
            Util.erro("Erro ao salvar receita. ",e.getMessage());
        }
    }

    /**
     * Cancelling only closes the editor; an unsaved inserted node is removed by esconderEditor.
     */
    private void cancelar()
    {
        esconderEditor();
    }

    /**
     * Deletes a record and all of its descendants, depth first: children found by ID_PARENTE are
     * deleted before their parent. Example: A with child B with child C deletes C, then B, then A.
     */
    private void excluir_receita(String id)
    {
        String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA WHERE ID_PARENTE = " + id;
        Vector matriz = acesso.getMatrizPura(sql);
        for(int i=0;i < matriz.size(); i++)
            excluir_receita(((Object[])matriz.get(i))[0].toString());
        sql = "DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = " + id;
        System.out.println("SQL da exclusao: " + sql);
        // A failed delete shows an error but does not stop the rest of the recursion.
        if(!acesso.executarSQL(sql))
            Util.erro("Erro ao salvar receita", acesso.getUltimaMensagem());
    }
    
    /**
     * Removes the selected record subtree from the database and from the tree after a yes/no
     * confirmation. It needs exactly one selected node other than the root.
     */
    private void remover()
    {
        if (arvPrincipal.getSelectionCount() > 1) {
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (arvPrincipal.getSelectionCount() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if(arvPrincipal.getSelectionPath().getPathCount() == 1)
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String[] opcoes = {"Sim","Não"};
        // Option index 0 is "Sim". Choosing "Não" or closing the dialog leaves everything
        // unchanged.
        if(JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0)
        {
            TreePath sel = arvPrincipal.getSelectionPath();
            DefaultMutableTreeNode sel_no = (DefaultMutableTreeNode)sel.getLastPathComponent();
            excluir_receita(((DadosNo)sel_no.getUserObject()).getChave());
            DefaultMutableTreeNode pai = (DefaultMutableTreeNode)sel_no.getParent();
            // The node is detached only after the database deletes, and then its former parent is
            // reloaded so the tree redraws.
            sel_no.removeFromParent();
            atualizarArvore(pai);
        }
    }

    /**
     * Tells the model the subtree under no changed, so expanded rows below it are rebuilt.
     */
    private void atualizarArvore(DefaultMutableTreeNode no)
    {
        DefaultTreeModel modelo = (DefaultTreeModel)arvPrincipal.getModel();
        modelo.reload(no);
    }
    
    /**
     * Adds an unsaved "nova receita" child under the selected node and opens the editor on it. The
     * record is written only when salvar runs.
     */
    private void inserir()
    {
        // Guards: exactly one selection, and the new node must not pass the deepest level. Before
        // 2018, selections at path count 8 or more are refused, so new nodes reach at most NIVEL
        // 6. From 2018, the limit is path count 9, or NIVEL 7.
        if (arvPrincipal.getSelectionCount() > 1) {
            JOptionPane.showMessageDialog(this, "Selecione apenas um item!", "Atencção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (arvPrincipal.getSelectionCount() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atencção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (arvPrincipal.getSelectionPath().getPathCount() >= 8 && (Util.extrairInteiro(wh_exercicio.trim()) < 2018)) {
            JOptionPane.showMessageDialog(this, "Não existem níveis superiores a este!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (arvPrincipal.getSelectionPath().getPathCount() >= 9 && (Util.extrairInteiro(wh_exercicio.trim()) > 2017)) {
            JOptionPane.showMessageDialog(this, "Não existem níveis superiores a este!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        insercao = true;

        // The parent comes from selecao, the path the selection listener last reported.
        DefaultMutableTreeNode sel = (DefaultMutableTreeNode)selecao.getLastPathComponent();
        TreePath sel_p = new TreePath(sel.getPath());
        // Loads the parent's stored children first, before the flag below is set. Otherwise the
        // later expandPath reload would replace the placeholder.
        expandirNo(sel_p);
        DefaultMutableTreeNode novo = new DefaultMutableTreeNode(new DadosNo("","nova receita"));

        // From here until the end, expansion events do not query the database.
        mudando_estrutura = true;
        sel.add(novo);

        atualizarArvore(sel);

        arvPrincipal.expandPath(sel_p);

        TreePath tree_path = new TreePath(novo.getPath());

        // NIVEL follows from depth: the new node's path count minus 2. Example: selecting a
        // top-level node (path count 2) gives the new node path count 3 and nivel 1.
        nivel = tree_path.getPathCount()-2;
        if(nivel > 0)
        {
        	// Only a record parent has a DadosNo key; children of the root get ID_PARENTE "0".
        	id_parente = ((DadosNo)sel.getUserObject()).getChave();
        }
        else
        	id_parente = "0";
        	
        novo_no = novo;
        arvPrincipal.setSelectionPath(tree_path);

        exibirEditor();
        
        // Scrolls the tree so the code field is in view when the new row is far down.
        arvPrincipal.scrollRectToVisible(editor_id.getBounds());

        mudando_estrutura = false;
    }

     /**
      * Shows the classification dialog for the selected record, loaded with its ATIVO and DEDUCAO
      * flags, and writes the flags back and commits once the modal dialog closes. Without a
      * selection it does nothing.
      */
     private void setAtivo(boolean ativoVisivel) 
     {
         TreePath sel = arvPrincipal.getSelectionPath();
         if (sel != null) {
             DefaultMutableTreeNode sel_no = (DefaultMutableTreeNode) sel.getLastPathComponent();
             String id_regplano = ((DadosNo) sel_no.getUserObject()).getChave();
            
             // ativoVisivel is passed straight to the dialog's constructor; the tree handlers pass
             // true only for the deepest level of the exercise's scheme.
             ReceitaDespesaAtivoCad rl = new ReceitaDespesaAtivoCad(null, ativoVisivel, "Classificação da Receita", "RECEITA", acesso, Util.extrairInteiro(wh_exercicio.trim()));

             String sql = "SELECT ATIVO, DEDUCAO, ID_RECEITA_SIOPE \n"
                     + "FROM CONTABIL_RECEITA \n"
                     + "WHERE ID_REGRECEITA = " + id_regplano;

             Vector matriz = acesso.getMatrizPura(sql);
             for (int i = 0; i < matriz.size(); i++) {
                 // A null ATIVO counts as active ("S"); a null DEDUCAO counts as not a deduction
                 // ("N"). Any other value than "S" sets the flag false.
                 String vlAtivo = ((Object[]) matriz.get(i))[0] == null ? "S" : ((Object[]) matriz.get(i))[0].toString();
                 if (vlAtivo.equals("S")) rl.setAtivo(true); else rl.setAtivo(false);
                         
                 String vlReducao = ((Object[]) matriz.get(i))[1] == null ? "N" : ((Object[]) matriz.get(i))[1].toString();
                 if (vlReducao.equals("S")) rl.setDeducao(true); else rl.setDeducao(false);
             }

             rl.setModal(true);
             // Because the dialog is modal, this call blocks until it closes, so the UPDATE below
             // reads the flags as the user left them.
             rl.setVisible(true);

             // The flags are stored as 'S' or 'N' each time the dialog closes.
             sql = "UPDATE CONTABIL_RECEITA SET "
                     + "ATIVO  = " + ((rl.getAtivo() ? "'S'" : "'N'")) + ", "
                     + "DEDUCAO  = " + ((rl.getDeducao() ? "'S'" : "'N'")) + "\n"
                     + "WHERE ID_REGRECEITA = " + id_regplano;

             if (!acesso.executarSQL(sql)) {
                 Util.erro("Erro ao salvar receita", acesso.getUltimaMensagem());
             }
             
             try {
                 // An explicit commit on the shared connection follows the UPDATE; a failure there
                 // is only logged.
                 acesso.getEddyConexao().commit();
             } catch (SQLException ex) {
                 Logger.getLogger(Receita.class.getName()).log(Level.SEVERE, null, ex);
             }
         }


     }
}
