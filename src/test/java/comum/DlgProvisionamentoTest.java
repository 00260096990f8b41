/*
 * Opens DlgProvisionamento twice and checks the SQL fragment getRegistro builds: once for a
 * selected reservation, once for the default choice when that option is disabled, and once for a
 * date period. Each fragment is then passed as the last argument of the matching report class, and
 * the test expects that report to have no rows.
 */
package comum;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

import relatorio.RptProvisionamento;
import relatorio.RptProvisionamento2;

/** O provisionamento leva ao relatório a reserva selecionada na tela de origem ou um período. */
public class DlgProvisionamentoTest {

    /**
     * Searches the component tree depth-first for a radio button whose label matches exactly. It
     * returns null when none matches, so a renamed option makes the callers below throw
     * NullPointerException.
     */
    private static JRadioButton opcao(Container raiz, String texto) {
        for (Component c : raiz.getComponents()) {
            if (c instanceof JRadioButton && texto.equals(((JRadioButton) c).getText())) {
                return (JRadioButton) c;
            }
            JRadioButton r = c instanceof Container ? opcao((Container) c, texto) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Os relatórios abrem o progresso no construtor e só exibirRelatorio o fecha. */
    @After
    public void fecharProgresso() {
        // The name is qualified because this method's own name hides the statically imported one,
        // and an unqualified call would call itself.
        comum.cadastro.Telas.fecharProgresso();
    }

    @Test
    public void filtroDaReservaSelecionadaEDoPeriodo() throws Exception {
        // Clears the March 2026 reservations so the period report at the end has nothing to list.
        executar("DELETE FROM CONTABIL_RESERVA WHERE ID_ORGAO = '020000' AND ID_EXERCICIO = 2026 AND DATA BETWEEN '2026-03-01' AND '2026-03-31'");
        DlgProvisionamento dlg = new DlgProvisionamento(BancoTeste.acesso(), "020000", 2026, "'12'", 2);
        String registro = dlg.getRegistro();
        assertEquals("AND RD.ID_RESERVA = '12'", registro);
        assertTrue(new RptProvisionamento2(BancoTeste.acesso(), "", true, "020000", 2026, "ADMIN", "", registro).getRelatorio().isEmpty());

        dlg = new DlgProvisionamento(BancoTeste.acesso(), "020000", 2026, "0", 1);
        assertFalse(opcao(dlg.getContentPane(), "Somente a reserva selecionada").isEnabled());
        assertEquals("", dlg.getRegistro());
        opcao(dlg.getContentPane(), "Período:").setSelected(true);
        // dlg is reassigned above, so the lambda needs an effectively final copy of it.
        final DlgProvisionamento d = dlg;
        List<String> msgs = responder(() -> assertNull(d.getRegistro()));
        assertEquals("[Informe o período!]", msgs.toString());
        // Dates are typed as dd/MM/yyyy and come back in the fragment as ISO literals: 01/03/2026
        // becomes '2026-03-01'.
        texto(dlg.getContentPane(), "DATA1", "01/03/2026");
        texto(dlg.getContentPane(), "DATA2", "31/03/2026");
        registro = dlg.getRegistro();
        assertEquals("AND RD.DATA BETWEEN '2026-03-01' AND '2026-03-31'", registro);
        assertTrue(new RptProvisionamento(BancoTeste.acesso(), "", true, "020000", 2026, "ADMIN", "", registro).getRelatorio().isEmpty());
    }
}
