/*
 * Exports a licitação without price registry to XML, for one process code or for every process
 * homologated in a period. dados runs before each test and creates the process through the shared
 * helper. recusa runs the export and expects it to fail with a message prefix and leave no file.
 * Tests add the estimated value, edital, items, bidders and quotes step by step. This shows which
 * missing piece stops the export, and how the modality decides the tags written for each bidder.
 */
package syriria.registropreconao.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarRegistroPrecoNaoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        processo("20260000001", "Compras e Serviço");
    }

    /**
     * Builds a fresh exporter on every call, expects exportar to throw, checks the message prefix
     * (the full message is the assertion text) and checks that no file was left behind.
     */
    private void recusa(String mensagem) {
        File f = arquivo(pasta.getRoot(), "nao");
        ExportarRegistroPrecoNao e = new ExportarRegistroPrecoNao(acesso(), f.getPath(), "20260000001", ORGAO, ANO);
        try {
            e.exportar();
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(mensagem));
        }
        assertFalse(f.exists());
    }

    @Test
    public void processoSemValorEstimadoEditalOuLotesNaoExporta() throws Exception {
        // The checks come in order: estimated value first, then the edital, then the lots; each
        // update below clears only the check before it, so the next refusal is reached.
        recusa("Valor estimado para esta licitação não foi preenchido");
        sql("UPDATE LICITACAO_PROCESSO SET VL_ESTIMADO = 1000 WHERE ID_ORGAO = ?", ORGAO);
        recusa("Edital não encontrado!");
        sql("INSERT INTO LICITACAO_EDITAL_PUBLICA (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, NUMERO_EDITAL, DATA) "
                + "VALUES (990001, '00012026', 1, ?, ?, '5/2026', DATE '2026-02-01')", ANO, ORGAO);
        recusa("Não foram encontrados lotes para a licitação 0001/2026");
    }

    @Test
    public void tomadaDePrecoComLotesELicitante() throws Exception {
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        // The partner's CPF is stored formatted; the XML must carry only its digits.
        sql("UPDATE FORNECEDOR SET CPF_CNPJ_SOCIO = '529.982.247-25' WHERE ID_ORGAO = ?", ORGAO);
        // Modality 3 is the one written as TomadaPrecos, and the estimated value 1000 becomes
        // TotalLicitacaoValor "1000.00".
        sql("UPDATE LICITACAO_PROCESSO SET ID_MODALIDADE = 3, VL_ESTIMADO = 1000 WHERE ID_ORGAO = ?", ORGAO);
        sql("INSERT INTO LICITACAO_EDITAL_PUBLICA (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, NUMERO_EDITAL, DATA) "
                + "VALUES (990001, '00012026', 3, ?, ?, '5/2026', DATE '2026-02-01')", ANO, ORGAO);
        // Two items produce two Lote elements and QuantidadeLotes "2".
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM, DESCRICAO, QUANTIDADE, UNIDADE) "
                    + "VALUES (?, '00012026', 3, ?, ?, ?, 'PAPEL', 5, 'CX')", 990000 + i, ANO, ORGAO, i);
        }
        sql("INSERT INTO LICITACAO_PROPONENTE (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES ('00012026', 3, ?, ?, 1)", ANO, ORGAO);
        // Only the first item gets a quote; the export still lists both lots.
        sql("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_PROCESSO_ITEM, ID_FORNECEDOR, VL_UNITARIO, QUANTIDADE, VENCEDOR, FRUSTADO) "
                + "VALUES ('00012026', 3, ?, ?, 990001, 1, 10, 5, 2, 0)", ANO, ORGAO);
        File f = arquivo(pasta.getRoot(), "nao");
        ExportarRegistroPrecoNao e = new ExportarRegistroPrecoNao(acesso(), f.getPath(), "20260000001", ORGAO, ANO);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:Licitacao", "ns2", "LICITACAO-REGISTRO-PRECOS-NAO-TODAS-MODALIDADES-MENOS-INTERNACIONAL");
        assertEquals(1, contar(doc, "ns3:RegistroPrecosNao1"));
        assertEquals("20260000001", texto(doc, "ns3:CodigoLicitacao"));
        assertEquals("1000.00", texto(doc, "ns3:TotalLicitacaoValor"));
        assertEquals(2, contar(doc, "ns3:Lote"));
        assertEquals("2", texto(doc, "ns3:QuantidadeLotes"));
        assertEquals(1, contar(doc, "ns3:TomadaPrecos"));
        assertEquals(1, contar(doc, "ns3:LicitanteCNPJ"));
        assertEquals("52998224725", texto(doc, "ns1:LicitanteSocio"));
        // No existence of resources is reported as "N" for this process.
        assertEquals("N", texto(doc, "ns3:ExistenciaRecursosNao"));
    }

    @Test
    public void porPeriodoCadaLicitanteTemONomeDaSuaModalidade() throws Exception {
        // a tomada de preço (modality 3) and a convite (modality 2), both homologated in July 2031
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        sql("UPDATE FORNECEDOR SET CPF_CNPJ_SOCIO = '529.982.247-25' WHERE ID_ORGAO = ?", ORGAO);
        // The existing process becomes modality 3; the one inserted next is modality 2, so each
        // bidder's tag follows its own process.
        sql("UPDATE LICITACAO_PROCESSO SET ID_MODALIDADE = 3 WHERE ID_ORGAO = ?", ORGAO);
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO) "
                + "VALUES ('99562026', 2, ?, ?, '9956/2026', '20260009956', 'Compras e Serviço')", ANO, ORGAO);
        sql("UPDATE LICITACAO_PROCESSO SET VL_ESTIMADO = 1000 WHERE ID_ORGAO = ?", ORGAO);
        String[] processos = {"00012026", "99562026"};
        for (int i = 0; i < 2; i++) {
            // 3 - i gives modality 3 for the first process and 2 for the second, so every insert
            // in this round uses the right key.
            Object[] p = {processos[i], 3 - i, ANO, ORGAO};
            // Each process gets its own edital, item, bidder and homologation, with ids 995601 and
            // 995602.
            sql("INSERT INTO LICITACAO_EDITAL_PUBLICA (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, NUMERO_EDITAL, DATA) "
                    + "VALUES (" + (995601 + i) + ", ?, ?, ?, ?, '5/2026', DATE '2026-02-01')", p);
            sql("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM, DESCRICAO, QUANTIDADE, UNIDADE) "
                    + "VALUES (" + (995601 + i) + ", ?, ?, ?, ?, 1, 'PAPEL', 5, 'CX')", p);
            sql("INSERT INTO LICITACAO_PROPONENTE (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES (?, ?, ?, ?, 1)", p);
            sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) "
                    + "VALUES (" + (995601 + i) + ", ?, ?, ?, ?, DATE '2031-07-16')", p);
        }
        File f = arquivo(pasta.getRoot(), "periodo");
        // This constructor takes a start and end date instead of a process code and exports every
        // homologation inside the period.
        ExportarRegistroPrecoNao e = new ExportarRegistroPrecoNao(acesso(), f.getPath(), "01/07/2031", "31/07/2031", ORGAO, ANO);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        assertEquals(2, contar(doc, "ns3:RegistroPrecosNao1"));
        // The same supplier bids in both processes, but it is written as LicitanteCNPJ only under
        // modality 3 and as LicitanteConviteCNPJ under modality 2.
        assertEquals(1, contar(doc, "ns3:LicitanteCNPJ"));
        assertEquals(1, contar(doc, "ns3:LicitanteConviteCNPJ"));
    }

    @Test
    public void porPeriodoDeixaOsProcessosDeOutroOrgao() throws Exception {
        // A process with the same id in another organ, homologated inside the period, must not be
        // picked up for ORGAO.
        String outro = "029002";
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO) "
                + "VALUES ('00012026', 1, ?, ?, '12/2026', '20260000003', 'Compras e Serviço')", ANO, outro);
        sql("INSERT INTO LICITACAO_HOMOLOGA_SYRIRIA (ID_HOMOLOGA, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, DATA_PUBLICACAO) VALUES (990002, '00012026', 1, ?, ?, DATE '2031-07-20')", ANO, outro);
        try {
            File f = arquivo(pasta.getRoot(), "periodo");
            ExportarRegistroPrecoNao e = new ExportarRegistroPrecoNao(acesso(), f.getPath(), "01/07/2031", "31/07/2031", ORGAO, ANO);
            e.exportar();
            assertTrue(e.isValido());
            // The export still succeeds, with no RegistroPrecosNao1 element at all.
            assertEquals(0, contar(ler(f), "ns3:RegistroPrecosNao1"));
        } finally {
            // The other organ's rows are removed in finally, homologation before process, so they
            // never reach other tests.
            sql("DELETE FROM LICITACAO_HOMOLOGA_SYRIRIA WHERE ID_ORGAO = ? AND ID_HOMOLOGA = 990002", outro);
            sql("DELETE FROM LICITACAO_PROCESSO WHERE ID_ORGAO = ? AND ID_PROCESSO = '00012026'", outro);
        }
    }
}
