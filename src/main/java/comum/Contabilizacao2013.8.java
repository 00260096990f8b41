package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Writes accounting events to the monthly ledger (razão) and to the journal (diário).
 */
public class Contabilizacao2013 {

    /**
     * Posts ledger and journal entries for every item of event lancto.evento in lancto's exercise.
     */
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        // The ledger month comes from lancto.data, parsed as a Brazilian-format date.
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_temp = transacao.createEddyStatement();

            //Selecionando os planos de despesa
            final String sql_debito = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            final String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            // Columns 1 and 2 are the item's debit and credit register ids, 3 and 4 their plan
            // codes.
            final String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            int id_debito;
            int id_credito;
            final double vl_lancto = lancto.valor;
            int conte = 0;
            while (qry.next()) {
                conte++;
                // Posting uses the absolute amount, so -150.0 posts 150.0; direction comes only
                // from the debit/credit choice.
                final double valor = (lancto.valor >= 0.0) ? vl_lancto : vl_lancto * -1D;
                //Quando o evento é ELO ou ELR o débito e o crédito são invertidos
                if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                    // For ELO and ELR the item's debit and credit are posted as stored; every
                    // other event type posts them swapped.
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                // A plan code of 0 on both sides (getInt also gives 0 for SQL NULL) means the item
                // takes both accounts from the expense. ID_REGPLANO goes to the debit for ELO and
                // ELR and to the credit otherwise, with ID_CONTRAPARTIDA on the other side. If the
                // expense query finds no row, the item's own register id stays.
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }

                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                }

                // A side still 0 after substitution aborts the whole call; items posted in earlier
                // iterations are not undone here.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }
                // Each item posts the debit to the ledger (false), then the credit (true), then
                // one journal line for the pair.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // No event items only prints a notice; nothing is posted and no exception is raised.
            if (conte == 0) {
                System.out.println("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgdb) throws Exception {
        String sql;
        // For these four events retentions are matched by empenho and for all others by
        // liquidação, both through lancto.id_lancto.
        if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
            // The ficha extra plan wins, with the revenue plan linked through the revenue ficha as
            // fallback. Grouping gives one row per plan, ficha type, extra plan, contract and
            // supplier, with retentions summed.
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR\n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n"
                    + "group by 1, 3, 4, 5, 6";
        } else {
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR \n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "where r.ID_LIQUIDACAO = " + lancto.id_lancto + "\n"
                    + "group by 1, 3, 4, 5, 6";
        }

        try {
            // LRP and LRA read the RER event items; all other types read RET.
            String tipo = "RET";
            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA")) {
                tipo = "RER";
            }

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            //PegarouPlano de evento na retenção
            int conte = 0;
            double valor;
            // The loop overwrites lancto's retention value, contract and supplier so that
            // processarDiario sees each retention row's own values. These copies restore them
            // after every row; if an item throws midway, lancto keeps that row's values.
            double valor_retencao = lancto.vl_retencao;
            String contrato = lancto.id_contrato;
            int fornecedor = lancto.id_fornecedor;
            while (qry.next()) {
                conte++;
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_contrato = qry.getString(5);
                // A supplier of 0 or NULL on the ficha keeps the launch's own supplier.
                if (qry.getInt(6) > 0) {
                    lancto.id_fornecedor = qry.getInt(6);
                }
                qry.getString(3);
                valor = (lancto.vl_retencao >= 0.0) ? lancto.vl_retencao : lancto.vl_retencao * -1D;

                //Evento de débito e crédito será modificados retorno a ser lançado será o inverso da sua 
                //realização
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(tipo);

                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
                int id_debito;
                int id_credito;
                while (qry_evento.next()) {

                    //Itens do evento na conta 894510000 só são lançados para fichas que não são "O" com plano extra 2188
                    if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000")) && (qry.getString(3).equals("O") || !(qry.getString(4).substring(0, 4).equals("2188")))) {
                        // An item touching plan 894510000 is skipped when the retention's ficha
                        // type is "O" or its extra plan does not start with 2188, so it posts only
                        // for non-"O" fichas whose extra plan begins with 2188.
                        continue;
                    }

                    //Evento CON EME e SEE tem crétido e débito invertidos
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")
                            || lancto.tipo_evento.equals("EEA") || lancto.tipo_evento.equals("SEA")
                            || lancto.tipo_evento.equals("LEO")
                            || lancto.tipo_evento.equals("LRP")
                            || lancto.tipo_evento.equals("LRN")) {

                        // These seven types post the item's debit and credit as stored; all other
                        // types swap them.
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    } else {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    // Both plan codes 0 mark a placeholder item: the retention row's plan fills
                    // one side and the caller's account the other. In the stored orientation the
                    // debit gets conta_credito; otherwise the credit gets conta_debito.
                    if ((qry_evento.getInt(3) == 0) && (qry_evento.getInt(4) == 0)) {
                        //Evento CON EME e SEE tem crétido e débito invertidos
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")
                                || lancto.tipo_evento.equals("EEA") || lancto.tipo_evento.equals("SEA")
                                || lancto.tipo_evento.equals("LEO")
                                || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN")) {

                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        } else {
                            id_debito = qry.getInt(1);
                            id_credito = conta_debito;
                        }
                    }

                    if (id_debito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    // The journal type is always RET, also when the items came from RER.
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                qry_evento.getStatement().close();

                lancto.vl_retencao = valor_retencao;
                lancto.id_contrato = contrato;
                lancto.id_fornecedor = fornecedor;
            }
            // No retention rows is an error here, while a retention with no event items simply
            // posts nothing.
            if (conte == 0) {
                throw new RuntimeException("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // Exceptions, including the ones thrown above, reach the caller wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgdb) throws Exception {
        // Retentions are always matched by empenho and use the fixed ROE event; an empty result
        // posts nothing.
        String sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n"
                + "from CONTABIL_RETENCAO r \n"
                + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n"
                + "group by 1, 3, 4";

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            //PegarouPlano de evento na retenção

            while (qry.next()) {

                //Evento de débito e crédito será modificados retorno a ser lançado será o inverso da sua 
                //realização
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");

                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

                while (qry_evento.next()) {
                    // The amount comes from the current retention row; lancto.vl_retencao is left
                    // holding the last row's value and is not restored.
                    lancto.vl_retencao = qry.getDouble(2);
                    final double valor = (lancto.vl_retencao >= 0.0) ? lancto.vl_retencao : lancto.vl_retencao * -1D;

                    //Evento CON EME e SEE tem crétido e débito invertidos
                    int id_debito;
                    int id_credito;
                    // Only EME and SEE post the item as stored; the rest swap.
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    } else {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    // Placeholder items take the retention's plan on one side and conta_credito on
                    // the other in both orientations.
                    if ((qry_evento.getInt(3) == 0) && (qry_evento.getInt(4) == 0)) {
                        //Evento CON EME e SEE tem crétido e débito invertidos
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        } else {
                            id_debito = qry.getInt(1);
                            id_credito = conta_credito;
                        }
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the TDE event items for lancto.valor in month lancto.mes. There is no placeholder
     * substitution, so a zero account aborts.
     */
    public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {
        try {
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'TDE'";

            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

            // No TDE items means nothing is posted and no error is raised.
            while (qry_evento.next()) {
                final double valor = (lancto.valor >= 0.0) ? lancto.valor : lancto.valor * -1D;

                //Evento TDE usa débito e crédito do evento; os demais usam o inverso
                int id_debito;
                int id_credito;
                // A TDE launch posts the items as stored; any other type swaps them.
                if (lancto.tipo_evento.equals("TDE")) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
                }
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            qry_evento.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
