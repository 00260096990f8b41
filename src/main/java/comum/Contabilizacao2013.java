/*
 * Posts public-accounting entries: each posting adds an amount to a per-account monthly balance
 * row in CONTABIL_RAZAO through processarRazao and writes a journal row to CONTABIL_DIARIO through
 * processarDiario. Entry methods take the debit and credit accounts from the items configured in
 * CONTABIL_EVENTO_ITEM for an event code and exercise, or from fixed plan codes resolved with
 * Funcao.getIdPlanoConta, often swapping sides for negative amounts. The LanctoEscriturar passed
 * in is read and frequently changed in place. Acesso overloads open, commit and close their own
 * transaction; EddyConnection overloads run in the caller's. Other methods keep
 * CONTABIL_MOVIMENTO_BANCO and the daily CONTABIL_CAIXA totals, recalculated by atualizarCaixa.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Classe para processamento dos lançamentos contábeis (diário e razão)
 *
 * Posts accounting entries for one LanctoEscriturar to the ledger (razão) and journal (diário),
 * using the debit/credit pairs configured for its event.
 *
 * Posts the concomitant (parallel) entries of a lançamento. Each debit/credit pair registered in
 * CONTABIL_EVENTO_ITEM for the matching event and exercise is written to the razão and the diário.
 *
 * Writes accounting events to the monthly ledger (razão) and to the journal (diário).
 */
public class Contabilizacao2013 {
	
	/**
	 * Unchecked wrapper for a caught exception. Several catch blocks below rethrow this type
	 * unchanged instead of wrapping it again in a RuntimeException, so callers can still catch it
	 * by type.
	 */
	public static class ContabilizacaoException extends RuntimeException {
		public ContabilizacaoException(Exception e) {
			super(e);
		}
	}	
	
	public static class RegistroNaoEncontradoException extends RuntimeException {		
		public RegistroNaoEncontradoException(String msg) {
			super(msg);
		}
	}

	/**
	 * Grava um lançamento no diário
	 * 
	 * @param id_orgao	Código do órgão
	 * @param id_exercicio	Ano do exercício
	 * @param lancto	Id lançamento
	 * @param tipo	Tipo de lançamento
	 * @param credor	Código credor (ID_REGPLANO)
	 * @param devedor	Código devedor (ID_REGPLANO)
	 * @param valor	Valor do lançamento
	 * @param data	Data do lançamento
	 */
	@Deprecated
	private static void processarDiario(Acesso acesso, String id_orgao,
			int id_exercicio, int lancto, String tipo, int credor,
			int devedor, double valor, String data) {
		// The commit sits in the finally block, so it runs even when the inner call threw, and
		// whatever the inner call wrote before failing is committed; errors from commit and close
		// are printed, not rethrown.
		EddyConnection trans = acesso.novaTransacao();
		try {
			// Delegates without a LanctoEscriturar, so the optional diário columns are written
			// empty and the history text comes from mapaDiario or the fallback in the main
			// overload.
			processarDiario(trans, id_orgao, id_exercicio, lancto, tipo,
					credor, devedor, valor, data, acesso.getSgbd());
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

	@Deprecated
	private static void processarDiario(Acesso acesso, String id_orgao,
			int id_exercicio, int lancto, String tipo, int credor,
			int devedor, double valor, String data, LanctoEscriturar corrente) {
		// Same commit-in-finally pattern as the overload above, but passes corrente, so its fields
		// fill the optional diário columns and its history may be used.
		EddyConnection trans = acesso.novaTransacao();
		try {
			processarDiario(trans, id_orgao, id_exercicio, lancto, tipo,
					credor, devedor, valor, data, corrente, acesso.getSgbd());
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
	 * Passes null as corrente; the main overload then leaves every optional column empty and takes
	 * the history from mapaDiario or "ENCERRAMENTO".
	 */
	private static void processarDiario(EddyConnection transacao,
			String id_orgao, int id_exercicio, int lancto, String tipo,
			int credor, int devedor, double valor, String data, String sgdb) {
		processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo,
                credor, devedor, valor, data, null, sgdb);
	}

	
	/**
	 * Passes -1 as mes, which makes the main overload derive the MES column from data instead of
	 * taking a month supplied by the caller.
	 */
	public static void processarDiario(EddyConnection transacao,
            String id_orgao, int id_exercicio, int lancto, String tipo,
            int credor, int devedor, double valor, String data,
            LanctoEscriturar corrente, String sgdb) {
	    processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgdb);
	}

	/**
	 * Shared static table from event code to the default diário history text, filled once by
	 * iniciarMapaDiario. Its keys carry single quotes because lookups use tipo after
	 * Util.quotarStr, as the "'ABE'" and "'QCO'" comparisons in processarDiario show.
	 */
	private static Map<String, String> mapaDiario = null;

	private static void iniciarMapaDiario() {
		// The null test makes the fill run only on the first call; every later caller reads the
		// same map instance.
		if (mapaDiario == null) {
			mapaDiario = new HashMap<String, String>();
			mapaDiario.put("'REO'", "RECEITA ARRECADADA NESTA DATA");
			mapaDiario.put("'ROA'", "RECEITA ANULADA NESTA DATA");
			mapaDiario.put("'REE'", "RECEITA EXTRA ARRECADADA NESTA DATA");
			mapaDiario.put("'REA'", "RECEITA EXTRA ANULADA NESTA DATA");
			mapaDiario.put("'TRS'", "TRANSFERENCIA DE SALDO BANCARIO");
			mapaDiario.put("'LEO'", "EMPENHO LIQUIDADO NESTA DATA");
			mapaDiario.put("'LOA'", "LIQUIDAÇÃO ANULADA NESTA DATA");
			mapaDiario.put("'LRP'", "RESTO A PAGAR LIQUIDADO NESTA DATA");
			mapaDiario.put("'PGO'", "EMPENHO PAGO NESTA DATA");
			mapaDiario.put("'PGE'",
					"DESPESA EXTRA PAGA NESTA DATA - RETENÇÕES");
			mapaDiario.put("'PEE'", "DESPESA EXTRA PAGA NESTA DATA");
			mapaDiario.put("'PGR'", "RESTO A PAGAR PAGO NESTA DATA");
			mapaDiario.put("'PRA'", "PAGTO RESTO A PAGAR ANULADO NESTA DATA");
			mapaDiario.put("'POA'", "PAGTO ORCAMENTARIO ANULADO NESTA DATA");
			mapaDiario.put("'PEA'", "PAGTO EXTRA ANULADO NESTA DATA");
			mapaDiario.put("'VAR'",
					"VARIAÇÃO PATRIMONIAL LANÇADO NESTA DATA");
			mapaDiario.put("'EMO'",
					"EMPENHO ORÇAMENTARIO LANÇADO NESTA DATA");
			mapaDiario.put("'SEO'",
					"SUB-EMPENHO ORÇAMENTARIO LANÇADO NESTA DATA");
			mapaDiario.put("'EOA'",
					"EMPENHO ORÇAMENTARIO ANULADO NESTA DATA");
			mapaDiario.put("'EMR'", "EMPENHO DE RESTOS A PAGAR INSCRITO");
			mapaDiario.put("'SER'",
					"SUB-EMPENHO DE RESTOS A PAGAR INSCRITO");
			mapaDiario.put("'FOD'", "FIXAÇÃO ORÇAMENTARIA DA DESPESA");
			mapaDiario.put("'CRE'", "ABERTURA DE CRÉDITO");
			mapaDiario.put("'TRB'", "TRANSFERENCIA BANCÁRIA");
			mapaDiario.put("'TRE'", "TRANSFERENCIA BANCÁRIA - EDUCAÇÃO");
			mapaDiario.put("'TRR'", "TRANSFERENCIA BANCÁRIA - RECURSO");
			mapaDiario.put("'RPE'", "RESTITUIÇÕES - EDUCAÇÃO");
			mapaDiario.put("'RET'", "RETENÇÃO ");
			mapaDiario.put("'RSP'",
					"TRANSF. DA RECEITA ORC. PARA O SISTEMA PATRIMONIAL");
			mapaDiario.put("'DSP'",
					"TRANSF. DA DESPESA ORC. PARA O SISTEMA PATRIMONIAL");
			mapaDiario.put("'M14'", "ENCERRAMENTO DO EXERCÍCIO MÊS 14");
			mapaDiario.put("'PTC'",
					"PREVISÃO DE TRANSFERÊNCIA A TRANSFERIR");
			mapaDiario.put("'PCA'",
					"PREVISÃO ADICIONAL DE TRANSFERÊNCIA A TRANSFERIR");
			mapaDiario.put("'PTR'",
					"PREVISÃO DE TRANSFERÊNCIA A RECEBER");
			mapaDiario.put("'PTA'",
					"PREVISÃO ADICIONAL DE TRANSFERÊNCIA A RECEBER");
			mapaDiario.put("'PIR'", "PREVISÃO DE INICIAL DA RECEITA");
			mapaDiario.put("'PAR'", "PREVISÃO DE ADICIONAL DE RECEITA");
			// This put reuses a key filled earlier in the list, so the text returned for 'FOD' is
			// this one and the earlier value is discarded.
			mapaDiario.put("'FOD'", "PREVISÃO DE INICIAL DA DESPESA");
			mapaDiario.put("'PAD'", "PREVISÃO DE ADICIONAL DE DESPESA");
			mapaDiario.put("'LRA'", "LIQUIDAÇÃO ANUALADA NESTA DATA");
			mapaDiario.put("'MBA'", "MOVIMENTO BANCÁRIO LANÇADO NESTA DATA");
			mapaDiario.put("'IDS'",
					"INCORPORAÇÃO/DESINCORPORAÇÃO DE SALDOS FINANCEIROS");
			mapaDiario.put("'ADU'", "ADIANTAMENTO - VALOR UTILIZADO");
			mapaDiario.put("'ADD'", "ADIANTAMENTO - VALOR DEVOLVIDO");
			mapaDiario.put("'QCO'", "QUITAÇÃO DE CONVÊNIOS");
			mapaDiario.put("'M13'", "ENCERRAMENTO MES 13");
			mapaDiario.put("'E14'", "ENCERRAMENTO CONTAS DE AJUSTE");
			mapaDiario.put("'COT'", "CONTRATOS INSCRIÇÃO POR VARIAÇÃO");
			mapaDiario.put("'DRC'", "DEVOLUÇÃO DE DUODÉCIMO - CÂMARA");
			mapaDiario.put("'DRP'", "DEVOLUÇÃO DE DUODÉCIMO - PREFEITURA");
			mapaDiario.put("'FRP'", "FECHAMENTO DE RESTOS INSCRITOS");
			mapaDiario.put("'ABE'", "ABERTURA DE EXERCÍCIO");
			mapaDiario.put("'CRT'", "RETENÇÃO");
			mapaDiario.put("'DIS'", "ABERTURA DISPONBILIDADE");
			mapaDiario.put("'ATR'", "ABERTURA E TRANSFÊNCIA DE RESTOS A PAGAR");
			mapaDiario.put("'RDO'", "RESERVA DE DOTAÇÃO ORÇAMENTARIA");
			mapaDiario.put("'TDE'", "TRANSFERÊNCIA DISPONIBILIDADE EXTRA PARA ORÇAMENTÁRIA");
		}
	}

	/**
	 * Central journal writer: turns an amount and its credit/debit account ids into one
	 * CONTABIL_DIARIO row, copying dimensions such as ficha, recurso and conta from corrente. The
	 * posting methods in this class call it right after their two processarRazao calls for the
	 * same pair, so razão and diário describe the same movement.
	 */
	public static void processarDiario(EddyConnection transacao,
            String id_orgao, int id_exercicio, int lancto, String tipo,
            int credor, int devedor, double valor, String data,
            LanctoEscriturar corrente, int mes, String sgdb) {
		// From here on tipo carries the quotes, so tipo.charAt(3) below is the third letter of the
		// event code and the map lookups match the quoted keys.
		id_orgao = Util.quotarStr(id_orgao);
		tipo = Util.quotarStr(tipo);
		String data_ = Util.parseSqlDate(data, sgdb);
		// -1 is the "no account" marker: that side of the row is written as SQL NULL.
		// processarSaldoAnterior relies on this to write one-sided rows.
		String credor_str = credor == -1 ? " NULL" : ""+credor;
		String devedor_str = devedor == -1 ? "NULL" : ""+devedor;
		ResultSet qry = null;
		
		// Example: data "15/03/2013" with mes -1 stores MES 3 through Util.getMes;
		// processarFechamentoPagtoResto passes its own month instead.
		int mes_ = mes == -1 ? Util.getMes(data, sgdb) : mes;
		
		//inicializando campos
		String id_conta;
		String id_regempenho;
		String id_ficha;
		String id_fornecedor;
		String id_recurso;
		String id_aplicacao;
		String id_receita;
		String id_despesa;
		String id_exercicio_ficha;
		String previsao_especie;
		String id_orgao_conta;
		String id_orgao_conta_dest;
		String id_conta_dest;
		String id_convenio;
		String id_credito;
		String dt_previsao;
		String id_contrato;
		
		// Every value is turned into SQL literal text here because the INSERT below is built by
		// string concatenation rather than with bind parameters.
		if (corrente!=null) {
			id_conta = Util.parseSqlInt(corrente.id_conta);
			id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
			id_ficha = Util.parseSqlInt(corrente.id_ficha);
			id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
			id_recurso = corrente.id_recurso;
			id_aplicacao = corrente.id_aplicacao;
			// When only the aplicação code is known, the recurso code is built from its first two
			// characters plus six zeros, e.g. "01100000" gives "01000000"; an aplicação shorter
			// than two characters would throw here.
			if(id_recurso==null && id_aplicacao!=null){
				id_recurso = id_aplicacao.substring(0, 2) + "000000";
			}
			id_receita = corrente.id_receita; 
			id_despesa = corrente.id_despesa;
			id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
			previsao_especie = corrente.previsao_especie;
			id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
			id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
			// Whether the destination account is written depends on id_destino (the destination
			// órgão), not on id_conta_destino; without a destination órgão the column is NULL.
			id_conta_dest = corrente.id_destino==null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino);
			id_convenio = corrente.id_convenio==null ? "NULL" : Util.parseSqlStr(corrente.id_convenio);
			id_credito = Util.parseSqlInt(corrente.id_credito_id);		
			dt_previsao = Util.parseSqlDate(corrente.dt_previsao, sgdb); 
			id_contrato = Util.parseSqlStr(corrente.id_contrato);
		} else {
			id_conta =  null;
			id_regempenho = null;
			id_ficha = null;
			id_fornecedor = null;
			id_recurso = null;
			id_aplicacao = null;
			id_receita =null;
			id_despesa = null;
			id_exercicio_ficha = null;
			previsao_especie = null;
			id_orgao_conta = null;
			id_conta_dest = null;
			id_orgao_conta_dest = null;
			id_convenio = null;
			id_credito = null;
			dt_previsao = null;
			id_contrato = null;
		}
		//------------------------------------------------------------------------------////
		double val = 0;
		// Non-negative amounts get 0.005 added before Util.truncarValor(…, 2); if that helper cuts
		// to two decimals, 10.126 becomes 10.13 and 10.124 stays 10.12. Negative amounts are
		// written unchanged.
		if (valor<0)
			val = valor;
		else
			val = Util.truncarValor(valor + 0.005,2);
	
		// Because tipo is quoted, index 3 is the third letter of the code: "'ROA'" gives 'A'.
		// Annulment types store a positive value, so -50 is written as 50.
		if(tipo.charAt(3) == 'A'){
			//Para tipos diários de anulação(estorno), valor sempre positivo;
			val = (val < 0) ? (val * -1) : val;
		}
		// ID_DIARIO is a fresh generator key for every row, so calling this twice for the same
		// lançamento writes two rows rather than replacing one.
		int chave = Acesso.generator(transacao,
				"GEN_DIARIO");
		iniciarMapaDiario();
		String historico;
		// 'ABE' reads corrente.id_regplano without a null check, so corrente must be supplied for
		// opening entries. A positive id gives "TRANSF. " plus the account name, otherwise the map
		// text.
		if (tipo.equals("'ABE'")) {
			if (corrente.id_regplano > 0)
				historico = "TRANSF. "
						+ Funcao.getNomeConta(transacao,
								corrente.id_regplano);
			else
				historico = mapaDiario.get(tipo); 
		} else if (tipo.equals("'QCO'")) {
			// 'QCO' takes the caller's history as is, even when it is null or blank, and does not
			// consult the map.
			historico = corrente.historico; 
		} else if (corrente != null && corrente.historico != null
				&& !corrente.historico.trim().isEmpty()) {
			// For other types a non-blank caller history wins over the map, so methods that set
			// lancto.historico (concomitante, adiantamentoGasto, escriturarBaixaPreEmpenho)
			// control the text written here.
			historico = corrente.historico; 
		} else {
			// Fallback order: map text for the type, then corrente.historico, then "ENCERRAMENTO"
			// when there is no corrente. Example: a type missing from the map with corrente null
			// yields "ENCERRAMENTO".
			historico = mapaDiario.get(tipo);
			if (historico == null || historico.length() == 0)
				if (corrente != null)
					historico = corrente.historico;
				 else
					historico = "ENCERRAMENTO";
			
		}
		// Quoted only after every choice is made, because the branches above compare and build the
		// raw text.
		historico = Util.quotarStr(historico);
		
		// The column list and the VALUES list are in the same order; adding a column needs a
		// matching value at the same position, and each value must already be SQL text.
		String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, "
				+ "ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, "
				+ "ID_LANCTO, ID_DIARIO, HISTORICO,"
				+ " ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR,"
				+ " ID_RECURSO, ID_APLICACAO, ID_RECEITA, ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE, ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO)"
				+ " VALUES (" + id_orgao + ", " + id_exercicio + ", "
				+ credor_str + ", " + devedor_str + ", " + val + ", "
				+ data_ + ", " + tipo + ", " + lancto + ", " + chave + ", "

				+ historico + ", " 
				+ id_conta + ", " + id_regempenho + ", "
				+ id_ficha + ", " + id_fornecedor + ", " 
				+ Util.parseSqlStr(id_recurso) + ", " + Util.parseSqlStr(id_aplicacao) + ", "
				+ Util.parseSqlStr(id_receita) + ", "+ Util.parseSqlStr(id_despesa) + ", " + id_exercicio_ficha + ", " + mes_
				+ "," + Util.parseSqlStr(previsao_especie) + "," + id_orgao_conta + ", " + id_conta_dest + ", " + id_orgao_conta_dest 
				+ ", " + id_convenio + ", " + id_credito + ", " +dt_previsao+ ", " +id_contrato	+ ")";

		Statement stmt = null;
		// The statement is closed only on success; any failure, SQL errors included, is rethrown
		// as an unchecked RuntimeException, leaving rollback to whoever owns the transaction.
		try {
			stmt = transacao.createEddyStatement();
			stmt.executeUpdate(sql);
			stmt.close();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Grava o Crédito ou Débito no Razão
	 * 
	 * @param id_orgao
	 * @param mes
	 * @param id_exercicio
	 * @param id_regplano
	 * @param credito	Indica se é crédito - true | false
	 * @param valor
	 */
	@Deprecated
	private static void processarRazao(Acesso acesso, String id_orgao,
			int mes, int id_exercicio, int id_regplano, boolean credito,
			double valor) {
		// Deprecated wrapper: runs one razão update in its own transaction and commits in finally,
		// so the work is committed even after a failure; commit and close errors are only printed.
		EddyConnection trans = acesso.novaTransacao();
		try {
			processarRazao(trans, id_orgao, mes, id_exercicio,
					id_regplano, credito, valor);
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
	 * Accumulates one side of a posting into the monthly balance row keyed by órgão, exercise,
	 * month and ID_REGPLANO. Callers pair a credit call and a debit call with the same value so
	 * the month stays balanced.
	 */
	public static void processarRazao(EddyConnection transacao,
			String id_orgao, int mes, int id_exercicio, int id_regplano,
			boolean credito, double valor) {
		// -1 means "no account" and the call writes nothing; every other id, including 0, is
		// written as given.
		if (id_regplano == -1)
			return;

		id_orgao = Util.quotarStr(id_orgao);

		String col = null;
		String col2 = null;
		// col receives the amount; col2 is the opposite column and is only used by the insert,
		// where it starts at 0.
		if (credito) {
			col = "VL_CREDITO";
			col2 = "VL_DEBITO";
		} else {
			col2 = "VL_CREDITO";
			col = "VL_DEBITO";
		}

		// Same rounding as processarDiario, so the razão and the diário agree on the posted value;
		// negative amounts pass through unrounded.
		double val = 0;
		if (valor<0)
			val = valor;
		else
			val = Util.truncarValor(valor + 0.005,2);

		// Adds the value to the stored total, e.g. VL_CREDITO 150 plus a credit of 50 becomes 200.
		// A negative value lowers the total, which is how reversals undo earlier postings.
		String sql = "UPDATE CONTABIL_RAZAO SET " + col + " = " + val
				+ " + " + col + " WHERE ID_ORGAO = " + id_orgao + " AND"
				+ " ID_EXERCICIO = " + id_exercicio + " AND MES = " + mes
				+ " AND ID_REGPLANO = " + id_regplano;
		try {
			EddyStatement s = transacao.createEddyStatement();
			// Zero rows updated means the account has no row for that month yet; the insert
			// creates it with the value in col and 0 in col2, so the first posting of a month is
			// kept too.
			if (s.executeUpdate(sql) == 0) {
				sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO,"
						+ " MES, ID_REGPLANO, "
						+ col
						+ ", "
						+ col2
						+ ")"
						+

						" VALUES ("
						+ id_orgao
						+ ", "
						+ id_exercicio
						+ ", "
						+ mes
						+ ", "
						+ id_regplano
						+ ", "
						+ val
						+ ", 0)";
				s.executeUpdate(sql);
			}
			s.close();
		} catch (Exception ex) {
			// The regplano id is printed so the failing account can be found before the error is
			// rethrown unchecked.
			System.out.println(id_regplano);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Posts a revenue forecast: every debit/credit pair configured for lancto.evento in this
	 * exercise goes to the razão and the diário with the absolute amount, in the month of
	 * lancto.data.
	 */
	public static void processarPrevisaoReceita2013(EddyConnection transacao,
		LanctoEscriturar lancto, String tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) throws Exception {

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

		double valor = 0;
		Statement stmt = transacao.createEddyStatement();
		// The inner joins to CONTABIL_PLANO_CONTA drop any item whose debit or credit id has no
		// plan row, so such items are neither posted nor counted.
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO"
				+ "\nFROM CONTABIL_EVENTO E "
				+ "\nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO"
				+ "\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO"
				+ "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO"
				+ "\nWHERE E.ID_EXERCICIO = " + id_exercicio
				+ " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);		
		
		ResultSet qry = stmt.executeQuery(sql);

		// i counts the items returned; when it stays 0 the event has no usable items and the
		// method throws after the loop.
		int i = 0;
		while (qry.next()) {
			i++;
			int debito;
			int credito;
			// Type "E" (after trimming) swaps the configured sides; any other type posts them as
			// configured. The amount is made positive in both cases, so the sign of lancto.valor
			// does not change the direction here.
			if (!tipo.trim().equals("E") ) {
				debito = qry.getInt(1); 
				credito = qry.getInt(2); 
				if (lancto.valor<0)
					valor = lancto.valor * -1;
				else
					valor = lancto.valor;
			}  else {
				credito = qry.getInt(1);
				debito = qry.getInt(2); 
				if (lancto.valor<0)
					valor = lancto.valor * -1;
				else
					valor = lancto.valor;
			}
			// A plan row whose ID_PLANO reads as 0 aborts with the plan code of the account; pairs
			// already posted for earlier items stay in the transaction until the caller rolls
			// back.
			if (qry.getInt(4) == 0 )
				throw new RuntimeException("Plano de contas do débito não encontrado."+
				Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
			if (qry.getInt(5) == 0 )
				throw new RuntimeException("Plano de contas do  crédito não encontrado."+ 
				Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
			// Credit side first, then debit, then one diário row; the diário gets
			// lancto.tipo_evento while the event lookup used lancto.evento, so the two codes may
			// differ.
			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb );

		}
		if (i == 0) {
			throw new RuntimeException("Evento não encontrado."
					+ lancto.id_lancto + " Ficha: " + lancto.id_ficha);
		}
	}

    /**
     * Posts an expense forecast from the items configured for lancto.evento, choosing the
     * direction from the sign of lancto.valor. When the event has no items nothing is posted and
     * no error is raised.
     */
    public static void processarPrevisaoDespesa2013(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = transacao.createEddyStatement();

        // No join with the plan table here, so an item whose account is missing shows up as id 0
        // and is caught by the checks below.
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                + "FROM CONTABIL_EVENTO E \n"
                + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                + "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

        ResultSet qry = stmt.executeQuery(sql);

        int debito, credito;
        double valor = 0;

        while (qry.next()) {

            // Non-negative amounts use the configured sides; negative ones swap them and post the
            // absolute value. Example: -300 credits the configured debit account and debits the
            // configured credit account by 300.
            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                valor = lancto.valor;
            } else {
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                valor = lancto.valor * -1;
            }

            // A zero id on either side stops with an exception; pairs posted for earlier items
            // remain in the transaction.
            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }

            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }

            // Razão credit, razão debit and diário row are written in that order for each item,
            // all with the same positive value.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);

        }

    }

    /**
     * Posts a transfer forecast from the items of lancto.evento, swapping sides for negative
     * amounts and leaving the absolute amount in lancto.valor for the caller.
     */
    public static void processarTransferencia2013(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = transacao.createEddyStatement();

        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                + "FROM CONTABIL_EVENTO E \n"
                + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                + "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

        ResultSet qry = stmt.executeQuery(sql);

        int debito, credito;
        // The original amount is kept so every item is tested against the same sign, even after
        // the first negative item has overwritten lancto.valor with its absolute value.
        final double vl_original = lancto.valor;

        while (qry.next()) {

            // Example: -200 with two items: both items see vl_original -200, both swap their
            // sides, and both post 200 read from lancto.valor.
            if (vl_original >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
            } else {
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                // Stores the negated value in lancto.valor itself instead of a local, so the
                // caller's entry is changed by this call.
                lancto.valor = vl_original * -1;
            }

            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }

            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }

            // The posted amount is read from lancto.valor, which holds the absolute value on the
            // negative path and the untouched amount otherwise.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);

        }
    }

    /**
     * Posts the budget fixation of expenses from fixed plan-code pairs chosen by tipo, resolving
     * each code to an account id for the exercise. tipo is validated before state, so an unknown
     * tipo is reported even when state is also unknown.
     */
    public static void processarFixacaoDespesa(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        // debito_v and credito_v are parallel: entry i of one pairs with entry i of the other.
        // Tipo 'I' has two pairs and posts twice; the other tipos post once.
        switch (tipo) {
            case 'A':
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110102"};
                break;

            case 'E':
                credito_v = new String[]{"293110101"};
                debito_v = new String[]{"193110102"};
                break;

            case 'I':
                debito_v = new String[]{"193110102", "192110000"};
                credito_v = new String[]{"293110101", "292110000"};
                break;

            case 'R':
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110101"};
                break;

            default:
                throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
        }

        // The three accepted states post identically; any other state throws before anything is
        // posted.
        switch (state) {
            // os três estados são escriturados da mesma forma
            case 'A':
            case 'E':
            case 'I':

                // Kept before the loop so the second pair of tipo 'I' still sees the original sign
                // after the first pair has replaced lancto.valor with its absolute value.
                final double vl_original = lancto.valor;
                for (int i = 0; i < credito_v.length; i++) {
                    String debito_ = "";
                    String credito_ = "";

                    if (vl_original >= 0) {
                        debito_ = debito_v[i];
                        credito_ = credito_v[i];
                    } else {
                        credito_ = debito_v[i];
                        debito_ = credito_v[i];
                        lancto.valor = vl_original * -1;
                    }

                    // Funcao.getIdPlanoConta maps a plan code to the account id of this exercise;
                    // the code treats -1 as "code not registered" and aborts.
                    int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
                    int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
                    }

                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
                    }

                    // Set before the diário call so the row's ID_EXERCICIO_FICHA is the current
                    // exercise; the change stays in lancto for the caller.
                    lancto.id_exercicio_ficha = id_exercicio;

                    processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
                    processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

                    processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
                }
                break;

            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
    }

    /**
     * Posts an availability entry from one fixed plan-code pair chosen by tipo '1', '2' or '3';
     * negative amounts swap the pair and are stored back into lancto.valor as absolute values.
     */
    public static void processarDisponibilidade(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        switch (tipo) {
            case '1':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821130000"};
                break;

            case '2':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821110000"};
                break;

            case '3':
                debito_v = new String[]{"721110000"};
                credito_v = new String[]{"821120000"};
                break;

            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        // Each tipo has exactly one pair, so the loop runs once and the sign test sees the value
        // the caller passed.
        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
                lancto.valor = lancto.valor * -1;
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);            

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Posts the closing of restos a pagar, with 'N' or 'P' choosing the pair and the same sign
     * handling as processarDisponibilidade; any other tipo throws before posting.
     */
    public static void processarFechamentoResto(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        switch (tipo) {
            case 'N':
                debito_v = new String[]{"531200000"};
                credito_v = new String[]{"531100000"};
                break;

            case 'P':
                debito_v = new String[]{"532200000"};
                credito_v = new String[]{"532100000"};
                break;
            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
                lancto.valor = lancto.valor * -1;
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Posts one pair given directly by plan code for a month chosen by the caller. The amount is
     * posted as is, with no sign swap, so a negative value lowers both balances.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao,
            LanctoEscriturar lancto,            
            int id_exercicio,
            String id_orgao, String conta_credito, String conta_debito, int mes, String sgdb) {

        int debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
        int credito = Funcao.getIdPlanoConta(transacao, conta_credito, id_exercicio);

        if (debito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
        }

        if (credito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);
        }

        processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
        processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
        
        // Passes mes explicitly, so the diário MES column uses the caller's month rather than the
        // month of lancto.data.
        processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, mes, sgdb);

    }

    /**
     * Posts the settlement of a convênio; tipo 'F' or 'C' together with lancto.id_detalhe chooses
     * the plan-code pair, and any other combination throws before posting.
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        // Example: tipo 'F' with id_detalhe 2 uses the first pair; tipo 'C' with id_detalhe 91
        // uses the fourth; 'F' with 91 matches nothing and throws.
        if (tipo == 'F' && (lancto.id_detalhe == 1 || lancto.id_detalhe == 2 || lancto.id_detalhe == 3)) {
            debito_v = new String[]{"894610100"};
            credito_v = new String[]{"894610300"};
        } else if (tipo == 'C' && (lancto.id_detalhe == 4 || lancto.id_detalhe == 5 || lancto.id_detalhe == 6)) {
            debito_v = new String[]{"894610200"};
            credito_v = new String[]{"894610400"};
        } else if (tipo == 'F' && lancto.id_detalhe == 9) {
            debito_v = new String[]{"894620100"};
            credito_v = new String[]{"894620300"};
        } else if (tipo == 'C' && lancto.id_detalhe == 91) {
            debito_v = new String[]{"894620200"};
            credito_v = new String[]{"894620400"};
        } else {
            throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + tipo + " tipo de convenio: " + lancto.id_detalhe);
        }

        // The absolute value is computed once into a local, so unlike the methods above
        // lancto.valor keeps its sign for the caller.
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            // The sign test reads the untouched lancto.valor, so a negative amount swaps the sides
            // for every pair.
            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);            

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Posts the transfer of restos a pagar at the start of the exercise: the date is forced to 31
     * January, so the month is 1, and tipo "PR" picks one pair while any other tipo picks the
     * other.
     */
    public static void processarTransferenciaRestos(EddyConnection transacao,
            LanctoEscriturar lancto,
            String tipo,
            int id_exercicio,
            String id_orgao, String sgdb) {

        // These overwrites stay in lancto, so the caller sees the new date and "ATR" afterwards;
        // the diário history for 'ATR' comes from mapaDiario unless lancto.historico holds
        // non-blank text.
        lancto.data = "31/01/" + id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String debito_v[];
        String credito_v[];

        if (tipo.equals("PR")) {
            debito_v = new String[]{"532100000"};
            credito_v = new String[]{"532700000"};
        } else {
            debito_v = new String[]{"531100000"};
            credito_v = new String[]{"531700000"};
        }

        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        // Absolute value computed once; the swap below still depends on the sign of lancto.valor,
        // which is not changed here.
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {

            String debito_ = "";
            String credito_ = "";

            if (lancto.valor >= 0) {
                debito_ = debito_v[i];
                credito_ = credito_v[i];
            } else {
                credito_ = debito_v[i];
                debito_ = credito_v[i];
            }

            int debito = Funcao.getIdPlanoConta(transacao, debito_, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito_);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito_);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }

    }

    /**
     * Runs processarTransferencia in a new transaction taken from acesso, then commits it (rolls
     * it back if processing threw) and closes it. SQLException from commit, rollback or close is
     * only printed, never rethrown.
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao) {

        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;

        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
            ok = true;
        } finally {

            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Posts a transfer forecast from fixed plan codes: events PTC and PCA use one table and every
     * other event another, with tipo 'A', 'E' or 'I' choosing the codes; other tipos throw.
     */
    public static void processarTransferencia(EddyConnection transacao,
            LanctoEscriturar lancto,
            char tipo,
            double val_anterior,
            char state,
            int id_exercicio,
            String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // Verifica se o tipo de evento é PTC/PCA
        String conta_debito;
        String conta_credito;
        if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'A':
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;

                case 'E':
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;

                case 'I':
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;

                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        } else {
            switch (tipo) {
                case 'A':
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;

                case 'E':
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;

                case 'I':
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;

                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        }

        // One code per side, so the loop below posts exactly one pair.
        String debito_v[] = {conta_debito};
        String credito_v[] = {conta_credito};

        // state turns the entered amount into what must be posted: 'A' posts the difference, e.g.
        // new 1500 and previous 1000 posts 500, new 800 posts -300; 'E' negates to undo an earlier
        // posting; 'I' posts the amount as entered.
        switch (state) {
            case 'A':
                lancto.valor = lancto.valor - val_anterior;
                break;
            case 'E':
                lancto.valor = lancto.valor * -1;
                break;
            case 'I':
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        // No sign swap here: a negative result, as from 'E' or a reduced 'A', is posted to the
        // same sides and lowers both balances. lancto.valor keeps the adjusted value for the
        // caller.
        for (int i = 0; i < credito_v.length; i++) {

            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

    /**
     * Posts a loose bank movement between two fixed plan codes; the first character of
     * previsao_especie decides the direction and must be 'D' or 'R'.
     */
    public static void processarMovimentoAvulso(EddyConnection transacao,
            LanctoEscriturar lancto,            
            int id_exercicio,
            String id_orgao,
            String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        String conta_debito = "111120100";
        String conta_credito = "111110000";

        String debito_v[] = null;
        String credito_v[] = null;

        // previsao_especie must be non-empty; 'D' uses the pair as listed and 'R' the reverse, so
        // the same two accounts are used either way and the amount keeps its sign.
        switch (lancto.previsao_especie.charAt(0)) {

            case 'D':

                debito_v = new String[]{conta_debito};
                credito_v = new String[]{conta_credito};

                break;

            case 'R':

                debito_v = new String[]{conta_credito};
                credito_v = new String[]{conta_debito};

                break;

            default:
                throw new RuntimeException("Espécie desconhecida");
        }

        for (int i = 0; i < credito_v.length; i++) {

            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }

    }

  /**
   * Plain data holder for opening-balance and transfer-forecast entries, filled by the caller and
   * read by processarSaldoAnterior and processarPrevisaoTransferencia.
   */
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
    public String sgdb;
  }

  /**
   * Records a previous-year balance for a bank account in month 1, opening a separate committed
   * transaction for each of its three razão and diário postings.
   */
  public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, char state, int exercicio, String orgao) {
    int mes = 1;
    int debito = 0;
    int credito = 0;
    
    String[] debito_v = new String[] {"193290100"};
    String[] credito_v = new String[] {"293200000"};
    
    // Same state rules as processarTransferencia: 'A' posts new minus previous, 'E' posts the
    // negated amount, 'I' the amount as given; the result is stored in lancto.valor.
    switch(state) {
      case 'A':
        lancto.valor = lancto.valor - val_anterior;
        break;
      case 'E':
        lancto.valor = -lancto.valor;
        break;
      case 'I':
        break;
      default:
        throw new RuntimeException("Tipo de previsão desconhecido: " + state);
    }

    // processar conta

    String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \nWHERE ID_CONTA = " + lancto.conta + "\nAND ID_ORGAO = " + Util.quotarStr(orgao) + "\nAND ID_EXERCICIO = " + exercicio;
    // Finds the plan account linked to the bank account lancto.conta for this órgão and exercise;
    // no link stops with "Conta não existe." before anything is written.
    EddyDataSource.Query qry = acesso.newQuery(sql);
    if(!qry.next()) {
      throw new RuntimeException("Conta não existe.");
    }
    int id_regplano_conta = qry.getInt(1);

    // Each Acesso overload commits on its own, so if a later step throws, the postings already
    // made by this method stay committed.
    processarRazao(acesso, orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);
    // One-sided diário row: credor -1 becomes NULL. With no corrente, the history for "TRS" comes
    // from mapaDiario, and the row is dated 1 January of the exercise.
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/"+exercicio);
    

    // The plan debit and the plan credit are posted separately, each with its own one-sided diário
    // row, so this method writes three diário rows in total.
    debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
    if (debito == -1) {
      throw new RuntimeException("Plano de contas do débito não encontrado.");
    }
    processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/"+exercicio);

    credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
    if (credito == -1) {
      throw new RuntimeException("Plano de contas do crédito não encontrado.");
    }
    processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/"+exercicio);

  }

  /**
   * Posts a transfer forecast from fixed plan codes chosen by receber, tipo and previdencia ("N"
   * or any other value), applying the same state adjustment as processarSaldoAnterior.
   */
  public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto, char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao) {
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    String[] debito_v;
    String[] credito_v;

    // For receber the pair depends only on previdencia; tipo is read only when receber is false,
    // and there it must be 'A', 'I' or 'R'.
    if (receber) {
      if (previdencia.equals("N")) {
        debito_v = new String[]{"193110210"};
        credito_v = new String[]{"293110211"};
      } else {
        debito_v = new String[]{"193110410"};
        credito_v = new String[]{"293110411"};
      }
    } else {
      switch (tipo) {
        case 'A':
          if (previdencia.equals("N")) {
            debito_v = new String[]{"193110332"};
            credito_v = new String[]{"293110212"};
          } else {
            debito_v = new String[]{"193110532"};
            credito_v = new String[]{"293110412"};
          }
          break;
        case 'I':
          if (previdencia.equals("N")) {
            debito_v = new String[]{"193110331"};
            credito_v = new String[]{"293110310"};
          } else {
            debito_v = new String[]{"193110531"};
            credito_v = new String[]{"293110510"};
          }
          break;
        case 'R':
          if (previdencia.equals("N")) {
            debito_v = new String[]{"193110339"};
            credito_v = new String[]{"293110219"};
          } else {
            debito_v = new String[]{"193110539"};
            credito_v = new String[]{"293110419"};
          }
          break;
        default:
          throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
      }
    }

    switch (state) {
      case 'A':
        lancto.valor = lancto.valor - val_anterior;
        break;
      case 'E':
        lancto.valor = -lancto.valor;
        break;
      case 'I':
        break;
      default:
        throw new RuntimeException("Tipo de previsão desconhecido: " + state);
    }

    // A single pair per case, so one razão pair and one diário row, each in its own committed
    // transaction through the Acesso overloads.
    for (int i = 0; i < credito_v.length; i++) {
      int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
      int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

      if (debito == -1) {
        throw new RuntimeException("Plano de contas do débito não encontrado." + debito_v[i]);
      }

      if (credito == -1) {
        throw new RuntimeException("Plano de contas do crédito não encontrado." + credito_v[i]);
      }

      processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
      processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

      // No corrente is passed, so the diário history comes from mapaDiario for lancto.tipo.
      processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
    }
  }
  
  /**
   * Makes sure a CONTABIL_CAIXA row exists for the órgão and date, inserting one with ID_CAIXA 0
   * and FECHADO 'S' when the count is zero. It returns true on every path that does not throw, and
   * throws when the insert fails.
   */
  private static boolean isCaixaAberto(Acesso acesso, String data, String id_orgao, int id_exercicio, String sgdb) {
    String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND DATA = "+Util.parseSqlDate(data, sgdb);
    int qtde = 0;
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    if(qry.next()) {
      qtde = qry.getInt(1);
    }

    if(qtde == 0) {
      sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"+
            "VALUES (0,"+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+Util.parseSqlDate(data, sgdb)+", 'S')";
      if(!acesso.executarSQLDireto(sql)) {
        throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. "+acesso.getUltimaMensagem());
      }
    
      return true;
    }
    
    return true;
  }
  
  @Deprecated
  public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
    // Deprecated wrapper: commits in finally, so partial work is committed even when the
    // recalculation threw; that exception still propagates after commit and close.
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
   * Recomputes the daily cash record of an órgão from the source tables. tipo decides which of the
   * day's totals is recalculated; the others keep their stored values. The row must already exist,
   * e.g. created by isCaixaAberto.
   */
  public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgdb) throws Exception {

    double vl_receita;
    double vl_receita_extra;
    double vl_deposito;
    double vl_retirada;
    double vl_anula_receita;
    double vl_anula_pagto;
    double vl_pagto_resto;
    double vl_pagto_extra;
    double vl_pagto;
    double vl_saldo_anterior;
    double vl_saldo_atual;
    double vl_banco_anterior;
    // Starts the SET list with a harmless assignment so the final UPDATE is valid even when tipo
    // matches none of the branches; branches then replace or extend it.
    String val_cx = "ID_EXERCICIO = " + id_exercicio;

    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();

      id_orgao = Util.quotarStr(id_orgao);
      tipo = Util.quotarStr(tipo);
      String data_ = Util.parseSqlDate(data, sgdb);

      // Shared by the initial read and the final UPDATE, so both target the same cash row.
      String where = " WHERE DATA = " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio;

      String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
              + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
              + "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA" + where;

      ResultSet qry = stmt.executeQuery(sql);

      // No cash row for the day aborts with a checked Exception; the row must be created before
      // posting on a new date.
      if (!qry.next()) {
        throw new Exception("Caixa não encontrado.");
      }

      vl_receita = qry.getDouble(1);
      vl_receita_extra = qry.getDouble(2);
      vl_deposito = qry.getDouble(3);
      vl_retirada = qry.getDouble(4);
      vl_anula_receita = qry.getDouble(5);

      vl_anula_pagto = qry.getDouble(6);
      vl_pagto_extra = qry.getDouble(7);
      vl_pagto = qry.getDouble(8);

      // Columns 9 and 10, the inter-órgão transfers, are not taken from the row, because both are
      // recomputed below on every call.
      vl_saldo_anterior = qry.getDouble(11);
      vl_saldo_atual = qry.getDouble(12);
      vl_banco_anterior = qry.getDouble(13);

      vl_pagto_resto = 0;
      qry.close();

      // tipo is quoted, so index 1 is the first letter of the code: 'R' types recompute one
      // revenue total, 'P' types one payment total. Each assignment to val_cx drops the
      // placeholder.
      if (tipo.charAt(1) == 'R') {
        sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";

        if (tipo.equals("'REO'")) {
          sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
          qry = stmt.executeQuery(sql);
          // An aggregate without GROUP BY returns one row even when nothing matches, so next()
          // lands on a row; an empty sum reads as 0 through getDouble.
          qry.next();

          vl_receita = qry.getDouble(1);
          val_cx = "VL_RECEITA = " + vl_receita;
          qry.close();

        } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
          sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          // The annulment sum is negated before storing; e.g. a sum of -200 is kept as 200, which
          // the balance formula below subtracts.
          vl_anula_receita = qry.getDouble(1) * -1;
          val_cx = "VL_ANULA_RECEITA = " + vl_anula_receita;
          qry.close();

        } else if (tipo.equals("'REE'")) {
          sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          vl_receita_extra = qry.getDouble(1);
          val_cx = "VL_RECEITA_EXTRA = " + vl_receita_extra;
          qry.close();
        }
      } else if (tipo.charAt(1) == 'P') {

        sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P"
                + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";

        if (tipo.equals("'PGO'")) {

          // Budget payments are the non-annulled payments of empenhos of type EMO or SEO paid on
          // that date.
          sql += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;

          qry = stmt.executeQuery(sql);
          qry.next();

          vl_pagto = qry.getDouble(1);
          val_cx = "VL_PAGTO = " + vl_pagto;
          qry.close();

        } else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {

          sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          vl_pagto_extra = qry.getDouble(1);
          val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
          qry.close();

        } else if (tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {

          // Annulled payments of every listed empenho type are summed together and negated, then
          // added back by the balance formula.
          sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          vl_anula_pagto = qry.getDouble(1) * -1;
          val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;

          qry.close();
        }
      }

      // Deposits are recomputed for REO, REE, POA and PEA; withdrawals for PGO, PGE, PGR, ROA and
      // REA. Only non-caixa accounts and movements that are not previous-year transfers count.
      if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
        sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO"
                + "\nWHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
      
        qry = stmt.executeQuery(sql);
        qry.next();
        vl_deposito = qry.getDouble(1);
        val_cx = val_cx + ", VL_DEPOSITO = " + vl_deposito;

        qry.close();

      } else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {

        sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO"
                + "\nWHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
        qry = stmt.executeQuery(sql);
        qry.next();
        vl_retirada = qry.getDouble(1);
        val_cx = val_cx + ", VL_RETIRADA = " + vl_retirada;
        qry.close();
      }

      // Transfers out to another órgão (passiva) and in from another órgão (ativa) are recomputed
      // on every call, whatever the tipo.
      sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
              + "WHERE M.ID_ORIGEM = " + id_orgao + " AND M.ID_DESTINO <> " + id_orgao + "\n"
              + "AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
      
      qry = stmt.executeQuery(sql);
      qry.next();
      double vl_passiva = qry.getDouble(1);
      val_cx = val_cx + ", VL_INTER_PASSIVA = " + vl_passiva;
      qry.close();

      sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
            + "WHERE M.ID_DESTINO = " + id_orgao + " AND M.ID_ORIGEM <> " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;

      qry = stmt.executeQuery(sql);
      qry.next();
      double vl_ativa = qry.getDouble(1);
      val_cx = val_cx + ", VL_INTER_ATIVA = " + vl_ativa;
      qry.close();

      // Takes the latest cash day before this one; when there is none, the saldo values already
      // read from this row are kept.
      sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " ORDER BY DATA DESC";

      qry = stmt.executeQuery(sql);

      if (qry.next()) {
        vl_saldo_anterior = qry.getDouble(1);
        vl_banco_anterior = qry.getDouble(2);
      }

      // Worked example: anterior 1000, receita 300, retirada 50, pagto 200, deposito 100, others 0
      // gives 1000 + 300 + 50 - (200 + 100) = 1050. Withdrawals from the bank raise cash and
      // deposits lower it.
      vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa
              - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);

      Date d = Util.parseBrStrToDate(data);

      // The earliest cash date of the exercise tells whether this day is the first one.
      sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + id_orgao;
      qry = stmt.executeQuery(sql);
      qry.next();
      Date d1 = Util.extrairDate(qry.getDate(1), sgdb);
      qry.close();

      double vl_saldo_banco = 0;

      // no primeiro caixa do exercício os saldos vêm das transferências do exercício anterior
      if (d1.getTime() == d.getTime()) {
        // On the first day the bank balance starts from the previous year's transfers into
        // non-caixa accounts.
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\n" + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"
                + "\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'N'";

        qry = stmt.executeQuery(sql);
        qry.next();
        vl_saldo_banco = qry.getDouble(1);
        qry.close();
        
        // The cash balance is replaced by the previous year's transfers into caixa accounts, so on
        // that day the day's movements are not added to SALDO_ATUAL, and both previous balances
        // are zeroed.
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\n" + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"
                + "\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'S'";

        qry = stmt.executeQuery(sql);
        qry.next();
        vl_saldo_atual = qry.getDouble(1);
        vl_saldo_anterior = 0;
        vl_banco_anterior = 0;
        qry.close();
      }
      
      // Example: previous bank balance 5000, deposits 100, withdrawals 50 gives 5050; on the first
      // day the opening transfers are added on top.
      vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
      
      val_cx = val_cx + ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;

      sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
      // Exactly one updated row is required; any other count aborts with a checked Exception,
      // leaving rollback to the caller.
      if (stmt.executeUpdate(sql) != 1) {
        throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
      }
    } finally {
      if(stmt != null) {
        stmt.close();
      }
    }
  }

  /**
   * Mutable carrier for one lançamento, filled by callers and read by every posting method. Many
   * methods change its fields in place (valor, historico, evento, id_recurso, id_aplicacao) and
   * only some restore them, so an instance reused after a call may hold changed values.
   */
  public static class LanctoEscriturar {

    public String id_contrato;
    public int id_ficha_variacao;
    public String id_orgao_conta;
    public String data;
    public String id_orgao;
    public int mes;
    public int id_exercicio;
    /**
     * -1 means no bank account; methods skip the bank-account lookup for this value.
     */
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
    /**
     * "S" marks a reinforcement: it switches REO to event ROC in escriturarReceita2013 and forces
     * TRR in escriturarTransferencia.
     */
    public String reforco = "N";
    public String adiantamento = "N";
    public String consorcio = "N";
    /**
     * "F" is the value that lets concomitante add the COC contrapartida event.
     */
    public String convenio = "N";
    /**
     * "S" selects the INC concomitant event; escriturarTransferencia compares this same field with
     * "DEVOLUÇÃO" for case 2.
     */
    public String incorporar = "N";
    /**
     * Used two ways: as an account id for the side an event leaves open (escrituracao,
     * escriturarVariacao, adiantamentoGasto) and as a percentage, 5 or 25, for the RPE repasse in
     * concomitante.
     */
    public int aplicacao_liquidacao;
    public int id_credito;
    public int id_ocorrencia;
    public int id_conta_destino;
    public int id_conta_origem;
    public int id_plano_destino;
    public int id_plano_origem;
    /**
     * Órgão codes; several methods compare only their first two characters with those of
     * lancto.id_orgao.
     */
    public String id_destino;
    public String id_origem;
    public double vl_retencao;
    public double vl_alienacao;
    public String documento;
    public int id_regempenho;
    public String id_recurso;
    public int id_fornecedor;
    public String id_aplicacao;
    /**
     * Together with tipo, chooses the plan-code pair in processarQuitacaoConvenio (1 to 6, 9 or
     * 91).
     */
    public int id_detalhe;
    public String dt_liquidacao;
    public String id_receita;
    public String id_despesa;
    public int id_exercicio_ficha;
    public String previsao_especie;
    /**
     * Its leading digits change behaviour: a leading "9" reverses several REO postings, while "92"
     * and "95" pick events RES and ROR and special histories.
     */
    public String id_receita_contabilizar;
    public String id_rubrica;
    public String id_convenio;
    public String id_processo;
    public String transfere;
    public int id_credito_id;
    public Date dt_previsao;
    public boolean vinculoConvenio;
    public boolean material;
  }

  /**
   * commit runs only when escrituracao succeeded, rollback otherwise; commit, rollback and close
   * errors are printed, not rethrown.
   */
  public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    EddyConnection trans = acesso.novaTransacao();
    boolean ok = false;
    try {
      escrituracao(trans, lancto, remover, acesso.getSgbd());
      ok = true;
    } finally {
      try {
        if (ok) {
          trans.commit();
        } else {
          trans.rollback();
        }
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
	 * General posting routine: looks up the items of lancto.evento for the exercise and the
	 * account lancto.id_regplano, fills any side an item leaves as 0 with the bank account (R and
	 * P types) or aplicacao_liquidacao (L types), posts the concomitant events once, then posts
	 * each pair.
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

		// An entry dated 1 January of the exercise keeps mes 0 for the razão; the diário still
		// derives its MES from the date, so it stores 1.
		if (!lancto.data.equals("01/01/" + lancto.id_exercicio)){
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		}
		int id_conta_anterior = 0;
		try {
			stmt = transacao.createEddyStatement();

			// Resolves the bank account to its plan account id; a missing link aborts before
			// anything is posted.
			if (lancto.id_conta != -1) {

				String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" + "WHERE ID_CONTA = " + lancto.id_conta + "\n" + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" + "AND ID_EXERCICIO = " + lancto.id_exercicio;

				ResultSet qry = stmt.executeQuery(sql);

				if (qry.next()) id_regplano_conta = qry.getInt(1);
				else throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
			}

			// Unlike most lookups in this class, the event is also filtered by E.ID_REGPLANO, so
			// the same event code can have different items per account.
			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" + "FROM CONTABIL_EVENTO E \n" + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
					+ "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

			ResultSet qry = stmt.executeQuery(sql);

			valor = 0;

			// vl_lancto and the original recurso and aplicação are captured before the loop; the
			// loop changes lancto.id_recurso and later restores it from id_rec when needed.
			vl_lancto = lancto.valor;
			i = 0;
			id_rec = lancto.id_recurso;
			id_apl = lancto.id_aplicacao;
			id_conta_anterior = lancto.id_conta_origem;
			while (qry.next()) {

				// valor is the absolute amount; the branches below decide the direction.
				valor = (lancto.valor >= 0 ? vl_lancto : vl_lancto * -1);

				id_evento = qry.getInt(3);
				int id_conta = 0;

				// The first letter of tipo_evento picks the account that fills an open side: R and
				// P use the bank plan account, L uses aplicacao_liquidacao, and any other letter
				// leaves 0, which fails the zero checks if used.
				if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
					id_conta = id_regplano_conta;
					if (lancto.id_receita == null)
						lancto.id_receita = "0";
				} else if (lancto.tipo_evento.charAt(0) == 'L') id_conta = lancto.aplicacao_liquidacao;

				// concomitante runs once, before the first posting: i only increases after a pair
				// is posted and every failure throws, so i is 0 only on the first pass.
				if (i == 0) {

					concomitante(transacao, lancto, remover, sgdb);
                 
				}

				// Both sides open: the pair is aplicacao_liquidacao and the bank account.
				// Non-annulled positive entries debit aplicacao_liquidacao and credit the bank;
				// otherwise the sides swap. tipo_evento is unquoted here, so charAt(2) is its
				// third letter.
				if(qry.getInt(1) == 0 && qry.getInt(2) == 0){
					if(lancto.vl_retencao != 0){
						
					} 
					   // Payments subtract the retention first; e.g. PGO with 1000 and retention
					   // 150 posts 850, and when the result is 0 or less the sides take the
					   // swapped order.
					   if(lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) valor = valor - lancto.vl_retencao;
					   

						if ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 && valor > 0) {
							id_debito = lancto.aplicacao_liquidacao;
							id_credito = id_conta;
						}else { 
							id_debito = id_conta;
							id_credito = lancto.aplicacao_liquidacao; 	
						}
					} else if(qry.getInt(1) == 0) {
					// Debit side open: normal entries debit the filler account and credit the
					// configured credit account; annulments or negative amounts reverse that.
					id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? id_conta : qry.getInt(2));
					id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : id_conta);
				} else if(qry.getInt(2) == 0){

					// For REO a negative amount keeps the configured direction (item debit
					// debited, bank credited), while a positive deduction revenue (receita code
					// starting "9") is reversed.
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
				
					// Non-annulled payments with a positive amount post net of retention, e.g.
					// 1000 - 200 = 800.
					if((lancto.tipo_evento.charAt(2) != 'A') && (lancto.tipo_evento.charAt(0) == 'P') && lancto.valor >= 0){
						valor = valor - lancto.vl_retencao;
					}

				}else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0){
					// Both sides configured with a non-positive REO: codes starting "9" keep the
					// configured order and all others swap it.
					id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
					id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));
				}
				else if(lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0){
					// A positive "9" revenue on REO swaps the configured accounts, so deductions
					// post opposite to ordinary revenue.
					id_debito = qry.getInt(2);
					id_credito = qry.getInt(1);
				}
				else if (lancto.tipo_evento.equals("ABE")) {
					// From 2011 on, opening entries (ABE) may be redirected to other plan codes
					// depending on the item's plan codes, lancto.historico being "RESTOS",
					// id_conta_anterior and whether id_exercicio_ficha is the previous exercise.
					if (lancto.id_exercicio >= 2011) {
						String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
						String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
						int conta_devedora;
						int conta_credora;
						int exercicio_anterior = lancto.id_exercicio - 1;
						// Restos items: when id_conta_anterior equals the fixed value both sides
						// are replaced by fixed codes; otherwise the credit stays configured and
						// the debit moves to another code when the ficha belongs to last exercise,
						// or stays on the item's own code.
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
							// Default for ABE items matching no rule: configured order for normal
							// non-negative entries, swapped otherwise.
							id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
							id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
						}
					}else {
							id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
							id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
					}

				} else {
					// Default for all other events with both sides configured: annulment types or
					// negative amounts swap debit and credit.
					id_debito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
					id_credito = ((lancto.tipo_evento.charAt(2) != 'A') && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
				}

				// nao pode lancar o id_debito e id_credito como zero
				if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));

				// The plan codes of the chosen accounts decide how the recurso columns are written
				// for this pair.
				String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
				String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

				// Pairs touching any of these four codes get back the original recurso and
				// aplicação captured before the loop, undoing a zeroing done for an earlier pair.
				if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {
					lancto.id_recurso = id_rec;
					lancto.id_aplicacao = id_apl;

				} else {
					// Other pairs, except ABE, get the first character replaced by "0", e.g.
					// "15000000" becomes "05000000"; the change stays in lancto for later pairs
					// and for the caller.
					if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
						lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
						lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
					}
				}
						
				try {
					// Debit first, then credit, then the diário row; the printed event id helps
					// locate the failing configuration before the exception is rethrown.
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
					i++;
				} catch (RuntimeException e) {
					System.out.println("EVENTO: " + id_evento);
					throw e;
				}
			}
			// Every pass either posts and increments i or throws, so this fires only when the
			// query returned no items.
			if (i == 0) throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
		}
		finally {
			if (stmt != null) stmt.close();
		}
	}
	

	/**
	 * Builds a readable description of an empenho for error messages: budget types give number and
	 * sub-element, extra types give number, ficha and plan code. Other types, missing rows and SQL
	 * errors all return an empty string.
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
	 * Returns {ID_FICHA, ID_EXERCICIO} of an empenho; both stay 0 when the empenho or its
	 * sub-element in CONTABIL_DESPESA is not found, or when the query fails.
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

    /**
     * Posts the extra concomitant event that some lançamentos trigger (convênio, adiantamento,
     * repasse to education, incorporação and others). The rules below choose the event condition;
     * its items are then posted, and history, id_regempenho and id_ficha are restored at the end.
     */
    public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        String where = null;
        int id_conta = 0;
        // Originals are captured before any branch changes lancto.historico, so they can be put
        // back after posting.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String despesa = (lancto.id_despesa != null) ? lancto.id_despesa : "";
        int id_regemp = lancto.id_regempenho;
        int id_ficha = lancto.id_ficha;
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        String historico = lancto.historico;
        String evento_concomitante = "";
        try {
            // Liquidations and extra payments first post the contract concomitant, whose own
            // guards decide whether anything is written.
            if(lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")){
                concomitanteContrato(transacao, lancto, remover, sgdb);
            }
            stmt = transacao.createEddyStatement();
            // Rules are tested in order and the first match wins, so a lançamento that fits both
            // COV and ADI gets COV. id_despesa needs at least six characters here.
            if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))
            && lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.id_despesa.substring(0, 6).equals("335041") || lancto.id_despesa.substring(4, 6).equals("42") || lancto.id_despesa.substring(4, 6).equals("43"))) {
                where = " where E.TIPO_EVENTO = 'COV'";
                evento_concomitante = "COV";
            } else if ((lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
                where = " where E.TIPO_EVENTO = 'CON'";
                evento_concomitante = "CON";
            } else if ((lancto.id_receita != null && (!lancto.id_receita.equals("")) && (lancto.id_receita.substring(0, 4).equals("1913") || lancto.id_receita.substring(0, 4).equals("1931") || lancto.id_receita.substring(0, 4).equals("1932") || lancto.id_receita.substring(0, 4).equals("1914") || lancto.id_receita.substring(0, 4).equals("1915")))
                    && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
                where = " where E.TIPO_EVENTO = 'ADA'";
                evento_concomitante = "ADA";
            } else if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && (lancto.tipo_evento.equals("PGO"))) {
                where = " where E.TIPO_EVENTO = 'ADI'";
                // For adiantamento events the open item side is filled with lancto.id_regplano.
                id_conta = lancto.id_regplano;
                lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
                evento_concomitante = "ADI";
            } else if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
                where = " where E.TIPO_EVENTO = 'ADD'";
                id_conta = lancto.id_regplano;
                // The devolução is posted with the opposite sign and type ADD, which is also the
                // diário type written below.
                vl_concomitante = vl_concomitante * -1;
                tipo_evento = "ADD";
                lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
                evento_concomitante = "ADD";
            } else if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || lancto.tipo_evento.equals("ROC"))
                               && (lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95"))) { // RPE - repasse dos decendiais vinculados a educação
                where = " where E.TIPO_EVENTO = 'RPE'";
                // Example: REO of 10000 with aplicacao_liquidacao 25 posts 2500; with 5 it posts
                // 500. Annulments become RPA, whose third letter 'A' reverses the direction below.
                vl_concomitante = lancto.valor * lancto.aplicacao_liquidacao / 100.0;
                if (lancto.tipo_evento.equals("REO")) {
                    tipo_evento = "RPE";
                    evento_concomitante = "RPE";
                } else {
                    tipo_evento = "RPA";
                    evento_concomitante = "RPA";
                }
                lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
            } else if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio != null && lancto.id_convenio.length() > 0 // COR - Convenio com Receita Orçamentaria
                           && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321"))) {
                where = " where E.TIPO_EVENTO = 'COR'";
                lancto.historico = "RENDIMENTOS DE CONVENIO";
                evento_concomitante = "COR";
            } else if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && lancto.id_origem != null && lancto.id_origem.equals("S")) {
                where = " where E.TIPO_EVENTO = 'COS'";
                lancto.historico = "PAGTO RETENÇÃO";
                evento_concomitante = "COS";
            } else if (lancto.incorporar.equals("S")) {
                where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
            } else if (despesa.equals("45906101")) {
                where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
                evento_concomitante = "INC";
            }
            // COC is added on top of any earlier rule: with no earlier match it starts the WHERE,
            // otherwise it is joined with "and". Only convenio "F" adds it.
            if (lancto.id_despesa != null && lancto.id_convenio != null && (lancto.id_despesa.substring(0, 6).equals("335039") || lancto.id_despesa.substring(0, 6).equals("339039"))
            && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))) {  // COC - Contrapartida de Convenios
                String condicao = "\nwhere ";
                if (where != null) {
                    condicao = "\nand ";
                }
                if (lancto.convenio != null && lancto.convenio.equals("F")) {
                    if (where == null) {
                        where = "";
                    }
                    where += condicao + " E.TIPO_EVENTO in ('COC')";
                    evento_concomitante = "COC";
                }
            }
            // RED replaces whatever condition the earlier rules built.
            if (lancto.tipo_evento.equals("RED")) {
                where = " where E.TIPO_EVENTO = 'RED'";
            }

            if ((lancto.vl_alienacao > 0) && !lancto.tipo_evento.equals("REO") && lancto.tipo_evento.equals("ROA")) {
            }

            if (where != null) {
                if (where.equals("")) {
                    System.out.println();
                }
                // where already starts with " where", so the exercise filter is appended with "
                // and".
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                             "FROM CONTABIL_EVENTO E \n" +
                             "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                             where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito;
                int id_credito;
                int conte = 0;
                while (qry.next()) {
                    conte++;
                    double valor;
                    // When removing, the sign is kept so a negated amount subtracts what the
                    // original posting added; otherwise the absolute value is posted.
                    if (!remover) {
                        valor = (vl_concomitante >= 0) ? vl_concomitante : vl_concomitante * -1;
                    } else {
                        valor = vl_concomitante;
                    }
                    // Positive deduction revenues: "92" sets the history and skips the item, so
                    // nothing is posted for it; any other code starting "9" posts with the sides
                    // reversed relative to the ordinary branch, and "95" also sets its history.
                    if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0) {
                        if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
                            continue;
                        } else if (lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                            lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
                        }
                        // A side whose plan code reads 0 is filled with id_conta, which is 0
                        // unless an adiantamento rule set it; a 0 there fails the checks below.
                        if (qry.getInt(3) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                        } else if (qry.getInt(4) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                        } else {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                        }
                    } else {
                        // Ordinary revenues with code "92" also post nothing for the item, only
                        // setting the history.
                        if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            lancto.historico = "RESTITUIÇÃO DE RECEITA";
                            continue;
                        }
                        if (qry.getInt(3) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                        } else if (qry.getInt(4) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                        } else {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                        }
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    // Recurso and aplicação get a leading "0" for every posted item and are not
                    // restored at the end, so the caller keeps the changed codes.
                    if(lancto.id_recurso != null && !lancto.id_recurso.equals("")){
                        lancto.id_recurso       = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao     = "0" + lancto.id_aplicacao.substring(1);
                    }
                    // Posted with the local tipo_evento (for example RPE, RPA or ADD), so the
                    // diário row shows the concomitant type rather than the main one.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                // A missing event configuration only prints a warning; the main posting continues.
                if (conte == 0 && !evento_concomitante.equals("")) {
                    System.out.println("Verifique se o envento concomitante " + lancto.tipo_evento + " " + evento_concomitante + " esta cadastrado! Id: " + lancto.id_lancto);
                }
                // Restores the fields captured at the start, so histories set above do not leak
                // into the main event's diário rows.
                lancto.id_regempenho = id_regemp;
                lancto.id_ficha = id_ficha;
                lancto.historico = historico;
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts the contract concomitant of a liquidation or payment, picking the event from the
     * rubrica code; nothing is posted without both a rubrica and a contract.
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        String where = null;
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        // Sem rubrica ou contrato associado não há concomitante de contrato
        if (lancto.id_rubrica == null || lancto.id_rubrica.trim().length() == 0 || lancto.id_contrato == null || lancto.id_contrato.length() == 0) {
            return;
        }
        try {
            stmt = transacao.createEddyStatement();
            // The rubrica prefix chooses CTS, CTA, CSS, CTE, CTP, CTV or CTB, with CTB also taken
            // for elements "92" and "32" when lancto.material is true; anything unmatched falls
            // back to CTS, so where is always set. The eight-character tests need a rubrica at
            // least that long.
            if (lancto.id_rubrica.equals("211199900")) {
                where = " where E.TIPO_EVENTO = 'CTS'";
            } else if ((lancto.id_rubrica.substring(0, 8).equals("33903610") || lancto.id_rubrica.substring(0, 8).equals("33903615") ||
                        lancto.id_rubrica.substring(0, 8).equals("33903616")) ||
                        (lancto.id_rubrica.substring(0, 8).equals("33903912") || lancto.id_rubrica.substring(0, 8).equals("33913912") ||
                         lancto.id_rubrica.substring(0, 8).equals("33903914") || lancto.id_rubrica.substring(0, 8).equals("33913914") ||
                         lancto.id_rubrica.substring(0, 6).equals("339037") || lancto.id_rubrica.substring(0, 6).equals("339137")) ||
                         (lancto.id_rubrica.substring(0, 8).equals("33903910") || lancto.id_rubrica.substring(0, 8).equals("33913910"))) {
                where = " where E.TIPO_EVENTO = 'CTA'";
            } else if (lancto.id_rubrica.substring(0, 8).equals("33903969") || lancto.id_rubrica.substring(0, 8).equals("33913969")) {
                where = " where E.TIPO_EVENTO = 'CSS'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("459066") || lancto.id_rubrica.substring(0, 6).equals("459166")) {
                where = " where E.TIPO_EVENTO = 'CTE'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("469071") || lancto.id_rubrica.substring(0, 6).equals("469073")) {
                where = " where E.TIPO_EVENTO = 'CTP'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("335043") || lancto.id_rubrica.substring(0, 6).equals("445052") || lancto.id_rubrica.substring(0, 6).equals("445042") 
                    || lancto.id_rubrica.substring(0, 6).equals("445042") || lancto.id_rubrica.substring(0, 6).equals("335041") || lancto.id_rubrica.substring(0, 6).equals("445051")) {
                where = " where E.TIPO_EVENTO = 'CTV'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("339031") || lancto.id_rubrica.substring(4, 6).equals("30") || lancto.id_rubrica.substring(4, 6).equals("52")) {
                where = " where E.TIPO_EVENTO = 'CTB'";
            } else if (lancto.material && (lancto.id_rubrica.substring(4, 6).equals("92") || lancto.id_rubrica.substring(4, 6).equals("32"))) {
                where = " where E.TIPO_EVENTO = 'CTB'";
            } else {
                where = " where E.TIPO_EVENTO = 'CTS'";
            }
            if (where != null) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                             "FROM CONTABIL_EVENTO E \n" +
                             "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO" + where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito;
                int id_credito;
                double valor = 0;
                while (qry.next()) {
                    // Same sign rule as concomitante: removal keeps the sign, other calls post the
                    // absolute value.
                    if (!remover) {
                        valor = (vl_concomitante >= 0) ? vl_concomitante : vl_concomitante * -1;
                    } else {
                        valor = vl_concomitante;
                    }
                    // id_conta stays 0 in this method, so an item side without a plan code leads
                    // to a 0 account and the exception below.
                    if (qry.getInt(3) == 0) {
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if(lancto.id_recurso != null && !lancto.id_recurso.equals("")){
                        lancto.id_recurso       = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao     = "0" + lancto.id_aplicacao.substring(1);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Escritura a baixa de estoque concomitante, escolhendo a conta de estoque conforme a conta
     * obtida a partir de conta_debito.
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, 
                                                LanctoEscriturar lancto,
                                                int conta_debito,
                                                String sgdb
                                                ) throws Exception {
            int conta_credito = 0;

            // Plan code of the account passed in; with no code and expense element "30"
            // (characters 4 and 5 of id_despesa) the method returns without posting.
            String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
            int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
            double vl_concomitante = lancto.valor;
            String tipo_evento = lancto.tipo_evento;

            if (id_conta == null && lancto.id_despesa.substring(4, 6).equals("30")) {
                return;
            }

            // Expense codes, stored as boxed Integer values, whose write-down goes to the first
            // inventory code; contains below matches them against the integer from
            // Util.extrairInteiro.
            HashSet contasConsumo = new HashSet();
            contasConsumo.add(331110100);
            contasConsumo.add(331110300);
            contasConsumo.add(331110400);
            contasConsumo.add(331110500);
            contasConsumo.add(331110600);
            contasConsumo.add(331110800);
            contasConsumo.add(331111200);
            contasConsumo.add(331111300);
            contasConsumo.add(331111400);
            contasConsumo.add(331111500);
            contasConsumo.add(331111700);
            contasConsumo.add(331111900);
            contasConsumo.add(331112000);
            contasConsumo.add(331112100);
            contasConsumo.add(331112200);
            contasConsumo.add(331112300);
            contasConsumo.add(331112500);
            contasConsumo.add(331112600);
            contasConsumo.add(331112700);
            contasConsumo.add(331112800);
            contasConsumo.add(331112900);
            contasConsumo.add(331113000);
            contasConsumo.add(331113100);
            contasConsumo.add(331113200);
            contasConsumo.add(331113600);
            contasConsumo.add(331113800);
            contasConsumo.add(331114000);
            contasConsumo.add(331114100);
            contasConsumo.add(331114200);
            contasConsumo.add(331114300);
            contasConsumo.add(331114400);
            contasConsumo.add(331114500);
            contasConsumo.add(331114600);
            contasConsumo.add(331114700);
            contasConsumo.add(331119900);

            int conta = Util.extrairInteiro(id_conta);
            // The credit side starts as the account id of the given plan code for this exercise,
            // i.e. the expense account itself.
            conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);

            conta_debito = 0;

            if (conta == 0) {
                System.out.println("");
            }

            if (contasConsumo.contains(conta)) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
            } else if (conta == 331110700) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
            } else if (conta == 331112400) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
            } else if (conta == 331113300 || conta == 331113900) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
            } else if (conta == 331110900 || conta == 331111000 || conta == 331111800 || conta == 331113400 || conta == 331113500) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
            } else if (conta == 331113700) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
            } else if (conta == 331111600) {               
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
            } else if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                // inverte: a conta do elemento passa a ser debitada
                conta_debito = conta_credito;
                conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
            }  
            
            // No mapping leaves conta_debito 0 and the method returns without writing anything.
            if (conta_debito == 0) {
                return;
            }

            double valor = vl_concomitante >= 0 ? vl_concomitante : vl_concomitante * -1;
            // Annulment types or negative amounts swap the pair; the amount is posted as its
            // absolute value.
            int id_debito = ((tipo_evento.charAt(2) == 'A') || (vl_concomitante < 0)) ? conta_credito : conta_debito;
            int id_credito = ((tipo_evento.charAt(2) == 'A') || (vl_concomitante < 0)) ? conta_debito : conta_credito;

            if (id_debito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
            } else if (id_credito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
            }

            /* ***************************************************************************
             * Escrituracao do banco de dados
             *************************************************************************** */
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
    }

    /**
     * Posts a pre-empenho write-off from the items of lancto.tipo_evento, swapping sides for
     * negative amounts and setting the history: "COMPLEMENTO" for positive values and "ESTORNO"
     * for zero or negative ones.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar lancto, String sgdb)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        double valor = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();

            String sql;
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);

            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
                id_debito = (lancto.valor >= 0) ? qry.getInt(1) : qry.getInt(2);
                id_credito = (lancto.valor >= 0) ? qry.getInt(2) : qry.getInt(1);

                if (lancto.valor > 0) {
                    lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
                } else {
                    lancto.historico = "ESTORNO PRÉ EMPENHO";
                }

                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

               // Recurso and aplicação get a leading "0" before posting; the change stays in
               // lancto.
               if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                /* ***************************************************************************
                 * Escrituracao do banco de dados
                 *************************************************************************** */
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }//while (qry.next())
        }
        finally {
            if(stmt != null)
                stmt.close();
        }
    }

    /**
     * Posts the used part of an adiantamento as event ADU: the used amount is the paid value plus
     * vl_devolucao, e.g. 1000 + (-200) = 800; nothing is posted when that sum is 0 or less.
     */
    public static void adiantamentoGasto(EddyConnection transacao,
                                       LanctoEscriturar lancto,
                                       double vl_devolucao,
                                       String sgdb) throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        double valor = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            double vl_pago = lancto.valor;
            double vl_gasto = vl_pago + vl_devolucao;

            String sql;

            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";

             // The adiantamento account fills the open side of an item.
             int id_conta = lancto.id_regplano;

            if(vl_gasto > 0) {

                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";

                ResultSet qry = stmt.executeQuery(sql);
                while(qry.next()) {
                    // Inside this block vl_gasto is positive, so each conditional choice below
                    // takes its first option.
                    valor = vl_gasto;
                    if(qry.getInt(3) == 0) {
                        // An open credit side is filled with aplicacao_liquidacao when positive,
                        // otherwise with the item's configured credit.
                        int id_conta_credito = lancto.aplicacao_liquidacao > 0 ? lancto.aplicacao_liquidacao : qry.getInt(2);
                        id_debito = (vl_gasto >= 0) ? id_conta : id_conta_credito;
                        id_credito = (vl_gasto >= 0) ? id_conta_credito : id_conta;
                    } else if(qry.getInt(4) == 0) {
                        int id_conta_debito = lancto.aplicacao_liquidacao > 0 ? lancto.aplicacao_liquidacao : qry.getInt(1);
                        id_debito = (vl_gasto >= 0) ? id_conta_debito : id_conta;
                        id_credito = (vl_gasto >= 0) ? id_conta : id_conta_debito;
                    } else {
                        id_debito = (vl_gasto >= 0) ? qry.getInt(1) : qry.getInt(2);
                        id_credito = (vl_gasto >= 0) ? qry.getInt(2) : qry.getInt(1);
                    }

                    if(id_debito == 0)
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    else if(id_credito == 0)
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }

                    /* ***************************************************************************
                     * Escrituracao do banco de dados
                     *************************************************************************** */
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                    processarDiario(transacao,
                                    lancto.id_orgao,
                                    lancto.id_exercicio,
                                    lancto.id_lancto,
                                    lancto.tipo_evento,
                                    id_credito,
                                    id_debito,
                                    valor,
                                    lancto.data, lancto, sgdb);

                }//while(qry.next())
                    
            }
        }
        finally {
            if(stmt != null)
                stmt.close();
        }
    }

    /**
     * Undoes a posting: negates lancto.valor, posts the reversal with remover true (EMO through
     * escriturarEmpenho), then deletes the diário rows of this lançamento and type. lancto.valor
     * stays negated for the caller.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        lancto.valor *= -1.0;
        if(evento.equals("EMO"))
            escriturarEmpenho(acesso, lancto, true);
        else
            escrituracao(acesso, lancto, true);

        // The reversal writes its diário rows under the same type, so this delete removes both the
        // original and the reversal rows while the razão keeps the netted totals. Diário rows of
        // other types, such as concomitants, are kept.
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                + " AND ID_EXERCICIO = " + lancto.id_exercicio
                + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }

    /**
     * This opens its own transaction, committed only when the inner call succeeded and rolled back
     * when it threw. Failures of commit, rollback or close are printed and not rethrown.
     */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
            ok = true;
        }
        finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Writes the bank movement of a revenue entry and recomputes the day's cash record in the
     * caller's transaction.
     */
    public static void escriturarReceita_inserir(EddyConnection transacao,
                                                   LanctoEscriturar lancto,
                                                   String sgdb) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgdb);

            String especie;
            double valor = 0.0;
            int chave = 0;

            stmt = transacao.createEddyStatement();

            // Annulments store the absolute value with especie 'D' when previsao_especie is "S"
            // and 'R' otherwise; other revenues are stored as a signed 'D' movement.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = lancto.previsao_especie.equals("S") ? "'D'" : "'R'";
                valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }//if

            // On SQL Server ID_REGBANCO is left out of the column list, so the database fills it;
            // elsewhere the key comes from GEN_MOVIMENTO_BANCO.
            if (!sgdb.equals("sqlserver")) {
                chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            }


            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO "
                    + "(DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, "
                    + "COMPETENCIA, ID_LANCTO" + (sgdb.equals("sqlserver") ? "" : ", ID_REGBANCO")
                    + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES "
                    + "(" + data_
                    + ", " + lancto.id_conta
                    + ", " + Util.quotarStr(lancto.historico)
                    + ", " + lancto.id_exercicio
                    + ", " + Util.quotarStr(lancto.tipo_evento)
                    + ", " + Util.quotarStr(lancto.id_orgao)
                    + ", " + lancto.mes
                    + ", " + lancto.id_lancto + (sgdb.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + ""))
                    + ", " + especie
                    + ", " + valor
                    + ", " + Util.quotarStr(lancto.nguia)
                    + ", 'N' )";

           stmt.executeUpdate(sql);

           // Recomputes the cash totals of the revenue's date; this fails when no cash row exists
           // for that date.
           atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);

        } catch (ContabilizacaoException ex) {
            // ContabilizacaoException passes through unchanged; any other failure is wrapped in a
            // RuntimeException.
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
        }
    }

    public static void escriturarReceita_remover(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Deletes the bank movement of a revenue entry and its diário rows, then recomputes the day's
     * cash record.
     */
    public static void escriturarReceita_remover(EddyConnection transacao,
                                                 LanctoEscriturar lancto,
                                                 String sgdb) {
        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // Exactly one movement must be deleted; any other count throws
            // MovimentoBancarioNaoEncontradoException, and the wrapper's rollback restores deleted
            // rows.
            int total = stmt.executeUpdate(sql);
            if (total != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }

            // The negated value is left in lancto for the caller; atualizarCaixa itself recomputes
            // from the tables.
            lancto.valor *= -1;
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);

            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        }catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Updates the bank movement of a revenue entry in place and recomputes the cash record.
     */
    public static void escriturarReceita_alterar(EddyConnection transacao,
                                                 LanctoEscriturar lancto,
                                                 double val_anterior,
                                                 String sgdb) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            
            String data_ = Util.parseSqlDate(lancto.data, sgdb);

            String sql;
            String especie;
            double valor;
            // Unlike insertion, annulments here get especie 'R' whatever previsao_especie holds.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie =  "'R'";
                valor  = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
            } else {
                especie =  "'D'";
                valor = lancto.valor;
            }
            
            sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // The fallback matches the movement by id, type REO or REE and exactly the same VALOR;
            // when neither search finds it, MovimentoBancarioNaoEncontradoException is thrown.
            if (!qry.next()) {
                // sem movimento bancario deste tipo, procura pelos eventos REO e REE com o mesmo valor
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor
                        + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            int id_regbanco = qry.getInt(1);
            qry.close();
            
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_
                    + ", ID_CONTA = " + lancto.id_conta
                    + ", HISTORICO = " + Util.quotarStr(lancto.historico)
                    + ", ID_EXERCICIO = " + lancto.id_exercicio
                    + ", TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + ", COMPETENCIA = " + lancto.mes
                    + ", ESPECIE = " + especie
                    + ", VALOR = " + valor
                    + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia)
                    + " WHERE ID_REGBANCO = " + id_regbanco;
            // After a successful update lancto.valor holds the difference from val_anterior, e.g.
            // 1200 - 1000 = 200, for the caller.
            if(stmt.executeUpdate(sql) == 1) {
                lancto.valor -= val_anterior;
                atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
            } else {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
        } catch (MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch(ContabilizacaoException e){
            throw e;
        }catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Posts a revenue (REO, REE, REA and variants): maps tipo_evento to an event code, resolves
     * the bank account, then posts each configured item, filling open sides with the bank account
     * or lancto.id_regplano.
     */
    public static void escriturarReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0;
        int id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            // REO becomes ROC for reinforcements; REE becomes DDC only when lancto.evento is
            // already REA and id_regplano has the fixed plan code, otherwise REE; REA is only set
            // again when transfere is "S", else the caller's evento stays.
            if (lancto.tipo_evento.equals("REO")) {

                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }

            } else if (lancto.tipo_evento.equals("REE")) {

                if (lancto.evento.equals("REA")) {
                    String id = Funcao.getPlanoConta(transacao, lancto.id_regplano, lancto.id_exercicio);
                    if (id.equals("218810401")) {
                        lancto.evento = "DDC";
                    }
                } else {
                    lancto.evento = "REE";
                }

            } else if (lancto.tipo_evento.equals("REA")) {
                if (lancto.transfere != null && lancto.transfere.equals("S")) {
                    lancto.evento = "REA";
                }
            }

            // Revenue codes starting "92" or "95" override the event chosen above with RES or ROR;
            // the two prefixes cannot both match.
            if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                lancto.evento = "RES";
            }
            if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                lancto.evento = "ROR";
            }

            int id_regplano_conta = 0;
            if (lancto.id_conta != -1) {
                String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO "
                        + "\nWHERE ID_CONTA = " + lancto.id_conta
                        + "\nAND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + "\nAND ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                i++;
                // The absolute amount; the annulment letter and the open sides decide the
                // direction.
                double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;

                if (lancto.tipo_evento.charAt(2) != 'A') {

                    // Both sides open: id_origem "RRE" skips the item; revenues debit the bank and
                    // credit id_regplano, while "92" and "95" revenues reverse that. The
                    // concomitant events are posted for each such item.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {

                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }

                        if (lancto.id_receita_contabilizar == null || !(lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {

                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;

                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }

                        concomitante(transacao, lancto, false, sgdb);

                    } else if (qry.getInt(3) == 0) {

                        // Debit side open: the bank is debited against the configured credit, and
                        // reinforcements also post their concomitant.
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);

                        if (lancto.reforco.equals("S")) {
                            concomitante(transacao, lancto, false, sgdb);
                        }

                    } else if (qry.getInt(4) == 0) {

                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;

                    } else {
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {

                    // Annulments mirror the non-annulment branches: each open-side rule posts the
                    // same accounts with debit and credit exchanged.
                    if ("RRE".equals(lancto.id_origem)) {
                        continue;
                    }

                    if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {

                        id_debito = id_regplano_conta;
                        id_credito = lancto.id_regplano;

                    } else {
                        id_debito = lancto.id_regplano;
                        id_credito = id_regplano_conta;
                    }

                    concomitante(transacao, lancto, false, sgdb);

                } else if (qry.getInt(3) == 0) {

                    id_debito = qry.getInt(2);
                    id_credito = id_regplano_conta;

                } else if (qry.getInt(4) == 0) {

                    id_debito = id_regplano_conta;
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

            // i is incremented before a possible skip, so only an event with no items at all
            // throws here.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * True when the process has at least one reserva in the exercise.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano_exercicio) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA r "
                + "WHERE r.ID_EXERCICIO = " + ano_exercicio
                + " and r.ID_PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts an empenho: when its process has a reserva the event becomes EMP (for EMO) or EPA
     * (otherwise); without one EMO and EOA keep their own event. The amount is posted with its
     * sign, without swapping.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            if (lancto.id_processo != null && getTemReserva(transacao, lancto.id_processo, lancto.id_exercicio)) {

                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMP";
                } else {
                    lancto.evento = "EPA";
                }

            } else {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMO";

                } else if (lancto.tipo_evento.equals("EOA")) {
                    lancto.evento = "EOA";

                } else {
                    // Other types only print and keep lancto.evento as the caller set it.
                    System.out.println(lancto.tipo_evento);
                }
            }

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);

            // No absolute value here: a negated amount, as from removerEscrituracao, lowers the
            // same balances it raised.
            double valor = lancto.valor;

            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // Both sides must have plan codes; this method has no open sides to fill.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts a reserva from the items of lancto.evento with the signed amount, requiring plan codes
     * on both sides.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;

            while (qry.next()) {

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {

        // The commit runs only when escrituration succeeded, and a rollback otherwise. Commit,
        // rollback and close failures are printed and not rethrown.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
            ok = true;

        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Posts a liquidation: the event items give the pair, open sides are filled from the expense
     * element (CONTABIL_DESPESA ID_REGPLANO and ID_CONTRAPARTIDA), and depending on the case
     * retentions, concomitants and the inventory write-down are posted too.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();

            // A second statement is used for the element lookups so the event ResultSet on stmt
            // stays open while the loop runs.
            Statement stmt_temp = transacao.createEddyStatement();

            String sql_debito
                    = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql_credito
                    = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql
                    = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;

            while (qry.next()) {
                conte++;
                double valor = lancto.valor >= 0.0 ? vl_lancto : vl_lancto * -1;
                int id_debito;
                int id_credito;

                // LEO, LRP, LRN and ELO post the configured direction; other types (their
                // annulments) swap it.
                if (!(lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO"))) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";

                // Both sides open: liquidating types debit the element account, or with darBaixa a
                // "12311" element is replaced by a fixed inventory code; annulments put the
                // element account on the credit side.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }

                            if (darBaixa) {
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = conta_debito;
                            }

                        } else {
                            conta_credito = qry_despesa.getInt(1);
                            id_credito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {

                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                                } else {
                                    if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                        id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                    } else {
                                        id_credito = conta_credito;
                                    }
                                }
                            } else {
                                id_credito = conta_credito;
                            }

                        }
                    }
                    // The counterpart of the element fills the other side: credit for liquidating
                    // types, debit for annulments.
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                            conta_debito = qry_despesa.getInt(1);
                        }
                    }

                    // Retentions, concomitants and the inventory write-down are posted before the
                    // main pair of this item.
                    if (lancto.vl_retencao != 0) {

                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }

                    concomitante(transacao, lancto, false, sgdb);
                    if (darBaixa) {
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            if (lancto.valor >= 0.0) {
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgdb);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgdb);
                            }

                        } else if (lancto.valor >= 0.0) {
                            concomitanteBaixaEstoque(transacao, lancto, id_debito, sgdb);
                        } else {
                            concomitanteBaixaEstoque(transacao, lancto, id_credito, sgdb);
                        }
                    }

                } else if (qry.getInt(3) == 0) {

                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }

                        // For LRP and LRN a retention is posted once and vl_retencao is then
                        // zeroed, so later items do not post it again; lancto keeps 0 afterwards.
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {

                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgdb);
                                lancto.vl_retencao = 0.0;
                            }
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            } else {
                                id_debito = conta_debito;
                            }

                            concomitante(transacao, lancto, false, sgdb);

                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgdb);
                                } else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgdb);
                                }

                            }
                        }
                    }

                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("ELO")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }

                }
                // Both ids must be non-zero after filling; the message shows the plan code of the
                // configured account.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }

                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio,
                        lancto.id_lancto, lancto.tipo_evento,
                        id_credito, id_debito,
                        valor,
                        lancto.data, lancto, sgdb);
            }
            // No configured items only prints a warning; nothing is posted.
            if (conte == 0) {
                System.out.println("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Posts a pre-liquidation: the configured pair is taken, and open sides are filled from the
     * expense element and its counterpart, with ELO and ELR oriented opposite to the other types.
     */
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_temp = transacao.createEddyStatement();

            //Selecionando os planos de despesa
            final String sql_debito = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            final String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_despesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            final String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            int id_debito;
            int id_credito;
            final double vl_lancto = lancto.valor;
            int conte = 0;
            while (qry.next()) {
                conte++;
                final double valor = (lancto.valor >= 0.0) ? vl_lancto : vl_lancto * -1D;
                //Quando o evento é ELO ou ELR o débito e o crédito são invertidos
                if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                // Both sides open: the element and its counterpart fill both, e.g. for ELO the
                // element is debited and the counterpart credited.
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }

                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                    }
                } else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }
                    }
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            if (conte == 0) {
                System.out.println("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts the retentions of an empenho or liquidation as event RET (RER for restos), one posting
     * per group of retention account, ficha type, plan, contract and supplier, using the group's
     * summed value.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgdb) throws Exception {
        String sql;
        // Extra-empenho events select retentions by ID_REGEMPENHO, all others by ID_LIQUIDACAO;
        // both use lancto.id_lancto as the key.
        if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR\n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n"
                    + "group by 1, 3, 4, 5, 6";
        } else {
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR \n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "where r.ID_LIQUIDACAO = " + lancto.id_lancto + "\n"
                    + "group by 1, 3, 4, 5, 6";
        }

        try {
            String tipo = "RET";
            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA")) {
                tipo = "RER";
            }

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            //PegarouPlano de evento na retenção
            int conte = 0;
            double valor;
            // The lançamento's retention, contract and supplier are saved and restored after each
            // row, while each row temporarily sets them so its diário rows carry the retention's
            // contract and supplier.
            double valor_retencao = lancto.vl_retencao;
            String contrato = lancto.id_contrato;
            int fornecedor = lancto.id_fornecedor;
            while (qry.next()) {
                conte++;
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_contrato = qry.getString(5);
                // The supplier is replaced only by a positive id; otherwise the lançamento's own
                // supplier stays.
                if (qry.getInt(6) > 0) {
                    lancto.id_fornecedor = qry.getInt(6);
                }
                valor = (lancto.vl_retencao >= 0.0) ? lancto.vl_retencao : lancto.vl_retencao * -1D;

                //Evento de débito e crédito será modificados retorno a ser lançado será o inverso da sua 
                //realização
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(tipo);

                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
                int id_debito;
                int id_credito;
                while (qry_evento.next()) {

                    //Itens do evento na conta 894510000 só são lançados para fichas que não são "O" com plano extra 2188
                    if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000")) && (qry.getString(3).equals("O") || !(qry.getString(4).substring(0, 4).equals("2188")))) {
                        continue;
                    }

                    //Evento CON EME e SEE tem crétido e débito invertidos
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")
                            || lancto.tipo_evento.equals("EEA") || lancto.tipo_evento.equals("SEA")
                            || lancto.tipo_evento.equals("LEO")
                            || lancto.tipo_evento.equals("LRP")
                            || lancto.tipo_evento.equals("LRN")) {

                        // Empenho and liquidation types take the configured direction; other types
                        // swap it.
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    } else {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    // Both sides open: the retention ficha's account pairs with conta_credito for
                    // the direct types and with conta_debito for the others.
                    if ((qry_evento.getInt(3) == 0) && (qry_evento.getInt(4) == 0)) {
                        //Evento CON EME e SEE tem crétido e débito invertidos
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")
                                || lancto.tipo_evento.equals("EEA") || lancto.tipo_evento.equals("SEA")
                                || lancto.tipo_evento.equals("LEO")
                                || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN")) {

                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        } else {
                            id_debito = qry.getInt(1);
                            id_credito = conta_debito;
                        }
                    }

                    if (id_debito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    // Written with diário type "RET" even when the event used was RER.
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                qry_evento.getStatement().close();

                lancto.vl_retencao = valor_retencao;
                lancto.id_contrato = contrato;
                lancto.id_fornecedor = fornecedor;
            }
            // No retention rows throws; the outer catch wraps it once more in a RuntimeException.
            if (conte == 0) {
                throw new RuntimeException("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the budget retentions of an empenho with event ROE, pairing each retention ficha's
     * account with conta_credito when both item sides are open.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgdb) throws Exception {
        String sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n"
                + "from CONTABIL_RETENCAO r \n"
                + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n"
                + "group by 1, 3, 4";

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            //PegarouPlano de evento na retenção

            while (qry.next()) {

                //Evento de débito e crédito será modificados retorno a ser lançado será o inverso da sua 
                //realização
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");

                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

                while (qry_evento.next()) {
                    // vl_retencao is set from the retention row and left there, so after the call
                    // lancto holds the last row's sum.
                    lancto.vl_retencao = qry.getDouble(2);
                    final double valor = (lancto.vl_retencao >= 0.0) ? lancto.vl_retencao : lancto.vl_retencao * -1D;

                    //Evento CON EME e SEE tem crétido e débito invertidos
                    int id_debito;
                    int id_credito;
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    } else {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    if ((qry_evento.getInt(3) == 0) && (qry_evento.getInt(4) == 0)) {
                        //Evento CON EME e SEE tem crétido e débito invertidos
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        } else {
                            id_debito = qry.getInt(1);
                            id_credito = conta_credito;
                        }
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the transfer of extra availability to budget with event TDE, using lancto.mes as the
     * month rather than the month of lancto.data.
     */
    public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {
        try {
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'TDE'";

            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

            while (qry_evento.next()) {
                final double valor = (lancto.valor >= 0.0) ? lancto.valor : lancto.valor * -1D;

                //Evento TDE usa débito e crédito do evento; os demais usam o inverso
                int id_debito;
                int id_credito;
                if (lancto.tipo_evento.equals("TDE")) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
                }
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            qry_evento.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts event REP with the absolute amount: positive amounts use the configured direction,
     * zero or negative ones swap it. Uses lancto.mes and throws when no item is configured.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {
        try {
            int conte = 0;
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'REP'";
            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
            while (qry_evento.next()) {
                conte++;
                double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
                int id_debito;
                int id_credito;
                if (lancto.valor > 0) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
                if (id_credito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));

                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            qry_evento.getStatement().close();
            
            if (conte == 0) {

                throw new RuntimeException("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);

            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the retentions of a payment with event RED, one group per retention ficha; each group
     * temporarily sets ficha, aplicação, recurso, receita and dt_previsao on lancto so its diário
     * rows carry them.
     */
    public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgdb) throws Exception {
        String sql;

        // PGE and PGA look up retentions of the empenho in id_plano_origem; other types use
        // id_regempenho and keep only retentions of the latest non-annulled liquidation paid up to
        // this month.
        if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA")) {
            int id = lancto.id_plano_origem;
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, " +
                    "fo.ID_FICHA, fo.ID_RECURSO, fo.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "group by 1,3,4,5,6,7,8,9";
        } else {
            int id = lancto.id_regempenho;
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fo.ID_RECURSO, fo.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                    "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null) and extract(month from pg.DATA) <= " + mes + "\n" +
                    "group by 1,3,4,5,6,7,8,9";
        }

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // Os dados do lançamento são alterados a cada retenção e restaurados ao final
            int id_ficha = lancto.id_ficha;
            String id_aplicacao = lancto.id_aplicacao;
            String id_recurso = lancto.id_recurso;
            Date dt_previsao = lancto.dt_previsao;
            double valor_retencao = lancto.vl_retencao;
            String id_receita = lancto.id_receita;
            int ficha = lancto.id_ficha;
            ResultSet qry_evento;
            while (qry.next()) {
                   lancto.vl_retencao = qry.getDouble(2);
                   lancto.id_ficha = qry.getInt(5);
                   lancto.id_aplicacao = qry.getString(7);
                   // The recurso is the first two characters of the aplicação followed by seven
                   // zeros, e.g. "01100000" gives "010000000".
                   lancto.id_recurso = qry.getString(7).substring(0,2) + "0000000";
                   lancto.id_receita = qry.getString(8);
                   lancto.dt_previsao = Util.extrairDate(lancto.data, sgdb);

                // Only positive retention sums are posted; zero or negative groups are skipped.
                if (lancto.vl_retencao > 0) {
                    sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                            "FROM CONTABIL_EVENTO E \n" +
                            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                            "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'RED'";
                    qry_evento = transacao.createEddyStatement().executeQuery(sql);
                    while (qry_evento.next()) {
                        // Itens da conta 894510000 só valem para fichas não orçamentárias da rubrica 2188
                        if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000")) &&
                                (qry.getString("TIPO_FICHA").equals("O") || !qry.getString("ID_PLANOEXTRA").substring(0, 4).equals("2188"))) {
                            continue;
                        }
                        int id_debito;
                        int id_credito;
                            // Payments take the configured direction; their annulments swap it.
                            if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PGN") || lancto.tipo_evento.equals("PRN")) {
                                id_debito = qry_evento.getInt(1);
                                id_credito = qry_evento.getInt(2);
                            } else {
                                id_debito = qry_evento.getInt(2);
                                id_credito = qry_evento.getInt(1);
                            }

                        if (id_debito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                        if (id_credito == 0) throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

                        // The group's retention sum is posted as is; it is positive because of the
                        // check above.
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgdb);
                    }
                    qry_evento.getStatement().close();

                }
            }
            lancto.id_ficha = id_ficha;
            lancto.id_aplicacao =  id_aplicacao;
            lancto.id_recurso = id_recurso;
            lancto.dt_previsao = dt_previsao;
            lancto.vl_retencao = valor_retencao;
            lancto.id_receita = id_receita;
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a payment: open sides are filled with the bank account and either id_regplano (extra
     * payments) or the element counterpart; retentions and concomitants are posted for the
     * open-side cases.
     */
    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            Statement stmt_tmp = transacao.createEddyStatement();
            int id_regplano_conta = 0;
            String id_conta_banco = "";

            if (lancto.id_conta != -1) {
                String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
                        "from CONTABIL_CONTA_PLANO c \n" +
                        "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
                        "where c.ID_CONTA = " + lancto.id_conta + "\n" +
                        "and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" +
                        "and c.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if(qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                    id_conta_banco = qry.getString(2);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }

            // The counterpart is found by the despesa code, unlike the liquidation methods, which
            // use ID_REGDESPESA.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" +
                    "FROM CONTABIL_DESPESA D \n" +
                    "WHERE D.ID_DESPESA = " + Util.quotarStr(lancto.id_despesa) + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                i = i + 1;
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;

                // Items touching any of these five plan codes post the amount net of retention,
                // e.g. 1000 - 150 = 850.
                if (qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000") ||
                        qry.getString(3).equals("821130000") || qry.getString(4).equals("821130000") ||
                        qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") ||
                        qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300") ||
                        qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000")) {
                    valor = valor - lancto.vl_retencao;
                }

                int id_debito;
                int id_credito;
                if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                // Item sem contas no plano: usa a conta bancária e a contrapartida do lançamento
                if ((qry.getInt(3) == 0) && (qry.getInt(4) == 0)) {

                    // A bank plan code starting "11111" reduces the amount by the retention once
                    // and is then set to "00000", so later items do not subtract it again.
                    // id_conta_banco needs five characters here, so these items need
                    // lancto.id_conta set.
                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                        valor = valor - lancto.vl_retencao;
                        id_conta_banco = "00000";
                    }
                    // The bank is credited on payments and debited on annulments.
                    if (lancto.tipo_evento.charAt(2) != 'A') id_credito = id_regplano_conta;
                    else id_debito = id_regplano_conta;
                    if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') {
                            id_debito = lancto.id_regplano;
                        } else {
                            id_credito = lancto.id_regplano;
                        }
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if (qry_despesa.next()) {
                            if (lancto.tipo_evento.charAt(2) != 'A') {
                                id_debito = qry_despesa.getInt(1);
                            } else {
                                id_credito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // Retentions are posted for PGO, POA, PGE and PGA when present, using the
                    // accounts just chosen.
                    if ((lancto.vl_retencao != 0) && ((lancto.tipo_evento.equals("PGO")) || (lancto.tipo_evento.equals("POA")) ||
                            (lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PGA")))) {
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }
                    String origem = lancto.id_origem;
                    // For extra payments whose rubrica does not start with "2188", id_origem is
                    // set to "N" so concomitante does not choose COS; it is restored right after.
                    if (lancto.id_rubrica != null && lancto.id_rubrica.length() >= 4 &&
                            (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") )) {
                        if (!lancto.id_rubrica.substring(0, 4).equals("2188"))
                            lancto.id_origem = "N";
                    }
                    concomitante(transacao, lancto, remover, sgdb);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0) {
                    // Restos payments put the bank on the credit side (debit for annulments) and
                    // post the concomitant; other types take the element counterpart.
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")) {
                        if (lancto.tipo_evento.charAt(2) != 'A') id_credito = id_regplano_conta;
                        else id_debito = id_regplano_conta;

                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")) {
                            valor = valor - lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }

                        concomitante(transacao, lancto, remover, sgdb);
                    } else {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
                        if (qry_despesa.next()) {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                }


                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio) + " " + lancto.id_lancto + " " + lancto.valor);
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio) + " " + lancto.id_lancto + " " + lancto.valor);

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            // Every pass posts or throws, so this fires only when the event has no items.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * The transaction is committed only when escrituração succeeded, and rolled back when it
     * throws. Errors from commit, rollback or close are printed and not rethrown.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Posts a credit opening from the items configured for its ocorrência and crédito ids, with
     * the signed amount and plan codes required on both sides; no items only prints a warning.
     */
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        int conte = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
            ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;

                if (qry.getInt(3) == 0) throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                if (qry.getInt(4) == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            if (conte == 0) {
                System.out.println("Verifique se o envento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Opens its own transaction, committed only when posting succeeded and rolled back when it
     * throws. Commit, rollback and close failures are only printed, and any exception from
     * posting still propagates.
     */
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            Contabilizacao2013.escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        }
        finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            }
            catch (SQLException ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    /**
     * Posts a bank transfer: lancto.evento holds a numeric case that, with the first two
     * characters of the órgão codes, picks the event code; open sides are filled with the
     * destination plan (debit) and origin plan (credit).
     */
    public static void escriturarTransferencia(EddyConnection transacao, final LanctoEscriturar lancto, final boolean remover, final String sgdb) throws Exception {
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String id_evento;
            // lancto.evento must be numeric, otherwise parseInt throws; cases 1 to 6 are handled
            // and any other number throws.
            switch (Integer.parseInt(lancto.evento)) {
                case 1: {
                    // Example for case 1: origem "0101" and destino "0102" share "01", giving TRF;
                    // otherwise TIP when the origin matches lancto.id_orgao, else TIA.
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
                        id_evento = "TRF";
                        break;
                    }
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 3: {
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TPI";
                        break;
                    }
                    id_evento = "TRP";
                    break;
                }
                case 4: {
                    id_evento = "TRI";
                    break;
                }
                case 5: {
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 6: {
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 2: {
                    if (lancto.incorporar.equals("DEVOLU\u00c7\u00c3O")) {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "DRP";
                            break;
                        }
                        id_evento = "DRC";
                        break;
                    }
                    else {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "TDP";
                            break;
                        }
                        id_evento = "TDC";
                        break;
                    }
                }
                default: {
                    throw new RuntimeException("Tipo de lan\u00e7amento desconhecido.");
                }
            }
            // Reinforcements override the case result with TRR.
            if (lancto.reforco.equals("S")) {
                id_evento = "TRR";
            }
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\nFROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\nWHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(id_evento);
            final ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            final double valor = lancto.valor;
            while (qry.next()) {
                // The amount is posted with its sign and without swapping.
                final int id_debito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                final int id_credito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Posts an education entry from the items of lancto.tipo_evento: positive amounts use the
     * configured accounts, zero and negative ones the swapped pair.
     */
    public static void escriturarEducacao(EddyConnection transacao, final LanctoEscriturar lancto, final String sgdb) throws Exception {
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\nFROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\nWHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            final ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            while (qry.next()) {
                if (lancto.valor > 0.0) {
                    final int id_debito = (qry.getInt(3) >= 0) ? qry.getInt(1) : qry.getInt(2);
                    final int id_credito = (qry.getInt(4) >= 0) ? qry.getInt(2) : qry.getInt(1);
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                else {
                    // Negative value: posts the absolute value with debit and credit swapped
                    valor = lancto.valor * -1.0;
                    final int id_debito = (qry.getInt(3) >= 0) ? qry.getInt(2) : qry.getInt(1);
                    final int id_credito = (qry.getInt(4) >= 0) ? qry.getInt(1) : qry.getInt(2);
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Builds the competência as yyyyMM: mes 3 and ano 2013 give "2013" + "03" = 201303.
     */
    public static int getCompetencia(final byte mes, final int ano) {
        final DecimalFormat format = new DecimalFormat();
        format.applyPattern("00");
        final String smes = format.format(mes);
        format.applyPattern("0000");
        final String sano = format.format(ano);
        return Integer.parseInt(sano + smes);
    }
    
    /**
     * Writes a payment's bank movement through Acesso, records retentions as revenue entries, and
     * updates the cash records; each Acesso call handles its own commit.
     */
    public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb) {
        final String data_ = Util.parseSqlDate(lancto.data, sgdb);
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String especie;
        double valor;
        // Annulments enter as especie 'D' with the value negated, so a -1000 annulment stores
        // 1000; reinforcements also subtract the retention, and incluirRetencao records the
        // reversed retentions.
        if (lancto.tipo_evento.charAt(2) == 'A') {
            especie = "'D'";
            if (lancto.reforco.equals("N")) {
                valor = lancto.valor * -1.0;
            }
            else {
                valor = lancto.valor * -1.0 - lancto.vl_retencao;
            }
            incluirRetencao(acesso, lancto, acesso.getSgbd());
        }
        else {
            // Payments leave the bank as especie 'R' net of retention, e.g. 1000 - 150 = 850, and
            // each retention is recorded as revenue below.
            especie = "'R'";
            valor = lancto.valor - lancto.vl_retencao;
            if (lancto.vl_retencao != 0.0) {
                String where_sql = "";
                if (!lancto.tipo_evento.equals("PGE")) {
                    // Except for "PGE", only retentions whose liquidation is at or after the
                    // latest liquidation with ANULACAO <> 'S' are taken. Retentions with no
                    // liquidation are always taken.
                    where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
                }
                String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
                EddyDataSource.Query qry = acesso.newQuery(sql);
                while (qry.next()) {
                    String tipo;
                    String campo;
                    String ficha;
                    // Extra fichas become REE rows keyed by ID_EXTRA and TIPO_FICHA; others become
                    // REO rows keyed by ID_FICHA with the same ficha number.
                    if (qry.getString("TIPO_FICHA").equals("E")) {
                        tipo = "REE";
                        campo = "ID_EXTRA, TIPO_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
                    }
                    else {
                        tipo = "REO";
                        campo = "ID_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
                    }
                    String id_fornece = "null";
                    // An empty supplier is written as SQL null.
                    if (qry.getString("ID_FORNECEDOR").length() > 0) {
                        id_fornece = qry.getString("ID_FORNECEDOR");
                    }
                    final int chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
                    String id_conta;
                    // A non-caixa bank account must be linked to a caixa account; the retention
                    // revenue is recorded on that caixa account.
                    if (qry.getString("CAIXA").equals("N")) {
                        if (qry.getObject("ID_CAIXA") == null) {
                            throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: " + qry.getInt("ID_CONTA"));
                        }
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
                    }
                    else {
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
                    }
                    sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" + Util.quotarStr(tipo) + ", " + chave + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, sgdb) + ", " + qry.getDouble("VALOR") + ", " + Util.quotarStr("RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", " + id_fornece + ", " + lancto.id_regempenho + ", " + ((qry.getObject("ID_CONTRATO") == null) ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
                    if (!acesso.executarSQL(sql)) {
                        System.out.println(sql);
                        throw new RuntimeException("Falha ao lan\u00e7ar receita: " + acesso.getUltimaMensagem());
                    }
                    final LanctoEscriturar lanc = new LanctoEscriturar();
                    lanc.data = lancto.data;
                    lanc.id_conta = Integer.parseInt(id_conta);
                    lanc.historico = "RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO");
                    lanc.id_ficha = qry.getInt("ID_EXTRA");
                    lanc.valor = lancto.vl_retencao;
                    lanc.tipo_evento = tipo;
                    lanc.evento = tipo;
                    lanc.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lanc.id_orgao = lancto.id_orgao;
                    lanc.id_exercicio = lancto.id_exercicio;
                    lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"), lancto.id_exercicio, lancto.id_orgao);
                    lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                }
            }
        }
        // SQL Server fills ID_REGBANCO itself; other databases get a key from GEN_MOVIMENTO_BANCO.
        int chave = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }
        final String sql2 = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + (acesso.getSgbd().equals("sqlserver") ? "" : (", " + chave)) + ", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQL(sql2)) {
            throw new RuntimeException("Falha ao gerar movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }
        // Cash records are recalculated for the payment type and, with retentions, for REO and
        // REE; failures here are only printed.
        try {
            atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
            if (lancto.vl_retencao > 0.0) {
                atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
                atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }
    }

    /**
     * Records reversed retentions for a payment annulment as ROA or REA revenue entries with
     * negated values, using the same liquidation filter as escriturarPagto_inserir.
     */
    private static void incluirRetencao(final Acesso acesso, final LanctoEscriturar lancto, final String sgdb) {
        String where_sql = "";
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (!lancto.tipo_evento.equals("PGE")) {
            where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        }
        String sql = "SELECT SUM(R.VALOR) AS TOTAL\nFROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        final double total_retencao = qry.getDouble("TOTAL");
        // Only records the retention reversals when the stored total matches the payment's retention
        if (Util.truncarValor(total_retencao, 2) != Util.truncarValor(lancto.vl_retencao, 2)) {
            return;
        }
        sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        qry = acesso.newQuery(sql);
        while (qry.next()) {
            String tipo;
            String campo;
            String ficha;
            if (qry.getString("TIPO_FICHA").equals("E")) {
                tipo = "REA";
                campo = "ID_EXTRA, TIPO_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
            }
            else {
                tipo = "ROA";
                campo = "ID_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
            }
            String id_fornece = "null";
            if (qry.getString("ID_FORNECEDOR").length() > 0) {
                id_fornece = qry.getString("ID_FORNECEDOR");
            }
            // The empenho id is taken from the first retention row when the lançamento has none,
            // and then used for every row and kept in lancto.
            if (lancto.id_regempenho == 0) {
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            }
            final int chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
            String id_conta;
            if (qry.getString("CAIXA").equals("N")) {
                if (qry.getObject("ID_CAIXA") == null) {
                    throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: " + qry.getInt("ID_CONTA"));
                }
                id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
            }
            else {
                id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
            }
            // Negated so the entries subtract the retention revenue, e.g. 150 becomes -150.
            final double valor = qry.getDouble("VALOR") * -1.0;
            sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" + Util.quotarStr(tipo) + ", " + chave + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, sgdb) + ", " + valor + ", " + Util.quotarStr("RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", " + id_fornece + ", " + lancto.id_regempenho + ", " + ((qry.getObject("ID_CONTRATO") == null) ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
            if (!acesso.executarSQL(sql)) {
                System.out.println(sql);
                throw new RuntimeException("Falha ao lan\u00e7ar receita: " + acesso.getUltimaMensagem());
            }
        }
    }

	/**
	 * Thrown when an expected bank movement or linked revenue entry is missing; catch blocks pass
	 * it through unwrapped so callers can react to it by type.
	 */
	public static class MovimentoBancarioNaoEncontradoException extends RuntimeException
	{}

	@Deprecated
	public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto)
	{
		// Commit in finally runs whether or not removal succeeded; an error from commit or close
		// replaces any exception already thrown, since a throw in finally wins.
		EddyConnection trans = acesso.novaTransacao();
		try
		{
			try
			{
				escriturarPagto_remover(trans, lancto, acesso.getSgbd());
			}
			catch(MovimentoBancarioNaoEncontradoException ex) { throw ex; }
			catch(ContabilizacaoException ex) { throw ex; }
			catch(Exception e) { throw new RuntimeException(e); }
		}
		finally
		{
			try
			{
				trans.commit();
				trans.close();
			}
			catch(Exception e) { throw new RuntimeException(e); }
		}
	}
	
	/**
	 * Deletes a payment's bank movement and its linked retention revenue entries, then recomputes
	 * the cash record.
	 */
	public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb)
	{
		Statement stmt = null;
		try
		{
			stmt = transacao.createEddyStatement();
			String sql = 
					"DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + 
							lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
			// If nothing was deleted, PGR retries with a PGO movement and PRA with a POA one;
			// other types throw. The linked revenue entries are only removed when this first
			// delete found rows.
			if(stmt.executeUpdate(sql) == 0)
				if(lancto.tipo_evento.equals("PGR"))
				{
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'PGO' AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + 
							Util.quotarStr(lancto.id_orgao);
					if(stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else if(lancto.tipo_evento.equals("PRA"))
				{
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'POA' AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + 
							Util.quotarStr(lancto.id_orgao);
					if(stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else
					throw new MovimentoBancarioNaoEncontradoException();
			else
				// remover a receita vinculada ao empenho do pagamento
				if(lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR"))
				{
					// Revenue entries of the empenho are removed; finding none is only an error
					// when the payment had a retention.
					sql = "delete from CONTABIL_LANCTO_RECEITA \n" +
							"where TIPO in ('REO', 'REE')\n" +
							"AND ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
							"AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" +
							"AND ID_REGEMPENHO > 0\n" +
							"AND ID_REGEMPENHO = " + lancto.id_regempenho;
					if(stmt.executeUpdate(sql) == 0 && lancto.vl_retencao != 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else if(lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA"))
				{
					// For annulments the ROA/REA entries must exist; finding none throws.
					sql = "delete from CONTABIL_LANCTO_RECEITA \n" +
							"where TIPO in ('ROA', 'REA')\n" +
							"AND ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
							"AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n" +
							"AND ID_REGEMPENHO > 0 AND ID_REGEMPENHO = " + lancto.id_regempenho;
					if(stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
			// The negated value is left in lancto for the caller.
			lancto.valor *= -1;
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		}
		catch(MovimentoBancarioNaoEncontradoException ex) { throw ex; }
		catch(ContabilizacaoException ex) { throw ex; }
		catch(Exception ex) { throw new RuntimeException(ex); }
	}

	/**
	 * Insere a transferência no movimento bancário do órgão de origem e do órgão de destino.
	 */
	public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb)
	{
		String data_ = Util.parseSqlDate(lancto.data, sgdb);
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		// Makes sure a cash row exists for the origin on that date; isCaixaAberto returns true or
		// throws.
		if(!isCaixaAberto(acesso, lancto.data, lancto.id_origem, lancto.id_exercicio, sgdb))
		{
			Util.erro("Falha ao abrir o caixa para o órgao de destino!", "");
			return;
		}
		
		// lançamento na origem
		double valor = lancto.valor;
		// The origin movement is especie 'R' on the origin account and órgão; the destination
		// below is 'D' on the destination side with the same amount.
		int chave = 0;
		if(!acesso.getSgbd().equals("sqlserver"))
			chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + 
			(acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + 
			lancto.id_conta_origem + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " + 
			Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_origem) + ", " + 
			getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + 
			(acesso.getSgbd().equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) + ", " + Util.quotarStr("R") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
		
		if(!acesso.executarSQLDireto(sql))
			throw new RuntimeException("Falha ao inserir deposito. " + acesso.getUltimaMensagem());
		sql = null;
		
		try
		{
			// REO recomputes the day's deposits and PGO the withdrawals, so the origin's cash
			// record reflects the new 'R' movement; failures are only printed.
			atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
			atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
		}
		catch(Exception ex) { System.out.println("Falha ao atualizar caixa. " + ex); }
		
		// lançamento no destino
		if(!isCaixaAberto(acesso, lancto.data, lancto.id_destino, lancto.id_exercicio, sgdb))
		{
			Util.erro("Falha ao abrir o caixa para o órgão de destino!", "");
			return;
		}
		valor = lancto.valor;
		if(!acesso.getSgbd().equals("sqlserver"))
			chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
		sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + 
			(acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + 
			lancto.id_conta_destino + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " + 
			Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_destino) + ", " + 
			getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + 
			(acesso.getSgbd().equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) + ", " + Util.quotarStr("D") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
		
		if(!acesso.executarSQLDireto(sql))
			throw new RuntimeException("Falha ao inserir retirada. " + acesso.getUltimaMensagem());
		sql = null;
		
		try
		{
			// The destination only needs its deposits recomputed; failures are only printed.
			atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
		}
		catch(Exception ex) { System.out.println("Falha ao atualizar caixa. " + ex); }
	}
	
	/**
	 * Updates both movements of a transfer: the 'R' row of the origin and the 'D' row of the
	 * destination, each found by lançamento, type and órgão.
	 */
	public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior, String sgdb)
	{
		String data_ = Util.parseSqlDate(lancto.data, sgdb);
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		// movimento da origem
		double valor = lancto.valor;
		String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + 
			" AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ESPECIE = 'R'";
		Vector v = acesso.getMatrizPura(sql);
		// The first row of the result is taken; an empty result makes v.get(0) throw.
		int id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);

		sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta_origem + ", HISTORICO = " + Util.quotarStr(lancto.historico) + 
			", ID_EXERCICIO = " + lancto.id_exercicio + ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_origem) + ", COMPETENCIA = " + 
			getCompetencia((byte) mes, lancto.id_exercicio) + ", VALOR = " + valor + ", DOCUMENTO = " + Util.quotarStr(lancto.documento) + " WHERE ID_REGBANCO = " + id_regbanco;

		if(!acesso.executarSQL(sql)) 
			throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
		sql = null;
		
		// movimento do destino
		valor = lancto.valor;
		sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + 
			" AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ESPECIE = 'D'";
		v = acesso.getMatrizPura(sql);
		id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
		sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta_destino + ", HISTORICO = " + Util.quotarStr(lancto.historico) + 
			", ID_EXERCICIO = " + lancto.id_exercicio + ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_destino) + ", COMPETENCIA = " + 
			getCompetencia((byte) mes, lancto.id_exercicio) + ", VALOR = " + valor + ", DOCUMENTO = " + Util.quotarStr(lancto.documento) + " WHERE ID_REGBANCO = " + id_regbanco;

		if(!acesso.executarSQL(sql)) 
			throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
		sql = null;
		
		// lancto.valor then holds the difference, e.g. 700 - 500 = 200.
		lancto.valor -= val_anterior;
		
		try
		{
			atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
			atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_destino, lancto.id_exercicio);
			
			// Origin cash is recomputed only when it is a different órgão from the destination.
			if(!lancto.id_origem.equals(lancto.id_destino))
			{
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
				atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Deletes both movements of a transfer, recomputes the cash record of lancto.id_orgao and
	 * deletes the diário rows of this lançamento and type.
	 */
	public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto)
	{
		String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + 
			lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
		if(!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		
		sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + 
			lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino);
		if(!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		
		lancto.valor *= -1;
		
		try
		{
			atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
			atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}

		sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + 
				" AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
		if(!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
	}

	@Deprecated
	static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover)
	{
		// Commit happens only after a successful call; close always runs, and its failure is
		// thrown as a RuntimeException.
		EddyConnection trans = acesso.novaTransacao();
		try
		{
			try
			{
				escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
				trans.commit();
			}
			catch(ContabilizacaoException ex) { throw ex; }
			catch(Exception e) { throw new RuntimeException(e); }
		}
		finally
		{
			try
			{
				trans.close();
			}
			catch(Exception e) { throw new RuntimeException(e); }
		}
	}
	
	/**
	 * Posts a patrimonial variation from the items configured for the ficha id_ficha_variacao;
	 * open sides are filled with aplicacao_liquidacao.
	 */
	public static void escriturarVariacao(EddyConnection transacao, 
			LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception
	{
		Statement stmt = null;
		
		// Day and month of lancto.data; 1 January switches to opening mode with month 0 and type
		// ABE, and the change to lancto stays for the caller.
		int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		// lançamento de 1º de janeiro é escriturado como abertura (mês 0)
		if(dia == 1 && mes == 1)
		{
			mes = 0;
			lancto.tipo_evento = "ABE";
			lancto.evento = "ABE";
		}
		
		try
		{
			stmt = transacao.createEddyStatement();
			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
				"FROM CONTABIL_EVENTO E \n" +
				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
				"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
				"WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;

			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0;
			while(qry.next())
			{				
				// When removing, the signed value is posted so it undoes the original; otherwise
				// the absolute value.
				if(!remover)
					valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;
				else
					valor = lancto.valor;
	
				int id_debito, id_credito;
				// A side with no plan code is filled with aplicacao_liquidacao whatever the sign;
				// only pairs with both sides configured swap for negative amounts.
				if(qry.getInt(3) == 0)
				{
					id_debito = lancto.aplicacao_liquidacao;
					id_credito = qry.getInt(2);
				}
				else if(qry.getInt(4) == 0)
				{
					id_debito = qry.getInt(1);
					id_credito = lancto.aplicacao_liquidacao;
				}
				else
				{
					id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
					id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
				}
				
				if(id_debito == 0)
					throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
				if(id_credito == 0)
					throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
				
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
			}
		}
		finally
		{
			if(stmt != null)
				stmt.close();
		}
	}

}
