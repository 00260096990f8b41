package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao2014 {

    /**
     * Tells whether the commitment with this id_regempenho reaches a reservation item through its
     * purchase and requisition. Only the first row matters, and any SQL error is rethrown
     * unchecked.
     */
    private static boolean getTemReserva(EddyConnection transacao, int id_regempenho) {

        String sql = "select i.id_reserva_item\n"
                + "\n"
                + "from contabil_empenho e\n"
                + "\n"
                + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n"
                + "\n"
                + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n"
                + "\n"
                + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n"
                + "and e.id_regempenho = " + id_regempenho;
        try {

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            boolean out = qry.next();
            qry.getStatement().close();

            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Chooses the commitment event from tipo_evento and whether a reservation exists, then posts
     * each debit/credit pair of that event to the ledger and journal, and finally writes the
     * concomitant entry.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Date dtRcms = Funcao.getDtRcms(transacao, lancto.id_regempenho);

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            // Requisitions dated after 25/08/2014 look up the reservation by commitment register;
            // older ones, or those with no requisition date, use the process and year.
            if (dtRcms != null && dtRcms.after(Util.parseBrStrToDate("25/08/2014"))) {
                // With a reservation, EMO becomes EMP and anything else becomes EPA; without one
                // only EMO and EOA are kept, and any other type leaves lancto.evento unchanged and
                // is just printed.
                if (lancto.id_processo != null && getTemReserva(transacao, lancto.id_regempenho)) {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMP";
                    } else {
                        lancto.evento = "EPA";
                    }
                } else {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMO";
                    } else if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        System.out.println(lancto.tipo_evento);
                    }
                }
            } else {
                if (lancto.id_processo != null && getTemReserva(transacao, lancto.id_processo, lancto.id_exercicio)) {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMP";
                    } else {
                        lancto.evento = "EPA";
                    }
                } else {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMO";
                    } else if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        System.out.println(lancto.tipo_evento);
                    }
                }
            }

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;

            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A zero plan id means the item account has no chart-of-accounts entry, so the
                // whole entry is refused.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // Each item posts the same amount as a debit and as a credit, so the ledger stays
                // balanced per pair.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
                // id_aplicacao is restored after each item because the journal posting receives
                // lancto and may change it.
                lancto.id_aplicacao = id_aplicacao;
            }

            concomitante(transacao, lancto, remover, sgbd);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts a reservation event's item pairs. For material reservations the stored debit and
     * credit are swapped before posting.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;

            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                if (lancto.material) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Unlike the commitment posting, id_aplicacao is restored only once after all items.
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Runs the commitment posting in its own transaction. The transaction is committed in finally
     * even if the posting threw, and commit or close errors are only printed.
     */
    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {

        EddyConnection trans = acesso.novaTransacao();

        try {

            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());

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
     * Posts a liquidation: the accounts of each event item are taken from the event, or from the
     * expense row when the event leaves a side without a plan. The retention and, when darBaixa is
     * set, the stock write-off are posted along the way.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();

            Statement stmt_temp = transacao.createEddyStatement();
            String sql_debito = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double vl_lancto = lancto.valor;
            int conte = 0;

            // The concomitant entry is written once, before the item loop, and always with remover
            // false, whatever the caller passed.
            concomitante(transacao, lancto, false, sgbd);

            while (qry.next()) {
                conte = conte + 1;

                // The amount is always positive here: a negative lancto.valor is flipped. Example:
                // valor -150.0 gives 150.0 for every item row.
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * (-1);

                // Only items touching plan account 891110000 have the retention taken out.
                // Example: valor 1000.0 and vl_retencao 100.0 post 900.0; a negative retention of
                // -100.0 also gives 900.0, since it is added.
                if ((qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000"))) {
                    valor = lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao;
                }

                int id_debito;
                int id_credito;
                // For LEO, LRP, LRN, PLO and PLR the event item's debit and credit are kept as
                // stored; every other liquidation event swaps them.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                        || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                        || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";

                // Se os dois ids do evento forem 0, pego os dados da despesa
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {

                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);

                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                                || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }

                            if (darBaixa) {
                                // Accounts starting with 12311 are posted to plan account
                                // 115610700 instead when darBaixa is set. substring(0, 5) throws
                                // if the extracted text is shorter than five characters.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = qry_despesa.getInt(1);
                            }

                        } else {
                            // For 2013 LEO, LOA, LRA, PLO and PLA the credit is the expense plan
                            // register; other events credit lancto.aplicacao_liquidacao.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA")
                                    || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                                conta_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                                conta_credito = lancto.aplicacao_liquidacao;
                            }

                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                            if (darBaixa) {

                                // This check runs only when darBaixa is set; without it an empty
                                // account string would fail later in substring.
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }

                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_credito = conta_credito;
                                }
                            } else {
                                id_credito = conta_credito;
                            }
                        }
                    }

                    //pega o evento do credito
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                                || lancto.tipo_evento.equals("PLR")) {

                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        } else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA")
                                    || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;

                            } else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                    }

                    // escriturarRetencao may change id_rubrica, so it is saved and put back before
                    // the main posting.
                    String tmp = lancto.id_rubrica;
                    if (lancto.vl_retencao != 0) {
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;

                    // The stock write-off uses the original expense account, not the 115610700
                    // replacement, and picks the debit or credit side by the sign of lancto.valor.
                    if (darBaixa) {
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgbd);
                            }
                        } else {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, id_credito, sgbd);
                            }
                        }
                    }

                    // se debito for null
                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);

                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP")
                                && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO")
                                && !lancto.tipo_evento.equals("PLR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }

                        // Faz o lançamento da retenção e da baixa no almoxarifado
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                                // The retention is cleared after posting so it is not posted again
                                // for a later item row of the same entry.
                                lancto.vl_retencao = 0;
                            }

                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            } else {
                                id_debito = conta_debito;
                            }

                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                                } else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                                }
                            }
                        }
                    }
                } else if (qry.getInt(4) == 0) {

                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP")
                                && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO")
                                && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);

                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                }

                // Any path can leave a side at 0, for example when the expense row is absent; the
                // entry is refused instead of posting to account 0.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
            }
            // An event with no items posts nothing and only prints a notice; it does not throw.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

}
