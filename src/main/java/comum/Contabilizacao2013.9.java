package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao2013 {

    /**
     * Posts a budget retention using the items of event REP for the exercício of lancto.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {
        try {
            int conte = 0;
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'REP'";
            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
            while (qry_evento.next()) {
                conte++;
                // Posts the absolute amount and swaps debit and credit for negative values, e.g.
                // -150.00 posts 150.00 with the accounts reversed.
                double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
                int id_debito;
                int id_credito;
                if (lancto.valor > 0) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
                if (id_credito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));

                // Razão gets the debit with false and the credit with true. processarDiario takes
                // credit before debit.
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            qry_evento.getStatement().close();
            
            // Reaching here with zero items means the REP event has no items for this exercício.
            if (conte == 0) {

                throw new RuntimeException("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);

            }

        } catch (Exception e) {
            // Every failure, including the missing-event error above, reaches the caller wrapped
            // in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts each retention group of the payment in lancto through event RED. lancto is changed
     * while the loop runs and restored at the end.
     */
    public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgdb) throws Exception {
        String sql;

        // PGE and PGA find retentions by id_plano_origem. Every other type goes through
        // id_regempenho and its payments and liquidações.
        if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA")) {
            int id = lancto.id_plano_origem;
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, " +
                    "fo.ID_FICHA, fo.ID_RECURSO, fo.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "group by 1,3,4,5,6,7,8,9";
        } else {
            int id = lancto.id_regempenho;
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fo.ID_RECURSO, fo.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                    "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null) and extract(month from pg.DATA) <= " + mes + "\n" +
                    "group by 1,3,4,5,6,7,8,9";
        }

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // Os dados do lançamento são alterados a cada retenção e restaurados ao final
            int id_ficha = lancto.id_ficha;
            String id_aplicacao = lancto.id_aplicacao;
            String id_recurso = lancto.id_recurso;
            Date dt_previsao = lancto.dt_previsao;
            double valor_retencao = lancto.vl_retencao;
            String id_receita = lancto.id_receita;
            int ficha = lancto.id_ficha;
            ResultSet qry_evento;
            // One row per retention group. The group by keeps different ficha, resource,
            // application and revenue combinations apart.
            while (qry.next()) {
                   lancto.vl_retencao = qry.getDouble(2);
                   lancto.id_ficha = qry.getInt(5);
                   lancto.id_aplicacao = qry.getString(7);
                   lancto.id_recurso = qry.getString(7).substring(0,2) + "0000000";
                   lancto.id_receita = qry.getString(8);
                   lancto.dt_previsao = Util.extrairDate(lancto.data, sgdb);

                // Groups whose retained sum is zero or negative post nothing.
                if (lancto.vl_retencao > 0) {
                    sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                            "FROM CONTABIL_EVENTO E \n" +
                            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                            "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'RED'";
                    qry_evento = transacao.createEddyStatement().executeQuery(sql);
                    while (qry_evento.next()) {
                        // Itens da conta 894510000 só valem para fichas não orçamentárias da rubrica 2188
                        if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000")) &&
                                (qry.getString("TIPO_FICHA").equals("O") || !qry.getString("ID_PLANOEXTRA").substring(0, 4).equals("2188"))) {
                            continue;
                        }
                        int id_debito;
                        int id_credito;
                            // PGE, PGO, PGR, PGN and PRN post the RED items in the order they are
                            // registered. All other types swap debit and credit.
                            if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PGN") || lancto.tipo_evento.equals("PRN")) {
                                id_debito = qry_evento.getInt(1);
                                id_credito = qry_evento.getInt(2);
                            } else {
                                id_debito = qry_evento.getInt(2);
                                id_credito = qry_evento.getInt(1);
                            }

                        if (id_debito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                        if (id_credito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

                        // Posts under the month passed in, not the month of lancto.data.
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
                        // The diary entry is recorded as "REP", although the items come from event
                        // RED.
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgdb);
                    }
                    qry_evento.getStatement().close();

                }
            }
            // Restores the fields saved before the loop. If an exception is thrown inside the
            // loop, this point is not reached and lancto keeps the last row's values.
            lancto.id_ficha = id_ficha;
            lancto.id_aplicacao =  id_aplicacao;
            lancto.id_recurso = id_recurso;
            lancto.dt_previsao = dt_previsao;
            lancto.vl_retencao = valor_retencao;
            lancto.id_receita = id_receita;
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a payment through the items of lancto.evento. Retentions and concomitante run only for
     * items whose plan accounts are both zero.
     */
    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        // The month comes from lancto.data parsed as a Brazilian date string.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // A second statement is needed because running sql_credito on stmt would close the
            // open event cursor qry.
            Statement stmt_tmp = transacao.createEddyStatement();
            int id_regplano_conta = 0;
            String id_conta_banco = "";

            // An id_conta of -1 skips the bank lookup, so the bank plan id stays 0 and the account
            // code stays empty.
            if (lancto.id_conta != -1) {
                String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
                        "from CONTABIL_CONTA_PLANO c \n" +
                        "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
                        "where c.ID_CONTA = " + lancto.id_conta + "\n" +
                        "and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" +
                        "and c.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if(qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                    id_conta_banco = qry.getString(2);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_DESPESA = " + Util.quotarStr(lancto.id_despesa) + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                i = i + 1;
                // Always posts a non-negative amount, so -300.00 becomes 300.00. The direction
                // comes from tipo_evento, not from the sign.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;

                if (qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000") ||
                        qry.getString(3).equals("821130000") || qry.getString(4).equals("821130000") ||
                        qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") ||
                        qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300") ||
                        qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000")) {
                    // Event items on these accounts post the payment net of retention, e.g.
                    // 1000.00 paid with 150.00 retained posts 850.00.
                    valor = valor - lancto.vl_retencao;
                }

                int id_debito;
                int id_credito;
                // PGO, PGE and PGR use the event item's debit and credit as registered. Every
                // other type posts them swapped.
                if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                // Item sem contas no plano: usa a conta bancária e a contrapartida do lançamento
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {

                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                        valor = valor - lancto.vl_retencao;
                        // Blanking the account code makes the retention deduction happen only once
                        // per payment, even when several event items reach this branch.
                        id_conta_banco = "00000";
                    }
                    // tipo_evento must have at least three characters. Types whose third character
                    // is not 'A' credit the bank account, and those with 'A' debit it.
                    if (lancto.tipo_evento.charAt(2) != 'A') id_credito = id_regplano_conta;
                    else id_debito = id_regplano_conta;
                    if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_debito = lancto.id_regplano;
                        } else {
                            id_credito = lancto.id_regplano;
                        }
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if (qry_despesa.next()) {
                            if (lancto.tipo_evento.charAt(2) != 'A') {
                                id_debito = qry_despesa.getInt(1);
                            } else {
                                id_credito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // Retentions are posted before concomitante and before this item's own ledger
                    // entries. escriturarRetencaoPagto overwrites lancto fields and puts them back
                    // when it ends.
                    if ((lancto.vl_retencao != 0) && ((lancto.tipo_evento.equals("PGO")) || (lancto.tipo_evento.equals("POA")) ||
                            (lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PGA")))) {
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }
                    // For PGE and PEA with a rubrica not starting with 2188, id_origem is set to
                    // "N" only for the concomitante call and restored afterwards.
                    String origem = lancto.id_origem;
                    if (lancto.id_rubrica != null && lancto.id_rubrica.length() >= 4 &&
                            (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") )) {
                        if (!lancto.id_rubrica.substring(0, 4).equals("2188"))
                            lancto.id_origem = "N";
                    }
                    concomitante(transacao, lancto, remover, sgdb);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0) {
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') id_credito = id_regplano_conta;
                        else id_debito = id_regplano_conta;

                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                            valor = valor - lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }

                        concomitante(transacao, lancto, remover, sgdb);
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if (qry_despesa.next()) {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                }


                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio) + " " + lancto.id_lancto + " " + lancto.valor);
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio) + " " + lancto.id_lancto + " " + lancto.valor);

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // A payment event with no items is an error, unlike escriturarCredito, which only
            // prints a warning.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * The transaction is committed even when escrituração throws. Errors from commit or close are
     * printed and not rethrown.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
        } finally {
            try {
                trans.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts a credit using the event items matching the exercício, ocorrência and crédito of
     * lancto.
     */
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        int conte = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
            ResultSet qry = stmt.executeQuery(sql);
            // The amount is posted as given, without the sign handling used for payments.
            double valor = lancto.valor;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;

                // These checks test the ID_PLANO codes joined from the plan, not the register ids.
                if (qry.getInt(3) == 0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                if (qry.getInt(4) == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // No matching items only prints a warning, and nothing is posted.
            if (conte == 0) {
                System.out.println("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }


}
