/*
 * Drives the purchase form over two requisitions: RCMS 9901 has one item quoted by two suppliers,
 * and RCMS 9902 has no quotes. The @Before rebuilds both requisitions and their quotes from
 * scratch. A helper thread answers the modal supplier-selection dialog, so the test thread can
 * make the blocking selection call. Results are checked on the saved purchase rows and on the form
 * fields, including an observation entered through its own dialog and reloaded when the purchase
 * is reopened.
 */
package comum.compra;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.awt.Window;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Compra nova tirada da RCMS 9901 cotada: o fornecedor escolhido na seleção leva os seus preços à compra. */
public class CompraCadTest {

    @Before
    public void preparar() throws Exception {
        // Purchase items go first, selected through the purchases of RCMS 9901, and the purchases
        // themselves go next.
        executar("DELETE FROM COMPRA_ITEM WHERE ID_EXERCICIO = 2026 AND ID_COMPRA IN (SELECT ID_COMPRA FROM COMPRA WHERE ID_RCMS = 9901 AND ID_EXERCICIO = 2026)");
        executar("DELETE FROM COMPRA WHERE ID_RCMS = 9901 AND ID_EXERCICIO = 2026");
        // Deletes go from quote items up to RCMS, children before parents.
        for (String t : new String[]{"RCMS_FORNECE_ITEM", "RCMS_FORNECEDOR", "RCMS_ITEM", "RCMS"}) {
            executar("DELETE FROM " + t + " WHERE ID_RCMS IN (9901, 9902) AND ID_EXERCICIO = 2026");
        }
        executar("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9901, 'SECRETARIA DE TESTE') MATCHING (ID_DESTINO)");
        for (int r = 9901; r <= 9902; r++) {
            // Both requisitions share the destination upserted above; only 9901 gets an item and
            // quotes.
            executar("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_DESTINO, EXCLUIDA) VALUES (?, 2026, '020000', '2026-03-05', 9901, 'N')", r);
        }
        executar("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, DESCRICAO, QUANTIDADE, UNIDADE) VALUES (990101, 9901, 2026, '020000', 'CANETA', 10, 'UN')");
        // Supplier 9901 quotes 25.0 in order 1 and supplier 9902 quotes 20.0 in order 2. Neither
        // is marked as winner, so the choice comes from the dialog.
        for (int f = 9901; f <= 9902; f++) {
            executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (?, '020000', ?) MATCHING (ID_FORNECEDOR, ID_ORGAO)", f, "FORNECEDOR " + f);
            executar("INSERT INTO RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ORDEM_COTACAO) VALUES (9901, 2026, '020000', ?, ?)", f, f - 9900);
            executar("INSERT INTO RCMS_FORNECE_ITEM (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_REGRCMS, VALOR, VENCEDOR) VALUES (9901, 2026, '020000', ?, 990101, ?, 'N')",
                    f, f == 9901 ? 25.0 : 20.0);
        }
    }

    /** Escolhe o fornecedor na seleção (diálogo modal) assim que ela aparece. */
    private static Thread escolher(final String fornecedor) {
        // Polls every 50 ms, up to 300 times (about 15 seconds), for a showing
        // DlgSelecionarFornecedor.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DlgSelecionarFornecedor && w.isShowing()) {
                        try {
                            // invokeAndWait selects the row and confirms on the event thread, and
                            // waits for both. The thread therefore ends only after the dialog has
                            // been answered.
                            SwingUtilities.invokeAndWait(() -> {
                                selecionar(achar(w, JTable.class), 0, fornecedor);
                                botao(w, "F6 - Confirmar").doClick();
                            });
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        // Stops after the first matching dialog. If none appears, the loop runs
                        // out and the thread ends without acting.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt ends the polling.
                    return;
                }
            }
        });
        t.start();
        return t;
    }

    @Test
    public void compraDoFornecedorEscolhido() throws Exception {
        CompraCad cad = new CompraCad(BancoTeste.acesso(), null, "020000", 2026, "ADMIN");
        texto(cad, "DATA", "06/03/2026");
        texto(cad, "ID_RCMS", "9901");
        // The helper starts before selecionarRcms, because that call waits while the modal dialog
        // is open. join then waits for the helper to finish.
        Thread t = escolher("9902");
        cad.selecionarRcms();
        t.join();
        assertEquals(9902, ((Number) valor("SELECT ID_FORNECEDOR FROM COMPRA WHERE ID_RCMS = 9901 AND ID_EXERCICIO = 2026")).intValue());
        // Picking 9902 must carry its 20.0 quote into the items; 25.0 would mean the other
        // supplier's prices were used.
        assertEquals(20.0, ((Number) valor("SELECT SUM(I.VALOR) FROM COMPRA_ITEM I INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA "
                + "AND C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO WHERE C.ID_RCMS = 9901 AND C.ID_EXERCICIO = 2026")).doubleValue(), 0.001);
        assertEquals(1, cad.getEddyTableModel().getRowCount());
        assertEquals("9902", ((javax.swing.text.JTextComponent) campo(cad, "ID_FORNECEDOR")).getText().trim());
        cad.fechar();
    }

    @Test
    public void recusaRcmsSemFornecedores() throws Exception {
        CompraCad cad = new CompraCad(BancoTeste.acesso(), null, "020000", 2026, "ADMIN");
        texto(cad, "ID_RCMS", "9902");
        List<String> msgs = responder(() -> cad.selecionarRcms());
        assertEquals("[A RCMS não tem fornecedores cotados!]", msgs.toString());
        // The refused RCMS number is cleared from the field.
        assertEquals("", ((javax.swing.text.JTextComponent) campo(cad, "ID_RCMS")).getText());
        cad.fechar();
    }

    /** A observação digitada em DlgObservacao, aberto pelo link Observação da OF, é gravada e volta ao reabrir a OF. */
    @Test
    public void observacaoPeloDialogo() throws Exception {
        // Purchase 9911 is inserted directly, so the form opens on an existing key of id, exercise
        // and quoted organ.
        executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, ID_FORNECEDOR, EXCLUIDA) VALUES (9911, 2026, '020000', 9901, '2026-03-06', 9901, 'N')");
        String[] chave = {"9911", "2026", "'020000'"};
        CompraCad cad = new CompraCad(BancoTeste.acesso(), chave, "020000", 2026, "ADMIN");
        // The click runs on its own thread since it opens the dialog. esperar polls until
        // DlgObservacao exists, and then noEdt types the text and confirms on the event thread.
        new Thread(() -> clicar(rotulo(cad, "Observação:"))).start();
        comum.Janelas.esperar("observação", () -> comum.Janelas.janela(DlgObservacao.class) != null);
        comum.Janelas.noEdt(() -> {
            DlgObservacao dlg = comum.Janelas.janela(DlgObservacao.class);
            achar(dlg, javax.swing.JTextArea.class).setText("ENTREGAR NA PORTARIA");
            botao(dlg, "F5 - Ok").doClick();
        });
        // salvarCompra must persist the text taken from the dialog, and reopening with the same
        // key must show it in OBSERVACAO.
        assertTrue(cad.salvarCompra());
        assertEquals("ENTREGAR NA PORTARIA", valor("SELECT OBSERVACAO FROM COMPRA WHERE ID_COMPRA = 9911 AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'"));
        CompraCad reaberta = new CompraCad(BancoTeste.acesso(), chave, "020000", 2026, "ADMIN");
        assertEquals("ENTREGAR NA PORTARIA", ((javax.swing.text.JTextComponent) campo(reaberta, "OBSERVACAO")).getText());
        reaberta.fechar();
    }
}
