package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

// Posts accounting entries: bank movements of receipts, expense advances and their ledger and journal records.
public class Contabilizacao2016 {

    public static class ContabilizacaoException extends RuntimeException {
        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {

    }

    /**
     * Posts the spent part of an advance: for each 'ADU' event item of the exercise, one debit and
     * one credit ledger entry plus a journal line, all for vl_gasto. Nothing is posted when
     * vl_gasto is zero or negative.
     */
    public static void adiantamentoGasto(EddyConnection transacao,
            Contabilizacao2016.LanctoEscriturar lancto, double vl_devolucao,
            String sgbd) throws Exception {
        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            // vl_devolucao is added to the paid value, so a refund passed as a negative amount
            // reduces the spent part. Example: paid 1000.00 and devolucao -200.00 give vl_gasto
            // 800.00.
            double vl_gasto = vl_pago + vl_devolucao;
            // This overwrites the caller's historico, so the journal line written below carries
            // this text.
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            int id_conta = lancto.id_regplano;
            if (vl_gasto > 0) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                while (qry.next()) {
                    double valor = vl_gasto;
                    int id_debito;
                    int id_credito;
                    // A zero ID_PLANO on the debit side marks it as the variable account: the
                    // advance's own account (id_regplano) fills it, and the fixed side comes from
                    // aplicacao_liquidacao when set, else from the event's credit.
                    if (qry.getInt(3) == 0) {
                        int id_conta_credito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_credito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_credito = qry.getInt(2);
                        }
                        // vl_gasto is always positive inside the if above, so these ternaries
                        // always take their first branch here.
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
                    // These checks catch an event item or an aplicacao_liquidacao that resolves to
                    // no plan account before any ledger row is touched.
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: "
                                + id_debito + ". Lançamento: "
                                + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: "
                                + id_credito + ". Lançamento: "
                                + lancto.id_lancto);
                    }
                    // This replaces the first character of id_recurso and id_aplicacao with "0".
                    // It runs on every event row, but after the first pass the first character is
                    // already "0". id_aplicacao is assumed non-null and non-empty whenever
                    // id_recurso is set.
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                    // Debit and credit each update the ledger with the same value, and a matching
                    // journal line follows, so the entry stays balanced.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    Contabilizacao2016.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,
                            lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Reverses an entry by posting it again with the value negated, then deletes its journal
     * lines. The value change stays visible to the caller through lancto.
     */
    public static void removerEscrituracao(Acesso acesso,
            Contabilizacao2016.LanctoEscriturar lancto, String evento) throws Exception {
        lancto.valor *= -1;
        // "EMO" events go through the commitment posting; every other event uses the generic
        // posting. Both get true as the removal flag.
        if (evento.equals("EMO")) {
            Contabilizacao2016.escriturarEmpenho(acesso, lancto, true);
        } else {
            Contabilizacao2016.escrituracao(acesso, lancto, true);
        }
        // The delete runs after the negated posting, so the reversal updates the ledger but leaves
        // no journal lines for this entry.
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }

    /**
     * Runs the insert in its own transaction and commits in finally, even when the insert threw.
     * Commit and close failures are only printed, so the caller sees only the insert's own
     * exception.
     */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
        } finally {
            try {
                trans.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor = 0;
            stmt = transacao.createEddyStatement();
            // The third character of tipo_evento decides the bank side. For 'A' types the stored
            // value is always positive and the especie comes from previsao_especie: "S" gives 'D',
            // anything else 'R'. Other types are always 'D' with the value kept as signed.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                if (lancto.previsao_especie.equals("S")) {
                    especie = "'D'";
                } else {
                    especie = "'R'";
                }
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // The new generator value becomes ID_REGBANCO and is stored as a quoted string.
            int chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO, ID_REGBANCO, ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                    + "VALUES ("
                    + data_ + ", "
                    + lancto.id_conta + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_orgao) + ", "
                    + lancto.mes + ", "
                    + lancto.id_lancto + ", "
                    + Util.quotarStr(((chave) + "")) + ", "
                    + especie + ", "
                    + valor + ", "
                    + Util.quotarStr(lancto.nguia) + ", "
                    + "'N')";
            stmt.executeUpdate(sql);

            // The cash balance is recalculated after the bank row is written, so that row is
            // included in it.
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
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

    /**
     * Same commit-in-finally pattern as the insert: commit and close failures are printed, not
     * thrown.
     */
    public static void escriturarReceita_remover(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
        } finally {
            try {
                trans.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql;
            sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE "
                    + "ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

            // Exactly one bank movement must match. Zero or several matches raise
            // MovimentoBancarioNaoEncontradoException, and nothing else is deleted.
            if (stmt.executeUpdate(sql) != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }
            // The negated value is left on lancto for atualizarCaixa and for the caller. The
            // journal delete does not use it.
            lancto.valor *= -1;
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);

            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (MovimentoBancarioNaoEncontradoException ex) {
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

    public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
        } finally {
            try {
                trans.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor;
            // Unlike the insert, 'A' types here are always especie 'R', with no previsao_especie
            // check.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                    + "WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // If no movement matches this entry's own type, this falls back to a 'REO' or 'REE'
            // row with the same signed value.
            if (!qry.next()) {
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                        + "WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor
                        + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            // When several rows match, only the first one returned is updated.
            int id_regbanco = qry.getInt(1);
            qry.close();

            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET "
                    + "DATA = " + data_ + ", "
                    + "ID_CONTA = " + lancto.id_conta + ", "
                    + "HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                    + "ID_EXERCICIO = " + lancto.id_exercicio + ", "
                    + "TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", "
                    + "ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + ", "
                    + "COMPETENCIA = " + lancto.mes + ", "
                    + "ESPECIE = " + especie + ", "
                    + "VALOR = " + lancto.valor + ", "
                    + "DOCUMENTO = " + Util.quotarStr(lancto.nguia) + " "
                    + "WHERE ID_REGBANCO = " + id_regbanco;
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            // After this line lancto.valor holds the difference from the previous value, e.g. new
            // 150 and old 100 give 50. The caller sees lancto changed.
            lancto.valor -= val_anterior;
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch (ContabilizacaoException e) {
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

    /**
     * Chooses the accounting event from the receipt type and its revenue codes, then posts every
     * item of that event for the exercise. It fails when the event has no items.
     */
    public static void escriturarReceita2013(EddyConnection transacao,
            LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0, id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Each rule below overwrites lancto.evento, so later rules win. For example, a "97"
            // revenue-to-post code always ends as "ROR", whatever was chosen before.
            if (lancto.tipo_evento.equals("REO")) {
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                // For "REE" with evento "REA", evento becomes "DDC" only for that specific plan
                // account; otherwise it stays "REA".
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

            // Several checks take substring(0,2) or substring(0,4) without a length check, and
            // some read id_receita_contabilizar or id_receita without a null test. Shorter or null
            // codes throw here.
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                if (lancto.id_receita.substring(0, 4).equals("1761") || lancto.id_receita.substring(0, 4).equals("1762") || lancto.id_receita.substring(0, 4).equals("2471") || lancto.id_receita.substring(0, 4).equals("2472") || lancto.id_receita.substring(0, 2).equals("22")) {
                    lancto.evento = "RRV";
                } else {
                    lancto.evento = "RES";
                }
            }
            if (lancto.id_receita != null && (lancto.id_receita.substring(0, 4).equals("1761") || lancto.id_receita.substring(0, 4).equals("1762") || lancto.id_receita.substring(0, 4).equals("2471") || lancto.id_receita.substring(0, 4).equals("2472") || lancto.id_receita.substring(0, 2).equals("22")) && (!lancto.id_receita_contabilizar.substring(0, 1).equals("9"))) {
                lancto.evento = "REV";
            }
            if (lancto.id_convenio != null && !lancto.id_convenio.equals("") && lancto.id_receita != null && (lancto.id_receita.substring(0, 4).equals("1321") || lancto.id_receita.substring(0, 4).equals("1325"))) {
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                    lancto.evento = "RRV";
                } else {
                    lancto.evento = "REV";
                }
            }
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("97")) {
                lancto.evento = "ROR";
            }
            ResultSet qry;
            String sql;

            int id_regplano_conta = 0;
            // -1 means the entry has no bank account. id_regplano_conta then stays 0, and any
            // event item that needs it fails the zero checks below.
            if (lancto.id_conta != -1) {
                sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: "
                            + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            qry = stmt.executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                // The posted value is always the absolute value. The direction comes only from the
                // debit and credit choice.
                double valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    // When both sides of an item have zero ID_PLANO, the bank account and the
                    // entry's own plan account fill them, and the concomitant posting is also
                    // made. Entries from "RRE" skip such items.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }
                        // Revenue-to-post codes "97" and "92" swap the sides, so the bank account
                        // is credited instead of debited.
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        if (lancto.reforco.equals("S")) {
                            Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) {
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else {
                    // 'A' types mirror the branch above with debit and credit swapped, which
                    // reverses the normal receipt.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }
                        if (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }
                        Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = qry.getInt(2);
                        id_credito = id_regplano_conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(1);
                    } else {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    }
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: "
                            + id_debito + ". Lançamento: "
                            + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: "
                            + id_credito + ". Lançamento: "
                            + lancto.id_lancto);
                }
                // For "ROA", any item with a fixed side is posted with the event's own debit and
                // credit swapped. This replaces any bank account chosen above.
                if (lancto.tipo_evento.equals("ROA")) {
                    if (qry.getInt(3) != 0 || qry.getInt(4) != 0) {
                        id_credito = qry.getInt("ID_DEBITO");
                        id_debito = qry.getInt("ID_CREDITO");
                    }
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                Contabilizacao2016.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // i counts rows read, including those skipped by continue, so an event whose items are
            // all skipped raises no error.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

}
