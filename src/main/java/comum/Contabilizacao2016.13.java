package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao2016 {

    /**
     * Posts the RED event for each budget retention found for the launch, once per result row and
     * event item. Any failure is rethrown as a RuntimeException so the caller's transaction can be
     * abandoned.
     */
    public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
                    String sql;
                    if(lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA"))
                    {
                            int id = lancto.id_plano_origem;
                            // For PGE and PEA the filter uses id_plano_origem against
                            // ID_REGEMPENHO, and retentions are summed with no link to liquidacao
                            // or pagamento. Aplicacao falls back from the origin empenho's ficha
                            // to the empenho's ficha to the receita ficha.
                            sql =
                                            "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, "+
                                        " fo.ID_FICHA, fo.ID_RECURSO, coalesce(FO_.id_aplicacao, F.id_aplicacao, fo.ID_APLICACAO) AS id_aplicacao, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                        "from CONTABIL_RETENCAO r \n" +
                                        "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                        "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                        "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                        "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                        "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                        "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                        "LEFT JOIN contabil_empenho E ON E.id_regempenho = R.id_regempenho\n" +
                                        "\n" +
                                        "LEFT JOIN contabil_ficha_despesa f ON F.ID_EXERCICIO = E.id_exercicio AND F.ID_ORGAO = E.id_orgao AND F.ID_FICHA = E.id_ficha\n" +
                                        "\n" +
                                        "LEFT JOIN CONTABIL_EMPENHO EO_ ON EO_.id_regempenho = E.id_origem_extra\n" +
                                        "\n" +
                                        "LEFT JOIN contabil_ficha_despesa fO_ ON FO_.ID_EXERCICIO = EO_.id_exercicio AND FO_.ID_ORGAO = EO_.id_orgao AND FO_.ID_FICHA = EO_.id_ficha\n" +
                                        "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                        "group by 1,3,4,5,6,7,8,9,10";
                    }
                    else if(lancto.tipo_evento.equals("POA"))
                    {
                            int id = lancto.id_regempenho;
                            // For POA only retentions linked to an annulled payment ('S') count.
                            // SUM(distinct) adds equal retention values only once, so two
                            // retentions of the same amount are counted once.
                            sql =
                                            "select distinct coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(distinct r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                            "from CONTABIL_RETENCAO r \n" +
                                            "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO and pg.anulacao = 'S'\n" +
                                            "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                            "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                            "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                            "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                            "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                            "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                            "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n" +
                                            "\n" +

                                            "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" +
                                            "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                            "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)"+
                                        " and extract(month from pg.DATA) <= "+mes+"\n"+
                                            "group by 1,3,4,5,6,7,8,9,10";
                    }
                    else
                    {
                            int id = lancto.id_regempenho;
                            // Default path: as POA but against non-annulled payments. A retention
                            // joined to several payments is not multiplied, because SUM(distinct)
                            // collapses equal values.
                            sql =
                                            "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(distinct r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                                            "from CONTABIL_RETENCAO r \n" +
                                            "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO and pg.ANULACAO = 'N'\n" +
                                            "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                                            "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                                            "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                                            "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                                            "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                                            "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                                            "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n" +
                                            "\n" +

                                            "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" +
                                            "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                                            "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)"+
                                        " and extract(month from pg.DATA) <= "+mes+"\n"+
                                            "group by 1,3,4,5,6,7,8,9,10";
                    }

                    try {

                            ResultSet qry = transacao.createStatement().executeQuery(sql);
                            int id_ficha = lancto.id_ficha;
                            String id_aplicacao = lancto.id_aplicacao;
                            String id_recurso = lancto.id_recurso;
                            Date dt_previsao = lancto.dt_previsao;
                            double valor_retencao = lancto.vl_retencao;
                            String id_receita = lancto.id_receita;
                            int ficha = lancto.id_ficha;
                            int fornecedor = lancto.id_fornecedor;

                            while(qry.next())
                            {
                                // Each result row overwrites these fields on the shared lancto so
                                // that processarDiario below sees the row's ficha, aplicacao,
                                // recurso, receita and fornecedor. The originals saved above are
                                // put back after the loop.
                                lancto.vl_retencao = qry.getDouble(2);
                                lancto.id_ficha = qry.getInt(5);
                                lancto.id_aplicacao = qry.getString(7);
                                // Recurso is derived from the aplicacao column, not column 6: its
                                // first two characters plus seven zeros, e.g. "0110000" gives
                                // "010000000". A null or one-character aplicacao throws here and
                                // the whole posting fails.
                                lancto.id_recurso = qry.getString(7).substring(0,2)+"0000000";
                                lancto.id_receita = qry.getString(8);
                                lancto.dt_previsao = Util.extrairDate(lancto.data);
                                // A zero or null fornecedor in the row keeps whatever fornecedor
                                // lancto already carried, possibly one set by an earlier row.
                                if (qry.getInt(10) > 0)
                                {
                                    lancto.id_fornecedor =  qry.getInt(10);
                                }

                               // Rows whose summed retention is zero or negative post nothing.
                               if(lancto.vl_retencao > 0)
                               {
                                        sql =
                                                "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
                                                "FROM CONTABIL_EVENTO E \n"+
                                                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
                                                "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
                                                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
                                                "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'RED'";

                                        ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

                                        while(qry_evento.next())
                                        {
                                                // Items touching plan 894510000 are skipped unless
                                                // the row is an extra ficha whose ID_PLANOEXTRA
                                                // starts with "2188". Every row here has TIPO_FICHA
                                                // 'O', so these items are always skipped. A null
                                                // ID_PLANOEXTRA would throw on substring.
                                                if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000"))
                                                        && !(!qry.getString("TIPO_FICHA").equals("O") && qry.getString("ID_PLANOEXTRA").substring(0,4).equals("2188")))
																																continue;

                                                // Column 3 holds the plan number p.ID_PLANO, so this
                                                // compares a plan number with "O". The skip applies
                                                // only when that plan number is literally "O".
                                                if ((qry_evento.getString(3).equals("821130200") || qry_evento.getString(4).equals("821130200"))
                                                        && (qry.getString(3).equals("O")))
																																continue;

                                                int id_debito;
                                                int id_credito;

										// For payment-type events (PGE, PGO, PGR, PGN, PRN) the
										// RED item is posted with its own debit and credit. Every
										// other event, such as an annulment, swaps them to reverse
										// the entry.
										if(! (lancto.tipo_evento.equals("PGE") ||
												lancto.tipo_evento.equals("PGO") ||
												lancto.tipo_evento.equals("PGR") ||
												lancto.tipo_evento.equals("PGN") ||
												lancto.tipo_evento.equals("PRN")
                                            ))
										{
                                                    id_debito = qry_evento.getInt(2); // PLANO_D
                                                    id_credito = qry_evento.getInt(1); // PLANO_C
										}
										else
										{
                                                    id_debito = qry_evento.getInt(1); // PLANO_D
                                                    id_credito = qry_evento.getInt(2); //PLANO_C
										}

                if (id_debito == 0)
										{
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
										}
                if (id_credito == 0)
										{
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                                                }

                                                // Both ledger updates and the journal line use the
                                                // same value, so debit and credit totals stay
                                                // balanced. Razao takes the month passed by the
                                                // caller, not lancto.mes.
                                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
                                                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
                                                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RED", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgbd);
										}

                                        qry_evento.getStatement().close();

										}
                            }
                            // The caller's values are put back so later postings for the same
                            // lancto are unaffected by the last row read. This is skipped if any
                            // step throws, leaving lancto holding row data.
                            lancto.id_ficha = id_ficha;
                            lancto.id_aplicacao = id_aplicacao;
                            lancto.id_recurso = id_recurso;
                            lancto.dt_previsao = dt_previsao;
                            lancto.vl_retencao = valor_retencao;
                            lancto.id_receita = id_receita;
                            lancto.id_fornecedor = fornecedor;

                            qry.getStatement().close();

                    }
                    catch(Exception e)
					{
                        throw new RuntimeException(e);
				}
		}

    /**
     * Posts the REP event for lancto.valor. Throws when the exercise has no REP event items, so a
     * missing setup never passes silently.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
                try {

                    int conte = 0;

                    String sql =
                            "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
                                    "FROM CONTABIL_EVENTO E \n"+
                                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
                                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
                                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
                                    "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'REP'";

                    ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

                    while (qry_evento.next()) {
										conte ++;

										// The amount is posted as a positive value, and the sign
										// only chooses direction: for valor 150 item debit/credit
										// are used, for -150 they swap and 150 is posted. A zero
										// valor takes the swapped branch and posts 0.
										double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

										int id_debito;
										int id_credito;

										if (lancto.valor > 0)
										{
												id_debito = qry_evento.getInt(1);
												id_credito = qry_evento.getInt(2);
										}
										else
										{
												id_debito = qry_evento.getInt(2);
												id_credito = qry_evento.getInt(1);
                        }

                        if (id_debito == 0)
										{
                                                    // id_debito is 0 here, so the plan lookup always
                                                    // receives 0 rather than the missing account.
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
										}
                        if (id_credito == 0)
                                        {
                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));
                        }

                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgbd);

					}

                qry_evento.getStatement().close();

										// Checked after closing the statement. conte counts event
										// items, so a REP event with no items also fails.
										if (conte == 0)
										{
														throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
										}
			}
				catch(Exception e)
				{
                        throw new RuntimeException(e);
				}
	}

    /**
     * Posts the TDE event with recurso and aplicacao rewritten to start with "06", e.g.
     * "010000000" becomes "060000000". Both must be at least two characters long or substring
     * throws.
     */
    public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
                    try {

									String sql =
									 	"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
										"FROM CONTABIL_EVENTO E \n"+
										"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
										"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
										"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
										"WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.TIPO_EVENTO = 'TDE'";

									ResultSet qry_evento = transacao.createStatement().executeQuery(sql);

									String id_recurso_original = lancto.id_recurso;
									String id_aplicacao_original = lancto.id_aplicacao;

									lancto.id_recurso = "06" + lancto.id_recurso.substring(2);
									lancto.id_aplicacao = "06" + lancto.id_aplicacao.substring(2);

									while (qry_evento.next()) {

											// Zero is posted as 0 through the swapped branch, the
											// same as in escriturarRetencaoOrcamentaria.
											double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;

											int id_debito;
											int id_credito;

											if (lancto.valor > 0)
											{
													id_debito = qry_evento.getInt(1);
													id_credito = qry_evento.getInt(2);
											}
											else
											{
													id_debito = qry_evento.getInt(2);
													id_credito = qry_evento.getInt(1);
	                        }

	                        if (id_debito == 0)
											{
	                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
											}
	                        if (id_credito == 0)
	                                        {
	                                                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
	                        }


	                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
	                        processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
	                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgbd);


										}

										// The original codes are restored only on success. If an
										// exception escapes, lancto keeps the "06" values.
										lancto.id_aplicacao = id_aplicacao_original;
										lancto.id_recurso = id_recurso_original;


										qry_evento.getStatement().close();

									}
					catch(Exception e)
					{
	                        throw new RuntimeException(e);
					}
	}

    /**
     * Sum of budget ('O') retentions of an empenho in an exercise. Returns 0 when there are none,
     * because getDouble maps SQL null to 0, and also 0 on SQL error, which is only printed.
     */
    private static double somaRetencaoOrcamentaria(EddyConnection transacao, int idRegempenho, int idExercicio) {
								double somaRetencao = 0;
								Statement stmt = null;

								String sql = "select sum(re.valor) from contabil_retencao re\n" +
												 "where re.id_exercicio = " + idExercicio + "\n" +
												 "and re.id_regempenho = " + idRegempenho + "\n" +
												 "and re.tipo_ficha = \'O\'";
								try {
									stmt = transacao.createEddyStatement();
									ResultSet qry = stmt.executeQuery(sql);

									if (qry.next()) {
										somaRetencao = qry.getDouble(1);
									}

								} catch (java.sql.SQLException e) {
									System.out.println("Erro =>" + e);
								}
								return somaRetencao;
							}

    /**
     * Same as somaRetencaoOrcamentaria for extra ('E') retentions. An error also yields 0, so a
     * caller cannot tell a failure from an empty sum.
     */
    private static double somaRetencaoExtras(EddyConnection transacao, int idRegempenho, int idExercicio) {
				double somaRetencao = 0;
				Statement stmt = null;

		        String sql = "select sum(re.valor) from contabil_retencao re\n" +
						"where re.id_exercicio = " + idExercicio + "\n" +
						"and re.id_regempenho = " + idRegempenho + "\n" +
						"and re.tipo_ficha = \'E\'";

                try {
            		stmt = transacao.createEddyStatement();
    				ResultSet qry = stmt. executeQuery(sql);

    				if (qry.next()) {
    					somaRetencao = qry.getDouble(1);
    				}

              } catch (java.sql.SQLException e) {
                  System.out.println("Erro =>" + e);
              }
              return somaRetencao;
			}
}
