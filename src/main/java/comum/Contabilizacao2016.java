package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class Contabilizacao2016 {

   
   public static class ContabilizacaoException extends RuntimeException{
      public ContabilizacaoException(Exception e){
         super(e);
      }
   }
   public static class RegistroNaoEncontradoException extends RuntimeException{
      public RegistroNaoEncontradoException(String msg){
         super(msg);
      }
   }
   public static class MovimentoBancarioNaoEncontradoException extends RuntimeException{
   }

   /**
    * Holds the data for one opening-of-year entry, one field per column used by that entry.
    */
   public static class LanctoAbertura{
      public String data;
      public String especie;
      public int id_regplano;
      public int id_lancto;
      public int conta;
      public String tipo;
      public double valor;
      public int id_ficha;
      public String id_aplicacao;
      public String previsao_especie;
      public String id_receita;
   }

   @Deprecated
   private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data){
      EddyConnection trans = acesso.novaTransacao();
      try{
         processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, acesso.getSgbd());
      }finally{
         try{
            trans.commit();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
         try{
            trans.close();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
      }
   }

   @Deprecated
   private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente){
      EddyConnection trans = acesso.novaTransacao();
      try{
         processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, acesso.getSgbd());
      }finally{
         try{
            trans.commit();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
         try{
            trans.close();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
      }
   }

   /**
    * Same as the public overload but without a LanctoEscriturar, so no extra columns are filled.
    */
   private static void processarDiario(EddyConnection transacao, String id_orgao,int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, String sgbd){
      processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null, sgbd);
   }
   /**
    * Passes -1 as mes so the month is taken from data.
    */
   public static void processarDiario(EddyConnection transacao, String id_orgao,int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgbd){
      processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgbd);
   }
   private static Map<String, String> mapaDiario = null;

   /**
    * Lazily builds the description table for diario types once. It is not synchronized, so two
    * threads can both see null and build it at once.
    */
   private static void iniciarMapaDiario(){
      if (mapaDiario == null){
         mapaDiario = new HashMap<String, String>();
         mapaDiario.put("'REO'", "RECEITA ARRECADADA ");
         mapaDiario.put("'ROA'", "RECEITA ANULADA ");
         mapaDiario.put("'REE'", "RECEITA EXTRA ARRECADADA ");
         mapaDiario.put("'REA'", "RECEITA EXTRA ANULADA ");
         mapaDiario.put("'TRS'", "TRANSFERENCIA DE SALDO BANCARIO");
         mapaDiario.put("'LEO'", "EMPENHO LIQUIDADO ");
         mapaDiario.put("'LOA'", "LIQUIDAÇÃO ANULADA ");
         mapaDiario.put("'LRP'", "RESTO A PAGAR LIQUIDADO ");
         mapaDiario.put("'PGO'", "EMPENHO PAGO ");
         mapaDiario.put("'PGE'", "DESPESA EXTRA PAGA  - RETENÇÕES");
         mapaDiario.put("'PEE'", "DESPESA EXTRA PAGA ");
         mapaDiario.put("'PGR'", "RESTO A PAGAR PAGO ");
         mapaDiario.put("'PRA'", "PAGTO RESTO A PAGAR ANULADO ");
         mapaDiario.put("'POA'", "PAGTO ORCAMENTARIO ANULADO ");
         mapaDiario.put("'PEA'", "PAGTO EXTRA ANULADO ");
         mapaDiario.put("'VAR'", "VARIAÇÃO PATRIMONIAL LANÇADO ");
         mapaDiario.put("'EMO'", "EMPENHO ORÇAMENTARIO");
         mapaDiario.put("'SEO'", "SUB-EMPENHO ORÇAMENTARIO");
         mapaDiario.put("'EOA'", "EMPENHO ORÇAMENTARIO ANULADO ");
         mapaDiario.put("'EMR'", "EMPENHO DE RESTOS A PAGAR INSCRITO");
         mapaDiario.put("'SER'", "SUB-EMPENHO DE RESTOS A PAGAR INSCRITO");
         mapaDiario.put("'FOD'", "FIXAÇÃO ORÇAMENTARIA DA DESPESA");
         mapaDiario.put("'CRE'", "ABERTURA DE CRÉDITO");
         mapaDiario.put("'TRB'", "TRANSFERENCIA BANCÁRIA");
         mapaDiario.put("'TRE'", "TRANSFERENCIA BANCÁRIA - EDUCAÇÃO");
         mapaDiario.put("'TRR'", "TRANSFERENCIA BANCÁRIA - RECURSO");
         mapaDiario.put("'RPE'", "RESTITUIÇÕES - EDUCAÇÃO");
         mapaDiario.put("'RET'", "RETENÇÃO ");
         mapaDiario.put("'RSP'", "TRANSF. DA RECEITA ORC. PARA O SISTEMA PATRIMONIAL");
         mapaDiario.put("'DSP'", "TRANSF. DA DESPESA ORC. PARA O SISTEMA PATRIMONIAL");
         mapaDiario.put("'M14'", "ENCERRAMENTO DO EXERCÍCIO MÊS 14");
         mapaDiario.put("'PTC'", "PREVISÃO DE TRANSFERÊNCIA A TRANSFERIR");
         mapaDiario.put("'PCA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A TRANSFERIR");
         mapaDiario.put("'PTR'", "PREVISÃO DE TRANSFERÊNCIA A RECEBER");
         mapaDiario.put("'PTA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A RECEBER");
         mapaDiario.put("'PIR'", "PREVISÃO DE INICIAL DA RECEITA");
         mapaDiario.put("'PAR'", "PREVISÃO DE ADICIONAL DE RECEITA");
         mapaDiario.put("'PAD'", "PREVISÃO DE ADICIONAL DE DESPESA");
         mapaDiario.put("'LRA'", "LIQUIDAÇÃO ANULADA ");
         mapaDiario.put("'MBA'", "MOVIMENTO BANCÁRIO LANÇADO ");
         mapaDiario.put("'IDS'", "INCORPORAÇÃO/DESINCORPORAÇÃO DE SALDOS FINANCEIROS");
         mapaDiario.put("'ADU'", "ADIANTAMENTO - VALOR UTILIZADO");
         mapaDiario.put("'ADD'", "ADIANTAMENTO - VALOR DEVOLVIDO");
         mapaDiario.put("'QCO'", "QUITAÇÃO DE CONVÊNIOS");
         mapaDiario.put("'M13'", "ENCERRAMENTO MES 13");
         mapaDiario.put("'E14'", "ENCERRAMENTO CONTAS DE AJUSTE");
         mapaDiario.put("'COT'", "CONTRATOS INSCRIÇÃO POR VARIAÇÃO");
         mapaDiario.put("'DRC'", "DEVOLUÇÃO DE DUODÉCIMO - CÂMARA");
         mapaDiario.put("'DRP'", "DEVOLUÇÃO DE DUODÉCIMO - PREFEITURA");
         mapaDiario.put("'FRP'", "FECHAMENTO DE RESTOS INSCRITOS");
         mapaDiario.put("'ABE'", "ABERTURA DE EXERCÍCIO");
         mapaDiario.put("'CRT'", "RETENÇÃO");
         mapaDiario.put("'DIS'", "ABERTURA DISPONBILIDADE");
         mapaDiario.put("'ATR'", "ABERTURA E TRANSFÊNCIA DE RESTOS A PAGAR");
         mapaDiario.put("'RDO'", "RESERVA DE DOTAÇÃO ORÇAMENTARIA");
         mapaDiario.put("'RDA'", "CANCELAMENTO RESERVA DE DOTAÇÃO");
         mapaDiario.put("'TDE'", "TRANSFERÊNCIA DISPONIBILIDADE EXTRA PARA ORÇAMENTÁRIA");
         mapaDiario.put("'DPA'", "DEPRECIAÇÃO PATRIMONIAL AUTOMÁTICA");
         mapaDiario.put("'TRC'", "TRANSFERÊNCIA RESULTADO EXERCICIO - CONSOLIDAÇÃO");
         mapaDiario.put("'TRI'", "TRANSFERÊNCIA RESULTADO EXERCICIO - INTRA");
         mapaDiario.put("'TER'", "TRANSFERÊNCIA RESULTADO EXERCICIO - ESTADO");
         mapaDiario.put("'TRU'", "TRANSFERÊNCIA RESULTADO EXERCICIO - UNIÃO");
         mapaDiario.put("'TOP'", "TRANSFERÊNCIA RESULTADO - PATROMONIAL");
         mapaDiario.put("'TOF'", "TRANSFERÊNCIA RESULTADO - FINANCEIRA");
         mapaDiario.put("'TAE'", "TRANSFERÊNCIA RESULTADO - DEMAIS AJUSTES DE EXERCÍCIO ANTERIOR");
         mapaDiario.put("'ACC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO CONCESSÃO");
         mapaDiario.put("'ASC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO RECEBIDO");
         mapaDiario.put("'OCC'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS CONCEDIDOS");
         mapaDiario.put("'OCR'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS RECEBIDO");
         mapaDiario.put("'PRS'", "PREVISÃO RESTITUIÇÃO DE RECEITA");
         mapaDiario.put("'PRE'", "PREVISÃO TRANSFERÊNCIA A RECEBER - REDUÇÃO");
         mapaDiario.put("'PCE'", "PREVISÃO TRANSFERÊNCIA A CONCEDER - REDUÇÃO");
      }
   }

   /**
    * Writes one row to CONTABIL_DIARIO inside the caller's transaction. All values are put into
    * the SQL text as literals, so id_orgao and tipo are quoted first and the fields from corrente
    * are turned into SQL literals or NULL.
    */
   public static void processarDiario(EddyConnection transacao, String id_orgao,int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, int mes, String sgbd){
      id_orgao = Util.quotarStr(id_orgao);
      tipo = Util.quotarStr(tipo);
      String data_ = Util.parseSqlDate(data, sgbd);
      // -1 means no account on that side and is written as SQL NULL.
      String credor_str = credor == -1 ? " NULL" : (""+credor);
      String devedor_str = devedor == -1 ? "NULL" : (""+devedor);
      ResultSet qry = null;
      // When mes is -1 the month comes from the entry date.
      mes = mes == -1 ? Util.getMes(data, sgbd) : mes;

      String id_conta = null;
      String id_regempenho = null;
      String id_ficha = null;
      String id_fornecedor = null;
      Integer id_fornecedor2 = null;
      String id_recurso = null;
      String id_aplicacao = null;
      String id_receita = null;
      String id_despesa = null;
      String id_exercicio_ficha = null;
      String previsao_especie = null;
      String id_orgao_conta = null;
      String id_orgao_conta_dest = null;
      String id_conta_dest = null;
      String id_convenio = null;
      String id_credito = null;
      String dt_previsao = null;
      String dt_previsao2 = null;
      String id_contrato = null;

      if (corrente != null){
         id_conta = Util.parseSqlInt(corrente.id_conta);
         id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
         id_ficha = Util.parseSqlInt(corrente.id_ficha);
         id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
         id_fornecedor2 = corrente.id_fornecedor2;
         id_recurso = corrente.id_recurso;
         id_aplicacao = corrente.id_aplicacao;
         if(id_recurso == null && id_aplicacao != null)
            id_recurso = id_aplicacao.substring(0, 2) + "000000";
         id_receita = corrente.id_receita;
         id_despesa = corrente.id_despesa;
         id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
         previsao_especie = corrente.previsao_especie;
         id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
         id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
         // The destination account is written only when id_destino is set; otherwise both
         // destination columns get SQL NULL whatever id_conta_destino holds.
         id_conta_dest = corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino);
         id_convenio = corrente.id_convenio == null ? "NULL" : Util.parseSqlStr(corrente.id_convenio);
         id_credito = Util.parseSqlInt(corrente.id_credito_id);
         dt_previsao = Util.parseSqlDate(corrente.dt_previsao, sgbd);
         dt_previsao2 = Util.parseSqlDate(corrente.dt_previsao2, sgbd);
         id_contrato = Util.parseSqlStr(corrente.id_contrato);
      }
      double val;
      if (valor < 0){
         val = valor;
      }else{
         // Adding 0.005 before truncating to 2 decimals rounds half up, e.g. 10.125 becomes 10.13
         // and 10.124 becomes 10.12. Negative values skip this and are stored unrounded.
         val = Util.truncarValor(valor + 0.005, 2);
      }
      // Every valid tipo is three letters wrapped in quotes, so after quoting charAt(3) is the
      // third letter; a code ending in 'A' marks an annulment, and its value is stored with a
      // positive sign whatever the caller passed. A tipo shorter than three letters throws
      // StringIndexOutOfBoundsException here.
      if (tipo.charAt(3) == 'A'){ // Valor de anulação é gravado como positivo
         val = (val < 0) ? val * -1 : val;
      }

      int chave = 0;
      // On sqlserver ID_DIARIO is left out of the column list and the value list below, so the
      // database supplies it; every other sgbd takes the key from the GEN_DIARIO generator.
      if (!sgbd.equals("sqlserver")){
         chave = Acesso.generator(transacao, "GEN_DIARIO");
      }
      iniciarMapaDiario();
      // Keys in mapaDiario include the surrounding quotes, but this lookup strips them, so it
      // never matches and historico starts as null; the branches below that use
      // mapaDiario.get(tipo) with the quoted tipo are the ones that find the description.
      String historico = mapaDiario.get(tipo.replace("'", ""));
      if (tipo.equals("'ABE'")){
         // corrente is read here without a null check, so an 'ABE' entry must always come with a
         // LanctoEscriturar or this throws NullPointerException.
         if (corrente.id_regplano > 0){
            historico = "TRANSF. " + Funcao.getNomeConta(transacao, corrente.id_regplano);
         }else{
            historico = mapaDiario.get(tipo);
         }
      }else if (tipo.equals("'QCO'")){
         // 'QCO' takes corrente.historico as it stands, even when it is null or blank, and also
         // needs a non-null corrente.
         historico = corrente.historico;
      }else if (corrente != null && corrente.historico != null && !corrente.historico.trim().isEmpty()){
     	 // A negative value with its own historico gets a prefix: "Estorno " for event AAC,
     	 // "Anulacao " otherwise, and for RPE the word "RESTITUIÇÃO " is dropped first.
     	 // corrente.evento must not be null on this path.
     	 if (corrente.valor < 0){
     		 if (corrente.evento.equals("AAC")){
     			historico = "Estorno " + corrente.historico;
     		 }else if (corrente.evento.equals("RPE")){
           	     historico = "Anulacao " + corrente.historico.replace("RESTITUIÇÃO ", "");
           	 }else{
           		historico = "Anulacao " + corrente.historico;
     		 }
     	 }else{
     		historico = corrente.historico;
     	 }
      }else{
         historico = mapaDiario.get(tipo);
         // When a regempenho is present, "EMP. <empenho id> " is appended unless the text already
         // has it. A lookup failure is only printed and the insert goes ahead without the number.
         if(Util.extrairInteiro(id_regempenho) != 0 && (historico == null || !historico.contains("EMP.")))
         {
            try{
               historico = (historico == null ? "" : historico) + "EMP. " + Funcao.getIdEmpenhoPeloRegempenho(transacao, Util.extrairInteiro(id_regempenho)) + " ";
            }catch (SQLException e){
               System.out.println("Erro - " + e);
            }
         }

         // Last fallback order: the caller's historico, or "ENCERRAMENTO" when no LanctoEscriturar
         // was passed.
         if (historico == null || historico.length() == 0){
            if (corrente != null){
               historico = corrente.historico;
            }else{
               historico = "ENCERRAMENTO";
            }
         }
      }

      // Credit codes 1 and 2 on occurrence 1 are labelled as an additional opening and 4 and 5 as
      // a reduction, both naming the ficha; other codes keep the generic text.
      if(corrente != null && historico != null && historico.equals("ABERTURA DE CRÉDITO")){
         if(corrente.id_ocorrencia == 1 && (corrente.id_credito == 1 || corrente.id_credito == 2)){
            historico = "ABERTURA DE CRÉDITO ADICIONAL FICHA " + corrente.id_ficha;
         }
         if(corrente.id_ocorrencia == 1 && (corrente.id_credito == 4 || corrente.id_credito == 5)){
            historico = "ABERTURA DE CRÉDITO REDUÇÃO FICHA " + corrente.id_ficha;
         }
      }

      // These three types always end up with their fixed description, overriding any historico
      // from corrente.
      if (tipo.equals("'TOP'")){
         historico = "TRANSFERÊNCIA RESULTADO - PATROMONIAL";
      }else if (tipo.equals("'TOF'")){
         historico = "TRANSFERÊNCIA RESULTADO - FINANCEIRA";
      }else if (tipo.equals("'TAE'")){
         historico = "TRANSFERÊNCIA RESULTADO - DEMAIS AJUSTES DE EXERCÍCIO ANTERIOR";
      }

      // Quoting happens only after historico is final, so every branch above works on plain text.
      historico = Util.quotarStr(historico);
      String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, ID_LANCTO, "
              +(sgbd.equals("sqlserver") ? "" : "ID_DIARIO, ")
              + "HISTORICO, ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR, ID_RECURSO, ID_APLICACAO, ID_RECEITA, ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE, ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO, ID_FORNECEDOR2, DT_PREVISAO2) VALUES ("
              + id_orgao + ", " + id_exercicio + ", " + credor_str + ", " + devedor_str + ", "
              + val + ", " + data_ + ", " + tipo + ", " + lancto + ", "
              + (sgbd.equals("sqlserver")?"" : chave + ", ") +
              historico + ", " + id_conta +", " + id_regempenho +", " + id_ficha +", " + id_fornecedor +", " + Util.parseSqlStr(id_recurso) +", "
              + Util.parseSqlStr(id_aplicacao) + ", " + Util.parseSqlStr(id_receita) +", " +
              Util.parseSqlStr(id_despesa) + ", " + id_exercicio_ficha + ", " + mes + "," + Util.parseSqlStr(previsao_especie) + "," +id_orgao_conta+ ", "+ id_conta_dest + ", " + id_orgao_conta_dest + ", " + id_convenio + ", " + id_credito + ", "+ dt_previsao + ", " + id_contrato+ ", " + id_fornecedor2+ ", "+ dt_previsao2+")";
      // Any failure, including SQLException, is rethrown unchecked and the transaction is left for
      // the caller to commit or roll back.
      try{
         Statement stmt = transacao.createEddyStatement();
         stmt.executeUpdate(sql);
         stmt.close();
      }catch (Exception e){
         throw new RuntimeException(e);
      }
   }

   @Deprecated
   private static void processarRazao(Acesso acesso, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor){
      EddyConnection trans = acesso.novaTransacao();
      try{
         processarRazao(trans, id_orgao, mes, id_exercicio, id_regplano, credito, valor);
      }finally{
         try{
            trans.commit();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
         try{
            trans.close();
         }catch (SQLException ex){
            ex.printStackTrace();
         }
      }
   }

}
