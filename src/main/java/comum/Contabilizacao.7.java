package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;

/**
 * Posts accounting entries (ledger and journal) for transfers and payments. It also writes the
 * receipt and bank movement rows that a payment and its retentions produce.
 */
public class Contabilizacao {

	/**
	 * Picks an event type from lancto.evento and the two-character prefixes of the ids. Each
	 * debit/credit pair set up for that event in the exercise is then posted once to each ledger
	 * side and once to the journal. Any evento other than 1 to 6 throws before anything is
	 * written.
	 */
	public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover,
			String sgdb) throws Exception {
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		Statement stmt = null;

		try {
			stmt = transacao.createEddyStatement();
			String id_evento = "";
			switch (Integer.parseInt(lancto.evento)) {
			case 1:

				// Prefixes are the first two characters; substring throws if an id has fewer than
				// two.
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
					id_evento = "TRF";
				} else {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "TIP";
					} else {
						id_evento = "TIA";
					}
				}
				break;
			case 2:

				if (lancto.incorporar.equals("DEVOLUÇÃO")) {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "DRP";
					} else {
						id_evento = "DRC";
					}
				} else {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "TDP";
					} else {
						id_evento = "TDC";
					}
				}
				break;
			case 3:

				if (lancto.id_orgao.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TPI";
				} else {
					id_evento = "TRP";
				}
				break;
			case 4:
				id_evento = "TRI";
				break;
			case 5:
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TDP";
				} else {
					id_evento = "TDC";
				}
				break;
			case 6:
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TDP";
				} else {
					id_evento = "TDC";
				}
				break;
			default:
				throw new RuntimeException("Tipo de lançamento desconhecido.");
			}

			// A reinforcement always uses TRR, whatever the switch above chose.
			if (lancto.reforco.equals("S")) {
				id_evento = "TRR";
			}

			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n"
					+ "FROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
					+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "  and E.TIPO_EVENTO = "
					+ Util.quotarStr(id_evento);

			ResultSet qry = stmt.executeQuery(sql);
			int id, id_debito, id_credito;
			id = id_debito = id_credito = 0;
			double valor = lancto.valor;

			while (qry.next()) {
				// A zero account in the event item means "use the launch's own plan": destination
				// for debit, origin for credit.
				id_debito = (qry.getInt(1) == 0 ? lancto.id_plano_destino : qry.getInt(1));
				id_credito = (qry.getInt(2) == 0 ? lancto.id_plano_origem : qry.getInt(2));

				// Still reachable when both the item and the launch plan are zero.
				if (id_debito == 0) {
					throw new RuntimeException(
							"Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
				}
				if (id_credito == 0) {
					throw new RuntimeException(
							"Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
				}

				// Debit is posted with false and credit with true; swapping them inverts the
				// ledger balance.
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
						id_credito, id_debito, valor, lancto.data, lancto, sgdb);
			}

			// Education transfers get a second posting under TRE. This overwrites
			// lancto.tipo_evento, so the caller sees TRE afterwards.
			if (lancto.incorporar.equals("EDUCAÇÃO")) {
				lancto.tipo_evento = "TRE";
				sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n"
						+ "FROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
						+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = "
						+ Util.quotarStr(lancto.tipo_evento);

				qry = stmt.executeQuery(sql);
				id = id_debito = id_credito = 0;
				valor = lancto.valor;

				while (qry.next()) {
					// Outside a consortium, a negative item account is replaced by the other
					// column. Inside one, debit and credit are swapped whenever the column is
					// non-negative.
					if (lancto.consorcio == null || lancto.consorcio.equals("") || lancto.consorcio.equals("N")) {
						id_debito = (qry.getInt(1) >= 0 ? qry.getInt(1) : qry.getInt(2));
						id_credito = (qry.getInt(2) >= 0 ? qry.getInt(2) : qry.getInt(1));
					} else {
						id_debito = (qry.getInt(1) >= 0 ? qry.getInt(2) : qry.getInt(1));
						id_credito = (qry.getInt(2) >= 0 ? qry.getInt(1) : qry.getInt(2));
					}

					if (id_debito == 0) {
						throw new RuntimeException(
								"Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
					}
					if (id_credito == 0) {
						throw new RuntimeException(
								"Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
					}

					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							id_credito, id_debito, valor, lancto.data, lancto, sgdb);
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Builds a yyyymm integer. For example, mes 3 and ano 2010 give "2010" + "03", which is
	 * 201003. The month is zero-padded so it always takes two digits.
	 */
	public static int getCompetencia(byte mes, int ano) {
		DecimalFormat format = new DecimalFormat();
		format.applyPattern("00");
		String smes = format.format(mes);

		format.applyPattern("0000");
		String sano = format.format(ano);

		return Integer.parseInt(sano + smes);
	}

	/**
	 * Writes a payment's bank movement. For a received payment with retentions not yet paid, it
	 * also writes one receipt row per retention, plus a bank debit when the exercise is after
	 * 2007. Finally it refreshes the cash balance.
	 */
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb) {
		String data_ = Util.parseSqlDate(lancto.data, sgdb);
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

		String especie;
		double valor = 0;
		// Events whose third character is 'A' go in as species 'D' with a negated value.
		if (lancto.tipo_evento.charAt(2) == 'A') {
			especie = "'D'";
			if (lancto.reforco.equals("N")) {
				valor = lancto.valor * -1;
				incluirRetencao(acesso, lancto, sgdb, false);
			} else {
				// With reinforcement, the retention is taken off the already negated amount. For
				// example, valor 100 and retention 10 give -110.
				valor = lancto.valor * -1 - lancto.vl_retencao;
			}
		} else {
			especie = "'R'";
			valor = lancto.valor;

			// Retentions are booked only when there is an amount and it was not paid separately.
			if (lancto.vl_retencao != 0 && !lancto.pagto_retencao) {
				String where_sql = "";

				// Fora do pagamento extra, considera só as retenções a partir da última liquidação não anulada
				if (!lancto.tipo_evento.equals("PGE")) {
					where_sql = "\n" + "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) \n"
							+ "from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO \n"
							+ "and LL.ANULACAO = 'N' and LL.ID_LIQUIDACAO NOT IN (select L2.ID_ANULACAO from CONTABIL_LIQUIDACAO L2 \n"
							+ "                                                                                   where L2.ID_REGEMPENHO = LL.ID_REGEMPENHO\n"
							+ "                                                                                   and l2.data_referencia = LL.DATA\n"
							+ "                                                                                   and l2.ANULACAO = 'S')), \n"
							+ "R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
				}

				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, E.ID_REGEMPENHO \n"
						+ "FROM CONTABIL_RETENCAO R\n"
						+ "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
						+ "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
						+ "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);

				// Guarda a tag original, que é sobrescrita a cada retenção
				String transfere_disponibilidade = lancto.tag;

				while (qry.next()) {
					String tipo = null;
					String campo = null;
					String ficha = null;

					// Extra-budgetary retentions never transfer availability. Budgetary ones
					// inherit the original tag, defaulting to "N".
					if (qry.getString("TIPO_FICHA").equals("E") ) { // Extra orçamentária
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
						lancto.tag = "N";
					} else {
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
						lancto.tag = (transfere_disponibilidade == null ? "N" : transfere_disponibilidade);
					}

					String id_fornece = "null";
					// An empty supplier id is written as SQL null.
					if (qry.getString("ID_FORNECEDOR").length() > 0) {
						id_fornece = qry.getString("ID_FORNECEDOR");
					}

					int chave = 0;
					// Outside SQL Server the key comes from a generator in a separate transaction.
					// On SQL Server the key column is left out of the insert.
					if (!acesso.isSqlServer()) {
						chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
					}

					String id_conta = null;

					// Bank accounts (CAIXA = 'N') must be linked to a cash account, which receives
					// the entry. Cash accounts receive it directly.
					if (qry.getString("CAIXA").equals("N")) {
						if (qry.getObject("ID_CAIXA") == null) {
							throw new RuntimeException(
									"Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "
									+ qry.getInt("ID_CONTA"));
						}

						id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
					} else {
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					}
					// Only the first retention row fills id_regempenho. Later rows keep that
					// value.
					if (lancto.id_regempenho == 0) {
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
					}

					// Each receipt uses the retention row's own value, not lancto.vl_retencao.
					double valorRetencao = qry.getDouble("VALOR");

					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, " + (acesso.isSqlServer() ? "" : "ID_LANCTO, ")
							+ "COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA,"
							+ " VALOR, HISTORICO, ID_FORNECEDOR, ID_CONTRATO, TRANSFERE,DT_REFERENCIA,id_regempenho)" + " VALUES ("
							+ Util.quotarStr(tipo) + (acesso.isSqlServer() ? "" : ", " + chave) + ", "
							+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "
							+ Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", "
							+ Util.parseSqlDate(lancto.data, sgdb) + ", " + valorRetencao
							+ ", " + Util.quotarStr("RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO")
							+ (lancto.nguia == null ? "" : " - " + lancto.nguia.replaceAll("'", " "))) + ", " + id_fornece
							+ ", " + (qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))
							+ ", " + Util.quotarStr(lancto.tag) + ", "
							+ (lancto.dt_liquidacao != null ? Util.parseSqlDate(lancto.dt_liquidacao, sgdb) : "null") + ", "
							+ lancto.id_regempenho+")";

					// The failing SQL is printed before throwing, to help diagnose the failure.
					if (!acesso.executarSQL(sql)) {
						System.out.println(sql);
						throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());
					}

					// Retention bank movements are written only for exercises from 2008 on.
					if (lancto.id_exercicio > 2007) {
						if (!acesso.isSqlServer()) {
							chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
						}

						sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO,"
								+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.isSqlServer() ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, "
								+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + Util.parseSqlDate(lancto.data, sgdb) + ", "
								+ id_conta + ", " + Util.quotarStr("RETENÇÃO EMP. No." + qry.getString("ID_EMPENHO")) + ", " + lancto.id_exercicio
								+ ", " + Util.quotarStr(tipo) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
								+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
								+ (acesso.isSqlServer() ? "" : ", " + chave) + ", 'D', " + valorRetencao + ", "
								+ Util.quotarStr(lancto.documento) + ", 'N')";

						if (!acesso.executarSQL(sql)) {
							throw new RuntimeException("Falha ao gerar movimento bancário de retencao: " + acesso.getUltimaMensagem());
						}

						sql = null;
					}


					LanctoEscriturar lanc = new LanctoEscriturar();
					lanc.data = lancto.data;
					lanc.id_conta = Integer.parseInt(id_conta);
					lanc.historico = "RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO");
					lanc.id_ficha = qry.getInt("ID_EXTRA");
					lanc.valor = lancto.vl_retencao;


					lanc.tipo_evento = tipo;

					lanc.evento = tipo;
					lanc.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lanc.id_orgao = lancto.id_orgao;
					lanc.id_exercicio = lancto.id_exercicio;

					lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"),
							lancto.id_exercicio, lancto.id_orgao);

					lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				}
			}
		}
		
		// Matches the sign used for the payment value above, but without subtracting the
		// retention.
		double vlMovimentoBanco;
		if (lancto.tipo_evento.charAt(2) == 'A') {
			vlMovimentoBanco = lancto.valor * -1;
		} else {
			vlMovimentoBanco = lancto.valor;
		}

		int chave = 0;
		// This check uses getSgbd() instead of isSqlServer(). Both decide whether ID_REGBANCO is
		// included.
		if (!acesso.getSgbd().equals("sqlserver")) {
			chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
		}

		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO , ID_EXERCICIO, TIPO,"
				+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, "
				+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", "
				+ Util.quotarStr(lancto.historico + " " + lancto.historico_banco) + ", " + lancto.id_exercicio + ", "
				+ Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
				+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
				+ (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) + ", " + especie + ", " + vlMovimentoBanco + ", "
				+ Util.quotarStr(lancto.documento) + ", 'N')";

		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
		}

		// A non-reinforced POA with retention gets a second row of species 'R' with the same value
		// and key. It is written after the 'D' row.
		if ((lancto.reforco.equals("N")) && (lancto.vl_retencao > 0) && (lancto.tipo_evento.equals("POA"))) {

			sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO , ID_EXERCICIO, TIPO,"
					+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, "
					+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", "
					+ Util.quotarStr(lancto.historico + " " + lancto.historico_banco) + ", " + lancto.id_exercicio + ", "
					+ Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
					+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
					+ (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) + ", 'R', " + vlMovimentoBanco + ", "
					+ Util.quotarStr(lancto.documento) + ", 'N')";

			if (!acesso.executarSQL(sql)) {
				throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
			}
		}

		// Atualiza o caixa.
		sql = null;
		// Failures while refreshing the cash balance are only printed. The rows inserted above are
		// not undone.
		try {
			atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);

			// With a retention, the REO and REE cash balances are refreshed too, since the
			// receipts above used those types.
			if (lancto.vl_retencao > 0) {
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
				atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}
	}
}
