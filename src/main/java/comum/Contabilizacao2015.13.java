package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

public class Contabilizacao2015
{
    /**
     * Posts a payment by walking each item of the event for lancto.evento. It resolves the debit
     * and credit accounts and writes ledger and journal entries within the caller's transaction.
     * The mutated fields of lancto are put back after each item.
     */
    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto,
                                           boolean remover, String sgdb) throws Exception
    {
        // The posting month comes from the Brazilian-format date string in lancto.data.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try
        {
            stmt = transacao.createEddyStatement();
            // A second statement is needed because the expense query runs while qry is still open
            // on stmt. This statement is not closed in the finally block.
            EddyStatement stmt_tmp = transacao.createEddyStatement();
            ResultSet qry;
            String sql;
            int id_regplano_conta = 0;
            String id_conta_banco = "";
            //verifica conta bancaria
            if (lancto.id_conta != -1)
            {
                sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta
                        + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = stmt.executeQuery(sql);
                if (!qry.next())
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                // The bank account's plan is mapped again to its level-6 entry in the same
                // exercicio; that entry's id and code are what get posted.
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                        + " and p.ID_EXERCICIO = " + lancto.id_exercicio;
                qry = stmt.executeQuery(sql);
                if (!qry.next())
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                id_regplano_conta = qry.getInt(1);
                id_conta_banco = qry.getString(2);
            }
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE d.NIVEL = 6 and D.ID_DESPESA = " + Util.quotarStr(lancto.id_despesa)
                    + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            qry = stmt.executeQuery(sql);

            double vl_lancto = lancto.valor;
            int i = 0;
            String id_recurso_original = lancto.id_recurso;
            String id_aplicacao_original = lancto.id_aplicacao;
            while (qry.next())
            {
                i++;
                int id_fornecedor_original = lancto.id_fornecedor;

                // Works on the absolute amount, so a negative lancto.valor still yields a positive
                // posting; the sign only matters for the checks that follow.
                double valor = lancto.valor >= 0 ? vl_lancto : (vl_lancto) * -1;
                if (qry.getString(3).equals("892110000")
                        || qry.getString(4).equals("892110000")
                        || qry.getString(3).equals("821130100")
                        || qry.getString(4).equals("821130100")
                        || qry.getString(3).equals("821130300")
                        || qry.getString(4).equals("821130300")
                        || qry.getString(3).equals("891110000")
                        || qry.getString(4).equals("891110000")
                        || qry.getString(3).equals("622130300")
                        || qry.getString(4).equals("622130300")
                        || qry.getString(3).equals("891120000")
                        || qry.getString(4).equals("891120000")
                        || qry.getString(3).equals("892210000")
                        || qry.getString(4).equals("892210000"))
                    valor -= lancto.vl_retencao;
                // Unless one side of the item is a plan code starting with 8921 or 8922, an
                // id_aplicacao starting with "9" has its first digit swapped for "0" in both
                // recurso and aplicacao, e.g. "91001" becomes "01001". Both fields are restored at
                // the end of each iteration, so the swap never leaks into the next item.
                if (!(qry.getString(3).startsWith("8921")
                        || qry.getString(4).startsWith("8921")
                        || qry.getString(3).startsWith("8922")
                        || qry.getString(4).startsWith("8922"))
                        && lancto.id_aplicacao.startsWith("9"))
                {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                int id_debito = 0;
                int id_credito = 0;
                if (lancto.tipo_evento.equals("PGO")
                        || lancto.tipo_evento.equals("PGE")
                        || lancto.tipo_evento.equals("PGR"))
                {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else
                {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                // Both plan codes reading as 0 marks the item whose accounts are filled in here:
                // the bank account on one side and, on the other, the regplano, the liquidation
                // account or the expense counterpart, chosen by tipo_evento.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0)
                {
                    // substring(0, 5) throws when id_conta_banco is shorter than five characters,
                    // which includes the empty string left when id_conta is -1. The retention is
                    // subtracted here only once, because the account is then overwritten with
                    // "00000".
                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111"))
                    {
                        valor -= lancto.vl_retencao;
                        id_conta_banco = "00000";
                    }
                    // A third character of 'A' marks the reversing event (PEA, PRA, POA, PGA), so
                    // the bank account moves from the credit side to the debit side.
                    if (lancto.tipo_evento.charAt(2) != 'A')
                        id_credito = id_regplano_conta;
                    else
                        id_debito = id_regplano_conta;
                    if (lancto.tipo_evento.equals("PGE")
                            || lancto.tipo_evento.equals("PEA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.id_regplano;
                        else
                            id_credito = lancto.id_regplano;
                    } else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.aplicacao_liquidacao;
                        else
                            id_credito = lancto.aplicacao_liquidacao;
                    } else
                    {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);

                        if (qry_despesa.next())
                        {
                            if (lancto.tipo_evento.charAt(2) != 'A')
                                id_debito = qry_despesa.getInt(1);
                            else
                                id_credito = qry_despesa.getInt(1);
                        }
                    }
                    // The retention is posted through escriturarRetencaoPagto using the debit and
                    // credit just resolved, so this must run after the side swaps above.
                    if (lancto.vl_retencao != 0
                            && (lancto.tipo_evento.equals("PGO")
                            || lancto.tipo_evento.equals("POA")
                            || lancto.tipo_evento.equals("PGE")
                            || lancto.tipo_evento.equals("PGA")))
                    {
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }
                    // id_origem is set to "N" only for the concomitante call and is then restored.
                    // An exception inside concomitante leaves it as "N".
                    String origem = lancto.id_origem;
                    if (lancto.id_rubrica != null && lancto.id_rubrica.length() >= 4 && (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && !lancto.id_rubrica.substring(0, 4).equals("2188"))
                        lancto.id_origem = "N";
                    concomitante(transacao, lancto, remover, sgdb);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0)
                {
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_credito = id_regplano_conta;
                        else
                            id_debito = id_regplano_conta;
                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111"))
                        {
                            valor -= lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }
                        concomitante(transacao, lancto, remover, sgdb);
                    } else
                    {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);

                        if (qry_despesa.next())
                        {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE"))
                                id_credito = qry_despesa.getInt(1);
                            else
                                id_debito = qry_despesa.getInt(1);
                        }
                    }
                }
                // Both 0 and -1 count as unresolved accounts. The messages look up the plan of the
                // raw item ids, not of the substituted ones.
                if (id_credito == 0 || id_credito == -1)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0 || id_debito == -1)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                // The supplier is replaced by the number taken from transfere only for these nguia
                // codes. It is restored after the postings.
                if (lancto.transfere != null && lancto.nguia != null && (lancto.nguia.equals("113810800")
                        || lancto.nguia.equals("113810800")
                        || lancto.nguia.equals("113810900")
                        || lancto.nguia.equals("113810900")))
                    lancto.id_fornecedor = Util.extrairInteiro(lancto.transfere);

                // Every item gives one debit and one credit on the ledger with the same value,
                // followed by one journal entry, so the totals stay balanced.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                lancto.id_aplicacao = id_aplicacao_original;
                lancto.id_recurso = id_recurso_original;
                lancto.id_fornecedor = id_fornecedor_original;
            }
            // No rows means the event has no items for this exercicio; the method throws instead
            // of posting nothing silently.
            if (i == 0)
            {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Runs a credit posting in its own transaction. Commit happens in finally, so it is attempted
     * even when the posting threw; errors from commit or close are only printed.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception
    {
        EddyConnection trans = acesso.novaTransacao();
        try
        {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
        } finally
        {
            try
            {
                trans.commit();
                trans.close();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts a credit or revenue event. A negative value is made positive, and credit type 1 or 2
     * is switched to 4 or 5 to take the opposite entry.
     */
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto,
                                         boolean remover, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        int conte = 0;
        try
        {
            stmt = transacao.createEddyStatement();
            // This mutates lancto, so the caller sees the positive value and the switched
            // id_credito afterwards.
            if (lancto.valor < 0)
            {
                lancto.valor *= -1;
                if (lancto.id_credito == 1)
                    lancto.id_credito = 4;
                else if (lancto.id_credito == 2)
                    lancto.id_credito = 5;
            }

            double valor = lancto.valor;
            String where;
            // QDD and QDA events are found by type; all others are found by occurrence and credit
            // type.
            if (lancto.tipo_evento.equals("QDD") || lancto.tipo_evento.equals("QDA"))
                where = " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            else
                where = " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia
                        + " and E.ID_CREDITO = " + lancto.id_credito;
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + where;

            qry = stmt.executeQuery(sql);


            while (qry.next())
            {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;
                // A plan code of 0 means the item points at an account with no plan code, so
                // posting stops.
                if (qry.getInt(3) == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (qry.getInt(4) == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);

            }
            // Unlike the other methods, a missing event only prints a warning and posts nothing.
            if (conte == 0)
            {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Same wrapper as for credits. Here only a SQLException from commit or close is caught; other
     * exceptions propagate.
     */
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception
    {
        EddyConnection trans = acesso.novaTransacao();
        try
        {
            escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
        } finally
        {
            try
            {
                trans.commit();
                trans.close();
            } catch (SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Transfer posting. The event type comes from the numeric code in lancto.evento and from
     * comparing the first two characters of the origin, destination and orgao ids.
     */
    public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        try
        {
            stmt = transacao.createEddyStatement();
            // define o tipo de evento pelo codigo do lancamento e pelos orgaos envolvidos
            String id_evento;
            // parseInt throws NumberFormatException when evento is not numeric. Codes outside 1 to
            // 6 throw here.
            switch (Integer.parseInt(lancto.evento))
            {
                case 1:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2)))
                        id_evento = "TRF";
                    else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                case 2:
                    if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO"))
                    {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                            id_evento = "DRP";
                        else
                            id_evento = "DRC";
                    } else
                    {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                            id_evento = "TDP";
                        else
                            id_evento = "TDC";
                    }
                    break;
                case 3:
                    // Both sides of this comparison are the same, so this branch always picks TPI.
                    if (lancto.id_orgao.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TPI";
                    else
                        id_evento = "TRP";
                    break;
                case 4:
                    id_evento = "TRI";
                    break;
                case 5:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                case 6:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                default:
                    throw new RuntimeException("Tipo de lançamento desconhecido.");
            }
            // A reinforcement overrides whatever type the switch chose.
            if (lancto.reforco.equals("S"))
                id_evento = "TRR";
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(id_evento);
            qry = stmt.executeQuery(sql);
            int i = 0;
            double valor = lancto.valor;
            while (qry.next())
            {
                int id_debito;
                int id_credito;
                // A plan code of 0 on the item means that side is taken from the transfer's own
                // origin or destination plan. ESTORNODUO swaps debit and credit and the origin and
                // destination, so it reverses the normal transfer.
                if (lancto.incorporar.equals("ESTORNODUO"))
                {
                    id_debito = qry.getInt(4) == 0 ? lancto.id_plano_origem : qry.getInt(2);
                    id_credito = qry.getInt(3) == 0 ? lancto.id_plano_destino : qry.getInt(1);
                } else
                {
                    id_debito = qry.getInt(3) == 0 ? lancto.id_plano_destino : qry.getInt(1);
                    id_credito = qry.getInt(4) == 0 ? lancto.id_plano_origem : qry.getInt(2);

                }

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                i++;
            }
            if (i == 0)
            {
                throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Conta: " + lancto.id_ficha);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Education postings. A non-positive value swaps the item's debit and credit, and the absolute
     * value is posted.
     */
    public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        try
        {
            stmt = transacao.createEddyStatement();


            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            while (qry.next())
            {
                int id_debito;
                int id_credito;

                // valor negativo inverte debito e credito
                if (lancto.valor > 0)
                {
                    // Plan codes read as int are never negative for real codes, so the first
                    // choice is normally taken; this only swaps sides for a negative code.
                    id_debito = qry.getInt(3) >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = qry.getInt(4) >= 0 ? qry.getInt(2) : qry.getInt(1);
                } else
                {
                    // A value of exactly 0 also lands here and posts 0 with the sides swapped.
                    valor = lancto.valor * -1;
                    id_debito = qry.getInt(3) >= 0 ? qry.getInt(2) : qry.getInt(1);
                    id_credito = qry.getInt(4) >= 0 ? qry.getInt(1) : qry.getInt(2);
                }

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Builds an integer in the form yyyymm, e.g. mes 3 and ano 2015 give "2015" + "03" = 201503.
     */
    public static int getCompetencia(byte mes, int ano)
    {
        DecimalFormat format = new DecimalFormat();
        format.applyPattern("00");
        String smes = format.format(mes);
        format.applyPattern("0000");
        String sano = format.format(ano);
        return Integer.parseInt(sano + smes);
    }
}
