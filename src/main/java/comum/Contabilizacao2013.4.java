package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Posts accounting entries for one LanctoEscriturar to the ledger (razão) and journal (diário),
 * using the debit/credit pairs configured for its event.
 */
public class Contabilizacao2013 {

	/**
	 * Throws when the bank account, an event row, or either side of an entry cannot be resolved.
	 * tipo_evento must have at least three characters, because charAt(0) and charAt(2) are read.
	 */
	public static void escrituracao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {

		Statement stmt = null;
		int i;

		int id_debito = 0;
		int id_credito = 0;

		int id_regplano_conta = 0;

		int id_evento;
		double valor, vl_lancto;

		int mes = 0;

		String id_rec, id_apl;

		// A date of exactly "01/01/<id_exercicio>" leaves mes at 0. Any other date posts under its
		// own month number.
		if (!lancto.data.equals("01/01/" + lancto.id_exercicio)){
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		}
		int id_conta_anterior = 0;
		try {
			stmt = transacao.createEddyStatement();

			// An id_conta of -1 skips the lookup, so id_regplano_conta stays 0. An R or P event
			// would then get a zero account and fail the check below.
			if (lancto.id_conta != -1) {

				String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" + "WHERE ID_CONTA = " + lancto.id_conta + "\n" + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" + "AND ID_EXERCICIO = " + lancto.id_exercicio;

				ResultSet qry = stmt.executeQuery(sql);

				if (qry.next()) id_regplano_conta = qry.getInt(1);
				else throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
			}

			// Reusing stmt closes the previous ResultSet under JDBC, so that ResultSet must be
			// fully read before this query runs.
			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" + "FROM CONTABIL_EVENTO E \n" + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
					+ "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

			ResultSet qry = stmt.executeQuery(sql);

			valor = (double) 0;

			vl_lancto = lancto.valor;
			i = 0;
			id_rec = lancto.id_recurso;
			id_apl = lancto.id_aplicacao;
			// The original resource and application codes are saved here because the loop
			// overwrites lancto.id_recurso and lancto.id_aplicacao. The saved values are restored
			// for the listed accounts.
			id_conta_anterior = lancto.id_conta_origem;
			while (qry.next()) {

				// Every row starts again from the absolute value, for example -150 becomes 150. A
				// retention subtracted later therefore never carries into the next row.
				valor = (lancto.valor >= 0 ? vl_lancto : vl_lancto * -1);

				id_evento = qry.getInt(3);
				int id_conta = 0;

				if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
					id_conta = id_regplano_conta;
					if (lancto.id_receita == null)
						lancto.id_receita = "0";
				} else if (lancto.tipo_evento.charAt(0) == 'L') id_conta = lancto.aplicacao_liquidacao;

				// concomitante runs once, before the first row is posted. It never runs when the
				// event has no rows.
				if (i == 0) {

					concomitante(transacao, lancto, remover, sgdb);
                 
				}

				// When both configured sides are 0, the entry uses aplicacao_liquidacao and
				// id_conta. For example, a P event of 100 with a retention of 100 gives valor 0,
				// which takes the swapped branch.
				if(qry.getInt(1) == 0 && qry.getInt(2) == 0){
					if(lancto.vl_retencao != 0){
						
					} 
					   if(lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) valor = valor - lancto.vl_retencao;
					   

						if ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 && valor > 0) {
							id_debito = lancto.aplicacao_liquidacao;
							id_credito = id_conta;
						}else { 
							id_debito = id_conta;
							id_credito = lancto.aplicacao_liquidacao; 	
						}
					} else if(qry.getInt(1) == 0) {
					id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? id_conta : qry.getInt(2));
					id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : id_conta);
				} else if(qry.getInt(2) == 0){

					// For REO, a negative value or a positive value whose receita starts with "9"
					// reverses the usual direction of the debit and credit.
					if(lancto.tipo_evento.equals("REO") && lancto.valor < 0){
						id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
						id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor <= 0 ? id_conta : qry.getInt(1));
					}else if(lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0){
						id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
						id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor <= 0 ? id_conta : qry.getInt(1));
					}else{
						id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : id_conta);
						id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? id_conta : qry.getInt(1));
					}
				
					// For P events that do not end in 'A' and have a non-negative value, only the
					// retention is left out of the posted value.
					if((lancto.tipo_evento.charAt(2) != 'A') && (lancto.tipo_evento.charAt(0) == 'P') && lancto.valor >= 0){
						valor = valor - lancto.vl_retencao;
					}

				}else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0){
					// id_receita_contabilizar must be non-null and non-empty here, or substring
					// throws.
					id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
					id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));
				}
				else if(lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0){
					id_debito = qry.getInt(2);
					id_credito = qry.getInt(1);
				}
				else if (lancto.tipo_evento.equals("ABE")) {
					// From exercise 2011 on, ABE entries are remapped through plan codes. The
					// choice depends on whether the ficha belongs to the previous exercise.
					if (lancto.id_exercicio >= 2011) {
						String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
						String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
						int conta_devedora;
						int conta_credora;
						int exercicio_anterior = lancto.id_exercicio - 1;
						if ((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && lancto.historico.equals("RESTOS")){
							conta_credora = qry.getInt(2);
							if(id_conta_anterior == 212160203){
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
								}
								else {
							        conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
								}
								 conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
						    }else if (lancto.id_exercicio_ficha == exercicio_anterior) {
							    conta_devedora = Funcao.getIdPlanoConta(transacao, (conta_plano.equals("531200000") ? "531700000" : "532700000"), lancto.id_exercicio);

							}else {
								conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);

							}
							id_debito = conta_devedora;
							id_credito = conta_credora;

						}

						else if (conta_plano2.equals("891220100") && lancto.historico.equals("RESTOS")) {
							conta_devedora = qry.getInt(1);
							conta_credora = qry.getInt(2);
							if(id_conta_anterior == 212160203){
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
								}
								else {
							        conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
								}
								
								 conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
						    }
							id_debito = conta_devedora;
							id_credito = conta_credora;

						}
						
						else if (conta_plano2.equals("632100000") && !conta_plano.equals("531200000")) {
							if (lancto.id_exercicio_ficha == exercicio_anterior) {
								conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
							}

							else {
								conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
							}

							conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);

							id_debito = conta_devedora;
							id_credito = conta_credora;

						}

						else if (conta_plano2.equals("631100000")) {
							if (lancto.id_exercicio_ficha == exercicio_anterior){
								conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
							}
							else {
								conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
							}

							conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);

							id_debito = conta_devedora;
							id_credito = conta_credora;
						}

						else {
							id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
							id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
						}
					}else {
							id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
							id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
					}

				} else {
					id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
					id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
				}

				// nao pode lancar o id_debito e id_credito como zero
				if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

				// Prefixing "0" replaces the first character, so "1234" becomes "0234". ABE events
				// keep their codes, and the listed accounts get back the values saved before the
				// loop.
				String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
				String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

				if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {
					lancto.id_recurso = id_rec;
					lancto.id_aplicacao = id_apl;

				} else {
					if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
						lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
						lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
					}
				}
						
				// The debit side is posted with false and the credit side with true, then the
				// journal entry is written. i counts only rows where all three calls succeeded.
				try {
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
					i++;
				} catch (RuntimeException e) {
					System.out.println("EVENTO: " + id_evento);
					throw e;
				}
			}
			// A lancto with no event rows is rejected.
			if (i == 0) throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
		}
		finally {
			if (stmt != null) stmt.close();
		}
	}
	

	/**
	 * Builds a description of the empenho for error messages. Returns "" for types not listed,
	 * when no row matches, or when a SQLException occurs.
	 */
	public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception {

		String out = "";
		Statement stmt = null;
		ResultSet qry = null;
		String sql = "";

		try {
			stmt = transacao.createEddyStatement();
			if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA") || tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR") || tipo.equals("LRP") || tipo.equals("LRA")) {

				sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n" + "FROM CONTABIL_EMPENHO E\n" + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + "WHERE ID_REGEMPENHO = " + id_regempenho;

				qry = stmt.executeQuery(sql);
				if (qry.next()) {
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");

				}

			} else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {

				sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n" + "FROM CONTABIL_EMPENHO E\n" + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
						+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n" + "WHERE ID_REGEMPENHO = " + id_regempenho;

				qry = stmt.executeQuery(sql);
				if (qry.next()) {
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");

				}
			}

		} catch (SQLException ex) {
			ex.printStackTrace();

		} finally {

			if (stmt != null) stmt.close();
		}

		return out;

	}
	
	/**
	 * Returns {ID_FICHA, ID_EXERCICIO}. It stays {0, 0} when no empenho joined to a despesa
	 * matches, or when a SQLException occurs.
	 */
	public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception {

		int[] out = new int[2];
		Statement stmt = null;
		ResultSet qry = null;
		String sql = "";

		try {
			stmt = transacao.createEddyStatement();
			
				sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n" + "FROM CONTABIL_EMPENHO E\n" + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + "WHERE ID_REGEMPENHO = " + id_regempenho;

				qry = stmt.executeQuery(sql);
				if (qry.next()) {
					out[0] = qry.getInt("ID_FICHA");
					out[1] = qry.getInt("ID_EXERCICIO");

				}

			

		} catch (SQLException ex) {
			ex.printStackTrace();

		} finally {

			if (stmt != null) stmt.close();
		}

		return out;

	}
	
}
