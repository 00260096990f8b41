/*
 * Integration tests for ExportarRegistroPrecoSim, which writes registro-de-preços records to an
 * XML file that each test reads back. The exporter is built either from one process code or from a
 * start and end date with the orgão and year. The setup seeds one full process (ata, two items,
 * two proponents, one winning quotation, one resource declaration) and a second process with only
 * an ata and a homologation inside the test period. Each test may add or change rows, then calls
 * exportar, checks isValido, parses the file and asserts element counts and texts.
 */
package syriria.registroprecosim.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarRegistroPrecoSimTest {

    /**
     * JUnit gives every test a fresh folder and deletes it afterwards, so the "sim" and "periodo"
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        // Runs the shared SyririaTeste setup before any of the rows below are inserted.
        preparar();
        // Supplier 1 has a CNPJ-shaped document and is the ata's holder, so it becomes
        // NomeDetentor and the single LicitanteCNPJ.
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        // Supplier 2 has a CPF-shaped document, which is why one LicitanteCPF is expected.
        fornecedor(2, "JOAO DA SILVA", "529.982.247-25", 2);
        processo("20260000001", "Compras e Serviço");
        // The ata id '00012026' and process number '12/2026' are what the single-process test
        // expects back as NumAtaRegPreco "0001" and NumeroProcessoAdm "12".
        sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO, DT_ATA) VALUES ('00012026', ?, ?, 1, '12/2026', DATE '2026-03-01')", ORGAO, ANO);
        // Items 990001 and 990002 with order 1 and 2 give the two expected lots, and supplier i
        // becomes proponent i, giving two licitantes.
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM, DESCRICAO, QUANTIDADE, UNIDADE) "
                    + "VALUES (?, '00012026', 1, ?, ?, ?, 'PAPEL', 5, 'CX')", 990000 + i, ANO, ORGAO, i);
            sql("INSERT INTO LICITACAO_PROPONENTE (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES ('00012026', 1, ?, ?, ?)", ANO, ORGAO, i);
        }
        // Only item 990001 gets a quotation, so exactly one LicitanteLoteItens appears; the
        // expected ValorProposta of 50.00 matches unit value 10 times quantity 5.
        sql("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_FORNECEDOR, ID_ORGAO, VL_UNITARIO, QUANTIDADE, VENCEDOR) VALUES (990001, 1, ?, 10, 5, 2)", ORGAO);
        // Value 5000 and TESOURO 'S' are what the test expects as ExistenciaRecursosValor
        // "5000.00" and Tesouro "S".
        sql("INSERT INTO LICITACAO_DECLARACAO (ID_DECLARACAO, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, CONTRATACAO, VALOR, DATA, TESOURO) "
                + "VALUES (990001, '00012026', 1, ?, ?, 'S', 5000, DATE '2026-01-10', 'S')", ANO, ORGAO);
        // a second process with nothing but its ata, homologated in July 2031
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO) "
                + "VALUES ('00022026', 1, ?, ?, '13/2026', '20260000002', 'Compras e Serviço')", ANO, ORGAO);
        // This ata has no DT_ATA and the process has no items, proponents or declaration, which is
        // what the period test checks as zero lots and "N" flags.
        sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) VALUES ('00022026', ?, ?, 1, '13/2026')", ORGAO, ANO);
        // This publication date is the only one inside the period the period tests use, so by
        // default only this process is picked up.
        sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) VALUES (990001, '00022026', 1, ?, ?, DATE '2031-07-15')", ANO, ORGAO);
    }

    /**
     * Shared path for tests that expect exactly one record; it fails if the export is not valid,
     * if the descriptor differs, or if more than one RegistroPrecosSim is written.
     */
    private Document exportar(ExportarRegistroPrecoSim e, File f) throws Exception {
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:Licitacao", "ns2", "LICITACAO-REGISTRO-PRECOS-SIM-TODAS-MODALIDADES");
        assertEquals(1, contar(doc, "ns3:RegistroPrecosSim"));
        assertEquals("PAPELARIA LTDA", texto(doc, "ns3:NomeDetentor"));
        return doc;
    }

    @Test
    public void processoComLotesLicitantesERecursos() throws Exception {
        File f = arquivo(pasta.getRoot(), "sim");
        // The five-argument constructor selects the process by its CODIGO_SYRIRIA rather than by
        // date.
        Document doc = exportar(new ExportarRegistroPrecoSim(acesso(), f.getPath(), "20260000001", ORGAO, ANO), f);
        assertEquals("20260000001", texto(doc, "ns3:CodigoLicitacao"));
        assertEquals("12", texto(doc, "ns3:NumeroProcessoAdm"));
        assertEquals("0001", texto(doc, "ns3:NumAtaRegPreco"));
        assertEquals("2026-03-01", texto(doc, "ns3:DtAtaRegPreco"));
        assertEquals(2, contar(doc, "ns3:Lote"));
        assertEquals("2", texto(doc, "ns3:QuantidadeLotes"));
        assertEquals("S", texto(doc, "ns3:LicitacaoPossuiParticipantes"));
        assertEquals(1, contar(doc, "ns3:LicitanteCNPJ"));
        assertEquals(1, contar(doc, "ns3:LicitanteCPF"));
        assertEquals(1, contar(doc, "ns1:LicitanteLoteItens"));
        assertEquals("50.00", texto(doc, "ns1:ValorProposta"));
        assertEquals("5000.00", texto(doc, "ns1:ExistenciaRecursosValor"));
        assertEquals("S", texto(doc, "ns1:Tesouro"));
        assertEquals("S", texto(doc, "ns3:LRF-NaoSeEnquadra"));
    }

    @Test
    public void porPeriodoProcessoSemLotesNemRecursos() throws Exception {
        File f = arquivo(pasta.getRoot(), "periodo");
        // The seven-argument constructor takes the period as two dd/MM/yyyy strings.
        Document doc = exportar(new ExportarRegistroPrecoSim(acesso(), f.getPath(), "01/07/2031", "31/07/2031", ORGAO, ANO), f);
        assertEquals("20260000002", texto(doc, "ns3:CodigoLicitacao"));
        // The second process has no items, so the lot count is written as "0" rather than left
        // out.
        assertEquals("0", texto(doc, "ns3:QuantidadeLotes"));
        assertEquals(0, contar(doc, "ns3:Lote"));
        assertEquals("N", texto(doc, "ns3:LicitacaoPossuiParticipantes"));
        assertEquals("N", texto(doc, "ns3:ExistenciaRecursosNao"));
        assertEquals("N", texto(doc, "ns3:AudienciaPublicaNao"));
    }

    @Test
    public void porPeriodoCadaLicitanteTemONomeDaSuaModalidade() throws Exception {
        // the first process (modality 1) and a convite (modality 2), both homologated in July 2031
        sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) VALUES (995401, '00012026', 1, ?, ?, DATE '2031-07-16')", ANO, ORGAO);
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO) "
                + "VALUES ('99542026', 2, ?, ?, '9954/2026', '20260009954', 'Compras e Serviço')", ANO, ORGAO);
        sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) VALUES ('99542026', ?, ?, 1, '9954/2026')", ORGAO, ANO);
        // Only supplier 1 is a proponent of the modality-2 process.
        sql("INSERT INTO LICITACAO_PROPONENTE (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES ('99542026', 2, ?, ?, 1)", ANO, ORGAO);
        sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) VALUES (995402, '99542026', 2, ?, ?, DATE '2031-07-17')", ANO, ORGAO);
        File f = arquivo(pasta.getRoot(), "periodo");
        ExportarRegistroPrecoSim e = new ExportarRegistroPrecoSim(acesso(), f.getPath(), "01/07/2031", "31/07/2031", ORGAO, ANO);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        // Three records: both seeded processes plus the convite. The exportar helper is not used
        // because it requires exactly one.
        assertEquals(3, contar(doc, "ns3:RegistroPrecosSim"));
        assertEquals(1, contar(doc, "ns3:LicitanteCNPJ"));
        assertEquals(1, contar(doc, "ns3:LicitanteCPF"));
        // Supplier 1 in the convite is written as LicitanteConviteCNPJ, so LicitanteCNPJ still
        // counts only the first process's supplier.
        assertEquals(1, contar(doc, "ns3:LicitanteConviteCNPJ"));
    }

    @Test
    public void itemSemDescricaoNaoTiraOsLotes() throws Exception {
        sql("UPDATE LICITACAO_PROCESSO_ITEM SET DESCRICAO = NULL WHERE ID_PROCESSO_ITEM = 990001");
        File f = arquivo(pasta.getRoot(), "sim");
        Document doc = exportar(new ExportarRegistroPrecoSim(acesso(), f.getPath(), "20260000001", ORGAO, ANO), f);
        // A null item description must not drop that item's lot; both lots stay.
        assertEquals(2, contar(doc, "ns3:Lote"));
        assertEquals("2", texto(doc, "ns3:QuantidadeLotes"));
    }

    @Test
    public void obraComItemSemDescricaoNaoTiraOsLotes() throws Exception {
        sql("UPDATE LICITACAO_PROCESSO SET TIPO_OBJETO = 'Obras e Serviços de Engenharia' WHERE ID_ORGAO = ? AND ID_PROCESSO = '00012026'", ORGAO);
        sql("UPDATE LICITACAO_PROCESSO_ITEM SET DESCRICAO = NULL WHERE ID_PROCESSO_ITEM = 990001");
        File f = arquivo(pasta.getRoot(), "sim");
        Document doc = exportar(new ExportarRegistroPrecoSim(acesso(), f.getPath(), "20260000001", ORGAO, ANO), f);
        // Changing the object type switches the record to the engineering-works element while the
        // lot count stays at two.
        assertEquals(1, contar(doc, "ns3:ObrasServicosEngenharia"));
        assertEquals(2, contar(doc, "ns3:Lote"));
    }

    @Test
    public void porPeriodoDeixaOsProcessosDeOutroOrgao() throws Exception {
        String outro = "029002";
        // Same ID_PROCESSO '00022026' as the seeded second process but under another orgão, so
        // only the orgão filter can keep it out.
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO) "
                + "VALUES ('00022026', 1, ?, ?, '13/2026', '20260000003', 'Compras e Serviço')", ANO, outro);
        sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) VALUES (990002, '00022026', 1, ?, ?, DATE '2031-07-20')", ANO, outro);
        try {
            File f = arquivo(pasta.getRoot(), "periodo");
            Document doc = exportar(new ExportarRegistroPrecoSim(acesso(), f.getPath(), "01/07/2031", "31/07/2031", ORGAO, ANO), f);
            // The helper's single-record check together with this code shows the other orgão's
            // process was left out.
            assertEquals("20260000002", texto(doc, "ns3:CodigoLicitacao"));
        } finally {
            // Runs in finally so the other orgão's rows are removed even when an assertion above
            // fails.
            sql("DELETE FROM LICITACAO_HOMOLOGA_SYRIRIA WHERE ID_ORGAO = ? AND ID_HOMOLOGA = 990002", outro);
            sql("DELETE FROM LICITACAO_PROCESSO WHERE ID_ORGAO = ? AND ID_PROCESSO = '00022026'", outro);
        }
    }
}
