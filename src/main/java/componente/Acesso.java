package componente;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Acesso ao banco compartilhado pelas telas. Guarda os dados da conexão (driver, host, caminho,
 * porta, usuário, senha, encoding, sgbd) e a conexão principal, aberta por conectar(...).
 * <p>
 * A conexão principal fica com autocommit desligado: executarSQL, executarSQLDireto e
 * executarSQLbd dão commit após cada comando, e os chamadores também chamam commit() nela. No
 * Firebird os cursores dela são mantidos após o commit (defaultResultSetHoldable), para que um
 * ResultSet aberto continue válido quando um desses comandos é executado. novaTransacao() abre
 * outra conexão com autocommit desligado; novaConexao(), com autocommit ligado.
 * <p>
 * Nenhum método declara exceção verificada: as consultas lançam RuntimeException com a
 * SQLException como causa; executarSQL/executarSQLDireto devolvem false. Em ambos os casos a
 * mensagem fica em getUltimaMensagem().
 */
public class Acesso implements Cloneable {

    /**
     * Kept after conectar() so reconectar(), clone(), novaTransacao() and novaConexao() can open
     * more connections with the same settings.
     */
    private String driver;
    private String host;
    private String caminho;
    private String porta;
    private String usuario;
    private String senha;
    private String encoding;
    private String sgbd;
    private String extra;
    /**
     * Main connection. It is null until conectar() or getEddyConexao() opens it, and null again
     * after desconectar() and in a clone.
     */
    private EddyConnection conexao;
    /**
     * While null, marcarUsuario() sets nothing on new connections.
     */
    private Integer idUsuarioSessao;
    /**
     * Message of the last failure. Only clone() clears it, so a later success does not reset it.
     */
    private String ultimaMensagem;

    public Acesso() {
    }

    /** Outro Acesso com os mesmos dados de conexão, mas sem a conexão principal deste. */
    @Override
    public Acesso clone() {
        try {
            // super.clone() copies every field, conexao included. Clearing it keeps desconectar()
            // or conectar() on the copy from closing this object's connection.
            Acesso a = (Acesso) super.clone();
            a.conexao = null;
            a.ultimaMensagem = null;
            return a;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because Acesso implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * Guarda os dados e abre a conexão principal (fechando a anterior, se houver). Para o
     * Firebird: driver "org.firebirdsql.jdbc.FBDriver", sgbd "firebirdsql", caminho = arquivo do
     * banco no servidor, porta "" = 3050; extra é acrescentado ao fim da URL JDBC. Devolve false se
     * não conectar (mensagem em getUltimaMensagem()).
     */
    public boolean conectar(String driver, String host, String caminho, String porta, String usuario, String senha,
            String encoding, String sgbd, String extra) {
        // Closes the old connection before conexao is overwritten. If the new open fails, conexao
        // stays null and getEddyConexao() retries with the new data.
        desconectar();
        this.driver = driver;
        this.host = host;
        this.caminho = caminho;
        this.porta = porta;
        this.usuario = usuario;
        this.senha = senha;
        this.encoding = encoding;
        this.sgbd = sgbd;
        this.extra = extra;
        try {
            // Main connection: autocommit off and, on Firebird, holdable cursors.
            conexao = abrir(false, true);
            return true;
        } catch (SQLException | ClassNotFoundException e) {
            ultimaMensagem = e.getMessage();
            return false;
        }
    }

    /**
     * A close error is recorded, and the reference is still dropped, so the next use reopens.
     */
    public void desconectar() {
        if (conexao != null) {
            try {
                conexao.close();
            } catch (SQLException e) {
                ultimaMensagem = e.getMessage();
            }
            conexao = null;
        }
    }

    /** Fecha e reabre a conexão principal; lança RuntimeException se não conseguir. */
    public void reconectar() {
        if (!conectar(driver, host, caminho, porta, usuario, senha, encoding, sgbd, extra)) {
            throw new RuntimeException(ultimaMensagem);
        }
    }

    /** Não há verificação de atualização em segundo plano nesta implementação; nada a parar. */
    public void pararVerificarAtualizacao() {
    }

    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Opens a connection from the stored data. With a blank driver no class is loaded and
     * DriverManager finds the driver by itself.
     */
    private EddyConnection abrir(boolean autoCommit, boolean principal) throws SQLException, ClassNotFoundException {
        if (!vazio(driver)) {
            Class.forName(driver);
        }
        // The port is trimmed and added only when given. For example, host "srv" with porta "3051"
        // gives "srv:3051", and with porta "" gives "srv", so the driver default applies.
        String servidor = host + (vazio(porta) ? "" : ":" + porta.trim());
        // Any sgbd other than "sqlserver" gets the Firebird URL.
        String url = isSqlServer() ? "jdbc:sqlserver://" + servidor + ";databaseName=" + caminho
                : "jdbc:firebirdsql://" + servidor + "/" + caminho;
        Properties p = new Properties();
        // Null user or password is left out, because Properties rejects null values.
        if (usuario != null) {
            p.setProperty("user", usuario);
        }
        if (senha != null) {
            p.setProperty("password", senha);
        }
        if (!vazio(encoding)) {
            p.setProperty("encoding", encoding);
        }
        // Holdable cursors only on the main Firebird connection; nova() passes principal = false.
        if (principal && !isSqlServer()) {
            p.setProperty("defaultResultSetHoldable", "true");
        }
        // extra is appended exactly as given, with no separator added.
        Connection c = DriverManager.getConnection(url + (extra == null ? "" : extra), p);
        marcarUsuario(c); // ainda em autocommit: não deixa transação aberta para quem recebe a conexão
        c.setAutoCommit(autoCommit);
        return new EddyConnection(c, sgbd);
    }

    /** Usuário do programa que a auditoria grava (USER_SESSION.ID_USUARIO) em cada conexão aberta. */
    public void setIdUsuarioSessao(Integer id) {
        // Later connections are marked in abrir(). Only the current main connection is updated
        // here; connections already returned by novaTransacao()/novaConexao() keep the old value.
        idUsuarioSessao = id;
        try {
            if (conexao != null && !conexao.isClosed()) {
                marcarUsuario(conexao);
            }
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
        }
    }

    private void marcarUsuario(Connection c) throws SQLException {
        // No-op on SQL Server. The id is passed as text to the context variable.
        if (idUsuarioSessao != null && !isSqlServer()) {
            try (PreparedStatement ps = c.prepareStatement("SELECT RDB$SET_CONTEXT('USER_SESSION', 'ID_USUARIO', ?) FROM RDB$DATABASE")) {
                ps.setString(1, idUsuarioSessao.toString());
                ps.executeQuery().next(); // o Firebird só avalia a lista do select ao buscar a linha
            }
        }
    }

    /**
     * The failure is both recorded in ultimaMensagem and thrown.
     */
    private EddyConnection nova(boolean autoCommit) {
        try {
            return abrir(autoCommit, false);
        } catch (SQLException | ClassNotFoundException e) {
            ultimaMensagem = e.getMessage();
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns rather than throws, so callers write "throw falha(e)" and the compiler sees the
     * exit.
     */
    private RuntimeException falha(SQLException e) {
        ultimaMensagem = e.getMessage();
        return new RuntimeException(e.getMessage(), e);
    }

    public String getHost() {
        return host;
    }

    public String getCaminho() {
        return caminho;
    }

    public String getPorta() {
        return porta;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getBD() {
        return sgbd;
    }

    public String getSgbd() {
        return sgbd;
    }

    /**
     * Exact, case-sensitive match. Every other value takes the Firebird paths.
     */
    public boolean isSqlServer() {
        return "sqlserver".equals(sgbd);
    }

    public boolean isFirebird() {
        return "firebirdsql".equals(sgbd);
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    /** A conexão principal; aberta de novo aqui se ainda não houver ou se alguém a fechou. */
    public EddyConnection getEddyConexao() {
        try {
            // A reopened connection again has autocommit off and holdable cursors (principal =
            // true).
            if (conexao == null || conexao.isClosed()) {
                conexao = abrir(false, true);
            }
        } catch (SQLException | ClassNotFoundException e) {
            ultimaMensagem = e.getMessage();
            throw new RuntimeException(e.getMessage(), e);
        }
        return conexao;
    }

    /** Nova conexão física com autocommit desligado; quem chama dá commit/rollback e a fecha. */
    public EddyConnection novaTransacao() {
        return nova(false);
    }

    /** Nova conexão física com autocommit ligado; quem chama a fecha. */
    public EddyConnection novaConexao() {
        return nova(true);
    }

    public EddyStatement createEddyStatement() {
        try {
            return getEddyConexao().createEddyStatement();
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return getEddyConexao().prepareStatement(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    public java.util.Date getHorarioServidor() {
        String sql = isSqlServer() ? "select getdate()" : "select current_timestamp from rdb$database";
        try (Statement st = getEddyConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Both queries always return exactly one row, so next() is not checked.
            rs.next();
            return new java.util.Date(rs.getTimestamp(1).getTime());
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /**
     * ResultSet aberto na conexão principal. O statement fecha junto com o ResultSet (ou por
     * rs.getStatement().close()).
     */
    public ResultSet getQuery(String sql) {
        try {
            // The statement stays open here; closeOnCompletion() closes it when the caller closes
            // the ResultSet.
            Statement st = getEddyConexao().createStatement();
            st.closeOnCompletion();
            return st.executeQuery(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** Executa o SELECT e devolve todas as linhas já lidas. */
    public EddyDataSource.Query newQuery(String sql) {
        try (Statement st = getEddyConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Query reads every row in its constructor, so closing rs and st afterwards is fine.
            return new EddyDataSource.Query(rs);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** Acrescenta em destino uma linha Object[] (colunas a partir de 0) por registro do SELECT. */
    public void getMatrizPura(String sql, List destino) {
        try (Statement st = getEddyConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ler(rs, destino);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    public Vector getMatrizPura(String sql) {
        Vector out = new Vector();
        getMatrizPura(sql, out);
        return out;
    }

    /**
     * traduzir is ignored.
     */
    public Vector getMatrizPura(String sql, boolean traduzir) {
        return getMatrizPura(sql);
    }

    public Vector<Object[]> getVector(String sql) {
        Vector<Object[]> out = new Vector<Object[]>();
        getMatrizPura(sql, out);
        return out;
    }

    /** Lê as linhas restantes do ResultSet e o fecha. */
    public Vector getMatrizPura(ResultSet rs) {
        Vector out = new Vector();
        try {
            ler(rs, out);
            rs.close();
        } catch (SQLException e) {
            throw falha(e);
        }
        return out;
    }

    /**
     * JDBC columns start at 1. For example, 3 columns fill linha[0..2] from columns 1..3. A SELECT
     * with no rows adds nothing.
     */
    private static void ler(ResultSet rs, List destino) throws SQLException {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            Object[] linha = new Object[n];
            for (int i = 0; i < n; i++) {
                linha[i] = rs.getObject(i + 1);
            }
            destino.add(linha);
        }
    }

    /**
     * Linhas (Object[]) com as primeiras nColunas + nColunasExtras colunas, cada valor passado
     * por cb.Callback(rs, coluna a partir de 0, valor). Para cada linha acrescenta em
     * chaveValores um String[] com os valores das colunas chavePrimaria, como literais SQL
     * (Util.formatarValor). O ResultSet não é fechado.
     */
    public Vector getMatriz(ResultSet rs, int nColunas, CallbackMatriz cb, int nColunasExtras, String[] chavePrimaria,
            Vector chaveValores) {
        // The ResultSet must have at least nColunas + nColunasExtras columns. Key columns are
        // found by name, so they need not be among those. An empty chavePrimaria adds an empty
        // String[] per row.
        Vector out = new Vector();
        try {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Object[] linha = new Object[nColunas + nColunasExtras];
                for (int i = 0; i < linha.length; i++) {
                    // The callback's return value, even null, is what the row keeps.
                    linha[i] = cb.Callback(rs, i, rs.getObject(i + 1));
                }
                out.add(linha);
                String[] chave = new String[chavePrimaria.length];
                for (int i = 0; i < chave.length; i++) {
                    int col = rs.findColumn(chavePrimaria[i]);
                    chave[i] = Util.formatarValor(md.getColumnType(col), rs.getString(col), sgbd);
                }
                chaveValores.add(chave);
            }
        } catch (SQLException e) {
            throw falha(e);
        }
        return out;
    }

    public Vector getMatriz(ResultSet rs, int nColunas, CallbackMatriz cb, int nColunasExtras, String[] chavePrimaria,
            Vector chaveValores, boolean traduzir) {
        // traduzir is ignored.
        return getMatriz(rs, nColunas, cb, nColunasExtras, chavePrimaria, chaveValores);
    }

    /**
     * The ResultSet is not closed on its own; closing the statement in the caller closes it.
     */
    private ResultSet primeiro(Statement st, String sql) throws SQLException {
        ResultSet rs = st.executeQuery(sql);
        return rs.next() ? rs : null;
    }

    /** Primeira coluna da primeira linha, executado em c; null sem linha ou NULL. */
    public Integer getPrimeiroValorInt(Connection c, String sql) {
        try (Statement st = c.createStatement()) {
            ResultSet rs = primeiro(st, sql);
            if (rs == null) {
                return null;
            }
            // getInt() gives 0 for NULL, so wasNull() is what tells NULL apart from a real 0.
            int v = rs.getInt(1);
            return rs.wasNull() ? null : v;
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    public String getPrimeiroValorStr(Connection c, String sql) {
        try (Statement st = c.createStatement()) {
            ResultSet rs = primeiro(st, sql);
            return rs == null ? null : rs.getString(1);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** Como getPrimeiroValorInt, mas 0 sem linha ou NULL. */
    public double getPrimeiroValorDbl(Connection c, String sql) {
        try (Statement st = c.createStatement()) {
            ResultSet rs = primeiro(st, sql);
            return rs == null ? 0 : rs.getDouble(1);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /**
     * A null or blank where adds no WHERE clause.
     */
    private static String onde(String where) {
        return vazio(where) ? "" : " WHERE " + where;
    }

    /** SELECT COUNT(*) FROM tabela [WHERE where]. */
    public int nItens(String tabela, String where) {
        // tabela and where go into the SQL text as given.
        return getPrimeiroValorInt(getEddyConexao(), "SELECT COUNT(*) FROM " + tabela + onde(where));
    }

    /** Próxima chave: maior valor de campo em tabela [WHERE where] mais 1 (1 se não houver). */
    public int gerarChave(String tabela, String campo, String where) {
        // For example, MAX = 41 gives 42, and an empty table gives COALESCE(NULL, 0) + 1 = 1. The
        // number is only read, not reserved.
        return getPrimeiroValorInt(getEddyConexao(), "SELECT COALESCE(MAX(" + campo + "), 0) + 1 FROM " + tabela + onde(where));
    }

    private boolean existe(String sql, String... nomes) {
        try (PreparedStatement ps = getEddyConexao().prepareStatement(sql)) {
            for (int i = 0; i < nomes.length; i++) {
                // Names are trimmed and uppercased, the form in which Firebird stores unquoted
                // identifiers. A null name throws NullPointerException.
                ps.setString(i + 1, nomes[i].trim().toUpperCase());
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0;
            }
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** true se existe tabela ou view com o nome (procurado em maiúsculas). */
    public boolean tabelaExiste(String tabela) {
        return existe(isSqlServer() ? "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?"
                : "SELECT COUNT(*) FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = ?", tabela);
    }

    /** true se a tabela tem a coluna (nomes procurados em maiúsculas). */
    public boolean campoExiste(String tabela, String campo) {
        return existe(isSqlServer()
                ? "SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? AND COLUMN_NAME = ?"
                : "SELECT COUNT(*) FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = ? AND RDB$FIELD_NAME = ?",
                tabela, campo);
    }

    /** Próximo valor da sequência (generator no Firebird), obtido na conexão c. */
    public static int generator(EddyConnection c, String generator) {
        // Decided by the connection's sgbd, not by any Acesso. Anything other than "sqlserver"
        // uses GEN_ID.
        if (!"sqlserver".equals(c.getSgbd())) {
            return generatorFirebird(c, generator);
        }
        return valorSequencia(c, "SELECT NEXT VALUE FOR " + generator);
    }

    public static int generatorFirebird(EddyConnection c, String generator) {
        // A Firebird generator increment is not undone by a rollback.
        return valorSequencia(c, "SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE");
    }

    private static int valorSequencia(EddyConnection c, String sql) {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            // Static, so ultimaMensagem is not updated here.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private void executarPrincipal(String sql) throws SQLException {
        EddyConnection c = getEddyConexao();
        try (Statement st = c.createStatement()) {
            st.execute(sql);
        }
        // Commits everything pending on the main connection, not just this statement. If execute
        // fails, no commit or rollback happens.
        c.commit();
    }

    /** Executa o comando na conexão principal e dá commit; false em caso de erro. */
    public boolean executarSQL(String sql) {
        // Same work as executarSQLbd(), but a failure gives false instead of an exception.
        try {
            executarPrincipal(sql);
            return true;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            return false;
        }
    }

    public boolean executarSQLDireto(String sql) {
        return executarSQL(sql);
    }

    public boolean executarSQLDireto(String sql, boolean traduzir) {
        return executarSQL(sql);
    }

    /** Executa o comando (DDL ou DML) na conexão principal e dá commit; erro vira RuntimeException. */
    public void executarSQLbd(String sql) {
        try {
            executarPrincipal(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** executeUpdate em c, sem commit; devolve o número de linhas afetadas. */
    public int executarUpdate(EddyConnection c, String sql) {
        // With autocommit off on c, the caller must commit.
        try (Statement st = c.createStatement()) {
            return st.executeUpdate(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }
}
