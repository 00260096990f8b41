package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2014 {

    public static class ContabilizacaoException extends RuntimeException {

        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
    }

    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgbd) throws Exception {
        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            // The amount actually used is the payment plus the refund. Example: valor -300.0 with
            // vl_devolucao 500.0 gives 200.0 to post.
            double vl_gasto = vl_pago + vl_devolucao;
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            int id_conta = lancto.id_regplano;
            // Zero or negative amounts post nothing. Because of this, the vl_gasto >= 0 checks
            // below are always true inside the loop, and the reversed branches never run.
            if (vl_gasto > 0.00) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                while (qry.next()) {
                    double valor = vl_gasto;
                    int id_debito, id_credito;
                    // A zero debit plan code marks the debit side as not fixed. It is filled with
                    // the entry's account, and the credit side takes aplicacao_liquidacao when
                    // that is set, otherwise the event's credit.
                    if (qry.getInt(3) == 0) {
                        int id_conta_credito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_credito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_credito = qry.getInt(2);
                        }
                        id_debito = (vl_gasto >= 0 ? id_conta : id_conta_credito);
                        id_credito = (vl_gasto >= 0 ? id_conta_credito : id_conta);
                    } else if (qry.getInt(4) == 0) {
                        int id_conta_debito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_debito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_debito = qry.getInt(1);
                        }
                        id_debito = (vl_gasto >= 0 ? id_conta_debito : id_conta);
                        id_credito = (vl_gasto >= 0 ? id_conta : id_conta_debito);
                    } else {
                        id_debito = (vl_gasto >= 0 ? qry.getInt(1) : qry.getInt(2));
                        id_credito = (vl_gasto >= 0 ? qry.getInt(2) : qry.getInt(1));
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    // The first character of the resource and application codes is replaced with
                    // "0" before posting. This assumes id_aplicacao is non-null whenever
                    // id_recurso is non-empty. Because it runs on every row, the change sticks to
                    // lancto.
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                    // Each event item posts the same amount twice in the ledger, debit then
                    // credit, and once in the diary. Both sides stay balanced as long as all three
                    // calls run in the same transaction.
                    Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    Contabilizacao2014.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        // Negating the value before re-running the posting makes escriturarEmpenho or escrituracao
        // post reversing amounts in the ledger. After that the diary rows for this entry are
        // deleted. lancto.valor stays negated when this method returns.
        lancto.valor *= -1.0;
        if (evento.equals("EMO")) {
            Contabilizacao2014.escriturarEmpenho(acesso, lancto, true);
        } else {
            Contabilizacao2014.escrituracao(acesso, lancto, true);
        }
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                + " AND ID_EXERCICIO = " + lancto.id_exercicio
                + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }

    public static void escriturarReceita_inserir(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto) {
        // The wrappers open their own transaction and always commit in finally, even when the
        // inner call threw. Commit and close errors are only printed, so work done before a
        // failure may still be committed.
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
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

    public static void escriturarReceita_inserir(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor = 0.0;
            int chave = 0;
            stmt = transacao.createEddyStatement();
            // A third character 'A' in tipo_evento marks an estimation event. Its amount is stored
            // as an absolute value, and its species comes from previsao_especie. Every other event
            // is stored as 'D' with its signed value.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = lancto.previsao_especie.equals("S") ? "'D'" : "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // On SQL Server, ID_REGBANCO is left out of the insert, so the database has to supply
            // it. Other databases take the value from the GEN_MOVIMENTO_BANCO generator, and it is
            // inserted as a quoted string.
            if (!sgbd.equals("sqlserver")) {
                chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            }
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, "
                    + "ID_ORGAO, COMPETENCIA, ID_LANCTO" + (sgbd.equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                    + "VALUES (" + data_ + ", "
                    + lancto.id_conta + ", " + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", "
                    + lancto.id_lancto + (sgbd.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) + ", "
                    + especie + ", " + valor + ", " + Util.quotarStr(lancto.nguia) + ", 'N')";
            stmt.executeUpdate(sql);
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static void escriturarReceita_remover(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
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

    public static void escriturarReceita_remover(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // Exactly one bank movement must be removed. Zero rows, or more than one, raise
            // MovimentoBancarioNaoEncontradoException, and the diary entries stay in place.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Contabilizacao2014.MovimentoBancarioNaoEncontradoException();
            }
            // The sign is flipped after the bank row is deleted. lancto then carries the reversed
            // amount into atualizarCaixa and to the caller.
            lancto.valor *= -1.0;
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.ContabilizacaoException ex) {
            throw ex;
        } catch (Contabilizacao2014.MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    public static void escriturarReceita_alterar(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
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

    public static void escriturarReceita_alterar(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, double val_anterior, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor;
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Unlike insertion, an estimation event is always given species 'R' here and never
                // looks at previsao_especie. The UPDATE writes lancto.valor with its sign, not the
                // absolute valor computed here.
                especie = "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // When no bank movement matches the current event type, a second lookup is tried by
            // value among 'REO' and 'REE' rows. This covers a movement whose type has since
            // changed. The match is exact on a double, so rounding differences can miss it.
            if (!qry.next()) {
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new Contabilizacao2014.MovimentoBancarioNaoEncontradoException();
                }
            }
            int id_regbanco = qry.getInt(1);
            qry.close();
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_
                    + ", ID_CONTA = " + lancto.id_conta
                    + ", HISTORICO = " + Util.quotarStr(lancto.historico)
                    + ", ID_EXERCICIO = " + lancto.id_exercicio
                    + ", TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + ", COMPETENCIA = " + lancto.mes
                    + ", ESPECIE = " + especie
                    + ", VALOR = " + lancto.valor
                    + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia)
                    + " WHERE ID_REGBANCO = " + id_regbanco;
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            // From here on lancto.valor holds only the difference from the previous amount, so
            // atualizarCaixa and any later reader of lancto see the delta and not the stored
            // value. Example: previous 100.0 and new 150.0 leave 50.0.
            lancto.valor -= val_anterior;
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch (Contabilizacao2014.ContabilizacaoException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    public static void escriturarReceita2013(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0, id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // lancto.evento picks the event whose items are posted. For REO, a reinforcement uses
            // ROC. For REE, REA becomes DDC only for one specific plan account.
            if (lancto.tipo_evento.equals("REO")) {
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                if (lancto.evento.equals("REA")) {
                    String id = Funcao.getPlanoConta(transacao, lancto.id_regplano, lancto.id_exercicio);
                    if (id.equals("218810401")) {
                        lancto.evento = "DDC";
                    }
                } else {
                    lancto.evento = "REE";
                }
            } else if (lancto.tipo_evento.equals("REA")) {
                if (lancto.transfere != null && lancto.transfere.equals("S")) {
                    lancto.evento = "REA";
                }
            }
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                lancto.evento = "RES";
            }
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                lancto.evento = "ROR";
            }
            int id_regplano_conta = 0;
            // An id_conta of -1 means there is no bank account. id_regplano_conta then stays 0,
            // and any branch that needs it fails the zero-plan check below.
            if (lancto.id_conta != -1) {
                String sql = "select c.ID_REGPLANO, p.ID_PLANO "
                        + "\nfrom CONTABIL_CONTA_PLANO c "
                        + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO"
                        + "\nwhere c.ID_CONTA = " + lancto.id_conta
                        + "\nand c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + "\nand c.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                // The account's plan code is resolved again at level 6 in the same fiscal year,
                // because the posting needs that registry id.
                sql = "select p.ID_REGPLANO, p.ID_PLANO "
                        + "\nfrom CONTABIL_PLANO_CONTA p "
                        + "\nwhere p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                        + " and p.ID_EXERCICIO = " + lancto.id_exercicio;
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                // Postings always use the absolute value. The direction comes only from which
                // accounts are chosen as debit and credit.
                double valor = lancto.valor >= 0.0 ? lancto.valor : lancto.valor * -1.0;
                // For non-estimation events with no fixed plan, the bank account is debited. Codes
                // "92" and "95" swap the sides. Estimation events mirror each of these choices.
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // evento sem plano de contas fixo
                        // Entries whose origin is "RRE" skip items that have no fixed plan, but
                        // they still count toward i, so the event counts as found.
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) { // evento com plano de contas fixo a crédito
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        if (lancto.reforco.equals("S")) {
                            Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) { // evento com plano de contas fixo a débito
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else { // débito e crédito com plano fixo
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else { // Evento de estimação
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // evento sem plano de contas fixo
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }
                        // Unlike the branch above, this one does not check for null. An estimation
                        // event with no id_receita_contabilizar throws NullPointerException here.
                        if (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }
                        Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = qry.getInt(2);
                        id_credito = id_regplano_conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(1);
                    } else { // débito e crédito com plano fixo, invertidos
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    }
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                Contabilizacao2014.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // An event that exists in no row of CONTABIL_EVENTO for this fiscal year is an error,
            // not a silent no-op.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Returns true when at least one reserve exists for the process in the given year. The
     * statement is closed through its result set only when the query succeeds.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA r WHERE r.ID_EXERCICIO = " + ano + " and r.ID_PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out > 0;
    }


}
