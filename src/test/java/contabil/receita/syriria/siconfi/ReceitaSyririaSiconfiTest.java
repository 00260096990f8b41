/*
 * Tests the SYRIRIA to SICONFI revenue mapping screens against the test database, using fixed ids
 * from 990311 to 990315. The first test expects the 2026 browse screen to list a 2026 pair. It
 * then runs the menu's import for 2091 over a SICONFI nature seeded only in 2090, and expects the
 * success message and a 2091 row with code 11125001. The second test seeds a 2025 pair and expects
 * it to be missing after two grid fills.
 */
package contabil.receita.syriria.siconfi;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import org.junit.Test;

public class ReceitaSyririaSiconfiTest {

    @Test
    public void buscaDoExercicioECopiaDoAnoAnterior() throws Exception {
        // Deleting first lets a run that failed before its cleanup be repeated without a duplicate
        // pair.
        executar("DELETE FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_REGRECEITA_SYRIRIA = 990311");
        executar("INSERT INTO CONTABIL_REC_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGRECEITA_SYRIRIA, ID_REGRECEITA_SICONFI) VALUES (2026, 990311, 990312)");
        ReceitaSyririaSiconfi busca = new ReceitaSyririaSiconfi(BancoTeste.acesso(), null, 2026);
        assertTrue(selecionar(busca, "990311", "990312"));
        executar("DELETE FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_REGRECEITA_SYRIRIA = 990311");

        executar("DELETE FROM CONTABIL_NAT_REC_SICONFI WHERE ID_EXERCICIO IN (2090, 2091)");
        executar("INSERT INTO CONTABIL_NAT_REC_SICONFI (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (990313, '11125001', 'IPTU', 5, 'S', 2090)");
        ReceitaSyririaSiconfiMnu mnu = new ReceitaSyririaSiconfiMnu(BancoTeste.acesso(), 2091);
        // responder is expected to return the dialog texts raised during the click, here only the
        // success message.
        assertEquals("[Importação concluída com sucesso!]", responder(() -> clicar(rotulo(mnu, "Importar de/para das receitas"))).toString());
        assertNotNull(valor("SELECT ID_REGRECEITA FROM CONTABIL_NAT_REC_SICONFI WHERE ID_EXERCICIO = 2091 AND ID_RECEITA = '11125001'"));
        executar("DELETE FROM CONTABIL_NAT_REC_SICONFI WHERE ID_EXERCICIO IN (2090, 2091)");
    }

    @Test
    public void gradeRecarregadaSoListaOExercicio() throws Exception {
        executar("DELETE FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_REGRECEITA_SYRIRIA = 990314");
        executar("INSERT INTO CONTABIL_REC_SYRIRIA_SICONFI (ID_EXERCICIO, ID_REGRECEITA_SYRIRIA, ID_REGRECEITA_SICONFI) VALUES (2025, 990314, 990315)");
        ReceitaSyririaSiconfi busca = new ReceitaSyririaSiconfi(BancoTeste.acesso(), null, 2026);
        // Filling twice checks that a reload, not only the first load, still lists only exercise
        // 2026.
        busca.preencherGrid();
        busca.preencherGrid();
        assertFalse(selecionar(busca, "990314", "990315"));
        executar("DELETE FROM CONTABIL_REC_SYRIRIA_SICONFI WHERE ID_REGRECEITA_SYRIRIA = 990314");
    }
}
