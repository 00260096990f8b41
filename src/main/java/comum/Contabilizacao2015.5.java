package comum;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;

/**
 * Posts one accounting entry (lancto): for each debit/credit pair configured for its event,
 * updates the ledger balances of both accounts and writes a journal line.
 */
public class Contabilizacao2015 {

	public static void escrituracao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
		EddyStatement stmt = null;
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		// A date of 1 January of the fiscal year keeps mes at 0, so those postings land in month 0
		// rather than month 1; any other date uses its calendar month.
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		try {
			stmt = transacao.createEddyStatement();
			// id_conta of -1 means no bank account is involved; otherwise the account must exist
			// in the chart for this body and year or the whole posting fails.
			if (lancto.id_conta != -1) {
				String sql =
					"SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"+
					"WHERE ID_CONTA = "+lancto.id_conta+"\n"+
					"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
					"AND ID_EXERCICIO = "+lancto.id_exercicio;
				ResultSet qry = stmt.executeQuery(sql);
				if (qry.next()) {
					id_regplano_conta = qry.getInt(1);
				}
				else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			// Each row of this query is one debit/credit pair of the event; a zero in ID_DEBITO or
			// ID_CREDITO means that side is filled from the entry itself.
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				"FROM CONTABIL_EVENTO E \n"+
				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				"WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				"AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0;
			double vl_lancto = lancto.valor;
			int i = 0;
			String id_rec = lancto.id_recurso;
			String id_apl = lancto.id_aplicacao;
			int id_conta_anterior = lancto.id_conta_origem;
			while (qry.next()) {
				// valor is the absolute amount; the sign of lancto.valor only decides which side
				// is debited.
				valor = lancto.valor >= 0 ? vl_lancto : vl_lancto*-1;
				int id_evento = qry.getInt(3);
				int id_conta = 0;
				// tipo_evento is read by position: the first character picks the source of
				// id_conta and the third ('A') reverses the normal direction. A code shorter than
				// three characters throws here.
				if (lancto.tipo_evento.charAt(0) =='R' || lancto.tipo_evento.charAt(0) == 'P') {
					id_conta = id_regplano_conta;
					if (lancto.id_receita == null) lancto.id_receita = "0";
				}
				else if (lancto.tipo_evento.charAt(0) == 'L') {
					id_conta = lancto.aplicacao_liquidacao;
				}
				// The concurrent postings run once, before the first pair is written, and only if
				// the event has at least one pair.
				if (i == 0) {
					concomitante(transacao, lancto, remover, sgbd);
				}
				// Both sides empty: the pair is built from the bank or registry account and
				// aplicacao_liquidacao, with the withholding taken off the amount for 'P' events.
				if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
					if (lancto.vl_retencao != 0) {
						if (lancto.valor >= 0) {
							
						}
						else {
							
						}
					}
					if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) {
						valor = valor-lancto.vl_retencao;
					}
					if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
						id_debito = lancto.aplicacao_liquidacao;
						id_credito = id_conta;
					}
					else {
						id_debito = id_conta;
						id_credito = lancto.aplicacao_liquidacao;
					}
				}
				else if (qry.getInt(1) == 0) {
					id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
					id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
				}
				else if (qry.getInt(2) == 0) {
					// Negative "REO" entries, and positive ones whose revenue code starts with
					// "9", swap the usual direction, as the comparison uses <= 0 instead of >= 0.
					if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);						
					}
					else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);
					}
					else {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1);
					}
					if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
						valor = valor - lancto.vl_retencao;
					}
				}
				else { 
					if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
						id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2);
						id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1);
					}
					else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
						id_debito = qry.getInt(2);
						id_credito = qry.getInt(1);
					}
					else if (lancto.tipo_evento.equals("ABE")) {
						// From 2011 on, opening entries for carried-over commitments are remapped
						// by chart code. A card from the year just before the fiscal year goes to
						// the x7 group, an older one to the x2 group. Example: fiscal year 2015
						// with card year 2014 debits 532700000, and card year 2013 debits
						// 531200000.
						if (lancto.id_exercicio >= 2011) {
							String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
							String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
							int exercicio_anterior = lancto.id_exercicio-1;
							if ((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && lancto.historico.equals("RESTOS")) {
								int conta_credora = qry.getInt(2);
								if (id_conta_anterior == 212160203) {
									if (lancto.id_exercicio_ficha == exercicio_anterior) {
										id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
									}
									else {
										id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
									}
									id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
								}
								else {
									int conta_devedora;
									if (lancto.id_exercicio_ficha == exercicio_anterior) {
										conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);
									}
									else {
										conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);
									}
									id_debito = conta_devedora;
									id_credito = conta_credora;
								}
							}
							else if (conta_plano2.equals("891220100") && lancto.historico.equals("RESTOS")) {
									int conta_devedora = qry.getInt(1);
									int conta_credora = qry.getInt(2);
									if (id_conta_anterior == 212160203) {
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
								int conta_devedora;
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
								}
								else {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
								}
								int conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);
								id_debito = conta_devedora;
								id_credito = conta_credora;
							}
							else if (conta_plano2.equals("631100000")) {
								int conta_devedora;
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
								}
								else {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
								}
								int conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);
								id_debito = conta_devedora;
								id_credito = conta_credora;
							}
							else {
								id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
								id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
							}
						}
						else {
							id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
							id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
						}
					}
					else {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
					}
				}
				// A zero account at this point means no rule produced a side for this pair, and
				// the whole posting fails.
				if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
				String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
				// For the 892110000/892210000 accounts the original resource and application codes
				// are restored. Other non-"ABE" events get their first character replaced by "0".
				// Example: "1500" becomes "0500". This mutates lancto for later pairs and for the
				// caller.
				if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
					lancto.id_recurso = id_rec;
					lancto.id_aplicacao = id_apl;
				}
				else if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
					lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
					lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
				}
				// The debit balance, credit balance and journal line are written together per
				// pair. On failure the event id is printed and the error is rethrown, leaving
				// rollback to the caller's transaction.
				try {
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					i++;
				}
				catch (RuntimeException e) {
					System.out.println("EVENTO: "+id_evento);
					throw e;
				}
			}
			// An event with no configured pairs is an error, so an entry is never silently left
			// unposted.
			if (i == 0) throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
		}
		finally {
			if (stmt != null) stmt.close();
		}
	}
}
