package comum;

import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;

public class Contabilizacao2015 {
	public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception {
		// lancto.data is a Brazilian-format date string. Only its month is used, to choose the
		// ledger period.
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		EddyStatement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			EddyStatement stmt_temp = transacao.createEddyStatement();
			
			String sql_debito = 
				"SELECT D.ID_REGPLANO\n" +
				"FROM CONTABIL_DESPESA D \n" +
				"WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
			String sql_credito = 
				"SELECT D.ID_CONTRAPARTIDA\n" +
				"FROM CONTABIL_DESPESA D \n" +
				"WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
			
			// The event is looked up with the idExercicio parameter. The expense and ledger calls
			// use lancto.id_exercicio.
			String sql = 
				"select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
				"from CONTABIL_EVENTO E \n" +
				"inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n" +
				"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n" +
				"where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
			
			ResultSet qry = stmt.executeQuery(sql);
			int id_debito;
			int id_credito;
			double vl_lancto = lancto.valor;
			int conte = 0;
			while (qry.next()) {
				conte++;
				
				// The amount is always posted as a positive value, so a negative lancto.valor such
				// as -150.0 is posted as 150.0. The sign never swaps the debit and credit sides.
				double valor = lancto.valor >= 0? vl_lancto : vl_lancto * -1;
				
				// For ELO and ELR the event item's debit and credit are used as they are. For
				// every other event type they are swapped, so the same CONTABIL_EVENTO_ITEM row
				// serves both directions.
				if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
					id_debito = qry.getInt(1);
					id_credito = qry.getInt(2);
				} else {
					id_debito = qry.getInt(2);
					id_credito = qry.getInt(1);
				}
				
				// Se nao preencheu a conta no evento, buscar na despesa
				if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
					// A plan id of 0 means the event item has no account configured. Both sides
					// are then taken from the expense: ID_REGPLANO goes to the debit for ELO/ELR
					// and to the credit otherwise, and ID_CONTRAPARTIDA goes to the opposite side.
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
					
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_debito = qry_despesa.getInt(1);
						else
							id_credito = qry_despesa.getInt(1);
					}
					
					qry_despesa = stmt_temp.executeQuery(sql_credito);
					
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_credito = qry_despesa.getInt(1);
						else
							id_debito = qry_despesa.getInt(1);
					}
				} else if (qry.getInt(3) == 0) {
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_debito = qry_despesa.getInt(1);
						else
							id_credito = qry_despesa.getInt(1);
					}
				} else if (qry.getInt(4) == 0) {
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_credito = qry_despesa.getInt(1);
						else
							id_debito = qry_despesa.getInt(1);
					}
				}
				
				// A side still 0 at this point was found neither in the event nor in the expense.
				// The whole entry is aborted rather than posted unbalanced.
				if (id_credito == 0)
					throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
				
				if (id_debito == 0)
					throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
				
				// Both ledger sides are posted with the same value before the journal line, so
				// each event item stays balanced.
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}
			
			// Unlike escriturarRetencao, a missing event only prints a warning here. Nothing is
			// posted and no exception is raised.
			if (conte == 0) {
				System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	/**
	 * Sums only budget-type retentions (TIPO_FICHA 'O') tied to this liquidation. When no rows
	 * match, SUM is null and getDouble returns 0.
	 */
	public static double somarRetencaoOrcamentria(EddyConnection transacao, LanctoEscriturar lancto) {
		double total = 0;
		
		String sql =
			"select SUM(r.VALOR)\n" +
			"from CONTABIL_RETENCAO r \n" +
			"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
			"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
			"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
			"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
			"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
			"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
			"left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
			"where r.ID_LIQUIDACAO = " + lancto.id_lancto  + "\n" +
			"and fh.TIPO_FICHA = 'O'";
		
		try {
			EddyStatement stmt = transacao.createEddyStatement();
			ResultSet qry = stmt.executeQuery(sql, false);
			
			if (qry.next())
				total = qry.getDouble(1);
			
			qry.getStatement().close();
			
			return total;
		} catch (Exception ex) {
			// Checked errors are rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Posts one set of entries per grouped retention account of the entry. Fields of lancto are
	 * changed while posting and restored after each retention.
	 */
	public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
		String sql;
		
		// Pegar a conta da retenção
		int id_debito = 0;
		int id_credito = 0;
		
		// Para estes eventos, buscar as retenções pelo empenho
		if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
			sql = 
				"select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano\n" +
				"from CONTABIL_RETENCAO r \n" +
				"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
				"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
				"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
				"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
				"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
				"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
				"where r.ID_REGEMPENHO = " + lancto.id_lancto  +
				(transacao.getSgbd().equals("sqlserver") ? 
					"\ngroup by coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), fh.TIPO_FICHA, pe.ID_PLANO, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano"
					: 
					"\ngroup by 1, 3, 4, 5, 6, 7"
				);
		} else {
			// Se for liquidação, buscar as retenções pela liquidação
			sql = 
				"select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano \n" +
				"from CONTABIL_RETENCAO r \n" +
				"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
				"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
				"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
				"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
				"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
				"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
				"left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
				"where r.ID_LIQUIDACAO = " + lancto.id_lancto  +
				(transacao.getSgbd().equals("sqlserver") ? 
					"\ngroup by coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), fh.TIPO_FICHA, pe.ID_PLANO, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano"
					: 
					"\ngroup by 1, 3, 4, 5, 6, 7"
				);
		}
		
		try {
			String tipo = "RET";
			
			// These event types post through the RER event; all others use RET.
			if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA"))  
				tipo = "RER";
			
			EddyStatement stmt = transacao.createEddyStatement();
			
			ResultSet qry = stmt.executeQuery(sql, false);
			ResultSet qry_evento;
			
			// guardar dados para restaurar após cada retenção
			int conte = 0;
			// These originals are written back after each retention, so one retention's contract,
			// value or supplier never carries into the next.
			double valor_retencao = lancto.vl_retencao;
			String contrato = lancto.id_contrato;
			int fornecedor = lancto.id_fornecedor;
			String id_recurso_original = lancto.id_aplicacao;
			
			while (qry.next()) {
				
				// conte counts rows before the 218 skip, so skipped retentions still count as
				// found.
				conte++;
				lancto.vl_retencao = qry.getDouble(2);
				lancto.id_contrato = qry.getString(5);
				lancto.id_rubrica = tipo;
				
				// The retention's supplier replaces the entry's only when it is positive.
				if (qry.getInt(6) > 0)
					lancto.id_fornecedor = qry.getInt(6);
				
				String tipo_ficha = qry.getString(3);
				
				// No empenho, ignorar retenção extra em conta 218
				if (tipo_ficha.equals("E") && tipo.equals("RER") && lancto.tipo_evento.equals("EME") && Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("218") )
					continue;
				
				// Pegar valor absoluto
				double valor = lancto.vl_retencao >= 0? lancto.vl_retencao : (lancto.vl_retencao * -1);
				
				sql = 
					"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
					"FROM CONTABIL_EVENTO E \n" +
					"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
					"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
					"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
					"WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(tipo);
				
				// A new statement is opened for each retention and closed after its items are
				// processed.
				qry_evento = transacao.createEddyStatement().executeQuery(sql, false);
				
				while (qry_evento.next()) {
					boolean ficha_extra = tipo_ficha.equals("O");
					String plano_extor = qry_evento.getString(3);
					String plano_ret8 = qry_evento.getString(4);
					
					// Conta 894510000 só vale para ficha não orçamentária com plano extra 2188
					if ((plano_extor.equals("894510000") || plano_ret8.equals("894510000")) && (ficha_extra || !qry.getString(4).substring(0, 4).equals("2188")))
						continue;
					
					// Conta 821130200 não vale para ficha orçamentária
					if ((plano_extor.equals("821130200") || plano_ret8.equals("821130200")) && ficha_extra)
						continue;
					
					if (plano_extor.equals("821130200") || plano_ret8.equals("821130200")) {
						// The resource keeps only its first two characters padded with zeros; for
						// example, "0110000123" becomes "010000000".
						lancto.id_recurso = lancto.id_recurso_origem.substring(0, 2) + "0000000";
						lancto.id_aplicacao = lancto.id_recurso_origem;
					} else {
						lancto.id_recurso = id_recurso_original.substring(0, 2) + "0000000";
						lancto.id_aplicacao = id_recurso_original;
					}
					
					if (qry.getString(3).equals("O") || (qry.getString(3).equals("E") && lancto.tipo_evento.equals("EME") && Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("11381")) || Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio).startsWith("11381"))
						concomitante(transacao, lancto, false, sgbd);
					
					// These event types use the item's debit and credit directly; the rest swap
					// them.
					if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
						id_debito = qry_evento.getInt(1);
						id_credito = qry_evento.getInt(2);
					} else {
						id_debito = qry_evento.getInt(2);
						id_credito = qry_evento.getInt(1);
					}
					
					// Atualizar com a conta correta do caso de não ter configurado o plano de conta no evento
					if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) {
						if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
							id_debito = conta_credito;
							
							if (lancto.tipo_evento.equals("LRP"))
								id_credito = qry.getInt(7);
							else if (lancto.tipo_evento.equals("LRN")) 
								id_credito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
							else
								id_credito = qry.getInt(1);
						} else {
							id_credito = conta_debito;
							
							if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
								id_debito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
							else
								id_debito = qry.getInt(1);
						}
					}
					
					// Both 0 and -1 are treated as unresolved accounts.
					if (id_debito == 0 || id_debito == -1)
						throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
					
					if (id_credito == 0 || id_credito == -1)
						throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
					
					// 213 -> 2188, atualizar o código do fornecedor
					if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 2188 -> 1138
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("1138")) {
						// For 2188 to 1138, the current supplier becomes the secondary one and the
						// entry's saved supplier becomes primary again.
						lancto.id_fornecedor2 = lancto.id_fornecedor;
						lancto.id_fornecedor = fornecedor;
					}
					// 211 -> 2188, atualizar o código do fornecedor
					
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					// 213 -> 2188 (débito)
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 211 -> 2188 (débito), atualizar o código do fornecedor
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 2188 -> 1138 (débito), atualizar o código do fornecedor
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("1138")) {
						lancto.id_fornecedor2 = lancto.id_fornecedor;
						lancto.id_fornecedor = fornecedor;
					}
					// 2189 -> 2188
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					// 2189 -> 2188 (débito)
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					else {
						lancto.id_fornecedor2 = null;
					}
					
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					// The journal type is always RET, even when the event used is RER.
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					
				}
				
				qry_evento.getStatement().close();
				lancto.vl_retencao = valor_retencao;
				lancto.id_contrato = contrato;
				lancto.id_fornecedor = fornecedor;
			}
			
			// Here, having no retention rows is an error, and it aborts the posting.
			if (conte == 0) {
				throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
			}
			
			qry.getStatement().close();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
