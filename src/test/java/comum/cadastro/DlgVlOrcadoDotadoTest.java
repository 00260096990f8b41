/*
 * Tests FichaSiopsPanel, which edits the SIOPS block links of one expense record, against the test
 * database. The first test opens DlgVlOrcadoDotado from the panel link and checks that it shows
 * the stored values and writes edited ones back to CONTABIL_SIOPS. The second test alters one grid
 * row, inserts another, and checks that both are stored as separate CONTABIL_FICHA_SIOPS rows.
 */
package comum.cadastro;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DlgVlOrcadoDotadoTest {

    @Test
    public void linkDoPainelSiopsGravaOrcadoEDotadoDoBlocoSelecionado() throws Exception {
        // Seeds block 9951 with VL_ORCADO 10 and VL_DOTADO 20. One ficha row links the block to
        // expense record 9951, so the panel shows one row.
        executar("DELETE FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_SIOPS = 9951");
        executar("DELETE FROM CONTABIL_SIOPS WHERE ID_SIOPS = 9951");
        executar("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, DESCRICAO, NIVEL, ID_EXERCICIO, VL_ORCADO, VL_DOTADO) VALUES (9951, 'BLOCO DE TESTE', 1, 2026, 10, 20)");
        executar("INSERT INTO CONTABIL_FICHA_SIOPS (ID_FICHA_SIOPS, ID_SIOPS, DOTACAO, ID_FICHA_DESPESA, ID_EXERCICIO, ID_ORGAO) VALUES (9951, 9951, 5, 9951, 2026, '020000')");
        // The panel is built for year 2026 and record 9951, matching ID_FICHA_DESPESA above. The
        // callback does nothing.
        FichaSiopsPanel painel = new FichaSiopsPanel(() -> { }, BancoTeste.acesso(), 2026, 9951, "020000");
        // Row 0 must be selected, since the link acts on the block of the selected row.
        achar(painel, JTable.class).setRowSelectionInterval(0, 0);
        // The dialog is opened by a click posted to the EDT, while the test thread waits with
        // esperar until the window exists.
        SwingUtilities.invokeLater(() -> clicar(painel.lblOrcadoDotado));
        esperar("valores do bloco", () -> janela(DlgVlOrcadoDotado.class) != null);
        DlgVlOrcadoDotado dlg = janela(DlgVlOrcadoDotado.class);
        // The dialog starts with the seeded values, 10 and 20.
        assertEquals(10, dlg.getVlOrcado(), 0.001);
        assertEquals(20, dlg.getVlDotado(), 0.001);
        noEdt(() -> {
            dlg.setVlOrcado(1500.75);
            dlg.setVlDotado(1200);
            botao(dlg.getContentPane(), "F6 - Confirmar").doClick();
        });
        // The queries run only after the dialog has closed, so that the confirm has finished
        // writing.
        esperar("fechar", () -> !dlg.isShowing());
        assertEquals(1500.75, ((Number) valor("SELECT VL_ORCADO FROM CONTABIL_SIOPS WHERE ID_SIOPS = 9951")).doubleValue(), 0.001);
        assertEquals(1200, ((Number) valor("SELECT VL_DOTADO FROM CONTABIL_SIOPS WHERE ID_SIOPS = 9951")).doubleValue(), 0.001);
    }

    @Test
    public void blocoIncluidoDepoisDeUmaAlteracaoGravaOutraLinha() throws Exception {
        // Seeds blocks 9952 and 9953 and one ficha row for record 9952 with DOTACAO 5. Deleting by
        // ID_FICHA_DESPESA also removes rows inserted by an earlier run.
        executar("DELETE FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_DESPESA = 9952");
        executar("DELETE FROM CONTABIL_SIOPS WHERE ID_SIOPS IN (9952, 9953)");
        executar("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, DESCRICAO, NIVEL, ID_EXERCICIO) VALUES (9952, 'BLOCO A DE TESTE', 1, 2026)");
        executar("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, DESCRICAO, NIVEL, ID_EXERCICIO) VALUES (9953, 'BLOCO B DE TESTE', 1, 2026)");
        executar("INSERT INTO CONTABIL_FICHA_SIOPS (ID_FICHA_SIOPS, ID_SIOPS, DOTACAO, ID_FICHA_DESPESA, ID_EXERCICIO, ID_ORGAO) VALUES (9952, 9952, 5, 9952, 2026, '020000')");
        FichaSiopsPanel painel = new FichaSiopsPanel(() -> { }, BancoTeste.acesso(), 2026, 9952, "020000");
        JTable t = achar(painel, JTable.class);
        t.setRowSelectionInterval(0, 0);
        // privado reads private label fields of the panel by name, so those names must keep
        // matching the panel.
        clicar((java.awt.Component) privado(painel, "lblAlterar"));
        // The value is typed with a decimal comma. "7,00" is stored as DOTACAO = 7 on the existing
        // row.
        celula(t, 0, 1, "7,00");
        clicar((java.awt.Component) privado(painel, "lblSalvar"));
        clicar((java.awt.Component) privado(painel, "lblInserir"));
        // The inserted row is row 1 and takes block 9953 with 3,00.
        celula(t, 1, 0, "9953");
        celula(t, 1, 1, "3,00");
        clicar((java.awt.Component) privado(painel, "lblSalvar"));
        botao(painel, "Salvar").doClick();
        assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_SIOPS = 9952 AND ID_SIOPS = 9952 AND DOTACAO = 7"));
        // Two rows for record 9952 show that the new row was inserted rather than written over the
        // altered one.
        assertEquals(2, contar("SELECT COUNT(*) FROM CONTABIL_FICHA_SIOPS WHERE ID_FICHA_DESPESA = 9952"));
    }
}
