package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;
import java.sql.SQLException;

/**
 * Processa os lançamentos contábeis (razão e diário) segundo o plano de contas
 * de 2015.
 */
public class Contabilizacao2015
{

	public static class LanctoAbertura
	{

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

	}

    public static void processarTransferenciaRestos(EddyConnection transacao, LanctoEscriturar lancto,
                                                    String tipo, int id_exercicio, String id_orgao, String sgbd)
    {
        lancto.data = "31/01/" + id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        if (tipo.equals("532700000")) {
            debito_v = new String[]{"532100000"};
            credito_v = new String[]{"532700000"};
        }
        else {
            debito_v = new String[]{"531100000"};
            credito_v = new String[]{"531700000"};
        }
        // The caller's lancto is changed in place: data, tipo_evento and evento all hold the new
        // values after this call.
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        
        // The absolute value is posted and the sign only picks the direction. For example, valor
        // -100 posts 100 with debit and credit swapped, and valor 100 posts 100 as given.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__;
            String credito__;
            
            // valores negativos invertem débito e crédito
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + credito__);
            }
            
            // For each pair the credit razão is written first, then the debit razão, then one
            // diário row linking both sides.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                            credito, debito, valor, lancto.data, lancto, sgbd);
        }
    }

	@Deprecated
	public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto,
											  char tipo, double val_anterior, char state, int id_exercicio, String id_orgao)
	{
		EddyConnection trans = acesso.novaTransacao();
		try {
			// Errors from commit and close are printed and not rethrown, so the caller sees only
			// exceptions raised while processing.
			processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
		}
		finally {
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

	public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto,
											  char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd)
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                String conta_debito;
                String conta_credito;
                
                // Only the PTC and PCA events use the first account set. Every other event falls
                // into the second set.
                if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
					switch (tipo) {
                    case 'I':
                            conta_debito = "193110331";
                            conta_credito = "293110310";
                            break;

                    case 'E':
                            conta_debito = "193110339";
                            conta_credito = "293110310";
                            break;

                    case 'A':
                            conta_debito = "193110332";
                            conta_credito = "293110310";
                            break;
                    // An unknown tipo throws before the state adjustment, so lancto.valor is left
                    // unchanged.
                    default:
                            throw new RuntimeException("Tipo de fixa\u00e3o desconhecido: " + tipo);
					}
                }
                else {
                    switch (tipo) {
                        case 'I':
                                conta_debito = "193110210";
                                conta_credito = "293110211";
                                break;

                        case 'E':
                                conta_debito = "193110210";
                                conta_credito = "293110219";
                                break;

                        case 'A':
                                conta_debito = "193110210";
                                conta_credito = "293110212";
                                break;

                        default:
                                throw new RuntimeException("Tipo de fixa\u00e3o desconhecido: " + tipo);
                    }
                }
                String[] debito_v = {conta_debito};
                String[] credito_v = {conta_credito};

		// This adjusts lancto.valor in place. With 'A', valor 150 and val_anterior 100, only 50 is
		// posted. 'E' negates the value to reverse the earlier posting. Calling again on the same
		// lancto applies the adjustment twice.
		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}
		

		for (int i = 0; i < credito_v.length; i++) {
			
			int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							credito, debito, lancto.valor, lancto.data, lancto, sgbd);
		}
		
	}

	/**
	 * Processa a contabilização de movimentos avulsos. A primeira letra de
	 * previsao_especie ('D' ou 'R') define o sentido do débito e do crédito.
	 * @param transacao
	 * @param lancto
	 * @param id_exercicio
	 * @param id_orgao
	 * @param sgbd
	 */
	public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto,
                                                int id_exercicio, String id_orgao, String sgbd)
	{
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                String conta_debito = "111120100";
                String conta_credito = "111110000";
                String[] debito_v, credito_v;

                // A null previsao_especie throws NullPointerException here. An empty one throws
                // StringIndexOutOfBoundsException before the explicit "Espécie desconhecida" check
                // is reached.
                switch (lancto.previsao_especie.charAt(0)) {
                    case 'R':
                        // 'R' swaps the two accounts, so it is the mirror of 'D'.
                        debito_v = new String[]{conta_credito};
                        credito_v = new String[]{conta_debito};
                        break;
                    case 'D':
                        debito_v = new String[]{conta_debito};
                        credito_v = new String[]{conta_credito};
                        break;
                    default:
                        throw new RuntimeException("Esp\u00e9cie desconhecida");
                }

		for (int i = 0; i < credito_v.length; i++) {
			
			int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							credito, debito, lancto.valor, lancto.data, lancto, sgbd);
		}
		

	}

	/**
	 * The opening balance is always posted in month 1 and dated 01/01 of the exercise, whatever
	 * the entry holds. lancto.valor is adjusted in place by state, as in the other methods.
	 */
	public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto,
											  double val_anterior, char state, int exercicio, String orgao)
	{

		int debito = 0;
		int credito = 0;

		int mes = 1;

		String[] debito_v, credito_v;
		debito_v = new String[]{"193290100"};
		credito_v = new String[]{"293200000"};

		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}

		// The account is found by lancto.conta, orgao and exercicio, not by lancto.id_regplano.
		// The int is concatenated straight into the SQL.
		String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                + "WHERE ID_CONTA = " + lancto.conta + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
		EddyDataSource.Query qry = acesso.newQuery(sql);

		if (qry.next()) {
			int id_regplano_conta = qry.getInt(1);

			processarRazao(acesso, 
                    orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);
			// In these diário calls, -1 marks the side that has no counterpart. Each posting here
			// is recorded as a single-sided row.
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Conta n\u00e3o existe.");
		}

		// The three postings run in order: the account itself, then the fixed debit, then the
		// fixed credit. A failed lookup here throws after the earlier postings were already issued
		// through acesso.
		debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
		if (debito != -1) {
			processarRazao(acesso, 
                    orgao, mes, exercicio, debito, false, lancto.valor);
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado.");
		}

		credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
		if (credito != -1) {
			processarRazao(acesso, 
                    orgao, mes, exercicio, credito, true, lancto.valor);
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado.");
		}
	}

	/**
	 * @param acesso
	 * @param lancto
	 * @param tipo
	 * @param val_anterior
	 * @param state
	 * @param receber
	 * @param previdencia "N" se não for previdência
	 * @param exercicio
	 * @param orgao
	 */
	public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto,
													  char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao)
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String[] debito_v, credito_v;
		// When receber is true, tipo is ignored and only previdencia picks the accounts. Any
		// previdencia value other than "N" selects the second set.
		if (receber) {
			if (previdencia.equals("N")) {
				debito_v = new String[]{"193110210"};
				credito_v = new String[]{"293110211"};
			} else {
				debito_v = new String[]{"193110410"};
				credito_v = new String[]{"293110411"};
			}
		} else {
			// Here tipo accepts 'I', 'R' and 'A', unlike processarTransferencia, which takes 'E'
			// instead of 'R'.
			switch (tipo) {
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
				case 'A':
					if (previdencia.equals("N")) {
						debito_v = new String[]{"193110332"};
						credito_v = new String[]{"293110212"};
					} else {
						debito_v = new String[]{"193110532"};
						credito_v = new String[]{"293110412"};
					}
					break;
				default:
					throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + tipo);
			}
		}

		// The state letters are the same as elsewhere: 'I' posts as is, 'A' posts the difference
		// from val_anterior, and 'E' posts the negated value.
		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}

		for (int i = 0; i < credito_v.length; i++) {

			int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
			int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
			processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

			// The event code passed to diário is lancto.tipo. This overload takes no sgbd and no
			// lancto.
			processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito,
							lancto.valor, lancto.data);
		}
	}

	/**
	 * This either returns true or throws, and it never returns false. A missing caixa for the date
	 * is created on the spot.
	 */
	private static boolean isCaixaAberto(Acesso acesso,
										 String data, String id_orgao, int id_exercicio)
	{
		int qtde = 0;
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA "
                + "WHERE ID_EXERCICIO = " + id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "AND DATA = " + Util.parseSqlDate(data, acesso.getSgbd());

		EddyDataSource.Query qry = acesso.newQuery(sql);

		if (qry.next()) {
			qtde = qry.getInt(1);
		}
		// sem caixa para a data: cria um
		if (qtde == 0) {
			// The row is inserted with ID_CAIXA 0 and FECHADO 'S'. A failed insert throws with the
			// last message from acesso.
			sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"
                    + "VALUES (0," + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + Util.parseSqlDate(data, acesso.getSgbd()) + ", 'S')";
			if (acesso.executarSQLDireto(sql)) {
				return true;
			} else {
				throw new RuntimeException("Falha ao abrir caixa para o \u00f3rg\u00e3o de destino. "
                        + acesso.getUltimaMensagem());
			}
		} else {
			return true;
		}
	}

	@Deprecated
	public static void atualizarCaixa(Acesso acesso, String data, String tipo,
									  String id_orgao, int id_exercicio) throws Exception
	{
		// The work runs in its own transaction, which is committed and closed in finally.
		EddyConnection trans = acesso.novaTransacao();
		try {
			atualizarCaixa(trans, data, tipo, id_orgao, id_exercicio, acesso.getSgbd());
		}
		finally {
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
