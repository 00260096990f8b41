/*
 * Connects to a Firebird database and makes sure the tables Funcao reads exist. It then checks
 * Funcao's chart-of-accounts lookups, credit and annulment totals, ficha balances and closed
 * months against small hand-built data sets. abrir connects and prepares the schema once, limpar
 * clears the órgão's rows before each test, and fechar clears them again, removes only the
 * exercise rows this class inserted and disconnects. getIdPlanoConta and mesEncerradoContabil are
 * called both with the Acesso and with its EddyConnection.
 */
package comum;

import static org.junit.Assert.*;

import componente.Acesso;
import componente.EddyConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Consultas de Funcao num banco Firebird (-Dcomum.test.db, padrão /tmp/fbscratch-funcao/t.fdb,
 * criado por bin/fb.sh se faltar). Usa as tabelas do esquema do projeto quando existem; senão cria
 * as colunas mínimas. Os dados ficam no órgão 'TST' e nos exercícios 1999 e 2999 (cadastrados em
 * EXERCICIO, se a tabela existir, e removidos no fim).
 */
public class FuncaoTest {

    private static final String ORGAO = "TST";
    private static Acesso acesso;
    private static EddyConnection c;
    /**
     * Holds the years abrir inserted into EXERCICIO, so fechar deletes only those and leaves years
     * that already existed.
     */
    private static final List<Integer> exercicios = new ArrayList<>();

    @BeforeClass
    public static void abrir() throws Exception {
        String db = System.getProperty("comum.test.db", "/tmp/fbscratch-funcao/t.fdb");
        if (!new File(db).exists()) {
            // waitFor blocks until the script ends, but its exit status is not read; a failed
            // creation shows up at the connect assertion below.
            new ProcessBuilder("bin/fb.sh", "createdb", db, "/nonexistent").inheritIO().start().waitFor();
        }
        acesso = new Acesso();
        // Uses Acesso's last message as the assertion text, so a failed connection reports what
        // Acesso recorded.
        assertTrue(acesso.getUltimaMensagem(), acesso.conectar("org.firebirdsql.jdbc.FBDriver", "localhost", db, "3050",
                "SYSDBA", "masterkey", "WIN1252", "firebirdsql", ""));
        // Each call creates the table only when it is absent, with just the columns these tests
        // touch; an existing project table is left unchanged.
        tabela("CONTABIL_PLANO_CONTA", "ID_REGPLANO INTEGER, ID_PLANO VARCHAR(20), ID_EXERCICIO INTEGER, NOME VARCHAR(150)");
        tabela("CONTABIL_FICHA_DESPESA", "ID_FICHA INTEGER, ID_EXERCICIO INTEGER, ID_ORGAO VARCHAR(8), VL_ORCADA NUMERIC(18,2)");
        tabela("CONTABIL_CREDITO", "ID_CREDITO INTEGER, ID_FICHA INTEGER, ID_EXERCICIO INTEGER, ID_ORGAO VARCHAR(8), ID_TIPOCRED INTEGER, "
                + "CREDITO_ADICIONAL INTEGER, DATA DATE, VALOR NUMERIC(18,2)");
        tabela("CONTABIL_RESERVA", "ID_RESERVA INTEGER, ID_FICHA INTEGER, ID_EXERCICIO INTEGER, ID_ORGAO VARCHAR(8), ATIVO CHAR(1), "
                + "DATA DATE, VALOR NUMERIC(18,2)");
        tabela("CONTABIL_EMPENHO", "ID_REGEMPENHO INTEGER, ID_EMPENHO INTEGER, ID_FICHA INTEGER, ID_EXERCICIO INTEGER, ID_ORGAO VARCHAR(8), "
                + "TIPO_DESPESA VARCHAR(10), DATA DATE, VALOR NUMERIC(18,2)");
        tabela("CONTABIL_MES_ENCERRADO", "ID_ORGAO VARCHAR(8), ID_EXERCICIO INTEGER, MES INTEGER");
        // o plano de contas do esquema do projeto exige o exercício cadastrado
        for (int ano : new int[]{1999, 2999}) {
            // Checked year by year: a year is inserted and recorded only when EXERCICIO exists and
            // lacks it.
            if (acesso.tabelaExiste("EXERCICIO") && acesso.nItens("EXERCICIO", "ID_EXERCICIO = " + ano) == 0) {
                sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (" + ano + ")");
                exercicios.add(ano);
            }
        }
        c = acesso.getEddyConexao();
    }

    private static void tabela(String nome, String colunas) {
        if (!acesso.tabelaExiste(nome)) {
            acesso.executarSQLbd("CREATE TABLE " + nome + " (" + colunas + ")");
        }
    }

    @Before
    public void limpar() {
        // The minimal plan table has no órgão column, so it is cleared by the two test exercises
        // instead.
        sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO IN (1999, 2999)");
        for (String t : new String[]{"CONTABIL_FICHA_DESPESA", "CONTABIL_CREDITO", "CONTABIL_RESERVA", "CONTABIL_EMPENHO", "CONTABIL_MES_ENCERRADO"}) {
            sql("DELETE FROM " + t + " WHERE ID_ORGAO = '" + ORGAO + "'");
        }
    }

    @AfterClass
    public static void fechar() {
        // limpar is an instance method so it can serve as @Before, so a throwaway instance runs it
        // from this static hook.
        new FuncaoTest().limpar();
        for (int ano : exercicios) {
            sql("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = " + ano);
        }
        acesso.desconectar();
    }

    private static void sql(String sql) {
        // executarSQL reports failure by returning false, and the assertion turns that into a test
        // failure carrying Acesso's last message.
        assertTrue(acesso.getUltimaMensagem(), acesso.executarSQL(sql));
    }

    private static void plano(int id, String codigo, int ano) {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_EXERCICIO, NOME) VALUES (" + id + ", '" + codigo + "', " + ano + ", 'CONTA " + codigo + "')");
    }

    private static void credito(int id, int tipo, int adicional, String data, double valor) {
        // Every credit goes to ficha 1 of órgão TST in 1999; tipo and adicional decide which
        // Funcao total it lands in, as dotacao shows.
        sql("INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_TIPOCRED, CREDITO_ADICIONAL, DATA, VALOR) VALUES ("
                + id + ", 1, 1999, 'TST', " + tipo + ", " + adicional + ", '" + data + "', " + valor + ")");
    }

    @Test
    public void planoDeContas() {
        plano(999901, "211110101", 1999);
        plano(999902, "211110201", 1999);
        assertEquals(999901, Funcao.getIdPlanoConta(c, "211110101", 1999));
        assertEquals(999901, Funcao.getIdPlanoConta(acesso, "211110101", 1999));
        assertEquals("211110201", Funcao.getPlanoConta(c, 999902, 1999));
        assertEquals("CONTA 211110201", Funcao.getNomeConta(c, 999902));
        // nada encontrado
        assertEquals(-1, Funcao.getIdPlanoConta(c, "211110101", 2999));
        assertNull(Funcao.getPlanoConta(c, 999902, 2999));
    }

    @Test
    public void contaResto() {
        plano(999901, "211110201", 1999);
        plano(999902, "213110101", 1999);
        plano(999903, "213110101", 2999);
        // 211110101 resolves to the row coded 211110201, whose id is 999901.
        assertEquals(999901, Funcao.getContaResto(c, "211110101", 1999));
        // 213110200 só tem par depois de 2014; códigos fora da tabela não têm par
        assertEquals(-1, Funcao.getContaResto(c, "213110200", 1999));
        assertEquals(999903, Funcao.getContaResto(c, "213110200", 2999));
        assertEquals(-1, Funcao.getContaResto(c, "111111111", 1999));
    }

    @Test
    public void dotacao() {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, VL_ORCADA) VALUES (1, 1999, 'TST', 1000)");
        credito(1, 1, 1, "1999-02-01", 200);
        // Tipo 99 rows feed only the transfer totals: 50 here and -30 below. Neither amount
        // reaches getCredito or getAnulacao.
        credito(2, 99, 1, "1999-02-01", 50);
        credito(3, 3, 1, "1999-03-01", -100);
        credito(4, 99, 1, "1999-03-01", -30);
        // adicional 2 makes this row the 80 that getSaldoCreditoEspecial returns and getCredito
        // leaves out.
        credito(5, 1, 2, "1999-06-01", 80);
        assertEquals(200, Funcao.getCredito(c, ORGAO, 1999, 1), 0.001);
        assertEquals(50, Funcao.getCreditoTransf(c, ORGAO, 1999, 1), 0.001);
        assertEquals(-100, Funcao.getAnulacao(c, ORGAO, 1999, 1), 0.001);
        assertEquals(-30, Funcao.getAnulacaoTransf(c, ORGAO, 1999, 1), 0.001);
        assertEquals(80, Funcao.getSaldoCreditoEspecial(c, ORGAO, 1999, 1), 0.001);
        // orçada + créditos - anulações
        assertEquals(1200, Funcao.getDotacao(c, ORGAO, 1999, 1), 0.001);
        // Up to 1999-03-31 the June credit of 80 is left out: 1200 - 80 = 1120.
        assertEquals(1120, Funcao.getOrcadaDespesaContabil(acesso, ORGAO, 1999, 1, "'1999-03-31'")[0], 0.001);
    }

    @Test
    public void saldoDisponivelAposReservaEEmpenho() {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, VL_ORCADA) VALUES (1, 1999, 'TST', 1000)");
        assertEquals(1000, Funcao.getSaldoFichaDisponivel(acesso, 1, 1999, ORGAO), 0.001);
        sql("INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_FICHA, ID_EXERCICIO, ID_ORGAO, ATIVO, DATA, VALOR) VALUES (999901, 1, 1999, 'TST', 'S', '1999-03-10', 300)");
        // An inactive reservation; its 999 must not lower the balance.
        sql("INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_FICHA, ID_EXERCICIO, ID_ORGAO, ATIVO, DATA, VALOR) VALUES (999902, 1, 1999, 'TST', 'N', '1999-03-10', 999)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_FICHA, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (999901, 7, 1, 1999, 'TST', 'EMO', '1999-04-01', 400)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_FICHA, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (999902, 7, 1, 1999, 'TST', 'EOA', '1999-05-01', -50)");
        // 1000 - 300 reservado - (400 - 50) empenhado
        assertEquals(350, Funcao.getVlEmpenhado(acesso, ORGAO, 1999, 1), 0.001);
        assertEquals(350, Funcao.getSaldoFichaDisponivel(acesso, 1, 1999, ORGAO), 0.001);
        // Both calls use the reservation date, and only the first, with true, sees the active 300.
        assertEquals(300, Funcao.getReserva(acesso, ORGAO, 1999, 1, "'1999-03-10'", true), 0.001);
        assertEquals(0, Funcao.getReserva(acesso, ORGAO, 1999, 1, "'1999-03-10'", false), 0.001);
        // By 1999-04-30 only the empenho of 400 exists; the May annulment of -50 comes later.
        assertEquals(400, Funcao.getOrcadaDespesaContabil(acesso, ORGAO, 1999, 1, "'1999-04-30'")[1], 0.001);
    }

    @Test
    public void mesEncerrado() {
        sql("INSERT INTO CONTABIL_MES_ENCERRADO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('TST', 1999, 3)");
        assertTrue(Funcao.mesEncerradoContabil(acesso, ORGAO, 1999, 3));
        assertFalse(Funcao.mesEncerradoContabil(c, ORGAO, 1999, 4));
        // -1: há algum mês encerrado no exercício
        assertTrue(Funcao.mesEncerradoContabil(c, ORGAO, 1999, -1));
        // Exercise 2999 has no closed month, so -1 yields false.
        assertFalse(Funcao.mesEncerradoContabil(c, ORGAO, 2999, -1));
    }
}
