/*
 * Tests the monthly quota credit, which moves an amount from one budget slip's quota to another's.
 * Before each test, slip 9904 is created, quota control is turned on for slip 9903, earlier
 * credits and quotas of both slips are cleared, and a March quota of 1000 is inserted for slip
 * 9903. credito opens a new form from the CreditoCota search and fills it, leaving the value to
 * the caller. The tests check the stored amount and the balances, and the refusal of a credit
 * larger than the balance left.
 */
package comum.rcms;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Crédito de cota mensal que passa valor da ficha 9903 (cota de 1.000,00 em março) para a ficha 9904. */
public class CreditoCotaTest {

    @Before
    public void preparar() throws Exception {
        criarDotacao();
        executar("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, "
                + "ID_REGDESPESA, ID_APLICACAO, VL_ORCADA, TIPO_FICHA) VALUES (2026, '020000', 9904, '990300', '99001', '9901', 99001, 99001, "
                + "'019990000', 1000, 'O') MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        executar("UPDATE CONTABIL_FICHA_DESPESA SET CONTROLAR_COTA = 'S' WHERE ID_FICHA = 9903 AND ID_EXERCICIO = 2026");
        // Credits are deleted whichever side the slips are on, because either field may hold 9903
        // or 9904.
        executar("DELETE FROM CONTABIL_CREDITO_COTA WHERE ID_EXERCICIO = 2026 AND (ID_FICHA IN (9903, 9904) OR ID_FICHA1 IN (9903, 9904))");
        executar("DELETE FROM CONTABIL_COTA WHERE ID_EXERCICIO = 2026 AND ID_FICHA IN (9903, 9904)");
        // The quota id is MAX + 1, or 1 on an empty table.
        executar("INSERT INTO CONTABIL_COTA (ID_COTA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, MES, VALOR) "
                + "VALUES ((SELECT COALESCE(MAX(ID_COTA), 0) + 1 FROM CONTABIL_COTA), 2026, '020000', 9903, 99001, 3, 1000)");
    }

    private CreditoCotaCad credito(String valor) {
        CreditoCota busca = new CreditoCota(BancoTeste.acesso(), null, "1", "", true, "020000", 2026, 3, true, false);
        // inserir opens a CreditoCotaCad inside the search, which achar then finds.
        busca.inserir();
        CreditoCotaCad cad = achar(busca, CreditoCotaCad.class);
        texto(cad, "DATA", "15/03/2026");
        texto(cad, "ID_FICHA", "9904");
        // ID_FICHA1 is the slip the amount is taken from (9903), and ID_FICHA is the slip that
        // receives it (9904).
        texto(cad, "ID_FICHA1", "9903");
        texto(cad, "VALOR", valor);
        return cad;
    }

    @Test
    public void creditoPassaValorEntreFichas() throws Exception {
        assertTrue(credito("300,00").aplicar());
        assertEquals(300.0, ((Number) valor("SELECT VALOR_ANULADO FROM CONTABIL_CREDITO_COTA WHERE ID_FICHA = 9904 AND ID_FICHA1 = 9903")).doubleValue(), 0.001);
        // The second form is never applied; it is used only to ask for the quota balances.
        CreditoCotaCad outro = credito("0");
        // 1000 - 300 = 700 is left in the quota of 9903, while 9904 now has 300.
        assertEquals(700.0, outro.saldoCota(9903, 3), 0.001);
        assertEquals(300.0, outro.saldoCota(9904, 3), 0.001);
    }

    @Test
    public void recusaCreditoMaiorQueOSaldoDaCota() throws Exception {
        assertTrue(credito("300,00").aplicar());
        // 800 is more than the 700 left after the first credit.
        CreditoCotaCad cad = credito("800,00");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Saldo da cota da ficha 9903 insuficiente: 700,00]", msgs.toString());
        // Only the first credit exists, so the refused one wrote nothing.
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CREDITO_COTA WHERE ID_FICHA1 = 9903"));
    }
}
