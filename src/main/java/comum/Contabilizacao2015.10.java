package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Contabilizacao2015 {

    /**
     * Records a commitment entry. Every debit/credit pair configured for the event in the exercise
     * posts the same amount to both ledger sides and to the journal. After all pairs, the
     * concurrent entries are handled.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        // Called for its effect on the transaction. Its return value is not used here.
        Funcao.getDtRcms(transacao, lancto.id_regempenho);
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // A commitment linked to a process with a positive detail id posts under EMP (for EMO)
            // or EPA (for any other type). Without both, EMO and EOA keep their own code.
            if (lancto.id_processo != null && lancto.id_detalhe > 0) {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMP";
                } else {
                    lancto.evento = "EPA";
                }
            } else {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMO";
                } else {
                    if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        // Any other type leaves lancto.evento as it was on entry and is only
                        // printed. The query below then uses that earlier value.
                        System.out.println(lancto.tipo_evento);
                    }
                }
            }

            // Each row is one debit/credit account pair of the event. An exercise with no
            // configured pairs yields no rows, so nothing is posted to the ledger or the journal.
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON "
                    + "I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql, false);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A zero plan code on either side aborts the whole entry before that pair is
                // posted. Pairs already posted in this call stay in the open transaction.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // Debit side is posted with false and credit side with true, always with the same
                // value, so each pair stays balanced.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                // Restores the application id held on entry after each pair, so every pair's
                // journal entry starts from the same value.
                lancto.id_aplicacao = id_aplicacao;
            }
            // Runs once, after all pairs. The remover flag is passed on only here.
            concomitante(transacao, lancto, remover, sgbd);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Records a reservation entry using the event's debit/credit pairs, as in the commitment
     * entry.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON "
                    + "I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                // For material reservations the configured sides are swapped, so the first column
                // becomes the credit and the second the debit.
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
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Restored once after the loop rather than per pair.
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Runs the commitment entry in its own transaction. The commit sits in finally, so it is
     * attempted whether or not the entry threw. Commit and close failures are only printed; the
     * entry's own exception still propagates.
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
                // Closed after the commit attempt, even if the commit failed.
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Records a liquidation entry. Accounts come from the event pairs, or from the expense's own
     * account and counterpart when the event's plan codes are zero. Retentions and, with darBaixa,
     * stock write-offs are posted along the way.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Second statement for the expense lookups, so the event result set on stmt stays open
            // while they run.
            EddyStatement stmt_temp = transacao.createEddyStatement();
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
            ResultSet qry = stmt.executeQuery(sql, false);

            double vl_lancto = lancto.valor;
            int conte = 0;
            // Concurrent entries are posted before the pairs and always with remover false.
            concomitante(transacao, lancto, false, sgbd);
            while (qry.next()) {
                conte++;
                // Absolute value of the entry. For example, both -100 and 100 give 100.
                double valor = (lancto.valor >= 0
                        ? vl_lancto
                        : (vl_lancto * -1));
                if ((qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000")) || (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100"))) {
                    // Deducts the retention's magnitude whatever its sign. For example, valor 100
                    // with vl_retencao 20 or -20 gives 80.
                    valor = (lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao);

                }

                if (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    // Only for 821130100, the budget retention total is added back. A positive
                    // vl_retencao adds it; otherwise it is subtracted.
                    double retencao_orcamentaria = somarRetencaoOrcamentria(transacao, lancto);
                    valor = (lancto.vl_retencao > 0 ? valor + retencao_orcamentaria : valor - retencao_orcamentaria);
                }

                int id_debito;
                int id_credito;

                // These five types use the configured orientation. All other types swap debit and
                // credit.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";
                // Both plan codes zero means the event defers both sides to the expense record:
                // ID_REGPLANO from sql_debito and ID_CONTRAPARTIDA from sql_credito.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito, false);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            // A missing or "0" plan for the expense account stops the entry,
                            // pointing to the commitment's sub-element.
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }
                            if (darBaixa) {
                                // When writing off, any account whose first five plan digits are
                                // 12311 is replaced by the account registered as 115610700 in the
                                // same exercise.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = conta_debito;
                            }
                        } else {
                            // Chooses between the expense account and the entry's
                            // aplicacao_liquidacao for the credit. LEO joins this group only in
                            // exercise 2013.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                conta_credito = qry_despesa.getInt(1);
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                conta_credito = lancto.aplicacao_liquidacao;
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_credito = conta_credito;
                                }
                            } else {
                                id_credito = conta_debito;
                            }
                        }
                    }
                    // The counterpart lookup runs after the debit lookup and may overwrite the ids
                    // that step set.
                    qry_despesa = stmt_temp.executeQuery(sql_credito, false);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        } else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;
                            } else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // escriturarRetencao may change id_rubrica, so it is saved and restored around
                    // the call.
                    String tmp = lancto.id_rubrica;
                    if (lancto.vl_retencao != 0) {
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;
                    // The write-off uses the original expense account when it is a 12311 account,
                    // otherwise the resolved id. Non-negative entries use the debit side; negative
                    // entries use the credit side.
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
                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                        // Only LRP and LRN post the retention here. vl_retencao is then zeroed, so
                        // later pairs of this entry neither post it again nor deduct it from their
                        // value.
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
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
                    // Only the credit plan is zero, so the expense counterpart fills whichever
                    // side these rules select.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito, false);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_credito = lancto.aplicacao_liquidacao;
                        }
                    }
                }

                // A side still zero after resolution aborts the entry. The message appends the
                // plan of the configured account for diagnosis.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // No pairs means nothing was posted to the ledger or the journal; only a warning is
            // printed. The concurrent entries above were still posted.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    // Conta de restos a pagar correspondente ao plano informado; -1 se não existir no exercício
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio) {
        // Maps a payable plan code to its carried-over counterpart. Codes not listed leave this
        // empty.
        String id_plano_resto = "";
        if (id_plano.equals("211110101")) {
            id_plano_resto = "211110201";
        } else if (id_plano.equals("211110105")) {
            id_plano_resto = "211110202";
        } else if (id_plano.equals("211210100")) {
            id_plano_resto = "211210200";
        } else if (id_plano.equals("211310100")) {
            id_plano_resto = "211310200";
        } else if (id_plano.equals("212110102")) {
            id_plano_resto = "212110103";
        } else if (id_plano.equals("212110202")) {
            id_plano_resto = "212110203";
        } else if (id_plano.equals("212130102")) {
            id_plano_resto = "212130103";
        } else if (id_plano.equals("212130202")) {
            id_plano_resto = "212130203";
        } else if (id_plano.equals("212140102")) {
            id_plano_resto = "212140103";
        } else if (id_plano.equals("212140202")) {
            id_plano_resto = "212140203";
        } else if (id_plano.equals("212150102")) {
            id_plano_resto = "212150103";
        } else if (id_plano.equals("212150202")) {
            id_plano_resto = "212150203";
        } else if (id_plano.equals("212210102")) {
            id_plano_resto = "212210103";
        } else if (id_plano.equals("212210202")) {
            id_plano_resto = "212210203";
        } else if (id_plano.equals("212310200")) {
            id_plano_resto = "212310300";
        } else if (id_plano.equals("212330200")) {
            id_plano_resto = "212330300";
        } else if (id_plano.equals("212340200")) {
            id_plano_resto = "212340300";
        } else if (id_plano.equals("212350200")) {
            id_plano_resto = "212350300";
        } else if (id_plano.equals("212410200")) {
            id_plano_resto = "212410300";
        } else if (id_plano.equals("212510200")) {
            id_plano_resto = "212510300";
        } else if (id_plano.equals("212530200")) {
            id_plano_resto = "212530300";
        } else if (id_plano.equals("212540200")) {
            id_plano_resto = "212540300";
        } else if (id_plano.equals("212550200")) {
            id_plano_resto = "212550300";
        } else if (id_plano.equals("212610200")) {
            id_plano_resto = "212610300";
        } else if (id_plano.equals("213110102")) {
            id_plano_resto = "213110200";
        } else if (id_plano.equals("213110200") && id_exercicio > 2014) {
            id_plano_resto = "213110101";
        } else if (id_plano.equals("213110502")) {
            id_plano_resto = "213110503";
        } else if (id_plano.equals("213210102")) {
            id_plano_resto = "213210200";
        } else if (id_plano.equals("218910102")) {
            id_plano_resto = "218910103";
        } else if (id_plano.equals("218910801")) {
            id_plano_resto = "218910802";
        } else if (id_plano.equals("218911101")) {
            id_plano_resto = "218911102";
        } else if (id_plano.equals("218919901")) {
            id_plano_resto = "218919902";
        } else if (id_plano.equals("218920501")) {
            id_plano_resto = "218920502";
        } else if (id_plano.equals("218929901")) {
            id_plano_resto = "218929902";
        } else if (id_plano.equals("211430101")) {
            id_plano_resto = "211430101";
        } else if (id_plano.equals("211430600")) {
            id_plano_resto = "211430600";
        } else if (id_plano.equals("218930000")) {
            id_plano_resto = "218930000";
        }

        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n"
                + "where p.ID_PLANO = " + Util.quotarStr(id_plano_resto) + " and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // -1 when the mapped plan is not registered in the exercise.
            if (!qry.next()) {
                return -1;
            } else {
                return qry.getInt(1);
            }
        } catch (Exception e) {
            // Database errors are rethrown unchecked, so callers do not declare them.
            throw new RuntimeException(e);
        }
    }
}
