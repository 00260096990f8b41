package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

// Posting routines: read the accounting events of a launch, work out the debit and
// credit accounts, and record them in the ledger (razão) and the journal (diário).
public class Contabilizacao2014
{
	public static void escrituracao(EddyConnection transacao,LanctoEscriturar lancto,boolean remover,String sgbd)
		throws Exception
	{
		Statement stmt = null; 
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		String sql;
		ResultSet qry;
		// The opening day (01/01 of the exercise) is posted as month 0, and every other date uses
		// its calendar month.
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) 
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		try
		{	
			stmt=transacao.createEddyStatement();
			
			// id_conta -1 means the launch has no bank account. id_regplano_conta then stays 0 and
			// R/P events must get their account from the event items, or the zero check below
			// fails.
			if (lancto.id_conta != -1){
				sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
				 	   "WHERE ID_CONTA = "+lancto.id_conta+"\n"+
				 	   "AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
				 	   "AND ID_EXERCICIO = "+lancto.id_exercicio;
				qry=stmt.executeQuery(sql);
				if (qry.next()){
					id_regplano_conta = qry.getInt(1);
				} else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+ lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			
			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				   "FROM CONTABIL_EVENTO E \n"+
				   "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				   "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				   "AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		
			qry=stmt.executeQuery(sql);
			double valor=0;
			double vl_lancto=lancto.valor;
			int id_conta;
			int id_evento;
			int i=0;
			String id_rec = lancto.id_recurso;;
			String id_apl = lancto.id_aplicacao;
			int id_conta_anterior = lancto.id_conta_origem;
			
			while (qry.next()){
				// valor is reset from the launch value on every row, because the retention
				// subtraction below changes it per row. The amount is always posted as positive,
				// for example -150.00 becomes 150.00, and the sign only picks the debit and credit
				// sides.
				valor=lancto.valor>=0?vl_lancto:(vl_lancto*-1);
				id_evento = qry.getInt(3);
				id_conta = 0;

				// R and P events take their account from the bank account, while L events use the
				// liquidation application. For R and P, a null id_receita is set to "0" on the
				// shared launch.
				if (lancto.tipo_evento.charAt(0)=='R' || lancto.tipo_evento.charAt(0)=='P'){
					id_conta = id_regplano_conta;
					if (lancto.id_receita==null)
						lancto.id_receita="0";
				} else {
					if (lancto.tipo_evento.charAt(0)=='L')
						id_conta = lancto.aplicacao_liquidacao;
					else
					id_conta=0;
				}
		
				// concomitante runs once per launch, before the first pair is recorded, because i
				// is still 0 only on the first event row; rows after it skip the call.
				if (i==0)
					concomitante(transacao,lancto,remover,sgbd);
		
				if (qry.getInt(1)==0 && qry.getInt(2)==0){ 
					// débito e crédito igual a zero ------------------------*/
					if (lancto.vl_retencao!=0){
					}
					// For payment events ('P'), retention is taken off before the direction test,
					// so a payment fully held back (valor 100, retention 100) falls into the else
					// branch.
					if ((lancto.tipo_evento.charAt(0)=='P') && (lancto.vl_retencao>0))
						valor=valor-lancto.vl_retencao;
					
					// Both item accounts are zero: the pair is built from aplicacao_liquidacao and
					// the bank or launch account. The direction flips when the third letter of
					// tipo_evento is 'A', the value is negative, or retention brings valor to zero
					// or below.
					if((lancto.tipo_evento.charAt(2)!='A') && (lancto.valor>=0) && (valor>0)){
						id_debito=lancto.aplicacao_liquidacao;
						id_credito=id_conta;
					} else {
						id_debito=id_conta;
						id_credito=lancto.aplicacao_liquidacao;
					}
				} else {
					// Only the credit item is set: the launch account fills the missing debit
					// side, and the two swap for 'A' events or negative values.
					if (qry.getInt(1)==0) {
					// débito zero -----------------------------------------*/
					// débito pela subconta e crédito pela conta contábil
						id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(2);
						id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):id_conta;
					} else {
						if (qry.getInt(2)==0) {
							// crédito zero
							// débito igual a conta e crédito igual a subconta
							if (lancto.tipo_evento.equals("REO") && (lancto.valor < 0)) {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(1);
							}
							// Retention is subtracted here only after the accounts are chosen, so
							// it changes the amount but never the direction in this branch.
							if (lancto.tipo_evento.charAt(2)!='A' && lancto.tipo_evento.charAt(0)=='P' && lancto.valor>=0) {
								valor = valor - lancto.vl_retencao;
							}
						} else {
							// débito e crédito preenchidos
							if (lancto.tipo_evento.equals("REO") && (lancto.valor <= 0)) { 
								// débito igual a subconta crédito igual a conta
								id_debito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(2):qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){ 
								// débito igual a subconta crédito igual a conta
								id_debito=qry.getInt(2);
								id_credito=qry.getInt(1);
							} else if (lancto.tipo_evento.equals("ABE")){
								
								// From exercise 2011 on, opening entries (ABE) map some plan
								// accounts onto others by their codes. Every replacement id is
								// looked up in the launch's exercise, and exercicio_anterior tells
								// fichas from the year before apart from older ones.
								if (lancto.id_exercicio>=2011){
									String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
									String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
									int exercicio_anterior = lancto.id_exercicio-1;

									// conta_plano is the debit item's code and conta_plano2 the
									// credit item's. Only the first matching rule applies, so
									// changing their order changes which accounts are posted.
									if (((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && (lancto.historico.equals("RESTOS")))){
										
										int conta_credora = qry.getInt(2);
										// Source account 212160203 overrides both sides when the
										// history is "RESTOS", whatever the item accounts are.
										if (id_conta_anterior == 212160203){
											if (lancto.id_exercicio_ficha==exercicio_anterior){
												id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
											}else{
												id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
											}
											
											id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
										} else if (lancto.id_exercicio_ficha==exercicio_anterior){
											int conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);
											id_debito=conta_devedora;
											id_credito=conta_credora;
										} else {
											int conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);
											id_debito=conta_devedora;
											id_credito=conta_credora;
										}
									} else if ((conta_plano2.equals("891220100")) && (lancto.historico.equals("RESTOS"))){
										int conta_devedora = qry.getInt(1);
										int conta_credora = qry.getInt(2);
										if (id_conta_anterior == 212160203){
											if (lancto.id_exercicio_ficha ==exercicio_anterior){
												conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
											}else{
												conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
											}
											
											conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
										}
										
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else if ((conta_plano2.equals("632100000"))  && (!conta_plano.equals("531200000"))){
										int conta_devedora;
										if (lancto.id_exercicio_ficha==exercicio_anterior){
											conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
										}else{
											conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
										}
										
										int conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else if ((conta_plano2.equals("631100000")) ){
										int conta_devedora;
										if (lancto.id_exercicio_ficha==exercicio_anterior){
											conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
										}else{
											conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
										}
										
										int conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else {
										id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
										id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
									}
								} else {
									id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
									id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
								}
								
							} else {
								
								// débito pela conta contábil e crédito pela subconta
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
							}
						}
					}
				}
					// Zero means no account was resolved, for example an event with no bank
					// account and no liquidation account. It is rejected before anything is
					// written.
					if (id_debito==0)
					{
						throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					if (id_credito==0)
					{
						throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					
					String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
					String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);				
					
					// Entries that touch 892110000 or 892210000 get back the resource and
					// application codes saved before the loop. Any other entry has their first
					// character forced to '0', except ABE.
					if ( ((conta_debito.equals("892110000")) || (conta_credito.equals("892110000")))  || 
						 ((conta_debito.equals("892210000")) || (conta_credito.equals("892210000"))) )
						
					{
						// This restore is needed because an earlier row may have zeroed the codes
						// on the shared lancto object.
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals(""))){
							lancto.id_recurso = id_rec;
							lancto.id_aplicacao = id_apl;
						}
					} else {
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals("")) && (!lancto.tipo_evento.equals("ABE"))) { 
							// This changes lancto for later rows and for the diário call below,
							// which receives lancto. id_aplicacao is assumed non-empty whenever
							// id_recurso is.
							lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
							lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
						}
					}
					
					try{
						// The debit and the credit post the same valor to the ledger, so every row
						// stays balanced. The boolean marks the credit side.
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_debito, false, valor);
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_credito, true, valor);
						Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
						// i counts only rows whose razão and diário writes succeeded, so the check
						// after the loop fails when the event has no items at all.
						i++;
					}catch (RuntimeException e) {
						// The event id is printed before the exception is rethrown, so a failed
						// posting can be traced back to its event item.
						System.out.println("EVENTO: "+id_evento);
						throw e;
					}
				
				
			}
			// An event with no CONTABIL_EVENTO_ITEM rows posts nothing and is reported as an
			// error, not silently accepted.
			if (i==0)
				throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
		} finally {
			// The statement is closed even when an exception is thrown, which also closes its open
			// result set.
			if(stmt!=null){stmt.close();}
		}
	}

	/**
	 * This follows escrituracao except that it has no special ABE account rules, it can post the
	 * VAR/ABE month, and it passes that month to the diário.
	 */
	public static void escrituracaoABE(EddyConnection transacao,LanctoEscriturar lancto,boolean remover,String sgbd)
	throws Exception	{
		Statement stmt = null; 
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		String sql;
		ResultSet qry;
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) 
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		// VAR launches from an opening event take the month from lancto.mes, which overrides the
		// month worked out from the date above.
		if ((lancto.tipo_evento.equals("VAR")) && (lancto.evento.equals("ABE"))){
			mes= lancto.mes;
		}
		
		try{	
			stmt=transacao.createEddyStatement();
			
			if (lancto.id_conta != -1){
				sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
				 	   "WHERE ID_CONTA = "+lancto.id_conta+"\n"+
				 	   "AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
				 	   "AND ID_EXERCICIO = "+lancto.id_exercicio;
				qry=stmt.executeQuery(sql);
				if (qry.next()){
					id_regplano_conta = qry.getInt(1);
				} else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+ lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			
			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				   "FROM CONTABIL_EVENTO E \n"+
				   "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				   "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				   "AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		
			qry=stmt.executeQuery(sql);
			double valor=0;
			double vl_lancto=lancto.valor;
			int id_conta;
			int id_evento;
			int i=0;
			String id_rec = lancto.id_recurso;;
			String id_apl = lancto.id_aplicacao;
			int id_conta_anterior = lancto.id_conta_origem;
			
			while (qry.next()){
				valor=lancto.valor>=0?vl_lancto:(vl_lancto*-1);
				id_evento = qry.getInt(3);
				id_conta = 0;

				if (lancto.tipo_evento.charAt(0)=='R' || lancto.tipo_evento.charAt(0)=='P'){
					id_conta = id_regplano_conta;
					if (lancto.id_receita==null)
						lancto.id_receita="0";
				} else {
					if (lancto.tipo_evento.charAt(0)=='L')
						id_conta = lancto.aplicacao_liquidacao;
					else
					id_conta=0;
				}
		
				if (i==0)
					concomitante(transacao,lancto,remover,sgbd);
		
				if (qry.getInt(1)==0 && qry.getInt(2)==0){ 
					// débito e crédito igual a zero ------------------------*/
					if (lancto.vl_retencao!=0){
					}
					if ((lancto.tipo_evento.charAt(0)=='P') && (lancto.vl_retencao>0))
						valor=valor-lancto.vl_retencao;
					
					if((lancto.tipo_evento.charAt(2)!='A') && (lancto.valor>=0) && (valor>0)){
						id_debito=lancto.aplicacao_liquidacao;
						id_credito=id_conta;
					} else {
						id_debito=id_conta;
						id_credito=lancto.aplicacao_liquidacao;
					}
				} else {
					if (qry.getInt(1)==0) {
					// débito zero -----------------------------------------*/
					// débito pela subconta e crédito pela conta contábil
						id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(2);
						id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):id_conta;
					} else {
						if (qry.getInt(2)==0) {
							// crédito zero
							// débito igual a conta e crédito igual a subconta
							if (lancto.tipo_evento.equals("REO") && (lancto.valor < 0)) {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(1);
							}
							if (lancto.tipo_evento.charAt(2)!='A' && lancto.tipo_evento.charAt(0)=='P' && lancto.valor>=0) {
								valor = valor - lancto.vl_retencao;
							}
						} else {
							// débito e crédito preenchidos
							if (lancto.tipo_evento.equals("REO") && (lancto.valor <= 0)) { 
								// débito igual a subconta crédito igual a conta
								id_debito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(2):qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){ 
								// débito igual a subconta crédito igual a conta
								id_debito=qry.getInt(2);
								id_credito=qry.getInt(1);
								
							} else {
								
								// débito pela conta contábil e crédito pela subconta
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
								
							}
						}
					}
				}
					if (id_debito==0)
					{
						throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					if (id_credito==0)
					{
						throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					
					String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
					String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);				
					
					if ( ((conta_debito.equals("892110000")) || (conta_credito.equals("892110000")))  || 
						 ((conta_debito.equals("892210000")) || (conta_credito.equals("892210000"))) )
					{
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals(""))){
							lancto.id_recurso = id_rec;
							lancto.id_aplicacao = id_apl;
						}
					} else {
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals("")) && (!lancto.tipo_evento.equals("ABE"))) { 
							lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
							lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
						}
					}
					
					try{
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_debito, false, valor);
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_credito, true, valor);
						
						// Only VAR/ABE launches pass the month on to the diário, so the journal
						// keeps the same month as the ledger.
						if ((lancto.tipo_evento.equals("VAR")) && (lancto.evento.equals("ABE"))){
							Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,mes,sgbd);
						}else{
							Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
						}
					}catch (RuntimeException e) {
						System.out.println("EVENTO: "+id_evento);
						throw e;
					}
				// Unlike escrituracao, i is incremented after the try, but an exception there is
				// rethrown, so i still counts only fully recorded rows.
				i++;
			}
			if (i==0)
				throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
		} finally {
			if(stmt!=null){stmt.close();}
		}
	}

}
