package comum;

import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Posts accounting entries (razão and diário) for a launch by expanding the items of its
 * configured event into debit/credit pairs. Each item row yields one debit and one credit of the
 * same amount.
 */
public class Contabilizacao2016 {

    /**
     * Entry point for opening (ABE) style events. It resolves the bank account plan, then posts
     * one pair per event item. It throws if the account or the event items cannot be found, or if
     * any side resolves to plan 0.
     */
    public static void escrituracaoABE(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;
        int mes = 0;

        // A launch dated 01/01 of its own exercise keeps mes at 0, so it is posted to month 0
        // rather than January. Any other date takes its month from the date.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(lancto.data, sgbd);

        // For a VAR launch carrying the ABE event, the month stored on the launch overrides the
        // month taken from the date.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE"))
            mes = lancto.mes;

        try {
            stmt = transacao.createEddyStatement();

            // An id_conta of -1 means there is no bank account. id_regplano_conta then stays 0,
            // and any R/P event that relies on it fails the zero-plan check below.
            if (lancto.id_conta != -1) {

                String sql = "SELECT cp.id_regplano \n" +
                        "FROM CONTABIL_CONTA C\n" +
                        "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = "
                        + lancto.id_exercicio
                        + "\n" +
                        "WHERE C.ID_CONTA = " + lancto.id_conta + "\n" +
                        "AND C.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento
                            + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            // These are snapshots taken before the loop, because the loop rewrites
            // lancto.id_recurso and id_aplicacao. The 8921/8922 branch puts these original values
            // back.
            String id_rec = lancto.id_recurso, id_apl = lancto.id_aplicacao;
            int id_conta_anterior = lancto.id_conta_origem;

            while (qry.next()) {

                // Posting always uses the absolute amount; the sign only picks the direction. For
                // example, -150.0 posts 150.0. The amount is reset on every item because retention
                // may be subtracted from it inside an iteration.
                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;

                id_evento = qry.getInt(3);

                int id_conta = 0;

                // R and P events use the bank account plan and L events use aplicacao_liquidacao.
                // Any other first letter leaves id_conta at 0.
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    id_conta = id_regplano_conta;
                    if (lancto.id_receita == null)
                        lancto.id_receita = "0";

                } else if (lancto.tipo_evento.charAt(0) == 'L')
                    id_conta = lancto.aplicacao_liquidacao;

                // The concomitant entries are posted once per launch, before the first item. This
                // happens only if the event has at least one item.
                if (i == 0)
                    concomitante(transacao, lancto, remover, sgbd);

                // An item with neither side set takes both sides from the launch itself, using
                // aplicacao_liquidacao and the account chosen above.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) { /*
                                                                 * EVENTO NÃO CONTÉM
                                                                 * VALORES SOMENTE
                                                                 * PLANO DEFAULT
                                                                 */
                    if (lancto.vl_retencao != 0) {

                    }

                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0)
                        valor -= lancto.vl_retencao;

                    // A third letter 'A' in tipo_evento, or a negative value, swaps debit and
                    // credit. This reads charAt(2), so tipo_evento must have at least 3
                    // characters.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;

                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }
                } else if (qry.getInt(1) == 0) { /* EVENTO SÓ CONTÉM O CRÉDITO */

                    // Only the credit is configured, so the other side comes from id_conta. The
                    // configured plan moves to the debit when the entry is reversed.
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? id_conta : qry.getInt(2);

                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2) : id_conta;

                } else if (qry.getInt(2) == 0) { /*  EVENTO SÓ CONTÉM O DÉBITO */
                    // For a negative REO value the test is valor <= 0, which keeps the configured
                    // debit on the debit side. This is the opposite of the normal rule.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? id_conta
                                : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO")
                            && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? id_conta
                                : qry.getInt(1);
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? id_conta
                                : qry.getInt(1);
                    }

                    // Retention is deducted only for a non-reversed P event with a non-negative
                    // value. For example, 1000 with retention 100 posts 900.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P'
                            && lancto.valor >= 0)
                        valor -= lancto.vl_retencao;

                } else {
                    // A REO launch with value <= 0 keeps the item orientation when the revenue
                    // code starts with '9', and swaps it otherwise.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                        id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1)
                                : qry.getInt(2);
                        id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2)
                                : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO")
                            && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                                : qry.getInt(2);

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2)
                                : qry.getInt(1);
                    }
                }

                // A zero plan id means neither the item nor the launch supplied that side. The
                // message therefore always shows 0, and the launch is identified through
                // retornaErro.
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                // Contas 892110000/892210000 mantêm o recurso original; as demais zeram o primeiro dígito
                if (((conta_debito.equals("892110000") || conta_credito.equals("892110000"))
                        || (conta_debito.equals("892210000") || conta_credito.equals("892210000")))
                        && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {

                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else if (lancto.id_recurso != null && !lancto.id_recurso.equals("")
                        && !lancto.tipo_evento.equals("ABE")) {
                    // Outside 892110000/892210000 and ABE, the first digit of the resource and
                    // application codes is forced to 0. For example, "110000" becomes "010000".
                    // This also requires id_aplicacao to be non-empty.
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                try {
                    // The last argument marks the side: false for the debit, true for the credit.
                    // Both calls use the same month and amount, so the ledger stays balanced.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    // Only VAR/ABE passes the month explicitly to the diary. Other events let the
                    // diary work from the date.
                    if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE"))
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, mes, sgbd);
                    else
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                } catch (RuntimeException e) {
                    // The event id is printed before rethrowing so the failing item can be traced.
                    // The exception itself is passed on unchanged.
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

                i++;
            }

            // An event with no items is an error, so a launch is never silently left unposted.
            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "
                        + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Posts agreement (convênio) launches. Event items are selected by exercise and event type
     * only, without id_regplano.
     */
    public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int mes = 0;

        // Unlike ABE, the month here is read from a Brazilian-format date string.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            while (qry.next()) {

                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                id_evento = qry.getInt(3);

                // When finalidadeAdit is 1, the item orientation is always kept, ignoring the
                // value sign and the 'A' marker.
                if (lancto.finalidadeAdit != 1) {
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                            : qry.getInt(2);
                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2)
                            : qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }

                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }

            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: "
                        + lancto.id_convenio);
        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Same posting rules as the general case: direction comes from the 'A' marker and the value
     * sign, and there is no retention or account substitution.
     */
    public static void escrituracaoSCO(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int mes = 0;

        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            while (qry.next()) {

                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                id_evento = qry.getInt(3);

                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1) : qry.getInt(2);
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2) : qry.getInt(1);

                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

            }

            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento " + lancto.evento
                        + " para o Laçamento - nº convênio: " + lancto.id_convenio);

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Builds a descriptive label of the commitment for error messages. It returns an empty string
     * for types not listed here, when no row is found, or after an SQLException, which is printed
     * and swallowed.
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception {
        String out = "";
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Budgetary and remaining-balance commitment types show the commitment number and its
            // sub-element.
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA") ||
                    tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR") ||
                    tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n" +
                        "FROM CONTABIL_EMPENHO E\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                        "WHERE ID_REGEMPENHO = " + id_regempenho;

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next())
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: "
                            + qry.getString("ID_DESPESA");
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
                String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n" +
                        "FROM CONTABIL_EMPENHO E\n" +
                        "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                        +
                        "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n" +
                        "WHERE ID_REGEMPENHO = " + id_regempenho;

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next())
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA")
                            + " CONTA : " + qry.getString("ID_PLANO");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null)
                stmt.close();
        }

        return out;
    }

    /**
     * Returns {ID_FICHA, ID_EXERCICIO} for the commitment. It returns {0, 0} when no row matches
     * or when an SQLException is printed and swallowed.
     */
    public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception {
        int[] out = new int[2];
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "WHERE ID_REGEMPENHO = " + id_regempenho;

            ResultSet qry = stmt.executeQuery(sql);

            if (qry.next()) {
                out[0] = qry.getInt("ID_FICHA");
                out[1] = qry.getInt("ID_EXERCICIO");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null)
                stmt.close();
        }

        return out;
    }
}
