package syriria;

import static org.junit.Assert.assertEquals;

import comum.BancoTeste;
import comum.ServicosTeste;

import componente.Acesso;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Shared setup of the SYRIRIA export tests: an órgão of their own (ORGAO, tribunal 321, SIAFI
 * 6291) emptied before each test, inserts of the rows the exporters read, and reading the XML back
 * (not namespace aware, so tags are looked up with their prefix, e.g. "ns3:CodigoAjuste").
 * Global ids (ID_REGEMPENHO, ID_LIQUIDACAO, ID_PAGTO...) use 990000 and above.
 */
public final class SyririaTeste {

    /**
     * Every órgão-keyed row of the SYRIRIA tests uses this id, so preparar can clear them all by
     * it.
     */
    public static final String ORGAO = "029001";
    public static final int ANO = 2026;

    /**
     * The tables cleared by ID_ORGAO. A new table the exporters read must be listed here, or its
     * rows outlive the test.
     */
    private static final String[] TABELAS = {"CONTABIL_EMPENHO", "CONTABIL_FICHA_DESPESA", "CONTABIL_CONTRATO_RESP_TERMO",
        "CONTABIL_CONTRATO_VEICULO", "CONTABIL_CONTRATO_EXEC", "CONTABIL_CONTRATO", "CONTABIL_PAGAMENTO", "FORNECEDOR",
        "LICITACAO_PROCESSO", "LICITACAO_PROCESSO_ITEM", "LICITACAO_COTACAO", "LICITACAO_LOTE_ITEM_AUD",
        "LICITACAO_EXIGENCIA_OBRA", "LICITACAO_ATAREGISTRO", "LICITACAO_PROPONENTE", "LICITACAO_DECLARACAO",
        "LICITACAO_AUTORIZACAO", "LICITACAO_JURIDICO", "LICITACAO_EDITAL_PUBLICA", "LICITACAO_HOMOLOGA_SYRIRIA", "TERMO_ADITIVO_VINCULO"};

    private SyririaTeste() {
    }

    public static Acesso acesso() {
        return BancoTeste.acesso();
    }

    public static void sql(String sql, Object... p) {
        ServicosTeste.sql(sql, p);
    }

    /** Empties the test órgão (committing first what an exporter left open on the main connection). */
    public static void preparar() throws SQLException {
        acesso().getEddyConexao().commit();
        for (String t : TABELAS) {
            sql("DELETE FROM " + t + " WHERE ID_ORGAO = ?", ORGAO);
        }
        // These tables are cleared by id range instead of órgão, so tests must keep their ids at
        // 990000 and above. Documents go before their liquidações.
        sql("DELETE FROM CONTABIL_LIQUIDACAO_DOC WHERE ID_LIQUIDACAO >= 990000");
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO >= 990000");
        sql("DELETE FROM CONTABIL_EXECUCAO_RESP WHERE ID_EXECUCAO >= 990000");
        sql("DELETE FROM CONTABIL_EXECUCAO_RESP_MED WHERE ID_EXECUCAO >= 990000");
        // Keeps tribunal 321 and SIAFI 6291 on the órgão, the values verificarDescritor expects in
        // every descriptor.
        sql("UPDATE OR INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL, ID_SIAFI) VALUES (?, 'ORGAO SYRIRIA', 321, 6291) MATCHING (ID_ORGAO)", ORGAO);
    }

    /** ID_TIPO 1 = CNPJ, 2 = CPF. */
    public static void fornecedor(int id, String nome, String cpfCnpj, int tipo) {
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, ID_TIPO) VALUES (?, ?, ?, ?, ?)", id, ORGAO, nome, cpfCnpj, tipo);
    }

    public static void ficha(int ficha, String recurso) {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_RECURSO) VALUES (?, ?, ?, ?)", ANO, ORGAO, ficha, recurso);
    }

    /** Commitment of ANO dated 10/03, supplier 1, of the given ficha, licitação 00012026 (modality 1). */
    public static void empenho(int regempenho, int empenho, int numero, String tipo, String contrato, int ficha, double valor, String codigoAjuste, String enviado) {
        // Supplier 1, the date and the licitação are fixed. codigoAjuste and enviado may be null
        // for a commitment not yet exported.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_CONTRATO, ID_FICHA, "
                + "ID_FORNECEDOR, DATA, VALOR, CODIGO_AJUSTE, ENVIADO_FASE_IV, ID_LICITACAO, ID_MODALIDADE, ID_PROCESSO) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, DATE '2026-03-10', ?, ?, ?, '00012026', 1, '12/2026')",
                regempenho, ORGAO, ANO, empenho, numero, tipo, contrato, ficha, valor, codigoAjuste, enviado);
    }

    /** Contract of supplier 1 for licitação 00012026 (process 12/2026, modality 1), from 01/02 to 31/12. */
    public static void contrato(String id, String parente, double valor, String objeto) {
        sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_FORNECEDOR, ID_LICITACAO, ID_PROCESSO, ID_MODALIDADE, "
                + "VALOR, OBJETO, DT_ASSINATURA, DT_INICIO, DT_TERMINO) VALUES (?, ?, ?, 1, '00012026', '12/2026', 1, ?, ?, "
                + "DATE '2026-01-20', DATE '2026-02-01', DATE '2026-12-31')", id, ORGAO, parente, valor, objeto);
    }

    /** Licitação 00012026 of modality 1 (administrative process 12/2026). */
    public static void processo(String codigoSyriria, String tipoObjeto) {
        sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, TIPO_OBJETO, "
                + "ENVIAR_SYRIRIA, OBJETO, OBJETO_LICITACAO) VALUES ('00012026', 1, ?, ?, '12/2026', ?, ?, 'S', 'MATERIAL DE ESCRITORIO', 'AQUISICAO')",
                ANO, ORGAO, codigoSyriria, tipoObjeto);
    }

    public static File arquivo(File pasta, String nome) {
        // ".xml" is appended to the given name.
        return new File(pasta, nome + ".xml");
    }

    public static Document ler(File arquivo) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(arquivo);
    }

    public static int contar(Document doc, String tag) {
        return doc.getElementsByTagName(tag).getLength();
    }

    /** Text of the first element with the tag, or null when there is none. */
    public static String texto(Document doc, String tag) {
        NodeList l = doc.getElementsByTagName(tag);
        // Surrounding whitespace is trimmed, so comparisons ignore indentation in the file.
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    /** Root tag and the descriptor: year ANO, the type given, entity 321 and municipality 6291. */
    public static void verificarDescritor(Document doc, String raiz, String prefixo, String tipo) {
        assertEquals(raiz, doc.getDocumentElement().getTagName());
        // AnoExercicio is compared as text, for example "2026".
        assertEquals(String.valueOf(ANO), texto(doc, prefixo + ":AnoExercicio"));
        assertEquals(tipo, texto(doc, prefixo + ":TipoDocumento"));
        assertEquals("321", texto(doc, prefixo + ":Entidade"));
        assertEquals("6291", texto(doc, prefixo + ":Municipio"));
    }

    /** First column of the first row, as text (null when none), read on the exporters' connection. */
    public static String valor(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = acesso().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                // JDBC parameters are numbered from 1.
                ps.setObject(i + 1, p[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is read. Null also comes back when that column is SQL NULL.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
