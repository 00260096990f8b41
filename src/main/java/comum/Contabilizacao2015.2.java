package comum;

import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;

public class Contabilizacao2015
{

public static void processarPrevisaoReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS PLANO_DEBITO, PC.ID_PLANO AS PLANO_CREDITO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + 
				 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql, false);
	int i = 0;
	double valor = 0;
	while (qry.next())
	{
		i++;
		int debito;
		int credito;
		if (!tipo.trim().equals("E"))
		{
			// Revenue types other than "E" post rows with these exact plan codes using the item's
			// accounts reversed and the signed amount. The other rows use the absolute value.
			if ((qry.getString("PLANO_DEBITO").equals("621110000")) || (qry.getString("PLANO_CREDITO").equals("521110000")))
			{
				debito = qry.getInt(2);
				credito = qry.getInt(1);
				valor = lancto.valor;
			}
			else
			{
				debito = qry.getInt(1);
				credito = qry.getInt(2);
				if (lancto.valor < 0)
					valor = lancto.valor * -1;
				else
					valor = lancto.valor;
			}
		}
		else
		{
			// Type "E" always swaps the item's debit and credit and posts the absolute amount,
			// whatever the amount's sign.
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			if (lancto.valor < 0)
				valor = lancto.valor * -1;
			else
				valor = lancto.valor;
		}
		// The inner joins already drop items without a matching plan account. A zero here means
		// the plan row exists but its ID_PLANO reads as zero or null.
		if (qry.getInt(4) == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (qry.getInt(5) == 0)
			throw new RuntimeException("Plano de contas do  crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,valor,lancto.data,lancto,sgbd);
	}
	// An event with no item rows for this fiscal year is an error, not a silent no-op.
	if (i == 0)
		throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Ficha: " + lancto.id_ficha);
}

public static void processarPrevisaoDespesa2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + 
				 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	double valor = 0;
	String id_aplicacao = lancto.id_aplicacao;
	while (qry.next())
	{
		// Columns 4 and 5 are the debit and credit ID_PLANO values. Either side starting with one
		// of these prefixes triggers the id_aplicacao rewrite.
		if ((qry.getString(4).startsWith("62211")) || (qry.getString(5).startsWith("62211")) || 
		    (qry.getString(4).startsWith("52212")) || (qry.getString(5).startsWith("52212")) || 
		    (qry.getString(4).startsWith("52211")) || (qry.getString(5).startsWith("52211")) ||
		    (qry.getString(4).startsWith("82211")) || (qry.getString(5).startsWith("82211")))
		{
			// Any matching row, in either column, rewrites id_aplicacao to its first five
			// characters plus "0000" for this and every later row. For example, "123456789"
			// becomes "123450000". The value needs at least five characters. The caller's value is
			// put back after the loop.
			lancto.id_aplicacao = lancto.id_aplicacao.substring(0,5) + "0000";
		}
		
		int debito;
		int credito;
		// A non-negative amount posts the item as defined. A negative one swaps the sides and
		// posts the absolute value, so both ledgers always receive a positive amount.
		if (lancto.valor >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
			valor = lancto.valor;
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			valor = lancto.valor * -1;
		}
		// Both sides are checked after the swap, so the message text may name the opposite side
		// from the one that was zero.
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,valor,lancto.data,lancto,sgbd);
	}
	// Restores the id_aplicacao saved before the loop, so the caller sees it unchanged once the
	// loop ends normally. If an exception is thrown inside the loop, the rewritten value stays.
	lancto.id_aplicacao = id_aplicacao;
}

public static void processarTransferencia2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	while (qry.next())
	{
		int debito;
		int credito;
		if (lancto.valor >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			// Negates lancto.valor in place rather than in a local, so the caller sees the
			// positive amount afterwards. A later row then finds the value non-negative and takes
			// the unswapped branch.
			lancto.valor *= -1;
		}
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	while (qry.next())
	{
		int debito;
		int credito;
		if (lancto.valor >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			// Flips the caller's lancto.valor to positive. Only the first row of a negative entry
			// gets the swapped debit and credit; later rows see a positive value.
			lancto.valor *= -1;
		}
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	// tipo selects parallel debit and credit code arrays of equal length. Index i pairs debit_v[i]
	// with credit_v[i]. Unknown types throw before anything is posted.
	switch (tipo)
	{
		case 'A':
		{
			debito_v = new String []{"193110102"};
			credito_v = new String []{"293110102"};
			break;
		}
		case 'E':
		{
			credito_v = new String []{"293110101"};
			debito_v = new String []{"193110102"};
			break;
		}
		case 'I':
		{
			debito_v = new String []{"193110102","192110000"};
			credito_v = new String []{"293110101","292110000"};
			break;
		}
		case 'R':
		{
			debito_v = new String []{"193110102"};
			credito_v = new String []{"293110101"};
			break;
		}
		default:
			throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
	}
	switch (state)
	{
		case 'A':
		case 'E':
		case 'I':
		{
			for (int i = 0; i < credito_v.length; i++)
			{
				String debito__;
				String credito__;
				if (lancto.valor >= 0)
				{
					debito__ = debito_v[i];
					credito__ = credito_v[i];
				}
				else
				{
					credito__ = debito_v[i];
					debito__ = credito_v[i];
					// Flips lancto.valor in place. With the two-pair 'I' type, the second pair
					// sees a positive value and keeps its normal debit and credit order.
					lancto.valor *= -1;
				}
				
				int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
				int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
				// getIdPlanoConta signals a missing plan code with -1, not 0 as in the event-query
				// methods.
				if (debito == -1)
					throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
				if (credito == -1)
					throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
				
				// Every posting here uses the current exercise's fiscal year for the entry record.
				lancto.id_exercicio_ficha = id_exercicio;
				processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
				processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
				processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
			}
			break;
		}
		default:
			throw new RuntimeException("Tipo de previsão desconhecido: " + state);
	}
}

public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	// tipo is a character digit. Each case posts exactly one debit and credit pair.
	switch (tipo)
	{
		case '1':
		{
			debito_v = new String []{"721130000"};
			credito_v = new String []{"821130300"};
			break;
		}
		case '2':
		{
			debito_v = new String []{"721110000"};
			credito_v = new String []{"821110000"};
			break;
		}
		case '3':
		{
			debito_v = new String []{"721110000"};
			credito_v = new String []{"821120000"};
			break;
		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
	}
	
	for (int i = 0; i < credito_v.length; i++)
	{
		String debito__;
		String credito__;
		if (lancto.valor >= 0)
		{
			debito__ = debito_v[i];
			credito__ = credito_v[i];
		}
		else
		{
			credito__ = debito_v[i];
			debito__ = credito_v[i];
			lancto.valor *= -1;
		}
		
		int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
		int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
		if (debito == -1)
			throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
		if (credito == -1)
			throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
		
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	// N and P each choose one pair of plan codes. The amount's sign decides which code of the pair
	// is debited.
	switch (tipo)
	{
		case 'N':
		{
			debito_v = new String []{"531200000"};
			credito_v = new String []{"531100000"};
			break;
		}
		case 'P':
		{
			debito_v = new String []{"532200000"};
			credito_v = new String []{"532100000"};
			break;
		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
	}
	
	for (int i = 0; i < credito_v.length; i++)
	{
		String debito__;
		String credito__;
		if (lancto.valor >= 0)
		{
			debito__ = debito_v[i];
			credito__ = credito_v[i];
		}
		else
		{
			credito__ = debito_v[i];
			debito__ = credito_v[i];
			lancto.valor *= -1;
		}
		
		int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
		int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
		if (debito == -1)
			throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
		if (credito == -1)
			throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
		
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

/**
 * Here the caller supplies the month, not lancto.data. The amount is posted as given, with no
 * check on its sign.
 */
public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgbd)
{
	int debito = Funcao.getIdPlanoConta(transacao,conta_debito,id_exercicio);
	int credito = Funcao.getIdPlanoConta(transacao,conta_credito,id_exercicio);
	if (debito == -1)
		throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
	if (credito == -1)
		throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);

	// Each posting updates two ledger records, the credit side first and then the debit side, and
	// then writes one journal entry holding both accounts and the amount.
	processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
	processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
	processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,mes,sgbd);
}

/*
 * procedimento para escrituração da quitação do convênio
 * */
public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	EddyStatement stmt = null;
	int id_debito = 0;
	int id_credito = 0;
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	try
	{
		stmt = transacao.createEddyStatement();				
		// The fiscal year here comes from lancto.id_exercicio, not from the id_exercicio
		// parameter. The organ id is likewise taken from lancto.
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS DEBITO, PC.ID_PLANO AS CREDITO\n" +
				 	 "FROM CONTABIL_EVENTO E \n" +
				 	 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 	 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
				 	 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
				 	 "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
				 	 "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
		ResultSet qry = stmt.executeQuery(sql);
		double valor = 0;
		double vl_lancto = lancto.valor;
		int i = 0;
		
		while(qry.next())
		{
			// vl_lancto keeps the original amount, so every row gets the same absolute value
			// without changing lancto.valor. For example, -150.0 posts as 150.0 on each row.
			valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
			id_debito = qry.getInt(1);
			id_credito = qry.getInt(2);
			
			// Before the year 2015 of dt_previsao, rows whose debit account starts with "3" or
			// whose credit account starts with "4" are skipped. They are not counted in i.
			if((qry.getString("DEBITO").startsWith("3") && Util.getAno(lancto.dt_previsao) < 2015) || 
			   (qry.getString("CREDITO").startsWith("4") && Util.getAno(lancto.dt_previsao) < 2015))
			{
				continue;
			}
			
			if (id_debito == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
			if (id_credito == 0)
				throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
			try
			{
				// In this method the debit side is updated before the credit side, the reverse of
				// the other methods. Each posting still makes one journal entry.
				processarRazao(transacao,lancto.id_orgao,mes,lancto.id_exercicio,id_debito,false,valor);
				processarRazao(transacao,lancto.id_orgao,mes,lancto.id_exercicio,id_credito,true,valor);
				processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
				i++;			
			}
			catch (RuntimeException e)
			{
				throw e;
			}
		}
		
		// i counts only rows that were posted. If every row was skipped by the year rule, the
		// method fails just as it does when no event is found.
		if (i == 0)
			throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
	}
	finally
	{
		// The statement is closed even when a posting throws. The other methods here leave their
		// statements open.
		if (stmt != null) stmt.close();
	}
}
}
