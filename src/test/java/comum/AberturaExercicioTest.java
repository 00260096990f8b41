/*
 * Integration tests that build a fresh Firebird database and a model database in a temporary
 * folder, point the application at them, and drive the opening, budget-import and readjustment
 * dialogs by clicking their buttons, then check the resulting rows with SQL. criarBancos runs once
 * before all tests and apagarBancos once after them, so every test shares one database through the
 * static acesso and sees what earlier tests left behind. JUnit 4 does not promise a method order,
 * so each test seeds its own rows with UPDATE OR INSERT … MATCHING, which can run again without
 * duplicating rows, and resets flags such as REALIZADO_ABERTURA itself. The sql, valor and contar
 * helpers each run one statement and bind parameters in the order given.
 */
package comum;

import static comum.Janelas.*;
import static comum.cadastro.Telas.botao;
import static comum.cadastro.Telas.responder;
import static org.junit.Assert.*;

import comum.contabil.abertura.DlgImportarOrcamento;
import comum.modelo.Principal;
import componente.Acesso;
import componente.EddyConnection;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Abertura do exercício, importação do orçamento e recontabilização de ajustes. Esses trabalhos
 * apagam e refazem a classificação do exercício, então correm num banco próprio (estrutura e
 * primeiros dados do projeto), com o banco modelo criado de db/modelo.sql e apontado pelas
 * configurações modelo.host/modelo.caminho.
 */
public class AberturaExercicioTest {

    /**
     * Folder holding both database files. It is unique to each run and is emptied and removed in
     * apagarBancos.
     */
    private static File pasta;
    /**
     * Connection to the abertura database used by every helper and dialog. It stays null if
     * criarBancos fails before connecting, which apagarBancos checks.
     */
    private static Acesso acesso;

    @BeforeClass
    public static void criarBancos() throws Exception {
        // The nanoTime suffix gives each run its own folder name, so leftovers from an earlier run
        // cannot clash.
        pasta = new File(System.getProperty("java.io.tmpdir"), "comum-abertura-" + System.nanoTime());
        String banco = new File(pasta, "abertura.fdb").getPath();
        String modelo = new File(pasta, "modelo.fdb").getPath();
        // Both databases are created, but only the model receives db/modelo.sql. Each rodar call
        // fails the setup if its command exits non-zero.
        rodar("bin/fb.sh", "createdb", banco);
        rodar("bin/fb.sh", "createdb", modelo);
        // Loads the model script with the WIN1252 character set over a localhost connection, so a
        // server must be running on this machine and accept these SYSDBA credentials.
        rodar("isql-fb", "-q", "-b", "-ch", "WIN1252", "-user", "SYSDBA", "-password", "masterkey", "-i", "src/main/resources/db/modelo.sql", "localhost:" + modelo);
        // These are JVM system properties, so every later test in the JVM sees them until
        // apagarBancos clears them.
        System.setProperty("modelo.host", "localhost");
        System.setProperty("modelo.caminho", modelo);
        // Starts from the shared test configuration and swaps only the database path, so all other
        // connection settings come from BancoTeste.
        Properties p = BancoTeste.config();
        p.setProperty("banco.caminho", banco);
        acesso = Principal.conectar(p);
    }

    @AfterClass
    public static void apagarBancos() {
        // The properties are cleared first, so they are removed even if the disconnect or the
        // deletes throw.
        System.clearProperty("modelo.host");
        System.clearProperty("modelo.caminho");
        if (acesso != null) {
            acesso.desconectar();
        }
        // listFiles returns null when the folder does not exist or cannot be read, and the empty
        // array keeps the loop from throwing. The folder delete afterwards succeeds only once the
        // folder is empty, and the results of delete are ignored.
        File[] arquivos = pasta.listFiles();
        for (File f : arquivos == null ? new File[0] : arquivos) {
            f.delete();
        }
        pasta.delete();
    }

    private static void rodar(String... comando) throws Exception {
        // Error output is merged into standard output and both are inherited, so tool messages
        // appear in the test log instead of filling a pipe nobody reads.
        Process p = new ProcessBuilder(comando).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the process ends. The joined command line becomes the failure message, for
        // example "bin/fb.sh createdb <folder>/abertura.fdb".
        assertEquals(String.join(" ", comando), 0, p.waitFor());
    }

    /**
     * Runs one write in its own transaction and commits it, so the rows are committed before the
     * dialog under test reads them. Parameters are bound 1-based in the order given. If execution
     * throws, the commit is skipped and try-with-resources still closes the connection.
     */
    private static void sql(String sql, Object... p) throws Exception {
        try (EddyConnection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ps.executeUpdate();
            c.commit();
        }
    }

    /**
     * Returns the first column of the first row, or null when the query yields no row. Closing the
     * statement also closes its ResultSet.
     */
    private static Object valor(String sql, Object... p) throws Exception {
        try (EddyConnection c = acesso.novaConexao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * Unboxes any numeric column type. A query with no row gives null and then a
     * NullPointerException, so a missing row also fails the test.
     */
    private static int contar(String sql, Object... p) throws Exception {
        return ((Number) valor(sql, p)).intValue();
    }

    @Test
    public void aberturaTrazAClassificacaoDoModeloERefazOsVinculosDasFichas() throws Exception {
        // Seeds subelement 33903001 with ID_REGDESPESA 500 and ficha 1 pointing to it, so the
        // opening meets a ficha whose link must be redone.
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (500, '33903001', 'COMBUSTIVEIS', 4, 2026) MATCHING (ID_REGDESPESA)");
        sql("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, VL_ORCADA, TIPO_FICHA) VALUES (2026, '020000', 1, 500, 800, 'O') "
                + "MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        // Clearing the flag lets the opening run again even if an earlier test already ran it. The
        // last assertion expects the flag back at S.
        sql("UPDATE CONTABIL_PARAMETRO SET REALIZADO_ABERTURA = 'N' WHERE ID_EXERCICIO = 2026");
        DlgAbertura2015 dlg = abrir(new DlgAbertura2015(null, acesso, 2026));
        // Selects the local source, the expense plan and the ficha update. Every other checkbox
        // keeps its default.
        marcar(dlg, "chkLocal", "chkDespesa", "chkAtualizarFicha");

        // The wait sits inside the responder block so the message shown when the background work
        // ends is captured. The wait ends once the dialog's private threadExportar field is null.
        List<String> msgs = responder(() -> {
            botao(dlg.getContentPane(), "Importar").doClick();
            esperar("fim da abertura", () -> privado(dlg, "threadExportar") == null);
        });
        noEdt(dlg::dispose);

        assertEquals("[Abertura Concluída!]", msgs.toString());
        // Template where %s is the column to read and the code is bound as a parameter. For
        // example, String.format(d, "ID_PARENTE") with 33903001 reads that code's parent id.
        String d = "SELECT %s FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_DESPESA = ?";
        assertEquals(6, contar("SELECT COUNT(*) FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = 2026"));
        // Ids are looked up by code, so the checks hold whatever ID_REGDESPESA the rebuilt rows
        // receive. The chain 33903000 → 33903001 → 3390300101 must link through ID_PARENTE, and
        // the last code must sit at level 6.
        int elemento = contar(String.format(d, "ID_REGDESPESA"), "33903000");
        int subelemento = contar(String.format(d, "ID_REGDESPESA"), "33903001");
        assertEquals(elemento, contar(String.format(d, "ID_PARENTE"), "33903001"));
        assertEquals(subelemento, contar(String.format(d, "ID_PARENTE"), "3390300101"));
        assertEquals(6, contar(String.format(d, "NIVEL"), "3390300101"));
        // Ficha 1 must now point at the 2026 row for 33903001 as found by code.
        assertEquals(subelemento, contar("SELECT ID_REGDESPESA FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 1"));
        assertEquals("S", valor("SELECT REALIZADO_ABERTURA FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = 2026"));
    }

    @Test
    public void aberturaTrazAsReceitasDoModeloComOAtivoDeCada() throws Exception {
        // Opens a second connection directly to the model database, reusing the shared
        // configuration with the model path.
        Properties p = BancoTeste.config();
        p.setProperty("banco.caminho", System.getProperty("modelo.caminho"));
        Acesso modelo = Principal.conectar(p);
        String ativo = "UPDATE CONTABIL_RECEITA SET ATIVO = ? WHERE ID_EXERCICIO = 2026 AND ID_RECEITA = ?";
        try {
            // Marks receita 11120201 inactive in the model before the opening, so the test can see
            // ATIVO carried over row by row.
            try (EddyConnection c = modelo.novaTransacao(); PreparedStatement ps = c.prepareStatement(ativo)) {
                ps.setString(1, "N");
                ps.setString(2, "11120201");
                ps.executeUpdate();
                c.commit();
            }
            sql("UPDATE CONTABIL_PARAMETRO SET REALIZADO_ABERTURA = 'N' WHERE ID_EXERCICIO = 2026");
            DlgAbertura2015 dlg = abrir(new DlgAbertura2015(null, acesso, 2026));
            marcar(dlg, "chkLocal", "chkReceita");

            List<String> msgs = responder(() -> {
                botao(dlg.getContentPane(), "Importar").doClick();
                esperar("fim da abertura", () -> privado(dlg, "threadExportar") == null);
            });
            noEdt(dlg::dispose);

            assertEquals("[Abertura Concluída!]", msgs.toString());
        } finally {
            // Restores the model to S even when the opening fails, because the model is shared
            // with the other tests in this class.
            try (EddyConnection c = modelo.novaTransacao(); PreparedStatement ps = c.prepareStatement(ativo)) {
                ps.setString(1, "S");
                ps.setString(2, "11120201");
                ps.executeUpdate();
                c.commit();
            }
            modelo.desconectar();
        }
        // These checks run after the model is restored. The local copy must keep N for 11120201,
        // while 11120200 keeps S.
        String r = "SELECT ATIVO FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = 2026 AND ID_RECEITA = ?";
        assertEquals("S", valor(r, "11120200"));
        assertEquals("N", valor(r, "11120201"));
    }

    @Test
    public void fichasSemCodigoDeAberturaFicamComoEstavam() throws Exception {
        // Each string supplies a table suffix and its first four columns, so one template inserts
        // ficha 9953 into both ficha tables with ID_REGRECEITA or ID_REGDESPESA set to 9953.
        for (String t : new String[]{"RECEITA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGRECEITA", "DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA"}) {
            sql("UPDATE OR INSERT INTO CONTABIL_FICHA_" + t + ", TIPO_FICHA) VALUES (2026, '020000', 9953, 9953, 'O') MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        }
        sql("UPDATE CONTABIL_PARAMETRO SET REALIZADO_ABERTURA = 'N' WHERE ID_EXERCICIO = 2026");
        try {
            DlgAbertura2015 dlg = abrir(new DlgAbertura2015(null, acesso, 2026));
            // Both ficha-update options are on, but no plan is re-imported.
            marcar(dlg, "chkLocal", "chkAtualizarFicha", "chkAtualizarFichaReceita");

            List<String> msgs = responder(() -> {
                botao(dlg.getContentPane(), "Importar").doClick();
                esperar("fim da abertura", () -> privado(dlg, "threadExportar") == null);
            });
            noEdt(dlg::dispose);

            assertEquals("[Abertura Concluída!]", msgs.toString());
            // Both links must still hold 9953, so fichas the update cannot match are left as they
            // were.
            assertEquals(9953, contar("SELECT ID_REGRECEITA FROM CONTABIL_FICHA_RECEITA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 9953"));
            assertEquals(9953, contar("SELECT ID_REGDESPESA FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 9953"));
        } finally {
            // Removes both fichas even on failure, so they do not change counts in other tests
            // that share the database.
            sql("DELETE FROM CONTABIL_FICHA_RECEITA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 9953");
            sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 9953");
        }
    }

    @Test
    public void orcamentoImportaAsFichasComMovimentoDoExercicioAnterior() throws Exception {
        // Seeds a complete 2025 budget: function 04 with subfunction 122 at level 1, program 0001,
        // project 2001, unit 020101 under 020100, a resource, and expense code 33903002 in both
        // years with ids 600 and 601.
        sql("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO, ID_PORTARIA) VALUES (2025, '020000', '374') MATCHING (ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (10, '04', 'ADMINISTRACAO', 0) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, NIVEL) VALUES (11, '122', 10, 'ADMINISTRACAO GERAL', 1) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('0001', 2025, 11, 'GESTAO ADMINISTRATIVA') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('2001', 2025, '020000', 'MANUTENCAO DA PREFEITURA') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('020100', 2025, '020000', 'GABINETE', 'U') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME, TIPO_UNIDADE, ID_TRIBUNAL) VALUES ('020101', 2025, '020000', '020100', 'GABINETE DO PREFEITO', 'E', 7) "
                + "MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO') MATCHING (ID_RECURSO)");
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (600, '33903002', 'GAS', 4, 2025) MATCHING (ID_REGDESPESA)");
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (601, '33903002', 'GAS', 4, 2026) MATCHING (ID_REGDESPESA)");
        // Fichas 5 and 6 get VL_ORCADA 5000 and 6000 from ficha * 1000, and both point to the 2025
        // expense id 600.
        for (int ficha = 5; ficha <= 6; ficha++) {
            sql("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, ID_APLICACAO, ID_RECURSO, "
                    + "VL_ORCADA, TIPO_FICHA, CONTROLAR_COTA) VALUES (2025, '020000', ?, '020101', '2001', '0001', 11, 600, '01100000', '01100000', ?, 'O', 'N') "
                    + "MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)", ficha, ficha * 1000);
        }
        // Only ficha 5 gets an empenho, of 120, so only ficha 5 has movement in 2025.
        sql("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA) "
                + "VALUES (700, 1, 2025, '020000', 5, '2025-03-01', 120, 'EMO') MATCHING (ID_REGEMPENHO)");
        // Empties the 2026 fichas, including ficha 1 from the opening test, so the import starts
        // with none.
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026");
        DlgImportarOrcamento dlg = abrir(new DlgImportarOrcamento(null, true, acesso, 2026, "020000", "12/2026"));
        try {
            ((JComboBox) privado(dlg, "txtExercicio")).setSelectedItem("2025");
            // Selects 2025 as the source year through the dialog's private combo, then marks only
            // the expense fichas.
            marcar(dlg, "ckFichaDespesa");

            List<String> msgs = responder(() -> botao(dlg.getContentPane(), "Importar").doClick());

            // The first message must be the confirmation question about importing only expense
            // fichas, and the last must be the success message.
            assertTrue(msgs.toString(), msgs.get(0).startsWith("Deseja realizar a importação somente das fichas de despesa"));
            assertEquals("Dados importados!", msgs.get(msgs.size() - 1));
        } finally {
            noEdt(dlg::dispose);
        }
        String f = "SELECT %s FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND ID_FICHA = 5";
        assertEquals(5000, contar(String.format(f, "VL_ORCADA")));
        // The ficha is relinked from id 600 to 601, the 2026 row with the same code 33903002,
        // while the function id 11 is kept.
        assertEquals(601, contar(String.format(f, "ID_REGDESPESA")));
        assertEquals(11, contar(String.format(f, "ID_REGFUNCAO")));
        // Ficha 6 has no empenho and must not be copied.
        assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_FICHA = 6"));
        // The import must also create 2026 copies of the program, the project and both units,
        // keeping the unit's parent 020100 and type U.
        assertEquals("GESTAO ADMINISTRATIVA", valor("SELECT NOME FROM CONTABIL_PROGRAMA WHERE ID_PROGRAMA = '0001' AND ID_EXERCICIO = 2026 AND ID_REGFUNCAO = 11"));
        assertEquals("MANUTENCAO DA PREFEITURA", valor("SELECT NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = '2001' AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000'"));
        assertEquals("020100", valor("SELECT ID_PARENTE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '020101' AND ID_EXERCICIO = 2026"));
        assertEquals("U", valor("SELECT TIPO_UNIDADE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '020100' AND ID_EXERCICIO = 2026"));
    }

    /** A ficha de 2025 do órgão 029801 cujo programa é de uma função sem classificação de nível 1 não é importada. */
    @Test
    public void orcamentoNaoImportaFichaDeFuncaoNaoEncontrada() throws Exception {
        sql("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO, ID_PORTARIA) VALUES (2025, '020000', '374') MATCHING (ID_EXERCICIO)");
        // Function 20 is seeded at level 0 with no level-1 row below it, and program 0002 and
        // ficha 8 hang on it.
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (20, '97', 'FUNCAO SEM SUBFUNCAO', 0) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('0002', 2025, 20, 'PROGRAMA SEM SUBFUNCAO') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('2001', 2025, '029801', 'MANUTENCAO') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('020100', 2025, '020000', 'GABINETE', 'U') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME, TIPO_UNIDADE, ID_TRIBUNAL) VALUES ('020101', 2025, '020000', '020100', 'GABINETE DO PREFEITO', 'E', 7) "
                + "MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO') MATCHING (ID_RECURSO)");
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (600, '33903002', 'GAS', 4, 2025) MATCHING (ID_REGDESPESA)");
        sql("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, ID_APLICACAO, ID_RECURSO, "
                + "VL_ORCADA, TIPO_FICHA, CONTROLAR_COTA) VALUES (2025, '029801', 8, '020101', '2001', '0002', 20, 600, '01100000', '01100000', 8000, 'O', 'N') "
                + "MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        // Empenho 703 gives ficha 8 movement in 2025, so the function is what decides the skip.
        sql("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA) "
                + "VALUES (703, 3, 2025, '029801', 8, '2025-03-01', 80, 'EMO') MATCHING (ID_REGEMPENHO)");
        DlgImportarOrcamento dlg = abrir(new DlgImportarOrcamento(null, true, acesso, 2026, "029801", "12/2026"));
        try {
            ((JComboBox) privado(dlg, "txtExercicio")).setSelectedItem("2025");
            marcar(dlg, "ckFichaDespesa");

            List<String> msgs = responder(() -> botao(dlg.getContentPane(), "Importar").doClick());

            // Any messages are accepted except the success one, and no 2026 ficha may exist for
            // 029801.
            assertFalse(msgs.toString(), msgs.contains("Dados importados!"));
            assertEquals(0, contar("SELECT COUNT(*) FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2026 AND ID_ORGAO = '029801'"));
        } finally {
            // Cleanup deletes the empenho before the fichas it refers to, so later tests' empenho
            // and ficha counts are unaffected.
            noEdt(dlg::dispose);
            sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 703");
            sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = '029801'");
        }
    }

    @Test
    public void sessaoDe2027ImportaOsPlanosEAsFichasDe2026() throws Exception {
        // Creates exercise 2027 and seeds the 2026 plans: receita 9000000000000 (id 9201) with
        // child 9111000000000 (id 9202, level 7), despesa 90000000 (9301) with child 99909901
        // (9302), plus the program chain and ficha 7 valued at 7000.
        sql("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO, ID_PORTARIA) VALUES (2027, '020000', '374') MATCHING (ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (9201, '9000000000000', 'RECEITAS DE TESTE', 0, 'S', 2026) MATCHING (ID_REGRECEITA)");
        sql("UPDATE OR INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_PARENTE, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (9202, '9111000000000', 9201, 'TAXA DE TESTE', 7, 'S', 2026) MATCHING (ID_REGRECEITA)");
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (9301, '90000000', 'DESPESAS DE TESTE', 0, 'S', 2026) MATCHING (ID_REGDESPESA)");
        sql("UPDATE OR INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, NIVEL, ATIVO, ID_EXERCICIO) VALUES (9302, '99909901', 9301, 'MATERIAL DE TESTE', 4, 'S', 2026) MATCHING (ID_REGDESPESA)");
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (10, '04', 'ADMINISTRACAO', 0) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NOME, NIVEL) VALUES (11, '122', 10, 'ADMINISTRACAO GERAL', 1) MATCHING (ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO, NOME) VALUES ('0001', 2026, 11, 'GESTAO ADMINISTRATIVA') MATCHING (ID_PROGRAMA, ID_EXERCICIO, ID_REGFUNCAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('2001', 2026, '020000', 'MANUTENCAO DA PREFEITURA') MATCHING (ID_PROJETO, ID_EXERCICIO, ID_ORGAO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('020100', 2026, '020000', 'GABINETE', 'U') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME, TIPO_UNIDADE) VALUES ('020101', 2026, '020000', '020100', 'GABINETE DO PREFEITO', 'E') MATCHING (ID_UNIDADE, ID_EXERCICIO)");
        sql("UPDATE OR INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO') MATCHING (ID_RECURSO)");
        sql("UPDATE OR INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_PROJETO, ID_PROGRAMA, ID_REGFUNCAO, ID_REGDESPESA, ID_APLICACAO, ID_RECURSO, "
                + "VL_ORCADA, TIPO_FICHA, CONTROLAR_COTA) VALUES (2026, '020000', 7, '020101', '2001', '0001', 11, 9302, '01100000', '01100000', 7000, 'O', 'N') MATCHING (ID_EXERCICIO, ID_ORGAO, ID_FICHA)");
        // Empenho 702 gives ficha 7 movement in 2026.
        sql("UPDATE OR INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, VALOR, TIPO_DESPESA) "
                + "VALUES (702, 2, 2026, '020000', 7, '2026-03-01', 70, 'EMO') MATCHING (ID_REGEMPENHO)");
        // The session year is 2027 and 2026 is chosen as the source. Receita, despesa and expense
        // fichas are imported in one run.
        DlgImportarOrcamento dlg = abrir(new DlgImportarOrcamento(null, true, acesso, 2027, "020000", "01/2027"));
        try {
            ((JComboBox) privado(dlg, "txtExercicio")).setSelectedItem("2026");
            marcar(dlg, "ckReceita", "ckDespesa", "ckFichaDespesa");

            List<String> msgs = responder(() -> botao(dlg.getContentPane(), "Importar").doClick());

            assertEquals("Dados importados!", msgs.get(msgs.size() - 1));
        } finally {
            noEdt(dlg::dispose);
        }
        String r = "SELECT %s FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = 2027 AND ID_RECEITA = ?";
        // Parents are checked by looking up the 2027 ids by code, so the copy must relink
        // ID_PARENTE to the new rows rather than keep 9201 or 9301.
        assertEquals("TAXA DE TESTE", valor(String.format(r, "NOME"), "9111000000000"));
        assertEquals(contar(String.format(r, "ID_REGRECEITA"), "9000000000000"), contar(String.format(r, "ID_PARENTE"), "9111000000000"));
        String d = "SELECT %s FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = 2027 AND ID_DESPESA = ?";
        assertEquals(contar(String.format(d, "ID_REGDESPESA"), "90000000"), contar(String.format(d, "ID_PARENTE"), "99909901"));
        String f = "SELECT %s FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = 2027 AND ID_ORGAO = '020000' AND ID_FICHA = 7";
        assertEquals(7000, contar(String.format(f, "VL_ORCADA")));
        // Ficha 7 in 2027 must point at the 2027 row of 99909901.
        assertEquals(contar(String.format(d, "ID_REGDESPESA"), "99909901"), contar(String.format(f, "ID_REGDESPESA")));
    }

    @Test
    public void recontabilizacaoCopiaEventosEVariacoesDoModelo() throws Exception {
        // Removes earlier results for ficha 8890, deleting variations and event items before the
        // events they belong to, so a rerun starts from nothing.
        sql("DELETE FROM CONTABIL_VARIACAO WHERE ID_FICHA = 8890");
        sql("DELETE FROM CONTABIL_EVENTO_ITEM WHERE ID_EVENTO IN (SELECT ID_EVENTO FROM CONTABIL_EVENTO WHERE ID_FICHA = 8890)");
        sql("DELETE FROM CONTABIL_EVENTO WHERE ID_FICHA = 8890");
        FrmRecontabilizarAjuste dlg = abrir(new FrmRecontabilizarAjuste(acesso, 1, "020000", 2026));
        // Marks the local source, ficha creation and the first variation option.
        marcar(dlg, "chkLocal", "chkCriarFicha", "chkCriarVar1");

        // esperarMensagem inside the block waits for the message shown when the work ends, so that
        // message is captured.
        List<String> msgs = responder(() -> {
            botao(dlg.getContentPane(), "F6 - Ajustar").doClick();
            esperarMensagem();
        });
        noEdt(dlg::dispose);

        assertEquals("[Atualizado com sucesso!]", msgs.toString());
        // Looks up the VAR event created for ficha 8890. contar fails if no such event exists.
        int evento = contar("SELECT ID_EVENTO FROM CONTABIL_EVENTO WHERE ID_FICHA = 8890 AND TIPO_EVENTO = 'VAR'");
        assertEquals("AJUSTE DE EXERCICIOS ANTERIORES", valor("SELECT NOME FROM CONTABIL_EVENTO WHERE ID_EVENTO = ?", evento));
        // The event's VAR item must carry ID_DEBITO 9.
        assertEquals(9, contar("SELECT ID_DEBITO FROM CONTABIL_EVENTO_ITEM WHERE ID_EVENTO = ? AND TIPO_EVENTO = 'VAR'", evento));
        // Variations of ficha 8890 dated 2014-12-31 must come to exactly two rows summing to 1250.
        String v = "SELECT %s FROM CONTABIL_VARIACAO WHERE ID_FICHA = 8890 AND ID_EXERCICIO = 2026 AND ID_ORGAO = '020000' AND DATA = '2014-12-31'";
        assertEquals(2, contar(String.format(v, "COUNT(*)")));
        assertEquals(1250, contar(String.format(v, "SUM(VALOR)")));
        // the 8888/8889 events are made in the exercise of the session
        assertEquals(2, contar("SELECT COUNT(*) FROM CONTABIL_EVENTO WHERE ID_FICHA IN (8888, 8889) AND ID_EXERCICIO = 2026"));
    }
}
