/*
 * Shows a searchable, sortable list of sub-alínea rows from CONTABIL_RECEITA in a Swing panel, and
 * sends F3/F4/F5/F12 and the icon labels to insert, edit, delete and close. The constructor stores
 * the connection and context ids, fills the filter and ordering combos and loads the grid, keeping
 * iniciando true until that is done so the ordering combo's events run no search. The grid is
 * filled only by preencherGrid, which runs the SQL built by busca: grid_sql plus the WHERE from
 * condicoesSqlGrid, the chosen filter and an ORDER BY. preencherGrid also rebuilds
 * chave_primaria_valor, whose entries are read by row index when deleting or editing. Insert and
 * edit hide pnlPrincipal and put a SubalineaCad panel in its place, with a callback that reloads
 * the grid.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CallbackMatriz;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/*Cadastro Sub-Alíneas*/

public class Subalinea extends javax.swing.JPanel {

    /*==========================================[ Variáveis da Classe ]========================================*/

    private String tabela = "CONTABIL_RECEITA"; // Nome da tabela referente ao Panel
    /**
     * Header texts for the grid; their count is also passed to acesso.getMatriz as the column
     * count. With these four names the first four select-list columns line up with the headers,
     * while the five-name version the constructor uses for exercises before 2021 also takes in
     * ID_RECEITA_SIOPE.
     */
    private String[] grid_colunas = {"Cód. Sub-alinea", "Descrição", "Alínea", "Conta Contábil"};   // Nomes das colunas no grid do Jtable
    /**
     * Select-list order matters. FormatarValores masks positions 0 and 2 (the sub-alínea code and
     * the 'code - name' alínea text), position 4 is the SIOPE code used only by the five-column
     * layout, and ID_REGRECEITA, named in chave_primaria, is selected as well. busca appends the
     * WHERE part later, so this text must end without one.
     */
    private String grid_sql = "SELECT SE.ID_RECEITA, SE.NOME, CONCAT(E.ID_RECEITA, ' - ', E.NOME) AS ALINEA, p.ID_PLANO, SE.ID_RECEITA_SIOPE, SE.ID_REGRECEITA \n" +
                            "FROM CONTABIL_RECEITA SE\n" +
                            "INNER JOIN CONTABIL_RECEITA E ON E.ID_REGRECEITA = SE.ID_PARENTE\n" +
                            "LEFT JOIN CONTABIL_PLANO_CONTA p ON p.ID_REGPLANO = SE.ID_REGPLANO"; // SQL para gerar o Jtable
    /**
     * Empty, so getMatriz and Util.preencherGrid receive zero hidden columns.
     */
    private String[] grid_colunas_extras = {}; //  Colunas não visíveis, ou seja, que não são exibidas no Jtable
    /**
     * Pixel widths applied in order by Util.ajustarTamanhoColunas; the four entries match the four
     * headers of the default layout.
     */
    private int[] grid_colunas_tamanho = {150, 300, 350, 150}; // Tamanho em pixel das colunas (Grid)
    /**
     * Index-aligned with filtrar_campos and filtrar_tipo: the combo's selected index i picks
     * filtrar_campos[i] and filtrar_tipo[i] in busca. preencherCombosBox loops over
     * filtrar_campos.length while reading these names, so the arrays must keep the same order and
     * length (five here).
     */
    private String[] filtrar_nomes = { "Cód. Sub-alínea", "Descrição Sub-alínea", "Cód. Alínea", "Cód. Contábil", "Cód. Siope" }; // Nomes do combobox filtrar 
    /**
     * References use the aliases from grid_sql (SE, E, P), because busca appends them directly to
     * its WHERE and ORDER BY clauses.
     */
    private String[] filtrar_campos = { "SE.ID_RECEITA", "SE.NOME", "E.ID_RECEITA", "P.ID_PLANO", "SE.ID_RECEITA_SIOPE" }; // Campos referentes aos nomes do combobox filtrar (usar sempre id caso seja FK)
    /**
     * Every entry is VARCHAR, so busca builds a LIKE with a trailing '%' for any filter field. A
     * -99 entry, or an index past the end of this array, makes busca read the type from the
     * metadata of the last grid result set instead.
     */
    private int[] filtrar_tipo = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR }; // Tipo SQL (java.sql.Types) de cada campo do filtro; -99 obtém o tipo da consulta
    /**
     * These are the same array objects as the filter arrays, not copies, so changing one list
     * changes both combos.
     */
    private String[] ordenar_nomes = filtrar_nomes; // Nomes do combobox ordenar 
    private String[] ordenar_campos = filtrar_campos; // Campos referentes aso nomes do combobox ordenar (usar sempre id caso seja FK)
    /**
     * One key column. remover builds 'ID_REGRECEITA = value' from it, and getMatriz receives it
     * when it fills chave_primaria_valor for each row.
     */
    private String[] chave_primaria = { "ID_REGRECEITA" }; //Campo(s) que forma(m) a chave primária (PK) da tabela principal referente à este Panel
    /**
     * Applied through Util.mascarar by FormatarValores to grid columns 0 and 2.
     */
    private String mascara = Receita.mascara + "*"; // Máscara do campo, se houver (sem máscara deixar "")
    
    /*Objetos de fora*/
    private String id_portaria;
    /**
     * Quoted with Util.quotarStr inside the exercise-only subquery, and passed on to SubalineaCad.
     */
    private String id_orgao;
    /**
     * Concatenated into both grid conditions, and compared with 2021 in the constructor to choose
     * the column layout.
     */
    private int id_exercicio;

    /**
     * Its state is read only when condicoesSqlGrid runs, and its action and focus handlers are
     * empty, so a toggle takes effect at the next search or reorder.
     */
    private javax.swing.JCheckBox chkAno;
    private componente.EddyLinkLabel eddyLinkLabel2;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private javax.swing.JLabel labAlterar;
    private javax.swing.JLabel labExcluir;
    private javax.swing.JLabel labIncluir;
    private javax.swing.JLabel labSair;
    private org.jdesktop.swingx.JXTitledPanel pnlCentro;
    private javax.swing.JPanel pnlMenu;
    private javax.swing.JPanel pnlPrincipal;
    /**
     * The selected row index is used directly as the index into chave_primaria_valor by remover
     * and alterar.
     */
    private javax.swing.JTable tblPrincipal;
    /**
     * Search text read by busca; an empty box adds no filter condition.
     */
    private javax.swing.JTextField txtBuscar;
    /**
     * Filter field choice; its index selects the entry in filtrar_campos and filtrar_tipo in
     * busca.
     */
    private javax.swing.JComboBox txtFiltrar;
    /**
     * Ordering choice; selecting an item runs a new search, but only after construction has
     * finished.
     */
    private javax.swing.JComboBox txtOrdenar;
    
    
    /*=====================[ Classes Adicionais implements CallbackMatriz ]====================================*/
   
    /*====================================[Formatar valores]====================================================*/
    private class FormatarValores implements CallbackMatriz
    {
	/**
	 * Handed to acesso.getMatriz in preencherGrid as the cell formatter; given a column index and
	 * a value, it returns what the grid shows.
	 */
	public Object Callback(ResultSet query, int col, Object val)
	{
	    Object out = null;
			
	    // Null or empty values become a single space, so the toString call in the masking step
	    // never sees null; a row with no linked plan shows ' ' under Conta Contábil.
	    if(val == null || val.toString().length() == 0) {val = new String(" ");};
			
            out = val;
            
            /*Aplicar Mascara*/
            if(col == 0 || col == 2)
            {
                // Only the sub-alínea code (0) and the alínea text (2) are masked; other columns
                // pass through unchanged.
                out = Util.mascarar(mascara, out.toString());
            }

            return out;
	}
    }
    
    
    /*=============================================[ Métodos ]================================================*/
    
    // Condições Especiais a ser usadas no grid, no filtrar por, ordenar por (retornar o AND da cláusula WHERE)
    private String condicoesSqlGrid()
    {
        // Checked: rows of the exercise that have a CONTABIL_FICHA_RECEITA entry for the same
        // exercise and órgão, with no level restriction. Unchecked: all level-6 rows of the
        // exercise.
        if (chkAno.isSelected() == true)
        {
            // For id_exercicio 2022 this yields 'se.ID_EXERCICIO = 2022' followed by the IN
            // subquery, with rr.ID_ORGAO compared to the quoted órgão. The text has no leading
            // WHERE; prepararCondicoesSql adds it.
            return "se.ID_EXERCICIO = " + id_exercicio + "\n" +
                    "and SE.ID_REGRECEITA in (select RR.ID_REGRECEITA \n" +
                        "from CONTABIL_FICHA_RECEITA rr \n" +
                        "where rr.ID_REGRECEITA = se.ID_REGRECEITA \n" +
                        "and rr.ID_EXERCICIO = " + id_exercicio + "\n" +
                        "and rr.ID_ORGAO = " + Util.quotarStr(id_orgao) + ")";
        }
        else
        {
            // Both branches return non-empty text, so callers get at least the exercise condition.
            return "se.ID_EXERCICIO = " + id_exercicio + "\n" +
                    "and SE.NIVEL = 6"; // Somente Sub-alineas
        }
    }
    
    
    
    /*======================================[ Método Gerado Automaticamente ]=============================*/
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlMenu = new javax.swing.JPanel();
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
        chkAno = new javax.swing.JCheckBox();
        pnlPrincipal = new javax.swing.JPanel();
        pnlCentro = new org.jdesktop.swingx.JXTitledPanel();
        jPanel3 = new javax.swing.JPanel();
        labIncluir = new javax.swing.JLabel();
        labAlterar = new javax.swing.JLabel();
        labExcluir = new javax.swing.JLabel();
        labSair = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();

        // The options column goes WEST and the list goes CENTER; inserir and alterar later add an
        // edit panel to this same CENTER region.
        setLayout(new java.awt.BorderLayout());

        // A fixed 156-pixel width range keeps the options column narrow while the list takes the
        // rest of the width.
        jPanel1.setMaximumSize(new java.awt.Dimension(156, 32767));
        jPanel1.setMinimumSize(new java.awt.Dimension(156, 10));
        jPanel1.setPreferredSize(new java.awt.Dimension(161, 150));
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlMenu.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        pnlMenu.setOpaque(false);
        pnlMenu.setPreferredSize(new java.awt.Dimension(94, 100));
        pnlMenu.setLayout(new java.awt.BorderLayout());

        jXTitledPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Opções");
        jXTitledPanel1.setTitleDarkBackground(new java.awt.Color(0, 102, 0));
        jXTitledPanel1.setTitleLightBackground(new java.awt.Color(51, 255, 51));

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Filtrar por:");

        txtFiltrar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("Busca:");

        txtBuscar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtBuscar.setPreferredSize(new java.awt.Dimension(69, 21));

        jButton2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Alt+B triggers the search button.
        jButton2.setMnemonic('B');
        jButton2.setText("Buscar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setText("F6 - Imprimir");
        eddyLinkLabel2.setEnabled(false);
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Ordenar por:");

        txtOrdenar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtOrdenar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOrdenarActionPerformed(evt);
            }
        });

        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        jLabel5.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel5.setText(" Pesquisar");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(94, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        chkAno.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAno.setText("Somente do Exercício");
        chkAno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAnoActionPerformed(evt);
            }
        });
        chkAno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                chkAnoFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jXTitledPanel1Layout = new org.jdesktop.layout.GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jXTitledPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                            .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                            .add(txtOrdenar, 0, 131, Short.MAX_VALUE))
                        .add(10, 10, 10))
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jLabel2)
                        .addContainerGap(92, Short.MAX_VALUE))
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(txtFiltrar, 0, 129, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(txtBuscar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                        .add(0, 62, Short.MAX_VALUE)
                        .add(jButton2)
                        .addContainerGap())
                    .add(jXTitledPanel1Layout.createSequentialGroup()
                        .add(chkAno)
                        .add(0, 0, Short.MAX_VALUE))))
        );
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkAno)
                .addContainerGap(214, Short.MAX_VALUE))
        );

        pnlMenu.add(jXTitledPanel1, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlMenu, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.WEST);

        pnlPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        pnlPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        pnlPrincipal.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        pnlCentro.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        pnlCentro.setTitle("Sub-alínea");
        pnlCentro.setTitleDarkBackground(new java.awt.Color(51, 153, 0));
        pnlCentro.setTitleFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        pnlCentro.setTitleLightBackground(new java.awt.Color(51, 153, 0));
        pnlCentro.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setPreferredSize(new java.awt.Dimension(100, 35));

        labIncluir.setBackground(new java.awt.Color(255, 255, 255));
        labIncluir.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labIncluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_24.png"))); // NOI18N
        labIncluir.setToolTipText("Incluir - F3");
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
        labAlterar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_24.png"))); // NOI18N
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
        labExcluir.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_24.png"))); // NOI18N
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
        labSair.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labSair.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fechar_24.png"))); // NOI18N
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

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(labIncluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labSair, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(478, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false)
                    .add(labSair, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labIncluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The action icons sit below the table inside pnlCentro.
        pnlCentro.getContentContainer().add(jPanel3, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(212, 208, 200)));
        jScrollPane1.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N

        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // Placeholder model; the constructor's preencherGrid call clears and refills the table
        // through Util before construction ends.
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

        add(pnlPrincipal, java.awt.BorderLayout.CENTER);
    }

/*================================================================[ Ajustes do Método Gerado Automaticamente ]===============================================================================================================*/
    
    /*Evento de Mudança (clique) no ComboBox de ordenação do Grid*/
    private void txtOrdenarActionPerformed(java.awt.event.ActionEvent evt) {
        // During preencherCombosBox, addItem on the empty combo selects the first item and fires
        // this event. This guard keeps that from running a search in the middle of setup.
        if (iniciando == false)
        {
            buscar();
        }
    }                                          

    /*Interação (mouseExited) com o botão sair*/
    private void labSairMouseExited(java.awt.event.MouseEvent evt) {
        // Hover feedback: leaving a label turns its border effect off (false), and entering turns
        // it on (true).
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }    
    
    /*Interação (mouseEntered) com o botão sair*/
    private void labSairMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }  
    
    /*Interação (MouseClicked) com o botão sair*/
    private void labSairMouseClicked(java.awt.event.MouseEvent evt) {                                     
        
        // Closing removes the panel from its parent and then runs the callback given to the
        // constructor.
        fechar();
    }    
    
    /*Interação (mouseExited) com o botão excluir*/
    private void labExcluirMouseExited(java.awt.event.MouseEvent evt) {                                       
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }
    
    /*(mouseEntered) Interação com o botão excluir*/
    private void labExcluirMouseEntered(java.awt.event.MouseEvent evt) {                                        
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }    

    /*Interação (MouseClicked) com o botão excluir*/
    private void labExcluirMouseClicked(java.awt.event.MouseEvent evt) {                                        
        
        // remover checks the selection and asks for confirmation itself.
        remover();
    }

    /*(MouseExited) Interação com o botão alterar*/
    private void labAlterarMouseExited(java.awt.event.MouseEvent evt) {                                       
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    /*(MouseEntered) Interação com o botão alterar*/
    private void labAlterarMouseEntered(java.awt.event.MouseEvent evt) {                                        
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    /*Interação (MouseClicked) com o botão alterar*/
    private void labAlterarMouseClicked(java.awt.event.MouseEvent evt) {                                        
        
        alterar();
    }

    /*Interação (mousePressed) com o botão incluir*/
    private void labIncluirMousePressed(java.awt.event.MouseEvent evt) {                                        
        
    }

    /*Interação (mouseExited) com o botão incluir*/
    private void labIncluirMouseExited(java.awt.event.MouseEvent evt) {                                       
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    /*Interação (mouseEntered) com o botão incluir*/
    private void labIncluirMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    /*Interação (MouseClicked) com o botão incluir*/
    private void labIncluirMouseClicked(java.awt.event.MouseEvent evt) {
        
        inserir();
    }

    /*Clique no botão Buscar*/
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        
        // Reads the current filter, search text and ordering, and rebuilds the grid.
        buscar();
    }

    /*Alteração de Ano*/
    private void chkAnoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkAnoFocusLost(java.awt.event.FocusEvent evt) {
    }


/*============================================================[ Variaveis e Construtores Manuais ]===================================================================================================*/
    
    private boolean iniciando = true;/*Usada para saber se a tela está sendo carregada, para não ficar fazendo buscas unecessárias*/
    /**
     * Supplies getQuery, getMatriz, executarSQL and getSgbd; the constructor uses it for the first
     * query.
     */
    private Acesso acesso; // Conexão com o banco de dados (Recebido de fora)
    /**
     * Last result set from getQuery. busca reads its metadata for filter types marked -99, so that
     * metadata comes from the previous grid load.
     */
    private java.sql.ResultSet qry;
    /**
     * Run by fechar after the panel is removed; may be null.
     */
    private Callback callback;
    /**
     * Holds one String[] of key values per grid row. It is replaced on every preencherGrid call,
     * so row indexes match it only until the next reload.
     */
    private java.util.Vector chave_primaria_valor;
    
    // Construtor da classe
    public Subalinea(Callback callback, Acesso acesso, String id_portaria, String id_orgao, int id_exercicio)
    {
        // The components must exist before anything below touches chkAno, the combos or the table.
        initComponents();
        // The shortcut actions are field initializers, which run before the constructor body, so
        // they already exist when they are registered here.
        configurarAtalhos();

        // Inicializar
        this.acesso = acesso;
        this.callback = callback;
        this.id_portaria = id_portaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        
        // Exercises before 2021 use a five-header layout, which makes getMatriz take the SIOPE
        // code column as well; for example, 2020 shows five columns and 2021 shows four.
        if (this.id_exercicio < 2021)
        {
            grid_colunas = new String[] { "Cód. Sub-alinea", "Descrição", "Alínea", "Conta Contábil", "Cód. SIOPE" };
        }
        
        if (acesso == null) System.out.println("Sem conexao com o banco de dados.");

        // Preparar query principal (depois de qualquer alteração de variável)
        prepararCondicoesSql(grid_sql);

        // Set before the first grid load so that the initial list uses the exercise-and-órgão
        // condition.
        chkAno.setSelected(true); // Definir o padrão, Apenas do Exercício atual

        // Executar query
        qry = this.acesso.getQuery(grid_sql);
        
        // Preenche ComboBox
        preencherCombosBox();
        
        // Preenche a tabela inicial da tela
        preencherGrid();
        
        // Terminado a inicialização
        iniciando = false;
    }
    
    /**
     * The search button and the ordering combo both end here; preencherGrid asks busca for fresh
     * SQL built from the current controls.
     */
    private void buscar()
    {
        preencherGrid();
    }
    
    
/*==================================[ ATALHOS ]=======================================================*/
 
    
    /*Eventos*/
    private class EventoF3 extends AbstractAction {
        
        public EventoF3() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
            
            // F3 opens the insert panel, the same as clicking the Incluir icon.
            inserir();
        }
    };
    private class EventoF4 extends AbstractAction {
        
        public EventoF4() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
            
            // F4 edits the selected row, the same as clicking the Alterar icon.
            alterar();
        }
    };
    private class EventoF5 extends AbstractAction {
        
        public EventoF5() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
            
            // F5 deletes the selected row after confirmation, the same as clicking the Excluir
            // icon.
            remover();
        }
    };
    private class EventoF6 extends AbstractAction {
        
        public EventoF6() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    };
    private class EventoF12 extends AbstractAction {
        
        public EventoF12() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
            
            // F12 closes the panel, the same as clicking the Fechar icon.
            fechar();
        }
    };
    private class EventoENTER extends AbstractAction {
        
        public EventoENTER() {}
        
    
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    };
    
    /**
     * Created as field initializers, which run before the constructor body, so configurarAtalhos
     * can register them in the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    
    /*Comando para ativar os eventos apartir deste painel*/
    private void configurarAtalhos()
    {
        // F3 Inserir
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // Each key is registered in all three input maps so it fires whether focus is on this
        // panel, on one of its children or elsewhere in the same window.
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // The input maps only name the action; this action-map entry links the name 'F3' to evF3,
        // so the two strings must match. The same pattern repeats for each key below.
        getActionMap().put("F3", evF3);
        
        // F4 Alterar
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getActionMap().put("F4", evF4);
        
        // F5 Remover
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getActionMap().put("F5", evF5);
        
        // F6 Imprimir
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getActionMap().put("F6", evF6);
        
        // F12 Sair
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getActionMap().put("F12", evF12);
        
        // ENTER
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getActionMap().put("ENTER", evENTER);
    }    
    
/*==============================================[ Métodos de Acesso ao Banco ]=========================================================================================*/    
    
    // Método para remover do banco o item selecionado no grid
    private void remover()
    {
        // getSelectedRow returns -1 when no row is selected, so no dialog or SQL runs without a
        // selection.
        if (tblPrincipal.getSelectedRow() != -1)
        {
            // Confirmação de exclusão
            final String[] opcoes = { "Sim", "Não" };
            // showOptionDialog returns the index of the clicked option, so 'Sim' at index 0 equals
            // YES_OPTION (0). 'Não', closing the dialog (-1) or any other result leaves the row in
            // place.
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", 
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
            { 
                // Collects 'column = value' pairs from chave_primaria and the selected row's key
                // values; with the single key this becomes, for example, 'ID_REGRECEITA = 57'.
                String campos_chave = "";

                // Obter chave primária
                String[] chaves_primarias = ((String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow()));

                // Gerar condição da chave primária para o SQL
                for (int i = 0; i < chave_primaria.length; i++)
                {
                    if (campos_chave == "")
                    {
                        campos_chave = chave_primaria[i] + " = " + chaves_primarias[i];
                    }
                    else
                    {
                        // Later keys are joined with AND, so a two-column key would give 'A = 1
                        // AND B = 2'.
                        campos_chave = campos_chave + " AND " + chave_primaria[i] + " = " + chaves_primarias[i]; 
                    }
                }

                // Montar SQL
                String cSQL = "DELETE FROM " + tabela + " WHERE " + campos_chave;

                System.out.println("SQL da exclusao: "+ Util.quotarStr(cSQL));

                // Exclui do banco de dados
                if (acesso.executarSQL(cSQL) == false)
                {
                    // When executarSQL returns false, only this message is shown and the grid is
                    // left as it was.
                    JOptionPane.showMessageDialog(this, "Falha ao remover item. Verifique se há dependências.", "Erro", JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // Atualiza Grid
                    preencherGrid();
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /*Método que prepara um sql adicionando condições especiais de WHERE*/
    private String prepararCondicoesSql(String sql)
    {
        // Montar Condições especiais
        String condicoes = condicoesSqlGrid();
        
        // Adds ' WHERE ' only for non-empty conditions. busca passes an empty sql, so it gets back
        // just ' WHERE <conditions>' to append to grid_sql.
        if (condicoes.length() > 0)
        {
            condicoes = sql + " WHERE " + condicoes;
        }
        else
        {
            condicoes = sql;
        }
        
        return condicoes;
    }
    
    /*Método que inicializa o panel de inclusão*/
    private void inserir()
    {
        // The callback given to SubalineaCad reloads this grid when it is invoked; this call
        // passes no key array, unlike the one in alterar.
        final SubalineaCad pan = new SubalineaCad(this,new Callback()
        {
            public void acao()
            {
                preencherGrid();
            }
        }, acesso, id_portaria, id_exercicio, id_orgao);

        // The list is hidden and the new panel is added without a constraint, which BorderLayout
        // treats as CENTER, over the hidden pnlPrincipal; exibirPanel re-adds and shows the list.
        pnlPrincipal.setVisible(false);
        add(pan);
        pan.setVisible(true);
        pan.requestFocus();
    }
    
    /*Método que inicializa o panel de alteração*/
    private void alterar()
    {
        if (tblPrincipal.getSelectedRow() != -1)
        {
            /*Pega Chave Primária*/
            String[] chave = ((String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow()));

            // Same flow as inserir, but the selected row's key array goes to SubalineaCad between
            // acesso and id_portaria.
            final SubalineaCad pan = new SubalineaCad(this,new Callback()
            {
                public void acao()
                {
                    preencherGrid();
                }
                
            }, acesso, chave, id_portaria, id_exercicio, id_orgao
            );

            pnlPrincipal.setVisible(false);
            add(pan);
            pan.setVisible(true);
            pan.requestFocus();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    private void preencherCombosBox()
    {
        // Preenche "Filtrar por:"
        for (int i = 0; i < filtrar_campos.length; i++) 
        {
            // Loops by filtrar_campos.length but reads filtrar_nomes, so both arrays must have the
            // same length; the ordering loop below has the same rule.
            txtFiltrar.addItem(filtrar_nomes[i]);
        }
        
        // Preenche "Ordenar por:"
        for (int i = 0; i < ordenar_campos.length; i++) 
        {
            txtOrdenar.addItem(ordenar_nomes[i]);
        }
    }
    
    /*Método para preencher tabela*/
    private void preencherGrid() {
        /*executa consulta*/
        qry = this.acesso.getQuery(busca());

        /*Preencher Tabela*/
        chave_primaria_valor = new java.util.Vector();
        // getMatriz gets the visible column count, the cell formatter, the hidden column count and
        // the key columns. It fills the new chave_primaria_valor, whose entries remover and
        // alterar read as String[] by row index.
        java.util.Vector dados = acesso.getMatriz(qry, grid_colunas.length, new FormatarValores(), grid_colunas_extras.length, chave_primaria, chave_primaria_valor);

        /*Rotinas comuns de preenchimento do grid*/
        Util.limparGrid(tblPrincipal);
        // Headers come from grid_colunas and rows from dados, after limparGrid has emptied the
        // table.
        Util.preencherGrid(tblPrincipal, grid_colunas, grid_colunas_extras, dados);
        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);
        // Column alignment uses qry, the same result set that was just read.
        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }
    
/*===========================================================[ BUSCA ]================================================================================*/
    /*Método da String de Busca*/
    private String busca() 
    {
        // The raw text from the box; an empty string skips the filter condition.
        Object valor = txtBuscar.getText();//recebe texto da caixa de texto

        // grid_sql itself is never modified; each call starts over from it.
        String out = grid_sql;

        // Retornar condicoes from-mãe
        String condicoes_primarias = prepararCondicoesSql("");
        
        // Adicionar
        out += condicoes_primarias;
        
        // Any exception while building the SQL, such as findColumn failing for a name not present
        // in qry, shows an error dialog and makes busca return an empty string.
        try 
        {
            int idx = -1;

            // idx keeps the selected filter index for the filtrar_tipo lookups; -1 means no filter
            // item is selected.
            if ((idx = txtFiltrar.getSelectedIndex()) != -1) 
            {
                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];
                
                int tipo = -1;
                
                // A type from filtrar_tipo is used unless it is -99 or idx lies beyond the array.
                // In both of those cases the type comes from qry's metadata for the cSelecionado
                // column.
                if (filtrar_tipo.length > idx)
                {
                    if (filtrar_tipo[idx] != -99)
                    {
                        // Tipo definido em filtrar_tipo
                        tipo = filtrar_tipo[idx];
                    }
                    else
                    {
                        // Obter do metadado da consulta
                        tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                        
                    }
                }
                else
                {
                    // Obter do metadado da consulta
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }

                // Empty search text adds no condition, but the ORDER BY below still applies.
                if (valor.equals("") != true) 
                {

                    // condicoesSqlGrid never returns empty text, so in practice the filter is
                    // joined with AND.
                    if (condicoes_primarias.length() == 0)
                    {
                        out += " WHERE ";
                    }
                    else
                    {
                        out += " AND ";
                    }

                    String fim = "";
                    String condicao;

                    //se campo não for numerico, procurar por semelhanca
                    if ((tipo == java.sql.Types.CHAR)|| (tipo == java.sql.Types.VARCHAR)) 
                    {
                        // For example, filter 'Descrição Sub-alínea' with text 'IMP' gives SE.NOME
                        // LIKE followed by Util.formatarValor of 'IMP%', a prefix match. Other
                        // types get an equality test with no '%' added.
                        condicao = " LIKE ";
                        fim = "%";
                    } 
                    else
                    {
                        condicao = " = ";
                    }

                    //concatenar item
                    out = out + cSelecionado + condicao + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }
                
            }

            // Ordering is appended last, after all WHERE parts; choosing 'Cód. Alínea' adds a new
            // line 'ORDER BY E.ID_RECEITA'.
            if (txtOrdenar.getSelectedIndex() != -1) 
            {
                //concatenar item
                out = out + "\nORDER BY " + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }

            // Logs the final SQL to standard output.
            System.out.println("SQL da busca: \'" + out + "\'");
        } 
        catch (Exception e) 
        {
            /*exibe mensagem de erro*/
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.", "Erro", JOptionPane.ERROR_MESSAGE);

            // Retorna vazio
            return "";
        }

        return out;
    }

    /*===========================================================[ Métodos Genéricos ]=====================================================================================*/
    public void exibirPanel()
    {
        // Re-adding pnlPrincipal to CENTER makes BorderLayout lay it out again in place of a panel
        // added by inserir or alterar, and setVisible undoes their setVisible(false).
        pnlCentro.getContentContainer().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pnlPrincipal.add(pnlCentro, java.awt.BorderLayout.CENTER);
        add(pnlPrincipal, java.awt.BorderLayout.CENTER);
        pnlPrincipal.setVisible(true);
    }

    private void fechar()
    {
        // The panel is detached from its container first, so the callback runs after this panel is
        // no longer a child of it.
        this.getParent().remove(this);

        // Se foi passado um callback ..
        if (callback != null)
        {
            callback.acao();
        }
    }
    
}
