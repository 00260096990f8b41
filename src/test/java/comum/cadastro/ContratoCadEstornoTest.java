/*
 * Checks that the estorno item in the contract list's side menu opens a dialog for the selected
 * contract. A contract and one estorno of 25 are written straight to the database, and the
 * contract is selected in the search. The test then clicks the menu label and waits for the
 * dialog. Finally it reads the dialog's contracting id, its grid and its total.
 */
package comum.cadastro;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ContratoCadEstornoTest {

    /** O diálogo dos estornos (e não outro que um teste anterior tenha deixado aberto). */
    private static JDialog estornos() {
        // Scans every open window and returns the first showing JDialog whose content holds a
        // ContratoCadEstorno. It returns null while none is open.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && achar(((JDialog) w).getContentPane(), ContratoCadEstorno.class) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    @Test
    public void menuDaListagemAbreOsEstornosDoContratoSelecionado() throws Exception {
        // Estornos are deleted before the contract they belong to.
        executar("DELETE FROM CONTABIL_CONTRATO_ESTORNO WHERE ID_CONTRATO = '99512026'");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99512026'");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, SITUACAO, ID_CONTRATACAO) VALUES ('99512026', '020000', 'CONTRATO COM ESTORNO', 100, 1, 1)");
        executar("INSERT INTO CONTABIL_CONTRATO_ESTORNO (ID_ESTORNO, ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO, OBSERVACAO) "
                + "VALUES (99501, '99512026', '020000', 25, '2026-02-10', 'ESTORNO DE TESTE')");
        Contrato busca = new Contrato(BancoTeste.acesso(), null, "020000", "ADMIN", "Rodapé");
        assertTrue(selecionar(busca, "'99512026'", "'020000'"));
        ContratoMnu mnu = achar(busca, ContratoMnu.class);
        // The click is queued on the event thread, which leaves this thread free to poll for the
        // dialog.
        SwingUtilities.invokeLater(() -> clicar(mnu.labEstorno));
        esperar("estornos", () -> estornos() != null);
        JDialog dlg = estornos();
        try {
            ContratoCadEstorno estorno = achar(dlg.getContentPane(), ContratoCadEstorno.class);
            // The value 1 is the ID_CONTRATACAO inserted with the contract.
            assertEquals(1, estorno.getIdContratacao());
            // Grid column 2 of the first row shows the OBSERVACAO inserted above.
            assertEquals("ESTORNO DE TESTE", achar(estorno, JTable.class).getValueAt(0, 2));
            assertEquals(25, estorno.getTotalEstornado(), 0.001);
        } finally {
            // The finally block disposes of the dialog on the event thread and removes the estorno
            // rows, even when an assertion fails.
            noEdt(dlg::dispose);
            executar("DELETE FROM CONTABIL_CONTRATO_ESTORNO WHERE ID_CONTRATO = '99512026'");
        }
    }
}
