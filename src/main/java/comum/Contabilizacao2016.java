package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Realizar processamento contabil da execucao da alimentacao dos extratos.
 *
 * Responsavel pela escrituracao das aplicacoes, desvinculacoes, fixacoes
 * e previsoes
 *
 * Static helpers for bookkeeping entries and for recomputing the daily cash record
 * (CONTABIL_CAIXA) of one orgao and exercicio.
 *
 * Posts accounting entries (razão and diário) for a launch by expanding the items of its
 * configured event into debit/credit pairs. Each item row yields one debit and one credit of the
 * same amount.
 *
 * Builds accounting entries for 2016.
 * Handles the concomitant-event checks for a payment or revenue entry, and
 * the lookups that find the level-4 revenue code for a level-6 revenue code.
 *
 * Posts accounting entries: bank movements of receipts, expense advances and their ledger and journal records.
 */
public class Contabilizacao2016 {
   public static class RegistroNaoEncontradoException extends RuntimeException{
      public RegistroNaoEncontradoException(String msg){
         super(msg);
      }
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

/**
 * Adds an amount to the monthly ledger row of one account: the credit column when credito is true,
 * otherwise the debit column. It updates the row first and inserts it when no row matched.
 */
public static void processarRazao(EddyConnection transacao, String id_orgao, int mes,
			int id_exercicio, int id_regplano, boolean credito, double valor) {
		// An account id of -1 means no ledger account, and the call returns without touching the
		// ledger.
		if (id_regplano == -1)
			return;
		
		id_orgao = Util.quotarStr(id_orgao);
		String col = null;
		String col2 = null;
		
		if (credito) {
			col = "VL_CREDITO";
			col2 = "VL_DEBITO";
		} else {
			col2 = "VL_CREDITO";
			col = "VL_DEBITO";
		}
		double val;
		if(valor < 0)
			val = valor;
		else
			val = Util.truncarValor(valor + 0.005,2) ;
		// The amount is added to the current column value, so calling this twice for the same
		// entry doubles the posting. Only the column chosen by the credito flag changes.
		String sql = "UPDATE CONTABIL_RAZAO SET "+col +" = "+val+" + "+col+" WHERE ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND MES = "+mes+" AND ID_REGPLANO = "+id_regplano;
		try {
			Statement stmt = transacao.createEddyStatement();
			// No row yet for this account and month: insert it.
			if (stmt.executeUpdate(sql) == 0) {
				// A new row starts the opposite column at zero, so each (orgao, exercicio, mes,
				// regplano) row holds only the amounts posted to it.
				sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, "+col+", "+col2+") VALUES ("+id_orgao+", "+id_exercicio+", "+mes+", "+id_regplano+", "+val+", 0)";
				stmt.executeUpdate(sql);
			}
			stmt.close();                           
			
		} catch (Exception ex) {
                    // Prints the account id before rethrowing so the failing posting can be
                    // identified; any SQL failure becomes an unchecked exception.
                    System.out.println(id_regplano);
			throw new RuntimeException(ex);
		}
                
                
	}                      
	                                                                                               
	/**
	 * Posts a revenue forecast entry through every item of its configured event. Each item gives
	 * one debit/credit pair, both looked up in the chart of accounts.
	 */
	public static void processarPrevisaoReceita2013(EddyConnection transacao,         
			LanctoEscriturar lancto, String tipo, double val_anterior, char state,
			int id_exercicio, String id_orgao,String sgbd) throws Exception {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		
		
		Statement stmt = transacao.createEddyStatement();
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS PLANO_DEBITO, PC.ID_PLANO AS PLANO_CREDITO\n"+
"FROM CONTABIL_EVENTO E \n" +
"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
"WHERE E.ID_EXERCICIO = "+id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		
		
		ResultSet qry = stmt.executeQuery(sql);

		int i = 0;
		
		int debito;
		int credito;
		double valor = 0;
		while (qry.next()) {
			i++;
			
			// For type "E" the event's debit and credit columns are swapped, and the posted amount
			// is always the absolute value of the entry.
			if (tipo.trim().equals("E")) {
				credito = qry.getInt(1);
				debito = qry.getInt(2);
				if(lancto.valor < 0)
					valor = lancto.valor*-1;
				else
					valor = lancto.valor;
				
			} 
			else {
				
				// && binds tighter than ||, so the lancto.valor < 0 test applies only to the
				// second pair of plan codes. The first pair matches at any sign of the value.
				if((qry.getString("PLANO_DEBITO").equals("621110000") && qry.getString("PLANO_CREDITO").equals("521110000"))
						||(qry.getString("PLANO_DEBITO").equals("521110000") && qry.getString("PLANO_CREDITO").equals("621110000"))
								&& lancto.valor < 0) {
					debito = qry.getInt(2);
					credito = qry.getInt(1);
					valor = lancto.valor;
					if(lancto.valor < 0)
						valor = lancto.valor*-1;
					else
						valor = lancto.valor;
					
				} else {
					
					debito = qry.getInt(1);
					credito = qry.getInt(2);
					if(lancto.valor < 0)
						valor = lancto.valor*-1;
					else
						valor = lancto.valor;
				}
			}


			
			if(qry.getInt(4) == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
			
			if(qry.getInt(5) == 0)
				throw new RuntimeException("Plano de contas do  crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
			
		
				
				// Each event item posts the same amount once as a credit and once as a debit,
				// which keeps the ledger balanced before the diary line is written.
				processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
						valor);
				processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
						valor);
				
				processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

		}
		
		
		// At least one event item must exist for the entry's event in this exercise, otherwise the
		// entry cannot be posted.
		if (i == 0)
			throw new RuntimeException("Evento não encontrado."
					+ lancto.id_lancto + " Ficha: " + lancto.id_ficha);
	}
	
		public static void processarPrevisaoDespesa2013(EddyConnection transacao,
			LanctoEscriturar lancto, char tipo,  double val_anterior,char state,int id_exercicio,
			String id_orgao, String sgbd) throws Exception {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		
		
		Statement stmt = transacao.createEddyStatement();
		String sql  ="SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO\n"+
"FROM CONTABIL_EVENTO E \n" +
"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n\n" +
"WHERE E.ID_EXERCICIO = "+id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento); 
		
		
		
		ResultSet qry = stmt.executeQuery(sql);
		
		
		int debito;
		int credito;
		double valor = 0;
		String id_aplicacao = lancto.id_aplicacao;
		while (qry.next()) {
			
			// When any matching plan code appears, id_aplicacao is cut to its first five
			// characters followed by four zeros, e.g. "123456789" becomes "123450000". The
			// original value is put back after the loop.
			if(qry.getString(4).startsWith("62211") ||
			  qry.getString(5).startsWith("62211")||
			  qry.getString(4).startsWith("52212")||
			  qry.getString(5).startsWith("52212")||
			  qry.getString(4).startsWith("52211")||
			  qry.getString(5).startsWith("52211")||
			  qry.getString(3).startsWith("82211")||
			  qry.getString(4).startsWith("82211"))
				  lancto.id_aplicacao = lancto.id_aplicacao.substring(0, 5)+"0000";
				  
			// The sign of the entry decides the direction: a negative value swaps debit and credit
			// and is posted as a positive amount, and lancto.valor itself stays unchanged here.
			if (lancto.valor >= 0) {
				debito = qry.getInt(1);
				credito = qry.getInt(2);
				valor = lancto.valor;
			} else {
				credito = qry.getInt(1);
				debito = qry.getInt(2);
				valor = lancto.valor * -1;
			}
			
		
			if(debito == 0)
				throw new RuntimeException("Plano de contas do crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
			
			if(credito == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
			
			
					
					
					processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
							valor);
					processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
							valor);
	
					processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
						lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);
	

		}
		
		// Restores id_aplicacao, because the loop may have truncated it for processarDiario.
		lancto.id_aplicacao = id_aplicacao;
	}

	
		
	/**
	 * Posts a transfer entry through each item of its event. An event with no items fails with an
	 * exception.
	 */
	public static void processarTransferencia2013(EddyConnection transacao,
		LanctoEscriturar	lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao,String sgbd) throws Exception {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		

		Statement stmt = transacao.createEddyStatement();
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
"FROM CONTABIL_EVENTO E \n" +
"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
"WHERE E.ID_EXERCICIO = "+id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		

		ResultSet qry = stmt.executeQuery(sql);
		
		
		int debito;
		int credito;
		int i = 0;
		final double vl_original = lancto.valor;
		while (qry.next()) {
			i++;
			
			if (vl_original >= 0) {
				debito = qry.getInt(1);
				credito = qry.getInt(2);
			} else {
				credito = qry.getInt(1);
				debito = qry.getInt(2);
				// Negating lancto.valor changes the caller's object; every row takes its
				// orientation from the value on entry.
				lancto.valor = vl_original * -1;
			}
			
			
			if(debito == 0)
				throw new RuntimeException("Plano de contas do crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
			
			if(credito == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
			
			
			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);

			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data,lancto,sgbd);


		}

		
		if (i == 0)
			throw new RuntimeException("Evento não cadastrado - " + lancto.evento);

	}

	
	/**
	 * Same posting as processarTransferencia2013, but an event with no items posts nothing and
	 * raises no error.
	 */
	public static void escriturarCredito(EddyConnection transacao,
			LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao,String sgbd) throws Exception {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		

		Statement stmt = transacao.createEddyStatement();
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
"FROM CONTABIL_EVENTO E \n" +
"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
"WHERE E.ID_EXERCICIO = "+id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		

		ResultSet qry = stmt.executeQuery(sql);
		
		
		int debito;
		int credito;
		while (qry.next()) {
			
			if (lancto.valor >= 0) {
				debito = qry.getInt(1);
				credito = qry.getInt(2);
			} else {
				credito = qry.getInt(1);
				debito = qry.getInt(2);
				lancto.valor = lancto.valor * -1;
			}
		
			
			if(debito == 0)
				throw new RuntimeException("Plano de contas do crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
			
			if(credito == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
			
			
			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);

			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto,sgbd);


		}

	}

	public static void processarFixacaoDespesa(EddyConnection transacao,
			LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao,String sgbd) {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		

		String[] debito_v;
		String[] credito_v;

		// Each type maps to parallel arrays of plan codes; index i of debito_v pairs with index i
		// of credito_v, so both arrays must have the same length.
		switch (tipo) {
		case 'A': {
			debito_v = new String[] { "193110102" };
			credito_v = new String[] { "293110102" };
			break;
		}
		case 'I': {
			
			debito_v = new String[] { "193110102", "192110000" };
			credito_v = new String[] { "293110101", "292110000" };
			break;
		}
		case 'E': {
			credito_v = new String[] { "293110101" };
			debito_v = new String[] { "193110102" };
			break;
		}
		case 'R': {
			debito_v = new String[] { "193110102" };
			credito_v = new String[] { "293110101" };
			break;

		}
		default:
			throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
		}

		String debito__;
		String credito__;

		switch (state) {
		case 'A':
		case 'E':
		case 'I':
			break;
		default:
			throw new RuntimeException("Tipo de previsão desconhecido: "
					+ state);
		}
		
		
		final double vl_original = lancto.valor;
		for (int i = 0; i < credito_v.length; i++) {
			
			
			
			if (vl_original >= 0) {
				debito__ = debito_v[i];
				credito__ = credito_v[i];
				
			} else {
				credito__ = debito_v[i];
				debito__ = credito_v[i];
				// The value is negated in place; for type 'I' both pairs take their orientation
				// from the value on entry.
				lancto.valor = vl_original * -1;
			}
			
			
			// Plan codes are resolved for the given exercise; -1 means the code does not exist
			// there and aborts before any ledger change for this pair.
			int debito = Funcao.getIdPlanoConta(transacao, debito__,
					id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito__,
					id_exercicio);
			
			if (debito == -1)
				throw new RuntimeException(
						"Plano de contas do crédito não encontrado: "
								+ debito__);
			
			if (credito == -1)
				throw new RuntimeException(
						"Plano de contas do débito não encontrado: "
								+ credito__);
			
			
			// Records on the entry that its ficha belongs to the exercise being posted, before
			// processarDiario receives it.
			lancto.id_exercicio_ficha = id_exercicio;
			
			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);
			
			
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

			 
		}

	}

	/**
	 * Posts an availability entry for type '1', '2' or '3', each a single fixed pair of plan
	 * codes; any other type throws.
	 */
	public static void processarDisponibilidade(EddyConnection transacao,
			LanctoEscriturar	lancto, char tipo, int id_exercicio, String id_orgao,String sgbd) {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		
		
		 
             
		String[] debito_v;
		String[] credito_v;

		switch (tipo) {
		
		case '1': {
			debito_v = new String[] { "721130000", };
			credito_v = new String[] { "821130300", };
			break;
		}
		case '2': {
			debito_v = new String[] { "721110000" };
			credito_v = new String[] { "821110000" };
			break;
		}
		case '3': {

			debito_v = new String[] { "721110000" };
			credito_v = new String[] { "821120000" };
			break;

		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
		}

		String debito__;
		String credito__;


		for (int i = 0; i < credito_v.length; i++) {

			if (lancto.valor >= 0) {
				debito__ = debito_v[i];
				credito__ = credito_v[i];
				
			} else {
				credito__ = debito_v[i];
				debito__ = credito_v[i];
				lancto.valor = lancto.valor * -1;
			}

			int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito__,
					id_exercicio);

			if (debito == -1)
				throw new RuntimeException(
						"Plano de contas do crédito não encontrado: "
								+ debito__);
			if (credito == -1)
				throw new RuntimeException(
						"Plano de contas do débito não encontrado: "
								+ credito__);

			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data,lancto,sgbd);

		}

	}
	
	
	public static void processarDisponibilidadeABE(EddyConnection transacao,
			LanctoEscriturar lancto, String tipo, int id_exercicio, String id_orgao,String sgbd) {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		
		
		 
             
		String[] debito_v;
		String[] credito_v;

		// The prefix of id_origem selects the pair of accounts, and anything else is rejected.
		// Prefixes are tested in the order written, so each must stay distinct.
		if(lancto.id_origem.startsWith("23711")){
			debito_v = new String[] { "237110100", };
			credito_v = new String[] { "237110200", };
		} else if(lancto.id_origem.startsWith("23712")) {
			debito_v = new String[] { "237120100", };
			credito_v = new String[] { "237120200", };
		} else if(lancto.id_origem.startsWith("23714")) {
			debito_v = new String[] { "237140100", };
			credito_v = new String[] { "237140200", };
		} else if(lancto.id_origem.startsWith("23713")) {
			debito_v = new String[] { "237130100", };
			credito_v = new String[] { "237130200", };
		} else if(lancto.id_origem.startsWith("23715")) {
			debito_v = new String[] { "237150100", };
			credito_v = new String[] { "237150200", };
		} else {
			throw new RuntimeException("Conta não prevista : "+lancto.id_origem);
		}

	
		

		String debito__;
		String credito__;


		for (int i = 0; i < credito_v.length; i++) {

			// Here the direction comes from tipo rather than the sign: "C" keeps the pair,
			// anything else swaps it. The value is posted with its sign unchanged.
			if (tipo.equals("C")) {
				debito__ = debito_v[i];
				credito__ = credito_v[i];
				
			} else {
				credito__ = debito_v[i];
				debito__ = credito_v[i];

			}

			int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito__,
					id_exercicio);

			if (debito == -1)
				throw new RuntimeException(
						"Plano de contas do crédito não encontrado: "
								+ debito__);
			if (credito == -1)
				throw new RuntimeException(
						"Plano de contas do débito não encontrado: "
								+ credito__);

			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data,lancto,sgbd);

		}

	}
	
	/**
	 * Posts the closing of carried-over balances for type 'N' or 'P', swapping the pair and
	 * negating lancto.valor when the value is negative.
	 */
	public static void processarFechamentoResto(EddyConnection transacao,
			LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao,String sgbd) {
		
		int mes;
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));		
		
		 
             
		String[] debito_v;
		String[] credito_v;

		switch (tipo) {
		
		case 'N': {
			debito_v = new String[] { "531200000", };
			credito_v = new String[] { "531100000", };
			break;
		}
		case 'P': {
			debito_v = new String[] { "532200000" };
			credito_v = new String[] { "532100000" };
			break;
		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
		}

		String debito__;
		String credito__;


		for (int i = 0; i < credito_v.length; i++) {

			if (lancto.valor >= 0) {
				debito__ = debito_v[i];
				credito__ = credito_v[i];
				
			} else {
				credito__ = debito_v[i];
				debito__ = credito_v[i];
				lancto.valor = lancto.valor * -1;
			}

			int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito__,
					id_exercicio);

			if (debito == -1)
				throw new RuntimeException(
						"Plano de contas do crédito não encontrado: "
								+ debito__);
			if (credito == -1)
				throw new RuntimeException(
						"Plano de contas do débito não encontrado: "
								+ credito__);

			
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
					lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
					lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
					lancto.tipo_evento, credito, debito, lancto.valor, lancto.data,lancto,sgbd);

		}

	}
	
	
	/**
	 * The caller supplies both plan codes and the month, and the value is posted as given, with no
	 * sign handling. This is the only path that passes mes to processarDiario.
	 */
	public static void processarFechamentoPagtoResto(EddyConnection transacao,
			LanctoEscriturar lancto, int id_exercicio, String id_orgao,String conta_credito, String conta_debito, int mes,String sgbd) {
		
	
		
		int debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
		int credito = Funcao.getIdPlanoConta(transacao, conta_credito,
				id_exercicio);
		
		
		if (debito == -1)
			throw new RuntimeException(
					"Plano de contas do crédito não encontrado: "
							+ conta_debito);
		if (credito == -1)
			throw new RuntimeException(
					"Plano de contas do débito não encontrado: "
							+ conta_credito);
		
		
		processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
				lancto.valor);
		processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false,
				lancto.valor);
		processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto,
				lancto.tipo_evento, credito, debito, lancto.valor, lancto.data,lancto,mes,sgbd);
		
		
		
	}

    /**
     * Classe que encapsula os dados para a contabilização do evento contábil
     * de abertura
     */
    public static class LanctoAbertura {
        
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
    
    /**
     * Registra os lançamentos da quitação de convênios
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     * @throws Exception Erro ocorrido na transação
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao, 
            LanctoEscriturar lancto, char tipo, int id_exercicio, 
            String id_orgao, String sgbd) throws Exception {
        // The statement is created inside try and closed in finally, so it is released even when a
        // posting throws.
        Statement stmt = null;
        
        int id_debito = 0;
        int id_credito = 0;
        // The month comes from lancto.data in dd/MM/yyyy form and selects the ledger period for
        // every posting of this entry.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        boolean entrou = false;
        
        try {
            stmt = transacao.createStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS DEBITO, PC.ID_PLANO AS CREDITO\n" 
                    + "FROM CONTABIL_EVENTO E \n" 
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" 
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" 
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" 
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" 
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            
            while( qry.next() ) {
                entrou  = true;
                
                // For the listed quitação events with a negative value, the event item's debit and
                // credit are swapped; every other event, or any non-negative value, keeps the
                // item's order. Operator precedence makes the whole AND chain one operand of the
                // final OR.
                if(!lancto.evento.equals("QCR") && !lancto.evento.equals("QCU") && !lancto.evento.equals("QAU") && !lancto.evento.equals("QSU") && 
                        !lancto.evento.equals("QAE") && !lancto.evento.equals("CQE") && !lancto.evento.equals("QSE") && !lancto.evento.equals("QAE")  &&
                        !lancto.evento.equals("QAF") && !lancto.evento.equals("QUF") && !lancto.evento.equals("QUD") && !lancto.evento.equals("CEQ") &&
                        !lancto.evento.equals("QDB")|| !(lancto.valor < 0)) {
                    id_debito  = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito  = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                
                // The ledger always receives a non-negative amount; the sign only decides which
                // side is debited. Example: valor -150.0 posts 150.0 with the accounts swapped
                // above.
                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto*-1;
                
                //ignora débitos em contas do grupo 3 e créditos em contas do grupo 4 com previsão anterior a 2015
                if((qry.getString("DEBITO").startsWith("3")  && Util.getAno(lancto.dt_previsao) < 2015)||
                   (qry.getString("CREDITO").startsWith("4") && Util.getAno(lancto.dt_previsao) < 2015)) {
                    continue;
                }
                
                // The check runs after the swap, so a zero here may come from either ID_DEBITO or
                // ID_CREDITO of the event item. The message prints the zero id, not the account
                // code.
                if(id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não "
                            + "encontrado: " + id_debito + ". "
                            + "Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                
                if(id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não "
                            + "encontrado: " + id_credito + ". "
                            + "Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                
                // Each event item posts to the ledger twice, debit then credit, followed by one
                // journal row with the same value, so every item stays balanced.
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, 
                            lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, 
                            lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, 
                            lancto.id_exercicio, lancto.id_lancto, 
                            lancto.tipo_evento, id_credito, id_debito, 
                            valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    throw e;
                }
            }
            
            // This fires only when the event query returned no rows at all. If every row was
            // skipped by the group 3/4 rule, nothing is posted and no error is raised.
            if (i == 0 && !entrou) {
                throw new RuntimeException("Não foi encontrado evento para o "
                        + "Lançamento - nº convênio: " + lancto.id_convenio
                        + " - evento : " + lancto.evento);
            }

        } finally {
            // The ResultSet is not closed on its own; it is released when the statement is closed.
            if(stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Registra a transferência de restos a pagar (evento ATR)
     * 
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo Conta de origem; 632100000 usa as contas 5321, as demais as contas 5311
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de Banco de dados [mysql, postgresql]
     */
    public static void processarTransferenciaRestos(EddyConnection transacao, 
            LanctoEscriturar lancto, String tipo, int id_exercicio, 
            String id_orgao, String sgbd) {
        /**
         * O lançamento é sempre datado em 31/01 do exercício.
         */
        lancto.data = "31/01/" + id_exercicio;
        // The month is always January, because the date is forced to 31/01 just above.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v;
        String[] credito_v;
            
        if(tipo.equals("632100000")) {
            debito_v = new String[] {
                "532100000"
            };
            
            credito_v = new String[] {
                "532700000"
            };
        } else {
            debito_v = new String[] {
                "531100000"
            };
            
            credito_v = new String[] {
                "531700000"
            };
        }
        
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        // The posted amount is the absolute value; a zero value posts zero. A negative value swaps
        // debit and credit in the loop below instead.
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor*-1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__;
            String credito__;
            
            // A zero value keeps the normal direction, because this test uses >= while the
            // absolute value above uses >.
            if(lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            // The "crédito" and "débito" wording in these two messages is crossed relative to the
            // variables they check. The account code printed is the one that failed the lookup.
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }
            
            // Credit is posted before debit here, the reverse of processarQuitacaoConvenio; the
            // diary call takes credit first in both methods.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
                    valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito,  false,
                    valor);
            processarDiario(transacao, id_orgao, id_exercicio, 
                    lancto.id_lancto, lancto.tipo_evento, 
                    credito, debito, valor, lancto.data, lancto, sgbd);
        }
        
    }
    
    /**
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * 
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso, 
            LanctoEscriturar lancto, char tipo, 
            double val_anterior, char state, int id_exercicio,
            String id_orgao) {
        // Each call opens its own transaction, committed only when processing succeeded and
        // rolled back when it throws, so no posting made before the error stays. Commit, rollback
        // and close failures are only printed.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, 
                id_exercicio, id_orgao, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     */
    public static void processarTransferencia(EddyConnection transacao, 
            LanctoEscriturar lancto, char tipo, 
            double val_anterior, char state, int id_exercicio,
            String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v;
        String[] credito_v;
        
        String conta_debito ;
        String conta_credito;
        
        // PTC and PCA use the 1931103xx/293110310 pair chosen by tipo. Any other event debits
        // 193110210 and picks the 2931102xx credit by tipo.
        if(lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch(tipo) {
                case 'A':
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'I':
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                case 'E':
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
            }
        } else {
            switch(tipo) {
                case 'A':
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'I':
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                case 'E':
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
            }
        }

        debito_v = new String[] {
            conta_debito
        };

        credito_v = new String[] {
            conta_credito
        };
        
        // The state turns lancto.valor into the delta to post, and this changes the caller's
        // object. 'A' posts the difference from the previous value, for example 1000 - 800 = 200.
        // 'E' reverses it, so 500 becomes -500. 'I' posts the value as it is.
        switch(state) {
            // lancto.valor is changed here, so calling this method again with the same object
            // would apply the adjustment twice.
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default: throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }
            
            // No absolute value is taken, so a negative delta is posted with the same accounts and
            // a negative amount.
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, credito, true,
                            lancto.valor);
            
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, debito, false,
                            lancto.valor);
            
            processarDiario( transacao, id_orgao, id_exercicio, 
                             lancto.id_lancto, lancto.tipo_evento, 
                             credito, debito, lancto.valor, lancto.data, lancto, sgbd);
        }
    }

    /**
     * Registra os lançamentos de movimentações avulsas
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     */
    public static void processarMovimentoAvulso(EddyConnection transacao, 
            LanctoEscriturar lancto, int id_exercicio, 
            String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v;
        String[] credito_v;
        
        /**
         * Na espécie D debita 111120100 e credita 111110000; na espécie R inverte
         */
        String conta_debito  = "111120100";
        String conta_credito = "111110000";
        
        // An empty previsao_especie throws StringIndexOutOfBoundsException before reaching the
        // "unknown species" error.
        switch(lancto.previsao_especie.charAt(0)) {
            case 'D':
                debito_v   = new String[] { conta_debito  };
                credito_v  = new String[] { conta_credito };
            break;
            case 'R':
                debito_v   = new String[] { conta_credito };
                credito_v  = new String[] { conta_debito  };
            break;
            default : throw new RuntimeException("Espécie desconhecida");
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, credito, true,
                            lancto.valor);
            
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, debito, false,
                            lancto.valor);
            
            processarDiario(
                transacao, id_orgao, id_exercicio, 
                lancto.id_lancto, lancto.tipo_evento, 
                credito, debito, lancto.valor, lancto.data, lancto, sgbd
            );
        }
    }
    
    /**
     * Registra os lançamentos de abertura contábil
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento de abertura
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param exercicio Exercício atual
     * @param orgao Órgão contábil
     */
    public static void processarSaldoAnterior(Acesso acesso, 
            LanctoAbertura lancto, double val_anterior, char state, 
            int exercicio, String orgao) {

        int debito  = 0;
        int credito = 0;
        // Opening balances are always posted to month 1 and dated 01/01 of the exercise, whatever
        // lancto.data says.
        int mes     = 1;
        
        String[] debito_v;
        String[] credito_v;
        
        debito_v = new String[] {
            "193290100"
        };      

        credito_v = new String[] {
            "293200000"
        };  
        
        // Same state rule as processarTransferencia, and it also changes the caller's
        // lancto.valor.
        switch(state) {
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default:throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        // The opening entry is resolved by account number, organ and exercise through
        // CONTABIL_CONTA_PLANO, not through Funcao.getIdPlanoConta.
        String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                + "WHERE ID_CONTA = " + lancto.conta + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next()) {
            throw new RuntimeException("Conta não existe.");
        }
        
        int id_regplano_conta = qry.getInt(1);
        
        // The account is posted on the debit side with a -1 credit in the diary. Then 193290100 is
        // debited and 293200000 credited, each in its own diary row with -1 on the missing side.
        processarRazao(acesso, orgao, mes, exercicio, 
            id_regplano_conta, false, lancto.valor);
        // The diary row passes -1 as the credit, meaning this row has no counterpart.
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/" + exercicio);
        
        debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
        if(debito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado.");
        }
        
        processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/" + exercicio);
        
        credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
        if(credito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado.");
        }
        
        processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/" + exercicio);
    }
    
    /**
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param receber Permite informar se o valor é ou não passível de receber previsão.
     * @param previdencia Valor que indica se o regime é da previdencia ou não.
     * @param exercicio Exercício atual
     * @param orgao Órgão contábil
     */
    public static void processarPrevisaoTransferencia(Acesso acesso, 
            LanctoAbertura lancto, char tipo, 
            double val_anterior, char state, boolean receber, 
            String previdencia, int exercicio, String orgao) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v;
        String[] credito_v;
        
        // When receber is true, tipo is ignored and only previdencia picks the pair. In any case,
        // a previdencia value other than "N" picks the 19311054x/29311041x and similar regime
        // accounts.
        if(receber) {
            if (previdencia.equals("N")) {
                debito_v = new String[] {
                    "193110210"
                };

                credito_v = new String[] {
                    "293110211"
                };
            } else {
                debito_v = new String[] {
                    "193110410"
                };

                credito_v = new String[] {
                    "293110411"
                };
            }
        } else {
            // Tipo here uses 'R' for the third case, unlike the 'E' used in
            // processarTransferencia.
            switch(tipo) {
                case 'A':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110332"
                        };

                        credito_v = new String[] {
                            "293110212"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110532"
                        };

                        credito_v = new String[] {
                            "293110412"
                        };
                    }
                    break;
                case 'I':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110331"
                        };

                        credito_v = new String[] {
                            "293110310"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110531"
                        };

                        credito_v = new String[] {
                            "293110510"
                        };
                    }
                    break;
                case 'R':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110339"
                        };

                        credito_v = new String[] {
                            "293110219"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110539"
                        };

                        credito_v = new String[] {
                            "293110419"
                        };
                    }
                    break;
                default:
                    throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
            }
        }

        switch(state) {
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default:throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(acesso, debito_v[i],  exercicio);
            int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }
            
            processarRazao(acesso,  orgao, mes, exercicio, credito, 
                    true,  lancto.valor);
            
            processarRazao(acesso, orgao, mes, exercicio, debito , 
                    false, lancto.valor);
            
            // This overload receives lancto.tipo and lancto.data but no lancto or sgbd, unlike the
            // EddyConnection versions.
            processarDiario(acesso, orgao, exercicio, lancto.id_lancto, 
                    lancto.tipo, credito, debito, lancto.valor, lancto.data);
        }
    }
    
    /**
     * Garante que exista registro de caixa na data; se não houver, insere um.
     * Sempre retorna true.
     * @param acesso Conexão aberta com o banco de dados.
     * @param data Data do caixa
     * @param id_orgao Órgão contábil
     * @param id_exercicio Exercício atual
     */
    private static boolean isCaixaAberto(Acesso acesso, String data,
            String id_orgao, int id_exercicio) {
        // The check and the insert are separate statements, so two concurrent callers can both see
        // zero and both insert.
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA " +
                "WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = " +
                Util.quotarStr(id_orgao) + " AND DATA = " +
                Util.parseSqlDate(data, acesso.getSgbd());
        
        int qtde = 0;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()) {
            qtde = qry.getInt(1);
        }
        
        // The new caixa row is inserted with FECHADO = 'S' and ID_CAIXA 0. Both branches return
        // true, so a failed insert throws instead of returning false.
        if(qtde == 0) {
            sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)" +
                    "VALUES (0," + id_exercicio + ", " +
                    Util.quotarStr(id_orgao)+ ", " +
                    Util.parseSqlDate(data, acesso.getSgbd()) + ", 'S')";
            
            if(!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao abrir caixa para o " +
                        "órgão de destino. " + acesso.getUltimaMensagem());
            }
            
            return true;
        } else {
            return true;
        }
    }
    
    /**
     * Atualiza o caixa em uma nova transação, confirmada ao final.
     * @param acesso Conexão aberta com o banco de dados.
     * @param data Data do caixa
     * @param tipo Tipo do caixa
     * @param id_orgao Órgão contábil
     * @param id_exercicio Exercício atual
     * @throws Exception Erro ocorrido na transação.
     */
    @Deprecated
    public static void atualizarCaixa(Acesso acesso, String data, String tipo, 
            String id_orgao, int id_exercicio) throws Exception {
        // Commit-always pattern: the transaction is committed even if atualizarCaixa throws, and
        // then the exception still propagates.
        EddyConnection trans = acesso.novaTransacao();
        try {
            atualizarCaixa(trans, data, tipo, id_orgao, id_exercicio, acesso.getSgbd());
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
     * Holds the data for one entry. The flag fields default to "N", tipo and tipoFicha to the
     * empty string, and id_conta to -1. Every other reference field starts as null and every other
     * number as 0.
     */
    public static class LanctoEscriturar {
        public String adiantamento = "N";
        public int aplicacao_liquidacao;
        public String conv_oritem;
        public String consorcio = "N";
        public String contratoCessao;
        public String convenio = "N";
        public String data;
        public String data_referencia;
        public String documento;
        public String nguia;
        public String dt_liquidacao;
        public String evento;
        public String historico;
        public String historico_banco;
        public String id_aplicacao;
        public int id_conta_destino;
        public int id_conta_origem;
        public String id_contrato;
        public String id_convenio;
        public int id_credito;
        public int id_credito_id;
        public String id_destino;
        public int id_detalhe;
        public int id_exercicio;
        public int id_exercicio_ficha;
        public int id_fornecedor;
        public Integer id_fornecedor2;
        public int id_ficha;
        public int id_ficha_variacao;
        public int id_lancto;
        public int id_ocorrencia;
        public String id_orgao;
        public String id_orgao_conta;
        public String id_origem;
        public int id_plano_destino;
        public int id_plano_origem;
        public String id_processo;
        public String id_receita;
        public String id_despesa;
        public String id_receita_contabilizar;
        public String id_recurso;
        public int id_regempenho;
        public int id_regplano;
        public String id_rubrica;
        public double valor;
        public String incorporar = "N";
        public int mes;
        public String previsao_especie;
        public String reforco = "N";
        public String tipo = "";
        public String tipoFicha = "";
        
        public String transfere;
        public String id_recurso_origem;
        public int id_regdespesa;
        
        public Date dt_previsao;
        public Date dt_previsao2;
        
        public boolean vinculoConvenio;
        public boolean material;  
        public int id_conta = -1;
        public String tipo_evento;
        public double vl_retencao;
        public double vl_alienacao;
        public int tipo_convenio;
        public int finalidadeAdit;
    }
    
    /**
     * Runs the entry inside its own new transaction. The finally block commits only when
     * escrituracao succeeded, and rolls back otherwise. Errors from commit, rollback and close
     * are printed but not rethrown, so only the original exception reaches the caller.
     */
    public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escrituracao(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally {
            try { if (ok) trans.commit(); else trans.rollback(); } catch (Exception ex) { ex.printStackTrace(); }
            try { trans.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    // tipo:
    /*
     * R... = receita
     * REO = receita orcamento
     * REE = receita extra
     * ROA = anulacao da receita orcamento
     * REA = anulacao da receita extra
     *
     * P... = pagamento
     * PGO = pagamento de despesa orcamentaria
     * PGE = pagamento extra
     * PGR = pagamento de restos a pagar
     * POA = anulacao de pagamento de despesa empenhadas ou resto a pagar
     * PEA = anulacao de pagamento extra
     * PRA = anulacao restos a pagar
     *
     */
    public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgbd) throws Exception {
        // Rewrites the totals and balances of the existing cash row for the given date. Only the
        // column group chosen by tipo is recomputed, plus the bank movement, interorgao transfers
        // and balances. The row must already exist.
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // From here on id_orgao and tipo hold quoted SQL literals. Every later tipo comparison
            // therefore includes the quotes, for example "'REO'".
            id_orgao = Util.quotarStr(id_orgao);
            // charAt(1) below is the first letter of the code, because index 0 is the opening
            // quote. A tipo shorter than one character after quoting would fail there.
            tipo = Util.quotarStr(tipo);
            String data_ = Util.parseSqlDate(data, sgbd);
            // The same filter is reused by the final UPDATE, so the SELECT and the UPDATE address
            // the same row.
            String where = " WHERE DATA = " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio;
            String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
                    + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
                    + "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA" + where;
            ResultSet qry = stmt.executeQuery(sql);
            String val_cx = "ID_EXERCICIO = " + id_exercicio;
            // A missing cash row for the day stops the whole recompute before anything is written.
            if (!qry.next()) throw new Exception("Caixa não encontrado.");
            double vl_receita = qry.getDouble(1);
            double vl_receita_extra = qry.getDouble(2);
            double vl_deposito = qry.getDouble(3);
            double vl_retirada = qry.getDouble(4);
            double vl_anula_receita = qry.getDouble(5);
            double vl_anula_pagto = qry.getDouble(6);
            double vl_pagto_extra = qry.getDouble(7);
            double vl_pagto = qry.getDouble(8);
            // vl_passiva e vl_ativa serao pegos mais a frente usando a tabela tranferencia bancaria entre orgaos
            double vl_saldo_anterior = qry.getDouble(11);
            double vl_saldo_atual = qry.getDouble(12);
            double vl_banco_anterior = qry.getDouble(13);
            // Always 0 in this method, but it still takes part in the balance formula below.
            double vl_pagto_resto = 0;
            
            qry.close();
            // Receitas
            if (tipo.charAt(1) == 'R') {
                sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
                if (tipo.equals("'REO'")) {
                    sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_receita = qry.getDouble(1);
                    val_cx = "VL_RECEITA = " + vl_receita;
                    qry.close();
                } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                    sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The anulacao sum is negated before it is stored. Example: anulacoes summing
                    // to -50 give VL_ANULA_RECEITA = 50.
                    vl_anula_receita = qry.getDouble(1) * -1;
                    val_cx = "VL_ANULA_RECEITA = " + vl_anula_receita;
                    qry.close();
                } else if (tipo.equals("'REE'")) {
                    sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_receita_extra = qry.getDouble(1);
                    val_cx = "VL_RECEITA_EXTRA = " + vl_receita_extra;
                    qry.close();
                }
                // Pagamentos
            } else if (tipo.charAt(1) == 'P') {
                sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
                if (tipo.equals("'PGO'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto = qry.getDouble(1);
                    val_cx = "VL_PAGTO = " + vl_pagto;
                    qry.close();
                } else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto_extra = qry.getDouble(1);
                    val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
                    qry.close();
                } else if (tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_anula_pagto = qry.getDouble(1) * -1;
                    val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;
                    qry.close();
                }
            }
            
            // Depositos e retiradas
            if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
                sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_deposito = qry.getDouble(1);
                val_cx += ", VL_DEPOSITO = " + vl_deposito;
                qry.close();
            } else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_retirada = qry.getDouble(1);
                val_cx += ", VL_RETIRADA = " + vl_retirada;
                qry.close();
            }
            
            // Passiva
            sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M" +
                    "\nWHERE M.ID_ORIGEM = " + id_orgao +" AND M.ID_DESTINO <> " + id_orgao +
                    "\nAND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_passiva = qry.getDouble(1);
            val_cx += ", VL_INTER_PASSIVA = " + vl_passiva;
            qry.close();
            
            // Ativa
            sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M" +
                    "\nWHERE M.ID_DESTINO = " + id_orgao +" AND M.ID_ORIGEM <> " + id_orgao +
                    " AND M.DATA = " + data_ +" AND M.ID_EXERCICIO = " + id_exercicio;
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_ativa = qry.getDouble(1);
            val_cx += ", VL_INTER_ATIVA = " + vl_ativa;
            qry.close();
            
            // Pegar saldo do dia anterior mais proximo se existir
            sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " ORDER BY DATA DESC";
            qry = stmt.executeQuery(sql);
            if (qry.next()) {
                vl_saldo_anterior = qry.getDouble(1);
                vl_banco_anterior = qry.getDouble(2);
            }
            // Atualizar saldos
            vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);
            Date d = Util.parseBrStrToDate(data);

            // No primeiro caixa do exercicio os saldos vem das transferencias do exercicio anterior
            sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + id_orgao;
            qry = stmt.executeQuery(sql);
            qry.next();
            // Comparing getTime() requires both dates to carry the same time of day. A time
            // component on either side makes the first-day branch never match.
            Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
            qry.close();

            double vl_saldo_banco = 0;
            // On the first cash day of the exercicio, the carry-over movements (TRANSF_ANTERIOR =
            // 'S') replace the computed values. The bank accounts seed SALDO_BANCO, the cash
            // accounts become SALDO_ATUAL, and both opening balances drop to 0.
            if (d1.getTime()==d.getTime()) {
                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'N'";
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_banco = qry.getDouble(1);
                qry.close();
                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'S'";
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_atual = qry.getDouble(1);
                vl_saldo_anterior = 0;
                vl_banco_anterior = 0;
                qry.close();
            }

            // Example: banco anterior 500, deposito 100, retirada 50 gives 550. On the first day
            // the carry-over sum takes the place of the starting 0.
            vl_saldo_banco+= vl_banco_anterior + vl_deposito - vl_retirada;

            val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;
            sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
            // Exactly one row must change. Any other count raises an exception, so a duplicated or
            // missing row does not pass silently.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
            }
        }
        finally {
            // Closing the statement here covers every result set opened on it, including one left
            // open by an exception.
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Efetua apenas a escrituracao
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracao(EddyConnection transacao,
            LanctoEscriturar lancto,
            boolean remover,
            String sgbd) throws Exception {
        Statement stmt = null;

        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;
        int mes = 0;
        // The first day of the exercise gets mes 0, so opening entries are kept apart from January
        // movement in the razao.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }
        try {
            stmt = transacao.createEddyStatement();

            String sql;

            // An id_conta of -1 means no bank account, and id_regplano_conta then stays 0. R and P
            // events then reach the zero check below with a zero side and throw.
            if (lancto.id_conta != -1) {
                sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                        + "WHERE ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n"
                        + "AND ID_EXERCICIO = " + lancto.id_exercicio;

                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. " + "Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_rec = lancto.id_recurso;
            String id_apl = lancto.id_aplicacao;
            int id_conta_anterior = lancto.id_conta_origem;
            while (qry.next()) {

                // valor is always non-negative; the sign of lancto.valor only decides which side
                // is debit and which is credit further down.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1d;
                int id_evento = qry.getInt(3);

                //A conta bancária será um conta debito ou credito na escrituração. Para local, passo para o id_aplicacao.
                int id_conta = 0;
                // tipo_evento needs at least three characters, because charAt(2) is read below. A
                // shorter code throws StringIndexOutOfBoundsException.
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {

                    id_conta = id_regplano_conta;
                    // A null id_receita is replaced with "0" on the caller's object, so the change
                    // stays after this method returns.
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }

                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }

                // concomitante runs once, before the first event item is posted, so its entries go
                // in ahead of the razao and diario rows for this lancto.
                if (i == 0) {

                    concomitante(transacao, lancto, remover, sgbd);
                }

                // Both event item accounts are zero: the posting runs only between the bank or
                // local account and aplicacao_liquidacao. A reversal (third letter 'A', negative
                // value, or a value cut to zero or below by the retention) swaps the two sides.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) { // Evento c c

                    if (lancto.vl_retencao != 0d) {

                    }

                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0d) {
                        valor -= lancto.vl_retencao;
                    }

                    // valor is tested after the retention is subtracted, so a payment whose
                    // retention equals or exceeds its value is posted with debit and credit
                    // swapped.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else { // ESTORNO

                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }

                } else if (qry.getInt(1) == 0) { // Evento c d
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;

                } else if (qry.getInt(2) == 0) { // Evento d c

                    // REO with a negative value, or with a receita starting with "9" and a
                    // positive value, tests valor <= 0 and not >= 0, so the usual debit and credit
                    // order is inverted for these receitas.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);

                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);

                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1);
                    }

                    // Here the retention is only subtracted for non-reversal P events with a
                    // non-negative value. In the c c branch it is subtracted whatever the sign.
                    if (lancto.tipo_evento.charAt(2) != 'A') {
                        if (lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
                            valor -= lancto.vl_retencao;
                        }
                    }

                } else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                    id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));

                } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);

                } else if (lancto.tipo_evento.equals("ABE")) {

                    // From 2011 on, ABE entries for "RESTOS" move between fixed plan accounts
                    // looked up by code. When id_exercicio_ficha is the previous exercise, the
                    // variant codes are used. The default branch keeps the event item order.
                    if (lancto.id_exercicio >= 2011) {

                        String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
                        String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);

                        int exercicio_anterior = lancto.id_exercicio - 1;

                        if ((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && lancto.historico.equals("RESTOS")) {
                            int conta_devedora = 0;
                            int conta_credora = 0;

                            conta_credora = qry.getInt(2);

                            // An origin account of 212160203 overrides both sides with fixed
                            // accounts, whatever the event item's own debit.
                            if (id_conta_anterior == 212160203) {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                                } else {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                                }

                                id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
                            } else {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);

                                    id_debito = conta_devedora;
                                    id_credito = conta_credora;
                                } else {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);

                                    id_debito = conta_devedora;
                                    id_credito = conta_credora;
                                }
                            }
                        } else if ((conta_plano2.equals("891220100")) && lancto.historico.equals("RESTOS")) {

                            int conta_devedora = 0;
                            int conta_credora = 0;

                            conta_devedora = qry.getInt(1);
                            conta_credora = qry.getInt(2);

                            if (id_conta_anterior == 212160203) {
                                if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                                } else {
                                    conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                                }

                                conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
                            }

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else if (conta_plano2.equals("632100000") && !conta_plano.equals("531200000")) {

                            int conta_devedora = 0;
                            int conta_credora = 0;

                            if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
                            } else {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
                            }

                            conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else if ((conta_plano2.equals("631100000"))) {
                            int conta_devedora = 0;
                            int conta_credora = 0;

                            if (lancto.id_exercicio_ficha == (exercicio_anterior)) {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
                            } else {
                                conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
                            }

                            conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);

                            id_debito = conta_devedora;
                            id_credito = conta_credora;
                        } else {

                            id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);

                        }

                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }
                } else {
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                }

                // Zero means the plan account could not be determined. The error runs before any
                // razao or diario row is written for this item, but earlier items of the same
                // lancto have already been posted.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                //Verifica se os recursos utilizados na estrutura necessitam do elemento da despesa
                //ou não
                if ((conta_debito.equals("892110000") || conta_credito.equals("892110000")
                        || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {
                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                try {
                    // Debit razao, credit razao and diario are written in that order for each
                    // item. Any failure is rethrown after the event id is printed, so the caller's
                    // transaction decides what is rolled back.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

            }

            // An event with no items means nothing was posted, so this counts as an error and does
            // not pass silently.
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
            }

        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Escrituracao for ABE events. It does not look up a bank account or call concomitante, and it
     * does not remap recurso or aplicacao. A negative value swaps the event item's debit and
     * credit.
     */
    public static void escrituracaoABE2016(EddyConnection transacao,
            LanctoEscriturar lancto,
            boolean remover,
            String sgbd) throws Exception {
        Statement stmt = null;

        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;

        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(lancto.data, sgbd);
        }

        // A VAR lancto posted through the ABE event takes its month from lancto.mes, overriding
        // the month taken from the date.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
            mes = lancto.mes;
        }

        try {
            stmt = transacao.createEddyStatement();

            String sql;

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_apl = lancto.id_aplicacao;

            // Unlike escrituracao, an event with no items here posts nothing and raises no error.
            while (qry.next()) {

                id_debito = qry.getInt(1);
                id_credito = qry.getInt(2);
                if (lancto.valor < 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1d;

                // The check is made on the raw item columns, not on the swapped sides. Both are
                // tested, so swapping does not change the outcome.
                if (qry.getInt(1) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(2) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }

        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Entry point for opening (ABE) style events. It resolves the bank account plan, then posts
     * one pair per event item. It throws if the account or the event items cannot be found, or if
     * any side resolves to plan 0.
     */
    public static void escrituracaoABE(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int id_regplano_conta = 0;
        int mes = 0;

        // A launch dated 01/01 of its own exercise keeps mes at 0, so it is posted to month 0
        // rather than January. Any other date takes its month from the date.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(lancto.data, sgbd);

        // For a VAR launch carrying the ABE event, the month stored on the launch overrides the
        // month taken from the date.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE"))
            mes = lancto.mes;

        try {
            stmt = transacao.createEddyStatement();

            // An id_conta of -1 means there is no bank account. id_regplano_conta then stays 0,
            // and any R/P event that relies on it fails the zero-plan check below.
            if (lancto.id_conta != -1) {

                String sql = "SELECT cp.id_regplano \n" +
                        "FROM CONTABIL_CONTA C\n" +
                        "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = "
                        + lancto.id_exercicio
                        + "\n" +
                        "WHERE C.ID_CONTA = " + lancto.id_conta + "\n" +
                        "AND C.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento
                            + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            // These are snapshots taken before the loop, because the loop rewrites
            // lancto.id_recurso and id_aplicacao. The 8921/8922 branch puts these original values
            // back.
            String id_rec = lancto.id_recurso, id_apl = lancto.id_aplicacao;
            int id_conta_anterior = lancto.id_conta_origem;

            while (qry.next()) {

                // Posting always uses the absolute amount; the sign only picks the direction. For
                // example, -150.0 posts 150.0. The amount is reset on every item because retention
                // may be subtracted from it inside an iteration.
                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;

                id_evento = qry.getInt(3);

                int id_conta = 0;

                // R and P events use the bank account plan and L events use aplicacao_liquidacao.
                // Any other first letter leaves id_conta at 0.
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    id_conta = id_regplano_conta;
                    if (lancto.id_receita == null)
                        lancto.id_receita = "0";

                } else if (lancto.tipo_evento.charAt(0) == 'L')
                    id_conta = lancto.aplicacao_liquidacao;

                // The concomitant entries are posted once per launch, before the first item. This
                // happens only if the event has at least one item.
                if (i == 0)
                    concomitante(transacao, lancto, remover, sgbd);

                // An item with neither side set takes both sides from the launch itself, using
                // aplicacao_liquidacao and the account chosen above.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) { /*
                                                                 * EVENTO NÃO CONTÉM
                                                                 * VALORES SOMENTE
                                                                 * PLANO DEFAULT
                                                                 */
                    if (lancto.vl_retencao != 0) {

                    }

                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0)
                        valor -= lancto.vl_retencao;

                    // A third letter 'A' in tipo_evento, or a negative value, swaps debit and
                    // credit. This reads charAt(2), so tipo_evento must have at least 3
                    // characters.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;

                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }
                } else if (qry.getInt(1) == 0) { /* EVENTO SÓ CONTÉM O CRÉDITO */

                    // Only the credit is configured, so the other side comes from id_conta. The
                    // configured plan moves to the debit when the entry is reversed.
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? id_conta : qry.getInt(2);

                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2) : id_conta;

                } else if (qry.getInt(2) == 0) { /*  EVENTO SÓ CONTÉM O DÉBITO */
                    // For a negative REO value the test is valor <= 0, which keeps the configured
                    // debit on the debit side. This is the opposite of the normal rule.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? id_conta
                                : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO")
                            && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0) ? id_conta
                                : qry.getInt(1);
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                                : id_conta;

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? id_conta
                                : qry.getInt(1);
                    }

                    // Retention is deducted only for a non-reversed P event with a non-negative
                    // value. For example, 1000 with retention 100 posts 900.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P'
                            && lancto.valor >= 0)
                        valor -= lancto.vl_retencao;

                } else {
                    // A REO launch with value <= 0 keeps the item orientation when the revenue
                    // code starts with '9', and swaps it otherwise.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                        id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1)
                                : qry.getInt(2);
                        id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2)
                                : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO")
                            && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                                : qry.getInt(2);

                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2)
                                : qry.getInt(1);
                    }
                }

                // A zero plan id means neither the item nor the launch supplied that side. The
                // message therefore always shows 0, and the launch is identified through
                // retornaErro.
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                // Contas 892110000/892210000 mantêm o recurso original; as demais zeram o primeiro dígito
                if (((conta_debito.equals("892110000") || conta_credito.equals("892110000"))
                        || (conta_debito.equals("892210000") || conta_credito.equals("892210000")))
                        && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {

                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else if (lancto.id_recurso != null && !lancto.id_recurso.equals("")
                        && !lancto.tipo_evento.equals("ABE")) {
                    // Outside 892110000/892210000 and ABE, the first digit of the resource and
                    // application codes is forced to 0. For example, "110000" becomes "010000".
                    // This also requires id_aplicacao to be non-empty.
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                try {
                    // The last argument marks the side: false for the debit, true for the credit.
                    // Both calls use the same month and amount, so the ledger stays balanced.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    // Only VAR/ABE passes the month explicitly to the diary. Other events let the
                    // diary work from the date.
                    if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE"))
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, mes, sgbd);
                    else
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                } catch (RuntimeException e) {
                    // The event id is printed before rethrowing so the failing item can be traced.
                    // The exception itself is passed on unchanged.
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

                i++;
            }

            // An event with no items is an error, so a launch is never silently left unposted.
            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "
                        + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Posts agreement (convênio) launches. Event items are selected by exercise and event type
     * only, without id_regplano.
     */
    public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int mes = 0;

        // Unlike ABE, the month here is read from a Brazilian-format date string.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            while (qry.next()) {

                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                id_evento = qry.getInt(3);

                // When finalidadeAdit is 1, the item orientation is always kept, ignoring the
                // value sign and the 'A' marker.
                if (lancto.finalidadeAdit != 1) {
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1)
                            : qry.getInt(2);
                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2)
                            : qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }

                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }

            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: "
                        + lancto.id_convenio);
        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Same posting rules as the general case: direction comes from the 'A' marker and the value
     * sign, and there is no retention or account substitution.
     */
    public static void escrituracaoSCO(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        int mes = 0;

        if (!lancto.data.equals("01/01/" + lancto.id_exercicio))
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
                    "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            int id_evento = 0;

            while (qry.next()) {

                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                id_evento = qry.getInt(3);

                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(1) : qry.getInt(2);
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0) ? qry.getInt(2) : qry.getInt(1);

                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito
                            + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }

            }

            if (i == 0)
                throw new RuntimeException("Não foi encontrado evento " + lancto.evento
                        + " para o Laçamento - nº convênio: " + lancto.id_convenio);

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Builds a descriptive label of the commitment for error messages. It returns an empty string
     * for types not listed here, when no row is found, or after an SQLException, which is printed
     * and swallowed.
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception {
        String out = "";
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Budgetary and remaining-balance commitment types show the commitment number and its
            // sub-element.
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA") ||
                    tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR") ||
                    tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n" +
                        "FROM CONTABIL_EMPENHO E\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                        "WHERE ID_REGEMPENHO = " + id_regempenho;

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next())
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: "
                            + qry.getString("ID_DESPESA");
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
                String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n" +
                        "FROM CONTABIL_EMPENHO E\n" +
                        "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                        +
                        "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n" +
                        "WHERE ID_REGEMPENHO = " + id_regempenho;

                ResultSet qry = stmt.executeQuery(sql);

                if (qry.next())
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA")
                            + " CONTA : " + qry.getString("ID_PLANO");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null)
                stmt.close();
        }

        return out;
    }

    /**
     * Returns {ID_FICHA, ID_EXERCICIO} for the commitment. It returns {0, 0} when no row matches
     * or when an SQLException is printed and swallowed.
     */
    public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception {
        int[] out = new int[2];
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "WHERE ID_REGEMPENHO = " + id_regempenho;

            ResultSet qry = stmt.executeQuery(sql);

            if (qry.next()) {
                out[0] = qry.getInt("ID_FICHA");
                out[1] = qry.getInt("ID_EXERCICIO");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null)
                stmt.close();
        }

        return out;
    }

	/**
	 * Runs each concomitant rule in turn against one entry; several rules may fire for the same
	 * entry, each posting through processarConcomitante with the where clause and event chosen by
	 * that rule. Blocks also overwrite lancto.historico, so a later block sees the text set by an
	 * earlier one.
	 */
	public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "";
		String where = null;
		int id_debito = 0;
		int id_credito = 0;
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		// A null expense becomes "" so the equals checks below need no null guard.
		String despesa = lancto.id_despesa == null ? "" : lancto.id_despesa;
		int id_regemp = lancto.id_regempenho;
		int id_ficha = lancto.id_ficha;
		double vl_concomitante = lancto.valor;
		String tipo_evento = lancto.tipo_evento;
		String historico = lancto.historico;
		String evento_concomitante = "";

		// Shared by every processarConcomitante call and closed in the finally block even when a
		// rule throws.
		stmt = transacao.createEddyStatement();
		try
		{
			// The rubrica test is true whenever id_rubrica is null or differs from either "RET" or
			// "RER", so among the listed event types none is excluded by it; PLA, PLO and PLR
			// bypass it entirely because && binds tighter than ||.
			if ((lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")) && (lancto.id_rubrica == null || !lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")) || lancto.tipo_evento.equals("PLA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR"))
			{
				concomitanteContrato(transacao, lancto, remover, sgbd);
			}

			// This where is kept only if a later block appends to or replaces it; on its own it is
			// never posted.
			if (lancto.incorporar.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			}

			if (despesa.equals("45906101"))
			{
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
				evento_concomitante = "INC";
			}

			// CONVÊNIO FEDERAL
			if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9 && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")))
			{
				// Appends with "and" when an INC filter was already set, so the COC test narrows
				// it instead of starting a second where.
				String condicao = "\nwhere ";
				if (where != null)
					condicao = "\nand ";

				if (lancto.convenio != null && lancto.convenio.equals("F"))
				{
					if (where == null)
						where = "";
					where += condicao + " E.TIPO_EVENTO in ('COC')"; // - COTA DE CONTRAPARTIDA
					evento_concomitante = "COC";
					processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
				}
			}

			if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")) && lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1)) // Qualquer despesa com CONVÊNIO
			{
				where = " where E.TIPO_EVENTO = 'COV'";
				evento_concomitante = "COV";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// APLICAÇÃO DE RENDIMENTOS FEDERAIS
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.tipo_convenio == 91)
			{
				where = " where E.TIPO_EVENTO = 'CON'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "CON";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// APLICAÇÃO DE RENDIMENTOS FEDERAIS - RESTITUIÇÃO
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio, true).startsWith("92") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6))
			{
				where = " where E.TIPO_EVENTO = 'ASR'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ASR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONVÊNIO ESTADUAL
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1913") || lancto.id_receita.substring(0, 4).equals("1931") || lancto.id_receita.startsWith("19909957") || lancto.id_receita.startsWith("19909958") || lancto.id_receita.startsWith("19909959") || lancto.id_receita.startsWith("19909960") || lancto.id_receita.startsWith("19909961")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")))
			{
				where = " where E.TIPO_EVENTO = 'ADA'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ADA";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONVÊNIO MUNICIPAL
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1915") || lancto.id_receita.substring(0, 4).equals("1932")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")))
			{
				where = " where E.TIPO_EVENTO = 'ADN'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ADN";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Because && binds tighter than ||, PGO qualifies on adiantamento alone while POA also
			// needs tipo "S"; POA with any other tipo is the refund case handled next.
			if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("PGO") || (lancto.adiantamento != null) && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA") && lancto.tipo.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'ADI'"; // - ADIANTAMENTOS
				lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
				evento_concomitante = "ADI";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && (lancto.tipo_evento.equals("POA")) && (!lancto.tipo.equals("S"))) // devolução
			{
				where = " where E.TIPO_EVENTO = 'ADD'"; // - ADIANTAMENTOS - DEVOLUÇÃO
				lancto.id_regplano = lancto.id_regplano;
				// The refund is posted with the sign flipped, e.g. 150.00 becomes -150.00.
				vl_concomitante = (vl_concomitante) * -1;
				tipo_evento = "ADD";
				lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
				evento_concomitante = "ADD";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || lancto.tipo_evento.equals("ROC")) && lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95"))
			{
				where = " where E.TIPO_EVENTO = 'RPE'";

				// Percentage share of the revenue, rounded half away from zero to cents: 1000.10
				// at 25 gives 250.025, plus 0.005 is 250.03 after truncation; -250.025 gives
				// -250.03.
				vl_concomitante = (lancto.valor * lancto.aplicacao_liquidacao) / 100.00;
				if (vl_concomitante >= 0)
				{
					vl_concomitante = Util.truncarValor((vl_concomitante + 0.005), 2);
				}
				else
				{
					vl_concomitante = Util.truncarValor((vl_concomitante - 0.005), 2);
				}

				if (lancto.tipo_evento.equals("REO"))
				{
					tipo_evento = "RPE";
					evento_concomitante = "RPE";
				}
				else
				{
					tipo_evento = "RPA";
					evento_concomitante = "RPA";
				}
				lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";

				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Unlike the earlier blocks, id_receita is dereferenced without a null check here and
			// in the next two blocks, so a REO or ROA entry with a convênio must carry it.
			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio != null && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && lancto.tipo_convenio == 91)
			{
				where = " where E.TIPO_EVENTO = 'COR'";
				lancto.historico = "RENDIMENTOS DE CONVENIO";
				evento_concomitante = "COR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio != null && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6))
			{
				where = " where E.TIPO_EVENTO = 'SAR'";
				lancto.historico = "RENDIMENTOS DE CONVENIO";
				evento_concomitante = "SAR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// - APLICAÇÃO FINANCEIRA: evento conforme o tipo de convênio e a origem do item ("U" ou outra)
			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio != null && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6 || lancto.tipo_convenio == 91))
			{
				// When conv_oritem is null no case changes where, so the call below reuses
				// whatever filter an earlier rule left, or null if none fired.
				switch (lancto.tipo_convenio)
				{
				case 4:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'AAU'";
							evento_concomitante = "AAU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'ARE'";
							evento_concomitante = "ARE";
						}
					}
					break;
				case 5:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'SRU'";
							evento_concomitante = "SRU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'AAE'";
							evento_concomitante = "AAE";
						}
					}
					break;
				case 6:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'CAU'";
							evento_concomitante = "CAU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'SRE'";
							evento_concomitante = "SRE";
						}
					}
					break;
				case 91:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'OCR'";
							evento_concomitante = "OCR";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'ACE'";
							evento_concomitante = "ACE";
						}
					}
					break;
				}

				lancto.historico = "RENDIMENTOS DE CONVENIO";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Rejects extra-budget payments on this rubrica prefix when no origin is marked,
			// naming the commitment found for the payment.
			if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && (lancto.id_origem == null || lancto.id_origem.equals("N")) && !lancto.tipo.equals("ERO") && lancto.id_rubrica.startsWith("218810102"))
			{
				throw new RuntimeException("Empenho extra de salario familia ou maternidade sem origem " + Funcao.getIdEmpenhoPeloPagto(transacao, lancto.id_lancto));
			}

			if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && lancto.id_origem != null && lancto.id_origem.equals("S") && !lancto.tipo.equals("ERO") && !lancto.tipo.equals(""))
			{
				where = " where E.TIPO_EVENTO = 'COS'"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				lancto.historico = "PAGTO RETENÇÃO";
				// Removes the retention from the magnitude while keeping the sign: 1000 with 100
				// retained gives 900, and -1000 gives -900.
				vl_concomitante = (lancto.valor < 0) ? (lancto.valor + lancto.vl_retencao) : lancto.valor - lancto.vl_retencao;
				evento_concomitante = "COS"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("EEA")) && lancto.id_origem != null && lancto.id_origem.equals("S") && !lancto.tipo.equals("ERO"))
			{
				where = " where E.TIPO_EVENTO = 'COS'"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				lancto.historico = "RETENÇÃO - EXTRA";
				// Posts the retention as a positive amount whatever its stored sign.
				vl_concomitante = lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1;
				evento_concomitante = "COS"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// DESPESA EXTERNO
			if (lancto.evento.equals("EPA"))
			{
				where = " where E.TIPO_EVENTO = 'RDA'";
				lancto.historico = "ESTORNO DE RESERVA";
				vl_concomitante = lancto.valor;
				evento_concomitante = "RDA";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONTRATO DE CESSÃO
			if (lancto.contratoCessao != null && lancto.contratoCessao.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'RCC'";
				lancto.historico = " CONTRATO DE CESSÃO ";
				vl_concomitante = lancto.valor;
				evento_concomitante = "RCC";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONCOMITANTE RETENÇÃO
			if (lancto.tipo_evento.equals("LEO") && lancto.tipo.equals("RCO") && lancto.tipoFicha.equals("E") || lancto.tipo_evento.equals("LOA") && lancto.tipo.equals("RCA") && lancto.tipoFicha.equals("E"))
			{
				where = " where E.TIPO_EVENTO = 'RCO'";
				lancto.historico = "Retenção ";
				vl_concomitante = lancto.vl_retencao;
				// The event posted is the entry's own tipo, RCO or RCA, while the filter always
				// selects RCO events.
				evento_concomitante = (lancto.tipo);
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}

	/**
	 * Walks two ID_PARENTE steps up CONTABIL_RECEITA from the given code in the exercise year and
	 * returns the first code found there; null when the code has no row or fewer than two
	 * ancestors, and any SQL failure becomes a RuntimeException naming the code.
	 */
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio)
	{
		try
		{
			Statement st = c.createEddyStatement();
			String sql = "select r2.ID_RECEITA\n" + "from CONTABIL_RECEITA r\n" + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n" + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n" + "where r.ID_EXERCICIO = " + idExercicio + "\n" + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
			ResultSet rs = st.executeQuery(sql);
			if (rs.next())
			{
				return rs.getString("ID_RECEITA");
			}
			else
			{
				// Callers chain startsWith on the result, so a null here turns into a
				// NullPointerException at the call site.
				return null;
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " + receitaNivel6);
		}
	}

	/// Essa versão recebe uma flag restituicao para retornar a receita de nivel 4 que não contenha "92"
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio, boolean restituicao)
	{
		if (restituicao)
		{
			String retorno = "";
			try
			{
				Statement st = c.createEddyStatement();
				String sql = "select r2.ID_RECEITA\n" + "from CONTABIL_RECEITA r\n" + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n" + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n" + "where r.ID_EXERCICIO = " + idExercicio + "\n" + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
				ResultSet rs = st.executeQuery(sql);
				while (rs.next())
				{
					if (!rs.getString("ID_RECEITA").contains("92"))
					{
						return rs.getString("ID_RECEITA");
					}
					else
					{
						retorno = rs.getString("ID_RECEITA");
					}
				}
				return retorno;
			}
			catch (Exception ex)
			{
				throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " + receitaNivel6);
			}
		}
		else
		{
			// With the flag off it behaves exactly like the three-argument lookup, including the
			// null result.
			return getNivel4Receita(receitaNivel6, c, idExercicio);
		}
	}

    private static void processarConcomitante(Statement stmt, ResultSet rs, String instruc, String filtro, int contaDeb,
            int contaCred, int conta, int mes, String id_despesa, int id_regempenho, int id_ficha, double valor,
            String tipoConcomitante, String historico, String concomitante,
            EddyConnection transacao, LanctoEscriturar corrente, boolean remover, String sgbd)
            throws SQLException {

        if (filtro != null) {

            // An empty filter only prints a blank line and still goes on to build the query, so
            // the SQL starts its WHERE clause straight after the joins.
            if (filtro.equals("")) {
                System.out.println();
            }

            //procura o complemento da conta onde já foi feito o debito conforme a despesa passada
            instruc = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + filtro
                    + " and E.ID_EXERCICIO = " + corrente.id_exercicio;

            rs = stmt.executeQuery(instruc);

            int conte = 0;
            while (rs.next()) {

                double vlItem;

                conte++;

                if (!remover) {
                    // Unless remover is set, the amount is always posted as its absolute value, so
                    // only the chosen accounts carry the direction. With remover set, a negative
                    // valor is posted as it comes.
                    vlItem = valor >= 0 ? valor : valor * -1d;
                } else {
                    vlItem = valor;
                }

                int id_debito;
                int id_credito;

                /*Receita de cancelamento (iniciada por 9) com valor positivo: troca o historico e
                  inverte o debito e o credito cadastrados no evento.*/
                if (corrente.id_receita_contabilizar != null
                        && corrente.id_receita_contabilizar.substring(0, 1).equals("9")
                        && valor > 0) {
                    // Receipt codes starting with 9 other than 92 or 95 keep the current historico
                    // and only get the debit and credit swap.
                    if (corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
                        corrente.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
                    } else if (corrente.id_receita_contabilizar.substring(0, 2).equals("95")) {
                        corrente.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
                    }

                    // tipoConcomitante must have at least three characters, because charAt(2) is
                    // read in every branch. A third character 'A' or a negative valor flips debit
                    // and credit once more.
                    if (rs.getInt(3) == 0) {
                        // When PD.ID_PLANO is 0 the debit side of the event item is taken to be
                        // open and the passed conta fills it. For a cancellation receipt the sides
                        // are swapped against the ordinary case below. Example: item (debit 10,
                        // credit 20) with conta 5 and type "EOD" gives debit 20, credit 5 here,
                        // where the ordinary branch gives debit 5, credit 20.
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : conta; //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(2);
                    } else if (rs.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(1); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : conta;
                    } else {

                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : rs.getInt(1); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : rs.getInt(2);
                    }
                } else {

                    //Quando a receita for de restituicao (92) tem que trocar historico
                    if (corrente.id_receita_contabilizar != null
                            && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
                        corrente.historico = "RESTITUIÇÃO DE RECEITA";
                    }

                    //EOA com concomitante RDA - usa o debito e o credito como cadastrados
                    if (tipoConcomitante.equals("EOA") && concomitante.equals("RDA")) {
                        id_debito = rs.getInt(1);
                        id_credito = rs.getInt(2);
                        //Quando for POA de tipo S o debito e credito deverao ser invertidos
                    } else if (tipoConcomitante.equals("POA") && corrente.tipo.equals("S")) {
                        id_debito = rs.getInt(2);
                        id_credito = rs.getInt(1);
                    } else if (rs.getInt(3) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(2); //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : conta;
                    } else if (rs.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : conta; //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(1);
                    } else {

                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : rs.getInt(2); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : rs.getInt(1);
                    }
                }

                // ROA and LOA with RCA are applied after all branches above and override their
                // result. ROA reads the columns by name, which gives the same values as columns 1
                // and 2.
                if (tipoConcomitante.equals("ROA")) {    //Retenções orçamentarias - inverte debito e credito

                    id_credito = rs.getInt("ID_DEBITO");
                    id_debito = rs.getInt("ID_CREDITO");

                }

                if (tipoConcomitante.equals("LOA") && concomitante.equals("RCA")) {  //LOA com concomitante RCA - inverte debito e credito

                    id_debito = rs.getInt(2);
                    id_credito = rs.getInt(1);

                }

                // A zero account aborts the whole posting with a RuntimeException. Rows already
                // written in this loop stay in the transaction, to be rolled back by the caller.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                }

                //ZERA O RECURSO PARA GRAVAR COMO 0
                if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                    // Replaces only the first character of the resource and application codes with
                    // "0". id_aplicacao must be non-null and non-empty whenever id_recurso is set.
                    // Example: "1100000" becomes "0100000". Repeating it on later rows leaves the
                    // value unchanged.
                    corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                    corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                }

                //Grava razao no plano de contas 
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, vlItem);
                // Both ledger sides are posted with the same amount before the journal entry, so
                // every matching event item row yields one balanced debit/credit pair.
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, vlItem);

                //Grava no diario
                processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, vlItem, corrente.data, corrente, sgbd);
            }

            // When no event item matches, only a console message is printed and nothing is posted.
            // An empty concomitante suppresses even that.
            if (conte == 0 && !concomitante.equals("")) {
                System.out.println("Verifique se o evento concomitante " + corrente.tipo_evento + " " + concomitante + " esta cadastrado! Id: " + corrente.id_lancto);
            }

            //Recupera variaveis originais
            corrente.id_regempenho = id_regempenho;
            corrente.id_ficha = id_ficha;
            corrente.historico = historico;
        }

    }

    /**
     * DEBITA E CREDITA A CONTA CONTRATO EM SERVIÇOS
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param remover Se mantém o sinal do valor.
     * @param sgbd Sistema de banco de dados.
     * @throws Exception Exception
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar corrente, boolean remover, String sgbd) throws Exception {

        Statement stmt = null;
        String filtro = null;

        int conta = 0;
        double valor;

        // corrente.data is expected in the Brazilian date format. The month selects the ledger
        // period passed to processarRazao.
        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        double vlItem = corrente.valor;

        String tipoConcomitante = corrente.tipo_evento;

        //Se rubrica for caução ou não houver rubrica pula o concomitante
        if (corrente.id_rubrica == null || corrente.id_rubrica.equals("RET") || corrente.id_rubrica.equals("RER") || corrente.id_rubrica.trim().length() == 0) {
            return;
        }

        if (corrente.id_contrato == null || corrente.id_contrato.length() == 0) {
            return;
        }

        try {
            stmt = transacao.createStatement();
            // The rubric test comes first, so a transfer never reads id_despesa. Every other path
            // needs id_despesa with at least 8 characters for the substring calls.
            if (corrente.id_rubrica.equals("211199900")) { //Transferencia financeira
                filtro = " where E.TIPO_EVENTO = 'CTS'";
            } else if ((corrente.id_despesa.substring(0, 8).equals("33903610")) || (corrente.id_despesa.substring(0, 8).equals("33903615"))
                    || (corrente.id_despesa.substring(0, 8).equals("33903616")) || (corrente.id_despesa.substring(0, 8).equals("33903912"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913912")) || (corrente.id_despesa.substring(0, 8).equals("33903914"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913914")) || (corrente.id_despesa.substring(0, 6).equals("339037"))
                    || (corrente.id_despesa.substring(0, 6).equals("339137")) || (corrente.id_despesa.substring(0, 8).equals("33903910"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913910")) || corrente.id_despesa.substring(0, 8).equals("33903911")) {
                // The first matching prefix wins, so the specific 6- and 8-digit prefixes must
                // stay ahead of the generic digits 5-6 checks further down.
                filtro = " where E.TIPO_EVENTO = 'CTA'";
            } else if ((corrente.id_despesa.substring(0, 8).equals("33903969")) || (corrente.id_despesa.substring(0, 8).equals("33913969"))) {
                filtro = " where E.TIPO_EVENTO = 'CSS'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("459066")) || (corrente.id_despesa.substring(0, 6).equals("459166"))) {
                filtro = " where E.TIPO_EVENTO = 'CTE'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("469071")) || (corrente.id_despesa.substring(0, 6).equals("469073")) || (corrente.id_despesa.substring(0, 6).equals("329021"))) {
                filtro = " where E.TIPO_EVENTO = 'CTP'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("335043")) || (corrente.id_despesa.substring(0, 6).equals("445052")) || (corrente.id_despesa.substring(0, 6).equals("445042"))
                    || (corrente.id_despesa.substring(0, 6).equals("445042")) || (corrente.id_despesa.substring(0, 6).equals("335041")) || (corrente.id_despesa.substring(0, 6).equals("445051"))) {
                filtro = " where E.TIPO_EVENTO = 'CTV'";
            } else if ((corrente.id_despesa.substring(4, 6).equals("30")) || (corrente.id_despesa.substring(4, 6).equals("52"))) {    //Contrato de compras
                filtro = " where E.TIPO_EVENTO = 'CTB'";
            } else if (corrente.material && (corrente.id_despesa.substring(4, 6).equals("92")
                    || corrente.id_despesa.substring(4, 6).equals("91")
                    || corrente.id_despesa.substring(4, 6).equals("31")
                    || corrente.id_despesa.substring(4, 6).equals("32"))) {
                filtro = " where E.TIPO_EVENTO = 'CTB'";
            } else {
                filtro = " where E.TIPO_EVENTO = 'CTS'";
            }

            // filtro is always set by the chain above, so this test always passes.
            if (filtro != null) {
                //procura o complemento da conta onde já foi feito o debito conforme a despesa passada
                ResultSet qry = stmt.executeQuery("SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO"
                        + filtro
                        + " and E.ID_EXERCICIO = " + corrente.id_exercicio);

                int id_debito;
                int id_credito;

                valor = 0;

                while (qry.next()) {

                    if (!remover) {
                        valor = vlItem >= 0 ? vlItem : vlItem * -1d;
                    } else {
                        valor = vlItem;
                    }

                    if (qry.getInt(3) == 0) {
                        // conta is always 0 here, so an event item with an open side (ID_PLANO 0)
                        // ends in the zero-account exception below.
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta : qry.getInt(2); //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(2) : conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(1) : conta; //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta : qry.getInt(1);
                    } else {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(1) : qry.getInt(2); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }

                    /*Verifica se foi cadastrado o plano de contas do débito
                        caso não, exibe mensagem
                     */
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                    }

                    /*Verifica se foi cadastrado o plano de contas do crédito
                        caso não, exibe mensagem
                     */
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                    }

                    //ZERA O RECURSO PARA GRAVAR COMO 0
                    if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                        corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                        corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                    }

                    //Grava razao no plano de contas
                    processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

                    //Grava no diario
                    processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, valor, corrente.data, corrente, sgbd);
                }
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Lança o concomitante da baixa de estoque conforme a conta do débito.
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param conta_debito Registro do plano de contas debitado.
     * @param sgbd Sistema de banco de dados.
     * @throws Exception Exception
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, LanctoEscriturar corrente, int conta_debito, String sgbd) throws Exception {

        int conta_credito = 0;

        // conta_134 is the account code for the debited register. A null code is skipped only for
        // expense digits 5-6 equal to "30". Otherwise it goes on to the parsing below.
        String conta_134 = Funcao.getPlanoConta(transacao, conta_debito, corrente.id_exercicio);

        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        double vlItem = corrente.valor;

        String tipoConcomitante = corrente.tipo_evento;

        if (conta_134 == null && corrente.id_despesa.substring(4, 6).equals("30")) {
            return;
        }
        // Expense accounts that all map to the same stock counterpart (115610100). The chain below
        // handles the other codes one by one.
        HashSet<Integer> contas123 = new HashSet<Integer>();
        contas123.add(331110100);
        contas123.add(331110300);
        contas123.add(331110400);
        contas123.add(331110500);
        contas123.add(331110600);
        contas123.add(331110800);
        contas123.add(331111200);
        contas123.add(331111300);
        contas123.add(331111400);
        contas123.add(331111500);
        contas123.add(331111700);
        contas123.add(331111900);
        contas123.add(331112000);
        contas123.add(331112100);
        contas123.add(331112200);
        contas123.add(331112300);
        contas123.add(331112500);
        contas123.add(331112600);
        contas123.add(331112700);
        contas123.add(331112800);
        contas123.add(331112900);
        contas123.add(331113000);
        contas123.add(331113100);
        contas123.add(331113200);
        contas123.add(331113600);
        contas123.add(331113800);
        contas123.add(331114000);
        contas123.add(331114100);
        contas123.add(331114200);
        contas123.add(331114300);
        contas123.add(331114400);
        contas123.add(331114500);
        contas123.add(331114600);
        contas123.add(331114700);
        contas123.add(331119900);

        int conta = Util.extrairInteiro(conta_134);
        conta_credito = Funcao.getIdPlanoConta(transacao, conta_134, corrente.id_exercicio);
        // The parameter is reused: from here on it holds the stock account chosen below, and 0
        // means no stock entry applies.
        conta_debito = 0;

        if (conta == 0) {
            System.out.println("");
        }

        //Concomitante de contas estoque
        if (contas123.contains(conta)) { //SOH
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", corrente.id_exercicio);
        } else if (conta == 331110700) { //RENDA
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", corrente.id_exercicio);
        } else if (conta == 331112400) { //SS
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", corrente.id_exercicio);
        } else if ((conta == (331113300)) || (conta == (331113900))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", corrente.id_exercicio);
        } else if ((conta == (331113700))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", corrente.id_exercicio);
        } else if ((conta == (331111600))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", corrente.id_exercicio);
        } else if ((conta == (331110900)) || (conta == (331111000)) || (conta == (331111800))
                || (conta == (331113400)) || (conta == (331113500))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", corrente.id_exercicio);
        } else if (Util.extrairStr(conta).substring(0, 5).equals("12311")) { //123110000 .. 123119900
            conta_debito = conta_credito;
            conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", corrente.id_exercicio);
        }

        // Codes outside every mapping post nothing and return quietly.
        if (conta_debito == 0) {
            return;
        }

        // The amount is always posted as a positive value; a negative vlItem or an 'A' as the
        // third character of the event type swaps the two accounts instead.
        double valor = vlItem >= 0 ? vlItem : vlItem * -1d;

        int id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta_debito : conta_credito; //e a conta credito
        int id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta_credito : conta_debito;

        /*Verifica se foi cadastrado o plano de contas do débito
                caso não, exibe mensagem
         */
        if (id_debito == 0) {
            throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
        }

        /*Verifica se foi cadastrado o plano de contas do crédito
                caso não, exibe mensagem
         */
        if (id_credito == 0) {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
        }

        //Grava razao no plano de contas
        processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

        //Grava no diario
        processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, valor, corrente.data, corrente, sgbd);

    }

    /**
     * Escritura a baixa do pré-empenho conforme o tipo de evento do
     * lançamento.
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param sgbd Sistema de banco de dados.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar corrente, String sgbd) throws Exception {

        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        try {
            stmt = transacao.createEddyStatement();

            String instruc = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + corrente.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(corrente.tipo_evento);

            ResultSet qry = stmt.executeQuery(instruc);

            // Kept so the zeroed application code can be restored after the loop. id_recurso is
            // not restored.
            String id_aplicacao = corrente.id_aplicacao;

            while (qry.next()) {

                //Atualiza variaveis
                double valor = corrente.valor < 0 ? corrente.valor * -1d : corrente.valor;

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A zero value is labelled as a reversal.
                if (corrente.valor > 0) {
                    corrente.historico = "COMPLEMENTO PRÉ EMPENHO";
                } else {
                    corrente.historico = "ESTORNO PRÉ EMPENHO";
                }

                //Verifica se o plano de contas debito foi cadastrado
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                }

                //Verifica se o plano de contas credito foi cadastrado
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                }

                //ZERA O RECURSO PARA GRAVAR COMO 0
                if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                    corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                    corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                }

                // Debit and credit are taken as registered in the event item, with no swap; the
                // direction of a reversal comes only from historico.
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

                //Grava no diario
                processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, corrente.tipo_evento, id_credito, id_debito, valor, corrente.data, corrente, sgbd);
            }

            corrente.id_aplicacao = id_aplicacao;

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {

    }

    /**
     * Posts the spent part of an advance: for each 'ADU' event item of the exercise, one debit and
     * one credit ledger entry plus a journal line, all for vl_gasto. Nothing is posted when
     * vl_gasto is zero or negative.
     */
    public static void adiantamentoGasto(EddyConnection transacao,
            Contabilizacao2016.LanctoEscriturar lancto, double vl_devolucao,
            String sgbd) throws Exception {
        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            // vl_devolucao is added to the paid value, so a refund passed as a negative amount
            // reduces the spent part. Example: paid 1000.00 and devolucao -200.00 give vl_gasto
            // 800.00.
            double vl_gasto = vl_pago + vl_devolucao;
            // This overwrites the caller's historico, so the journal line written below carries
            // this text.
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            int id_conta = lancto.id_regplano;
            if (vl_gasto > 0) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                while (qry.next()) {
                    double valor = vl_gasto;
                    int id_debito;
                    int id_credito;
                    // A zero ID_PLANO on the debit side marks it as the variable account: the
                    // advance's own account (id_regplano) fills it, and the fixed side comes from
                    // aplicacao_liquidacao when set, else from the event's credit.
                    if (qry.getInt(3) == 0) {
                        int id_conta_credito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_credito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_credito = qry.getInt(2);
                        }
                        // vl_gasto is always positive inside the if above, so these ternaries
                        // always take their first branch here.
                        id_debito = (vl_gasto >= 0 ? id_conta : id_conta_credito);
                        id_credito = (vl_gasto >= 0 ? id_conta_credito : id_conta);
                    } else if (qry.getInt(4) == 0) {
                        int id_conta_debito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_debito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_debito = qry.getInt(1);
                        }
                        id_debito = (vl_gasto >= 0 ? id_conta_debito : id_conta);
                        id_credito = (vl_gasto >= 0 ? id_conta : id_conta_debito);
                    } else {
                        id_debito = (vl_gasto >= 0 ? qry.getInt(1) : qry.getInt(2));
                        id_credito = (vl_gasto >= 0 ? qry.getInt(2) : qry.getInt(1));
                    }
                    // These checks catch an event item or an aplicacao_liquidacao that resolves to
                    // no plan account before any ledger row is touched.
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: "
                                + id_debito + ". Lançamento: "
                                + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: "
                                + id_credito + ". Lançamento: "
                                + lancto.id_lancto);
                    }
                    // This replaces the first character of id_recurso and id_aplicacao with "0".
                    // It runs on every event row, but after the first pass the first character is
                    // already "0". id_aplicacao is assumed non-null and non-empty whenever
                    // id_recurso is set.
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                    // Debit and credit each update the ledger with the same value, and a matching
                    // journal line follows, so the entry stays balanced.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    Contabilizacao2016.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,
                            lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Reverses an entry by posting it again with the value negated, then deletes its journal
     * lines. The value change stays visible to the caller through lancto.
     */
    public static void removerEscrituracao(Acesso acesso,
            Contabilizacao2016.LanctoEscriturar lancto, String evento) throws Exception {
        lancto.valor *= -1;
        // "EMO" events go through the commitment posting; every other event uses the generic
        // posting. Both get true as the removal flag.
        if (evento.equals("EMO")) {
            Contabilizacao2016.escriturarEmpenho(acesso, lancto, true);
        } else {
            Contabilizacao2016.escrituracao(acesso, lancto, true);
        }
        // The delete runs after the negated posting, so the reversal updates the ledger but leaves
        // no journal lines for this entry.
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }

    /**
     * Runs the insert in its own transaction, committed only when the insert succeeded and rolled
     * back when it threw. Commit, rollback and close failures are only printed, so the caller sees
     * only the insert's own exception.
     */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor = 0;
            stmt = transacao.createEddyStatement();
            // The third character of tipo_evento decides the bank side. For 'A' types the stored
            // value is always positive and the especie comes from previsao_especie: "S" gives 'D',
            // anything else 'R'. Other types are always 'D' with the value kept as signed.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                if (lancto.previsao_especie.equals("S")) {
                    especie = "'D'";
                } else {
                    especie = "'R'";
                }
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // The new generator value becomes ID_REGBANCO and is stored as a quoted string.
            int chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO, ID_REGBANCO, ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                    + "VALUES ("
                    + data_ + ", "
                    + lancto.id_conta + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_orgao) + ", "
                    + lancto.mes + ", "
                    + lancto.id_lancto + ", "
                    + Util.quotarStr(((chave) + "")) + ", "
                    + especie + ", "
                    + valor + ", "
                    + Util.quotarStr(lancto.nguia) + ", "
                    + "'N')";
            stmt.executeUpdate(sql);

            // The cash balance is recalculated after the bank row is written, so that row is
            // included in it.
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Same pattern as the insert: commit only on success, rollback otherwise; commit, rollback and
     * close failures are printed, not thrown.
     */
    public static void escriturarReceita_remover(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql;
            sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE "
                    + "ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

            // Exactly one bank movement must match. Zero or several matches raise
            // MovimentoBancarioNaoEncontradoException, and nothing else is deleted.
            if (stmt.executeUpdate(sql) != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }
            // The negated value is left on lancto for atualizarCaixa and for the caller. The
            // journal delete does not use it.
            lancto.valor *= -1;
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);

            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor;
            // Unlike the insert, 'A' types here are always especie 'R', with no previsao_especie
            // check.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                    + "WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // If no movement matches this entry's own type, this falls back to a 'REO' or 'REE'
            // row with the same signed value.
            if (!qry.next()) {
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                        + "WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor
                        + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            // When several rows match, only the first one returned is updated.
            int id_regbanco = qry.getInt(1);
            qry.close();

            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET "
                    + "DATA = " + data_ + ", "
                    + "ID_CONTA = " + lancto.id_conta + ", "
                    + "HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                    + "ID_EXERCICIO = " + lancto.id_exercicio + ", "
                    + "TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", "
                    + "ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + ", "
                    + "COMPETENCIA = " + lancto.mes + ", "
                    + "ESPECIE = " + especie + ", "
                    + "VALOR = " + valor + ", "
                    + "DOCUMENTO = " + Util.quotarStr(lancto.nguia) + " "
                    + "WHERE ID_REGBANCO = " + id_regbanco;
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            // After this line lancto.valor holds the difference from the previous value, e.g. new
            // 150 and old 100 give 50. The caller sees lancto changed.
            lancto.valor -= val_anterior;
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch (ContabilizacaoException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Chooses the accounting event from the receipt type and its revenue codes, then posts every
     * item of that event for the exercise. It fails when the event has no items.
     */
    public static void escriturarReceita2013(EddyConnection transacao,
            LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0, id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Each rule below overwrites lancto.evento, so later rules win. For example, a "97"
            // revenue-to-post code always ends as "ROR", whatever was chosen before.
            if (lancto.tipo_evento.equals("REO")) {
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                // For "REE" with evento "REA", evento becomes "DDC" only for that specific plan
                // account; otherwise it stays "REA".
                if (lancto.evento.equals("REA")) {
                    String id = Funcao.getPlanoConta(transacao, lancto.id_regplano, lancto.id_exercicio);
                    if (id.equals("218810401")) {
                        lancto.evento = "DDC";
                    }
                } else {
                    lancto.evento = "REE";
                }
            } else if (lancto.tipo_evento.equals("REA")) {
                if (lancto.transfere != null && lancto.transfere.equals("S")) {
                    lancto.evento = "REA";
                }
            }

            // Several checks take substring(0,2) or substring(0,4) without a length check, and
            // some read id_receita_contabilizar or id_receita without a null test. Shorter or null
            // codes throw here.
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                if (lancto.id_receita.substring(0, 4).equals("1761") || lancto.id_receita.substring(0, 4).equals("1762") || lancto.id_receita.substring(0, 4).equals("2471") || lancto.id_receita.substring(0, 4).equals("2472") || lancto.id_receita.substring(0, 2).equals("22")) {
                    lancto.evento = "RRV";
                } else {
                    lancto.evento = "RES";
                }
            }
            if (lancto.id_receita != null && (lancto.id_receita.substring(0, 4).equals("1761") || lancto.id_receita.substring(0, 4).equals("1762") || lancto.id_receita.substring(0, 4).equals("2471") || lancto.id_receita.substring(0, 4).equals("2472") || lancto.id_receita.substring(0, 2).equals("22")) && (!lancto.id_receita_contabilizar.substring(0, 1).equals("9"))) {
                lancto.evento = "REV";
            }
            if (lancto.id_convenio != null && !lancto.id_convenio.equals("") && lancto.id_receita != null && (lancto.id_receita.substring(0, 4).equals("1321") || lancto.id_receita.substring(0, 4).equals("1325"))) {
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                    lancto.evento = "RRV";
                } else {
                    lancto.evento = "REV";
                }
            }
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("97")) {
                lancto.evento = "ROR";
            }
            ResultSet qry;
            String sql;

            int id_regplano_conta = 0;
            // -1 means the entry has no bank account. id_regplano_conta then stays 0, and any
            // event item that needs it fails the zero checks below.
            if (lancto.id_conta != -1) {
                sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: "
                            + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            qry = stmt.executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                // The posted value is always the absolute value. The direction comes only from the
                // debit and credit choice.
                double valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    // When both sides of an item have zero ID_PLANO, the bank account and the
                    // entry's own plan account fill them, and the concomitant posting is also
                    // made. Entries from "RRE" skip such items.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }
                        // Revenue-to-post codes "97" and "92" swap the sides, so the bank account
                        // is credited instead of debited.
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        if (lancto.reforco.equals("S")) {
                            Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) {
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else {
                    // 'A' types mirror the branch above with debit and credit swapped, which
                    // reverses the normal receipt.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }
                        Contabilizacao2016.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        id_debito = qry.getInt(2);
                        id_credito = id_regplano_conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(1);
                    } else {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    }
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: "
                            + id_debito + ". Lançamento: "
                            + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: "
                            + id_credito + ". Lançamento: "
                            + lancto.id_lancto);
                }
                // For "ROA", any item with a fixed side is posted with the event's own debit and
                // credit swapped. This replaces any bank account chosen above.
                if (lancto.tipo_evento.equals("ROA")) {
                    if (qry.getInt(3) != 0 || qry.getInt(4) != 0) {
                        id_credito = qry.getInt("ID_DEBITO");
                        id_debito = qry.getInt("ID_CREDITO");
                    }
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                Contabilizacao2016.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // i counts rows read, including those skipped by continue, so an event whose items are
            // all skipped raises no error.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Returns true when at least one reserve item of exercise ano is linked to a reserve whose
     * PROCESSO equals id. The count is read into a double, so any count above zero gives true.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA2 r "
                + "inner join CONTABIL_RESERVA2_ITEM2 ri on ri.ID_RESERVA = r.ID_RESERVA "
                + "WHERE ri.ID_EXERCICIO = " + ano + " and r.PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns true as soon as the join yields any row for this id_regempenho. The rows themselves
     * are never read.
     */
    private static boolean getTemReserva(EddyConnection transacao, int idRegempenho) {
        String sql = "select i.id_reserva_item\n\n"
                + "from contabil_empenho e\n\n"
                + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n\n"
                + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n\n"
                + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n"
                + "and e.id_regempenho = " + idRegempenho;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            boolean out = qry.next();
            qry.getStatement().close();
            return out;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }
    
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Funcao.getDtRcms(transacao, lancto.id_regempenho);
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Define o evento a partir do tipo de evento do empenho
            if (lancto.id_processo != null && lancto.id_detalhe > 0) {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMP";
                }
                else {
                    lancto.evento = "EPA";
                }
            }
            else if (lancto.tipo_evento.equals("EMO")) {
                lancto.evento = "EMO";
            }
            else if (lancto.tipo_evento.equals("EOA")) {
                lancto.evento = "EOA";
            }
            else {
                // For any other type only the type is printed. lancto.evento keeps whatever value
                // it already had, and that value selects the event items below.
                System.out.println(lancto.tipo_evento);
            }
            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                // Debit is posted with false and credit with true. Both use the same unsigned
                // valor so the pair stays balanced.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                // id_aplicacao is put back to the value captured before the loop. This way every
                // event row starts from the same id_aplicacao, whatever processarDiario left in
                // it.
                lancto.id_aplicacao = id_aplicacao;
            }
            // Runs after all event rows have been posted, and also when the event has no rows.
            concomitante(transacao, lancto, remover, sgbd);
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                // Caso seja desdobramento por material, o débito será o crédito e o crédito será o débito
                if (lancto.material) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Restored only once after the loop. Rows after the first see whatever the previous
            // processarDiario left in id_aplicacao.
            lancto.id_aplicacao = id_aplicacao;
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Commit runs only when the posting succeeded, and a rollback when it threw, so no work done
     * before an exception is committed. Failures to commit, rollback or close are only printed
     * and never reach the caller.
     */
    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        }
        finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // One statement is shared by sql_debito and sql_credito. Executing it again closes the
            // previous ResultSet, so qry_despesa must be fully used before the next query runs.
            Statement stmt_temp = transacao.createEddyStatement();
            // Plano de contas de débito da despesa
            String sql_debito
                    = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa;
            // Plano de contas de crédito da despesa (conta contabil)
            String sql_credito
                    = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa;
            // Conta do PCASP
            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;
            // Runs once, before any event row is read, with remover forced to false whatever the
            // caller passed. If the event has no rows, this is the only posting made.
            concomitante(transacao, lancto, false, sgbd);
            while (qry.next()) {
                conte++;
                // Valor positivo
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                
                // Se a conta é de retenção (891110000 ou 821130100), desconta o valor da retenção.
                if (qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") || qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    // Both branches subtract the size of the retention. With valor 150 and
                    // vl_retencao 20, 150 - 20 = 130; with vl_retencao -20, 150 + (-20) = 130.
                    valor = lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao;
                }
                // Se a conta é de retenção orçamentária (821130100), deve-se somar o valor da retencão orçamentária.
                if (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    // Recupera a soma das retenções orçamentárias. Pode estar zerado.
                    double retencao_orcamentaria = somarRetencaoOrcamentria(transacao, lancto);
                    // Rows on 821130100 also passed the block above, so the budget retention sum
                    // is added after the general retention was removed. With valor 130 and a sum
                    // of 5, vl_retencao 20 gives 135.
                    valor = lancto.vl_retencao > 0 ? valor + retencao_orcamentaria : valor - retencao_orcamentaria;
                }
                
                int id_debito;
                int id_credito;
                // For LEO, LRP, LRN, PLO and PLR the event item's debit and credit are kept. Every
                // other type swaps columns 1 and 2, which is how a reversal type posts in the
                // opposite direction.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";
                // Identifica a conta de débito e/ou crédito das conta patrimoniais.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }
                            
                            // Only with darBaixa does an account starting with 12311 move the
                            // debit to plan 115610700. Without darBaixa the expense account is
                            // used as is.
                            if (darBaixa) {
                                // 161 - Dá baixa em Resultado no Uso de Bens, Mercadorias 115610700.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                }
                                else {
                                    id_debito = conta_debito;
                                }
                            }
                            else {
                                id_debito = conta_debito;
                            }
                        }
                        // LOA, LRA, PLA
                        else {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                conta_credito = qry_despesa.getInt(1);
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                conta_credito = lancto.aplicacao_liquidacao;
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {
                                // trim() would throw if getPlanoConta returned null, so the null
                                // check below never guards this call.
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                }
                                else {
                                    id_credito = conta_credito;
                                }
                            }
                            else {
                                id_credito = conta_debito;
                            }
                            
                        }
                    }
                    
                    // Crédito
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;
                            }
                            else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                        else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                    // escriturarRetencao receives the whole lancto. id_rubrica is restored
                    // afterwards so later steps for this row see the value it had before the
                    // retention.
                    String tmp = lancto.id_rubrica;
                    if (lancto.vl_retencao != 0) {
                        // 891110000 e 821130100 - Retenção
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;
                    if (darBaixa) {
                        // Verifica se a conta restou é de bens de uso consumo.
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            // A non-negative value is a liquidation and its debit side is written
                            // off. A negative value is an annulment and its credit side is written
                            // off.
                            if (lancto.valor >= 0) {
                                // Para a liquidação a conta de débito é a baixa.
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                            }
                            else {
                                // Para anular a liquidação a conta de crédito é a baixa.
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgbd);
                            }
                        }
                        else {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                            }
                            else {
                                concomitanteBaixaEstoque(transacao, lancto, id_credito, sgbd);
                            }
                        }
                    }
                }
                else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_credito = qry_despesa.getInt(1);
                        }
                        else {
                            id_debito = qry_despesa.getInt(1);
                        }
                        // Only LRP and LRN post the retention here. Their debit is also redirected
                        // to 115610700 when the account starts with 12311, whether or not darBaixa
                        // is set.
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            // Escriturar a retenção
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                                // Zeroing vl_retencao changes the caller's lancto. It keeps the
                                // PLR check below and any later event rows from posting the
                                // retention a second time.
                                lancto.vl_retencao = 0;
                            }
                            
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            }
                            else {
                                id_debito = conta_debito;
                            }
                            // Gerar baixa para ser inserido no estoque como saída.
                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                                }
                                else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                                }
                            }
                        }
                    }
                }
                else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        }
                        else {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                }
                // Na anulação (PLR), escritura a retenção.
                // 891110000 e 821130100
                if (lancto.vl_retencao != 0 && lancto.tipo_evento.equals("PLR") && conte == 1) {
                    escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                }
                // Não deve ser zero.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }
                
                // Debit and credit receive the same valor, so each row leaves the razão balanced.
                // The diário gets one entry carrying both ids.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            
            // An event with no items only prints a message and no exception is thrown. The
            // concomitante posting above has already been written.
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

    // Returns the ID_REGPLANO of the counterpart account of id_plano in the given year, or -1 when there is none.
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio)
    {
        String id_plano_resto = "";

        if (id_plano.equals("211110101")) id_plano_resto = "211110201";
        else if (id_plano.equals("211110105")) id_plano_resto = "211110202";
        else if (id_plano.equals("211210100")) id_plano_resto = "211210200";
        else if (id_plano.equals("211310100")) id_plano_resto = "211310200";
        else if (id_plano.equals("212110102")) id_plano_resto = "212110103";
        else if (id_plano.equals("212110202")) id_plano_resto = "212110203";
        else if (id_plano.equals("212130102")) id_plano_resto = "212130103";
        else if (id_plano.equals("212130202")) id_plano_resto = "212130203";
        else if (id_plano.equals("212140102")) id_plano_resto = "212140103";
        else if (id_plano.equals("212140202")) id_plano_resto = "212140203";
        else if (id_plano.equals("212150102")) id_plano_resto = "212150103";
        else if (id_plano.equals("212150202")) id_plano_resto = "212150203";
        else if (id_plano.equals("212210102")) id_plano_resto = "212210103";
        else if (id_plano.equals("212210202")) id_plano_resto = "212210203";
        else if (id_plano.equals("212310200")) id_plano_resto = "212310300";
        else if (id_plano.equals("212330200")) id_plano_resto = "212330300";
        else if (id_plano.equals("212340200")) id_plano_resto = "212340300";
        else if (id_plano.equals("212350200")) id_plano_resto = "212350300";
        else if (id_plano.equals("212410200")) id_plano_resto = "212410300";
        else if (id_plano.equals("212510200")) id_plano_resto = "212510300";
        else if (id_plano.equals("212530200")) id_plano_resto = "212530300";
        else if (id_plano.equals("212540200")) id_plano_resto = "212540300";
        else if (id_plano.equals("212550200")) id_plano_resto = "212550300";
        else if (id_plano.equals("212610200")) id_plano_resto = "212610300";
        else if (id_plano.equals("213110102")) id_plano_resto = "213110200";
        else if ((id_plano.equals("213110200")) && (id_exercicio > 2014)) id_plano_resto = "213110101";
        else if (id_plano.equals("213110502")) id_plano_resto = "213110503";
        else if (id_plano.equals("213210102")) id_plano_resto = "213210200";
        else if (id_plano.equals("218910102")) id_plano_resto = "218910103";
        else if (id_plano.equals("218910801")) id_plano_resto = "218910802";
        else if (id_plano.equals("218911101")) id_plano_resto = "218911102";
        else if (id_plano.equals("218919901")) id_plano_resto = "218919902";
        else if (id_plano.equals("218920501")) id_plano_resto = "218920502";
        else if (id_plano.equals("218929901")) id_plano_resto = "218929902";
        else if (id_plano.equals("211430101")) id_plano_resto = "211430101";
        else if (id_plano.equals("211430600")) id_plano_resto = "211430600";
        else if (id_plano.equals("218930000")) id_plano_resto = "218930000";


        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n" +
                "where p.ID_PLANO = "+ Util.quotarStr(id_plano_resto) +" and p.ID_EXERCICIO = "+id_exercicio;

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                return -1;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_temp = transacao.createEddyStatement();
            String sql_debito = "SELECT D.ID_REGPLANO\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "from CONTABIL_EVENTO E \n" +
                    "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento) +
                    "";

            ResultSet qry = stmt.executeQuery(sql);

            double vl_lancto = lancto.valor;

            int conte = 0;
            while (qry.next()) {
                conte++;
                double valor = vl_lancto >= 0 ? vl_lancto : vl_lancto * -1;
                int id_debito = 0;
                int id_credito = 0;

                if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }

                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if ((lancto.tipo_evento.equals("ELO")) || (lancto.tipo_evento.equals("ELR"))) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! " + "Id: " +
                        lancto.id_lancto);
            }
        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    public static double somarRetencaoOrcamentria(EddyConnection transacao, LanctoEscriturar lancto) {
        double total = 0;
        String sql = "select SUM(r.VALOR)\n" +
                "from CONTABIL_RETENCAO r \n" +
                "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                "left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
                "where fh.TIPO_FICHA = 'O' and r.ID_LIQUIDACAO = " + lancto.id_lancto;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (qry.next()) {
                total = qry.getDouble(1);
            }
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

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

    /**
     * Posts the RED event for each budget retention found for the launch, once per result row and
     * event item. Any failure is rethrown as a RuntimeException so the caller's transaction can be
     * abandoned.
     */
    public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
                    String sql;
                    if(lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA"))
                    {
                            int id = lancto.id_plano_origem;
                            // For PGE and PEA the filter uses id_plano_origem against
                            // ID_REGEMPENHO, and retentions are summed with no link to liquidacao
                            // or pagamento. Aplicacao falls back from the origin empenho's ficha
                            // to the empenho's ficha to the receita ficha.
                            sql =
                                            "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, "+
                                        " fo.ID_FICHA, fo.ID_RECURSO, coalesce(FO_.id_aplicacao, F.id_aplicacao, fo.ID_APLICACAO) AS id_aplicacao, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                        "from CONTABIL_RETENCAO r \n" +
                                        "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                        "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                        "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                        "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                        "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                        "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                        "LEFT JOIN contabil_empenho E ON E.id_regempenho = R.id_regempenho\n" +
                                        "\n" +
                                        "LEFT JOIN contabil_ficha_despesa f ON F.ID_EXERCICIO = E.id_exercicio AND F.ID_ORGAO = E.id_orgao AND F.ID_FICHA = E.id_ficha\n" +
                                        "\n" +
                                        "LEFT JOIN CONTABIL_EMPENHO EO_ ON EO_.id_regempenho = E.id_origem_extra\n" +
                                        "\n" +
                                        "LEFT JOIN contabil_ficha_despesa fO_ ON FO_.ID_EXERCICIO = EO_.id_exercicio AND FO_.ID_ORGAO = EO_.id_orgao AND FO_.ID_FICHA = EO_.id_ficha\n" +
                                        "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                        "group by 1,3,4,5,6,7,8,9,10";
                    }
                    else if(lancto.tipo_evento.equals("POA"))
                    {
                            int id = lancto.id_regempenho;
                            // For POA only retentions linked to an annulled payment ('S') count.
                            // SUM(distinct) adds equal retention values only once, so two
                            // retentions of the same amount are counted once.
                            sql =
                                            "select distinct coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(distinct r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                            "from CONTABIL_RETENCAO r \n" +
                                            "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO and pg.anulacao = 'S'\n" +
                                            "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                            "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                            "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                            "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                            "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                            "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                            "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n" +
                                            "\n" +

                                            "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" +
                                            "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                            "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)"+
                                        " and extract(month from pg.DATA) <= "+mes+"\n"+
                                            "group by 1,3,4,5,6,7,8,9,10";
                    }
                    else
                    {
                            int id = lancto.id_regempenho;
                            // Default path: as POA but against non-annulled payments. A retention
                            // joined to several payments is not multiplied, because SUM(distinct)
                            // collapses equal values.
                            sql =
                                            "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(distinct r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                            "from CONTABIL_RETENCAO r \n" +
                                            "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO and pg.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                            "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                            "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                            "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                            "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                            "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                            "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n" +
                                            "\n" +

                                            "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" +
                                            "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                            "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)"+
                                        " and extract(month from pg.DATA) <= "+mes+"\n"+
                                            "group by 1,3,4,5,6,7,8,9,10";
                    }

                    try {

                            ResultSet qry = transacao.createStatement().executeQuery(sql);
                            int id_ficha = lancto.id_ficha;
                            String id_aplicacao = lancto.id_aplicacao;
                            String id_recurso = lancto.id_recurso;
                            Date dt_previsao = lancto.dt_previsao;
                            double valor_retencao = lancto.vl_retencao;
                            String id_receita = lancto.id_receita;
                            int ficha = lancto.id_ficha;
                            int fornecedor = lancto.id_fornecedor;

                            while(qry.next())
                            {
                                // Each result row overwrites these fields on the shared lancto so
                                // that processarDiario below sees the row's ficha, aplicacao,
                                // recurso, receita and fornecedor. The originals saved above are
                                // put back after the loop.
                                lancto.vl_retencao = qry.getDouble(2);
                                lancto.id_ficha = qry.getInt(5);
                                lancto.id_aplicacao = qry.getString(7);
                                // Recurso is derived from the aplicacao column, not column 6: its
                                // first two characters plus seven zeros, e.g. "0110000" gives
                                // "010000000". A null or one-character aplicacao throws here and
                                // the whole posting fails.
                                lancto.id_recurso = qry.getString(7).substring(0,2)+"0000000";
                                lancto.id_receita = qry.getString(8);
                                lancto.dt_previsao = Util.extrairDate(lancto.data);
                                // A zero or null fornecedor in the row keeps whatever fornecedor
                                // lancto already carried, possibly one set by an earlier row.
                                if (qry.getInt(10) > 0)
                                {
                                    lancto.id_fornecedor =  qry.getInt(10);
                                }

                               // Rows whose summed retention is zero or negative post nothing.
                               if(lancto.vl_retencao > 0)
                               {
                                        sql =
                                                "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
                                                "FROM CONTABIL_EVENTO E \n"+
                                                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
                                                "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
                                                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
                                                "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'RED'";

                                        ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

                                        while(qry_evento.next())
                                        {
                                                // Items touching plan 894510000 are skipped unless
                                                // the row is an extra ficha whose ID_PLANOEXTRA
                                                // starts with "2188". Every row here has TIPO_FICHA
                                                // 'O', so these items are always skipped. A null
                                                // ID_PLANOEXTRA would throw on substring.
                                                if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000"))
                                                        && !(!qry.getString("TIPO_FICHA").equals("O") && qry.getString("ID_PLANOEXTRA").substring(0,4).equals("2188")))
																																continue;

                                                // Column 3 holds the plan number p.ID_PLANO, so this
                                                // compares a plan number with "O". The skip applies
                                                // only when that plan number is literally "O".
                                                if ((qry_evento.getString(3).equals("821130200") || qry_evento.getString(4).equals("821130200"))
                                                        && (qry.getString(3).equals("O")))
																																continue;

                                                int id_debito;
                                                int id_credito;

										// For payment-type events (PGE, PGO, PGR, PGN, PRN) the
										// RED item is posted with its own debit and credit. Every
										// other event, such as an annulment, swaps them to reverse
										// the entry.
										if(! (lancto.tipo_evento.equals("PGE") ||
												lancto.tipo_evento.equals("PGO") ||
												lancto.tipo_evento.equals("PGR") ||
												lancto.tipo_evento.equals("PGN") ||
												lancto.tipo_evento.equals("PRN")
                                            ))
										{
                                                    id_debito = qry_evento.getInt(2); // PLANO_D
                                                    id_credito = qry_evento.getInt(1); // PLANO_C
										}
										else
										{
                                                    id_debito = qry_evento.getInt(1); // PLANO_D
                                                    id_credito = qry_evento.getInt(2); //PLANO_C
										}

                if (id_debito == 0)
										{
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
										}
                if (id_credito == 0)
										{
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                                                }

                                                // Both ledger updates and the journal line use the
                                                // same value, so debit and credit totals stay
                                                // balanced. Razao takes the month passed by the
                                                // caller, not lancto.mes.
                                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
                                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
                                                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RED", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgbd);
										}

                                        qry_evento.getStatement().close();

										}
                            }
                            // The caller's values are put back so later postings for the same
                            // lancto are unaffected by the last row read. This is skipped if any
                            // step throws, leaving lancto holding row data.
                            lancto.id_ficha = id_ficha;
                            lancto.id_aplicacao = id_aplicacao;
                            lancto.id_recurso = id_recurso;
                            lancto.dt_previsao = dt_previsao;
                            lancto.vl_retencao = valor_retencao;
                            lancto.id_receita = id_receita;
                            lancto.id_fornecedor = fornecedor;

                            qry.getStatement().close();

                    }
                    catch(Exception e)
					{
                        throw new RuntimeException(e);
				}
		}

    /**
     * Posts the REP event for lancto.valor. Throws when the exercise has no REP event items, so a
     * missing setup never passes silently.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
                try {

                    int conte = 0;

                    String sql =
                            "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
                                    "FROM CONTABIL_EVENTO E \n"+
                                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
                                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
                                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
                                    "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'REP'";

                    ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

                    while (qry_evento.next()) {
										conte ++;

										// The amount is posted as a positive value, and the sign
										// only chooses direction: for valor 150 item debit/credit
										// are used, for -150 they swap and 150 is posted. A zero
										// valor takes the swapped branch and posts 0.
										double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

										int id_debito;
										int id_credito;

										if (lancto.valor > 0)
										{
												id_debito = qry_evento.getInt(1);
												id_credito = qry_evento.getInt(2);
										}
										else
										{
												id_debito = qry_evento.getInt(2);
												id_credito = qry_evento.getInt(1);
                        }

                        if (id_debito == 0)
										{
                                                    // id_debito is 0 here, so the plan lookup always
                                                    // receives 0 rather than the missing account.
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
										}
                        if (id_credito == 0)
                                        {
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));
                        }

                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgbd);

					}

                qry_evento.getStatement().close();

										// Checked after closing the statement. conte counts event
										// items, so a REP event with no items also fails.
										if (conte == 0)
										{
														throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
										}
			}
				catch(Exception e)
				{
                        throw new RuntimeException(e);
				}
	}

    /**
     * Posts the TDE event with recurso and aplicacao rewritten to start with "06", e.g.
     * "010000000" becomes "060000000". Both must be at least two characters long or substring
     * throws.
     */
    public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
                    try {

									String sql =
									 	"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
										"FROM CONTABIL_EVENTO E \n"+
										"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
										"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
										"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
										"WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'TDE'";

									ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

									String id_recurso_original = lancto.id_recurso;
									String id_aplicacao_original = lancto.id_aplicacao;

									lancto.id_recurso = "06" + lancto.id_recurso.substring(2);
									lancto.id_aplicacao = "06" + lancto.id_aplicacao.substring(2);

									while (qry_evento.next()) {

											// Zero is posted as 0 through the swapped branch, the
											// same as in escriturarRetencaoOrcamentaria.
											double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;

											int id_debito;
											int id_credito;

											if (lancto.valor > 0)
											{
													id_debito = qry_evento.getInt(1);
													id_credito = qry_evento.getInt(2);
											}
											else
											{
													id_debito = qry_evento.getInt(2);
													id_credito = qry_evento.getInt(1);
	                        }

	                        if (id_debito == 0)
											{
	                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
											}
	                        if (id_credito == 0)
	                                        {
	                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
	                        }


	                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
	                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
	                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgbd);


										}

										// The original codes are restored only on success. If an
										// exception escapes, lancto keeps the "06" values.
										lancto.id_aplicacao = id_aplicacao_original;
										lancto.id_recurso = id_recurso_original;


										qry_evento.getStatement().close();

									}
					catch(Exception e)
					{
	                        throw new RuntimeException(e);
					}
	}

    /**
     * Sum of budget ('O') retentions of an empenho in an exercise. Returns 0 when there are none,
     * because getDouble maps SQL null to 0, and also 0 on SQL error, which is only printed.
     */
    private static double somaRetencaoOrcamentaria(EddyConnection transacao, int idRegempenho, int idExercicio) {
								double somaRetencao = 0;
								Statement stmt = null;

								String sql = "select sum(re.valor) from contabil_retencao re\n" +
												 "where re.id_exercicio = " + idExercicio + "\n" +
												 "and re.id_regempenho = " + idRegempenho + "\n" +
												 "and re.tipo_ficha = \'O\'";
								try {
									stmt = transacao.createEddyStatement();
									ResultSet qry = stmt.executeQuery(sql);

									if (qry.next()) {
										somaRetencao = qry.getDouble(1);
									}

								} catch (java.sql.SQLException e) {
									System.out.println("Erro =>" + e);
								}
								return somaRetencao;
							}

    /**
     * Same as somaRetencaoOrcamentaria for extra ('E') retentions. An error also yields 0, so a
     * caller cannot tell a failure from an empty sum.
     */
    private static double somaRetencaoExtras(EddyConnection transacao, int idRegempenho, int idExercicio) {
				double somaRetencao = 0;
				Statement stmt = null;

		        String sql = "select sum(re.valor) from contabil_retencao re\n" +
						"where re.id_exercicio = " + idExercicio + "\n" +
						"and re.id_regempenho = " + idRegempenho + "\n" +
						"and re.tipo_ficha = \'E\'";

                try {
            		stmt = transacao.createEddyStatement();
    				ResultSet qry = stmt. executeQuery(sql);

    				if (qry.next()) {
    					somaRetencao = qry.getDouble(1);
    				}

              } catch (java.sql.SQLException e) {
                  System.out.println("Erro =>" + e);
              }
              return somaRetencao;
			}

    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(lancto.data, sgbd);
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_tmp = transacao.createEddyStatement();
            int id_regplano_conta = 0;
            String id_conta_banco = "";
            // An id_conta of -1 means there is no bank account; id_regplano_conta then stays 0 and
            // id_conta_banco stays empty.
            if(lancto.id_conta != -1) {
                String sql = "select cp.id_regplano, p.ID_PLANO \n" +
                             "from CONTABIL_CONTA c \n" +
                             "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = "+lancto.id_exercicio+"\n" +
                             "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"+
                             "where c.ID_CONTA = "+lancto.id_conta+" and c.ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
                ResultSet qry = stmt.executeQuery(sql);
                // The account is first mapped to its plan entry for the fiscal year, then to the
                // level 6 entry with the same ID_PLANO; a missing row at either step aborts the
                // posting.
                if (qry.next()) {
                    sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
                          "from CONTABIL_PLANO_CONTA p \n" +
                          "where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = " + lancto.id_exercicio;
                    qry = stmt.executeQuery(sql);
                    if (qry.next()) {
                        id_regplano_conta = qry.getInt(1);
                        id_conta_banco = qry.getString(2);
                    } else {
                        throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento 
                                                    + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                    }
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento 
                                                    + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }                
            }
            // Built once and run lazily through stmt_tmp, so the event result set held by stmt
            // stays open while it is read.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                                 "FROM CONTABIL_DESPESA D \n" +
                                 "WHERE d.NIVEL = 6 and D.ID_DESPESA = "+Util.quotarStr(lancto.id_despesa)+" AND D.ID_EXERCICIO = "+lancto.id_exercicio;
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_recurso_original = lancto.id_recurso;
            String id_aplicacao_original = lancto.id_aplicacao;
            while (qry.next()) {
                i++;
                // Saved per iteration because the transfer check below may overwrite
                // id_fornecedor; it is restored after the diary entry is written.
                int id_fornecedor_original = lancto.id_fornecedor;
                
                // The loop always starts from the original amount, made positive; each event item
                // gets its own deductions and never inherits those of a previous item.
                double valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
                if (!(qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000") ||
                      qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100") ||
                      qry.getString(3).equals("821130300") || qry.getString(4).equals("821130300") ||
                      qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") ||
                      qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300") ||
                      qry.getString(3).equals("891120000") || qry.getString(4).equals("891120000") ||
                      qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000"))) { // demais contas: desconta as retenções do empenho apenas nas contas abaixo
                    if (qry.getString(3).equals("821130200") || qry.getString(4).equals("821130200") || 
                        qry.getString(3).equals("894510000") || qry.getString(4).equals("894510000") && lancto.id_origem.equals("S")) {
                        valor -= somaRetencaoExtras(transacao, lancto.id_plano_origem, lancto.id_exercicio) + 
                                 somaRetencaoOrcamentaria(transacao, lancto.id_plano_origem, lancto.id_exercicio);
                    }
                } else {
                    valor = valor - lancto.vl_retencao;
                }
                if (!(qry.getString(3).startsWith("8921") || qry.getString(4).startsWith("8921") ||
                     qry.getString(3).startsWith("8922") || qry.getString(4).startsWith("8922")) && // Verifica se não é contabiliz. de retenção
                    lancto.id_aplicacao.startsWith("9")) {
                    //Coloca recursos ordinários pois deve ser sempre 0
                    lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
                }
                int id_debito, id_credito;
                // For PGO, PGE and PGR the item columns are used as stored; every other payment
                // event has debit and credit swapped.
                if (!lancto.tipo_evento.equals("PGO") && !lancto.tipo_evento.equals("PGE") &&
                    !lancto.tipo_evento.equals("PGR")) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                // Both plan accounts are 0 when the item has no fixed accounts; the bank account
                // and the expense, extra or remainder account are then filled from the lancamento
                // itself.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // Verifica se ambas as contas são 0
                    // substring(0, 5) throws if id_conta_banco has fewer than five characters,
                    // which includes the empty value left when id_conta is -1; the equals test is
                    // only reached for longer codes.
                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                        valor = valor - lancto.vl_retencao;
                        // Setting "00000" makes this branch deduct the retention at most once,
                        // even if several event items fall into it.
                        id_conta_banco = "00000";
                    }
                    // The third letter of tipo_evento being 'A' marks an annulment, which swaps
                    // the debit and credit sides.
                    if (lancto.tipo_evento.charAt(2) != 'A') {
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = id_regplano_conta;
                    }
                    if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")){
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_debito = lancto.id_regplano;
                        } else {
                            id_credito = lancto.id_regplano;
                        }
                    } else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.aplicacao_liquidacao;
                        else
                            id_credito = lancto.aplicacao_liquidacao;
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if(qry_despesa.next()) {
                            if (lancto.tipo_evento.charAt(2) != 'A') {
                                id_debito = qry_despesa.getInt(1);
                            } else {
                                id_credito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // Exact double comparison: a total annulment is detected only when the amount
                    // equals the amount paid with no rounding remainder.
                    boolean anulacaoTotal = ((lancto.valor - Funcao.getVlPago(transacao, lancto.id_lancto)) == 0.0);
                    if(lancto.vl_retencao != 0 && (lancto.tipo_evento.equals("PGO") || (lancto.tipo_evento.equals("POA") && anulacaoTotal)
                                                    || (lancto.tipo_evento.equals("PEA")) 
                                                    || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))) { // se houver retenção
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    // concomitante may change id_origem, so it is saved beforehand and put back
                    // for the rest of the loop and later event items.
                    String origem = lancto.id_origem;
                    concomitante(transacao, lancto, remover, sgbd);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0) {
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                        }
                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                            valor = valor - lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }
                        concomitante(transacao, lancto, remover, sgbd);
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if(qry_despesa.next()) {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")) {
                                id_credito = qry_despesa.getInt(1);
                            } else { //anulacoes
                                id_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                }
                // Zero or -1 means no account was resolved; throwing here stops the entry from
                // being posted to razao or diario with a missing side.
                if(id_credito==0 || id_credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                if(id_debito==0 || id_debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                if (lancto.transfere != null && lancto.nguia != null && 
                     (lancto.nguia.equals("113810800") || lancto.nguia.equals("113810800") ||
                      lancto.nguia.equals("113810900") || lancto.nguia.equals("113810900"))) {
                    lancto.id_fornecedor = Util.extrairInteiro(lancto.transfere);
                }
                // The debit is posted before the credit, both with the same amount, so each item
                // stays balanced in the ledger.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                lancto.id_aplicacao = id_aplicacao_original;
                lancto.id_recurso = id_recurso_original;
                lancto.id_fornecedor = id_fornecedor_original;
            }
            // No rows means the event has no items for this fiscal year, and the lancamento is
            // rejected instead of silently skipped.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento );
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }
    
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover)  throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally {
            // The commit runs only on success; after an exception whatever was written is rolled
            // back, and the exception itself still reaches the caller.
            try {if (ok) trans.commit(); else trans.rollback();} catch (SQLException ex) {ex.printStackTrace();}
            try {trans.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }
    
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int conte = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // A negative amount is posted as positive, and credit types 1 and 2 are remapped to 4
            // and 5; for example -100 with id_credito 1 becomes 100 with id_credito 4. Both
            // changes are kept on lancto.
            if (lancto.valor < 0) {
                lancto.valor= lancto.valor*-1;
                if (lancto.id_credito == 1) lancto.id_credito = 4;
                else if (lancto.id_credito == 2) lancto.id_credito = 5;
            }
            double valor = lancto.valor;
            String where;
            // QDD and QDA are looked up by event type only; all other credits are looked up by
            // occurrence and credit type.
            if (lancto.tipo_evento.equals("QDD") || lancto.tipo_evento.equals("QDA")) {
                where = " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            } else {
                where = " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
            }
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+"\n" + where;
            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;
                // Zero here is read as a missing plan account and aborts the posting.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // Unlike the payment and transfer paths, a missing event only prints a message, and
            // nothing is posted.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }
    
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        }
        finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (SQLException ex) {ex.printStackTrace();}
            try {
                trans.close();
            } catch (SQLException ex) {ex.printStackTrace();}
        }
    }
    
    public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String id_evento;
            // parseInt throws NumberFormatException if evento is not numeric, before any default
            // case is reached.
            switch (Integer.parseInt(lancto.evento)) {
                case 1: 
                    // Only the first two characters of each orgao code are compared; any of these
                    // codes shorter than two characters throws.
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
                        id_evento = "TRF";
                    } else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                    } else {
                            id_evento = "TIA";
                    } break;
                case 2: 
                    if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO")) {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "DRP";
                        } else {
                            id_evento = "DRC";
                        }
                    } else {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "TDP";
                        } else {
                            id_evento = "TDC";
                        }
                    } break;
                case 3: 
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TPI";
                    else
                        id_evento = "TRP";
                    break;
                case 4: 
                id_evento = "TRI"; 
                break;
                case 5:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) id_evento = "TIP";
                    else id_evento = "TIA";
                    break;
                case 6:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) id_evento = "TIP";
                    else id_evento = "TIA";
                    break;
                default : 
                        throw new RuntimeException("Tipo de lançamento desconhecido."); 
            }
            // A reforco of "S" overrides whatever event the switch chose.
            if (lancto.reforco.equals("S")) id_evento = "TRR";
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                         "FROM CONTABIL_EVENTO E \n" +
                         "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                         "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = "+Util.quotarStr(id_evento);

            ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            double valor = lancto.valor;
            while (qry.next()) {
                int id_debito;
                int id_credito;
                // A reversal swaps the sides: origin and destination plans fill the opposite
                // columns from a normal transfer.
                if (lancto.incorporar.equals("ESTORNODUO")) { //Estorno seria o inverso
                    id_debito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                    id_credito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                } else {
                    // A 0 plan account in the item means that side comes from the lancamento's own
                    // destination or origin plan.
                    id_debito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                    id_credito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                }                          
                if(id_debito==0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                if(id_credito==0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                i++;
            }
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Conta: " + lancto.id_ficha);
            }
        }
        finally {
            if (stmt!=null) stmt.close();
        }
    }

	public static class ContabilizacaoException extends RuntimeException
	{
		public ContabilizacaoException(Exception e)
		{
			super(e);
		}
	}

	public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		Statement stmt=null;
		try {
			stmt = transacao.createEddyStatement();
						
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
				"FROM CONTABIL_EVENTO E \n"+
				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
				"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
				"WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.tipo_evento);
			
			ResultSet qry = stmt.executeQuery(sql);
			double valor = lancto.valor;
			while (qry.next())
			{
				int id_debito, id_credito;
				// valor negativo inverte debito e credito
				if (lancto.valor > 0)
				{
					id_debito = (qry.getInt(3) >= 0 ? qry.getInt(1) : qry.getInt(2));
					id_credito = (qry.getInt(4) >= 0 ? qry.getInt(2) : qry.getInt(1));
				}
				else
				{
					valor = lancto.valor * -1;
					id_debito = (qry.getInt(3) >= 0 ? qry.getInt(2) : qry.getInt(1));
					id_credito = (qry.getInt(4) >= 0 ? qry.getInt(1) : qry.getInt(2));
				}
								
				if (id_debito == 0)
					throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
				if (id_credito == 0)
					throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
				
				// razao
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				
				// diario
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);	
								
			}
		} finally {
			if (stmt != null)
				stmt.close();
				
		}
	}

	public static int getCompetencia(byte mes, int ano)
	{
		DecimalFormat format = new DecimalFormat();
		format.applyPattern("00");
		String smes = format.format(mes);
		format.applyPattern("0000");
		String sano = format.format(ano);
		return Integer.parseInt(sano + smes);
	}
	
	
	
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto)
	{
		String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		String especie;
		double valor;
		
		if (lancto.tipo_evento.charAt(2) == 'A')
		{
			especie = "'D'";
			if (lancto.reforco.equals("N")) 
				valor = lancto.valor * -1;
			else 
				valor = lancto.valor*-1 - lancto.vl_retencao;
			
			incluirRetencao(acesso, lancto);		
		}else
		{
			especie = "'R'";
			valor = lancto.valor - lancto.vl_retencao;
			

			if (lancto.vl_retencao != 0)
			{
				String where_sql = "";
				if (!lancto.tipo_evento.equals("PGE"))
					where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
					
				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\n"+
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +  
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
					"WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);
				while (qry.next())
				{
					String tipo, campo, ficha;
					if (qry.getString("TIPO_FICHA").equals("E"))
					{
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
					} else
					{
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
					}

					String id_fornece = "null";
					if (qry.getString("ID_FORNECEDOR").length() > 0)
						id_fornece = qry.getString("ID_FORNECEDOR");

					int chave = 0;
					if (!acesso.getSgbd().equals("sqlserver"))
						chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
					
					String id_conta;
						
					if (qry.getString("CAIXA").equals("N"))
					{
						if (qry.getObject("ID_CAIXA") == null)
							throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "+qry.getInt("ID_CONTA"));
						
						id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
					} else
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					
					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "+(acesso.getSgbd().equals("sqlserver") ? "" : "ID_LANCTO, ")+"COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " +
							campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" +
							Util.quotarStr(tipo) + ", " + (acesso.getSgbd().equals("sqlserver") ? "" : chave + ", ") + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "+
							Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", " + 
							qry.getDouble("VALOR") + ", 'RETENÇÃO EMP. No. " + String.valueOf(qry.getString("ID_EMPENHO")).replace("'", "''") + " - "+ String.valueOf(lancto.nguia).replace("'", "''") +"', " + id_fornece+", "+lancto.id_regempenho+
							", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
					if (!acesso.executarSQL(sql)) {
						System.out.println(sql);
						throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());						
					}
					
					LanctoEscriturar lanc = new LanctoEscriturar();
					lanc.data = lancto.data;
					lanc.id_conta = Integer.parseInt(id_conta);
					lanc.historico = "RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO");
					lanc.id_ficha = qry.getInt("ID_EXTRA");
					lanc.valor = lancto.vl_retencao;
					lanc.tipo_evento = tipo;
					lanc.evento = tipo;
					lanc.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lanc.id_orgao = lancto.id_orgao;
					lanc.id_exercicio = lancto.id_exercicio;
					
					lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"), lancto.id_exercicio, lancto.id_orgao);
					lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
					
					
				}
			}			
		}
		
		
		int chave = 0;
		if (!acesso.getSgbd().equals("sqlserver"))
			chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
		
		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"+
		             (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ")+
		             ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "+
			         "VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) +
			         ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " +
			         Util.quotarStr(lancto.id_orgao) + ", " + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_lancto +
			         (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) +
			         ", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + 
			         ", 'N')";

		if (!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
		
	   sql = null;	
	   try
	   {
	      atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
	      if (lancto.vl_retencao > 0) {
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
				atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);			
	      }
			}catch(Exception ex)
			{
			   ex.printStackTrace();		
			   System.out.println("Falha ao atualizar caixa.");
			}
    }

	private static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto)
	{
		String where_sql = "";
		
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		if (!lancto.tipo_evento.equals("PGE"))
			where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
		
		/*
		 * O total da retenção deve bater o valor da retenção lançado ou está errado!
		 */
		
		String sql = "SELECT SUM(R.VALOR) AS TOTAL\n"+
						 "FROM CONTABIL_RETENCAO R\n"+
		                 "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"+
				         "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"+  
				         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
				         "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
				         "WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		
		double total_retencao = qry.getDouble("TOTAL");
		if (Util.truncarValor(total_retencao, 2) != Util.truncarValor(lancto.vl_retencao, 2))
			return;
		
		sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\n"+
				    "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +  
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
					"WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
		qry = acesso.newQuery(sql);
		while (qry.next())
		{
			String tipo, campo, ficha;
			if (qry.getString("TIPO_FICHA").equals("E"))
			{
				tipo = "REA";
				campo = "ID_EXTRA, TIPO_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
			} else
			{
				tipo = "ROA";
				campo = "ID_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
			}

			String id_fornece = "null";
			if (qry.getString("ID_FORNECEDOR").length() > 0)
				id_fornece = qry.getString("ID_FORNECEDOR");

			if (lancto.id_regempenho == 0)
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
			
			int chave = 0;
			if (!acesso.getSgbd().equals("sqlserver"))
				chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
			
			String id_conta;
				
			if (qry.getString("CAIXA").equals("N"))
			{
				if (qry.getObject("ID_CAIXA") == null)
					throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "+qry.getInt("ID_CONTA"));
				
				id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
			} else
				id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
			
			// vl_negativo
			double valor = qry.getDouble("VALOR") * -1;
			
			sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "+(acesso.getSgbd().equals("sqlserver") ? "" : "ID_LANCTO, ")+"COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " +
					campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" +
					Util.quotarStr(tipo) + ", " + (acesso.getSgbd().equals("sqlserver") ? "" : chave + ", ") + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "+
					Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", " + 
					valor + ", 'RETENÇÃO EMP. No. " + String.valueOf(qry.getString("ID_EMPENHO")).replace("'", "''") + " - "+ String.valueOf(lancto.nguia).replace("'", "''") +"', " + id_fornece+", "+lancto.id_regempenho+
					", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
			
			if (!acesso.executarSQL(sql)) {
				System.out.println(sql);
				throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());						
			}
			
						
			
		}
	}
	
	@Deprecated
	public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto)
	{			
		
		
		EddyConnection trans = acesso.novaTransacao();
		
		try {
			try {
			   escriturarPagto_remover(trans, lancto, acesso.getSgbd());		 	   
		    }catch(MovimentoBancarioNaoEncontradoException ex)
		    {
		    	throw ex;
		    }catch(ContabilizacaoException ex)
			{
		    	throw ex;
			}catch (Exception e) 
			{
		    	throw new RuntimeException(e);			
		    }
		}finally {
			try {
				trans.commit();
				trans.close();
			}catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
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
               if (stmt.executeUpdate(sql) == 0 && lancto.vl_retencao != 0) throw new MovimentoBancarioNaoEncontradoException();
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
      if(!acesso.getSgbd().equals("sqlserver")) chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");      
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
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
         atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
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
      
      if(!acesso.getSgbd().equals("sqlserver")) chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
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
         atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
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
         trans.commit();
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
