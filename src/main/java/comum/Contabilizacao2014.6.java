package comum;

import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

public class Contabilizacao2014 
{
  /**
   * Escritura os itens do evento concomitante filtrado por where, restaurando ao final
   * o registro de empenho, a ficha e o histórico do lançamento.
   */
  private static void processarConcomitante(Statement stmt, ResultSet rs, String sql, String where, int id_debito, int id_credito, int id_conta, int mes, String despesa, int id_regemp, int id_ficha, double vl_concomitante, String tipo_evento, String historico, String evento_concomitante, EddyConnection transacao, 
      LanctoEscriturar lancto, boolean remover, String sgbd) throws SQLException 
  {
    if ( where != null )
    {
      // An empty where only prints a blank line and still runs, so the query starts directly with
      // " and E.ID_EXERCICIO", which is not a valid WHERE clause.
      if ( where.equals("") )
        System.out.println();
      sql = 
        "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
        "FROM CONTABIL_EVENTO E \n"+
        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
        where+" and E.ID_EXERCICIO = "+lancto.id_exercicio;
      
      rs = stmt.executeQuery(sql);
      double valor;
      int conte = 0;

      while ( rs.next() )
      {
        conte++;
        // Unless removing, the value is made positive, since the direction is carried by the
        // debit/credit swap; when removing the sign is kept as given.
        if ( ! remover )
          valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
        else
          valor = vl_concomitante;
        
        // Revenue codes starting with "9" and a positive value take the reversed pairing: each
        // branch below swaps debit and credit compared with the branch after else.
        if ( lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0.0 )
        {
          if ( lancto.id_receita_contabilizar.substring(0, 2).equals("92") )
            lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
          else
          if ( lancto.id_receita_contabilizar.substring(0, 2).equals("95") )
            lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
          
          // A column 3 of zero means the debit item has no plan id, so its side is replaced by
          // id_conta; columns 4 and 2 play the same part for the credit side.
          if ( rs.getInt(3) == 0 )
          {
            // The pair is swapped when the third character of tipo_evento is 'A' or the value is
            // negative, so the entry is posted in the opposite direction.
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : id_conta;
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(2);
          }
          else
          if ( rs.getInt(4) == 0 )
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(1);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : id_conta;
          }
          else // debito e credito possuem id plano conta
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : rs.getInt(1);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : rs.getInt(2);
          }
        }
        else
        {
          if ( lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92") )
            lancto.historico = "RESTITUIÇÃO DE RECEITA";
          
          if ( rs.getInt(3) == 0 )
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(2);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : id_conta;
          }
          else
          if ( rs.getInt(4) == 0 )
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : id_conta;
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(1);
          }
          else // debito e credito possuem id plano conta
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : rs.getInt(2);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : rs.getInt(1);
          }
        }
        
        // The message prints the id that is zero, so it always shows 0; the launch id is what
        // identifies the entry.
        if ( id_debito == 0 )
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        if ( id_credito == 0 )
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        
        
        if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
        {
          // The first character of id_recurso and id_aplicacao is replaced by "0" on every row;
          // id_aplicacao must be non-null whenever id_recurso is non-empty, or substring throws.
          lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
          lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
        }
      
        // Each item posts the debit ledger, then the credit ledger, then one diary entry with the
        // same value.
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }

      // A registered concomitant event with no matching items only logs a message; nothing is
      // posted and no exception is raised.
      if ( conte == 0 && ! evento_concomitante.equals("") )
        System.out.println("Verifique se o evento concomitante "+lancto.tipo_evento+" "+ evento_concomitante +" esta cadastrado! Id: "+ lancto.id_lancto);

      // These fields were changed by callers or by the history branch above; they are restored
      // even when no row was found.
      lancto.id_regempenho = id_regemp;
      lancto.id_ficha = id_ficha;
      lancto.historico = historico;
    }
  }

  /**
   * Concomitante débito e crédito referente as contas concomitantes a contratos
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           passada a data da baixa para pegar o mes da escrituração
   * @param remover          define se concomitante de baixa ou movimentação
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void concomitanteContrato( EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd ) throws Exception
  {
    Statement stmt = null;
    String where = null;
    int id_conta = 0;
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    double vl_concomitante = lancto.valor;
    String tipo_evento = lancto.tipo_evento;

    // Only launches with a non-blank rubric other than RET or RER and a non-empty contract get a
    // concomitant entry.
    if ( lancto.id_rubrica != null && ! lancto.id_rubrica.equals("RET") && ! lancto.id_rubrica.equals("RER") && lancto.id_rubrica.trim().length() != 0 && lancto.id_contrato != null && lancto.id_contrato.length() != 0 )
    {
      try
      {
        stmt = transacao.createEddyStatement();
        // o tipo de evento concomitante é escolhido pela rubrica
        if ( lancto.id_rubrica.equals("211199900") )
          where = " where E.TIPO_EVENTO = 'CTS'";
        else
        if (  lancto.id_rubrica.substring(0,8).equals("33903610") || lancto.id_rubrica.substring(0,8).equals("33903615") ||
              lancto.id_rubrica.substring(0,8).equals("33903616") || lancto.id_rubrica.substring(0,8).equals("33903912") ||
              lancto.id_rubrica.substring(0,8).equals("33913912") || lancto.id_rubrica.substring(0,8).equals("33903914") ||
              lancto.id_rubrica.substring(0,8).equals("33913914") || lancto.id_rubrica.substring(0,6).equals("339037")   ||
              lancto.id_rubrica.substring(0,6).equals("339137")   || lancto.id_rubrica.substring(0,8).equals("33903910") ||
              lancto.id_rubrica.substring(0,8).equals("33913910") || lancto.id_rubrica.substring(0,8).equals("33903911") )
        {
          where = " where E.TIPO_EVENTO = 'CTA'";
        }
        else
        if ( lancto.id_rubrica.substring(0,8).equals("33903969") || lancto.id_rubrica.substring(0,8).equals("33913969") )
        {
          where = " where E.TIPO_EVENTO = 'CSS'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("459066") || lancto.id_rubrica.substring(0,6).equals("459166") )
        {
          where = " where E.TIPO_EVENTO = 'CTE'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("469071") || lancto.id_rubrica.substring(0,6).equals("469073") || lancto.id_rubrica.substring(0,6).equals("329021") )
        {
          where = " where E.TIPO_EVENTO = 'CTP'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("335043")  || lancto.id_rubrica.substring(0,6).equals("445052") || lancto.id_rubrica.substring(0,6).equals("445042")  || lancto.id_rubrica.substring(0,6).equals("445042")  ||
             lancto.id_rubrica.substring(0,6).equals("335041")  || lancto.id_rubrica.substring(0,6).equals("445051") )
        {
          where = " where E.TIPO_EVENTO = 'CTV'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("339031")  || lancto.id_rubrica.substring(4,6).equals("30") ||
             lancto.id_rubrica.substring(4,6).equals("52"))
        {
          where = " where E.TIPO_EVENTO = 'CTB'";
        }
        else
        if ( lancto.material && (lancto.id_rubrica.substring(4,6).equals("92") || lancto.id_rubrica.substring(4,6).equals("32") ) )
        {
          where = " where E.TIPO_EVENTO = 'CTB'";
        }
        else // Concomitante S para contratos de serviços
        {
          where = " where E.TIPO_EVENTO = 'CTS'";
        }

        // where is always set by the chain above, so this test never fails.
        if ( where != null )
        {
          String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
            "FROM CONTABIL_EVENTO E \n"+
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO"+
            where+" and E.ID_EXERCICIO = "+lancto.id_exercicio;

          ResultSet qry = stmt.executeQuery(sql);
          double valor = 0.0;
          
          while ( qry.next() )
          {
            if ( ! remover )
              valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
            else
              valor = vl_concomitante;
            
            int id_debito, id_credito;
            // id_conta is 0 in this method, so an item whose plan id is 0 makes one side zero and
            // raises the exception below.
            if ( qry.getInt(3) == 0 )
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : qry.getInt(2);
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(2) : id_conta;
            }
            else
            if ( qry.getInt(4) == 0 )
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(1) : id_conta;
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : qry.getInt(1);
            }
            else // debito e credito possuem id plano conta
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(1) : qry.getInt(2);
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(2) : qry.getInt(1);
            }
            
            if ( id_debito == 0 )
              throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
            if ( id_credito == 0 )
              throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
              
            if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
            {
              lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
              lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
            }
            
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
          }
        }
      }
      finally
      {
        // The statement is closed even when posting throws; the ResultSet is left to close with
        // it.
        if ( stmt != null )
          stmt.close();
      }
    }
  }

  /**
   * Concomitante débito e crédito da conta de estoque referente as contas concomitantes de estoque
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           lançamento a escriturar
   * @param conta_debito     id da conta usada para buscar o plano de contas
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void concomitanteBaixaEstoque( EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, String sgbd ) throws Exception
  {
    int conta_credito = 0;

    String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    double vl_concomitante = lancto.valor;
    String tipo_evento = lancto.tipo_evento;
    
    // No plan account for the debit id and an element "30" expense means no stock entry is
    // written.
    if ( id_conta == null && lancto.id_despesa.substring(4, 6).equals("30") )
      return;
    else
    {
      // Consumption accounts in this set move stock account 115610100; the single accounts tested
      // after it map to other 1156 stock accounts.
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
      
      // conta is the integer value of the plan code; with id_conta null this depends on how
      // Util.extrairInteiro handles null.
      int conta = Util.extrairInteiro(id_conta);
      conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);
      conta_debito = 0;

      if ( conta == 0 )
        System.out.println("");

      if ( contasConsumo.contains(conta) )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
      else
      if ( conta == 331110700 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
      else
      if ( conta == 331112400 )
         conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
      else
      if ( conta == 331113300 || conta == 331113900 )
      {
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
      }
      else
      if ( conta == 331110900 || conta == 331111000 || conta == 331111800 || conta == 331113400 || conta == 331113500 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
      else
      if ( conta == 331113700 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
      else
      if ( conta == 331111600 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
      else
      if ( Util.extrairStr(conta).substring(0, 5).equals("12311") )
      {
        conta_debito = conta_credito;
        conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
      }
      
      // Accounts matching none of the rules leave conta_debito at 0, and the method returns
      // without posting.
      if ( conta_debito == 0 )
      {
        return;
      }

      // The value is always posted as positive; a negative launch value only swaps debit and
      // credit.
      double valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
      
      // Example: value -150.0 gives valor 150.0 with id_debito set to the plan account and
      // id_credito to the stock account.
      int id_debito =  tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? conta_debito : conta_credito, id_credito =   tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? conta_credito : conta_debito;
      
      if ( id_debito == 0 )
        throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
      if ( id_credito == 0 )
        throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        
      processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
      processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
      processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
    }
  }

  /**
   * Escritura a baixa (complemento ou estorno) do pré empenho
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           lançamento a escriturar
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception
  {
    Statement stmt = null;
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    try
    {
      stmt = transacao.createEddyStatement();

      String sql =
        "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
        "FROM CONTABIL_EVENTO E \n"+
        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
        "where E.ID_EXERCICIO = "+lancto.id_exercicio +" and E.TIPO_EVENTO = "+ Util.quotarStr(lancto.tipo_evento);

      ResultSet qry = stmt.executeQuery(sql);
      String id_aplicacao = lancto.id_aplicacao;

      while ( qry.next() )
      {
        int id_debito, id_credito;
        // A positive value is a complement and a negative one a reversal; both post the absolute
        // value, with debit and credit swapped for the reversal.
        double valor = lancto.valor < 0.0 ? lancto.valor * -1 : lancto.valor;

        id_debito = lancto.valor >= 0.0 ? qry.getInt(1) : qry.getInt(2);
        id_credito = lancto.valor >= 0.0 ? qry.getInt(2) : qry.getInt(1);
        
        // A value of exactly 0.0 takes the debit/credit order of a complement but the history text
        // of a reversal.
        if ( lancto.valor > 0.0 )
          lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
        else
          lancto.historico = "ESTORNO PRÉ EMPENHO";

        if ( id_debito == 0 )
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        if ( id_credito == 0 )
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);

        if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
        {
          lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
          lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
        }
        
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
      // id_aplicacao is restored after the loop, but id_recurso and historico keep the values
      // changed here.
      lancto.id_aplicacao = id_aplicacao;
    }
    finally
    {
      if ( stmt != null )
        stmt.close();
    }
  }
}
