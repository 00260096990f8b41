package eddydata.modelo;

import static org.junit.Assert.assertTrue;

import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.firebirdsql.management.FBManager;

/**
 * Scratch Firebird database of the form tests (-Dcomum.test.db = .fdb path on localhost:3050, created
 * when missing, or jdbc:firebirdsql://host[:port]/path) with a CNAE table, and a robot that answers
 * every message/confirmation dialog with Yes/OK and keeps its text in mensagens (needs a display:
 * the tests that show dialogs are skipped when headless).
 */
public final class BancoModelo {

    /**
     * Synchronized because the answering robot adds to it from its own thread while tests read it.
     */
    public static final List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
    private static boolean robo;

    private BancoModelo() {
    }

    public static Acesso conectar() throws Exception {
        String db = System.getProperty("comum.test.db", "/tmp/fbscratch-modelo/modelo.fdb");
        // Accepts an optional jdbc:firebirdsql: prefix, then //host, an optional :port and the
        // path. Anything after ? in the path is dropped.
        Matcher m = Pattern.compile("(?:jdbc:firebirdsql:)?//([^:/]+)(?::(\\d+))?/(.*)").matcher(db);
        String host = "localhost", porta = "3050", caminho = db;
        if (m.matches()) {
            host = m.group(1);
            // A missing port is passed as an empty string, not as 3050.
            porta = m.group(2) == null ? "" : m.group(2);
            caminho = m.group(3).split("\\?")[0];
        } else if (!new File(caminho).exists()) {
            // A plain path is a database on localhost:3050, created only when the file does not
            // exist.
            File dir = new File(caminho).getAbsoluteFile().getParentFile();
            dir.mkdirs();
            // The Firebird server process may run as another user, so it must be able to write the
            // file in this directory.
            dir.setWritable(true, false);
            FBManager fb = new FBManager();
            fb.setServer("localhost");
            fb.setPort(3050);
            fb.start();
            try {
                fb.createDatabase(caminho, "SYSDBA", "masterkey");
            } finally {
                fb.stop();
            }
        }
        Acesso acesso = new Acesso();
        assertTrue(acesso.getUltimaMensagem(), acesso.conectar("org.firebirdsql.jdbc.FBDriver", host, caminho, porta,
                "SYSDBA", "masterkey", "ISO8859_1", "firebirdsql", ""));
        try (Statement st = acesso.getEddyConexao().createStatement()) {
            // The table and the sequence are created only when absent, so every test can call
            // conectar.
            if (!acesso.tabelaExiste("CNAE")) {
                st.execute("CREATE TABLE CNAE (ID_CNAE INTEGER NOT NULL PRIMARY KEY, ID_PARENTE INTEGER, CLASSE INTEGER, "
                        + "CLASSE_DESCRICAO VARCHAR(300), SUB_CLASSE INTEGER, SUB_CLASSE_DESCRICAO VARCHAR(300))");
            }
            // DDL cannot run directly inside PSQL, so EXECUTE STATEMENT creates the sequence after
            // the existence check.
            st.execute("EXECUTE BLOCK AS BEGIN IF (NOT EXISTS (SELECT 1 FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_CNAE')) "
                    + "THEN EXECUTE STATEMENT 'CREATE SEQUENCE GEN_CNAE'; END");
            // Commits the DDL before any form uses the table.
            acesso.getEddyConexao().commit();
        }
        // Removes rows left by an earlier run that failed, and empties mensagens.
        limpar(acesso);
        iniciarRobo();
        return acesso;
    }

    /** Removes the rows the tests write (description starting with ZZTESTE). */
    public static void limpar(Acesso acesso) throws Exception {
        try (Statement st = acesso.getEddyConexao().createStatement()) {
            st.executeUpdate("DELETE FROM CNAE WHERE SUB_CLASSE_DESCRICAO LIKE 'ZZTESTE%'");
            acesso.getEddyConexao().commit();
        }
        mensagens.clear();
    }

    /** Component of the tree with this name (as the forms bind columns). */
    public static Component procurar(Container pai, String nome) {
        // Depth-first search that returns the first component with the name, or null when none has
        // it.
        for (Component c : pai.getComponents()) {
            if (nome.equals(c.getName())) {
                return c;
            }
            Component r = c instanceof Container ? procurar((Container) c, nome) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * The answering robot is the one of the screen tests (comum.cadastro.Telas): two robots on the
     * same dialogs race, and one answering before the dialog is fully shown closes it unanswered.
     */
    private static synchronized void iniciarRobo() {
        // Starts at most once per JVM, and never without a display, where dialogs cannot appear.
        if (robo || GraphicsEnvironment.isHeadless()) {
            return;
        }
        robo = true;
        comum.cadastro.Telas.coletar(mensagens);
    }
}
