/*
 * Checks the purchase reports against one fixed data set. The class setup loads two live OFs, one
 * deleted OF, a partial order, a contract, a process and supplier details once. Each test then
 * renders a report through the shared helpers and looks for expected strings in the page text.
 * Report SQL is the print dialog's static query plus where(), which narrows it to non-deleted OFs
 * of the test body and year. Each report is also run with a filter that matches nothing, and the
 * test checks that the fixture rows are gone or that the report list is empty. ordemConferencia
 * changes OF 2 for one rendering and restores it in a finally block, so the shared rows are the
 * same for every other test.
 */
package relatorio;

import static org.junit.Assert.*;
import static relatorio.RelatorioTeste.*;

import comum.DlgImprimirCompra;
import comum.DlgImprimirOrdemConferencia;
import comum.DlgImprimirPedido;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.BeforeClass;
import org.junit.Test;

/** Relatórios de compras: OF (modelos 1 e 2), conferência, pedido, OFs acima da UFESP e fornecedores. */
public class CompraRelatorioTest {

    /**
     * OF 1 do fornecedor 1 (papel 10 x 25 e caneta 100 x 1,50, desconto 10, IPI 5, da RCMS 1),
     * OF 2 do fornecedor 2 (cadeira 2 x 400), ambas do processo 45 e do contrato 0005/2026; pedido
     * 9501 com parte dos itens da OF 1.
     */
    @BeforeClass
    public static void preparar() {
        cadastros();
        ficha(9501, 10000);
        // The tables are given child first (order items, orders, OF items, OFs, RCMS), so
        // dependent rows come before the rows they refer to.
        limpar("COMPRA_PEDIDO_ITEM", "COMPRA_PEDIDO", "COMPRA_ITEM", "COMPRA", "RCMS", "LICITACAO_PROCESSO", "FORNECEDOR_CNAE", "CONTABIL_CONTRATO_REAJUSTE", "CONTABIL_CONTRATO_ESTORNO");
        // Only contract 00052026 of the test body is deleted, so other contracts stay; the same
        // contract is inserted again further down.
        sql("DELETE FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ? AND ID_CONTRATO = '00052026'", ORGAO);
        // RCMS 1 carries the observation, deadline and plate the OF report is expected to print.
        // "ENTREGAR PELA MANHA URGENTE" joins this observation with the observation of OF 1.
        inserir("RCMS", "ID_EXERCICIO, ID_ORGAO, ID_RCMS, DATA, ID_DESTINO, ID_ESTOQUE, OBSERVACAO, PRAZO, PLACA_VEICULO", ANO, ORGAO, 1, data("2026-03-10"), 9501, 9501,
                "ENTREGAR PELA MANHA", "10 DIAS", "ABC1234");
        // One column list serves all three OFs, so each row must give exactly these 20 values in
        // this order.
        String col = "ID_EXERCICIO, ID_ORGAO, ID_COMPRA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO, TIPO_COMPRA, ID_MODALIDADE, ID_LICITACAO, ID_PROCESSO, ID_RCMS,"
                + " ID_CONTRATO, ID_FORNECEDOR, VL_DESCONTO, VL_IPI, EXCLUIDA, OPERADOR, OBSERVACAO, ATA_REGISTRO";
        // OF 1 has items 250 + 150 = 400, less discount 10 plus IPI 5, which gives the 395.00
        // total that ordem and ofUfesp expect. It also links RCMS 1, contract 00052026 and
        // price-registration minute 2026000101.
        inserir("COMPRA", col, ANO, ORGAO, 1, data("2026-03-20"), data("2026-04-20"), 9501, 950002, "O", 9501, "00122026", "45", 1, "00052026", 1, 10, 5, "N", "ADMIN", "URGENTE", "2026000101");
        // OF 2 has no RCMS, discount or IPI, so its total is just the 800 of its one item.
        inserir("COMPRA", col, ANO, ORGAO, 2, data("2026-03-22"), data("2026-04-22"), 9501, 950002, "O", 9501, "00122026", "45", null, "00052026", 2, 0, 0, "N", "ADMIN", null, null);
        // OF 3 is stored with EXCLUIDA = 'S'; where() keeps only 'N', so no report may show it.
        inserir("COMPRA", col, ANO, ORGAO, 3, data("2026-03-23"), null, 9501, 950002, "O", 9501, null, null, null, null, 2, 0, 0, "S", "ADMIN", null, null);
        String item = "ID_ITEMCOMPRA, ID_EXERCICIO, ID_ORGAO, ID_COMPRA, ID_MATERIAL, ID_ESTOQUE, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR";
        // VALOR is given already multiplied out: 10 x 25 = 250, and 100 x 1.5 = 150 on the next
        // line.
        inserir("COMPRA_ITEM", item, 9500101, ANO, ORGAO, 1, "9500001", 9501, "PAPEL", "CX", 10, 25, 250);
        inserir("COMPRA_ITEM", item, 9500102, ANO, ORGAO, 1, "9500002", 9501, "CANETA", "UN", 100, 1.5, 150);
        inserir("COMPRA_ITEM", item, 9500201, ANO, ORGAO, 2, "9500003", 9501, "CADEIRA", "UN", 2, 400, 800);
        inserir("COMPRA_ITEM", item, 9500301, ANO, ORGAO, 3, "9500003", 9501, "CADEIRA", "UN", 1, 400, 400);
        // Order 9501 points at OF 1 through ID_PEDIDO_OF and at RCMS 1 and process 45.
        inserir("COMPRA_PEDIDO", "ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, DATA, REQUISITANTE, ID_PEDIDO_OF, ID_RCMS, ID_PROCESSO, OBSERVACAO", 9501, ANO, ORGAO, data("2026-03-25"),
                "ESCOLA MUNICIPAL", 1, 1, "45", "PRIMEIRA ENTREGA");
        String ped = "ID_ITEMCOMPRA, ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, ID_ESTOQUE, QUANTIDADE, VL_UNITARIO";
        // Only part of OF 1 is ordered: 4 boxes at 25 = 100.00 and 20 pens at 1.5 = 30.00, the
        // values pedido expects.
        inserir("COMPRA_PEDIDO_ITEM", ped, 9500101, 9501, ANO, ORGAO, "9500001", 9501, 4, 25);
        inserir("COMPRA_PEDIDO_ITEM", ped, 9500102, 9501, ANO, ORGAO, "9500002", 9501, 20, 1.5);
        // Process 45 with modality 9501 matches ID_PROCESSO and ID_MODALIDADE on both OFs. Its
        // edital date 15/01/2026 and its object are checked in ofUfesp.
        inserir("LICITACAO_PROCESSO", "ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, DT_EDITAL, OBJETO, REGISTRO_PRECO, EXAME_PREVIO_TCE, NUMERO_PROPRONENTE,"
                + " QTD_PROPRONENTE_CLASSIFICADO, QTD_PROPRONENTE_HABILITADO", "45", 9501, ANO, ORGAO, "45", data("2026-01-15"), "MATERIAL ESCOLAR", "S", "S", "4", 3, 2);
        // ofUfesp expects the contract value and dates as 5,000.00, 01/02/2026 and 31/12/2026.
        inserir("CONTABIL_CONTRATO", "ID_CONTRATO, ID_ORGAO, VALOR, DT_INICIO, DT_TERMINO", "00052026", ORGAO, 5000, data("2026-02-01"), data("2026-12-31"));
        sql("UPDATE OR INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME) VALUES (9501, 'COMERCIO TESTE') MATCHING (ID_TIPO)");
        // Every supplier of the test body gets type 9501 and one inclusion date, which
        // fornecedores expects as COMERCIO TESTE and 05/01/2026.
        sql("UPDATE FORNECEDOR SET ID_TIPO = 9501, DT_INCLUSAO = ? WHERE ID_ORGAO = ?", data("2026-01-05"), ORGAO);
        sql("UPDATE OR INSERT INTO CNAE (ID_CNAE, SUB_CLASSE, SUB_CLASSE_DESCRICAO) VALUES (95001, 4761003, 'COMERCIO DE PAPELARIA') MATCHING (ID_CNAE)");
        // Supplier 1 is the principal link for CNAE 95001 and supplier 2 is not, which is what
        // fornecedoresCnae splits on.
        inserir("FORNECEDOR_CNAE", "ID_ORGAO, ID_FORNECEDOR, ID_CNAE, PRINCIPAL", ORGAO, 1, 95001, "S");
        inserir("FORNECEDOR_CNAE", "ID_ORGAO, ID_FORNECEDOR, ID_CNAE, PRINCIPAL", ORGAO, 2, 95001, "N");
    }

    /**
     * The organ is quoted as a string and the year goes in as a number. The fixed part ends with a
     * newline, so cmd (an extra AND filter, "\n" or "") starts on its own line, and callers append
     * ORDER BY after it.
     */
    private static String where(String cmd) {
        return "WHERE C.EXCLUIDA = 'N'  AND C.ID_ORGAO = '" + ORGAO + "' AND C.ID_EXERCICIO = " + ANO + "\n" + cmd;
    }

    /**
     * OF nos quatro modelos (ordem, ordem2 e os de prazo de pagamento _m2): um item por linha,
     * total da OF (itens - desconto + IPI) em cada item.
     */
    @Test
    public void ordem() {
        // modelo 0 to 3 covers every pair: odd values select the second layout, and 2 and 3 select
        // the payment-term variant.
        for (int modelo = 0; modelo < 4; modelo++) {
            boolean modelo2 = modelo % 2 == 1, prazo = modelo >= 2;
            JasperPrint p = visualizar(() -> {
                // The newline from where("\n") keeps ORDER BY apart from the WHERE clause.
                // Ordering by OF and item id keeps OF 1 ahead of OF 2.
                RptOrdem r = new RptOrdem(acesso(), true, DlgImprimirCompra.sql + where("\n") + "ORDER BY C.ID_COMPRA, IC.ID_ITEMCOMPRA", ANO, ORGAO, "ADMIN", "RODAPE", null,
                        false, true, modelo2, prazo);
                r.setAssinatura("FULANO");
                r.setCargo("DIRETOR");
                r.setImprimirRecibo(true);
                r.exibirRelatorio();
            });
            // Two live OFs are expected to give two pages in every model.
            assertEquals(2, p.getPages().size());
            contem(p, "CAMARA DE TESTE", "00001", "20/03/2026", "20/04/2026", "ORDINÁRIA", "PREGAO TESTE", "0012/2026", "PAPELARIA ALFA LTDA", "11.111.111/0001-11",
                    "RUA A, nº 100 - CENTRO", "VILA NOVA - SP - CEP: 12.345-000", "(11) 33334444", "950.0001", "PAPEL A4 DETALHADO", "CANETA AZUL DETALHADO",
                    "SECRETARIA DE SAUDE", "ENTREGAR PELA MANHA URGENTE", "0005/2026", "Veículo(s): ABC1234",
                    "3.3.90.30.16.001 MATERIAL DE EXPEDIENTE", "00002", "COMERCIAL BETA", "CADEIRA GIRATORIA DETALHADO",
                    "Recebi(emos) a Ordem de Fornecimento nº 00001/2026", "TOTAL: 395.00", "TOTAL: 800.00");
            // Checks that the deleted OF 3 never appears in the text.
            assertFalse(texto(p).contains("00003"));
            // For modelo 0 and 2, minute 2026000101 must print as 2026/0001, with the -01 suffix
            // only when prazo is true.
            if (!modelo2) { // a ata leva o item só no modelo de prazo de pagamento
                contem(p, "ATA REGISTRO: 2026/0001");
                assertEquals(prazo, texto(p).contains("ATA REGISTRO: 2026/0001-01"));
            }
        }
        // No OF is numbered 50 to 60, so the report list must come back empty; it is never shown.
        RptOrdem r = new RptOrdem(acesso(), true, DlgImprimirCompra.sql + where("AND C.ID_COMPRA BETWEEN 50 AND 60\n"), ANO, ORGAO, "", "", null, false, false, false, false);
        assertTrue(r.getRelatorio().isEmpty());
        // exibirRelatorio is not called here, so the report's progress window is disposed by hand.
        r.progress.dispose();
    }

    @Test
    public void ordemConferencia() {
        // Items are ordered by description within each OF. Both OFs are expected on a single page.
        JasperPrint p = visualizar(() -> new RptOrdemConferencia(acesso(), true, DlgImprimirOrdemConferencia.sql + where("\n") + "ORDER BY C.ID_COMPRA, IC.DESCRICAO",
                ANO, ORGAO, "ADMIN", "RODAPE").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "00001", "PAPELARIA ALFA LTDA", "PAPEL A4", "CANETA AZUL", "0005/2026", "00002", "COMERCIAL BETA", "CADEIRA GIRATORIA");
        // the RCMS and OF screens write no sub-element: such an OF is still listed
        sql("UPDATE COMPRA SET ID_SUBELEMENTO = NULL WHERE ID_ORGAO = ? AND ID_COMPRA = 2", ORGAO);
        try {
            contem(visualizar(() -> new RptOrdemConferencia(acesso(), true, DlgImprimirOrdemConferencia.sql + where("AND C.ID_COMPRA = 2\n"), ANO, ORGAO, "ADMIN", "")
                    .exibirRelatorio()), "COMERCIAL BETA", "CADEIRA GIRATORIA");
        } finally {
            // This runs in finally, so a failed assertion still puts 950002 back for the other
            // tests of the class.
            sql("UPDATE COMPRA SET ID_SUBELEMENTO = 950002 WHERE ID_ORGAO = ? AND ID_COMPRA = 2", ORGAO);
        }
        // No fixture OF belongs to supplier 77, so the paper item must not show.
        p = visualizar(() -> new RptOrdemConferencia(acesso(), true, DlgImprimirOrdemConferencia.sql + where("AND C.ID_FORNECEDOR = 77\n"), ANO, ORGAO, "ADMIN", "").exibirRelatorio());
        assertFalse(texto(p).contains("PAPEL"));
    }

    /** Pedido: itens do pedido com o valor quantidade x preço. */
    @Test
    public void pedido() {
        // where("") ends in a newline, so ORDER BY 1 lands on its own line.
        JasperPrint p = visualizar(() -> new RptPedido(acesso(), true, DlgImprimirPedido.sql + where("") + "ORDER BY 1", ANO, ORGAO, "ADMIN", "RODAPE").exibirRelatorio());
        assertEquals(1, p.getPages().size());
        // "100.00" and "30.00" are the ordered amounts: 4 x 25 and 20 x 1.5.
        contem(p, "CAMARA DE TESTE", "RUA DAS FLORES, CENTRO, nº 10", "9501", "25/03/2026", "ESCOLA MUNICIPAL", "PAPELARIA ALFA LTDA", "950.0001", "PAPEL",
                "950.0002", "CANETA", "100.00", "30.00", "PRIMEIRA ENTREGA");
        // No order has an id from 1 to 2, so no fixture item appears.
        p = visualizar(() -> new RptPedido(acesso(), true, DlgImprimirPedido.sql + where("AND CP.ID_PEDIDO BETWEEN 1 AND 2\n") + "ORDER BY 1", ANO, ORGAO, "ADMIN", "").exibirRelatorio());
        assertFalse(texto(p).contains("PAPEL"));
    }

    /** Visualiza DlgOrdemFornecimentoUFESP com o valor mínimo dado: período de março, órgão de teste. */
    private static JasperPrint ufesp(double valorUfesp) {
        // valorUfesp is the minimum OF value handed to the dialog. The dates, the secretaria check
        // box and the combo are private fields, reached through Janelas.privado.
        comum.DlgOrdemFornecimentoUFESP dlg = new comum.DlgOrdemFornecimentoUFESP(acesso(), ORGAO, ANO, null, valorUfesp);
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtDataInicio")).setText("01/03/2026");
        ((javax.swing.JTextField) comum.Janelas.privado(dlg, "txtDataFim")).setText("31/03/2026");
        ((javax.swing.JCheckBox) comum.Janelas.privado(dlg, "chkSecretaria")).setSelected(true);
        // The loop selects every item whose id equals ORGAO without breaking, so the last match
        // wins. If nothing matches, the combo keeps its default selection.
        javax.swing.JComboBox secretaria = (javax.swing.JComboBox) comum.Janelas.privado(dlg, "cmdSecretaria");
        for (int i = 0; i < secretaria.getItemCount(); i++) {
            if (ORGAO.equals(((componente.CampoValor) secretaria.getItemAt(i)).getId())) {
                secretaria.setSelectedIndex(i);
            }
        }
        // The click happens inside visualizar, so the report the button opens is the one returned.
        return visualizar(() -> comum.cadastro.Telas.botao(dlg.getContentPane(), "F7 - Visualizar").doClick());
    }

    /** OFs de registro de preços com valor (itens - desconto + IPI) a partir do valor dado. */
    @Test
    public void ofUfesp() {
        // A minimum of 390 admits both OFs, 395 and 800, on one page.
        JasperPrint p = ufesp(390);
        assertEquals(1, p.getPages().size());
        contem(p, "Referência 01/03/2026 á 31/03/2026", "029500 - CAMARA DE TESTE", "20/03/2026", "395.00", "PAPELARIA ALFA LTDA", "11.111.111/0001-11",
                "0005/2026", "5,000.00", "01/02/2026", "31/12/2026", "9501 - PREGAO TESTE", "0012/2026", "15/01/2026", "MATERIAL ESCOLAR", "Sim",
                "22/03/2026", "800.00", "COMERCIAL BETA");
        // A minimum of 500 drops OF 1 (395) and keeps OF 2 (800).
        p = ufesp(500);
        assertFalse(texto(p).contains("PAPELARIA"));
        contem(p, "COMERCIAL BETA");
        // A minimum of 100000 is above every OF, so neither supplier appears.
        p = ufesp(100000);
        assertFalse(texto(p).contains("COMERCIAL BETA"));
    }

    /**
     * This column list is shared by both supplier tests; fornecedoresCnae appends the CNAE columns
     * after it.
     */
    private static final String FORNECEDORES = "SELECT F.ID_FORNECEDOR, F.CPF_CNPJ, F.NOME, T.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CEP, F.FONE, F.NUMERO, F.DT_INCLUSAO";

    @Test
    public void fornecedores() {
        // The inner join on FORNECEDOR_TIPO needs a type on each supplier, which setup gives as
        // 9501.
        String sql = FORNECEDORES + "\nFROM FORNECEDOR F \nINNER JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO\nWHERE F.ID_ORGAO = '" + ORGAO + "'\n";
        JasperPrint p = visualizar(() -> new RptFornecedor(acesso(), true, sql + "\nORDER BY F.ID_FORNECEDOR\n", ORGAO, "ADMIN", "RODAPE", "2026", null).exibirRelatorio());
        assertEquals(1, p.getPages().size());
        contem(p, "CAMARA DE TESTE", "PAPELARIA ALFA LTDA", "11.111.111/0001-11", "COMERCIO TESTE", "RUA A, nº 100 - CENTRO", "VILA NOVA - SP", "12.345-000",
                "33334444", "05/01/2026", "COMERCIAL BETA", "22.222.222/0001-22");
        // No supplier id lies between 50 and 60, so the paper supplier must not show.
        p = visualizar(() -> new RptFornecedor(acesso(), true, sql + "AND F.ID_FORNECEDOR BETWEEN 50.0 AND 60.0ORDER BY F.ID_FORNECEDOR", ORGAO, "ADMIN", "", "2026", null).exibirRelatorio());
        assertFalse(texto(p).contains("PAPELARIA"));
    }

    /** CNAE: Principal traz só os vínculos principais; Secundário os demais. */
    @Test
    public void fornecedoresCnae() {
        // The inner joins keep only suppliers with a CNAE link, which setup gives to suppliers 1
        // and 2.
        String sql = FORNECEDORES + ", C.SUB_CLASSE, C.SUB_CLASSE_DESCRICAO\nFROM FORNECEDOR F \nINNER JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO\n"
                + "\nINNER JOIN FORNECEDOR_CNAE FC ON  FC.ID_FORNECEDOR = F.ID_FORNECEDOR AND FC.ID_ORGAO = F.ID_ORGAO\nINNER JOIN CNAE C ON  C.ID_CNAE = FC.ID_CNAE\n"
                + "WHERE F.ID_ORGAO = '" + ORGAO + "'\n";
        // Only supplier 1 has PRINCIPAL = 'S'. Sub-class 4761003 is expected printed as 4761-0/03.
        JasperPrint p = visualizar(() -> new RptFornecedorCNAE(acesso(), true, sql + "\nand FC.PRINCIPAL = 'S'\nORDER BY F.ID_FORNECEDOR\n", ORGAO, "ADMIN", "", "2026", null).exibirRelatorio());
        contem(p, "PAPELARIA ALFA LTDA", "4761-0/03", "COMERCIO DE PAPELARIA");
        assertFalse(texto(p).contains("COMERCIAL BETA"));
        // Supplier 2 has PRINCIPAL = 'N', so only it passes this filter and shows the same CNAE.
        p = visualizar(() -> new RptFornecedorCNAE(acesso(), true, sql + "\nand (FC.PRINCIPAL = 'N' OR FC.PRINCIPAL IS NULL)\nORDER BY F.ID_FORNECEDOR\n", ORGAO, "ADMIN", "", "2026", null)
                .exibirRelatorio());
        contem(p, "COMERCIAL BETA", "4761-0/03");
        assertFalse(texto(p).contains("PAPELARIA ALFA"));
    }
}
