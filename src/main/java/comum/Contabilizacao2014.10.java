package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.util.Date;

public class Contabilizacao2014 {

	public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgbd) throws Exception {
		String sql;

		sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n"
				+ "from CONTABIL_RETENCAO r \n" + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
				+ "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
				+ "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
				+ "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n" + "group by 1, 3, 4";
		try {
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			while (qry.next()) {
				sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
						+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
						+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");

				ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
				while (qry_evento.next()) {
					// The retention total comes from the outer row, so every event item of that
					// row posts the same amount. Its absolute value is used, and the direction
					// comes only from the event type.
					lancto.vl_retencao = qry.getDouble(2);
					double valor = (lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1);
					int id_debito, id_credito;

					// EME and SEE post the ROE event items as registered. Every other event type
					// swaps debit and credit, reversing the entry.
					if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
						id_debito = qry_evento.getInt(1);
						id_credito = qry_evento.getInt(2);

					} else {
						id_debito = qry_evento.getInt(2);
						id_credito = qry_evento.getInt(1);
					}

					// When neither event account has a plan number, the entry falls back to the
					// conta_credito argument and the retention's own account (column 1). The sides
					// follow the same EME/SEE rule as above.
					if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) {
						if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
							id_debito = conta_credito;
							id_credito = qry.getInt(1);
						} else {
							id_debito = qry.getInt(1);
							id_credito = conta_credito;
						}

					}

					// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO

					if (id_debito == 0)
						throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado."	+ Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));

					// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
					if (id_credito == 0)
						throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

					// REGRAL RAZAO
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					// The ledger gets the debit first and then the credit, both with the same
					// positive value, so each event item stays balanced.
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

					// PROCESSA LANCAMENTO
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
				}
			}
			qry.getStatement().close();

		} catch (Exception e) {
			// Any failure, including the not-found checks above, reaches the caller as an
			// unchecked RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts the TDE event for a transfer between extra-budget funds. While posting, the lancto
	 * resource and application carry the "06" prefix.
	 */
	public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
		String sql;
		double valor;
		int id_debito, id_credito;
		try {
			ResultSet qry_evento;

			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'TDE'";

			qry_evento = transacao.createEddyStatement().executeQuery(sql);

			// The original codes are kept so the lancto can be given them back after the loop.
			// Later postings for the same lancto then see the values they had on entry.
			String id_recurso_original = lancto.id_recurso;
			String id_aplicacao_original = lancto.id_aplicacao;

			// troca o prefixo do recurso e da aplicacao por 06
			lancto.id_recurso = ("06" + lancto.id_recurso.substring(2));
			// This needs id_recurso and id_aplicacao to be non-null with at least two characters.
			// For example, "0110000" becomes "0610000".
			lancto.id_aplicacao = ("06" + lancto.id_aplicacao.substring(2));

			while (qry_evento.next()) {
				valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);
				// Only the TDE type posts the items as registered. Any other type reverses debit
				// and credit.
				if (lancto.tipo_evento.equals("TDE")) {
					id_debito = qry_evento.getInt(1);
					id_credito = qry_evento.getInt(2);
				} else {
					id_debito = qry_evento.getInt(2);
					id_credito = qry_evento.getInt(1);
				}
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
				if (id_debito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
				if (id_credito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
				// REGRAL RAZAO
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
				// Debit ledger first, then credit, with the same absolute value.
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
				// PROCESSA LANCAMENTO
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}

			// voltando os parametros para seu valor original
			lancto.id_aplicacao = id_aplicacao_original;
			lancto.id_recurso = id_recurso_original;

			qry_evento.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts the REP event for an amount. The sign of lancto.valor picks the direction, and at
	 * least one event item must exist.
	 */
	public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
		String sql;
		double valor;
		int id_debito, id_credito;
		try {
			ResultSet qry_evento;
			// Counts the event items that were posted. If there are none, the event is not
			// registered for the exercise, and the method raises an error after the loop.
			int conte = 0;

			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'REP'";

			qry_evento = transacao.createEddyStatement().executeQuery(sql);
			while (qry_evento.next()) {
				conte++;

				// A positive valor posts the items as registered. Zero or a negative value takes
				// the swapped branch with its absolute value, so -150.0 posts 150.0 reversed.
				valor = (lancto.valor > 0 ? lancto.valor : lancto.valor * -1);
				if (lancto.valor > 0) {
					id_debito = qry_evento.getInt(1);
					id_credito = qry_evento.getInt(2);
				} else {
					id_debito = qry_evento.getInt(2);
					id_credito = qry_evento.getInt(1);
				}
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
				if (id_debito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
				if (id_credito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));
				// REGRAL RAZAO
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
				// PROCESSA LANCAMENTO
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}

			qry_evento.getStatement().close();

			if (conte == 0)
				throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts one RED entry for each budget retention group found for the payment. The lancto fields
	 * are overwritten for each group and restored at the end.
	 */
	public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
		// RETENCAO POR PAGAMENTO
		int id;
		String sql;
		// PGE and PGA look up retentions by lancto.id_plano_origem. Their application prefers the
		// origin commitment's expense record, then the commitment's own, then the revenue record.
		if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA")) {
			id = lancto.id_plano_origem;
			sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, fo.ID_FICHA, fo.ID_RECURSO, coalesce(FO_.id_aplicacao, F.id_aplicacao, fo.ID_APLICACAO) AS id_aplicacao, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
					"from CONTABIL_RETENCAO r \n" +
					"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
					"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
					"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
					"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
					"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
					"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +

					"LEFT JOIN contabil_empenho E ON E.id_regempenho = R.id_regempenho\n\n" +
					"LEFT JOIN contabil_ficha_despesa f ON " +
					"F.ID_EXERCICIO = E.id_exercicio AND F.ID_ORGAO = E.id_orgao AND F.ID_FICHA = E.id_ficha\n\n" +
					"LEFT JOIN CONTABIL_EMPENHO EO_ ON EO_.id_regempenho = E.id_origem_extra\n\n" +
					"LEFT JOIN contabil_ficha_despesa fO_ ON " +
					"FO_.ID_EXERCICIO = EO_.id_exercicio AND FO_.ID_ORGAO = EO_.id_orgao AND FO_.ID_FICHA = EO_.id_ficha\n" +
					"where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
					"group by 1,3,4,5,6,7,8,9,10";
		}
		else {
			// Other types look up retentions by the commitment. Only retentions of the latest
			// non-annulled liquidation, or with no liquidation, count, and only with payments up
			// to the given month.
			id = lancto.id_regempenho;

			sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n"
					+ "from CONTABIL_RETENCAO r \n" + "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n"
					+ "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO\n" + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
					+ "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
					+ "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
					+ "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n\n"
					+ "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" + "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id
					+ "\n" + "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null) and extract(month from pg.DATA) <= "
					+ mes + "\n" + "group by 1,3,4,5,6,7,8,9,10";
		}

		try {
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			// These values are saved so the lancto is restored after the loop. The caller then
			// gets back the fields as they were, apart from the event-level data.
			int id_ficha = lancto.id_ficha;
			String id_aplicacao = lancto.id_aplicacao;
			String id_recurso = lancto.id_recurso;
			Date dt_previsao = lancto.dt_previsao;
			double valor_retencao = lancto.vl_retencao;
			String id_receita = lancto.id_receita;
			int ficha = lancto.id_ficha;
			int fornecedor = lancto.id_fornecedor;

			while (qry.next()) {
				lancto.vl_retencao = qry.getDouble(2);
				lancto.id_ficha = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				// The resource is the first two characters of the application followed by seven
				// zeros, so "0110000" gives "010000000". Column 7 must therefore be non-null with
				// at least two characters.
				lancto.id_recurso = qry.getString(7).substring(0, 2) + "0000000";
				lancto.id_receita = qry.getString(8);

				// The forecast date of each retention entry is set to the date of the posting
				// itself.
				lancto.dt_previsao = Util.extrairDate(lancto.data, sgbd);

				// The supplier of the extra record replaces the lancto supplier only when it is
				// positive. Otherwise the lancto's supplier is kept.
				if (qry.getInt(10) > 0)
					lancto.id_fornecedor = qry.getInt(10);

				// Groups whose retention total is zero or negative produce no entry.
				if (lancto.vl_retencao > 0) {
					sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
							+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
							+ "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = "
							+ lancto.id_exercicio + " and E.TIPO_EVENTO = 'RED'";

					ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
					while (qry_evento.next()) {
						// A CONTA 894510000 SO E MOVIMENTADA PARA FICHA NAO ORCAMENTARIA COM PLANO EXTRA 2188
						if (((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000"))) && (qry.getString("TIPO_FICHA").equals("O") || !qry.getString("ID_PLANOEXTRA").substring(0, 4).equals("2188"))) 
							continue;

						int id_debito, id_credito;
						// These payment types post the RED items as registered. All other types
						// reverse debit and credit.
						if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PGN") || lancto.tipo_evento.equals("PRN")) {
							id_debito = qry_evento.getInt(1);
							id_credito = qry_evento.getInt(2);
						} else {
							id_debito = qry_evento.getInt(2);
							id_credito = qry_evento.getInt(1);
						}

						// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
						if (id_debito == 0)
							throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));

						// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
						if (id_credito == 0)
							throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

						// REGRAL RAZAO
						processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
						// The retention total is posted as it is, without taking its absolute
						// value. This is consistent only because non-positive totals were skipped
						// above.
						processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);

						// PROCESSA LANCAMENTO
						processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RED", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgbd);
					}
					qry_evento.getStatement().close();
				}
			}

			// Restores the saved fields, so the posting leaves the lancto as the caller passed it
			// in.
			lancto.id_ficha = id_ficha;
			lancto.id_aplicacao = id_aplicacao;
			lancto.id_recurso = id_recurso;
			lancto.dt_previsao = dt_previsao;
			lancto.vl_retencao = valor_retencao;
			lancto.id_receita = id_receita;
			lancto.id_fornecedor = fornecedor;

			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
