/*
 * Tests the second budget-reservation screen. A reservation with one item is inserted, reversed,
 * edited and deleted through the search. Other tests check that a reversal stays within the
 * screen's organ and that a reservation without a process is refused. The copy of committed values
 * into reservation items is checked both through its dialog and when the screen opens. Seeds use
 * fixed ids with upserts or deletes, the copy tests remove what they add in finally blocks, and
 * BigDecimal values are compared with compareTo so that scale does not matter.
 */
package comum.cadastro.reservadotacao2;

import static comum.cadastro.Telas.*;
import static org.junit.Assert.*;

import comum.BancoTeste;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class ReservaDotacao2Test {

    @Test
    public void incluiReservaComItemAlteraEExcluiPelaBusca() throws Exception {
        criarDotacao();
        // Items go first, selected through their reservation's process, so the parent delete still
        // has rows for the subquery to match. LIKE also catches the '-A' suffix that the edit step
        // writes.
        executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA IN (SELECT ID_RESERVA FROM CONTABIL_RESERVA2 WHERE PROCESSO LIKE '99/2026%')");
        executar("DELETE FROM CONTABIL_RESERVA2 WHERE PROCESSO LIKE '99/2026%'");
        ReservaDotacao2 busca = new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");

        busca.inserir();
        ReservaDotacao2Cad cad = achar(busca, ReservaDotacao2Cad.class);
        combo(cad, "TIPO", "0");
        texto(cad, "PROCESSO", "99/2026");
        // Row 0 columns: 1 is the ficha, 2 the date, 3 the value and 5 the description. Column 4
        // is left untouched.
        JTable itens = achar(cad, JTable.class);
        itens.setValueAt(9903, 0, 1);
        itens.setValueAt("15/03/2026", 0, 2);
        itens.setValueAt(500.0, 0, 3);
        itens.setValueAt("ITEM DE TESTE", 0, 5);
        assertTrue(cad.aplicar());
        cad.fechar();
        // The id is read as a String, matching the quoted keys used for ID_RESERVA throughout.
        String id = (String) valor("SELECT ID_RESERVA FROM CONTABIL_RESERVA2 WHERE PROCESSO = '99/2026' AND ID_ORGAO = '020000' AND ID_EXERCICIO = 2026");
        // compareTo is used instead of equals, so 500 matches 500.00 whatever scale the column
        // returns.
        assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) valor("SELECT VALOR FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ? AND ID_FICHA = '9903' AND ATIVO = 'S'", id)));

        // o estorno percorre todos os itens do exercício; os gravados pela tela sempre têm ADITAMENTO
        executar("UPDATE CONTABIL_RESERVA2_ITEM SET ADITAMENTO = 'N' WHERE ADITAMENTO IS NULL");
        // fazerEstorno runs under responder, which handles its dialogs. The assertion expects the
        // item to be dated with the last day of the exercise.
        responder(busca::fazerEstorno);
        assertEquals(java.sql.Date.valueOf("2026-12-31"), valor("SELECT DATA_ESTORNO FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ?", id));

        // The reservation key is passed as a quoted SQL string literal.
        assertTrue(selecionar(busca, "'" + id + "'"));
        busca.alterar();
        ReservaDotacao2Cad cad2 = achar(busca, ReservaDotacao2Cad.class);
        texto(cad2, "PROCESSO", "99/2026-A");
        JTable itens2 = achar(cad2, JTable.class);
        assertEquals("ITEM DE TESTE", itens2.getValueAt(0, 5));
        // Selecting row 0 targets it for Remover item. responder handles the dialogs that this
        // removal shows.
        itens2.setRowSelectionInterval(0, 0);
        responder(() -> clicar(rotulo(cad2, "Remover item")));
        assertTrue(cad2.aplicar());
        cad2.fechar();
        assertEquals("99/2026-A", valor("SELECT PROCESSO FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = ?", id));
        // A count of zero shows that removing the item in the grid deletes its database row on
        // apply.
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ?", id));

        assertTrue(selecionar(busca, "'" + id + "'"));
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = ?", id));
    }

    /** O estorno feito na tela do órgão 020000 não data o item sem uso de uma reserva do órgão 029901. */
    @Test
    public void estornoNaoDataItensDeOutroOrgao() throws Exception {
        // This reservation belongs to organ 029901, while the screen below is opened for 020000.
        executar("UPDATE OR INSERT INTO CONTABIL_RESERVA2 (ID_RESERVA, PROCESSO, ID_EXERCICIO, ID_ORGAO, TIPO) VALUES ('922101', '922101/2026', 2026, '029901', '0') MATCHING (ID_RESERVA)");
        executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = '922101'");
        executar("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_RESERVA_ITEM, ID_RESERVA, ID_FICHA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ATIVO, ADITAMENTO) "
                + "VALUES (922101, '922101', 9903, 2026, '029901', '2026-03-10', 700, 'S', 'N')");
        // Fills a missing ADITAMENTO on every item, because the reversal covers all items of the
        // exercise.
        executar("UPDATE CONTABIL_RESERVA2_ITEM SET ADITAMENTO = 'N' WHERE ADITAMENTO IS NULL");
        try {
            ReservaDotacao2 busca = new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");
            responder(busca::fazerEstorno);
            assertNull(valor("SELECT DATA_ESTORNO FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA_ITEM = 922101"));
        } finally {
            executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = '922101'");
            executar("DELETE FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = '922101'");
        }
    }

    @Test
    public void recusaReservaSemProcesso() throws Exception {
        // Type 1 with no process: aplicar must refuse with exactly one message.
        ReservaDotacao2 busca = new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");
        busca.inserir();
        ReservaDotacao2Cad cad = achar(busca, ReservaDotacao2Cad.class);
        combo(cad, "TIPO", "1");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Digite o processo da reserva!]", msgs.toString());
    }

    @Test
    public void copiaDoValorEmpenhadoSemEmpenhoAvisa() {
        // With no range typed, the dialog finds nothing to copy and reports this as an error.
        comum.DlgCopiarValorEmpenho dlg = new comum.DlgCopiarValorEmpenho(BancoTeste.acesso(), "020000", 2026, 0);
        List<String> msgs = responder(() -> botao(dlg, "F7 - Copiar valores").doClick());
        assertEquals("[Erro ao executar cópia! Registro não encontrado ]", msgs.toString());
    }

    /** Itens 922001 (empenhos de 1.000 e 250) e 922002 (300), cada um da sua reserva, requisição e compra de mesmo número. */
    @Test
    public void copiaDoValorEmpenhadoAteOUltimoItem() throws Exception {
        // Creates ficha 9929 with 5000, which the items and commitments below reference.
        comum.Janelas.criarFicha(9929, 5000);
        // Each row is {commitment id, purchase number, value}. Commitments 922001 (1000) and
        // 922002 (250) point to purchase 922001, and 922003 (300) points to purchase 922002.
        Object[][] empenhos = {{922001, 922001, 1000}, {922002, 922001, 250}, {922003, 922002, 300}};
        try {
            // For each item, the reservation, the item, the RCMS and the purchase share one
            // number. The chain runs item → RCMS → COMPRA through ID_RESERVA_ITEM and ID_RCMS.
            for (int item = 922001; item <= 922002; item++) {
                executar("UPDATE OR INSERT INTO CONTABIL_RESERVA2 (ID_RESERVA, PROCESSO, ID_EXERCICIO, ID_ORGAO, TIPO) VALUES (?, ?, 2026, '020000', '0') MATCHING (ID_RESERVA)", "" + item, item + "/2026");
                executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ?", "" + item);
                executar("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_RESERVA_ITEM, ID_RESERVA, ID_FICHA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ATIVO, ADITAMENTO) "
                        + "VALUES (?, ?, 9929, 2026, '020000', '2026-03-10', 2000, 'S', 'N')", item, "" + item);
                executar("UPDATE OR INSERT INTO RCMS (ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_RESERVA_ITEM) VALUES (2026, '020000', ?, ?) MATCHING (ID_EXERCICIO, ID_ORGAO, ID_RCMS)", item, item);
                executar("UPDATE OR INSERT INTO COMPRA (ID_EXERCICIO, ID_ORGAO, ID_COMPRA, ID_RCMS) VALUES (2026, '020000', ?, ?) MATCHING (ID_EXERCICIO, ID_ORGAO, ID_COMPRA)", item, item);
            }
            for (Object[] e : empenhos) {
                // ID_PROCESSO is the purchase number with '/2026' appended.
                executar("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_PROCESSO, ID_COMPRA, VALOR, TIPO_DESPESA, NUMERO) "
                        + "VALUES (?, 2026, '020000', 9929, ?, ?, ?, 'EMO', 0) MATCHING (ID_REGEMPENHO)", e[0], e[1] + "/2026", e[1], e[2]);
            }
            String vl = "SELECT VL_EMPENHADO FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA_ITEM = ?";
            // Copying only 922002 stores 300, the single commitment of its purchase.
            assertEquals("[Valor importado com sucesso]", copiarValorEmpenho("922002", "922002"));
            assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) valor(vl, 922002)));
            // Clearing 922002 lets the range copy show that it also fills the last item of the
            // range.
            executar("UPDATE CONTABIL_RESERVA2_ITEM SET VL_EMPENHADO = NULL WHERE ID_RESERVA_ITEM = 922002");
            // The range 922001 to 922002 must store 1000 + 250 = 1250 in the first item and 300 in
            // the last.
            assertEquals("[Valor importado com sucesso]", copiarValorEmpenho("922001", "922002"));
            assertEquals(0, new BigDecimal("1250").compareTo((BigDecimal) valor(vl, 922001)));
            assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) valor(vl, 922002)));
            // a tela Reserva de Dotação 2 refaz os mesmos valores ao abrir
            executar("UPDATE CONTABIL_RESERVA2_ITEM SET VL_EMPENHADO = NULL WHERE ID_RESERVA_ITEM IN (922001, 922002)");
            // Only constructing the screen must redo the copy; the object itself is discarded.
            new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");
            assertEquals(0, new BigDecimal("1250").compareTo((BigDecimal) valor(vl, 922001)));
            assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) valor(vl, 922002)));
        } finally {
            // Removes commitments, purchases and requisitions. Reservation rows stay, and the next
            // run resets them with its upserts and deletes.
            executar("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO BETWEEN 922001 AND 922003");
            executar("DELETE FROM COMPRA WHERE ID_EXERCICIO = 2026 AND ID_COMPRA BETWEEN 922001 AND 922002");
            executar("DELETE FROM RCMS WHERE ID_EXERCICIO = 2026 AND ID_RCMS BETWEEN 922001 AND 922002");
        }
    }

    /** Mensagens da cópia das reservas de ini a fim, digitadas no diálogo que o menu lateral abre. */
    private static String copiarValorEmpenho(String ini, String fim) {
        // The two range fields are private and are reached through Janelas.privado. The collected
        // messages are rendered with toString for direct comparison.
        comum.DlgCopiarValorEmpenho dlg = new comum.DlgCopiarValorEmpenho(BancoTeste.acesso(), "020000", 2026, 0);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtProcesso")).setText(ini);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtProcesso1")).setText(fim);
        return responder(() -> botao(dlg, "F7 - Copiar valores").doClick()).toString();
    }
}
