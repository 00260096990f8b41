package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2013 {

    /**
     * Chooses the revenue event from the entry type, reinforcement flag and revenue code, then
     * posts every item of that event for the entry's month.
     */
    public static void escriturarReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0;
        int id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            if (lancto.tipo_evento.equals("REO")) {

                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }

            } else if (lancto.tipo_evento.equals("REE")) {

                // For REE, an evento already set to REA is kept unless its plan account code is
                // 218810401, which switches it to DDC. Any other evento becomes REE.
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

            // The 92 and 95 prefix checks run last and override any event chosen above. The
            // revenue code must have at least two characters.
            if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                lancto.evento = "RES";
            }
            if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                lancto.evento = "ROR";
            }

            int id_regplano_conta = 0;
            // An id_conta of -1 means no bank account, leaving id_regplano_conta at 0. Any item
            // that then needs the bank side fails the zero checks below.
            if (lancto.id_conta != -1) {
                String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO "
                        + "\nWHERE ID_CONTA = " + lancto.id_conta
                        + "\nAND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + "\nAND ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            // Reusing stmt closes the bank account ResultSet, which has already been read by this
            // point.
            ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;

                // The third character of tipo_evento selects the direction. For types not ending
                // in A, the bank account is debited and the revenue account credited. For A types,
                // the sides are reversed. tipo_evento must therefore have at least three
                // characters.
                if (lancto.tipo_evento.charAt(2) != 'A') {

                    // Plan ID 0 on both sides marks a placeholder item: the bank account and the
                    // revenue account fill it. Revenue codes starting with 92 or 95 flip the
                    // direction relative to the other codes.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {

                        // Entries from RRE skip placeholder items entirely: no posting and no
                        // concomitant entry. They still count toward i, so such an event does not
                        // raise "not found".
                        if (lancto.id_origem.equals("RRE")) {
                            continue;
                        }

                        if (lancto.id_receita_contabilizar == null || !(lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {

                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;

                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }

                        concomitante(transacao, lancto, false, sgdb);

                    } else if (qry.getInt(3) == 0) {

                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);

                        if (lancto.reforco.equals("S")) {
                            concomitante(transacao, lancto, false, sgdb);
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

                    if (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {

                        id_debito = id_regplano_conta;
                        id_credito = lancto.id_regplano;

                    } else {
                        id_debito = lancto.id_regplano;
                        id_credito = id_regplano_conta;
                    }

                    concomitante(transacao, lancto, false, sgdb);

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

                // Every branch above assigns both sides, so a 0 here means the bank or revenue
                // account could not be resolved.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // Each item posts the same value twice in the ledger, debit (false) then credit
                // (true), and once in the journal.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

            // Throws when the event has no items for this exercise, so a receipt is never silently
            // left unposted.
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
     * True when at least one reservation exists for the process in the exercise. Any failure,
     * including SQL errors, is rethrown unchecked.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano_exercicio) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA r "
                + "WHERE r.ID_EXERCICIO = " + ano_exercicio
                + " and r.ID_PROCESSO = " + Util.quotarStr(id);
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

    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            // A reserved process posts EMP or EPA instead of the plain events. Without a
            // reservation, types other than EMO and EOA leave evento unchanged and are only
            // printed.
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

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            // Unlike receita and liquidacao, the value is posted with its sign.
            double valor = lancto.valor;

            // No exception is raised when the event has no items; nothing gets posted.
            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // These methods do not fill placeholder sides. An item with plan ID 0 is an error.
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

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts the items of lancto.evento exactly as set by the caller, with no event remapping.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;

            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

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

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {

        // The commit sits in finally, so it is attempted even when escrituration throws. Commit
        // and close failures are printed and not rethrown.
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
     * Posts a liquidation. darBaixa enables the 12311 stock substitution and the stock write-off
     * entries.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            // A second statement is needed because running another query on stmt would close the
            // event ResultSet still being iterated; the despesa lookups below run on stmt_temp for
            // that reason.
            Statement stmt_temp = transacao.createEddyStatement();

            String sql_debito
                    = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql_credito
                    = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql
                    = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;

            while (qry.next()) {
                conte++;
                // Ledgers always receive the absolute value, so -150.0 posts 150.0. The sign of
                // lancto.valor still decides which account the stock write-off uses.
                double valor = lancto.valor >= 0.0 ? vl_lancto : vl_lancto * -1;
                int id_debito;
                int id_credito;

                // Only LEO, LRP, LRN and ELO take the event's debit and credit as registered;
                // every other type swaps them, so the same event item posts in the opposite
                // direction.
                if (!(lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO"))) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";

                // Both plan IDs at 0 mark placeholder sides: debit is taken from
                // CONTABIL_DESPESA.ID_REGPLANO and credit from ID_CONTRAPARTIDA, with the sides
                // swapped for types outside the LEO group.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }

                            if (darBaixa) {
                                // When writing off stock, an expense account whose code starts
                                // with 12311 is posted against the fixed account 115610700. The
                                // original account is kept in conta_debito for the stock write-off
                                // below.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = conta_debito;
                            }

                        } else {
                            conta_credito = qry_despesa.getInt(1);
                            id_credito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {

                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                                } else {
                                    if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                        id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                    } else {
                                        id_credito = conta_credito;
                                    }
                                }
                            } else {
                                id_credito = conta_credito;
                            }

                        }
                    }
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                            conta_debito = qry_despesa.getInt(1);
                        }
                    }

                    // Retention is posted with the accounts resolved so far, before the
                    // concomitant entries.
                    if (lancto.vl_retencao != 0) {

                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }

                    concomitante(transacao, lancto, false, sgdb);
                    if (darBaixa) {
                        // The stock write-off gets the original 12311 account, not the substituted
                        // one. The sign of the value picks the side: non-negative uses the debit
                        // account, negative the credit account.
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            if (lancto.valor >= 0.0) {
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgdb);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgdb);
                            }

                        } else if (lancto.valor >= 0.0) {
                            concomitanteBaixaEstoque(transacao, lancto, id_debito, sgdb);
                        } else {
                            concomitanteBaixaEstoque(transacao, lancto, id_credito, sgdb);
                        }
                    }

                } else if (qry.getInt(3) == 0) {

                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }

                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {

                            // Retention is posted here with the accounts as read, before the 12311
                            // substitution. vl_retencao is then zeroed so later rows of the same
                            // event do not post it again.
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgdb);
                                lancto.vl_retencao = 0.0;
                            }
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            } else {
                                id_debito = conta_debito;
                            }

                            concomitante(transacao, lancto, false, sgdb);

                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgdb);
                                } else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgdb);
                                }

                            }
                        }
                    }

                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }

                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }

                // Checks run after every branch, so a placeholder left unresolved because the
                // despesa row is missing fails here, and not at posting.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,
                        lancto.id_lancto, lancto.tipo_evento,
                        id_credito, id_debito,
                        valor,
                        lancto.data, lancto, sgdb);
            }
            // Unlike receita, an event with no items is only reported on the console and the
            // method returns normally.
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
