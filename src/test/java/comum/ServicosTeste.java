package comum;

import componente.Acesso;
import componente.EddyConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Preparo comum dos testes das APIs de serviço (motores de contabilização, SIOPE, e-mail,
 * relatórios registrados) no banco de teste de BancoTeste: comandos com parâmetros, o exercício,
 * o plano de contas, os eventos, a conta bancária e os totais do diário e do razão.
 */
public final class ServicosTeste {

    public static final String ORGAO = "020000";

    private ServicosTeste() {
    }

    public static Acesso acesso() {
        return BancoTeste.acesso();
    }

    /** Executa o comando na conexão principal, com commit. */
    public static void sql(String sql, Object... p) {
        // Each statement is committed at once so that the screens' own connections see it.
        EddyConnection c = acesso().getEddyConexao();
        try (PreparedStatement ps = preparar(c, sql, p)) {
            ps.execute();
            c.commit();
        } catch (SQLException e) {
            throw new RuntimeException(sql, e);
        }
    }

    /** Primeira coluna da primeira linha, ou null (lida depois de um commit, para ver o que outras conexões gravaram). */
    public static Object valor(String sql, Object... p) {
        EddyConnection c = acesso().getEddyConexao();
        try (PreparedStatement ps = preparar(c, sql, p)) {
            c.commit();
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(sql, e);
        }
    }

    private static PreparedStatement preparar(EddyConnection c, String sql, Object... p) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    public static double numero(String sql, Object... p) {
        Object o = valor(sql, p);
        // No row, or SQL NULL such as SUM over no rows, gives 0. A non-numeric column fails with
        // ClassCastException.
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    /** Cadastra o exercício, se faltar, e apaga o que os testes de contabilização gravaram nele. */
    public static void exercicio(int ano) {
        if (valor("SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = ?", ano) == null) {
            sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO, ID_PORTARIA) VALUES (?, ?, '374')", ano, ORGAO);
        }
        // These tables are cleared only for ORGAO. The events, despesas and plan below are cleared
        // for the year across all orgãos.
        for (String t : new String[]{"CONTABIL_DIARIO", "CONTABIL_RAZAO", "CONTABIL_MOVIMENTO_BANCO", "CONTABIL_CAIXA",
            "CONTABIL_LANCTO_RECEITA", "CONTABIL_CONTA_PLANO"}) {
            sql("DELETE FROM " + t + " WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO);
        }
        // Items go before their events, because the subquery finds them through CONTABIL_EVENTO;
        // deleting the events first would leave the items behind.
        sql("DELETE FROM CONTABIL_EVENTO_ITEM WHERE ID_EVENTO IN (SELECT ID_EVENTO FROM CONTABIL_EVENTO WHERE ID_EXERCICIO = ?)", ano);
        sql("DELETE FROM CONTABIL_EVENTO WHERE ID_EXERCICIO = ?", ano);
        sql("DELETE FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ?", ano);
        sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = ?", ano);
    }

    private static int proximo(String tabela, String campo) {
        // Next key is MAX + 1, for example 41 gives 42, and an empty table gives 1. The table and
        // column names are concatenated into the SQL, so only fixed names may be passed.
        return (int) numero("SELECT COALESCE(MAX(" + campo + "), 0) + 1 FROM " + tabela);
    }

    /** Conta do plano (nível 6) no exercício; devolve o ID_REGPLANO. */
    public static int conta(int ano, String id_plano) {
        int id = proximo("CONTABIL_PLANO_CONTA", "ID_REGPLANO");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, 6, ?)",
                id, id_plano, "CONTA " + id_plano, ano);
        return id;
    }

    /** A conta 0 (ID_PLANO '0'): nos itens de evento, lado tirado do lançamento (banco, despesa). */
    public static int contaZero(int ano) {
        // The check ignores the year, so row 0 is created with the first year passed and reused
        // afterwards. exercicio() deletes it with that year's plan, and the next call creates it
        // again.
        if (valor("SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 0") == null) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (0, '0', 'LANÇAMENTO', 6, ?)", ano);
        }
        return 0;
    }

    /** Evento do tipo com um item (débito, crédito); devolve o ID_EVENTO. */
    public static int evento(int ano, String tipo, int id_regplano, int debito, int credito) {
        int id = proximo("CONTABIL_EVENTO", "ID_EVENTO");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, NOME, ID_REGPLANO, ID_EXERCICIO, ATIVO) VALUES (?, ?, ?, ?, ?, 'S')",
                id, tipo, "EVENTO " + tipo, id_regplano, ano);
        item(id, tipo, debito, credito);
        return id;
    }

    public static void item(int id_evento, String tipo, int debito, int credito) {
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (?, ?, ?, ?, ?)",
                proximo("CONTABIL_EVENTO_ITEM", "ID_ITEM"), id_evento, tipo, debito, credito);
    }

    /** Conta bancária (não caixa) ligada à conta do plano no exercício; devolve o ID_CONTA. */
    public static int contaBancaria(int ano, int id_regplano) {
        int id = proximo("CONTABIL_CONTA", "ID_CONTA");
        sql("INSERT INTO CONTABIL_CONTA (ID_ORGAO, ID_CONTA, NOME, CAIXA, ATIVO, ID_REGPLANO) VALUES (?, ?, 'BANCO', 'N', 'S', ?)",
                ORGAO, id, id_regplano);
        // CONTABIL_CONTA is not cleared by exercicio(), so each call adds another account; only
        // its link to the year is removed.
        sql("INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA_PLANO, ID_CONTA, ID_EXERCICIO, ID_ORGAO, ID_REGPLANO) VALUES (?, ?, ?, ?, ?)",
                proximo("CONTABIL_CONTA_PLANO", "ID_CONTA_PLANO"), id, ano, ORGAO, id_regplano);
        return id;
    }

    /** Abre o caixa do dia (dd/mm/aaaa), que a atualização do caixa exige. */
    public static void caixa(int ano, String data) {
        // For example "15/03/2026" becomes "2026-03-15". Any other layout makes Date.valueOf throw
        // IllegalArgumentException.
        sql("INSERT INTO CONTABIL_CAIXA (DATA, ID_ORGAO, ID_EXERCICIO, FECHADO, SALDO_ANTERIOR, SALDO_ATUAL) VALUES (?, ?, ?, 'N', 0, 0)",
                java.sql.Date.valueOf(data.substring(6) + "-" + data.substring(3, 5) + "-" + data.substring(0, 2)), ORGAO, ano);
    }

    /** Contas, eventos e conta bancária de um ciclo empenho - liquidação - pagamento do exercício. */
    public static class Plano {
        public int disponivel, aLiquidar, liquidado, pago, fornecedores, banco, idConta, aRealizar, realizada, vpa;
    }

    /**
     * EMO/EOA e LEO/LOA com contas fixas; PGO/POA com um item de contas fixas e outro de contas 0
     * (despesa 33903000 a débito, com contrapartida em fornecedores, e banco a crédito); REO/ROA da
     * conta de receita vpa com um item fixo e outro de contas 0 (banco e a conta do lançamento).
     */
    public static Plano plano(int ano) {
        // Clearing the year first means the accounts and events below get fresh keys in this call
        // order.
        exercicio(ano);
        Plano p = new Plano();
        p.disponivel = conta(ano, "622110000");
        p.aLiquidar = conta(ano, "622130100");
        p.liquidado = conta(ano, "622130300");
        p.pago = conta(ano, "622130400");
        p.fornecedores = conta(ano, "213110100");
        p.banco = conta(ano, "111111901");
        int zero = contaZero(ano);
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_CONTRAPARTIDA) VALUES (?, '33903000', 'MATERIAL', 6, ?, ?)",
                proximo("CONTABIL_DESPESA", "ID_REGDESPESA"), ano, p.fornecedores);
        evento(ano, "EMO", 0, p.disponivel, p.aLiquidar);
        evento(ano, "EOA", 0, p.aLiquidar, p.disponivel);
        evento(ano, "LEO", 0, p.aLiquidar, p.liquidado);
        evento(ano, "LOA", 0, p.aLiquidar, p.liquidado);
        // evento() returns the id, which then gets the second item with both sides on account 0.
        item(evento(ano, "PGO", 0, p.liquidado, p.pago), "PGO", zero, zero);
        item(evento(ano, "POA", 0, p.liquidado, p.pago), "POA", zero, zero);
        p.idConta = contaBancaria(ano, p.banco);
        p.aRealizar = conta(ano, "621100000");
        p.realizada = conta(ano, "621200000");
        p.vpa = conta(ano, "411210000");
        for (String tipo : new String[]{"REO", "ROA"}) {
            // REO/ROA carry vpa as the event's ID_REGPLANO, unlike the expense events, which carry
            // 0.
            item(evento(ano, tipo, p.vpa, p.aRealizar, p.realizada), tipo, zero, zero);
        }
        return p;
    }

    /** Soma dos débitos e dos créditos do razão no exercício. */
    public static double[] razao(int ano) {
        return new double[]{numero("SELECT SUM(VL_DEBITO) FROM CONTABIL_RAZAO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO),
            numero("SELECT SUM(VL_CREDITO) FROM CONTABIL_RAZAO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?", ano, ORGAO)};
    }

    /** Débitos menos créditos da conta no razão do exercício. */
    public static double saldo(int ano, int id_regplano) {
        return numero("SELECT SUM(VL_DEBITO - VL_CREDITO) FROM CONTABIL_RAZAO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_REGPLANO = ?",
                ano, ORGAO, id_regplano);
    }

    /** Valor lançado no diário do tipo, com débito e crédito nas contas dadas. */
    public static double diario(int ano, String tipo, int devedora, int credora) {
        return numero("SELECT SUM(VALOR) FROM CONTABIL_DIARIO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND TIPO = ?"
                + " AND ID_DEVEDORA = ? AND ID_CREDORA = ?", ano, ORGAO, tipo, devedora, credora);
    }
}
