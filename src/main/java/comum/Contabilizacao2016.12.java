package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;

public class Contabilizacao2016
{
    /**
     * Posts the withheld amounts of one entry: each retention row is matched to the items of its
     * event type, and every accepted item writes two ledger postings and one journal line. The
     * fields of lancto are changed per row and put back at the end of each row.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception
    {
        int id_debito = 0;
        int id_credito = 0;
        String sql;
        
        // EME, EEA, SEE and SEA events read retentions by commitment (ID_REGEMPENHO). All others
        // read them by settlement (ID_LIQUIDACAO) and also return the sheet's exercise as column
        // 8.
        if (!lancto.evento.equals("EME")&&!lancto.evento.equals("EEA")&&!lancto.evento.equals("SEE")&&!lancto.evento.equals("SEA")){
            sql =
                "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano, fh.id_exercicio \n" +
                "from CONTABIL_RETENCAO r \n" +
                "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                "left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
                "where r.ID_LIQUIDACAO = " + lancto.id_lancto + "\n" +
                "group by 1, 3, 4, 5, 6, 7, 8";
        } else {
            sql =
                "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano\n" +
                "from CONTABIL_RETENCAO r \n" +
                "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n" +
                "group by 1, 3, 4, 5, 6, 7";
        }
        
        try
        {
            // RET is the default event type. The tipo_evento values listed below switch it to RER.
            String tipo = "RET";
            
            if(lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA") || lancto.tipo_evento.equals("PLR"))
                tipo = "RER";
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Counts the retention rows. When it stays zero, an error is raised after the loop.
            int conte = 0;
            
            // Original values of lancto, put back after every row so that the next row starts from
            // the same state.
            double valor_retencao = lancto.vl_retencao;
            String contrato = lancto.id_contrato;
            int fornecedor = lancto.id_fornecedor;
            String id_recurso_original = lancto.id_aplicacao;
            String tipoAux = "";
            // Keeps the supplier lancto held before a row overrode it. It becomes the second
            // supplier when both accounts start with 2188.
            int fornecedorAux = 0;
            
            while(qry.next())
            {
                conte++;
                // an "ERO" event only applies to the row that set it; restore the previous type
                if(tipo.equals("ERO")){
                    tipo = tipoAux;
                }
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_contrato = qry.getString(5); 
                lancto.id_rubrica = tipo;
                // A supplier of zero or less on the sheet leaves the supplier of the entry in
                // place.
                if (qry.getInt(6) > 0)
                {
                    fornecedorAux = lancto.id_fornecedor;
                    lancto.id_fornecedor = qry.getInt(6);
                }
                
                
                String tipo_ficha = qry.getString(3);
                if(lancto.tipo_evento.equals("PLR")){
                    // For PLR the credit account comes from the row's id_regplano column and
                    // replaces the parameter for the rest of the call.
                    conta_credito = qry.getInt("id_regplano");
                }
                // ERO is set before the item query, so it applies only to this row's items. The
                // next row switches back to the previous type.
                if (tipo_ficha.equals("O") && (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA")) && lancto.id_origem != null && lancto.id_origem.equals("S"))
                {
                    tipoAux = tipo;
                    tipo = "ERO";
                } 
                
                // The first four characters of the sheet's plan code (PLANO_EXTRA) select the
                // concomitant postings. A code shorter than four characters throws here.
                if(tipo_ficha.equals("E") && (qry.getString(4)).substring(0, 4).equals("2188") && lancto.tipo_evento.equals("LEO")) 
                {
                    lancto.tipo = "RCO";
                    lancto.tipoFicha = tipo_ficha;
                    concomitante(transacao, lancto, true, sgbd);
                } else if(tipo_ficha.equals("E") && (qry.getString(4)).substring(0, 4).equals("2188") && lancto.tipo_evento.equals("LOA")) {
                    lancto.tipo = "RCA";
                    lancto.tipoFicha = tipo_ficha;
                    concomitante(transacao, lancto, true, sgbd);
                }
                
                // The plan code is looked up in the entry's exercise. The type switches to EER
                // only from RER.
                if (tipo_ficha.equals("E") && tipo.equals("RER") && lancto.tipo_evento.equals("EME") && Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("218810102")) 
                {
                    tipoAux = tipo;
                    tipo = "EER";
                } 
                
                if(tipo_ficha.equals("E") && (qry.getString(4)).substring(0, 4).equals("2188") && lancto.tipo_evento.equals("EME") && "S".equals(lancto.id_origem) && !(qry.getString(4)).equals("218810102"))
                {
                    lancto.tipo = "COS";
                    lancto.tipoFicha = tipo_ficha;
                    concomitante(transacao, lancto, true, sgbd);
                }
               
                if(tipo_ficha.equals("E") && tipo.equals("RER") && lancto.tipo_evento.equals("EME") && (Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("113810800")
                        || Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("113810900")))
                {
                    tipoAux = tipo;
                    tipo = "RSF";
                }
                
                // Postings always use the absolute amount, so a retention of -50.00 posts as
                // 50.00.
                double valor = lancto.vl_retencao >= 0 ? lancto.vl_retencao : (lancto.vl_retencao * -1.00);
                
                sql =
                "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                "FROM CONTABIL_EVENTO E \n" +
                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(tipo);
                // Every item of the chosen type is a debit/credit pair. Columns 3 and 4 hold the
                // plan codes of the two accounts.
                ResultSet qry_evento = transacao.createStatement().executeQuery(sql);
                
                while (qry_evento.next())
                {
                    // Items touching 894510000 are skipped unless the sheet is not O with a 2188
                    // plan, or the type is ERO or RSF. Items touching 821130200 are skipped for O
                    // sheets unless the type is ERO.
                    if(((!qry_evento.getString(3).equals("894510000") && !qry_evento.getString(4).equals("894510000")) || (!qry.getString(3).equals("O") && qry.getString(4).substring(0, 4).equals("2188")) || tipo.equals("ERO") || tipo.equals("RSF"))
                            && ((!qry_evento.getString(3).equals("821130200") && !qry_evento.getString(4).equals("821130200")) || !qry.getString(3).equals("O") || tipo.equals("ERO")))
                    {   
                        // Only when id_recurso is still null are the values taken from
                        // id_recurso_origem. For example, an origin of "0112345" gives "01" +
                        // "0000000" = "010000000".
                        if((qry_evento.getString(3).equals("821130200") || qry_evento.getString(4).equals("821130200")) && lancto.id_recurso == null){
                            lancto.id_recurso = lancto.id_recurso_origem.substring(0,2) + "0000000";
                            lancto.id_aplicacao = lancto.id_recurso_origem;
                        } else {
                            lancto.id_recurso = id_recurso_original.substring(0,2) + "0000000";
                            lancto.id_aplicacao = id_recurso_original;
                        }                 
                        lancto.tipo = tipo;
                        
                        if(qry.getString(3).equals("O"))
                            concomitante(transacao, lancto, false, sgbd);
                        
                        // The listed events post the item as stored. All other events swap its
                        // debit and credit to post a reversal.
                        if (!lancto.tipo_evento.equals("EME") && !lancto.tipo_evento.equals("SEE") && !lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLR"))
                        {
                            id_debito = qry_evento.getInt(2);
                            id_credito = qry_evento.getInt(1);
                        }
                        else
                        {
                            id_debito = qry_evento.getInt(1);
                            id_credito = qry_evento.getInt(2);
                        }

                        // An item whose two plan codes are both 0 is a placeholder. Its accounts
                        // come from the parameters and the retention row instead.
                        if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0)
                        {
                            if(lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLR"))
                            {
                                id_debito = conta_credito;

                                if (lancto.tipo_evento.equals("LRP"))
                                {
                                    id_credito = qry.getInt(7);

                                    // When the sheet belongs to another exercise, the account is
                                    // looked up again by plan code in the entry's exercise.
                                    if (qry.getInt(8) != lancto.id_exercicio)
                                        id_credito = Funcao.getIdPlanoConta(transacao, qry.getString("plano_extra"), lancto.id_exercicio);
                                }
                                else if (lancto.tipo_evento.equals("LRN"))
                                    id_credito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
                                else if (lancto.tipo_evento.equals("PLR"))
                                {
                                    id_debito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
                                    id_credito = conta_credito;
                                }
                                else
                                    id_credito = qry.getInt(1);
                            }
                            else
                            {
                                id_credito = conta_debito;

                                if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
                                    id_debito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
                                else
                                {
                                    id_debito = qry.getInt(1);

                                    if (qry.getInt(8) != lancto.id_exercicio)
                                        id_debito = Funcao.getIdPlanoConta(transacao, qry.getString("plano_extra"), lancto.id_exercicio);
                                }
                            }
                        }
                        
                        // RSF items without a credit plan are credited to the sheet's own account.
                        if (lancto.tipo.equals("RSF") && qry_evento.getInt(4) == 0)
                            id_credito = qry.getInt(1);
                        
                        // An id of 0 or -1 means no account was resolved, and the row stops with
                        // an error.
                        if(id_debito != 0 && id_debito != -1){
                            if(id_credito != 0 && id_credito != -1){
                            
                                // Checked in order; only the first matching prefix pair sets the
                                // second supplier. When nothing matches, the second supplier is
                                // cleared.
                                if(Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("1138")){
                                    lancto.id_fornecedor2 = lancto.id_fornecedor;
                                    lancto.id_fornecedor = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("1138")){
                                    lancto.id_fornecedor2 = lancto.id_fornecedor;
                                    lancto.id_fornecedor = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedor;
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("11241") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("21") || Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("11241") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("21")){
                                    lancto.id_fornecedor2 = lancto.id_fornecedor;
                                    lancto.id_fornecedor = Funcao.getIdFornecedorContrato(transacao, lancto.id_contrato);
                                }
                                else
                                if(Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")){
                                    lancto.id_fornecedor2 = fornecedorAux;
                                }
                                else{
                                    lancto.id_fornecedor2 = null;
                                }

                                // The debit posting is written with false and the credit posting
                                // with true, both for the same amount. The journal line always
                                // carries the "RET" origin.
                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                            }
                            else
                                throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                        }
                        else
                            throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }
                }
                
                // Closes this row's item statement before the next row opens a new one.
                qry_evento.getStatement().close();
                
                // Restores the amount, contract and supplier that were overwritten for this row.
                lancto.vl_retencao = valor_retencao;
                lancto.id_contrato = contrato;
                lancto.id_fornecedor = fornecedor;
            }
            
            if (conte == 0)
                throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            
            qry.getStatement().close();
        }
        catch (Exception e)
        {
            // Any failure, including the checks above, is rethrown unchecked, so the caller's
            // transaction sees one error type.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Posts the budget side of the retentions using the ROE event items, one set for each
     * retention row of the commitment.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgbd) throws Exception
    {
        String sql =
            "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n" +
            "from CONTABIL_RETENCAO r \n" +
            "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
            "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
            "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
            "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
            "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
            "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
            "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n" +
            "group by 1, 3, 4";
        
        try
        {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            while(qry.next())
            {
                sql =
                    "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");
                ResultSet qry_evento = transacao.createStatement().executeQuery(sql);
                
                while (qry_evento.next())
                {

                    // The amount comes from the current retention row and is set again for every
                    // item.
                    lancto.vl_retencao = qry.getDouble(2);
                    int id_debito;
                    int id_credito;

                    double valor = lancto.vl_retencao >= 0 ? lancto.vl_retencao : (lancto.vl_retencao * -1.00);

                    // EME and SEE post the item as stored. Every other event swaps debit and
                    // credit.
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE"))
                    {
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    }
                    else
                    {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    // Both plan codes 0 mark a placeholder item. Its accounts are taken from
                    // conta_credito and the retention row.
                    if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0)
                    {
                        if(lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE"))
                        {
                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        }
                        else
                        {
                            id_debito = qry.getInt(1);
                            id_credito = conta_credito;
                        }
                    }

                    // Only 0 counts as a missing account here; -1 is not checked.
                    if(id_debito != 0)
                    {
                        if(id_credito != 0)
                        {
                            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                        }
                        else
                            throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }
                    else
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
            }
            
            qry.getStatement().close();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
