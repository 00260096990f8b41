package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

public class Contabilizacao2016 {

	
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
		while (qry.next()) {
			i++;
			
			if (lancto.valor >= 0) {
				debito = qry.getInt(1);
				credito = qry.getInt(2);
			} else {
				credito = qry.getInt(1);
				debito = qry.getInt(2);
				// Negating lancto.valor changes the caller's object. After the first negative row
				// it becomes positive, so later rows of the same event post with the original
				// orientation.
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
		
		
		for (int i = 0; i < credito_v.length; i++) {
			
			
			
			if (lancto.valor >= 0) {
				debito__ = debito_v[i];
				credito__ = credito_v[i];
				
			} else {
				credito__ = debito_v[i];
				debito__ = credito_v[i];
				// The value is negated in place, so for type 'I' only the first pair is posted
				// reversed; the second pair sees a positive value and keeps its normal
				// orientation.
				lancto.valor = lancto.valor * -1;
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

}
