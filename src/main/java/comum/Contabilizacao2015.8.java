package comum;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * Classe para escriturar contas contabeis de forma comum
 *
 */
public class Contabilizacao2015
{
    /**
     * Posts one ledger entry per item of the concomitant event chosen by where. A null where posts
     * nothing and leaves lancto untouched. The sql and rs parameters are overwritten here, so any
     * values passed in are ignored.
     */
    private static void processarConcomitante(EddyStatement stmt, ResultSet rs, String sql,
            String where, int id_debito, int id_credito, int id_conta, int mes, String despesa,
            int id_regemp, int id_ficha, double vl_concomitante, String tipo_evento,
            String historico, String evento_concomitante, EddyConnection transacao,
            LanctoEscriturar lancto, boolean remover, String sgbd) throws SQLException
    {

        if (where != null)
        {
            if (where.equals(""))
            {
                System.out.println();
            }
            // where must start with a WHERE clause, because the exercise filter is appended with
            // "and". The statement is built by concatenation, so where and id_exercicio go into
            // the SQL text as they are.
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                        where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;

            rs = stmt.executeQuery(sql);

            // Counts the items returned, so the warning below can report an event with no items
            // registered.
            int conte = 0;

            while (rs.next())
            {
                conte++;

                double valor = 0;
                
                // When posting, the amount is made positive, so -80.00 posts 80.00. When removing,
                // the sign is kept, so the same entries are written with a negative value.
                if (!remover)
                {

                valor = vl_concomitante>= 0 ?
                        vl_concomitante : (vl_concomitante * -1);
                
                    
                }
                else valor = vl_concomitante;
                
                // Revenue codes starting with "9" and a positive amount use the opposite
                // orientation from the branch below. Here the item's credit side becomes the
                // debit. The code must be non-empty, and for prefix checks it must have at least
                // two characters.
                if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                    && vl_concomitante > 0)
                {

                    // Only the history is changed here. It is restored from the historico
                    // parameter after the loop.
                    if (lancto.id_receita_contabilizar.substring(0, 2).equals("92"))
                    {
                        lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";

                    }
                    else if (lancto.id_receita_contabilizar.substring(0, 2).equals("95"))
                    {
                        lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";

                    }

                    // Column 3 is the debit account's ID_PLANO. A zero there means the item's
                    // debit side has no plan code, so id_conta takes that side.
                    if (rs.getInt(3) == 0)
                    {
                        // charAt(2) needs tipo_evento to have at least three characters. A third
                        // character 'A' or a negative amount flips the orientation, just as a
                        // negative amount does.
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(2) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(2);

                    }
                    else if (rs.getInt(4) == 0)
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(1);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(1) : id_conta;

                    }
                    else
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(2) : rs.getInt(1);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(1) : rs.getInt(2);

                    }
                }
                else
                {

                    // Only "92" codes change the history in this branch. Other codes keep
                    // lancto.historico unchanged.
                    if (lancto.id_receita_contabilizar != null &&
                        lancto.id_receita_contabilizar.substring(0, 2).equals("92"))
                    {
                        lancto.historico = "RESTITUIÇÃO DE RECEITA";

                    }

                    // An EOA entry with concomitant RDA always uses the item's own debit and
                    // credit, whatever the plan codes or sign.
                    if (tipo_evento.equals("EOA") &&
                        evento_concomitante.equals("RDA"))
                    {

                        id_debito = rs.getInt(1);

                        id_credito = rs.getInt(2);

                    }
                    else if (rs.getInt(3) == 0)
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(2) : id_conta;

                    }
                    else if (rs.getInt(4) == 0)
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(1) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(1);

                    }
                    else
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(1) : rs.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(2) : rs.getInt(1);

                    }
                }

                // ROA inverte debito e credito do evento
                if (tipo_evento.equals("ROA"))
                {
                    // This runs after the branches above, so for ROA it replaces whatever they
                    // chose. Debit and credit are read by column name, reversed from the item.
                    id_credito = rs.getInt("ID_DEBITO");
                    System.out.println("Credito ->" + id_credito);
                    id_debito = rs.getInt("ID_CREDITO");
                    System.out.println("Debito ->" + id_debito);
                }

                // Zero means no account was found for this side. The whole posting is aborted
                // rather than written half-balanced.
                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                               id_debito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                               id_credito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                // Replaces the first character of the resource and the application with "0", so
                // "1500" becomes "0500". id_aplicacao must be non-null and non-empty whenever
                // id_recurso is set. Repeating this for each row gives the same result. These
                // fields are not restored afterwards.
                if (lancto.id_recurso != null &&
                    !lancto.id_recurso.equals(""))
                {

                    lancto.id_recurso = "0" +
                                        lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" +
                                          lancto.id_aplicacao.substring(1);

                }

                // Order of the razao calls: the boolean is false for the debit side and true for
                // the credit side. Both use the same valor, so each item stays balanced.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                               false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                               true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }
            // Only a warning is printed. No exception is thrown, and the method returns normally.
            if (conte == 0 && !evento_concomitante.equals(""))
            {
                System.out.println("Verifique se o evento concomitante " +
                                   lancto.tipo_evento + " " +
                                   evento_concomitante + " esta cadastrado! Id: " +
                                   lancto.id_lancto);
            }

            // Restores the fields the caller passed in, because the loop may have overwritten
            // historico.
            lancto.id_regempenho = id_regemp;
            lancto.id_ficha = id_ficha;
            lancto.historico = historico;

        }

    }

    /**
     * Posts the contract concomitant event for a commitment. The event type is chosen from the
     * rubric or the expense code. Nothing is posted when there is no rubric, when the rubric is
     * RET or RER or blank, or when there is no contract.
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
        throws Exception
    {

        EddyStatement stmt = null;
        String where = null;
        // id_conta stays 0 here. If a row's plan code is 0 and id_conta is chosen for that side,
        // the zero check below throws.
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        
        
        if (lancto.id_rubrica == null ||
            (lancto.id_rubrica.equals("RET") ||
             lancto.id_rubrica.equals("RER") ||
             lancto.id_rubrica.trim().length() == 0)
             ||  
             lancto.id_contrato == null || lancto.id_contrato.length() == 0)
        {
            return;
        }

        
        try
        {
            stmt = transacao.createEddyStatement();

            // The rubric is tested before the expense code, so 211199900 always gives CTS. The
            // checks are tried in order. Full 8-digit prefixes come before 6-digit ones, and those
            // come before the element test at positions 4 to 6. id_despesa must have at least 8
            // characters.
            if (lancto.id_rubrica.equals("211199900"))
            {
                where = " where E.TIPO_EVENTO = 'CTS'";
            }
            else if (lancto.id_despesa.substring(0, 8).equals("33903610") ||
                     lancto.id_despesa.substring(0, 8).equals("33903615") ||
                     lancto.id_despesa.substring(0, 8).equals("33903616") ||
                     lancto.id_despesa.substring(0, 8).equals("33903912") ||
                     lancto.id_despesa.substring(0, 8).equals("33913912") ||
                     lancto.id_despesa.substring(0, 8).equals("33903914") ||
                     lancto.id_despesa.substring(0, 8).equals("33913914") ||
                     lancto.id_despesa.substring(0, 6).equals("339037") ||
                     lancto.id_despesa.substring(0, 6).equals("339137") ||
                     lancto.id_despesa.substring(0, 8).equals("33903910") ||
                     lancto.id_despesa.substring(0, 8).equals("33913910") ||
                     lancto.id_despesa.substring(0, 8).equals("33903911"))
            {

                where = " where E.TIPO_EVENTO = 'CTA'";

            }
            else if (lancto.id_despesa.substring(0, 8).equals("33903969") ||
                     lancto.id_despesa.substring(0, 8).equals("33913969"))
            {

                where = " where E.TIPO_EVENTO = 'CSS'";

            }
            else if (lancto.id_despesa.substring(0, 6).equals("459066") ||
                     lancto.id_despesa.substring(0, 6).equals("459166"))
            {
                where = " where E.TIPO_EVENTO = 'CTE'";
            }
            else if (lancto.id_despesa.substring(0, 6).equals("469071") ||
                     lancto.id_despesa.substring(0, 6).equals("469073") ||
                     lancto.id_despesa.substring(0, 6).equals("329021"))
            {
                where = " where E.TIPO_EVENTO = 'CTP'";
            }
            else if (lancto.id_despesa.substring(0, 6).equals("335043") ||
                     lancto.id_despesa.substring(0, 6).equals("445052") ||
                     lancto.id_despesa.substring(0, 6).equals("445042") ||
                     lancto.id_despesa.substring(0, 6).equals("445042") ||
                     lancto.id_despesa.substring(0, 6).equals("335041") ||
                     lancto.id_despesa.substring(0, 6).equals("445051"))
            {
                where = " where E.TIPO_EVENTO = 'CTV'";
            }
            else if (lancto.id_despesa.substring(4, 6).equals("30") ||
                     lancto.id_despesa.substring(4, 6).equals("52"))
            {
                where = " where E.TIPO_EVENTO = 'CTB'";
            }
            else if (lancto.material)
            {
                // For material, elements 92, 91, 31 and 32 go to CTB. Every other element falls
                // back to CTS.
                if (lancto.id_despesa.substring(4, 6).equals("92") ||
                    lancto.id_despesa.substring(4,6).equals("91") ||
                    lancto.id_despesa.substring(4,6).equals("31") ||
                    lancto.id_despesa.substring(4,6).equals("32"))
                {
                    where = " where E.TIPO_EVENTO = 'CTB'";
                }
                else where = " where E.TIPO_EVENTO = 'CTS'";
            }
            else
            {

                where = " where E.TIPO_EVENTO = 'CTS'";

                
            }

            if (where != null)
            {

                // where starts with a space, so it can follow the last join without a newline.
                String sql =
                    "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO" +
                    where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;

                ResultSet qry = stmt.executeQuery(sql, false);
                int id_debito;
                int id_credito;
                double valor = 0;

                while (qry.next())
                {
                    // Same sign rule as processarConcomitante. A positive amount is posted when
                    // posting, and the signed amount is kept when removing.
                    if (!remover)
                    {

                    valor = vl_concomitante>= 0 ?
                            vl_concomitante : (vl_concomitante * -1);
                    
                        
                    }
                    else valor = vl_concomitante;
                    

                        // Same side selection as the else branch of processarConcomitante, without
                        // the ROA and EOA handling.
                        if (qry.getInt(3) == 0)
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         id_conta : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         qry.getInt(2) : id_conta;

                        }
                        else if (qry.getInt(4) == 0)
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         qry.getInt(1) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         id_conta : qry.getInt(1);

                        }
                        else
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         qry.getInt(1) : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         qry.getInt(2) : qry.getInt(1);

                        }

                        

                    if (id_debito == 0)
                        {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                                   id_debito + ". Lançamento: " +
                                                   lancto.id_lancto);
                    }

                                           if (id_credito == 0)
                                           {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                                   id_credito + ". Lançamento: " +
                                                   lancto.id_lancto);
                                        }
                    
                                           if (lancto.id_recurso != null &&
                                               !lancto.id_recurso.equals(""))
                                           {

                        lancto.id_recurso = "0" +
                                            lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" +
                                              lancto.id_aplicacao.substring(1);
                        
                    }
                    
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio,
                            id_debito,
                            false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio,
                            id_credito,
                            true, valor);
                    
                    processarDiario(transacao, lancto.id_orgao,
                            lancto.id_exercicio, lancto.id_lancto,
                            tipo_evento, id_credito,
                            id_debito, valor,
                            lancto.data, lancto, sgbd);

                }

            }

        }
        finally
        {

            // The statement is closed even when a missing account throws mid-loop. Entries already
            // written stay in the caller's transaction.
            if (stmt != null)
            {

                stmt.close();
            }

        }

    }
    
    
    /**
     * Posts the stock write-off for a consumption account. conta_debito is used only to look up
     * the plan code, and it is then reassigned. The method returns without posting when no stock
     * account applies.
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, String sgbd) throws Exception
    {
        int conta_credito = 0;
        String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
        


        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        double vl_concomitante = lancto.valor;
        
        String tipo_evento = lancto.tipo_evento;

        // A missing plan code returns early only for element 30. For other elements, execution
        // continues with a null id_conta.
        if (id_conta == null) 
        {
            if (lancto.id_despesa.substring(4, 6).equals("30"))  
            {
              return;
            }
        }
        
        
        // Consumption accounts in this set all map to stock account 115610100. The single accounts
        // after it map to their own stock accounts.
        HashSet contasConsumo = new HashSet();
        
        contasConsumo.add(331110100);
        contasConsumo.add(331110300);
        contasConsumo.add(331110400);
        contasConsumo.add(331110500);
        contasConsumo.add(331110600);
        contasConsumo.add(331110800);
        contasConsumo.add(331111200);
        contasConsumo.add(331111300);
        contasConsumo.add(331111400);
        contasConsumo.add(331111500);
        contasConsumo.add(331111700);
        contasConsumo.add(331111900);
        contasConsumo.add(331112000);
        contasConsumo.add(331112100);
        contasConsumo.add(331112200);
        contasConsumo.add(331112300);
        contasConsumo.add(331112500);
        contasConsumo.add(331112600);
        contasConsumo.add(331112700);
        contasConsumo.add(331112800);
        contasConsumo.add(331112900);
        contasConsumo.add(331113000);
        contasConsumo.add(331113100);
        contasConsumo.add(331113200);
        contasConsumo.add(331113600);
        contasConsumo.add(331113800);
        contasConsumo.add(331114000);
        contasConsumo.add(331114100);
        contasConsumo.add(331114200);
        contasConsumo.add(331114300);
        contasConsumo.add(331114400);
        contasConsumo.add(331114500);
        contasConsumo.add(331114600);
        contasConsumo.add(331114700);
        contasConsumo.add(331119900);


        // The debit starts at 0, so any account that matches no rule below leaves it 0 and ends in
        // the silent return.
        int conta = Util.extrairInteiro(id_conta);

        conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);
        conta_debito = 0;
        
        
        if (conta == 0) System.out.println("");
        
        if (contasConsumo.contains(conta))
        {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
        }
        else if (conta == 331110700)
        {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
        }
        else if (conta == 331112400)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
        }
        else if (conta == 331113300 || conta == 331113900)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
        }
        else if (conta == 331110900 ||
                 conta == 331111000 ||
                 conta == 331111800  ||
                 conta == 331113400 ||
                 conta == 331113500)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
        }
        else if (conta == 331113700)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
        }
        else if (conta == 331111600)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
        }
        else
        {
           // Accounts starting with 12311 swap roles. The looked-up account becomes the debit and
           // 115610700 becomes the credit.
           if (Util.extrairStr(conta).substring(0,5).equals("12311"))
           {
            conta_debito = conta_credito;
            conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
           }
            
        }
        
        if (conta_debito == 0 ) 
        {
          return ;  
        }
        
        
         // Always posts a positive amount. Unlike the other methods, this one has no remove mode.
         double valor = vl_concomitante>= 0 ?
                        vl_concomitante : (vl_concomitante * -1);
         


                            // Same orientation rule: a third character 'A' in tipo_evento, or a
                            // negative amount, swaps debit and credit.
                            int id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         conta_debito : conta_credito;
                            int id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         conta_credito : conta_debito;



        if (id_debito == 0)
            {
            throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                       id_debito + ". Lançamento: " +
                                       lancto.id_lancto);
        }

                               if (id_credito == 0)
                               {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                       id_credito + ". Lançamento: " +
                                       lancto.id_lancto);
                            }
        
                               processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                                              false, valor);
                               processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                                              true, valor);

                               processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                               tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                                                 
        
    }

    /**
     * Posts a pre-commitment write-off using the items of lancto.tipo_evento. The debit and credit
     * come straight from the event items, and the amount is always made positive.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao,
                                                 LanctoEscriturar lancto, String sgbd) throws Exception
    {

        EddyStatement stmt = null;

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        try
        {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                "FROM CONTABIL_EVENTO E \n" +
                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                "where E.ID_EXERCICIO = " +
                lancto.id_exercicio + " and E.TIPO_EVENTO = " +
                Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // Saved so that id_aplicacao can be restored after the loop. id_recurso is not
            // restored.
            String id_aplicacao = lancto.id_aplicacao;
            
            while (qry.next())
            {
                // -150.00 posts 150.00 with history "ESTORNO PRÉ EMPENHO". A zero amount also gets
                // the ESTORNO history.
                double valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                if (lancto.valor > 0) lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
                else lancto.historico = "ESTORNO PRÉ EMPENHO";

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: "
                                               +
                                               id_debito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: "
                                               +
                                               id_credito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (lancto.id_recurso != null &&
                    !lancto.id_recurso.equals(""))
                {

                    lancto.id_recurso = "0" +
                                        lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" +
                                          lancto.id_aplicacao.substring(1);

                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                               false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                               true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                
            }
            
            // This is reached only when no exception was thrown. A failure inside the loop leaves
            // the rewritten id_aplicacao in lancto.
            lancto.id_aplicacao = id_aplicacao;

        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

        }

    }

    

}
