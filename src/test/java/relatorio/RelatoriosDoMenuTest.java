/*
 * Drives report items of the main window's Relatórios menu from start to finish. Most tests seed
 * rows with executar, then relatorio clicks the item, may pick an entry in the DlgLista that
 * opens, waits for a JasperViewer and joins its printed texts. One Principal frame is built before
 * the first test and disposed after the last, so all tests share its window and session. Two tests
 * build the report objects directly and check their rows or balance instead of going through the
 * menu.
 */
package relatorio;

import static comum.Janelas.*;
import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;
import comum.modelo.Principal;


import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import eddydata.modelo.janela.DlgLista;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Os relatórios que só o menu Relatórios abre, com a sessão do teste (órgão 020000, 2026, mês 12, estoque 1). */
public class RelatoriosDoMenuTest {

    /**
     * Set on the event thread inside abrir and read by the tests; invokeAndWait returning
     * guarantees it is assigned before the first test.
     */
    private static Principal frm;

    @BeforeClass
    public static void abrir() throws Exception {
        // invokeAndWait blocks until iniciar has built the frame, so no test starts against a
        // half-built window.
        SwingUtilities.invokeAndWait(() -> frm = Principal.iniciar(BancoTeste.config()));
    }

    @AfterClass
    public static void fechar() {
        noEdt(frm::dispose);
    }

    /** Clica no item de Relatórios (escolhendo na lista o item que começa com escolha) e devolve os textos do relatório exibido. */
    private static String relatorio(String item, String escolha) {
        JMenu menu = null;
        // Keeps the last menu whose text is exactly "Relatórios"; if none matches, menu stays null
        // and the next loop fails with a NullPointerException.
        for (int i = 0; i < frm.getJMenuBar().getMenuCount(); i++) {
            menu = "Relatórios".equals(frm.getJMenuBar().getMenu(i).getText()) ? frm.getJMenuBar().getMenu(i) : menu;
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem mi = menu.getItem(i);
            if (item.equals(mi.getText())) {
                // Posted with invokeLater so the test thread is not held while the click runs and
                // can go on to wait for the list or the viewer; every item with that exact text is
                // clicked, not only the first.
                SwingUtilities.invokeLater(mi::doClick);
            }
        }
        // Only items that ask for a choice pass escolha; with null the viewer is expected to open
        // straight after the click.
        if (escolha != null) {
            esperar("lista", () -> janela(DlgLista.class) != null);
            DlgLista lista = janela(DlgLista.class);
            noEdt(() -> {
                JList l = achar(lista.getContentPane(), JList.class);
                for (int i = 0; i < l.getModel().getSize(); i++) {
                    // Prefix match: "9955 " with its trailing space matches an entry starting with
                    // account 9955 but not one starting with 99551; when several match, the last
                    // one stays selected.
                    if (l.getModel().getElementAt(i).toString().startsWith(escolha)) {
                        l.setSelectedIndex(i);
                    }
                }
                // Clicked in the same event-thread task as the selection, so the dialog reads the
                // index just set.
                botao(lista.getContentPane(), "Ok").doClick();
            });
        }
        // The report is produced after the posted click, so the viewer is polled for with esperar
        // rather than looked up once.
        esperar(item, () -> janela(JasperViewer.class) != null);
        JasperViewer viewer = janela(JasperViewer.class);
        try {
            // The privado chain walks the fields viewer, viewerContext and jasperPrint to reach
            // the printed report; texto then joins every text element of every page, one per line.
            return RelatorioTeste.texto((JasperPrint) privado(privado(privado(viewer, "viewer"), "viewerContext"), "jasperPrint"));
        } finally {
            // In finally so the viewer is closed even when reading the print fails, leaving no
            // window of this report behind for the next call.
            noEdt(viewer::dispose);
        }
    }

    @Test
    public void conciliacaoBancariaDaContaEscolhida() throws Exception {
        // UPDATE OR INSERT ... MATCHING lets the test rerun on the same ids without duplicate-key
        // errors.
        executar("UPDATE OR INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (9955, 'BANCO 9955') MATCHING (ID_BANCO)");
        executar("UPDATE OR INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, NOME, NUMERO, ATIVO, CAIXA) VALUES (9955, '020000', 9955, 'MOVIMENTO', '9955-1', 'S', 'N') MATCHING (ID_CONTA, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, DATA, DOCUMENTO, ESPECIE, HISTORICO, ID_CONTA, ID_EXERCICIO, ID_ORGAO, TIPO, TRANSF_ANTERIOR, VALOR) "
                + "VALUES (99551, '2026-12-05', 'DEP1', 'D', 'DEPOSITO DE TESTE', 9955, 2026, '020000', 'OUT', 'N', 123.45) MATCHING (ID_REGBANCO)");
        // The movement is dated 2026-12-05, inside the session's month 12, so its history must be
        // printed for account 9955.
        String textos = relatorio("Conciliação Bancária", "9955 ");
        assertTrue(textos, textos.contains("DEPOSITO DE TESTE"));
        textos = relatorio("Conciliação Bancária (Compensados)", null);
        // The heading joins the bank name and the account name, here "BANCO 9955" and "MOVIMENTO".
        assertTrue(textos, textos.contains("BANCO 9955 MOVIMENTO"));
    }

    /** Todas as contas de um órgão, sem movimento no mês: cada conta sai uma vez. */
    @Test
    public void conciliacaoDeTodasAsContasSemMovimento() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (9955, 'BANCO 9955') MATCHING (ID_BANCO)");
        // Account under órgão 995500 with no movement seeded for it.
        executar("UPDATE OR INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, NOME, NUMERO, ATIVO, CAIXA) VALUES (9955, '995500', 9955, 'MOVIMENTO', '9955-1', 'S', 'N') MATCHING (ID_CONTA, ID_ORGAO)");
        try {
            // Built directly instead of through the menu; the query has WHERE 1 = 0, so it returns
            // no rows, and the account must still be listed.
            java.util.List<?> linhas = new RptConciliacaoBanco(null, BancoTeste.acesso(), true, "SELECT 1 FROM RDB$DATABASE WHERE 1 = 0", "", "", true, "", "", 1, true, -3, "995500", 2026,
                    "", "", "", false, null, true).getRelatorio();
            // Exactly one row: the single account of the órgão, neither dropped for lack of
            // movement nor repeated.
            assertEquals(1, linhas.size());
        } finally {
            fecharProgresso();
        }
    }

    /** Compensação sem movimento bancário: só a do mês e do exercício da sessão entra, não a do mesmo mês de outro ano. */
    @Test
    public void conciliacaoCompensadaSoDoExercicio() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (9955, 'BANCO 9955') MATCHING (ID_BANCO)");
        executar("UPDATE OR INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, NOME, NUMERO, ATIVO, CAIXA) VALUES (9955, '020000', 9955, 'MOVIMENTO', '9955-1', 'S', 'N') MATCHING (ID_CONTA, ID_ORGAO)");
        // Emptied first so the plain INSERTs below can run again without piling up rows.
        executar("DELETE FROM CONTABIL_COMPENSADO WHERE ID_CONTA = 9955 AND ID_ORGAO = '020000'");
        executar("INSERT INTO CONTABIL_COMPENSADO (CHEQUE, DATA, ID_CONTA, ID_EXERCICIO, ID_ORGAO, SITUACAO, VALOR) VALUES ('995502', '2025-12-10', 9955, 2025, '020000', 1, 77.77)");
        // Both cheques are of month 12 with SITUACAO 1; only the exercise, 2025 versus 2026, tells
        // them apart.
        executar("INSERT INTO CONTABIL_COMPENSADO (CHEQUE, DATA, ID_CONTA, ID_EXERCICIO, ID_ORGAO, SITUACAO, VALOR) VALUES ('995503', '2026-12-10', 9955, 2026, '020000', 1, 66.66)");
        String textos = relatorio("Conciliação Bancária (Compensados)", null);
        assertTrue(textos, textos.contains("995503"));
        assertFalse(textos, textos.contains("995502"));
    }

    /**
     * Período por datas: o cheque em aberto do primeiro dia é do período (não volta ao saldo anterior nem se repete como cheque de datas
     * anteriores); o de antes, compensado no período, estava em trânsito no início e volta ao saldo anterior.
     */
    @Test
    public void conciliacaoCompensadaPorDatas() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (9955, 'BANCO 9955') MATCHING (ID_BANCO)");
        executar("UPDATE OR INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, NOME, NUMERO, ATIVO, CAIXA) VALUES (9955, '020000', 9955, 'MOVIMENTO', '9955-1', 'S', 'N') MATCHING (ID_CONTA, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, DATA, DOCUMENTO, ESPECIE, HISTORICO, ID_CONTA, ID_EXERCICIO, ID_ORGAO, TIPO, TRANSF_ANTERIOR, VALOR) "
                + "VALUES (99552, '2026-11-01', '995510', 'R', 'CHEQUE DE TESTE', 9955, 2026, '020000', 'PGO', 'N', 40) MATCHING (ID_REGBANCO)");
        // Payment with the same document 995510, date, value and account as movement 99552.
        executar("UPDATE OR INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_ORGAO, ID_EXERCICIO, VALOR, DATA, DOCUMENTO, ID_CONTA) VALUES (99552, '020000', 2026, 40, '2026-11-01', '995510', 9955) "
                + "MATCHING (ID_PAGTO)");
        executar("UPDATE OR INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, DATA, DOCUMENTO, ESPECIE, HISTORICO, ID_CONTA, ID_EXERCICIO, ID_ORGAO, TIPO, TRANSF_ANTERIOR, VALOR) "
                + "VALUES (99553, '2026-10-20', '995511', 'R', 'CHEQUE ANTERIOR', 9955, 2026, '020000', 'PGO', 'N', 25) MATCHING (ID_REGBANCO)");
        // Removed first so rerunning the plain INSERT below does not duplicate cheque 995511.
        executar("DELETE FROM CONTABIL_COMPENSADO WHERE CHEQUE = '995511'");
        executar("INSERT INTO CONTABIL_COMPENSADO (CHEQUE, DATA, ID_CONTA, ID_EXERCICIO, ID_ORGAO, SITUACAO, VALOR) VALUES ('995511', '2026-11-10', 9955, 2026, '020000', 1, 25)");
        try {
            // Period 2026-11-01 to 2026-11-30, month 11, account 9955; the dates are passed as
            // quoted SQL literals.
            RptConciliacaoBancoCompensado rpt = new RptConciliacaoBancoCompensado(null, BancoTeste.acesso(), true, null, "", "", false, "'2026-11-01'", "'2026-11-30'", 11, 9955,
                    "020000", 2026, "", "", "");
            // The 25 paid on 2026-10-20 and compensated on 2026-11-10 was in transit at the start
            // and goes back into the prior balance, while the 40 of 2026-11-01 belongs to the
            // period, so the expected prior balance is 0.
            assertEquals(0, rpt.getSaldoAnterior(9955), 0.001);
            // Cheque 995510 of the first day must appear once, not again as a cheque of earlier
            // dates.
            assertEquals(1, rpt.getRelatorio().stream().filter(t -> "995510".equals(t.getDocumento())).count());
        } finally {
            fecharProgresso();
        }
    }

    @Test
    public void convenios() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO, FINALIDADE, CONVENENTE, VALOR) VALUES ('99562026', '020000', 'CONVENIO DO RELATORIO', 'ENTIDADE 9956', 1000) "
                + "MATCHING (ID_CONVENIO, ID_ORGAO)");
        String textos = relatorio("Convênios - Listagem Geral", null);
        assertTrue(textos, textos.contains("CONVENIO DO RELATORIO"));
    }

    @Test
    public void estoqueGrupoEMateriais() throws Exception {
        executar("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME) VALUES (9957, '020000', 'ALMOXARIFADO 9957') MATCHING (ID_ESTOQUE)");
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME) VALUES (9958, 'GRUPO DO RELATORIO') MATCHING (ID_GRUPO)");
        // Links the group to stock 1, the session's stock, so the group and material reports reach
        // it.
        executar("UPDATE OR INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (1, 9958) MATCHING (ID_ESTOQUE, ID_GRUPO)");
        executar("UPDATE OR INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('9958001', 'MATERIAL DO RELATORIO', 'UN', 9958) MATCHING (ID_MATERIAL)");
        executar("UPDATE OR INSERT INTO ESTOQUE_SALDO (ID_MATERIAL, ID_ESTOQUE, ESTOQUE_MAXIMO, ESTOQUE_MINIMO) VALUES ('9958001', 1, 50, 5) MATCHING (ID_MATERIAL, ID_ESTOQUE)");
        executar("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9958, 'DESTINO 9958') MATCHING (ID_DESTINO)");
        // Request, purchase and item of 2026 for material 9958001 in stock 1, 3 units at 2 for 6,
        // giving one material bought in the exercise.
        executar("UPDATE OR INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_DESTINO) VALUES (99580, 2026, '020000', '2026-05-10', 9958) MATCHING (ID_RCMS, ID_EXERCICIO, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_SUBELEMENTO) VALUES (99580, 2026, '020000', 99580, 0) MATCHING (ID_COMPRA, ID_EXERCICIO, ID_ORGAO)");
        executar("UPDATE OR INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_MATERIAL, ID_ESTOQUE, QUANTIDADE, VL_UNITARIO, VALOR) VALUES (99580, 99580, '9958001', 1, 3, 2, 6) "
                + "MATCHING (ID_ITEMCOMPRA)");
        // Four menu items in turn; each relatorio call opens and disposes its own viewer.
        assertTrue(relatorio("Estoques", null).contains("ALMOXARIFADO 9957"));
        assertTrue(relatorio("Grupos de Material", null).contains("GRUPO DO RELATORIO"));
        assertTrue(relatorio("Saldo de Materiais", null).contains("MATERIAL DO RELATORIO"));
        assertTrue(relatorio("Materiais Comprados no Exercício", null).contains("MATERIAL DO RELATORIO"));
    }

    @Test
    public void despesasQueAAberturaExclui() throws Exception {
        executar("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99591, '31910700000', 'DESPESA EXCLUIDA 9959', 4, 2026) MATCHING (ID_REGDESPESA)");
        try {
            String textos = relatorio("Despesas Excluídas na Abertura", null);
            assertTrue(textos, textos.contains("DESPESA EXCLUIDA 9959"));
        } finally {
            // Deleted in finally so the row is gone even when the assertion fails.
            executar("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 99591");
        }
    }
}
