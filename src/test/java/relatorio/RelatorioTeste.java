package relatorio;

import static org.junit.Assert.*;

import comum.ServicosTeste;
import comum.cadastro.Telas;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Apoio dos testes dos relatórios: grava linhas de teste (órgão próprio, exercício 2026), roda o
 * relatório como o chamador, pega a JasperPrint da janela do JasperViewer que ele abre e lê os
 * textos impressos.
 */
public final class RelatorioTeste {

    /**
     * Every row the tests write or delete is scoped to this organ.
     */
    public static final String ORGAO = "029500";
    public static final int ANO = 2026;

    private RelatorioTeste() {
    }

    public static componente.Acesso acesso() {
        return ServicosTeste.acesso();
    }

    public static void sql(String sql, Object... p) {
        ServicosTeste.sql(sql, p);
    }

    /** INSERT INTO tabela (colunas) VALUES (valores). */
    public static void inserir(String tabela, String colunas, Object... valores) {
        // Table and column names are concatenated as given. One placeholder per value, so the
        // value count must match the column count.
        sql("INSERT INTO " + tabela + " (" + colunas + ") VALUES (" + String.join(", ", java.util.Collections.nCopies(valores.length, "?")) + ")", valores);
    }

    /** Apaga as linhas do órgão de teste em cada tabela. */
    public static void limpar(String... tabelas) {
        // Deletes all of the test organ's rows. Each table must have ID_ORGAO.
        for (String t : tabelas) {
            sql("DELETE FROM " + t + " WHERE ID_ORGAO = ?", ORGAO);
        }
    }

    public static java.sql.Date data(String iso) {
        // Accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException otherwise.
        return java.sql.Date.valueOf(iso);
    }

    /** O órgão de teste, com o endereço que os cabeçalhos mostram. */
    public static void orgao() {
        // Firebird UPDATE OR INSERT ... MATCHING lets this run again without duplicate-key errors.
        sql("UPDATE OR INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, ENDERECO, NUMERO, BAIRRO, CIDADE, ESTADO, UF, CEP, CNPJ)"
                + " VALUES (?, 'CAMARA DE TESTE', 'RUA DAS FLORES', 10, 'CENTRO', 'VILA NOVA', 'SP', 'SP', '12345678', '11222333000144') MATCHING (ID_ORGAO)", ORGAO);
    }

    /** Cadastros comuns (gravados uma vez): estoque 9501, seus materiais, destinos, modalidade e dois fornecedores do órgão. */
    public static void cadastros() {
        orgao();
        sql("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME) VALUES (9501, ?, 'ALMOXARIFADO TESTE') MATCHING (ID_ESTOQUE)", ORGAO);
        String[][] mat = {{"9500001", "PAPEL A4", "CX"}, {"9500002", "CANETA AZUL", "UN"}, {"9500003", "CADEIRA GIRATORIA", "UN"}};
        for (String[] m : mat) {
            // DESCRICAO is the name plus " DETALHADO".
            sql("UPDATE OR INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, DESCRICAO) VALUES (?, ?, ?, ?) MATCHING (ID_MATERIAL)", m[0], m[1], m[2], m[1] + " DETALHADO");
            sql("UPDATE OR INSERT INTO ESTOQUE_SALDO (ID_MATERIAL, ID_ESTOQUE) VALUES (?, 9501) MATCHING (ID_MATERIAL, ID_ESTOQUE)", m[0]);
        }
        sql("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (9501, 'SECRETARIA DE SAUDE', 9501) MATCHING (ID_DESTINO)");
        sql("UPDATE OR INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (9502, 'ESCOLA MUNICIPAL', 9501) MATCHING (ID_DESTINO)");
        sql("UPDATE OR INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (9501, 'PREGAO TESTE') MATCHING (ID_MODALIDADE)");
        // Suppliers are keyed per organ, so MATCHING uses both columns.
        String forn = "UPDATE OR INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, ENDERECO, NUMERO, BAIRRO, CIDADE, ESTADO, CEP, FONE_DDD, FONE, E_MAIL)"
                + " VALUES (?, ?, ?, ?, ?, ?, 'CENTRO', 'VILA NOVA', 'SP', '12345000', '11', ?, ?) MATCHING (ID_FORNECEDOR, ID_ORGAO)";
        sql(forn, 1, ORGAO, "PAPELARIA ALFA LTDA", "11111111000111", "RUA A", 100, "33334444", "alfa@teste.com");
        sql(forn, 2, ORGAO, "COMERCIAL BETA", "22222222000122", "RUA B", 200, "55556666", "beta@teste.com");
    }

    /**
     * Ficha de despesa do órgão de teste: elemento 3.3.90.30.99, sub-elemento 3.3.90.30.16.001,
     * unidade 95.01.00 com a executora 95.01.01, recurso 950000, projeto 9501, função 12 com a
     * subfunção 361 e programa 9501.
     */
    public static void ficha(int id_ficha, double orcada) {
        orgao();
        // The ficha is inserted with a plain INSERT below, so any earlier copy is removed first to
        // allow reruns.
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = ? AND ID_FICHA = ?", ORGAO, id_ficha);
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (950001, '33903099', 'MATERIAL DE CONSUMO', 5, ?) MATCHING (ID_REGDESPESA)", ANO);
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (950002, '33903016001', 'MATERIAL DE EXPEDIENTE', 6, ?, 950001) MATCHING (ID_REGDESPESA)", ANO);
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('950100', ?, ?, 'SECRETARIA DE TESTE', 'O') MATCHING (ID_UNIDADE, ID_EXERCICIO)", ANO, ORGAO);
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME, TIPO_UNIDADE) VALUES ('950101', ?, ?, '950100', 'DEPARTAMENTO DE TESTE', 'U') MATCHING (ID_UNIDADE, ID_EXERCICIO)", ANO, ORGAO);
        sql("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('950000', 'RECURSO DE TESTE', 1) MATCHING (ID_RECURSO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('9501', ?, ?, 'MANUTENCAO DE TESTE') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)", ANO, ORGAO);
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (95001, '12', 'EDUCACAO', 1) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (95002, '361', 'ENSINO FUNDAMENTAL', 2, 95001) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('9501', ?, 95002, 'PROGRAMA DE TESTE') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)", ANO);
        // Unit 950101 is a child of 950100, which the emission test relies on to mark requests by
        // the user's unit.
        inserir("CONTABIL_FICHA_DESPESA", "ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, ID_UNIDADE, ID_APLICACAO, ID_RECURSO, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, VL_ORCADA, TIPO_FICHA",
                ANO, ORGAO, id_ficha, 950001, "950101", "950000", "950000", "9501", "9501", 95002, orcada, "O");
    }

    /**
     * Executa a ação (o relatório com visualizar = true), respondendo às mensagens, e devolve a
     * JasperPrint do JasperViewer que ela abriu (esperado até 60 s, para a ação que gera numa
     * thread própria); a janela é fechada. Falha se houve mensagem ou se nenhuma janela abriu.
     */
    public static JasperPrint visualizar(Runnable acao) {
        // Viewers already open before the action are not taken as its result.
        List<Window> antes = Arrays.asList(Window.getWindows());
        List<String> msgs = Telas.responder(acao);
        JasperPrint impressao = null;
        // Polls until a viewer is found, a message was raised or 60 s pass. A message stops the
        // wait at once.
        for (long fim = System.currentTimeMillis() + 60000; impressao == null && msgs.isEmpty() && System.currentTimeMillis() < fim; ) {
            for (Window w : Window.getWindows()) {
                // The viewer may exist before it is shown, so only a showing window counts.
                if (w instanceof JasperViewer && !antes.contains(w) && w.isShowing()) {
                    impressao = impressao(Telas.achar(((JasperViewer) w).getContentPane(), JRViewer.class));
                    // Closed after reading so viewers do not pile up across tests.
                    w.dispose();
                }
            }
            if (impressao == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Checked before the null check, so a message explains a missing viewer.
        assertEquals("mensagens", "[]", msgs.toString());
        assertNotNull("o relatório não abriu o visualizador", impressao);
        return impressao;
    }

    /** A JRViewer não expõe a impressão; o controlador dela (campo protegido) a tem. */
    private static JasperPrint impressao(JRViewer viewer) {
        try {
            // Read by reflection. If the field is renamed, the lookup fails as an AssertionError.
            Field f = JRViewer.class.getDeclaredField("viewerContext");
            f.setAccessible(true);
            return ((JRViewerController) f.get(viewer)).getJasperPrint();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Textos impressos de cada página, na ordem dos elementos. */
    public static List<String> textos(JRPrintPage pagina) {
        List<String> t = new ArrayList<>();
        textos(pagina.getElements(), t);
        return t;
    }

    private static void textos(List<JRPrintElement> elementos, List<String> t) {
        for (JRPrintElement e : elementos) {
            // Null texts are skipped, and frames are walked recursively, since their texts are not
            // on the page's top level.
            if (e instanceof JRPrintText && ((JRPrintText) e).getFullText() != null) {
                t.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                textos(((JRPrintFrame) e).getElements(), t);
            }
        }
    }

    /** Todos os textos do relatório, um por linha. */
    public static String texto(JasperPrint p) {
        StringBuilder s = new StringBuilder();
        for (JRPrintPage pg : p.getPages()) {
            for (String t : textos(pg)) {
                s.append(t).append('\n');
            }
        }
        return s.toString();
    }

    /** Falha se algum trecho não está entre os textos do relatório. */
    public static void contem(JasperPrint p, String... trechos) {
        // Substring match, so "0001" also matches inside longer texts. Use vezes for exact counts.
        String t = texto(p);
        for (String s : trechos) {
            assertTrue("falta \"" + s + "\" em:\n" + t, t.contains(s));
        }
    }

    /** Quantas vezes o texto aparece como texto inteiro de um elemento. */
    public static int vezes(JasperPrint p, String texto) {
        int n = 0;
        for (JRPrintPage pg : p.getPages()) {
            for (String t : textos(pg)) {
                // Whole-text match: "370.00" inside a longer text is not counted.
                n += t.equals(texto) ? 1 : 0;
            }
        }
        return n;
    }
}
