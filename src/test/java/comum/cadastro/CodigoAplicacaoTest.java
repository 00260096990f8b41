/*
 * Drives the application-code search screen against the test database. One test includes a code
 * through the form opened from the search, edits it and deletes it, checking CONTABIL_RECURSO
 * after each step. The other test shows the two validation messages that block a save. The row is
 * deleted first, so inclusion always starts without an existing code.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import componente.Acesso;

import java.util.List;

import org.junit.Test;

public class CodigoAplicacaoTest {

    /**
     * This is the stored form of the code typed as 01.100.9999 in the form: with the dots dropped,
     * it becomes 011009999.
     */
    private static final String CODIGO = "011009999";

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        Acesso a = BancoTeste.acesso();
        // Clearing the row first lets the test run again after an earlier run left the code
        // behind.
        executar("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?", CODIGO);
        CodigoAplicacao busca = new CodigoAplicacao(a, null, "020000", 2026, "1", 12, "ADMIN", true);

        busca.inserir();
        CodigoAplicacaoCad cad = achar(busca, CodigoAplicacaoCad.class);
        texto(cad, "ID_RECURSO", "01.100.9999");
        texto(cad, "NOME", "APLICACAO DE TESTE");
        combo(cad, "QUADRO", "21");
        assertTrue(cad.aplicar());
        // Here contar reads the NIVEL column rather than a count. A code saved through the form is
        // expected at level 2 and active ('S').
        assertEquals(2, contar("SELECT NIVEL FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?", CODIGO));
        assertEquals("S", valor("SELECT IS_ATIVO FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?", CODIGO));
        cad.fechar();
        // Closing the form takes it out of the search screen, so a later achar finds none until
        // alterar opens a new one.
        assertNull(achar(busca, CodigoAplicacaoCad.class));

        assertTrue(selecionar(busca, "'" + CODIGO + "'"));
        busca.alterar();
        cad = achar(busca, CodigoAplicacaoCad.class);
        // The edit form must come back loaded with the description saved a moment before.
        assertEquals("APLICACAO DE TESTE", ((javax.swing.JTextField) campo(cad, "NOME")).getText());
        texto(cad, "NOME", "APLICACAO ALTERADA");
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("APLICACAO ALTERADA", valor("SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?", CODIGO));

        assertTrue(selecionar(busca, "'" + CODIGO + "'"));
        // Deleting from the label raises a dialog, so it runs inside responder. Afterwards the row
        // count must be zero.
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?", CODIGO));
    }

    @Test
    public void recusaCodigoSemDescricaoEInvalidoParaOSyriria() throws Exception {
        CodigoAplicacao busca = new CodigoAplicacao(BancoTeste.acesso(), null, "020000", 2026, "1", 12, "ADMIN", true);
        busca.inserir();
        CodigoAplicacaoCad cad = achar(busca, CodigoAplicacaoCad.class);
        texto(cad, "ID_RECURSO", "01.100.9999");
        // With no NOME filled in, aplicar returns false and shows only the description message.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Digite a descrição do código de aplicação!]", msgs.toString());
        // Once the description is present, code 01.999.0000 fails the next check instead.
        texto(cad, "ID_RECURSO", "01.999.0000");
        texto(cad, "NOME", "INVALIDO");
        msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Código de aplicação inválido para o Syriria!]", msgs.toString());
        // The rejection is shown as a message and leaves no last error stored on the form.
        assertNull(cad.getUltimaMsgErro());
    }
}
