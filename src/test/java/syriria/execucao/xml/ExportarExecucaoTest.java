/*
 * Checks ExportarExecucao on one contract with a commitment of 1000 and two execution rows.
 * Execution 990001 has a measurement, a matching liquidation and receivers; execution 990002 has a
 * missed schedule, no measurement and a single receiver. The exportar helper exports one
 * execution, asserts it is valid, rejects raw output containing the text execucaoComum, checks the
 * descriptor and the single ArrayExecucao, and confirms that row's ARQUIVO_EXPORTADO became 'S'.
 * Other tests export without a contract and with an execution id that was never seeded.
 */
package syriria.execucao.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarExecucaoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        ficha(1, "01110000");
        processo("20260000001", "Compras e Serviço");
        contrato("00012026", null, 1000, "CONTRATO");
        empenho(990001, 1, 0, "EMO", "00012026", 1, 1000, "2026000000001", "S");
        // The liquidation shares NUMERO_MEDICAO '1' with execution 990001, and its date is what
        // the measured test reads as LiquidacaoEmpenhoDt. Execution 990002 uses '9', which has no
        // liquidation, so it gets LiquidacaoDocSimilarNao.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, NUMERO_MEDICAO, DATA, VALOR) VALUES (990001, 990001, 'N', '1', DATE '2026-04-05', 600)");
        // PERCENTUAL_MEDICAO 50 is expected back as '50.00'.
        sql("INSERT INTO CONTABIL_CONTRATO_EXEC (ID_EXECUCAO, ID_CONTRATO, ID_ORGAO, ID_EMPENHO, SITUACAO, DATA_ENTREGA, OBRA_PARALISADA, INEXECUCAO, "
                + "PRESTACAO_SERVICO, REGIME, MEDICAO, NUMERO_MEDICAO, DATA_MEDICAO, PERCENTUAL_MEDICAO) "
                + "VALUES ('990001', '00012026', ?, 1, '1', DATE '2026-04-01', 'N', 'N', 'N', '1', 'S', '1', DATE '2026-04-02', 50)", ORGAO);
        // Two receivers, one with a punctuated CPF and one without any, plus one measurer with a
        // CPF: together they give the two CPFResponsavel elements counted in the measured test.
        sql("INSERT INTO CONTABIL_EXECUCAO_RESP (ID_EXECUCAO, CPF, NOME, CARGO) VALUES (990001, '529.982.247-25', 'FISCAL', 'ENGENHEIRO')");
        sql("INSERT INTO CONTABIL_EXECUCAO_RESP (ID_EXECUCAO, NOME) VALUES (990001, 'AUXILIAR')");
        sql("INSERT INTO CONTABIL_EXECUCAO_RESP_MED (ID_EXECUCAO, CPF, NOME) VALUES (990001, '52998224725', 'MEDIDOR')");
        // the second execution: another measurement (no liquidation), schedule not kept, nothing measured
        sql("INSERT INTO CONTABIL_CONTRATO_EXEC (ID_EXECUCAO, ID_CONTRATO, ID_ORGAO, ID_EMPENHO, SITUACAO, DATA_ENTREGA, CRONOGRAMA, MOTIVO, MEDICAO, NUMERO_MEDICAO) "
                + "VALUES ('990002', '00012026', ?, 1, '2', DATE '2026-06-01', 'N', 'ATRASO', 'N', '9')", ORGAO);
        // The only responsible person of 990002, so that export has one ResponsavelRecebimento and
        // no ResponsavelRecebimentoMedicao.
        sql("INSERT INTO CONTABIL_EXECUCAO_RESP (ID_EXECUCAO, NOME) VALUES (990002, 'AUXILIAR')");
    }

    private Document exportar(String execucao) throws Exception {
        File f = arquivo(pasta.getRoot(), execucao);
        // The seventh argument, "990001", matches the commitment id seeded above; the contract is
        // fixed to 00012026.
        ExportarExecucao e = new ExportarExecucao(acesso(), f.getPath(), ORGAO, ANO, "00012026", null, "990001", execucao);
        e.exportar();
        assertTrue(e.isValido());
        // ISO-8859-1 maps every byte to a character, so the raw file can be searched for the text
        // without decoding errors.
        assertFalse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains("execucaoComum"));
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:Execucao", "ns2", "EXECUCAO");
        assertEquals(1, contar(doc, "ns3:ArrayExecucao"));
        assertEquals("2026000000001", texto(doc, "ns3:CodigoAjuste"));
        assertEquals(1, contar(doc, "ns3:ExecucaoComprasServico"));
        // The exported flag is read back with the same execution id string the export received.
        assertEquals("S", valor("SELECT ARQUIVO_EXPORTADO FROM CONTABIL_CONTRATO_EXEC WHERE ID_EXECUCAO = ?", execucao));
        return doc;
    }

    @Test
    public void execucaoComMedicaoELiquidacao() throws Exception {
        Document doc = exportar("990001");
        assertEquals("1", texto(doc, "ns3:SituacaoDoAjuste"));
        assertEquals("S", texto(doc, "ns3:ExecucaoAcordoCronogramaSim"));
        assertEquals("N", texto(doc, "ns3:ObraPublicaEstaParalisadaNao"));
        assertEquals(2, contar(doc, "ns3:ResponsavelRecebimento"));
        // the receiver without CPF has no CPFResponsavel; the measurer has one
        assertEquals(2, contar(doc, "ns1:CPFResponsavel"));
        assertEquals(1, contar(doc, "ns3:ResponsavelRecebimentoMedicao"));
        assertEquals("50.00", texto(doc, "ns3:PercentualExecucao"));
        assertEquals(1, contar(doc, "ns3:LiquidacaoDocSimilarSim"));
        assertEquals("2026-04-05", texto(doc, "ns3:LiquidacaoEmpenhoDt"));
    }

    @Test
    public void execucaoSemMedicaoNemLiquidacao() throws Exception {
        Document doc = exportar("990002");
        assertEquals("ATRASO", texto(doc, "ns1:AcordoCronogramaNaoMotivo"));
        assertEquals("N", texto(doc, "ns3:LiquidacaoDocSimilarNao"));
        assertEquals("N", texto(doc, "ns3:ConferenciaMedicaoNao"));
        assertEquals(1, contar(doc, "ns3:ResponsavelRecebimento"));
        assertEquals(0, contar(doc, "ns3:ResponsavelRecebimentoMedicao"));
    }

    @Test
    public void execucaoSoDeEmpenhoComInexecucaoParcial() throws Exception {
        // Turns 990002 into a partial inexecution with a process date, and the export below passes
        // a null contract. The date must come out as DataAberturaProcedimentoAdministrativo.
        sql("UPDATE CONTABIL_CONTRATO_EXEC SET INEXECUCAO = 'P', MOTIVO_INEXECUCAO = 'FALTA', DATA_PROCESSO = DATE '2026-06-10' WHERE ID_EXECUCAO = '990002'");
        File f = arquivo(pasta.getRoot(), "empenho");
        ExportarExecucao e = new ExportarExecucao(acesso(), f.getPath(), ORGAO, ANO, null, null, "990001", "990002");
        e.exportar();
        assertTrue(e.isValido());
        assertEquals("2026-06-10", texto(ler(f), "ns1:DataAberturaProcedimentoAdministrativo"));
    }

    @Test
    public void execucaoNaoEncontradaNaoGeraArquivo() throws Exception {
        File f = arquivo(pasta.getRoot(), "990009");
        // 990009 was never inserted, so the export must fail with the exact message below and
        // leave no file.
        ExportarExecucao e = new ExportarExecucao(acesso(), f.getPath(), ORGAO, ANO, "00012026", null, "990001", "990009");
        try {
            e.exportar();
            fail();
        } catch (Exception ex) {
            assertEquals("Execução não encontrada", ex.getMessage());
        }
        assertFalse(e.isValido());
        assertFalse(f.exists());
    }
}
