/*
 * Shows a searchable list of units from CONTABIL_UNIDADE joined with CONTABIL_ORGAO, restricted to
 * TIPO_UNIDADE 'E' for one organ and fiscal year, and lets the user add, edit or delete a unit or
 * close the panel. busca builds the SQL from grid_sql, the fixed organ and year conditions, the
 * chosen filter field and text, and the chosen order. preencherGrid runs that SQL through Acesso,
 * formats cells with FormatarValores and collects each row's key values into chave_primaria_valor.
 * remover and alterar then read those keys by selected row index, so the table and that vector are
 * always rebuilt together. Actions come from function keys bound in configarAtalhos and from
 * clickable icon labels.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CallbackMatriz;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;

public class UnidadeExecutora extends javax.swing.JPanel {

    /**
     * Builds the widgets and key bindings, stores the connection and context, then fills the
     * combos before the first grid load. The order matters because filling the combos fires
     * txtOrdenar's listener, which only searches once iniciando is false.
     */
    public UnidadeExecutora(Callback callback, String Orgao, Acesso conexao, int id_exercicio) {

        initComponents();
        configurarAtalhos();
        acesso = conexao;
        this.callback = callback;
        this.id_orgao = Orgao;
        this.id_exercicio = id_exercicio;
        // A null connection is only reported on the console, and execution continues with the
        // calls below.
        if (conexao == null) {
            System.out.println("Sem conexao com o banco de dados.");
        }
        prepararCondicoesSql(grid_sql);
        // Opens a query on the bare grid_sql so qry is set before busca runs; busca reads qry's
        // metadata when a filter field's type is marked -99.
        qry = acesso.getQuery(grid_sql);
        preencherCombosBox();
        preencherGrid();
        // Cleared only after the first preencherGrid, so selection events raised while the combos
        // are filled do not trigger extra searches.
        iniciando = false;
    }
    /**
     * True while the constructor runs; txtOrdenarActionPerformed checks it to skip searches.
     */
    private boolean iniciando = true;

    /**
     * Cell formatter handed to Acesso.getMatriz. It receives each column value with its index and
     * returns the text to show.
     */
    private class FormatarValores implements CallbackMatriz {

        public Object Callback(ResultSet query, int col, Object val) {

            // Null or empty values become a single space, so charAt(0) below always has a
            // character and the masks get non-empty text. For example, an empty ATO value becomes
            // " ", matches no case and shows OUTRO.
            if (val == null || val.toString().length() == 0) {
                val = new String(" ");
            }

            Object out = val;

            // Column positions follow grid_sql's select list counted from zero: 0 is ID_UNIDADE, 5
            // CPF, 6 ATO and 7 TIPO_UNIDADE. Any other index returns the value unchanged.
            switch (col) {

                case 0:
                    // Util.mascarar applies the dotted pattern to the unit code; an empty code
                    // reaches it as a single space.
                    out = Util.mascarar("##.##.##", out.toString());
                    break;

                case 5:
                    out = Util.mascarar("###.###.###-##", out.toString());
                    break;

                case 6:
                    // Only the first character is tested, so "2" and "21" both show DECRETO; any
                    // character other than 1 to 4 falls to OUTRO.
                    switch (val.toString().charAt(0)) {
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
                            break;
                    }
                    break;

                case 7:
                    // Maps E and U to labels and anything else to OUTRO; condicoesSqlGrid already
                    // limits the query to TIPO_UNIDADE 'E'.
                    switch (val.toString().charAt(0)) {
                        case 'E':
                            out = "EXECUTORA";
                            break;
                        case 'U':
                            out = "ADMINISTRATIVA";
                            break;
                        default:
                            out = "OUTRO";
                            break;
                    }
                    break;

            }

            return out;

        }

    }

    /**
     * Re-runs the query with the current filter and order settings; called from the Buscar button
     * and from order changes.
     */
    private void buscar() {

        preencherGrid();
    }
    /**
     * Table targeted by the DELETE built in remover.
     */
    private String tabela = "CONTABIL_UNIDADE";
    /**
     * Headers of the visible columns. Its length (4) is the column count passed to getMatriz and
     * Util.alinharColunas, and it must match grid_colunas_tamanho entry for entry.
     */
    private String[] grid_colunas = new String[]{"Código", "Unidade Administrativa", "Orgão", "Cód. tribunal"};
    /**
     * Base SELECT without WHERE; busca appends the organ and year conditions, the filter and ORDER
     * BY. ID_EXERCICIO is selected so each row's key can include it.
     */
    private String grid_sql =
            "SELECT U.ID_UNIDADE, U.NOME, O.NOME AS ORGAO, U.ID_TRIBUNAL, U.SECRETARIO, U.CPF, U.ATO, U.TIPO_UNIDADE, U.ID_EXERCICIO FROM CONTABIL_UNIDADE U\n" +
            "INNER JOIN CONTABIL_ORGAO O ON U.ID_ORGAO = O.ID_ORGAO";
    /**
     * No extra columns; its length 0 is passed to getMatriz and Util.preencherGrid.
     */
    private String[] grid_colunas_extras = new String[]{};
    /**
     * Column widths in pixels, in the same order as grid_colunas.
     */
    private int[] grid_colunas_tamanho = new int[]{80, 400, 300, 80};
    /**
     * Filter labels reuse the header array, so combo index i selects filtrar_campos[i] and
     * filtrar_tipo[i]. The three arrays must stay parallel.
     */
    private String[] filtrar_nomes = grid_colunas;
    /**
     * SQL type for each filter field. VARCHAR and CHAR produce a LIKE with a trailing %, and other
     * types produce an equality. A value of -99 would make busca read the type from qry's metadata
     * instead.
     */
    private int[] filtrar_tipo = new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
    /**
     * Qualified column names written into the WHERE and ORDER BY clauses; the U and O prefixes are
     * the aliases defined in grid_sql.
     */
    private String[] filtrar_campos = new String[]{"U.ID_UNIDADE", "U.NOME", "O.NOME", "U.ID_TRIBUNAL"};
    /**
     * Ordering reuses the filter labels and columns, so both combos list the same four entries.
     */
    private String[] ordenar_nomes = filtrar_nomes;
    private String[] ordenar_campos = filtrar_campos;
    /**
     * Key column names. getMatriz collects their values per row into chave_primaria_valor, and
     * remover pairs the i-th name with the i-th value.
     */
    private String[] chave_primaria = new String[]{"ID_UNIDADE", "ID_EXERCICIO"};
    private Acesso acesso;
    private ResultSet qry;
    /**
     * One String[] of key values per grid row, in row order. It is recreated on each preencherGrid
     * so selected row indexes map straight into it.
     */
    private java.util.Vector chave_primaria_valor;
    private String id_orgao;
    /**
     * Notified by fechar after this panel removes itself; may be null.
     */
    private Callback callback;
    private int id_exercicio;

    /**
     * Bound to F3; opens the insert form.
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

    /**
     * Bound to F12; closes the panel.
     */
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
     * One shared instance per key, registered in the action map by configurarAtalhos under the
     * matching name.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each key is put into all three input maps, so it fires whether focus is on this panel, on a
     * component inside it, or anywhere in its window. The entry name links the keystroke to the
     * action stored under the same name.
     */
    private void configurarAtalhos() {
        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getActionMap().put("F3", evF3);

        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");

        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");

        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");

        getActionMap().put("F4", evF4);


        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");

        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");

        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");

        getActionMap().put("F5", evF5);


        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");

        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");

        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");

        getActionMap().put("F6", evF6);


        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

        getActionMap().put("F12", evF12);

        getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");

        getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");

        getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");

        getActionMap().put("ENTER", evENTER);
    }

    /**
     * Asks for confirmation, then deletes the selected row by its stored key values and reloads
     * the grid on success. With no selection it only shows a warning.
     */
    private void remover() {
        if (tblPrincipal.getSelectedRow() != -1) {
            String[] opcoes = new String[]{"Sim", "Não"};
            // Option 0 is Sim, so the delete runs only when the first button is chosen. Closing
            // the dialog returns -1 and does nothing.
            if (javax.swing.JOptionPane.showOptionDialog(this,
                    "Deseja remover o item selecionado?",
                    "Confirmação",
                    javax.swing.JOptionPane.YES_NO_OPTION,
                    javax.swing.JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {

                String val = "";
                // The row index is valid in chave_primaria_valor because preencherGrid built that
                // vector in the same order as the table rows.
                String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());

                // Joins name = value pairs with AND. For key values {"5", "2"} this gives
                // ID_UNIDADE = 5 AND ID_EXERCICIO = 2, which is then prefixed with DELETE FROM
                // CONTABIL_UNIDADE WHERE.
                for (int i = 0; i < chave_primaria.length; i++) {
                    if (val == "") {
                        val = chave_primaria[i] + " = " + chave[i];
                    } else {
                        val += " AND " + chave_primaria[i] + " = " + chave[i];
                    }
                }

                val = "DELETE FROM " + tabela + " WHERE " + val;

                System.out.println("SQL da exclusao: " + Util.quotarStr(val));

                // A false result from executarSQL is shown as a failure that may come from
                // dependent records. The grid is reloaded only when the delete succeeds.
                if (!acesso.executarSQL(val)) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Falha ao remover item. Verifique se há dependências.",
                            "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
                } else {
                    preencherGrid();
                }
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Appends " WHERE " and the fixed conditions to sql, or returns sql unchanged when there are
     * none. busca calls it with "" so the result is just the WHERE clause, starting " WHERE
     * TIPO_UNIDADE = 'E' AND ...".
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
     * Opens UnidadeExecutoraCad with no key, for a new record, and its callback reloads the grid.
     * The list panel is hidden and the form is added to this panel's BorderLayout; since no
     * constraint is given, it goes to CENTER.
     */
    private void inserir() {

        UnidadeExecutoraCad jan = new UnidadeExecutoraCad(this, new Callback() {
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
     * Works like inserir but passes the selected row's key values so the form edits that unit.
     * Shows a warning when no row is selected.
     */
    private void alterar() {
        if (tblPrincipal.getSelectedRow() != -1) {
            String[] chave = (String[]) chave_primaria_valor.get(tblPrincipal.getSelectedRow());
            UnidadeExecutoraCad jan = new UnidadeExecutoraCad(this, new Callback() {
                public void acao() {
                    preencherGrid();
                }
            }, acesso, chave, id_orgao, id_exercicio);

            pnlPrincipal.setVisible(false);
            add(jan);
            jan.setVisible(true);
            jan.requestFocus();
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Adds one entry per field to each combo. Adding the first item to an empty combo selects it
     * and fires txtOrdenar's action event; iniciando keeps that event from running a search.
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
     * Runs the current search and rebuilds the key vector in the same pass, then clears and
     * refills the table and reapplies widths and alignment. If busca fails it shows a message and
     * returns "", and that empty string is what goes to getQuery.
     */
    private void preencherGrid() {

        qry = acesso.getQuery(busca());

        chave_primaria_valor = new Vector();
        java.util.Vector dados = acesso.getMatriz(qry, grid_colunas.length, new FormatarValores(), grid_colunas_extras.length,
                chave_primaria, chave_primaria_valor);

        Util.limparGrid(tblPrincipal);
        Util.preencherGrid(tblPrincipal, grid_colunas, grid_colunas_extras, dados);
        Util.ajustarTamanhoColunas(grid_colunas_tamanho, tblPrincipal);
        Util.alinharColunas(tblPrincipal, grid_colunas.length, qry);
    }

    /**
     * Fixed conditions for every search: type 'E', the organ given to the constructor (quoted
     * through Util.quotarStr), and the fiscal year id as a number.
     */
    private String condicoesSqlGrid() {

        return "TIPO_UNIDADE = 'E' AND U.ID_ORGAO = " + Util.quotarStr(id_orgao)+
                     " AND U.ID_EXERCICIO = " + id_exercicio;
    }

    /**
     * Builds the full SQL. Example: filtering Unidade Administrativa by SAU and ordering by Código
     * gives grid_sql, then the fixed WHERE, then " AND U.NOME LIKE " with formatarValor(VARCHAR,
     * "SAU%", sgbd), then " ORDER BY U.ID_UNIDADE".
     */
    private String busca() {

        Object valor = txtBuscar.getText();
        String out = grid_sql;
        String condicoes_primarias = prepararCondicoesSql("");

        out += condicoes_primarias;

        try {
            int idx;

            // The filter applies only when a field is chosen and the text box is not empty. Empty
            // text searches with the fixed conditions alone.
            if ((idx = txtFiltrar.getSelectedIndex()) != -1) {
                String cSelecionado = filtrar_campos[txtFiltrar.getSelectedIndex()];
                int tipo = -1;

                // -99 means the column type is read from the query metadata
                if (filtrar_tipo.length > idx && filtrar_tipo[idx] != -99) {
                    tipo = filtrar_tipo[idx];
                } else {
                    tipo = qry.getMetaData().getColumnType(qry.findColumn(cSelecionado));
                }

                if (!valor.equals("")) {
                    // condicoes_primarias starts with WHERE whenever condicoesSqlGrid returns
                    // text, so the filter is joined with AND in that case.
                    if (condicoes_primarias.length() == 0) {
                        out += " WHERE ";
                    } else {
                        out += " AND ";
                    }
                    String condicao;
                    String fim = "";
                    // Text columns match by prefix: % goes after the typed value before
                    // formatting, so SAU matches SAUDE.
                    if (tipo == java.sql.Types.VARCHAR || tipo == java.sql.Types.CHAR) {
                        condicao = " LIKE ";
                        fim = "%";
                    } else {
                        condicao = " = ";
                    }

                    // Util.formatarValor receives the SQL type and the database kind from
                    // acesso.getSgbd to render the literal.
                    out += cSelecionado + condicao + Util.formatarValor(tipo, valor + fim, acesso.getSgbd());
                }

            }

            // Ordering is applied whenever an order field is selected, which is the case as soon
            // as the combo has items.
            if (txtOrdenar.getSelectedIndex() != -1) {
                out += " ORDER BY " + ordenar_campos[txtOrdenar.getSelectedIndex()];
            }

            System.out.println("SQL da busca: '" + out + "'");
            return out;

        } catch (Exception e) {

            // Any exception, such as a failed metadata lookup, is shown to the user, and an empty
            // query string is returned.
            javax.swing.JOptionPane.showMessageDialog(this, "Erro ao gerar busca. " +
                    "Mensagem: '" + e + "'.", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            return "";
        }

    }

    /**
     * Re-attaches the table scroll pane and the list panel to CENTER and makes the list visible
     * again, reversing the hiding done by inserir and alterar.
     */
    public void exibirPanel() {
        pnlCentro.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        pnlPrincipal.add(pnlCentro, BorderLayout.CENTER);
        add(pnlPrincipal, BorderLayout.CENTER);
        pnlPrincipal.setVisible(true);
    }

    /**
     * Removes this panel from its container before notifying callback, so the callback sees the
     * container without it.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Builds the widget tree. A left options column holds the order and filter controls and the
     * Buscar button. A center titled panel holds the table above a row of four icon labels that
     * act as buttons.
     */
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
        pnlPrincipal = new javax.swing.JPanel();
        pnlCentro = new org.jdesktop.swingx.JXTitledPanel();
        jPanel3 = new javax.swing.JPanel();
        labIncluir = new javax.swing.JLabel();
        labAlterar = new javax.swing.JLabel();
        labExcluir = new javax.swing.JLabel();
        labSair = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(156, 32767));
        jPanel1.setMinimumSize(new java.awt.Dimension(156, 10));
        jPanel1.setPreferredSize(new java.awt.Dimension(161, 150));
        pnlMenu.setLayout(new java.awt.BorderLayout());

        pnlMenu.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        pnlMenu.setOpaque(false);
        pnlMenu.setPreferredSize(new java.awt.Dimension(94, 100));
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
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setText("F6 - Imprimir");
        // The F6 print label is created disabled.
        eddyLinkLabel2.setEnabled(false);
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Ordenar por:");
        txtOrdenar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Changing the order reruns the search, except during construction.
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
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap(71, Short.MAX_VALUE)
                .add(jButton2)
                .addContainerGap())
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
                .addContainerGap(241, Short.MAX_VALUE))
        );
        pnlMenu.add(jXTitledPanel1, java.awt.BorderLayout.CENTER);
        jPanel1.add(pnlMenu, java.awt.BorderLayout.CENTER);
        add(jPanel1, java.awt.BorderLayout.WEST);
        pnlPrincipal.setLayout(new java.awt.BorderLayout());

        pnlPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        pnlPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 3));
        pnlCentro.getContentContainer().setLayout(new java.awt.BorderLayout());
        pnlCentro.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        pnlCentro.setFont(new java.awt.Font("Dialog", 0, 11));
        pnlCentro.setTitle("Unidades executoras");
        pnlCentro.setTitleDarkBackground(new java.awt.Color(51, 153, 0));
        pnlCentro.setTitleFont(new java.awt.Font("Dialog", 1, 11));
        pnlCentro.setTitleLightBackground(new java.awt.Color(51, 153, 0));
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setPreferredSize(new java.awt.Dimension(100, 35));
        labIncluir.setBackground(new java.awt.Color(255, 255, 255));
        labIncluir.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labIncluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_24.png")));
        labIncluir.setToolTipText("Incluir - F3");
        // The icon labels act as buttons. Entering and leaving toggle a border through
        // Util.flipBorder, and a click runs the same method as the matching function key.
        labIncluir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labIncluirMouseEntered(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                labIncluirMousePressed(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labIncluirMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labIncluirMouseClicked(evt);
            }
        });

        labAlterar.setBackground(new java.awt.Color(255, 255, 255));
        labAlterar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_24.png")));
        labAlterar.setToolTipText("Alterar - F4");
        labAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labAlterarMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labAlterarMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAlterarMouseClicked(evt);
            }
        });

        labExcluir.setBackground(new java.awt.Color(255, 255, 255));
        labExcluir.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_24.png")));
        labExcluir.setToolTipText("Excluir - F5");
        labExcluir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labExcluirMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labExcluirMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labExcluirMouseClicked(evt);
            }
        });

        labSair.setBackground(new java.awt.Color(255, 255, 255));
        labSair.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labSair.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fechar_24.png")));
        labSair.setToolTipText("Fechar - F12");
        labSair.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labSairMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                labSairMouseExited(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labSairMouseClicked(evt);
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
                .addContainerGap(476, Short.MAX_VALUE))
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
        pnlCentro.getContentContainer().add(jPanel3, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(212, 208, 200)));
        jScrollPane1.setFont(new java.awt.Font("Dialog", 0, 10));
        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 10));
        // Placeholder four-by-four model; after construction, preencherGrid clears and refills the
        // table through Util.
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

        // The same attachment that exibirPanel repeats when the list is shown again.
        pnlCentro.getContentContainer().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlPrincipal.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(pnlPrincipal, java.awt.BorderLayout.CENTER);

    }

    /**
     * Skips the search while iniciando is true.
     */
    private void txtOrdenarActionPerformed(java.awt.event.ActionEvent evt) {

        if (!iniciando) {
            buscar();
        }
    }

    /**
     * Passes false on exit and true on enter to Util.flipBorder for the hover effect; the other
     * labels' handlers below follow the same pattern.
     */
    private void labSairMouseExited(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    private void labSairMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    private void labSairMouseClicked(java.awt.event.MouseEvent evt) {
        fechar();
    }

    private void labExcluirMouseExited(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    private void labExcluirMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    /**
     * A click deletes the selected row through remover.
     */
    private void labExcluirMouseClicked(java.awt.event.MouseEvent evt) {
        remover();
    }

    private void labAlterarMouseExited(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    private void labAlterarMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    /**
     * A click opens the edit form for the selected row, like F4.
     */
    private void labAlterarMouseClicked(java.awt.event.MouseEvent evt) {
        alterar();
    }

    private void labIncluirMousePressed(java.awt.event.MouseEvent evt) {
    }

    private void labIncluirMouseExited(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), false);
    }

    private void labIncluirMouseEntered(java.awt.event.MouseEvent evt) {
        Util.flipBorder((javax.swing.JComponent) evt.getSource(), true);
    }

    /**
     * A click opens the insert form, like F3.
     */
    private void labIncluirMouseClicked(java.awt.event.MouseEvent evt) {
        inserir();
    }

    /**
     * The Buscar button reruns the search with the current filter text.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        buscar();
    }
    /**
     * Titled panel holding the table and the icon row; initComponents and exibirPanel attach it to
     * pnlPrincipal.
     */
    private org.jdesktop.swingx.JXTitledPanel pnlCentro;
    private componente.EddyLinkLabel eddyLinkLabel2;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private javax.swing.JLabel labAlterar;
    private javax.swing.JLabel labExcluir;
    private javax.swing.JLabel labIncluir;
    private javax.swing.JLabel labSair;
    private javax.swing.JPanel pnlMenu;
    /**
     * Hidden while an insert or edit form is shown.
     */
    private javax.swing.JPanel pnlPrincipal;
    /**
     * Rows line up by index with chave_primaria_valor.
     */
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBuscar;
    /**
     * Its selected index picks entries from filtrar_campos and filtrar_tipo.
     */
    private javax.swing.JComboBox txtFiltrar;
    /**
     * Its selected index picks the entry from ordenar_campos used in ORDER BY.
     */
    private javax.swing.JComboBox txtOrdenar;
}
