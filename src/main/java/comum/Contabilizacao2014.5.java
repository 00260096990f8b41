package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2014 {
	public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception	{
		Statement stmt = null;
		int id_debito = 0
			,id_credito = 0
			,id_evento = 0
			,mes = 0;		
		// On 1 January of the exercise year mes stays 0, so those entries go to month 0 of the
		// ledger rather than to January.
		if(!lancto.data.equals("01/01/"+lancto.id_exercicio))
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		try {
			stmt = transacao.createEddyStatement();
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO" +
				"\nFROM CONTABIL_EVENTO E " +
				"\nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" +
				"\nWHERE E.ID_EXERCICIO = "+lancto.id_exercicio+
				"\nAND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0.0;
			double vl_lancto = lancto.valor;
			int i = 0;
			while(qry.next()) {
				// The amount posted is always non-negative. The sign of lancto.valor only decides
				// which side is debit and which is credit.
				valor = lancto.valor>=0.0 ? vl_lancto:vl_lancto*-1.0;
				id_evento = qry.getInt(3);
				// estornos (terceira letra 'A') e valores negativos invertem debito e credito
				id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0.0 ? qry.getInt(1) : qry.getInt(2);
				id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0.0 ? qry.getInt(2) : qry.getInt(1);
				// A zero account id means the item has no chart-of-accounts entry for that side.
				// The whole posting is aborted so no half entry is written.
				if(id_debito == 0) {
					throw new RuntimeException("Plano de contas do débito não encontrado: " +id_debito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				}						
				if (id_credito == 0) {
					throw new RuntimeException("Plano de contas do crédito não encontrado: " +id_credito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				}
				try {
					// Debit ledger, credit ledger, then the journal entry, all in the caller's
					// transaction. An exception on any item propagates after the event id is
					// printed.
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					i++;
				}catch(RuntimeException e){
					System.out.println("EVENTO: "+id_evento);
					throw e;
				}
			}
			// i counts posted items, so an event type with no items for the exercise is an error
			// rather than a silent no-op.
			if (i == 0) { 
				throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
			}
			
		}finally {
			if (stmt != null) stmt.close();
		}
	}
	
	/**
	 * Builds a text identifying the commitment for error messages. It returns an empty string when
	 * the type is in neither list, no row matches, or the query fails with SQLException.
	 */
	public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception{
		String out = "";
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			if (tipo.equals("EMO") || 
					tipo.equals("EOA") || 
					tipo.equals("LEO") || 
					tipo.equals("LOA") || 
					tipo.equals("PGO") || 
					tipo.equals("POA") || 
					tipo.equals("EMR") || 
					tipo.equals("PGR") ||
					tipo.equals("LRP") ||
					tipo.equals("LRA") ) {
				String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
									 + "FROM CONTABIL_EMPENHO E\n"
									 + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
									 + "WHERE ID_REGEMPENHO = " + id_regempenho;
				ResultSet qry = stmt.executeQuery(sql);
				if (qry.next())
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
			} else if (tipo.equals("EME") || 
					tipo.equals("EEA") ||
					tipo.equals("PGE") ||
					tipo.equals("PEA") ) {
				String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n"+
									 "FROM CONTABIL_EMPENHO E\n"+
									 "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+
									 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"+
									 "WHERE ID_REGEMPENHO = " + id_regempenho;
				ResultSet qry = stmt.executeQuery(sql);
				if (qry.next())
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");
			}
		}catch(SQLException ex) {
			ex.printStackTrace();
			return out;
		}finally {
			if (stmt != null) stmt.close();
		}
		return out;
	}
	
	/**
	 * Returns {ID_FICHA, ID_EXERCICIO} of the commitment. It stays {0, 0} when no row matches or
	 * the query raises SQLException.
	 */
	public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception{
		int[] out = new int[2];
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n"+
		    "FROM CONTABIL_EMPENHO E\n"+
		    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
		    "WHERE ID_REGEMPENHO = " + id_regempenho;
			ResultSet qry = stmt.executeQuery(sql);
			if (qry.next()){
				out[0] = qry.getInt("ID_FICHA");
				out[1] = qry.getInt("ID_EXERCICIO");
			}
		}catch(SQLException ex) {
			ex.printStackTrace();
			return out;
		}finally {
			if (stmt != null) stmt.close();
		}
		return out;
	}
	
	/**
	 * Posts the concurrent entries derived from one lancto. Each matching rule builds a WHERE on
	 * the event type and calls processarConcomitante, so a single lancto can trigger several
	 * postings in sequence.
	 */
	public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
		Statement stmt = null;
	    ResultSet rs = null;
	    String sql = "";
	    String where = null;
	    int id_debito = 0
    		,id_credito = 0
    		,id_conta = 0
    		,mes = 0;
		
	    // Unlike escrituracaoCON, the month is always taken from the date here, including on 1
	    // January.
	    mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	    
	    // A null id_despesa becomes "" so the equals test on 45906101 below cannot fail on null.
	    String despesa            = lancto.id_despesa == null ? "" : lancto.id_despesa;
	    int id_regemp             = lancto.id_regempenho;
	    int id_ficha              = lancto.id_ficha; 
	    double vl_concomitante    = lancto.valor;
	    String tipo_evento        = lancto.tipo_evento;
	    // The locals are captured before any rule runs. Later assignments to lancto.historico do
	    // not change this local, which keeps the original text.
	    String historico          = lancto.historico;
	    
	    String evento_concomitante = "";
	    
	    stmt = transacao.createEddyStatement();
	    try {
		    
	    	if ((lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")) && (
		    		(lancto.id_rubrica == null) || !lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")) || lancto.tipo_evento.equals("PLA") || lancto.tipo_evento.equals("PLO") || (lancto.tipo_evento.equals("PRA")) || (lancto.tipo_evento.equals("PLR")) 
		      ){
		    	concomitanteContrato(transacao, lancto, remover, sgbd);
		    }
	    	
	    	//INCORPORAÇÕES DE OBJETOS - TIPO DO EVENTO -> INC
	    	if (lancto.incorporar.equals("S")) {
			    where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
		    }
		    
	    	//INCORPORAÇÕES DE OBJETOS - TIPO DO EVENTO -> INC
	    	if (despesa.equals("45906101")) {
			    where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			    evento_concomitante = "INC";
		    }
		    
	    	//CONTABILIZAÇÃO CONVÊNIO - DESPESAS
		    if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9 && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))){
		    	// If the INC rule already set where, the convenio filter is appended with "and"
		    	// instead of opening a new "where".
		    	String condicao = "\nwhere ";
		      if (where != null){
		        condicao = "\nand ";
		      }
		  	  if ((lancto.convenio != null) && (lancto.convenio.equals("F"))){
			  	if (where == null){ 
			  		where = "";
			  	}
			  	where = where + condicao + " E.TIPO_EVENTO in ('COC')";
			  	evento_concomitante = "COC";
			  	processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			  }
		    }
		    
		    if (lancto.tipo_evento.equals("RED")) {
			    where = " where E.TIPO_EVENTO = 'RED'";
			}
		    
		    //CONTABILIZAÇÃO CONVÊNIO - DESPESAS
		    if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")) && (lancto.id_despesa != null) && (lancto.id_convenio != null) && !lancto.id_convenio.equals("") && (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1))  {
		        where = " where E.TIPO_EVENTO = 'COV'";
		        evento_concomitante = "COV";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    // The prefix tests need id_receita to have at least 3 characters (4 in the rules
		    // below). The preceding checks only exclude null and empty.
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.tipo_convenio == 91) {
		        where = " where E.TIPO_EVENTO = 'CON'";
		        evento_concomitante = "CON";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6)) {
		        where = " where E.TIPO_EVENTO = 'ASR'";
		        evento_concomitante = "ASR";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1913") || lancto.id_receita.substring(0, 4).equals("1931")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
		        where = " where E.TIPO_EVENTO = 'ADA'";
		        evento_concomitante = "ADA";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1915") || lancto.id_receita.substring(0, 4).equals("1932")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
		        where = " where E.TIPO_EVENTO = 'ADN'";
		        evento_concomitante = "ADN";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("PGO")) {
		        where = " where E.TIPO_EVENTO = 'ADI'";
		        // id_conta is set here and keeps this value for every later rule in this call.
		        id_conta = lancto.id_regplano;
		        lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
		        evento_concomitante = "ADI";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
		        where = " where E.TIPO_EVENTO = 'ADD'";
		        id_conta = lancto.id_regplano;
		        // The returned advance is posted with the sign inverted and tipo_evento "ADD".
		        // Both changes persist for the rules that follow.
		        vl_concomitante = vl_concomitante * -1;
		        tipo_evento = "ADD";
		        lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
		        evento_concomitante = "ADD";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    /*** CONCOMITANCIA PARA RECEITAS DE APLICAÇÃO UTILIZADAS NA EDUCAÇÃO ***/
		    if (!(((lancto.aplicacao_liquidacao != 5) && (lancto.aplicacao_liquidacao != 25)) || ((!lancto.tipo_evento.equals("REO")) && (!lancto.tipo_evento.equals("ROA") && (!lancto.tipo_evento.equals("ROC")))) || lancto.id_receita_contabilizar == null || lancto.id_receita_contabilizar.substring(0, 2).equals("95"))) {
		      where = " where E.TIPO_EVENTO = 'RPE'";
		      // Share of the value linked to education, rounded half away from zero to cents. For
		      // example, 1000.00 at 25 gives 250.00, and 123.45 at 5 gives 6.1725 + .005 = 6.1775,
		      // truncated to 6.17. A negative value uses - .005 so rounding mirrors the positive
		      // case.
		      vl_concomitante = lancto.valor * (lancto.aplicacao_liquidacao) / 100;
		      if(vl_concomitante >= 0) 
		    	  vl_concomitante = Util.truncarValor(vl_concomitante + .005, 2);
		      else
		    	  vl_concomitante = Util.truncarValor(vl_concomitante - .005, 2);
		      
		      // REO maps to RPE. Every other type that got here (ROA or ROC) maps to RPA, and the
		      // new tipo_evento stays in effect for the remaining rules.
		      if (lancto.tipo_evento.equals("REO")) {
		        tipo_evento = "RPE";
		        evento_concomitante = "RPE";
		      }else{
		        tipo_evento = "RPA";
		        evento_concomitante = "RPA";
		      }
			      lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    /*** CONCOMITANCIA PARA RECEITAS 1325 E 1321 DE TIPO DE CONVÊNIO 91 ***/
		    if (((lancto.tipo_evento.equals("REO")) || (lancto.tipo_evento.equals("ROA"))) && (lancto.id_convenio.length() > 0) && ((lancto.id_receita.substring(0, 4).equals("1325")) || (lancto.id_receita.substring(0, 4).equals("1321"))) && (lancto.tipo_convenio == 91)) {
			      where = " where E.TIPO_EVENTO = 'COR'";
			      lancto.historico = "RENDIMENTOS DE CONVENIO";
			      evento_concomitante = "COR";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			 }
		    
		    /*** CONCOMITANCIA PARA RECEITAS 1325 E 1321 DE TIPO DE CONVÊNIO 4, 5 E 6 ***/
		    if (((lancto.tipo_evento.equals("REO")) || (lancto.tipo_evento.equals("ROA"))) && (lancto.id_convenio.length() > 0) && ((lancto.id_receita.substring(0, 4).equals("1325")) || (lancto.id_receita.substring(0, 4).equals("1321"))) && ((lancto.tipo_convenio == 4) || (lancto.tipo_convenio == 5) || (lancto.tipo_convenio == 6))) {
			      where = " where E.TIPO_EVENTO = 'SAR'";
			      lancto.historico = "RENDIMENTOS DE CONVENIO";
			      evento_concomitante = "SAR";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			 }
			
		    if (((lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PEA"))) && (lancto.id_origem != null) && (lancto.id_origem.equals("S"))) {
		      where = " where E.TIPO_EVENTO = 'COS'";
		      lancto.historico = "PAGTO RETENÇÃO";
		      // The retention is taken off toward zero, keeping the sign. For example, 100 with 10
		      // retained gives 90, and -100 gives -90.
		      vl_concomitante = ((lancto.valor < 0.0D) ? lancto.valor + lancto.vl_retencao : lancto.valor - lancto.vl_retencao);
		      evento_concomitante = "COS";
		      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    if (((lancto.tipo_evento.equals("EME")) || (lancto.tipo_evento.equals("EEA"))) && (lancto.id_origem != null) && (lancto.id_origem.equals("S"))) {
			      where = " where E.TIPO_EVENTO = 'COS'";
			      lancto.historico = "RETENÇÃO - EXTRA";
			      // The retention amount itself is posted as a positive value.
			      vl_concomitante = ((lancto.vl_retencao >= 0.0D) ? lancto.vl_retencao : lancto.vl_retencao * -1.0D);
			      evento_concomitante = "COS";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
					  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
					  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    // Tested on lancto.evento, not tipo_evento, unlike the other rules.
		    if (lancto.evento.equals("EPA")) {
			      where        = " where E.TIPO_EVENTO = 'RDO'";
			      lancto.historico = "ESTORNO DE RESERVA";
			      vl_concomitante = lancto.valor;
			      evento_concomitante = "RDO";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
	    } finally{
	    	// The single statement shared by all processarConcomitante calls is closed here.
	    	// concomitanteContrato is passed only the connection.
	    	if (stmt != null) stmt.close();
	    }
	}
}
