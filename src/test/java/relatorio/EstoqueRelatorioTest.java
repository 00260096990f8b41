/*
 * Checks the stock reports on a small setup. Two groups are tied to warehouse 9501, materials get
 * groups and min/max balances, and two RCMS each have one OF, one in 2026 and one in 2025. Each
 * test renders a report inside visualizar and looks for, or rules out, strings in the text. Flags
 * and filters are switched to show rows dropping out; the patrimony flag, for example, leaves only
 * group 9502 and its chair. @After closes the progress window after every test.
 */
package relatorio;

import static org.junit.Assert.*;
import static relatorio.RelatorioTeste.*;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Relatórios do estoque: almoxarifados, grupos, materiais com saldo e materiais comprados no período. */
public class EstoqueRelatorioTest {

    @After
    public void fecharProgresso() {
        // Runs after each test, so a progress window left by one report does not carry into the
        // next.
        comum.cadastro.Telas.fecharProgresso();
    }

    /**
     * Grupos 9501 (expediente) e 9502 (móveis, de patrimônio) do almoxarifado 9501; a OF 9591 da
     * RCMS 9591 (10/03/2026) compra papel e caneta, a OF 9592 (RCMS de 2025) uma cadeira.
     */
    @BeforeClass
    public static void preparar() {
        cadastros();
        ficha(9501, 10000);
        // Child tables come before their parents (order items, orders, OF items, OFs, then RCMS
        // items and RCMS).
        limpar("COMPRA_PEDIDO_ITEM", "COMPRA_PEDIDO", "COMPRA_ITEM", "COMPRA", "RCMS_ITEM", "RCMS_FORNECEDOR", "RCMS_FORNECE_ITEM", "RCMS");
        // Group 9501 has no patrimony value and group 9502 has '1'. grupos and materiaisComSaldo
        // depend on this difference when their flag is true.
        sql("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, GRUPO_SYRIRIA_PATRIMONIO) VALUES (9501, 'EXPEDIENTE TESTE', NULL) MATCHING (ID_GRUPO)");
        sql("UPDATE OR INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, GRUPO_SYRIRIA_PATRIMONIO) VALUES (9502, 'MOVEIS TESTE', '1') MATCHING (ID_GRUPO)");
        // UPDATE OR INSERT ... MATCHING updates existing links instead of adding a second row, so
        // the setup can run again.
        for (int g : new int[]{9501, 9502}) {
            sql("UPDATE OR INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (9501, ?) MATCHING (ID_ESTOQUE, ID_GRUPO)", g);
        }
        sql("UPDATE ESTOQUE_MATERIAL SET ID_GRUPO = 9501 WHERE ID_MATERIAL IN ('9500001', '9500002')");
        sql("UPDATE ESTOQUE_MATERIAL SET ID_GRUPO = 9502 WHERE ID_MATERIAL = '9500003'");
        // These limits appear in materiaisComSaldo as "5.00" and "50.00".
        sql("UPDATE ESTOQUE_SALDO SET ESTOQUE_MINIMO = 5, ESTOQUE_MAXIMO = 50 WHERE ID_ESTOQUE = 9501");
        String r = "ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, ID_DESTINO, ID_ESTOQUE, ID_UNIDADE";
        inserir("RCMS", r, ANO, ORGAO, 9591, data("2026-03-10"), 9501, 9501, "950101");
        // RCMS 9592 belongs to exercise 2025 and destination 9502, so only the 2025 period and
        // that destination pick up its chair.
        inserir("RCMS", r, 2025, ORGAO, 9592, data("2025-03-10"), 9502, 9501, "950101");
        String c = "ID_EXERCICIO, ID_ORGAO, ID_COMPRA, ID_RCMS, ID_SUBELEMENTO, DATA";
        inserir("COMPRA", c, ANO, ORGAO, 9591, 9591, 950002, data("2026-03-20"));
        inserir("COMPRA", c, 2025, ORGAO, 9592, 9592, 950002, data("2025-03-20"));
        String item = "ID_ITEMCOMPRA, ID_EXERCICIO, ID_ORGAO, ID_COMPRA, ID_MATERIAL, ID_ESTOQUE, QUANTIDADE, VL_UNITARIO, VALOR";
        // Paper is 10 x 25 = 250 and pens are 100 x 1.5 = 150, the unit and total values
        // materiaisComprados expects.
        inserir("COMPRA_ITEM", item, 9559101, ANO, ORGAO, 9591, "9500001", 9501, 10, 25, 250);
        inserir("COMPRA_ITEM", item, 9559102, ANO, ORGAO, 9591, "9500002", 9501, 100, 1.5, 150);
        inserir("COMPRA_ITEM", item, 9559201, 2025, ORGAO, 9592, "9500003", 9501, 1, 400, 400);
    }

    @Test
    public void almoxarifados() {
        JasperPrint p = visualizar(() -> new RptEstoque(acesso(), true, ORGAO, ANO, "RODAPE", "ADMIN", null).exibirRelatorio());
        contem(p, "CAMARA DE TESTE", "9501", "ALMOXARIFADO TESTE", "ALMOXARIFADO");
    }

    /** Grupos do almoxarifado; só os de patrimônio quando pedido; nenhum num almoxarifado sem grupos. */
    @Test
    public void grupos() {
        // With the flag false both groups are listed on one page.
        JasperPrint p = visualizar(() -> new RptGrupo(acesso(), true, ORGAO, ANO, 9501, "", "ADMIN", false, null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "9501", "EXPEDIENTE TESTE", "9502", "MOVEIS TESTE");
        // With the flag true only group 9502, the one with a patrimony value, is expected.
        p = visualizar(() -> new RptGrupo(acesso(), true, ORGAO, ANO, 9501, "", "ADMIN", true, null).exibirRelatorio());
        contem(p, "MOVEIS TESTE");
        assertFalse(texto(p).contains("EXPEDIENTE TESTE"));
        // Warehouse 9599 has no groups, so the list is empty and nothing is shown.
        assertTrue(new RptGrupo(acesso(), true, ORGAO, ANO, 9599, "", "ADMIN", false, null).getRelatorio().isEmpty());
    }

    /** Materiais com saldo no almoxarifado, com o estoque mínimo e o máximo. */
    @Test
    public void materiaisComSaldo() {
        JasperPrint p = visualizar(() -> new RptMaterialSaldo(acesso(), true, ORGAO, ANO, 9501, "", "ADMIN", false, null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "950.0001", "PAPEL A4", "CX", "950.0002", "CANETA AZUL", "950.0003", "CADEIRA GIRATORIA", "50.00", "5.00");
        // With the flag true, paper drops out and only the chair from patrimony group 9502
        // remains.
        p = visualizar(() -> new RptMaterialSaldo(acesso(), true, ORGAO, ANO, 9501, "", "ADMIN", true, null).exibirRelatorio());
        assertFalse(texto(p).contains("PAPEL A4"));
        contem(p, "CADEIRA GIRATORIA");
    }

    /** Materiais comprados (itens das OFs cujas RCMS são do período), por sub-elemento. */
    @Test
    public void materiaisComprados() {
        // The 2026 period takes only the items of OF 9591. Paper shows 25.00 and 250.00 and pens
        // 1.50 and 150.00; the 2025 chair is left out.
        JasperPrint p = visualizar(() -> new RptMaterialLista(acesso(), ORGAO, 9501, "", "ADMIN", false, 1, "", "", "", "01/01/2026", "31/12/2026", 1, null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "950.0001", "PAPEL A4", "9591", "25.00", "250.00", "950.0002", "CANETA AZUL", "1.50", "150.00");
        assertFalse(texto(p).contains("CADEIRA"));
        // With this text argument and the period widened back to 2025, only the chair at 400.00 is
        // expected.
        p = visualizar(() -> new RptMaterialLista(acesso(), ORGAO, 9501, "", "ADMIN", false, 1, "", "", "9502 ESCOLA MUNICIPAL", "01/01/2025", "31/12/2026", 0, null).exibirRelatorio());
        contem(p, "CADEIRA GIRATORIA", "400.00");
        assertFalse(texto(p).contains("PAPEL A4"));
        // Changing the seventh argument from 1 to 2, with all else as in the first call, is
        // expected to drop the paper item.
        p = visualizar(() -> new RptMaterialLista(acesso(), ORGAO, 9501, "", "ADMIN", false, 2, "", "", "", "01/01/2026", "31/12/2026", 0, null).exibirRelatorio());
        assertFalse(texto(p).contains("PAPEL A4"));
    }
}
