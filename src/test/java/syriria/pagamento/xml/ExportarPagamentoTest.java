/*
 * Checks ExportarPagamento on two commitments of 600 sharing ajuste code 2026000000001, each with
 * one liquidation and one payment dated 2026-04-10; only liquidation 990001 has fiscal-document
 * rows. The helper exports one payment and expects as many ArrayPagamento and Pagto elements as
 * the caller states, the payment date as NotaFiscalPagtoDt, and the payment row flagged
 * ENVIADO_FASE_IV 'S'. The tests show one array per fiscal document when such rows exist, the
 * liquidation's own fiscal fields otherwise, and a failure when no ajuste code is given.
 */
package syriria.pagamento.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarPagamentoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        ficha(1, "01110000");
        for (int i = 1; i <= 2; i++) {
            // For i = 1 and 2 this creates commitment, liquidation and payment 99000i, with
            // commitment number i and NUMERO_MEDICAO i as text, so the medicao argument passed
            // later matches.
            empenho(990000 + i, i, 0, "EMO", null, 1, 600, "2026000000001", "S");
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, NUMERO_MEDICAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, "
                    + "RECOLHIMENTO_ENCARGOS_PREV, VALOR) VALUES (?, ?, 'N', ?, '99', DATE '2026-04-05', 'SP', 'S', 600)", 990000 + i, 990000 + i, String.valueOf(i));
            sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (?, ?, ?, ?, DATE '2026-04-10', 600)", 990000 + i, 990000 + i, ORGAO, ANO);
        }
        // the first liquidation has two fiscal documents
        sql("INSERT INTO CONTABIL_LIQUIDACAO_DOC (ID_LIQUIDACAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, VALOR) VALUES (990001, '123', DATE '2026-04-01', 'SP', 400)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO_DOC (ID_LIQUIDACAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, VALOR) VALUES (990001, '124', DATE '2026-04-02', 'SP', 200)");
    }

    /**
     * arrays is the number of ArrayPagamento and Pagto elements the caller expects: two for 990001
     * and one for 990002.
     */
    private Document exportar(int pagto, int medicao, int arrays) throws Exception {
        File f = arquivo(pasta.getRoot(), "pagto" + pagto);
        ExportarPagamento e = new ExportarPagamento(acesso(), f.getPath(), ORGAO, ANO, String.valueOf(pagto), "2026000000001", medicao);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns1:Pagamento", "ns3", "PAGAMENTO");
        assertEquals(arrays, contar(doc, "ns1:ArrayPagamento"));
        assertEquals(arrays, contar(doc, "ns1:Pagto"));
        assertEquals("2026000000001", texto(doc, "ns1:CodigoAjuste"));
        assertEquals("2026-04-10", texto(doc, "ns1:NotaFiscalPagtoDt"));
        assertEquals("S", valor("SELECT ENVIADO_FASE_IV FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = ?", pagto));
        return doc;
    }

    @Test
    public void umArrayPorDocumentoFiscalDaLiquidacao() throws Exception {
        Document doc = exportar(990001, 1, 2);
        assertEquals("123", texto(doc, "ns1:DocumentoFiscalNumero"));
        assertEquals("400.00", texto(doc, "ns1:NotaFiscalValorPago"));
        assertEquals("2026-04-01", texto(doc, "ns1:DocumentoFiscalDataEmissao"));
    }

    @Test
    public void semDocumentosUsaALiquidacaoEExigeOAjuste() throws Exception {
        // Passing a null ajuste code must fail with a message that starts with 'Necessário enviar
        // o ajuste', and the export must not be marked valid.
        ExportarPagamento sem = new ExportarPagamento(acesso(), arquivo(pasta.getRoot(), "sem").getPath(), ORGAO, ANO, "990002", null, 2);
        try {
            sem.exportar();
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage().startsWith("Necessário enviar o ajuste"));
        }
        assertFalse(sem.isValido());

        // 990002 has no document rows, so its single array takes '99', 600 and the encargos flag
        // from the liquidation itself.
        Document doc = exportar(990002, 2, 1);
        assertEquals("99", texto(doc, "ns1:DocumentoFiscalNumero"));
        assertEquals("600.00", texto(doc, "ns1:NotaFiscalValorPago"));
        assertEquals("S", texto(doc, "ns1:RecolhidoEncargosPrevidenciario"));
    }
}
