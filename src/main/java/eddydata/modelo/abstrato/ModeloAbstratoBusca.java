/*
 * Builds a Swing browse panel around a query that subclasses supply, and refills its grid from the
 * database on demand. preencherGrid builds the SQL from getSql (the fixed condition plus one
 * parameterised search on the chosen filter field), then the optional grouping text and the chosen
 * order. It reads each row into dadosSql, the visible cells into eddyModel and a key into chaves,
 * and keeps the three index-aligned. The side-menu links, the Insert/Enter/Delete keys and double
 * clicks all pass through acionar, so they act only while the grid is shown. Deleting runs a
 * parameterised DELETE on getTabela() in its own transaction, then refills the grid.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Conversao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Base of the browse screens. The subclass gives the grid SQL, the columns, the filter and order
 * fields and the key columns; the panel shows a side menu (Incluir, Alterar, Excluir, Sair and the
 * submenus of addSubmenu), a search bar and the grid. Incluir/Alterar call the subclass, which
 * usually hides the grid (exibirGrid(false)), adds its ModeloCadastro form to this panel and, when
 * the form closes, removes it and shows and refills the grid. Excluir asks, calls antesRemover and
 * remover and, when remover allows it, deletes the row of getTabela() by its key. Keys: Insert,
 * Enter (or double click) and Delete on the grid. Key values are SQL literals (text quoted).
 */
public abstract class ModeloAbstratoBusca extends JPanel {

    /**
     * Rows per block in a partial listing; each "Exibir mais itens" click raises limite by this
     * much. With 650 rows: 300 shown as "300+", then 600 as "600+", then all 650 with the link
     * hidden.
     */
    private static final int ITENS_POR_VEZ = 300;

    protected JPanel pnlMenuPrincipal;
    public EddyLinkLabel lblIncluir;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblExcluir;
    public EddyLinkLabel lblSair;
    protected JComboBox txtFiltrar;
    protected JTextField txtBuscar;
    protected JComboBox txtOrdenar;
    protected JTable tblListagem;
    protected EddyTableModel eddyModel;

    private final Acesso acesso;
    private JPanel pnlGrid;
    private JPanel pnlSubmenus;
    private JLabel lblQuantidade;
    private EddyLinkLabel lblMais;
    /**
     * Null means no work after a fill.
     */
    private CalcularGrid calcularGrid;
    private boolean exibirItensParcialmente;
    /**
     * False while a subclass form takes the grid's place. acionar checks it, so Incluir, Alterar,
     * Excluir and their keys do nothing then.
     */
    private boolean gridExibido = true;
    /**
     * Set after the first fill. Before that, changing the order combo runs no query.
     */
    private boolean preenchido;
    /**
     * Row cap of a partial listing; preencherGrid(true) resets it to ITENS_POR_VEZ.
     */
    private int limite = ITENS_POR_VEZ;
    /**
     * One key per model row, in fill order, at the same index as dadosSql and the rows of
     * eddyModel; getChaveSelecao reads it by model index.
     */
    private final List<String[]> chaves = new ArrayList<>();
    /**
     * Raw values of every SQL column of each row, hidden ones included, kept for getExtraSqlData.
     */
    private final List<Object[]> dadosSql = new ArrayList<>();
    /**
     * Upper-cased column label to its 0-based index in the result of the last fill.
     */
    private final Map<String, Integer> colunasSql = new HashMap<>();
    /**
     * Upper-cased label to its java.sql.Types code from the last fill. getSql uses it when a
     * getFiltrarTipo entry is missing or -99, so before the first fill such a filter is typed
     * VARCHAR.
     */
    private final Map<String, Integer> tiposSql = new HashMap<>();
    /**
     * Passed from getSql to preencherGrid: true when getSql appended the single ?, with
     * valorFiltro as the value to bind.
     */
    private boolean filtroNoSql;
    private Object valorFiltro;

    /** Work done on the grid after each fill (e.g. row colours), with the SQL data of every row. */
    public abstract class CalcularGrid {

        /**
         * Called at the end of every instance fill, after fireTableDataChanged, with the live
         * chaves list. Model row i matches chaves.get(i) and getExtraSqlData(i, ...).
         */
        public abstract void calcular(EddyTableModel eddyModel, List chaves);

        /** Value of any column of the grid SQL (by name) in the given row of the last fill. */
        public Object getExtraSqlData(int linha, String campo) {
            // Keys are stored upper-cased, so campo matches in any case. An unknown column or a
            // row outside the last fill gives null instead of an exception.
            Integer i = colunasSql.get(campo.toUpperCase());
            return i == null || linha < 0 || linha >= dadosSql.size() ? null : dadosSql.get(linha)[i];
        }
    }

    /**
     * getFiltrarNomes and getOrdenarNomes run inside this super constructor, before any subclass
     * field initialiser, so they must not depend on subclass fields. initComponents comes first
     * because it creates the combos filled here.
     */
    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        initComponents(titulo);
        for (String s : getFiltrarNomes()) {
            txtFiltrar.addItem(s);
        }
        for (String s : getOrdenarNomes()) {
            txtOrdenar.addItem(s);
        }
        // Registered after the items are added, so adding them never reaches this listener. The
        // refill resets a partial listing to its first block.
        txtOrdenar.addActionListener(e -> {
            if (preenchido) {
                preencherGrid(true);
            }
        });
    }

    /**
     * Table of the DELETE in excluir. Its columns must carry the names of getChavePrimaria without
     * any alias.
     */
    protected abstract String getTabela();

    /** SELECT without WHERE: the visible columns first, then the key columns and any other data. */
    protected abstract String getGridSql();

    /** Fixed condition of the grid (null or empty for none). */
    protected abstract String condicoesSqlGrid();

    /**
     * Their count decides how many leading SQL columns stay visible; prepararColunas removes the
     * rest from the view.
     */
    protected abstract String[] getGridColunas();

    /**
     * Preferred widths per column, set on the first fill; may be null or shorter than the column
     * list.
     */
    protected abstract int[] getGridColunasTamanho();

    /**
     * Parallel to getFiltrarCampos and getFiltrarTipo: the combo index picks the entry of each.
     */
    protected abstract String[] getFiltrarNomes();

    /**
     * SQL expressions compared with the search text; a null entry means that choice adds no
     * condition.
     */
    protected abstract String[] getFiltrarCampos();

    /** java.sql.Types per filter; a missing entry or -99 takes the type of the column in the grid SQL. */
    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    /**
     * ORDER BY text per entry of getOrdenarNomes; a null entry lists without ORDER BY.
     */
    protected abstract String[] getOrdenarCampos();

    /**
     * May carry an alias (a.codigo). indices finds the column by label without it, and excluir
     * uses the bare name in the DELETE.
     */
    protected abstract String[] getChavePrimaria();

    /**
     * Run from Incluir or the Insert key, only while the grid is shown.
     */
    protected abstract void inserir();

    /**
     * Run from Alterar, Enter or a double click; the row comes from getChaveSelecao.
     */
    protected abstract void alterar();

    /** true lets the base delete the row of getTabela() with this key. */
    protected abstract boolean remover(String[] chave);

    /**
     * Run by Sair on any click while the link is enabled, even with the grid hidden.
     */
    protected abstract void aoFechar();

    /** Titles of hidden columns that follow the visible ones in the SQL. */
    protected String[] getGridColunasExtras() {
        return null;
    }

    /** Text put between the WHERE and the ORDER BY (e.g. GROUP BY). */
    protected String getOrderGroupBy() {
        return null;
    }

    /**
     * Runs after the confirmation and before remover, whatever remover then returns.
     */
    protected void antesRemover(String[] chave) {
    }

    /**
     * Runs only after the DELETE committed, before the refill.
     */
    protected void aposRemover(String[] chave) {
    }

    /** Insert/alter hook of the subclasses that open their form in one place. */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
    }

    /** Grid SQL with the fixed condition and the search typed in txtBuscar, without ORDER BY. */
    protected String getSql() {
        StringBuilder sql = new StringBuilder(getGridSql());
        String condicao = condicoesSqlGrid();
        // A blank condition adds no WHERE. The parentheses keep an OR inside the condition from
        // absorbing the search's AND.
        boolean where = condicao != null && !condicao.trim().isEmpty();
        if (where) {
            sql.append("\nWHERE (").append(condicao).append(")");
        }
        String busca = txtBuscar.getText().trim();
        int i = txtFiltrar.getSelectedIndex();
        String[] campos = getFiltrarCampos();
        // The search applies only with typed text, a selected filter and a non-null field at that
        // index; otherwise the SQL has no parameter.
        if (!busca.isEmpty() && i >= 0 && campos != null && i < campos.length && campos[i] != null) {
            int[] tipos = getFiltrarTipo();
            // An explicit type wins. Otherwise the column type from the last fill is looked up
            // without alias (a.valor becomes VALOR), with VARCHAR when unknown.
            int tipo = tipos != null && i < tipos.length && tipos[i] != -99 ? tipos[i]
                    : tiposSql.getOrDefault(semPrefixo(campos[i]), Types.VARCHAR);
            // Text types use a prefix LIKE: typing SIL binds "SIL%". Numbers and dates use
            // equality with the converted value.
            boolean texto = !Conversao.isNumerico(tipo) && !Conversao.isData(tipo);
            sql.append(where ? " AND " : "\nWHERE ").append(campos[i]).append(texto ? " LIKE ?" : " = ?");
            Object v = texto ? busca + "%" : Conversao.converter(busca, tipo);
            // A numeric or date filter whose conversion still yields a String is bound as null.
            valorFiltro = v instanceof String && !texto ? null : v;
            // This is the only place that sets it. preencherGrid clears it before calling getSql,
            // so an override of getSql that skips this method binds no parameter.
            filtroNoSql = true;
        }
        return sql.toString();
    }

    public void preencherGrid() {
        preencherGrid(false);
    }

    /** Refills the grid; reiniciar also goes back to the first block of a partial listing. */
    public void preencherGrid(boolean reiniciar) {
        // Only a reset returns to the first block; atualizarGrid and the more-items link keep
        // limite.
        if (reiniciar) {
            limite = ITENS_POR_VEZ;
        }
        // Cleared before getSql and read right after it, because it tells whether the statement
        // has a ? to bind.
        filtroNoSql = false;
        StringBuilder sql = new StringBuilder(getSql());
        boolean comFiltro = filtroNoSql;
        // Grouping text goes between the WHERE and the ORDER BY.
        String grupo = getOrderGroupBy();
        if (grupo != null && !grupo.trim().isEmpty()) {
            sql.append("\n").append(grupo);
        }
        int i = txtOrdenar.getSelectedIndex();
        String[] ordem = getOrdenarCampos();
        if (i >= 0 && ordem != null && i < ordem.length && ordem[i] != null) {
            sql.append("\nORDER BY ").append(ordem[i]);
        }
        // Model rows, keys and raw data are cleared together so they stay index-aligned. If the
        // query fails, the grid stays empty.
        eddyModel.clearRows(false);
        chaves.clear();
        dadosSql.clear();
        boolean mais = false;
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql.toString())) {
            if (comFiltro) {
                ps.setObject(1, valorFiltro);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                colunasSql.clear();
                tiposSql.clear();
                // Walked from last to first, so with duplicate labels the earliest column's index
                // and type are the ones kept.
                for (int c = n; c >= 1; c--) {
                    colunasSql.put(md.getColumnLabel(c).toUpperCase(), c - 1);
                    tiposSql.put(md.getColumnLabel(c).toUpperCase(), md.getColumnType(c));
                }
                // Builds the columns only on the first fill; later fills reuse them.
                prepararColunas(md);
                int[] chave = indices(md, getChavePrimaria());
                while (rs.next()) {
                    // Checked after rs.next(), so mais is true only when at least one row lies
                    // beyond the limit. With exactly 300 rows no link appears.
                    if (exibirItensParcialmente && dadosSql.size() >= limite) {
                        mais = true;
                        break;
                    }
                    Object[] linha = new Object[n];
                    for (int c = 0; c < n; c++) {
                        linha[c] = rs.getObject(c + 1);
                    }
                    dadosSql.add(linha);
                    EddyTableModel.Row row = eddyModel.addRow(false);
                    // Only the model's columns (visible plus extras) get a cell; any further SQL
                    // columns live only in dadosSql.
                    for (int c = 0; c < n && c < eddyModel.getColumnCount(); c++) {
                        // exibir turns dates and decimals into text, which fits the VARCHAR type
                        // prepararColunas gave those columns.
                        row.setCellData(c, exibir(linha[c], md.getColumnType(c + 1)));
                    }
                    // The key is built from the raw values, not the formatted cells.
                    chaves.add(chave(linha, chave, md));
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher a listagem.", ex);
        }
        // Fired after an error too, so the table shows the cleared rows.
        eddyModel.fireTableDataChanged();
        lblMais.setVisible(mais);
        // Shows e.g. "300+ registro(s)" when rows remain unread.
        lblQuantidade.setText(dadosSql.size() + (mais ? "+" : "") + " registro(s)");
        preenchido = true;
        if (calcularGrid != null) {
            calcularGrid.calcular(eddyModel, chaves);
        }
    }

    /**
     * Fills a model with the rows of sql (the first modelo.getColumnCount() columns, values as read
     * from the database) and appends to chaves the key of each row (chavePrimaria columns, as SQL
     * literals).
     */
    public static void preencherGrid(Acesso acesso, EddyTableModel modelo, String sql, String[] chavePrimaria, List chaves) {
        // Unlike the instance fill, values go in unformatted (only CHAR padding is trimmed), no
        // columns are created and no block limit applies. modelo must already have its columns, or
        // no cell is set.
        modelo.clearRows(false);
        try (Statement st = acesso.getEddyConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            int[] chave = indices(md, chavePrimaria);
            while (rs.next()) {
                EddyTableModel.Row row = modelo.addRow(false);
                Object[] linha = new Object[md.getColumnCount()];
                for (int c = 0; c < linha.length; c++) {
                    linha[c] = rs.getObject(c + 1);
                    if (linha[c] instanceof String && md.getColumnType(c + 1) == Types.CHAR) {
                        linha[c] = Conversao.rtrim((String) linha[c]);
                    }
                    if (c < modelo.getColumnCount()) {
                        row.setCellData(c, linha[c]);
                    }
                }
                // Pass null as chaves to skip building keys.
                if (chaves != null) {
                    chaves.add(chave(linha, chave, md));
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher a tabela.", ex);
        }
        modelo.fireTableDataChanged();
    }

    /** Refills the grid keeping the selected row. */
    public void atualizarGrid() {
        // The view index is taken before the refill and reselected only if that index still
        // exists. After a deletion or a new search it can land on another record.
        int i = tblListagem.getSelectedRow();
        preencherGrid(false);
        if (i >= 0 && i < tblListagem.getRowCount()) {
            tblListagem.setRowSelectionInterval(i, i);
        }
    }

    /**
     * Adds pnlGrid back at CENTER or removes it, and records the state that acionar checks.
     */
    public void exibirGrid(boolean exibir) {
        if (exibir) {
            add(pnlGrid, BorderLayout.CENTER);
        } else {
            remove(pnlGrid);
        }
        pnlGrid.setVisible(exibir);
        gridExibido = exibir;
        revalidate();
        repaint();
    }

    /** Shows/hides the grid and, with exibirMenu, the side menu. */
    public void exibirGrid(boolean exibir, boolean exibirMenu) {
        exibirGrid(exibir);
        exibirMenuPadrao(exibirMenu);
    }

    public void exibirMenuPadrao(boolean exibir) {
        pnlMenuPrincipal.setVisible(exibir);
        revalidate();
    }

    /** Shows this panel with its grid again (after a form shown apart was closed). */
    public void exibirPanel() {
        // setVisible also restores a panel that its caller hid while a separate form was open.
        exibirGrid(true);
        setVisible(true);
    }

    /** Key of the selected row, one SQL literal per getChavePrimaria() column; null when none. */
    public String[] getChaveSelecao() {
        int i = getPosicaoSelecao();
        // Null when nothing is selected or the row has no stored key.
        return i < 0 || i >= chaves.size() ? null : chaves.get(i);
    }

    public int getPosicaoSelecao() {
        int i = tblListagem.getSelectedRow();
        // Converts the view row to the model row, which indexes chaves and dadosSql even when the
        // view is sorted or filtered.
        return i < 0 ? -1 : tblListagem.convertRowIndexToModel(i);
    }

    public EddyTableModel getEddyTableModel() {
        return eddyModel;
    }

    public JTable getTabelaListagem() {
        return tblListagem;
    }

    public void addSubmenu(JComponent submenu) {
        // Submenus stack below the standard menu in a vertical box; left alignment keeps them
        // flush with it.
        submenu.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnlSubmenus.add(submenu);
    }

    public void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        eddyModel.addExternalFilter(filtro);
    }

    public void setCalcularGrid(CalcularGrid calculo) {
        calcularGrid = calculo;
    }

    /** Lists the rows in blocks; "Exibir mais itens" loads the next block. */
    public void setExibirItensParcialmente(boolean b) {
        // Takes effect on the next fill.
        exibirItensParcialmente = b;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Each add, including a form a subclass puts where the grid was, lays out and repaints at
        // once.
        super.addImpl(comp, constraints, index);
        revalidate();
        repaint();
    }

    @Override
    public void remove(Component comp) {
        // Same immediate relayout after each removal.
        super.remove(comp);
        revalidate();
        repaint();
    }

    private void excluir() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (!Util.confirmado("Deseja excluir o registro selecionado?")) {
            return;
        }
        // antesRemover runs before remover decides. A false result from remover ends here, with no
        // DELETE and no refill.
        antesRemover(chave);
        if (!remover(chave)) {
            return;
        }
        String[] colunas = getChavePrimaria();
        // Key columns go without alias: a.codigo becomes CODIGO = ?. Conversao.deLiteral turns
        // each stored literal back into a value to bind.
        StringBuilder sql = new StringBuilder("DELETE FROM " + getTabela() + " WHERE ");
        for (int i = 0; i < colunas.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(semPrefixo(colunas[i])).append(" = ?");
        }
        // Own transaction, committed only after executeUpdate. On failure it is rolled back and
        // the exception rethrown to the outer catch, which reports it and skips aposRemover and
        // the refill. The connection closes either way.
        try (EddyConnection c = acesso.novaTransacao()) {
            try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                for (int i = 0; i < colunas.length; i++) {
                    ps.setObject(i + 1, Conversao.deLiteral(chave[i]));
                }
                ps.executeUpdate();
                c.commit();
            } catch (SQLException ex) {
                c.rollback();
                throw ex;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao excluir o registro.", ex);
            return;
        }
        aposRemover(chave);
        // A plain refill keeps the current block size.
        preencherGrid();
    }

    private void acionar(EddyLinkLabel link, Runnable acao) {
        // Shared gate of links, keys and double click. A subclass can turn an action off by hiding
        // or disabling its link.
        if (gridExibido && link.isVisible() && link.isEnabled()) {
            acao.run();
        }
    }

    private void prepararColunas(ResultSetMetaData md) throws SQLException {
        // Columns are built once, on the first fill that finds the model empty.
        if (eddyModel.getColumnCount() > 0) {
            return;
        }
        String[] visiveis = getGridColunas();
        String[] extras = getGridColunasExtras();
        // The model holds visible plus extra columns. Any beyond the SQL's own columns are typed
        // VARCHAR.
        int total = visiveis.length + (extras == null ? 0 : extras.length);
        for (int i = 0; i < total; i++) {
            int tipo = i < md.getColumnCount() ? md.getColumnType(i + 1) : Types.VARCHAR;
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(i < visiveis.length ? visiveis[i] : extras[i - visiveis.length]);
            c.setAlign(Conversao.isNumerico(tipo) ? SwingConstants.RIGHT : SwingConstants.LEFT);
            // exibir shows dates and decimals as formatted text, so those columns are typed
            // VARCHAR.
            c.setDataType(Conversao.isData(tipo) || tipo == Types.NUMERIC || tipo == Types.DECIMAL
                    || tipo == Types.DOUBLE || tipo == Types.FLOAT ? Types.VARCHAR : tipo);
            eddyModel.addColumn(c);
        }
        TableColumnModel colunas = tblListagem.getColumnModel();
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; i < colunas.getColumnCount(); i++) {
            colunas.getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            if (tamanhos != null && i < tamanhos.length) {
                colunas.getColumn(i).setPreferredWidth(tamanhos[i]);
            }
        }
        // Extra columns leave the view only; they stay in the model with their data.
        while (colunas.getColumnCount() > visiveis.length) {
            colunas.removeColumn(colunas.getColumn(visiveis.length));
        }
    }

    /** Value shown in the grid: dates and decimals as Brazilian text, null as "". */
    private static Object exibir(Object v, int tipo) {
        if (v == null) {
            return "";
        }
        if (v instanceof String) {
            // CHAR values lose trailing padding: "AB   " shows as "AB".
            return tipo == Types.CHAR ? Conversao.rtrim((String) v) : v;
        }
        return v instanceof Date || v instanceof BigDecimal || v instanceof Double || v instanceof Float
                ? Conversao.formatar(v) : v;
    }

    private static String semPrefixo(String coluna) {
        String c = coluna.trim().toUpperCase();
        // " a.codigo " becomes CODIGO. "upper(a.nome)" stays UPPER(A.NOME), since only a bare
        // alias.column form is stripped.
        return c.matches("[A-Z0-9_$]+\\.[A-Z0-9_$]+") ? c.substring(c.indexOf('.') + 1) : c;
    }

    /** Index in the result of each named column (label, or name without its table alias); -1 if absent. */
    private static int[] indices(ResultSetMetaData md, String[] nomes) throws SQLException {
        int[] r = new int[nomes == null ? 0 : nomes.length];
        for (int j = 0; j < r.length; j++) {
            r[j] = -1;
            // Walked from last to first so the earliest matching column wins. A name with no match
            // stays -1.
            for (int c = md.getColumnCount(); c >= 1; c--) {
                if (md.getColumnLabel(c).equalsIgnoreCase(semPrefixo(nomes[j]))) {
                    r[j] = c - 1;
                }
            }
        }
        return r;
    }

    private static String[] chave(Object[] linha, int[] indices, ResultSetMetaData md) throws SQLException {
        String[] k = new String[indices.length];
        for (int j = 0; j < k.length; j++) {
            // A key column absent from the result gives null to Conversao.literal. CHAR padding is
            // trimmed so the key holds the same text the grid shows.
            Object v = indices[j] < 0 ? null : linha[indices[j]];
            if (v instanceof String && md.getColumnType(indices[j] + 1) == Types.CHAR) {
                v = Conversao.rtrim((String) v);
            }
            k[j] = Conversao.literal(v);
        }
        return k;
    }

    private static ImageIcon icone(String caminho) {
        // A null path or a missing resource gives no icon instead of an error.
        URL url = caminho == null ? null : ModeloAbstratoBusca.class.getResource(caminho);
        return url == null ? null : new ImageIcon(url);
    }

    private EddyLinkLabel link(String texto, String icone, Runnable acao) {
        EddyLinkLabel l = new EddyLinkLabel();
        l.setText(texto);
        l.setIcon(icone(icone));
        l.setFont(new Font("Dialog", Font.PLAIN, 11));
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Disabled links ignore clicks; for lblSair this is the only check.
                if (l.isEnabled()) {
                    acao.run();
                }
            }
        });
        return l;
    }

    private void tecla(int tecla, String nome, EddyLinkLabel link, Runnable acao) {
        // Works while the table or a component inside it has focus.
        tblListagem.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla, 0), nome);
        tblListagem.getActionMap().put(nome, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                acionar(link, acao);
            }
        });
    }

    private void initComponents(String titulo) {
        Color fundoMenu = new Color(230, 225, 216);
        Font negrito = new Font("Dialog", Font.BOLD, 11);
        Font normal = new Font("Dialog", Font.PLAIN, 11);

        // Each action also goes through acionar, so a click needs the grid shown.
        lblIncluir = link("Incluir", "/img/incluir_16.png", () -> acionar(lblIncluir, this::inserir));
        lblAlterar = link("Alterar", "/img/alterar_16.png", () -> acionar(lblAlterar, this::alterar));
        lblExcluir = link("Excluir", "/img/excluir_16.png", () -> acionar(lblExcluir, this::excluir));
        lblSair = link("Sair", "/img/cancelar_16.png", this::aoFechar);
        // Raises the cap by one block and reads again from the first row, without resetting
        // limite.
        lblMais = link("Exibir mais itens", null, () -> {
            limite += ITENS_POR_VEZ;
            preencherGrid(false);
        });
        // Hidden until a fill finds rows beyond the limit.
        lblMais.setVisible(false);

        JPanel pnlCabecalhoMenu = new JPanel();
        pnlCabecalhoMenu.setBackground(fundoMenu);
        JLabel lblMenu = new JLabel("Menu");
        lblMenu.setFont(negrito);
        pnlCabecalhoMenu.setLayout(new BorderLayout());
        pnlCabecalhoMenu.add(lblMenu, BorderLayout.WEST);

        JPanel pnlMenuPadrao = new JPanel();
        GroupLayout menuLayout = new GroupLayout(pnlMenuPadrao);
        pnlMenuPadrao.setLayout(menuLayout);
        menuLayout.setHorizontalGroup(menuLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCabecalhoMenu, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
            .add(menuLayout.createSequentialGroup()
                .addContainerGap()
                .add(menuLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblIncluir)
                    .add(lblAlterar)
                    .add(lblExcluir)
                    .add(lblSair))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        menuLayout.setVerticalGroup(menuLayout.createParallelGroup(GroupLayout.LEADING)
            .add(menuLayout.createSequentialGroup()
                .add(pnlCabecalhoMenu, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAlterar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblExcluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblSair)
                .addContainerGap())
        );

        pnlSubmenus = new JPanel();
        pnlSubmenus.setLayout(new BoxLayout(pnlSubmenus, BoxLayout.Y_AXIS));
        pnlMenuPrincipal = new JPanel(new BorderLayout());
        pnlMenuPrincipal.add(pnlMenuPadrao, BorderLayout.NORTH);
        pnlMenuPrincipal.add(pnlSubmenus, BorderLayout.CENTER);

        JLabel lblTitulo = new JLabel(titulo, icone("/eddydata/img/lupa_47.png"), SwingConstants.LEFT);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        JPanel pnlTitulo = new JPanel(new BorderLayout());
        pnlTitulo.setBackground(new Color(250, 250, 250));
        pnlTitulo.add(lblTitulo, BorderLayout.WEST);

        txtFiltrar = new JComboBox();
        txtBuscar = new JTextField();
        txtOrdenar = new JComboBox();
        JLabel lblFiltrar = new JLabel("Filtrar por:");
        JLabel lblBuscar = new JLabel("Buscar:");
        JLabel lblOrdenar = new JLabel("Ordenar por:");
        for (JComponent c : new JComponent[]{txtFiltrar, txtBuscar, txtOrdenar, lblFiltrar, lblBuscar, lblOrdenar}) {
            c.setFont(normal);
        }
        // Enter in the search box starts a new search from the first block.
        txtBuscar.addActionListener(e -> preencherGrid(true));

        JPanel pnlBusca = new JPanel();
        GroupLayout buscaLayout = new GroupLayout(pnlBusca);
        pnlBusca.setLayout(buscaLayout);
        buscaLayout.setHorizontalGroup(buscaLayout.createSequentialGroup()
            .addContainerGap()
            .add(lblFiltrar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(lblBuscar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtBuscar, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(lblOrdenar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtOrdenar, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
            .addContainerGap()
        );
        buscaLayout.setVerticalGroup(buscaLayout.createSequentialGroup()
            .addContainerGap()
            .add(buscaLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblFiltrar)
                .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lblBuscar)
                .add(txtBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lblOrdenar)
                .add(txtOrdenar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap()
        );

        eddyModel = new EddyTableModel();
        tblListagem = new JTable(eddyModel);
        tblListagem.setFont(normal);
        // Single selection, so only one key is ever acted on.
        tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double click counts as Alterar, under the same gate.
                if (evt.getClickCount() == 2) {
                    acionar(lblAlterar, ModeloAbstratoBusca.this::alterar);
                }
            }
        });
        tecla(KeyEvent.VK_INSERT, "incluir", lblIncluir, this::inserir);
        tecla(KeyEvent.VK_ENTER, "alterar", lblAlterar, this::alterar);
        tecla(KeyEvent.VK_DELETE, "excluir", lblExcluir, this::excluir);

        lblQuantidade = new JLabel();
        lblQuantidade.setFont(normal);
        JPanel pnlRodape = new JPanel(new BorderLayout());
        pnlRodape.add(lblQuantidade, BorderLayout.WEST);
        pnlRodape.add(lblMais, BorderLayout.EAST);

        pnlGrid = new JPanel(new BorderLayout());
        pnlGrid.add(pnlBusca, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
        pnlGrid.add(pnlRodape, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(pnlTitulo, BorderLayout.NORTH);
        add(pnlMenuPrincipal, BorderLayout.WEST);
        // The grid sits at CENTER, where exibirGrid removes it and adds it back.
        add(pnlGrid, BorderLayout.CENTER);
    }
}
