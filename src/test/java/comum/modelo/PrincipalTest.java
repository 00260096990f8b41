/*
 * Starts the main window through Principal.iniciar on the event thread with the test
 * configuration, and disposes it in finally. The first test checks that the connection answers a
 * query, that the menu bar has 8 menus with "Cadastros" first, and that the default body is the
 * visible one. The second test clicks each RCMS-by-date item in menu 2 and matches the report
 * number in DlgImprimirRcmsData to the item's position in the name list. The third test opens
 * Consulta Personalizada and closes it with Fechar.
 */
package comum.modelo;

import static org.junit.Assert.*;

import comum.BancoTeste;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class PrincipalTest {

    @Test
    public void iniciaConectadoComOsMenus() throws Exception {
        // A one-element array lets the lambda run on the event thread hand the window back to the
        // test thread.
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(BancoTeste.config()));
        try {
            // rdb$database has a single row, so a live connection returns 1.
            assertEquals(Integer.valueOf(1), frm[0].acesso.getPrimeiroValorInt(frm[0].acesso.getEddyConexao(), "select 1 from rdb$database"));
            JMenuBar barra = frm[0].getJMenuBar();
            assertEquals(8, barra.getMenuCount());
            assertEquals("Cadastros", barra.getMenu(0).getText());
            assertSame(frm[0].getCorpoPadrao(), frm[0].getCorpoVisivel());
        } finally {
            frm[0].dispose();
        }
    }

    /** Cada listagem de RCMS por data do menu abre o relatório do seu nome (1 baixadas, 2 aguardando autorização, 3 excluídas). */
    @Test
    public void listagensDeRcmsPorDataPeloNome() throws Exception {
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(BancoTeste.config()));
        javax.swing.JMenu menu = frm[0].getJMenuBar().getMenu(2);
        String[] nomes = {"RCMS Baixadas por Data", "RCMS Aguardando Autorização por Data", "RCMS Excluídas por Data"};
        try {
            for (int i = 0; i < menu.getItemCount(); i++) {
                // indexOf plus 1 maps the names to reports 1 to 3. For example "RCMS Excluídas por
                // Data" is at index 2 and gives 3, while any other text gives -1 + 1 = 0 and is
                // skipped.
                int relatorio = java.util.Arrays.asList(nomes).indexOf(menu.getItem(i).getText()) + 1;
                if (relatorio > 0) {
                    SwingUtilities.invokeLater(menu.getItem(i)::doClick);
                    comum.Janelas.esperar("listagem", () -> comum.Janelas.janela(comum.rcms.DlgImprimirRcmsData.class) != null);
                    comum.rcms.DlgImprimirRcmsData dlg = comum.Janelas.janela(comum.rcms.DlgImprimirRcmsData.class);
                    assertEquals(relatorio, comum.Janelas.privado(dlg, "relatorio"));
                    comum.Janelas.noEdt(dlg::dispose);
                    // Clearing a found name means the check below passes only if each of the three
                    // names was met.
                    nomes[relatorio - 1] = null;
                }
            }
            // Three nulls show that every listed report was opened.
            assertArrayEquals(new String[3], nomes);
        } finally {
            frm[0].dispose();
        }
    }

    /** O gerenciador de consultas personalizadas aberto pelo menu fecha pelo botão Fechar. */
    @Test
    public void consultaPersonalizadaFechaPeloBotao() throws Exception {
        Principal[] frm = new Principal[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = Principal.iniciar(BancoTeste.config()));
        try {
            // invokeAndWait returns once the click has been handled, so the window can be looked
            // up right after.
            SwingUtilities.invokeAndWait(comum.Janelas.itemDoMenu(frm[0].getJMenuBar(), "Contabilidade/Orçamento", "Consulta Personalizada")::doClick);
            contabil.consultapersonalizada.FrmConsultaPersonalizada tela = comum.Janelas.janela(contabil.consultapersonalizada.FrmConsultaPersonalizada.class);
            SwingUtilities.invokeAndWait(comum.cadastro.Telas.botao(tela.getContentPane(), "Fechar")::doClick);
            assertFalse(tela.isShowing());
        } finally {
            frm[0].dispose();
        }
    }
}
