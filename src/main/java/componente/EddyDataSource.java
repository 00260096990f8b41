/*
 * Copies a SELECT result into memory so it can be read after the ResultSet is closed. The Query
 * constructor reads the column metadata into Field objects and a label-to-index map, then reads
 * every row into Object arrays. next() moves a cursor over those arrays, and the getters convert
 * the stored value at the cursor.
 */
package componente;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contém Query, o resultado já lido e desconectado de Acesso.newQuery, e Field, os dados de uma
 * coluna dele.
 */
public class EddyDataSource {

    /** Dados de uma coluna do resultado (ResultSetMetaData). */
    public static class Field {

        private final int scale;
        private final int precision;
        private final boolean allowNull;

        Field(int scale, int precision, boolean allowNull) {
            this.scale = scale;
            this.precision = precision;
            this.allowNull = allowNull;
        }

        public int getScale() {
            return scale;
        }

        public int getPrecision() {
            return precision;
        }

        public boolean isAllowNull() {
            return allowNull;
        }
    }

    /**
     * Todas as linhas de um SELECT lidas de uma vez. Colunas a partir de 1 ou pelo nome (sem
     * distinguir maiúsculas); NULL vira 0 nos getters numéricos e null nos demais. Depois que next()
     * passa da última linha, os getters leem a última (os laços que somam por grupo contam com isso).
     */
    public static class Query {

        /**
         * Each array holds one row's values in column order, index 0 for column 1.
         */
        private final List<Object[]> linhas = new ArrayList<Object[]>();
        private final Field[] campos;
        /**
         * Maps upper-cased column labels to 1-based column numbers.
         */
        private final Map<String, Integer> colunas = new HashMap<String, Integer>();
        /**
         * Cursor index: -1 before the first next(), and at most linhas.size() after the end.
         */
        private int atual = -1;

        Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            campos = new Field[n];
            for (int i = 1; i <= n; i++) {
                // allowNull is true unless the driver reports columnNoNulls, so an unknown
                // nullability counts as nullable.
                campos[i - 1] = new Field(md.getScale(i), md.getPrecision(i), md.isNullable(i) != ResultSetMetaData.columnNoNulls);
                // With duplicate labels the first column wins; for example, two columns labelled
                // ID both map to 1.
                colunas.putIfAbsent(md.getColumnLabel(i).toUpperCase(), i);
            }
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int i = 0; i < n; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                linhas.add(linha);
            }
        }

        public boolean next() {
            // The cursor stops at size, so further calls keep returning false without growing
            // atual.
            if (atual < linhas.size()) {
                atual++;
            }
            return atual < linhas.size();
        }

        public int getRowCount() {
            return linhas.size();
        }

        public boolean isEmpty() {
            return linhas.isEmpty();
        }

        public int getCurrentRowIndex() {
            return atual;
        }

        /**
         * col is 1-based, while campos is indexed from 0.
         */
        public Field getFieldAt(int col) {
            return campos[col - 1];
        }

        public boolean isAllowNull(int col) {
            return getFieldAt(col).isAllowNull();
        }

        private int coluna(String campo) {
            Integer i = colunas.get(campo.toUpperCase());
            if (i == null) {
                throw new IllegalArgumentException("Coluna inexistente: " + campo);
            }
            return i;
        }

        private Object valor(int col) {
            // Clamps the cursor to the last row: with 3 rows, after the fourth next() atual is 3
            // and min(3, 2) = 2, so the third row is read.
            return linhas.get(Math.min(atual, linhas.size() - 1))[col - 1];
        }

        public Object getObject(String campo) {
            return valor(coluna(campo));
        }

        public String getString(int col) {
            Object o = valor(col);
            // Byte arrays are decoded with the platform default charset.
            return o == null ? null : o instanceof byte[] ? new String((byte[]) o) : o.toString();
        }

        public String getString(String campo) {
            return getString(coluna(campo));
        }

        public int getInt(int col) {
            Object o = valor(col);
            // Blank text gives 0; other text goes through BigDecimal, and intValue truncates, so "
            // 12.7 " gives 12.
            return o == null || o.toString().trim().isEmpty() ? 0 : o instanceof Number ? ((Number) o).intValue() : new BigDecimal(o.toString().trim()).intValue();
        }

        public int getInt(String campo) {
            return getInt(coluna(campo));
        }

        public double getDouble(int col) {
            Object o = valor(col);
            // Non-numeric values are trimmed and parsed with Double.parseDouble.
            return o == null ? 0 : o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
        }

        public double getDouble(String campo) {
            return getDouble(coluna(campo));
        }

        public java.util.Date getDate(int col) {
            Object o = valor(col);
            // Non-date values are parsed by java.sql.Date.valueOf, so text must be in the form
            // yyyy-[m]m-[d]d.
            return o == null ? null : o instanceof java.util.Date ? (java.util.Date) o : java.sql.Date.valueOf(o.toString().trim());
        }

        public java.util.Date getDate(String campo) {
            return getDate(coluna(campo));
        }

        public byte[] getBytes(int col) {
            Object o = valor(col);
            return o == null ? null : o instanceof byte[] ? (byte[]) o : o.toString().getBytes();
        }
    }
}
