package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.sql.SQLException;

public class Contabilizacao {

// <editor-fold defaultstate="collapsed" desc="Escrituração Previsão x Realização">
    public static void processarPrevisaoReceita(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        // The month comes from lancto.data in the Brazilian date format. Each case below takes
        // substring(0, 2) of id_rubrica, so it needs at least two characters.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'I':
                //Inclusão Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    // The negated value makes the posting loop take its negative branch, which
                    // books 291130000 as the debit with a positive amount. For 100, valor becomes
                    // -100, the loop flips it back to 100, and 291130000 is debited while
                    // 191130000 is credited.
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291110000"};
                }

                break;
            case 'R':
                //Atualização Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291110000"};
                }

                break;
            case 'A':
                //Acréscimo Previsão de Receita
                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291120000"};
                }

                break;
            case 'E':
                //Exclusão Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"191130000"};
                    credito_v = new String[]{"291130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"291190000"};
                    credito_v = new String[]{"191110000"};
                }

                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
        }

        int credito, debito;
        // Only the states I, A and E post anything. A state of 'R' or any other value throws here,
        // even after tipo was accepted above.
        switch (state) {
            case 'I':
            case 'A':
            case 'E':

                credito = 0;
                debito = 0;

                for (int i = 0; i < credito_v.length; i++) {
                    // On this branch the id looked up from debito_v goes into 'credito' and the id
                    // from credito_v goes into 'debito'. For an Entre inclusion of 100, 291110000
                    // is passed as the debit and 191110000 as the credit. The negative branch
                    // keeps the arrays' own sides, so both branches end up with the same
                    // orientation.
                    if (lancto.valor >= 0) {
                        credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
                        debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
                    } else {
                        debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
                        credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
                        // This changes the caller's lancto.valor, not a local copy. Every later
                        // iteration, and the caller after return, sees the positive amount. Only
                        // the first iteration can take this branch.
                        lancto.valor *= -1;
                    }

                    // The lookup returns -1 for an account code missing from the exercise's chart.
                    // The message names the code that was looked up, so this check is matched with
                    // debito_v.
                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
                    }
                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
                    }

                    // Both ledger lines and the journal entry use the same amount after the sign
                    // has been made non-negative. The true flag goes with the id in 'debito'.
                    processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
                    processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

                    processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
                }
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
    }

    /**
     * The caller supplies both account codes and the month, so the date is not parsed here. The
     * side swapping and the sign flip on lancto.valor work as in processarPrevisaoReceita.
     */
    public static void escriturarAjuste(EddyConnection transacao, LanctoEscriturar lancto, String debitar, String creditar, int mes, String sgdb) {
        String debito_v[], credito_v[];
        debito_v = new String[]{debitar};
        credito_v = new String[]{creditar};

        int credito, debito;
        credito = 0;
        debito = 0;

        for (int i = 0; i < credito_v.length; i++) {
            if (lancto.valor >= 0) {
                credito = Funcao.getIdPlanoConta(transacao, debito_v[i], lancto.id_exercicio);
                debito = Funcao.getIdPlanoConta(transacao, credito_v[i], lancto.id_exercicio);
            } else {
                debito = Funcao.getIdPlanoConta(transacao, debito_v[i], lancto.id_exercicio);
                credito = Funcao.getIdPlanoConta(transacao, credito_v[i], lancto.id_exercicio);
                lancto.valor *= -1;
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + credito_v[i]);
            }

            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, credito, false, lancto.valor);

            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Fixação de Despesa (Execução Orçamentária)">
    @Deprecated
    public static void processarFixacaoDespesa(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        // Commit runs in finally, so whatever was posted before a RuntimeException is still
        // committed. The exception still propagates afterwards. Commit and close failures are only
        // printed, and close is attempted even if commit failed.
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarFixacaoDespesa(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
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

    public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'I':
                //Criação de Ficha de Despesa
                debito_v = new String[]{"193110102", "192110000"};
                credito_v = new String[]{"293110101", "292110000"};
                break;
            case 'R':
                //Atualização de Ficha de Despesa
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110101"};
                break;
            case 'A':
                //Acréscimo de Ficha de Despesa
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110102"};
                break;
            case 'E':
                //Exclusão de Ficha de Despesa
                credito_v = new String[]{"293110101"};
                debito_v = new String[]{"193110102"};
                break;
            default:
                throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
        }

        int credito, debito;
        String debito__, credito__;
        switch (state) {
            case 'I':
            case 'A':
            case 'E':

                // Unlike the prediction flow, the account codes are swapped as strings before
                // lookup. Posting then passes true with the id in 'credito', which was looked up
                // from credito__.
                for (int i = 0; i < credito_v.length; i++) {
                    if (lancto.valor >= 0) {
                        debito__ = debito_v[i];
                        credito__ = credito_v[i];

                    } else {
                        credito__ = debito_v[i];
                        debito__ = credito_v[i];
                        lancto.valor *= -1;
                    }

                    debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
                    credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
                    }
                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
                    }

                    // The ficha exercise is set to the posting exercise before each ledger and
                    // journal write.
                    lancto.id_exercicio_ficha = id_exercicio;

                    processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
                    processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

                    processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
                }
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Fechamento RPNP">
    public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'P':
                // P and N each post a single pair of accounts. A negative value swaps the pair and
                // is made positive on lancto.valor.
                debito_v = new String[]{"295110100"};
                credito_v = new String[]{"295110200"};
                break;
            case 'N':
                debito_v = new String[]{"295120100"};
                credito_v = new String[]{"295120200"};
                break;
            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        int credito, debito;
        String debito__, credito__;

        for (int i = 0; i < credito_v.length; i++) {
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];

            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                lancto.valor *= -1;
            }

            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

    /**
     * The caller chooses the accounts and the month. That month goes to both the ledger and the
     * overload of processarDiario that takes a month, so lancto.data does not decide the period.
     * The value is posted as given, with no sign handling.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgdb) {
        int credito, debito;

        debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
        credito = Funcao.getIdPlanoConta(transacao, conta_credito, id_exercicio);

        if (debito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
        }
        if (credito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);
        }

        processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
        processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

        processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, mes, sgdb);
    }
//</editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Quitação de Convênio">
    public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        int credito, debito;
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'F':
                debito_v = new String[]{"199610300"};
                credito_v = new String[]{"199610100"};
                break;
            case 'C':
                debito_v = new String[]{"199620400"};
                credito_v = new String[]{"199620200"};
                break;
            default:
                throw new RuntimeException("Tipo de quitação desconhecido: " + tipo);
        }

        // The absolute value is kept in a local, so lancto.valor is left unchanged for the caller.
        // The sign of lancto.valor still picks the sides. For -50, the accounts swap and 50 is
        // posted.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }
    }

    public static void processarEncerramentoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        int credito, debito;
        String debito_v[], credito_v[];

        switch (tipo) {
            case 'F':
                debito_v = new String[]{"299600000"};
                credito_v = new String[]{"199610300"};
                break;
            case 'C':
                debito_v = new String[]{"299600000"};
                credito_v = new String[]{"199620400"};
                break;
            default:
                throw new RuntimeException("Tipo de quitação desconhecido: " + tipo);
        }

        // Same absolute-value rule as the settlement: lancto.valor keeps its sign and only picks
        // which side each account falls on.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }

            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            // encerramento é escriturado no mês 13
            processarRazao(transacao, id_orgao, 13, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, 13, id_exercicio, debito, false, valor);

            // The journal overload that takes an explicit month is used, so this entry lands in
            // period 13 like the ledger lines above.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, 13, sgdb);
        }
    }
//</editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Transferência">
    @Deprecated
    public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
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

    public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        String conta_debito, conta_credito;

        // The events PTC and PCA share one credit account across inclusion, addition and exclusion
        // and vary only the debit account. Other events keep one debit account and vary the credit
        // account.
        if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'I':
                    //Inclusão Transferência Outros
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                case 'A':
                    //Acréscimo Transferência Outros
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'E':
                    //Exclusão Transferência Outros
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        } else {
            switch (tipo) {
                case 'I':
                    //Inclusão Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                case 'A':
                    //Acréscimo Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'E':
                    //Exclusão Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        }

        debito_v = new String[]{conta_debito};
        credito_v = new String[]{conta_credito};

        // Here the state sets the amount itself instead of gating the posting. For 'A' with valor
        // 150 and val_anterior 100, 50 is posted. 'E' posts the negated value. The result is
        // written back into lancto.valor.
        switch (state) {
            case 'I':
                break;
            case 'A':
                lancto.valor -= val_anterior;
                break;
            case 'E':
                lancto.valor *= -1;
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        int credito, debito;

        // No sign handling happens in this loop. A negative amount from the state adjustment, or a
        // reduction below val_anterior, is passed to the ledger and journal as negative with the
        // accounts unchanged.
        for (int i = 0; i < credito_v.length; i++) {

            // As in the prediction flow, the id from debito_v is stored in 'credito' and is then
            // posted with the false flag.
            credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Movimento Avulso">
    public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito = "111120100";
        String conta_credito = "111110000";

        // previsao_especie must be non-empty, since charAt(0) is read. D and R use the same two
        // accounts in opposite array positions.
        switch (lancto.previsao_especie.charAt(0)) {
            case 'D':
                debito_v = new String[]{conta_debito};
                credito_v = new String[]{conta_credito};
                break;
            case 'R':
                debito_v = new String[]{conta_credito};
                credito_v = new String[]{conta_debito};
                break;
            default:
                throw new RuntimeException("Espécie desconhecida");
        }

        int credito, debito;

        for (int i = 0; i < credito_v.length; i++) {

            // The id from debito_v again lands in 'credito'. For 'D', 111110000 goes out with the
            // true flag and 111120100 with the false flag, and lancto.valor is posted with
            // whatever sign it has.
            credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }
// </editor-fold>
}
