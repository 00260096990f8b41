package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Posts a 2013 expense forecast entry. It reads every debit/credit item configured for the event
 * of lancto in the given exercise, and each item becomes one journal entry plus two ledger
 * updates. tipo, val_anterior and state are not used here.
 */
public class Contabilizacao2014 {
    public static void processarPrevisaoDespesa2013(EddyConnection transacao, 
    LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO\n" +
            "FROM CONTABIL_EVENTO E \n" +
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n\n" +
            "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        ResultSet qry = stmt.executeQuery(sql);
        double valor = 0;
        
        String id_aplicacao = lancto.id_aplicacao;  
        while (qry.next()) {
            
            // for these accounts the application code is reduced to its first five digits
            if((qry.getString(4).startsWith("62211") || qry.getString(5).startsWith("62211")
            || (qry.getString(4).startsWith("52212")
            || qry.getString(5).startsWith("52212"))
            || (qry.getString(4).startsWith("52211")
            || qry.getString(5).startsWith("52211")
            || (qry.getString(5).startsWith("82211"))
            || (qry.getString(4).startsWith("82211"))))) {
                // Keeps the first five characters and pads with four zeros, e.g. "123456789"
                // becomes "123450000". It assumes the code has at least five characters, otherwise
                // substring throws. The change stays in effect for later rows until the restore
                // after the loop.
                lancto.id_aplicacao = lancto.id_aplicacao.substring( 0, 5 ) + "0000";
            }

            int debito = 0;
            int credito = 0;
            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                valor = lancto.valor;
            }
            else {
                // A negative amount swaps the event item's debit and credit and posts the absolute
                // value, so ledger and journal always receive a non-negative amount; lancto.valor
                // itself is left signed.
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                valor = lancto.valor * -1;
            }

            if (debito == 0) {
                // Messages name the opposite side: a missing debit reports the credit account,
                // looked up by the raw first column. This applies to every method below.
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }
            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }


            // Credit is always posted to the ledger before debit, and both come before the journal
            // entry. Every posting method in this class keeps this order.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }

        // Restores the application code that the account-prefix rule above may have shortened, so
        // the caller's lancto keeps its full value even though every row after the first match
        // also posted with the shortened code.
        lancto.id_aplicacao = id_aplicacao;
    }
     /**
      * Same event-driven posting as the forecast method, without the application-code rule and
      * posting lancto.valor directly.
      */
     public static void processarTransferencia2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
            "FROM CONTABIL_EVENTO E \n" +
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
            "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        ResultSet qry = stmt.executeQuery(sql);
        
        while (qry.next()) {
            
            int debito = 0;
            int credito = 0;
            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                
            }
            else {
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                // The sign is flipped on lancto.valor itself, not a copy, so with more than one
                // event item the second row sees a positive value and posts with debit and credit
                // in their original order. After a negative entry the caller also gets back a
                // positive valor.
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
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }
    
    public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v, credito_v;
        
        switch (tipo) {
        case 'A': // alteração de previsão
            debito_v = new String[] { "193110102" };
            credito_v = new String[] { "293110102" };
            break;
        case 'E': // exclusão de previsão
            credito_v = new String[] { "293110101" };
            debito_v = new String[] { "193110102" };
            break;
        case 'I': // inclusão de previsão
            debito_v = new String[] { "193110102", "192110000" };
            credito_v = new String[] { "293110101", "292110000" };
            break;
        case 'R':
            debito_v = new String[] { "193110102" };
            credito_v = new String[] { "293110101" };
            break;
        default:
            throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);           

        }
        // Rejects an unknown state only after tipo has been checked, so an error for an unknown
        // tipo takes priority.
        switch (state) {
            case 'A':
            case 'E':
            case 'I':
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                // Same in-place flip as in the transfer methods: only the first pair is swapped
                // for a negative entry. With 'I' (two pairs) the second pair posts unswapped, and
                // lancto.valor is positive on return.
                lancto.valor *= -1;
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }   

            // Marks the entry with the current exercise before it is posted to the journal.
            lancto.id_exercicio_ficha = id_exercicio;
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Posts an availability control entry: tipo '1', '2' or '3' picks the credit account, and the
     * debit is the same account for all three.
     */
    public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        
        switch (tipo) {
        case '1':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821130000" };
            break;
        case '2':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821110000" };
            break;
        case '3':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821120000" };
            break;
        default:
            throw new RuntimeException("Tipo desconhecido: " + tipo);

        }
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                lancto.valor *= -1;
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }


            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Closing of carried-over balances: 'N' and 'P' each select one account pair. The sign
     * handling is the same in-place flip as above.
     */
    public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        
        switch (tipo) {
        case 'N': // Não processados
            debito_v = new String[] { "531200000" };
            credito_v = new String[] { "531100000" };
            break;
        case 'P': // Processados
            debito_v = new String[] { "532200000" };
            credito_v = new String[] { "532100000" };
            break;
            
        default:
            throw new RuntimeException("Tipo desconhecido: " + tipo);

        }
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                lancto.valor *= -1;
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }



    /**
     * The caller supplies the account codes and the month; the month is not taken from the entry
     * date. This uses the processarDiario overload that takes an explicit month.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgbd) {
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
        processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, mes, sgbd);
        
    }

    /**
     * Agreement settlement: an account pair is chosen by tipo combined with id_detalhe. Any
     * combination that is not listed throws an exception.
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        double valor;
        if(tipo == 'F' && (lancto.id_detalhe == 1 || lancto.id_detalhe == 2 || lancto.id_detalhe == 3)) {
            debito_v = new String[] { "894610100" };
            credito_v = new String[] { "894610300" };
        }

        else if(tipo == 'C' && (lancto.id_detalhe == 4 || lancto.id_detalhe == 5 || lancto.id_detalhe == 6)) {
            debito_v = new String[] { "894610200" };
            credito_v = new String[] { "894610400" };
        }
        
        else if(tipo == 'F' && lancto.id_detalhe == 9) {
            debito_v = new String[] { "894620100" };
            credito_v = new String[] { "894620300" };
        }

        else if(tipo == 'C' && lancto.id_detalhe == 91) {
            debito_v = new String[] { "894620200" };
            credito_v = new String[] { "894620400" };
        }
        
        
        else {
            throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + tipo + " tipo de convenio: " + lancto.id_detalhe);           
        }
        
        // The absolute value is taken into a local, so lancto.valor keeps its sign and every pair
        // in the loop sees the same sign. A zero value goes down the positive branch and posts 0.
        valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                
            }
                        
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }
            
            lancto.id_exercicio_ficha = id_exercicio;
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }
    }

    



    /**
     * Transfer of carried-over balances. It overwrites the entry's date to 31 January of the
     * exercise and its event to "ATR", and the caller sees these changes. Any tipo other than the
     * one checked code falls through to the second account pair.
     */
    public static void processarTransferenciaRestos (EddyConnection transacao, LanctoEscriturar lancto, String tipo, int id_exercicio, String id_orgao, String sgbd) {         
        // Fixing the date forces the month to 1 for both the ledger and the journal.
        lancto.data = "31/01/"+id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v, credito_v;

        if (tipo.equals("532700000")) {
            debito_v = new String[] {"532100000"};
            credito_v = new String[] {"532700000"};
        }
        else {
            debito_v = new String[] {"531100000"};
            credito_v = new String[] {"531700000"};
        }

        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";

        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                
            }
            
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }   
            
            
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Runs the transfer in its own transaction and commits it in the finally block, so the commit
     * is attempted even when processing throws. Commit and close errors are only printed, not
     * rethrown.
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
        }
        finally {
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
     * Budget transfer posting: the event types PTC and PCA use their own account set, and tipo
     * selects the pair within the set. state then adjusts lancto.valor in place before posting.
     */
    public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito, conta_credito;
        
        if(!lancto.tipo_evento.equals("PTC") && !lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'A': // alteração de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'E': // exclusão de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                case 'I': // inclusão de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);           
                
            }
        }
        
        else {
             switch (tipo) {
                case 'A': // alteração de previsão
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'E': // exclusão de previsão
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                case 'I': // inclusão de previsão
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);           
                
            }
        }
        
        
        
        String[] debito_v = { conta_debito };
        String[] credito_v = { conta_credito };
        
        switch (state) {
            case 'A': //alteração de previsão
                // For an alteration only the difference is posted, e.g. a value of 150 with a
                // previous value of 100 posts 50. The negative result is not swapped, so a
                // reduction posts a negative amount.
                lancto.valor -= val_anterior;
                break;
            case 'E': //exclusão de previsão
                // For an exclusion the value is negated and posted as it is, with no swap of debit
                // and credit.
                lancto.valor *= -1;
                break;
            case 'I': //inclusão de previsão
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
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
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);
            
        }
        
    }

    /**
     * Loose cash movement: expense ('D') debits one account and credits the other, and revenue
     * ('R') reverses them. previsao_especie must not be empty, otherwise charAt throws. The amount
     * is posted without any sign handling.
     */
    public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito = "111120100";
        String conta_credito = "111110000";
        String[] debito_v, credito_v;
        switch(lancto.previsao_especie.charAt(0)) {
            case 'D': { // Despesa
                debito_v = new String[] { conta_debito };
                credito_v = new String[] { conta_credito };
                break;
            }
            case 'R': { // Receita
                debito_v = new String[] { conta_credito };
                credito_v = new String[] { conta_debito };
                break;
            }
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
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);
        }
    }

}
