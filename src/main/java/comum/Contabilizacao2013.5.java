package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Posts the concomitant (parallel) entries of a lançamento. Each debit/credit pair registered in
 * CONTABIL_EVENTO_ITEM for the matching event and exercise is written to the razão and the diário.
 */
public class Contabilizacao2013 {

    /**
     * Picks the concomitant event from the lançamento's event type, despesa, receita, convênio and
     * adiantamento data, then posts one razão/diário pair per event item. id_despesa, id_receita
     * and id_rubrica must be long enough for the prefixes compared.
     */
    public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        String where = null;
        int id_conta = 0;
        // lancto.data is a Brazilian-format date string. Its month selects the razão period.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        // The empty string lets the equals test below work when there is no despesa.
        String despesa = (lancto.id_despesa != null) ? lancto.id_despesa : "";
        int id_regemp = lancto.id_regempenho;
        int id_ficha = lancto.id_ficha;
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        String historico = lancto.historico;
        String evento_concomitante = "";
        try {
            // Contract concomitants are posted first and separately, whatever filter is chosen
            // below.
            if(lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")){
                concomitanteContrato(transacao, lancto, remover, sgdb);
            }
            stmt = transacao.createEddyStatement();
            // The first matching branch wins, so the order is a priority. For example, a PGO with
            // a convênio and despesa 335041 becomes COV even if adiantamento is "S".
            if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))
            && lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.id_despesa.substring(0, 6).equals("335041") || lancto.id_despesa.substring(4, 6).equals("42") || lancto.id_despesa.substring(4, 6).equals("43"))) {
                where = " where E.TIPO_EVENTO = 'COV'";
                evento_concomitante = "COV";
            } else if ((lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
                where = " where E.TIPO_EVENTO = 'CON'";
                evento_concomitante = "CON";
            } else if ((lancto.id_receita != null && (!lancto.id_receita.equals("")) && (lancto.id_receita.substring(0, 4).equals("1913") || lancto.id_receita.substring(0, 4).equals("1931") || lancto.id_receita.substring(0, 4).equals("1932") || lancto.id_receita.substring(0, 4).equals("1914") || lancto.id_receita.substring(0, 4).equals("1915")))
                    && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
                where = " where E.TIPO_EVENTO = 'ADA'";
                evento_concomitante = "ADA";
            } else if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && (lancto.tipo_evento.equals("PGO"))) {
                where = " where E.TIPO_EVENTO = 'ADI'";
                id_conta = lancto.id_regplano;
                lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
                evento_concomitante = "ADI";
            } else if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
                where = " where E.TIPO_EVENTO = 'ADD'";
                id_conta = lancto.id_regplano;
                // A devolution is negated here so that the direction logic below swaps debit and
                // credit.
                vl_concomitante = vl_concomitante * -1;
                tipo_evento = "ADD";
                lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
                evento_concomitante = "ADD";
            } else if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || lancto.tipo_evento.equals("ROC"))
                               && (lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95"))) { // RPE - repasse dos decendiais vinculados a educação
                where = " where E.TIPO_EVENTO = 'RPE'";
                // RPE posts a percentage of the value. For example, valor 1000 with
                // aplicacao_liquidacao 25 gives 250.0. Dividing by 100.0 keeps the fraction.
                vl_concomitante = lancto.valor * lancto.aplicacao_liquidacao / 100.0;
                if (lancto.tipo_evento.equals("REO")) {
                    tipo_evento = "RPE";
                    evento_concomitante = "RPE";
                } else {
                    tipo_evento = "RPA";
                    evento_concomitante = "RPA";
                }
                lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
            } else if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.id_convenio.length() > 0 // COR - Convenio com Receita Orçamentaria
                           && (lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321"))) {
                where = " where E.TIPO_EVENTO = 'COR'";
                lancto.historico = "RENDIMENTOS DE CONVENIO";
                evento_concomitante = "COR";
            } else if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && lancto.id_origem != null && lancto.id_origem.equals("S")) {
                where = " where E.TIPO_EVENTO = 'COS'";
                lancto.historico = "PAGTO RETENÇÃO";
                evento_concomitante = "COS";
            } else if (lancto.incorporar.equals("S")) {
                where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
            } else if (despesa.equals("45906101")) {
                where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
                evento_concomitante = "INC";
            }
            // COC is combined with any filter already chosen by using "and", or it opens a new
            // "where" when none exists. This applies only to despesas 335039/339039 with convenio
            // "F".
            if (lancto.id_despesa != null && lancto.id_convenio != null && (lancto.id_despesa.substring(0, 6).equals("335039") || lancto.id_despesa.substring(0, 6).equals("339039"))
            && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))) {  // COC - Contrapartida de Convenios
                String condicao = "\nwhere ";
                if (where != null) {
                    condicao = "\nand ";
                }
                if (lancto.convenio != null && lancto.convenio.equals("F")) {
                    if (where == null) {
                        where = "";
                    }
                    where += condicao + " E.TIPO_EVENTO in ('COC')";
                    evento_concomitante = "COC";
                }
            }
            // RED replaces whatever filter was chosen above.
            if (lancto.tipo_evento.equals("RED")) {
                where = " where E.TIPO_EVENTO = 'RED'";
            }

            if ((lancto.vl_alienacao > 0) && !lancto.tipo_evento.equals("REO") && lancto.tipo_evento.equals("ROA")) {
            }

            // With no filter, nothing is posted and lancto is left as it was.
            if (where != null) {
                if (where.equals("")) {
                    System.out.println();
                }
                // Each where string starts with a space or newline and "where", so the exercise
                // filter can be appended with "and".
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                             "FROM CONTABIL_EVENTO E \n" +
                             "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                             where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito;
                int id_credito;
                int conte = 0;
                while (qry.next()) {
                    conte++;
                    double valor;
                    if (!remover) {
                        // Without remover the amount is always posted as positive, and the sign
                        // only chooses the direction. With remover the sign is kept, so a negative
                        // reversal amount reaches the razão and diário unchanged.
                        valor = (vl_concomitante >= 0) ? vl_concomitante : vl_concomitante * -1;
                    } else {
                        valor = vl_concomitante;
                    }
                    if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0) {
                        // Receitas starting with 92 post nothing in this loop; every row is
                        // skipped.
                        if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
                            continue;
                        } else if (lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                            lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
                        }
                        if (qry.getInt(3) == 0) {
                            // The posting direction flips when the third letter of tipo_evento is
                            // 'A' or the value is negative. For receitas starting with 9 and a
                            // positive value, the pairs are the reverse of the block below. A zero
                            // ID_PLANO on one side puts id_conta on that side, so tipo_evento must
                            // have at least three characters.
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                        } else if (qry.getInt(4) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                        } else {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                        }
                    } else {
                        if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                            lancto.historico = "RESTITUIÇÃO DE RECEITA";
                            continue;
                        }
                        if (qry.getInt(3) == 0) {
                            // Normal direction: the event item's debit goes to debit. If the debit
                            // account's ID_PLANO is 0, id_conta replaces that side. id_conta is
                            // non-zero only for ADI/ADD, so anywhere else this ends in the
                            // exception below.
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                        } else if (qry.getInt(4) == 0) {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                        } else {
                            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                        }
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    // This replaces the first character of the recurso and aplicação codes with
                    // "0", for example "1001" becomes "0001". id_aplicacao must be non-null
                    // whenever id_recurso is set. The change is not undone before returning.
                    if(lancto.id_recurso != null && !lancto.id_recurso.equals("")){
                        lancto.id_recurso       = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao     = "0" + lancto.id_aplicacao.substring(1);
                    }
                    // The debit account is posted to the razão with false and the credit account
                    // with true. The diário receives credit before debit.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                // This warns only when a named concomitant event matched no rows. INC and RED
                // without rows produce no message.
                if (conte == 0 && !evento_concomitante.equals("")) {
                    System.out.println("Verifique se o envento concomitante " + lancto.tipo_evento + " " + evento_concomitante + " esta cadastrado! Id: " + lancto.id_lancto);
                }
                // This puts back the lancto fields read at entry, so the caller sees the original
                // historico after the branches above overwrote it.
                lancto.id_regempenho = id_regemp;
                lancto.id_ficha = id_ficha;
                lancto.historico = historico;
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts the contract concomitant for a lançamento that has both a rubrica and a contrato. The
     * rubrica prefix selects the event, and CTS is the fallback.
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        String where = null;
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        // Sem rubrica ou contrato associado não há concomitante de contrato
        if (lancto.id_rubrica == null || lancto.id_rubrica.trim().length() == 0 || lancto.id_contrato == null || lancto.id_contrato.length() == 0) {
            return;
        }
        try {
            stmt = transacao.createEddyStatement();
            // The exact rubrica is tested before the prefixes. Rubricas must have at least eight
            // characters for the comparisons below.
            if (lancto.id_rubrica.equals("211199900")) {
                where = " where E.TIPO_EVENTO = 'CTS'";
            } else if ((lancto.id_rubrica.substring(0, 8).equals("33903610") || lancto.id_rubrica.substring(0, 8).equals("33903615") ||
                        lancto.id_rubrica.substring(0, 8).equals("33903616")) ||
                        (lancto.id_rubrica.substring(0, 8).equals("33903912") || lancto.id_rubrica.substring(0, 8).equals("33913912") ||
                         lancto.id_rubrica.substring(0, 8).equals("33903914") || lancto.id_rubrica.substring(0, 8).equals("33913914") ||
                         lancto.id_rubrica.substring(0, 6).equals("339037") || lancto.id_rubrica.substring(0, 6).equals("339137")) ||
                         (lancto.id_rubrica.substring(0, 8).equals("33903910") || lancto.id_rubrica.substring(0, 8).equals("33913910"))) {
                where = " where E.TIPO_EVENTO = 'CTA'";
            } else if (lancto.id_rubrica.substring(0, 8).equals("33903969") || lancto.id_rubrica.substring(0, 8).equals("33913969")) {
                where = " where E.TIPO_EVENTO = 'CSS'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("459066") || lancto.id_rubrica.substring(0, 6).equals("459166")) {
                where = " where E.TIPO_EVENTO = 'CTE'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("469071") || lancto.id_rubrica.substring(0, 6).equals("469073")) {
                where = " where E.TIPO_EVENTO = 'CTP'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("335043") || lancto.id_rubrica.substring(0, 6).equals("445052") || lancto.id_rubrica.substring(0, 6).equals("445042") 
                    || lancto.id_rubrica.substring(0, 6).equals("445042") || lancto.id_rubrica.substring(0, 6).equals("335041") || lancto.id_rubrica.substring(0, 6).equals("445051")) {
                where = " where E.TIPO_EVENTO = 'CTV'";
            } else if (lancto.id_rubrica.substring(0, 6).equals("339031") || lancto.id_rubrica.substring(4, 6).equals("30") || lancto.id_rubrica.substring(4, 6).equals("52")) {
                where = " where E.TIPO_EVENTO = 'CTB'";
            } else if (lancto.material && (lancto.id_rubrica.substring(4, 6).equals("92") || lancto.id_rubrica.substring(4, 6).equals("32"))) {
                where = " where E.TIPO_EVENTO = 'CTB'";
            } else {
                where = " where E.TIPO_EVENTO = 'CTS'";
            }
            // The chain above always sets a filter, so the query always runs.
            if (where != null) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                             "FROM CONTABIL_EVENTO E \n" +
                             "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                             "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO" + where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito;
                int id_credito;
                double valor = 0;
                while (qry.next()) {
                    if (!remover) {
                        valor = (vl_concomitante >= 0) ? vl_concomitante : vl_concomitante * -1;
                    } else {
                        valor = vl_concomitante;
                    }
                    if (qry.getInt(3) == 0) {
                        // id_conta stays 0 in this method, so a zero ID_PLANO on the side it fills
                        // raises the exception below.
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : id_conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if(lancto.id_recurso != null && !lancto.id_recurso.equals("")){
                        lancto.id_recurso       = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao     = "0" + lancto.id_aplicacao.substring(1);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
