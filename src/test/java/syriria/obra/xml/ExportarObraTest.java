/*
 * Checks ExportarObra, which exports the work requirements stored for an ajuste code, against two
 * LICITACAO_EXIGENCIA_OBRA rows. One row fills every optional flag and an environmental licence;
 * the other has only an issue date and LICENCA_AMBIENTAL 'N'. The exportar helper writes the file,
 * checks the descriptor and one ArrayExigenciasObras carrying the requested code, and returns the
 * document. A code with no row must leave isValido false and write no file.
 */
package syriria.obra.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarObraTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        // Licence type, number and date are filled, so the export is expected to contain
        // LicencaAmbientalSim with NumLicenca 'LIC-9' and DataLicenca.
        sql("INSERT INTO LICITACAO_EXIGENCIA_OBRA (ID_EXIGENCIA_OBRA, ID_ORGAO, CODIGO_AJUSTE, IMPACTO_AMBIENTAL, ALVARA_CONSTRUCAO, DATA_EMISSAO, "
                + "OBRA_RODOVIARIA_SANEAMENTO, LEVANTAMENTO_CONDICOES_FISICAS, LICENCA_AMBIENTAL, TIPO_LICENCA, NUMERO_LICENCA, DATA_LICENCA) "
                + "VALUES (990001, ?, '2026000000001', 'S', 'S', DATE '2026-04-01', 'S', 'S', 'S', '1', 'LIC-9', DATE '2026-02-15')", ORGAO);
        // IMPACTO_AMBIENTAL and OBRA_RODOVIARIA_SANEAMENTO are left unset here. The test expects
        // those elements to be absent, not written as 'N'.
        sql("INSERT INTO LICITACAO_EXIGENCIA_OBRA (ID_EXIGENCIA_OBRA, ID_ORGAO, CODIGO_AJUSTE, DATA_EMISSAO, LICENCA_AMBIENTAL) "
                + "VALUES (990002, ?, '2026000000002', DATE '2026-05-02', 'N')", ORGAO);
    }

    private Document exportar(String codigo) throws Exception {
        File f = arquivo(pasta.getRoot(), codigo);
        // Unlike the other helpers in these tests, this one does not assert isValido; only the
        // missing-code test checks it.
        new ExportarObra(acesso(), f.getPath(), codigo, ORGAO, ANO).exportar();
        Document doc = ler(f);
        verificarDescritor(doc, "ns1:ExigenciasObras", "ns3", "EXIGENCIAS-OBRAS");
        assertEquals(1, contar(doc, "ns1:ArrayExigenciasObras"));
        assertEquals(codigo, texto(doc, "ns1:CodigoAjuste"));
        return doc;
    }

    @Test
    public void obraComLicencaAmbiental() throws Exception {
        Document doc = exportar("2026000000001");
        assertEquals("S", texto(doc, "ns1:ExisteRelatorioImpactoAmbiental"));
        assertEquals("2026-04-01", texto(doc, "ns1:DataEmissaoOrdemServico_Dt"));
        assertEquals("S", texto(doc, "ns1:HouveLevantamentoCondicoesFisicasAreasSelecionadas"));
        assertEquals(1, contar(doc, "ns1:LicencaAmbientalSim"));
        assertEquals("LIC-9", texto(doc, "ns2:NumLicenca"));
        assertEquals("2026-02-15", texto(doc, "ns2:DataLicenca"));
        assertEquals(0, contar(doc, "ns1:LicencaAmbientalNao"));
    }

    @Test
    public void obraSemLicencaNemDadosOpcionais() throws Exception {
        Document doc = exportar("2026000000002");
        assertEquals("N", texto(doc, "ns1:LicencaAmbientalNao"));
        assertEquals(0, contar(doc, "ns1:LicencaAmbientalSim"));
        assertEquals(0, contar(doc, "ns1:ObraRodoviariaSaneamentoSim"));
        assertEquals(0, contar(doc, "ns1:ExisteRelatorioImpactoAmbiental"));
    }

    @Test
    public void ajusteSemExigenciaNaoGeraArquivo() throws Exception {
        File f = arquivo(pasta.getRoot(), "obra");
        ExportarObra e = new ExportarObra(acesso(), f.getPath(), "2026000000009", ORGAO, ANO);
        e.exportar();
        assertFalse(e.isValido());
        assertFalse(f.exists());
    }
}
