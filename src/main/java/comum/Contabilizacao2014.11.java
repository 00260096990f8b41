package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

public class Contabilizacao2014 {

  
  public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      Statement stmt_tmp = transacao.createEddyStatement();
      int id_regplano_conta = 0;
      String id_conta_banco = "";
      if (lancto.id_conta!=-1){
        String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_CONTA_PLANO c \n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                + "where c.ID_CONTA = "+lancto.id_conta+"\n"
                + "and c.ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
                + "and c.ID_EXERCICIO = "+lancto.id_exercicio;
        ResultSet qry = stmt.executeQuery(sql);
        if (!qry.next()){
          throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
        }
        sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_PLANO_CONTA p \n"
                + "where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = "+lancto.id_exercicio;
        qry = stmt.executeQuery(sql);
        if (!qry.next()){
          throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
        }
        id_regplano_conta = qry.getInt(1);
        id_conta_banco = qry.getString(2);
      }
      String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                + "FROM CONTABIL_DESPESA D \n"
                + "WHERE d.NIVEL = 6 and D.ID_DESPESA = "+Util.quotarStr(lancto.id_despesa)+" AND D.ID_EXERCICIO = "+lancto.id_exercicio;
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
              + "FROM CONTABIL_EVENTO E \n"
              + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
              + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
              + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
              + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
      ResultSet qry = stmt.executeQuery(sql);
      double vl_lancto = lancto.valor;
      int i = 0;
      String id_recurso_original = lancto.id_recurso;
      String id_aplicacao_original = lancto.id_aplicacao;

      while (qry.next()) {
        i++;
        // Builds the amount for this item as the absolute value of the entry, so a negative entry
        // still posts a positive value; the debit/credit swap below decides the direction.
        double valor = lancto.valor>=0?vl_lancto:(vl_lancto*-1);
        if (qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000")
            || qry.getString(3).equals("821130000") || qry.getString(4).equals("821130000")
            || qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000")
            || qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300")
            || qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000")
            ){
          // For items touching these five plan codes the withheld amount is taken out, so those
          // items post the net value; the other items of the same event keep the gross value.
          valor = valor - lancto.vl_retencao;
        }
        // Outside the 8921/8922 plan groups, a resource and application starting with "9" are
        // posted with a leading "0" instead. The originals are saved before the loop and restored
        // at its end, so each item starts from the values passed in.
        if (!qry.getString(3).startsWith("8921") && !qry.getString(4).startsWith("8921") &&
            !qry.getString(3).startsWith("8922") && !qry.getString(4).startsWith("8922") && lancto.id_aplicacao.startsWith("9")){
            lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
            lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
        }
        int id_debito; int id_credito;
        // For PGO, PGE and PGR the event item is used as registered; every other event type swaps
        // debit and credit.
        if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGR") ){
          id_debito = qry.getInt(1);
          id_credito = qry.getInt(2);
        }else{
          id_debito = qry.getInt(2);
          id_credito = qry.getInt(1);
        }
        // An item with plan code 0 on both sides is a template: the bank account, and the expense,
        // own account or liquidation account, fill in the missing sides.
        if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
          // This assumes id_conta_banco has at least five characters, so it needs id_conta other
          // than -1. With the empty default, substring throws before equals is tested. Once
          // matched, the value is set to "00000", so the retention is taken out at most once per
          // call.
          if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")){
            valor = valor - lancto.vl_retencao;
            id_conta_banco = "00000";
          }
          // The third character of tipo_evento tells a payment (not 'A') from its cancellation
          // ('A'). The bank account takes the opposite side in each case.
          if (lancto.tipo_evento.charAt(2)!='A'){
            // eh pagamento
            id_credito = id_regplano_conta;
          }else{
            // eh anulacao pagamento
            id_debito = id_regplano_conta;
          }
          if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")){
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_debito = lancto.id_regplano;
            }else{
              // eh anulacao pagamento
              id_credito = lancto.id_regplano;
            }
          }else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")){
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_debito = lancto.aplicacao_liquidacao;
            }else{
              // eh anulacao pagamento
              id_credito = lancto.aplicacao_liquidacao;
            }
          }else{
            // When the expense has no counterpart row, the side stays as the event item gave it.
            ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
            if (qry_despesa.next()){
              if (lancto.tipo_evento.charAt(2)!='A'){
                // eh pagamento
                id_debito = qry_despesa.getInt(1);
              }else{
                // eh anulacao pagamento
                id_credito = qry_despesa.getInt(1);
              }
            }
          }
          // The retention is posted before concomitante and before the main razao/diario entries,
          // using the debit and credit already worked out for this item.
          if ((lancto.vl_retencao!=0)&&(lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA"))){
            escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgbd);
          }
          String origem = lancto.id_origem;
          // origem "N" vale so durante a chamada a concomitante
          if (lancto.id_rubrica!=null && lancto.id_rubrica.length()>=4 && (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) ){
              if (!lancto.id_rubrica.substring(0, 4).equals("2188")){
                    lancto.id_origem="N";
              }
          } 
          concomitante(transacao, lancto, remover, sgbd);
          
          lancto.id_origem = origem;
        }else if (qry.getInt(4) == 0) {
          if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")){
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_credito = id_regplano_conta;
            }else{
              // eh anulacao pagamento
              id_debito = id_regplano_conta;
            }            
            if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")){
              valor = valor - lancto.vl_retencao;
              id_conta_banco = "00000";
            }
            
            concomitante(transacao, lancto, remover, sgbd);

          }else{
            ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
            if (qry_despesa.next()){
              if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")){
                // eh pagamento
                id_credito = qry_despesa.getInt(1);
              }else{
                // eh anulacao pagamento
                id_debito = qry_despesa.getInt(1);
              }
            }
          }
        }
        // A 0 here means no account was found for that side. It stops the whole posting, so
        // nothing is posted to razao or diario for this item.
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
        }
        // Every item posts the same value to the debit and to the credit in razao, then one
        // matching diario line, so the books stay balanced.
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
        lancto.id_aplicacao = id_aplicacao_original;
        lancto.id_recurso = id_recurso_original;
      }
      // No event items were found for the event and year, so an error is raised instead of posting
      // nothing without notice.
      if (i == 0) {
        throw new RuntimeException("Evento não encontrado."+lancto.tipo_evento);
      }      
    } finally {
      if (stmt!=null)
        stmt.close();
    }
  }
  
  /**
   * Runs in its own transaction. The commit is inside finally, so it runs even when the posting
   * throws, and any partial work is committed. Commit and close errors are only printed.
   */
  static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception{
    EddyConnection trans = acesso.novaTransacao();
    try{    
      escriturarCredito(trans, lancto, remover, acesso.getSgbd());
    } finally {
       try {trans.commit(); } catch (SQLException ex) { ex.printStackTrace(); } 
       try { trans.close(); } catch (SQLException ex) { ex.printStackTrace(); }    
    }
  }
  
  public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    int conte=0;
    Statement stmt = null;
    try{
      stmt = transacao.createEddyStatement();
      // A negative entry is made positive, and credit type 1 becomes 4, and 2 becomes 5, so the
      // reverse event is looked up. This changes the lancto passed in.
      if (lancto.valor<0){
        lancto.valor = lancto.valor * -1;
        if (lancto.id_credito==1){
            lancto.id_credito = 4;
        }else if (lancto.id_credito==2){
            lancto.id_credito = 5;
        }
      }
      double valor = lancto.valor;
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.ID_OCORRENCIA = "+lancto.id_ocorrencia+" and E.ID_CREDITO = "+lancto.id_credito;
      ResultSet qry = stmt.executeQuery(sql);
      while (qry.next()) {
        int id_debito = qry.getInt(1);
        int id_credito = qry.getInt(2);
        conte++;
        // Here a plan code of 0 is an error: credit events have no template sides to fill in.
        if (qry.getInt(3) == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (qry.getInt(4) == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
      // When no event is found, only a message is printed and nothing is posted, unlike
      // escriturarPagamento, which throws.
      if (conte==0){
        System.out.println("Verifique se o evento "+lancto.evento+" esta cadastrado! Id: "+lancto.id_lancto);
      }
    } finally {
      if (stmt!=null)
        stmt.close();
    }
  }
  
  public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception{
    EddyConnection trans = acesso.novaTransacao();
    try{
      escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
    } finally {
       try {trans.commit(); } catch (SQLException ex) { ex.printStackTrace(); } 
       try { trans.close(); } catch (SQLException ex) { ex.printStackTrace(); }    
    }    
  }
  
  public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto,
          boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    String id_evento;
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      // evento must be a numeric string, or parseInt throws. The first two characters of origin,
      // destination and orgao tell same body, same administration or another administration apart.
      switch (Integer.parseInt(lancto.evento)){
        case 1: // Transferencia do mesmo Orgao
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))){
            id_evento = "TRF"; // Transferencia no mesmo orgao
          }else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        case 2: // Transferencia entre órgãos distintos
          if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO")){
            if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
              id_evento = "DRP"; // Devolucao entre orgaos orcamentarios da mesma administracao
            }else{
              id_evento = "DRC"; // Devolucao entre administracoes
            }
          }else{
            if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
              id_evento = "TDP"; // Transferencia entre orgaos orcamentarios da mesma administracao
            }else{
              id_evento = "TDC"; // Transferencia entre administracoes
            }
          }
          break;
        case 3: // Transferencia Financeira
          // This compares id_orgao with itself, so the test is always true and case 3 always
          // results in TPI.
          if (lancto.id_orgao.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TPI"; // Transferencia para orgao ou fundo da mesma administracao
          }else{
            id_evento = "TRP"; // Transferencia para empresa do estado
          }
          break;
        case 4: // Transferencia Tributária
          id_evento = "TRI";
          break;
        case 5: // Transferencia Voluntaria
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        case 6: // SUS
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        default:
          throw new RuntimeException("Tipo de lançamento desconhecido.");
      }
      // A reinforcement setting replaces whatever event type the switch chose.
      if (lancto.reforco.equals("S")) {
        id_evento = "TRR"; // Caso seja Reforço de repasse
      }
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(id_evento);
      ResultSet qry = stmt.executeQuery(sql);
      int i=0;
      double valor = lancto.valor;
      while (qry.next()) {
        int id_debito;
        int id_credito;
        // A plan code of 0 on a side is filled from the entry's own origin/destination plan.
        // ESTORNODUO swaps the sides and the plans to reverse the transfer.
        if (lancto.incorporar.equals("ESTORNODUO")){
          id_debito = qry.getInt(4)==0 ? lancto.id_plano_origem : qry.getInt(2);
          id_credito = qry.getInt(3)==0 ? lancto.id_plano_destino : qry.getInt(1);
        }else{
          id_debito = qry.getInt(3)==0 ? lancto.id_plano_destino : qry.getInt(1);
          id_credito = qry.getInt(4)==0 ? lancto.id_plano_origem : qry.getInt(2);
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
    } finally {
      if (stmt!=null)
        stmt.close();
    } 
  }
  
  public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.tipo_evento);
      ResultSet qry = stmt.executeQuery(sql);
      double valor = lancto.valor;
      while (qry.next()) {
        int id_debito;
        int id_credito;
        // A positive value uses the item as registered. Otherwise the value is made positive and
        // debit and credit are swapped. Once valor is positive, later items of the loop take the
        // first branch.
        if (valor>0){  
          id_debito = qry.getInt(3)>=0 ? qry.getInt(1) : qry.getInt(2);
          id_credito = qry.getInt(4)>=0 ? qry.getInt(2) : qry.getInt(1);
        } else {
          valor = lancto.valor * -1;
          id_debito = qry.getInt(3)>=0 ? qry.getInt(2) : qry.getInt(1);
          id_credito = qry.getInt(4)>=0 ? qry.getInt(1) : qry.getInt(2);
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }  
    } finally {
      if (stmt!=null)
        stmt.close();
    } 
  }

  /**
   * Builds a yyyymm number. Example: mes 3, ano 2014 gives "2014" + "03" = 201403.
   */
  public static int getCompetencia(byte mes, int ano) {
    DecimalFormat format = new DecimalFormat();
    format.applyPattern("00");
    String smes = format.format(mes);
    format.applyPattern("0000");
    String sano = format.format(ano);
    return Integer.parseInt(sano + smes);
  }
}
