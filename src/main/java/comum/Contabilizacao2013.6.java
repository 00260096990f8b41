package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

public class Contabilizacao2013 {

    public static class ContabilizacaoException extends RuntimeException{
        public ContabilizacaoException(Exception ex){
            super(ex);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException{}

    /**
     * Escritura a baixa de estoque concomitante, escolhendo a conta de estoque conforme a conta
     * obtida a partir de conta_debito.
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, 
                                                LanctoEscriturar lancto,
                                                int conta_debito,
                                                String sgdb
                                                ) throws Exception {
            int conta_credito = 0;

            String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
            int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
            double vl_concomitante = lancto.valor;
            String tipo_evento = lancto.tipo_evento;

            // When conta_debito has no plan account and characters 4–5 of id_despesa are "30",
            // nothing is posted. id_despesa is read only when id_conta is null, and then it must
            // be at least six characters long.
            if (id_conta == null && lancto.id_despesa.substring(4, 6).equals("30")) {
                return;
            }

            // All these consumption element accounts map to the same stock account, 115610100.
            // contains(conta) boxes the int to Integer, so it matches the Integer values boxed by
            // add.
            HashSet contasConsumo = new HashSet();
            contasConsumo.add(331110100);
            contasConsumo.add(331110300);
            contasConsumo.add(331110400);
            contasConsumo.add(331110500);
            contasConsumo.add(331110600);
            contasConsumo.add(331110800);
            contasConsumo.add(331111200);
            contasConsumo.add(331111300);
            contasConsumo.add(331111400);
            contasConsumo.add(331111500);
            contasConsumo.add(331111700);
            contasConsumo.add(331111900);
            contasConsumo.add(331112000);
            contasConsumo.add(331112100);
            contasConsumo.add(331112200);
            contasConsumo.add(331112300);
            contasConsumo.add(331112500);
            contasConsumo.add(331112600);
            contasConsumo.add(331112700);
            contasConsumo.add(331112800);
            contasConsumo.add(331112900);
            contasConsumo.add(331113000);
            contasConsumo.add(331113100);
            contasConsumo.add(331113200);
            contasConsumo.add(331113600);
            contasConsumo.add(331113800);
            contasConsumo.add(331114000);
            contasConsumo.add(331114100);
            contasConsumo.add(331114200);
            contasConsumo.add(331114300);
            contasConsumo.add(331114400);
            contasConsumo.add(331114500);
            contasConsumo.add(331114600);
            contasConsumo.add(331114700);
            contasConsumo.add(331119900);

            // conta is the numeric code used by every rule below. conta_credito is the register id
            // of the same account, which is credited by default.
            int conta = Util.extrairInteiro(id_conta);
            conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);

            // This is reset so that when no rule matches, conta_debito stays 0 and the method
            // returns at the check below without posting anything.
            conta_debito = 0;

            if (conta == 0) {
                System.out.println("");
            }

            // The first matching rule picks the stock account, and each rule looks up the register
            // id of that stock account in the same exercise. For accounts whose text starts with
            // "12311" the two roles are swapped. The element account is debited and 115610700 is
            // credited. That test needs Util.extrairStr(conta) to be at least five characters
            // long, or substring throws.
            if (contasConsumo.contains(conta)) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
            } else if (conta == 331110700) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
            } else if (conta == 331112400) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
            } else if (conta == 331113300 || conta == 331113900) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
            } else if (conta == 331110900 || conta == 331111000 || conta == 331111800 || conta == 331113400 || conta == 331113500) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
            } else if (conta == 331113700) {
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
            } else if (conta == 331111600) {               
                conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
            } else if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                // inverte: a conta do elemento passa a ser debitada
                conta_debito = conta_credito;
                conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
            }  
            
            // An unmapped account or a failed lookup ends the call silently, with no razão or
            // diário entry.
            if (conta_debito == 0) {
                return;
            }

            // The amount is always posted as a positive number, and a negative amount is shown by
            // swapping the two sides instead. Either a 'A' as the third character of tipo_evento
            // or a negative value causes one swap, and both together still cause only one. For
            // example, with a value of -150.00, valor is 150.00, the element account is debited
            // and the stock account is credited. tipo_evento must have at least three characters.
            double valor = vl_concomitante >= 0 ? vl_concomitante : vl_concomitante * -1;
            int id_debito = ((tipo_evento.charAt(2) == 'A') || (vl_concomitante < 0)) ? conta_credito : conta_debito;
            int id_credito = ((tipo_evento.charAt(2) == 'A') || (vl_concomitante < 0)) ? conta_debito : conta_credito;

            // Both sides are checked after the swap, so a missing account stops the call before
            // anything is written.
            if (id_debito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
            } else if (id_credito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
            }

            /* ***************************************************************************
             * Escrituracao do banco de dados
             *************************************************************************** */
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            // The razão gets the debit (false) and then the credit (true) for the same valor, and
            // then a single diário entry records both sides.
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
    }

    /**
     * Each item of the event lancto.tipo_evento in the exercise is posted once, so an event with
     * no items posts nothing. A value of 0 takes the debit side from column 1 but is labelled
     * "ESTORNO", because the label test is strictly greater than 0.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar lancto, String sgdb)
            throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        double valor = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();

            String sql;
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);

            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
                id_debito = (lancto.valor >= 0) ? qry.getInt(1) : qry.getInt(2);
                id_credito = (lancto.valor >= 0) ? qry.getInt(2) : qry.getInt(1);

                if (lancto.valor > 0) {
                    lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
                } else {
                    lancto.historico = "ESTORNO PRÉ EMPENHO";
                }

                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

               // The first character of recurso and aplicacao is replaced with '0', so "1234"
               // becomes "0234". Running it again on a later row changes nothing. id_aplicacao
               // must be non-null whenever id_recurso is non-empty. lancto is changed in place and
               // the caller sees the change.
               if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                /* ***************************************************************************
                 * Escrituracao do banco de dados
                 *************************************************************************** */
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }//while (qry.next())
        }
        finally {
            if(stmt != null)
                stmt.close();
        }
    }

    /**
     * The amount used is the paid value plus vl_devolucao, for example 1000.00 + (-200.00) =
     * 800.00. Nothing is posted unless that sum is above 0.
     */
    public static void adiantamentoGasto(EddyConnection transacao,
                                       LanctoEscriturar lancto,
                                       double vl_devolucao,
                                       String sgdb) throws Exception {
        Statement stmt = null;
        int id_debito = 0;
        int id_credito = 0;
        double valor = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        try {
            stmt = transacao.createEddyStatement();

            double vl_pago = lancto.valor;
            double vl_gasto = vl_pago + vl_devolucao;

            String sql;

            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";

             int id_conta = lancto.id_regplano;

            // Inside this block vl_gasto is always positive, so every >= 0 test below takes its
            // first branch.
            if(vl_gasto > 0) {

                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";

                ResultSet qry = stmt.executeQuery(sql);
                while(qry.next()) {
                    valor = vl_gasto;
                    // If an event item has plan 0 on its debit side, lancto.id_regplano is
                    // debited. The credit goes to aplicacao_liquidacao when it is positive, and
                    // otherwise to the item's own credit. A plan of 0 on the credit side is
                    // handled the same way with the roles reversed. Otherwise both sides come from
                    // the item.
                    if(qry.getInt(3) == 0) {
                        int id_conta_credito = lancto.aplicacao_liquidacao > 0 ? lancto.aplicacao_liquidacao : qry.getInt(2);
                        id_debito = (vl_gasto >= 0) ? id_conta : id_conta_credito;
                        id_credito = (vl_gasto >= 0) ? id_conta_credito : id_conta;
                    } else if(qry.getInt(4) == 0) {
                        int id_conta_debito = lancto.aplicacao_liquidacao > 0 ? lancto.aplicacao_liquidacao : qry.getInt(1);
                        id_debito = (vl_gasto >= 0) ? id_conta_debito : id_conta;
                        id_credito = (vl_gasto >= 0) ? id_conta : id_conta_debito;
                    } else {
                        id_debito = (vl_gasto >= 0) ? qry.getInt(1) : qry.getInt(2);
                        id_credito = (vl_gasto >= 0) ? qry.getInt(2) : qry.getInt(1);
                    }

                    if(id_debito == 0)
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    else if(id_credito == 0)
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);

                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }

                    /* ***************************************************************************
                     * Escrituracao do banco de dados
                     *************************************************************************** */
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                    processarDiario(transacao,
                                    lancto.id_orgao,
                                    lancto.id_exercicio,
                                    lancto.id_lancto,
                                    lancto.tipo_evento,
                                    id_credito,
                                    id_debito,
                                    valor,
                                    lancto.data, lancto, sgdb);

                }//while(qry.next())
                    
            }
        }
        finally {
            if(stmt != null)
                stmt.close();
        }
    }

    /**
     * lancto.valor is negated in place so that escriturating again posts the reverse. The caller's
     * lancto keeps the negated value afterwards. Then all diário rows matching the lançamento,
     * órgão, exercício and tipo are deleted.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        lancto.valor *= -1.0;
        if(evento.equals("EMO"))
            escriturarEmpenho(acesso, lancto, true);
        else
            escrituracao(acesso, lancto, true);

        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                + " AND ID_EXERCICIO = " + lancto.id_exercicio
                + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }

    /**
     * This opens its own transaction. commit and close run in finally, so a commit is tried even
     * when the inner call threw. Failures of commit or close are printed and not rethrown.
     */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
        }
        finally {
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
     * This inserts one bank movement and then recomputes the cash balance for the date and event.
     * Any failure other than ContabilizacaoException comes out wrapped in RuntimeException.
     */
    public static void escriturarReceita_inserir(EddyConnection transacao,
                                                   LanctoEscriturar lancto,
                                                   String sgdb) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgdb);

            String especie;
            double valor = 0.0;
            int chave = 0;

            stmt = transacao.createEddyStatement();

            // If the third character of tipo_evento is 'A', especie follows previsao_especie ("S"
            // gives 'D', anything else gives 'R') and the value is made positive. Otherwise the
            // row is 'D' with the signed value. especie already holds the quoted SQL literal.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = lancto.previsao_especie.equals("S") ? "'D'" : "'R'";
                valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }//if

            // On sqlserver no ID_REGBANCO is sent. On other databases it comes from the generator
            // and is written as a quoted string. The column list and the value list use the same
            // test, so both must change together.
            if (!sgdb.equals("sqlserver")) {
                chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            }


            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO "
                    + "(DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, "
                    + "COMPETENCIA, ID_LANCTO" + (sgdb.equals("sqlserver") ? "" : ", ID_REGBANCO")
                    + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES "
                    + "(" + data_
                    + ", " + lancto.id_conta
                    + ", " + Util.quotarStr(lancto.historico)
                    + ", " + lancto.id_exercicio
                    + ", " + Util.quotarStr(lancto.tipo_evento)
                    + ", " + Util.quotarStr(lancto.id_orgao)
                    + ", " + lancto.mes
                    + ", " + lancto.id_lancto + (sgdb.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + ""))
                    + ", " + especie
                    + ", " + valor
                    + ", " + Util.quotarStr(lancto.nguia)
                    + ", 'N' )";

           stmt.executeUpdate(sql);

           atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);

        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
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

    public static void escriturarReceita_remover(EddyConnection transacao,
                                                 LanctoEscriturar lancto,
                                                 String sgdb) {
        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // Exactly one movement must be deleted. Zero or several raise
            // MovimentoBancarioNaoEncontradoException, which reaches the caller unwrapped.
            int total = stmt.executeUpdate(sql);
            if (total != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }

            // The negated value stays in lancto for the caller.
            lancto.valor *= -1;
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);

            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        }catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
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

    public static void escriturarReceita_alterar(EddyConnection transacao,
                                                 LanctoEscriturar lancto,
                                                 double val_anterior,
                                                 String sgdb) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            
            String data_ = Util.parseSqlDate(lancto.data, sgdb);

            String sql;
            String especie;
            double valor;
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie =  "'R'";
                valor  = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
            } else {
                especie =  "'D'";
                valor = lancto.valor;
            }
            
            // Only the first matching movement is used.
            sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // If no movement of this tipo exists, a REO or REE movement of the same lançamento
            // with exactly the same VALOR is taken instead. If there is none,
            // MovimentoBancarioNaoEncontradoException is raised.
            if (!qry.next()) {
                // sem movimento bancario deste tipo, procura pelos eventos REO e REE com o mesmo valor
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor
                        + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            int id_regbanco = qry.getInt(1);
            qry.close();
            
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_
                    + ", ID_CONTA = " + lancto.id_conta
                    + ", HISTORICO = " + Util.quotarStr(lancto.historico)
                    + ", ID_EXERCICIO = " + lancto.id_exercicio
                    + ", TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + ", COMPETENCIA = " + lancto.mes
                    + ", ESPECIE = " + especie
                    + ", VALOR = " + lancto.valor
                    + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia)
                    + " WHERE ID_REGBANCO = " + id_regbanco;
            // On success lancto.valor becomes the difference from the previous value. For example,
            // 500.00 - 300.00 = 200.00. The cash balance is then recomputed.
            if(stmt.executeUpdate(sql) == 1) {
                lancto.valor -= val_anterior;
                atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
            } else {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
        } catch (MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch(ContabilizacaoException e){
            throw e;
        }catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
