package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao2014 {
	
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

	public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, final char state, int exercicio, String orgao) {
		int debito = 0;
		int credito = 0;
		int mes = 1;
		
		final String debito_v[] = {"193290100"};
		final String credito_v[] = {"293200000"};
		switch(state) {
			case 'A':
				// State 'A' posts only the difference from the value already posted, 'E' reverses
				// the whole value and 'I' posts it as it is. lancto.valor is changed in place, so
				// the caller sees the adjusted amount.
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			case 'I':
				break;
			default:
				throw new RuntimeException("Tipo de previsão desconhecido: "+state);
		}

		String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
		"WHERE ID_CONTA = "+lancto.conta+"\n"+
		"AND ID_ORGAO = "+Util.quotarStr(orgao)+"\n"+
		"AND ID_EXERCICIO = "+exercicio;
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// The account must exist in the chart for this órgão and exercise, otherwise no posting is
		// made.
		if(!qry.next()) throw new RuntimeException("Conta não existe.");
		final int id_regplano_conta = qry.getInt(1);

		// The account's own entry and the debit entry are posted on the same side (false), and the
		// credit account takes the opposite side, so the three postings balance.
		processarRazao(acesso, orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);

		// Opening balances are always dated 1 January of the exercise and use type "TRS", whatever
		// lancto.data holds.
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/"+exercicio);

		debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
		if(debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado.");

		processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/"+exercicio);

		credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
		if(credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado.");

		processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/"+exercicio);
	}

	/**
	 * Chooses the debit/credit account pair from receber, tipo and previdencia. previdencia must
	 * not be null. When receber is true, tipo is ignored.
	 */
	public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto, char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao) {
		final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String debito_v[];
		String credito_v[];
		if(receber == true) {
			if(previdencia.equals("N")) {
				debito_v = new String[] {"193110210"};
				credito_v = new String[] {"293110211"};
			} else {
				debito_v = new String[] {"193110410"};
				credito_v = new String[] {"293110411"};
			}
		} else {
			switch(tipo) {
				case 'A':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110332"};
						credito_v = new String[] {"293110212"};
					} else {
						debito_v = new String[] {"193110532"};
						credito_v = new String[] {"293110412"};
					}
					break;
				case 'R':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110339"};
						credito_v = new String[] {"293110219"};
					} else {
						debito_v = new String[] {"193110539"};
						credito_v = new String[] {"293110419"};
					}
					break;
				case 'I':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110331"};
						credito_v = new String[] {"293110310"};
					} else {
						debito_v = new String[] {"193110531"};
						credito_v = new String[] {"293110510"};
					}
					break;
				default:
					throw new RuntimeException("Tipo de previsão desconhecido: "+tipo);
			}
		}
		
		// Same state rule as in processarSaldoAnterior; it runs after the account choice, so an
		// unknown tipo fails before valor is changed.
		switch(state) {
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			case 'I':
				break;
			default:
				throw new RuntimeException("Tipo de previsão desconhecido: "+state);
		}

		// The arrays are parallel, with debito_v[i] paired with credito_v[i]; each pair posts one
		// credit, one debit and one journal row.
		for(int i = 0; i < credito_v.length; i++) {
			int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
			int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

			if(debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado."+debito_v[i]);
			if(credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado."+credito_v[i]);

			processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
			processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

			processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
		}
	}

	/**
	 * Creates the day's cash row, with FECHADO = 'S', when none exists. Both branches return true;
	 * a failed insert throws instead.
	 */
	private static boolean isCaixaAberto(Acesso acesso, String data, String id_orgao, int id_exercicio, String sgbd) {
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = %1$d AND ID_ORGAO = %2$s AND DATA = %3$s";
		int qtde = 0;
		sql = String.format(sql, id_exercicio, Util.quotarStr(id_orgao), Util.parseSqlDate(data, sgbd));
		EddyDataSource.Query qry = acesso.newQuery(sql);
		if(qry.next()) {
			qtde = qry.getInt(1);
		}
		
		if(qtde == 0) {
			sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"+
			"VALUES (0,"+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+Util.parseSqlDate(data, sgbd)+", 'S')";
			if(!acesso.executarSQLDireto(sql)) {
				throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. "+acesso.getUltimaMensagem());
			}
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * Opens its own transaction and commits in finally, so work done before an exception is still
	 * committed.
	 */
	@Deprecated
	public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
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
	 * Works inside the caller's transaction and does not commit. It recomputes only the column
	 * group that matches tipo, then always refreshes the interbank transfers and balances for the
	 * day.
	 */
	public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, final int id_exercicio, String sgbd) throws Exception {
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			
			id_orgao = Util.quotarStr(id_orgao);
			tipo = Util.quotarStr(tipo);
	
			String data_ = Util.parseSqlDate(data, sgbd);
			
			final String where =
				" WHERE DATA = "+data_+" AND ID_ORGAO = "+id_orgao
				+" AND ID_EXERCICIO = "+id_exercicio;
	
			String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
					+"VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
					+"SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA"+where;
			
			ResultSet qry = stmt.executeQuery(sql);
			
			String val_cx = null;
			// The cash row for the day must already exist; isCaixaAberto or an earlier open
			// creates it.
			if(!qry.next()) throw new Exception("Caixa não encontrado.");
			double vl_receita = qry.getDouble(1),
					vl_receita_extra = qry.getDouble(2),
					vl_deposito = qry.getDouble(3),
					vl_retirada = qry.getDouble(4),
					vl_anula_receita = qry.getDouble(5),
					vl_anula_pagto = qry.getDouble(6),
					vl_pagto_extra = qry.getDouble(7),
					vl_pagto = qry.getDouble(8),
					vl_saldo_anterior = qry.getDouble(11),
					vl_saldo_atual = qry.getDouble(12),
					vl_banco_anterior = qry.getDouble(13),
					vl_pagto_resto = 0;
			
			qry.close();
	
			/* LANÇAMENTO DE RECEITA ----------------------------------*/
			if(tipo.charAt(1) == 'R') {
				sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
				if(tipo.equals("'REO'")) {
					sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita = qry.getDouble(1);
					val_cx = "VL_RECEITA = "+vl_receita;
					qry.close();
				}
				else if(tipo.equals("'ROA'") || tipo.equals("'REA'")) {
					sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_anula_receita = qry.getDouble(1)*-1;
					val_cx = "VL_ANULA_RECEITA = "+vl_anula_receita;
					qry.close();
				}
				else if(tipo.equals("'REE'")) {
					sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita_extra = qry.getDouble(1);
					val_cx = "VL_RECEITA_EXTRA = "+vl_receita_extra;
					qry.close();
				}
			}
			/* LANÇAMENTO DE PAGTO_DESPESA ----------------------------*/
			else if(tipo.charAt(1) == 'P') {
				sql =
					"SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
	
				if(tipo.equals("'PGO'")) {
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto = qry.getDouble(1);
					val_cx = "VL_PAGTO = "+vl_pagto;
					qry.close();
				}
				else if(tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto_extra = qry.getDouble(1);
					val_cx = "VL_PAGTO_EXTRA = "+vl_pagto_extra;
					qry.close();
				}
				else if(tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_anula_pagto = qry.getDouble(1)*-1;
					val_cx = "VL_ANULA_PAGTO = "+vl_anula_pagto;
					qry.close();
				}
			}
	
			/* LANÇAMENTO A BANCO	--------------------------------*/
			if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
				// Only movements on accounts that are not cash (CAIXA = 'N') and are not
				// previous-year transfers are counted.
				sql =
					"SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"+
					"WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_deposito = qry.getDouble(1);
				// val_cx starts as null and is set only inside the receita or pagamento branches;
				// a type that reaches here without one of them leaves "null" at the head of the
				// SET list.
				val_cx += ", VL_DEPOSITO = "+vl_deposito;
				qry.close();
			}
			else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {
				sql =
					"SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"+
					"WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_retirada = qry.getDouble(1);
				val_cx += ", VL_RETIRADA = "+vl_retirada;
				qry.close();
			}
	
			// Passiva counts transfers out of this órgão to a different one, and ativa counts the
			// reverse; transfers inside the same órgão are left out of both.
			sql =
				"SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"+
				"WHERE M.ID_ORIGEM = "+id_orgao+" AND M.ID_DESTINO <> "+id_orgao+"\n"+
				"AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
	
			qry = stmt.executeQuery(sql);
			qry.next();
	
			double vl_passiva = qry.getDouble(1);
			val_cx += ", VL_INTER_PASSIVA = "+vl_passiva;
	
			qry.close();
	
			sql =
				"SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"+
				"WHERE M.ID_DESTINO = "+id_orgao+" AND M.ID_ORIGEM <> "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
	
			qry = stmt.executeQuery(sql);
			qry.next();
	
			double vl_ativa = qry.getDouble(1);
			val_cx += ", VL_INTER_ATIVA = "+vl_ativa;
	
			qry.close();
	
			/* SaldoAtual Mês Anterior  --------------------------------*/
			sql =
				"SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < "+data_+" AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" ORDER BY DATA DESC"; 
	
			qry = stmt.executeQuery(sql);
			if(qry.next()) {
				vl_saldo_anterior = qry.getDouble(1);
				vl_banco_anterior = qry.getDouble(2);
			}
	
			// Inflows (receita, receita extra, retirada, anulação de pagamento, transferência
			// ativa) add to the cash and outflows subtract; anulações were stored negated, so a 50
			// anulação de receita is held as -50. Example: saldo anterior 1000, receita 300,
			// pagamento 200, depósito 100 gives 1000 + 300 - (200 + 100) = 1000.
			vl_saldo_atual = vl_saldo_anterior+
			vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa
			- (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);
	
			Date d = Util.parseBrStrToDate(data);
			
			sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = "+id_orgao;
			qry = stmt.executeQuery(sql);
			qry.next();
			Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
			qry.close();
			
			double vl_saldo_banco = 0;
	
			// First cash day of the exercise: balances come from the previous-year transfers
			if(d1.getTime() == d.getTime()) {
				sql = 
					"SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"+
					"\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "+id_exercicio+" AND M.ID_ORGAO = "+id_orgao+" AND C.CAIXA = 'N'";
				qry = stmt.executeQuery(sql);
				qry.next();
				
				vl_saldo_banco = qry.getDouble(1);
				qry.close();
	
				sql = 
					"SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"+
					"\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "+id_exercicio+" AND M.ID_ORGAO = "+id_orgao+" AND C.CAIXA = 'S'";
				qry = stmt.executeQuery(sql);
				qry.next();
				
				// On that first day the computed balance is replaced by the sum of previous-year
				// transfers into accounts with CAIXA = 'S', and both prior balances are zeroed so
				// nothing is counted twice.
				vl_saldo_atual = qry.getDouble(1);
				vl_saldo_anterior = 0;
				vl_banco_anterior = 0;
				
				qry.close();
	
			}
			
			// The bank balance is the carried bank balance plus this day's deposits less its
			// withdrawals; on the first day it also starts from the CAIXA = 'N' transfers read
			// above.
			vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
			
			val_cx += ", SALDO_ATUAL = "+vl_saldo_atual+", SALDO_BANCO = "+vl_saldo_banco+", SALDO_ANTERIOR = "+vl_saldo_anterior+", SALDO_BANCO_ANTERIOR = "+vl_banco_anterior;
			
			sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
			// Exactly one row must match the date, órgão and exercise; zero or several rows abort
			// the update.
			if (stmt.executeUpdate(sql) != 1) {
				throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
			}
			
		} finally {
			if(stmt != null) stmt.close();
		}
	}

	public static class LanctoEscriturar {
		public String id_contrato;
		public int id_ficha_variacao;
		public String id_orgao_conta;
		public String data;
		public String data_referencia;
		public String id_orgao;
		public int mes;
		public int id_exercicio;
		public int id_conta = -1;
		public String historico;
		public String historico_banco;
		public String tipo_evento;
		public String evento;
		public int id_lancto;
		public int id_ficha;
		public double valor;
		public String nguia;
		public int id_regplano;
		public String reforco = "N";
		public String adiantamento = "N";
		public String consorcio = "N";
		public String convenio = "N";
		public String incorporar = "N";
		public int aplicacao_liquidacao;
		public int id_credito;
		public int id_ocorrencia;
		public int id_conta_destino;
		public int id_conta_origem;
		public int id_plano_destino;
		public int id_plano_origem;
		public String id_destino;
		public String id_origem;
		public double vl_retencao;
		public double vl_alienacao;
		public String documento;
		public int id_regempenho;
		public String id_recurso;
		public int id_fornecedor;
		public Integer id_fornecedor2 = null;
		public String id_aplicacao;
		public int id_detalhe;
		public String dt_liquidacao;
		public String id_receita;
		public String id_despesa;
		public int id_exercicio_ficha;
		public String previsao_especie;
		public String id_receita_contabilizar;
		public String id_rubrica;
		public String id_convenio;
		public int tipo_convenio;
		public String id_processo;
		public String transfere;
		public int id_credito_id;
		public int id_regdespesa;
		public Date dt_previsao;
		public Date dt_previsao2;
		public boolean vinculoConvenio;
		public boolean material;
	}
	
	/**
	 * As with atualizarCaixa, the commit runs even when escrituracao throws, so partial writes are
	 * kept; commit and close errors are only printed.
	 */
	public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
		EddyConnection trans = acesso.novaTransacao();
		try {
			escrituracao(trans, lancto, remover, acesso.getSgbd());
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
}
