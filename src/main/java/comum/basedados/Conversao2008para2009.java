/*
 * Migrates user, profile and permission data from the tables read below into the tables written
 * below, using Firebird service helpers around the work. armazenarEstruturaAnterior fills three
 * static lists in a read-only transaction. converterEstrutura then writes those lists into
 * SISTEMA, USUARIO_PERFIL, USUARIO_PERMISSAO, USUARIO, USUARIO_SISTEMA and ADMINISTRACAO_USUARIO,
 * so the read step must run first. liberarRecursos drops the lists and must come last. The
 * remaining static methods reconnect as SYSDBA, back up the database file, shut it down or bring
 * it back online.
 */
package comum.basedados;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.firebirdsql.gds.impl.GDSType;
import org.firebirdsql.management.FBBackupManager;
import org.firebirdsql.management.FBMaintenanceManager;
import org.firebirdsql.management.MaintenanceManager;

public class Conversao2008para2009 {
    
    /**
     * Closes the current session on acesso and opens a new one to the same host, path and port as
     * SYSDBA with the given password, the Firebird JDBC driver and ISO8859_1 encoding. Every later
     * call on this acesso runs under that account.
     */
    static void logarSysdba (Acesso acesso, String senhaSysdba) {
        //Logar com usuário sysdba no banco de dados firebird
        String drv = "org.firebirdsql.jdbc.FBDriver";
        String host = acesso.getHost();
        String cam = acesso.getCaminho();
        String port = acesso.getPorta();
        String usr = "SYSDBA";
        String sen = senhaSysdba;
        String encode = "ISO8859_1";
        String sgbd = "firebirdsql";
        acesso.desconectar(); 
        acesso.conectar(drv, host, cam, port, usr, sen, encode, sgbd, "");
    }
    
    /**
     * One distinct SISTEMA value read from USUARIO; the same string is written as both ID_SISTEMA
     * and NOME.
     */
    private static class Sistema {
        String id_sistema;
    }
    
    /**
     * One USUARIO_PERMISSAO row held in memory for its owning profile.
     */
    private static class Permissao {
        String id_permissao;
        String status;
    }
    
    /**
     * One USUARIO_PERFIL row together with the permissions that were read by its id.
     */
    private static class Usuario_Perfil {
        int id_perfil;
        String id_orgao;
        String nome;
        String descricao;
        String sistema;
        ArrayList<Permissao> permissoes = new ArrayList<Permissao>();
    }
    
    /**
     * Snapshot of one USUARIO row; the boxed fields keep SQL NULL as null. id_perfil may be
     * rewritten during conversion to a new ADMINISTRADOR profile id, or to null.
     */
    private static class Usuario {
        String login;
        String sistema;
        String id_unidade;
        Integer id_estoque;
        Integer id_perfil;
        String fone2;
        String fone1;
        String cpf;
        String rg;
        String nome;
        String senha;
        Integer id_exercicio;
        String id_orgao;
    }
    
    /**
     * These lists are shared state: armazenarEstruturaAnterior only appends to them and
     * converterEstrutura only reads them, apart from rewriting Usuario.id_perfil.
     */
    private static ArrayList<Sistema> sistemas = new ArrayList<Sistema>();
    
    private static ArrayList<Usuario_Perfil> perfis = new ArrayList<Usuario_Perfil>();
    
    private static ArrayList<Usuario> usuarios = new ArrayList<Usuario>();
    
    /**
     * After this call the lists are null, so calling either the read step or the conversion again
     * would throw NullPointerException on them.
     */
    public static void liberarRecursos() {
        sistemas = null;
        perfis = null;
        usuarios = null;
        System.gc();
    }
    
    /**
     * Runs in a single transaction c with two commits. The first covers systems, ADMINISTRADOR
     * profiles, other profiles and their permissions; the second covers user rows. adminPerfil
     * maps the key orgao + "_" + sistema to the new ADMINISTRADOR profile id created for that
     * pair.
     */
    public static void converterEstrutura(Acesso acesso) throws SQLException {
        EddyConnection c = acesso.novaTransacao();
        Map<String, Integer> adminPerfil = new HashMap<String, Integer>();
        try {
            String sql;
            
            //Inserir sistemas
            sql = "insert into SISTEMA (ID_SISTEMA, NOME) values (?, ?)";
            // For each system, the SISTEMA row is inserted, then one ADMINISTRADOR profile is
            // created for every row of CONTABIL_ORGAO.
            for (Sistema s : sistemas) {
                PreparedStatement ps = c.prepareStatement(sql);
                ps.setString(1, s.id_sistema);
                ps.setString(2, s.id_sistema);
                ps.executeUpdate();
                ps.close();
                
                //Inserir perfil ADMINISTRADOR deste sistema para cada órgão
                //O id_perfil será reutilizado para os usuários administradores deste sistema
                Vector<Object[]> v = acesso.getVector("select ID_ORGAO from CONTABIL_ORGAO");
                for (Object[] obj : v) {
                    // The new id is one below the smallest ID_PERFIL, read through c so it sees
                    // rows inserted earlier in this transaction. With an empty table coalesce
                    // gives 0, so the first id is -1 and the next -2; if the smallest is 5, the
                    // new id is 4.
                    int admin = acesso.getPrimeiroValorInt(c, "select coalesce(min(ID_PERFIL), 0) - 1 from USUARIO_PERFIL");
                        String sql__ = "insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, NOME, DESCRICAO, ID_SISTEMA) values (?, ?, ?, ?, ?)";
                        PreparedStatement ps__ = c.prepareStatement(sql__);
                        ps__.setInt(1, admin);
                        ps__.setString(2, (String) obj[0]);
                        ps__.setString(3, "ADMINISTRADOR");
                        ps__.setString(4, null);
                        ps__.setString(5, s.id_sistema);
                        ps__.executeUpdate();
                        ps__.close();
                    // The key is orgao + "_" + sistema. The two look-ups below build the same key to
                    // find this profile.
                    String id_sistema = ((String) obj[0]) + "_" + (s.id_sistema);
                    adminPerfil.put(id_sistema, admin);    
                 }
            }
            
            //Inserir perfis
            sql = "insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, NOME, DESCRICAO, ID_SISTEMA) values (?, ?, ?, ?, ?)";
            // Old profiles named ADMINISTRADOR (trimmed, any case) are not copied. Users pointing
            // at them are moved to the new ADMINISTRADOR profile of the same orgao and system
            // instead.
            for (Usuario_Perfil p : perfis) {
                if (p.nome.trim().equalsIgnoreCase("ADMINISTRADOR")) {
                    for (Usuario u : usuarios) {
                        // The null check is needed because comparing Integer with int unboxes
                        // u.id_perfil, which would throw on null; the comparison is by value.
                        if (u.id_perfil!=null && u.id_perfil==p.id_perfil) {
                            // If no ADMINISTRADOR profile exists for the pair, the user's profile
                            // becomes null, and the USUARIO_SISTEMA insert below uses the user's
                            // own orgao and system instead.
                            Integer id_perfil = adminPerfil.get(p.id_orgao + "_" + p.sistema);
                            if (id_perfil!=null)
                                u.id_perfil = id_perfil;
                            else
                                u.id_perfil = null;
                        }
                    }
                } else {
                    // Other profiles keep their original ID_PERFIL, so the permissions inserted
                    // below and the users still holding that id keep pointing at it.
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setInt(1, p.id_perfil);
                    ps.setString(2, p.id_orgao);
                    ps.setString(3, p.nome);
                    ps.setString(4, p.descricao);
                    ps.setString(5, p.sistema);
                    ps.executeUpdate();
                    ps.close();

                    //Inserir permissões
                    String sql__ = "insert into " + "USUARIO_PERMISSAO (ID_PERMISSAO, STATUS, ID_PERFIL) values (?, ?, ?)";
                    for (Permissao per : p.permissoes) {
                        PreparedStatement ps__ = c.prepareStatement(sql__);
                        ps__.setString(1, per.id_permissao);
                        ps__.setString(2, per.status);
                        ps__.setInt(3, p.id_perfil);
                        ps__.executeUpdate();
                        ps__.close();
                    }
                }
            }
            // Systems, profiles and permissions are committed here, so they stay written even if
            // the user phase later fails.
            c.commit();
            
            //Inserir USUARIO, USUARIO_SISTEMA e ADMINISTRACAO_USUARIO
            
            for (Usuario u : usuarios) {
                // A login already inserted, for example by an earlier row of the list for another
                // system, reuses its ID_USUARIO instead of creating a second USUARIO row.
                sql = "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(u.login);
                Integer id_usuario = acesso.getPrimeiroValorInt(c, sql);
                if (id_usuario==null) {
                    // Outside SQL Server the id is drawn from the USUARIO_ID_USUARIO generator
                    // before the insert, so it is known without reading it back.
                    if (!acesso.getSgbd().equals("sqlserver")) 
                        id_usuario = acesso.getPrimeiroValorInt(c, "select GEN_ID(USUARIO_ID_USUARIO, 1) from RDB$DATABASE");
                    
                    // On SQL Server the ID_USUARIO column and its placeholder are left out, giving
                    // six parameters instead of seven.
                    sql = "insert into USUARIO (" + (acesso.getSgbd().equals("sqlserver")?"":"ID_USUARIO, ") + "LOGIN, NOME, RG, CPF, FONE1, FONE2) values (?, ?, ?, ?, ?, ?" + (acesso.getSgbd().equals("sqlserver")?"":", ?") + ")";
                    PreparedStatement ps = c.prepareStatement(sql);
                    //No sqlserver o ID_USUARIO é gerado pelo banco e não ocupa o primeiro parâmetro
                    int i = acesso.getSgbd().equals("sqlserver") ? 0 : 1;
                    if (!acesso.getSgbd().equals("sqlserver")) 
                        ps.setInt(1, id_usuario);
                    // With i = 1, LOGIN binds to parameter 2 and FONE2 to 7; with i = 0, they bind
                    // to 1 and 6.
                    ps.setString(i + 1, u.login);
                    ps.setString(i + 2, u.nome);
                    ps.setString(i + 3, u.rg);
                    ps.setString(i + 4, u.cpf);
                    ps.setString(i + 5, u.fone1);
                    ps.setString(i + 6, u.fone2);
                    ps.executeUpdate();
                    ps.close();
                    
                    if (acesso.getSgbd().equals("sqlserver")) {
                        // On SQL Server the generated id is read back as the largest ID_USUARIO
                        // visible in this transaction.
                        id_usuario = acesso.getPrimeiroValorInt(c, "select max(ID_USUARIO) from USUARIO");
                    }
                }
                
                // A USUARIO_SISTEMA row is written only when an ADMINISTRADOR profile exists for
                // the user's orgao and system. It uses the user's remapped or original profile, or
                // that ADMINISTRADOR profile when id_perfil is null; setObject accepts the boxed
                // Integer.
                Integer id_perfil = adminPerfil.get(u.id_orgao + "_" + u.sistema);
                if (id_perfil!=null) {
                    sql = "insert into USUARIO_SISTEMA (ID_USUARIO, ID_PERFIL, SENHA) values (?, ?, ?)";
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setInt(1, id_usuario);
                    if (u.id_perfil==null)
                        ps.setObject(2, id_perfil);
                    else
                        ps.setObject(2, u.id_perfil);
                    ps.setString(3, u.senha);
                    ps.executeUpdate();
                    ps.close();
                } else {
                    // In this case the user gets no USUARIO_SISTEMA row; the ADMINISTRACAO_USUARIO
                    // step below still runs with id_usuario.
                    System.out.println("Administrador do sistema não encontrado: " + u.id_orgao + "_" + u.sistema);
                }

                if (u.id_exercicio != null) {
                    // The count is read in the same transaction, so a second row for the same user
                    // and exercise finds the first insert and is skipped.
                    if (acesso.getPrimeiroValorInt(c, "select count(1) from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + u.id_exercicio)==0) {    
                        //Se USUARIO e EXERCICIO não existirem em ADMINISTRACAO_USUARIO, inserir
                        sql = "insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_UNIDADE, ID_ESTOQUE) values (?, ?, ?, ?)";
                        PreparedStatement ps = c.prepareStatement(sql);
                        ps.setInt(1, id_usuario);
                        ps.setInt(2, u.id_exercicio);
                        ps.setString(3, u.id_unidade);
                        ps.setObject(4, u.id_estoque);
                        // A failure of this insert is printed and the loop goes on to the next
                        // user, while a failure of any other statement leaves the method.
                        try {
                            ps.executeUpdate();
                            ps.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();                        
                        }

                    }
                }
            }
            
            c.commit();
            
        } finally {
            // A failure to close is only printed, so it cannot replace an exception already
            // leaving the try block.
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Fills sistemas, perfis and usuarios from the tables read below, inside a read-only
     * transaction that is always closed.
     */
    public static void armazenarEstruturaAnterior(Acesso acesso) throws SQLException {
        EddyConnection c = acesso.novaTransacao();
        try {
            c.setReadOnly(true);

            String sql = "select distinct SISTEMA from USUARIO";

            //Carregar sistemas existentes
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                Sistema s = new Sistema();
                s.id_sistema = rs.getString(1);
                sistemas.add(s);
            }
            sistemas.trimToSize();
            rs.getStatement().close();

            // For each profile a second query loads its permissions by id while the profile result
            // set is still open on the same connection.
            sql = "select distinct ID_PERFIL, SISTEMA, NOME, DESCRICAO, ID_ORGAO from USUARIO_PERFIL";

            //Carregar perfis
            rs = c.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                Usuario_Perfil u = new Usuario_Perfil();
                u.id_perfil = rs.getInt(1);
                u.sistema = rs.getString(2);
                u.nome = rs.getString(3);
                u.descricao = rs.getString(4);
                u.id_orgao = rs.getString(5);
                perfis.add(u);

                //Carregar permissões
                sql = "select ID_PERMISSAO, STATUS from USUARIO_PERMISSAO where ID_PERFIL = " + u.id_perfil;
                ResultSet rs__ = c.createEddyStatement().executeQuery(sql);
                while (rs__.next()) {
                    Permissao p = new Permissao();
                    p.id_permissao = rs__.getString(1);
                    p.status = rs__.getString(2);
                    u.permissoes.add(p);
                }
                rs__.getStatement().close();
                u.permissoes.trimToSize();
            }
            perfis.trimToSize();
            rs.getStatement().close();

            System.gc();
            
            sql = "select LOGIN, SISTEMA, SENHA, NOME, RG, CPF, FONE1, FONE2, ID_PERFIL, ID_ESTOQUE, ID_UNIDADE, ID_EXERCICIO, ID_ORGAO from USUARIO";

            //Carregar usuários
            rs = c.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                Usuario u = new Usuario();
                u.login = rs.getString(1);
                u.sistema = rs.getString(2);
                u.senha = rs.getString(3);
                u.nome = rs.getString(4);
                u.rg = rs.getString(5);
                u.cpf = rs.getString(6);
                u.fone1 = rs.getString(7);
                u.fone2 = rs.getString(8);
                // getObject with an Integer cast keeps SQL NULL as null, where getInt would give
                // 0. It relies on the driver returning Integer for these columns.
                u.id_perfil = (Integer) rs.getObject(9);
                u.id_estoque = (Integer) rs.getObject(10);
                u.id_unidade = rs.getString(11);
                u.id_exercicio = (Integer) rs.getObject(12);
                u.id_orgao = rs.getString(13);
                usuarios.add(u);
            }
            rs.getStatement().close();

            usuarios.trimToSize();

        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Uses the Jaybird pure-Java service manager with the SYSDBA password to write a .fbk backup
     * next to the database file.
     */
    static void backupFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        FBBackupManager backup = new FBBackupManager(GDSType.getType("PURE_JAVA"));
        backup.setUser("SYSDBA");
        backup.setHost(a.getHost());
        int porta;
        try {
            // Falls back to port 3050 when the configured port is missing or not an integer.
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        backup.setPort(porta);
        backup.setPassword(senhaSysdba);
        backup.setDatabase(a.getCaminho());
        File database = new File(a.getCaminho());
        
        //Adiciona data e hora ao nome do backup
        String backup_path = new File(database.getParent() + "/" + database.getName().toLowerCase() + "." + Util.parseSqlToBrTimestamp(new Date()).replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "_").replaceAll("/", "") + ".fbk").getAbsolutePath();
        backup.setBackupPath(backup_path);
        backup.setVerbose(true);
        backup.setLogger(System.out);
        backup.backupDatabase();
    }
    
    /**
     * Shuts the database down through the Firebird maintenance service with the fixed arguments
     * shown, using the same SYSDBA connection settings as the backup; onlineFBDatabase undoes it.
     */
    static void shutdownFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        MaintenanceManager maintenance = new FBMaintenanceManager();
        maintenance.setUser("SYSDBA");
        maintenance.setHost(a.getHost());
        int porta;
        try {
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        maintenance.setPort(porta);
        maintenance.setPassword(senhaSysdba);
        maintenance.setDatabase(a.getCaminho());
        maintenance.setLogger(System.out);
        maintenance.shutdownDatabase(7, 0);
    }
    
    /**
     * Brings a database that was shut down back online through the maintenance service, with the
     * same host, port fallback, path and SYSDBA password.
     */
    static void onlineFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        MaintenanceManager maintenance = new FBMaintenanceManager();
        maintenance.setUser("SYSDBA");
        maintenance.setHost(a.getHost());
        int porta;
        try {
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        maintenance.setPort(porta);
        maintenance.setPassword(senhaSysdba);
        maintenance.setDatabase(a.getCaminho());
        maintenance.setLogger(System.out);
        maintenance.bringDatabaseOnline();
    }
}
