package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Contabilizacao2016 {
    
    /**
     * Returns true when at least one reserve item of exercise ano is linked to a reserve whose
     * PROCESSO equals id. The count is read into a double, so any count above zero gives true.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA2 r "
                + "inner join CONTABIL_RESERVA2_ITEM2 ri on ri.ID_RESERVA = r.ID_RESERVA "
                + "WHERE ri.ID_EXERCICIO = " + ano + " and r.PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns true as soon as the join yields any row for this id_regempenho. The rows themselves
     * are never read.
     */
    private static boolean getTemReserva(EddyConnection transacao, int idRegempenho) {
        String sql = "select i.id_reserva_item\n\n"
                + "from contabil_empenho e\n\n"
                + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n\n"
                + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n\n"
                + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n"
                + "and e.id_regempenho = " + idRegempenho;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            boolean out = qry.next();
            qry.getStatement().close();
            return out;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }
    
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Funcao.getDtRcms(transacao, lancto.id_regempenho);
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Define o evento a partir do tipo de evento do empenho
            if (lancto.id_processo != null && lancto.id_detalhe > 0) {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMP";
                }
                else {
                    lancto.evento = "EPA";
                }
            }
            else if (lancto.tipo_evento.equals("EMO")) {
                lancto.evento = "EMO";
            }
            else if (lancto.tipo_evento.equals("EOA")) {
                lancto.evento = "EOA";
            }
            else {
                // For any other type only the type is printed. lancto.evento keeps whatever value
                // it already had, and that value selects the event items below.
                System.out.println(lancto.tipo_evento);
            }
            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                // Debit is posted with false and credit with true. Both use the same unsigned
                // valor so the pair stays balanced.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                // id_aplicacao is put back to the value captured before the loop. This way every
                // event row starts from the same id_aplicacao, whatever processarDiario left in
                // it.
                lancto.id_aplicacao = id_aplicacao;
            }
            // Runs after all event rows have been posted, and also when the event has no rows.
            concomitante(transacao, lancto, remover, sgbd);
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql
                    = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                // Caso seja desdobramento por material, o débito será o crédito e o crédito será o débito
                if (lancto.material) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Restored only once after the loop. Rows after the first see whatever the previous
            // processarDiario left in id_aplicacao.
            lancto.id_aplicacao = id_aplicacao;
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Commit runs in finally, so work done before an exception is committed as well. Failures to
     * commit or close are only printed and never reach the caller.
     */
    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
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
    
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // One statement is shared by sql_debito and sql_credito. Executing it again closes the
            // previous ResultSet, so qry_despesa must be fully used before the next query runs.
            Statement stmt_temp = transacao.createEddyStatement();
            // Plano de contas de débito da despesa
            String sql_debito
                    = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa;
            // Plano de contas de crédito da despesa (conta contabil)
            String sql_credito
                    = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa;
            // Conta do PCASP
            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;
            // Runs once, before any event row is read, with remover forced to false whatever the
            // caller passed. If the event has no rows, this is the only posting made.
            concomitante(transacao, lancto, false, sgbd);
            while (qry.next()) {
                conte++;
                // Valor positivo
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                
                // Se a conta é de retenção (891110000 ou 821130100), desconta o valor da retenção.
                if (qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000") || qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    // Both branches subtract the size of the retention. With valor 150 and
                    // vl_retencao 20, 150 - 20 = 130; with vl_retencao -20, 150 + (-20) = 130.
                    valor = lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao;
                }
                // Se a conta é de retenção orçamentária (821130100), deve-se somar o valor da retencão orçamentária.
                if (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    // Recupera a soma das retenções orçamentárias. Pode estar zerado.
                    double retencao_orcamentaria = somarRetencaoOrcamentria(transacao, lancto);
                    // Rows on 821130100 also passed the block above, so the budget retention sum
                    // is added after the general retention was removed. With valor 130 and a sum
                    // of 5, vl_retencao 20 gives 135.
                    valor = lancto.vl_retencao > 0 ? valor + retencao_orcamentaria : valor - retencao_orcamentaria;
                }
                
                int id_debito;
                int id_credito;
                // For LEO, LRP, LRN, PLO and PLR the event item's debit and credit are kept. Every
                // other type swaps columns 1 and 2, which is how a reversal type posts in the
                // opposite direction.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                }
                else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";
                // Identifica a conta de débito e/ou crédito das conta patrimoniais.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }
                            
                            // Only with darBaixa does an account starting with 12311 move the
                            // debit to plan 115610700. Without darBaixa the expense account is
                            // used as is.
                            if (darBaixa) {
                                // 161 - Dá baixa em Resultado no Uso de Bens, Mercadorias 115610700.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                }
                                else {
                                    id_debito = conta_debito;
                                }
                            }
                            else {
                                id_debito = conta_debito;
                            }
                        }
                        // LOA, LRA, PLA
                        else {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                conta_credito = qry_despesa.getInt(1);
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                conta_credito = lancto.aplicacao_liquidacao;
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {
                                // trim() would throw if getPlanoConta returned null, so the null
                                // check below never guards this call.
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                }
                                else {
                                    id_credito = conta_credito;
                                }
                            }
                            else {
                                id_credito = conta_debito;
                            }
                            
                        }
                    }
                    
                    // Crédito
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;
                            }
                            else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                        else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                    // escriturarRetencao receives the whole lancto. id_rubrica is restored
                    // afterwards so later steps for this row see the value it had before the
                    // retention.
                    String tmp = lancto.id_rubrica;
                    if (lancto.vl_retencao != 0) {
                        // 891110000 e 821130100 - Retenção
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;
                    if (darBaixa) {
                        // Verifica se a conta restou é de bens de uso consumo.
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            // A non-negative value is a liquidation and its debit side is written
                            // off. A negative value is an annulment and its credit side is written
                            // off.
                            if (lancto.valor >= 0) {
                                // Para a liquidação a conta de débito é a baixa.
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                            }
                            else {
                                // Para anular a liquidação a conta de crédito é a baixa.
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgbd);
                            }
                        }
                        else {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                            }
                            else {
                                concomitanteBaixaEstoque(transacao, lancto, id_credito, sgbd);
                            }
                        }
                    }
                }
                else if (qry.getInt(3) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_credito = qry_despesa.getInt(1);
                        }
                        else {
                            id_debito = qry_despesa.getInt(1);
                        }
                        // Only LRP and LRN post the retention here. Their debit is also redirected
                        // to 115610700 when the account starts with 12311, whether or not darBaixa
                        // is set.
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            // Escriturar a retenção
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                                // Zeroing vl_retencao changes the caller's lancto. It keeps the
                                // PLR check below and any later event rows from posting the
                                // retention a second time.
                                lancto.vl_retencao = 0;
                            }
                            
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            }
                            else {
                                id_debito = conta_debito;
                            }
                            // Gerar baixa para ser inserido no estoque como saída.
                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                                }
                                else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                                }
                            }
                        }
                    }
                }
                else if (qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        }
                        else {
                            // LEO 2013
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            }
                            // Pega a aplicação da liquidação.
                            else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                }
                // Na anulação (PLR), escritura a retenção.
                // 891110000 e 821130100
                if (lancto.vl_retencao != 0 && lancto.tipo_evento.equals("PLR") && conte == 1) {
                    escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                }
                // Não deve ser zero.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }
                
                // Debit and credit receive the same valor, so each row leaves the razão balanced.
                // The diário gets one entry carrying both ids.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            
            // An event with no items only prints a message and no exception is thrown. The
            // concomitante posting above has already been written.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
}
