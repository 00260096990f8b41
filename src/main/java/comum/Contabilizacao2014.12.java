package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;
import java.sql.Statement;

public class Contabilizacao2014
{
	public static class ContabilizacaoException extends RuntimeException
	{
		public ContabilizacaoException(Exception e)
		{
			super(e);
		}
	}
	
	public static class MovimentoBancarioNaoEncontradoException extends RuntimeException
	{
		
	}
	
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto)
	{
		String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String especie;
		double valor_movimento;
					
		// A third character of 'A' in the event type marks the reversal path. The bank movement
		// becomes a debit ('D') with a negated value, and the retention entries are reversed
		// through incluirRetencao before the movement is written.
		if (lancto.tipo_evento.charAt(2) == 'A')
		{
			especie = "'D'";
			
			// When reforco is "N" only the payment value is negated. Otherwise the retention is
			// also subtracted, e.g. valor 100 and vl_retencao 15 give -115.
			if (lancto.reforco.equals("N"))
				valor_movimento = lancto.valor * -1;
			else
				valor_movimento = (lancto.valor * -1) - lancto.vl_retencao;
			
			incluirRetencao(acesso, lancto);
		}
		else
		{
			// Normal payment: a receipt ('R') of the net amount, e.g. valor 100 and vl_retencao 15
			// give 85.
			especie = "'R'";
			valor_movimento = lancto.valor - lancto.vl_retencao;
			
			if (lancto.vl_retencao != 0)
			{
				String where_sql = "";
				
				// PGE events skip the liquidation filter, so every retention linked to the payment
				// is taken.
				if (!lancto.tipo_evento.equals("PGE"))
					where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
				
				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO" 
						+" FROM CONTABIL_RETENCAO R"
						+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
						+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
						+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
						+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
						+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);
				
				while (qry.next())
				{
					// RECEITA
					String tipo, campo, ficha;
					
					// lancto de extra
					if (qry.getString("TIPO_FICHA").equals("E"))
					{
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) +", 'E'";
					}
					// lancto de ordinaria
					else
					{
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
					}
					
					String id_fornece = "null";
					
					// An empty supplier id is written as SQL null rather than as an empty string.
					if (qry.getString("ID_FORNECEDOR").length() > 0)
						id_fornece = qry.getString("ID_FORNECEDOR");
					
					// Each receipt key is drawn from its own new transaction, separate from the
					// inserts that use it.
					int chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
					String id_conta;
					
					// conta caixa
					if (qry.getString("CAIXA").equals("N"))
					{
						Object obj = qry.getObject("ID_CAIXA");
						
						if (obj == null)
							throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: "+qry.getInt("ID_CONTA"));
						
						id_conta = Util.parseSqlInt(obj);
					}
					else
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					
					// inseri na tabela de receitas
					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, "+campo
							+", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
							+Util.quotarStr(tipo)+", "+chave+", "+getCompetencia((byte) mes, lancto.id_exercicio)
							+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.id_orgao)+", "+ficha+", "+id_conta
							+", "+Util.parseSqlDate(lancto.data, acesso.getSgbd())+", "+qry.getDouble("VALOR")+", "+Util.quotarStr("RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO")+" - "+lancto.nguia)+", "
							+id_fornece+", "+lancto.id_regempenho+", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
					
					// The failing statement is printed before throwing, so it can be reproduced
					// from the log.
					if (!acesso.executarSQL(sql))
					{
						System.out.println(sql);
						throw new RuntimeException("Falha ao lan\u00e7ar receita: "+acesso.getUltimaMensagem());
					}
					
					// ELEMENTO
					LanctoEscriturar lanc = new LanctoEscriturar();
					lanc.data = lancto.data;
					lanc.id_conta = Integer.parseInt(id_conta);
					lanc.historico = "RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO");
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
		// On sqlserver no generator is called, and both the ID_REGBANCO column and its value are
		// left out of the insert. The two conditional pieces below must stay in step.
		int chave = 0;
		
		if (!acesso.getSgbd().equals("sqlserver"))
			chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
				
		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO"
				+", COMPETENCIA, ID_LANCTO"+(acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ")
				+", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES ("+data_+", "+lancto.id_conta
				+", "+Util.quotarStr(lancto.historico_banco)+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.tipo_evento)
				+", "+Util.quotarStr(lancto.id_orgao)+", "+getCompetencia((byte) mes, lancto.id_exercicio)
				+", "+lancto.id_lancto+(acesso.getSgbd().equals("sqlserver") ? "" : ", "+chave)+", "
				+especie+", "+valor_movimento+", "+Util.quotarStr(lancto.documento)+", 'N')";
		
		// Any retention receipts inserted above are already written when this insert fails.
		if (!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao gerar movimento banc\u00e1rio: "+acesso.getUltimaMensagem());
		
		sql = null;
		
		// Cash-balance updates run after the bank movement. A failure here is only printed and
		// never undoes the movement.
		try {
			atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
			
			// Both retention receipt types are refreshed whenever there is a retention, whichever
			// type was actually inserted.
			if(lancto.vl_retencao > 0)
			{
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);							
				atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}
	}
	
	/**
	 * Writes negated receipt entries (REA for extra sheets, ROA otherwise) for each retention of
	 * the payment being reversed.
	 */
	private static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto)
	{
		String where_sql = "";
		
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		if (!lancto.tipo_evento.equals("PGE"))
			where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
		
		// verificar se o valor da retencao conheside com o total das retencoes
		String sql = "SELECT SUM(R.VALOR) AS TOTAL"
					+"\nFROM CONTABIL_RETENCAO R"
					+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
					+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
					+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
					+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
					+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		double total_retencao = qry.getDouble("TOTAL");
		
		// Nothing is written unless the stored retentions add up to the launch's retention after
		// truncation to 2 decimals. For example, 10.239 and 10.23 both become 10.23 and match, but
		// 10.23 and 10.24 do not, and the method returns silently.
		if (Util.truncarValor(total_retencao,2) != Util.truncarValor(lancto.vl_retencao,2))
			return;
					
		sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO" 
				+" FROM CONTABIL_RETENCAO R"
				+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
				+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
				+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
				+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
				+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
		
		qry = acesso.newQuery(sql);
				
		while (qry.next())
		{	
			// ENTRADA
			String tipo, campo, ficha;
			
			// lancto de extra
			if (qry.getString("TIPO_FICHA").equals("E"))
			{
				tipo = "REA";
				campo = "ID_EXTRA, TIPO_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) +", 'E'";
			}
			// lancto de ordinaria
			else
			{
				tipo = "ROA";
				campo = "ID_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
			}
			
			String id_fornece = "null";
			
			if (qry.getString("ID_FORNECEDOR").length() > 0)
				id_fornece = qry.getString("ID_FORNECEDOR");
			
			// This fills the caller's id_regempenho from the first row when it is zero. The value
			// is then reused for every later row and by the caller.
			if (lancto.id_regempenho == 0)
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
			
			int chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
			String id_conta;
			
			// conta caixa
			if (qry.getString("CAIXA").equals("N"))
			{
				Object obj = qry.getObject("ID_CAIXA");
				
				if (obj == null)
					throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: "+qry.getInt("ID_CONTA"));
				
				id_conta = Util.parseSqlInt(obj);
			}
			else
				id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
			
			// Stored retention values are positive, so they are negated to cancel the earlier
			// receipt.
			double valor = qry.getDouble("VALOR") * -1;
			
			// inseri na tabela de receitas
			sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, "+campo
					+", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
					+Util.quotarStr(tipo)+", "+chave+", "+getCompetencia((byte) mes, lancto.id_exercicio)
					+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.id_orgao)+", "+ficha+", "+id_conta
					+", "+Util.parseSqlDate(lancto.data, acesso.getSgbd())+", "+valor+", "+Util.quotarStr("RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO")+" - "+lancto.nguia)+", "
					+id_fornece+", "+lancto.id_regempenho+", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
			
			if (!acesso.executarSQL(sql))
			{
				System.out.println(sql);
				throw new RuntimeException("Falha ao lan\u00e7ar receita: "+acesso.getUltimaMensagem());
			}
		}
	}
	
	/**
	 * The transaction is committed and closed in the finally block on every path, including after
	 * an exception.
	 */
	@Deprecated
	public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto)
	{
		EddyConnection trans = acesso.novaTransacao();
		
		try
		{
			escriturarPagto_remover(trans, lancto, acesso.getSgbd());
		}
		catch (MovimentoBancarioNaoEncontradoException ex)
		{
			throw ex;
		}
		catch (ContabilizacaoException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			try {
				trans.commit();
				trans.close();
			} catch (Exception e) { throw new RuntimeException(e); }
		}
	}
	
	/**
	 * Removes the bank movement of a payment and its retention receipts, then refreshes the cash
	 * balance within the given transaction. MovimentoBancarioNaoEncontradoException is thrown
	 * whenever an expected delete affects no rows.
	 */
	public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd)
	{
		Statement stmt = null;
		
		try
		{
			stmt = transacao.createEddyStatement();
			
			String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = "
						 +Util.quotarStr(lancto.tipo_evento)+" AND ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
			
			// When no movement is found under the event's own type, PGR falls back to a movement
			// stored as PGO, and PRA to one stored as POA. Any other type fails at once.
			if (stmt.executeUpdate(sql) == 0)
			{
				if (lancto.tipo_evento.equals("PGR"))
				{
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'PGO' AND ID_EXERCICIO = "
							+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
					
					if (stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else if (lancto.tipo_evento.equals("PRA"))
				{
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'POA' AND ID_EXERCICIO = "
							+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
					
					if (stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else
					throw new MovimentoBancarioNaoEncontradoException();
			}
			else if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR"))
			{
				// remover lancto de receita
				sql = "delete from CONTABIL_LANCTO_RECEITA \n"
						+"where TIPO in ('REO', 'REE')\n"
						+"AND ID_EXERCICIO = "+lancto.id_exercicio+"\n"
						+"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
						+"AND ID_REGEMPENHO > 0\n"
						+"AND ID_REGEMPENHO = "+lancto.id_regempenho;
				
				// Finding no retention receipts is treated the same as finding no movement, so a
				// payment without retentions of these types raises here.
				if (stmt.executeUpdate(sql) == 0)
					throw new MovimentoBancarioNaoEncontradoException();
			}
			else if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA"))
			{
				// remover lancto de receita
				sql = "delete from CONTABIL_LANCTO_RECEITA \n"
						+"where TIPO in ('ROA', 'REA')\n"
						+"AND ID_EXERCICIO = "+lancto.id_exercicio+"\n"
						+"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
						+"AND ID_REGEMPENHO > 0 AND ID_REGEMPENHO = "+lancto.id_regempenho;
				
				if (stmt.executeUpdate(sql) == 0)
					throw new MovimentoBancarioNaoEncontradoException();
			}
			
			// lancto de pagamento, logo precisa atualizar o caixa
			lancto.valor = lancto.valor * -1;
			Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);			
		}
		catch (MovimentoBancarioNaoEncontradoException ex)
		{
			throw ex;
		}
		catch (ContabilizacaoException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
}
