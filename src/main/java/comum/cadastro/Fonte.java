/*
 * Swing panel that lists the CONTABIL_RECURSO rows with NIVEL = 0 in a table and lets the user
 * filter, sort, insert, edit, delete and close. The constructor builds the widgets, binds the
 * function keys, fills the filter and sort combos and runs the first search. busca turns the
 * combos and the search text into SQL. preencherGrid runs that SQL through Acesso and fills the
 * table. At the same time it fills a parallel vector with each row's key, which remover and
 * alterar read by the selected row index. Insert and edit hide the grid and place a FonteCad panel
 * inside this one, whose callback refreshes the grid. qry, chave_primaria_valor and iniciando are
 * the state shared between these steps.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CallbackMatriz;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Uses a BorderLayout with the options column in WEST and the grid in CENTER. inserir and alterar
 * add the edit panel to the same CENTER slot, and exibirPanel puts the grid back there.
 */
public class Fonte extends JPanel {

    private EddyLinkLabel eddyLinkLabel2;
    private JButton jButton2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JXTitledPanel jXTitledPanel1;
    private JLabel labAlterar;
    private JLabel labExcluir;
    private JLabel labIncluir;
    private JLabel labSair;
    private JPanel pnlBarra;
    private JXTitledPanel pnlCentro;
    private JPanel pnlPrincipal;
    private JTable tblPrincipal;
    private JTextField txtBuscar;
    private JComboBox txtFiltrar;
    private JComboBox txtOrdenar;
    
    /**
     * Builds the whole component tree. The left column nests jPanel1, jPanel7 and jXTitledPanel1
     * and holds the print link and the sort, filter and search controls. The center nests
     * pnlPrincipal and pnlCentro, with the icon bar at SOUTH and the table at CENTER. It must run
     * before preencherCombosBox and preencherGrid, which use txtFiltrar, txtOrdenar and
     * tblPrincipal.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel7 = new JPanel();
        jXTitledPanel1 = new JXTitledPanel();
        jLabel2 = new JLabel();
        txtFiltrar = new JComboBox<>();
        jLabel3 = new JLabel();
        txtBuscar = new JTextField();
        jButton2 = new JButton();
        eddyLinkLabel2 = new EddyLinkLabel();
        jLabel4 = new JLabel();
        txtOrdenar = new JComboBox<>();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        pnlPrincipal = new JPanel();
        pnlCentro = new JXTitledPanel();
        pnlBarra = new JPanel();
        labIncluir = new JLabel();
        labAlterar = new JLabel();
        labExcluir = new JLabel();
        labSair = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        // Equal minimum and maximum widths of 156 keep the options column at a fixed width while
        // it stretches vertically.
        jPanel1.setMaximumSize(new Dimension(156, 32767));
        jPanel1.setMinimumSize(new Dimension(156, 10));
        jPanel1.setPreferredSize(new Dimension(161, 150));
        jPanel7.setLayout(new BorderLayout());

        // A white 3-pixel line border gives the options panel a margin against its neighbours.
        jPanel7.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        jPanel7.setOpaque(false);
        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new Color(51, 153, 0));
        jXTitledPanel1.setTitleLightBackground(new Color(51, 255, 51));
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Filtrar por:");

        txtFiltrar.setFont(new Font("Dialog", 0, 11));

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Busca:");

        txtBuscar.setFont(new Font("Dialog", 0, 11));
        txtBuscar.setPreferredSize(new Dimension(69, 21));

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setMnemonic('B');
        jButton2.setText("Buscar");
        // The Buscar button runs the same search as changing the sort combo, reading the current
        // filter, text and sort.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setText("F6 - Imprimir");
        eddyLinkLabel2.setFont(new Font("Dialog", 0, 11));

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Ordenar por:");

        txtOrdenar.setFont(new Font("Dialog", 0, 12));
        // Changing the sort reruns the search; the handler skips it while the constructor is still
        // running.
        txtOrdenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOrdenarActionPerformed(evt);
            }
        });

        jPanel8.setBackground(new Color(230, 225, 216));

        jLabel5.setFont(new Font("Arial", 1, 11));
        jLabel5.setText(" Pesquisar");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(95, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // JXTitledPanel draws its own title bar, so the layout and the controls go on its content
        // container and not on the panel itself.
        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                    .add(eddyLinkLabel2, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                    .add(txtOrdenar, 0, 131, Short.MAX_VALUE))
                .add(10, 10, 10))
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                .add(jLabel3, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtBuscar, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                .addContainerGap())
            .add(2, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap(71, Short.MAX_VALUE)
                .add(jButton2)
                .addContainerGap())
        );
        // Stacks the controls top to bottom: print link, sort label and combo, a 17-pixel gap, the
        // "Pesquisar" header, then filter, search field and button. A trailing gap of at least 240
        // keeps them at the top.
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .add(2, 2, 2)
                .add(txtOrdenar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addContainerGap(240, Short.MAX_VALUE))
        );

        jPanel7.add(jXTitledPanel1, BorderLayout.CENTER);

        jPanel1.add(jPanel7, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.WEST);

        pnlPrincipal.setLayout(new BorderLayout());

        pnlPrincipal.setBackground(new Color(255, 255, 255));
        pnlPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        pnlCentro.getContentContainer().setLayout(new BorderLayout());

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        pnlCentro.setFont(new Font("Dialog", 0, 11));
        pnlCentro.setTitle("Fontes de recurso");
        pnlCentro.setTitleDarkBackground(new Color(51, 153, 0));
        pnlCentro.setTitleFont(new Font("Dialog", 1, 11));
        pnlCentro.setTitleLightBackground(new Color(51, 153, 0));
        pnlBarra.setBackground(new Color(255, 255, 255));
        pnlBarra.setPreferredSize(new Dimension(100, 35));
        labIncluir.setBackground(new Color(255, 255, 255));
        labIncluir.setHorizontalAlignment(SwingConstants.CENTER);
        // The four toolbar icons are read as classpath resources from the /img folder.
        labIncluir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_24.png")));
        labIncluir.setToolTipText("Incluir - F3");
        // Each toolbar label acts as a button. A click runs its action, and entering or leaving
        // toggles its border through Util.flipBorder.
        labIncluir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labIncluirMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                labIncluirMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                labIncluirMouseExited(evt);
            }

            public void mousePressed(MouseEvent evt) {
                labIncluirMousePressed(evt);
            }
        });

        labAlterar.setBackground(new Color(255, 255, 255));
        labAlterar.setHorizontalAlignment(SwingConstants.CENTER);
        labAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_24.png")));
        labAlterar.setToolTipText("Alterar - F4");
        labAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAlterarMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                labAlterarMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                labAlterarMouseExited(evt);
            }
        });

        labExcluir.setBackground(new Color(255, 255, 255));
        labExcluir.setHorizontalAlignment(SwingConstants.CENTER);
        labExcluir.setIcon(new ImageIcon(getClass().getResource("/img/excluir_24.png")));
        labExcluir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labExcluirMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                labExcluirMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                labExcluirMouseExited(evt);
            }
        });

        labSair.setBackground(new Color(255, 255, 255));
        labSair.setHorizontalAlignment(SwingConstants.CENTER);
        labSair.setIcon(new ImageIcon(getClass().getResource("/img/fechar_24.png")));
        labSair.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labSairMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                labSairMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                labSairMouseExited(evt);
            }
        });

        GroupLayout pnlBarraLayout = new GroupLayout(pnlBarra);
        pnlBarra.setLayout(pnlBarraLayout);
        // Places the four icons in a row of 40-pixel cells on the left. The trailing gap of at
        // least 476 takes up the rest of the width.
        pnlBarraLayout.setHorizontalGroup(
            pnlBarraLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBarraLayout.createSequentialGroup()
                .addContainerGap()
                .add(labIncluir, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAlterar, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labExcluir, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labSair, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(476, Short.MAX_VALUE))
        );
        pnlBarraLayout.setVerticalGroup(
            pnlBarraLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBarraLayout.createSequentialGroup()
                .add(pnlBarraLayout.createParallelGroup(GroupLayout.BASELINE, false)
                    .add(labSair, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labExcluir, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labAlterar, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labIncluir, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCentro.getContentContainer().add(pnlBarra, BorderLayout.SOUTH);

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(212, 208, 200)));
        // The table starts with four empty rows under generic titles; preencherGrid clears it and
        // refills it through Util with the real columns.
        tblPrincipal.setModel(new DefaultTableModel(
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

        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);

        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);

        add(pnlPrincipal, BorderLayout.CENTER);

    }

    /**
     * iniciando is true during construction. When preencherCombosBox adds the first item to the
     * empty sort combo, Swing selects it and fires an action event. The guard stops that event
     * from running a query before the constructor's own preencherGrid.
     */
    private void txtOrdenarActionPerformed(ActionEvent evt) {if(!iniciando){buscar();}}

    private void labSairMouseExited(MouseEvent evt) {
        // The hover handlers pass true on enter and false on exit, so the border toggles back when
        // the mouse leaves.
        componente.Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labSairMouseEntered(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labSairMouseClicked(MouseEvent evt) {
        fechar();
    }

    private void labExcluirMouseExited(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labExcluirMouseEntered(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labExcluirMouseClicked(MouseEvent evt) {
       remover();
    }

    private void labAlterarMouseExited(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labAlterarMouseEntered(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labAlterarMouseClicked(MouseEvent evt) {
        alterar();
    }

    private void labIncluirMousePressed(MouseEvent evt) {
        
    }

    private void labIncluirMouseExited(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labIncluirMouseEntered(MouseEvent evt) {
        componente.Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labIncluirMouseClicked(MouseEvent evt) {
        inserir();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        buscar();
    }

    /**
     * Stays true until the last line of the constructor and is read only by
     * txtOrdenarActionPerformed.
     */
    private boolean iniciando = true;
    /**
     * The order matters. Widgets come first, then key bindings, then the Acesso reference. qry is
     * then loaded, because busca reads its metadata, and only then are the combos filled,
     * selecting their first entries. The first grid fill comes last. acessoBanco must be non-null:
     * after the console message the code still calls getQuery on it.
     */
    public Fonte(final Callback callback, Acesso acessoBanco) {
        initComponents();
        configurarAtalhos();
        acesso = acessoBanco;
        this.callback = callback;
        if(acessoBanco == null){
            System.out.println("Sem conexao com o banco de dados.");
        }
        prepararCondicoesSql(grid_sql);
        // The first result set comes from the bare grid_sql with no WHERE or ORDER BY. busca uses
        // it only to look up the type of the filter column on the first search.
        qry = acesso.getQuery(grid_sql);
        preencherCombosBox();
        preencherGrid();
        iniciando = false; 
    }
    
    /**
     * Per-cell hook handed to Acesso.getMatriz; it returns each value unchanged, so cells show
     * what the query returned.
     */
    private class FormatarValores implements CallbackMatriz {
        public Object Callback(ResultSet query, int col, Object val) {
            Object out = val;
            return out;
        }
    }

    /**
     * Refills the grid; busca reads the combos and search text at that moment, so no arguments are
     * needed.
     */
    private void buscar() {
        preencherGrid();
    }

    // atributos onipresentes
    private
            String tabela = "CONTABIL_RECURSO";
    /**
     * These are the grid headers. Their count (2) tells getMatriz how many leading query columns
     * make up a row, so they must match the SELECT list in order.
     */
    private
            String[] grid_colunas = {
                "Cód. fonte",
                "Descrição"
            };
    /**
     * Base query for the grid; busca appends the WHERE conditions and ORDER BY to it.
     */
    private
            String grid_sql
            = "SELECT ID_RECURSO, NOME FROM "
            + "CONTABIL_RECURSO";
    /**
     * No extra columns; the length 0 is passed to both getMatriz and Util.preencherGrid.
     */
    private
            String[] grid_colunas_extras = {};
    /**
     * Widths per grid column in header order: 90 for the code and 500 for the description.
     */
    private
            int[] grid_colunas_tamanho = {90, 500};
    /**
     * filtrar_nomes is the same array as grid_colunas. A combo index i shows filtrar_nomes[i] and
     * filters on filtrar_campos[i], so both arrays must have the same length and order.
     */
    private
            String[] filtrar_nomes = grid_colunas;
    private
            String[] filtrar_campos = {"ID_RECURSO", "NOME", };
    /**
     * Sorting reuses the filter arrays, so the sort combo offers the same two entries mapped to
     * the same two fields.
     */
    private
            String[] ordenar_nomes = filtrar_nomes;
    private
            String[] ordenar_campos = filtrar_campos;
    /**
     * The key columns are used to build the DELETE condition and are passed to getMatriz, which
     * collects their values for each row.
     */
    private
            String[] chave_primaria = {"ID_RECURSO"};
    private
            Acesso acesso;
    /**
     * Holds the result set of the latest search; busca reads its column types for the next one.
     */
    private
            ResultSet qry;
    /**
     * Rebuilt on every preencherGrid with one String[] per grid row, ordered like chave_primaria.
     * Table row i is read back as element i, so the table must keep the order in which rows were
     * loaded.
     */
    private
            Vector chave_primaria_valor;
    /**
     * Run by fechar after this panel has removed itself from its parent; may be null.
     */
    private
            Callback callback;
    
    /**
     * F3, F4 and F12 run the same methods as the Incluir, Alterar and Sair icons.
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
     * A single instance of each action is created with the panel and registered in the action map
     * by configurarAtalhos.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each key is registered in all three input maps under one name. It therefore fires whether
     * the panel itself, one of its children, or anything else in the window has focus. The action
     * map turns the name into the action; for example, F3 becomes "F3", then evF3, then inserir.
     */
    private void configurarAtalhos() {
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getActionMap().put("F3", evF3);
        
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getActionMap().put("F4", evF4);
        
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getActionMap().put("F5", evF5);
        
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getActionMap().put("F6", evF6);
        
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getActionMap().put("F12", evF12);
        
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getActionMap().put("ENTER", evENTER);
    }
    //<editor-fold defaultstate="collapsed" desc="Remover do banco">
    private void remover() {
        // getSelectedRow returns -1 when no row is selected, which leads to the warning instead of
        // the dialog.
        if (tblPrincipal.getSelectedRow() != -1) {
            String opcoes[] = {"Sim", "Não"};
            // showOptionDialog returns the index of the chosen button. "Sim" is index 0, which
            // equals YES_OPTION. "Não" (1) or closing the dialog (-1) leaves the record untouched.
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                String val = "";
                // Key values of the selected row, aligned element by element with chave_primaria.
                String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());

                // Joins one "column = value" term per key column with AND. For chave {"12"} this
                // gives "ID_RECURSO = 12". Values are inserted as they are, without quotes.
                for (int i = 0; i < chave_primaria.length; i++) {
                    if (val == "") {
                        val = chave_primaria[i] + " = " + chave[i];
                    } else {
                        val += " AND " + chave_primaria[i] + " = " + chave[i];
                    }
                }
                // For the example above the statement becomes "DELETE FROM CONTABIL_RECURSO WHERE
                // ID_RECURSO = 12".
                val = "DELETE FROM " + tabela + " WHERE " + val;
                System.out.println("SQL da exclusão: " + Util.quotarStr(val));
                // executarSQL returning false shows an error that hints at dependent records; the
                // grid is reloaded only after a successful delete.
                if (!acesso.executarSQL(val)) {
                    JOptionPane.showMessageDialog(this, "Falha ao remover item. Verifique se há dependências.", "Erro", JOptionPane.ERROR_MESSAGE);
                } else {
                    preencherGrid();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }

    }//</editor-fold>

    /**
     * Appends " WHERE " plus the fixed conditions when there are any, and otherwise returns sql
     * unchanged. Called with "", it returns " WHERE NIVEL = 0", leading space included, which
     * busca appends directly to grid_sql.
     */
    private String prepararCondicoesSql(String sql) {
        String condicoes = condicoesSqlGrid();
        if (condicoes.length() > 0) {
            condicoes = sql + " WHERE " + condicoes;
        } else {
            condicoes = sql;
        }
        return condicoes;
    }

    /**
     * Opens a FonteCad panel in insert mode inside this panel. add(jan) has no constraint, so
     * BorderLayout places it in CENTER while the grid panel is hidden. The callback reloads the
     * grid when FonteCad invokes it.
     */
    private void inserir() {
        FonteCad jan = new FonteCad(this, new Callback() {

            public void acao() {
                preencherGrid();
            }
        }, acesso);
        pnlPrincipal.setVisible(false);
        add(jan);
        jan.setVisible(true);
    }

    private void alterar() {
        if (tblPrincipal.getSelectedRow() != -1) {
            // The selected row's key values are passed to FonteCad, which receives them as its
            // last argument for edit mode.
            String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());
            FonteCad jan = new FonteCad(this, new Callback() {

                public void acao() {
                    preencherGrid();
                }
            }, acesso, chave);
            pnlPrincipal.setVisible(false);
            add(jan);
            jan.setVisible(true);
            // Moves focus into the edit panel so its own controls receive the keys typed next.
            jan.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * The loops run up to the length of the field arrays, so each name array must be at least as
     * long as its field array. Adding the first item selects it, so the filter starts on "Cód.
     * fonte" and the sort on ID_RECURSO.
     */
    private void preencherCombosBox() {
        int i;
        for (i = 0; i < filtrar_campos.length; i++) {
            txtFiltrar.addItem(filtrar_nomes[i]);
        }
        for (i = 0; i < ordenar_campos.length; i++) {
            txtOrdenar.addItem(ordenar_nomes[i]);
        }
    }

    /**
     * Replaces qry with the result of the current search and gives getMatriz a fresh vector.
     * getMatriz fills that vector with row keys and returns the cell data. The table is then
     * cleared, refilled, resized and aligned. Alignment reads qry, so it uses the result set from
     * this same call.
     */
    private void preencherGrid() {
        qry = acesso.getQuery(busca());
        chave_primaria_valor = new Vector();
        Vector dados = acesso.getMatriz(qry, grid_colunas.length, new FormatarValores(),
                grid_colunas_extras.length, chave_primaria, chave_primaria_valor
        );
        Util.limparGrid(tblPrincipal);
        Util.preencherGrid(tblPrincipal, grid_colunas, grid_colunas_extras, dados);
        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);
        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }

    //<editor-fold defaultstate="collapsed" desc="Condicoes SQL Grid">
    private String condicoesSqlGrid() {
        // Returns conditions without the WHERE keyword, which prepararCondicoesSql adds. Because
        // this is never empty, every search query has a WHERE clause.
        String out = "";
        // Adicione as restricoes aqui, se necessario
        
        // Filtra apenas 1 nivel de fonte de recurso
        out = "NIVEL = 0";
        
        return out;
    }
    //</editor-fold>

    private String busca() {
        // Builds the search SQL from the fixed condition, the optional text filter and the sort
        // choice. With "Sa" typed, "Descrição" filtered and "Cód. fonte" sorted, the result is
        // grid_sql + " WHERE NIVEL = 0 AND NOME LIKE " + the formatted "Sa%" + " ORDER BY
        // ID_RECURSO".
        Object valor = txtBuscar.getText();
        String out = grid_sql;
        String condicoes_primarias = prepararCondicoesSql("");
        out += condicoes_primarias;
        try {
            if (txtFiltrar.getSelectedIndex() != -1) {
                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];
                int tipo = -1;
                // The column type comes from the previous result set. It stays -1 when there is
                // none or it is closed, and findColumn throws if that result set lacks the column,
                // which ends in the catch below.
                if (qry != null && !qry.isClosed()) {
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }
                String fim = "";
                // An empty search text adds no filter and only the fixed condition and the sort
                // apply.
                if (!valor.equals("")) {
                    // With the fixed NIVEL condition always present, the AND branch is the one
                    // taken here.
                    if (condicoes_primarias.length() == 0) {
                        out += " WHERE ";
                    } else {
                        out += " AND ";
                    }
                    String condicao = "";
                    // CHAR and VARCHAR columns match by prefix, with LIKE and a trailing "%". Any
                    // other type, including the unknown -1, uses equality on the typed value.
                    // Util.formatarValor formats the value for that type and the database returned
                    // by getSgbd.
                    if (tipo == Types.VARCHAR || tipo == Types.CHAR) {
                        condicao = " LIKE ";
                        fim = "%";
                    } else {
                        condicao = " = ";
                    }
                    out += cSelecionado + condicao + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }
            }
            // The sort combo always has a selection after preencherCombosBox, so in practice every
            // query ends with ORDER BY.
            if (txtOrdenar.getSelectedIndex() != -1) {
                out += " ORDER BY " + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }
            System.out.println("SQL da busca: '" + out + "'");
            return out;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '"+ e +"'.", "Erro", JOptionPane.ERROR_MESSAGE);
            return "";
        }
    }

    /**
     * getParent must be non-null, as when the panel has been added to a container. The panel is
     * removed before the callback runs, so the callback sees the container without it.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Undoes the hiding done by inserir and alterar. It re-adds the scroll pane and the titled
     * panel, puts pnlPrincipal back as the BorderLayout CENTER component and makes it visible.
     */
    public void exibirPanel(){
        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);
        add(pnlPrincipal, BorderLayout.CENTER);
        pnlPrincipal.setVisible(true);
    }
}
