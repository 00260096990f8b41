package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.util.Date;

public class Contabilizacao2015 {

	public static class LanctoEscriturar {
		public String id_contrato;
		public int id_ficha_variacao;
		public String id_orgao_conta;
		public String data; // DATA
		public String data_referencia;
		public String id_orgao; // ID_ORGAO
		public int mes; // MES
		public int id_exercicio; // ID_EXERCICIO
		public int id_conta = -1; // ID_CONTA (deve ser -1 p/ nulo)
		public String historico; // HISTORICO
		public String historico_banco;
		public String tipo_evento; // TIPO_EVENTO
		public String evento; // EVENTO
		public int id_lancto;
		public int id_ficha; // ID_FICHA
		public double valor; // VALOR
		public String nguia; // N_GUIA
		public int id_regplano; // ID_REGPLANO
		public String reforco = "N"; // REFORCO
		public String adiantamento = "N";
		public String consorcio = "N";
		public String convenio = "N";
		public String incorporar = "N";
		public int aplicacao_liquidacao;
		public int id_credito; // ID_CREDITO
		public int id_ocorrencia;
		public int id_conta_destino;
		public int id_conta_origem;
		public int id_plano_destino;
		public int id_plano_origem;
		public String id_destino;
		public String id_origem;
		public double vl_retencao;
		public double vl_alienacao; // p/ alienação
		public String documento;
		public int id_regempenho;
		public String id_recurso;
		public int id_fornecedor; // ID_FORNECEDOR
		public Integer id_fornecedor2;
		public String id_aplicacao; // ID_APLICACAO
		public int id_detalhe; // ID_DETALHE
		public String dt_liquidacao; // DT_LIQUIDACAO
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
		public String id_recurso_origem;
		public int id_credito_id;
		public int id_regdespesa;
		public Date dt_previsao;
		public Date dt_previsao2;
		public boolean vinculoConvenio;
		public boolean material;
		public String conv_oritem;
	}

	/**
	 * Recomputes one CONTABIL_CAIXA row, identified by date, entity and year, after a posting of
	 * type tipo. The row must already exist. Only the column group that matches tipo is refreshed,
	 * together with the transfer totals and the balances.
	 */
	public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgbd) throws Exception {
		EddyStatement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			id_orgao = Util.quotarStr(id_orgao);
			tipo = Util.quotarStr(tipo);
			String data_ = Util.parseSqlDate(data, sgbd);
			String where = " WHERE " + "DATA = " + data_ + " AND ID_ORGAO = "
					+ id_orgao + " AND ID_EXERCICIO = " + id_exercicio;
			String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
					+ "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
					+ "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA"
					+ where;
			ResultSet qry = stmt.executeQuery(sql);
			String val_cx = null;
			if (!qry.next())
				throw new Exception("Caixa não encontrado.");
			// Columns 9 and 10 (the inter-entity values) are not read here; they are always
			// recomputed below. vl_pagto_resto has no source and stays 0.
			double vl_receita = qry.getDouble(1), vl_receita_extra = qry
					.getDouble(2), vl_deposito = qry.getDouble(3), vl_retirada = qry
					.getDouble(4), vl_anula_receita = qry.getDouble(5), vl_anula_pagto = qry
					.getDouble(6), vl_pagto_extra = qry.getDouble(7), vl_pagto = qry
					.getDouble(8), vl_saldo_anterior = qry.getDouble(11), vl_saldo_atual = qry
					.getDouble(12)
			, vl_banco_anterior = qry.getDouble(13)
			, vl_pagto_resto = 0;
			qry.close();
			// tipo was quoted above, so index 1 is the first letter of the code itself: 'R'
			// selects the receipt totals and 'P' the payment totals. Any other letter leaves
			// val_cx null.
			if (tipo.charAt(1) == 'R') {
				sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
				// The comparisons include the quotes because tipo now holds the quoted form, e.g.
				// "'REO'".
				if (tipo.equals("'REO'")) {
					sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao
							+ " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita = qry.getDouble(1);
					val_cx = "VL_RECEITA = " + vl_receita;
					qry.close();
				} else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
					sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = "
							+ id_orgao + " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					// Annulments are stored as negative VALOR, so the sign is flipped here. For
					// example, a sum of -50.0 is kept as 50.0, which the balance formula then
					// subtracts.
					vl_anula_receita = qry.getDouble(1) * -1;
					val_cx = "VL_ANULA_RECEITA = " + vl_anula_receita;
					qry.close();
				} else if (tipo.equals("'REE'")) {
					sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = " + id_orgao
							+ " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita_extra = qry.getDouble(1);
					val_cx = "VL_RECEITA_EXTRA = " + vl_receita_extra;
					qry.close();
				}
			} else if (tipo.charAt(1) == 'P') {
				sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
				if (tipo.equals("'PGO'")) {
					sql += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "
							+ id_orgao
							+ " AND P.ID_EXERCICIO = "
							+ id_exercicio
							+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto = qry.getDouble(1);
					val_cx = "VL_PAGTO = " + vl_pagto;
					qry.close();
				} else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
					sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "
									+ id_orgao
									+ " AND P.ID_EXERCICIO = "
									+ id_exercicio
									+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto_extra = qry.getDouble(1);
					val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
					qry.close();
				} else if (tipo.equals("'POA'") || tipo.equals("'PEA'")
						|| tipo.equals("'PRA'")) {
					sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = "
							+ id_orgao
							+ " AND P.ID_EXERCICIO = "
							+ id_exercicio
							+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_anula_pagto = qry.getDouble(1) * -1;
					val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;
					qry.close();
				}
			}
			// These appends assume val_cx was set above. A tipo that matched no branch reaches
			// this point with val_cx null, so the SET clause would start with the text "null".
			if (tipo.equals("'REO'") || tipo.equals("'REE'")
					|| tipo.equals("'POA'") || tipo.equals("'PEA'")) {
				sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "
						+ id_orgao
						+ " AND M.DATA = "
						+ data_
						+ " AND M.ID_EXERCICIO = " + id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_deposito = qry.getDouble(1);
				val_cx += ", VL_DEPOSITO = " + vl_deposito;
				qry.close();
			} else if (tipo.equals("'PGO'") || tipo.equals("'PGE'")
					|| tipo.equals("'PGR'") || tipo.equals("'ROA'")
					|| tipo.equals("'REA'")) {
				sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "
						+ id_orgao
						+ " AND M.DATA = "
						+ data_
						+ " AND M.ID_EXERCICIO = " + id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_retirada = qry.getDouble(1);
				val_cx += ", VL_RETIRADA = " + vl_retirada;
				qry.close();
			}
			
			// Transfers are counted only between different entities. The passive side is money
			// leaving this entity and the active side is money arriving.
			sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
					+ "WHERE M.ID_ORIGEM = "
					+ id_orgao
					+ " AND M.ID_DESTINO <> "
					+ id_orgao
					+ "\nAND M.DATA = " + data_ + " AND M.ID_EXERCICIO = "
					+ id_exercicio;
			qry = stmt.executeQuery(sql);
			qry.next();
			double vl_passiva = qry.getDouble(1);
			val_cx += ", VL_INTER_PASSIVA = " + vl_passiva;
			qry.close();
			
			sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
					+ "WHERE M.ID_DESTINO = "
					+ id_orgao
					+ " AND M.ID_ORIGEM <> "
					+ id_orgao
					+ " AND M.DATA = "
					+ data_
					+ " AND M.ID_EXERCICIO = " + id_exercicio;
			qry = stmt.executeQuery(sql);
			qry.next();
			double vl_ativa = qry.getDouble(1);
			val_cx += ", VL_INTER_ATIVA = " + vl_ativa;
			qry.close();
			
			// The latest earlier day overrides the stored SALDO_ANTERIOR and SALDO_BANCO_ANTERIOR.
			// If no earlier row exists, the values read from this row are kept.
			sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < "
					+ data_
					+ " AND ID_ORGAO = "
					+ id_orgao
					+ " AND ID_EXERCICIO = "
					+ id_exercicio
					+ " ORDER BY DATA DESC";
			qry = stmt.executeQuery(sql);
			if (qry.next()) {
				vl_saldo_anterior = qry.getDouble(1);
				vl_banco_anterior = qry.getDouble(2);
			}
			
			// Inflows are added and outflows subtracted. Bank withdrawals count as cash in and
			// deposits as cash out. Example: 100 previous + 40 receipt + 10 withdrawal - 30
			// payment - 20 deposit = 100.
			vl_saldo_atual = (vl_saldo_anterior + vl_receita + vl_receita_extra
					+ vl_retirada + vl_anula_pagto + vl_ativa)
					- (vl_pagto + vl_pagto_extra + vl_pagto_resto
							+ vl_deposito + vl_anula_receita + vl_passiva);
			
			Date d = Util.parseBrStrToDate(data);
			
			// MIN(DATA) finds the first cash day of the year. This query assumes at least one row
			// exists, which the SELECT at the start already guarantees for this date.
			sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "
					+ id_exercicio + " AND ID_ORGAO = " + id_orgao;
			qry = stmt.executeQuery(sql);
			qry.next();
			Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
			qry.close();
			
			double vl_saldo_banco = 0;
			
			// On the first day, both balances come from the opening movements (TRANSF_ANTERIOR =
			// 'S') instead of the running calculation. Bank accounts and cash accounts are split
			// by C.CAIXA.
			if (d1.getTime() == d.getTime()) {
				// Calcula saldo inicial de Conta Bancária
				sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "
						+ id_exercicio + " AND M.ID_ORGAO = " + id_orgao
						+ " AND C.CAIXA = 'N'";
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_saldo_banco = qry.getDouble(1);
				qry.close();
				// Calcula saldo inicial de Caixa
				sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "
						+ id_exercicio + " AND M.ID_ORGAO = " + id_orgao
						+ " AND C.CAIXA = 'S'";
				qry = stmt.executeQuery(sql);
				qry.next();
				// This replaces the computed SALDO_ATUAL entirely, so the day's own receipts and
				// payments are not added on the first day.
				vl_saldo_atual = qry.getDouble(1);
				qry.close();
				// Na data inicial, não pode haver saldo_anterior e
				// banco_anterior.
				vl_saldo_anterior = 0;
				vl_banco_anterior = 0;
			}
			
			// += keeps the opening bank sum on the first day; on other days vl_saldo_banco starts
			// at 0. Example: 500 previous + 20 deposit - 10 withdrawal = 510.
			vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
			val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = "
					+ vl_saldo_banco + ", " + "SALDO_ANTERIOR = "
					+ vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = "
					+ vl_banco_anterior;
			
			sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
			// Exactly one row must match the WHERE clause; zero or several rows is treated as a
			// failure.
			if (stmt.executeUpdate(sql) != 1) {
				throw new Exception(
						"Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Runs the posting in its own transaction. The commit sits in finally, so it is attempted even
	 * when the posting throws. Errors from commit and close are only printed, so the caller sees
	 * only the exception from the posting.
	 */
	public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
		EddyConnection trans = acesso.novaTransacao();
		try {
			escrituracao(trans, lancto, remover, acesso.getSgbd());
		} finally {
			try {
				trans.commit();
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

}
