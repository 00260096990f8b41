package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Posting helpers for budget entries: pre-liquidation postings and withholdings, each turning an
 * event's debit/credit items into ledger (razao) and journal (diario) records.
 */
public class Contabilizacao2014
{
    /**
     * Maps an account code to its paired code and returns that account's ID_REGPLANO in the given
     * year, or -1 when no row matches. Any SQL failure is rethrown unchecked.
     */
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio)
    {
        String id_plano_resto = "";
        // Codes not listed leave id_plano_resto empty, so the query looks up an empty code. The
        // last three codes map to themselves, and 213110200 is mapped only when the year is after
        // 2014.
        if (id_plano.equals("211110101"))
            id_plano_resto = "211110201";
        else if (id_plano.equals("211110105"))
            id_plano_resto = "211110202";
        else if (id_plano.equals("211210100"))
            id_plano_resto = "211210200";
        else if (id_plano.equals("211310100"))
            id_plano_resto = "211310200";
        else if (id_plano.equals("212110102"))
            id_plano_resto = "212110103";
        else if (id_plano.equals("212110202"))
            id_plano_resto = "212110203";
        else if (id_plano.equals("212130102"))
            id_plano_resto = "212130103";
        else if (id_plano.equals("212130202"))
            id_plano_resto = "212130203";
        else if (id_plano.equals("212140102"))
            id_plano_resto = "212140103";
        else if (id_plano.equals("212140202"))
            id_plano_resto = "212140203";
        else if (id_plano.equals("212150102"))
            id_plano_resto = "212150103";
        else if (id_plano.equals("212150202"))
            id_plano_resto = "212150203";
        else if (id_plano.equals("212210102"))
            id_plano_resto = "212210103";
        else if (id_plano.equals("212210202"))
            id_plano_resto = "212210203";
        else if (id_plano.equals("212310200"))
            id_plano_resto = "212310300";
        else if (id_plano.equals("212330200"))
            id_plano_resto = "212330300";
        else if (id_plano.equals("212340200"))
            id_plano_resto = "212340300";
        else if (id_plano.equals("212350200"))
            id_plano_resto = "212350300";
        else if (id_plano.equals("212410200"))
            id_plano_resto = "212410300";
        else if (id_plano.equals("212510200"))
            id_plano_resto = "212510300";
        else if (id_plano.equals("212530200"))
            id_plano_resto = "212530300";
        else if (id_plano.equals("212540200"))
            id_plano_resto = "212540300";
        else if (id_plano.equals("212550200"))
            id_plano_resto = "212550300";
        else if (id_plano.equals("212610200"))
            id_plano_resto = "212610300";
        else if (id_plano.equals("213110102"))
            id_plano_resto = "213110200";
        else if (id_plano.equals("213110200") && id_exercicio > 2014) 
            id_plano_resto = "213110101";        
        else if (id_plano.equals("213110502"))
            id_plano_resto = "213110503";

        else if (id_plano.equals("213210102"))
            id_plano_resto = "213210200";
        else if (id_plano.equals("218910102"))
            id_plano_resto = "218910103";
        else if (id_plano.equals("218910801"))
            id_plano_resto = "218910802";
        else if (id_plano.equals("218911101"))
            id_plano_resto = "218911102";
        else if (id_plano.equals("218919901"))
            id_plano_resto = "218919902";
        else if (id_plano.equals("218920501"))
            id_plano_resto = "218920502";
        else if (id_plano.equals("218929901"))
            id_plano_resto = "218929902";

        else if (id_plano.equals("211430101"))
            id_plano_resto = "211430101";
        else if (id_plano.equals("211430600"))
            id_plano_resto = "211430600";
        else if (id_plano.equals("218930000"))
            id_plano_resto = "218930000";
        
        // The year filter matters because the same code has a different ID_REGPLANO in each
        // exercise.
        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n" + "where p.ID_PLANO = " + Util.quotarStr(id_plano_resto)
                + " and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (!qry.next()) {
                return -1;
            } else {
                return qry.getInt(1);
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts one entry per item of the event lancto.evento in idExercicio. For each item it writes
     * one debit razao row, one credit razao row and one diario row, all with the absolute value.
     * The remover parameter is not read here.
     */
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception 
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // This second statement is separate so the expense lookups inside the loop do not
            // replace qry, which is still being read from stmt. It is not closed in the finally
            // block.
            Statement stmt_temp = transacao.createEddyStatement();            
            // The expense's own account (ID_REGPLANO) and its counter-account (ID_CONTRAPARTIDA)
            // fill in event items whose account code is zero.
            String sql_debito = "SELECT D.ID_REGPLANO\n" + "FROM CONTABIL_DESPESA D \n" + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa
                    + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" + "FROM CONTABIL_DESPESA D \n" + "WHERE D.ID_REGDESPESA = "
                    + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
	    String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" 
 		       + "from CONTABIL_EVENTO E \n" + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
	               + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
	               + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
	               + "where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = "+ Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;
            // An event can have several items. Each item adds one full set of postings for the
            // same value.
            while (qry.next()) {
                conte++;
                // Direction comes from the event's debit/credit order and never from the sign. For
                // example, -150.0 is posted as 150.0.
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_debito = 0;
                int id_credito = 0;
                // For ELO and ELR the item's debit/credit are used as stored. For every other type
                // they are swapped, and the expense fallback below is swapped the same way.
                if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);                    
                }
                else
                {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                // A zero code on the debit column (3) or the credit column (4) takes that side
                // from the expense. When the expense row is missing, the event's IDs are kept.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0)
                {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_debito = qry_despesa.getInt(1);
                        else id_credito = qry_despesa.getInt(1);
                    }                    
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_credito = qry_despesa.getInt(1);
                        else id_debito = qry_despesa.getInt(1);
                    } 
                } 
                else if (qry.getInt(3) == 0)
                {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))  
                             id_debito = qry_despesa.getInt(1);
                        else id_credito = qry_despesa.getInt(1);
                    }                    
                } 
                else if (qry.getInt(4) == 0)
                {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_credito = qry_despesa.getInt(1);
                        else id_debito = qry_despesa.getInt(1);
                    }                    
                } 
                // The error texts show the code of the event's original column, which after a swap
                // may not be the side that was missing.
                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado."+
                                                Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado."+
                                                Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                
                
                //Cria registro débito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                //Cria registro de crédito. true=>crédito false=>débito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                //Cria registro contábil
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor,
                        lancto.data, lancto, sgbd);
            }
            // An event with no items only prints a warning, so the entry is left without postings
            // and no exception is raised.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }    
    
    

    /**
     * Posts the withholdings of an entry. Empenho-type events (EME, EEA, SEE, SEA) read them by
     * ID_REGEMPENHO and all others by ID_LIQUIDACAO. There is one pass per grouped withholding
     * row. conta_debito and conta_credito are the entry's own accounts, used when the event's
     * accounts are zero and for the supplier rule.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd)
            throws Exception {
        String sql;

        if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
            // Columns: 1 is the account (the extra form's, otherwise the revenue's), 2 is the
            // summed value, 3 is the form type, 4 is the extra account code, 5 is the contract and
            // 6 is the supplier. Grouping by all columns except 2 gives one sum per account,
            // contract and supplier.
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR\n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "where r.ID_REGEMPENHO = "
                    + lancto.id_lancto + "\n" + "group by 1, 3, 4, 5, 6";
        }
        else {
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR \n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" + "where r.ID_LIQUIDACAO = "
                    + lancto.id_lancto + "\n" + "group by 1, 3, 4, 5, 6";
        }

        try {
            String rubrica_ret = "";
            // Restos (LRP, LRA) and empenho-type events use event RER, while all others use RET.
            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("EME")
                    || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA"))
                rubrica_ret = "RER";
            else
                rubrica_ret = "RET";

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            int conte = 0;
            // Each withholding row temporarily overwrites these lancto fields for the postings it
            // makes. They are restored at the end of every pass so the next row and the caller see
            // the original values.
            double valor_retencao = lancto.vl_retencao;
            String contrato = lancto.id_contrato;
            int fornecedor = lancto.id_fornecedor;
            while (qry.next()) {
                conte++;
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_contrato = qry.getString(5);
                lancto.id_rubrica = rubrica_ret;
                // A zero or null supplier keeps the entry's supplier.
                if (qry.getInt(6) > 0)
                    lancto.id_fornecedor = qry.getInt(6);
                qry.getString(3);
                int id_debito = 0;
                int id_credito = 0;
                double valor = lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1;
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                        + " and E.TIPO_EVENTO = " + Util.quotarStr(rubrica_ret);

                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
                while (qry_evento.next()) {
                    // Ignora itens do evento na conta 894510000, salvo retenção não orçamentária em conta 2188
                    if (!qry_evento.getString(3).equals("894510000") && !qry_evento.getString(4).equals("894510000")
                            || !qry.getString(3).equals("O") && qry.getString(4).substring(0, 4).equals("2188")) {
                        // Budget-type (O) forms also run the concomitant postings, once for each
                        // matching event item.
                        if (qry.getString(3).equals("O")) {
                            concomitante(transacao, lancto, false, sgbd);
                        }

                        // For these types the event debit is kept and the credit becomes the
                        // paired account from getContaResto. LRP and LRN use both sides as stored.
                        // Other types mirror this.
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO")
                                || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            id_debito = qry_evento.getInt(1);
                            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
                                id_credito = qry_evento.getInt(2);
                            else
                                id_credito = Funcao.getContaResto(transacao, qry_evento.getString(4), lancto.id_exercicio);
                        }
                        else {
                            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
                                id_debito = qry_evento.getInt(2);
                            else
                                id_debito = Funcao.getContaResto(transacao, qry_evento.getString(4), lancto.id_exercicio);
                            id_credito = qry_evento.getInt(1);
                        }

                        // Here the zero-code check runs after the mapping, so it overrides
                        // whatever getContaResto returned.
                        if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) { // Plano contábil zerado, usa a conta da retenção e a conta recebida
                            if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO")
                                    || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                                id_debito = qry.getInt(1);
                                id_credito = conta_debito;
                            }
                            else {
                                id_debito = conta_credito;
                                id_credito = qry.getInt(1);
                            }
                        }
                        // The messages name the opposite side to the check, and both show column 1
                        // or 2 of the withholding row, not the event's code.
                        if (id_debito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                    + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                        }
                        if (id_credito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                    + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                        }
                        // Guarda o fornecedor original quando a retenção passa de 211/213 para 2188
                        if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("213")  
                            && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")
                                ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("211")
                                && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188"))
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("213") 
                                && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")
                                          ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("211")
                                 && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")                 
                                         ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else lancto.id_fornecedor2 = null;
                        //Cria registro débito
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                        //Cria registro de crédito. true=>crédito false=>débito
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                        //Cria registro contábil
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor,
                                lancto.data, lancto, sgbd);
                    }
                }
                // Closes each per-row statement. Without it, one statement would stay open for
                // every withholding row.
                qry_evento.getStatement().close();
                lancto.vl_retencao = valor_retencao;
                lancto.id_contrato = contrato;
                lancto.id_fornecedor = fornecedor;
            }
            // Unlike pre-liquidation, an entry with no withholding rows is an error here, and it
            // is wrapped again by the catch below.
            if (conte == 0) {
                throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
            qry.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        } //fim try
    }
    
}
