package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Contabilizacao2014 {
    
    /**
     * Unchecked wrapper that escriturarVariacao lets through unchanged, so callers can tell
     * accounting failures apart from other exceptions.
     */
    public static class ContabilizacaoException extends RuntimeException{
        public ContabilizacaoException(Exception e){
            super(e);
        }
    }
    
    public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto){
        int chave = 0;
        String sql = null;
        
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        
        // The origin body's cash must be open for this date before its row is written; if it is
        // not, the method returns without inserting anything.
        if (!isCaixaAberto(acesso,lancto.data,lancto.id_origem,lancto.id_exercicio, acesso.getSgbd())){
            Util.erro("Falha ao abrir o caixa para o \u00f3rgao de destino!", "");
            return;
        }
        
        double valor = lancto.valor;
        // Outside SQL Server the row key comes from the GEN_MOVIMENTO_BANCO generator and goes
        // into ID_REGBANCO; on SQL Server that column is left out of the insert.
        if(!acesso.getSgbd().equals("sqlserver")){
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }
        
        // Origin row, written with ESPECIE 'R' and the origin account and body.
        sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"
                + (acesso.getSgbd().equals("sqlserver")?"":", ID_REGBANCO")
                + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                + "VALUES ("
                    + data_ + ", "
                    + lancto.id_conta_origem + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_origem) + ", "
                    + getCompetencia((byte)mes, lancto.id_exercicio) + ", "
                    + lancto.id_lancto
                    + (acesso.getSgbd().equals("sqlserver")?"":", " + Util.quotarStr(chave + ""))
                    + ", " + Util.quotarStr("R") + ", "
                    + valor + ", "
                    + Util.quotarStr(lancto.documento) + ", "
                    + "'N')" ;
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir deposito. " + acesso.getUltimaMensagem());
        }
        sql = null;
            // A failure while updating the cash is only printed, so the destination row is still
            // inserted after it.
            try {
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_orgao,lancto.id_exercicio);
                atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_orgao,lancto.id_exercicio);
            } catch (Exception ex) {
                System.out.println("Falha ao atualizar caixa. "+ex);
            }  
            
        // The destination's cash is checked only after the origin row is already inserted;
        // returning here leaves the origin row without its matching 'D' row.
        if (!isCaixaAberto(acesso,lancto.data,lancto.id_destino,lancto.id_exercicio, acesso.getSgbd())){
            Util.erro("Falha ao abrir o caixa para o \u00f3rg\u00e3o de destino!", "");
            return;
        }
        
        valor = lancto.valor;
        if(!acesso.getSgbd().equals("sqlserver")){
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }        
        // Destination row, with ESPECIE 'D'; it uses the same date, competence and ID_LANCTO as
        // the origin row so the two can be found again as a pair.
        sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"
                + (acesso.getSgbd().equals("sqlserver")?"":", ID_REGBANCO")
                + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                + "VALUES ("
                    + data_ + ", "
                    + lancto.id_conta_destino + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_destino) + ", "
                    + getCompetencia((byte)mes, lancto.id_exercicio) + ", "
                    + lancto.id_lancto                     
                    + (acesso.getSgbd().equals("sqlserver")?"":", " + Util.quotarStr(chave + ""))
                    + ", " + Util.quotarStr("D") + ", "
                    + valor + ", "
                    + Util.quotarStr(lancto.documento) + ", "
                    + "'N')";
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir retirada. " + acesso.getUltimaMensagem());
        }
        sql = null;
            try {
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_orgao,lancto.id_exercicio);
            } catch (Exception ex) {
                System.out.println("Falha ao atualizar caixa. "+ex);
            }

    }
    public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior){
        int id_regbanco;
        String sql;
        Vector v;
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        //VALOR ORIGEM
        double valor = lancto.valor;
        
        //PEGAR O ID_REGBANCO DE ACORDO COM OS PARAMETROS (lancto, tipo de movimento)
        sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem) + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ESPECIE = 'R'";
        v = acesso.getMatrizPura(sql);
        // Expects exactly the one 'R' row written by the insert; if none exists, v.get(0) throws
        // before any update runs.
        id_regbanco = Util.extrairInteiro(((Object[])v.get(0))[0]);
        
        //atualizar movimento_banco da origem
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET "
                + "DATA = " + data_ + ", "
                + "ID_CONTA = " + lancto.id_conta_origem + ", "
                + "HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                + "ID_EXERCICIO = " + lancto.id_exercicio + ", "
                + "TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", "
                + "ID_ORGAO = " + Util.quotarStr(lancto.id_origem) + ", "
                + "COMPETENCIA = " + getCompetencia((byte)mes, lancto.id_exercicio) + ", "
                + "VALOR = " + valor + ", "
                + "DOCUMENTO = " + Util.quotarStr(lancto.documento) + " "
                + "WHERE ID_REGBANCO = " + id_regbanco;
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }
        sql = null;
        
        
        //VALOR DESTINO
        valor = lancto.valor;
        
        //PEGAR O ID_REGBANCO DE ACORDO COM OS PARAMETROS (lancto, tipo de movimento)
        sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino) + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ESPECIE = 'D'";
        v = acesso.getMatrizPura(sql);
        // Same lookup for the 'D' row of the destination; the origin row has already been updated
        // when this lookup runs.
        id_regbanco = Util.extrairInteiro(((Object[])v.get(0))[0]);
        
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET "
                + "DATA = " + data_ + ", "
                + "ID_CONTA = " + lancto.id_conta_destino + ", "
                + "HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                + "ID_EXERCICIO = " + lancto.id_exercicio + ", "
                + "TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", "
                + "ID_ORGAO = " + Util.quotarStr(lancto.id_destino) + ", "
                + "COMPETENCIA = " + getCompetencia((byte)mes, lancto.id_exercicio) + ", "
                + "VALOR = " + valor + ", "
                + "DOCUMENTO = " + Util.quotarStr(lancto.documento) + " "
                + "WHERE ID_REGBANCO = " + id_regbanco;

        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }       
        
        sql = null;
            //subtraindo o valor anterior do valor atual
            lancto.valor =  (lancto.valor - val_anterior);
        
            //atualiza o caixa do Destino e, se diferente, o da Origem
           try {    
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_destino,lancto.id_exercicio);
                atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_destino,lancto.id_exercicio);
                // When origin and destination are the same body its cash is updated once, so the
                // difference is not applied twice.
                if (!lancto.id_origem.equals(lancto.id_destino)){
                    atualizarCaixa(acesso,lancto.data, "REO",lancto.id_origem,lancto.id_exercicio);
                    atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_origem,lancto.id_exercicio);
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }        
    }    
    public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto){
        String sql;
        
        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }        
        
        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }
        
        // The value is negated before updating the cash so the removed amounts are taken back out,
        // for example 100 becomes -100; lancto.valor stays negated for the caller.
        lancto.valor = lancto.valor * -1;
        try {
            atualizarCaixa(acesso,lancto.data, "REO",lancto.id_orgao,lancto.id_exercicio);
            atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_orgao,lancto.id_exercicio);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }
        
        
        // The journal rows are deleted only after the bank rows and the cash update; a failure
        // here leaves the bank rows already removed.
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }        
    }
    
    
    
    /**
     * Escritura a varia\u00e7\u00e3o numa nova transa\u00e7\u00e3o, fechando-a ao final.
     */
    @Deprecated
    static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover) {
        // The posting runs on its own new transaction, which is closed both when it succeeds and
        // when it fails.
        EddyConnection trans = acesso.novaTransacao();
        try {
            try {
                escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
            } catch (ContabilizacaoException ex) {
                throw ex;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            try {
                trans.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            throw t;
        }
        try {
            trans.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        Statement stmt = null;
        int id_debito;
        int id_credito;
        int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double valor = 0.0;
        String id_aplicacao = lancto.id_aplicacao;
        // On 1 January the month becomes 0 and the event type is forced to "ABE", so opening
        // entries land in period 0 instead of January; lancto is changed in place and the caller
        // sees the new tipo_evento and evento.
        if (dia == 1 && mes == 1) {
            mes = 0; //abertura
            lancto.tipo_evento = "ABE";
            lancto.evento = "ABE";
        }
        try {
            stmt = transacao.createEddyStatement();
            // One row per event item for the given fiscal year and event record, giving the debit
            // and credit ids, their plans and the REQUER_FICHA_EXTRA flag.
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO, e.REQUER_FICHA_EXTRA\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.ID_FICHA = " + lancto.id_ficha_variacao;

            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                if (!remover){
                    // When not removing, the amount is always posted as a positive number and its
                    // sign only chooses which side is debited; when removing, the signed value is
                    // passed through unchanged.
                    valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);   
                }else{
                    valor = lancto.valor;
                }               
                // A zero plan on the debit side means the debit account comes from
                // aplicacao_liquidacao, and the credit account is taken from the event item
                // whatever the value's sign.
                if (qry.getInt(3) == 0) { //débito sem plano: usa a aplicação da liquidação
                    id_debito = (lancto.aplicacao_liquidacao);
                    id_credito = qry.getInt(2);
                } else if (qry.getInt(4) == 0) { //crédito sem plano: usa a aplicação da liquidação
                    id_debito = qry.getInt(1);
                    id_credito = lancto.aplicacao_liquidacao;
                } else if (qry.getString(5).equals("S")) {//requer ficha extra: débito e crédito invertidos
                    // When the event requires an extra record the debit and credit columns are
                    // swapped relative to the plain case; a negative value swaps them back, so for
                    // valor -50 the debit is column 1 and the credit column 2.
                    id_debito = (lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                    id_credito = (lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));

                } else {
                    id_debito = (lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                }
                // A zero account id here means neither the event item nor the record supplied an
                // account; the check stops the ledger and journal from being written with account
                // 0.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }

                // Each event item row posts one debit, one credit and one journal entry with the
                // same value, so an event with two items produces two journal entries for this
                // record.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);//DEBITO
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);//CREDITO
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Restores id_aplicacao on lancto after the loop, so the record's value at entry is
            // put back once all items are posted.
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }    

}
