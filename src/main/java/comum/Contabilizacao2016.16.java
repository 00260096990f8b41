package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Contabilizacao2016 {

   public static class ContabilizacaoException extends RuntimeException{

      public ContabilizacaoException(Exception e) {
         super(e);
      }

   }

   public static class MovimentoBancarioNaoEncontradoException extends RuntimeException{

   }

   /**
    * Reverses a recorded payment: deletes its bank movement, then the revenue entries tied to the
    * same ID_REGEMPENHO, and finally re-runs the cash update with the value negated. Any missing
    * row ends in MovimentoBancarioNaoEncontradoException.
    */
   public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {
      Statement stmt = null;

      try {
         stmt = transacao.createEddyStatement();
         String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" AND "+
                      "ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
         // A zero row count here does not yet mean failure: a PGR or PRA payment may have been
         // stored under PGO or POA, so the matching delete is tried before giving up.
         if (stmt.executeUpdate(sql) == 0) {
            if (lancto.tipo_evento.equals("PGR")) {
               sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'PGO' AND "+
                     "ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
               // The PGR fallback only covers the PGO movement; the linked revenue rows are
               // deleted only in the else branch, so they are left alone when this fallback path
               // is taken.
               if (stmt.executeUpdate(sql) == 0) throw new MovimentoBancarioNaoEncontradoException();
            }
            else if (lancto.tipo_evento.equals("PRA")) {
               sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'POA' AND "+
                     "ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
               if (stmt.executeUpdate(sql) == 0) throw new MovimentoBancarioNaoEncontradoException();
            }
            else throw new MovimentoBancarioNaoEncontradoException();
         }
         else {
            // PGO and PGR pair with revenue types REO/REE, while POA and PRA pair with ROA/REA. A
            // new payment type falls through both branches and deletes no revenue rows.
            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR")) {
               sql = "delete from CONTABIL_LANCTO_RECEITA "+
               "\nwhere TIPO in ('REO', 'REE')"+
               "\nAND ID_EXERCICIO = "+lancto.id_exercicio+
               "\nAND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+
               "\nAND ID_REGEMPENHO > 0"+
               "\nAND ID_REGEMPENHO = "+lancto.id_regempenho;
               if (stmt.executeUpdate(sql) == 0) throw new MovimentoBancarioNaoEncontradoException();
            }
            else
            if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA")) {
               sql = "delete from CONTABIL_LANCTO_RECEITA "+
               "\nwhere TIPO in ('ROA', 'REA')"+
               "\nAND ID_EXERCICIO = "+lancto.id_exercicio+
               "\nAND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+
               "\nAND ID_REGEMPENHO > 0"+
               " AND ID_REGEMPENHO = "+lancto.id_regempenho;
               if (stmt.executeUpdate(sql) == 0) throw new MovimentoBancarioNaoEncontradoException();
            }
         }

         // The caller's lancto is mutated: the value sign is flipped so the cash update subtracts
         // what was paid, for example 150.0 becomes -150.0. A caller that reuses lancto afterwards
         // sees the negated value.
         lancto.valor *= -1;
         atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
      }
      catch(MovimentoBancarioNaoEncontradoException ex) {
         throw ex;
      }
      catch(ContabilizacaoException ex) {
         throw ex;
      }
      catch(Exception ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Records a transfer as two bank movements: first the origin movement with ESPECIE 'R', then
    * the destination movement with ESPECIE 'D'. Both use the same id_lancto and tipo_evento, and
    * the cash is updated after each insert.
    */
   public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto) {
      String sql, data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
      int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
      double valor;
      int chave = 0;

      // If the cash cannot be opened the method only reports the error and returns, without
      // throwing, so the caller cannot tell that nothing was written.
      if (!isCaixaAberto(acesso, lancto.data, lancto.id_origem, lancto.id_exercicio)) {
         Util.erro("Falha ao abrir o caixa para o órgao de destino!", "");
         return;
      }

      valor = lancto.valor;
      
      // On sqlserver ID_REGBANCO is omitted from both the column list and the values, so the
      // database supplies it. On the other backends the key comes from the GEN_MOVIMENTO_BANCO
      // generator, which is called through a separate transaction.
      if(!acesso.getSgbd().equals("sqlserver")) chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");      
      sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"+
            (acesso.getSgbd().equals("sqlserver")?"":", ID_REGBANCO")+
            ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "+
            "VALUES ("+data_+", "+lancto.id_conta_origem+", "+Util.quotarStr(lancto.historico)+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.tipo_evento)+", "+Util.quotarStr(lancto.id_origem)+", "+
                       getCompetencia((byte)mes, lancto.id_exercicio)+", "+lancto.id_lancto+(acesso.getSgbd().equals("sqlserver")?"":", "+Util.quotarStr(chave+""))+", "+Util.quotarStr("R")+", "+valor+", "+Util.quotarStr(lancto.documento)+", 'N')";
      if (!acesso.executarSQLDireto(sql)) {
         throw new RuntimeException("Falha ao inserir deposito. "+acesso.getUltimaMensagem());
      }
      sql = null;

      try {
         // Failures in the cash update are only printed, so the movement already inserted stays in
         // place even when the balances were not refreshed.
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
         atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
      }
      catch(Exception ex) {
         System.out.println("Falha ao atualizar caixa. "+ex);
      }

      // Returning here after the origin insert leaves a half transfer: the 'R' movement exists and
      // the 'D' movement does not.
      if (!isCaixaAberto(acesso, lancto.data, lancto.id_destino, lancto.id_exercicio)) {
         Util.erro("Falha ao abrir o caixa para o órgão de destino!", "");
         return;
      }

      valor = lancto.valor;
      
      if(!acesso.getSgbd().equals("sqlserver")) chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
      sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"+
            (acesso.getSgbd().equals("sqlserver")?"":", ID_REGBANCO")+
            ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "+
            "VALUES ("+data_+", "+lancto.id_conta_destino+", "+Util.quotarStr(lancto.historico)+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.tipo_evento)+", "+Util.quotarStr(lancto.id_destino)+", "+
                       getCompetencia((byte)mes, lancto.id_exercicio)+", "+lancto.id_lancto+(acesso.getSgbd().equals("sqlserver")?"":", "+Util.quotarStr(chave+""))+", "+Util.quotarStr("D")+", "+valor+", "+Util.quotarStr(lancto.documento)+", 'N')";
      if (!acesso.executarSQLDireto(sql)) {
         throw new RuntimeException("Falha ao inserir retirada. "+acesso.getUltimaMensagem());
      }
      sql = null;


      try {
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
      }
      catch(Exception ex) {
         System.out.println("Falha ao atualizar caixa. "+ex);
      }

   }

   /**
    * Rewrites both movements of an existing transfer in place and then adjusts the cash by the
    * difference only (lancto.valor - val_anterior). Each SELECT expects at least one row; an empty
    * result makes v.get(0) throw.
    */
   public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
      String sql, data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
      int id_regbanco;
      int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
      double valor;
      Vector v;

      valor = lancto.valor;

      sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "+
            "WHERE ID_LANCTO = "+lancto.id_lancto+" AND ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_origem)+" AND "+
            "TIPO = "+Util.quotarStr(lancto.tipo_evento)+" AND ESPECIE = 'R'";
      v = acesso.getMatrizPura(sql);
      id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
      sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = "+data_+", ID_CONTA = "+lancto.id_conta_origem+", HISTORICO = "+Util.quotarStr(lancto.historico)+", "+
                                                "ID_EXERCICIO = "+lancto.id_exercicio+", TIPO = "+Util.quotarStr(lancto.tipo_evento)+", ID_ORGAO = "+Util.quotarStr(lancto.id_origem)+", "+
                                                "COMPETENCIA = "+getCompetencia((byte)mes, lancto.id_exercicio)+", "+
                                                "VALOR = "+valor+", DOCUMENTO = "+Util.quotarStr(lancto.documento)+
            " WHERE ID_REGBANCO = "+id_regbanco;
      if (!acesso.executarSQL(sql)) {
         throw new RuntimeException("Falha ao atualizar movimento bancário: "+acesso.getUltimaMensagem());
      }
      sql = null;

      valor = lancto.valor;
      sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "+
            "WHERE ID_LANCTO = "+lancto.id_lancto+" AND ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_destino)+" AND "+
            "TIPO = "+Util.quotarStr(lancto.tipo_evento)+" AND ESPECIE = 'D'";
      v = acesso.getMatrizPura(sql);
      id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
      sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = "+data_+", ID_CONTA = "+lancto.id_conta_destino+", HISTORICO = "+Util.quotarStr(lancto.historico)+", "+
                                                "ID_EXERCICIO = "+lancto.id_exercicio+", TIPO = "+Util.quotarStr(lancto.tipo_evento)+", ID_ORGAO = "+Util.quotarStr(lancto.id_destino)+", "+
                                                "COMPETENCIA = "+getCompetencia((byte)mes, lancto.id_exercicio)+", "+
                                                "VALOR = "+valor+", DOCUMENTO = "+Util.quotarStr(lancto.documento)+
            " WHERE ID_REGBANCO = "+id_regbanco;
      if (!acesso.executarSQL(sql)) {
         throw new RuntimeException("Falha ao atualizar movimento bancário: "+acesso.getUltimaMensagem());
      }
      sql = null;

      // The change is passed on as a delta, for example new 300 minus old 200 gives +100.
      // lancto.valor keeps this delta after the method returns.
      lancto.valor -= val_anterior;
      try {
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
         atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_destino, lancto.id_exercicio);
         // When origin and destination are the same órgão, the cash is updated only once so the
         // delta is not applied twice.
         if (!lancto.id_origem.equals(lancto.id_destino)) {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
         }
      }
      catch(Exception ex) {
         throw new RuntimeException(ex);
      }

   }

   /**
    * Deletes both transfer movements and the diary entries of the lancto. A delete that matches no
    * rows is not an error here.
    */
   public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto) {
      String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" AND "+
                   "ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_origem);
      if (!acesso.executarSQL(sql)) {
         throw new RuntimeException("Falha ao remover movimento bancário: "+acesso.getUltimaMensagem());
      }

      sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" AND "+
                   "ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_destino);
      if (!acesso.executarSQL(sql)) {
         throw new RuntimeException("Falha ao remover movimento bancário: "+acesso.getUltimaMensagem());
      }

      // The negated value leaves lancto mutated for the caller; only id_orgao's cash is updated,
      // not origin and destination separately.
      lancto.valor *= -1;
      try {
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
         atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
      }
      catch(Exception ex) {
         ex.printStackTrace();
         System.out.println("Falha ao atualizar caixa.");
      }

      sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = "+lancto.id_lancto+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+" AND "+
            "ID_EXERCICIO = "+lancto.id_exercicio+" AND "+
            "TIPO = "+Util.quotarStr(lancto.tipo_evento);
      if (!acesso.executarSQL(sql)) {
         throw new RuntimeException("Falha ao remover movimento bancário: "+acesso.getUltimaMensagem());
      }

   }

   /**
    * Wraps the transactional overload in its own new transaction and always closes it. An
    * exception thrown by close() replaces any exception from the body.
    */
   @Deprecated
   static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover) {
      EddyConnection trans = acesso.novaTransacao();
      try {
         escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
      }
      catch(ContabilizacaoException ex) {
         throw ex;
      }
      catch(Exception e) {
         throw new RuntimeException(e);
      }
      finally {
         try {
            trans.close();
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
   }

   /**
    * Posts one ledger debit/credit pair and one diary line for every item of the event linked to
    * id_ficha_variacao. If the event has no items, nothing is posted and no error is raised.
    */
   public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
      Statement stmt = null;

      String sql;
      int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
      int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
      // 1º de janeiro é escriturado como abertura do exercício
      if (dia == 1 && mes == 1) {
         mes = 0;
         lancto.tipo_evento = "ABE";
         lancto.evento = "ABE";
      }

      try {
         stmt = transacao.createEddyStatement();
         sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO, e.REQUER_FICHA_EXTRA\n"+
               "FROM CONTABIL_EVENTO E \n" +
               "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
               "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;
         ResultSet qry = stmt.executeQuery(sql);
         double valor = 0d;
         String id_aplicacao = lancto.id_aplicacao;
         while(qry.next()) {
            if(!remover) {
               // On insert the value is posted as an absolute amount and the sign only picks the
               // side. On removal the signed value is passed through unchanged.
               valor = lancto.valor >= 0 ? lancto.valor : (lancto.valor*-1);
            }
            else valor = lancto.valor;
            
                  
            int id_debito, id_credito;
            // A ledger account with ID_PLANO 0 marks a placeholder side; that side is taken from
            // lancto.aplicacao_liquidacao instead of the event item.
            if(qry.getInt(3) == 0) {
               id_debito = lancto.aplicacao_liquidacao;
               id_credito = qry.getInt(2);
            }
            else if(qry.getInt(4) == 0) {
               id_debito = qry.getInt(1);
               id_credito = lancto.aplicacao_liquidacao;
            }
            else {
               // When REQUER_FICHA_EXTRA is "S", the debit and credit of the item are swapped
               // compared with the normal case. A negative value swaps them again. A null in this
               // column makes equals throw.
               if(qry.getString(5).equals("S")) {
                  id_debito   = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                  id_credito  = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
               }
               else {
                  id_debito   = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                  id_credito  = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
               }
            }
            // A zero account id here usually comes from aplicacao_liquidacao being unset while the
            // event relies on the placeholder side.
            if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto+" Ficha de variação: "+lancto.id_ficha_variacao);
            if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto+" Ficha de variação: "+lancto.id_ficha_variacao);

            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true , valor);
            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);

         }
         // Restores id_aplicacao in case processarDiario changed it on the shared lancto during
         // the loop.
         lancto.id_aplicacao = id_aplicacao;
      }
      finally {
         if (stmt != null) stmt.close();
      }
   }

   /**
    * Same posting as escriturarVariacao, but the items are chosen by event type (lancto.evento)
    * and there is no REQUER_FICHA_EXTRA swap. Unlike the variation, an event with no items is an
    * error.
    */
   public static void escriturarAssinaturaContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
      String sql;
      Statement stmt = null;

      int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

      try {
         stmt = transacao.createEddyStatement();
         sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
         "FROM CONTABIL_EVENTO E \n" +
         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
         ResultSet qry = stmt.executeQuery(sql);
         double valor = 0d;
         String id_aplicacao = lancto.id_aplicacao;
         int qtdEventos = 0; 
         while(qry.next()) {
            qtdEventos++;
            if(!remover) {
               valor = lancto.valor >= 0 ? lancto.valor : (lancto.valor*-1);
            }
            else valor = lancto.valor;

            int id_debito, id_credito;

            if(qry.getInt(3) == 0) {
               id_debito = lancto.aplicacao_liquidacao;
               id_credito = qry.getInt(2);
            }
            else if(qry.getInt(4) == 0) {
               id_debito = qry.getInt(1);
               id_credito = lancto.aplicacao_liquidacao;
            }
            else {
               id_debito   = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
               id_credito  = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
            }
            if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
            if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);

            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true , valor);
            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
         }
         
         // This check runs after the loop, so it only fires when the event yielded no items at all
         // and nothing was posted.
         if(qtdEventos == 0) throw new RuntimeException("Evento não preenchido na contabilidade evento: "+lancto.tipo_evento+". Lançamento "+lancto.id_lancto);
         lancto.id_aplicacao = id_aplicacao;
      }
      finally {
         if (stmt != null) stmt.close();
      }
   }

}
