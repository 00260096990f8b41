package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Consultas contábeis compartilhadas: plano de contas, saldos de fichas (dotação, créditos,
 * reservas, empenhos, compras e RCMS), restos a pagar, estoque, fornecedores e destinos.
 * Datas recebidas como texto já vêm no formato SQL ('yyyy-MM-dd'). Falhas de SQL viram
 * RuntimeException, exceto em getIdEmpenhoPeloRegempenho.
 */
public class Funcao {

    /** Tipo de crédito das transferências internas (remanejamentos). */
    private static final String TRANSF = "ID_TIPOCRED = 99";
    /** Créditos que não são transferência interna nem crédito especial (CREDITO_ADICIONAL 2). */
    private static final String COMUM = "(ID_TIPOCRED IS NULL OR ID_TIPOCRED <> 99) AND (CREDITO_ADICIONAL IS NULL OR CREDITO_ADICIONAL <> '2')";
    /** Empenhos orçamentários e suas anulações (gravadas negativas). */
    private static final String EMPENHADO = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?";
    /** Valor de cada OF (itens - desconto + IPI) não excluída da ficha. */
    private static final String COMPRA = "SELECT SUM(V) FROM (SELECT (SELECT SUM(I.VALOR) FROM COMPRA_ITEM I WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO)"
            + " - COALESCE(C.VL_DESCONTO, 0) + COALESCE(C.VL_IPI, 0) AS V FROM COMPRA C"
            + " WHERE COALESCE(C.EXCLUIDA, 'N') = 'N' AND C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.ID_FICHA = ?";
    /** OF ainda sem empenho. */
    private static final String COMPRA_ABERTA = " AND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO)";
    /** Valor de RCMS: soma, por item, da menor cotação informada. */
    private static final String RCMS = "SELECT SUM(V) FROM (SELECT MIN(FI.VALOR) AS V FROM RCMS R"
            + " INNER JOIN RCMS_FORNECE_ITEM FI ON FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO"
            + " WHERE FI.VALOR > 0 AND R.ID_ORGAO = ? AND R.ID_EXERCICIO = ?";
    /**
     * Open RCMS are the ones neither excluded nor written off. A NULL flag counts as 'N'.
     */
    private static final String RCMS_ABERTA = " AND COALESCE(R.EXCLUIDA, 'N') = 'N' AND COALESCE(R.BAIXA, 'N') = 'N'";

    /** Conta de restos a pagar correspondente a cada conta (pares origem, destino). */
    private static final String[] CONTAS_RESTO = {
        "211110101", "211110201", "211110105", "211110202", "211210100", "211210200", "211310100", "211310200",
        "212110102", "212110103", "212110202", "212110203", "212130102", "212130103", "212130202", "212130203",
        "212140102", "212140103", "212140202", "212140203", "212150102", "212150103", "212150202", "212150203",
        "212210102", "212210103", "212210202", "212210203", "212310200", "212310300", "212330200", "212330300",
        "212340200", "212340300", "212350200", "212350300", "212410200", "212410300", "212510200", "212510300",
        "212530200", "212530300", "212540200", "212540300", "212550200", "212550300", "212610200", "212610300",
        "213110102", "213110200", "213110502", "213110503", "213210102", "213210200", "218910102", "218910103",
        "218910801", "218910802", "218911101", "218911102", "218919901", "218919902", "218920501", "218920502",
        "218929901", "218929902", "211430101", "211430101", "211430600", "211430600", "218930000", "218930000"};

    /** Elementos de despesa (5º e 6º dígitos) que são serviços. */
    private static final List<String> ELEMENTOS_SERVICO = Arrays.asList("33", "35", "36", "37", "39", "40");

    // ---------------------------------------------------------------- acesso ao banco

    private static Object valor(Connection c, String sql, Object... p) {
        // Parameters are bound in array order to the ? placeholders, so every caller must list
        // them in the order they appear in the SQL. Only the first column of the first row is
        // read, and no row gives null.
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static double dbl(Connection c, String sql, Object... p) {
        Object o = valor(c, sql, p);
        // An aggregate over no rows returns one NULL row, so SUM queries yield 0 here rather than
        // null. A non-numeric column would fail the Number cast.
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    private static int inteiro(Connection c, int padrao, String sql, Object... p) {
        Object o = valor(c, sql, p);
        return o == null ? padrao : ((Number) o).intValue();
    }

    private static String texto(Connection c, String sql, Object... p) {
        Object o = valor(c, sql, p);
        // The value is trimmed, so padded CHAR values compare without trailing spaces.
        return o == null ? null : o.toString().trim();
    }

    /**
     * The elements of b follow those of a. For example, {orgao, exercicio, ficha} joined with {d}
     * binds d to the fourth placeholder, which belongs to the condition appended after the fixed
     * ones.
     */
    private static Object[] junta(Object[] a, Object... b) {
        Object[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Literal SQL de data ('yyyy-MM-dd') como parâmetro. */
    private static java.sql.Date data(String literal) {
        // The quotes are stripped, so "'2024-01-31'" becomes the Date 2024-01-31. Text that is not
        // yyyy-mm-dd makes valueOf throw IllegalArgumentException.
        return java.sql.Date.valueOf(literal.replace("'", "").trim());
    }

    /** "'EMO', 'SEO'" vira "?, ?" (os valores vão em tipos). */
    private static String marcadores(String lista, List<Object> tipos) {
        StringBuilder s = new StringBuilder();
        // Each value is appended to tipos in list order, right after any parameters already there.
        // Callers must therefore add later parameters only after this call. An empty lista still
        // yields one "?" bound to "".
        for (String t : lista.replace("'", "").split(",")) {
            s.append(s.length() == 0 ? "?" : ", ?");
            tipos.add(t.trim());
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- plano de contas

    /** ID_REGPLANO da conta no exercício, ou -1. */
    public static int getIdPlanoConta(EddyConnection c, String id_plano, int id_exercicio) {
        return inteiro(c, -1, "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND ID_EXERCICIO = ?", id_plano, id_exercicio);
    }

    public static int getIdPlanoConta(Acesso acesso, String id_plano, int id_exercicio) {
        return getIdPlanoConta(acesso.getEddyConexao(), id_plano, id_exercicio);
    }

    /** Código (ID_PLANO) da conta, ou null. */
    public static String getPlanoConta(EddyConnection c, int id_regplano, int id_exercicio) {
        return texto(c, "SELECT ID_PLANO FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = ? AND ID_EXERCICIO = ?", id_regplano, id_exercicio);
    }

    public static String getNomeConta(EddyConnection c, int id_regplano) {
        return texto(c, "SELECT NOME FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = ?", id_regplano);
    }

    /** Conta da ficha extra-orçamentária (a de tipo 'E' antes da 'O'), ou 0. */
    public static int getIdPlanoExtra(EddyConnection c, int id_extra, int id_exercicio, String id_orgao) {
        return inteiro(c, 0, "SELECT ID_REGPLANO FROM CONTABIL_FICHA_EXTRA WHERE ID_EXTRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY TIPO_FICHA",
                id_extra, id_exercicio, id_orgao);
    }

    /**
     * ID_REGPLANO da conta de restos correspondente a id_plano no exercício, ou -1. Códigos fora da
     * tabela procuram a conta vazia; 213110200 só tem par depois de 2014.
     */
    public static int getContaResto(EddyConnection c, String id_plano, int id_exercicio) {
        String id_plano_resto = "";
        // This code is handled before the table because it is not an origin there. Up to 2014 the
        // code stays empty.
        if (id_plano.equals("213110200")) {
            if (id_exercicio > 2014) {
                id_plano_resto = "213110101";
            }
        } else {
            // The table is read as pairs (origin at even index, destination at i + 1), so it must
            // keep an even length. The first match wins. The last three origins map to themselves.
            for (int i = 0; i < CONTAS_RESTO.length; i += 2) {
                if (CONTAS_RESTO[i].equals(id_plano)) {
                    id_plano_resto = CONTAS_RESTO[i + 1];
                    break;
                }
            }
        }
        return getIdPlanoConta(c, id_plano_resto, id_exercicio);
    }

    /**
     * Códigos, já entre aspas e separados por vírgula, das contas do exercício com o tipo de conta
     * corrente informado; "''" se não houver nenhuma (a lista vai dentro de um IN).
     */
    public static String getListaContaCorrente(EddyConnection c, String tipo, int id_exercicio) {
        StringBuilder s = new StringBuilder();
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_PLANO FROM CONTABIL_PLANO_CONTA WHERE CONTA_CORRENTE = ? AND ID_EXERCICIO = ? ORDER BY ID_PLANO")) {
            ps.setString(1, tipo);
            ps.setInt(2, id_exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Each code is trimmed and quoted so the result can go directly inside IN
                    // (...).
                    s.append(s.length() == 0 ? "" : ", ").append(Util.quotarStr(rs.getString(1).trim()));
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Returning "''" instead of an empty string keeps "IN ()" from becoming invalid SQL when
        // no account matches.
        return s.length() == 0 ? "''" : s.toString();
    }

    /**
     * ID_REGDESPESA do pai do código no nível nivelCorrente - 1, casando o prefixo (1, 2, 4, 6, 6 e
     * 8 caracteres nos níveis 1 a 6). "null" no nível 0; "" se não houver exatamente um pai.
     */
    public static String getParenteDespesa(String id_despesa, int nivelCorrente, int id_exercicio, EddyConnection c) {
        String id = parente("CONTABIL_DESPESA", "ID_DESPESA", "ID_REGDESPESA", new int[]{1, 2, 4, 6, 6, 8}, id_despesa, nivelCorrente, id_exercicio, "", c);
        return id == null ? "" : id;
    }

    /**
     * Igual a getParenteDespesa para a receita (prefixos 1, 2, 3, 4, 6 e 8). No nível 6 só contam
     * pais que não são dedução e a falta de pai único dá ""; nos outros níveis é erro.
     */
    public static String getParenteReceita(String id_receita, int nivelCorrente, int id_exercicio, EddyConnection c) {
        String id = parente("CONTABIL_RECEITA", "ID_RECEITA", "ID_REGRECEITA", new int[]{1, 2, 3, 4, 6, 8}, id_receita, nivelCorrente, id_exercicio,
                nivelCorrente == 6 ? " AND DEDUCAO <> 'S'" : "", c);
        if (id == null) {
            if (nivelCorrente == 6) {
                return "";
            }
            throw new RuntimeException("Falha ao encontrar parente!");
        }
        return id;
    }

    /** Chave do pai único no nível anterior ("null" no nível 0), ou null quando não é único. */
    private static String parente(String tabela, String campo, String chave, int[] prefixos, String codigo, int nivel, int id_exercicio,
            String extra, EddyConnection c) {
        // Level 0 has no parent. The text "null" is returned so it can be written into SQL as the
        // NULL literal.
        if (nivel == 0) {
            return "null";
        }
        // Valid levels are 1 to prefixos.length. Anything else, including negatives, is rejected
        // before indexing the array.
        if (nivel < 1 || nivel > prefixos.length) {
            throw new RuntimeException("Nível inválido: " + nivel);
        }
        // The prefix length comes from the child's level. For example, despesa "33903900" at level
        // 3 takes prefixos[2] = 4, so it looks for a level-2 row starting with "3390". The code
        // must be at least n characters long, or substring throws.
        int n = prefixos[nivel - 1];
        // extra is appended after the NIVEL test, so it must start with " AND".
        String where = " FROM " + tabela + " WHERE SUBSTRING(" + campo + " FROM 1 FOR " + n + ") = ? AND ID_EXERCICIO = ? AND NIVEL = ?" + extra;
        Object[] p = {codigo.substring(0, n), id_exercicio, nivel - 1};
        // The count and the key lookup share the same WHERE clause and parameters. Zero or several
        // matching parents both give null instead of an arbitrary row.
        if (inteiro(c, 0, "SELECT COUNT(1)" + where, p) != 1) {
            return null;
        }
        return texto(c, "SELECT " + chave + where, p);
    }

    /** Se o código de despesa (nível 5, ex. "33903900") é de serviço pelo seu elemento. */
    public static boolean isCodigoDespesaServico(String id_despesa) {
        // Characters 5 and 6 are the element. "33903900" gives "39", a service. Null or codes
        // shorter than 6 characters are never services.
        return id_despesa != null && id_despesa.length() >= 6 && ELEMENTOS_SERVICO.contains(id_despesa.substring(4, 6));
    }

    // ---------------------------------------------------------------- empenhos e pagamentos

    /** Data da RCMS de que saiu a OF do empenho, ou null. */
    public static Date getDtRcms(EddyConnection c, int id_regempenho) {
        // Inner joins mean null is returned when the empenho has no OF or the OF has no RCMS.
        return (Date) valor(c, "SELECT R.DATA FROM CONTABIL_EMPENHO E"
                + " INNER JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO"
                + " INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO"
                + " WHERE E.ID_REGEMPENHO = ?", id_regempenho);
    }

    public static int getIdEmpenhoPeloPagto(EddyConnection c, int id_lancto) {
        return inteiro(c, 0, "SELECT E.ID_EMPENHO FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE P.ID_PAGTO = ?", id_lancto);
    }

    /**
     * Unlike the other queries here, this one lets SQLException reach the caller, and a missing
     * empenho gives 0.
     */
    public static int getIdEmpenhoPeloRegempenho(EddyConnection c, int id_regempenho) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_EMPENHO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?")) {
            ps.setInt(1, id_regempenho);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    public static int getIdFornecedorContrato(EddyConnection c, String id_contrato) {
        return inteiro(c, 0, "SELECT ID_FORNECEDOR FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = ?", id_contrato);
    }

    /** Total pago (sem as anulações) do empenho a que pertence o pagamento id_lancto. */
    public static double getVlPago(EddyConnection c, int id_lancto) {
        // The subquery maps the payment to its empenho. An unknown id_lancto makes the comparison
        // with NULL match nothing, so the result is 0.
        return dbl(c, "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE P.ANULACAO = 'N'"
                + " AND P.ID_REGEMPENHO = (SELECT X.ID_REGEMPENHO FROM CONTABIL_PAGAMENTO X WHERE X.ID_PAGTO = ?)", id_lancto);
    }

    // ---------------------------------------------------------------- dotação e saldos da ficha

    public static double getOrcada(EddyConnection c, int id_ficha, int id_exercicio, String id_orgao) {
        return dbl(c, "SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", id_ficha, id_exercicio, id_orgao);
    }

    /**
     * cond must start with " AND". Its placeholders are bound after the fixed orgao, exercicio and
     * ficha, in the order given in extra.
     */
    private static double credito(Connection c, String id_orgao, int id_exercicio, int id_ficha, String cond, Object... extra) {
        return dbl(c, "SELECT SUM(VALOR) FROM CONTABIL_CREDITO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?" + cond,
                junta(new Object[]{id_orgao, id_exercicio, id_ficha}, extra));
    }

    /** Suplementações (créditos positivos que não são transferência nem especial). */
    public static double getCredito(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return credito(c, id_orgao, id_exercicio, id_ficha, " AND VALOR > 0 AND " + COMUM);
    }

    /** Transferências internas recebidas (+). */
    public static double getCreditoTransf(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return credito(c, id_orgao, id_exercicio, id_ficha, " AND VALOR > 0 AND " + TRANSF);
    }

    /** Anulações de dotação, negativas. */
    public static double getAnulacao(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return credito(c, id_orgao, id_exercicio, id_ficha, " AND VALOR < 0 AND " + COMUM);
    }

    /** Transferências internas cedidas (-), negativas. */
    public static double getAnulacaoTransf(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return credito(c, id_orgao, id_exercicio, id_ficha, " AND VALOR < 0 AND " + TRANSF);
    }

    /** Saldo dos créditos especiais (CREDITO_ADICIONAL 2) que não são transferência. */
    public static double getSaldoCreditoEspecial(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return credito(c, id_orgao, id_exercicio, id_ficha, " AND CREDITO_ADICIONAL = '2' AND (ID_TIPOCRED IS NULL OR ID_TIPOCRED <> 99)");
    }

    /** Todos os créditos e anulações da ficha: dotação = orçada + este valor. */
    public static double getSaldoCredito(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        // With no condition, positive credits and negative annulments cancel out in the sum,
        // giving the net change to the budgeted value.
        return credito(c, id_orgao, id_exercicio, id_ficha, "");
    }

    public static double getDotacao(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha) {
        return getOrcada(c, id_ficha, id_exercicio, id_orgao) + getSaldoCredito(c, id_orgao, id_exercicio, id_ficha);
    }

    public static double getDotacao(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha) {
        return getDotacao(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha);
    }

    /**
     * Reservas ativas da ficha com data até data (inclusive quando ateData, antes dela quando não:
     * as telas de reserva passam a data da reserva, a consulta passa 1º de janeiro seguinte).
     */
    public static double getReserva(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data, boolean ateData) {
        // data arrives as an SQL literal and is bound as a java.sql.Date. ateData only decides
        // whether the boundary day itself counts.
        return dbl(acesso.getEddyConexao(), "SELECT SUM(VALOR) FROM CONTABIL_RESERVA WHERE ATIVO = 'S' AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? AND DATA "
                + (ateData ? "<=" : "<") + " ?", id_orgao, id_exercicio, id_ficha, data(data));
    }

    private static double empenhado(Connection c, String id_orgao, int id_exercicio, int id_ficha, String cond, Object... extra) {
        return dbl(c, EMPENHADO + cond, junta(new Object[]{id_orgao, id_exercicio, id_ficha}, extra));
    }

    private static double compra(Connection c, String id_orgao, int id_exercicio, int id_ficha, String cond, Object... extra) {
        // The closing ") T" ends the derived table, so cond is applied inside it to each OF. An OF
        // with no items has a NULL value and adds nothing to the SUM.
        return dbl(c, COMPRA + cond + ") T", junta(new Object[]{id_orgao, id_exercicio, id_ficha}, extra));
    }

    private static double rcms(Connection c, String cond, Object... p) {
        // Grouping by item takes the lowest quote per item before summing. Only quotes above 0
        // count. cond must come before GROUP BY.
        return dbl(c, RCMS + cond + " GROUP BY FI.ID_REGRCMS) T", p);
    }

    /** [0] dotação até data; [1] empenhado até data. */
    public static double[] getOrcadaDespesaContabil(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data) {
        EddyConnection c = acesso.getEddyConexao();
        java.sql.Date d = data(data);
        // Both the credits and the empenhos are counted up to and including d.
        return new double[]{dotacaoAte(c, id_orgao, id_exercicio, id_ficha, d),
            empenhado(c, id_orgao, id_exercicio, id_ficha, " AND DATA <= ?", d)};
    }

    /** [0] dotação até data; [1] empenhado mais as OFs em aberto até data. */
    public static double[] getOrcadaDespesaCompra(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data) {
        EddyConnection c = acesso.getEddyConexao();
        java.sql.Date d = data(data);
        return new double[]{dotacaoAte(c, id_orgao, id_exercicio, id_ficha, d),
            empenhado(c, id_orgao, id_exercicio, id_ficha, " AND DATA <= ?", d) + compra(c, id_orgao, id_exercicio, id_ficha, COMPRA_ABERTA + " AND C.DATA <= ?", d)};
    }

    private static double dotacaoAte(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha, java.sql.Date d) {
        return getOrcada(c, id_ficha, id_exercicio, id_orgao) + credito(c, id_orgao, id_exercicio, id_ficha, " AND DATA <= ?", d);
    }

    /** Dotação menos empenhado e reservas ativas. */
    public static double getSaldoFichaDisponivel(Acesso acesso, int id_ficha, int id_exercicio, String id_orgao) {
        EddyConnection c = acesso.getEddyConexao();
        // Here reservations of every date are subtracted, unlike getReserva, which applies a date
        // limit.
        return getDotacao(c, id_orgao, id_exercicio, id_ficha) - empenhado(c, id_orgao, id_exercicio, id_ficha, "")
                - dbl(c, "SELECT SUM(VALOR) FROM CONTABIL_RESERVA WHERE ATIVO = 'S' AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?", id_orgao, id_exercicio, id_ficha);
    }

    public static double getVlEmpenhado(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha) {
        return empenhado(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, "");
    }

    public static double getVlEmpenhadoAteMes(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        // Only the month is compared, so this covers months 1 to mes of the exercise's empenhos.
        return empenhado(c, id_orgao, id_exercicio, id_ficha, " AND EXTRACT(MONTH FROM DATA) <= ?", mes);
    }

    /** OFs não excluídas e ainda sem empenho. */
    public static double getVlCompraAberto(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha) {
        return compra(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, COMPRA_ABERTA);
    }

    /** RCMS não excluídas e não baixadas da ficha, pela menor cotação. */
    public static double getVlRcmsAberto(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha) {
        return getVlRcmsAberto(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, null);
    }

    /** RCMS em aberto da ficha (se informada) e/ou do contrato (se informado). */
    public static double getVlRcmsAberto(EddyConnection c, String id_orgao, int id_exercicio, Integer id_ficha, String id_contrato) {
        // Parameters are added in the same order as the conditions: ficha before contrato. With
        // both null, every open RCMS of the orgao and exercicio is summed.
        List<Object> p = new ArrayList<>(Arrays.asList(id_orgao, id_exercicio));
        String cond = RCMS_ABERTA;
        if (id_ficha != null) {
            cond += " AND R.ID_FICHA = ?";
            p.add(id_ficha);
        }
        if (id_contrato != null) {
            cond += " AND R.ID_CONTRATO = ?";
            p.add(id_contrato);
        }
        return rcms(c, cond, p.toArray());
    }

    public static double getCalculoTotalRcms(Acesso acesso, int id_rcms, String id_orgao, int id_exercicio) {
        // The order orgao, exercicio, rcms follows the two RCMS placeholders and then the one in
        // the condition.
        return rcms(acesso.getEddyConexao(), " AND R.ID_RCMS = ?", id_orgao, id_exercicio, id_rcms);
    }

    // ---------------------------------------------------------------- previsão mensal (cotas)

    private static double previsao(Connection c, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        return dbl(c, "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? AND MES = ?",
                id_orgao, id_exercicio, id_ficha, mes);
    }

    /** [0] previsto para o mês; [1] empenhado no mês. */
    public static double[] getPrevisaoDespesaEmpenho(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        return new double[]{previsao(c, id_orgao, id_exercicio, id_ficha, mes),
            empenhado(c, id_orgao, id_exercicio, id_ficha, " AND EXTRACT(MONTH FROM DATA) = ?", mes)};
    }

    public static double[] getPrevisaoDespesaEmpenho(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        return getPrevisaoDespesaEmpenho(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, mes);
    }

    /** [0] previsto para o mês; [1] OFs não excluídas do mês. */
    public static double[] getPrevisaoDespesaCompra(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        return new double[]{previsao(c, id_orgao, id_exercicio, id_ficha, mes),
            compra(c, id_orgao, id_exercicio, id_ficha, " AND EXTRACT(MONTH FROM C.DATA) = ?", mes)};
    }

    public static double[] getPrevisaoDespesaCompra(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, int mes) {
        return getPrevisaoDespesaCompra(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, mes);
    }

    /** [0] previsto para o mês; [1] RCMS não excluídas do mês, fora id_rcms (se informada). */
    public static double[] getPrevisaoDespesaRcms(EddyConnection c, String id_orgao, int id_exercicio, int id_ficha, int mes, Integer id_rcms) {
        String cond = " AND COALESCE(R.EXCLUIDA, 'N') = 'N' AND R.ID_FICHA = ? AND EXTRACT(MONTH FROM R.DATA) = ?";
        // The order matches cond: ficha then month, with id_rcms appended last only when its
        // condition is added.
        Object[] p = {id_orgao, id_exercicio, id_ficha, mes};
        if (id_rcms != null) {
            cond += " AND R.ID_RCMS <> ?";
            p = junta(p, id_rcms);
        }
        return new double[]{previsao(c, id_orgao, id_exercicio, id_ficha, mes), rcms(c, cond, p)};
    }

    public static double[] getPrevisaoDespesaRcms(Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, int mes, Integer id_rcms) {
        return getPrevisaoDespesaRcms(acesso.getEddyConexao(), id_orgao, id_exercicio, id_ficha, mes, id_rcms);
    }

    // ---------------------------------------------------------------- competência e encerramento

    /** Se o mês contábil está encerrado para o órgão; mês menor que 1 pergunta por qualquer mês. */
    public static boolean mesEncerradoContabil(EddyConnection c, String id_orgao, int id_exercicio, int mes) {
        String sql = "SELECT COUNT(*) FROM CONTABIL_MES_ENCERRADO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?";
        // With mes < 1, any closed month of the exercise makes this true.
        return mes < 1 ? inteiro(c, 0, sql, id_orgao, id_exercicio) > 0 : inteiro(c, 0, sql + " AND MES = ?", id_orgao, id_exercicio, mes) > 0;
    }

    public static boolean mesEncerradoContabil(Acesso acesso, String id_orgao, int id_exercicio, int mes) {
        return mesEncerradoContabil(acesso.getEddyConexao(), id_orgao, id_exercicio, mes);
    }

    /** Competência atual (aaaamm) pela data do servidor. */
    public static int getCompetenciaHoje(Acesso acesso) {
        Calendar hoje = Calendar.getInstance();
        hoje.setTime(acesso.getHorarioServidor());
        // Calendar.MONTH starts at 0, hence the + 1. Year Y with month index 2 (March) gives Y *
        // 100 + 3.
        return hoje.get(Calendar.YEAR) * 100 + hoje.get(Calendar.MONTH) + 1;
    }

    /** Próxima chave (maior + 1) do campo na tabela. */
    public static int getMaxId(EddyConnection c, String tabela, String campo) {
        // COALESCE makes an empty table return 1. The table and field names go into the SQL text
        // rather than being bound.
        return inteiro(c, 1, "SELECT COALESCE(MAX(" + campo + "), 0) + 1 FROM " + tabela);
    }

    public static String getNotaExplicativa(Acesso acesso, String id_orgao, int id_exercicio, String codigo) {
        return texto(acesso.getEddyConexao(), "SELECT NOTA FROM CONTABIL_NOTA_EXPLICATIVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND CODIGO = ?",
                id_orgao, id_exercicio, codigo);
    }

    // ---------------------------------------------------------------- restos a pagar

    private static double cancelado(Acesso acesso, String conta, int id_empenho, int id_exercicio, int exercicio, String data, String id_orgao) {
        // Variations are summed and multiplied by -1 to return a positive amount. V.ANO is matched
        // to id_exercicio (the empenho's year) and V.ID_EXERCICIO to exercicio or earlier. The
        // date limit excludes the day itself.
        return dbl(acesso.getEddyConexao(), "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V"
                + " WHERE V.ID_EMPENHO = ? AND V.ANO = ? AND V.ID_ORGAO = ? AND V.ID_EXERCICIO <= ? AND V.DATA < ?"
                + " AND EXISTS (SELECT 1 FROM CONTABIL_EVENTO EV INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = EV.ID_REGPLANO"
                + " WHERE EV.ID_FICHA = V.ID_FICHA AND EV.ID_EXERCICIO = V.ID_EXERCICIO AND P.ID_PLANO LIKE ?)",
                id_empenho, id_exercicio, id_orgao, exercicio, data(data), conta);
    }

    /** Cancelamentos de restos processados (conta 6329...) antes de data, positivos. */
    public static double getCancelado(Acesso acesso, int id_empenho, int id_exercicio, int exercicio, String data, String id_orgao) {
        return cancelado(acesso, "6329%", id_empenho, id_exercicio, exercicio, data, id_orgao);
    }

    /** Cancelamentos de restos não processados (conta 6319...) antes de data, positivos. */
    public static double getCanceladoNP(Acesso acesso, int id_empenho, int id_exercicio, int exercicio, String data, String id_orgao) {
        return cancelado(acesso, "6319%", id_empenho, id_exercicio, exercicio, data, id_orgao);
    }

    /** Pago dos restos inscritos (EMR/SER) do empenho antes de data. */
    public static double getPagamento(Acesso acesso, int id_empenho, int id_exercicio, int exercicio, String data, String id_orgao) {
        // Only the EMR and SER rows of the empenho count. Payments must be from exercicio or
        // earlier and strictly before data.
        return dbl(acesso.getEddyConexao(), "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND P.ID_EXERCICIO <= ? AND P.DATA < ?",
                id_empenho, id_exercicio, id_orgao, exercicio, data(data));
    }

    /** Retenções do empenho, nos tipos de despesa listados, de exercícios anteriores ao de data. */
    public static double getRetencaoPorDespesa(Acesso acesso, int id_empenho, String tipos, String id_orgao, int id_exercicio, String data) {
        List<Object> p = new ArrayList<>(Arrays.asList(id_empenho, id_exercicio, id_orgao));
        String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = R.ID_REGEMPENHO"
                + " WHERE E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND E.TIPO_DESPESA IN (" + marcadores(tipos, p) + ") AND R.ID_EXERCICIO < ?";
        // The year is taken from data and added after the type placeholders. For data
        // '2024-05-10', only retentions with R.ID_EXERCICIO < 2024 count.
        p.add(data(data).toLocalDate().getYear());
        return dbl(acesso.getEddyConexao(), sql, p.toArray());
    }

    /** Parte retida já descontada nos pagamentos do empenho, nos tipos de despesa listados. */
    public static double getSaldoRetidoPago(Acesso acesso, int id_empenho, String tipos, String id_orgao, int id_exercicio) {
        List<Object> p = new ArrayList<>(Arrays.asList(id_empenho, id_exercicio, id_orgao));
        String sql = "SELECT SUM(P.VL_RETENCAO) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ? AND E.TIPO_DESPESA IN (" + marcadores(tipos, p) + ")";
        return dbl(acesso.getEddyConexao(), sql, p.toArray());
    }

    // ---------------------------------------------------------------- estoque

    private static final String SALDO_MATERIAL = "SELECT SUM(CASE WHEN MO.ENTRADA IN ('S', 'R') THEN MI.QUANTIDADE ELSE -MI.QUANTIDADE END)"
            + " FROM ESTOQUE_MOVIMENTO_ITEM MI INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO"
            + " WHERE MI.ID_MATERIAL = ? AND MO.ID_ESTOQUE = ? AND MO.ID_EXERCICIO <= ? AND MO.ID_ORGAO = ?";

    /** Entradas menos saídas do material no almoxarifado até o exercício. */
    public static double getSaldoMaterial(EddyConnection c, String id_material, int id_estoque, int id_exercicio, String id_orgao) {
        return dbl(c, SALDO_MATERIAL, id_material, id_estoque, id_exercicio, id_orgao);
    }

    public static double getSaldoMaterialLote(EddyConnection c, String id_material, int id_estoque, int id_exercicio, String id_orgao, String lote) {
        return dbl(c, SALDO_MATERIAL + " AND MI.LOTE = ?", id_material, id_estoque, id_exercicio, id_orgao, lote);
    }

    // ---------------------------------------------------------------- fornecedores, destinos, modalidades

    /** Abre a busca de fornecedores com o nome; {código, nome, CPF/CNPJ} do escolhido ou null. */
    public static String[] buscarFornecedor(Acesso acesso, String id_orgao, String nome, String titulo) {
        // A one-slot array lets the callback store the choice. r[0] is read right after
        // setVisible, so it holds a value only if the callback ran with a supplier by then, and
        // otherwise stays null.
        String[][] r = new String[1][];
        DlgBuscaFornecedor dlg = new DlgBuscaFornecedor(acesso.getEddyConexao(), id_orgao, callbackFornecedor(r), null, titulo);
        dlg.setBusca(nome);
        dlg.setVisible(true);
        return r[0];
    }

    /** Igual a buscarFornecedor, na busca das RCMS (condExtra sem o AND). */
    public static String[] buscarFornecedorRcms(Frame parent, EddyConnection c, String id_orgao, String nome, String titulo, String condExtra, int id_exercicio) {
        String[][] r = new String[1][];
        DlgBuscaFornecedor dlg = new comum.rcms.DlgBuscaFornecedor(c, id_orgao, callbackFornecedor(r), condExtra, titulo, id_exercicio);
        dlg.setLocationRelativeTo(parent);
        dlg.setBusca(nome);
        dlg.setVisible(true);
        return r[0];
    }

    private static DlgBuscaFornecedor.Callback callbackFornecedor(final String[][] r) {
        return new DlgBuscaFornecedor.Callback() {
            @Override
            public void acao(DlgBuscaFornecedor.Fornecedor f) {
                if (f != null) {
                    r[0] = new String[]{String.valueOf(f.id_fornecedor), f.nome, f.cnpj_cpf};
                }
            }
        };
    }

    public static String buscarNomeFornecedor(Acesso acesso, String id_orgao, int id_fornecedor) {
        return texto(acesso.getEddyConexao(), "SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", id_fornecedor, id_orgao);
    }

    public static String buscarNomeDestino(Acesso acesso, int id_destino) {
        return texto(acesso.getEddyConexao(), "SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", id_destino);
    }

    /** Abre a busca de destinos (do almoxarifado, se informado); {código, nome} ou null. */
    public static String[] buscarDestino(Acesso acesso, String nome, String titulo, Integer id_estoque) {
        final String[][] r = new String[1][];
        DlgBuscaDestino.Callback cb = new DlgBuscaDestino.Callback() {
            @Override
            public void acao(DlgBuscaDestino.Destino d) {
                if (d != null) {
                    r[0] = new String[]{String.valueOf(d.id_destino), d.nome};
                }
            }
        };
        DlgBuscaDestino dlg = id_estoque == null ? new DlgBuscaDestino(acesso, cb, titulo) : new DlgBuscaDestino(acesso, cb, titulo, id_estoque);
        dlg.setBusca(nome);
        dlg.setVisible(true);
        return r[0];
    }

    public static boolean emailValido(String email, boolean aceitarVazio) {
        if (email == null || email.trim().isEmpty()) {
            return aceitarVazio;
        }
        return email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    public static boolean modalidadeExigeLicitacao(Acesso acesso, int id_modalidade) {
        // Only the exact value "S" (after trimming) counts. A missing modality or NULL flag gives
        // false.
        return "S".equals(texto(acesso.getEddyConexao(), "SELECT EXIGIR_LICITACAO FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?", id_modalidade));
    }

    public static boolean modalidadeExigeContrato(Acesso acesso, int id_modalidade) {
        return "S".equals(texto(acesso.getEddyConexao(), "SELECT EXIGIR_CONTRATO FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?", id_modalidade));
    }
}
