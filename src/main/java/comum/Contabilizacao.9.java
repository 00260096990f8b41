package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

public class Contabilizacao {

	public static class ContabilizacaoException extends RuntimeException {

		public ContabilizacaoException(Exception e) {
			super(e);
		}
	}

	public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto) {
		String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND "
				+ "TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND "
				+ "ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}

		sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND " + "TIPO = "
				+ Util.quotarStr(lancto.tipo_evento) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND " + "ID_ORGAO = "
				+ Util.quotarStr(lancto.id_destino);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}
		// Negates the amount in place, so the caller's lancto keeps the reversed sign after this
		// returns.
		lancto.valor *= -1;

		// Cash refresh failures are only logged; the diary deletion below still runs.
		try {
			Contabilizacao.atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
			Contabilizacao.atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}

		sql = "DELETE FROM CONTABIL_DIARIO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = "
				+ Util.quotarStr(lancto.id_orgao) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND " + "TIPO = "
				+ Util.quotarStr(lancto.tipo_evento);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}
	}

	@Deprecated
	static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover) {
		// The connection is always closed, and a close failure replaces any exception thrown
		// earlier.
		EddyConnection trans = acesso.novaTransacao();
		try {
			escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
		} catch (ContabilizacaoException ex) {
			throw ex;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				trans.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover,
			String sgdb) throws Exception {
		Statement stmt = null;

		// The date is read as a Brazilian-format string; both day and month come from the same
		// parsed value.
		int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

		// 1º de janeiro: lançamento de abertura, registrado no mês 0
		if (dia == 1 && mes == 1) {
			mes = 0;
			lancto.tipo_evento = "ABE";
			lancto.evento = "ABE";
		}

		try {
			stmt = transacao.createEddyStatement();
			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
					+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0;
			while (qry.next()) {
				if (!remover) {
					// When posting, the amount is always made positive; the sign of lancto.valor
					// only chooses which account is debited and which credited.
					valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;
				} else {
					// When removing, the signed amount passes through unchanged, so a caller can
					// reverse earlier postings by supplying a negated value.
					valor = lancto.valor;
				}
				int id_debito, id_credito;
				// A zero account in the event item means "use the lancto's aplicacao_liquidacao"
				// for that side; if both are zero the fixed accounts are swapped by sign below.
				if (qry.getInt(1) == 0) {
					id_debito = lancto.aplicacao_liquidacao;
					id_credito = qry.getInt(2);
				} else if (qry.getInt(2) == 0) {
					id_debito = qry.getInt(1);
					id_credito = lancto.aplicacao_liquidacao;
				} else {
					// Negative amounts swap debit and credit, e.g. valor -50 with items (10, 20)
					// debits 20 and credits 10 for 50.
					id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
					id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
				}
				if (id_debito == 0) {
					throw new RuntimeException(
							"Plano de contas do débito não encontrado: " + (id_debito) + ". Lançamento: " + lancto.id_lancto);
				}
				if (id_credito == 0) {
					throw new RuntimeException(
							"Plano de contas do crédito não encontrado: " + (id_credito) + ". Lançamento: " + lancto.id_lancto);
				}
				// Each event item row posts one debit and one credit of the same amount, keeping
				// the ledger balanced per row.
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
						id_credito, id_debito, valor, lancto.data, lancto, sgdb);
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
