/*
 * Drives the Cnae browse screen over two seeded ZZTESTE rows on the scratch database. The nested
 * Tela subclass reaches the screen's protected search bar and grid model: buscar types a filter
 * and fires it, while linhasTeste and linha read the grid back. Tests check the initial fill and
 * masking, text and id searches, and deletion through the table's "excluir" action, which needs
 * the dialog robot and so a display.
 */
package eddydata.modelo.abstrato;

import static org.junit.Assert.*;

import comum.cnae.Cnae;

import componente.Acesso;

import eddydata.modelo.BancoModelo;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * ModeloAbstratoBusca through a browse screen of the program (Cnae over the CNAE table).
 */
public class ModeloAbstratoBuscaTest {

    private Acesso acesso;
    private Tela tela;

    /** Cnae with its search bar reachable from the test. */
    private static class Tela extends Cnae {

        /**
         * Passes a null second argument to Cnae, as the form test does for a new record.
         */
        Tela(Acesso acesso) {
            super(acesso, null);
        }

        /**
         * Selects the filter by index, sets the text and posts an action event on the field, as if
         * Enter were pressed.
         */
        void buscar(int filtro, String texto) {
            txtFiltrar.setSelectedIndex(filtro);
            txtBuscar.setText(texto);
            txtBuscar.postActionEvent();
        }

        /** Grid rows whose description starts with ZZTESTE. */
        int linhasTeste() {
            int n = 0;
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
                // Column 2 holds the description. Counting only ZZTESTE rows keeps the assertions
                // independent of other CNAE data.
                n += String.valueOf(eddyModel.getValueAt(i, 2)).startsWith("ZZTESTE") ? 1 : 0;
            }
            return n;
        }

        /**
         * Compares column 0 with equals, so the id must be an Integer to match the boxed int the
         * tests pass in. Returns -1 when no row matches.
         */
        int linha(Object id) {
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
                if (id.equals(eddyModel.getValueAt(i, 0))) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Before
    public void abrir() throws Exception {
        acesso = BancoModelo.conectar();
        // 123456 has six digits and 9999993 has seven; the first checks how the grid pads a short
        // subclass.
        assertTrue(acesso.executarSQL("INSERT INTO CNAE (ID_CNAE, SUB_CLASSE, SUB_CLASSE_DESCRICAO) VALUES (999001, 123456, 'ZZTESTE Cultivo de arroz')"));
        assertTrue(acesso.executarSQL("INSERT INTO CNAE (ID_CNAE, SUB_CLASSE, SUB_CLASSE_DESCRICAO) VALUES (999002, 9999993, 'ZZTESTE Pesca')"));
        // The grid is expected to be filled by the constructor; the first test reads it without a
        // search.
        tela = new Tela(acesso);
    }

    @After
    public void fechar() throws Exception {
        BancoModelo.limpar(acesso);
        acesso.desconectar();
    }

    @Test
    public void preencheAGradeComOSqlDaSubclasse() {
        assertEquals(2, tela.linhasTeste());
        int i = tela.linha(999001);
        assertTrue(i >= 0);
        // column 1 went through the screen's filter: leading zero restored and masked
        assertEquals("0123-4/56", tela.getEddyTableModel().getValueAt(i, 1));
        tela.getTabelaListagem().setRowSelectionInterval(i, i);
        // The selection key is the id of the chosen row, returned as a string.
        assertArrayEquals(new String[]{"999001"}, tela.getChaveSelecao());
    }

    @Test
    public void filtraPorTextoEPorNumero() {
        // Filter index 2 searches the description; "ZZTESTE Pes" matches only the Pesca row.
        tela.buscar(2, "ZZTESTE Pes");
        assertEquals(1, tela.getEddyTableModel().getRowCount());
        assertEquals(999002, tela.getEddyTableModel().getValueAt(0, 0));
        // Filter index 0 searches by id.
        tela.buscar(0, "999001");
        assertEquals(1, tela.getEddyTableModel().getRowCount());
        assertEquals("ZZTESTE Cultivo de arroz", tela.getEddyTableModel().getValueAt(0, 2));
        // Non-numeric text in the id filter is expected to leave the grid empty rather than fail.
        tela.buscar(0, "abc");
        assertEquals(0, tela.getEddyTableModel().getRowCount());
    }

    @Test
    public void excluiALinhaSelecionadaComDelete() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        JTable t = tela.getTabelaListagem();
        int i = tela.linha(999002);
        t.setRowSelectionInterval(i, i);
        // Calls the table's "excluir" action directly, without a key event. The robot answers Yes
        // to the confirmation.
        t.getActionMap().get("excluir").actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(BancoModelo.mensagens.contains("Deseja excluir o registro selecionado?"));
        assertEquals(0, acesso.nItens("CNAE", "ID_CNAE = 999002"));
        // The grid is also expected to drop the row, leaving one ZZTESTE row and no index for
        // 999002.
        assertEquals(1, tela.linhasTeste());
        assertEquals(-1, tela.linha(999002));
    }
}
