/*
 * Exercises the expense-ficha search screen and its form against the test database. Each test
 * seeds rows through the Telas helpers (criarDotacao, executar), drives the Swing components
 * directly, then reads the stored rows back with valor and contar. Dialogs raised by the screen
 * are answered by the Telas background thread, and responder collects their text so a test can
 * assert on it. The tests share fixed keys (exercise 2026, organ 020000, fichas 9901 to 9903), so
 * each one deletes or upserts the rows it relies on before acting. The last test opens the main
 * window and checks that a report viewer appears.
 */
package comum.cadastro;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class FichaDespesaTest {

    /**
     * The placeholder takes a column or an aggregate: String.format(FICHA, "COUNT(*)") counts
     * ficha 9901, String.format(FICHA, "VL_ORCADA") reads its budget.
     */
    private static final String FICHA = "SELECT %s FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_FICHA = 9901";

    @Test
    public void incluiAlteraEExcluiPeloFormularioDaBusca() throws Exception {
        criarDotacao();
        // Clears fichas left by an earlier run that stopped midway, so ficha 9901 is not already
        // stored when the form saves it.
        executar("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_FICHA IN (9901, 9902)");
        // Organ 020000 and exercise 2026 match the rows that criarDotacao seeds; every test builds
        // the screen with the same arguments.
        FichaDespesa busca = new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12);

        busca.inserir();
        FichaDespesaCad cad = achar(busca, FichaDespesaCad.class);
        texto(cad, "ID_FICHA", "9901");
        combo(cad, "ID_UNIDADE", "990300");
        // The combo key joins program and subfunction with "|"; the checks below require
        // "9901|99001" to be stored as ID_PROGRAMA 9901 and ID_REGFUNCAO 99001.
        combo(cad, "Programa e subfunção", "9901|99001");
        combo(cad, "ID_PROJETO", "99001");
        combo(cad, "ID_REGDESPESA", "99001");
        combo(cad, "ID_APLICACAO", "019990000");
        texto(cad, "VL_ORCADA", "1.500,00");
        assertTrue(cad.aplicar());
        cad.fechar();
        assertEquals("9901", valor(String.format(FICHA, "ID_PROGRAMA")));
        // contar reads the first column as a Number, so it also serves to read a numeric column
        // such as ID_REGFUNCAO.
        assertEquals(99001, contar(String.format(FICHA, "ID_REGFUNCAO")));
        // No field sets the type, yet the stored row must hold 'O'.
        assertEquals("O", valor(String.format(FICHA, "TIPO_FICHA")));

        // The organ is passed quoted because selecionar compares against getChaveSelecao, which
        // holds SQL literals.
        assertTrue(selecionar(busca, "2026", "'020000'", "9901"));
        busca.alterar();
        cad = achar(busca, FichaDespesaCad.class);
        // The reopened form must rebuild the combined program|subfunction selection from the two
        // stored columns.
        assertEquals("9901|99001", ((componente.CampoValor) ((JComboBox) campo(cad, "Programa e subfunção")).getSelectedItem()).getId());
        texto(cad, "VL_ORCADA", "2.000,00");
        assertTrue(cad.aplicar());
        cad.fechar();
        // compareTo ignores scale, so a stored 2000.00 still equals 2000, where BigDecimal.equals
        // would fail.
        assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) valor(String.format(FICHA, "VL_ORCADA"))));

        assertTrue(selecionar(busca, "2026", "'020000'", "9901"));
        // The Telas thread answers the delete confirmation with its first option, which lets the
        // deletion go ahead.
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar(String.format(FICHA, "COUNT(*)")));
    }

    @Test
    public void recusaFichaSemDespesa() throws Exception {
        criarDotacao();
        FichaDespesa busca = new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12);
        busca.inserir();
        FichaDespesaCad cad = achar(busca, FichaDespesaCad.class);
        texto(cad, "ID_FICHA", "9901");
        combo(cad, "ID_UNIDADE", "990300");
        combo(cad, "Programa e subfunção", "9901|99001");
        combo(cad, "ID_PROJETO", "99001");
        // Expense and application are left unset, so aplicar must return false and raise exactly
        // this one message.
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Selecione a despesa da ficha!]", msgs.toString());
    }

    /** Requisições de id_rcms de a até b da ficha 9903, que tem o bloco SIOPS 7, sem bloco. */
    private static void requisicoesSemSiops(int a, int b) throws Exception {
        criarDotacao();
        // Leaves ficha 9903 with a single link, to block 7, so every requisition filled afterwards
        // must receive 7.
        executar("DELETE FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_DESPESA = 9903");
        executar("INSERT INTO CONTABIL_FICHA_SIOPS (ID_EXERCICIO, ID_ORGAO, ID_FICHA_DESPESA, ID_FICHA_SIOPS, ID_SIOPS) VALUES (2026, '020000', 9903, 1, 7)");
        executar("DELETE FROM RCMS WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_RCMS BETWEEN ? AND ?", a, b);
        // BETWEEN is inclusive: a = 99801 and b = 99803 give three requisitions, each with a null
        // ID_SIOPS.
        for (int id = a; id <= b; id++) {
            executar("INSERT INTO RCMS (ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FICHA) VALUES (2026, '020000', ?, 9903)", id);
        }
    }

    @Test
    public void limiteDoPreenchimentoSiopsValeParaUmaVez() throws Exception {
        requisicoesSemSiops(99801, 99803);
        FichaDespesa busca = new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12);
        // This value must bind only the first run; the final check requires all three requisitions
        // filled after the second run.
        busca.setProgresso(1);
        responder(() -> busca.preencherCampoSiops(true));
        // a new run with the quantity field left empty, as the menu does, fills every pending one
        responder(() -> busca.preencherCampoSiops(true));
        assertEquals(0, contar("SELECT COUNT(*) FROM RCMS WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_RCMS BETWEEN 99801 AND 99803 AND ID_SIOPS IS NULL"));
    }

    @Test
    public void preenchimentoSiopsDasRequisicoesFicaGravado() throws Exception {
        requisicoesSemSiops(99804, 99804);
        responder(() -> new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12).preencherCampoSiops(true));
        assertEquals(0, contar("SELECT COUNT(*) FROM RCMS WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_RCMS = 99804 AND ID_SIOPS IS NULL"));
    }

    @Test
    public void preenchimentoSiopsFicaNoExercicioDaTela() throws Exception {
        requisicoesSemSiops(99805, 99805);
        executar("INSERT INTO CONTABIL_FICHA_SIOPS (ID_EXERCICIO, ID_ORGAO, ID_FICHA_DESPESA, ID_FICHA_SIOPS, ID_SIOPS) VALUES (2025, '020000', 9903, 2, 8)");
        // MATCHING updates the 2025 requisition if it exists, so its ID_SIOPS is null either way
        // before the run.
        executar("UPDATE OR INSERT INTO RCMS (ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FICHA, ID_SIOPS) VALUES (2025, '020000', 99805, 9903, NULL) MATCHING (ID_EXERCICIO, ID_ORGAO, ID_RCMS)");
        responder(() -> new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12).preencherCampoSiops(true));
        // The 2026 row takes block 7 from its 2026 link, while the 2025 row, linked to block 8,
        // must stay null.
        assertEquals(7, contar("SELECT ID_SIOPS FROM RCMS WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_RCMS = 99805"));
        assertNull(valor("SELECT ID_SIOPS FROM RCMS WHERE ID_EXERCICIO = 2025 AND ID_ORGAO = '020000' AND ID_RCMS = 99805"));
    }

    @Test
    public void blocoSiopsSalvoNaLinhaSaiAoFecharSemSalvar() throws Exception {
        criarDotacao();
        executar("DELETE FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_DESPESA = 9903");
        // Deleting first lets the insert below succeed when the block remains from an earlier run.
        executar("DELETE FROM CONTABIL_SIOPS WHERE ID_SIOPS = 9951001");
        executar("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, DESCRICAO, NIVEL, ID_EXERCICIO) VALUES (9951001, 'BLOCO 9951', 1, 2026)");
        FichaDespesa busca = new FichaDespesa(BancoTeste.acesso(), null, "020000", 2026, "1", true, "ADMIN", 12);
        assertTrue(selecionar(busca, "2026", "'020000'", "9903"));
        busca.alterar();
        FichaDespesaCad cad = achar(busca, FichaDespesaCad.class);
        ((javax.swing.JTabbedPane) comum.Janelas.privado(cad, "abas")).setSelectedIndex(1);
        FichaSiopsPanel siops = achar(cad, FichaSiopsPanel.class);
        javax.swing.JTable t = achar(siops, javax.swing.JTable.class);
        clicar(siops.lblInserir);
        comum.Janelas.celula(t, 0, 0, "9951001");
        // The value uses the decimal comma, as a user would type it.
        comum.Janelas.celula(t, 0, 1, "3,00");
        clicar(siops.lblSalvar);
        botao(siops, "Fechar").doClick();
        // The block was saved only on the grid row and the form was never saved, so nothing may
        // have reached the table.
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_DESPESA = 9903"));
        cad.fechar();
    }

    @Test
    public void menuDasFichasImprimeAListagem() throws Exception {
        // A one-slot array lets the lambda run by invokeAndWait hand the frame back to this
        // thread.
        comum.modelo.Principal[] frm = new comum.modelo.Principal[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> frm[0] = comum.modelo.Principal.iniciar(BancoTeste.config()));
        try {
            comum.Janelas.itemDoMenu(frm[0].getJMenuBar(), "Cadastros", "Fichas de Despesa").doClick();
            // Windows open before the click are recorded, so only a viewer opened by the click is
            // accepted below.
            java.util.Set<java.awt.Window> antes = new java.util.HashSet<>(java.util.Arrays.asList(java.awt.Window.getWindows()));
            clicar(rotulo(frm[0].getCorpoVisivel(), "Imprimir listagem despesas"));
            java.awt.Window viewer = null;
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (!antes.contains(w) && w instanceof net.sf.jasperreports.view.JasperViewer) {
                    viewer = w;
                }
            }
            assertNotNull(viewer);
            viewer.dispose();
        } finally {
            // Disposes the frame even when an assertion above fails.
            frm[0].dispose();
        }
    }
}
