/*
 * Checks ExportarTermoAditivo on two parent contracts, 00012026 and 00022026. Each has one
 * amendment, whose id is the parent id plus '1', and a sent commitment holding ajuste code
 * 2026000000001 or 2026000000002. The first parent gets an amendment type, justification,
 * authorization, guarantee, two publications, two signatories and a commitment on its amendment;
 * the second is left mostly bare. The helper exports a parent with an empty amendment number and
 * code and a false flag, and it expects term code 2026000000001 and the same start date for both
 * parents. The last test passes true, '1' and '5'.
 */
package syriria.termoaditivo.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarTermoAditivoTest {

    private static final int FICHA = 990001;

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        // the exporter joins the ficha on ID_FICHA alone: a number no other órgão or year uses
        ficha(FICHA, "01110000");
        for (int i = 1; i <= 2; i++) {
            // For i = 1 this gives '00012026', and its amendment id becomes '000120261'.
            String pai = "000" + i + "2026";
            contrato(pai, null, 1000, "CONTRATO " + i);
            // Amendment values are 100 * i, so the first is expected as TermoAditivoValor
            // '100.00'.
            contrato(pai + "1", pai, 100 * i, "ADITIVO " + i);
            // "202600000000" + i gives the thirteen-character codes 2026000000001 and
            // 2026000000002 that the tests expect as CodigoAjuste.
            empenho(990000 + i, i, 0, "EMO", pai, FICHA, 1000, "202600000000" + i, "S");
        }
        sql("UPDATE CONTABIL_CONTRATO SET TIPO_ADITIVO = 'Prorrogacao do prazo contratual', JUSTIFICATIVA_ADITIVO = 'MAIS PRAZO', "
                + "TERMO_AUTORIZA_ASSINATURA = 'S', TERMO_DATA_AUTORIZACAO = '2026-05-01', TERMO_EXIGENCIA_GARANTIA = 'S' WHERE ID_CONTRATO = '00012026'");
        // The tests expect TipoTAditivo '12' for the prorrogation description above, '10' for this
        // one and '7' for the regime change in the later test.
        sql("UPDATE CONTABIL_CONTRATO SET TIPO_ADITIVO = 'Reajustamento de precos' WHERE ID_CONTRATO = '00022026'");
        // The second amendment is marked as not signed; that test expects AutorizacaoAssinaturaNao
        // 'N'.
        sql("UPDATE CONTABIL_CONTRATO SET ASSINATURA_ADITIVO = 'N' WHERE ID_CONTRATO = '000220261'");
        // The only commitment on an amendment, number 3, which the first test reads as
        // NumNotaEmpenho. The second amendment has none, so it gets NotaEmpenhoDocSimilarNao.
        empenho(990003, 3, 0, "EMO", "000120261", FICHA, 100, null, null);
        for (int i = 1; i <= 2; i++) {
            // Two publications of the first parent, which appear as two TermoAditivoPublicacaoSim
            // elements.
            sql("INSERT INTO CONTABIL_CONTRATO_VEICULO (ID_CONTRATO, ID_ORGAO, VEICULO, DATA, DESCRICAO) VALUES ('00012026', ?, ?, '2026-05-10', 'EXTRATO')", ORGAO, "JORNAL " + i);
        }
        // a signatory without professional e-mail
        sql("INSERT INTO CONTABIL_CONTRATO_RESP_TERMO (ID_CONTRATO, ID_ORGAO, TIPO, CPF, NOME, EMAIL_PESSOAL, ASSINOU_CONTRATO) VALUES ('00012026', ?, 'CE', '52998224725', 'PREFEITO', 'p@x.com', 'S')", ORGAO);
        // Only this contracted-side signatory has EMAIL_PROFISSIONAL, which gives exactly one
        // EmailProfissional element.
        sql("INSERT INTO CONTABIL_CONTRATO_RESP_TERMO (ID_CONTRATO, ID_ORGAO, TIPO, CPF, NOME, EMAIL_PESSOAL, EMAIL_PROFISSIONAL, ASSINOU_CONTRATO) VALUES ('00012026', ?, 'CO', '52998224725', 'SOCIO', 's@x.com', 's@y.com', 'S')", ORGAO);
    }

    private Document exportar(String contrato) throws Exception {
        File f = arquivo(pasta.getRoot(), contrato);
        // The export runs with an empty amendment number and code and a false final flag; the
        // substitution test passes '1', '5' and true instead.
        ExportarTermoAditivo e = new ExportarTermoAditivo(acesso(), f.getPath(), contrato, ORGAO, ANO, "", "", false);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:TermoAditivo", "ns2", "TERMOADITIVO");
        assertEquals(1, contar(doc, "ns3:ArrayTermoAditivo"));
        assertEquals("2026000000001", texto(doc, "ns3:TermoAditivoCodigo"));
        assertEquals("2026-02-01", texto(doc, "ns3:TermoAditivoInicioVigenciaDt"));
        return doc;
    }

    @Test
    public void aditivoComEmpenhoPublicacoesESignatarios() throws Exception {
        Document doc = exportar("00012026");
        assertEquals("2026000000001", texto(doc, "ns3:CodigoAjuste"));
        assertEquals("00011", texto(doc, "ns3:TermoAditivoNumero"));
        assertEquals("2026", texto(doc, "ns3:TermoAditivoAno"));
        assertEquals("100.00", texto(doc, "ns3:TermoAditivoValor"));
        assertEquals("12", texto(doc, "ns1:TipoTAditivo"));
        assertEquals("MAIS PRAZO", texto(doc, "ns3:JustificativaApresentada"));
        assertEquals("2026-05-01", texto(doc, "ns3:TermoAditivoAutorizacaoDt"));
        assertEquals(1, contar(doc, "ns3:NotaEmpenhoDocSimilarSim"));
        assertEquals("3", texto(doc, "ns1:NumNotaEmpenho"));
        assertEquals(2, contar(doc, "ns3:TermoAditivoPublicacaoSim"));
        assertEquals(1, contar(doc, "ns3:TermoCienciaContratantes"));
        assertEquals(1, contar(doc, "ns3:TermoCienciaContratados"));
        assertEquals(1, contar(doc, "ns1:EmailProfissional"));
    }

    @Test
    public void aditivoSemEmpenhoNemPublicacao() throws Exception {
        Document doc = exportar("00022026");
        assertEquals("2026000000002", texto(doc, "ns3:CodigoAjuste"));
        assertEquals("10", texto(doc, "ns1:TipoTAditivo"));
        assertEquals("N", texto(doc, "ns3:NotaEmpenhoDocSimilarNao"));
        assertEquals("N", texto(doc, "ns3:TermoAditivoPublicacaoNao"));
        assertEquals("N", texto(doc, "ns3:TermoAditivoJustificativaNao"));
        assertEquals("N", texto(doc, "ns3:AutorizacaoAssinaturaNao"));
        assertEquals("N", texto(doc, "ns3:PossuiExigenciaGarantia"));
        assertEquals(0, contar(doc, "ns3:TermoCienciaContratantes"));
    }

    @Test
    public void aditivoDeRegimeDeExecucao() throws Exception {
        sql("UPDATE CONTABIL_CONTRATO SET TIPO_ADITIVO = 'Modificacao do regime de execucao ou modo de fornecimento' WHERE ID_CONTRATO = '00022026'");
        assertEquals("7", texto(exportar("00022026"), "ns1:TipoTAditivo"));
    }

    @Test
    public void substituirCodigoNaoMexeNoTermoDeOutroOrgao() throws Exception {
        String outro = "029002";
        for (String orgao : new String[]{ORGAO, outro}) {
            // The same link row, with CODIGO_TERMO '5', is inserted for this órgão and for a
            // second one.
            sql("INSERT INTO TERMO_ADITIVO_VINCULO (ID_CONTRATO, ID_ORGAO, ID_EXERCICIO, NUMERO_ADITIVO, CODIGO_TERMO, TIPO_ADITIVO) "
                    + "VALUES ('00012026', ?, ?, '1', '5', 'Prorrogacao do prazo contratual')", orgao, ANO);
        }
        try {
            File f = arquivo(pasta.getRoot(), "substituir");
            // With the flag true, the export for ORGAO must produce a new term code,
            // 2026000000006, while the other órgão's row keeps '5'.
            ExportarTermoAditivo e = new ExportarTermoAditivo(acesso(), f.getPath(), "00012026", ORGAO, ANO, "1", "5", true);
            e.exportar();
            assertEquals("2026000000006", texto(ler(f), "ns3:TermoAditivoCodigo"));
            assertEquals("5", valor("SELECT CODIGO_TERMO FROM TERMO_ADITIVO_VINCULO WHERE ID_ORGAO = ?", outro));
        } finally {
            sql("DELETE FROM TERMO_ADITIVO_VINCULO WHERE ID_ORGAO = ? AND ID_CONTRATO = '00012026'", outro);
        }
    }
}
