package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Contabiliza no Razao e no Diario os lancamentos da Execucao na forma
 * definida no Plano de Contas.
 *
 */
public class Contabilizacao {

  /**
   * Posts one execution entry to the Razao and the Diario. Only the first matching branch picks
   * the event filter; the convenio block below may extend it. Each debit/credit pair returned for
   * the exercicio gets two Razao postings and one Diario posting. It changes corrente.historico,
   * id_recurso and id_aplicacao as it goes.
   */
  public static void concomitante(EddyConnection conn, LanctoEscriturar corrente, boolean estorno, String sgdb)
      throws Exception {

    Statement stmt = null;

    String where = null;
    int id_conta = 0;
    // The month for the Razao comes from the entry date in the Brazilian string format.
    int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));
    double valor = 0d;
    
    String despesa = corrente.id_despesa == null ? "" : corrente.id_despesa;
    String receita = corrente.id_receita == null ? "" : corrente.id_receita;
    
    // Working copy of the value. The branches below may flip its sign without touching
    // corrente.valor.
    double vl_concomitante = corrente.valor;
    
    // Working event type. Branches may replace it, and its third character decides the
    // debit/credit orientation.
    String tipo_evento = corrente.tipo_evento;

    try {

    	// Processa a contabilizacao para quem eh a obra por contrato
    	if (corrente.tipo_evento.equals("PGR") ||
    			corrente.tipo_evento.equals("PRA") ||
    			corrente.tipo_evento.equals("PGE") ||
    			corrente.tipo_evento.equals("PEA") ||
    			corrente.tipo_evento.equals("PGO") ||
    			corrente.tipo_evento.equals("POA")) {
    		// Contract payments get a separate contract posting first. The general posting below
    		// still runs for the same entry, so one payment can produce both sets.
    		concomitanteContrato(conn, corrente, estorno, sgdb);				
    	}
      stmt = conn.createEddyStatement();

    	if (corrente.id_despesa != null && (corrente.id_despesa.substring(0, 6).equals("335041") || corrente.id_despesa.substring(4, 6).equals("42") || corrente.id_despesa.substring(4, 6).equals("43")) &&
     			(corrente.tipo_evento.equals("PGR") ||
     		     corrente.tipo_evento.equals("PRA") ||
     		     corrente.tipo_evento.equals("PGO") ||
     			 corrente.tipo_evento.equals("POA"))) {
     		if (corrente.tipo_evento.equals("PGR") || corrente.tipo_evento.equals("PRA")) {
     			if (corrente.id_rubrica.equals(	"212160201")) {
     				where = " where E.TIPO_EVENTO in ('COV', 'PRP')";		
     			}
     			else {
     				where = " where E.TIPO_EVENTO in ('COV', 'PRN')";
     			}
     		}
     		else {
     			where = " where E.TIPO_EVENTO = 'COV'";
     		}
    	}
    	else if (corrente.vinculoConvenio && (corrente.id_receita_contabilizar.substring(0, 3).equals("176") || corrente.id_receita_contabilizar.substring(0, 3).equals("247")) && 
    			(corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA"))) {
    		where = " where E.TIPO_EVENTO = 'CON'";    		
    	}
    	else if (corrente.adiantamento.equals("S") && corrente.tipo_evento.equals("PGO")) {
    		where = " where E.TIPO_EVENTO = 'ADI'";
    		corrente.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
       }
    	else if (corrente.adiantamento.equals("S") && corrente.tipo_evento.equals("POA")) {
    		where = " where E.TIPO_EVENTO = 'ADD'";            
    		// A returned advance is recorded as a negative value under tipo "ADD". Its third
    		// character is 'D', so only the sign drives the reversal of debit and credit.
    		vl_concomitante = vl_concomitante * -1d;   
    		tipo_evento = "ADD";
    		corrente.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
    	}    	
    	else if ((corrente.aplicacao_liquidacao == 5 || corrente.aplicacao_liquidacao == 25) && (corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && 
    			corrente.id_receita_contabilizar.substring(0, 1).equals("9")) {
    		where = " where E.TIPO_EVENTO = 'RPE'";
    		if (corrente.tipo_evento.equals("REO")) {
    			// "RPA" ends in 'A', so ROA entries get the reversed pair while REO entries keep
    			// it as is.
    			tipo_evento = "RPE";
    		}
    		else {
    			tipo_evento = "RPA";   
    		}
    		corrente.historico = "CONTROLE FINANCEIRO REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
    		// Forced positive so the orientation depends only on tipo_evento and estorno, not on
    		// the sign of the receipt.
    		if (vl_concomitante < 0) vl_concomitante = vl_concomitante * -1d;
    	}		
    	else if ((corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && corrente.id_convenio.length() > 0 && corrente.id_receita_contabilizar.substring(0, 4).equals("1325")) {
    		where = " where E.TIPO_EVENTO = 'COR'";  
    		corrente.historico = "RENDIMENTOS DE CONVENIO";
    	}
    	else if ((corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && corrente.id_convenio.length() > 0 && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
    		where = " where E.TIPO_EVENTO = 'COR'";  
    		corrente.historico = "RESTITUIÇÃO DE RECEITA";
    	}
    	else if (corrente.incorporar.equals("S")) {
    		where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
    	}
    	else if (corrente.tipo_evento.equals("PGO") && corrente.id_despesa.substring(0, 8).equals("33909302") && (corrente.id_convenio != null && corrente.id_convenio.length() > 0)) {    		
    		where = " where E.TIPO_EVENTO = 'CON'";    		
    		tipo_evento = "PGA";
    	}
    	else if (corrente.tipo_evento.equals("PGR") ||
       		     corrente.tipo_evento.equals("PRA")) {
       		
    		int ano_liquidacao;
    		try {
    			ano_liquidacao = Util.getAno(Util.parseBrStrToDate(corrente.dt_liquidacao));    			
    		}
    		catch (NullPointerException ex) {
    			throw new RuntimeException("Empenho de restos sem data de liquidação.");
    		}
    		
    		// The year actually used comes from this sgdb-aware extraction. The parse just above
    		// only turns a missing liquidation date into a readable error.
    		ano_liquidacao = Util.getAno(Util.extrairDate(corrente.dt_liquidacao, sgdb));
    		if (corrente.id_rubrica.equals("212160201") || (corrente.id_rubrica.equals(	"212160203") && 
    				(corrente.id_exercicio < 2012 && corrente.id_exercicio > ano_liquidacao))) {
    			where = " where E.TIPO_EVENTO = 'PRP'";    				
    		}
    		else {
    			where = " where E.TIPO_EVENTO = 'PRN'";
    		}
    	}
    	else if ((corrente.tipo_evento.equals("LEO") || corrente.tipo_evento.equals("LOA") || corrente.tipo_evento.equals("LRP") || corrente.tipo_evento.equals("LRA")) && corrente.id_detalhe > 0) {
    		where = " where E.TIPO_EVENTO = 'PAR' AND E.ID_REGPLANO = " + corrente.id_regplano;    		
    		// id_conta fills whichever side of the event item is stored as 0.
    		id_conta = corrente.id_detalhe;
    	}
      else if (despesa.equals("45906101")) {
  	  	where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
      }
      else if (receita.length() >= 8 && receita.substring(0,8).equals("22250000")) {
        where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
        // Same rule: a zero column in the item is replaced by the detail account.
        id_conta = corrente.id_detalhe;
        // Without a detail account nothing is posted. The finally block still closes stmt.
        if (corrente.id_detalhe == 0) return;
      }

      // Pagamentos de convenio: acrescenta os eventos COC, PRP ou PRN ao filtro
      if (corrente.id_despesa != null && corrente.id_convenio != null && (corrente.id_despesa.substring(0, 6).equals("335039") || corrente.id_despesa.substring(0, 6).equals("339039")) &&
    		  (corrente.tipo_evento.equals("PGR") ||
    		   corrente.tipo_evento.equals("PRA") ||
    		   corrente.tipo_evento.equals("PGO") ||
    		   corrente.tipo_evento.equals("POA"))) {
    	  // The convenio filter starts with "where" when no branch set one, and with "and" when it
    	  // is appended to an existing filter.
    	  String condicao = "\nwhere ";
    	  if (where != null) {
    		  condicao = "\nand ";
    	  }
    	  if (corrente.tipo_evento.equals("PGR") || corrente.tipo_evento.equals("PRA")) {
    		  if (corrente.id_rubrica.equals("212160201")) {
    			  if (where == null) where = "";
    			  if (corrente.convenio.equals("F")) {
    				  where = where + condicao + " E.TIPO_EVENTO in ('COC', 'PRP')";
    			  }
    			  else {
    				  where = where + condicao + " E.TIPO_EVENTO in ('PRP')";
    			  }
    		  }
    		  else {
    			  if (where == null) where = "";
    			  if (corrente.convenio.equals("F")) {
    				  where = where + condicao + " E.TIPO_EVENTO in ('COC', 'PRN')";
    			  }
    			  else {
    				  where = where + condicao + " E.TIPO_EVENTO in ('PRN')";
    			  }
    		  }
    	  }
    	  else if (corrente.convenio.equals("F")) {
    		  if (where == null) where = "";
    		  where = where + condicao + " E.TIPO_EVENTO = 'COC'";
    	  }
      }

      // A null where means no event applies, so nothing is posted for this entry.
      if (where != null) {
        
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                     "FROM CONTABIL_EVENTO E \n" +
                     "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" + where + 
                     " and E.ID_EXERCICIO = " + corrente.id_exercicio;

        ResultSet qry = stmt.executeQuery(sql);

        int deb = 0, cred = 0;

        while (qry.next()) {
          // Recomputed on every row, although it depends only on values fixed before the loop.
          if (! estorno) {
            // Outside estorno the amount is always posted as positive. In an estorno the sign is
            // kept, so a negative value reverses the posting.
            valor = vl_concomitante >= 0d ? vl_concomitante : vl_concomitante * -1d;
          } 
          else {
            valor = vl_concomitante;
          }


          // A receita starting with "9" and a positive value uses the opposite orientation from
          // the else branch below, which makes it a cancellation.
          if (corrente.id_receita_contabilizar != null && corrente.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0d) {
        	  	if (corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
        	  		corrente.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
        	  	}
        	  	else if (corrente.id_receita_contabilizar.substring(0, 2).equals("95")) {
        	  		corrente.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
        	  	}

        	  	if (qry.getInt(1) == 0) {
        	  		// The pair is reversed when the third character of tipo_evento is 'A' or the
        	  		// value is negative. With item (0, 500), tipo "REO" and value 100, this branch
        	  		// gives deb 500 and cred id_conta. The else branch swaps them: deb id_conta,
        	  		// cred 500.
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);		
        	  	}
        	  	else if (qry.getInt(2) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;		
        	  	}
        	  	else {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
          	
        	  	}
          }
          else {
        	  	if (corrente.id_receita_contabilizar != null && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
        	  		corrente.historico = "RESTITUIÇÃO DE RECEITA";
        	  	}

        	  	if (qry.getInt(1) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;		
        	  	}
        	  	else if (qry.getInt(2) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);		
        	  	}
        	  	else {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
        	  	}
          }

          // A zero account means the item had an empty column and id_conta was still 0.
          if (deb == 0)
            throw new RuntimeException("Plano de contas do débito não encontrado: "+deb+
                                       ". Lançamento: " + corrente.id_lancto);

          if (cred == 0)
            throw new RuntimeException("Plano de contas do crédito não encontrado: "+cred+
                                       ". Lançamento: " + corrente.id_lancto);

          if (corrente.id_recurso != null && ! corrente.id_recurso.equals("")) {
          	// Replaces the first character with '0', for example "1234" becomes "0234". Repeating
          	// it for later rows leaves the value unchanged.
          	corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
          	corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
          }
 
          //Debito
          processarRazao(conn, corrente.id_orgao, mes,
              corrente.id_exercicio, deb, false, valor);
          
          //Credito
          processarRazao(conn, corrente.id_orgao, mes,
              corrente.id_exercicio, cred, true, valor);

          // Credit is passed before debit here, unlike the Razao calls above.
          processarDiario(conn, corrente.id_orgao, corrente.id_exercicio,
              corrente.id_lancto, tipo_evento, cred,
              deb, valor, corrente.data, corrente, sgdb);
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
   * Contract posting for payments. It runs only when both id_despesa and a non-empty id_contrato
   * are present. id_conta is never set here, so an event item with a zero column always triggers
   * the exceptions below.
   */
  public static void concomitanteContrato(EddyConnection conn, LanctoEscriturar corrente, boolean estorno, String sgdb)
  	throws Exception {

  	Statement stmt = null;
  	
  	String where = null;
  	int id_conta = 0;
  	int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));
  	
  	double vl_concomitante = corrente.valor;
  	  	
  	String tipo_evento = corrente.tipo_evento;
  	
  	// Without a contract nothing happens, and no statement is opened.
  	if (corrente.id_despesa != null && corrente.id_contrato != null && corrente.id_contrato.length() != 0) {
  		try {
  			stmt = conn.createEddyStatement();
  			
  			// The first matching branch decides the event. Anything not matched falls to 'CTS'.
  			if (corrente.id_despesa.equals("211199900")) {
  				where = " where E.TIPO_EVENTO = 'CTS'";
  			}  			
  			else if (corrente.id_despesa.equals("33903610") || corrente.id_despesa.equals("33903615")
  					|| corrente.id_despesa.equals("33903616") || corrente.id_despesa.equals("33903912")
  					|| corrente.id_despesa.equals("33913912") || corrente.id_despesa.equals("33903914") 
  					|| corrente.id_despesa.equals("33913914") || corrente.id_despesa.substring(0, 6).equals("339037")
  					|| corrente.id_despesa.substring(0, 6).equals("339137") || corrente.id_despesa.equals("33903910")
  					|| corrente.id_despesa.equals("33913910")) {
  				where = " where E.TIPO_EVENTO = 'CTA'";
  			}  		  	  	
  			else if (corrente.id_despesa.equals("33903969") || corrente.id_despesa.equals("33913969")) {
  				where = " where E.TIPO_EVENTO = 'CSS'";
  			}  		  	  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("459066") || corrente.id_despesa.substring(0, 6).equals("459166")) {
  				where = " where E.TIPO_EVENTO = 'CTE'";
  			}  		  	  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("469071") || corrente.id_despesa.substring(0, 6).equals("469073") ) {
  				where = " where E.TIPO_EVENTO = 'CTP'";
  			}  		  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("335043") || corrente.id_despesa.substring(0, 6).equals("445052") ||
  					corrente.id_despesa.substring(0, 6).equals("445042") || corrente.id_despesa.substring(0, 6).equals("445042") ||
  					corrente.id_despesa.substring(0, 6).equals("335041") || corrente.id_despesa.substring(0, 6).equals("445051")) {
  				where = " where E.TIPO_EVENTO = 'CTV'";
  			}    		  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("339031") || corrente.id_despesa.substring(4, 6).equals("30") 
  					|| corrente.id_despesa.substring(4, 6).equals("52")) { 				
  				where = " where E.TIPO_EVENTO = 'CTB'";
  			}
  			else if (corrente.material && (corrente.id_despesa.substring(4, 6).equals("92") || corrente.id_despesa.substring(4, 6).equals("32"))) {
  				where = " where E.TIPO_EVENTO = 'CTB'";					
  			}
  			else {
  				where = " where E.TIPO_EVENTO = 'CTS'";
  			}
  			
  			// Every branch sets where, so the query always runs once a contract is present.
  			if (where != null) {
  				
  				String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
  				"FROM CONTABIL_EVENTO E \n" +
  				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" + where + 
  				" and E.ID_EXERCICIO = " + corrente.id_exercicio;
  				
  				ResultSet qry = stmt.executeQuery(sql);
  				
  				int deb = 0, cred = 0;
  				
  				double valor = 0d;    			
  				
  				while (qry.next()) {
  					if (! estorno) {
  						// Same sign rule as concomitante: positive unless it is an estorno.
  						valor = vl_concomitante >= 0d ? vl_concomitante : vl_concomitante * -1d;
  					} 
  					else {
  						valor = vl_concomitante;
  					}
  					
  					// Same orientation as the non-"9" receita branch of concomitante.
  					if (qry.getInt(1) == 0) {
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;		
  					}
  					else if (qry.getInt(2) == 0) {
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);		
  					}
  					else {
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
  					}
  					
  					if (deb == 0)
  						throw new RuntimeException("Plano de contas do débito não encontrado: "+deb+
  								". Lançamento: " + corrente.id_lancto);
  					
  					if (cred == 0)
  						throw new RuntimeException("Plano de contas do crédito não encontrado: "+cred+
  								". Lançamento: " + corrente.id_lancto);
  					
  					// Same first-character replacement as in concomitante. It also applies to the
  					// corrente object that concomitante goes on to post.
  					if (corrente.id_recurso != null && ! corrente.id_recurso.equals("")) {
  						corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
  						corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
  					}
  					
  					//Debito
  					processarRazao(conn, corrente.id_orgao, mes,
  							corrente.id_exercicio, deb, false, valor);
  					
  					//Credito
  					processarRazao(conn, corrente.id_orgao, mes,
  							corrente.id_exercicio, cred, true, valor);
  					
  					processarDiario(conn, corrente.id_orgao, corrente.id_exercicio,
  							corrente.id_lancto, tipo_evento, cred,
  							deb, valor, corrente.data, corrente, sgdb);
  				}
  			}
  		}
  		finally {
  			// Closing in finally also covers the exceptions thrown for a missing account.
  			if (stmt != null) {
  				stmt.close();
  			}
  		}
  	}
  }
}
