/*
 * Drives the administrative-unit search screen and its form the way a user would, through the
 * Telas helpers that find components, press buttons and query the database. Each test builds the
 * search for organ 020000 and exercise 2026, then checks the rows left in CONTABIL_UNIDADE or the
 * messages the form shows. The first test depends on its step order: each step needs the row the
 * previous step left.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class UnidadeAdministrativaTest {

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        // Unit 990200 is cleared first so the inclusion starts with no row, even after an
        // interrupted run. The masked code 99.02.00 typed below is stored as 990200.
        executar("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990200' AND ID_EXERCICIO = 2026");
        UnidadeAdministrativa busca = new UnidadeAdministrativa(null, "020000", BancoTeste.acesso(), "2026");

        clicar(campo(busca, "Incluir - F3"));
        UnidadeAdministrativaCad cad = achar(busca, UnidadeAdministrativaCad.class);
        texto(cad, "ID_UNIDADE", "99.02.00");
        texto(cad, "NOME", "UNIDADE DE TESTE");
        texto(cad, "CPF", "111.444.777-35");
        botao(cad, "Salvar & Fechar").doClick();
        // Once saved, the form is gone from the search. The query checks that the CPF mask was
        // stripped and that the row got type U and the organ passed to the constructor.
        assertNull(achar(busca, UnidadeAdministrativaCad.class));
        assertEquals("11144477735", valor("SELECT CPF FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990200' AND ID_EXERCICIO = 2026 AND TIPO_UNIDADE = 'U' AND ID_ORGAO = '020000'"));

        assertTrue(selecionar(achar(busca, JTable.class), 1, "UNIDADE DE TESTE"));
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, UnidadeAdministrativaCad.class);
        texto(cad, "NOME", "UNIDADE ALTERADA");
        botao(cad, "Salvar & Fechar").doClick();
        assertEquals("UNIDADE ALTERADA", valor("SELECT NOME FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990200' AND ID_EXERCICIO = 2026"));

        assertTrue(selecionar(achar(busca, JTable.class), 1, "UNIDADE ALTERADA"));
        // Excluir asks for confirmation before deleting. Running the click inside responder
        // answers that prompt, so the count below can reach 0.
        responder(() -> clicar(campo(busca, "Excluir - F5")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990200' AND ID_EXERCICIO = 2026"));
    }

    @Test
    public void codigoDoTribunalSemMascaraDeCpf() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE, ID_TRIBUNAL) VALUES ('990201', 2026, '020000', 'UNIDADE TRIBUNAL', 'U', 12345) MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        UnidadeAdministrativa busca = new UnidadeAdministrativa(null, "020000", BancoTeste.acesso(), "2026");
        JTable grade = achar(busca, JTable.class);
        assertTrue(selecionar(grade, 1, "UNIDADE TRIBUNAL"));
        // Column 3 holds the tribunal code. Trimming absorbs any cell padding, and the plain 12345
        // shows the value is not put through the CPF mask.
        assertEquals("12345", String.valueOf(grade.getValueAt(grade.getSelectedRow(), 3)).trim());
        executar("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990201' AND ID_EXERCICIO = 2026");
    }

    @Test
    public void recusaUnidadeSemNome() throws Exception {
        UnidadeAdministrativa busca = new UnidadeAdministrativa(null, "020000", BancoTeste.acesso(), "2026");
        clicar(campo(busca, "Incluir - F3"));
        UnidadeAdministrativaCad cad = achar(busca, UnidadeAdministrativaCad.class);
        texto(cad, "ID_UNIDADE", "99.02.00");
        // With only the code filled, aplicar stops at the name check, returns false and shows
        // exactly one message.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[É necessário digitar um nome para a unidade!]", msgs.toString());
    }
}
