/*
 * Runs the 2012 accounting scenarios against the Contabilizacao engine directly, with a typed
 * LanctoEscriturar instead of reflection. Commitments go through escriturarEmpenho and every other
 * entry through the generic escrituracao. Each call runs in its own transaction that is committed
 * only on success. The assertions read the journal, ledger totals, account balances, and the bank
 * movement and cash tables through the ServicosTeste helpers.
 */
package comum;

import static comum.ServicosTeste.*;
import static org.junit.Assert.*;

import comum.Contabilizacao.LanctoEscriturar;

import componente.EddyConnection;

import org.junit.Before;
import org.junit.Test;

/**
 * Motor anterior a 2013 (exercício 2012): empenho pelo evento do tipo, liquidação e pagamento pela
 * escrituração genérica (evento da conta do lançamento), movimento bancário do pagamento.
 */
public class ContabilizacaoTest {

    private static final int ANO = 2012;
    /**
     * The account plan for the exercise is rebuilt before each test.
     */
    private Plano p;

    @Before
    public void preparar() {
        p = plano(ANO);
    }

    private LanctoEscriturar lancto(String tipo, double valor) {
        LanctoEscriturar l = new LanctoEscriturar();
        l.id_orgao = ORGAO;
        l.id_exercicio = ANO;
        l.data = "15/03/" + ANO;
        l.id_lancto = 7;
        l.id_regempenho = 7;
        l.tipo_evento = tipo;
        l.evento = tipo;
        l.valor = valor;
        l.id_despesa = "33903000";
        l.id_aplicacao = "011000000";
        l.id_recurso = "010000000";
        // By default the settlement application points at fornecedores. Revenue tests set it back
        // to 0.
        l.aplicacao_liquidacao = p.fornecedores;
        // Only payments get the bank account here. Revenue tests set id_conta themselves.
        if (tipo.startsWith("P")) {
            l.id_conta = p.idConta;
        }
        return l;
    }

    private void escriturar(LanctoEscriturar l) throws Exception {
        // commit is reached only if the engine call returns, so a failure commits nothing. close
        // always runs.
        EddyConnection t = acesso().novaTransacao();
        try {
            // Commitment types go to escriturarEmpenho, and everything else goes to the generic
            // path, which works from the event of the type.
            if (l.tipo_evento.startsWith("E")) {
                Contabilizacao.escriturarEmpenho(t, l, false, acesso().getSgbd());
            } else {
                Contabilizacao.escrituracao(t, l, false, acesso().getSgbd());
            }
            t.commit();
        } finally {
            t.close();
        }
    }

    @Test
    public void empenhoLiquidacaoPagamentoEAnulacoes() throws Exception {
        escriturar(lancto("EMO", 1000));
        escriturar(lancto("EOA", 100));
        escriturar(lancto("LEO", 600));
        escriturar(lancto("LOA", 50));
        escriturar(lancto("PGO", 500));
        escriturar(lancto("POA", 20));

        assertEquals(1000, diario(ANO, "EMO", p.disponivel, p.aLiquidar), 0.001);
        assertEquals(100, diario(ANO, "EOA", p.aLiquidar, p.disponivel), 0.001);
        assertEquals(600, diario(ANO, "LEO", p.aLiquidar, p.liquidado), 0.001);
        assertEquals(50, diario(ANO, "LOA", p.liquidado, p.aLiquidar), 0.001);
        assertEquals(500, diario(ANO, "PGO", p.liquidado, p.pago), 0.001);
        assertEquals(500, diario(ANO, "PGO", p.fornecedores, p.banco), 0.001);
        assertEquals(20, diario(ANO, "POA", p.pago, p.liquidado), 0.001);
        assertEquals(20, diario(ANO, "POA", p.banco, p.fornecedores), 0.001);
        double[] r = razao(ANO);
        assertEquals(r[0], r[1], 0.001);
        // 1000 committed less 100 annulled gives 900.
        assertEquals(900, saldo(ANO, p.disponivel), 0.001);
        // 50 + 500 - 600 - 20 = -70, using the same entries as above.
        assertEquals(-70, saldo(ANO, p.liquidado), 0.001);
        // The 500 paid less the 20 annulled leaves -480 in the bank.
        assertEquals(-480, saldo(ANO, p.banco), 0.001);
    }

    @Test
    public void receitaEAnulacao() throws Exception {
        for (Object[] r : new Object[][]{{"REO", 300.0}, {"ROA", -40.0}}) {
            // Before each revenue entry, an event is registered for its type with the realizada
            // and vpa accounts, because the generic path reads the event.
            evento(ANO, (String) r[0], p.realizada, 0, p.vpa);
            LanctoEscriturar l = lancto((String) r[0], (Double) r[1]);
            l.id_conta = p.idConta;
            l.id_regplano = p.realizada;
            // This overrides the fornecedores default set in lancto.
            l.aplicacao_liquidacao = 0;
            // The chained assignment gives both revenue code fields the same value.
            l.id_receita = l.id_receita_contabilizar = "11120200";
            l.id_convenio = "";
            escriturar(l);
        }
        assertEquals(300, diario(ANO, "REO", p.banco, p.vpa), 0.001);
        // The annulment is sent as -40, and the journal shows 40 from vpa to banco.
        assertEquals(40, diario(ANO, "ROA", p.vpa, p.banco), 0.001);
        // 300 received less 40 annulled gives 260.
        assertEquals(260, saldo(ANO, p.banco), 0.001);
    }

    @Test
    public void receitaSemConvenio() throws Exception {
        // This is the same revenue as above without id_convenio, which keeps its default value.
        evento(ANO, "REO", p.realizada, 0, p.vpa);
        LanctoEscriturar l = lancto("REO", 300);
        l.id_conta = p.idConta;
        l.id_regplano = p.realizada;
        l.aplicacao_liquidacao = 0;
        l.id_receita = l.id_receita_contabilizar = "11120200";
        escriturar(l);
        assertEquals(300, diario(ANO, "REO", p.banco, p.vpa), 0.001);
        assertEquals(300, saldo(ANO, p.banco), 0.001);
    }

    @Test
    public void movimentoBancarioDoPagamento() {
        LanctoEscriturar l = lancto("PGO", 500);
        // The description goes in historico, while historico_banco stays empty.
        l.historico = "PAGTO EMP. 7";
        l.historico_banco = "";
        // The cash record for the entry date must exist before the bank movement is inserted.
        caixa(ANO, l.data);
        Contabilizacao.escriturarPagto_inserir(acesso(), l, acesso().getSgbd());
        assertEquals(500, numero("SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_CONTA = ? AND TIPO = 'PGO'"
                + " AND ESPECIE = 'R' AND ID_LANCTO = 7", ANO, p.idConta), 0.001);
        // The 500 payment shows as -500 in the cash bank balance.
        assertEquals(-500, numero("SELECT SALDO_BANCO FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ANO, ORGAO), 0.001);
        // No movement exists for entry 8, so the removal must throw.
        l.id_lancto = 8;
        try {
            Contabilizacao.escriturarPagto_remover(acesso(), l);
            fail();
        } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException e) {
            // The movement of entry 7 is still there after the failed removal.
            assertEquals(1, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ANO, ORGAO), 0);
        }
    }

    @Test
    public void remocaoDoPagamentoSemRetencao() {
        LanctoEscriturar l = lancto("PGO", 500);
        l.historico = "PAGTO EMP. 7";
        l.historico_banco = "";
        caixa(ANO, l.data);
        Contabilizacao.escriturarPagto_inserir(acesso(), l, acesso().getSgbd());
        Contabilizacao.escriturarPagto_remover(acesso(), l);
        // Removal deletes the movement and returns the cash bank balance to zero.
        assertEquals(0, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ANO, ORGAO), 0);
        assertEquals(0, numero("SELECT SALDO_BANCO FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ANO, ORGAO), 0.001);
    }

    @Test
    public void empenhoComContaSemPlanoNoSegundoItemNaoGravaNada() throws Exception {
        // Adds to the EMO event an item whose second account has no plan in 2012, so commitment
        // must fail on the credit side.
        item((int) numero("SELECT ID_EVENTO FROM CONTABIL_EVENTO WHERE ID_EXERCICIO = ? AND TIPO_EVENTO = 'EMO'", ANO), "EMO", p.disponivel, contaZero(ANO));
        try {
            Contabilizacao.escriturarEmpenho(acesso(), lancto("EMO", 1000), false);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Plano de contas do crédito não encontrado"));
            // The ledger stays empty after the failure.
            assertEquals(0, razao(ANO)[0], 0);
        }
    }

    @Test
    public void receitaSemCaixaNoDiaNaoGravaMovimento() {
        LanctoEscriturar l = lancto("REO", 300);
        // The revenue insert needs the bank account, which lancto sets only for payments.
        l.id_conta = p.idConta;
        l.historico = "RECEITA";
        try {
            Contabilizacao.escriturarReceita_inserir(acesso(), l);
            fail();
        } catch (RuntimeException e) {
            // No cash record exists for the day, so the cause of the exception carries the message
            // and no movement is written.
            assertEquals("Caixa não encontrado.", e.getCause().getMessage());
            assertEquals(0, numero("SELECT COUNT(*) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ANO, ORGAO), 0);
        }
    }

    @Test
    public void contaBancariaSemPlanoNoExercicio() throws Exception {
        LanctoEscriturar l = lancto("PGO", 500);
        // The next account id has no plan in 2012, so the payment is refused and the ledger stays
        // empty.
        l.id_conta = p.idConta + 1;
        try {
            escriturar(l);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Conta bancária não existe"));
            assertEquals(0, razao(ANO)[0], 0);
        }
    }
}
