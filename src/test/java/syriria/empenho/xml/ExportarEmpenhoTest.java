/*
 * Exports the empenhos of one contract to an XML file and marks them as sent. dados runs before
 * each test and seeds three empenhos of contract 00012026. The first is already sent and carries
 * the ajuste code; the second has a null sent flag; the third is flagged 'N' and sits on a ficha
 * without a resource. Tests cover exporting every unsent empenho, one chosen empenho, an invalid
 * choice and failed writes. They check that flags change only when the file is written.
 */
package syriria.empenho.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarEmpenhoTest {

    /**
     * A fresh folder per test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        ficha(1, "01110000");
        ficha(2, null);
        contrato("00012026", null, 1500, "CONTRATO");
        empenho(990001, 1, 0, "EMO", "00012026", 1, 1000, "2026000000009", "S");
        // A null sent flag must be treated as not sent, like the 'N' of the next empenho.
        empenho(990002, 2, 0, "EMO", "00012026", 1, 200, null, null);
        empenho(990003, 3, 0, "EMO", "00012026", 2, 300, null, "N");
    }

    @Test
    public void exportaOsEmpenhosNaoEnviadosComOCodigoDoAjuste() throws Exception {
        File f = arquivo(pasta.getRoot(), "empenho");
        ExportarEmpenho e = new ExportarEmpenho(acesso(), f.getPath(), "00012026", ORGAO, ANO, null);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:Empenho", "ns2", "EMPENHO");
        // Only empenhos 2 and 3 are exported; the first was already sent.
        assertEquals(2, contar(doc, "ns3:ArrayNovoEmpenho"));
        assertEquals(2, contar(doc, "ns1:NumNotaEmpenho"));
        // The exported entries take the ajuste code of the contract's sent empenho.
        assertEquals("2026000000009", texto(doc, "ns3:CodigoAjuste"));
        // the commitment of a ficha without resource has no FonteRecursos
        assertEquals(1, contar(doc, "ns1:FonteRecursos"));
        assertEquals("2026-03-10", texto(doc, "ns1:NotaEmpenhoDt"));
        // All three empenhos now carry that code and are flagged 'S', so the two exported ones
        // were stamped.
        assertEquals("3", valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = ? AND CODIGO_AJUSTE = '2026000000009' AND ENVIADO_FASE_IV = 'S'", ORGAO));

        // once sent, nothing is left to export: no file
        File f2 = arquivo(pasta.getRoot(), "empenho2");
        ExportarEmpenho e2 = new ExportarEmpenho(acesso(), f2.getPath(), "00012026", ORGAO, ANO, null);
        e2.exportar();
        assertFalse(e2.isValido());
        assertFalse(f2.exists());
    }

    @Test
    public void exportaSoOEmpenhoInformado() throws Exception {
        File f = arquivo(pasta.getRoot(), "empenho");
        // The last argument limits the export to empenho 3, which is on the ficha without a
        // resource, so no FonteRecursos is written.
        ExportarEmpenho e = new ExportarEmpenho(acesso(), f.getPath(), "00012026", ORGAO, ANO, "3");
        e.exportar();
        Document doc = ler(f);
        assertEquals(1, contar(doc, "ns3:ArrayNovoEmpenho"));
        assertEquals("3", texto(doc, "ns1:NumNotaEmpenho"));
        assertEquals(0, contar(doc, "ns1:FonteRecursos"));
        // Empenho 2 was not exported, so its flag stays null.
        assertNull(valor("SELECT ENVIADO_FASE_IV FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 990002"));
    }

    @Test
    public void empenhoEscolhidoInvalidoNaoGeraArquivo() throws Exception {
        File f = arquivo(pasta.getRoot(), "empenho");
        // The chosen row's number "X" matches no empenho, so exportarUnico must neither succeed
        // nor create the file.
        ExportarEmpenho e = new ExportarEmpenho(acesso(), f.getPath(), "00012026", ORGAO, ANO, null,
                Collections.singletonList(new String[]{"X", "10/03/2026", "00012026"}));
        e.exportarUnico();
        assertFalse(e.isValido());
        assertFalse(f.exists());
    }

    @Test
    public void falhaAoGravarNaoEhSucesso() throws Exception {
        // The parent folder does not exist; unlike the fiscal document export, exportar does not
        // throw here, but the export must not count as valid.
        File f = new File(pasta.getRoot(), "falta/empenho.xml");
        ExportarEmpenho e = new ExportarEmpenho(acesso(), f.getPath(), "00012026", ORGAO, ANO, null);
        e.exportar();
        assertFalse(e.isValido());
    }

    @Test
    public void falhaAoGravarNaoMarcaComoEnviado() throws Exception {
        String falta = new File(pasta.getRoot(), "falta/empenho.xml").getPath();
        // Both the full export and the single-empenho export fail on the missing folder.
        new ExportarEmpenho(acesso(), falta, "00012026", ORGAO, ANO, null).exportar();
        new ExportarEmpenho(acesso(), falta, "00012026", ORGAO, ANO, null,
                Collections.singletonList(new String[]{"3", "10/03/2026", "00012026"})).exportarUnico();
        // Neither failed write may flag empenhos 2 and 3 as sent.
        assertEquals("0", valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (990002, 990003) AND ENVIADO_FASE_IV = 'S'"));
        File f = arquivo(pasta.getRoot(), "empenho");
        // A later export into a folder that exists still finds both of them.
        new ExportarEmpenho(acesso(), f.getPath(), "00012026", ORGAO, ANO, null).exportar();
        assertEquals(2, contar(ler(f), "ns3:ArrayNovoEmpenho"));
    }
}
