/*
 * Exports a liquidação's fiscal document to an XML file and marks it as sent. dados runs before
 * each test: it seeds a supplier, a ficha, empenho 7 and two liquidações of it, the second without
 * a measurement number. Each test builds an exporter for one liquidação and an ajuste code. It
 * then checks the XML through the DOM helpers, the isValido result, whether the file exists and
 * the ENVIADO_FASE_IV flag.
 */
package syriria.documentofiscal.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarDocumentoFiscalTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files from one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        ficha(1, "01110000");
        // Empenho number 7, value 600 and ajuste code "2026000000001" are the values the XML must
        // echo.
        empenho(990001, 7, 0, "EMO", null, 1, 600, "2026000000001", "S");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, NUMERO_MEDICAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, VALOR) "
                + "VALUES (990001, 990001, 'N', '1', '55', DATE '2026-04-05', 'SP', 600)");
        // the second one lacks the measurement number
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, VALOR) "
                + "VALUES (990002, 990001, 'N', '56', DATE '2026-04-06', 'SP', 100)");
    }

    @Test
    public void exportaALiquidacaoEAMarcaComoEnviada() throws Exception {
        File f = arquivo(pasta.getRoot(), "doc");
        // The fifth argument is the liquidação id as text and the sixth is the ajuste code written
        // to CodigoAjuste.
        ExportarDocumentoFiscal e = new ExportarDocumentoFiscal(acesso(), f.getPath(), ORGAO, ANO, "990001", "2026000000001");
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns1:DocumentoFiscal", "ns3", "DOCUMENTO-FISCAL");
        assertEquals(1, contar(doc, "ns1:ArrayDocumentoFiscal"));
        assertEquals("2026000000001", texto(doc, "ns1:CodigoAjuste"));
        assertEquals("7", texto(doc, "ns1:NotaEmpenhoNumero"));
        assertEquals("2026-03-10", texto(doc, "ns1:NotaEmpenhoDataEmissao"));
        assertEquals("55", texto(doc, "ns1:DocumentoFiscalNumero"));
        assertEquals("SP", texto(doc, "ns1:DocumentoFiscalUF"));
        // The liquidação value 600 is written with two decimals and a dot.
        assertEquals("600.00", texto(doc, "ns1:DocumentoFiscalValor"));
        // After a successful export the liquidação is flagged as sent with 'S'.
        assertEquals("S", valor("SELECT ENVIADO_FASE_IV FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 990001"));
    }

    @Test
    public void empenhoNumeradoLevaADataDoEmpenhoOriginal() throws Exception {
        // A second empenho with the same number 7 but sequence 1 is given a later date; the export
        // must still use the date of the original empenho.
        empenho(995401, 7, 1, "SEO", null, 1, 100, "2026000000001", "S");
        sql("UPDATE CONTABIL_EMPENHO SET DATA = DATE '2026-04-01' WHERE ID_REGEMPENHO = 995401");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, NUMERO_MEDICAO, NUMERO_DOC_FISCAL, DATA_DOC_FISCAL, UF_DOC_FISCAL, VALOR) "
                + "VALUES (995401, 995401, 'N', '2', '57', DATE '2026-04-07', 'SP', 100)");
        File f = arquivo(pasta.getRoot(), "doc");
        new ExportarDocumentoFiscal(acesso(), f.getPath(), ORGAO, ANO, "995401", "2026000000001").exportar();
        assertEquals("2026-03-10", texto(ler(f), "ns1:NotaEmpenhoDataEmissao"));
    }

    @Test
    public void liquidacaoSemMedicaoNaoExporta() throws Exception {
        File f = arquivo(pasta.getRoot(), "doc");
        ExportarDocumentoFiscal e = new ExportarDocumentoFiscal(acesso(), f.getPath(), ORGAO, ANO, "990002", "2026000000001");
        try {
            e.exportar();
            fail();
        } catch (Exception ex) {
            // The refusal is recognised by the start of its message only.
            assertTrue(ex.getMessage().startsWith("Preencha a medição"));
        }
        assertFalse(e.isValido());
        // The refusal happens before anything is written, so there is no file and the sent flag
        // keeps its null.
        assertFalse(f.exists());
        assertNull(valor("SELECT ENVIADO_FASE_IV FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 990002"));
    }

    @Test
    public void falhaAoGravarNaoEhSucesso() throws Exception {
        // The parent folder "falta" does not exist, so writing fails with IOException and the
        // export must not count as valid.
        File f = new File(pasta.getRoot(), "falta/doc.xml");
        ExportarDocumentoFiscal e = new ExportarDocumentoFiscal(acesso(), f.getPath(), ORGAO, ANO, "990001", "2026000000001");
        try {
            e.exportar();
            fail();
        } catch (IOException ex) {
            assertFalse(e.isValido());
        }
    }
}
