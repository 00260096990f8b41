/*
 * Checks the contract and agreement reports by rendering them, through their dialogs or report
 * classes, and searching the text of the resulting JasperPrint. The class-level setup runs once:
 * it loads shared registers and two fichas, empties the tables involved, then inserts two
 * contracts, three empenhos on them, one liquidação, one payment, two convênios with their fichas
 * and a revenue ficha. All tests read this shared data, so a test that adds rows removes them in a
 * finally block. Amounts in the reports appear with comma thousands and point decimals, such as
 * "5,000.00".
 */
package relatorio;

import static org.junit.Assert.*;
import static relatorio.RelatorioTeste.*;

import comum.cadastro.Telas;
import comum.licitacao.DlgContratoOpcao1;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.BeforeClass;
import org.junit.Test;

/** Relatórios de contratos e de convênios. */
public class ContratoRelatorioTest {

    /**
     * Contratos 0005/2026 (fornecedor 1, 5.000) e 0006/2026 (fornecedor 2, 2.500, inativo);
     * convênios 0012/2026 (prorrogado, ficha 9501 e contrapartida 9502) e 0013/2026.
     */
    @BeforeClass
    public static void preparar() {
        // Loads the shared registers behind names such as the órgão and suppliers the reports
        // show.
        cadastros();
        // Fichas 9501 and 9502 are the ones the contracts, empenhos and the convênio refer to.
        ficha(9501, 10000);
        ficha(9502, 5000);
        // Empties these tables so the fixed keys below can be inserted again on every run.
        limpar("CONTABIL_CONTRATO_REAJUSTE", "CONTABIL_CONTRATO_ESTORNO", "CONTABIL_CONTRATO", "CONTABIL_CONVENIO_FICHA", "CONTABIL_FICHA_RECEITA", "CONTABIL_CONVENIO", "CONTABIL_PAGAMENTO");
        // Liquidações are cleared by id range instead, which covers the one inserted below.
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO BETWEEN 950200 AND 950299");
        limpar("CONTABIL_EMPENHO");
        // One column list for both contracts; values follow it by position, and numbers like
        // "00052026" appear in the reports as "0005/2026".
        String col = "ID_CONTRATO, ID_ORGAO, ID_PROCESSO, OBJETO, ID_MODALIDADE, ID_FORNECEDOR, VALOR, DT_INICIO, DT_TERMINO, ID_LICITACAO, ID_CONTRATACAO, SITUACAO";
        // Contract 0005 belongs to supplier 1 and is worth 5000; contract 0006 belongs to supplier
        // 2, is worth 2500 and has a different SITUACAO.
        inserir("CONTABIL_CONTRATO", col, "00052026", ORGAO, "45", "FORNECIMENTO DE PAPEL", 9501, 1, 5000, data("2026-02-01"), data("2026-12-31"), "00122026", 1, 1);
        inserir("CONTABIL_CONTRATO", col, "00062026", ORGAO, "46", "LOCACAO DE CADEIRAS", 9501, 2, 2500, data("2026-03-01"), data("2026-09-30"), "00132026", 4, 0);
        for (String[] t : new String[][]{{"1", "PESSOA JURIDICA"}, {"2", "PESSOA FISICA"}}) {
            // MERGE inserts a supplier type only if its id is missing; the id is passed twice,
            // once to match and once to insert.
            sql("MERGE INTO FORNECEDOR_TIPO T USING RDB$DATABASE ON T.ID_TIPO = ? WHEN NOT MATCHED THEN INSERT (ID_TIPO, NOME) VALUES (?, ?)", t[0], t[0], t[1]);
        }
        String emp = "ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, ID_FICHA, ID_CONTRATO, TIPO_DESPESA, VALOR, DATA";
        // Empenhos 61 (1200) and 62 (800) fall on contract 0005, and 63 (500) on contract 0006.
        inserir("CONTABIL_EMPENHO", emp, 950201, ORGAO, ANO, 61, 0, 9501, "00052026", "EMO", 1200, data("2026-03-05"));
        inserir("CONTABIL_EMPENHO", emp, 950202, ORGAO, ANO, 62, 0, 9501, "00052026", "EMO", 800, data("2026-04-01"));
        inserir("CONTABIL_EMPENHO", emp, 950203, ORGAO, ANO, 63, 0, 9502, "00062026", "EMO", 500, data("2026-03-10"));
        // The liquidação of 1000 and the payment of 600 both belong to empenho 61 only.
        inserir("CONTABIL_LIQUIDACAO", "ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, DATA, ANULACAO", 950201, 950201, 1000, data("2026-03-10"), "N");
        inserir("CONTABIL_PAGAMENTO", "ID_PAGTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, VALOR, DATA", 950201, ORGAO, ANO, 950201, 600, data("2026-03-20"));
        String cv = "ID_CONVENIO, ID_ORGAO, ID_EXERCICIO, FINALIDADE, CONVENENTE, DT_VIGENCIA_INICIAL, DT_VIGENCIA_FINAL, DT_PRORROGA_INICIAL, DT_PRORROGA_FINAL, VALOR,"
                + " VALOR_CONTRA, VALOR_CONVENENTE, ID_RECURSO, ID_APLICACAO, ID_RECURSO_CONTRA, TIPO_CONVENIO, TIPO_LEGISLACAO, NUM_PROCESSO, NUM_AUTORIZACAO, TRANSITA,"
                + " PRESTA_CONTA, TIPO_FORNECEDOR, ID_TIPO_FORNECEDOR, CPF_CNPJ, DT_ASSINATURA, DT_CONVENENTE, ID_FICHA, ID_FICHA_CONTRA, OBSERVACAO, CONTROLE_ARQUIVO,"
                + " CLASSIFICACAO_ORCAMENTARIA";
        // Convênio 0012 is worth 80000 with an 8000 counterpart, has prorrogation dates and
        // transits (TRANSITA 'S'); its type is "4 " with a trailing space.
        inserir("CONTABIL_CONVENIO", cv, "00122026", ORGAO, ANO, "MERENDA ESCOLAR", "ESTADO DE SAO PAULO", data("2026-01-10"), data("2026-06-30"), data("2026-07-01"),
                data("2026-12-31"), 80000, 8000, 0, "950000", "950000", "950000", "4 ", "2", 77, 5, "S", "S", "F", 1, "11222333000144", data("2026-01-05"), data("2026-01-06"),
                9501, 9502, "REPASSE EM 4 PARCELAS", "A1", "1.7.2.4");
        // Convênio 0013 has no prorrogation, does not transit and has no fichas.
        inserir("CONTABIL_CONVENIO", cv, "00132026", ORGAO, ANO, "TRANSPORTE ESCOLAR", "UNIAO FEDERAL", data("2026-02-01"), data("2026-11-30"), null, null, 30000, 0, 0,
                "950000", "950000", null, "5", "1", 78, 6, "N", "N", "C", 2, "12345678901", data("2026-01-20"), data("2026-01-21"), null, null, "", "", "");
        // Ficha 9501 is the main one of convênio 0012, and 9502 is marked as its counterpart.
        inserir("CONTABIL_CONVENIO_FICHA", "ID_CONVENIO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA", "00122026", ORGAO, ANO, 9501, "N");
        inserir("CONTABIL_CONVENIO_FICHA", "ID_CONVENIO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA", "00122026", ORGAO, ANO, 9502, "S");
        // The revenue row is not in the emptied tables, so it is deleted by id before being
        // inserted again.
        sql("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 950199");
        inserir("CONTABIL_RECEITA", "ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO", 950199, "1724010000", "CONVENIO MERENDA", 5, ANO);
        // Revenue ficha 9571 is tied to convênio 0012 and shows up in its individual report.
        inserir("CONTABIL_FICHA_RECEITA", "ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGRECEITA, ID_CONVENIO", ANO, ORGAO, 9571, 950199, "00122026");
    }

    /**
     * DlgContratoOpcao1 sem filtro (todos os contratos do órgão, por número), pelo seu botão
     * Visualizar: cada contrato vem nas duas metades da UNION (reajuste e estorno), mas o total
     * soma cada contrato uma vez.
     */
    @Test
    public void contratos() {
        JasperPrint p = visualizar(() -> Telas.botao(new DlgContratoOpcao1(acesso(), "CONTRATOS", ORGAO, "ADMIN", "RODAPE").getContentPane(), "F7 - Visualizar").doClick());
        assertEquals(1, p.getPages().size());
        // The total 7,500.00 is 5,000 + 2,500, each contract counted once.
        contem(p, "CAMARA DE TESTE", "45", "00122026 PREGAO TESTE", "PAPELARIA ALFA LTDA", "FORNECIMENTO DE PAPEL", "01/02/2026", "31/12/2026",
                "FORNECIMENTO DE MATERIAL", "5,000.00", "COMERCIAL BETA", "LOCACAO DE CADEIRAS", "LOCACAO", "2,500.00", "VALOR TOTAL: 7,500.00");
        assertEquals(2, vezes(p, "0005/2026"));
        assertEquals(2, vezes(p, "0006/2026"));
        // An órgão with no contracts yields a report without the órgão '020000' data.
        p = visualizar(() -> Telas.botao(new DlgContratoOpcao1(acesso(), "CONTRATOS", "029599", "ADMIN", "").getContentPane(), "F7 - Visualizar").doClick());
        assertFalse(texto(p).contains("PAPELARIA"));
    }

    /** Ordenado por data de início e por data final: 0005/2026 começa antes, 0006/2026 termina antes. */
    @Test
    public void contratosPorData() {
        // Runs the report once for each ordering radio button, found by its field name.
        for (String ordem : new String[]{"rbDtInicio", "rbDtFinal"}) {
            DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso(), "CONTRATOS", ORGAO, "ADMIN", "RODAPE");
            ((javax.swing.JRadioButton) comum.Janelas.privado(dlg, ordem)).doClick();
            String t = texto(visualizar(() -> Telas.botao(dlg.getContentPane(), "F7 - Visualizar").doClick()));
            // By start date 0005/2026 comes first, since it starts a month earlier; by end date
            // 0006/2026 comes first, since it ends three months earlier, so the index comparison
            // flips.
            assertEquals(ordem, ordem.equals("rbDtInicio"), t.indexOf("0005/2026") < t.indexOf("0006/2026"));
        }
    }

    /**
     * Saldo de contrato analítico (DlgSaldoContrato sem filtros, botão Visualizar): por contrato,
     * cada empenho abate o valor do contrato; o pago vem dos pagamentos do empenho.
     */
    @Test
    public void saldoContrato() {
        JasperPrint p = visualizar(() -> Telas.botao(new comum.contrato.DlgSaldoContrato(null, acesso(), ORGAO, "ADMIN", true).getContentPane(), "F7 - Visualizar").doClick());
        assertEquals(1, p.getPages().size());
        // Contract 0005 falls to 3,800.00 after empenho 61 (5000 - 1200) and to 3,000.00 after 62;
        // contract 0006 falls to 2,000.00 (2500 - 500); 4,400.00 is consistent with 5,000 less the
        // 600 paid.
        contem(p, "CAMARA DE TESTE", "0005/2026", "61/2026 EO", "1,200.00", "3,800.00", "600.00", "4,400.00", "62/2026 EO", "800.00", "3,000.00",
                "0006/2026", "63/2026 EO", "500.00", "2,000.00");
        assertEquals(2, vezes(p, "4,400.00"));
        // órgão cadastrado sem contratos
        sql("UPDATE OR INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME) VALUES ('029501', 'ORGAO SEM CONTRATOS') MATCHING (ID_ORGAO)");
        p = visualizar(() -> Telas.botao(new comum.contrato.DlgSaldoContrato(null, acesso(), "029501", "ADMIN", true).getContentPane(), "F7 - Visualizar").doClick());
        assertFalse(texto(p).contains("0005/2026"));
    }

    /**
     * Empenho acima do valor do contrato 0006/2026 (2.500 - 500 - 2.600,10): o saldo empenhado
     * negativo sai com os seus centavos.
     */
    @Test
    public void saldoContratoNegativo() {
        // The extra empenho of 2600.10 takes contract 0006 to 2500 - 500 - 2600.10 = -600.10.
        inserir("CONTABIL_EMPENHO", "ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, ID_FICHA, ID_CONTRATO, TIPO_DESPESA, VALOR, DATA",
                950204, ORGAO, ANO, 64, 0, 9502, "00062026", "EMO", 2600.10, data("2026-04-10"));
        try {
            JasperPrint p = visualizar(() -> Telas.botao(new comum.contrato.DlgSaldoContrato(null, acesso(), ORGAO, "ADMIN", true).getContentPane(), "F7 - Visualizar").doClick());
            contem(p, "64/2026 EO", "2,600.10", "-600.10");
        } finally {
            // Removed even on failure so the shared totals the other tests expect stay unchanged.
            sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 950204");
        }
    }

    /**
     * Base query, scoped to the test órgão, onto which each report test appends its own condition
     * and ordering.
     */
    private static final String CONVENIOS = "SELECT C.ID_CONVENIO, C.FINALIDADE, C.CONVENENTE, C.DT_VIGENCIA_INICIAL, C.DT_VIGENCIA_FINAL, C.DT_PRORROGA_INICIAL,"
            + " C.DT_PRORROGA_FINAL, C.VALOR_CONTRA, C.VALOR FROM CONTABIL_CONVENIO C WHERE C.ID_ORGAO = '" + ORGAO + "'";

    /** Convênios por data (DlgConvenioData): vigentes no período e prorrogados. */
    @Test
    public void conveniosPorData() {
        // The report class takes the full SQL, subtitle, title and footer, and exibirRelatorio
        // returns what visualizar captures.
        JasperPrint p = visualizar(() -> new RptConvenioData(null, acesso(), CONVENIOS + " AND C.DT_VIGENCIA_FINAL >= '2026-01-01' AND C.DT_VIGENCIA_FINAL <= '2026-12-31'ORDER BY 1\n",
                "Vigentes até: 31/12/2026", "CONVÊNIOS VIGENTES", ORGAO, ANO, "RODAPE", "ADMIN").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "CONVÊNIOS VIGENTES", "Vigentes até: 31/12/2026", "0012/2026", "MERENDA ESCOLAR", "ESTADO DE SAO PAULO", "10/01/2026", "30/06/2026", "01/07/2026",
                "80,000.00", "8,000.00", "0013/2026", "TRANSPORTE ESCOLAR", "UNIAO FEDERAL", "30/11/2026", "30,000.00");
        // Only convênio 0012 has a prorrogation start, so only MERENDA appears.
        p = visualizar(() -> new RptConvenioData(null, acesso(), CONVENIOS + " AND C.DT_PRORROGA_INICIAL IS NOT NULL ORDER BY 1\n", " ", "CONVÊNIOS PRORROGADOS", ORGAO, ANO,
                "", "ADMIN").exibirRelatorio());
        contem(p, "MERENDA ESCOLAR");
        assertFalse(texto(p).contains("TRANSPORTE ESCOLAR"));
        // No convênio ends that early, so the report has no rows.
        p = visualizar(() -> new RptConvenioData(null, acesso(), CONVENIOS + " AND C.DT_VIGENCIA_FINAL < '2000-01-01'ORDER BY 1\n", "", "CONVÊNIOS VENCIDOS", ORGAO, ANO, "",
                "ADMIN").exibirRelatorio());
        assertFalse(texto(p).contains("ESCOLAR"));
    }

    /**
     * CONTABIL_RECURSO is joined twice, once for the resource and once for the application names.
     */
    private static final String OPCAO = "SELECT C.ID_CONVENIO, C.FINALIDADE, C.CONVENENTE, R.NOME AS RECURSO, A.NOME AS APLICACAO, FINALIDADE, CONVENENTE, VALOR_CONTRA, VALOR \n"
            + "FROM CONTABIL_CONVENIO C LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO LEFT JOIN CONTABIL_RECURSO A ON A.ID_RECURSO = C.ID_APLICACAO "
            + "WHERE C.ID_ORGAO = '" + ORGAO + "'";

    /** Convênios por opção (DlgConvenioOpcao): todos, e os que transitam. */
    @Test
    public void conveniosPorOpcao() {
        JasperPrint p = visualizar(() -> new RptConvenioOpcao(null, acesso(), true, OPCAO + " ORDER BY 1\n", ORGAO, "ADMIN", ANO, "RODAPE").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "0012/2026", "MERENDA ESCOLAR", "ESTADO DE SAO PAULO", "RECURSO DE TESTE", "80,000.00", "8,000.00", "0013/2026", "TRANSPORTE ESCOLAR", "30,000.00");
        // Only convênio 0013 has TRANSITA 'N'.
        p = visualizar(() -> new RptConvenioOpcao(null, acesso(), true, OPCAO + " AND C.TRANSITA = 'N' ORDER BY 1\n", ORGAO, "ADMIN", ANO, "").exibirRelatorio());
        contem(p, "TRANSPORTE ESCOLAR");
        assertFalse(texto(p).contains("MERENDA"));
        // No convênio has ficha '1', so nothing is listed.
        p = visualizar(() -> new RptConvenioOpcao(null, acesso(), true, OPCAO + " AND C.ID_FICHA = '1' ORDER BY 1\n", ORGAO, "ADMIN", ANO, "").exibirRelatorio());
        assertFalse(texto(p).contains("ESCOLAR"));
    }

    /** DlgConvenioOpcao pelo botão Imprimir (F6): manda à impressora, não abre a visualização. */
    @Test
    public void conveniosPorOpcaoImprimeSemVisualizar() {
        comum.DlgConvenioOpcao dlg = new comum.DlgConvenioOpcao(acesso(), ORGAO, ANO, "ADMIN", "RODAPE", null);
        // Records the windows already open so only a viewer opened by the print click would count.
        java.util.List<java.awt.Window> antes = java.util.Arrays.asList(java.awt.Window.getWindows());
        // responder answers any message shown while printing.
        Telas.responder(() -> Telas.botao(dlg.getContentPane(), "F6 - Imprimir").doClick());
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            assertFalse(w instanceof net.sf.jasperreports.view.JasperViewer && !antes.contains(w) && w.isShowing());
        }
    }

    /** Ficha do convênio (ConvenioMnu): dados, tipos por extenso, fichas de despesa, contrapartida e receita. */
    @Test
    public void convenioIndividual() {
        // The convênio id is passed as a quoted SQL literal.
        JasperPrint p = visualizar(() -> new RptConvenioIndividual(acesso(), "'00122026'", true, ORGAO, ANO, "RODAPE", "ADMIN").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        // Stored codes come out spelled out: "4 " as the auxílio type, "2" as state law, "S" as
        // SIM, "F" as FORNECEDOR, and the CNPJ with its mask.
        contem(p, "0012/2026", "2026", "77", "4 - AUXÍLIO-RECEBIDO", "2 - LEI ESTADUAL", "MERENDA ESCOLAR", "ESTADO DE SAO PAULO", "10/01/2026", "30/06/2026", "01/07/2026",
                "31/12/2026", "05/01/2026", "06/01/2026", "SIM", "FORNECEDOR", "11.222.333/0001-44", "REPASSE EM 4 PARCELAS", "9501", "9502", "9571", "80,000.00", "8,000.00");
        p = visualizar(() -> new RptConvenioIndividual(acesso(), "'00132026'", true, ORGAO, ANO, "", "ADMIN").exibirRelatorio());
        // For 0013: "5", "1", "N" and "C" are spelled out the same way, and the 11-digit CPF gets
        // its mask.
        contem(p, "0013/2026", "5 - SUBVENÇÃO-RECEBIDO", "1 - LEI FEDERAL", "NÃO", "CREDOR", "123.456.789-01");
        // An id with no convênio yields a report without the seeded convênios.
        p = visualizar(() -> new RptConvenioIndividual(acesso(), "'99992026'", true, ORGAO, ANO, "", "ADMIN").exibirRelatorio());
        assertFalse(texto(p).contains("ESCOLAR"));
    }
}
