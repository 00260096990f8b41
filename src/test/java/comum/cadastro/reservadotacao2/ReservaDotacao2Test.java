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
        executar("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA IN (SELECT ID_RESERVA FROM CONTABIL_RESERVA2 WHERE PROCESSO LIKE '99/2026%')");
        executar("DELETE FROM CONTABIL_RESERVA2 WHERE PROCESSO LIKE '99/2026%'");
        ReservaDotacao2 busca = new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");

        busca.inserir();
        ReservaDotacao2Cad cad = achar(busca, ReservaDotacao2Cad.class);
        combo(cad, "TIPO", "0");
        texto(cad, "PROCESSO", "99/2026");
        JTable itens = achar(cad, JTable.class);
        itens.setValueAt(9903, 0, 1);
        itens.setValueAt("15/03/2026", 0, 2);
        itens.setValueAt(500.0, 0, 3);
        itens.setValueAt("ITEM DE TESTE", 0, 5);
        assertTrue(cad.aplicar());
        cad.fechar();
        String id = (String) valor("SELECT ID_RESERVA FROM CONTABIL_RESERVA2 WHERE PROCESSO = '99/2026' AND ID_ORGAO = '020000' AND ID_EXERCICIO = 2026");
        assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) valor("SELECT VALOR FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ? AND ID_FICHA = '9903' AND ATIVO = 'S'", id)));

        // o estorno percorre todos os itens do exercício; os gravados pela tela sempre têm ADITAMENTO
        executar("UPDATE CONTABIL_RESERVA2_ITEM SET ADITAMENTO = 'N' WHERE ADITAMENTO IS NULL");
        responder(busca::fazerEstorno);
        assertEquals(java.sql.Date.valueOf("2026-12-31"), valor("SELECT DATA_ESTORNO FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ?", id));

        assertTrue(selecionar(busca, "'" + id + "'"));
        busca.alterar();
        ReservaDotacao2Cad cad2 = achar(busca, ReservaDotacao2Cad.class);
        texto(cad2, "PROCESSO", "99/2026-A");
        JTable itens2 = achar(cad2, JTable.class);
        assertEquals("ITEM DE TESTE", itens2.getValueAt(0, 5));
        itens2.setRowSelectionInterval(0, 0);
        responder(() -> clicar(rotulo(cad2, "Remover item")));
        assertTrue(cad2.aplicar());
        cad2.fechar();
        assertEquals("99/2026-A", valor("SELECT PROCESSO FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = ?", id));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ?", id));

        assertTrue(selecionar(busca, "'" + id + "'"));
        responder(() -> clicar(busca.lblExcluir));
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = ?", id));
    }

    @Test
    public void recusaReservaSemProcesso() throws Exception {
        ReservaDotacao2 busca = new ReservaDotacao2(BancoTeste.acesso(), null, 2026, "020000", "ADMIN");
        busca.inserir();
        ReservaDotacao2Cad cad = achar(busca, ReservaDotacao2Cad.class);
        combo(cad, "TIPO", "1");
        List<String> msgs = responder(() -> assertFalse(cad.aplicar()));
        assertEquals("[Digite o processo da reserva!]", msgs.toString());
    }

    @Test
    public void copiaDoValorEmpenhadoSemEmpenhoAvisa() {
        comum.DlgCopiarValorEmpenho dlg = new comum.DlgCopiarValorEmpenho(BancoTeste.acesso(), "020000", 2026, 0);
        List<String> msgs = responder(() -> botao(dlg, "F7 - Copiar valores").doClick());
        assertEquals("[Erro ao executar cópia! Registro não encontrado ]", msgs.toString());
    }
}
