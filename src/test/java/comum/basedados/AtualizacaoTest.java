package comum.basedados;

import static org.junit.Assert.*;

import comum.BancoTeste;
import comum.Janelas;
import comum.cadastro.Telas;
import comum.modelo.Principal;
import componente.Acesso;
import eddydata.usuario.v2.DlgSysdbaFirebird;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.firebirdsql.management.FBManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A atualização da estrutura (Atualizacoes2, como na partida do programa) num banco de rascunho que o
 * teste cria pelo servidor com schema.sql e dados.sql (a estrutura da última versão, 9696) e apaga no
 * fim. A senha do SYSDBA pedida pelos passos é digitada por uma thread; as mensagens são respondidas.
 */
public class AtualizacaoTest {

    private static final String SENHA = "masterkey";
    private static Path dir;
    private static String banco;
    private static Acesso acesso;

    @BeforeClass
    public static void criar() throws Exception {
        // A new directory per run, named with nanoTime, keeps runs from sharing a database file.
        // The cleanup removes the whole directory.
        dir = Paths.get("/tmp", "atualizacao-teste-" + System.nanoTime());
        banco = dir.resolve("t.fdb").toString();
        Process p = new ProcessBuilder("bin/fb.sh", "createdb", banco).inheritIO().start();
        assertEquals(0, p.waitFor());
        Properties c = BancoTeste.config();
        c.setProperty("banco.caminho", banco);
        acesso = Principal.conectar(c);
        // Every 200 ms this looks for the SYSDBA dialog and answers it, so update steps that ask
        // for the password never wait on a person. It loops until interrupted.
        Thread t = new Thread(() -> {
            while (true) {
                DlgSysdbaFirebird d = Janelas.janela(DlgSysdbaFirebird.class);
                if (d != null) {
                    JPasswordField f = Telas.achar(d, JPasswordField.class);
                    SwingUtilities.invokeLater(() -> {
                        // The dialog can close between the lookup and this queued task. The check
                        // keeps the password from being typed into a dialog that is gone.
                        if (d.isShowing()) {
                            f.setText(SENHA);
                            f.postActionEvent();
                        }
                    });
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "senha-sysdba");
        // Daemon, so this endless loop does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void apagar() throws Exception {
        // The test's own connection is closed before the drop, so the database is not dropped
        // while the test still has it open.
        acesso.desconectar();
        FBManager m = new FBManager();
        m.setServer("localhost");
        m.setPort(3050);
        m.start();
        try {
            m.dropDatabase(banco, "SYSDBA", SENHA);
        } finally {
            m.stop();
            // This runs even when the drop fails. Reverse order puts children before their parent
            // directory, so each directory is empty when it is deleted.
            Files.walk(dir).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /**
     * This rewrites every row of VERSAO_BD and commits, so the update that follows reads the new
     * version.
     */
    private static void versao(int v) throws Exception {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("update VERSAO_BD set VERSAO = ?")) {
            ps.setInt(1, v);
            ps.executeUpdate();
        }
        acesso.getEddyConexao().commit();
    }

    private static int versao() {
        return acesso.getPrimeiroValorInt(acesso.getEddyConexao(), "select VERSAO from VERSAO_BD");
    }

    /**
     * De 9509 (passos de Atualizacoes4 a partir de 9510) até 9696: cada partida aplica uma tabela de
     * passos, então são duas. Os passos que criam sem verificar se já existe recebem a estrutura de
     * antes deles: o que criam é removido antes. Antes de 9510 o passo 9509 troca MES_REFERENCIA por
     * DT_REFERENCIA, que as views da estrutura final leem.
     */
    @Test
    public void atualizaDe9509AteAUltimaVersao() throws Exception {
        // The update steps create these generators without checking for them, so they must be
        // absent first.
        for (String g : ("FROTA_AUTORIZACAO PRELIQUIDACAO OP_OBN601_ARQ OP_OBN601_REM ID_FROTA_VIAGEM CONTABIL_CONTRATO_EMAIL "
                + "FORNECEDOR_CONTA OP_OBN601_OB CONTABIL_FINALIDADE PPA_INDICADOR ID_PPA_PARAMETRO CONSULTA_PERSONALIZADA").split(" ")) {
            acesso.executarSQLbd("drop generator GEN_" + g);
        }
        // This undoes what the later steps add, so those steps find the structure from before
        // them.
        for (String s : new String[]{"drop table FROTA_AUTORIZACAO", "drop view SYRIRIA_PREVISAO_REC_ORC", "alter table CONTABIL_TRANSF_BANCARIA drop TRANSF_RECURSO",
            "alter table RCMS_PARAMETRO drop ARREDONDAR_ITENS", "alter table CONTABIL_TRANSF_AUTORIZA drop TRANFERENCIA_AUTO",
            "drop table CONTABIL_CONTRATO_EMAIL", "alter table CONTABIL_EVENTO_ITEM13 drop constraint FK_CONTABIL_EVENTO_ITEM13_1",
            "alter table CONTABIL_ORDEM_ITEM drop ID_OB_OBN", "alter table CONTABIL_DESPESA drop constraint FK_CONTABIL_DESPESA1",
            "alter table PATRIMONIO_ENCERRAMENTO drop constraint PK_PATRIMONIO_ENCERRAMENTO"}) {
            acesso.executarSQLbd(s);
        }
        versao(9509);
        // The first start stops at 9568 and the second reaches 9696. The assertion between the two
        // checks that stop.
        List<String> msgs = Telas.responder(() -> {
            new Atualizacoes2(acesso);
            assertEquals(9568, versao());
            new Atualizacoes2(acesso);
        });
        assertEquals(Arrays.asList(), msgs);
        assertEquals(9696, versao());
        // A later step creates this column again after it was dropped above.
        assertTrue(acesso.campoExiste("CONTABIL_TRANSF_AUTORIZA", "TRANFERENCIA_AUTO"));
    }

    /** Um passo que falha (9565 cria GEN_FROTA_AUTORIZACAO, que já existe) deixa a versão anterior e avisa. */
    @Test
    public void passoQueFalhaDeixaAVersaoAnterior() throws Exception {
        // The next step is 9565, which fails against the full structure.
        versao(9564);
        List<String> msgs = Telas.responder(() -> new Atualizacoes2(acesso));
        assertEquals(Arrays.asList("Falha ao atualizar estrutura do banco de dados. Versao 9564 para 9565. Contacte o administrador do sistema."), msgs);
        assertEquals(9564, versao());
        // A failed step leaves the ATUALIZANDO flag at "N", not stuck in the updating state.
        assertEquals("N", acesso.getPrimeiroValorStr(acesso.getEddyConexao(), "select ATUALIZANDO from VERSAO_BD"));
    }

    /** Backup pelo serviço do Firebird como na conversão de 2008: SYSDBA, desligar, backup, religar. */
    @Test
    public void backupPeloServidor() throws Exception {
        Conversao2008para2009.logarSysdba(acesso, SENHA);
        try {
            Conversao2008para2009.shutdownFBDatabase(acesso, SENHA);
            Conversao2008para2009.backupFBDatabase(acesso, SENHA);
        } finally {
            Conversao2008para2009.onlineFBDatabase(acesso, SENHA);
            acesso.reconectar();
        }
        // The backup is written next to the database as t.fdb.<something>.fbk. Exactly one must
        // exist.
        File[] copias = dir.toFile().listFiles((d, n) -> n.startsWith("t.fdb.") && n.endsWith(".fbk"));
        assertEquals(1, copias.length);
        assertTrue(copias[0].length() > 0);
        assertEquals(1, acesso.getVector("select * from VERSAO_BD").size());
    }
}
