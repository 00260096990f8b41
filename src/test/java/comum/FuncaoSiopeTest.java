/*
 * Seeds exercise 2017 with expense elements, two fichas, four empenhos, one liquidação and two
 * payments. It then checks FuncaoSiope's empenhado, liquidado and pago totals against sums worked
 * out by hand from that data. Setup starts by running the same limpar as teardown, so rows left by
 * an aborted earlier run are wiped before seeding.
 */
package comum;

import static comum.ServicosTeste.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Totais empenhado, liquidado e pago do SIOPE por elemento (ficha) e por subelemento (empenho), exercício 2017. */
public class FuncaoSiopeTest {

    private static final int ANO = 2017;
    private static final String ORGAOS = "'" + ORGAO + "'";
    private static FuncaoSiope siope;

    /** Also after the class: the fichas left behind would meet other tests' queries that join on ID_FICHA alone. */
    @AfterClass
    public static void limpar() {
        // Rows that point at others go first: payments and the liquidação refer to empenho 97001,
        // empenhos to fichas, and fichas to despesas and functions.
        sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_EXERCICIO = ?", ANO);
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 97001");
        sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_EXERCICIO = ?", ANO);
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = ?", ANO);
        sql("DELETE FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ?", ANO);
        sql("DELETE FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO IN (9712, 9713)");
    }

    @BeforeClass
    public static void preparar() {
        limpar();
        exercicio(ANO);
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME) VALUES (9712, '12', 'EDUCAÇÃO')");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, ID_PARENTE) VALUES (9713, '12361', 'ENSINO FUNDAMENTAL', 9712)");
        // elemento 339030 and outro 339039 are at level 4 and sub 33903001 at level 5. Only
        // elemento and outro get fichas; sub is reached through the empenhos' ID_SUBELEMENTO.
        int elemento = despesa("33903000", 4), sub = despesa("33903001", 5), outro = despesa("33903900", 4);
        ficha(1, elemento);
        ficha(2, outro);
        // empenhos (anulação negativa), liquidação e pagamentos: ficha 1 / subelemento 33903001 e ficha 2
        empenho(1, 1, sub, "EMO", 1000);
        empenho(2, 1, sub, "EMO", 500);
        // With this negative annulment, ficha 1 nets 1000 + 500 - 200 = 1300, while ficha 2 holds
        // 70.
        empenho(3, 1, sub, "EOA", -200);
        empenho(4, 2, outro, "EMO", 70);
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ANULACAO) VALUES (97001, 97001, '2017-03-10', 600, 'N')");
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO) VALUES (?, 97001, ?, ?, ?, 200, 'N')",
                    97000 + i, ANO, ORGAO, java.sql.Date.valueOf("2017-0" + (i * 4) + "-01"));
        }
        siope = new FuncaoSiope(acesso());
    }

    private static int despesa(String codigo, int nivel) {
        // Takes the next free id as MAX + 1, with COALESCE making it 1 on an empty table.
        int id = (int) numero("SELECT COALESCE(MAX(ID_REGDESPESA), 0) + 1 FROM CONTABIL_DESPESA");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)", id, codigo, "DESPESA " + codigo, nivel, ANO);
        return id;
    }

    private static void ficha(int ficha, int id_regdespesa) {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_REGDESPESA, ID_REGFUNCAO) VALUES (?, ?, ?, ?, 9713)", ANO, ORGAO, ficha, id_regdespesa);
    }

    /**
     * ID_REGEMPENHO is 97000 + n, so empenho 1 is 97001, the row the liquidação and both payments
     * refer to.
     */
    private static void empenho(int n, int ficha, int sub, String tipo, double valor) {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, '2017-03-01', ?)", 97000 + n, n, ANO, ORGAO, ficha, sub, tipo, valor);
    }

    @Test
    public void totaisPorElemento() {
        assertEquals(1300, siope.getEmpenhada("", "339030", ORGAOS, ANO, false, 12, "", ""), 0.001);
        assertEquals(600, siope.getLiquidada("", "339030", ORGAOS, ANO, false, 12, "", ""), 0.001);
        assertEquals(400, siope.getPagamento("", "339030", ORGAOS, ANO, false, 12, "", ""), 0.001);
        // The prefix 3390 takes in both fichas: 1300 + 70.
        assertEquals(1370, siope.getEmpenhada("", "3390", ORGAOS, ANO, false, 12, "", ""), 0.001);
    }

    @Test
    public void totaisPorSubelementoEBimestre() {
        assertEquals(1300, siope.getEmpenhada("", "33903001", ORGAOS, ANO, false, 12, "", ""), 0.001);
        // With 2 as the sixth argument the March-dated empenhos drop out. With 4 only the April
        // payment of 200 counts, not the August one.
        assertEquals(0, siope.getEmpenhada("", "33903001", ORGAOS, ANO, false, 2, "", ""), 0.001);
        assertEquals(200, siope.getPagamento("", "33903001", ORGAOS, ANO, false, 4, "", ""), 0.001);
        // The filter names function '12', the parent of 9713 that both fichas carry. With the
        // year-wide date range, the liquidação of 600 is still found.
        assertEquals(600, siope.getLiquidada(" AND FU.ID_FUNCAO = '12'", "33903001", ORGAOS, ANO, true, 0, "'2017-01-01'", "'2017-12-31'"), 0.001);
    }
}
