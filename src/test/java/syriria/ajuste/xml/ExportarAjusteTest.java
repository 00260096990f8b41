/*
 * Exercises ExportarAjuste against a database seeded before each test with one supplier, two
 * fichas, a process with three items, and three contracts: a full one, a minimal one whose
 * commitment already carries a code, and one with no commitment. The exportar helper writes the
 * file into a temporary folder, asserts it is valid, parses it and checks the descriptor and the
 * fields every successful export here shares, then returns the document for test-specific checks.
 * Afterwards the tests query CONTABIL_EMPENHO to see which commitments were given the code and
 * marked as sent.
 */
package syriria.ajuste.xml;

import static org.junit.Assert.*;
import static syriria.SyririaTeste.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ExportarAjusteTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so output files from
     * different tests cannot collide.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void dados() throws Exception {
        preparar();
        fornecedor(1, "PAPELARIA LTDA", "12.345.678/0001-95", 1);
        ficha(1, "01110000");
        // Ficha 2 has no code, unlike ficha 1, and the full-contract test expects a single
        // FonteRecursos, '111', which matches digits two to four of ficha 1's '01110000'.
        ficha(2, null);
        processo("20260000001", "Compras e Serviço");
        // This audit row is the only source of '33903000', the value the full-contract test reads
        // as CodigoClassificacaoEconomica.
        sql("INSERT INTO LICITACAO_LOTE_ITEM_AUD (ID_LOTE_ITEM_AUD, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, CLASSFICACAO_DESPESA) VALUES (990001, '00012026', 1, ?, ?, '33903000')", ANO, ORGAO);
        // Three items, each quoted by supplier 1. Item 2 gets VENCEDOR 0 and items 1 and 3 get 2,
        // so the exports expect two NumeroLote elements, the second being '3'.
        for (int i = 1; i <= 3; i++) {
            sql("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ORDEM) VALUES (?, '00012026', 1, ?, ?, ?)", 990000 + i, ANO, ORGAO, i);
            sql("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_FORNECEDOR, ID_ORGAO, VENCEDOR) VALUES (?, 1, ?, ?)", 990000 + i, ORGAO, i == 2 ? 0 : 2);
        }
        // The 1500 reappears as ValorContrato '1500.00', with two decimals.
        contrato("00012026", null, 1500, "CONTRATO COMPLETO");
        // The gestor CPF is stored with punctuation, so the test strips non-digits before
        // comparing it.
        sql("UPDATE CONTABIL_CONTRATO SET ANO = 2026, EXIGENCIA_GARANTIA = 'S', VALOR_CALCAO = 500, GESTOR_CPF = '529.982.247-25', GESTOR_CARGO = 'DIRETOR', "
                + "CLAUSULAS_FINANCEIRAS = 'S', CLAUSULAS_PENAIS = 'S' WHERE ID_CONTRATO = '00012026' AND ID_ORGAO = ?", ORGAO);
        // Two publication vehicles, which the full-contract test counts as two
        // PublicacaoExtratoContrato elements.
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO CONTABIL_CONTRATO_VEICULO (ID_CONTRATO, ID_ORGAO, VEICULO, DATA, DESCRICAO) VALUES ('00012026', ?, ?, DATE '2026-01-25', 'EXTRATO')", ORGAO, "JORNAL " + i);
        }
        // One contracting-side and one contracted-side signatory. Only the first has
        // EMAIL_PESSOAL, which gives exactly one EmailPessoal element.
        sql("INSERT INTO CONTABIL_CONTRATO_RESP_TERMO (ID_CONTRATO, ID_ORGAO, TIPO, CPF, NOME, EMAIL_PESSOAL, ASSINOU_CONTRATO) VALUES ('00012026', ?, 'CE', '52998224725', 'PREFEITO', 'p@x.com', 'S')", ORGAO);
        sql("INSERT INTO CONTABIL_CONTRATO_RESP_TERMO (ID_CONTRATO, ID_ORGAO, TIPO, CPF, NOME, ASSINOU_CONTRATO) VALUES ('00012026', ?, 'CO', '52998224725', 'SOCIO', 'S')", ORGAO);
        // 990003 differs from 990001 only in its third argument and value, and it is the
        // commitment the full-contract test expects to be left without CODIGO_AJUSTE.
        empenho(990001, 1, 0, "EMO", "00012026", 1, 1000, null, null);
        empenho(990002, 2, 0, "EMO", "00012026", 2, 500, null, null);
        empenho(990003, 1, 1, "EMO", "00012026", 1, 100, null, null);
        contrato("00022026", null, 300, "CONTRATO SIMPLES");
        // This commitment already carries code '2025000000007' and flag 'S'. The minimal-contract
        // test expects that code to be reused rather than a new one generated.
        empenho(990004, 4, 0, "EMO", "00022026", 1, 300, "2025000000007", "S");
        // No contract: this commitment is exported by its number, 5.
        empenho(990005, 5, 0, "EMO", null, 1, 80, null, null);
        // A contract with no commitment, used to provoke the 'Nenhum empenho' error.
        contrato("00032026", null, 10, "SEM EMPENHO");
    }

    private Document exportar(String contrato, String empenho) throws Exception {
        // String concatenation turns a null argument into the text "null", so each
        // contract/commitment pair still gets its own file name.
        File f = arquivo(pasta.getRoot(), "ajuste" + contrato + empenho);
        ExportarAjuste e = new ExportarAjuste(acesso(), f.getPath(), contrato, ORGAO, ANO, empenho);
        e.exportar();
        assertTrue(e.isValido());
        Document doc = ler(f);
        verificarDescritor(doc, "ns3:Ajuste", "ns2", "AJUSTE");
        assertEquals("20260000001", texto(doc, "ns3:CodigoLicitacao"));
        assertEquals("S", texto(doc, "ns3:LicitacaoProprioOrgaoSim"));
        // The code is compared with getCodigoAjuste, so the same check holds whether the code was
        // generated or already stored.
        assertEquals(e.getCodigoAjuste(), texto(doc, "ns3:CodigoAjuste"));
        return doc;
    }

    @Test
    public void contratoCompletoGeraCodigoEMarcaOsEmpenhos() throws Exception {
        Document doc = exportar("00012026", null);
        String codigo = texto(doc, "ns3:CodigoAjuste");
        // A generated code is expected to be '2026' followed by nine digits: thirteen characters,
        // the same length as the stored '2025000000007'.
        assertTrue(codigo, codigo.matches("2026\\d{9}"));
        assertEquals(2, contar(doc, "ns3:NumeroLote"));
        assertEquals("3", doc.getElementsByTagName("ns3:NumeroLote").item(1).getTextContent());
        assertEquals("0001", texto(doc, "ns3:NumContrato"));
        assertEquals("2026", texto(doc, "ns3:AnoContrato"));
        assertEquals("1500.00", texto(doc, "ns3:ValorContrato"));
        assertEquals("12345678000195", texto(doc, "ns1:CNPJ"));
        assertEquals("33903000", texto(doc, "ns1:CodigoClassificacaoEconomica"));
        assertEquals(2, contar(doc, "ns3:NotaEmpenhoDocSimilarSim"));
        assertEquals(1, contar(doc, "ns1:FonteRecursos"));
        assertEquals("111", texto(doc, "ns1:FonteRecursos"));
        assertEquals("500.00", texto(doc, "ns3:ValorGarantia"));
        assertEquals("S", texto(doc, "ns3:ClausulasPenaisSim"));
        assertEquals("52998224725", texto(doc, "ns3:GestorDoContratoSim").replaceAll("\\D", ""));
        assertEquals("2026-02-01", texto(doc, "ns3:InicioVigenciaDt"));
        assertEquals("2026-01-20", texto(doc, "ns3:AssinaturaContratoDt"));
        assertEquals(2, contar(doc, "ns3:PublicacaoExtratoContrato"));
        assertEquals(1, contar(doc, "ns3:TermoCienciaContratantes"));
        assertEquals(1, contar(doc, "ns3:TermoCienciaContratados"));
        assertEquals(1, contar(doc, "ns1:EmailPessoal"));
        assertEquals(0, contar(doc, "ns3:NotaEmpenhoDocSimilar"));
        // Both seeded commitments of this contract that receive the new code must also be flagged
        // ENVIADO_FASE_IV 'S', which makes two rows.
        assertEquals("2", valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE CODIGO_AJUSTE = ? AND ENVIADO_FASE_IV = 'S'", codigo));
        assertNull(valor("SELECT CODIGO_AJUSTE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 990003"));
    }

    @Test
    public void contratoSemPartesOpcionaisMantemOCodigoJaGravado() throws Exception {
        Document doc = exportar("00022026", null);
        assertEquals("2025000000007", texto(doc, "ns3:CodigoAjuste"));
        assertEquals("N", texto(doc, "ns3:ExigenciaGarantiaNao"));
        assertEquals("N", texto(doc, "ns3:GestorDoContratoNao"));
        assertEquals("N", texto(doc, "ns3:ClausulasPenaisNao"));
        assertEquals(0, contar(doc, "ns3:PublicacaoExtratoContrato"));
        assertEquals(0, contar(doc, "ns3:TermoCienciaContratantes"));
        assertEquals(1, contar(doc, "ns3:NotaEmpenhoDocSimilarSim"));
    }

    @Test
    public void empenhoSemContratoViraNotaDeEmpenho() throws Exception {
        Document doc = exportar(null, "5");
        assertEquals(1, contar(doc, "ns3:NotaEmpenhoDocSimilar"));
        assertEquals(0, contar(doc, "ns3:Contrato"));
        assertEquals(1, contar(doc, "ns3:NotaEmpenho"));
        assertEquals(2, contar(doc, "ns3:NumeroLote"));
        assertEquals("5", texto(doc, "ns1:NumNotaEmpenho"));
        assertEquals("S", valor("SELECT ENVIADO_FASE_IV FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 990005"));
    }

    @Test
    public void contratoSemEmpenhoNaoExporta() throws Exception {
        File f = arquivo(pasta.getRoot(), "sem");
        ExportarAjuste e = new ExportarAjuste(acesso(), f.getPath(), "00032026", ORGAO, ANO, null);
        try {
            e.exportar();
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("Nenhum empenho"));
        }
        assertFalse(e.isValido());
        assertFalse(f.exists());
    }
}
