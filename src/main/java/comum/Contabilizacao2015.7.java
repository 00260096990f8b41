package comum;

import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;

/**
 * Generates the extra ("concomitant") accounting entries that accompany a posting; each matching
 * rule below selects an event type and delegates to processarConcomitante or concomitanteContrato.
 */
public class Contabilizacao2015 {
    
	// Busca o codigo de nivel 4 (avo) de uma receita de nivel 6
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio) {
	    try {
		    EddyStatement st = c.createEddyStatement();
		    String sql = 
		    "select r2.ID_RECEITA\n"
		    + "from CONTABIL_RECEITA r\n"
		    + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n"
		    + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n"
		    + "where r.ID_EXERCICIO = " + idExercicio + "\n"
		    + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
		    ResultSet rs = st.executeQuery(sql);
		    if(!rs.next()) {
		    	return null;
		    }
		    return rs.getString("ID_RECEITA");
		    
		} catch (Exception ex) {
			throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " +
					receitaNivel6);
		}
	}
        /**
         * Rules are checked one after another and are not exclusive: one posting can trigger
         * several concomitant entries, each with its own event type. Several rules overwrite
         * lancto.historico and lancto.id_regplano on the caller's object, so later rules and the
         * caller see those changed values.
         */
        public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
		EddyStatement stmt = null;
                ResultSet rs = null;
                String sql = "";
                String where = null;
                int id_debito = 0;
                int id_credito = 0;
                // lancto.data is parsed as a Brazilian-format date string; the month is passed on
                // to every concomitant entry.
                int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                String despesa = lancto.id_despesa == null ? "" : lancto.id_despesa;
                int id_regemp = lancto.id_regempenho;
                int id_ficha = lancto.id_ficha;
                // Starting amount for every rule; some rules below replace it (percentage,
                // retention, sign change) and the replaced value carries into the rules after
                // them.
                double vl_concomitante = lancto.valor;
                String tipo_evento = lancto.tipo_evento;
                String historico = lancto.historico;
                String evento_concomitante = "";

		stmt = transacao.createEddyStatement(); 
		try {
			// Lancamentos por contrato
			
			if ((((lancto.tipo_evento.equals("LRP")) || (lancto.tipo_evento.equals("LRA")) || (lancto.tipo_evento.equals("LRN")) ||
				(lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PEA")) || 
				(lancto.tipo_evento.equals("LEO")) || (lancto.tipo_evento.equals("LOA")))
					&& ((lancto.id_rubrica == null) || (!lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")))
					) || (lancto.tipo_evento.equals("PLA")) || (lancto.tipo_evento.equals("PLO")) || (lancto.tipo_evento.equals("PLR"))				
				) {
				// Contract entries are handled separately and do not depend on the where clause
				// built below.
				concomitanteContrato(transacao, lancto, remover, sgbd);
			}
						
			// Lancamentos por incorporacao do regEmpenho
			
			if (lancto.incorporar.equals("S")) {
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			}
			
			// The "INC" where clause is set here and by the incorporar flag, but it only takes
			// effect if a later rule that keeps it calls processarConcomitante; each concedente
			// rule below replaces where entirely.
			if (despesa.equals("45906101")) {
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
				evento_concomitante = "INC";
			}			
			
			// Repasse
			if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9
					&& (lancto.tipo_evento.equals("PGR") || 
						lancto.tipo_evento.equals("PRA") || 
						lancto.tipo_evento.equals("PGO") || 
						lancto.tipo_evento.equals("POA")
						)) {
            	// If a where clause is already set, the repasse filter is appended with "and" so
            	// it narrows that clause instead of starting a second "where".
            	String condicao = "\nwhere ";
            	if (where != null) {
            		condicao = "\nand ";
            	}

            	if (lancto.convenio != null && lancto.convenio.equals("F")) {
            		 // where may still be null here because no earlier rule set it; it starts
            		 // empty so the concatenation does not produce "null".
            		 if (where == null) where = "";  
                     where = where + condicao + " E.TIPO_EVENTO in ('COC')";
                     evento_concomitante = "COC";
                     processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
                    		 mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
                    		 evento_concomitante, transacao, lancto, remover, sgbd);
            	} 
			}
			
			// Concedente - Execução com Convênio Firmado
			if ((lancto.tipo_evento.equals("PGR") || 
					 lancto.tipo_evento.equals("PRA") || 
					 lancto.tipo_evento.equals("PGO") || 
					 lancto.tipo_evento.equals("POA"))
					 && 
					 lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") &&
					 (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1) ) {
				where = " where E.TIPO_EVENTO = 'COV'";
				evento_concomitante = "COV";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
        		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
        		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
				
			// Concedente - Recebimento de Convenio a Vista
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && 
					(lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))
					&&
	        	 	lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") &&
			         (lancto.tipo_evento.equals("REO") || 
			          lancto.tipo_evento.equals("ROA")) && 
			          lancto.tipo_convenio == 91){
            	where = " where E.TIPO_EVENTO = 'CON'";
            	evento_concomitante = "CON";
            	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
  		           		  mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
  		    	        	  evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Concedente - Recebimento de Convenio a Receber
	         if (lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))
			         &&
			         lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
			         (lancto.tipo_evento.equals("REO") || 
			          lancto.tipo_evento.equals("ROA")) && 
			          (lancto.tipo_convenio == 4 || 
			                lancto.tipo_convenio == 5 || 
			                lancto.tipo_convenio == 6)){
			        where = " where E.TIPO_EVENTO = 'ASR'";
			        evento_concomitante = "ASR";
			        processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
				}

			// Concedente - Recebimento da Devolução de Adiantamento de Recurso de Inversão Financeira GC.PI.AD
	         if ( lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 4).equals("1913") 
			         || lancto.id_receita.substring(0, 4).equals("1931")
			         || lancto.id_receita.startsWith("19909957")
			         || lancto.id_receita.startsWith("19909958")
			         || lancto.id_receita.startsWith("19909959")
			         || lancto.id_receita.startsWith("19909960")
			         || lancto.id_receita.startsWith("19909961"))
			         && (lancto.tipo_evento.equals("REO") || 
				         lancto.tipo_evento.equals("ROA"))) {
	        	 	where = " where E.TIPO_EVENTO = 'ADA'";
	        	 	evento_concomitante = "ADA";
		         	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
	            }
	
	         // Concedente - Recebimento da Devolução de Adiantamento de Apoio Financeiro GCPI.AD
	         
	         if ( lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 4).equals("1915") 
			         || lancto.id_receita.substring(0, 4).equals("1932")) 
			         && (lancto.tipo_evento.equals("REO") || 
				         lancto.tipo_evento.equals("ROA"))) {
	        	 	where = " where E.TIPO_EVENTO = 'ADN'";
	        	 	evento_concomitante = "ADN";
		         	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       	evento_concomitante, transacao, lancto, remover, sgbd);
	         }
	
	        // Lançamentos concomitantes para o adiantamento da despesa
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S")
					&& lancto.tipo_evento.equals("PGO")) {
				where = " where E.TIPO_EVENTO = 'ADI'";
				lancto.id_regplano = lancto.id_regplano;
				lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
				evento_concomitante = "ADI";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
	
		    // Lançamentos concomitantes para o valor devolvido do adiantamento da despesa
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
				where = " where E.TIPO_EVENTO = 'ADD'";
				lancto.id_regplano = lancto.id_regplano;
				// The returned advance is posted with the opposite sign, e.g. 150.00 becomes
				// -150.00, under its own event type ADD.
				vl_concomitante *= -1;
				tipo_evento = "ADD";
				lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
				evento_concomitante = "ADD";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
		    
		    // Contabilização do repasse decendial aplicado VINCULADO à EDUCAÇÃO
		    // RPE e RPA
		    if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25)
					&& ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || 
							lancto.tipo_evento.equals("ROC"))) 
					&& lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95")
	        		) {
		    	where = " where E.TIPO_EVENTO = 'RPE'";
		    	
		    	// Percentage share of the receipt, e.g. 1000.00 * 25 / 100 = 250.00. Integer
		    	// aplicacao_liquidacao is promoted to double because lancto.valor is double.
		    	vl_concomitante = lancto.valor  * lancto.aplicacao_liquidacao / 100;
		    	
		    	// Rounds half away from zero to two decimals by adding or subtracting 0.005 before
		    	// truncating, e.g. 33.335 becomes 33.34 and -33.335 becomes -33.34.
		    	if(vl_concomitante >= 0) {
		    		vl_concomitante = Util.truncarValor(vl_concomitante + 0.005, 2);
		    	}
		    	else {
		    		vl_concomitante = Util.truncarValor(vl_concomitante - 0.005, 2);
		    	}
		    	
		    	// Only REO produces RPE; ROA and ROC both produce RPA.
		    	if (lancto.tipo_evento.equals("REO"))  {
		    		tipo_evento = "RPE";
		    		evento_concomitante = "RPE";
		    	}
				
				else {
					tipo_evento = "RPA";
					evento_concomitante = "RPA";
				}
				
				lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		    		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    		       evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // GCRU: Rendimento de Convenio 
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
		    			lancto.id_convenio.length() > 0 &&
		    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
		    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
		    			lancto.tipo_convenio == 91) {
 	    	   where = " where E.TIPO_EVENTO = 'COR'";
 	    	   lancto.historico = "RENDIMENTOS DE CONVENIO";
 	    	   evento_concomitante = "COR";
	           processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
 		           		   mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
 		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // GCRU: Rendimento de Convenio CONCEDENTE INT
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
	    			lancto.id_convenio.length() > 0 &&
	    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
	    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
	    			(lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6)) {
		    	where = " where E.TIPO_EVENTO = 'SAR'";
 	    	   	lancto.historico = "RENDIMENTOS DE CONVENIO";
 	    	   	evento_concomitante = "SAR";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
 		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
 		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		 // GCRU: ADR INT
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
	    			lancto.id_convenio.length() > 0 &&
	    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
	    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
	    			(lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6
	    			|| lancto.tipo_convenio == 91) 
		    		) {
		    	// When conv_oritem is null, no case changes where or the event type, so the call
		    	// below still runs with whatever values earlier rules left behind.
		    	switch (lancto.tipo_convenio) {
				case 4:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'AAU'";
							evento_concomitante = "AAU";
						} else {
							where = " where E.TIPO_EVENTO = 'ARE'";
							evento_concomitante = "ARE";
						}
					}
					break;
					
				case 5:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'SRU'";
							evento_concomitante = "SRU";
						} else {
							where = " where E.TIPO_EVENTO = 'AAE'";
							evento_concomitante = "AAE";
						}
					}
					break;
					
				case 6:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'CAU'";
							evento_concomitante = "CAU";
						} else {
							where = " where E.TIPO_EVENTO = 'SRE'";
							evento_concomitante = "SRE";
						}
					}
					break;
				
				case 91:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'OCR'";
							evento_concomitante = "OCR";
						} else {
							where = " where E.TIPO_EVENTO = 'ACE'";
							evento_concomitante = "ACE";
						}
					}
					break;
					
				default:
					break;
				
				}
		    	
		    	lancto.historico = "RENDIMENTOS DE CONVENIO";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento analítico da retenção para a execução orçamentária
		    
		    if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && 
		    		lancto.id_origem != null &&
		    		lancto.id_origem.equals("S")) {
		    	
		    	where = " where E.TIPO_EVENTO = 'COS'";
	           	lancto.historico = "PAGTO RETENÇÃO";
	           	
	           	// Retention is taken out of the amount with the sign preserved, e.g. 1000.00 with
	           	// 100.00 retention gives 900.00, and -1000.00 gives -900.00.
	           	vl_concomitante = lancto.valor < 0 ? 
	           			lancto.valor + lancto.vl_retencao : lancto.valor - lancto.vl_retencao;
	           	
	           	evento_concomitante = "COS";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento analítico da retenção de extra
		    if ((lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("EEA")) && 
		    		lancto.id_origem != null &&
		    		lancto.id_origem.equals("S")) {
		    	where = " where E.TIPO_EVENTO = 'COS'";
	           	lancto.historico = "RETENÇÃO - EXTRA";
	           	// Only the magnitude of the retention is posted, e.g. -80.00 becomes 80.00.
	           	vl_concomitante = lancto.vl_retencao >= 0 ?
	           			lancto.vl_retencao : lancto.vl_retencao * -1;
	           	
	           	evento_concomitante = "COS";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento da reserva de adiantamento para a execução orçamentária
		    if (lancto.evento.equals("EPA")) {
		    	where = " where E.TIPO_EVENTO = 'RDA'";
		    	lancto.historico = "ESTORNO DE RESERVA";
		    	vl_concomitante = lancto.valor;
		    	
		    	evento_concomitante = "RDA";
		    	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
        } finally {
              // The shared statement is closed even if a rule throws; the result sets opened by
              // processarConcomitante are not closed here.
              if(stmt != null) stmt.close();    
        }
    }
}
