package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.util.Vector;

public class Contabilizacao2015 {

    public static class ContabilizacaoException extends RuntimeException {

        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    /**
     * Writes the transfer as two bank movements that share ID_LANCTO and TIPO: an 'R' row in the
     * origin organ's account and a 'D' row in the destination organ's account. The alter and
     * remove methods depend on this pairing to find both rows again.
     */
    public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // abre o caixa para o órgão de origem
        if (!isCaixaAberto(acesso, lancto.data, lancto.id_origem, lancto.id_exercicio)) {
            Util.erro("Falha ao abrir o caixa para o órgao de origem!", "");
            return;
        }

        double valor = lancto.valor;
        int chave = 0;
        // On SQL Server, ID_REGBANCO is left out of the column list, so the database generates the
        // key. Every other SGBD takes the next value from GEN_MOVIMENTO_BANCO, which is read
        // through a separate transaction.
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }
        String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (" +
                "DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR)" +
                " VALUES (" +
                "" + data_ + ", " + lancto.id_conta_origem + ", " + Util.quotarStr(lancto.historico) + "" +
                ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_origem) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", " + lancto.id_lancto +
                (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) +
                ", " + Util.quotarStr("R") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir deposito. " + acesso.getUltimaMensagem());
        }
        sql = null;

        // A failure while updating cash is only printed, so the bank movement still stands. The
        // cash totals are updated for id_orgao, not for the origin or destination organ.
        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
        } catch (Exception ex) {
            System.out.println("Falha ao atualizar caixa. " + ex);
        }

        // abre o caixa para o órgão de destino
        if (!isCaixaAberto(acesso, lancto.data, lancto.id_destino, lancto.id_exercicio)) {
            Util.erro("Falha ao abrir o caixa para o órgão de destino!", "");
            return;
        }

        valor = lancto.valor;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }
        sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (" +
                "DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR)" +
                " VALUES (" +
                "" + data_ + ", " + lancto.id_conta_destino + ", " + Util.quotarStr(lancto.historico) + "" +
                ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_destino) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", " + lancto.id_lancto +
                (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) +
                ", " + Util.quotarStr("D") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir retirada. " + acesso.getUltimaMensagem());
        }
        sql = null;

        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
        } catch (Exception ex) {
            System.out.println("Falha ao atualizar caixa. " + ex);
        }
    }

    /**
     * Rewrites both movement rows of a transfer with the new data. It requires that the 'R' row is
     * stored under id_origem and the 'D' row under id_destino.
     */
    public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        double valor = lancto.valor;

        // altera o deposito na origem
        String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem) +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ESPECIE = 'R'";
        Vector v = acesso.getMatrizPura(sql);
        // Assumes exactly one matching 'R' row exists. If there is none, v.get(0) throws. If there
        // are several, only the first row is updated.
        int id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET" +
                " DATA = " + data_ +
                ", ID_CONTA = " + lancto.id_conta_origem +
                ", HISTORICO = " + Util.quotarStr(lancto.historico) +
                ", ID_EXERCICIO = " + lancto.id_exercicio +
                ", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                ", ID_ORGAO = " + Util.quotarStr(lancto.id_origem) +
                ", COMPETENCIA = " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", VALOR = " + valor +
                ", DOCUMENTO = " + Util.quotarStr(lancto.documento) +
                " WHERE ID_REGBANCO = " + id_regbanco;
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
        }
        sql = null;

        valor = lancto.valor;
        // altera a retirada no destino
        sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino) +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ESPECIE = 'D'";
        v = acesso.getMatrizPura(sql);
        // Same assumption for the 'D' row at the destination.
        id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET" +
                " DATA = " + data_ +
                ", ID_CONTA = " + lancto.id_conta_destino +
                ", HISTORICO = " + Util.quotarStr(lancto.historico) +
                ", ID_EXERCICIO = " + lancto.id_exercicio +
                ", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                ", ID_ORGAO = " + Util.quotarStr(lancto.id_destino) +
                ", COMPETENCIA = " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", VALOR = " + valor +
                ", DOCUMENTO = " + Util.quotarStr(lancto.documento) +
                " WHERE ID_REGBANCO = " + id_regbanco;
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
        }
        sql = null;

        // From here on lancto.valor holds only the difference from the previous value. For
        // example, a value of 150 with val_anterior 100 leaves 50, and the cash updates below
        // apply that 50. The caller's object keeps the difference.
        lancto.valor -= val_anterior;

        // When origin and destination are different organs, both caches are recomputed. Here a
        // failure is rethrown, unlike in the insert and remove methods.
        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_destino, lancto.id_exercicio);
            if (!lancto.id_origem.equals(lancto.id_destino)) {
                atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
                atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto) {
        // Deletes every row of the transaction for each organ, with no filter on ESPECIE, so both
        // the 'R' and 'D' rows are removed. When origin and destination are equal, the second
        // delete finds nothing.
        String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }

        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }

        // Negating the value makes the following cash updates reverse this transfer's effect; the
        // caller's object keeps the negated value afterwards.
        lancto.valor *= -1;

        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }

        // The journal rows are deleted only after the cash update, and they are filtered by
        // id_orgao.
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }
    }

    /**
     * @deprecated Use o método que recebe um EddyConnection ou gerencie a transação de fora.
     */
    @Deprecated
    static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover) {
        // The transaction is always closed, even on failure. A ContabilizacaoException is rethrown
        // without wrapping, and other exceptions are wrapped.
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                trans.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Books each item of the variation event linked to id_ficha_variacao into the ledger and the
     * journal. The caller owns the transaction, and it is never closed here.
     */
    public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        EddyStatement stmt = null;
        String sql;
        ResultSet qry;
        int id_credito;
        int id_debito;
        double valor;
        int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        // On 1 January the entry is booked as an exercise opening: month 0 and event type "ABE".
        // Both fields of lancto are overwritten, so the caller sees the change.
        if (dia == 1 && mes == 1) {
            mes = 0;  // jogar no lançamento de abertura de exercício
            lancto.tipo_evento = "ABE";  // evento de abertura
            lancto.evento = "ABE";
        }
        try {
            stmt = transacao.createEddyStatement();
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO, e.REQUER_FICHA_EXTRA\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;
            qry = stmt.executeQuery(sql);

            valor = 0;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {

                if (!remover) {
                    // When recording, the absolute value is posted and the sign only picks which
                    // side is debit and which is credit. When removing, the signed value is passed
                    // unchanged, so a negative value can reverse earlier postings.
                    valor = (lancto.valor >= 0 ? lancto.valor : (lancto.valor * -1));
                } else {
                    valor = lancto.valor;
                }
                // A plan id of 0 on the debit side means that side is taken from
                // lancto.aplicacao_liquidacao instead of the event item.
                if (qry.getInt(3) == 0) {   // debito => aplicacao
                    id_debito = lancto.aplicacao_liquidacao;
                    id_credito = qry.getInt(2);
                } else {
                    if (qry.getInt(4) == 0) {   // crédito => aplicacao
                        id_debito = qry.getInt(1);
                        id_credito = lancto.aplicacao_liquidacao;
                    } else {
                        // If the event requires an extra record ("S"), a non-negative value posts
                        // the pair inverted (credit account as debit, debit account as credit),
                        // and a negative value posts it in the event's own order.
                        if (qry.getString(5).equals("S")) { // inversão de débito e crédito
                            // valor positivo inverte
                            id_debito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                        } else {
                            id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                        }
                    }
                }
                // The zero checks reject an entry whose account id is still 0 after resolution,
                // for example when aplicacao_liquidacao is 0. They run before any ledger or
                // journal rows are written for this item.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto + " Ficha de variação: " + lancto.id_ficha_variacao);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto + " Ficha de variação: " + lancto.id_ficha_variacao);
                }

                // Each event item posts the same value to both sides, debit (false) and credit
                // (true), and then writes one journal entry that links both accounts.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor); // debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor); // credito
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // Restores id_aplicacao in case processarDiario changed it while the items were being
            // processed.
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Books each item of the event named by lancto.evento, but the journal is written with
     * lancto.tipo_evento.
     */
    public static void escriturarAssinaturaContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        EddyStatement stmt = null;
        String sql;
        ResultSet qry;
        int id_credito;
        int id_debito;
        double valor;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            qry = stmt.executeQuery(sql);

            valor = 0;
            String id_aplicacao = lancto.id_aplicacao;
            int qtdEventos = 0;
            while (qry.next()) {
                qtdEventos++;

                if (!remover) {
                    valor = (lancto.valor >= 0 ? lancto.valor : (lancto.valor * -1));
                } else {
                    valor = lancto.valor;
                }
                if (qry.getInt(3) == 0) {   // debito => aplicacao
                    id_debito = lancto.aplicacao_liquidacao;
                    id_credito = qry.getInt(2);
                } else if (qry.getInt(4) == 0) {   // crédito => aplicacao
                    id_debito = qry.getInt(1);
                    id_credito = lancto.aplicacao_liquidacao;
                } else {

                    id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);

                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor); // debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor); // credito
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // Unlike escriturarVariacao, an event with no items is an error here, so a contract
            // signing is never left silently without postings.
            if (qtdEventos == 0) {
                throw new RuntimeException("Evento não preenchido na contabilidade evento: " + lancto.tipo_evento + ". Lançamento " + lancto.id_lancto);
            }
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
