package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

public class Contabilizacao2016 {

    /**
     * Efetua apenas a escrituracao
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracao(EddyConnection transacao,
            LanctoEscriturar lancto,
            boolean remover,
            String sgbd) throws Exception {
        Statement stmt = null;

        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;
        int mes = 0;
        // The first day of the exercise gets mes 0, so opening entries are kept apart from January
        // movement in the razao.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }
        try {
            stmt = transacao.createEddyStatement();

            String sql;

            // An id_conta of -1 means no bank account, and id_regplano_conta then stays 0. R and P
            // events then reach the zero check below with a zero side and throw.
            if (lancto.id_conta != -1) {
                sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                        + "WHERE ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n"
                        + "AND ID_EXERCICIO = " + lancto.id_exercicio;

                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. " + "Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_rec = lancto.id_recurso;
            String id_apl = lancto.id_aplicacao;
            int id_conta_anterior = lancto.id_conta_origem;
            while (qry.next()) {

                // valor is always non-negative; the sign of lancto.valor only decides which side
                // is debit and which is credit further down.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1d;
                int id_evento = qry.getInt(3);

                //A conta bancária será um conta debito ou credito na escrituração. Para local, passo para o id_aplicacao.
                int id_conta = 0;
                // tipo_evento needs at least three characters, because charAt(2) is read below. A
                // shorter code throws StringIndexOutOfBoundsException.
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {

                    id_conta = id_regplano_conta;
                    // A null id_receita is replaced with "0" on the caller's object, so the change
                    // stays after this method returns.
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }

                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }

                // concomitante runs once, before the first event item is posted, so its entries go
                // in ahead of the razao and diario rows for this lancto.
                if (i == 0) {

                    concomitante(transacao, lancto, remover, sgbd);
                }

                // Both event item accounts are zero: the posting runs only between the bank or
                // local account and aplicacao_liquidacao. A reversal (third letter 'A', negative
                // value, or a value cut to zero or below by the retention) swaps the two sides.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) { // Evento c c

                    if (lancto.vl_retencao != 0d) {

                    }

                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0d) {
                        valor -= lancto.vl_retencao;
                    }

                    // valor is tested after the retention is subtracted, so a payment whose
                    // retention equals or exceeds its value is posted with debit and credit
                    // swapped.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else { // ESTORNO

                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }

                } else if (qry.getInt(1) == 0) { // Evento c d
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;

                } else if (qry.getInt(2) == 0) { // Evento d c

                    // REO with a negative value, or with a receita starting with "9" and a
                    // positive value, tests valor <= 0 and not >= 0, so the usual debit and credit
                    // order is inverted for these receitas.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);

                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);

                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1);
                    }

                    // Here the retention is only subtracted for non-reversal P events with a
                    // non-negative value. In the c c branch it is subtracted whatever the sign.
                    if (lancto.tipo_evento.charAt(2) != 'A') {
                        if (lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
                            valor -= lancto.vl_retencao;
                        }
                    }

                } else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                    id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));

                } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);

                } else if (lancto.tipo_evento.equals("ABE")) {

                    // From 2011 on, ABE entries for "RESTOS" move between fixed plan accounts
                    // looked up by code. When id_exercicio_ficha is the previous exercise, the
                    // variant codes are used. The default branch keeps the event item order.
                    if (lancto.id_exercicio >= 2011) {

                        String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
                        String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);

                        int exercicio_anterior = lancto.id_exercicio - 1;

                        if ((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && lancto.historico.equals("RESTOS")) {
                            int conta_devedora = 0;
                            int conta_credora = 0;

                            conta_credora = qry.getInt(2);

                            // An origin account of 212160203 overrides both sides with fixed
                            // accounts, whatever the event item's own debit.
                            if (id_conta_anterior == 212160203) {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                                } else {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                                }

                                id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
                            } else {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);

                                    id_debito = conta_devedora;
                                    id_credito = conta_credora;
                                } else {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);

                                    id_debito = conta_devedora;
                                    id_credito = conta_credora;
                                }
                            }
                        } else if ((conta_plano2.equals("891220100")) && lancto.historico.equals("RESTOS")) {

                            int conta_devedora = 0;
                            int conta_credora = 0;

                            conta_devedora = qry.getInt(1);
                            conta_credora = qry.getInt(2);

                            if (id_conta_anterior == 212160203) {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                                } else {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                                }

                                conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
                            }

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else if (conta_plano2.equals("632100000") && !conta_plano.equals("531200000")) {

                            int conta_devedora = 0;
                            int conta_credora = 0;

                            if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                            } else {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
                            }

                            conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else if ((conta_plano2.equals("631100000"))) {
                            int conta_devedora = 0;
                            int conta_credora = 0;

                            if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
                            } else {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                            }

                            conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else {

                            id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);

                        }

                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }
                } else {
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                }

                // Zero means the plan account could not be determined. The error runs before any
                // razao or diario row is written for this item, but earlier items of the same
                // lancto have already been posted.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                //Verifica se os recursos utilizados na estrutura necessitam do elemento da despesa
                //ou não
                if ((conta_debito.equals("892110000") || conta_credito.equals("892110000")
                        || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {
                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                try {
                    // Debit razao, credit razao and diario are written in that order for each
                    // item. Any failure is rethrown after the event id is printed, so the caller's
                    // transaction decides what is rolled back.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

            }

            // An event with no items means nothing was posted, so this counts as an error and does
            // not pass silently.
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
            }

        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Escrituracao for ABE events. It does not look up a bank account or call concomitante, and it
     * does not remap recurso or aplicacao. A negative value swaps the event item's debit and
     * credit.
     */
    public static void escrituracaoABE2016(EddyConnection transacao,
            LanctoEscriturar lancto,
            boolean remover,
            String sgbd) throws Exception {
        Statement stmt = null;

        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;

        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(lancto.data, sgbd);
        }

        // A VAR lancto posted through the ABE event takes its month from lancto.mes, overriding
        // the month taken from the date.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
            mes = lancto.mes;
        }

        try {
            stmt = transacao.createEddyStatement();

            String sql;

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_apl = lancto.id_aplicacao;

            // Unlike escrituracao, an event with no items here posts nothing and raises no error.
            while (qry.next()) {

                id_debito = qry.getInt(1);
                id_credito = qry.getInt(2);
                if (lancto.valor < 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1d;

                // The check is made on the raw item columns, not on the swapped sides. Both are
                // tested, so swapping does not change the outcome.
                if (qry.getInt(1) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(2) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }

        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

}
