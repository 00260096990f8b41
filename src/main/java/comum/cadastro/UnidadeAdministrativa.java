/*
 * Swing panel that lists the administrative units (CONTABIL_UNIDADE rows with TIPO_UNIDADE 'U') of
 * one id_orgao and one id_exercicio, and lets the user search, sort, add, edit, delete and close.
 * The constructor builds the widgets, binds function keys, fills the filter and order combo boxes
 * and loads the grid. After that, every search, sort change, save callback or deletion reruns
 * preencherGrid. preencherGrid takes its SQL from busca and records each row's key in
 * chave_primaria_valor, which is how alterar and remover map the selected table row to a key.
 * Adding or editing swaps the list for a UnidadeAdministrativaCad form inside this same panel, and
 * fechar detaches the panel and runs the caller's callback.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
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

public class UnidadeAdministrativa extends javax.swing.JPanel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlMenu = new JPanel();
        jXTitledPanel1 = new JXTitledPanel();
        jLabel2 = new JLabel();
        txtFiltrar = new JComboBox();
        jLabel3 = new JLabel();
        txtBuscar = new JTextField();
        jButton2 = new JButton();
        eddyLinkLabel2 = new EddyLinkLabel();
        jLabel4 = new JLabel();
        txtOrdenar = new JComboBox();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        pnlPrincipal = new JPanel();
        pnlCentro = new JXTitledPanel();
        jPanel3 = new JPanel();
        labIncluir = new JLabel();
        labAlterar = new JLabel();
        labExcluir = new JLabel();
        labSair = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();

        setLayout(new BorderLayout());

        // In the WEST slot BorderLayout uses the preferred width, 161, and stretches the column to
        // the panel's full height.
        jPanel1.setMaximumSize(new Dimension(156, 32767));
        jPanel1.setMinimumSize(new Dimension(156, 10));
        jPanel1.setPreferredSize(new Dimension(161, 150));
        jPanel1.setLayout(new BorderLayout());

        pnlMenu.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        pnlMenu.setOpaque(false);
        pnlMenu.setPreferredSize(new Dimension(94, 100));
        pnlMenu.setLayout(new BorderLayout());

        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new Color(0, 102, 0));
        jXTitledPanel1.setTitleLightBackground(new Color(51, 255, 51));

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Filtrar por:");

        txtFiltrar.setFont(new Font("Dialog", 0, 11));

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Busca:");

        txtBuscar.setFont(new Font("Dialog", 0, 11));
        txtBuscar.setPreferredSize(new Dimension(69, 21));
        // Enter in the search field runs the search directly through txtBuscarKeyPressed, without
        // needing the Buscar button.
        txtBuscar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscarKeyPressed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setMnemonic('B');
        jButton2.setText("Buscar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setText("F6 - Imprimir");
        eddyLinkLabel2.setEnabled(false);
        eddyLinkLabel2.setFont(new Font("Dialog", 0, 11));

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Ordenar por:");

        txtOrdenar.setFont(new Font("Dialog", 0, 11));
        // Sorting is applied on each selection change, but txtOrdenarActionPerformed ignores
        // events while the constructor is still filling the combo box.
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
                .addContainerGap(94, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // Children of a JXTitledPanel go into its content container, below the title bar, so the
        // GroupLayout is built on that container rather than on the panel itself.
        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap(71, Short.MAX_VALUE)
                .add(jButton2)
                .addContainerGap())
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                            .add(eddyLinkLabel2, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                            .add(txtOrdenar, 0, 131, Short.MAX_VALUE))
                        .add(10, 10, 10))
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jLabel2)
                        .addContainerGap(84, Short.MAX_VALUE))
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(txtFiltrar, 0, 129, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jLabel3, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(txtBuscar, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                        .addContainerGap())))
        );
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
                .addContainerGap(241, Short.MAX_VALUE))
        );

        pnlMenu.add(jXTitledPanel1, BorderLayout.CENTER);

        jPanel1.add(pnlMenu, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.WEST);

        pnlPrincipal.setBackground(new Color(255, 255, 255));
        pnlPrincipal.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255), 3));
        pnlPrincipal.setLayout(new BorderLayout());

        pnlCentro.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        pnlCentro.setFont(new Font("Dialog", 0, 11));
        pnlCentro.setTitle("Unidades administrativa");
        pnlCentro.setTitleDarkBackground(new Color(51, 153, 0));
        pnlCentro.setTitleFont(new Font("Dialog", 1, 11));
        pnlCentro.setTitleLightBackground(new Color(51, 153, 0));
        pnlCentro.getContentContainer().setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setPreferredSize(new Dimension(100, 35));

        labIncluir.setBackground(new Color(255, 255, 255));
        labIncluir.setHorizontalAlignment(SwingConstants.CENTER);
        // getResource looks the icon up on the class path, so the image files must be present
        // under /img next to the classes.
        labIncluir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_24.png"))); // NOI18N
        labIncluir.setToolTipText("Incluir - F3");
        // Each toolbar label acts as a button: a click runs its action, and entering or leaving
        // the label calls Util.flipBorder with true or false.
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
        labAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_24.png"))); // NOI18N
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
        labExcluir.setIcon(new ImageIcon(getClass().getResource("/img/excluir_24.png"))); // NOI18N
        labExcluir.setToolTipText("Excluir - F5");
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
        labSair.setIcon(new ImageIcon(getClass().getResource("/img/fechar_24.png"))); // NOI18N
        labSair.setToolTipText("Fechar - F12");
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

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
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
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE, false)
                    .add(labSair, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labExcluir, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labAlterar, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .add(labIncluir, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCentro.getContentContainer().add(jPanel3, BorderLayout.SOUTH);

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(212, 208, 200)));
        jScrollPane1.setFont(new Font("Dialog", 0, 10));

        tblPrincipal.setFont(new Font("Dialog", 0, 10));
        // Starting four-by-four model with generic titles; the constructor's preencherGrid clears
        // and refills the table through Util before the panel is used.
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
     * Guards against the action event JComboBox fires when preencherCombosBox adds the first item
     * to the empty combo box. At that point the constructor has not loaded the grid yet and does
     * so itself right afterwards, so searching here would query twice.
     */
    private void txtOrdenarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtOrdenarActionPerformed
        if (!iniciando) {
            buscar();
        }
    }//GEN-LAST:event_txtOrdenarActionPerformed

    /**
     * The hover handlers of all four labels pass the label that raised the event, so one
     * Util.flipBorder call serves each of them: true on enter, false on exit.
     */
    private void labSairMouseExited(MouseEvent evt) {//GEN-FIRST:event_labSairMouseExited
        Util.flipBorder((JComponent) evt.getSource(), false);

    }//GEN-LAST:event_labSairMouseExited

    private void labSairMouseEntered(MouseEvent evt) {//GEN-FIRST:event_labSairMouseEntered
        Util.flipBorder((JComponent) evt.getSource(), true);
    }//GEN-LAST:event_labSairMouseEntered

    /**
     * Closing behaves the same from the icon and from F12, which both end in fechar.
     */
    private void labSairMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labSairMouseClicked
        fechar();
    }//GEN-LAST:event_labSairMouseClicked

    private void labExcluirMouseExited(MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseExited
        Util.flipBorder((JComponent) evt.getSource(), false);
    }//GEN-LAST:event_labExcluirMouseExited

    private void labExcluirMouseEntered(MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseEntered
        Util.flipBorder((JComponent) evt.getSource(), true);
    }//GEN-LAST:event_labExcluirMouseEntered

    /**
     * Clicking the delete icon runs remover, which checks the selection, the dependants and the
     * user's confirmation before deleting.
     */
    private void labExcluirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labExcluirMouseClicked
        remover();
    }//GEN-LAST:event_labExcluirMouseClicked

    private void labAlterarMouseExited(MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseExited
        Util.flipBorder((JComponent) evt.getSource(), false);
    }//GEN-LAST:event_labAlterarMouseExited

    private void labAlterarMouseEntered(MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseEntered
        Util.flipBorder((JComponent) evt.getSource(), true);
    }//GEN-LAST:event_labAlterarMouseEntered

    private void labAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseClicked
        alterar();
    }//GEN-LAST:event_labAlterarMouseClicked

    private void labIncluirMousePressed(MouseEvent evt) {//GEN-FIRST:event_labIncluirMousePressed
    }//GEN-LAST:event_labIncluirMousePressed

    private void labIncluirMouseExited(MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseExited
        Util.flipBorder((JComponent) evt.getSource(), false);
    }//GEN-LAST:event_labIncluirMouseExited

    private void labIncluirMouseEntered(MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseEntered
        Util.flipBorder((JComponent) evt.getSource(), true);
    }//GEN-LAST:event_labIncluirMouseEntered

    private void labIncluirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labIncluirMouseClicked
        inserir();
    }//GEN-LAST:event_labIncluirMouseClicked

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        buscar();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Only Enter is handled; every other key falls through to normal text editing.
     */
    private void txtBuscarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscarKeyPressed

        int key = evt.getKeyCode();

        switch (key) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
        }
    }//GEN-LAST:event_txtBuscarKeyPressed
    private JButton jButton2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTable tblPrincipal;
    private JScrollPane jScrollPane1;
    private JXTitledPanel jXTitledPanel1;
    private JXTitledPanel pnlCentro;
    private EddyLinkLabel eddyLinkLabel2;
    private JPanel pnlPrincipal;
    private JPanel pnlMenu;
    private JPanel jPanel8;
    private JPanel jPanel3;
    private JPanel jPanel1;
    private JComboBox txtFiltrar;
    private JComboBox txtOrdenar;
    private JTextField txtBuscar;
    private JLabel labSair;
    private JLabel labExcluir;
    private JLabel labAlterar;
    private JLabel labIncluir;

    /**
     * True until the constructor finishes. txtOrdenarActionPerformed reads it to skip the searches
     * triggered while the combo boxes are being filled.
     */
    private boolean iniciando = true;
    
    /**
     * Order matters. The widgets must exist before configurarAtalhos binds keys and before the
     * combo boxes and grid are filled. acesso, id_orgao and id_exercicio must be assigned before
     * any query, because condicoesSqlGrid and busca read them. A null Acesso only prints a
     * message, and the getQuery call after it then throws NullPointerException.
     */
    public UnidadeAdministrativa(Callback c, String id_orgao, Acesso a, String id_exercicio) {
        initComponents();

        configurarAtalhos();        
        
        this.acesso = a;
        this.callback = c;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        
        if (a == null) System.out.println("Sem conexao com o banco de dados.");
        
	prepararCondicoesSql(grid_sql);
        // Runs the base query once so that qry already holds a result set before the first busca,
        // whose type fallback reads column metadata from qry.
        qry = acesso.getQuery(grid_sql);

	// The combo boxes are filled before the grid, so busca finds a selected filter field and
	// ordering. The first item added becomes the selection, so the first load has no filter and
	// ends with ORDER BY U.ID_UNIDADE.
	preencherCombosBox();
        preencherGrid();
        
        iniciando = false;
    }

    /**
     * Cell formatter handed to acesso.getMatriz. It receives each value with its column index and
     * returns what the grid shows. Null or empty values become a single space first, so the
     * charAt(0) lookups below never meet an empty string.
     */
    private class FormatarValores implements CallbackMatriz {

        public Object Callback(java.sql.ResultSet query, int col, Object val) {
            if (val == null || val.toString().length() == 0)
                val = new String(" ");

            Object out = val;

            switch (col) {
                case 0:
                    // Column 0 is U.ID_UNIDADE in grid_sql and is passed through the dotted mask;
                    // column 5 is U.CPF and uses the mask ###.###.###-##.
                    out = Util.mascarar("##.##.##", out.toString());
                    break;
                case 5:
                    out = Util.mascarar("###.###.###-##", out.toString());
                    break;
                case 6:
                    // Column 6, U.ATO, is decoded by its first character only. '1' to '4' map to
                    // LEI, DECRETO, PORTARIA and OUTROS. Anything else, including the blank that
                    // replaced a null, shows OUTRO; for example "23" shows DECRETO.
                    switch(val.toString().charAt(0)){
                        case '1':
                            out = "LEI";
                            break;
                        case '2':
                            out = "DECRETO";
                            break;
                        case '3':
                            out = "PORTARIA";
                            break;
                        case '4':
                            out = "OUTROS";
                            break;
                        default:
                            out = "OUTRO";
                    }
                    break;
                case 7:
                    // Column 7, U.TIPO_UNIDADE: 'U' shows ADMINISTRATIVA, 'E' shows EXECUTORA,
                    // anything else OUTRO. condicoesSqlGrid keeps only TIPO_UNIDADE = 'U', so
                    // listed rows carry 'U'.
                    switch(val.toString().charAt(0)){
                        case 'U':
                            out = "ADMINISTRATIVA";
                            break;
                        case 'E':
                            out = "EXECUTORA";
                            break;
                        default:
                            out = "OUTRO";
                    }
                    break;
            }

            return out;
        }
    }

    /**
     * A search is just a reload; the filter text, filter field and ordering are read from the
     * widgets inside busca.
     */
    private void buscar() {
        preencherGrid();
    }
    /**
     * tabela names the table remover deletes from. grid_sql selects nine columns, including
     * ID_EXERCICIO from chave_primaria, but only the four titles in grid_colunas are displayed,
     * and that count is what preencherGrid passes to getMatriz. grid_sql carries no WHERE of its
     * own; busca appends one.
     */
    private String tabela = "CONTABIL_UNIDADE", 

    grid_colunas[] = {
        "Código",
        "Unidade Administrativa",
        "Orgão",
        "Cód. tribunal"
    },
    grid_sql = "SELECT U.ID_UNIDADE, U.NOME AS ADMINISTRATIVA, O.NOME AS ORGAO, U.ID_TRIBUNAL, U.SECRETARIO, U.CPF, U.ATO, U.TIPO_UNIDADE, U.ID_EXERCICIO FROM CONTABIL_UNIDADE U\n" +
               "INNER JOIN CONTABIL_ORGAO O ON U.ID_ORGAO = O.ID_ORGAO",     
    grid_colunas_extras[] = {};

    /**
     * Pixel widths for the four displayed columns, in grid_colunas order, applied by
     * Util.ajustarTamanhoColunas after each fill.
     */
    private int grid_colunas_tamanho[] = {
        80,
        400,
        300,
        80
    };
    /**
     * The filter labels reuse the column titles, so combo box index i selects filtrar_campos[i]
     * and filtrar_tipo[i]. These three arrays must keep the same length and order.
     */
    private String filtrar_nomes[] = grid_colunas;
    /**
     * SQL type per filter field. VARCHAR makes busca use LIKE with a trailing %, and INTEGER makes
     * it parse the text as a number and use =. An entry of -99 would make busca read the type from
     * qry's metadata instead.
     */
    private int filtrar_tipo[] = {
        java.sql.Types.VARCHAR,
        java.sql.Types.VARCHAR,
        java.sql.Types.VARCHAR,
        java.sql.Types.INTEGER
    };
    /**
     * Qualified columns used in WHERE and ORDER BY; the U and O prefixes are the table aliases
     * declared in grid_sql.
     */
    private String filtrar_campos[] = {
        "U.ID_UNIDADE",
        "U.NOME",
        "O.NOME",
        "U.ID_TRIBUNAL"
    };
    /**
     * Ordering reuses the filter labels and fields, so both combo boxes list the same four
     * choices. chave_primaria names the key columns remover puts into its DELETE, in the same
     * order as each row's String[] in chave_primaria_valor.
     */
    private String ordenar_nomes[] = filtrar_nomes,
    ordenar_campos[] = filtrar_campos,
    chave_primaria[] = {"ID_UNIDADE", "ID_EXERCICIO"};

    private Acesso acesso;
    private ResultSet qry;

    /**
     * Holds one entry per grid row and is rebuilt by each preencherGrid; entries are cast to
     * String[] holding the values of the chave_primaria columns. It is indexed by the table's
     * selected row, so the table must keep the order in which it was filled.
     */
    private Vector chave_primaria_valor;

    private String id_orgao;


    private Callback callback;

    private String id_exercicio;

    /**
     * Actions for the key bindings made in configurarAtalhos; F3, F4 and F12 call the same methods
     * as the toolbar icons.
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
     * These are field initialisers, so the actions exist before the constructor body calls
     * configurarAtalhos and registers them.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each key goes into all three input maps of this panel, so the same named action runs whether
     * focus is on the panel, inside it, or elsewhere in its window. The action map links each name
     * to its Evento instance.
     */
    private void configurarAtalhos() {

        // F3
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        this.getActionMap().put("F3", evF3);

        // F4
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        this.getActionMap().put("F4", evF4);

        // F5
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getActionMap().put("F5", evF5);

        // F6
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        this.getActionMap().put("F6", evF6);

        // F12
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        this.getActionMap().put("F12", evF12);

        // ENTER
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_FOCUSED).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Blocks deletion when any CONTABIL_UNIDADE row names the selected unit as ID_PARENTE in the
     * same exercise. For example, key {"12","5"} counts rows matching ID_PARENTE = 12 AND
     * ID_EXERCICIO = 5. The key values are placed in the condition unquoted.
     */
    private boolean podeRemover(String chave[]){

        String cond = "ID_PARENTE = " + chave[0] + " AND ID_EXERCICIO = " + chave[1];

        if(acesso.nItens("CONTABIL_UNIDADE", cond) != 0){
            JOptionPane.showMessageDialog(this, "Há unidades executoras relacionadas.",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * The steps run in order: a row must be selected, podeRemover must allow the deletion, and the
     * user must pick Sim before the DELETE is sent. Stopping at any step leaves the data
     * untouched, and the grid is reloaded only after a successful delete.
     */
    private void remover() {
        if (tblPrincipal.getSelectedRow() != -1) {

            String chave[] = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());
            
            if(!podeRemover(chave)) return;

            String opcoes[] = {"Sim", "Não"};

            // Sim is the first option, so choosing it returns JOptionPane.YES_OPTION (0); choosing
            // Não or closing the dialog returns another value and nothing is deleted.
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?",
                    "Confirmação",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opcoes,
                    opcoes[0]) == JOptionPane.YES_OPTION) {

                String val = "";
                
                // Pairs each key column with its value in chave_primaria order and joins the pairs
                // with AND. For {"12","5"} the statement becomes DELETE FROM CONTABIL_UNIDADE
                // WHERE ID_UNIDADE = 12 AND ID_EXERCICIO = 5.
                for (int i = 0; i < chave_primaria.length; i++) {
                    if (val == ""){
                           val = chave_primaria[i] + " = " + chave[i];
                    } else {
                        val = val + " AND " + chave_primaria[i] + " = " + chave[i];
                    }
                }

                val = "DELETE FROM " + tabela + " WHERE " + val;

                System.out.println("SQL da exclusao: " + Util.quotarStr(val));

                // A false result from executarSQL is reported to the user as a possible
                // dependency, and the grid is left as it was.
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
     * Prefixes " WHERE " to the fixed conditions and appends the result to sql. busca passes "" to
     * get just the clause, which then starts with " WHERE ".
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
     * Opens the entry form in place of the list. pnlPrincipal is hidden, and the form is added to
     * this BorderLayout panel without constraints, which places it in CENTER. The callback reloads
     * the grid so a newly saved unit appears; exibirPanel is what shows the list again.
     */
    private void inserir() {

        UnidadeAdministrativaCad jan = new UnidadeAdministrativaCad(this, new Callback() {

            public void acao() {
                preencherGrid();

            }
        }, acesso, id_orgao, id_exercicio);

        pnlPrincipal.setVisible(false);

        add(jan);

        jan.setVisible(true);

        jan.requestFocus();
    }

    /**
     * Same swap as inserir, but the form also receives the selected row's key from
     * chave_primaria_valor so that it works on that unit. With no selection only a warning is
     * shown.
     */
    private void alterar() {
        if (tblPrincipal.getSelectedRow() != -1) {
            String chave[] = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());


            UnidadeAdministrativaCad jan = new UnidadeAdministrativaCad(this, new Callback() {

                public void acao() {
                    preencherGrid();

                }
            }, acesso, chave, id_orgao, id_exercicio);

            pnlPrincipal.setVisible(false);


            add(jan);

            jan.setVisible(true);

            jan.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Adds the names in array order, so combo index i matches index i of filtrar_campos and
     * ordenar_campos. Adding the first item to each empty combo selects it, which fires
     * txtOrdenar's listener while iniciando is still true.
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
     * Rebuilds the grid from scratch. busca composes the SQL, and getMatriz returns the formatted
     * rows for the grid_colunas.length displayed columns while filling the new
     * chave_primaria_valor. The Util calls then clear, fill, size and align the table. qry is
     * replaced by this result, and later busca calls may read its metadata.
     */
    private void preencherGrid() {
        qry = acesso.getQuery(busca());

        // A fresh Vector on every load, so keys from an earlier result never mix with the rows now
        // shown.
        chave_primaria_valor = new Vector();

        Vector dados = acesso.getMatriz(qry, grid_colunas.length, new FormatarValores(), grid_colunas_extras.length, chave_primaria, chave_primaria_valor);

        Util.limparGrid(tblPrincipal);

        Util.preencherGrid(tblPrincipal, grid_colunas, grid_colunas_extras, dados);

        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);

        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }

    /**
     * Restricts the list to TIPO_UNIDADE 'U' rows of this panel's id_orgao and id_exercicio.
     * id_orgao goes through Util.quotarStr, while id_exercicio is inserted as it is.
     */
    private String condicoesSqlGrid(){
        return "TIPO_UNIDADE = 'U' AND U.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND U.ID_EXERCICIO = " + id_exercicio;
    }

    /**
     * Builds grid_sql plus the fixed conditions, then an optional filter from the search text,
     * then ORDER BY. With filter Unidade Administrativa, text ESC and order Código, the result is
     * grid_sql + " WHERE TIPO_UNIDADE = 'U' AND U.ID_ORGAO = ... AND U.ID_EXERCICIO = ..." + " AND
     * U.NOME LIKE " + Util.formatarValor(VARCHAR, "ESC%", ...) + " ORDER BY U.ID_UNIDADE". Any
     * exception shows an error dialog and returns "".
     */
    private String busca() {

        Object valor = txtBuscar.getText();
        String out = grid_sql;
        String condicoes_primarias = prepararCondicoesSql("");

        out = out + condicoes_primarias;

        try {
            int idx, tipo;
            if ((idx = txtFiltrar.getSelectedIndex()) != -1) {
                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];

                tipo = -1;

                if (filtrar_tipo.length > idx && filtrar_tipo[idx] != -99) {
                    tipo = filtrar_tipo[idx];
                } else {
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }

                // Only an empty text means no filter; text made only of spaces still adds a
                // condition.
                if (!valor.equals("")) {

                    // condicoes_primarias comes from prepararCondicoesSql and already starts with
                    // " WHERE ", so the filter is joined with AND.
                    if (condicoes_primarias.length() == 0) {
                        out = out + " WHERE ";
                    } else {
                        out = out + " AND ";
                    }

                    String fim = "";

                    String condicao;

                    // Text types get LIKE with % after the value, matching names that start with
                    // the typed text; every other type uses =.
                    if (tipo == java.sql.Types.VARCHAR || tipo == java.sql.Types.CHAR) {
                        condicao = " LIKE ";
                        fim = "%";
                    } else {
                        condicao = " = ";
                        if (tipo == java.sql.Types.INTEGER || tipo == java.sql.Types.SMALLINT
                                || tipo == java.sql.Types.BIGINT) {
                            // Integer types are normalised, so " 042 " becomes "42". Non-numeric
                            // text throws NumberFormatException, which is caught below and shown
                            // in the error dialog.
                            valor = String.valueOf(Long.parseLong(valor.toString().trim()));
                        }
                    }

                    out = out + cSelecionado
                            + condicao
                            + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }
            }

            if (txtOrdenar.getSelectedIndex() != -1) {
                // The sort column is appended whenever one is selected, with or without a filter.
                out = out + " ORDER BY " + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }

            System.out.println("SQL da busca: '" + out + "'");

            return out;

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.",
                    "Erro", JOptionPane.ERROR_MESSAGE);
        }

        return "";
    }

    /**
     * Restores the list after the form. It puts jScrollPane1, pnlCentro and pnlPrincipal back into
     * their CENTER slots and shows pnlPrincipal again, which inserir and alterar had hidden.
     */
    public void exibirPanel() {
        
        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        
        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);

        add(pnlPrincipal, BorderLayout.CENTER);

        pnlPrincipal.setVisible(true);
    }

    /**
     * Detaches this panel from its parent first, and only then runs the caller's callback, if one
     * was given.
     */
    private void fechar(){
         this.getParent().remove(this);

        if(this.callback != null)
            this.callback.acao();
    }
}
