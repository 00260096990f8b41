/*
 * Binds an edit form to one table row. Named input components in the registered containers are
 * matched by upper-case name to the table's columns, filled from the row by preencherCampos and
 * read back by lerValores, which also adds the inner columns and extra pairs. montarSql turns
 * those values into an INSERT, or an UPDATE filtered by the key, either with placeholders bound in
 * order by ligar or with literals inlined. Key columns and key values are kept in the same order,
 * and a null key array selects insertion. Column types are read from the table once and cached
 * until setTabela.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.sql.Conversao;
import eddydata.sql.ListaCampos;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Base of the edit forms. A form edits one row of one table: every text field, combo, check box,
 * spinner or CampoInvisivel inside its containers whose getName() is a column of the table shows
 * and saves that column. Key values are SQL literals (text quoted), as the browse screens give
 * them; no key means a new row.
 * <p>
 * Forms built with (acesso, tabela, chave, valores) and setRoot save through aplicar(): salvar()
 * and unico() validate, then the INSERT or UPDATE runs and is committed in the form's own
 * transaction, between the antes/apos hooks. Forms built with (acesso) describe the table with
 * setTabela, getChavePrimaria().addCampo, setValor, addContainer and addCampoInterno, load it with
 * preencherCampos and run gerarSqlInsercao/gerarSqlAlteracao themselves on getTransacao().
 */
public abstract class ModeloCadastro extends HotkeyPanel {

    public enum TipoOperacao {
        insercao, alteracao
    }

    private Acesso acesso;
    private String tabela;
    /**
     * Key columns, in the same order as the values in chaveValor; only their names are used.
     */
    private final ListaCampos chavePrimaria = new ListaCampos();
    /**
     * Columns saved without a component; their values come from addCampoInterno or from
     * preencherCampos(true).
     */
    private final ListaCampos camposInternos = new ListaCampos();
    /**
     * Searched in list order for bound components, so the first holder of a name wins.
     */
    private final List<JComponent> containers = new ArrayList<>();
    /**
     * One SQL literal per key column; null means a new row.
     */
    private String[] chaveValor;
    private EddyConnection transacao;
    private String ultimaMsgErro;
    /**
     * True only with the four-argument constructor, where aplicar runs the SQL itself.
     */
    private boolean salvaNoAplicar;
    /**
     * Maps each upper-case column name to its java.sql.Types code; filled by getColunas and
     * dropped by setTabela.
     */
    private Map<String, Integer> colunas;

    /**
     * Leaves the access, table and key unset.
     */
    protected ModeloCadastro() {
    }

    public ModeloCadastro(Acesso acesso) {
        this.acesso = acesso;
    }

    public ModeloCadastro(Acesso acesso, String tabela, String[] chavePrimaria, String[] chaveValor) {
        this(acesso);
        this.tabela = tabela;
        this.chaveValor = chaveValor;
        salvaNoAplicar = true;
        for (String campo : chavePrimaria) {
            // The type and value are not used for key columns.
            this.chavePrimaria.addCampo(campo, Types.NULL, null);
        }
    }

    /**
     * Drops every container added before, so call it before addContainer.
     */
    protected void setRoot(JComponent raiz) {
        containers.clear();
        containers.add(raiz);
    }

    protected void addContainer(JComponent container) {
        containers.add(container);
    }

    protected void setTabela(String tabela) {
        this.tabela = tabela;
        // Makes the next read or save load the new table's columns.
        colunas = null;
    }

    protected ListaCampos getChavePrimaria() {
        return chavePrimaria;
    }

    protected eddydata.sql.CampoValor addCampoInterno(String campo, int tipoSql, Object valor) {
        return camposInternos.addCampo(campo, tipoSql, valor);
    }

    /** Inner column by order of addCampoInterno. */
    protected eddydata.sql.CampoValor getCampoInterno(int indice) {
        return camposInternos.get(indice);
    }

    public boolean isInsercao() {
        return chaveValor == null;
    }

    public void setChaveValor(String[] chaveValor) {
        this.chaveValor = chaveValor;
    }

    protected void setValor(String[] valorChavePrimaria) {
        chaveValor = valorChavePrimaria;
    }

    protected String[] getValor() {
        return chaveValor;
    }

    public String getUltimaMsgErro() {
        return ultimaMsgErro;
    }

    /** The form's own transaction, opened on first use. */
    protected EddyConnection getTransacao() {
        if (transacao == null) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    /** Discards the current transaction and opens a new one. */
    protected EddyConnection novaTransacao() {
        encerrarTransacao();
        return getTransacao();
    }

    /**
     * Rolls back before closing so uncommitted work is discarded; the field is cleared even when
     * that fails.
     */
    private void encerrarTransacao() {
        if (transacao != null) {
            try {
                transacao.rollback();
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            transacao = null;
        }
    }

    /** Closes the form: what was not committed is rolled back and the panel is hidden. */
    public void fechar() {
        encerrarTransacao();
        setVisible(false);
    }

    /** Validation before saving; false cancels aplicar() (the subclass shows its own message). */
    protected boolean salvar() {
        return true;
    }

    /** false when the typed key already exists; aplicar() then warns and does not save. */
    public boolean unico() {
        return true;
    }

    protected void antesInserir() {
    }

    protected void aposInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /** Extra (column, value) pairs of the INSERT: new CampoValor(valor, coluna). */
    protected CampoValor[] camposExtrasInserir() {
        return null;
    }

    /** Extra (column, value) pairs of every save, the INSERT included. */
    protected CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /** Extras of the INSERT: those of every save, then those of the insert. */
    private CampoValor[] extrasInsercao() {
        CampoValor[] s = camposExtrasSalvar();
        CampoValor[] i = camposExtrasInserir();
        // When either array is null, the other is returned as it is, possibly null.
        if (s == null || i == null) {
            return s == null ? i : s;
        }
        // Insert extras come after the save extras, so lerValores lets them win for a repeated
        // column; two save extras and one insert extra give three entries.
        CampoValor[] todos = java.util.Arrays.copyOf(s, s.length + i.length);
        System.arraycopy(i, 0, todos, s.length, i.length);
        return todos;
    }

    public void inserirValoresCampos() {
        preencherCampos(true);
    }

    /** Reads the row of the key into the components and, when internos, into the inner columns. */
    public void preencherCampos(boolean internos) {
        // A new row has nothing to read, so the components keep their contents.
        if (chaveValor == null) {
            return;
        }
        // Reads through the access connection, not the form's transaction; key values are bound as
        // parameters, not inlined.
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT * FROM " + tabela + " WHERE " + condicaoChave(false))) {
            ligar(ps, valoresChave());
            try (ResultSet rs = ps.executeQuery()) {
                // With no matching row, the components are left as they are.
                if (!rs.next()) {
                    return;
                }
                ResultSetMetaData md = rs.getMetaData();
                Map<String, Component> componentes = getComponentes();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // Upper case matches the keys of getComponentes.
                    String coluna = md.getColumnName(i).toUpperCase();
                    int tipo = md.getColumnType(i);
                    Object v = rs.getObject(i);
                    if (v instanceof String && tipo == Types.CHAR) {
                        // CHAR values come padded with spaces; trimming at the right lets text
                        // fields and combo keys match.
                        v = Conversao.rtrim((String) v);
                    }
                    Component c = componentes.get(coluna);
                    if (c != null) {
                        escrever(c, v, tipo);
                    }
                    for (eddydata.sql.CampoValor campo : camposInternos) {
                        // With internos false, the inner columns keep the values set by
                        // addCampoInterno.
                        if (internos && campo.getCampo().equalsIgnoreCase(coluna)) {
                            campo.setValor(v);
                        }
                    }
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter o registro de " + tabela + ".", ex);
        }
    }

    /**
     * Saves the form. Forms built with a table and key: salvar(), unico(), then INSERT (antesInserir,
     * camposExtrasSalvar and camposExtrasInserir, aposInserir) or UPDATE of the key row (antesAlterar,
     * camposExtrasSalvar, aposAlterar), committed in the form's transaction. false with getUltimaMsgErro() null when a
     * validation failed, not null when the database refused. Forms described by hand only apply
     * (read and check) their fields here; they run the SQL themselves.
     */
    public boolean aplicar() {
        ultimaMsgErro = null;
        // Forms described by hand only convert their fields here, so a bad value or unknown table
        // is reported; their SQL runs elsewhere.
        if (!salvaNoAplicar) {
            try {
                lerValores(null);
                return true;
            } catch (SQLException ex) {
                ultimaMsgErro = ex.getMessage();
                return false;
            }
        }
        if (!salvar()) {
            return false;
        }
        if (!unico()) {
            Util.mensagemAlerta("Registro já cadastrado!");
            return false;
        }
        // Kept so the after hook matches the statement that ran, even if a hook changes the key.
        boolean insercao = isInsercao();
        EddyConnection c = getTransacao();
        try {
            List<Object> params = new ArrayList<>();
            String sql;
            if (insercao) {
                antesInserir();
                // montarSql collects the parameters in placeholder order.
                sql = montarSql(true, lerValores(extrasInsercao()), false, params);
            } else {
                antesAlterar();
                sql = montarSql(false, lerValores(camposExtrasSalvar()), false, params);
            }
            int n;
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ligar(ps, params);
                n = ps.executeUpdate();
            }
            // An UPDATE whose key matched no row counts as a failure and is rolled back.
            if (n == 0) {
                throw new SQLException("O registro não foi encontrado.");
            }
            // The transaction stays open for later saves; only fechar or novaTransacao ends it.
            c.commit();
        } catch (SQLException ex) {
            try {
                // Undoes whatever ran on this transaction since its last commit.
                c.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ultimaMsgErro = ex.getMessage();
            return false;
        }
        // The after hooks run only after a successful commit and outside the try, so their
        // exceptions are not turned into a false result.
        if (insercao) {
            aposInserir();
        } else {
            aposAlterar();
        }
        return true;
    }

    /** Save action: aplicar(), then a blank new record (inserirNovo) or close. */
    public void salvarRegistro(boolean inserirNovo) {
        if (!aplicar()) {
            // A null message means a validation failed and the subclass has already told the user.
            if (ultimaMsgErro != null) {
                Util.erro("Falha ao salvar.", ultimaMsgErro);
            }
        } else if (inserirNovo) {
            // Clearing the key makes the next aplicar insert; every bound component is then
            // emptied.
            setChaveValor(null);
            for (Component c : getComponentes().values()) {
                escrever(c, null, Types.VARCHAR);
            }
        } else {
            fechar();
        }
    }

    /** The INSERT aplicar() would run (fields + extras of the insert), as text. */
    protected String getSqlInsercao() {
        return gerarSqlInsercao();
    }

    protected String gerarSqlInsercao() {
        try {
            // Literals are inlined, so the parameter list is discarded; a read failure becomes an
            // unchecked exception.
            return montarSql(true, lerValores(extrasInsercao()), true, new ArrayList<>());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** UPDATE ... WHERE key = key values, as text. */
    protected String gerarSqlAlteracao() {
        try {
            return montarSql(false, lerValores(camposExtrasSalvar()), true, new ArrayList<>());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Columns and values follow the order of valores, and each value enters params in the order of
     * its placeholder: {NOME=A, IDADE=3} gives INSERT INTO T (NOME, IDADE) VALUES (?, ?) with
     * params [A, 3].
     */
    private String montarSql(boolean insercao, Map<String, Object> valores, boolean literal, List<Object> params) {
        StringBuilder sql = new StringBuilder();
        String separador = "";
        if (insercao) {
            sql.append("INSERT INTO ").append(tabela).append(" (").append(String.join(", ", valores.keySet()))
                    .append(") VALUES (");
            for (Object v : valores.values()) {
                sql.append(separador).append(literal ? Conversao.literal(v) : "?");
                params.add(v);
                separador = ", ";
            }
            return sql.append(")").toString();
        }
        sql.append("UPDATE ").append(tabela).append(" SET ");
        for (Map.Entry<String, Object> e : valores.entrySet()) {
            sql.append(separador).append(e.getKey()).append(" = ").append(literal ? Conversao.literal(e.getValue()) : "?");
            params.add(e.getValue());
            separador = ", ";
        }
        // Key values follow the SET values, matching the placeholders of the WHERE at the end.
        params.addAll(valoresChave());
        return sql.append(" WHERE ").append(condicaoChave(literal)).toString();
    }

    /**
     * With literal false, each key column gets a placeholder. With true, the stored literal is
     * inlined, and a missing or null one becomes NULL: keys (ID, ANO) with values {"5"} give ID =
     * 5 AND ANO = NULL.
     */
    private String condicaoChave(boolean literal) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chavePrimaria.size(); i++) {
            s.append(i > 0 ? " AND " : "").append(chavePrimaria.get(i).getCampo()).append(" = ")
                    .append(!literal ? "?" : i < chaveValor.length && chaveValor[i] != null ? chaveValor[i] : "NULL");
        }
        return s.toString();
    }

    /**
     * Gives one value per key column, turned back from literal by Conversao.deLiteral and null
     * where missing, so the count matches the placeholders of condicaoChave.
     */
    private List<Object> valoresChave() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < chavePrimaria.size(); i++) {
            l.add(chaveValor != null && i < chaveValor.length ? Conversao.deLiteral(chaveValor[i]) : null);
        }
        return l;
    }

    private static void ligar(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            // JDBC parameter indexes start at 1.
            ps.setObject(i + 1, params.get(i));
        }
    }

    private Map<String, Integer> getColunas() throws SQLException {
        if (colunas == null) {
            Map<String, Integer> m = new LinkedHashMap<>();
            try (Statement st = acesso.getEddyConexao().createStatement();
                 ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + " WHERE 1 = 0")) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    m.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
                }
            }
            colunas = m;
        }
        return colunas;
    }

    /** Column -> value to save: bound components, then inner columns, then the extra pairs. */
    private Map<String, Object> lerValores(CampoValor[] extras) throws SQLException {
        // Components whose name is not a column are skipped. Inner columns are always saved, typed
        // by the table when it has the column and otherwise by their own type; extras default to
        // VARCHAR.
        Map<String, Integer> cols = getColunas();
        Map<String, Object> valores = new LinkedHashMap<>();
        for (Map.Entry<String, Component> e : getComponentes().entrySet()) {
            Integer tipo = cols.get(e.getKey());
            if (tipo != null) {
                valores.put(e.getKey(), Conversao.converter(ler(e.getValue(), tipo), tipo));
            }
        }
        for (eddydata.sql.CampoValor c : camposInternos) {
            String coluna = c.getCampo().toUpperCase();
            // An inner value holding a combo item or Valor is saved as its id or value.
            valores.put(coluna, Conversao.converter(chaveItem(c.getValor()), cols.getOrDefault(coluna, c.getTipo())));
        }
        if (extras != null) {
            for (CampoValor c : extras) {
                if (c != null) {
                    String coluna = c.getCampo().toUpperCase();
                    // A repeated column keeps its first position in the map but takes the latest
                    // value, so extras override components and inner columns.
                    valores.put(coluna, Conversao.converter(c.getValor(), cols.getOrDefault(coluna, Types.VARCHAR)));
                }
            }
        }
        return valores;
    }

    /** Named input components of the containers, by upper-case name. */
    private Map<String, Component> getComponentes() {
        // Rebuilt on each call, so components added or renamed since the last call are found.
        Map<String, Component> m = new LinkedHashMap<>();
        for (JComponent c : containers) {
            procurar(c, m);
        }
        return m;
    }

    private static void procurar(Container pai, Map<String, Component> m) {
        for (Component c : pai.getComponents()) {
            // Input components are taken whole and not searched inside; any other container is
            // searched recursively.
            if (c instanceof JTextComponent || c instanceof JComboBox || c instanceof JToggleButton
                    || c instanceof JSpinner || c instanceof CampoInvisivel) {
                if (c.getName() != null && !c.getName().trim().isEmpty()) {
                    // Names are trimmed and upper-cased; blank names are skipped and a repeated
                    // name keeps the first component found.
                    m.putIfAbsent(c.getName().trim().toUpperCase(), c);
                }
            } else if (c instanceof Container) {
                procurar((Container) c, m);
            }
        }
    }

    /**
     * A CampoValor gives its id and a Valor its value; anything else is used as it is.
     */
    private static Object chaveItem(Object item) {
        if (item instanceof CampoValor) {
            return ((CampoValor) item).getId();
        }
        return item instanceof Valor ? ((Valor) item).getValor() : item;
    }

    private static String mascara(Component c) {
        return c instanceof EddyFormattedTextField ? ((EddyFormattedTextField) c).getMask() : null;
    }

    /**
     * Mask characters that are also placeholders; any other character of the mask is a literal to
     * strip.
     */
    private static boolean marcador(char c) {
        return "#ULA?*H".indexOf(c) >= 0;
    }

    private static Object ler(Component c, int tipo) {
        String mascara = mascara(c);
        if (c instanceof EddyNumericField) {
            String texto = ((EddyNumericField) c).getText().trim();
            try {
                // Empty text, or a text column, keeps the text; otherwise the value goes through
                // double into BigDecimal, and text that fails to parse is returned as is.
                return texto.isEmpty() || Conversao.isTexto(tipo) ? texto : BigDecimal.valueOf(((EddyNumericField) c).getDoubleValue());
            } catch (ParseException ex) {
                return texto;
            }
        } else if (mascara != null && !Conversao.isData(tipo)) {
            StringBuilder s = new StringBuilder();
            for (char ch : ((JTextComponent) c).getText().toCharArray()) {
                // Keeps typed characters and drops the mask's literals: mask ###.###-## with text
                // 123.456-78 gives 12345678.
                if (mascara.indexOf(ch) < 0 || marcador(ch)) {
                    s.append(ch);
                }
            }
            String texto = s.toString().trim();
            // When only literals were typed, the result is null rather than empty text.
            return texto.isEmpty() ? null : texto;
        } else if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        } else if (c instanceof JComboBox) {
            return chaveItem(((JComboBox) c).getSelectedItem());
        } else if (c instanceof JToggleButton) {
            return ((JToggleButton) c).isSelected();
        } else if (c instanceof JSpinner) {
            return ((JSpinner) c).getValue();
        }
        // Only a CampoInvisivel reaches here, since getComponentes collects no other kinds.
        return ((CampoInvisivel) c).getInfo();
    }

    /**
     * Writes v into the component according to its kind; a check box is selected by true, S or 1.
     */
    private static void escrever(Component c, Object v, int tipo) {
        String texto = Conversao.formatar(v);
        String mascara = mascara(c);
        if (c instanceof EddyNumericField) {
            // Numbers pass through their text into BigDecimal and other values are parsed; null or
            // unparsable values are set as text.
            BigDecimal n = v instanceof Number ? new BigDecimal(v.toString()) : v == null ? null : Conversao.numero(texto);
            if (n == null) {
                ((EddyNumericField) c).setText(texto);
            } else {
                ((EddyNumericField) c).setValue(n.doubleValue());
            }
        } else if (mascara != null) {
            // setValue(null) clears a masked field; any other value is set as text.
            if (v == null) {
                ((JFormattedTextField) c).setValue(null);
            } else {
                ((JFormattedTextField) c).setText(texto);
            }
        } else if (c instanceof JTextComponent) {
            ((JTextComponent) c).setText(texto);
        } else if (c instanceof JComboBox) {
            selecionar((JComboBox) c, v == null ? null : texto);
        } else if (c instanceof JToggleButton) {
            ((JToggleButton) c).setSelected(v != null && (v.equals(Boolean.TRUE) || texto.equalsIgnoreCase("S") || texto.equals("1")));
        } else if (c instanceof JSpinner) {
            // Only numbers are written, converted to the class of the spinner's current value so
            // an Integer model stays Integer; other values leave it unchanged.
            if (v instanceof Number) {
                Object atual = ((JSpinner) c).getValue();
                Number n = (Number) v;
                ((JSpinner) c).setValue(atual instanceof Integer ? (Object) n.intValue() : atual instanceof Double ? (Object) n.doubleValue() : n);
            }
        } else {
            ((CampoInvisivel) c).setInfo(v == null ? null : texto);
        }
    }

    /**
     * Selects the first item whose key equals the value after trimming or as a number, so 1.0
     * selects an item keyed 1. With no match, an editable combo shows the text and any other has
     * no selection, as with a null value.
     */
    private static void selecionar(JComboBox combo, String valor) {
        BigDecimal numero = valor == null ? null : Conversao.numero(valor);
        for (int i = 0; valor != null && i < combo.getItemCount(); i++) {
            Object chave = chaveItem(combo.getItemAt(i));
            String texto = chave == null ? null : chave.toString().trim();
            if (texto != null && (texto.equals(valor.trim())
                    || numero != null && Conversao.numero(texto) != null && numero.compareTo(Conversao.numero(texto)) == 0)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        if (combo.isEditable() && valor != null) {
            combo.setSelectedItem(valor);
        } else {
            combo.setSelectedIndex(-1);
        }
    }
}
