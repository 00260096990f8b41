package comum;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Contabilizacao2015 {

    /**
     * Trata dos lançamentos das Aplicações em conta banacária -- ABE
     *
     * @param remover se True remove o lançamento escriturado na conta
     * concomitante.
     */
    public static void escrituracaoABE(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0, id_regplano_conta = 0;
        int mes = 0;
        // Entries dated January 1st of the exercise stay in month 0. This keeps opening-balance
        // postings apart from January movement.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }
        // A VAR entry of the ABE event takes its month from lancto.mes and ignores the date. That
        // same month is also passed on to processarDiario below.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
            mes = lancto.mes;
        }
        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O PLANO DE CONTAS DA FICHA NO EXERCÍCIO ADEQUADO
            if (lancto.id_conta != -1) {
                // É o PLANO da CONTA DE RECURSO FINANCEIRO
                String sql = "SELECT cp.id_regplano \n"
                        + "FROM CONTABIL_CONTA C\n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "WHERE C.ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND C.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                // Only the first plan row for the exercise is used. A missing row aborts the whole
                // posting.
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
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
                // The amount is always posted as a positive value, and the sign of lancto.valor
                // only picks the sides below. valor is reset on every row, so a retention taken
                // off on one row does not build up across rows.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                int id_conta = 0;
                // Only R, P and L events give an account of their own. For other types id_conta
                // stays 0, so any branch that uses it throws below.
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    // É o PLANO da CONTA DE RECURSO FINANCEIRO
                    id_conta = id_regplano_conta;
                    // A null revenue is replaced with "0" on lancto itself, so the change is
                    // visible to later code.
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }
                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }
                // The concurrent entry is processed once, on the first event row, and before any
                // ledger or journal line is written. If there are no event rows, it is never
                // called and the method throws further down.
                if (i == 0) {
                    concomitante(transacao, lancto, remover, sgbd);
                }
                // Both accounts being zero means the event gives no fixed plan. The posting pairs
                // the liquidation application account with the account chosen above, and the sign
                // and the third letter of tipo_evento decide which side is debit.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
                    //CASO AMBOS OS PLANOS SEJAM ZERO, A CONTA DE APLICAÇÃO DA LIQUIDAÇÃO
                    //É USADA JUNTO COM A CONTA DO LANÇAMENTO
                    if (lancto.vl_retencao != 0) {
                    }
                    // For 'P' events a positive retention is taken off the posted amount. For
                    // example, valor 1000 with vl_retencao 150 posts 850.
                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) {
                        valor -= lancto.vl_retencao;
                    }
                    // A third letter 'A' in tipo_evento, or a negative value, swaps debit and
                    // credit, which reverses the normal posting.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }
                } else if (qry.getInt(1) == 0) {//SE O DEBITO FOR IGUAL A ZERO ENTÃO INVESTIMENTO
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
                } else if (qry.getInt(2) == 0) {//SE O CREDITO FOR IGUAL A ZERO ENTÃO TAMBÉM INVESTIMENTO
                    // For REO with a negative value, the test on valor is "<= 0" instead of ">=
                    // 0", so the event's debit plan goes to the debit side and the resource
                    // account to the credit side.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1));
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1));
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1));
                    }
                    // Here the retention is only taken off for non-'A', non-negative 'P' events,
                    // unlike the both-zero branch above.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P'
                            && lancto.valor >= 0) {
                        valor -= lancto.vl_retencao;
                    }
                } else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                    // Both plans are set: for non-positive REO, the "9" prefix keeps the event's
                    // own orientation and any other code swaps it.
                    id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));
                } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                }
                // A zero account on either side stops the whole entry. Razão lines already written
                // for earlier rows are left to the caller's transaction.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                
                // When either side posts to one of these two plan codes and a resource is set, the
                // resource and application captured before the loop are put back, undoing any
                // zeroing by an earlier row. Otherwise the first character of both codes is
                // replaced by "0", except for ABE events. For example, "1500" becomes "0500". The
                // change is written into lancto, so it carries over to later rows and to the
                // caller.
                if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000"))
                    && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {                                        
                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else {                    
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                }
                
                try {
                    // The debit side is posted with false and the credit side with true, and both
                    // are posted before the journal line. processarDiario takes the credit before
                    // the debit.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, mes, sgbd);
                    } else {
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    }
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
                i++;
            }
            // A query that returns no event rows counts as an error, so an entry is never left
            // unposted without an error.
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
     * Procedimento que faz a escrituração contábel dos convênios
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0;
        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                // Convênio events use only the event plans, with the same rule for swapping on 'A'
                // or a negative value.
                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    // i only counts rows that were fully posted. Because a failure rethrows, it
                    // ends up equal to the number of rows.
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

     /**
     * Procedimento que faz a escrituração contábel dos convênios
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracaoSCO(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0;
        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                // Same posting rules as escrituracaoCON. The difference is that the error message
                // here also names the event.
                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento " + lancto.evento + " para o Laçamento - nº convênio: " + lancto.id_convenio);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Método utilizado para gerar uma mensagem de erro mais significativa para a identificação do problema gerado no processo de escrituração
     *
     * @param transacao
     * @param id_regempenho
     * @param tipo
     * @return descrição do empenho envolvido no lançamento, ou vazio se não encontrado.
     * @throws Exception
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception {
        String out = "";
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Each group of type codes reads its own tables. Any other type returns an empty
            // string, so error messages still build.
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA") || tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR") || tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
                }
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
                String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }

    /**
     * Retorna a ficha e o exercício do empenho informado
     *
     * @param transacao
     * @param id_regempenho
     * @return vetor com a ficha na posição 0 e o exercício na posição 1; zeros se não encontrado.
     * @throws Exception
     */
    public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception {
        // The array starts as zeros, so a missing empenho or an SQL error gives {0, 0} instead of
        // an exception.
        int[] out = new int[2];
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // The inner join on the sub-element means an empenho without a matching despesa row is
            // treated as not found.
            String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE ID_REGEMPENHO = " + id_regempenho;
            ResultSet qry = stmt.executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt("ID_FICHA");
                out[1] = qry.getInt("ID_EXERCICIO");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }
}
