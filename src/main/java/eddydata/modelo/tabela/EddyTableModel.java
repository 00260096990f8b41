package eddydata.modelo.tabela;

import java.awt.Color;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Modelo de grade com linhas (Row) de células (Cell) que guardam qualquer objeto, com cores e
 * edição por linha/célula, e colunas (Column) com título, alinhamento e tipo SQL.
 * <p>
 * Filtros externos (ExternalFilter) são aplicados, em ordem, a cada valor gravado numa linha do
 * modelo (Row.setCellData / setValueAt): a célula guarda o valor já filtrado. Assim um filtro
 * registrado só durante o preenchimento continua valendo para as linhas preenchidas.
 * <p>
 * É um DefaultTableModel para as telas que o tratam como tal (getDataVector, addRow(Vector)).
 */
public class EddyTableModel extends DefaultTableModel {

    private final List<Column> colunas = new ArrayList<>();
    private final List<Row> linhas = new ArrayList<>();
    /**
     * Filters run in registration order, and each one receives the previous filter's result.
     */
    private final List<ExternalFilter> filtros = new ArrayList<>();

    /** Filtro de valores: recebe o valor gravado na célula (linha, coluna) e devolve o que fica. */
    public interface ExternalFilter {

        /**
         * linha is the row's position in the model and coluna is the model column. The returned
         * value replaces valor.
         */
        Object filter(EddyTableModel modelo, Object valor, int linha, int coluna);
    }

    /** Definição de coluna: título, alinhamento (SwingConstants) e tipo (java.sql.Types). */
    public static class Column {

        private String titulo;
        private int alinhamento = SwingConstants.LEFT;
        private int tipoSql = Types.VARCHAR;

        public String getColumn() {
            return titulo;
        }

        public void setColumn(String titulo) {
            this.titulo = titulo;
        }

        public int getAlign() {
            return alinhamento;
        }

        public void setAlign(int alinhamento) {
            this.alinhamento = alinhamento;
        }

        public int getDataType() {
            return tipoSql;
        }

        public void setDataType(int tipoSql) {
            this.tipoSql = tipoSql;
        }
    }

    /** Célula: valor, cor do texto (null = a da linha) e edição (null = a da linha). */
    public static class Cell {

        private Object dado;
        private Color frente;
        private Boolean editavel;

        public Object getData() {
            return dado;
        }

        public void setData(Object dado) {
            this.dado = dado;
        }

        public Boolean getEditable() {
            return editavel;
        }

        public void setEditable(boolean editavel) {
            this.editavel = editavel;
        }

        public Color getForeground() {
            return frente;
        }

        public void setForeground(Color frente) {
            this.frente = frente;
        }
    }

    /** Linha: células, edição (padrão: somente leitura) e cores (null = as da tabela). */
    public static class Row {

        private final List<Cell> celulas = new ArrayList<>();
        /**
         * This is the owning model, or null for a standalone or removed row. Filters run on writes
         * only while it is set.
         */
        private EddyTableModel modelo;
        private boolean editavel;
        private Color fundo;
        private Color frente;

        /** Linha avulsa (fora de qualquer modelo) com n células vazias. */
        public Row(int nCelulas) {
            for (int i = 0; i < nCelulas; i++) {
                celulas.add(new Cell());
            }
        }

        /** Célula da coluna i (criada vazia se a linha ainda não a tem). */
        public Cell getCell(int i) {
            // Grows the row up to column i, so a column added after the row was created reads as
            // an empty cell. A negative i throws.
            while (celulas.size() <= i) {
                celulas.add(new Cell());
            }
            return celulas.get(i);
        }

        public int getCellCount() {
            return celulas.size();
        }

        /** Grava o valor (passando pelos filtros externos, se a linha pertence a um modelo). */
        public void setCellData(int i, Object valor) {
            if (modelo != null && !modelo.filtros.isEmpty()) {
                // The index is looked up on every write, because inserting or removing rows above
                // this one moves it.
                int linha = modelo.linhas.lastIndexOf(this);
                for (ExternalFilter f : modelo.filtros) {
                    valor = f.filter(modelo, valor, linha, i);
                }
            }
            // The stored value is the filtered value. A filter that returns null empties the cell.
            getCell(i).setData(valor);
        }

        public boolean isRowEditable() {
            return editavel;
        }

        public void setRowEditable(boolean editavel) {
            this.editavel = editavel;
        }

        public Color getRowBackground() {
            return fundo;
        }

        public void setRowBackground(Color fundo) {
            this.fundo = fundo;
        }

        public Color getRowForeground() {
            return frente;
        }

        public void setRowForeground(Color frente) {
            this.frente = frente;
        }
    }

    public void addColumn(Column c) {
        colunas.add(c);
        // Existing rows are not resized here; they grow lazily through getCell.
        fireTableStructureChanged();
    }

    public Column getColumn(int c) {
        return colunas.get(c);
    }

    /** Acrescenta uma linha vazia ao final, avisando a grade. */
    public Row addRow() {
        return addRow(true);
    }

    /** Acrescenta uma linha vazia ao final; notificar = avisar a grade (fireTableRowsInserted). */
    public Row addRow(boolean notificar) {
        Row r = novaLinha();
        linhas.add(r);
        if (notificar) {
            // With notificar=false, addRow(Vector) can fill the cells before firing a single
            // insert event.
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    /** Insere uma linha vazia na posição dada. */
    public Row addRow(int posicao) {
        Row r = novaLinha();
        // posicao may equal the row count to append; a larger value makes List.add throw.
        linhas.add(posicao, r);
        fireTableRowsInserted(posicao, posicao);
        return r;
    }

    private Row novaLinha() {
        // A new row gets one cell per current column, and its owner is set so the filters apply to
        // its writes.
        Row r = new Row(colunas.size());
        r.modelo = this;
        return r;
    }

    public Row getRow(int i) {
        return linhas.get(i);
    }

    /** Posição da linha no modelo, -1 se ela não está nele. */
    public int getRowIndex(Row r) {
        return linhas.indexOf(r);
    }

    public void removeRow(int i) {
        // The row is detached so that a reference kept elsewhere no longer runs this model's
        // filters.
        linhas.remove(i).modelo = null;
        fireTableRowsDeleted(i, i);
    }

    public void clearRows() {
        clearRows(true);
    }

    public void clearRows(boolean notificar) {
        for (Row r : linhas) {
            r.modelo = null;
        }
        linhas.clear();
        if (notificar) {
            fireTableDataChanged();
        }
    }

    public Cell getCellAt(int linha, int coluna) {
        return getRow(linha).getCell(coluna);
    }

    public boolean isEmpty() {
        return linhas.isEmpty();
    }

    public void addExternalFilter(ExternalFilter f) {
        filtros.add(f);
    }

    /** Remove o filtro da posição i (o nome mantém a grafia usada pelas telas). */
    public void removeExternarFilter(int i) {
        filtros.remove(i);
    }

    @Override
    public int getRowCount() {
        return linhas == null ? 0 : linhas.size(); // null enquanto o DefaultTableModel é construído
    }

    @Override
    public int getColumnCount() {
        // Like getRowCount, this can run from the superclass constructor before the field is
        // assigned.
        return colunas == null ? 0 : colunas.size();
    }

    /** As linhas como vetores de valores; removeAllElements() esvazia o modelo. */
    @Override
    public Vector<Vector> getDataVector() {
        // A new copy is built on every call, so editing these vectors does not change the rows.
        // The one exception is removeAllElements, which also clears the model.
        Vector<Vector> dados = new Vector<Vector>() {
            @Override
            public synchronized void removeAllElements() {
                super.removeAllElements();
                clearRows();
            }
        };
        for (int i = 0; i < getRowCount(); i++) {
            Vector<Object> v = new Vector<>();
            for (int c = 0; c < getColumnCount(); c++) {
                v.add(getValueAt(i, c));
            }
            dados.add(v);
        }
        return dados;
    }

    /** Acrescenta uma linha com os valores dados (os que faltam ficam vazios). */
    @Override
    public void addRow(Vector<?> valores) {
        Row r = addRow(false);
        // Values beyond the column count are dropped. Each value goes through setCellData, so the
        // filters see it at the row's final index.
        for (int c = 0; c < valores.size() && c < getColumnCount(); c++) {
            r.setCellData(c, valores.get(c));
        }
        // One event is fired after all cells are set, so the table never shows the row half
        // filled.
        fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
    }

    @Override
    public String getColumnName(int c) {
        return colunas.get(c).getColumn();
    }

    @Override
    public Class<?> getColumnClass(int c) {
        int tipo = colunas.get(c).getDataType();
        // BOOLEAN and BIT columns report Boolean, so JTable uses its check box renderer and editor
        // for them.
        return tipo == Types.BOOLEAN || tipo == Types.BIT ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        return getCellAt(linha, coluna).getData();
    }

    @Override
    public void setValueAt(Object valor, int linha, int coluna) {
        getRow(linha).setCellData(coluna, valor);
        // setCellData may store a filtered value, so the event is fired after the value is stored.
        fireTableCellUpdated(linha, coluna);
    }

    /** Editável conforme a célula, se definida nela; senão conforme a linha. */
    @Override
    public boolean isCellEditable(int linha, int coluna) {
        Row r = getRow(linha);
        Boolean b = r.getCell(coluna).getEditable();
        // Once a cell's flag is set it cannot return to null, so from then on that cell ignores
        // the row's flag.
        return b != null ? b : r.isRowEditable();
    }
}
