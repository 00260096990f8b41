/*
 * Runs the same accounting scenarios against the yearly engines Contabilizacao2013 through 2016,
 * one test run per year. Each engine class and its nested LanctoEscriturar are loaded by name,
 * entries are filled through public fields, and engine methods are found by name, argument count
 * and first argument type, then invoked statically. escriturar wraps each call in a new
 * transaction that is committed only when the call returns. The assertions then read the journal,
 * the ledger totals, account balances and the bank movement and cash tables through the
 * ServicosTeste helpers.
 */
package comum;

import static comum.ServicosTeste.*;
import static org.junit.Assert.*;

import componente.EddyConnection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Motores Contabilizacao2013 a 2016 (mesmas chamadas, cada um com seu LanctoEscriturar): empenho,
 * liquidação, pagamento, receita e anulações no diário e no razão; movimento bancário e caixa do
 * pagamento; conta bancária ou movimento inexistentes.
 */
@RunWith(Parameterized.class)
public class ContabilizacaoAnualTest {

    /**
     * The format {0,number,#} prints the year without a grouping separator, so the runs are named
     * Contabilizacao2013 rather than Contabilizacao2,013.
     */
    @Parameters(name = "Contabilizacao{0,number,#}")
    public static Object[] anos() {
        // JUnit passes each single value to the constructor as its one argument, so four years
        // give four full runs of every test.
        return new Object[]{2013, 2014, 2015, 2016};
    }

    private final int ano;
    private final Class<?> motor;
    private Plano p;

    public ContabilizacaoAnualTest(int ano) throws ClassNotFoundException {
        this.ano = ano;
        // The engine class name is built from the year, for example comum.Contabilizacao2015. An
        // absent class fails the run in the constructor, before any test starts.
        this.motor = Class.forName("comum.Contabilizacao" + ano);
    }

    @Before
    public void preparar() {
        // A fresh account plan for the year is built before each test, so every test starts from
        // its own accounts.
        p = plano(ano);
    }

    private Object lancto(String tipo, double valor) throws Exception {
        // The $ form is the binary name of the nested class, which Class.forName needs. The class
        // must have a public no-argument constructor.
        Object l = Class.forName(motor.getName() + "$LanctoEscriturar").getConstructor().newInstance();
        // Values are set reflectively in name/value pairs. Fields the engine reads but that are
        // not set here keep their Java defaults.
        campos(l, "id_orgao", ORGAO, "id_exercicio", ano, "data", "15/03/" + ano, "id_lancto", 7, "id_regempenho", 7, "tipo_evento", tipo,
                "evento", tipo, "valor", valor, "id_despesa", "33903000", "id_aplicacao", "011000000", "id_recurso", "010000000");
        // Only payment types (P…) and revenue types (R…) get the bank account. Commitments and
        // settlements leave id_conta unset.
        if (tipo.charAt(0) == 'P' || tipo.charAt(0) == 'R') {
            campos(l, "id_conta", p.idConta);
        }
        return l;
    }

    /**
     * The arguments alternate between field name and value. getField finds only public fields, and
     * an unknown name throws NoSuchFieldException.
     */
    private static void campos(Object o, Object... nomeValor) throws Exception {
        for (int i = 0; i < nomeValor.length; i += 2) {
            o.getClass().getField((String) nomeValor[i]).set(o, nomeValor[i + 1]);
        }
    }

    /** Chama o método estático do motor com esse nome, número de argumentos e primeiro argumento. */
    private void chamar(String nome, Object... args) throws Exception {
        // Overloads that share a name and argument count are told apart only by the first
        // parameter type, for example an EddyConnection transaction versus an Acesso. The first
        // method that matches is the one invoked.
        for (Method m : motor.getMethods()) {
            if (m.getName().equals(nome) && m.getParameterCount() == args.length && m.getParameterTypes()[0].isInstance(args[0])) {
                try {
                    m.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    // Unwrapping the reflective wrapper lets callers catch the engine's own
                    // exception and check its message or class.
                    throw (Exception) e.getCause();
                }
            }
        }
        // If no method matches, the test fails with the method name as its message.
        fail(nome);
    }

    private void escriturar(Object l) throws Exception {
        String tipo = (String) l.getClass().getField("tipo_evento").get(l), sgbd = acesso().getSgbd();
        // commit is reached only when the engine call returns normally, so a throwing call leaves
        // nothing committed. close runs in either case.
        EddyConnection t = acesso().novaTransacao();
        try {
            // Dispatch uses the first letter of the event type: E goes to commitment, L to
            // settlement, R to revenue through escriturarReceita2013 in every year, and any other
            // letter to payment.
            switch (tipo.charAt(0)) {
                case 'E': chamar("escriturarEmpenho", t, l, false, sgbd); break;
                case 'L': chamar("escriturarLiquidacao", t, l, false, false, sgbd); break;
                case 'R': chamar("escriturarReceita2013", t, l, sgbd); break;
                default: chamar("escriturarPagamento", t, l, false, sgbd);
            }
            t.commit();
        } finally {
            t.close();
        }
    }

    @Test
    public void empenhoLiquidacaoPagamentoEAnulacoes() throws Exception {
        // The entries go in this order: commitment 1000, its annulment 100, settlement 600, its
        // annulment 50, payment 500, its annulment 20.
        escriturar(lancto("EMO", 1000));
        escriturar(lancto("EOA", 100));
        escriturar(lancto("LEO", 600));
        escriturar(lancto("LOA", 50));
        escriturar(lancto("PGO", 500));
        escriturar(lancto("POA", 20));

        assertEquals(1000, diario(ano, "EMO", p.disponivel, p.aLiquidar), 0.001);
        assertEquals(100, diario(ano, "EOA", p.aLiquidar, p.disponivel), 0.001);
        assertEquals(600, diario(ano, "LEO", p.aLiquidar, p.liquidado), 0.001);
        assertEquals(50, diario(ano, "LOA", p.liquidado, p.aLiquidar), 0.001);
        assertEquals(500, diario(ano, "PGO", p.liquidado, p.pago), 0.001);
        assertEquals(500, diario(ano, "PGO", p.fornecedores, p.banco), 0.001);
        assertEquals(20, diario(ano, "POA", p.pago, p.liquidado), 0.001);
        assertEquals(20, diario(ano, "POA", p.banco, p.fornecedores), 0.001);
        // The two ledger totals must match, so every entry was posted on both sides.
        double[] r = razao(ano);
        assertEquals(r[0], r[1], 0.001);
        // 1000 committed less 100 annulled leaves 900 on disponivel.
        assertEquals(900, saldo(ano, p.disponivel), 0.001);
        // The 600 settled and the 20 returned by the payment annulment go to the credit side,
        // against 50 annulled and 500 paid: 50 + 500 - 600 - 20 = -70.
        assertEquals(-70, saldo(ano, p.liquidado), 0.001);
        // The payment takes 500 out of the bank and its annulment puts 20 back, so the balance is
        // -480.
        assertEquals(-480, saldo(ano, p.banco), 0.001);
    }

    @Test
    public void receitaEAnulacao() throws Exception {
        // The annulment is sent with a negative value, -40, but the journal assertions below
        // expect 40 on the reversed accounts.
        for (Object[] r : new Object[][]{{"REO", 300.0}, {"ROA", -40.0}}) {
            Object l = lancto((String) r[0], (Double) r[1]);
            // Revenue also needs the plan entry, the revenue codes, an empty agreement code and
            // origin N.
            campos(l, "id_regplano", p.vpa, "id_receita", "11120200", "id_receita_contabilizar", "11120200", "id_convenio", "", "id_origem", "N");
            escriturar(l);
        }
        assertEquals(300, diario(ano, "REO", p.banco, p.vpa), 0.001);
        assertEquals(300, diario(ano, "REO", p.aRealizar, p.realizada), 0.001);
        assertEquals(40, diario(ano, "ROA", p.vpa, p.banco), 0.001);
        assertEquals(40, diario(ano, "ROA", p.realizada, p.aRealizar), 0.001);
        double[] r = razao(ano);
        assertEquals(r[0], r[1], 0.001);
        // 300 received less 40 annulled leaves 260 in the bank.
        assertEquals(260, saldo(ano, p.banco), 0.001);
    }

    @Test
    public void receitaSemConvenio() throws Exception {
        Object l = lancto("REO", 300);
        // This is the same revenue without id_convenio set, so the field keeps its default value.
        campos(l, "id_regplano", p.vpa, "id_receita", "11120200", "id_receita_contabilizar", "11120200", "id_origem", "N");
        escriturar(l);
        assertEquals(300, diario(ano, "REO", p.banco, p.vpa), 0.001);
        assertEquals(300, saldo(ano, p.banco), 0.001);
    }

    @Test
    public void movimentoBancarioDoPagamento() throws Exception {
        Object l = lancto("PGO", 500);
        campos(l, "historico_banco", "PAGTO EMP. 7");
        // Creates the cash record for the entry's date, which the bank movement insert uses.
        // Compare receitaSemCaixaNoDiaNaoGravaMovimento, where no such record exists.
        caixa(ano, "15/03/" + ano);
        // The 2013 engine's insert takes the database type as a third argument, while later years
        // take only two.
        if (ano == 2013) {
            chamar("escriturarPagto_inserir", acesso(), l, acesso().getSgbd());
        } else {
            chamar("escriturarPagto_inserir", acesso(), l);
        }
        assertEquals(500, numero("SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_CONTA = ? AND TIPO = 'PGO'"
                + " AND ESPECIE = 'R' AND ID_LANCTO = 7", ano, p.idConta), 0.001);
        // The cash bank balance reflects the 500 paid out as -500.
        assertEquals(-500, numero("SELECT SALDO_BANCO FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO), 0.001);
        // With entry id 8 there is no matching movement, so the removal below must fail.
        campos(l, "id_lancto", 8);
        try {
            chamar("escriturarPagto_remover", acesso(), l);
            fail();
        } catch (RuntimeException e) {
            // The exception is a nested class of each year's engine, so it is compared by class
            // name instead of being caught by type.
            assertEquals(motor.getName() + "$MovimentoBancarioNaoEncontradoException", e.getClass().getName());
            // The failed removal leaves the one inserted movement in place.
            assertEquals(1, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO), 0);
        }
    }

    @Test
    public void remocaoDoPagamentoSemRetencao() throws Exception {
        Object l = lancto("PGO", 500);
        campos(l, "historico_banco", "PAGTO EMP. 7");
        caixa(ano, "15/03/" + ano);
        if (ano == 2013) {
            chamar("escriturarPagto_inserir", acesso(), l, acesso().getSgbd());
        } else {
            chamar("escriturarPagto_inserir", acesso(), l);
        }
        chamar("escriturarPagto_remover", acesso(), l);
        // Removing the same entry deletes its movement and brings the cash bank balance back to
        // zero.
        assertEquals(0, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO), 0);
        assertEquals(0, numero("SELECT SALDO_BANCO FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO), 0.001);
    }

    @Test
    public void empenhoComContaSemPlanoNoSegundoItemNaoGravaNada() throws Exception {
        // Finds the id of the EMO event for the year, so that an extra item can be attached to it.
        int emo = (int) numero("SELECT ID_EVENTO FROM CONTABIL_EVENTO WHERE ID_EXERCICIO = ? AND TIPO_EVENTO = 'EMO'", ano);
        // The extra item pairs disponivel with an account that has no plan in the year, so
        // commitment must fail on the credit side of that second item.
        item(emo, "EMO", p.disponivel, contaZero(ano));
        try {
            // This call uses the Acesso overload with three arguments. The assertions then check
            // that nothing reached the ledger.
            chamar("escriturarEmpenho", acesso(), lancto("EMO", 1000), false);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Plano de contas do crédito não encontrado"));
            assertEquals(0, razao(ano)[0], 0);
        }
    }

    @Test
    public void receitaSemCaixaNoDiaNaoGravaMovimento() throws Exception {
        Object l = lancto("REO", 300);
        campos(l, "historico", "RECEITA");
        try {
            chamar("escriturarReceita_inserir", acesso(), l);
            fail();
        } catch (RuntimeException e) {
            // No cash record exists for the day, so the message is carried by the cause of the
            // thrown exception.
            assertEquals("Caixa não encontrado.", e.getCause().getMessage());
            assertEquals(0, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO), 0);
        }
    }

    @Test
    public void contaBancariaSemPlanoNoExercicio() throws Exception {
        Object l = lancto("PGO", 500);
        // The next account id has no plan in the year. The payment must be refused and the ledger
        // left empty.
        campos(l, "id_conta", p.idConta + 1);
        try {
            escriturar(l);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Conta bancária não existe"));
            assertEquals(0, razao(ano)[0], 0);
        }
    }
}
