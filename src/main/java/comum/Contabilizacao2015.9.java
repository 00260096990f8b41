package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;

public class Contabilizacao2015 {

    public static class ContabilizacaoException extends RuntimeException {

        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
    }

    /**
     * Posts the part of an advance that was actually used (paid value plus devolution) with event
     * ADU. Overwrites lancto.historico and, when a resource is set, lancto.id_recurso and
     * id_aplicacao, so the caller sees these changes.
     */
    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgbd) throws Exception {
        EddyStatement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            double vl_gasto = vl_pago + vl_devolucao;
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            int id_conta = lancto.id_regplano;
            // Written as !(x > 0) so that zero, negative and NaN all return without posting.
            if (!(vl_gasto > 0)) {
                return;
            }
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
            // Obtendo a conta contabil do adiantamento para gravar na baixa
            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                int id_debito;
                int id_credito;
                double valor = vl_gasto;
                // A zero ID_PLANO on a side means that side takes the advance account
                // (id_regplano) or the settlement account; the other side keeps the event's
                // account. A negative vl_gasto would swap debit and credit, though the guard above
                // returns for any vl_gasto not greater than zero.
                if (qry.getInt(3) == 0) {
                    // aqui, substitui a conta de dévito ou crédito do adiantamento ou a guia de recolhimento de acordo com a conta do pagto original
                    int id_conta_credito;
                    if (lancto.aplicacao_liquidacao > 0) {
                        id_conta_credito = lancto.aplicacao_liquidacao;
                    } else {
                        id_conta_credito = qry.getInt(2);
                    }
                    id_debito = (vl_gasto >= 0) ? id_conta : id_conta_credito;
                    id_credito = (vl_gasto >= 0) ? id_conta_credito : id_conta;
                } else if (qry.getInt(4) == 0) {
                    // aqui, substitui a conta de dévito ou crédito do adiantamento ou a guia de recolhimento de acordo com a conta do pagto original
                    int id_conta_debito;
                    if (lancto.aplicacao_liquidacao > 0) {
                        id_conta_debito = lancto.aplicacao_liquidacao;
                    } else {
                        id_conta_debito = qry.getInt(1);
                    }
                    id_debito = (vl_gasto >= 0) ? id_conta_debito : id_conta;
                    id_credito = (vl_gasto >= 0) ? id_conta : id_conta_debito;
                } else {
                    id_debito = (vl_gasto >= 0) ? qry.getInt(1) : qry.getInt(2);
                    id_credito = (vl_gasto >= 0) ? qry.getInt(2) : qry.getInt(1);
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // Replaces only the first character with '0' and runs on every event row; after
                // the first row the value already starts with '0', so repeating it has no further
                // effect. id_aplicacao must be non-null whenever id_recurso is set.
                if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }
                // Atualiza saldo do debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                // Atualiza saldo do crédito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                // Grava no diário
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Reverses a lancto by posting it again with the opposite sign, then deletes its diary rows.
     * lancto.valor is left negated for the caller.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {

        // Inverte o valor e estorna
        lancto.valor = lancto.valor * -1;
        // EMO entries go through the commitment routine; every other event uses the general one.
        if (evento.equals("EMO")) {
            escriturarEmpenho(acesso, lancto, true);
        } else {
            escrituracao(acesso, lancto, true);
        }

        // Apaga os registros do diário do lançamento
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);

    }

    /**
     * Runs the insert in its own transaction and commits in finally, so a failure part way through
     * still commits whatever was written before it; commit and close errors are only printed.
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

    /**
     * Insere o movimento bancário do lançamento na tabela CONTABIL_MOVIMENTO_BANCO
     * e atualiza o caixa.
     *
     * @param transacao transação usada para contabilizar o lançamento
     * @param sgbd o Sistema de gerenciamento de banco de dados que está sendo
     * utilizado
     */
    public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {

        EddyStatement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            double valor = 0;
            int chave;
            stmt = transacao.createEddyStatement();
            String especie;
            // The third character of tipo_evento tells a budget collection ('A') from other
            // revenue; tipo_evento must have at least three characters.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Arrecadação orçamentária
                if (lancto.previsao_especie.equals("S")) {
                    especie = "'D'";
                } else {
                    especie = "'R'";
                }
                // Collections are stored as positive amounts; other types keep their sign.
                valor = (lancto.valor < 0) ? lancto.valor * (-1) : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, "
                    + "COMPETENCIA, ID_LANCTO, ID_REGBANCO, ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES "
                    + "(" + data_ + ", " + lancto.id_conta + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", "
                    + lancto.id_lancto + ", " + Util.quotarStr(chave + "") + ", "
                    + especie + ", " + valor + ", "
                    + Util.quotarStr(lancto.nguia) + ", 'N')";
            stmt.executeUpdate(sql);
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

    /**
     * Deletes the bank movement and the diary rows of the lancto, negates lancto.valor and
     * recalculates cash. Exactly one movement row must be deleted, otherwise
     * MovimentoBancarioNaoEncontradoException is thrown; the transaction is not rolled back here.
     */
    public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Com isso, o movimento bancário é removido
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " "
                    + "AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                    + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            if (stmt.executeUpdate(sql) != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }
            // Inverte o valor e estorna
            lancto.valor = lancto.valor * -1;
            // Apaga os registros do diário do lançamento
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

    /**
     * Updates the lancto's bank movement and recalculates cash. lancto.valor ends up as the
     * difference from val_anterior.
     */
    public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgbd) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            //Com isso, o movimento bancário é alterado
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            double valor;
            String especie;
            // Unlike the insert, every collection gets species 'R' here, whatever previsao_especie
            // is.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Arrecadação orçamentária
                especie = "'R'";
                valor = (lancto.valor < 0) ? lancto.valor * (-1) : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                    + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // Falls back to a REO/REE movement with the same lancto and value when no row matches
            // the current tipo_evento, which covers a movement stored under another type.
            if (!qry.next()) {
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            int id_regbanco = qry.getInt(1);
            qry.close();
            // The stored VALOR is lancto.valor with its sign, not the positive valor computed
            // above.
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta + ", HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                    + "ID_EXERCICIO = " + lancto.id_exercicio + ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + ", "
                    + "COMPETENCIA = " + lancto.mes + ", ESPECIE = " + especie + ", VALOR = " + lancto.valor + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia) + " "
                    + "WHERE ID_REGBANCO = " + id_regbanco;
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            // Leaves only the change. Example: new 300.0, old 200.0 gives 100.0.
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
     * Posts a revenue lancto to the ledger: picks the event code from tipo_evento, reforco,
     * transfere and the revenue code, then for each event item updates the debit and credit
     * balances and writes a diary entry.
     */
    public static void escriturarReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        ResultSet qry = null;
        int id_debito = 0;
        int id_credito = 0;
        try {
            if (lancto.tipo_evento.equals("REO")) {
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                if (lancto.evento.equals("REA")) {
                    // a conta 218810401 usa o evento DDC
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

            // receitas com código iniciado em 92 usam o evento RES
            if (lancto.id_receita_contabilizar != null) {
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                    lancto.evento = "RES";
                }
            }

            // receitas com código iniciado em 97 usam o evento ROR
            if (lancto.id_receita_contabilizar != null) {
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("97")) {
                    lancto.evento = "ROR";
                }
            }

            // proteção, para evitar buscar informações na tabela conta quando o ID CONTA for '-1'
            int id_regplano_conta = 0;
            // An id_conta of -1 skips the bank lookup and leaves id_regplano_conta at 0, so any
            // row that needs the bank account then fails the zero-account check below.
            if (lancto.id_conta != -1) {
                String sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = transacao.createEddyStatement().executeQuery(sql);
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
            qry = transacao.createEddyStatement().executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                // The amount is always posted as a positive value; direction comes only from which
                // account is debit and which is credit. Example: valor -150.0 posts 150.0.
                double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * (-1);
                // For tipo_evento whose third letter is not 'A', the event's debit/credit columns
                // are used as stored; for 'A' types the roles are swapped, so the same event table
                // serves both directions. A zero ID_PLANO marks the side that is replaced by the
                // bank account or the revenue account.
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        // For RRE origin the row that would post straight to the revenue account
                        // is skipped and concomitante is not called for it.
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }
                        // receitas com código iniciado em 97 ou 92 lançam a conta da receita no débito
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;

                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        if (lancto.reforco.equals("S")) {
                            concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) {
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    if (lancto.id_origem.equals("RRE")) {
                        continue;
                    }

                    // receitas com código iniciado em 97 ou 92 lançam a conta da receita no crédito
                    if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                        id_debito = id_regplano_conta;
                        id_credito = lancto.id_regplano;

                    } else {
                        id_debito = lancto.id_regplano;
                        id_credito = id_regplano_conta;
                    }
                    concomitante(transacao, lancto, false, sgbd);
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
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                // no evento ROA, as contas de débito e crédito do evento são invertidas
                if (lancto.tipo_evento.equals("ROA")) {
                    if (qry.getInt(3) != 0 || qry.getInt(4) != 0) {
                        id_credito = qry.getInt("ID_DEBITO");
                        id_debito = qry.getInt("ID_CREDITO");
                    }
                }
                // Atualiza saldo do debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                // Atualiza saldo do crédito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                // Grava no diário
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // No matching event rows means nothing was posted, so the lancto fails instead of
            // silently succeeding. Rows skipped by the RRE origin still count in i.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (qry != null) {
                qry.close();
            }
        }
    }

    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        // Returns true when at least one reserve item of the exercise belongs to a reserve with
        // this process id.
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA2 r inner join CONTABIL_RESERVA2_ITEM2 ri on ri.ID_RESERVA = r.ID_RESERVA WHERE ri.ID_EXERCICIO = " + ano + " and r.PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean getTemReserva(EddyConnection transacao, int idRegempenho) {
        // The id_regempenho filter sits in the last join's ON clause. Returns true when any row
        // comes back.
        String sql = "" + "select i.id_reserva_item\n" + "\n" + "from contabil_empenho e\n" + "\n" + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n" + "\n" + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n" + "\n" + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n" + "and e.id_regempenho = " + idRegempenho;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            boolean out = qry.next();
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
