package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;

public class Contabilizacao2016
{
	
	public static class ContabilizacaoException extends RuntimeException
	{
		public ContabilizacaoException(Exception e)
		{
			super(e);
		}
	}
	
	public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {}

	public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		Statement stmt=null;
		try {
			stmt = transacao.createEddyStatement();
						
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
				"FROM CONTABIL_EVENTO E \n"+
				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
				"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
				"WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.tipo_evento);
			
			ResultSet qry = stmt.executeQuery(sql);
			double valor = lancto.valor;
			while (qry.next())
			{
				int id_debito, id_credito;
				// valor negativo inverte debito e credito
				if (lancto.valor > 0)
				{
					id_debito = (qry.getInt(3) >= 0 ? qry.getInt(1) : qry.getInt(2));
					id_credito = (qry.getInt(4) >= 0 ? qry.getInt(2) : qry.getInt(1));
				}
				else
				{
					valor = lancto.valor * -1;
					id_debito = (qry.getInt(3) >= 0 ? qry.getInt(2) : qry.getInt(1));
					id_credito = (qry.getInt(4) >= 0 ? qry.getInt(1) : qry.getInt(2));
				}
								
				if (id_debito == 0)
					throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
				if (id_credito == 0)
					throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
				
				// razao
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				
				// diario
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);	
								
			}
		} finally {
			if (stmt != null)
				stmt.close();
				
		}
	}

	public static int getCompetencia(byte mes, int ano)
	{
		DecimalFormat format = new DecimalFormat();
		format.applyPattern("00");
		String smes = format.format(mes);
		format.applyPattern("0000");
		String sano = format.format(ano);
		return Integer.parseInt(sano + smes);
	}
	
	
	
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto)
	{
		String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		String especie;
		double valor;
		
		if (lancto.tipo_evento.charAt(2) == 'A')
		{
			especie = "'D'";
			if (lancto.reforco.equals("N")) 
				valor = lancto.valor * -1;
			else 
				valor = lancto.valor*-1 - lancto.vl_retencao;
			
			incluirRetencao(acesso, lancto);		
		}else
		{
			especie = "'R'";
			valor = lancto.valor - lancto.vl_retencao;
			

			if (lancto.vl_retencao != 0)
			{
				String where_sql = "";
				if (!lancto.tipo_evento.equals("PGE"))
					where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
					
				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\n"+
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +  
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
					"WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);
				while (qry.next())
				{
					String tipo, campo, ficha;
					if (qry.getString("TIPO_FICHA").equals("E"))
					{
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
					} else
					{
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
					}

					String id_fornece = "null";
					if (qry.getString("ID_FORNECEDOR").length() > 0)
						id_fornece = qry.getString("ID_FORNECEDOR");

					int chave = 0;
					if (!acesso.getSgbd().equals("sqlserver"))
						chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
					
					String id_conta;
						
					if (qry.getString("CAIXA").equals("N"))
					{
						if (qry.getObject("ID_CAIXA") == null)
							throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "+qry.getInt("ID_CONTA"));
						
						id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
					} else
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					
					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "+(acesso.getSgbd().equals("sqlserver") ? "" : "ID_LANCTO, ")+"COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " +
							campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" +
							Util.quotarStr(tipo) + ", " + (acesso.getSgbd().equals("sqlserver") ? "" : chave + ", ") + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "+
							Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", " + 
							qry.getDouble("VALOR") + ", 'RETENÇÃO EMP. No. " + String.valueOf(qry.getString("ID_EMPENHO")).replace("'", "''") + " - "+ String.valueOf(lancto.nguia).replace("'", "''") +"', " + id_fornece+", "+lancto.id_regempenho+
							", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
					if (!acesso.executarSQL(sql)) {
						System.out.println(sql);
						throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());						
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
					
					lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"), lancto.id_exercicio, lancto.id_orgao);
					lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
					
					
				}
			}			
		}
		
		
		int chave = 0;
		if (!acesso.getSgbd().equals("sqlserver"))
			chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
		
		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"+
		             (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ")+
		             ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "+
			         "VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) +
			         ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " +
			         Util.quotarStr(lancto.id_orgao) + ", " + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_lancto +
			         (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) +
			         ", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + 
			         ", 'N')";

		if (!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
		
	   sql = null;	
	   try
	   {
	      atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
	      if (lancto.vl_retencao > 0) {
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
				atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);			
	      }
			}catch(Exception ex)
			{
			   ex.printStackTrace();		
			   System.out.println("Falha ao atualizar caixa.");
			}
    }

	private static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto)
	{
		String where_sql = "";
		
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		if (!lancto.tipo_evento.equals("PGE"))
			where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
		
		/*
		 * O total da retenção deve bater o valor da retenção lançado ou está errado!
		 */
		
		String sql = "SELECT SUM(R.VALOR) AS TOTAL\n"+
						 "FROM CONTABIL_RETENCAO R\n"+
		                 "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"+
				         "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"+  
				         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
				         "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
				         "WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		
		double total_retencao = qry.getDouble("TOTAL");
		if (Util.truncarValor(total_retencao, 2) != Util.truncarValor(lancto.vl_retencao, 2))
			return;
		
		sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\n"+
				    "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +  
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
					"WHERE P.ID_PAGTO = "+ lancto.id_lancto + where_sql;
		qry = acesso.newQuery(sql);
		while (qry.next())
		{
			String tipo, campo, ficha;
			if (qry.getString("TIPO_FICHA").equals("E"))
			{
				tipo = "REA";
				campo = "ID_EXTRA, TIPO_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
			} else
			{
				tipo = "ROA";
				campo = "ID_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
			}

			String id_fornece = "null";
			if (qry.getString("ID_FORNECEDOR").length() > 0)
				id_fornece = qry.getString("ID_FORNECEDOR");

			if (lancto.id_regempenho == 0)
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
			
			int chave = 0;
			if (!acesso.getSgbd().equals("sqlserver"))
				chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
			
			String id_conta;
				
			if (qry.getString("CAIXA").equals("N"))
			{
				if (qry.getObject("ID_CAIXA") == null)
					throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "+qry.getInt("ID_CONTA"));
				
				id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
			} else
				id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
			
			// vl_negativo
			double valor = qry.getDouble("VALOR") * -1;
			
			sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "+(acesso.getSgbd().equals("sqlserver") ? "" : "ID_LANCTO, ")+"COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " +
					campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" +
					Util.quotarStr(tipo) + ", " + (acesso.getSgbd().equals("sqlserver") ? "" : chave + ", ") + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "+
					Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", " + 
					valor + ", 'RETENÇÃO EMP. No. " + String.valueOf(qry.getString("ID_EMPENHO")).replace("'", "''") + " - "+ String.valueOf(lancto.nguia).replace("'", "''") +"', " + id_fornece+", "+lancto.id_regempenho+
					", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
			
			if (!acesso.executarSQL(sql)) {
				System.out.println(sql);
				throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());						
			}
			
						
			
		}
	}
	
	@Deprecated
	public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto)
	{			
		
		
		EddyConnection trans = acesso.novaTransacao();
		
		try {
			try {
			   escriturarPagto_remover(trans, lancto, acesso.getSgbd());		 	   
		    }catch(MovimentoBancarioNaoEncontradoException ex)
		    {
		    	throw ex;
		    }catch(ContabilizacaoException ex)
			{
		    	throw ex;
			}catch (Exception e) 
			{
		    	throw new RuntimeException(e);			
		    }
		}finally {
			try {
				trans.commit();
				trans.close();
			}catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}
	

}
