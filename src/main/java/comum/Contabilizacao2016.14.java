package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2016 {
    
    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(lancto.data, sgbd);
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_tmp = transacao.createEddyStatement();
            int id_regplano_conta = 0;
            String id_conta_banco = "";
            // An id_conta of -1 means there is no bank account; id_regplano_conta then stays 0 and
            // id_conta_banco stays empty.
            if(lancto.id_conta != -1) {
                String sql = "select cp.id_regplano, p.ID_PLANO \n" +
                             "from CONTABIL_CONTA c \n" +
                             "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = "+lancto.id_exercicio+"\n" +
                             "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"+
                             "where c.ID_CONTA = "+lancto.id_conta+" and c.ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
                ResultSet qry = stmt.executeQuery(sql);
                // The account is first mapped to its plan entry for the fiscal year, then to the
                // level 6 entry with the same ID_PLANO; a missing row at either step aborts the
                // posting.
                if (qry.next()) {
                    sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
                          "from CONTABIL_PLANO_CONTA p \n" +
                          "where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = " + lancto.id_exercicio;
                    qry = stmt.executeQuery(sql);
                    if (qry.next()) {
                        id_regplano_conta = qry.getInt(1);
                        id_conta_banco = qry.getString(2);
                    } else {
                        throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento 
                                                    + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                    }
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento 
                                                    + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }                
            }
            // Built once and run lazily through stmt_tmp, so the event result set held by stmt
            // stays open while it is read.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                                 "FROM CONTABIL_DESPESA D \n" +
                                 "WHERE d.NIVEL = 6 and D.ID_DESPESA = "+Util.quotarStr(lancto.id_despesa)+" AND D.ID_EXERCICIO = "+lancto.id_exercicio;
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_recurso_original = lancto.id_recurso;
            String id_aplicacao_original = lancto.id_aplicacao;
            while (qry.next()) {
                i++;
                // Saved per iteration because the transfer check below may overwrite
                // id_fornecedor; it is restored after the diary entry is written.
                int id_fornecedor_original = lancto.id_fornecedor;
                
                // The loop always starts from the original amount, made positive; each event item
                // gets its own deductions and never inherits those of a previous item.
                double valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                if (!(qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000") ||
                      qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100") ||
                      qry.getString(3).equals("821130300") || qry.getString(4).equals("821130300") ||
                      qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") ||
                      qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300") ||
                      qry.getString(3).equals("891120000") || qry.getString(4).equals("891120000") ||
                      qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000"))) { // demais contas: desconta as retenções do empenho apenas nas contas abaixo
                    if (qry.getString(3).equals("821130200") || qry.getString(4).equals("821130200") || 
                        qry.getString(3).equals("894510000") || qry.getString(4).equals("894510000") && lancto.id_origem.equals("S")) {
                        valor -= somaRetencaoExtras(transacao, lancto.id_plano_origem, lancto.id_exercicio) + 
                                 somaRetencaoOrcamentaria(transacao, lancto.id_plano_origem, lancto.id_exercicio);
                    }
                } else {
                    valor = valor - lancto.vl_retencao;
                }
                if (!(qry.getString(3).startsWith("8921") || qry.getString(4).startsWith("8921") ||
                     qry.getString(3).startsWith("8922") || qry.getString(4).startsWith("8922")) && // Verifica se não é contabiliz. de retenção
                    lancto.id_aplicacao.startsWith("9")) {
                    //Coloca recursos ordinários pois deve ser sempre 0
                    lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
                }
                int id_debito, id_credito;
                // For PGO, PGE and PGR the item columns are used as stored; every other payment
                // event has debit and credit swapped.
                if (!lancto.tipo_evento.equals("PGO") && !lancto.tipo_evento.equals("PGE") &&
                    !lancto.tipo_evento.equals("PGR")) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                // Both plan accounts are 0 when the item has no fixed accounts; the bank account
                // and the expense, extra or remainder account are then filled from the lancamento
                // itself.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // Verifica se ambas as contas são 0
                    // substring(0, 5) throws if id_conta_banco has fewer than five characters,
                    // which includes the empty value left when id_conta is -1; the equals test is
                    // only reached for longer codes.
                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                        valor = valor - lancto.vl_retencao;
                        // Setting "00000" makes this branch deduct the retention at most once,
                        // even if several event items fall into it.
                        id_conta_banco = "00000";
                    }
                    // The third letter of tipo_evento being 'A' marks an annulment, which swaps
                    // the debit and credit sides.
                    if (lancto.tipo_evento.charAt(2) != 'A') {
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = id_regplano_conta;
                    }
                    if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")){
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_debito = lancto.id_regplano;
                        } else {
                            id_credito = lancto.id_regplano;
                        }
                    } else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.aplicacao_liquidacao;
                        else
                            id_credito = lancto.aplicacao_liquidacao;
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if(qry_despesa.next()) {
                            if (lancto.tipo_evento.charAt(2) != 'A') {
                                id_debito = qry_despesa.getInt(1);
                            } else {
                                id_credito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // Exact double comparison: a total annulment is detected only when the amount
                    // equals the amount paid with no rounding remainder.
                    boolean anulacaoTotal = ((lancto.valor - Funcao.getVlPago(transacao, lancto.id_lancto)) == 0.0);
                    if(lancto.vl_retencao != 0 && (lancto.tipo_evento.equals("PGO") || (lancto.tipo_evento.equals("POA") && anulacaoTotal)
                                                    || (lancto.tipo_evento.equals("PEA")) 
                                                    || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))) { // se houver retenção
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    // concomitante may change id_origem, so it is saved beforehand and put back
                    // for the rest of the loop and later event items.
                    String origem = lancto.id_origem;
                    concomitante(transacao, lancto, remover, sgbd);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0) {
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                        }
                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                            valor = valor - lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }
                        concomitante(transacao, lancto, remover, sgbd);
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if(qry_despesa.next()) {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")) {
                                id_credito = qry_despesa.getInt(1);
                            } else { //anulacoes
                                id_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                }
                // Zero or -1 means no account was resolved; throwing here stops the entry from
                // being posted to razao or diario with a missing side.
                if(id_credito==0 || id_credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                if(id_debito==0 || id_debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                if (lancto.transfere != null && lancto.nguia != null && 
                     (lancto.nguia.equals("113810800") || lancto.nguia.equals("113810800") ||
                      lancto.nguia.equals("113810900") || lancto.nguia.equals("113810900"))) {
                    lancto.id_fornecedor = Util.extrairInteiro(lancto.transfere);
                }
                // The debit is posted before the credit, both with the same amount, so each item
                // stays balanced in the ledger.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                lancto.id_aplicacao = id_aplicacao_original;
                lancto.id_recurso = id_recurso_original;
                lancto.id_fornecedor = id_fornecedor_original;
            }
            // No rows means the event has no items for this fiscal year, and the lancamento is
            // rejected instead of silently skipped.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento );
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }
    
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover)  throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
        } finally {
            // The commit runs in finally, so it also commits whatever was written before an
            // exception; the exception itself still reaches the caller.
            try {trans.commit();} catch (SQLException ex) {ex.printStackTrace();}
            try {trans.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }
    
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int conte = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // A negative amount is posted as positive, and credit types 1 and 2 are remapped to 4
            // and 5; for example -100 with id_credito 1 becomes 100 with id_credito 4. Both
            // changes are kept on lancto.
            if (lancto.valor < 0) {
                lancto.valor= lancto.valor*-1;
                if (lancto.id_credito == 1) lancto.id_credito = 4;
                else if (lancto.id_credito == 2) lancto.id_credito = 5;
            }
            double valor = lancto.valor;
            String where;
            // QDD and QDA are looked up by event type only; all other credits are looked up by
            // occurrence and credit type.
            if (lancto.tipo_evento.equals("QDD") || lancto.tipo_evento.equals("QDA")) {
                where = " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            } else {
                where = " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
            }
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+"\n" + where;
            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;
                // Zero here is read as a missing plan account and aborts the posting.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // Unlike the payment and transfer paths, a missing event only prints a message, and
            // nothing is posted.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }
    
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
        }
        finally {
            try {
                trans.commit();
            } catch (SQLException ex) {ex.printStackTrace();}
            try {
                trans.close();
            } catch (SQLException ex) {ex.printStackTrace();}
        }
    }
    
    public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String id_evento;
            // parseInt throws NumberFormatException if evento is not numeric, before any default
            // case is reached.
            switch (Integer.parseInt(lancto.evento)) {
                case 1: 
                    // Only the first two characters of each orgao code are compared; any of these
                    // codes shorter than two characters throws.
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
                        id_evento = "TRF";
                    } else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                    } else {
                            id_evento = "TIA";
                    } break;
                case 2: 
                    if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO")) {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "DRP";
                        } else {
                            id_evento = "DRC";
                        }
                    } else {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "TDP";
                        } else {
                            id_evento = "TDC";
                        }
                    } break;
                case 3: 
                    if (lancto.id_orgao.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TPI";
                    else
                        id_evento = "TRP";
                    break;
                case 4: 
                id_evento = "TRI"; 
                break;
                case 5:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) id_evento = "TIP";
                    else id_evento = "TIA";
                    break;
                case 6:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) id_evento = "TIP";
                    else id_evento = "TIA";
                    break;
                default : 
                        throw new RuntimeException("Tipo de lançamento desconhecido."); 
            }
            // A reforco of "S" overrides whatever event the switch chose.
            if (lancto.reforco.equals("S")) id_evento = "TRR";
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(id_evento);

            ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            double valor = lancto.valor;
            while (qry.next()) {
                int id_debito;
                int id_credito;
                // A reversal swaps the sides: origin and destination plans fill the opposite
                // columns from a normal transfer.
                if (lancto.incorporar.equals("ESTORNODUO")) { //Estorno seria o inverso
                    id_debito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                    id_credito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                } else {
                    // A 0 plan account in the item means that side comes from the lancamento's own
                    // destination or origin plan.
                    id_debito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                    id_credito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                }                          
                if(id_debito==0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                if(id_credito==0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                i++;
            }
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Conta: " + lancto.id_ficha);
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }
}
