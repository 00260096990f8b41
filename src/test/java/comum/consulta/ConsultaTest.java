/*
 * Checks two consultation screens against fixture rows written straight to the database: the
 * supplier query and the contract and price-registration balance windows. criarContrato seeds one
 * supplier with a contract, an addendum, a reversal and an adjustment. removerContrato runs before
 * that seeding and again after every test, so the fixed ids never pile up. The balance tests fill
 * their grids in the background, so they poll or wait before reading rows. The last two tests also
 * check that grid updates run on the event thread and that closing the window closes its
 * transaction.
 */
package comum.consulta;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import comum.cadastro.fornecedor.FornecedorCad;
import componente.EddyConnection;

import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Consultas dos menus Cadastros e Contratos: fornecedores e saldo de contratos. */
public class ConsultaTest {

    /** Fornecedor 99051 (pessoa jurídica) e o contrato 9905/2026 dele, com aditivo, estorno e reajuste. */
    private void criarContrato() throws Exception {
        // The contract rows below are plain INSERTs with no MATCHING, so leftovers from an
        // interrupted run are removed first.
        removerContrato();
        executar("UPDATE OR INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME) VALUES (1, 'PESSOA JURÍDICA') MATCHING (ID_TIPO)");
        executar("UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, FANTASIA, CPF_CNPJ, ID_TIPO) VALUES (99051, '020000', 'CONSTRUTORA DE TESTE LTDA', 'CONSTRUTORA TESTE', '11444777000161', 1) MATCHING (ID_FORNECEDOR, ID_ORGAO)");
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_FORNECEDOR, SITUACAO, DT_TERMINO) VALUES ('99052026', '020000', 'OBRA DE TESTE', 1000, 99051, 1, '2999-12-31')");
        // The addendum points to the main contract through ID_PARENTE. Its 200 is what takes the
        // current value from 1000 to 1150 once the 50 reversal is subtracted.
        executar("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, ID_FORNECEDOR, ID_PARENTE, DT_TERMINO) VALUES ('9905202601', '020000', 'ADITIVO DE TESTE', 200, 99051, '99052026', '2999-12-31')");
        executar("INSERT INTO CONTABIL_CONTRATO_ESTORNO (ID_ESTORNO, ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO) VALUES (99051, '99052026', '020000', 50, '2026-02-01')");
        executar("INSERT INTO CONTABIL_CONTRATO_REAJUSTE (ID_REAJUSTE, ID_CONTRATO, ID_ORGAO, VL_REAJUSTE, DT_REAJUSTE) VALUES (99051, '99052026', '020000', 30, '2026-03-01')");
    }

    @After
    public void removerContrato() throws Exception {
        // Dependent rows go first: reversals and adjustments, then addenda (ID_PARENTE set), then
        // the main contract, then the supplier. The LIKE '9905%' prefix covers both 99052026 and
        // 9905202601.
        executar("DELETE FROM CONTABIL_CONTRATO_ESTORNO WHERE ID_CONTRATO LIKE '9905%'");
        executar("DELETE FROM CONTABIL_CONTRATO_REAJUSTE WHERE ID_CONTRATO LIKE '9905%'");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO LIKE '9905%' AND ID_PARENTE IS NOT NULL");
        executar("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO LIKE '9905%'");
        executar("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 99051 AND ID_ORGAO = '020000'");
    }

    @Test
    public void consultaDeFornecedoresMostraOsDadosDoEscolhido() throws Exception {
        criarContrato();
        ConsultaFornecedor tela = new ConsultaFornecedor(BancoTeste.acesso(), "020000", "Rodapé", "ADMIN", null);
        // Combo index 2 chooses the filter and the text is typed in lowercase. The single match on
        // the uppercase name shows the filter ignores case.
        achar(tela, JComboBox.class).setSelectedIndex(2);
        achar(tela, JTextField.class).setText("construtora de teste");
        botao(tela, "Filtrar").doClick();
        JTable grade = achar(tela, JTable.class);
        assertEquals(1, grade.getRowCount());
        // The CNPJ is stored as digits and shown with its mask in column 3. The supplier type name
        // appears in column 2.
        assertEquals("11.444.777/0001-61", grade.getValueAt(0, 3));
        assertEquals("PESSOA JURÍDICA", grade.getValueAt(0, 2));

        // A aba de dados abre o cadastro do fornecedor selecionado, só para leitura.
        JFrame janela = new JFrame();
        try {
            // The panel goes into a visible frame before the tab change, and FornecedorCad is
            // looked up only after that change.
            janela.add(tela);
            janela.setSize(900, 600);
            janela.setVisible(true);
            grade.setRowSelectionInterval(0, 0);
            SwingUtilities.invokeAndWait(() -> achar(tela, JTabbedPane.class).setSelectedIndex(1));
            // The empty invokeAndWait lets the events queued by the tab change run before achar
            // looks for the FornecedorCad.
            SwingUtilities.invokeAndWait(() -> { });
            FornecedorCad cad = achar(tela, FornecedorCad.class);
            assertNotNull(cad);
            assertEquals("CONSTRUTORA DE TESTE LTDA", ((JTextField) campo(cad, "NOME")).getText());
        } finally {
            // Disposing in finally closes the frame even when an assertion fails.
            janela.dispose();
        }
    }

    @Test
    public void saldoDoContratoComAditivoEstornoEReajuste() throws Exception {
        criarContrato();
        FrmConsultaSaldoContrato tela = new FrmConsultaSaldoContrato(BancoTeste.acesso(), "020000");
        try {
            JTextField busca = achar(tela.getContentPane(), JTextField.class);
            busca.setText("9905");
            enter(busca);
            JTable grade = achar(tela.getContentPane(), JTable.class);
            // The search fills the grid off the calling thread. This polls up to 100 times at 100
            // ms, about ten seconds, and then waits another 300 ms before the values are read.
            for (int i = 0; i < 100 && grade.getRowCount() == 0; i++) {
                Thread.sleep(100);
            }
            Thread.sleep(300);
            assertEquals(1, grade.getRowCount());
            // The stored id 99052026 is displayed as number/year, 9905/2026. The addendum
            // 9905202601 does not show as a separate row.
            assertEquals("9905/2026", grade.getValueAt(0, 0));
            assertEquals("CONSTRUTORA DE TESTE LTDA", grade.getValueAt(0, 2));
            assertEquals(1000.0, (Double) grade.getValueAt(0, 3), 0.001);
            // Atual = 1000 + 200 do aditivo - 50 estornados; saldo = atual - empenhado (0) - RCMS em aberto (0) + 30 de reajuste.
            assertEquals(1150.0, (Double) grade.getValueAt(0, 4), 0.001);
            assertEquals(1180.0, (Double) grade.getValueAt(0, 5), 0.001);
        } finally {
            tela.dispose();
        }
    }

    @Test
    public void saldoDaAtaNovaBuscaRefazAGradeNaThreadDeEventos() throws Exception {
        criarContrato();
        // abrir from Janelas receives the window, and every later Swing action in this test goes
        // through noEdt.
        FrmConsultaSaldoAta tela = abrir(new FrmConsultaSaldoAta(BancoTeste.acesso(), "020000"));
        try {
            JTextField busca = achar(tela.getContentPane(), JTextField.class);
            JTable grade = achar(tela.getContentPane(), JTable.class);
            List<String> foraDoEdt = new CopyOnWriteArrayList<String>();
            // The listener records the thread name of any model event fired off the event thread.
            // The empty list asserted at the end shows that both searches rebuilt the grid on the
            // event thread.
            grade.getModel().addTableModelListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    foraDoEdt.add(Thread.currentThread().getName());
                }
            });
            busca.setText("9905");
            noEdt(() -> enter(busca));
            esperar("resultado da busca", () -> grade.getRowCount() == 1);
            noEdt(() -> grade.setRowSelectionInterval(0, 0));
            // The text X matches no contract. The test takes a null preencherGrid field as the end
            // of the background fill, then runs an empty noEdt so pending updates finish before
            // the grid is read.
            busca.setText("X");
            noEdt(() -> enter(busca));
            esperar("fim da busca", () -> privado(tela, "preencherGrid") == null);
            noEdt(() -> { });
            assertEquals(0, grade.getRowCount());
            // Rows and the earlier selection are both gone after the empty search.
            assertEquals(-1, grade.getSelectedRow());
            assertEquals("[]", foraDoEdt.toString());
        } finally {
            noEdt(tela::dispose);
        }
    }

    @Test
    public void saldoDaAtaFechadaFechaSuaTransacao() throws Exception {
        FrmConsultaSaldoAta tela = abrir(new FrmConsultaSaldoAta(BancoTeste.acesso(), "020000"));
        // A WINDOW_CLOSING event sent on the event thread stands in for the user closing the
        // window. The private field transacao must then report isClosed.
        noEdt(() -> tela.dispatchEvent(new WindowEvent(tela, WindowEvent.WINDOW_CLOSING)));
        assertTrue(((EddyConnection) privado(tela, "transacao")).isClosed());
    }
}
