/*
 * Generates, installs and drops the three Firebird audit triggers of a table, each time inside one
 * new transaction. criarTriggersUsuarioRotina reads the table's columns and primary key and the
 * USUARIO_ROTINA columns from the system tables. It then builds the PSQL text of each trigger with
 * valor, elemento and ajustar, runs CREATE OR ALTER TRIGGER for insert, update and delete, and
 * commits. removerTriggers drops whichever of the three names from nome exist. Both methods turn a
 * SQLException into a RuntimeException that carries the table name.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.EddyConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Audit triggers of a Firebird table. After each INSERT, UPDATE and DELETE a row goes to
 * USUARIO_ROTINA: ID_ROTINA (generator GEN_ROTINA), HORARIO, ID_USUARIO (context variable
 * USER_SESSION.ID_USUARIO set by the host at login, else the USUARIO whose LOGIN is the database
 * user), ALVO = table, ID = key as XML (&lt;TABELA&gt;&lt;COLUNA&gt;valor&lt;/COLUNA&gt;&lt;/TABELA&gt;)
 * and OPERACAO 0 insert (DEPOIS = row as XML), 1 update (one row per changed column: CAMPO, ANTES,
 * DEPOIS = old and new value), 2 delete (ANTES = row as XML). Nothing is done while the table,
 * USUARIO_ROTINA or GEN_ROTINA does not exist.
 */
public class UsuarioRotinaFirebird {

    /**
     * Indexed by the operation number 0, 1, 2 that both loops use; nome takes the letter of the
     * trigger name from it.
     */
    private static final String[] OPERACOES = {"I", "U", "D"};

    /**
     * Column read from RDB$RELATION_FIELDS and RDB$FIELDS: tipo is RDB$FIELD_TYPE and tamanho is
     * the character length, or the byte length when that is null.
     */
    private static class Coluna {
        String nome;
        int tipo;
        int tamanho;
    }

    public static void criarTriggersUsuarioRotina(Acesso acesso, String tabela) {
        // Firebird keeps unquoted names in upper case, so the name is normalised before it is
        // compared with RDB$RELATION_NAME and written into the trigger text.
        String t = tabela.trim().toUpperCase();
        try (EddyConnection c = acesso.novaTransacao()) {
            List<Coluna> colunas = colunas(c, t);
            List<Coluna> auditoria = colunas(c, "USUARIO_ROTINA");
            // Returns without creating anything and without committing when the table or
            // USUARIO_ROTINA has no columns or the generator is missing; try-with-resources still
            // closes the connection.
            if (colunas.isEmpty() || auditoria.isEmpty() || !existe(c, "SELECT 1 FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_ROTINA'", null)) {
                return;
            }
            // Primary-key columns in key order; an empty list later puts every column into the ID
            // XML.
            List<String> chave = new ArrayList<>();
            try (PreparedStatement ps = c.prepareStatement("SELECT TRIM(S.RDB$FIELD_NAME) FROM RDB$RELATION_CONSTRAINTS R "
                    + "JOIN RDB$INDEX_SEGMENTS S ON S.RDB$INDEX_NAME = R.RDB$INDEX_NAME "
                    + "WHERE R.RDB$RELATION_NAME = ? AND R.RDB$CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY S.RDB$FIELD_POSITION")) {
                ps.setString(1, t);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        chave.add(rs.getString(1));
                    }
                }
            }
            // Each trigger first reads the user id from the USER_SESSION context. The LOGIN
            // fallback is added only when USUARIO has a LOGIN column, so the PSQL never names a
            // column that does not exist.
            String usuario = "  V_USUARIO = CAST(RDB$GET_CONTEXT('USER_SESSION', 'ID_USUARIO') AS INTEGER);\n";
            if (existe(c, "SELECT 1 FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = 'USUARIO' AND RDB$FIELD_NAME = 'LOGIN'", null)) {
                usuario += "  IF (V_USUARIO IS NULL) THEN SELECT FIRST 1 ID_USUARIO FROM USUARIO WHERE UPPER(LOGIN) = CURRENT_USER INTO :V_USUARIO;\n";
            }
            // Common prefix of every audit INSERT; the code that follows appends CAMPO, ID,
            // OPERACAO, ANTES and DEPOIS in that order and closes the parenthesis.
            String insert = "INSERT INTO USUARIO_ROTINA (ID_ROTINA, HORARIO, ID_USUARIO, ALVO, CAMPO, ID, OPERACAO, ANTES, DEPOIS) "
                    + "VALUES (GEN_ID(GEN_ROTINA, 1), CURRENT_TIMESTAMP, :V_USUARIO, '" + t + "', ";
            // Each value is wrapped in SUBSTRING only when its USUARIO_ROTINA column is not a
            // blob, so the text fits a sized column.
            String id = ajustar(auditoria, "ID", ":V_ID");
            String antes = ajustar(auditoria, "ANTES", ":V_XML");
            String depois = ajustar(auditoria, "DEPOIS", ":V_XML");
            try (Statement st = c.createStatement()) {
                for (int op = 0; op < 3; op++) {
                    // Insert and update build the XML from the NEW record; delete builds it from
                    // OLD.
                    String registro = op == 2 ? "OLD" : "NEW";
                    // CREATE OR ALTER lets a second call replace the triggers instead of failing.
                    // POSITION 32000 orders this trigger after lower-numbered AFTER triggers of
                    // the table.
                    StringBuilder sql = new StringBuilder("CREATE OR ALTER TRIGGER " + nome(t, op) + " FOR " + t
                            + " ACTIVE AFTER " + (op == 0 ? "INSERT" : op == 1 ? "UPDATE" : "DELETE") + " POSITION 32000 AS\n"
                            + "DECLARE VARIABLE V_USUARIO INTEGER;\nDECLARE VARIABLE V_ID BLOB SUB_TYPE TEXT;\n"
                            + "DECLARE VARIABLE V_XML BLOB SUB_TYPE TEXT;\nBEGIN\n" + usuario + "  V_ID = '<" + t + ">';\n");
                    for (Coluna col : colunas) {
                        // With a key, only the key columns go into the ID. Without one, the whole
                        // row does. For example, key ID_A on table T with value 5 gives
                        // <T><ID_A>5</ID_A></T>.
                        if (chave.isEmpty() || chave.contains(col.nome)) {
                            sql.append("  V_ID = V_ID || ").append(elemento(col, registro)).append(";\n");
                        }
                    }
                    sql.append("  V_ID = V_ID || '</").append(t).append(">';\n");
                    // An update writes one audit row per column whose value changed; IS DISTINCT
                    // FROM also counts a change from or to null.
                    if (op == 1) {
                        for (Coluna col : colunas) {
                            sql.append("  IF (NEW.").append(q(col.nome)).append(" IS DISTINCT FROM OLD.").append(q(col.nome)).append(") THEN ")
                                    .append(insert).append("'").append(col.nome).append("', ").append(id).append(", 1, ")
                                    .append(ajustar(auditoria, "ANTES", valor(col, "OLD"))).append(", ")
                                    .append(ajustar(auditoria, "DEPOIS", valor(col, "NEW"))).append(");\n");
                        }
                    } else {
                        // Insert and delete write a single audit row with the whole record as XML:
                        // in DEPOIS with OPERACAO 0 for insert, in ANTES with OPERACAO 2 for
                        // delete.
                        sql.append("  V_XML = '<").append(t).append(">';\n");
                        for (Coluna col : colunas) {
                            sql.append("  V_XML = V_XML || ").append(elemento(col, registro)).append(";\n");
                        }
                        sql.append("  V_XML = V_XML || '</").append(t).append(">';\n  ").append(insert).append("NULL, ").append(id)
                                .append(op == 0 ? ", 0, NULL, " + depois : ", 2, " + antes + ", NULL").append(");\n");
                    }
                    // Each trigger is a separate DDL statement on the same transaction, so none of
                    // them is kept unless the commit below runs.
                    st.execute(sql.append("END").toString());
                }
            }
            c.commit();
        } catch (SQLException ex) {
            throw new RuntimeException("Falha ao criar as triggers de auditoria de " + tabela + ": " + ex.getMessage(), ex);
        }
    }

    public static void removerTriggers(Acesso acesso, String tabela) {
        String t = tabela.trim().toUpperCase();
        try (EddyConnection c = acesso.novaTransacao(); Statement st = c.createStatement()) {
            for (int op = 0; op < 3; op++) {
                // Only triggers found in RDB$TRIGGERS are dropped, so a table without audit
                // triggers is left as it is.
                if (existe(c, "SELECT 1 FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = ?", nome(t, op))) {
                    st.execute("DROP TRIGGER " + nome(t, op));
                }
            }
            c.commit();
        } catch (SQLException ex) {
            throw new RuntimeException("Falha ao remover as triggers de auditoria de " + tabela + ": " + ex.getMessage(), ex);
        }
    }

    /** UR_I_TABELA / UR_U_ / UR_D_, cut to Firebird's 31 characters with a hash when too long. */
    private static String nome(String tabela, int op) {
        String n = "UR_" + OPERACOES[op] + "_" + tabela;
        // Example: a 30-character table name gives 35 characters with UR_I_. The first 26 are
        // kept, then '_' and four hex digits of the low 16 bits of the table name's hashCode, for
        // 31 in all.
        if (n.length() > 31) {
            n = n.substring(0, 26) + "_" + String.format("%04X", tabela.hashCode() & 0xFFFF);
        }
        return n;
    }

    /**
     * Double quotes make the trigger text use the column name exactly as stored in the system
     * tables.
     */
    private static String q(String nome) {
        return "\"" + nome + "\"";
    }

    /**
     * True when the query returns at least one row; a null parametro means the SQL has no
     * placeholder.
     */
    private static boolean existe(EddyConnection c, String sql, String parametro) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            if (parametro != null) {
                ps.setString(1, parametro);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /** Columns of the table (computed and binary blob columns left out). */
    private static List<Coluna> colunas(EddyConnection c, String tabela) throws SQLException {
        List<Coluna> l = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT TRIM(R.RDB$FIELD_NAME), F.RDB$FIELD_TYPE, "
                + "COALESCE(F.RDB$CHARACTER_LENGTH, F.RDB$FIELD_LENGTH), F.RDB$FIELD_SUB_TYPE FROM RDB$RELATION_FIELDS R "
                + "JOIN RDB$FIELDS F ON F.RDB$FIELD_NAME = R.RDB$FIELD_SOURCE "
                + "WHERE R.RDB$RELATION_NAME = ? AND F.RDB$COMPUTED_BLR IS NULL ORDER BY R.RDB$FIELD_POSITION")) {
            ps.setString(1, tabela);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Coluna col = new Coluna();
                    col.nome = rs.getString(1);
                    col.tipo = rs.getInt(2);
                    col.tamanho = rs.getInt(3);
                    // Type 261 columns are kept only with sub-type 1; columns of every other type
                    // are kept.
                    if (col.tipo != 261 || rs.getInt(4) == 1) {
                        l.add(col);
                    }
                }
            }
        }
        return l;
    }

    /** Value of the column as text: CHAR without trailing spaces, others cast. */
    private static String valor(Coluna col, String registro) {
        String v = registro + "." + q(col.nome);
        // Type 14 loses its trailing padding, types 37 and 261 are used as they are, and any other
        // type is cast to VARCHAR(64).
        switch (col.tipo) {
            case 14:
                return "TRIM(TRAILING FROM " + v + ")";
            case 37:
            case 261:
                return v;
            default:
                return "CAST(" + v + " AS VARCHAR(64))";
        }
    }

    /** &lt;COLUNA&gt;value&lt;/COLUNA&gt; with the text escaped. */
    private static String elemento(Coluna col, String registro) {
        String v = valor(col, registro);
        // Only the text types are escaped. '&' is replaced innermost, so the '&' of the entities
        // added afterwards is not escaped again.
        if (col.tipo == 14 || col.tipo == 37 || col.tipo == 261) {
            v = "REPLACE(REPLACE(REPLACE(" + v + ", '&', '&amp;'), '<', '&lt;'), '>', '&gt;')";
        }
        // COALESCE turns a null value into an empty element, because concatenating null would make
        // the whole XML null.
        return "'<" + col.nome + ">' || COALESCE(" + v + ", '') || '</" + col.nome + ">'";
    }

    /** Expression cut to the size of the USUARIO_ROTINA column when it is not a blob. */
    private static String ajustar(List<Coluna> auditoria, String coluna, String expressao) {
        // A column missing from USUARIO_ROTINA, or one of type 261, leaves the expression
        // unchanged.
        for (Coluna col : auditoria) {
            if (col.nome.equals(coluna) && col.tipo != 261) {
                return "SUBSTRING(" + expressao + " FROM 1 FOR " + col.tamanho + ")";
            }
        }
        return expressao;
    }
}
