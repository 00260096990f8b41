package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao {

    public static class LanctoEscriturar {

        public String id_contrato;
        public int id_ficha_variacao;
        public String id_orgao_conta;
        public String data;
        public String id_orgao;
        public int mes;
        public int id_exercicio;
        public int id_conta = -1;
        public String historico;
        public String historico_banco;
        public String tipo_evento;
        public String evento;
        public int id_lancto;
        public int id_ficha;
        public double valor;
        public String nguia;
        public int id_regplano;
        public String reforco = "N";
        public String adiantamento = "N";
        public String consorcio = "N";
        public String convenio = "N";
        public String incorporar = "N";
        public int aplicacao_liquidacao;
        public int id_credito;
        public int id_ocorrencia;
        public int id_conta_destino;
        public int id_conta_origem;
        public int id_plano_destino;
        public int id_plano_origem;
        public String id_destino;
        public String id_origem;
        public double vl_retencao;
        public String documento;
        public int id_regempenho;
        public String id_recurso;
        public int id_fornecedor;
        public String id_aplicacao;
        public String id_aplicacao2;
        public String id_recurso2;
        public int id_detalhe;
        public String dt_liquidacao;
        public String id_receita;
        public String id_despesa;
        public int id_exercicio_ficha;
        public String previsao_especie;
        public String id_receita_contabilizar;
        public String id_rubrica;
        public String id_convenio;
        public int id_credito_id;
        public Date dt_previsao;
        public boolean vinculoConvenio;
        public boolean material;
        public String tag;
        public boolean pagto_retencao;
    }

    /**
     * Runs the posting in its own transaction. The finally commits even when posting threw, so
     * partial entries written before the failure are kept; commit and close errors are only
     * printed.
     */
    public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escrituracao(trans, lancto, remover, acesso.getSgbd());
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
     * Posts a launch by reading the event's debit/credit items and writing razão and diário rows
     * for each. The launch object is modified in place (id_receita, id_recurso, id_aplicacao), so
     * callers see those changes afterwards.
     */
    public static void escrituracao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        int id_debito = 0, id_credito = 0, id_regplano_conta = 0, mes;
        mes = 0;
        // The date equal to 01/01 of the exercise is treated as month 0, which the razão uses for
        // opening balances; any other date uses its calendar month.
        if (!lancto.data.equals(("01/01/" + lancto.id_exercicio))) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //CONTA BANCARIA DE REFERENCIAS
            if (lancto.id_conta != -1) {
                String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                        + "WHERE ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n"
                        + "AND ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException(/*MENSAGEM*/"Conta bancária não existe."
                            + " Tipo evento: " + lancto.tipo_evento
                            + " Lançamento n.º " + lancto.id_lancto
                            + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }
            //EVENTOS
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_rec = lancto.id_recurso;
            String id_apl = lancto.id_aplicacao;
            while (qry.next()) {
                // valor is the absolute amount; direction is expressed by the choice of debit and
                // credit, never by sign. It is reset on every item because retention may have
                // reduced it on the previous one.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                int id_conta = 0;
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    id_conta = id_regplano_conta;
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }
                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }
                // Concomitant entries are written once, before the first event item, not per item.
                if (i == 0) {
                    concomitante(transacao, lancto, remover, sgdb);
                }
                // Event item with neither debit nor credit account: both sides come from the bank
                // plan (id_conta) and aplicacao_liquidacao, and any retention is posted first as
                // its own entry.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
                    if (lancto.vl_retencao > 0) {
                        escriturarRetencao(transacao, lancto, lancto.aplicacao_liquidacao, mes, sgdb);
                    }
                    if (lancto.tipo_evento.charAt(0) == 'P') {
                        if (lancto.vl_retencao > 0) {
                            valor -= lancto.vl_retencao;
                        }
                    }
                    // The third character of tipo_evento marks an annulment when it is 'A'; a
                    // positive non-annulment debits aplicacao_liquidacao and credits the bank,
                    // otherwise the sides are swapped. On 'P' events valor is already net of
                    // retention here, so a retention equal to the value yields valor 0 and takes
                    // the swapped branch.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }

                } else if (qry.getInt(1) == 0) {
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
                } else if (qry.getInt(2) == 0) {
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? id_conta : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                            && lancto.valor > 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? id_conta : qry.getInt(1);
                        id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : id_conta;
                    }
                    // Non-annulment payments with non-negative value post the retention against
                    // the item's debit account and net it out of valor, e.g. 1000 with 150
                    // retained posts 850 on the main entry.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
                        escriturarRetencao(transacao, lancto, qry.getInt(1), mes, sgdb);
                        valor -= lancto.vl_retencao;
                    }
                } else {
                    if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                        id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2);
                        id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                            && lancto.valor > 0) {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("ABE")) {
                        // From 2011, opening balances of carried-over commitments ("RESTOS") on
                        // accounts 195110000/195120000 are credited to a fixed counterpart chosen
                        // by the ficha's exercise; all else follows the usual debit/credit order.
                        if (lancto.id_exercicio >= 2011) {
                            String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
                            if (conta_plano.equals("195110000") && lancto.historico.equals("RESTOS")) {
                                int exercicio_anterior = lancto.id_exercicio - 1;
                                if (lancto.id_exercicio_ficha == exercicio_anterior) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295110100", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else if (lancto.documento.equals("212160203")) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295120200", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else {
                                    id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                    id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                            || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                                }
                            } else if (conta_plano.equals("195120000") && lancto.historico.equals("RESTOS")) {
                                int exercicio_anterior = lancto.id_exercicio - 1;
                                if (lancto.id_exercicio_ficha == exercicio_anterior) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295120100", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else {
                                    id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                    id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                            || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                                }
                            } else if (lancto.tipo_evento.equals("ABE")) {
                                if (vl_lancto < 0) {
                                    id_debito = qry.getInt(2);
                                    id_credito = qry.getInt(1);
                                } else {
                                    id_debito = qry.getInt(1);
                                    id_credito = qry.getInt(2);
                                }
                            } else {
                                id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                        || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                            }
                        } else {
                            id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                        }
                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                        id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                    }
                }

                // Zero means no account resolved for that side; the message includes commitment
                // details from retornaErro.
                if (id_debito == 0) {
                    throw new RuntimeException(/*MENSAGEM*/"Plano de contas do débito não "
                            + "encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException(/*MENSAGEM*/"Plano de contas do crédito não "
                            + "encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                // For these two plan accounts the original recurso and aplicação are restored; for
                // any other account the first digit of both codes is forced to "0", e.g.
                // "912345678" becomes "012345678". Since lancto is mutated, each event item sees
                // the codes left by the previous item, which is why the originals are kept in
                // id_rec and id_apl.
                if (conta_debito.equals("193290100") || conta_credito.equals("193290100")
                        || conta_debito.equals("193290200") || conta_credito.equals("193290200")) {
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = id_rec;
                        lancto.id_aplicacao = id_apl;
                    }
                } else {
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        // Assumes id_aplicacao is non-null whenever id_recurso is non-empty; only
                        // id_recurso is checked.
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                }
                // Each item posts a debit and a credit to the razão and one diário row with the
                // same valor, keeping both sides balanced.
                try {
                    processarRazao(transacao, lancto.id_orgao, mes,
                            lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes,
                            lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor,
                            lancto.data, lancto, sgdb);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            // An event with no items is an error, so nothing is posted silently.
            if (i == 0) {
                throw new RuntimeException(/*MENSAGEM*/"Não foi encontrado evento para o Laçamento "
                        + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Builds a commitment description for error messages from id_regempenho; unknown event types
     * or SQL errors give an empty string.
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo)
            throws Exception {
        String out = "";
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA")
                    || tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR")
                    || tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
                }
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
                String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return out;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }

    /**
     * Posts the retention amount against the plan account "111110000". Normally it is the credit;
     * annulments and non-positive retentions swap it to the debit side.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto,
            int id_debito, int mes, String sgdb) throws Exception {
        int id_credito = 0;
        if (lancto.tipo_evento.charAt(2) != 'A') {
            if (lancto.vl_retencao > 0) {
                id_credito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
            } else {
                id_credito = id_debito;
                id_debito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
            }
        } else {
            id_credito = id_debito;
            id_debito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
        }
        String id_apl = lancto.id_aplicacao;
        String id_rec = lancto.id_recurso;
        // From 2012, retention entries use fixed recurso/aplicação codes chosen by the first one
        // or two digits of the launch's aplicação; the launch's own codes are restored after
        // posting.
        if (lancto.id_exercicio >= 2012) {
            if (lancto.id_aplicacao != null) {
                if (lancto.id_aplicacao.substring(0, 1).equals("0")) {
                    if (lancto.id_aplicacao.substring(0, 2).equals("04")) {
                        lancto.id_aplicacao = "041100000";
                        lancto.id_recurso = "040000000";
                    } else {
                        lancto.id_aplicacao = "011100000";
                        lancto.id_recurso = "010000000";
                    }
                } else {
                    if (lancto.id_aplicacao.substring(0, 2).equals("94")) {
                        lancto.id_aplicacao = "941100000";
                        lancto.id_recurso = "940000000";
                    } else {
                        lancto.id_aplicacao = "911100000";
                        lancto.id_recurso = "910000000";
                    }
                }
            } else {
                // Reached only when id_aplicacao is null, so substring throws
                // NullPointerException; with the 2012+ rule a null aplicação never gets past this
                // block.
                if (lancto.id_aplicacao.substring(0, 2).equals("04")) {
                    lancto.id_aplicacao = "041100000";
                    lancto.id_recurso = "040000000";
                } else {
                    lancto.id_aplicacao = "011100000";
                    lancto.id_recurso = "010000000";
                }
            }
        }
        processarRazao(transacao, lancto.id_orgao, mes,
                lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
        processarRazao(transacao, lancto.id_orgao, mes,
                lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET",
                id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgdb);

        lancto.id_aplicacao = id_apl;
        lancto.id_recurso = id_rec;

    }

}
