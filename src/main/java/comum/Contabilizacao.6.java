package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao {
	public static class ContabilizacaoException extends RuntimeException {
		public ContabilizacaoException(Exception e) {
			super(e);
		}
	}
	
	public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {}
	
    /**
     * Posts the used part of an advance through the 'ADU' event items of the exercise. Nothing is
     * posted when the spent amount is zero or less.
     */
    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgdb) throws Exception {
        Statement stmt = null;
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_gasto = 0;
        double vl_pago = 0;

        try {
            stmt = transacao.createEddyStatement();
            vl_pago = lancto.valor;
            // The amount spent is the amount paid plus the amount returned. For example, 80 paid
            // plus 20 returned gives 100 spent.
            vl_gasto = vl_pago + vl_devolucao;
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            // ESTORNA ADIANTAMENTO SOBRE GASTO

            if (vl_gasto > 0) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito, id_credito;
                double valor = 0;
                while (qry.next()) {
                    valor = vl_gasto;

                    // A zero in the debit or credit column of the event item is filled in with
                    // id_conta. A negative amount swaps the debit and credit sides.
                    if (qry.getInt(1) == 0) {
                        id_debito = vl_gasto >= 0 ? id_conta : qry.getInt(2);
                        id_credito = vl_gasto >= 0 ? qry.getInt(2) : id_conta;
                    } else if (qry.getInt(2) == 0) {
                        id_debito = vl_gasto >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = vl_gasto >= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = vl_gasto >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = vl_gasto >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }

                    // Either side still at zero after the substitution aborts the whole entry with
                    // the lançamento id in the message.
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito +". Lançamento: " + lancto.id_lancto);
                    }

                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito +". Lançamento: " + lancto.id_lancto);
                    }

                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        // The first character of resource and application is replaced by '0'. When
                        // id_recurso is non-empty, id_aplicacao must not be null, or substring
                        // fails. This runs on every row of the loop, so the change is applied
                        // again each time.
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }

                    // The debit account is posted with the flag false and the credit account with
                    // true, both for the same value and month. One diary line then records the
                    // pair.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Reverses an entry. 'EMO' goes through the commitment escrituration, and every other event
     * goes through the generic one.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        // The value is negated before re-running the entry, so the same escrituration posts the
        // opposite amounts and undoes the original ledger effect. The diary rows are deleted only
        // after that reversal has run.
        lancto.valor *= -1;

        if (evento.equals("EMO")) {
            escriturarEmpenho(acesso, lancto, true);
        } else {
            escrituracao(acesso, lancto, true);
        }

        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }
    
	/**
	 * Wrapper that opens its own transaction. The commit and close run in finally, so they are
	 * attempted even if the insert throws. Commit and close failures are only printed, never
	 * rethrown.
	 */
	public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
		EddyConnection trans = acesso.novaTransacao();
	
		try {
			escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
		} finally {
			try {
				trans.commit();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				trans.close();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void escriturarReceita_inserir(Acesso acesso, EddyConnection trans, LanctoEscriturar lancto) {
		Contabilizacao.escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
	}
	
	/**
	 * Inserts the bank movement for a revenue and then recalculates the cash balance for its date.
	 */
	public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {   
		Statement stmt = null;
		try {     
			String data_ = Util.parseSqlDate(lancto.data, sgdb);
			String especie;
			double valor = 0;
			int chave = 0;
	
			stmt = transacao.createEddyStatement();
	
			// A third character 'A' in tipo_evento selects the first branch. In it the amount is
			// always stored as a positive value, for example -250.0 becomes 250.0, and the species
			// follows previsao_especie: "S" gives 'D', anything else gives 'R'.
			if (lancto.tipo_evento.charAt(2) == 'A') {
				if (lancto.previsao_especie.equals("S")) 
					especie = "'D'";
				else 
					especie = "'R'";
		
				valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor; 
			} 
			else {
				especie = "'D'";
				valor = lancto.valor;
			}
        
			// Only on non-sqlserver databases is ID_REGBANCO taken from the GEN_MOVIMENTO_BANCO
			// generator. On sqlserver the column is left out of the INSERT below.
			if (!sgdb.equals("sqlserver"))
				chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
        
			String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (sgdb.equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) " +
		    						"VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", " + lancto.id_lancto + (sgdb.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) +
		    						", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) + ", 'N' ) ";
        
			stmt.executeUpdate(sql);
        
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(ContabilizacaoException ex) {
			throw ex;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				} 
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public static void escriturarReceita_remover(Acesso acesso, LanctoEscriturar lancto) {
		EddyConnection trans = acesso.novaTransacao();
	
		try {
			escriturarReceita_remover(trans, lancto, acesso.getSgbd());
		} finally {
			try {
				trans.commit();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				trans.close();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			
			String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
			
			// Exactly one movement row must be removed. Zero rows, or more than one, raises
			// MovimentoBancarioNaoEncontradoException before the diary is touched.
			if (stmt.executeUpdate(sql) != 1)
				throw new MovimentoBancarioNaoEncontradoException();
				
			// The amount is left negated on lancto after removal, so whatever reads lancto later
			// sees the removed value with its sign flipped.
			lancto.valor *= -1;
			sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
			stmt.executeUpdate(sql);
			
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(ContabilizacaoException ex) {
			throw ex;
		}
		catch(MovimentoBancarioNaoEncontradoException ex) {
			throw ex;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (stmt != null) 
					stmt.close();
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
		EddyConnection trans = acesso.novaTransacao();
	
		try {
			escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
		} finally {
			try {
				trans.commit();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				trans.close();
			} 
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Updates the existing bank movement of a revenue. It locates the row in three progressively
	 * looser lookups, then adjusts the cash balance by the difference from val_anterior.
	 */
	public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgdb) {
		EddyStatement stmt = null;
		String data_ = null;
		try {
			stmt = transacao.createEddyStatement();
			data_ = Util.parseSqlDate(lancto.data, sgdb);
			boolean alterarIdLancto = false;
			String especie;
			ResultSet qry;
			double valor;
			
			// Unlike insertion, an 'A' type always uses species 'R' here. The valor computed in
			// this block feeds only the species choice; the queries and updates use lancto.valor.
			if(lancto.tipo_evento.charAt(2) == 'A'){
                especie = "'R'";
				valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
			}
			else {
				valor = lancto.valor;
				especie = "'D'";
			}
			
			String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + 
                    " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + 
                    " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
			
			qry = stmt.executeQuery(sql);
			// Searching by type failed, so a second lookup is made by the same lançamento and
			// value among REO and REE rows. This lookup uses the signed lancto.valor, not the
			// absolute valor computed above.
			if (!qry.next()) {
			    // Não achou pelo tipo: procura o mesmo lançamento e valor entre os tipos REO e REE
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO " +
                        "WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
                        " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
                        " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                // Last resort: look for a movement with the same account, date, species, value and
                // type that is not yet linked to a lançamento. If one is found, the UPDATE below
                // also writes ID_LANCTO onto it.
                if(!qry.next()) {
                    // Procura um movimento ainda sem lançamento vinculado, que terá o ID_LANCTO atualizado
                    alterarIdLancto = true;
                    int valor_id_lancto = 0;
                    // For REA an unlinked movement carries ID_LANCTO -1. For every other type it
                    // carries 0.
                    if(lancto.tipo_evento.equals("REA"))
                        valor_id_lancto = -1;
                    sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO " +
							"WHERE ID_LANCTO = " + valor_id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
							" AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
							" AND VALOR = " + lancto.valor + " AND TIPO in " + "(" + Util.quotarStr(lancto.tipo_evento) + ") " +
							" and especie = " + especie +  " and data = " + Util.parseSqlDate(lancto.data) + " and id_conta = " + lancto.id_conta;

					qry = stmt.executeQuery(sql);
					if (!qry.next()) {
                        // The flag is reset before throwing, so no row is relinked when nothing
                        // matched.
                        alterarIdLancto = false;
                        throw new MovimentoBancarioNaoEncontradoException();
					}
                }
            }
			
			// Only the first matching row is updated, even if the query returned several.
			int id_regbanco = qry.getInt(1);
			qry.close();
			
			if(alterarIdLancto) {
                sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET id_lancto = " + lancto.id_lancto +  " , DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta +
                        ", HISTORICO = " + Util.quotarStr(lancto.historico) +
				", ID_EXERCICIO = " + lancto.id_exercicio + 
				", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
				", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + 
				", COMPETENCIA = " + lancto.mes + 
				", ESPECIE = " + especie + 
				", VALOR = " + lancto.valor + 
				   ", DOCUMENTO = " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) + 
				" WHERE ID_REGBANCO = " + id_regbanco;
			}
			else {
                sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta +
                        ", HISTORICO = " + Util.quotarStr(lancto.historico) +
				", ID_EXERCICIO = " + lancto.id_exercicio +
				", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
				", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
				", COMPETENCIA = " + lancto.mes +
				", ESPECIE = " + especie +
				", VALOR = " + lancto.valor +
				", DOCUMENTO = " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) +
                " WHERE ID_REGBANCO = " + id_regbanco;
			}
			
			// An update that touches no row is turned into an exception, which the catch below
			// wraps in a RuntimeException.
			if (stmt.executeUpdate(sql) != 1)
				throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
			
			// From here on lancto.valor holds only the difference. For example, a new value of 150
			// over a previous 100 leaves 50.
			lancto.valor = lancto.valor - val_anterior;
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(MovimentoBancarioNaoEncontradoException e) {
			throw e;
		}
		catch(ContabilizacaoException e) {
			throw e;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (stmt != null) 
					stmt.close();
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto,  boolean remover) throws Exception {
	    EddyConnection trans = acesso.novaTransacao();
	
	    try {
	        escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
	    } finally {
	        try {
	            trans.commit();
	        } 
	        catch (SQLException ex) {
	            ex.printStackTrace();
	        }
	        try {
	            trans.close();
	        } 
	        catch (SQLException ex) {
	            ex.printStackTrace();
	        }
	    }
	}
	
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto,  boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        
        try {
            stmt = transacao.createEddyStatement();
            
            // This query only tests whether the commitment is linked to a purchase. The row
            // content is never read.
            String sql = "SELECT E.REFORCO FROM COMPRA C\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                    "WHERE E.ID_REGEMPENHO = " + lancto.id_lancto;
            
            ResultSet qry = stmt.executeQuery(sql);
            
            double valor = 0;
            
            // Empenho vinculado a uma compra usa o evento próprio
            if (lancto.tipo_evento.equals("EMO")) {
                if (qry.next())
                    lancto.evento = "EMP";
                else
                    lancto.evento = "EMO";
            }
            else if (lancto.tipo_evento.equals("EOA")) {
                if (qry.next())
                    lancto.evento = "EPA";
                else
                    lancto.evento = "EOA";
            }
            
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            
            qry = stmt.executeQuery(sql);
            
            valor = lancto.valor;

            // Each event item produces one debit posting, one credit posting and one diary line,
            // all for the full value. An event with no items posts nothing.
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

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
        } 
        finally {
            if (stmt != null)
                stmt.close();
        }
    }
    
    /**
     * Same transaction wrapper pattern: commit and close always run, and their failures are
     * printed only.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    	EddyConnection trans = acesso.novaTransacao();
		
    	try {
    		escriturarCredito(trans, lancto, remover, acesso.getSgbd());
    	} finally {
        	try {
        		trans.commit();
        	} 
        	catch (SQLException ex) {
        		ex.printStackTrace();
        	}
        	try {
        		trans.close();
        	} 
        	catch (SQLException ex) {
        		ex.printStackTrace();
        	}
        }
    }
    
	/**
	 * The remover flag is not read here. Reversal relies on the caller having already negated
	 * lancto.valor.
	 */
	public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
	    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	    EddyStatement stmt = null;
	    
	    try {
	        stmt = transacao.createEddyStatement();
	        // Credit events are chosen by occurrence and credit ids, not by tipo_evento.
	        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
	                "FROM CONTABIL_EVENTO E \n" +
	                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
	                "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
	        
	        ResultSet qry = stmt.executeQuery(sql);
	        int i = 0;
	        double valor = lancto.valor;
	        
	        while (qry.next()) {
	            int id_debito = qry.getInt(1);
	            int id_credito = qry.getInt(2);
	            	            
	            if (id_debito == 0) {
	                throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito +". Lançamento: " + lancto.id_lancto);
	            }
	            
	            if (id_credito == 0) {
	                throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito +". Lançamento: " + lancto.id_lancto);
	            }
	            
	            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
	            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
	            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
	        }
	    }
	    finally {
	        if (stmt != null)
	            stmt.close();
	    }
	}
	
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    	EddyConnection trans = acesso.novaTransacao();
		
    	try {
    		escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
    	} finally {
        	try {
        		trans.commit();
        	} 
        	catch (SQLException ex) {
        		ex.printStackTrace();
        	}
        	try {
        		trans.close();
        	} 
        	catch (SQLException ex) {
        		ex.printStackTrace();
        	}
        }
    }
	
}
