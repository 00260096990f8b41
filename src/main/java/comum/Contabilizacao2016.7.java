package comum;

import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Builds accounting entries for 2016.
 * Handles the concomitant-event checks for a payment or revenue entry, and
 * the lookups that find the level-4 revenue code for a level-6 revenue code.
 */
public class Contabilizacao2016
{
	/**
	 * Runs each concomitant rule in turn against one entry; several rules may fire for the same
	 * entry, each posting through processarConcomitante with the where clause and event chosen by
	 * that rule. Blocks also overwrite lancto.historico, so a later block sees the text set by an
	 * earlier one.
	 */
	public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "";
		String where = null;
		int id_debito = 0;
		int id_credito = 0;
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		// A null expense becomes "" so the equals checks below need no null guard.
		String despesa = lancto.id_despesa == null ? "" : lancto.id_despesa;
		int id_regemp = lancto.id_regempenho;
		int id_ficha = lancto.id_ficha;
		double vl_concomitante = lancto.valor;
		String tipo_evento = lancto.tipo_evento;
		String historico = lancto.historico;
		String evento_concomitante = "";

		// Shared by every processarConcomitante call and closed in the finally block even when a
		// rule throws.
		stmt = transacao.createEddyStatement();
		try
		{
			// The rubrica test is true whenever id_rubrica is null or differs from either "RET" or
			// "RER", so among the listed event types none is excluded by it; PLA, PLO and PLR
			// bypass it entirely because && binds tighter than ||.
			if ((lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")) && (lancto.id_rubrica == null || !lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")) || lancto.tipo_evento.equals("PLA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR"))
			{
				concomitanteContrato(transacao, lancto, remover, sgbd);
			}

			// This where is kept only if a later block appends to or replaces it; on its own it is
			// never posted.
			if (lancto.incorporar.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			}

			if (despesa.equals("45906101"))
			{
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
				evento_concomitante = "INC";
			}

			// CONVÊNIO FEDERAL
			if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9 && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")))
			{
				// Appends with "and" when an INC filter was already set, so the COC test narrows
				// it instead of starting a second where.
				String condicao = "\nwhere ";
				if (where != null)
					condicao = "\nand ";

				if (lancto.convenio != null && lancto.convenio.equals("F"))
				{
					if (where == null)
						where = "";
					where += condicao + " E.TIPO_EVENTO in ('COC')"; // - COTA DE CONTRAPARTIDA
					evento_concomitante = "COC";
					processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
				}
			}

			if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")) && lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1)) // Qualquer despesa com CONVÊNIO
			{
				where = " where E.TIPO_EVENTO = 'COV'";
				evento_concomitante = "COV";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// APLICAÇÃO DE RENDIMENTOS FEDERAIS
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.tipo_convenio == 91)
			{
				where = " where E.TIPO_EVENTO = 'CON'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "CON";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// APLICAÇÃO DE RENDIMENTOS FEDERAIS - RESTITUIÇÃO
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio, true).startsWith("92") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6))
			{
				where = " where E.TIPO_EVENTO = 'ASR'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ASR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONVÊNIO ESTADUAL
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1913") || lancto.id_receita.substring(0, 4).equals("1931") || lancto.id_receita.startsWith("19909957") || lancto.id_receita.startsWith("19909958") || lancto.id_receita.startsWith("19909959") || lancto.id_receita.startsWith("19909960") || lancto.id_receita.startsWith("19909961")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")))
			{
				where = " where E.TIPO_EVENTO = 'ADA'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ADA";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONVÊNIO MUNICIPAL
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 4).equals("1915") || lancto.id_receita.substring(0, 4).equals("1932")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")))
			{
				where = " where E.TIPO_EVENTO = 'ADN'"; // - CONTRAPARTIDA DE RECEITA
				evento_concomitante = "ADN";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Because && binds tighter than ||, PGO qualifies on adiantamento alone while POA also
			// needs tipo "S"; POA with any other tipo is the refund case handled next.
			if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("PGO") || (lancto.adiantamento != null) && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA") && lancto.tipo.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'ADI'"; // - ADIANTAMENTOS
				lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
				evento_concomitante = "ADI";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && (lancto.tipo_evento.equals("POA")) && (!lancto.tipo.equals("S"))) // devolução
			{
				where = " where E.TIPO_EVENTO = 'ADD'"; // - ADIANTAMENTOS - DEVOLUÇÃO
				lancto.id_regplano = lancto.id_regplano;
				// The refund is posted with the sign flipped, e.g. 150.00 becomes -150.00.
				vl_concomitante = (vl_concomitante) * -1;
				tipo_evento = "ADD";
				lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
				evento_concomitante = "ADD";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || lancto.tipo_evento.equals("ROC")) && lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95"))
			{
				where = " where E.TIPO_EVENTO = 'RPE'";

				// Percentage share of the revenue, rounded half away from zero to cents: 1000.10
				// at 25 gives 250.025, plus 0.005 is 250.03 after truncation; -250.025 gives
				// -250.03.
				vl_concomitante = (lancto.valor * lancto.aplicacao_liquidacao) / 100.00;
				if (vl_concomitante >= 0)
				{
					vl_concomitante = Util.truncarValor((vl_concomitante + 0.005), 2);
				}
				else
				{
					vl_concomitante = Util.truncarValor((vl_concomitante - 0.005), 2);
				}

				if (lancto.tipo_evento.equals("REO"))
				{
					tipo_evento = "RPE";
					evento_concomitante = "RPE";
				}
				else
				{
					tipo_evento = "RPA";
					evento_concomitante = "RPA";
				}
				lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";

				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Unlike the earlier blocks, id_convenio and id_receita are dereferenced without null
			// checks here and in the next two blocks, so a REO or ROA entry reaching them must
			// carry both.
			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && lancto.tipo_convenio == 91)
			{
				where = " where E.TIPO_EVENTO = 'COR'";
				lancto.historico = "RENDIMENTOS DE CONVENIO";
				evento_concomitante = "COR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6))
			{
				where = " where E.TIPO_EVENTO = 'SAR'";
				lancto.historico = "RENDIMENTOS DE CONVENIO";
				evento_concomitante = "SAR";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// - APLICAÇÃO FINANCEIRA: evento conforme o tipo de convênio e a origem do item ("U" ou outra)
			if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio.length() > 0 && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6 || lancto.tipo_convenio == 91))
			{
				// When conv_oritem is null no case changes where, so the call below reuses
				// whatever filter an earlier rule left, or null if none fired.
				switch (lancto.tipo_convenio)
				{
				case 4:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'AAU'";
							evento_concomitante = "AAU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'ARE'";
							evento_concomitante = "ARE";
						}
					}
					break;
				case 5:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'SRU'";
							evento_concomitante = "SRU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'AAE'";
							evento_concomitante = "AAE";
						}
					}
					break;
				case 6:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'CAU'";
							evento_concomitante = "CAU";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'SRE'";
							evento_concomitante = "SRE";
						}
					}
					break;
				case 91:
					if (lancto.conv_oritem != null)
					{
						if (lancto.conv_oritem.equals("U"))
						{
							where = " where E.TIPO_EVENTO = 'OCR'";
							evento_concomitante = "OCR";
						}
						else
						{
							where = " where E.TIPO_EVENTO = 'ACE'";
							evento_concomitante = "ACE";
						}
					}
					break;
				}

				lancto.historico = "RENDIMENTOS DE CONVENIO";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Rejects extra-budget payments on this rubrica prefix when no origin is marked,
			// naming the commitment found for the payment.
			if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && (lancto.id_origem == null || lancto.id_origem.equals("N")) && !lancto.tipo.equals("ERO") && lancto.id_rubrica.startsWith("218810102"))
			{
				throw new RuntimeException("Empenho extra de salario familia ou maternidade sem origem " + Funcao.getIdEmpenhoPeloPagto(transacao, lancto.id_lancto));
			}

			if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && lancto.id_origem != null && lancto.id_origem.equals("S") && !lancto.tipo.equals("ERO") && !lancto.tipo.equals(""))
			{
				where = " where E.TIPO_EVENTO = 'COS'"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				lancto.historico = "PAGTO RETENÇÃO";
				// Removes the retention from the magnitude while keeping the sign: 1000 with 100
				// retained gives 900, and -1000 gives -900.
				vl_concomitante = (lancto.valor < 0) ? (lancto.valor + lancto.vl_retencao) : lancto.valor - lancto.vl_retencao;
				evento_concomitante = "COS"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			if ((lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("EEA")) && lancto.id_origem != null && lancto.id_origem.equals("S") && !lancto.tipo.equals("ERO"))
			{
				where = " where E.TIPO_EVENTO = 'COS'"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				lancto.historico = "RETENÇÃO - EXTRA";
				// Posts the retention as a positive amount whatever its stored sign.
				vl_concomitante = lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1;
				evento_concomitante = "COS"; // | PCG - CONTRIBUIÇÃO SOCIAL S/ GASTOS PESSOAIS
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// DESPESA EXTERNO
			if (lancto.evento.equals("EPA"))
			{
				where = " where E.TIPO_EVENTO = 'RDA'";
				lancto.historico = "ESTORNO DE RESERVA";
				vl_concomitante = lancto.valor;
				evento_concomitante = "RDA";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONTRATO DE CESSÃO
			if (lancto.contratoCessao != null && lancto.contratoCessao.equals("S"))
			{
				where = " where E.TIPO_EVENTO = 'RCC'";
				lancto.historico = " CONTRATO DE CESSÃO ";
				vl_concomitante = lancto.valor;
				evento_concomitante = "RCC";
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// CONCOMITANTE RETENÇÃO
			if (lancto.tipo_evento.equals("LEO") && lancto.tipo.equals("RCO") && lancto.tipoFicha.equals("E") || lancto.tipo_evento.equals("LOA") && lancto.tipo.equals("RCA") && lancto.tipoFicha.equals("E"))
			{
				where = " where E.TIPO_EVENTO = 'RCO'";
				lancto.historico = "Retenção ";
				vl_concomitante = lancto.vl_retencao;
				// The event posted is the entry's own tipo, RCO or RCA, while the filter always
				// selects RCO events.
				evento_concomitante = (lancto.tipo);
				processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano, mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, transacao, lancto, remover, sgbd);
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}

	/**
	 * Walks two ID_PARENTE steps up CONTABIL_RECEITA from the given code in the exercise year and
	 * returns the first code found there; null when the code has no row or fewer than two
	 * ancestors, and any SQL failure becomes a RuntimeException naming the code.
	 */
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio)
	{
		try
		{
			Statement st = c.createEddyStatement();
			String sql = "select r2.ID_RECEITA\n" + "from CONTABIL_RECEITA r\n" + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n" + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n" + "where r.ID_EXERCICIO = " + idExercicio + "\n" + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
			ResultSet rs = st.executeQuery(sql);
			if (rs.next())
			{
				return rs.getString("ID_RECEITA");
			}
			else
			{
				// Callers chain startsWith on the result, so a null here turns into a
				// NullPointerException at the call site.
				return null;
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " + receitaNivel6);
		}
	}

	/// Essa versão recebe uma flag restituicao para retornar a receita de nivel 4 que não contenha "92"
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio, boolean restituicao)
	{
		if (restituicao)
		{
			String retorno = "";
			try
			{
				Statement st = c.createEddyStatement();
				String sql = "select r2.ID_RECEITA\n" + "from CONTABIL_RECEITA r\n" + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n" + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n" + "where r.ID_EXERCICIO = " + idExercicio + "\n" + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
				ResultSet rs = st.executeQuery(sql);
				while (rs.next())
				{
					if (!rs.getString("ID_RECEITA").contains("92"))
					{
						return rs.getString("ID_RECEITA");
					}
					else
					{
						retorno = rs.getString("ID_RECEITA");
					}
				}
				return retorno;
			}
			catch (Exception ex)
			{
				throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " + receitaNivel6);
			}
		}
		else
		{
			// With the flag off it behaves exactly like the three-argument lookup, including the
			// null result.
			return getNivel4Receita(receitaNivel6, c, idExercicio);
		}
	}
}
