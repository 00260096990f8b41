/*
 * Checks the contract search. By default it lists a contract but not its aditivo, which is a row
 * whose ID_PARENTE points to the contract. Once the extra condition is cleared, the aditivo
 * appears and can be deleted without touching its parent.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import org.junit.Test;

public class ContratoTest {

    @Test
    public void listaSemAditivosPorPadraoEExcluiOSelecionado() throws Exception {
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO IN ('99012026', '99022026') AND ID_ORGAO = '020000'");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, SITUACAO) VALUES ('99012026', '020000', 'CONTRATO DE TESTE', 100, 1)");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_PARENTE) VALUES ('99022026', '020000', 'ADITIVO DE TESTE', 10, '99012026')");
        Contrato busca = new Contrato(BancoTeste.acesso(), null, "020000", "ADMIN", "Rodapé");
        // This search offers no include label.
        assertFalse(busca.lblIncluir.isVisible());
        assertTrue(selecionar(busca, "'99012026'", "'020000'"));
        // Under the default condition, the aditivo cannot be selected.
        assertFalse(selecionar(busca, "'99022026'", "'020000'"));

        // Clearing sqlCondExtra drops the default filter. preencherGrid(true) then reloads the
        // grid so the aditivo appears.
        busca.sqlCondExtra = "";
        busca.preencherGrid(true);
        assertTrue(selecionar(busca, "'99022026'", "'020000'"));
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99022026'"));
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99012026'"));
        // The parent contract is removed by hand once the assertions pass.
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99012026'");
    }
}
