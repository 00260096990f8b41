package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2013 {

    /**
     * Posts one entry per item of the entry's event in CONTABIL_EVENTO_ITEM for the exercise. If
     * the event has no items, nothing is posted and no error is raised.
     */
    public static void processarPrevisaoDespesa2013(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) throws Exception {

        // The month of the ledger postings comes from the entry's date string in dd/MM/yyyy form.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = transacao.createEddyStatement();

        // The event code is quoted with Util.quotarStr and the exercise is an int, so both are
        // concatenated into the SQL text.
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                + "FROM CONTABIL_EVENTO E \n"
                + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                + "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

        ResultSet qry = stmt.executeQuery(sql);

        int debito, credito;
        double valor = 0;

        while (qry.next()) {

            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                valor = lancto.valor;
            } else {
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                // Works on a local copy. A negative entry is posted with debit and credit
                // exchanged and the absolute value, for example -300.0 becomes 300.0, and lancto
                // itself is not changed.
                valor = lancto.valor * -1;
            }

            // getInt returns 0 for a SQL NULL, so 0 is treated as an item with no plan account and
            // stops the whole entry.
            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }

            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }

            // Each item posts the credit to the ledger first, then the debit, then one journal
            // line with both accounts.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);

        }

    }

    /**
     * Same item lookup and posting as processarPrevisaoDespesa2013, but the sign is normalised on
     * lancto.valor itself.
     */
    public static void processarTransferencia2013(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = transacao.createEddyStatement();

        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                + "FROM CONTABIL_EVENTO E \n"
                + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                + "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

        ResultSet qry = stmt.executeQuery(sql);

        int debito, credito;

        while (qry.next()) {

            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
            } else {
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                // Negates lancto.valor itself instead of a local, so the caller's entry is changed
                // by this call.
                lancto.valor *= -1;
            }

            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }

            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);

        }
    }

    public static void processarFixacaoDespesa(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        switch (tipo) {
            case 'A':
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110102"};
                break;

            case 'E':
                credito_v = new String[]{"293110101"};
                debito_v = new String[]{"193110102"};
                break;

            case 'I':
                debito_v = new String[]{"193110102", "192110000"};
                credito_v = new String[]{"293110101", "292110000"};
                break;

            case 'R':
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110101"};
                break;

            default:
                throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
        }

        switch (state) {
            // os três estados são escriturados da mesma forma
            case 'A':
            case 'E':
            case 'I':

                for (int i = 0; i < credito_v.length; i++) {
                    String debito_ = "";
                    String credito_ = "";

                    if (lancto.valor >= 0) {
                        debito_ = debito_v[i];
                        credito_ = credito_v[i];
                    } else {
                        credito_ = debito_v[i];
                        debito_ = credito_v[i];
                        lancto.valor = lancto.valor * -1;
                    }

                    // Plan codes are resolved to ids for the exercise, and -1 means the code has
                    // no plan entry in that exercise.
                    int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
                    int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
                    }

                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
                    }

                    // Set before posting so processarDiario, which receives lancto, sees the
                    // exercise of the ficha.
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

    /**
     * Posts an availability entry. Types 1 to 3 share debit 721110000 and differ only in the 8211
     * credit account; any other type throws.
     */
    public static void processarDisponibilidade(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        switch (tipo) {
            case '1':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821130000"};
                break;

            case '2':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821110000"};
                break;

            case '3':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821120000"};
                break;

            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
                lancto.valor = lancto.valor * -1;
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);            

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Closes restos. N uses the 5311 pair, P uses the 5322 pair, and any other type throws.
     */
    public static void processarFechamentoResto(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        switch (tipo) {
            case 'N':
                debito_v = new String[]{"531200000"};
                credito_v = new String[]{"531100000"};
                break;

            case 'P':
                debito_v = new String[]{"532200000"};
                credito_v = new String[]{"532100000"};
                break;
            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
                lancto.valor = lancto.valor * -1;
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Accounts and month come from the caller instead of the entry's date. The amount is posted
     * with its sign, and the journal line is written through the processarDiario overload that
     * takes mes.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao,
            LanctoEscriturar lancto,            
            int id_exercicio,
            String id_orgao, String conta_credito, String conta_debito, int mes, String sgdb) {

        int debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
        int credito = Funcao.getIdPlanoConta(transacao, conta_credito, id_exercicio);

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

    /**
     * Posts the settlement of an agreement. Accounts depend on both tipo and lancto.id_detalhe.
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        // Only these type and detail pairs have accounts. F goes with details 1 to 3 or 9, C with
        // 4 to 6 or 91, and any other pair throws before anything is posted.
        if (tipo == 'F' && (lancto.id_detalhe == 1 || lancto.id_detalhe == 2 || lancto.id_detalhe == 3)) {
            debito_v = new String[]{"894610100"};
            credito_v = new String[]{"894610300"};
        } else if (tipo == 'C' && (lancto.id_detalhe == 4 || lancto.id_detalhe == 5 || lancto.id_detalhe == 6)) {
            debito_v = new String[]{"894610200"};
            credito_v = new String[]{"894610400"};
        } else if (tipo == 'F' && lancto.id_detalhe == 9) {
            debito_v = new String[]{"894620100"};
            credito_v = new String[]{"894620300"};
        } else if (tipo == 'C' && lancto.id_detalhe == 91) {
            debito_v = new String[]{"894620200"};
            credito_v = new String[]{"894620400"};
        } else {
            throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + tipo + " tipo de convenio: " + lancto.id_detalhe);
        }

        // The absolute value is taken once before the loop, so lancto.valor keeps its sign and
        // only the account order reacts to it. For example, -250.0 is posted as 250.0 with debit
        // and credit exchanged.
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);            

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Transfers restos. PR uses the 5321 accounts; any other value, including an unknown one, uses
     * the 5311 accounts.
     */
    public static void processarTransferenciaRestos(EddyConnection transacao,
            LanctoEscriturar lancto,
            String tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        // The entry's date is overwritten with 31 January of the exercise, so the month and every
        // posting always fall in that month, and the caller's lancto keeps the new date.
        lancto.data = "31/01/" + id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        // A null tipo throws NullPointerException here.
        if (tipo.equals("PR")) {
            debito_v = new String[]{"532100000"};
            credito_v = new String[]{"532700000"};
        } else {
            debito_v = new String[]{"531100000"};
            credito_v = new String[]{"531700000"};
        }

        // Event type and event are forced to ATR on the caller's lancto before posting, so
        // processarDiario receives ATR whatever the entry carried.
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Runs processarTransferencia in a new transaction taken from acesso, then commits and closes
     * it. SQLException from commit or close is only printed, never rethrown.
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao) {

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

    /**
     * PTC and PCA events use their own 1931103 debit accounts and the shared credit 293110310.
     * Other events share debit 193110210 and vary the credit by type.
     */
    public static void processarTransferencia(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // Verifica se o tipo de evento é PTC/PCA
        String conta_debito;
        String conta_credito;
        // A null tipo_evento throws NullPointerException before any account is chosen.
        if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'A':
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;

                case 'E':
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;

                case 'I':
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;

                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        } else {
            switch (tipo) {
                case 'A':
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;

                case 'E':
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;

                case 'I':
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;

                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        }

        String debito_v[] = {conta_debito};
        String credito_v[] = {conta_credito};

        switch (state) {
            case 'A':
                lancto.valor = lancto.valor - val_anterior;
                break;
            case 'E':
                lancto.valor = lancto.valor * -1;
                break;
            case 'I':
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        // Unlike the other methods here, the accounts are not swapped on a negative value; the
        // signed amount goes to processarRazao and processarDiario as it stands.
        for (int i = 0; i < credito_v.length; i++) {

            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

    /**
     * Posts a standalone movement between the two fixed accounts, with direction given by the
     * entry's kind.
     */
    public static void processarMovimentoAvulso(EddyConnection transacao,
            LanctoEscriturar lancto,            
            int id_exercicio,
            String id_orgao,
            String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        String conta_debito = "111120100";
        String conta_credito = "111110000";

        String debito_v[] = null;
        String credito_v[] = null;

        // The first character of previsao_especie picks the direction: D debits 111120100 and
        // credits 111110000, and R reverses them. An empty string throws
        // StringIndexOutOfBoundsException before any posting.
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

        for (int i = 0; i < credito_v.length; i++) {

            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }
}
