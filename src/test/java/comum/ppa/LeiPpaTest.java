/*
 * Tests the PPA/LDO law records. LeiCad.isUnico must turn false when a law's number is changed to
 * the number of another law. The Lei search, filtered and ordered by type, must list only laws of
 * the chosen type. The lei helper upserts law rows for PPA 1 that both tests rely on.
 */
package comum.ppa;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Leis do PPA/LDO: a busca e o cadastro da lei. */
public class LeiPpaTest {

    private static void lei(int id, String numero, String tipo) throws Exception {
        // The number is stored without the slash, so the "9902/2026" typed later matches
        // "99022026".
        executar("UPDATE OR INSERT INTO PPA_LEI (ID_LEI, NUM_LEI, DT_LEI, TIPO_LEI, ID_PPA) VALUES (?, ?, '2026-01-10', ?, 1) MATCHING (ID_LEI)", id, numero, tipo);
    }

    @Test
    public void leiAlteradaParaONumeroDeOutraNaoEUnica() throws Exception {
        lei(9901, "99012026", "LI");
        lei(9902, "99022026", "LA");
        LeiCad cad = new LeiCad(BancoTeste.acesso(), new String[]{"9901"}, 1);
        // Law 9901 keeps its own number at this point, so no other law has it.
        assertTrue(cad.isUnico());
        texto(cad, "NUM_LEI", "9902/2026");
        // After the number changes, law 9902 already holds 99022026.
        assertFalse(cad.isUnico());
    }

    @Test
    public void buscaFiltradaEOrdenadaPeloTipo() throws Exception {
        lei(9903, "99032026", "PI");
        Lei busca = new Lei(BancoTeste.acesso(), null, 1);
        JTable t = busca.getTabelaListagem();
        ((JComboBox) privado(busca, "txtFiltrar")).setSelectedIndex(2);
        ((JTextField) privado(busca, "txtBuscar")).setText("PI");
        ((JComboBox) privado(busca, "txtOrdenar")).setSelectedIndex(2);
        busca.preencherGrid();
        assertTrue(selecionar(t, 0, "99032026"));
        for (int i = 0; i < t.getRowCount(); i++) {
            // Type PI is listed as "PPA INICIAL" in column 2 of every row.
            assertEquals("PPA INICIAL", t.getValueAt(i, 2));
        }
    }
}
