/*
 * Checks budget and accounting reports against one shared setup. It holds expense sheets 9501 and
 * 9502, a seven-level revenue tree, monthly forecasts, quotas, two kinds of reservation, a credit,
 * and three commitments with liquidations and a payment. Most tests hand the report a WHERE clause
 * or an extra AND filter, render it inside visualizar and assert strings in the page text. A
 * second run with a filter that matches nothing checks that fixture rows disappear or that
 * getRelatorio() is empty. The expected amounts are traced from the inserted numbers in the
 * comments below.
 */
package relatorio;

import static org.junit.Assert.*;
import static relatorio.RelatorioTeste.*;

import comum.contabil.abertura.RptAberturaDespesaExcluir;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Relatórios do orçamento e da contabilidade: previsão da receita, fixação da despesa, cotas,
 * reservas, provisionamento, listas de fichas e de receitas, posição da ficha, empenhos não
 * liquidados, despesas a excluir na abertura e auditoria.
 */
public class OrcamentoRelatorioTest {

    @After
    public void fecharProgresso() {
        // Runs after each test, so a progress window left by one report does not carry into the
        // next.
        comum.cadastro.Telas.fecharProgresso();
    }

    /**
     * Fichas de despesa 9501 (orçada 10.000, suplementada em 500) e 9502 (5.000), fichas de
     * receita 9501 e 9502 numa árvore de receitas de 7 níveis, previsões, cotas, reservas e os
     * empenhos 51 (3.000, liquidado 1.000, pago 600), 52 (800) e 53 (200, todo liquidado).
     */
    @BeforeClass
    public static void preparar() {
        cadastros();
        // Budgeted amounts 10,000 and 5,000 are the ones listasDeFichas and posicaoFichaDespesa
        // expect.
        ficha(9501, 10000);
        ficha(9502, 5000);
        limpar("CONTABIL_PREVISAO_RECEITA", "CONTABIL_PREVISAO_DESPESA", "CONTABIL_FICHA_RECEITA", "CONTABIL_COTA", "CONTABIL_RESERVA2_ITEM", "CONTABIL_RESERVA2",
                "CONTABIL_RESERVA", "CONTABIL_CREDITO", "CONTABIL_PAGAMENTO", "LICITACAO_PROCESSO", "COMPRA", "RCMS");
        // Liquidations are removed by id range before the commitments they point at through
        // ID_REGEMPENHO.
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO BETWEEN 950100 AND 950199");
        limpar("CONTABIL_EMPENHO");
        sql("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA BETWEEN 950100 AND 950199");
        // Seven revenue codes, from the top level down to the deepest one, one per level.
        String[][] rec = {{"1000000000", "RECEITAS CORRENTES"}, {"1100000000", "IMPOSTOS TAXAS"}, {"1110000000", "IMPOSTOS"}, {"1112000000", "PATRIMONIO"},
            {"1112020000", "IPTU TESTE"}, {"1112020100", "IPTU PRINCIPAL"}, {"1112020101", "IPTU EXERCICIO"}};
        for (int n = 0; n < rec.length; n++) {
            // Row n gets id 950100 + n and level n, and its parent is 950099 + n, which is the
            // previous row; row 0 has no parent. Thus 950105 is IPTU PRINCIPAL and 950106 is IPTU
            // EXERCICIO.
            inserir("CONTABIL_RECEITA", "ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_PARENTE, ID_EXERCICIO", 950100 + n, rec[n][0], rec[n][1], n, n == 0 ? null : 950099 + n, ANO);
        }
        String fr = "ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGRECEITA, VL_ORCADA";
        // Revenue sheet 9501 hangs on 1112020100 (IPTU PRINCIPAL), and sheet 9502 on 1112020101
        // (IPTU EXERCICIO) with 750 budgeted.
        inserir("CONTABIL_FICHA_RECEITA", fr, ANO, ORGAO, 9501, 950105, 2000);
        inserir("CONTABIL_FICHA_RECEITA", fr, ANO, ORGAO, 9502, 950106, 750);
        String prev = "ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, ESPECIE, TIPO_PREVISAO, VALOR";
        // The same four rows go into both forecast tables, so the revenue and expense reports
        // expect the same figures.
        for (String t : new String[]{"CONTABIL_PREVISAO_RECEITA", "CONTABIL_PREVISAO_DESPESA"}) {
            // Months 1 and 2 sum to 1200 + 800 = 2,000.00 under INICIAL for sheet 9501.
            inserir(t, prev, ORGAO, ANO, 9501, 1, "I", "I", 1200);
            inserir(t, prev, ORGAO, ANO, 9501, 2, "I", "I", 800);
            // Month 3 gives 500.00 under ADICIONAL for sheet 9502.
            inserir(t, prev, ORGAO, ANO, 9502, 3, "A", "A", 500);
            // Month 5 lies outside the January-to-March period, so its 90 must never be added or
            // printed.
            inserir(t, prev, ORGAO, ANO, 9502, 5, "A", "A", 90);
        }
        sql("DELETE FROM CONTABIL_COTA WHERE ID_COTA BETWEEN 950001 AND 950099");
        String cota = "ID_COTA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_REGDESPESA, MES, VALOR";
        // March holds quotas of 400 and 250. The 999 quota of April must be left out by
        // cotaMensal.
        inserir("CONTABIL_COTA", cota, 950001, ORGAO, ANO, 9501, 950002, 3, 400);
        inserir("CONTABIL_COTA", cota, 950002, ORGAO, ANO, 9502, 950002, 3, 250);
        inserir("CONTABIL_COTA", cota, 950003, ORGAO, ANO, 9501, 950002, 4, 999);
        // Process 9545 is what reservation 9501 refers to in PROCESSO, printed as "9545 -
        // AQUISICAO DE PAPEL".
        inserir("LICITACAO_PROCESSO", "ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO", "9545", 9501, ANO, ORGAO, "9545", "AQUISICAO DE PAPEL");
        sql("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = '9501'");
        sql("DELETE FROM CONTABIL_RESERVA2 WHERE ID_RESERVA = '9501'");
        inserir("CONTABIL_RESERVA2", "ID_RESERVA, ID_ORGAO, ID_EXERCICIO, PROCESSO", "9501", ORGAO, ANO, "9545");
        String r2 = "ID_RESERVA, ID_RESERVA_ITEM, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_REGDESPESA, ATIVO, VALOR, VALOR_MES, VL_MES, DATA, OBS";
        // The active item is worth 1500 with 125 a month. The inactive item of sheet 9502 is worth
        // 600 with 50 a month.
        inserir("CONTABIL_RESERVA2_ITEM", r2, "9501", 1, ORGAO, ANO, 9501, 950002, "S", 1500, 125, 125, data("2026-02-10"), "ITEM ATIVO");
        inserir("CONTABIL_RESERVA2_ITEM", r2, "9501", 2, ORGAO, ANO, 9502, 950002, "N", 600, 50, 50, data("2026-02-11"), "ITEM INATIVO");
        sql("DELETE FROM CONTABIL_RESERVA WHERE ID_RESERVA BETWEEN 9501 AND 9503");
        String res = "ID_RESERVA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ATIVO, VALOR, VALOR_MES, DATA, OBSERVACAO";
        // Reservations A (1000) and B (2000) are active and dated in March. Reservation 9503 is
        // inactive, and provisionamento must leave it out.
        inserir("CONTABIL_RESERVA", res, 9501, ORGAO, ANO, 9501, "S", 1000, 100, data("2026-03-01"), "RESERVA A");
        inserir("CONTABIL_RESERVA", res, 9502, ORGAO, ANO, 9502, "S", 2000, 200, data("2026-03-15"), "RESERVA B");
        inserir("CONTABIL_RESERVA", res, 9503, ORGAO, ANO, 9501, "N", 50, 5, data("2026-03-16"), "RESERVA INATIVA");
        // A credit of 500 raises the allotment of sheet 9501.
        inserir("CONTABIL_CREDITO", "ID_CREDITO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, VALOR, DATA", 950001, ORGAO, ANO, 9501, 500, data("2026-02-01"));
        String emp = "ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA, TIPO_EMPENHO, VALOR, DATA, VENCIMENTO";
        // Commitment 51 is worth 3000 for supplier 1. Commitment 52 is 800 on sheet 9502, and
        // commitment 53 is 200 on sheet 9501, both for supplier 2. None sets ID_COMPRA.
        inserir("CONTABIL_EMPENHO", emp, 950101, ORGAO, ANO, 51, 0, 9501, 1, 950002, "EMO", "O", 3000, data("2026-03-05"), data("2026-04-05"));
        inserir("CONTABIL_EMPENHO", emp, 950102, ORGAO, ANO, 52, 0, 9502, 2, 950002, "EMO", "O", 800, data("2026-03-06"), data("2026-04-06"));
        inserir("CONTABIL_EMPENHO", emp, 950103, ORGAO, ANO, 53, 0, 9501, 2, 950002, "EMO", "O", 200, data("2026-03-07"), data("2026-04-07"));
        String liq = "ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, DATA";
        // 1000 of commitment 51 and all 200 of commitment 53 are liquidated. Commitment 51 is also
        // paid 600.
        inserir("CONTABIL_LIQUIDACAO", liq, 950101, 950101, 1000, data("2026-03-10"));
        inserir("CONTABIL_LIQUIDACAO", liq, 950102, 950103, 200, data("2026-03-10"));
        inserir("CONTABIL_PAGAMENTO", "ID_PAGTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, VALOR, DATA", 950101, ORGAO, ANO, 950101, 600, data("2026-03-20"));
    }

    private static String previsao(int mes1, int mes2) {
        // The month range is inclusive on both ends, and the clause ends in a newline for whatever
        // follows.
        return "WHERE P.ID_ORGAO = '" + ORGAO + "' AND P.ID_EXERCICIO = " + ANO + " AND P.MES BETWEEN " + mes1 + " AND " + mes2 + "\n";
    }

    /** Previsão da receita por ficha e espécie, somada nos meses do período. */
    @Test
    public void previsaoInicial() {
        // January to March sums the forecasts of months 1 to 3 per sheet and type.
        JasperPrint p = visualizar(() -> new RptPrevisaoInicial(acesso(), previsao(1, 3), true, ORGAO, ANO, "ADMIN", "RODAPE", "JANEIRO", "MARÇO", null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "PREVISÃO INICIAL DA RECEITA", "JANEIRO até MARÇO de 2026", "CAMARA DE TESTE", "9501", "1112020100", "IPTU PRINCIPAL", "INICIAL", "2,000.00",
                "9502", "1112020101", "IPTU EXERCICIO", "ADICIONAL", "500.00");
        // July and August have no forecast, so no revenue name shows.
        p = visualizar(() -> new RptPrevisaoInicial(acesso(), previsao(7, 8), true, ORGAO, ANO, "ADMIN", "", "JULHO", "AGOSTO", null).exibirRelatorio());
        assertFalse(texto(p).contains("IPTU"));
    }

    /** Fixação da despesa por órgão ou por unidade executora. */
    @Test
    public void fixacaoDespesa() {
        // Both layouts must show the same amounts; only the heading changes, from organ to
        // executing unit.
        for (boolean executora : new boolean[]{false, true}) {
            JasperPrint p = visualizar(() -> new RptFixacaoDespesa(acesso(), previsao(1, 3), true, ORGAO, ANO, "ADMIN", "", "JANEIRO", "MARÇO", executora, null).exibirRelatorio());
            assertEquals(1, p.getPages().size());
            contem(p, executora ? "950101  DEPARTAMENTO DE TESTE" : "CAMARA DE TESTE", "9501", "33903099 MATERIAL DE CONSUMO - MANUTENCAO DE TESTE", "INICIAL", "2,000.00",
                    "9502", "ADICIONAL", "500.00");
            // The month-5 forecast of 90 must stay outside the January-to-March total.
            assertFalse(texto(p).contains("90.00"));
        }
        JasperPrint p = visualizar(() -> new RptFixacaoDespesa(acesso(), previsao(7, 8), true, ORGAO, ANO, "ADMIN", "", "JULHO", "AGOSTO", false, null).exibirRelatorio());
        assertFalse(texto(p).contains("MATERIAL DE CONSUMO"));
    }

    /** Cotas do mês, por ficha, com o elemento da ficha e o sub-elemento da cota. */
    @Test
    public void cotaMensal() {
        // The clause ends at "C.MES = ", so each call appends the month number and a newline.
        String where = "WHERE C.ID_ORGAO = '" + ORGAO + "' AND C.ID_EXERCICIO = " + ANO + " AND C.MES = ";
        JasperPrint p = visualizar(() -> new RptCotaMensal(acesso(), where + "3\n", true, ORGAO, ANO, "ADMIN", "", "MARÇO", null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "9501", "9502", "33903099", "MATERIAL DE CONSUMO", "33903016001", "MATERIAL DE EXPEDIENTE", "400.00", "250.00");
        // 999 is the April quota, which must not appear in March.
        assertFalse(texto(p).contains("999.00"));
        p = visualizar(() -> new RptCotaMensal(acesso(), where + "9\n", true, ORGAO, ANO, "ADMIN", "", "SETEMBRO", null).exibirRelatorio());
        assertFalse(texto(p).contains("MATERIAL DE CONSUMO"));
    }

    /** Reservas de dotação (valor ou valor do mês), ativas e inativas ou só as ativas. */
    @Test
    public void reservaDotacao() {
        // An empty filter lists both items, active (SIM) and inactive (NÃO), with their full
        // values 1,500.00 and 600.00.
        JasperPrint p = visualizar(() -> new RptReservaDotacao(acesso(), "", true, ORGAO, ANO, "", "", null, "", false).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "950000 RECURSO DE TESTE", "SIM", "9501 - MATERIAL DE CONSUMO", "9545 - AQUISICAO DE PAPEL", "1,500.00", "10/02/2026", "NÃO", "9502 - MATERIAL DE CONSUMO",
                "600.00", "11/02/2026");
        // The filter keeps active items only. The last argument true switches to the monthly value
        // 125.00, and the given heading text is expected on the page.
        p = visualizar(() -> new RptReservaDotacao(acesso(), " AND RD.ATIVO = 'S'", true, ORGAO, ANO, "", "", null, "FICHA: 9501 A 9502", true).exibirRelatorio());
        contem(p, "FICHA: 9501 A 9502", "125.00");
        assertFalse(texto(p).contains("NÃO"));
        // No sheet is numbered 1 or 2, so the resource line must not show.
        p = visualizar(() -> new RptReservaDotacao(acesso(), " AND FD.ID_FICHA BETWEEN 1 AND 2", true, ORGAO, ANO, "", "", null, "", false).exibirRelatorio());
        assertFalse(texto(p).contains("RECURSO DE TESTE"));
    }

    /** Provisionamento das reservas ativas (CONTABIL_RESERVA) do período ou da reserva escolhida. */
    @Test
    public void provisionamento() {
        // The March range covers all three reservations, but inactive 9503 must still be left out.
        JasperPrint p = visualizar(() -> new RptProvisionamento(acesso(), "", true, ORGAO, ANO, "ADMIN", "", "AND RD.DATA BETWEEN '2026-03-01' AND '2026-03-31'").exibirRelatorio());
        contem(p, "9501", "9502", "3.3.90.30 - MATERIAL DE CONSUMO", "9.501 - MANUTENCAO DE TESTE", "95.01.01 - DEPARTAMENTO DE TESTE", "12 - EDUCACAO", "361 - ENSINO FUNDAMENTAL",
                "9501 - PROGRAMA DE TESTE", "950000 - RECURSO DE TESTE", "1,000.00", "2,000.00", "RESERVA A", "RESERVA B");
        assertFalse(texto(p).contains("RESERVA INATIVA"));
        p = visualizar(() -> new RptProvisionamento(acesso(), "", true, ORGAO, ANO, "ADMIN", "", "AND RD.ID_RESERVA = '9502'").exibirRelatorio());
        contem(p, "RESERVA B");
        assertFalse(texto(p).contains("RESERVA A"));
        // Reservation 9503 is inactive, so the list is empty even when it is asked for directly.
        assertTrue(new RptProvisionamento(acesso(), "", true, ORGAO, ANO, "ADMIN", "", "AND RD.ID_RESERVA = '9503'").getRelatorio().isEmpty());
    }

    /** Provisionamento dos itens ativos das reservas por processo (CONTABIL_RESERVA2). */
    @Test
    public void provisionamento2() {
        // Only item 1 of reservation 9501 is active, so 1,500.00 shows and the inactive item does
        // not.
        JasperPrint p = visualizar(() -> new RptProvisionamento2(acesso(), "", true, ORGAO, ANO, "ADMIN", "", "AND RD.ID_RESERVA = '9501'").exibirRelatorio());
        contem(p, "9501", "3.3.90.30 - MATERIAL DE CONSUMO", "1,500.00", "ITEM ATIVO", "361 - ENSINO FUNDAMENTAL");
        assertFalse(texto(p).contains("ITEM INATIVO"));
        // No reservation has the id NENHUMA, so the list is empty.
        assertTrue(new RptProvisionamento2(acesso(), "", true, ORGAO, ANO, "ADMIN", "", "AND RD.ID_RESERVA = 'NENHUMA'").getRelatorio().isEmpty());
    }

    /** Lista das fichas de despesa (todas do exercício) e de receita. */
    @Test
    public void listasDeFichas() {
        JasperPrint p = visualizar(() -> new RptListaFichaDespesa(acesso(), ORGAO, ANO, "", "").exibirRelatorio());
        // Both expense sheets show, with budgets 10,000.00 and 5,000.00.
        contem(p, "CAMARA DE TESTE", "9501", "9502", "MATERIAL DE CONSUMO", "950000.950000", "DEPARTAMENTO DE TESTE", "12361.9501", "10,000.00", "5,000.00");
        p = visualizar(() -> new RptListaFichaReceita(acesso(), ORGAO, "2026", "ADMIN", "").exibirRelatorio());
        contem(p, "CAMARA DE TESTE", "9501", "IPTU PRINCIPAL", "2,000.00", "9502", "IPTU EXERCICIO", "750.00");
        // The year 1990 has no revenue sheets, so no IPTU line appears.
        p = visualizar(() -> new RptListaFichaReceita(acesso(), ORGAO, "1990", "ADMIN", "").exibirRelatorio());
        assertFalse(texto(p).contains("IPTU"));
    }

    /** Árvore das receitas: uma linha por subalínea que tem desdobramento. */
    @Test
    public void listaReceita() {
        JasperPrint p = visualizar(() -> new RptListaReceita(acesso(), true, ANO).exibirRelatorio());
        contem(p, "RECEITAS CORRENTES", "IMPOSTOS TAXAS", "PATRIMONIO", "IPTU TESTE", "IPTU PRINCIPAL");
        // No revenue rows exist for 1990, so the list is empty.
        assertTrue(new RptListaReceita(acesso(), true, 1990).getRelatorio().isEmpty());
    }

    /** Posição da ficha: dotação (orçada + créditos - reservas), empenhado, liquidado, pago e saldos. */
    @Test
    public void posicaoFichaDespesa() {
        // For sheet 9501 the allotment is 10000 + 500 - 1000 = 9,500.00; inactive reservation 9503
        // (50) is not subtracted. Committed is 3000 + 200 = 3,200.00, liquidated 1000 + 200 =
        // 1,200.00, paid 600.00, and the balance is 9500 - 3200 = 6,300.00.
        JasperPrint p = visualizar(() -> new RptPosicaoFichaDespesa(acesso(), true, ORGAO, ANO, "", "", "and FD.ID_FICHA = 9501").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "9501", "3.3.90.30 - MATERIAL DE CONSUMO", "12 - EDUCACAO", "950000 - RECURSO DE TESTE", "10,000.00", "500.00", "1,000.00", "9,500.00", "3,200.00",
                "1,200.00", "600.00", "6,300.00");
        // Without a filter both sheets appear, including the 5,000.00 budget of 9502 and
        // commitment 51's 3,000.00.
        p = visualizar(() -> new RptPosicaoFichaDespesa(acesso(), true, ORGAO, ANO, "", "", "").exibirRelatorio());
        contem(p, "9501", "9502", "5,000.00", "3,000.00");
        // No sheet has id 1, so the list is empty.
        assertTrue(new RptPosicaoFichaDespesa(acesso(), true, ORGAO, ANO, "", "", "and FD.ID_FICHA = 1").getRelatorio().isEmpty());
    }

    /** O texto de DlgEmpenhoNaoLiquidado para empenhos do exercício (EMO). */
    private static String empenhos(String filtro) {
        // filtro goes after the fixed conditions and before ORDER BY. The LEFT JOINs keep
        // commitments without an OF or RCMS, which is every commitment inserted here.
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, \n"
                + "R.NOME AS RECURSO, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, RC.ID_RCMS, E.TIPO_DESPESA, E.VENCIMENTO, CO.ID_COMPRA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n\n"
                + "LEFT JOIN COMPRA CO ON CO.ID_COMPRA = E.ID_COMPRA AND CO.ID_ORGAO = E.ID_ORGAO AND CO.ID_EXERCICIO = E.ID_EXERCICIO\n\n"
                + "LEFT JOIN RCMS RC ON RC.ID_RCMS = CO.ID_RCMS AND RC.ID_ORGAO = CO.ID_ORGAO AND RC.ID_EXERCICIO = CO.ID_EXERCICIO\n"
                + "WHERE E.ID_ORGAO = '" + ORGAO + "' AND E.ID_EXERCICIO = " + ANO + "\nAND E.TIPO_DESPESA = 'EMO'\n" + filtro + "\nORDER BY R.ID_RECURSO, F.NOME";
    }

    /** Empenhos com saldo a liquidar (empenhado - liquidado no período); o todo liquidado fica fora. */
    @Test
    public void empenhoNaoLiquidado() {
        // Both settings of the grouping flag must list the same commitments; only the group
        // heading text differs.
        for (boolean quebra : new boolean[]{true, false}) {
            JasperPrint p = visualizar(() -> new RptEmpenhoNaoLiquidado(null, acesso(), true, empenhos(""), "LISTAGEM DE EMPENHOS ORÇAMENTARIOS NÃO LIQUIDADOS", "", "EMO", true,
                    "2026-01-01", "2026-12-31", quebra, ORGAO, ANO, "", "ADMIN").exibirRelatorio());
            // Commitment 51 has 3000 - 1000 = 2,000.00 left to liquidate, and commitment 52 has
            // all 800.00 left.
            contem(p, "LISTAGEM DE EMPENHOS ORÇAMENTARIOS NÃO LIQUIDADOS", "0051", "05/03/2026", "PAPELARIA ALFA LTDA", "3.3.90.30.16", "3,000.00", "1,000.00", "600.00",
                    "2,000.00", "0052", "COMERCIAL BETA", "800.00", quebra ? "950000 RECURSO DE TESTE" : "95.000.0");
            // Commitment 53 is fully liquidated (200 - 200 = 0), so it must not be listed.
            assertFalse(texto(p).contains("0053"));
        }
        // No sheet is numbered 1 or 2, so the filter removes every commitment.
        JasperPrint p = visualizar(() -> new RptEmpenhoNaoLiquidado(null, acesso(), true, empenhos("AND E.ID_FICHA BETWEEN 1 AND 2\n"), "VAZIO", "", "EMO", true, "", "", true,
                ORGAO, ANO, "", "ADMIN").exibirRelatorio());
        assertFalse(texto(p).contains("PAPELARIA"));
    }

    /** Elementos e sub-elementos a excluir na abertura, ordenados por tipo e código. */
    @Test
    public void aberturaDespesaExcluir() {
        // HashMap order is not defined, so the order check below tests the report's own sorting.
        Map<String, String> elementos = new HashMap<>(), subs = new HashMap<>();
        elementos.put("33903900", "OUTROS SERVICOS");
        elementos.put("33903000", "MATERIAL DE CONSUMO");
        subs.put("33903016001", "MATERIAL DE EXPEDIENTE");
        JasperPrint p = visualizar(() -> new RptAberturaDespesaExcluir(acesso(), true, null, elementos, subs, 2027).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        String t = texto(p);
        contem(p, "PREFEITURA MUNICIPAL", "2027", "MATERIAL DE CONSUMO", "OUTROS SERVICOS", "Despesa SubItem", "MATERIAL DE EXPEDIENTE");
        // Elements must come in code order, 33903000 before 33903900, and both before the
        // sub-element 33903016001.
        assertTrue(t.indexOf("33903000") < t.indexOf("33903900") && t.indexOf("33903900") < t.indexOf("33903016001"));
        p = visualizar(() -> new RptAberturaDespesaExcluir(acesso(), true, null, new HashMap<>(), new HashMap<>(), 2027).exibirRelatorio());
        // With both maps empty, not even the element heading should print.
        assertFalse(texto(p).contains("Despesa Elemento"));
    }

    /** Rotinas de usuário do sistema: operação por extenso e identificação tirada do XML. */
    @Test
    public void auditoria() {
        // Routine ids 950001 to 950009 are kept for this test, so only its own rows are removed.
        sql("DELETE FROM USUARIO_ROTINA WHERE ID_ROTINA BETWEEN 950001 AND 950009");
        String col = "ID_ROTINA, ID_USUARIO, HORARIO, ALVO, CAMPO, ID, OPERACAO, ANTES, DEPOIS";
        // The first row holds 95077 inside an XML id. The second row, below, holds it as plain
        // text, and LIKE '%95077%' matches both.
        inserir("USUARIO_ROTINA", col, 950001, 1, java.sql.Timestamp.valueOf("2026-03-02 10:00:00"), "FORNECEDOR", "NOME", "<FORNECEDOR><ID_FORNECEDOR>95077</ID_FORNECEDOR></FORNECEDOR>",
                1, "ALFA", "ALFA LTDA");
        inserir("USUARIO_ROTINA", col, 950002, 1, java.sql.Timestamp.valueOf("2026-03-03 11:00:00"), "CONTABIL_CONTA", "ATIVO", "95077", 1, "A", "E");
        String sql = "select first 10000 UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.OPERACAO, UR.ANTES, UR.DEPOIS, UR.ID_ROTINA from USUARIO_ROTINA UR\n"
                + "inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\ninner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n"
                + "inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\nwhere UP.ID_SISTEMA = 'CONTABIL'\n";
        JasperPrint p = visualizar(() -> new RptAuditoria(acesso(), true, sql + "and UR.ID like '%95077%'\norder by UR.ID_ROTINA desc", "ADMIN", "", "2026", ORGAO, null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        // Both rows are expected on one page, with their operation and values shown in words.
        contem(p, "02/03/2026", "03/03/2026", "ADMINISTRADOR", "ALTERAÇÃO", "ALFA LTDA", "95077", "ATIVO", "EXCLUIDO");
        // No routine id contains NADA-95, so the supplier change must not appear.
        p = visualizar(() -> new RptAuditoria(acesso(), true, sql + "and UR.ID like '%NADA-95%'\norder by UR.ID_ROTINA desc", "ADMIN", "", "2026", ORGAO, null).exibirRelatorio());
        assertFalse(texto(p).contains("ALFA LTDA"));
    }
}
