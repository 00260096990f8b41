/*
 * Exercises the sub-alínea search screen with its toolbar links, found by tooltip, and the form it
 * opens in place of the grid. The first test seeds a level-5 alínea as parent, then includes,
 * renames and deletes a sub-alínea under it, checking the table CONTABIL_RECEITA after each step.
 * The second test leaves the parent unselected and expects saving to be refused with a single
 * message.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class SubalineaTest {

    private static final String CODIGO = "999999000001";

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        // Clears the sub-alínea and the parent alínea from an earlier run, then recreates the
        // parent so the ID_PARENTE combo can offer it under the key 999905.
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_RECEITA = ? AND ID_EXERCICIO = 2026", CODIGO);
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 999905");
        executar("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (999905, '9999990000', 'ALINEA DE TESTE', 5, 2026)");
        Subalinea busca = new Subalinea(null, BancoTeste.acesso(), "1", "020000", 2026);
        // Lista todas as sub-alíneas do exercício, não só as que têm ficha de receita.
        javax.swing.JCheckBox somenteComFicha = achar(busca, javax.swing.JCheckBox.class);
        // doClick toggles the box, so clicking only when it is selected leaves it unchecked in
        // both cases.
        if (somenteComFicha.isSelected()) {
            somenteComFicha.doClick();
        }

        clicar(campo(busca, "Incluir - F3"));
        SubalineaCad cad = achar(busca, SubalineaCad.class);
        texto(cad, "ID_RECEITA", CODIGO);
        texto(cad, "NOME", "SUBALINEA DE TESTE");
        combo(cad, "ID_PARENTE", "999905");
        // Salvar & Fechar saves and closes, so the form must be gone from the search screen
        // afterwards.
        botao(cad, "Salvar & Fechar").doClick();
        assertNull(achar(busca, SubalineaCad.class));
        // The saved row must sit at NIVEL 6, one level below the seeded alínea, and point to it
        // through ID_PARENTE.
        assertEquals(999905, contar("SELECT ID_PARENTE FROM CONTABIL_RECEITA WHERE ID_RECEITA = ? AND NIVEL = 6 AND ID_EXERCICIO = 2026", CODIGO));

        JTable grade = achar(busca, JTable.class);
        // Column 1 of the grid holds the name.
        assertTrue(selecionar(grade, 1, "SUBALINEA DE TESTE"));
        clicar(campo(busca, "Alterar - F4"));
        cad = achar(busca, SubalineaCad.class);
        texto(cad, "NOME", "SUBALINEA ALTERADA");
        // aplicar saves while the form stays open, which is why Cancelar then closes it without
        // undoing the rename.
        assertTrue(cad.aplicar());
        assertEquals("SUBALINEA ALTERADA", valor("SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = ? AND ID_EXERCICIO = 2026", CODIGO));
        botao(cad, "Cancelar").doClick();

        // The grid is fetched again from the search screen after the form closes.
        assertTrue(selecionar(achar(busca, JTable.class), 1, "SUBALINEA ALTERADA"));
        responder(() -> clicar(campo(busca, "Excluir - F5")));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RECEITA WHERE ID_RECEITA = ? AND ID_EXERCICIO = 2026", CODIGO));
        // Removes the seeded alínea. This step only runs when every assertion above has passed.
        executar("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 999905");
    }

    @Test
    public void recusaSubalineaSemAlinea() throws Exception {
        // ID_PARENTE is never chosen, so only the missing-alínea check can fail the save.
        Subalinea busca = new Subalinea(null, BancoTeste.acesso(), "1", "020000", 2026);
        clicar(campo(busca, "Incluir - F3"));
        SubalineaCad cad = achar(busca, SubalineaCad.class);
        texto(cad, "ID_RECEITA", CODIGO);
        texto(cad, "NOME", "SEM ALINEA");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Selecione a alínea da sub-alínea!]", msgs.toString());
    }
}
