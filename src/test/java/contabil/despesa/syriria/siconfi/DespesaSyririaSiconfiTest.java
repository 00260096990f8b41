/*
 * Tests the SYRIRIA to SICONFI expense mapping screens against the test database, using fixed ids
 * from 990301 to 990305. The first test expects the 2026 browse screen to list a 2026 pair. It
 * then runs the menu's import for 2091 over a SICONFI nature seeded only in 2090, and expects the
 * success message and a 2091 row with the same code. The second test seeds a 2025 pair and expects
 * it to be missing after two grid fills.
 */
package contabil.despesa.syriria.siconfi;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import org.junit.Test;

public class DespesaSyririaSiconfiTest {

    @Test
    public void buscaDoExercicioECopiaDoAnoAnterior() throws Exception {
        // Deleting first lets a run that failed before its cleanup be repeated without a duplicate
        // pair.
        executar("DELETE FROM CONTABIL_DESP_SYRIRIA_SICONFI WHERE ID_REGDESPESA_SYRIRIA = 990301");
        executar("INSERT INTO CONTABIL_DESP_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGDESPESA_SYRIRIA, ID_REGDESPESA_SICONFI) VALUES (2026, 990301, 990302)");
        DespesaSyririaSiconfi busca = new DespesaSyririaSiconfi(BancoTeste.acesso(), null, 2026);
        // selecionar is expected to find a grid row that carries both ids of the seeded pair.
        assertTrue(selecionar(busca, "990301", "990302"));
        executar("DELETE FROM CONTABIL_DESP_SYRIRIA_SICONFI WHERE ID_REGDESPESA_SYRIRIA = 990301");

        executar("DELETE FROM CONTABIL_NAT_DESPESA_SICONFI WHERE ID_EXERCICIO IN (2090, 2091)");
        executar("INSERT INTO CONTABIL_NAT_DESPESA_SICONFI (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (990303, '339030', 'MATERIAL', 5, 'S', 2090)");
        DespesaSyririaSiconfiMnu mnu = new DespesaSyririaSiconfiMnu(BancoTeste.acesso(), 2091);
        // responder is expected to return the dialog texts raised during the click, here only the
        // success message.
        assertEquals("[Importação concluída com sucesso!]", responder(() -> clicar(rotulo(mnu, "Importar de/para das despesas"))).toString());
        assertNotNull(valor("SELECT ID_REGDESPESA FROM CONTABIL_NAT_DESPESA_SICONFI WHERE ID_EXERCICIO = 2091 AND ID_DESPESA = '339030'"));
        executar("DELETE FROM CONTABIL_NAT_DESPESA_SICONFI WHERE ID_EXERCICIO IN (2090, 2091)");
    }

    @Test
    public void gradeRecarregadaSoListaOExercicio() throws Exception {
        executar("DELETE FROM CONTABIL_DESP_SYRIRIA_SICONFI WHERE ID_REGDESPESA_SYRIRIA = 990304");
        executar("INSERT INTO CONTABIL_DESP_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGDESPESA_SYRIRIA, ID_REGDESPESA_SICONFI) VALUES (2025, 990304, 990305)");
        DespesaSyririaSiconfi busca = new DespesaSyririaSiconfi(BancoTeste.acesso(), null, 2026);
        // Filling twice checks that a reload, not only the first load, still lists only exercise
        // 2026.
        busca.preencherGrid();
        busca.preencherGrid();
        assertFalse(selecionar(busca, "990304", "990305"));
        executar("DELETE FROM CONTABIL_DESP_SYRIRIA_SICONFI WHERE ID_REGDESPESA_SYRIRIA = 990304");
    }
}
