/*
 * Drives the órgão público search screen and its registration form end to end against the test
 * database, and checks each effect with direct SQL. The first test inserts, renames, swaps the
 * coat-of-arms image and deletes one órgão keyed by ORGAO. The second only checks that saving
 * without a name is refused. Forms are opened from the search screen and found inside it by type,
 * and closing one removes it from that screen again.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import org.junit.Test;

public class OrgaoPublicoTest {

    /**
     * Digits-only key the tests query by, although ID_ORGAO is filled with the dotted "99.01.00",
     * so the form is expected to save the code without dots.
     */
    private static final String ORGAO = "990100";

    /**
     * Fills every field with fixed values, so only the name decides whether aplicar passes
     * validation.
     */
    private static void preencher(OrgaoPublicoCad cad, String nome) {
        texto(cad, "ID_ORGAO", "99.01.00");
        texto(cad, "NOME", nome);
        combo(cad, "TIPO_ORGAO", "A");
        combo(cad, "FUNCAO", "O");
        texto(cad, "ID_TRIBUNAL", "9901");
        texto(cad, "ID_SIAFI", "9901");
        texto(cad, "CIDADE", "CIDADE TESTE");
        texto(cad, "UF", "SP");
    }

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        // Removes any row left by an earlier failed run, so the insert below starts with no row
        // under this key.
        executar("DELETE FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", ORGAO);
        OrgaoPublico busca = new OrgaoPublico(BancoTeste.acesso(), null);

        busca.inserir();
        OrgaoPublicoCad cad = achar(busca, OrgaoPublicoCad.class);
        preencher(cad, "AUTARQUIA DE TESTE");
        assertTrue(cad.aplicar());
        cad.fechar();
        assertNull(achar(busca, OrgaoPublicoCad.class));
        assertEquals("AUTARQUIA DE TESTE", valor("SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", ORGAO));

        // The search keys are SQL literals, hence the quotes around the code.
        assertTrue(selecionar(busca, "'" + ORGAO + "'"));
        busca.alterar();
        cad = achar(busca, OrgaoPublicoCad.class);
        texto(cad, "NOME", "AUTARQUIA ALTERADA");
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("AUTARQUIA ALTERADA", valor("SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", ORGAO));

        // O brasão trocado na alteração é gravado e volta ao reabrir o órgão.
        assertTrue(selecionar(busca, "'" + ORGAO + "'"));
        busca.alterar();
        OrgaoPublicoCad form = achar(busca, OrgaoPublicoCad.class);
        javax.swing.JLabel trocar = rotulo(form, "Trocar");
        java.awt.event.MouseEvent soltar = new java.awt.event.MouseEvent(trocar, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
        // The listeners run on their own thread because the file chooser they open would block
        // this thread until escolherArquivo approves a file.
        new Thread(() -> {
            for (java.awt.event.MouseListener l : trocar.getMouseListeners()) {
                l.mouseReleased(soltar);
            }
        }).start();
        java.io.File imagem = new java.io.File(getClass().getResource("/img/ajuda_16.png").toURI());
        escolherArquivo(imagem);
        // Gives that thread time to finish handling the chosen file before aplicar saves the form.
        Thread.sleep(500);
        assertTrue(form.aplicar());
        form.fechar();
        // The stored BLOB must have exactly the file's byte count.
        assertEquals(imagem.length(), ((Number) valor("SELECT OCTET_LENGTH(BRASAO) FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", ORGAO)).longValue());
        assertTrue(selecionar(busca, "'" + ORGAO + "'"));
        busca.alterar();
        cad = achar(busca, OrgaoPublicoCad.class);
        assertEquals(imagem.length(), achar(cad, componente.EddyImagem.class).getImageBytes().length);
        cad.fechar();

        assertTrue(selecionar(busca, "'" + ORGAO + "'"));
        // The delete confirmation is answered with its first option, so the row is removed.
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", ORGAO));
    }

    @Test
    public void recusaOrgaoSemNome() throws Exception {
        OrgaoPublico busca = new OrgaoPublico(BancoTeste.acesso(), null);
        busca.inserir();
        OrgaoPublicoCad cad = achar(busca, OrgaoPublicoCad.class);
        preencher(cad, "");
        // aplicar must return false and show only the name-required message, so nothing is
        // written.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[É necessário digitar um nome para o órgão!]", msgs.toString());
    }
}
