/*
 * Integration tests for Acesso against a scratch Firebird database. Each test gets a new
 * connection and a freshly recreated ACESSO_TESTE table holding two rows, one of them with a NULL
 * VALOR, and the connection is closed after the test. The tests cover the query helpers, a cursor
 * that stays open across a commit, how errors are reported, explicit transactions, and schema and
 * sequence lookups.
 */
package componente;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Acesso contra um banco Firebird de rascunho: -Dcomum.test.db=caminho do .fdb em localhost:3050
 * ou URL jdbc:firebirdsql://host[:porta]/caminho (padrão /tmp/fbscratch-core/t.fdb).
 */
public class AcessoTest {

    private Acesso acesso;

    @Before
    public void abrir() {
        String db = System.getProperty("comum.test.db", "/tmp/fbscratch-core/t.fdb");
        Matcher m = Pattern.compile("(?:jdbc:firebirdsql:)?//([^:/]+)(?::(\\d+))?/(.*)").matcher(db);
        String host = "localhost", porta = "3050", caminho = db;
        if (m.matches()) {
            host = m.group(1);
            // When the URL has no port, an empty port string is passed to conectar, not 3050.
            porta = m.group(2) == null ? "" : m.group(2);
            caminho = m.group(3).split("\\?")[0];
        }
        acesso = new Acesso();
        assertTrue(acesso.getUltimaMensagem(), acesso.conectar("org.firebirdsql.jdbc.FBDriver", host, caminho, porta,
                "SYSDBA", "masterkey", "ISO8859_1", "firebirdsql", ""));
        // Dropping a table left by an earlier run lets CREATE TABLE succeed, so every test starts
        // with exactly rows 1 and 2.
        if (acesso.tabelaExiste("ACESSO_TESTE")) {
            acesso.executarSQLbd("DROP TABLE ACESSO_TESTE");
        }
        acesso.executarSQLbd("CREATE TABLE ACESSO_TESTE (ID INTEGER NOT NULL PRIMARY KEY, NOME VARCHAR(20), VALOR NUMERIC(15,2))");
        assertTrue(acesso.executarSQL("INSERT INTO ACESSO_TESTE VALUES (1, 'UM', 1.5)"));
        assertTrue(acesso.executarSQL("INSERT INTO ACESSO_TESTE VALUES (2, 'DOIS', NULL)"));
    }

    @After
    public void fechar() {
        acesso.desconectar();
    }

    @Test
    public void consultas() throws Exception {
        Vector<Object[]> v = acesso.getVector("SELECT ID, NOME FROM ACESSO_TESTE ORDER BY ID");
        assertEquals(2, v.size());
        assertEquals("DOIS", v.get(1)[1]);
        EddyDataSource.Query q = acesso.newQuery("SELECT ID, NOME, VALOR FROM ACESSO_TESTE ORDER BY ID");
        assertEquals(2, q.getRowCount());
        assertTrue(q.next());
        assertEquals(1.5, q.getDouble("valor"), 0);
        assertTrue(q.next());
        assertEquals(2, q.getInt(1));
        // Row 2's NULL VALOR reads as 0 through getDouble but as null through getString.
        assertEquals(0, q.getDouble(3), 0);
        assertNull(q.getString("VALOR"));
        assertFalse(q.next());
        assertEquals(2, acesso.nItens("ACESSO_TESTE", ""));
        // With IDs 1 and 2 present, the next key is expected to be 3.
        assertEquals(3, acesso.gerarChave("ACESSO_TESTE", "ID", ""));
        assertNull(acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "SELECT ID FROM ACESSO_TESTE WHERE ID = 9"));
        assertEquals("UM", acesso.getPrimeiroValorStr(acesso.getEddyConexao(), "SELECT NOME FROM ACESSO_TESTE WHERE ID = 1"));
        // Closing the connection returned by getEddyConexao must not stop the next helper call
        // from working.
        acesso.getEddyConexao().close();
        assertEquals(2, acesso.nItens("ACESSO_TESTE", ""));
    }

    @Test
    public void cursorPrincipalSobreviveAoCommit() throws Exception {
        // The cursor from getQuery must stay readable after executarSQL commits an update in
        // between.
        ResultSet rs = acesso.getQuery("SELECT ID FROM ACESSO_TESTE ORDER BY ID");
        assertTrue(rs.next());
        assertTrue(acesso.executarSQL("UPDATE ACESSO_TESTE SET NOME = 'X' WHERE ID = 1"));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        // Both rows have already been read, so nothing is left to collect, and the statement is
        // expected to be closed afterwards.
        assertEquals(0, acesso.getMatrizPura(rs).size());
        assertTrue(rs.getStatement().isClosed());
    }

    @Test
    public void erroFicaEmUltimaMensagem() {
        // Row 1 already exists, so the primary key rejects this insert. The failure shows up as a
        // false result, with a message naming the table.
        assertFalse(acesso.executarSQL("INSERT INTO ACESSO_TESTE VALUES (1, 'REPETIDO', 0)"));
        assertTrue(acesso.getUltimaMensagem().contains("ACESSO_TESTE"));
        try {
            acesso.executarSQLbd("ALTER TABLE TABELA_QUE_NAO_EXISTE ADD X INTEGER");
            fail();
        } catch (RuntimeException e) {
            // executarSQLbd throws instead, and the thrown message equals the stored last message.
            assertEquals(e.getMessage(), acesso.getUltimaMensagem());
        }
        try {
            acesso.getVector("SELECT * FROM TABELA_QUE_NAO_EXISTE");
            fail();
        } catch (RuntimeException e) {
            // getVector wraps the database error and keeps it as the cause.
            assertNotNull(e.getCause());
        }
    }

    @Test
    public void transacoes() throws Exception {
        try (EddyConnection c = acesso.novaTransacao()) {
            assertFalse(c.getAutoCommit());
            // Row 3 is rolled back and row 4 is committed. Both are checked after the try block
            // has closed the connection.
            assertEquals(1, acesso.executarUpdate(c, "INSERT INTO ACESSO_TESTE VALUES (3, 'TRES', 3)"));
            c.rollback();
            c.createEddyStatement().executeUpdate("INSERT INTO ACESSO_TESTE VALUES (4, 'QUATRO', 4)");
            c.commit();
        }
        assertEquals(0, acesso.nItens("ACESSO_TESTE", "ID = 3"));
        assertEquals(1, acesso.nItens("ACESSO_TESTE", "ID = 4"));
    }

    @Test
    public void esquema() throws Exception {
        // Table and column lookups are expected to ignore letter case.
        assertTrue(acesso.tabelaExiste("acesso_teste"));
        assertFalse(acesso.tabelaExiste("ACESSO_NAO_HA"));
        assertTrue(acesso.campoExiste("ACESSO_TESTE", "nome"));
        assertFalse(acesso.campoExiste("ACESSO_TESTE", "NADA"));
        acesso.executarSQLbd("ALTER TABLE ACESSO_TESTE ADD NADA INTEGER");
        assertTrue(acesso.campoExiste("ACESSO_TESTE", "NADA"));
        // RECREATE resets the sequence, so generatorFirebird returns 1 and generator continues the
        // same sequence to 2.
        acesso.executarSQLbd("RECREATE SEQUENCE GEN_ACESSO_TESTE");
        try (EddyConnection c = acesso.novaTransacao()) {
            assertEquals(1, Acesso.generatorFirebird(c, "GEN_ACESSO_TESTE"));
            assertEquals(2, Acesso.generator(c, "GEN_ACESSO_TESTE"));
        }
    }
}
