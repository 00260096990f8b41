package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Realizar processamento contabil da execucao da alimentacao dos extratos.
 *
 * Responsavel pela escrituracao das aplicacoes, desvinculacoes, fixacoes
 * e previsoes
 *
 */
public class Contabilizacao2016 {

    /**
     * Classe que encapsula os dados para a contabilização do evento contábil
     * de abertura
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
    }
    
    /**
     * Registra os lançamentos da quitação de convênios
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     * @throws Exception Erro ocorrido na transação
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao, 
            LanctoEscriturar lancto, char tipo, int id_exercicio, 
            String id_orgao, String sgbd) throws Exception {
        // The statement is created inside try and closed in finally, so it is released even when a
        // posting throws.
        Statement stmt = null;
        
        int id_debito = 0;
        int id_credito = 0;
        // The month comes from lancto.data in dd/MM/yyyy form and selects the ledger period for
        // every posting of this entry.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        boolean entrou = false;
        
        try {
            stmt = transacao.createStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS DEBITO, PC.ID_PLANO AS CREDITO\n" 
                    + "FROM CONTABIL_EVENTO E \n" 
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" 
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" 
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" 
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" 
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            
            while( qry.next() ) {
                entrou  = true;
                
                // For the listed quitação events with a negative value, the event item's debit and
                // credit are swapped; every other event, or any non-negative value, keeps the
                // item's order. Operator precedence makes the whole AND chain one operand of the
                // final OR.
                if(!lancto.evento.equals("QCR") && !lancto.evento.equals("QCU") && !lancto.evento.equals("QAU") && !lancto.evento.equals("QSU") && 
                        !lancto.evento.equals("QAE") && !lancto.evento.equals("CQE") && !lancto.evento.equals("QSE") && !lancto.evento.equals("QAE")  &&
                        !lancto.evento.equals("QAF") && !lancto.evento.equals("QUF") && !lancto.evento.equals("QUD") && !lancto.evento.equals("CEQ") &&
                        !lancto.evento.equals("QDB")|| !(lancto.valor < 0)) {
                    id_debito  = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito  = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                
                // The ledger always receives a non-negative amount; the sign only decides which
                // side is debited. Example: valor -150.0 posts 150.0 with the accounts swapped
                // above.
                valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto*-1;
                
                //ignora débitos em contas do grupo 3 e créditos em contas do grupo 4 com previsão anterior a 2015
                if((qry.getString("DEBITO").startsWith("3")  && Util.getAno(lancto.dt_previsao) < 2015)||
                   (qry.getString("CREDITO").startsWith("4") && Util.getAno(lancto.dt_previsao) < 2015)) {
                    continue;
                }
                
                // The check runs after the swap, so a zero here may come from either ID_DEBITO or
                // ID_CREDITO of the event item. The message prints the zero id, not the account
                // code.
                if(id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não "
                            + "encontrado: " + id_debito + ". "
                            + "Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                
                if(id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não "
                            + "encontrado: " + id_credito + ". "
                            + "Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                
                // Each event item posts to the ledger twice, debit then credit, followed by one
                // journal row with the same value, so every item stays balanced.
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, 
                            lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, 
                            lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, 
                            lancto.id_exercicio, lancto.id_lancto, 
                            lancto.tipo_evento, id_credito, id_debito, 
                            valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    throw e;
                }
            }
            
            // This fires only when the event query returned no rows at all. If every row was
            // skipped by the group 3/4 rule, nothing is posted and no error is raised.
            if (i == 0 && !entrou) {
                throw new RuntimeException("Não foi encontrado evento para o "
                        + "Lançamento - nº convênio: " + lancto.id_convenio
                        + " - evento : " + lancto.evento);
            }

        } finally {
            // The ResultSet is not closed on its own; it is released when the statement is closed.
            if(stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Registra a transferência de restos a pagar (evento ATR)
     * 
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo Conta de origem; 632100000 usa as contas 5321, as demais as contas 5311
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de Banco de dados [mysql, postgresql]
     */
    public static void processarTransferenciaRestos(EddyConnection transacao, 
            LanctoEscriturar lancto, String tipo, int id_exercicio, 
            String id_orgao, String sgbd) {
        /**
         * O lançamento é sempre datado em 31/01 do exercício.
         */
        lancto.data = "31/01/" + id_exercicio;
        // The month is always January, because the date is forced to 31/01 just above.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v;
        String[] credito_v;
            
        if(tipo.equals("632100000")) {
            debito_v = new String[] {
                "532100000"
            };
            
            credito_v = new String[] {
                "532700000"
            };
        } else {
            debito_v = new String[] {
                "531100000"
            };
            
            credito_v = new String[] {
                "531700000"
            };
        }
        
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        // The posted amount is the absolute value; a zero value posts zero. A negative value swaps
        // debit and credit in the loop below instead.
        double valor = (lancto.valor > 0) ? lancto.valor : lancto.valor*-1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__;
            String credito__;
            
            // A zero value keeps the normal direction, because this test uses >= while the
            // absolute value above uses >.
            if(lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            // The "crédito" and "débito" wording in these two messages is crossed relative to the
            // variables they check. The account code printed is the one that failed the lookup.
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }
            
            // Credit is posted before debit here, the reverse of processarQuitacaoConvenio; the
            // diary call takes credit first in both methods.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true,
                    valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito,  false,
                    valor);
            processarDiario(transacao, id_orgao, id_exercicio, 
                    lancto.id_lancto, lancto.tipo_evento, 
                    credito, debito, valor, lancto.data, lancto, sgbd);
        }
        
    }
    
    /**
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * 
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso, 
            LanctoEscriturar lancto, char tipo, 
            double val_anterior, char state, int id_exercicio,
            String id_orgao) {
        // Each call opens its own transaction and always commits in finally, even when processing
        // throws, so any postings made before the error stay committed. Commit and close failures
        // are only printed.
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, 
                id_exercicio, id_orgao, acesso.getSgbd());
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
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     */
    public static void processarTransferencia(EddyConnection transacao, 
            LanctoEscriturar lancto, char tipo, 
            double val_anterior, char state, int id_exercicio,
            String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v;
        String[] credito_v;
        
        String conta_debito ;
        String conta_credito;
        
        // PTC and PCA use the 1931103xx/293110310 pair chosen by tipo. Any other event debits
        // 193110210 and picks the 2931102xx credit by tipo.
        if(lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch(tipo) {
                case 'A':
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'I':
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                case 'E':
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
            }
        } else {
            switch(tipo) {
                case 'A':
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'I':
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                case 'E':
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
            }
        }

        debito_v = new String[] {
            conta_debito
        };

        credito_v = new String[] {
            conta_credito
        };
        
        // The state turns lancto.valor into the delta to post, and this changes the caller's
        // object. 'A' posts the difference from the previous value, for example 1000 - 800 = 200.
        // 'E' reverses it, so 500 becomes -500. 'I' posts the value as it is.
        switch(state) {
            // lancto.valor is changed here, so calling this method again with the same object
            // would apply the adjustment twice.
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default: throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }
            
            // No absolute value is taken, so a negative delta is posted with the same accounts and
            // a negative amount.
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, credito, true,
                            lancto.valor);
            
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, debito, false,
                            lancto.valor);
            
            processarDiario( transacao, id_orgao, id_exercicio, 
                             lancto.id_lancto, lancto.tipo_evento, 
                             credito, debito, lancto.valor, lancto.data, lancto, sgbd);
        }
    }

    /**
     * Registra os lançamentos de movimentações avulsas
     * @param transacao Conexão aberta com o banco de dados
     * @param lancto Objeto contendo o lançamento
     * @param id_exercicio Exercício atual
     * @param id_orgao Órgão contábil
     * @param sgbd Tipo de banco de dados [mysql, postgresql]
     */
    public static void processarMovimentoAvulso(EddyConnection transacao, 
            LanctoEscriturar lancto, int id_exercicio, 
            String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v;
        String[] credito_v;
        
        /**
         * Na espécie D debita 111120100 e credita 111110000; na espécie R inverte
         */
        String conta_debito  = "111120100";
        String conta_credito = "111110000";
        
        // An empty previsao_especie throws StringIndexOutOfBoundsException before reaching the
        // "unknown species" error.
        switch(lancto.previsao_especie.charAt(0)) {
            case 'D':
                debito_v   = new String[] { conta_debito  };
                credito_v  = new String[] { conta_credito };
            break;
            case 'R':
                debito_v   = new String[] { conta_credito };
                credito_v  = new String[] { conta_debito  };
            break;
            default : throw new RuntimeException("Espécie desconhecida");
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, credito, true,
                            lancto.valor);
            
            processarRazao( transacao, id_orgao, mes,
                            id_exercicio, debito, false,
                            lancto.valor);
            
            processarDiario(
                transacao, id_orgao, id_exercicio, 
                lancto.id_lancto, lancto.tipo_evento, 
                credito, debito, lancto.valor, lancto.data, lancto, sgbd
            );
        }
    }
    
    /**
     * Registra os lançamentos de abertura contábil
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento de abertura
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param exercicio Exercício atual
     * @param orgao Órgão contábil
     */
    public static void processarSaldoAnterior(Acesso acesso, 
            LanctoAbertura lancto, double val_anterior, char state, 
            int exercicio, String orgao) {

        int debito  = 0;
        int credito = 0;
        // Opening balances are always posted to month 1 and dated 01/01 of the exercise, whatever
        // lancto.data says.
        int mes     = 1;
        
        String[] debito_v;
        String[] credito_v;
        
        debito_v = new String[] {
            "193290100"
        };      

        credito_v = new String[] {
            "293200000"
        };  
        
        // Same state rule as processarTransferencia, and it also changes the caller's
        // lancto.valor.
        switch(state) {
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default:throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        // The opening entry is resolved by account number, organ and exercise through
        // CONTABIL_CONTA_PLANO, not through Funcao.getIdPlanoConta.
        String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                + "WHERE ID_CONTA = " + lancto.conta + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next()) {
            throw new RuntimeException("Conta não existe.");
        }
        
        int id_regplano_conta = qry.getInt(1);
        
        // The account is posted on the debit side with a -1 credit in the diary. Then 193290100 is
        // debited and 293200000 credited, each in its own diary row with -1 on the missing side.
        processarRazao(acesso, orgao, mes, exercicio, 
            id_regplano_conta, false, lancto.valor);
        // The diary row passes -1 as the credit, meaning this row has no counterpart.
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/" + exercicio);
        
        debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
        if(debito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado.");
        }
        
        processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/" + exercicio);
        
        credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
        if(credito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado.");
        }
        
        processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/" + exercicio);
    }
    
    /**
     * Registra os lançamentos da Fixação/Previsão de Receitas Orçamentárias
     * @param acesso Conexão aberta com o banco de dados.
     * @param lancto Objeto contendo o lançamento
     * @param tipo Tipo do evento contábil
     * @param val_anterior Valor do lançamento contábil anterior
     * @param state Estado do valor do lançamento contábil
     * @param receber Permite informar se o valor é ou não passível de receber previsão.
     * @param previdencia Valor que indica se o regime é da previdencia ou não.
     * @param exercicio Exercício atual
     * @param orgao Órgão contábil
     */
    public static void processarPrevisaoTransferencia(Acesso acesso, 
            LanctoAbertura lancto, char tipo, 
            double val_anterior, char state, boolean receber, 
            String previdencia, int exercicio, String orgao) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v;
        String[] credito_v;
        
        // When receber is true, tipo is ignored and only previdencia picks the pair. In any case,
        // a previdencia value other than "N" picks the 19311054x/29311041x and similar regime
        // accounts.
        if(receber) {
            if (previdencia.equals("N")) {
                debito_v = new String[] {
                    "193110210"
                };

                credito_v = new String[] {
                    "293110211"
                };
            } else {
                debito_v = new String[] {
                    "193110410"
                };

                credito_v = new String[] {
                    "293110411"
                };
            }
        } else {
            // Tipo here uses 'R' for the third case, unlike the 'E' used in
            // processarTransferencia.
            switch(tipo) {
                case 'A':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110332"
                        };

                        credito_v = new String[] {
                            "293110212"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110532"
                        };

                        credito_v = new String[] {
                            "293110412"
                        };
                    }
                    break;
                case 'I':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110331"
                        };

                        credito_v = new String[] {
                            "293110310"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110531"
                        };

                        credito_v = new String[] {
                            "293110510"
                        };
                    }
                    break;
                case 'R':
                    if(previdencia.equals("N")) {
                        debito_v = new String[] {
                            "193110339"
                        };

                        credito_v = new String[] {
                            "293110219"
                        };
                    } else {
                        debito_v = new String[] {
                            "193110539"
                        };

                        credito_v = new String[] {
                            "293110419"
                        };
                    }
                    break;
                default:
                    throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
            }
        }

        switch(state) {
            case 'A':lancto.valor-=val_anterior; break;
            case 'E':lancto.valor*=-1; break;
            case 'I':break;
            default:throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        
        for(int i = 0; i < credito_v.length; i++) {
            int debito  = Funcao.getIdPlanoConta(acesso, debito_v[i],  exercicio);
            int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);
            
            if(debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            
            if(credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }
            
            processarRazao(acesso,  orgao, mes, exercicio, credito, 
                    true,  lancto.valor);
            
            processarRazao(acesso, orgao, mes, exercicio, debito , 
                    false, lancto.valor);
            
            // This overload receives lancto.tipo and lancto.data but no lancto or sgbd, unlike the
            // EddyConnection versions.
            processarDiario(acesso, orgao, exercicio, lancto.id_lancto, 
                    lancto.tipo, credito, debito, lancto.valor, lancto.data);
        }
    }
    
    /**
     * Garante que exista registro de caixa na data; se não houver, insere um.
     * Sempre retorna true.
     * @param acesso Conexão aberta com o banco de dados.
     * @param data Data do caixa
     * @param id_orgao Órgão contábil
     * @param id_exercicio Exercício atual
     */
    private static boolean isCaixaAberto(Acesso acesso, String data,
            String id_orgao, int id_exercicio) {
        // The check and the insert are separate statements, so two concurrent callers can both see
        // zero and both insert.
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA " +
                "WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = " +
                Util.quotarStr(id_orgao) + " AND DATA = " +
                Util.parseSqlDate(data, acesso.getSgbd());
        
        int qtde = 0;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()) {
            qtde = qry.getInt(1);
        }
        
        // The new caixa row is inserted with FECHADO = 'S' and ID_CAIXA 0. Both branches return
        // true, so a failed insert throws instead of returning false.
        if(qtde == 0) {
            sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)" +
                    "VALUES (0," + id_exercicio + ", " +
                    Util.quotarStr(id_orgao)+ ", " +
                    Util.parseSqlDate(data, acesso.getSgbd()) + ", 'S')";
            
            if(!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao abrir caixa para o " +
                        "órgão de destino. " + acesso.getUltimaMensagem());
            }
            
            return true;
        } else {
            return true;
        }
    }
    
    /**
     * Atualiza o caixa em uma nova transação, confirmada ao final.
     * @param acesso Conexão aberta com o banco de dados.
     * @param data Data do caixa
     * @param tipo Tipo do caixa
     * @param id_orgao Órgão contábil
     * @param id_exercicio Exercício atual
     * @throws Exception Erro ocorrido na transação.
     */
    @Deprecated
    public static void atualizarCaixa(Acesso acesso, String data, String tipo, 
            String id_orgao, int id_exercicio) throws Exception {
        // Same commit-always pattern as the deprecated processarTransferencia: the transaction is
        // committed even if atualizarCaixa throws, and then the exception still propagates.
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
}
