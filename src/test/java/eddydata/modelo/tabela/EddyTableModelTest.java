/*
 * Unit tests of EddyTableModel, built fresh for each test with a VARCHAR column and a BOOLEAN
 * column, and a listener that records every TableModelEvent. They check when row changes notify
 * listeners, how cell values and column classes are read, how cell editability overrides row
 * editability, and that external filters rewrite values written into model rows in the order they
 * were added.
 */
package eddydata.modelo.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TableModelEvent;
import org.junit.Before;
import org.junit.Test;

public class EddyTableModelTest {

    private EddyTableModel modelo;
    private final List<TableModelEvent> eventos = new ArrayList<>();

    @Before
    public void criar() {
        modelo = new EddyTableModel();
        // Column 0 is VARCHAR and column 1 is BOOLEAN. Their names are "C" plus the java.sql.Types
        // constant.
        for (int tipo : new int[]{Types.VARCHAR, Types.BOOLEAN}) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn("C" + tipo);
            c.setDataType(tipo);
            modelo.addColumn(c);
        }
        // Every event the model fires is appended to eventos, so its size shows how many
        // notifications were sent.
        modelo.addTableModelListener(eventos::add);
    }

    @Test
    public void addRowNotificaSomenteQuandoPedido() {
        // Passing false adds the row without an event. The new row has one cell per column, two
        // here.
        EddyTableModel.Row r = modelo.addRow(false);
        assertTrue(eventos.isEmpty());
        assertEquals(2, r.getCellCount());
        modelo.addRow();
        assertEquals(1, eventos.size());
        assertEquals(TableModelEvent.INSERT, eventos.get(0).getType());
        // The event's first row is 1 because a row already sits at index 0.
        assertEquals(1, eventos.get(0).getFirstRow());
        // clearRows(false) empties the model without an event, and a removed row's index becomes
        // -1.
        modelo.clearRows(false);
        assertEquals(1, eventos.size());
        assertEquals(0, modelo.getRowCount());
        assertEquals(-1, modelo.getRowIndex(r));
    }

    @Test
    public void valoresDasCelulas() {
        EddyTableModel.Row r = modelo.addRow(false);
        // Setting data on the Row itself fires nothing, so the first recorded event is the UPDATE
        // from setValueAt on column 1.
        r.setCellData(0, "A");
        modelo.setValueAt(Boolean.TRUE, 0, 1);
        assertEquals("A", modelo.getValueAt(0, 0));
        assertEquals(Boolean.TRUE, modelo.getCellAt(0, 1).getData());
        assertEquals(TableModelEvent.UPDATE, eventos.get(0).getType());
        assertEquals(1, eventos.get(0).getColumn());
        // A BOOLEAN column reports Boolean.class, while the VARCHAR column falls back to
        // Object.class.
        assertEquals(Boolean.class, modelo.getColumnClass(1));
        assertEquals(Object.class, modelo.getColumnClass(0));
        // Inserting at index 0 pushes r to index 1; removing row 0 brings it back to 0.
        modelo.addRow(0);
        assertEquals(1, modelo.getRowIndex(r));
        modelo.removeRow(0);
        assertEquals(0, modelo.getRowIndex(r));
    }

    @Test
    public void edicaoDaCelulaPrevaleceSobreADaLinha() {
        EddyTableModel.Row r = modelo.addRow(false);
        assertFalse(modelo.isCellEditable(0, 0));
        // A cell marked editable wins over the row's default, which is not editable.
        r.getCell(1).setEditable(true);
        assertTrue(modelo.isCellEditable(0, 1));
        // The override also works the other way: in an editable row a cell set to false stays
        // read-only.
        r.setRowEditable(true);
        r.getCell(0).setEditable(false);
        assertFalse(modelo.isCellEditable(0, 0));
        assertTrue(modelo.isCellEditable(0, 1));
    }

    @Test
    public void filtroExternoAplicadoAoGravarNasLinhasDoModelo() {
        modelo.addRow(false);
        // Filters receive the model, value, row and column. They are chained in the order added,
        // so "x" at row 1, column 0 becomes "x@1,0" and then "[x@1,0]".
        modelo.addExternalFilter((m, valor, linha, coluna) -> valor + "@" + linha + "," + coluna);
        modelo.addExternalFilter((m, valor, linha, coluna) -> "[" + valor + "]");
        // Data set on a row that already belongs to the model goes through the filters, with its
        // index in the model.
        modelo.addRow(false).setCellData(0, "x");
        modelo.setValueAt("y", 0, 1);
        // Removing index 0 twice drops both filters, since the second shifts down to index 0.
        // After that, "z" is stored unchanged.
        modelo.removeExternarFilter(0);
        modelo.removeExternarFilter(0);
        assertEquals("[x@1,0]", modelo.getValueAt(1, 0));
        assertEquals("[y@0,1]", modelo.getValueAt(0, 1));
        modelo.setValueAt("z", 0, 0);
        assertEquals("z", modelo.getValueAt(0, 0));

        modelo.addExternalFilter((m, valor, linha, coluna) -> "f");
        // A Row built on its own with two cells is outside any model, so the "f" filter does not
        // touch it and its unset cell stays null.
        EddyTableModel.Row avulsa = new EddyTableModel.Row(2);
        avulsa.setCellData(0, "livre");
        assertEquals("livre", avulsa.getCell(0).getData());
        assertNull(avulsa.getCell(1).getData());
    }
}
