/*
 * Shows the CONTABIL_META rows of one exercise in a searchable table, and lets the user include,
 * change, remove or close them. The constructor builds the Swing layout and binds function keys.
 * It then keeps an unfiltered query as a source of column metadata, fills the filter and order
 * combos, and loads the grid. Every load goes through preencherGrid, which asks busca for SQL made
 * of the exercise condition, the chosen filter field and text, and the chosen order field. Insert
 * and change hide the list behind a MetaCad form whose callback reloads the grid. Closing removes
 * this panel from its parent and runs the caller's callback.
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
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Panel with a BorderLayout: the search menu sits in WEST and the titled grid in CENTER. MetaCad
 * forms are added on top of it while pnlPrincipal is hidden.
 */
public class Meta extends JPanel {

    /**
     * Table named in the DELETE statement that remover builds.
     */
    private String tabela = "CONTABIL_META";
    /**
     * Grid headers. Their count, 2, is passed to getMatriz as the number of grid columns, while
     * grid_sql selects three columns.
     */
    private String[] grid_colunas = {"Código", "Descrição"};
    /**
     * Base SELECT with no WHERE. busca appends the exercise condition, the search filter and ORDER
     * BY to it, and the constructor runs it as is to read column metadata.
     */
    private String grid_sql = "SELECT ID_META, NOME, ID_EXERCICIO FROM CONTABIL_META";
    /**
     * Empty, so getMatriz receives a length of 0 and Util.preencherGrid receives an empty array of
     * extra columns.
     */
    private String grid_colunas_extras[] = {};
    /**
     * Widths applied by Util.ajustarTamanhoColunas after each load, one per entry of grid_colunas.
     */
    private int[] grid_colunas_tamanho = {100, 1000};
    /**
     * Same array object as grid_colunas. Position i labels the field filtrar_campos[i], so the two
     * arrays must keep the same order and length.
     */
    private String[] filtrar_nomes = grid_colunas;
    private String[] filtrar_campos = {"ID_META",  "NOME"};
    /**
     * Optional java.sql.Types code per filter position. When the array has no entry for a
     * position, or holds -99 there, busca reads the type from the result set metadata instead.
     */
    private int[] filtrar_tipo = {};

    /**
     * Ordering reuses the filter labels and fields, so the txtOrdenar index picks the ORDER BY
     * column from the same list.
     */
    private String[] ordenar_nomes = filtrar_nomes;
    private String[] ordenar_campos = filtrar_campos;

    //Colunas da chave primaria no grid
    private String chave_primaria[] = {"ID_META", "ID_EXERCICIO"};

    /**
     * Per-cell hook passed to getMatriz. A null value, or one whose text is empty, becomes a
     * single space; any other value is returned unchanged.
     */
    private class FormatarValores implements CallbackMatriz {

        public Object Callback(ResultSet query, int Coluna, Object Valor) {

            if (Valor == null || Valor.toString().length() == 0) {
                Valor = new String(" ");
            }

            Object Out = Valor;
            return Out;
        }
    };

    /**
     * Returns the clause that limits the grid to the current exercise; for example, id_exercicio 5
     * gives "ID_EXERCICIO = 5". It is never empty, so prepararCondicoesSql always adds a WHERE.
     */
    private String condicoesSqlGrid() {
        
        
        return "ID_EXERCICIO = " + id_exercicio;
    }

    private EddyLinkLabel eddyLinkLabel2;
    private JButton jButton2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JXTitledPanel jXTitledPanel1;
    private JLabel labAlterar;
    private JLabel labExcluir;
    private JLabel labIncluir;
    private JLabel labSair;
    private JXTitledPanel pnlCentro;
    private JPanel pnlMenu;
    private JPanel pnlPrincipal;
    private JTable tblPrincipal;
    private JTextField txtBuscar;
    private JComboBox txtFiltrar;
    private JComboBox txtOrdenar;

    /**
     * Builds the whole component tree. It runs first in the constructor, before acesso and
     * id_exercicio are assigned, so nothing here may query the database.
     */
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.pnlMenu = new JPanel();
        this.jXTitledPanel1 = new JXTitledPanel();
        this.jLabel2 = new JLabel();
        this.txtFiltrar = new JComboBox();
        this.jLabel3 = new JLabel();
        this.txtBuscar = new JTextField();
        this.jButton2 = new JButton();
        this.eddyLinkLabel2 = new EddyLinkLabel();
        this.jLabel4 = new JLabel();
        this.txtOrdenar = new JComboBox();
        this.jPanel8 = new JPanel();
        this.jLabel5 = new JLabel();
        this.pnlPrincipal = new JPanel();
        this.pnlCentro = new JXTitledPanel();
        this.jPanel3 = new JPanel();
        this.labIncluir = new JLabel();
        this.labAlterar = new JLabel();
        this.labExcluir = new JLabel();
        this.labSair = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.tblPrincipal = new JTable();

        this.setLayout(new BorderLayout());

        this.jPanel1.setLayout(new BorderLayout());

        // 32767 is the largest short and serves, here and in the GroupLayout calls, as an
        // unbounded maximum. The menu column stays about 156 pixels wide.
        this.jPanel1.setMaximumSize(new Dimension(156, 32767));
        this.jPanel1.setMinimumSize(new Dimension(156, 10));
        this.jPanel1.setPreferredSize(new Dimension(161, 150));
        this.pnlMenu.setLayout(new BorderLayout());

        this.pnlMenu.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        this.pnlMenu.setOpaque(false);
        this.pnlMenu.setPreferredSize(new Dimension(94, 100));
        this.jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.jXTitledPanel1.setTitle("Opções");
        this.jXTitledPanel1.setTitleDarkBackground(new Color(0, 102, 0));
        this.jXTitledPanel1.setTitleLightBackground(new Color(51, 255, 51));
        // Font style 0 is plain and 1 is bold, following the java.awt.Font constants.
        this.jLabel2.setFont(new Font("Dialog", 0, 11));
        this.jLabel2.setText("Filtrar por:");

        this.txtFiltrar.setFont(new Font("Dialog", 0, 11));

        this.jLabel3.setFont(new Font("Dialog", 0, 11));
        this.jLabel3.setText("Busca:");

        this.txtBuscar.setFont(new Font("Dialog", 0, 11));
        this.txtBuscar.setPreferredSize(new Dimension(69, 21));

        this.jButton2.setFont(new Font("Dialog", 0, 11));
        this.jButton2.setMnemonic('B');
        this.jButton2.setText("Buscar");
        // Only this button searches with the typed text. txtFiltrar has no listener, so changing
        // the filter field alone has no effect until Buscar is pressed or the order changes.
        this.jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        this.eddyLinkLabel2.setText("F6 - Imprimir");
        this.eddyLinkLabel2.setEnabled(false);
        this.eddyLinkLabel2.setFont(new Font("Dialog", 0, 11));
        this.jLabel4.setFont(new Font("Dialog", 0, 11));
        this.jLabel4.setText("Ordenar por:");

        this.txtOrdenar.setFont(new Font("Dialog", 0, 11));
        // Picking another order field reloads the grid at once. The iniciando guard in the handler
        // blocks the selection event fired when preencherCombosBox adds the first item during
        // construction.
        this.txtOrdenar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtOrdenarActionPerformed(evt);
            }
        });
        this.jPanel8.setBackground(new Color(230, 225, 216));
        this.jLabel5.setFont(new Font("Arial", 1, 11));
        this.jLabel5.setText(" Pesquisar");

        GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
        this.jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel8Layout.createSequentialGroup().add(this.jLabel5).addContainerGap(95, 32767)));

        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel5, -1, 25, 32767));

        // In these GroupLayout calls -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE. A 0 in
        // addPreferredGap asks for a related-components gap, and a leading 2 in add aligns that
        // group to the trailing edge.
        GroupLayout jXTitledPanel1Layout = new GroupLayout(this.jXTitledPanel1.getContentContainer());
        this.jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel4, -1, 131, 32767).add(this.eddyLinkLabel2, -1, 131, 32767).add(this.txtOrdenar, 0, 131, 32767)).add(10, 10, 10)).add(this.jPanel8, -1, -1, 32767).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(this.jLabel2).addContainerGap(84, 32767)).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(this.txtFiltrar, 0, 129, 32767).addContainerGap()).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(this.jLabel3, -1, 129, 32767).addContainerGap()).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(this.txtBuscar, -1, 129, 32767).addContainerGap()).add(2, jXTitledPanel1Layout.createSequentialGroup().addContainerGap(71, 32767).add(this.jButton2).addContainerGap()));

        jXTitledPanel1Layout.setVerticalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jXTitledPanel1Layout.createSequentialGroup().addContainerGap().add(this.eddyLinkLabel2, -2, -1, -2).addPreferredGap(0).add(this.jLabel4).add(2, 2, 2).add(this.txtOrdenar, -2, -1, -2).add(17, 17, 17).add(this.jPanel8, -2, -1, -2).addPreferredGap(0).add(this.jLabel2).addPreferredGap(0).add(this.txtFiltrar, -2, -1, -2).addPreferredGap(0).add(this.jLabel3).addPreferredGap(0).add(this.txtBuscar, -2, -1, -2).addPreferredGap(0).add(this.jButton2).addContainerGap(241, 32767)));

        this.pnlMenu.add(this.jXTitledPanel1, "Center");

        this.jPanel1.add(this.pnlMenu, "Center");

        this.add(this.jPanel1, "West");

        this.pnlPrincipal.setLayout(new BorderLayout());

        this.pnlPrincipal.setBackground(new Color(255, 255, 255));
        this.pnlPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        this.pnlCentro.getContentContainer().setLayout(new BorderLayout());

        this.pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        this.pnlCentro.setFont(new Font("Dialog", 0, 11));
        this.pnlCentro.setTitle("Metas");
        this.pnlCentro.setTitleDarkBackground(new Color(51, 153, 0));
        this.pnlCentro.setTitleFont(new Font("Dialog", 1, 11));
        this.pnlCentro.setTitleLightBackground(new Color(51, 153, 0));
        this.jPanel3.setBackground(new Color(255, 255, 255));
        this.jPanel3.setPreferredSize(new Dimension(100, 35));
        this.labIncluir.setBackground(new Color(255, 255, 255));
        this.labIncluir.setHorizontalAlignment(SwingConstants.CENTER);
        // Icons load from the classpath. getResource returns null for a missing image, and
        // ImageIcon then throws NullPointerException while the panel is being built.
        this.labIncluir.setIcon(new ImageIcon(this.getClass().getResource("/img/incluir_24.png")));
        this.labIncluir.setToolTipText("Incluir - F3");
        // A hover toggles the label border through Util.flipBorder, and a click opens the insert
        // form.
        this.labIncluir.addMouseListener(new MouseAdapter() {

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
        this.labAlterar.setBackground(new Color(255, 255, 255));
        this.labAlterar.setHorizontalAlignment(SwingConstants.CENTER);
        this.labAlterar.setIcon(new ImageIcon(this.getClass().getResource("/img/alterar_24.png")));
        this.labAlterar.setToolTipText("Alterar - F4");
        this.labAlterar.addMouseListener(new MouseAdapter() {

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
        this.labExcluir.setBackground(new Color(255, 255, 255));
        this.labExcluir.setHorizontalAlignment(SwingConstants.CENTER);
        this.labExcluir.setIcon(new ImageIcon(this.getClass().getResource("/img/excluir_24.png")));
        this.labExcluir.setToolTipText("Excluir - F5");
        this.labExcluir.addMouseListener(new MouseAdapter() {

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
        this.labSair.setBackground(new Color(255, 255, 255));
        this.labSair.setHorizontalAlignment(SwingConstants.CENTER);
        this.labSair.setIcon(new ImageIcon(this.getClass().getResource("/img/fechar_24.png")));
        this.labSair.setToolTipText("Fechar - F12");
        this.labSair.addMouseListener(new MouseAdapter() {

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
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(this.labIncluir, -2, 40, -2).addPreferredGap(0).add(this.labAlterar, -2, 40, -2).addPreferredGap(0).add(this.labExcluir, -2, 40, -2).addPreferredGap(0).add(this.labSair, -2, 40, -2).addContainerGap(476, 32767)));

        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE, false).add(this.labSair, -2, 35, -2).add(this.labExcluir, -2, 35, -2).add(this.labAlterar, -2, 35, -2).add(this.labIncluir, -2, 35, -2)).addContainerGap(-1, 32767)));

        this.pnlCentro.getContentContainer().add(this.jPanel3, "South");

        this.jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(212, 208, 200)));
        this.jScrollPane1.setFont(new Font("Dialog", 0, 10));
        this.tblPrincipal.setFont(new Font("Dialog", 0, 10));
        // Four empty placeholder rows and headers. preencherGrid clears and refills the table
        // through Util on every load.
        this.tblPrincipal.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        this.jScrollPane1.setViewportView(this.tblPrincipal);

        this.pnlCentro.getContentContainer().add(this.jScrollPane1, "Center");

        this.pnlPrincipal.add(this.pnlCentro, "Center");

        this.add(this.pnlPrincipal, "Center");
    }

    /**
     * Ignored while iniciando is true, because filling the combos in the constructor fires this
     * listener before acesso has produced the first grid.
     */
    private void txtOrdenarActionPerformed(ActionEvent evt) {
        if (!iniciando) {
            buscar();
        }
    }

    /**
     * The four action labels share this pattern: entering passes true and leaving passes false to
     * Util.flipBorder for the label that sent the event.
     */
    private void labSairMouseExited(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labSairMouseEntered(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labSairMouseClicked(MouseEvent evt) {
        fechar();
    }

    private void labExcluirMouseExited(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labExcluirMouseEntered(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labExcluirMouseClicked(MouseEvent evt) {
        remover();
    }

    private void labAlterarMouseExited(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labAlterarMouseEntered(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labAlterarMouseClicked(MouseEvent evt) {
        alterar();
    }

    private void labIncluirMousePressed(MouseEvent evt) {
    }

    private void labIncluirMouseExited(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), false);
    }

    private void labIncluirMouseEntered(MouseEvent evt) {
        Util.flipBorder((JComponent) evt.getSource(), true);
    }

    private void labIncluirMouseClicked(MouseEvent evt) {
        inserir();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        buscar();
    }
    /**
     * Set to false as the last step of the constructor and tested by txtOrdenarActionPerformed.
     * Field initializers run before the constructor body, so it is already true when
     * initComponents and preencherCombosBox run.
     */
    private boolean iniciando = true;
    private Acesso acesso;
    /**
     * Result set of the latest query. The constructor stores the unfiltered grid_sql result so the
     * first busca can read column types from it, and each preencherGrid replaces it.
     */
    private ResultSet qry;
    private int id_exercicio;
    /**
     * Filled by getMatriz during each load. remover and alterar read the entry at the selected row
     * index as a String[] whose positions follow chave_primaria.
     */
    private Vector chave_primaria_valor;
    /**
     * Caller's hook, run by fechar after this panel is removed; it may be null.
     */
    private Callback callback;

    /**
     * Order matters here. Components must exist before shortcuts are bound. qry must hold a result
     * before preencherGrid, because busca reads its metadata to choose the filter type. The combos
     * are filled before the first load so busca finds a selected filter and order field.
     */
    public Meta(Acesso acesso, Callback callback, int id_exercicio) {
        initComponents();
        configurarAtalhos();
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.callback = callback;
        prepararCondicoesSql(grid_sql);
        // Runs the base SELECT without the exercise condition. The result serves only as a
        // metadata source until preencherGrid replaces it.
        qry = acesso.getQuery(grid_sql);
        // Adding the first item to an empty combo selects it. The first load is therefore ordered
        // by ID_META, and since the search text is empty it adds no filter.
        preencherCombosBox();
        preencherGrid();
        iniciando = false;
       
    }

    private void buscar() {
        preencherGrid();
    }
    //Ações atalho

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
    //Instâncias ações atalho
    private EventoF3 evF3 = new EventoF3();
    /**
     * These actions are created with the fields, before the constructor body, so configurarAtalhos
     * can put them in the action map.
     */
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Maps F3, F4, F5, F6, F12 and ENTER in all three input maps of this panel, so each key
     * reaches its action whether the panel, one of its children or any component of the window has
     * focus. The key name doubles as the action-map key.
     */
    private void configurarAtalhos() {
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getActionMap().put("F3", evF3);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getActionMap().put("F4", evF4);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getActionMap().put("F5", evF5);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getActionMap().put("F6", evF6);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getActionMap().put("F12", evF12);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getActionMap().put("ENTER", evENTER);
    }

    private void remover() {
        // getSelectedRow returns -1 when nothing is selected. Otherwise the view row index is used
        // directly into chave_primaria_valor, which matches only while rows stay in load order.
        if (tblPrincipal.getSelectedRow() != -1) {

            String[] opcoes = {"Sim", "Não"};

            // showOptionDialog returns the index of the chosen option, so 0 means Sim. Choosing
            // Não or closing the dialog removes nothing.
            if (JOptionPane.showOptionDialog(this,
                    "Deseja remover o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes,
                    opcoes[0]) == 0) {

                String val = "";

                String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());

                // Joins one equality per key column; for example, keys 7 and 2 give "ID_META = 7
                // AND ID_EXERCICIO = 2". Values are inserted as their text with no quoting.
                for (int i = 0; i < chave_primaria.length; i++) {
                    if (val == "") {
                        val = chave_primaria[i] + " = " + chave[i];
                    } else {
                        val += " AND " + chave_primaria[i] + " = " + chave[i];
                    }
                }

                val = "DELETE FROM " + tabela + " WHERE " + val;

                System.out.println("SQL da exclusao: " + Util.quotarStr(val));

                // When executarSQL returns false, the user is told to check dependent records and
                // the grid is left as it was. On success the grid is reloaded so the deleted row
                // disappears.
                if (!acesso.executarSQL(val)) {
                    JOptionPane.showMessageDialog(this, "Falha ao remover item. Verifique se há dependências.",
                            "Erro", JOptionPane.ERROR_MESSAGE);
                } else {
                    preencherGrid();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Appends " WHERE " plus condicoesSqlGrid to the given SQL, or returns the SQL unchanged when
     * the condition is empty. busca passes "" to get only the clause, such as " WHERE ID_EXERCICIO
     * = 5".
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
     * Hides the list and adds a MetaCad form for a new record. add without a constraint puts it in
     * the BorderLayout CENTER slot. The callback handed to the form reloads the grid, and
     * exibirPanel is the public way to show the list again.
     */
    private void inserir() {
        MetaCad pan = new MetaCad(this, new Callback() {
            public void acao() {
                preencherGrid();
            }
        },
                acesso, id_exercicio);

        pnlPrincipal.setVisible(false);
        add(pan);

        pan.setVisible(true);
        pan.requestFocus();
    }

    /**
     * Same flow as inserir, but it first checks for a selection and passes the selected row's key
     * values to MetaCad so the form works on that record.
     */
    private void alterar() {
        if (tblPrincipal.getSelectedRow() != -1) {
            final String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());
            MetaCad pan = new MetaCad(this, new Callback() {
                public void acao() {
                    preencherGrid();
                }
            },
                    acesso, chave, id_exercicio);

            pnlPrincipal.setVisible(false);

            add(pan);

            pan.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Adds labels in field order, so a combo index equals the index into filtrar_campos or
     * ordenar_campos. The loops are bounded by the field arrays, so each label array must be at
     * least as long.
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
     * Runs the SQL from busca, then creates a fresh chave_primaria_valor before getMatriz fills
     * it, so keys from an earlier load never mix with the new rows. The table is then cleared,
     * refilled, resized and realigned using the new qry.
     */
    private void preencherGrid() {
        qry = acesso.getQuery(busca());

        chave_primaria_valor = new Vector();

        Vector dados = acesso.getMatriz(qry,
                grid_colunas.length, new FormatarValores(),
                grid_colunas_extras.length,
                chave_primaria, chave_primaria_valor, false);

        Util.limparGrid(tblPrincipal);
        Util.preencherGrid(tblPrincipal, grid_colunas,
                grid_colunas_extras, dados);

        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);

        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }

    /**
     * Example: filter Descrição, text ab and order Código give grid_sql + " WHERE ID_EXERCICIO = 5
     * AND NOME LIKE " + the formatted value of "ab%" + " ORDER BY ID_META". The exercise clause is
     * never empty, so the filter is always joined with AND.
     */
    private String busca() {
        Object valor = txtBuscar.getText();
        String out = grid_sql;

        String condicoes_primarias = prepararCondicoesSql("");

        out += condicoes_primarias;

        try {

            int idx;

            if ((idx = txtFiltrar.getSelectedIndex()) != -1) {

                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];

                int tipo = -1;

                // The type comes from filtrar_tipo when it has an entry for this index other than
                // -99. Otherwise it comes from qry's metadata, which needs qry open and holding
                // the chosen column; if not, the exception lands in the catch below.
                if (filtrar_tipo.length > idx && filtrar_tipo[idx] != -99) {
                    tipo = filtrar_tipo[idx];
                } else {
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }

                // Empty search text adds no filter, leaving only the exercise condition and the
                // order.
                if (!valor.equals("")) {
                    String condicao;

                    if (condicoes_primarias.length() == 0) {
                        out += " WHERE ";
                    } else {
                        out += " AND ";
                    }

                    String fim = "";

                    // Character columns match by prefix with LIKE and a trailing %. Any other type
                    // must match exactly, as in ID_META = the formatted value of 12.
                    // Util.formatarValor receives the type and acesso.getSgbd() to render the
                    // literal.
                    if (tipo == Types.VARCHAR || tipo == Types.CHAR) {
                        condicao = " LIKE ";
                        fim = "%";
                    } else {
                        condicao = " = ";
                    }



                    out += cSelecionado + condicao
                            + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }
            }

            if (txtOrdenar.getSelectedIndex() != -1) {
                out += " ORDER BY "
                        + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }

            System.out.println("SQL da busca: '" + out + "'");

        } catch (Exception e) {
            // On any error the message is shown and an empty string is returned, which
            // preencherGrid passes unchanged to getQuery.
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            return "";
        }

        return out;
    }

    /**
     * Re-adds the scroll pane, the titled panel and pnlPrincipal to their CENTER slots and shows
     * the list again, undoing the hiding done by inserir and alterar. It neither removes a MetaCad
     * form nor reloads the grid.
     */
    public void exibirPanel() {
        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);
        add(pnlPrincipal, BorderLayout.CENTER);
        pnlPrincipal.setVisible(true);
    }

    /**
     * Removes this panel from its container before running the callback. getParent must not be
     * null, so this works only while the panel is attached.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }
}
