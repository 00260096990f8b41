/*
 * Checks the material search by lot: a material found by name alone is handed to the callback
 * without the dialog being shown. Setup removes and reinserts one material, its stock balance in
 * stock 1, and an entry movement with an item in lot L1.
 */
package comum;

import static comum.Janelas.esperar;
import static comum.Janelas.noEdt;
import static comum.cadastro.Telas.executar;
import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** A busca de materiais por lote do almoxarifado 1 com o grampeador 9940001, lote L1. */
public class DlgBuscaMaterialLoteTest {

    @BeforeClass
    public static void preparar() throws Exception {
        // Old rows are removed first, so reruns insert the same ids without clashing.
        executar("DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = 99201");
        executar("DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL = '9940001'");
        executar("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9940001'");
        executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, INATIVO) VALUES ('9940001', 'GRAMPEADOR DE LOTE', 'UN', 'N')");
        executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '9940001')");
        // Entry movement 99201 (ENTRADA 'S') in stock 1 for exercise 2026.
        executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, DATA, ENTRADA, ID_ESTOQUE, ID_EXERCICIO, ID_ORGAO) VALUES (99201, '2026-03-10', 'S', 1, 2026, '020000')");
        // The movement item puts 5 units of the material in lot L1, with a validity date.
        executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ESTOQUE, ID_ITEM, ID_MATERIAL, ID_MOVIMENTO, LOTE, QUANTIDADE, VALIDADE) VALUES (1, 99201, '9940001', 99201, 'L1', 5, '2027-01-31')");
    }

    /** Um só material achado pelo nome é escolhido sem abrir o diálogo. */
    @Test
    public void unicoMaterialEscolhidoSemAbrir() {
        // One-element arrays let the anonymous callback write results that the test thread reads
        // afterward.
        DlgBuscaMaterialLote.Material[] escolhido = new DlgBuscaMaterialLote.Material[1];
        boolean[] respondido = {false};
        DlgBuscaMaterialLote dlg = new DlgBuscaMaterialLote(BancoTeste.acesso().getEddyConexao(), 1, 0,
                new DlgBuscaMaterialLote.Callback() {
                    @Override
                    public void acao(DlgBuscaMaterialLote.Material material) {
                        escolhido[0] = material;
                        respondido[0] = true;
                    }
                }, 2026, "020000", true, false);
        // The search runs later on the event thread, so the next line polls until the callback has
        // answered or the dialog has appeared.
        SwingUtilities.invokeLater(() -> dlg.buscar("GRAMPEADOR DE LOTE"));
        esperar("resposta ou diálogo", () -> respondido[0] || dlg.isShowing());
        // Visibility is read before dispose. Otherwise the dialog would always report as closed.
        boolean aberto = dlg.isShowing();
        // The dialog is disposed on the event thread even when the test passes.
        noEdt(dlg::dispose);
        assertFalse(aberto);
        assertEquals("9940001", escolhido[0].getId_material());
        assertEquals("L1", escolhido[0].getLote());
    }
}
