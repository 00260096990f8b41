/*
 * Posts accounting entries for launches (lançamentos) into a monthly ledger (CONTABIL_RAZAO) and a
 * journal (CONTABIL_DIARIO), and keeps bank movements, retention revenue rows and the daily cash
 * summary (CONTABIL_CAIXA) in step. Most posting routines pick a debit and a credit plan account,
 * either from a fixed list of plan codes or from the items of an event read from
 * CONTABIL_EVENTO/CONTABIL_EVENTO_ITEM. They then call processarRazao once for each side and
 * processarDiario once for the journal row. LanctoEscriturar is the shared record handed from
 * routine to routine; many routines change its fields on the way (sign of valor, historico,
 * id_recurso, id_aplicacao, evento), and only some put them back. Methods that take an Acesso
 * either open a transaction with novaTransacao and delegate to the EddyConnection overload, or run
 * their SQL directly through acesso; atualizarCaixa recomputes a cash row after each bank change.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Posts a 2013 expense forecast entry. It reads every debit/credit item configured for the event
 * of lancto in the given exercise, and each item becomes one journal entry plus two ledger
 * updates. tipo, val_anterior and state are not used here.
 *
 * Posting routines: read the accounting events of a launch, work out the debit and
 * credit accounts, and record them in the ledger (razão) and the journal (diário).
 *
 * Posting helpers for budget entries: pre-liquidation postings and withholdings, each turning an
 * event's debit/credit items into ledger (razao) and journal (diario) records.
 */
public class Contabilizacao2014 
{    
    
    
    /**
     * Unchecked, so it can leave any posting routine without being declared; it carries only a
     * message.
     */
    public static class RegistroNaoEncontradoException extends RuntimeException
    {
        /**
         * The message is passed straight to RuntimeException.
         */
        public RegistroNaoEncontradoException(String msg)
        {
            super(msg);
        }
    }
    
    /**
     * Input record for opening-balance and transfer-forecast postings (processarSaldoAnterior and
     * processarPrevisaoTransferencia). Those methods change valor in place, so a caller reading it
     * afterwards sees the amount actually posted, not the one it set.
     */
    public static class LanctoAbertura
    {
        /**
         * Day/month/year text; processarPrevisaoTransferencia takes both its ledger month and its
         * journal date from it.
         */
        public String data;
        public String especie;
        public int id_regplano;
        /**
         * Launch id written to ID_LANCTO of every journal row the launch produces.
         */
        public int id_lancto;
        /**
         * Bank account id; processarSaldoAnterior resolves it to a plan registry id through
         * CONTABIL_CONTA_PLANO for the given organ and exercise.
         */
        public int conta;
        public String tipo;
        /**
         * Rewritten by the state rules: 'A' subtracts the previous value, 'E' negates it and 'I'
         * leaves it, so 1200 with a previous 1000 under 'A' becomes 200.
         */
        public double valor;
        public int id_ficha;
        public String id_aplicacao;
        /**
         * Not read by the two routines that take this record.
         */
        public String previsao_especie;
        public String id_receita;        
    }
    
    /**
     * Runs one journal insert in a fresh transaction of its own. The commit sits in the finally
     * block, so it runs whether or not the insert threw, and a failing commit or close is only
     * printed, not rethrown.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data) 
    {
        EddyConnection trans = acesso.novaTransacao();
        try
        {
            // Delegates with no LanctoEscriturar, so every detail column of the row is NULL and
            // the history comes from mapaDiario, or "ENCERRAMENTO" when the code is not mapped.
            processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, acesso.getSgbd());
        }
        finally
        {
            try {
                trans.commit();
            } catch (SQLException ex){
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (SQLException ex){
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Same transaction handling as the overload above, but passing corrente so the detail columns
     * and its history text reach the journal row.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente) 
    {
        EddyConnection trans = acesso.novaTransacao();
        try
        {            
            // The database dialect from acesso decides how the date literal is written by
            // Util.parseSqlDate.
            processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, acesso.getSgbd());
        }
        finally
        {
            try 
            {
                trans.commit();
            } 
            catch (SQLException ex)
            {
                ex.printStackTrace();
            }

            try
            {
                trans.close();
            } 
            catch (SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Shortcut with no LanctoEscriturar: every detail column of the journal row is written as
     * NULL.
     */
    private static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data,String sgbd) 
    {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null,sgbd);
    }
    
    /**
     * A month of -1 tells the full overload to derive the month from data instead of taking an
     * explicit one.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgbd) 
    {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgbd);
    }
    
    /**
     * Lazily filled lookup from event codes, stored with their SQL quotes (for example "'REO'"),
     * to the default history text of a journal row. processarDiario looks it up after quoting
     * tipo, so keys without the quotes would never match. The map is static and shared by every
     * call.
     */
    private static Map<String,String> mapaDiario = null;
    
    /**
     * Fills mapaDiario on the first call only; every later call finds it non-null and returns at
     * once.
     */
    private static void iniciarMapaDiario()
    {    
        if (mapaDiario == null){
        
            mapaDiario = new HashMap<String,String>();
            //receitas
            mapaDiario.put("'REO'","RECEITA ARRECADADA ");
            mapaDiario.put("'ROA'","RECEITA ANULADA ");
            mapaDiario.put("'REE'","RECEITA EXTRA ARRECADADA ");
            mapaDiario.put("'REA'","RECEITA EXTRA ANULADA ");
            mapaDiario.put("'TRS'", "TRANSFERENCIA DE SALDO BANCARIO");
           
           //EMPENHOS
            mapaDiario.put("'LEO'","EMPENHO LIQUIDADO ");
            mapaDiario.put("'LOA'","LIQUIDAÇÃO ANULADA ");
            mapaDiario.put("'LRP'","RESTO A PAGAR LIQUIDADO ");
            mapaDiario.put("'PGO'","EMPENHO PAGO ");
            mapaDiario.put("'PGE'","DESPESA EXTRA PAGA  - RETENÇÕES");
            mapaDiario.put("'PEE'","DESPESA EXTRA PAGA ");
            mapaDiario.put("'PGR'","RESTO A PAGAR PAGO ");
            mapaDiario.put("'PRA'","PAGTO RESTO A PAGAR ANULADO ");
            mapaDiario.put("'POA'","PAGTO ORCAMENTARIO ANULADO ");
            mapaDiario.put("'PEA'","PAGTO EXTRA ANULADO ");
            mapaDiario.put("'VAR'","VARIAÇÃO PATRIMONIAL LANÇADO ");
            
            //MENSAGEIRO DOS EMPENHOS
            mapaDiario.put("'EMO'","EMPENHO ORÇAMENTARIO");
            mapaDiario.put("'SEO'","SUB-EMPENHO ORÇAMENTARIO");
            mapaDiario.put("'EOA'","EMPENHO ORÇAMENTARIO ANULADO ");
            mapaDiario.put("'EMR'","EMPENHO DE RESTOS A PAGAR INSCRITO");
            mapaDiario.put("'SER'","SUB-EMPENHO DE RESTOS A PAGAR INSCRITO");
            
            //FIXACAO ORCAMENTARIA DA DESPESA            
            mapaDiario.put("'FOD'","FIXAÇÃO ORÇAMENTARIA DA DESPESA");        
            mapaDiario.put("'CRE'","ABERTURA DE CRÉDITO");
            mapaDiario.put("'TRB'","TRANSFERENCIA BANCÁRIA");
            mapaDiario.put("'TRE'","TRANSFERENCIA BANCÁRIA - EDUCAÇÃO");
            mapaDiario.put("'TRR'","TRANSFERENCIA BANCÁRIA - RECURSO");
                        
            mapaDiario.put("'RPE'","RESTITUIÇÕES - EDUCAÇÃO");
            mapaDiario.put("'RET'","RETENÇÃO ");
            
            mapaDiario.put("'RSP'","TRANSF. DA RECEITA ORC. PARA O SISTEMA PATRIMONIAL");                
            mapaDiario.put("'DSP'","TRANSF. DA DESPESA ORC. PARA O SISTEMA PATRIMONIAL");                        
     
            mapaDiario.put("'M14'", "ENCERRAMENTO DO EXERCÍCIO MÊS 14");    
            
            //ID_RECEITA
            //PREVISAO RECEITA        
            mapaDiario.put("'PTC'","PREVISÃO DE TRANSFERÊNCIA A TRANSFERIR");    
            mapaDiario.put("'PCA'","PREVISÃO ADICIONAL DE TRANSFERÊNCIA A TRANSFERIR");    
            mapaDiario.put("'PTR'","PREVISÃO DE TRANSFERÊNCIA A RECEBER");    
            mapaDiario.put("'PTA'","PREVISÃO ADICIONAL DE TRANSFERÊNCIA A RECEBER");    
            mapaDiario.put("'PIR'","PREVISÃO DE INICIAL DA RECEITA");    
            mapaDiario.put("'PAR'","PREVISÃO DE ADICIONAL DE RECEITA");    
            
            //ID_DESPESA
            //PREVISAO DESPESA
            mapaDiario.put("'FOD'","PREVISÃO DE INICIAL DA DESPESA");    
            mapaDiario.put("'PAD'","PREVISÃO DE ADICIONAL DE DESPESA");    
            mapaDiario.put("'LRA'","LIQUIDAÇÃO ANULADA ");
            
            //ID_CREDITO
            //CREDITO
            mapaDiario.put("'MBA'","MOVIMENTO BANCÁRIO LANÇADO ");
            mapaDiario.put("'IDS'","INCORPORAÇÃO/DESINCORPORAÇÃO DE SALDOS FINANCEIROS");
            
            //Adiantamento
            mapaDiario.put("'ADU'","ADIANTAMENTO - VALOR UTILIZADO");    
            mapaDiario.put("'ADD'","ADIANTAMENTO - VALOR DEVOLVIDO");    
            
            //ID_CONVENIO
            mapaDiario.put("'QCO'","QUITAÇÃO DE CONVÊNIOS");
            
            //ENCERRAMENTO ORCAMENTARIO
            mapaDiario.put("'M13'","ENCERRAMENTO MES 13");
            mapaDiario.put("'E14'","ENCERRAMENTO CONTAS DE AJUSTE");
            
            //CONTRATOS
            mapaDiario.put("'COT'","CONTRATOS INSCRIÇÃO POR VARIAÇÃO");
            
            //Devolução de Duodécimo
            mapaDiario.put("'DRC'","DEVOLUÇÃO DE DUODÉCIMO - CÂMARA");
            mapaDiario.put("'DRP'","DEVOLUÇÃO DE DUODÉCIMO - PREFEITURA");            
            
            //FECHAMENTO DE RESTOS INSCRITOS
            mapaDiario.put("'FRP'", "FECHAMENTO DE RESTOS INSCRITOS");
            
            mapaDiario.put("'ABE'", "ABERTURA DE EXERCÍCIO");
            mapaDiario.put("'CRT'", "RETENÇÃO");
            mapaDiario.put("'DIS'", "ABERTURA DISPONBILIDADE");
            
            
            mapaDiario.put("'ATR'", "ABERTURA E TRANSFÊNCIA DE RESTOS A PAGAR");
            
            //DISPONIBILIDADE ORCAMENTARIA
            mapaDiario.put("'RDO'", "RESERVA DE DOTAÇÃO ORÇAMENTÁRIA");            
            
            mapaDiario.put("'TDE'", "TRANSFERÊNCIA DISPONIBILIDADE EXTRA PARA ORÇAMENTÁRIA");    
            
            mapaDiario.put("'ACC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO CONCESSÃO");    
            mapaDiario.put("'ASC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO RECEBIDO");            
            
            mapaDiario.put("'OCC'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS CONCEDIDOS");    
            mapaDiario.put("'OCR'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS RECEBIDO");            
        }                        
    }
    
    /**
     * Inserts one CONTABIL_DIARIO row. credor and devedor are plan registry ids, or -1 for NULL;
     * valor is rounded to cents when non-negative; mes -1 means the month of data; corrente may be
     * null and otherwise supplies the detail columns and a history text. The row key comes from
     * the GEN_DIARIO generator inside the caller's transaction, and any SQL failure is rethrown as
     * RuntimeException so the whole posting stops.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, int mes, String sgbd)
    {
        // From here id_orgao and tipo carry their SQL quotes: REO becomes 'REO' including the
        // quotes. That is why the code compares with "'ABE'" and why tipo.charAt(3) is the third
        // letter of the event code.
        id_orgao = Util.quotarStr(id_orgao);
        tipo = Util.quotarStr(tipo);
        // The SQL date literal depends on the dialect named by sgbd.
        String data_ = Util.parseSqlDate(data,sgbd);
        // A one-sided row, as processarSaldoAnterior writes, passes -1 on the missing side and
        // gets NULL in that column.
        String credor_str = (credor == -1) ? " NULL" : "" + credor;
        String devedor_str = (devedor == -1) ? "NULL" : "" + devedor;
        ResultSet qry = null;
        
        // An explicit month lets processarFechamentoPagtoResto and escrituracaoABE book the
        // journal row into a month other than the one of data.
        int mes_ = (mes == -1) ? Util.getMes(data,sgbd) : mes;
            
        
        //Campo novos
        String id_conta, id_regempenho, id_ficha, id_fornecedor, id_recurso, id_aplicacao, id_receita, id_despesa, id_exercicio_ficha,
        previsao_especie,id_convenio,id_credito, dt_previsao, id_contrato,id_orgao_conta,id_conta_dest,id_orgao_conta_dest,dt_previsao2;
        // Integer rather than int so that a missing second supplier concatenates as the text null,
        // which the insert reads as SQL NULL.
        Integer id_fornecedor2;
            
        // Detail columns come from corrente only when one is given; each value is converted to SQL
        // text here with parseSqlInt, parseSqlStr or parseSqlDate.
        if (corrente != null)
        {
            id_conta = Util.parseSqlInt(corrente.id_conta);
            id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
            id_ficha = Util.parseSqlInt(corrente.id_ficha);
            id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
            id_fornecedor2 = corrente.id_fornecedor2;
            id_recurso = corrente.id_recurso;
            id_aplicacao = corrente.id_aplicacao;
            // When only the application code is known, the resource code is built from it.
            if ((id_recurso == null) && (id_aplicacao != null)){
                // The first two characters followed by six zeros: an id_aplicacao of "0110000"
                // gives the resource "01000000".
                id_recurso = id_aplicacao.substring(0,2) + "000000";
            }
            id_receita = corrente.id_receita;
            id_despesa = corrente.id_despesa;
            id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
            
            previsao_especie = corrente.previsao_especie;
            
            // Organ of the account, written to ID_ORGAO_CONTA as an SQL string literal.
            id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
            
            id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
            
            // The destination account column depends on id_destino being set, not on
            // id_conta_destino; with id_destino null it is written as NULL.
            id_conta_dest = (corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino) );
            
            //ID_CONVENIO
            id_convenio = (corrente.id_convenio == null ? "NULL" : Util.parseSqlStr( corrente.id_convenio ));
            
            // id_credito_id, not id_credito, feeds the journal column ID_CREDITO.
            id_credito = Util.parseSqlInt(corrente.id_credito_id);
            
            // Both forecast dates are converted with the same dialect as the posting date.
            dt_previsao = Util.parseSqlDate(corrente.dt_previsao,sgbd);
            dt_previsao2 = Util.parseSqlDate(corrente.dt_previsao2,sgbd);
            
            id_contrato = Util.parseSqlStr( corrente.id_contrato );
            
            
        }
        else
        {
            // Without corrente every detail column holds the Java null, which concatenates as the
            // text null and inserts SQL NULL.
            id_conta = null;
            id_regempenho = null;
            id_ficha = null;
            id_fornecedor = null;
            id_fornecedor2 = null;
            id_recurso = null;
            id_aplicacao = null;
            id_receita = null;
            id_despesa = null;
            id_exercicio_ficha = null;
            previsao_especie = null;
            
            id_orgao_conta = null;
            
            id_conta_dest = null;
            id_orgao_conta_dest = null;
            
            //ID_CONVENIO
            id_convenio = null;
            
            id_credito = null;
            
            dt_previsao = null;
            dt_previsao2 = null;
            
            id_contrato = null;
        }
        
        // Negative amounts pass as they are; non-negative ones get 0.005 added before
        // truncarValor(…, 2), so if truncarValor cuts at two decimals, 2.736 becomes 2.741 and
        // then 2.74, which is rounding half up to cents.
        double val;
        if (valor < 0) {            
            val = valor;
        } else {            
            val = Util.truncarValor(valor + 0.005, 2);
        }
            
        // A third letter 'A' (charAt(3) because of the leading quote) marks an annulment, whose
        // amount is stored positive: LOA with -50.0 is written as 50.0, while REO with -50.0 stays
        // -50.0.
        if (tipo.charAt(3) == 'A'){
            val = (val < 0) ? val * -1 : val;               
        }          
        // Key of the new journal row, taken from the GEN_DIARIO generator through the same
        // connection.
        int chave = Acesso.generator(transacao,"GEN_DIARIO");
            
        // Must run before the lookups below, since mapaDiario is null until the first call.
        iniciarMapaDiario();
            
        String historico;
        
            // History choice, in order: ABE with a positive plan id gets "TRANSF. " plus the
            // account name from Funcao.getNomeConta, otherwise the mapped text; QCO always takes
            // corrente.historico. Both branches read corrente, so both need a non-null
            // LanctoEscriturar.
            if (tipo.equals("'ABE'")){
                if (corrente.id_regplano > 0){
                    historico  = "TRANSF. " + Funcao.getNomeConta(transacao, corrente.id_regplano);
                } else{
                    historico = mapaDiario.get(tipo);
                }
            } else if (tipo.equals("'QCO'")) {
                historico = corrente.historico;
            }else if ((corrente != null) && (corrente.historico != null) && !corrente.historico.trim().isEmpty()){
                historico = corrente.historico;
            } else {
                historico = mapaDiario.get(tipo);

                if ((historico == null) || (historico.length() == 0)){
                    //Se não posivel mapear o historico seta generico
                    if (corrente != null){
                        historico = corrente.historico;
                    } else{
                        historico = "ENCERRAMENTO";
                    }
                }
            }            
                        
            // Quoted only now, after the lookup, because mapaDiario holds plain text values.
            historico = Util.quotarStr(historico);
            
            // The VALUES list must follow the column list one to one: ID_CREDORA takes credor,
            // ID_DEVEDORA takes devedor, VALOR the rounded val, MES the derived or explicit month,
            // and ID_FORNECEDOR2 the boxed second supplier.
            String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, ID_LANCTO, ID_DIARIO, HISTORICO, "
                    + "ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR, ID_RECURSO, ID_APLICACAO, ID_RECEITA, ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE," +
                     "ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO, ID_FORNECEDOR2, DT_PREVISAO2) "
                    + "VALUES (" + id_orgao + ", " + id_exercicio + ", " + credor_str + ", " + devedor_str + ", " + val + ", " + data_ + ", " + tipo + ", " + lancto + ", " + chave + ", " +
                    historico + ", " + id_conta + "," +
                    id_regempenho + "," + id_ficha + "," + id_fornecedor + ", " + Util.parseSqlStr(id_recurso) + "," + Util.parseSqlStr(id_aplicacao) + "," + Util.parseSqlStr(id_receita) + "," +
                    Util.parseSqlStr(id_despesa) + "," + id_exercicio_ficha + "," + mes_ + ","+Util.parseSqlStr(previsao_especie) + "," + id_orgao_conta + ", " +
                    id_conta_dest + ", " + id_orgao_conta_dest + ", " + id_convenio + ", " + id_credito + ", " + dt_previsao + ", " + id_contrato + ", " + id_fornecedor2 + ", " + dt_previsao2 + ")";
                        
            // A fresh statement per insert, closed after the update.
            try
            {
                Statement stmt = transacao.createEddyStatement();        
                stmt.executeUpdate(sql);        
                stmt.close();
            }
            catch (Exception e)
            {
                // Wrapping as unchecked lets every posting routine stop on the first failed insert
                // without declaring SQLException.
                throw new RuntimeException(e);
            }
    }
    
    /**
     * Ledger update in a fresh transaction; the commit in finally runs even after an exception,
     * and commit or close failures are only printed.
     */
    @Deprecated
    private static void processarRazao(Acesso acesso, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor)
  {      
    EddyConnection trans = acesso.novaTransacao();
    try
    {
          // Delegates to the EddyConnection overload, which does the UPDATE-or-INSERT.
          processarRazao(trans,id_orgao,mes,id_exercicio,id_regplano,credito,valor);        
    }
    finally
    {
        try {
            trans.commit();
        } catch (SQLException ex){
            ex.printStackTrace();
        }                    
        try {
            trans.close();
        } catch (SQLException ex){
            ex.printStackTrace();
        }        

    }
  }
    
    
    /**
     * Adds valor to one side of the monthly balance of a plan account: credito true adds to
     * VL_CREDITO, false to VL_DEBITO. It tries an UPDATE of the (organ, exercise, month, account)
     * row first and, when no row changed, inserts that row with the other side at 0. Any failure
     * prints the account id and is rethrown unchecked.
     */
    public static void processarRazao(EddyConnection transacao, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor)
    {
        // Callers pass -1 for a missing account; nothing is posted and no error is raised.
        if (id_regplano == -1) {
            return;
        }
        
        id_orgao = Util.quotarStr(id_orgao);
        String col = null;
        String col2 = null;

        // col is the side that receives valor; col2 is only used by the INSERT to start the other
        // side at 0.
        if (credito) {
            col = "VL_CREDITO";
            col2 = "VL_DEBITO";
        } else {
            col2 = "VL_CREDITO";
            col = "VL_DEBITO";
        }

        // Same cent rounding as processarDiario, so ledger and journal amounts agree; a negative
        // amount passes unrounded and lowers the balance it is added to.
        double val;
        if (valor < 0) {        
            val = valor;
        } else {            
            val = Util.truncarValor(valor + 0.005, 2);
        }
        
        // The UPDATE adds to the stored value (col = val + col), so repeated postings to one
        // account and month accumulate: a balance of 100.00 and a posting of 25.50 leave 125.50.
        String sql = "UPDATE CONTABIL_RAZAO SET " + col + " = " + val + " + " + col + " WHERE " + "ID_ORGAO = " + id_orgao + " AND " + "ID_EXERCICIO = " + id_exercicio + " AND " + "MES = " + mes + " AND " + "ID_REGPLANO = " + id_regplano;
        try {
            Statement stmt = transacao.createEddyStatement();
            // No row yet for this organ, exercise, month and account: create it with valor on one
            // side and 0 on the other.
            if (stmt.executeUpdate(sql) == 0)
            {
                // Month 0 is a valid month here; the opening postings of escrituracao use it.
                sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, " + col + ", " + col2 + ") " + "VALUES (" + id_orgao + ", " + id_exercicio + ", " + mes + ", " + id_regplano + ", " + val + ", 0" + ")";             
                stmt.executeUpdate(sql);
            }
            stmt.close();
        } catch (Exception ex){
            // The account id is printed before rethrowing, so the console shows which posting
            // failed.
            System.out.println(id_regplano);
            throw new RuntimeException(ex);
        }
    }
    
    //PREVISAO RECEITA 2013
    public static void processarPrevisaoReceita2013(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String tipo, double val_anterior, char state, int id_exercicio, String id_orgao , String sgbd) throws Exception
    {        
        // Month of lancto.data; every item of the event is booked into that month.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        
        // Joins each event item to the plan table twice to read the plan codes of its debit
        // (PLANO_DEBITO) and credit (PLANO_CREDITO) accounts. The inner joins drop any item whose
        // account has no row in CONTABIL_PLANO_CONTA, and the event type comes from lancto.evento.
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS PLANO_DEBITO, PC.ID_PLANO AS PLANO_CREDITO\n" +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                        "WHERE E.ID_EXERCICIO = " + id_exercicio +
                        " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        
        // The statement is not closed by this method; the result set is read to its end below.
        ResultSet qry = stmt.executeQuery(sql);
        
        // Counts matched items so that an event with no items raises an error after the loop.
        int i = 0;
        
        int debito, credito;
        double valor = 0.0;
        while(qry.next()){
            i++;
            
            // Any tipo other than "E" (surrounding blanks trimmed) keeps the registered direction,
            // except for the two plan codes named below; tipo "E" swaps every item.
            if (!tipo.trim().equals("E")){
                // Contas 621110000 / 521110000 invertem debito e credito
                if (qry.getString("PLANO_DEBITO").equals("621110000")||qry.getString("PLANO_CREDITO").equals("521110000")){

                    // For those two codes the item's credit account is debited and its debit
                    // account credited.
                    debito = qry.getInt(2);
                    credito = qry.getInt(1);
                    // In the swapped case the amount keeps its sign, so a negative lancto.valor is
                    // posted negative and processarRazao lowers both balances.
                    valor   = lancto.valor;
                } else {

                    // Every other item uses its accounts as registered.
                    debito = qry.getInt(1);
                    credito = qry.getInt(2);  
                    
                    valor = lancto.valor;    

                    // These items post the absolute amount: -300.0 is posted as 300.0.
                    if (lancto.valor < 0){
                        valor = lancto.valor * -1;
                    } else {                
                        valor = lancto.valor;
                    }  
                }
            } else {
                    // Exclusion posts every item with debit and credit exchanged and the absolute
                    // amount.
                    credito = qry.getInt(1);
                    debito = qry.getInt(2);

                    if (lancto.valor < 0){
                        valor = lancto.valor * -1;
                    } else {                
                        valor = lancto.valor;
                    }                        
                    
            }      
            
            // Columns 4 and 5 are the plan codes; a code reading as 0 aborts the entry, and the
            // message names the account through Funcao.getPlanoConta.
            if ( qry.getInt(4) == 0 ){
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio) );
            }
            
            if (qry.getInt(5) == 0){
                throw new RuntimeException("Plano de contas do  crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio) );
            }
            
            
            // Credit side first, then debit side, both with the same valor.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            // One journal row per item, typed lancto.tipo_evento and carrying the detail fields of
            // lancto.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);
        }
        
        // An event with no items at all is an error, naming the launch and its ficha.
        if (i == 0){
            throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Ficha: " + lancto.id_ficha);
        }
    }    

    /**
     * Posts an expense-forecast entry from the items of event lancto.evento: a non-negative valor
     * uses each item as registered, a negative one swaps debit and credit and posts the absolute
     * amount. The char tipo, val_anterior and state are not read. For some items
     * lancto.id_aplicacao is shortened while posting and put back after the loop.
     */
    public static void processarPrevisaoDespesa2013(EddyConnection transacao, 
    LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO\n" +
            "FROM CONTABIL_EVENTO E \n" +
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n\n" +
            "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        ResultSet qry = stmt.executeQuery(sql);
        double valor = 0;
        
        // Saved because the loop below overwrites lancto.id_aplicacao.
        String id_aplicacao = lancto.id_aplicacao;  
        while (qry.next()) {
            
            // for these accounts the application code is reduced to its first five digits
            if((qry.getString(4).startsWith("62211") || qry.getString(5).startsWith("62211")
            || (qry.getString(4).startsWith("52212")
            || qry.getString(5).startsWith("52212"))
            || (qry.getString(4).startsWith("52211")
            || qry.getString(5).startsWith("52211")
            || (qry.getString(5).startsWith("82211"))
            || (qry.getString(4).startsWith("82211"))))) {
                // The cut is made on lancto itself, so it also reaches the journal rows of later
                // items: "011000001" becomes "01100" + "0000" = "011000000", and a second cut
                // leaves it unchanged.
                lancto.id_aplicacao = lancto.id_aplicacao.substring( 0, 5 ) + "0000";
            }

            int debito = 0;
            int credito = 0;
            // The sign picks the direction and the posted amount is always positive: -120.0 posts
            // 120.0 with the item's credit account debited.
            if (lancto.valor >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                valor = lancto.valor;
            }
            else {
                // Negative entry: the item's debit account is credited and its credit account
                // debited.
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                valor = lancto.valor * -1;
            }

            // An account id of 0 on either side aborts the entry; the messages name the item's
            // first and second account through getPlanoConta.
            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }
            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }


            // Ledger credit, ledger debit, then one journal row of type lancto.tipo_evento
            // carrying the shortened application code when the cut applied.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }

        // Restores the caller's application code once every item has been posted.
        lancto.id_aplicacao = id_aplicacao;
    }
     /**
      * Posts a 2013 transfer forecast from the items of event lancto.evento, without the
      * plan-table join, so items are not filtered by plan code. A negative lancto.valor swaps
      * debit and credit and is turned positive in lancto itself, so the caller sees a positive
      * valor afterwards.
      */
     public static void processarTransferencia2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n" +
            "FROM CONTABIL_EVENTO E \n" +
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
            "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        // The result set stays open while processarRazao and processarDiario create their own
        // statements.
        ResultSet qry = stmt.executeQuery(sql);
        // Captured once, so every item is decided from the original sign even after lancto.valor
        // has been made positive on the first item.
        final double vl_original = lancto.valor;
        
        while (qry.next()) {
            
            int debito = 0;
            int credito = 0;
            // Non-negative entry: items are used as registered and lancto.valor is posted
            // unchanged.
            if (vl_original >= 0) {
                debito = qry.getInt(1);
                credito = qry.getInt(2);
                
            }
            else {
                // Negative entry: sides exchanged.
                credito = qry.getInt(1);
                debito = qry.getInt(2);
                // The sign is flipped on lancto.valor itself, not a copy, so after a negative
                // entry the caller gets back a positive valor.
                lancto.valor = vl_original * -1;
            }
            
            
            if (debito == 0) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio));
            }
            if (credito == 0) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio));
            }
          
            // Amounts come from lancto.valor, which is already positive when the entry was
            // negative.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }
    
    /**
     * Posts an expense-fixing entry to fixed plan codes chosen by tipo: 'I' posts two pairs, 'A',
     * 'E' and 'R' one pair each, and any other tipo throws before anything is written. state must
     * be 'A', 'E' or 'I' but does not change the amount. Each pair is resolved in the exercise's
     * plan, swapped for a negative valor, and posted with the absolute amount.
     */
    public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v, credito_v;
        
        // debito_v[i] pairs with credito_v[i]; both arrays must have the same length because the
        // loop runs over credito_v.
        switch (tipo) {
        case 'A': // alteração de previsão
            debito_v = new String[] { "193110102" };
            credito_v = new String[] { "293110102" };
            break;
        case 'E': // exclusão de previsão
            credito_v = new String[] { "293110101" };
            debito_v = new String[] { "193110102" };
            break;
        case 'I': // inclusão de previsão
            debito_v = new String[] { "193110102", "192110000" };
            credito_v = new String[] { "293110101", "292110000" };
            break;
        case 'R':
            debito_v = new String[] { "193110102" };
            credito_v = new String[] { "293110101" };
            break;
        default:
            throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);           

        }
        // state is only validated here; it is checked after tipo, so an unknown tipo is reported
        // first.
        switch (state) {
            case 'A':
            case 'E':
            case 'I':
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        // One ledger pair and one journal row per code pair.
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            // The sign of lancto.valor decides the direction for every pair alike, since
            // lancto.valor is never changed in this loop.
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                // A negative entry swaps every pair; the absolute value is posted below and
                // lancto.valor keeps its sign.
            }
            
            // Plan codes are resolved to registry ids of id_exercicio; a result of -1 stops the
            // entry, after any pairs already posted in this call.
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }   

            // Stamps the journal column ID_EXERCICIO_FICHA with the posting exercise; the change
            // stays on lancto.
            lancto.id_exercicio_ficha = id_exercicio;
            // Absolute amount: -80.0 posts 80.0, the sign having only decided the swap above.
            double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            // Journal row typed lancto.tipo_evento with the detail fields of lancto.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Posts an availability entry: tipo '1', '2' or '3' picks one fixed pair of plan codes sharing
     * the same debit code, and any other value throws. A negative valor swaps the pair and is made
     * positive in lancto itself, so the caller sees the positive amount afterwards.
     */
    public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        
        // Each case fills both arrays with exactly one code.
        switch (tipo) {
        case '1':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821130000" };
            break;
        case '2':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821110000" };
            break;
        case '3':
            debito_v = new String[] { "721110000" };
            credito_v = new String[] { "821120000" };
            break;
        default:
            throw new RuntimeException("Tipo desconhecido: " + tipo);

        }
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            // Non-negative entry: the pair is posted as listed.
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                // The sign flip is on lancto.valor inside the loop, so only the first pair sees
                // the negative value; each array here holds a single pair.
                lancto.valor *= -1;
            }
            
            // A -1 from the plan lookup means the code is missing in this exercise.
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }


            // The positive lancto.valor goes to both ledger sides and the journal row.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Closes registered remainders: tipo 'N' or 'P' picks one fixed pair of plan codes and any
     * other value throws. A negative valor swaps the pair and is made positive in lancto itself.
     */
    public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        
        // tipo is a single character; the two accepted values map to one pair each.
        switch (tipo) {
        case 'N': // Não processados
            debito_v = new String[] { "531200000" };
            credito_v = new String[] { "531100000" };
            break;
        case 'P': // Processados
            debito_v = new String[] { "532200000" };
            credito_v = new String[] { "532100000" };
            break;
            
        default:
            throw new RuntimeException("Tipo desconhecido: " + tipo);

        }
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            // The same sign rule as processarDisponibilidade: the pair as listed for a
            // non-negative value.
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                // lancto.valor is made positive in place, so the ledger and journal calls below
                // get the positive amount and the caller keeps it.
                lancto.valor *= -1;
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            // Credit side, debit side and journal row share the positive amount.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);

        }
    }



    /**
     * Posts lancto.valor as given, with no sign handling or swap, from conta_debito to
     * conta_credito in the month passed in. That month also goes to processarDiario, so the
     * journal row carries it rather than the month of lancto.data.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgbd) {
        // Plan codes are resolved in id_exercicio before anything is posted.
        int debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
        int credito = Funcao.getIdPlanoConta(transacao, conta_credito, id_exercicio);
            // Either code missing in the exercise's plan aborts before any posting.
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);
            }

        // A negative lancto.valor is posted negative and lowers both balances.
        processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
        processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
        // The overload with an explicit month keeps the journal MES equal to the ledger month.
        processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, mes, sgbd);
        
    }

    /**
     * Settles an agreement (convênio): tipo 'F' or 'C' together with lancto.id_detalhe picks one
     * fixed pair of plan codes. For example tipo 'F' with id_detalhe 2 uses the first pair and
     * tipo 'C' with 91 the last, while any other combination throws. A negative valor swaps the
     * pair and the absolute amount is posted; lancto.valor itself is not changed.
     */
    public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) {         
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        double valor;
        // 'F' accepts id_detalhe 1, 2, 3 or 9; 'C' accepts 4, 5, 6 or 91.
        if(tipo == 'F' && (lancto.id_detalhe == 1 || lancto.id_detalhe == 2 || lancto.id_detalhe == 3)) {
            debito_v = new String[] { "894610100" };
            credito_v = new String[] { "894610300" };
        }

        else if(tipo == 'C' && (lancto.id_detalhe == 4 || lancto.id_detalhe == 5 || lancto.id_detalhe == 6)) {
            debito_v = new String[] { "894610200" };
            credito_v = new String[] { "894610400" };
        }
        
        else if(tipo == 'F' && lancto.id_detalhe == 9) {
            debito_v = new String[] { "894620100" };
            credito_v = new String[] { "894620300" };
        }

        else if(tipo == 'C' && lancto.id_detalhe == 91) {
            debito_v = new String[] { "894620200" };
            credito_v = new String[] { "894620400" };
        }
        
        
        else {
            throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + tipo + " tipo de convenio: " + lancto.id_detalhe);           
        }
        
        // Absolute amount; lancto.valor keeps its sign so the swap test below still sees it.
        valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            // Non-negative entry: the pair as listed.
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
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }
            
            // Stamps the journal column ID_EXERCICIO_FICHA with the posting exercise; the change
            // stays on lancto.
            lancto.id_exercicio_ficha = id_exercicio;
            // Both ledger sides and the journal row use the same absolute amount.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }
    }

    



    /**
     * Posts the opening transfer of remainders: the plan code "532700000" in tipo selects one
     * pair, any other string the other. It overwrites lancto.data and sets tipo_evento and evento
     * to "ATR", so the caller's record is changed and the journal history is mapaDiario's 'ATR'
     * text unless lancto.historico is non-blank.
     */
    public static void processarTransferenciaRestos (EddyConnection transacao, LanctoEscriturar lancto, String tipo, int id_exercicio, String id_orgao, String sgbd) {         
        // Fixed date: exercise 2015 gives "31/01/2015", so the posting always lands in month 1,
        // whatever date the caller had.
        lancto.data = "31/01/"+id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        String[] debito_v, credito_v;

        // Only the exact code selects the first pair; every other value, including null-free
        // unknown codes, falls to the second.
        if (tipo.equals("532700000")) {
            debito_v = new String[] {"532100000"};
            credito_v = new String[] {"532700000"};
        }
        else {
            debito_v = new String[] {"531100000"};
            credito_v = new String[] {"531700000"};
        }

        // Both fields become "ATR", which also fixes the journal TIPO.
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";

        // Absolute amount; lancto.valor keeps its sign for the swap test.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];                
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                
            }
            
            
            // Codes are resolved in id_exercicio; -1 on either side aborts.
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }   
            
            
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);

        }
    }
    /**
     * Runs the transfer in its own transaction, committed only when processing succeeded and
     * rolled back when it throws. Commit, rollback and close errors are only printed, not
     * rethrown.
     */
    @Deprecated
    public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            // The connection's dialect (getSgbd) is passed on so dates are written in the form
            // that database expects.
            processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
            ok = true;
        }
        finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Posts a transfer forecast change to one fixed pair of plan codes chosen by tipo ('A', 'E',
     * 'I') and by whether lancto.tipo_evento is PTC or PCA. state then adjusts lancto.valor in
     * place: 'A' subtracts val_anterior to post only the difference, 'E' negates it to reverse an
     * inclusion, 'I' posts it as is. An unknown tipo or state throws before any posting.
     */
    public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) {
        // Month of lancto.data for the ledger.
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito, conta_credito;
        
        // PTC and PCA use the second table of codes; every other event type uses the first.
        if(!lancto.tipo_evento.equals("PTC") && !lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'A': // alteração de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'E': // exclusão de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                case 'I': // inclusão de previsão
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);           
                
            }
        }
        
        else {
             // Second table: the credit code is the same for all three tipos and the debit code
             // differs.
             switch (tipo) {
                case 'A': // alteração de previsão
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'E': // exclusão de previsão
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                case 'I': // inclusão de previsão
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);           
                
            }
        }
        
        
        
        // One-element arrays, so the loop below runs once.
        String[] debito_v = { conta_debito };
        String[] credito_v = { conta_credito };
        
        // state is applied after the codes are chosen and before posting.
        switch (state) {
            case 'A': //alteração de previsão
                // Posts the change only: a previous 1000.0 and a new 1200.0 give 200.0, while a
                // decrease gives a negative amount that processarRazao subtracts from both
                // balances.
                lancto.valor -= val_anterior;
                break;
            case 'E': //exclusão de previsão
                // Exclusion posts the negated value, undoing an earlier inclusion of the same
                // amount.
                lancto.valor *= -1;
                break;
            case 'I': //inclusão de previsão
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
        // The pair is never swapped here; a negative amount is written negative on the same sides.
        for (int i = 0; i < credito_v.length; i++) {
            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }            
            
            // The adjusted lancto.valor is what the caller sees afterwards.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            // Journal row typed lancto.tipo_evento; for PCA the third letter 'A' makes
            // processarDiario store the amount positive.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);
            
        }
        
    }

    /**
     * Posts a standalone bank movement between two fixed plan codes: species 'D' (first character
     * of previsao_especie) debits the first code and credits the second, 'R' does the reverse, and
     * anything else throws. lancto.valor is posted with its sign.
     */
    public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgbd) {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito = "111120100";
        String conta_credito = "111110000";
        String[] debito_v, credito_v;
        // Only the first character counts, so "DESPESA" and "D" behave alike; previsao_especie
        // must be non-null and non-empty.
        switch(lancto.previsao_especie.charAt(0)) {
            case 'D': { // Despesa
                debito_v = new String[] { conta_debito };
                credito_v = new String[] { conta_credito };
                break;
            }
            case 'R': { // Receita
                debito_v = new String[] { conta_credito };
                credito_v = new String[] { conta_debito };
                break;
            }
            default:
            throw new RuntimeException("Espécie desconhecida");
        }
        // One pair, so one ledger pair and one journal row.
        for (int i = 0; i < credito_v.length; i++) {
            int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }
            // A negative valor lowers both balances rather than swapping sides.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgbd);
        }
    }

	/**
	 * Records an opening balance with three one-sided journal rows of type TRS dated 1 January and
	 * ledger postings in month 1: a debit to the bank account's plan account, a debit to one fixed
	 * code and a credit to another. state adjusts lancto.valor in place first, as in
	 * processarTransferencia. Each ledger and journal step goes through the Acesso overloads,
	 * which open and commit their own transaction, rather than sharing one.
	 */
	public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, final char state, int exercicio, String orgao) {
		int debito = 0;
		int credito = 0;
		// Opening balances always go to month 1.
		int mes = 1;
		
		// Single fixed codes for the balancing debit and credit rows.
		final String debito_v[] = {"193290100"};
		final String credito_v[] = {"293200000"};
		// Same state rules as the other forecast routines: 'A' posts the difference, 'E' the
		// negation, 'I' the value.
		switch(state) {
			case 'A':
				// The difference is posted and left on lancto: 1500 with a previous 1200 gives
				// 300.
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			case 'I':
				break;
			default:
				throw new RuntimeException("Tipo de previsão desconhecido: "+state);
		}

		// Finds the plan registry id linked to bank account lancto.conta for the organ and
		// exercise.
		String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
		"WHERE ID_CONTA = "+lancto.conta+"\n"+
		"AND ID_ORGAO = "+Util.quotarStr(orgao)+"\n"+
		"AND ID_EXERCICIO = "+exercicio;
		
		// Read through acesso, outside any transaction of this method.
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// No link for the account throws before anything is posted.
		if(!qry.next()) throw new RuntimeException("Conta não existe.");
		final int id_regplano_conta = qry.getInt(1);

		// Bank account side: debit only.
		processarRazao(acesso, orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);

		// credor -1 writes a NULL credit column; "TRS" is quoted inside processarDiario, so the
		// history is mapaDiario's TRS text.
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/"+exercicio);

		// -1 means the fixed debit code is missing from this exercise's plan; the bank side has
		// already been posted and committed by then.
		debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
		if(debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado.");

		// Second debit row, on the fixed code.
		processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/"+exercicio);

		// Fixed credit code, resolved the same way.
		credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
		if(credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado.");

		// The credit posting balances the two debits only when the amounts match: here both debits
		// and the credit carry lancto.valor.
		processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
		// devedor -1 writes a NULL debit column.
		processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/"+exercicio);
	}

	/**
	 * Posts a transfer forecast into one fixed pair of plan codes. receber true chooses between
	 * two pairs by previdencia only and ignores tipo; receber false chooses by tipo 'A', 'R' or
	 * 'I' and by previdencia, throwing on any other tipo. state then adjusts lancto.valor as in
	 * processarTransferencia, and each ledger and journal call runs in its own transaction through
	 * the Acesso overloads.
	 */
	public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto, char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao) {
		// Month of lancto.data for the ledger; the journal row takes its month from the same date.
		final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String debito_v[];
		String credito_v[];
		// A receivable forecast uses the same pair for every tipo.
		if(receber == true) {
			// Only the exact string "N" selects the first code set; any other value, including
			// "n", selects the second.
			if(previdencia.equals("N")) {
				debito_v = new String[] {"193110210"};
				credito_v = new String[] {"293110211"};
			} else {
				debito_v = new String[] {"193110410"};
				credito_v = new String[] {"293110411"};
			}
		} else {
			// A payable forecast picks the pair by tipo; note that exclusion here is 'R', not 'E'.
			switch(tipo) {
				case 'A':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110332"};
						credito_v = new String[] {"293110212"};
					} else {
						debito_v = new String[] {"193110532"};
						credito_v = new String[] {"293110412"};
					}
					break;
				case 'R':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110339"};
						credito_v = new String[] {"293110219"};
					} else {
						debito_v = new String[] {"193110539"};
						credito_v = new String[] {"293110419"};
					}
					break;
				case 'I':
					if(previdencia.equals("N")) {
						debito_v = new String[] {"193110331"};
						credito_v = new String[] {"293110310"};
					} else {
						debito_v = new String[] {"193110531"};
						credito_v = new String[] {"293110510"};
					}
					break;
				default:
					throw new RuntimeException("Tipo de previsão desconhecido: "+tipo);
			}
		}
		
		// state is validated after tipo, so an unknown tipo is reported first.
		switch(state) {
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			case 'I':
				break;
			default:
				throw new RuntimeException("Tipo de previsão desconhecido: "+state);
		}

		// One pair; the loop runs once.
		for(int i = 0; i < credito_v.length; i++) {
			int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
			int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

			if(debito==-1) throw new RuntimeException("Plano de contas do débito não encontrado."+debito_v[i]);
			if(credito==-1) throw new RuntimeException("Plano de contas do crédito não encontrado."+credito_v[i]);

			// Credit and debit postings share the adjusted lancto.valor, which may be negative
			// after 'A' or 'E'.
			processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
			processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

			// Journal row of type lancto.tipo, named through mapaDiario's quoted key; no
			// LanctoEscriturar, so the detail columns are NULL.
			processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
		}
	}

	/**
	 * Makes sure a CONTABIL_CAIXA row exists for the organ, exercise and date. It counts matching
	 * rows and, when there are none, inserts one with ID_CAIXA 0 and FECHADO 'S'. It returns true
	 * in both cases and throws when the insert fails.
	 */
	private static boolean isCaixaAberto(Acesso acesso, String data, String id_orgao, int id_exercicio, String sgbd) {
		// %1$d, %2$s and %3$s are filled by String.format with the exercise, the quoted organ and
		// the SQL date literal.
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = %1$d AND ID_ORGAO = %2$s AND DATA = %3$s";
		int qtde = 0;
		sql = String.format(sql, id_exercicio, Util.quotarStr(id_orgao), Util.parseSqlDate(data, sgbd));
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// A COUNT query returns one row, so qtde is the number of cash rows for that date.
		if(qry.next()) {
			qtde = qry.getInt(1);
		}
		
		// No cash row yet: create it so atualizarCaixa finds a row to update.
		if(qtde == 0) {
			sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"+
			"VALUES (0,"+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+Util.parseSqlDate(data, sgbd)+", 'S')";
			// executarSQLDireto reports failure by returning false; the message from acesso is
			// appended to the error.
			if(!acesso.executarSQLDireto(sql)) {
				throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. "+acesso.getUltimaMensagem());
			}
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * Recomputes the cash row in its own transaction; the commit in finally runs even after an
	 * exception, and commit or close failures are only printed.
	 */
	@Deprecated
	public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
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
	
	/**
	 * Recomputes the CONTABIL_CAIXA row of one organ and date after a movement of type tipo. It
	 * reads the stored totals, re-sums from the source tables only the columns the movement type
	 * affects, always re-sums inter-organ transfers, and derives the balances from the latest
	 * earlier cash day. Everything is written with one UPDATE that must change exactly one row; a
	 * missing row throws "Caixa não encontrado".
	 */
	public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, final int id_exercicio, String sgbd) throws Exception {
		Statement stmt = null;
		try {
			// One statement serves every query; each result set is closed before the next query
			// runs on it.
			stmt = transacao.createEddyStatement();
			
			// Quoted here, so tipo is compared as "'REO'" and tipo.charAt(1) is the first letter
			// of the code.
			id_orgao = Util.quotarStr(id_orgao);
			tipo = Util.quotarStr(tipo);
	
			// Date literal for every query below, written for the given dialect.
			String data_ = Util.parseSqlDate(data, sgbd);
			
			// The same filter addresses the one row of this date, organ and exercise in the first
			// read and in the final UPDATE.
			final String where =
				" WHERE DATA = "+data_+" AND ID_ORGAO = "+id_orgao
				+" AND ID_EXERCICIO = "+id_exercicio;
	
			// Columns 9 and 10 (inter-organ totals) are selected but not read; both are recomputed
			// below.
			String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
					+"VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
					+"SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA"+where;
			
			ResultSet qry = stmt.executeQuery(sql);
			
			String val_cx = "ID_EXERCICIO = "+id_exercicio;
			if(!qry.next()) throw new Exception("Caixa não encontrado.");
			// Stored totals are the defaults: only the ones re-summed below change, so the balance
			// formula still uses the stored values of the others. vl_pagto_resto is always 0 in
			// this method.
			double vl_receita = qry.getDouble(1),
					vl_receita_extra = qry.getDouble(2),
					vl_deposito = qry.getDouble(3),
					vl_retirada = qry.getDouble(4),
					vl_anula_receita = qry.getDouble(5),
					vl_anula_pagto = qry.getDouble(6),
					vl_pagto_extra = qry.getDouble(7),
					vl_pagto = qry.getDouble(8),
					vl_saldo_anterior = qry.getDouble(11),
					vl_saldo_atual = qry.getDouble(12),
					vl_banco_anterior = qry.getDouble(13),
					vl_pagto_resto = 0;
			
			// Closed before the statement runs its next query.
			qry.close();
	
			/* LANÇAMENTO DE RECEITA ----------------------------------*/
			if(tipo.charAt(1) == 'R') {
				// First letter R: revenue of that date is re-summed from CONTABIL_LANCTO_RECEITA
				// for the matching kind.
				sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
				// Regular revenue sums REO rows into VL_RECEITA.
				if(tipo.equals("'REO'")) {
					sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					// SUM over no rows is SQL NULL, which getDouble reads as 0, so a day with no
					// receipts stores 0.
					vl_receita = qry.getDouble(1);
					val_cx = "VL_RECEITA = "+vl_receita;
					qry.close();
				}
				else if(tipo.equals("'ROA'") || tipo.equals("'REA'")) {
					// Annulments sum ROA and REA together.
					sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					// Negated, so rows stored negative give a positive annulled amount: rows of
					// -30 and -20 sum to -50 and store 50.
					vl_anula_receita = qry.getDouble(1)*-1;
					val_cx = "VL_ANULA_RECEITA = "+vl_anula_receita;
					qry.close();
				}
				else if(tipo.equals("'REE'")) {
					// Extra revenue sums REE rows into VL_RECEITA_EXTRA.
					sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" AND DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita_extra = qry.getDouble(1);
					val_cx = "VL_RECEITA_EXTRA = "+vl_receita_extra;
					qry.close();
				}
			}
			/* LANÇAMENTO DE PAGTO_DESPESA ----------------------------*/
			else if(tipo.charAt(1) == 'P') {
				// First letter P: payments of that date are re-summed, joined to the commitment so
				// its TIPO_DESPESA can be filtered.
				sql =
					"SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
	
				// Budget payments count non-annulled payments of commitments of kinds EMO and SEO.
				if(tipo.equals("'PGO'")) {
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto = qry.getDouble(1);
					val_cx = "VL_PAGTO = "+vl_pagto;
					qry.close();
				}
				else if(tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
					// Extra and remainder payments count the other four commitment kinds, both
					// into VL_PAGTO_EXTRA.
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto_extra = qry.getDouble(1);
					val_cx = "VL_PAGTO_EXTRA = "+vl_pagto_extra;
					qry.close();
				}
				else if(tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {
					// Payment annulments count ANULACAO 'S' rows of every listed kind.
					sql +=
						"\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = "+id_orgao+" AND P.ID_EXERCICIO = "+id_exercicio+" AND P.DATA = "+data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					// Negated like the revenue annulments, so a sum of -200 stores 200.
					vl_anula_pagto = qry.getDouble(1)*-1;
					val_cx = "VL_ANULA_PAGTO = "+vl_anula_pagto;
					qry.close();
				}
			}
	
			/* LANÇAMENTO A BANCO	--------------------------------*/
			if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
				// Deposits are re-summed after receipts and payment annulments; only non-cash
				// accounts (C.CAIXA 'N') and movements not carried from the previous year count.
				sql =
					"SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"+
					"WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_deposito = qry.getDouble(1);
				// val_cx starts as a neutral assignment and is replaced inside the receita or
				// pagamento branches; a type matched by neither keeps that neutral head.
				val_cx += ", VL_DEPOSITO = "+vl_deposito;
				qry.close();
			}
			else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {
				// Withdrawals are re-summed after payments and revenue annulments, with the same
				// account and carry-over filters.
				sql =
					"SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"+
					"WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_retirada = qry.getDouble(1);
				val_cx += ", VL_RETIRADA = "+vl_retirada;
				qry.close();
			}
	
			// Passive inter-organ transfers: what this organ sent to another organ on this date.
			// The active sum below is the reverse direction.
			sql =
				"SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"+
				"WHERE M.ID_ORIGEM = "+id_orgao+" AND M.ID_DESTINO <> "+id_orgao+"\n"+
				"AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
	
			qry = stmt.executeQuery(sql);
			qry.next();
	
			double vl_passiva = qry.getDouble(1);
			val_cx += ", VL_INTER_PASSIVA = "+vl_passiva;
	
			qry.close();
	
			// Active inter-organ transfers: what other organs sent to this one on this date.
			sql =
				"SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"+
				"WHERE M.ID_DESTINO = "+id_orgao+" AND M.ID_ORIGEM <> "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
	
			qry = stmt.executeQuery(sql);
			qry.next();
	
			double vl_ativa = qry.getDouble(1);
			val_cx += ", VL_INTER_ATIVA = "+vl_ativa;
	
			qry.close();
	
			/* SaldoAtual Mês Anterior  --------------------------------*/
			sql =
				"SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < "+data_+" AND ID_ORGAO = "+id_orgao+" AND ID_EXERCICIO = "+id_exercicio+" ORDER BY DATA DESC"; 
	
			// Latest earlier cash day of the exercise (FIRST 1 with descending date); its current
			// and bank balances become this day's opening ones.
			qry = stmt.executeQuery(sql);
			// No earlier day: the stored SALDO_ANTERIOR and SALDO_BANCO_ANTERIOR of this row are
			// kept.
			if(qry.next()) {
				vl_saldo_anterior = qry.getDouble(1);
				vl_banco_anterior = qry.getDouble(2);
			}
	
			// Current balance = previous + receipts + extra receipts + withdrawals + payment
			// annulments + active transfers − (payments + extra payments + deposits + revenue
			// annulments + passive transfers): previous 1000, receipts 300, payments 200 and
			// deposits 100 give 1000.
			vl_saldo_atual = vl_saldo_anterior+
			vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa
			- (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);
	
			// Parsed date of this row, compared with the first cash date below.
			Date d = Util.parseBrStrToDate(data);
			
			// The earliest cash date of the exercise for this organ marks the opening day.
			sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = "+id_orgao;
			qry = stmt.executeQuery(sql);
			qry.next();
			// Converted with the dialect so the two dates compare by getTime.
			Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
			qry.close();
			
			// Starts at 0; only the opening day adds the carried-over bank amount.
			double vl_saldo_banco = 0;
	
			// First cash day of the exercise: balances come from the previous-year transfers
			if(d1.getTime() == d.getTime()) {
				// Opening day: the bank balance starts from the previous-year transfers into
				// non-cash accounts.
				sql = 
					"SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"+
					"\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "+id_exercicio+" AND M.ID_ORGAO = "+id_orgao+" AND C.CAIXA = 'N'";
				qry = stmt.executeQuery(sql);
				qry.next();
				
				vl_saldo_banco = qry.getDouble(1);
				qry.close();
	
				// The cash balance is replaced by the previous-year transfers into cash accounts,
				// discarding the formula above.
				sql = 
					"SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"+
					"\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"+
					"\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "+id_exercicio+" AND M.ID_ORGAO = "+id_orgao+" AND C.CAIXA = 'S'";
				qry = stmt.executeQuery(sql);
				qry.next();
				
				// Whatever the day's movements, the opening day's current balance is the
				// carried-over cash amount.
				vl_saldo_atual = qry.getDouble(1);
				// Nothing precedes the opening day, so both earlier balances are 0.
				vl_saldo_anterior = 0;
				vl_banco_anterior = 0;
				
				qry.close();
	
			}
			
			// Bank balance = carried-over amount (opening day only) + previous bank balance +
			// deposits − withdrawals: 0 + 5000 + 100 − 40 = 5060.
			vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
			
			// Appended after the movement columns, so the UPDATE always rewrites all four
			// balances.
			val_cx += ", SALDO_ATUAL = "+vl_saldo_atual+", SALDO_BANCO = "+vl_saldo_banco+", SALDO_ANTERIOR = "+vl_saldo_anterior+", SALDO_BANCO_ANTERIOR = "+vl_banco_anterior;
			
			// val_cx already starts with a column assignment, so the SET list never begins with a
			// comma.
			sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
			// Exactly one row must change; any other count aborts.
			if (stmt.executeUpdate(sql) != 1) {
				throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
			}
			
		} finally {
			// Closed even when a query or the update threw.
			if(stmt != null) stmt.close();
		}
	}

	/**
	 * Mutable record describing one launch to post. It is passed by reference through all posting
	 * routines, which read it for account choice and journal detail columns and in many places
	 * overwrite fields (valor, historico, id_recurso, id_aplicacao, evento, data). Callers should
	 * not assume it is unchanged after a call.
	 */
	public static class LanctoEscriturar {
		/**
		 * Contract id; written to ID_CONTRATO, and a non-empty value lets concomitanteContrato
		 * post.
		 */
		public String id_contrato;
		/**
		 * Selects event rows by E.ID_FICHA in escriturarVariacao.
		 */
		public int id_ficha_variacao;
		/**
		 * Written to the journal column ID_ORGAO_CONTA.
		 */
		public String id_orgao_conta;
		/**
		 * Day/month/year text; most routines take their ledger month from it.
		 */
		public String data;
		public String data_referencia;
		public String id_orgao;
		/**
		 * Explicit month: used by escrituracaoABE for VAR under ABE, by the REP and TDE routines,
		 * and as COMPETENCIA of revenue bank movements.
		 */
		public int mes;
		/**
		 * Exercise year; all plan and event lookups are restricted to it.
		 */
		public int id_exercicio;
		/**
		 * -1 means no bank account, and the routines skip the CONTABIL_CONTA_PLANO lookup.
		 */
		public int id_conta = -1;
		/**
		 * Journal history; a non-blank value takes precedence over mapaDiario, and concomitante
		 * replaces it per case and restores it.
		 */
		public String historico;
		/**
		 * History of the payment's bank movement row.
		 */
		public String historico_banco;
		/**
		 * Three-letter code that also becomes the journal TIPO; a third letter 'A' marks an
		 * annulment in many sign rules.
		 */
		public String tipo_evento;
		/**
		 * Event type used to select CONTABIL_EVENTO items; several routines derive it from
		 * tipo_evento before posting.
		 */
		public String evento;
		/**
		 * Launch id: ID_LANCTO of journal and bank rows, and the key for retention lookups.
		 */
		public int id_lancto;
		/**
		 * Form id written to ID_FICHA; processarConcomitante restores it after each concomitant
		 * event.
		 */
		public int id_ficha;
		/**
		 * Signed amount; most routines post its absolute value and let the sign swap debit and
		 * credit.
		 */
		public double valor;
		/**
		 * Document number written to DOCUMENTO of revenue bank rows and to retention histories.
		 */
		public String nguia;
		/**
		 * Plan registry id of the launch; also selects event rows by E.ID_REGPLANO in
		 * escrituracao.
		 */
		public int id_regplano;
		/**
		 * "S" marks a reinforcement: escriturarReceita2013 uses event ROC and
		 * escriturarTransferencia uses TRR.
		 */
		public String reforco = "N";
		/**
		 * "S" on PGO or POA makes concomitante post the advance events ADI or ADD.
		 */
		public String adiantamento = "N";
		public String consorcio = "N";
		public String convenio = "N";
		/**
		 * "S" selects incorporation; escriturarTransferencia also compares it with "DEVOLUÇÃO" and
		 * "ESTORNODUO".
		 */
		public String incorporar = "N";
		/**
		 * Used as a plan registry id when an event item leaves a side at 0, and in concomitante as
		 * a percentage (5 or 25) for the education share.
		 */
		public int aplicacao_liquidacao;
		/**
		 * Credit kind; with id_ocorrencia it selects the events in escriturarCredito, and 1 or 2
		 * become 4 or 5 for negative amounts.
		 */
		public int id_credito;
		/**
		 * Occurrence that, with id_credito, selects events in escriturarCredito.
		 */
		public int id_ocorrencia;
		public int id_conta_destino;
		public int id_conta_origem;
		/**
		 * Plan id used for the debit side of a transfer item that has no fixed debit plan.
		 */
		public int id_plano_destino;
		/**
		 * Plan id used for the credit side of a transfer item; for PGE and PGA it is also the
		 * commitment key of escriturarRetencaoPagto.
		 */
		public int id_plano_origem;
		/**
		 * Destination organ of a transfer; processarDiario writes ID_CONTA_DEST only when it is
		 * set.
		 */
		public String id_destino;
		/**
		 * Origin organ of a transfer; elsewhere it works as a flag ("S" for COS, "RRE" to skip
		 * items, "N" during concomitante).
		 */
		public String id_origem;
		/**
		 * Withheld amount; subtracted from several payment postings and temporarily replaced per
		 * retention group by the retention routines.
		 */
		public double vl_retencao;
		public double vl_alienacao;
		public String documento;
		/**
		 * Commitment registry id; retornaErro and the retention queries use it, and
		 * processarConcomitante restores it.
		 */
		public int id_regempenho;
		/**
		 * Resource code written to the journal; several routines set its first character to "0" or
		 * its first two to "06" while posting.
		 */
		public String id_recurso;
		public int id_fornecedor;
		/**
		 * Second supplier written to ID_FORNECEDOR2; escriturarRetencao sets or clears it per
		 * item.
		 */
		public Integer id_fornecedor2 = null;
		/**
		 * Application code; a missing id_recurso is derived from its first two characters in
		 * processarDiario.
		 */
		public String id_aplicacao;
		/**
		 * With the settlement tipo, picks the plan pair in processarQuitacaoConvenio.
		 */
		public int id_detalhe;
		public String dt_liquidacao;
		public String id_receita;
		public String id_despesa;
		/**
		 * Written to ID_EXERCICIO_FICHA; escrituracao compares it with the previous exercise to
		 * choose remainder codes.
		 */
		public int id_exercicio_ficha;
		/**
		 * Read as 'D'/'R' by processarMovimentoAvulso and compared with "S" by
		 * escriturarReceita_inserir.
		 */
		public String previsao_especie;
		/**
		 * Its leading digits steer direction and history: "9…", "92" and "95" prefixes have
		 * special cases in several routines.
		 */
		public String id_receita_contabilizar;
		/**
		 * Rubric code; its prefixes pick the contract event in concomitanteContrato, and
		 * "RET"/"RER" mark retention postings.
		 */
		public String id_rubrica;
		public String id_convenio;
		/**
		 * Agreement kind; the numbers 1–6, 9 and 91 choose which concomitant events concomitante
		 * posts.
		 */
		public int tipo_convenio;
		public String id_processo;
		/**
		 * "S" makes escriturarReceita2013 use event REA.
		 */
		public String transfere;
		/**
		 * Written to the journal column ID_CREDITO.
		 */
		public int id_credito_id;
		/**
		 * Selects the CONTABIL_DESPESA row whose plan id and counterpart fill liquidation
		 * postings.
		 */
		public int id_regdespesa;
		/**
		 * Written to DT_PREVISAO; escriturarRetencaoPagto sets it to the launch date per retention
		 * group and restores it.
		 */
		public Date dt_previsao;
		public Date dt_previsao2;
		public boolean vinculoConvenio;
		/**
		 * Swaps the item sides in escriturarReserva and enables the second CTB rubric rule in
		 * concomitanteContrato.
		 */
		public boolean material;
	}
	
	/**
	 * The commit runs only when escrituracao succeeded, and a rollback otherwise; commit, rollback
	 * and close errors are only printed.
	 */
	public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
		// A fresh transaction per call; remover and the dialect are passed through.
		EddyConnection trans = acesso.novaTransacao();
		boolean ok = false;
		try {
			// ok turns true only when this returns, which picks commit or rollback below.
			escrituracao(trans, lancto, remover, acesso.getSgbd());
			ok = true;
		} finally {
			try {
				if (ok) {
					trans.commit();
				} else {
					trans.rollback();
				}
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
	 * Generic posting of a launch from the items of event lancto.evento registered for plan
	 * lancto.id_regplano. For each item it resolves the debit and credit ids, using the bank
	 * account's plan id (R and P events) or aplicacao_liquidacao (L events) where the item leaves
	 * a side at 0, swaps sides for annulments and negative values, and posts ledger and journal
	 * rows. concomitante runs once before the first item, and no matching item throws with
	 * commitment details from retornaErro.
	 */
	public static void escrituracao(EddyConnection transacao,LanctoEscriturar lancto,boolean remover,String sgbd)
		throws Exception
	{
		Statement stmt = null; 
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		String sql;
		ResultSet qry;
		// An entry dated 1 January of its own exercise keeps mes 0, the opening month; any other
		// date uses its month.
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) 
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		try
		{	
			stmt=transacao.createEddyStatement();
			
			// Resolves the bank account to its plan registry id for the organ and exercise.
			if (lancto.id_conta != -1){
				sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
				 	   "WHERE ID_CONTA = "+lancto.id_conta+"\n"+
				 	   "AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
				 	   "AND ID_EXERCICIO = "+lancto.id_exercicio;
				qry=stmt.executeQuery(sql);
				// A missing link throws before anything is posted.
				if (qry.next()){
					id_regplano_conta = qry.getInt(1);
				} else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+ lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			
			// Items are filtered by E.ID_REGPLANO as well, so an event is configured per plan
			// account.
			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				   "FROM CONTABIL_EVENTO E \n"+
				   "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				   "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				   "AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		
			qry=stmt.executeQuery(sql);
			double valor=0;
			// Kept separately from lancto.valor, though both hold the same number here.
			double vl_lancto=lancto.valor;
			int id_conta;
			int id_evento;
			int i=0;
			// Original resource and application codes, used by the 892… branch below to undo a "0"
			// prefix set on an earlier item.
			String id_rec = lancto.id_recurso;;
			String id_apl = lancto.id_aplicacao;
			// Origin account id, compared with a fixed id in the ABE remainder rules.
			int id_conta_anterior = lancto.id_conta_origem;
			
			while (qry.next()){
				// Absolute amount, reset for every item because the retention rules below lower
				// it: -75.0 gives 75.0.
				valor=lancto.valor>=0?vl_lancto:(vl_lancto*-1);
				id_evento = qry.getInt(3);
				id_conta = 0;

				// R and P events use the bank account as the variable side and default a null
				// id_receita to "0"; L events use aplicacao_liquidacao; all others have no
				// variable side.
				if (lancto.tipo_evento.charAt(0)=='R' || lancto.tipo_evento.charAt(0)=='P'){
					id_conta = id_regplano_conta;
					if (lancto.id_receita==null)
						lancto.id_receita="0";
				} else {
					if (lancto.tipo_evento.charAt(0)=='L')
						id_conta = lancto.aplicacao_liquidacao;
					else
					id_conta=0;
				}
		
				// Concomitant postings run once, before the first item, while i is still 0.
				if (i==0)
					concomitante(transacao,lancto,remover,sgbd);
		
				// Item with both sides 0: the launch supplies both accounts, aplicacao_liquidacao
				// and the variable account.
				if (qry.getInt(1)==0 && qry.getInt(2)==0){ 
					// débito e crédito igual a zero ------------------------*/
					if (lancto.vl_retencao!=0){
					}
					// Payments subtract a positive retention: valor 1000 with retention 150 posts
					// 850.
					if ((lancto.tipo_evento.charAt(0)=='P') && (lancto.vl_retencao>0))
						valor=valor-lancto.vl_retencao;
					
					// The normal direction holds only for a non-annulment, non-negative launch
					// whose amount after retention is positive; a PGO of 100 with retention 100
					// leaves 0 and takes the swapped branch.
					if((lancto.tipo_evento.charAt(2)!='A') && (lancto.valor>=0) && (valor>0)){
						id_debito=lancto.aplicacao_liquidacao;
						id_credito=id_conta;
					} else {
						id_debito=id_conta;
						id_credito=lancto.aplicacao_liquidacao;
					}
				} else {
					// Debit side 0: the variable account is debited and the item's credit kept,
					// swapped for annulments or negative values.
					if (qry.getInt(1)==0) {
					// débito zero -----------------------------------------*/
					// débito pela subconta e crédito pela conta contábil
						id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(2);
						id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):id_conta;
					} else {
						// Credit side 0: REO has its own rules for negative values and for revenue
						// codes starting with 9.
						if (qry.getInt(2)==0) {
							// crédito zero
							// débito igual a conta e crédito igual a subconta
							if (lancto.tipo_evento.equals("REO") && (lancto.valor < 0)) {
								// Here the code is REO and valor < 0, so the condition holds and
								// the item's debit account is debited against the variable
								// account.
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){
								// REO with a code starting 9 and valor > 0: valor <= 0 is false,
								// so the variable account is debited and the item's debit account
								// credited.
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else {
								// Every other credit-zero item: the item's debit account is
								// debited unless the launch is an annulment or negative.
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(1);
							}
							// In this credit-zero case non-annulment payments with valor >= 0 also
							// subtract the retention.
							if (lancto.tipo_evento.charAt(2)!='A' && lancto.tipo_evento.charAt(0)=='P' && lancto.valor>=0) {
								valor = valor - lancto.vl_retencao;
							}
						} else {
							// débito e crédito preenchidos
							if (lancto.tipo_evento.equals("REO") && (lancto.valor <= 0)) { 
								// débito igual a subconta crédito igual a conta
								id_debito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(1):qry.getInt(2);
								// Both sides set and REO valor <= 0: the item keeps its direction
								// only for codes starting with 9 and is swapped otherwise.
								id_credito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(2):qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){ 
								// débito igual a subconta crédito igual a conta
								id_debito=qry.getInt(2);
								// REO positive with a code starting with 9: always swapped.
								id_credito=qry.getInt(1);
							} else if (lancto.tipo_evento.equals("ABE")){
								
								// Opening (ABE) items from exercise 2011 on are re-targeted for
								// remainders (historico "RESTOS") and for certain credit codes,
								// looking replacement plan codes up in the current exercise.
								if (lancto.id_exercicio>=2011){
									// Plan codes of the item's two accounts, compared as text
									// below.
									String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
									String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
									// id_exercicio_ficha equal to this value chooses the codes for
									// remainders from the year just closed; any other year chooses
									// the older-remainder codes.
									int exercicio_anterior = lancto.id_exercicio-1;

									// Remainder items whose debit code is one of the two listed
									// keep the item's credit and get a new debit.
									if (((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && (lancto.historico.equals("RESTOS")))){
										
										// The item's credit is kept unless the origin account rule
										// below replaces it.
										int conta_credora = qry.getInt(2);
										// An origin account id of 212160203 replaces both sides
										// with fixed codes.
										if (id_conta_anterior == 212160203){
											if (lancto.id_exercicio_ficha==exercicio_anterior){
												id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
											}else{
												id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
											}
											
											id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
										} else if (lancto.id_exercicio_ficha==exercicio_anterior){
											// From the previous exercise, each of the two debit
											// codes maps to its own replacement code.
											int conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);
											id_debito=conta_devedora;
											id_credito=conta_credora;
										} else {
											// Older remainders keep the same plan code,
											// re-resolved to its registry id in the current
											// exercise.
											int conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);
											id_debito=conta_devedora;
											id_credito=conta_credora;
										}
									} else if ((conta_plano2.equals("891220100")) && (lancto.historico.equals("RESTOS"))){
										// The item's accounts are the defaults for this case.
										int conta_devedora = qry.getInt(1);
										int conta_credora = qry.getInt(2);
										// Same origin-account override as the first remainder
										// case.
										if (id_conta_anterior == 212160203){
											if (lancto.id_exercicio_ficha ==exercicio_anterior){
												conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
											}else{
												conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
											}
											
											conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
										}
										
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else if ((conta_plano2.equals("632100000"))  && (!conta_plano.equals("531200000"))){
										// This case ignores historico; it depends only on the item
										// codes.
										int conta_devedora;
										// The debit depends on whether the form's exercise is the
										// previous one.
										if (lancto.id_exercicio_ficha==exercicio_anterior){
											conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
										}else{
											conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
										}
										
										// The credit is the listed code re-resolved in the current
										// exercise.
										int conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else if ((conta_plano2.equals("631100000")) ){
										// Same year-based debit choice, with a different pair of
										// codes.
										int conta_devedora;
										if (lancto.id_exercicio_ficha==exercicio_anterior){
											conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
										}else{
											conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
										}
										
										int conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);
										id_debito=conta_devedora;
										id_credito=conta_credora;
									} else {
										// Any other ABE item follows the general rule: registered
										// direction unless annulment or negative.
										id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
										id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
									}
								} else {
									// Before 2011 ABE items follow the general rule.
									id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
									id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
								}
								
							} else {
								
								// débito pela conta contábil e crédito pela subconta
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
								// Both sides set, general case: the registered direction unless
								// annulment or negative.
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
							}
						}
					}
				}
					// A side still 0 after the rules above aborts; retornaErro adds the commitment
					// number for commitment event types.
					if (id_debito==0)
					{
						throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					// Same check for the credit side.
					if (id_credito==0)
					{
						throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					
					// Plan codes of the chosen accounts decide how the resource code is written
					// for this item.
					String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
					String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);				
					
					// Items on either of these two codes get the saved resource and application
					// codes back, undoing a "0" prefix set on an earlier item.
					if ( ((conta_debito.equals("892110000")) || (conta_credito.equals("892110000")))  || 
						 ((conta_debito.equals("892210000")) || (conta_credito.equals("892210000"))) )
						
					{
						// Only when a resource code is set.
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals(""))){
							lancto.id_recurso = id_rec;
							lancto.id_aplicacao = id_apl;
						}
					} else {
						// Any other account (except ABE) has the first character of both codes
						// replaced by "0": "91000000" becomes "01000000". The change stays on
						// lancto for later items and for the caller.
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals("")) && (!lancto.tipo_evento.equals("ABE"))) { 
							lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
							lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
						}
					}
					
					// Debit posting, credit posting and journal row share valor.
					try{
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_debito, false, valor);
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_credito, true, valor);
						// The journal row carries the resource and application codes as set just
						// above.
						Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
						// i counts only completed items.
						i++;
					}catch (RuntimeException e) {
						// The event id is printed before rethrowing, so the console shows which
						// item failed.
						System.out.println("EVENTO: "+id_evento);
						throw e;
					}
				
				
			}
			// No item matched lancto.evento for this plan account.
			if (i==0)
				throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
		} finally {
			// Closes the statement used for both lookups and the item loop.
			if(stmt!=null){stmt.close();}
		}
	}

	/**
	 * Same item loop as escrituracao without the ABE remainder re-targeting. A VAR launch under
	 * event ABE is booked into lancto.mes instead of the month of its date, and that month also
	 * goes to processarDiario.
	 */
	public static void escrituracaoABE(EddyConnection transacao,LanctoEscriturar lancto,boolean remover,String sgbd)
	throws Exception	{
		Statement stmt = null; 
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		String sql;
		ResultSet qry;
		// 1 January keeps month 0, as in escrituracao.
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) 
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		// VAR under event ABE uses the explicit lancto.mes: a VAR dated 01/01 with mes 12 books
		// into month 12 rather than 0.
		if ((lancto.tipo_evento.equals("VAR")) && (lancto.evento.equals("ABE"))){
			mes= lancto.mes;
		}
		
		try{	
			// One statement for the account lookup and the item query.
			stmt=transacao.createEddyStatement();
			
			if (lancto.id_conta != -1){
				sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n" +
				 	   "WHERE ID_CONTA = "+lancto.id_conta+"\n"+
				 	   "AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
				 	   "AND ID_EXERCICIO = "+lancto.id_exercicio;
				qry=stmt.executeQuery(sql);
				if (qry.next()){
					id_regplano_conta = qry.getInt(1);
				} else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+ lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			
			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				   "FROM CONTABIL_EVENTO E \n"+
				   "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				   "WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				   "AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
		
			// Items of lancto.evento registered for lancto.id_regplano.
			qry=stmt.executeQuery(sql);
			double valor=0;
			double vl_lancto=lancto.valor;
			int id_conta;
			int id_evento;
			int i=0;
			String id_rec = lancto.id_recurso;;
			String id_apl = lancto.id_aplicacao;
			int id_conta_anterior = lancto.id_conta_origem;
			
			while (qry.next()){
				// Absolute amount, reset per item because of the retention rules.
				valor=lancto.valor>=0?vl_lancto:(vl_lancto*-1);
				id_evento = qry.getInt(3);
				id_conta = 0;

				if (lancto.tipo_evento.charAt(0)=='R' || lancto.tipo_evento.charAt(0)=='P'){
					id_conta = id_regplano_conta;
					if (lancto.id_receita==null)
						lancto.id_receita="0";
				} else {
					if (lancto.tipo_evento.charAt(0)=='L')
						id_conta = lancto.aplicacao_liquidacao;
					else
					id_conta=0;
				}
		
				// concomitante runs before the first item only.
				if (i==0)
					concomitante(transacao,lancto,remover,sgbd);
		
				// Direction rules below mirror escrituracao case by case.
				if (qry.getInt(1)==0 && qry.getInt(2)==0){ 
					// débito e crédito igual a zero ------------------------*/
					if (lancto.vl_retencao!=0){
					}
					if ((lancto.tipo_evento.charAt(0)=='P') && (lancto.vl_retencao>0))
						valor=valor-lancto.vl_retencao;
					
					if((lancto.tipo_evento.charAt(2)!='A') && (lancto.valor>=0) && (valor>0)){
						id_debito=lancto.aplicacao_liquidacao;
						id_credito=id_conta;
					} else {
						id_debito=id_conta;
						id_credito=lancto.aplicacao_liquidacao;
					}
				} else {
					if (qry.getInt(1)==0) {
					// débito zero -----------------------------------------*/
					// débito pela subconta e crédito pela conta contábil
						id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(2);
						id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):id_conta;
					} else {
						if (qry.getInt(2)==0) {
							// crédito zero
							// débito igual a conta e crédito igual a subconta
							if (lancto.tipo_evento.equals("REO") && (lancto.valor < 0)) {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor<=0)?id_conta:qry.getInt(1);
							} else {
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):id_conta;
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?id_conta:qry.getInt(1);
							}
							if (lancto.tipo_evento.charAt(2)!='A' && lancto.tipo_evento.charAt(0)=='P' && lancto.valor>=0) {
								valor = valor - lancto.vl_retencao;
							}
						} else {
							// débito e crédito preenchidos
							if (lancto.tipo_evento.equals("REO") && (lancto.valor <= 0)) { 
								// débito igual a subconta crédito igual a conta
								id_debito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.id_receita_contabilizar.substring(0,1).equals("9"))?qry.getInt(2):qry.getInt(1);
							} else if (lancto.tipo_evento.equals("REO") && (lancto.id_receita_contabilizar.substring(0,1).equals("9")) && (lancto.valor > 0)){ 
								// débito igual a subconta crédito igual a conta
								id_debito=qry.getInt(2);
								id_credito=qry.getInt(1);
								
							} else {
								
								// débito pela conta contábil e crédito pela subconta
								id_debito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(1):qry.getInt(2);
								id_credito=(lancto.tipo_evento.charAt(2)!='A' && lancto.valor>=0)?qry.getInt(2):qry.getInt(1);
								
							}
						}
					}
				}
					// A side still 0 after the rules aborts with commitment details.
					if (id_debito==0)
					{
						throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					if (id_credito==0)
					{
						throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
					}
					
					String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
					String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);				
					
					// Same resource-code handling as escrituracao: restore for the two codes, "0"
					// prefix otherwise except for ABE.
					if ( ((conta_debito.equals("892110000")) || (conta_credito.equals("892110000")))  || 
						 ((conta_debito.equals("892210000")) || (conta_credito.equals("892210000"))) )
					{
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals(""))){
							lancto.id_recurso = id_rec;
							lancto.id_aplicacao = id_apl;
						}
					} else {
						if ((lancto.id_recurso != null) && (!lancto.id_recurso.equals("")) && (!lancto.tipo_evento.equals("ABE"))) { 
							lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
							lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
						}
					}
					
					try{
						// Ledger month is the one chosen above, lancto.mes for VAR under ABE.
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_debito, false, valor);
						Contabilizacao2014.processarRazao(transacao,lancto.id_orgao,mes, lancto.id_exercicio, id_credito, true, valor);
						
						// The explicit-month overload keeps the journal MES equal to the ledger
						// month.
						if ((lancto.tipo_evento.equals("VAR")) && (lancto.evento.equals("ABE"))){
							Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,mes,sgbd);
						}else{
							Contabilizacao2014.processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
						}
					}catch (RuntimeException e) {
						System.out.println("EVENTO: "+id_evento);
						throw e;
					}
				// Counted after the posting; a failing item rethrows before reaching this.
				i++;
			}
			// No item matched lancto.evento for this plan account.
			if (i==0)
				throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
		} finally {
			if(stmt!=null){stmt.close();}
		}
	}

	/**
	 * Posts an agreement (convênio) launch from every item of event lancto.evento, without a plan
	 * filter or bank account. Annulment codes and negative values swap each item, the absolute
	 * amount is posted, and no item at all throws naming lancto.id_convenio. Unlike escrituracao
	 * it does not call concomitante.
	 */
	public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception	{
		Statement stmt = null;
		int id_debito = 0
			,id_credito = 0
			,id_evento = 0
			,mes = 0;		
		// 1 January of the exercise keeps month 0, the opening month.
		if(!lancto.data.equals("01/01/"+lancto.id_exercicio))
			mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		try {
			stmt = transacao.createEddyStatement();
			// Items are selected by exercise and event type only.
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO" +
				"\nFROM CONTABIL_EVENTO E " +
				"\nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" +
				"\nWHERE E.ID_EXERCICIO = "+lancto.id_exercicio+
				"\nAND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0.0;
			double vl_lancto = lancto.valor;
			int i = 0;
			while(qry.next()) {
				// Absolute amount: -40.0 posts 40.0.
				valor = lancto.valor>=0.0 ? vl_lancto:vl_lancto*-1.0;
				id_evento = qry.getInt(3);
				// estornos (terceira letra 'A') e valores negativos invertem debito e credito
				id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0.0 ? qry.getInt(1) : qry.getInt(2);
				id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0.0 ? qry.getInt(2) : qry.getInt(1);
				// An item with an account id of 0 aborts the entry.
				if(id_debito == 0) {
					throw new RuntimeException("Plano de contas do débito não encontrado: " +id_debito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				}						
				if (id_credito == 0) {
					throw new RuntimeException("Plano de contas do crédito não encontrado: " +id_credito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				}
				// The try only reports which event failed before rethrowing.
				try {
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					i++;
				}catch(RuntimeException e){
					System.out.println("EVENTO: "+id_evento);
					throw e;
				}
			}
			// An event with no items is an error here.
			if (i == 0) { 
				throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
			}
			
		}finally {
			if (stmt != null) stmt.close();
		}
	}
	
	/**
	 * Builds a short description of a commitment for error messages: commitment types of the
	 * budget list give the number and sub-element, extra types give number, extra form and plan
	 * code, other types give "". SQL errors from the queries are printed and the text built so far
	 * is returned.
	 */
	public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception{
		String out = "";
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			// Only these codes are looked up as budget commitments.
			if (tipo.equals("EMO") || 
					tipo.equals("EOA") || 
					tipo.equals("LEO") || 
					tipo.equals("LOA") || 
					tipo.equals("PGO") || 
					tipo.equals("POA") || 
					tipo.equals("EMR") || 
					tipo.equals("PGR") ||
					tipo.equals("LRP") ||
					tipo.equals("LRA") ) {
				// The sub-element links the commitment to CONTABIL_DESPESA; the inner join drops
				// commitments without it.
				String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
									 + "FROM CONTABIL_EMPENHO E\n"
									 + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
									 + "WHERE ID_REGEMPENHO = " + id_regempenho;
				ResultSet qry = stmt.executeQuery(sql);
				// Not found leaves the text empty.
				if (qry.next())
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
			} else if (tipo.equals("EME") || 
					tipo.equals("EEA") ||
					tipo.equals("PGE") ||
					tipo.equals("PEA") ) {
				// Extra commitments are described by their extra form and plan code.
				String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n"+
									 "FROM CONTABIL_EMPENHO E\n"+
									 "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+
									 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"+
									 "WHERE ID_REGEMPENHO = " + id_regempenho;
				ResultSet qry = stmt.executeQuery(sql);
				if (qry.next())
					out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");
			}
		}catch(SQLException ex) {
			// A failed lookup must not mask the error being reported, so it is printed and the
			// partial text returned.
			ex.printStackTrace();
			return out;
		}finally {
			if (stmt != null) stmt.close();
		}
		return out;
	}
	
	/**
	 * Returns {ficha, exercício} of a commitment. Both stay 0 when the commitment is not found,
	 * when its sub-element has no CONTABIL_DESPESA row (inner join), or when a query fails.
	 */
	public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception{
		// Index 0 holds the form id and index 1 the exercise.
		int[] out = new int[2];
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n"+
		    "FROM CONTABIL_EMPENHO E\n"+
		    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
		    "WHERE ID_REGEMPENHO = " + id_regempenho;
			ResultSet qry = stmt.executeQuery(sql);
			// Only the first row is read.
			if (qry.next()){
				out[0] = qry.getInt("ID_FICHA");
				out[1] = qry.getInt("ID_EXERCICIO");
			}
		}catch(SQLException ex) {
			// SQL errors are printed and the zeros returned.
			ex.printStackTrace();
			return out;
		}finally {
			if (stmt != null) stmt.close();
		}
		return out;
	}
	
	/**
	 * Posts the concomitant entries a launch triggers, checked in a fixed order: contract
	 * postings, agreement events (COC, COV, CON, ASR), advance-revenue events (ADA, ADN), advances
	 * (ADI, ADD), the education share (RPE/RPA), agreement yields (COR, SAR), retention payments
	 * (COS) and reserve reversal (RDO). Each matched case sets a WHERE on event type and calls
	 * processarConcomitante, which restores id_regempenho, id_ficha and historico afterwards. More
	 * than one case can fire for the same launch.
	 */
	public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
		Statement stmt = null;
	    ResultSet rs = null;
	    String sql = "";
	    String where = null;
	    int id_debito = 0
    		,id_credito = 0
    		,id_conta = 0
    		,mes = 0;
		
	    // Month of lancto.data for all concomitant postings.
	    mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	    
	    // A null id_despesa becomes "" so the equals test below cannot throw.
	    String despesa            = lancto.id_despesa == null ? "" : lancto.id_despesa;
	    int id_regemp             = lancto.id_regempenho;
	    int id_ficha              = lancto.id_ficha; 
	    // Working copies: some cases change vl_concomitante and tipo_evento, and later cases see
	    // the changed values.
	    double vl_concomitante    = lancto.valor;
	    String tipo_evento        = lancto.tipo_evento;
	    // The history saved here is what processarConcomitante restores after every case.
	    String historico          = lancto.historico;
	    
	    // Name of the event in progress, used only in the warning for events without items.
	    String evento_concomitante = "";
	    
	    // One statement, closed in finally, serves every case.
	    stmt = transacao.createEddyStatement();
	    try {
		    
	    	// For the listed liquidation, retention-payment and remainder codes,
	    	// concomitanteContrato is called; it applies its own rubric and contract checks before
	    	// posting anything.
	    	if ((lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LOA")) && (
		    		(lancto.id_rubrica == null) || !lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")) || lancto.tipo_evento.equals("PLA") || lancto.tipo_evento.equals("PLO") || (lancto.tipo_evento.equals("PRA")) || (lancto.tipo_evento.equals("PLR")) 
		      ){
		    	// Runs before the other cases and opens its own statement.
		    	concomitanteContrato(transacao, lancto, remover, sgbd);
		    }
	    	
	    	//INCORPORAÇÕES DE OBJETOS - TIPO DO EVENTO -> INC
	    	if (lancto.incorporar.equals("S")) {
			    where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
		    }
		    
	    	//INCORPORAÇÕES DE OBJETOS - TIPO DO EVENTO -> INC
	    	if (despesa.equals("45906101")) {
			    where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			    evento_concomitante = "INC";
		    }
		    
	    	//CONTABILIZAÇÃO CONVÊNIO - DESPESAS
		    if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9 && (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA"))){
		    	// If an earlier case already set where, the COC filter is appended with "and";
		    	// otherwise it opens the WHERE.
		    	String condicao = "\nwhere ";
		      // The condition uses where as set by the INC checks above.
		      if (where != null){
		        condicao = "\nand ";
		      }
		  	  // Only agreements flagged "F" post COC.
		  	  if ((lancto.convenio != null) && (lancto.convenio.equals("F"))){
			  	if (where == null){ 
			  		where = "";
			  	}
			  	where = where + condicao + " E.TIPO_EVENTO in ('COC')";
			  	// Names the event in the missing-items warning.
			  	evento_concomitante = "COC";
			  	// id_debito, id_credito and id_conta are passed by value; the callee's changes do
			  	// not come back.
			  	processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			  }
		    }
		    
		    // Event type RED is looked up by the retention routines; this case prepares the same
		    // filter.
		    if (lancto.tipo_evento.equals("RED")) {
			    where = " where E.TIPO_EVENTO = 'RED'";
			}
		    
		    //CONTABILIZAÇÃO CONVÊNIO - DESPESAS
		    if ((lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA")) && (lancto.id_despesa != null) && (lancto.id_convenio != null) && !lancto.id_convenio.equals("") && (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1))  {
		        where = " where E.TIPO_EVENTO = 'COV'";
		        // Agreement kinds 1, 2 and 3 on budget or remainder payments post event COV.
		        evento_concomitante = "COV";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    // The prefix tests use startsWith, so a short id_receita such as "0" simply does not
		    // match.
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.startsWith("176") || lancto.id_receita.startsWith("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && lancto.tipo_convenio == 91) {
		        where = " where E.TIPO_EVENTO = 'CON'";
		        // Revenue codes starting 176 or 247 under agreement kind 91 post event CON.
		        evento_concomitante = "CON";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    // The same revenue codes under agreement kinds 4, 5 or 6 post event ASR.
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.startsWith("176") || lancto.id_receita.startsWith("247")) && lancto.id_convenio != null && !lancto.id_convenio.equals("") && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && (lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6)) {
		        where = " where E.TIPO_EVENTO = 'ASR'";
		        // Names the event in the missing-items warning.
		        evento_concomitante = "ASR";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.startsWith("1913") || lancto.id_receita.startsWith("1931")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
		        where = " where E.TIPO_EVENTO = 'ADA'";
		        // Revenue codes starting 1913 or 1931 on REO or ROA post event ADA.
		        evento_concomitante = "ADA";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    if (lancto.id_receita != null && !lancto.id_receita.equals("") && (lancto.id_receita.startsWith("1915") || lancto.id_receita.startsWith("1932")) && (lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA"))) {
		        where = " where E.TIPO_EVENTO = 'ADN'";
		        // Revenue codes starting 1915 or 1932 post event ADN.
		        evento_concomitante = "ADN";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    // An advance payment (adiantamento "S" on PGO) posts event ADI with the advance plan
		    // account as the variable side.
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("PGO")) {
		        where = " where E.TIPO_EVENTO = 'ADI'";
		        // id_conta fills any item side whose plan code is 0; in every other case it stays
		        // 0.
		        id_conta = lancto.id_regplano;
		        // Set for the posted rows only; processarConcomitante puts the saved history back
		        // afterwards.
		        lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
		        evento_concomitante = "ADI";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    // Its annulment (POA) posts event ADD.
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
		        where = " where E.TIPO_EVENTO = 'ADD'";
		        id_conta = lancto.id_regplano;
		        // The amount is negated and the journal type becomes ADD; these changes also carry
		        // into the cases checked below.
		        vl_concomitante = vl_concomitante * -1;
		        // ADD has no third letter 'A', so the direction rules treat it as a normal posting
		        // driven by the sign of vl_concomitante.
		        tipo_evento = "ADD";
		        lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
		        evento_concomitante = "ADD";
		        processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
		    }
		    
		    /*** CONCOMITANCIA PARA RECEITAS DE APLICAÇÃO UTILIZADAS NA EDUCAÇÃO ***/
		    if (!(((lancto.aplicacao_liquidacao != 5) && (lancto.aplicacao_liquidacao != 25)) || ((!lancto.tipo_evento.equals("REO")) && (!lancto.tipo_evento.equals("ROA") && (!lancto.tipo_evento.equals("ROC")))) || lancto.id_receita_contabilizar == null || lancto.id_receita_contabilizar.substring(0, 2).equals("95"))) {
		      where = " where E.TIPO_EVENTO = 'RPE'";
		      // Fires when aplicacao_liquidacao is 5 or 25, the code is REO, ROA or ROC, and
		      // id_receita_contabilizar is set and does not start with "95". aplicacao_liquidacao
		      // acts as a percentage: 1000 with 25 gives 250.0 and 401 with 5 gives 20.05.
		      vl_concomitante = lancto.valor * (lancto.aplicacao_liquidacao) / 100;
		      // Rounded away from zero to cents: 0.005 is added to a non-negative share and
		      // subtracted from a negative one before truncarValor.
		      if(vl_concomitante >= 0) 
		    	  vl_concomitante = Util.truncarValor(vl_concomitante + .005, 2);
		      else
		    	  vl_concomitante = Util.truncarValor(vl_concomitante - .005, 2);
		      
		      // REO gives journal type and event RPE; ROA and ROC give RPA.
		      if (lancto.tipo_evento.equals("REO")) {
		        tipo_evento = "RPE";
		        evento_concomitante = "RPE";
		      }else{
		        tipo_evento = "RPA";
		        evento_concomitante = "RPA";
		      }
			      // History of the education rows; restored afterwards by processarConcomitante.
			      lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    /*** CONCOMITANCIA PARA RECEITAS 1325 E 1321 DE TIPO DE CONVÊNIO 91 ***/
		    if (((lancto.tipo_evento.equals("REO")) || (lancto.tipo_evento.equals("ROA"))) && (lancto.id_convenio != null) && (lancto.id_convenio.length() > 0) && (lancto.id_receita != null) && ((lancto.id_receita.startsWith("1325")) || (lancto.id_receita.startsWith("1321"))) && (lancto.tipo_convenio == 91)) {
			      where = " where E.TIPO_EVENTO = 'COR'";
			      // Agreement-yield revenue (codes 1325 or 1321) under agreement kind 91 posts
			      // event COR.
			      lancto.historico = "RENDIMENTOS DE CONVENIO";
			      evento_concomitante = "COR";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			 }
		    
		    /*** CONCOMITANCIA PARA RECEITAS 1325 E 1321 DE TIPO DE CONVÊNIO 4, 5 E 6 ***/
		    if (((lancto.tipo_evento.equals("REO")) || (lancto.tipo_evento.equals("ROA"))) && (lancto.id_convenio != null) && (lancto.id_convenio.length() > 0) && (lancto.id_receita != null) && ((lancto.id_receita.startsWith("1325")) || (lancto.id_receita.startsWith("1321"))) && ((lancto.tipo_convenio == 4) || (lancto.tipo_convenio == 5) || (lancto.tipo_convenio == 6))) {
			      where = " where E.TIPO_EVENTO = 'SAR'";
			      // The same yields under agreement kinds 4, 5 or 6 post event SAR.
			      lancto.historico = "RENDIMENTOS DE CONVENIO";
			      evento_concomitante = "SAR";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			 }
			
		    // Extra payments (PGE or PEA) with id_origem "S" post event COS on the amount net of
		    // retention.
		    if (((lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PEA"))) && (lancto.id_origem != null) && (lancto.id_origem.equals("S"))) {
		      where = " where E.TIPO_EVENTO = 'COS'";
		      lancto.historico = "PAGTO RETENÇÃO";
		      // 500 with retention 80 gives 420, and -500 gives -420.
		      vl_concomitante = ((lancto.valor < 0.0D) ? lancto.valor + lancto.vl_retencao : lancto.valor - lancto.vl_retencao);
		      evento_concomitante = "COS";
		      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    // Extra commitments (EME or EEA) with id_origem "S" also post event COS, on the
		    // retention alone.
		    if (((lancto.tipo_evento.equals("EME")) || (lancto.tipo_evento.equals("EEA"))) && (lancto.id_origem != null) && (lancto.id_origem.equals("S"))) {
			      where = " where E.TIPO_EVENTO = 'COS'";
			      lancto.historico = "RETENÇÃO - EXTRA";
			      // Absolute retention amount.
			      vl_concomitante = ((lancto.vl_retencao >= 0.0D) ? lancto.vl_retencao : lancto.vl_retencao * -1.0D);
			      evento_concomitante = "COS";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
					  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
					  		  			  transacao, lancto, remover, sgbd);
			}
		    
		    // Event EPA, which escriturarEmpenho sets for reserve-backed annulments, posts event
		    // RDO with lancto.valor.
		    if (lancto.evento.equals("EPA")) {
			      where        = " where E.TIPO_EVENTO = 'RDO'";
			      lancto.historico = "ESTORNO DE RESERVA";
			      vl_concomitante = lancto.valor;
			      evento_concomitante = "RDO";
			      processarConcomitante(stmt, rs, sql, where, id_debito, id_credito, id_conta, mes, despesa, 
				  		  			  id_regemp, id_ficha, vl_concomitante, tipo_evento, historico, evento_concomitante, 
				  		  			  transacao, lancto, remover, sgbd);
			}
	    } finally{
	    	// Closes the statement shared by all cases above.
	    	if (stmt != null) stmt.close();
	    }
	}

  /**
   * Escritura os itens do evento concomitante filtrado por where, restaurando ao final
   * o registro de empenho, a ficha e o histórico do lançamento.
   */
  private static void processarConcomitante(Statement stmt, ResultSet rs, String sql, String where, int id_debito, int id_credito, int id_conta, int mes, String despesa, int id_regemp, int id_ficha, double vl_concomitante, String tipo_evento, String historico, String evento_concomitante, EddyConnection transacao, 
      LanctoEscriturar lancto, boolean remover, String sgbd) throws SQLException 
  {
    // Nothing happens when where is null; otherwise the items of the event selected by where in
    // the launch's exercise are posted and three lancto fields restored.
    if ( where != null )
    {
      // An empty filter only prints a blank line; the query below then has no WHERE keyword before
      // "and".
      if ( where.equals("") )
        System.out.println();
      // The caller's WHERE must begin with " where" so the exercise filter can follow with "and".
      sql = 
        "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
        "FROM CONTABIL_EVENTO E \n"+
        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
        where+" and E.ID_EXERCICIO = "+lancto.id_exercicio;
      
      // Runs on the caller's statement, replacing whatever result set that statement had open.
      rs = stmt.executeQuery(sql);
      double valor;
      // Counts items so an event without any can be reported.
      int conte = 0;

      while ( rs.next() )
      {
        conte++;
        // remover keeps the signed amount, so a removal posts the reversal; otherwise the absolute
        // amount is posted.
        if ( ! remover )
          valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
        else
          valor = vl_concomitante;
        
        // Revenue codes starting with 9 and a positive amount take the mirrored direction and a
        // cancellation history ("92" restitution, "95" deduction).
        if ( lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0.0 )
        {
          // The history is changed on lancto and restored after the loop.
          if ( lancto.id_receita_contabilizar.substring(0, 2).equals("92") )
            lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
          else
          if ( lancto.id_receita_contabilizar.substring(0, 2).equals("95") )
            lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
          
          // Column 3 is the debit plan code: 0 means no fixed debit, so id_conta takes that side.
          // id_conta is 0 unless ADI or ADD set it, and a 0 side throws below.
          if ( rs.getInt(3) == 0 )
          {
            // Mirrored: the item's credit account is debited in the normal direction.
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : id_conta;
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(2);
          }
          else
          if ( rs.getInt(4) == 0 )
          {
            // Credit plan code 0: the variable account fills the credit side in the mirrored way.
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(1);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : id_conta;
          }
          else // debito e credito possuem id plano conta
          {
            // Both codes present: mirrored relative to the branch below.
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : rs.getInt(1);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : rs.getInt(2);
          }
        }
        else
        {
          // Codes starting "92" outside the cancellation case get the restitution history.
          if ( lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92") )
            lancto.historico = "RESTITUIÇÃO DE RECEITA";
          
          // Same three cases in the registered direction, swapped for annulments or negative
          // amounts.
          if ( rs.getInt(3) == 0 )
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(2);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : id_conta;
          }
          else
          if ( rs.getInt(4) == 0 )
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : id_conta;
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : rs.getInt(1);
          }
          else // debito e credito possuem id plano conta
          {
            id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(1) : rs.getInt(2);
            id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? rs.getInt(2) : rs.getInt(1);
          }
        }
        
        // A side still 0 aborts, naming the launch.
        if ( id_debito == 0 )
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        if ( id_credito == 0 )
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        
        
        // Every posted item sets the first character of resource and application to "0"; these are
        // not restored here.
        if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
        {
          lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
          lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
        }
      
        // Debit, credit and journal rows share valor; the journal type is the possibly changed
        // tipo_evento.
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }

      // An event without items only prints a warning; nothing is thrown.
      if ( conte == 0 && ! evento_concomitante.equals("") )
        System.out.println("Verifique se o evento concomitante "+lancto.tipo_evento+" "+ evento_concomitante +" esta cadastrado! Id: "+ lancto.id_lancto);

      // Restores the fields saved by concomitante before any case changed them, including any
      // history set by the calling case.
      lancto.id_regempenho = id_regemp;
      lancto.id_ficha = id_ficha;
      lancto.historico = historico;
    }
  }

  /**
   * Concomitante débito e crédito referente as contas concomitantes a contratos
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           passada a data da baixa para pegar o mes da escrituração
   * @param remover          define se concomitante de baixa ou movimentação
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void concomitanteContrato( EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd ) throws Exception
  {
    // Created only when the rubric and contract checks pass.
    Statement stmt = null;
    String where = null;
    int id_conta = 0;
    // Month of lancto.data, the date of the write-off.
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    // Signed amount; remover decides whether the sign is kept.
    double vl_concomitante = lancto.valor;
    String tipo_evento = lancto.tipo_evento;

    // Only non-retention rubrics (not RET or RER, not blank) of launches tied to a contract post
    // anything; otherwise the method returns without a query.
    if ( lancto.id_rubrica != null && ! lancto.id_rubrica.equals("RET") && ! lancto.id_rubrica.equals("RER") && lancto.id_rubrica.trim().length() != 0 && lancto.id_contrato != null && lancto.id_contrato.length() != 0 )
    {
      try
      {
        // The rubric tests below cut prefixes with substring(0,8), substring(0,6) and
        // substring(4,6), so a rubric shorter than eight characters throws
        // StringIndexOutOfBoundsException unless it equals "211199900" exactly.
        stmt = transacao.createEddyStatement();
        // o tipo de evento concomitante é escolhido pela rubrica
        if ( lancto.id_rubrica.equals("211199900") )
          where = " where E.TIPO_EVENTO = 'CTS'";
        else
        if (  lancto.id_rubrica.substring(0,8).equals("33903610") || lancto.id_rubrica.substring(0,8).equals("33903615") ||
              lancto.id_rubrica.substring(0,8).equals("33903616") || lancto.id_rubrica.substring(0,8).equals("33903912") ||
              lancto.id_rubrica.substring(0,8).equals("33913912") || lancto.id_rubrica.substring(0,8).equals("33903914") ||
              lancto.id_rubrica.substring(0,8).equals("33913914") || lancto.id_rubrica.substring(0,6).equals("339037")   ||
              lancto.id_rubrica.substring(0,6).equals("339137")   || lancto.id_rubrica.substring(0,8).equals("33903910") ||
              lancto.id_rubrica.substring(0,8).equals("33913910") || lancto.id_rubrica.substring(0,8).equals("33903911") )
        {
          where = " where E.TIPO_EVENTO = 'CTA'";
        }
        else
        if ( lancto.id_rubrica.substring(0,8).equals("33903969") || lancto.id_rubrica.substring(0,8).equals("33913969") )
        {
          where = " where E.TIPO_EVENTO = 'CSS'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("459066") || lancto.id_rubrica.substring(0,6).equals("459166") )
        {
          where = " where E.TIPO_EVENTO = 'CTE'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("469071") || lancto.id_rubrica.substring(0,6).equals("469073") || lancto.id_rubrica.substring(0,6).equals("329021") )
        {
          where = " where E.TIPO_EVENTO = 'CTP'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("335043")  || lancto.id_rubrica.substring(0,6).equals("445052") || lancto.id_rubrica.substring(0,6).equals("445042")  || lancto.id_rubrica.substring(0,6).equals("445042")  ||
             lancto.id_rubrica.substring(0,6).equals("335041")  || lancto.id_rubrica.substring(0,6).equals("445051") )
        {
          where = " where E.TIPO_EVENTO = 'CTV'";
        }
        else
        if ( lancto.id_rubrica.substring(0,6).equals("339031")  || lancto.id_rubrica.substring(4,6).equals("30") ||
             lancto.id_rubrica.substring(4,6).equals("52"))
        {
          where = " where E.TIPO_EVENTO = 'CTB'";
        }
        else
        if ( lancto.material && (lancto.id_rubrica.substring(4,6).equals("92") || lancto.id_rubrica.substring(4,6).equals("32") ) )
        {
          where = " where E.TIPO_EVENTO = 'CTB'";
        }
        else // Concomitante S para contratos de serviços
        {
          where = " where E.TIPO_EVENTO = 'CTS'";
        }

        if ( where != null )
        {
          // where starts with a space, which separates it from the last join line.
          String sql =
            "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
            "FROM CONTABIL_EVENTO E \n"+
            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO"+
            where+" and E.ID_EXERCICIO = "+lancto.id_exercicio;

          // Items of the contract event chosen by the rubric in the launch's exercise.
          ResultSet qry = stmt.executeQuery(sql);
          double valor = 0.0;
          
          while ( qry.next() )
          {
            // remover keeps the signed amount; otherwise the absolute amount is posted.
            if ( ! remover )
              valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
            else
              valor = vl_concomitante;
            
            int id_debito, id_credito;
            // id_conta stays 0 here, so an item whose debit or credit plan code is 0 leaves that
            // side 0 and the check below throws.
            if ( qry.getInt(3) == 0 )
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : qry.getInt(2);
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(2) : id_conta;
            }
            else
            if ( qry.getInt(4) == 0 )
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(1) : id_conta;
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? id_conta : qry.getInt(1);
            }
            else // debito e credito possuem id plano conta
            {
              id_debito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(1) : qry.getInt(2);
              id_credito = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? qry.getInt(2) : qry.getInt(1);
            }
            
            // Either side 0 aborts, naming the launch.
            if ( id_debito == 0 )
              throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
            if ( id_credito == 0 )
              throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
              
            // The "0" prefix on resource and application stays on lancto after the call.
            if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
            {
              lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
              lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
            }
            
            // Ledger debit, ledger credit and journal row with the launch's event type.
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
          }
        }
      }
      finally
      {
        if ( stmt != null )
          stmt.close();
      }
    }
  }

  /**
   * Concomitante débito e crédito da conta de estoque referente as contas concomitantes de estoque
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           lançamento a escriturar
   * @param conta_debito     id da conta usada para buscar o plano de contas
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void concomitanteBaixaEstoque( EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, String sgbd ) throws Exception
  {
    // Posts a stock write-off paired with a consumption posting. The plan code of account
    // conta_debito picks a stock account code, the pair is swapped for annulments and negative
    // values, and the absolute amount is posted. When no stock code matches, nothing is posted.
    int conta_credito = 0;

    // Plan code of the expense account, as text.
    String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    double vl_concomitante = lancto.valor;
    String tipo_evento = lancto.tipo_evento;
    
    // Returns without posting when the plan code is null and id_despesa has "30" at positions 4–5;
    // id_despesa must be set for this test.
    if ( id_conta == null && lancto.id_despesa.substring(4, 6).equals("30") )
      return;
    else
    {
      // Raw HashSet of boxed Integer codes; contains(conta) matches because conta is autoboxed to
      // Integer too.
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
      
      // Numeric form of the plan code, compared with the listed codes.
      int conta = Util.extrairInteiro(id_conta);
      // Registry id of the same account, the default credit side.
      conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);
      conta_debito = 0;

      // A code that reads as 0 only prints an empty line and goes on.
      if ( conta == 0 )
        System.out.println("");

      // Listed codes map to one stock code and a few single codes to others.
      if ( contasConsumo.contains(conta) )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
      else
      if ( conta == 331110700 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
      else
      if ( conta == 331112400 )
         conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
      else
      if ( conta == 331113300 || conta == 331113900 )
      {
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
      }
      else
      if ( conta == 331110900 || conta == 331111000 || conta == 331111800 || conta == 331113400 || conta == 331113500 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
      else
      if ( conta == 331113700 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
      else
      if ( conta == 331111600 )
        conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
      else
      if ( Util.extrairStr(conta).substring(0, 5).equals("12311") )
      {
        // A code starting 12311 reverses roles: the expense account becomes the debit and a fixed
        // code the credit.
        conta_debito = conta_credito;
        conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
      }
      
      // No match leaves conta_debito 0 and nothing is posted.
      if ( conta_debito == 0 )
      {
        return;
      }

      // Absolute amount.
      double valor = vl_concomitante >= 0.0 ? vl_concomitante : vl_concomitante * -1;
      
      // Annulment codes and negative amounts swap the pair.
      int id_debito =  tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? conta_debito : conta_credito, id_credito =   tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0.0 ? conta_credito : conta_debito;
      
      if ( id_debito == 0 )
        throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
      if ( id_credito == 0 )
        throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        
      processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
      processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
      processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
    }
  }

  /**
   * Escritura a baixa (complemento ou estorno) do pré empenho
   *
   * @param transacao        Objeto abstrato de conexão
   * @param lancto           lançamento a escriturar
   * @param sgbd             banco de dados utilizado
   * @throws Exception
   */
  public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception
  {
    // Posts a pre-commitment complement (positive valor) or reversal (zero or negative) from the
    // items of event lancto.tipo_evento. The sign decides direction and history, the absolute
    // amount is posted, and the first characters of resource and application are set to "0" while
    // posting. id_aplicacao is restored at the end, id_recurso is not.
    Statement stmt = null;
    // Month of lancto.data.
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    try
    {
      stmt = transacao.createEddyStatement();

      // Items are selected by lancto.tipo_evento, not lancto.evento.
      String sql =
        "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"+
        "FROM CONTABIL_EVENTO E \n"+
        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"+
        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"+
        "where E.ID_EXERCICIO = "+lancto.id_exercicio +" and E.TIPO_EVENTO = "+ Util.quotarStr(lancto.tipo_evento);

      ResultSet qry = stmt.executeQuery(sql);
      // Saved before the loop prefixes it with "0".
      String id_aplicacao = lancto.id_aplicacao;

      while ( qry.next() )
      {
        int id_debito, id_credito;
        // Absolute amount: -60.0 posts 60.0.
        double valor = lancto.valor < 0.0 ? lancto.valor * -1 : lancto.valor;

        // Non-negative: as registered; negative: swapped.
        id_debito = lancto.valor >= 0.0 ? qry.getInt(1) : qry.getInt(2);
        id_credito = lancto.valor >= 0.0 ? qry.getInt(2) : qry.getInt(1);
        
        // valor exactly 0 gets the reversal history.
        if ( lancto.valor > 0.0 )
          lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
        else
          lancto.historico = "ESTORNO PRÉ EMPENHO";

        if ( id_debito == 0 )
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        if ( id_credito == 0 )
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);

        // The prefix is applied again for every item; the second time it changes nothing.
        if ( lancto.id_recurso != null && ! lancto.id_recurso.equals("") )
        {
          lancto.id_recurso = "0"+ lancto.id_recurso.substring(1);
          lancto.id_aplicacao = "0"+ lancto.id_aplicacao.substring(1);
        }
        
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
      // Only the application code is put back.
      lancto.id_aplicacao = id_aplicacao;
    }
    finally
    {
      if ( stmt != null )
        stmt.close();
    }
  }

    /**
     * Posts the used part of an advance: vl_gasto = paid + vl_devolucao, so paid 1000 and
     * vl_devolucao −200 give 800. Nothing is posted unless vl_gasto > 0. Then every item of event
     * ADU is posted, with the advance plan account (lancto.id_regplano) or aplicacao_liquidacao
     * filling a side whose plan code is 0.
     */
    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgbd) throws Exception {
        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            // The sign convention of vl_devolucao comes from the caller; a positive value raises
            // the amount used.
            double vl_gasto = vl_pago + vl_devolucao;
            // Set before the check, so the history changes even when nothing is posted.
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            int id_conta = lancto.id_regplano;
            // A zero or negative result posts nothing and raises no error.
            if (vl_gasto > 0.00) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                        + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                while (qry.next()) {
                    double valor = vl_gasto;
                    int id_debito, id_credito;
                    // Debit plan code 0: the advance account is debited and the credit comes from
                    // aplicacao_liquidacao or the item.
                    if (qry.getInt(3) == 0) {
                        int id_conta_credito;
                        // A positive aplicacao_liquidacao overrides the item's own account for
                        // that side.
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_credito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_credito = qry.getInt(2);
                        }
                        id_debito = (vl_gasto >= 0 ? id_conta : id_conta_credito);
                        id_credito = (vl_gasto >= 0 ? id_conta_credito : id_conta);
                    } else if (qry.getInt(4) == 0) {
                        // Credit plan code 0: mirrored, with the advance account credited.
                        int id_conta_debito;
                        if (lancto.aplicacao_liquidacao > 0) {
                            id_conta_debito = lancto.aplicacao_liquidacao;
                        } else {
                            id_conta_debito = qry.getInt(1);
                        }
                        id_debito = (vl_gasto >= 0 ? id_conta_debito : id_conta);
                        id_credito = (vl_gasto >= 0 ? id_conta : id_conta_debito);
                    } else {
                        // Both codes present: the item as registered.
                        id_debito = (vl_gasto >= 0 ? qry.getInt(1) : qry.getInt(2));
                        id_credito = (vl_gasto >= 0 ? qry.getInt(2) : qry.getInt(1));
                    }
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                    }
                    // The "0" prefix stays on lancto after the call.
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                    Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    Contabilizacao2014.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Reverses a launch by posting it again with valor negated, then deletes its journal rows of
     * type tipo_evento. The delete matches both the original and the reversal rows, so the ledger
     * balances net out while the journal keeps neither; lancto.valor stays negated afterwards.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        // Negating first makes the re-posting subtract what the original added.
        lancto.valor *= -1.0;
        // EMO goes through escriturarEmpenho, everything else through escrituracao, each in its
        // own transaction with remover true.
        if (evento.equals("EMO")) {
            Contabilizacao2014.escriturarEmpenho(acesso, lancto, true);
        } else {
            Contabilizacao2014.escrituracao(acesso, lancto, true);
        }
        // Rows are matched by launch, organ, exercise and type.
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                + " AND ID_EXERCICIO = " + lancto.id_exercicio
                + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        // Runs directly through acesso, after the reversal transaction has closed.
        acesso.executarSQLDireto(sql);
    }

    public static void escriturarReceita_inserir(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto) {
        // The receita wrappers open their own transaction, committed only when the inner call
        // succeeded and rolled back when it threw, so no work done before a failure is committed.
        // Commit, rollback and close errors are only printed.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Inserts the bank movement of a revenue launch and recomputes the cash row. Annulment codes
     * (third letter 'A') store the absolute amount, with species 'D' when previsao_especie is "S"
     * and 'R' otherwise; other codes store valor as is with species 'D'. Except on sqlserver,
     * ID_REGBANCO comes from the GEN_MOVIMENTO_BANCO generator.
     */
    public static void escriturarReceita_inserir(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor = 0.0;
            int chave = 0;
            stmt = transacao.createEddyStatement();
            // Third letter of the unquoted code, so "ROA" counts as an annulment.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                especie = lancto.previsao_especie.equals("S") ? "'D'" : "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // On sqlserver the generator is skipped and ID_REGBANCO is left out of both the column
            // and value lists.
            if (!sgbd.equals("sqlserver")) {
                chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            }
            // COMPETENCIA takes lancto.mes as given; TRANSF_ANTERIOR 'N' keeps the row in the
            // daily deposit and withdrawal sums.
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, "
                    + "ID_ORGAO, COMPETENCIA, ID_LANCTO" + (sgbd.equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) "
                    + "VALUES (" + data_ + ", "
                    + lancto.id_conta + ", " + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", "
                    + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", "
                    + lancto.id_lancto + (sgbd.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) + ", "
                    + especie + ", " + valor + ", " + Util.quotarStr(lancto.nguia) + ", 'N')";
            stmt.executeUpdate(sql);
            // The cash row for that date must already exist, or atualizarCaixa throws and the
            // wrapper's rollback drops the movement too.
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.ContabilizacaoException ex) {
            // Rethrown unchanged so callers can tell it apart from wrapped failures.
            throw ex;
        } catch (Exception e) {
            // Any other failure, checked or not, becomes a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Same commit-or-rollback handling as the insert wrapper above.
     */
    public static void escriturarReceita_remover(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Deletes the revenue's bank movement, which must match exactly one row, negates lancto.valor,
     * deletes the launch's journal rows of that type and recomputes the cash row. lancto.valor is
     * left negated for the caller.
     */
    public static void escriturarReceita_remover(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Matched by launch, type, exercise and organ.
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // Zero or several deleted rows throw MovimentoBancarioNaoEncontradoException, and the
            // Acesso wrapper then rolls back.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Contabilizacao2014.MovimentoBancarioNaoEncontradoException();
            }
            // Negated before the journal delete; the caller sees the negative value afterwards.
            lancto.valor *= -1.0;
            // Journal rows of the same launch and type.
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            stmt.executeUpdate(sql);
            // Recomputed after both deletes so the day's totals no longer include the movement.
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.ContabilizacaoException ex) {
            throw ex;
        } catch (Contabilizacao2014.MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        } catch (Exception e) {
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

    /**
     * Same commit-or-rollback handling as the other revenue wrappers.
     */
    public static void escriturarReceita_alterar(Acesso acesso, Contabilizacao2014.LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Updates a revenue bank movement in place: it finds its ID_REGBANCO by launch, exercise,
     * organ and type, or failing that by the same keys with VALOR equal to lancto.valor among REO
     * and REE rows. It rewrites every column, then subtracts val_anterior from lancto.valor and
     * recomputes the cash row, so the caller sees the difference: 150 − 100 = 50.
     */
    public static void escriturarReceita_alterar(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, double val_anterior, String sgbd) {
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            String especie;
            double valor;
            // Third letter of the unquoted code.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Unlike insertion, an estimation event is always given species 'R' here and never
                // looks at previsao_especie. The UPDATE writes the absolute valor computed here.
                especie = "'R'";
                valor = (lancto.valor < 0 ? lancto.valor * -1 : lancto.valor);
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // First try: the movement stored under the launch's own type.
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                    + " AND ID_EXERCICIO = " + lancto.id_exercicio
                    + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // No row under that type: a second lookup by amount.
            if (!qry.next()) {
                // Fallback for a movement stored as REO or REE, matched on the new amount.
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto
                        + " AND ID_EXERCICIO = " + lancto.id_exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new Contabilizacao2014.MovimentoBancarioNaoEncontradoException();
                }
            }
            // Only the first matching row is updated.
            int id_regbanco = qry.getInt(1);
            qry.close();
            // Every column is rewritten, including the type, so the row follows a change of event
            // code.
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_
                    + ", ID_CONTA = " + lancto.id_conta
                    + ", HISTORICO = " + Util.quotarStr(lancto.historico)
                    + ", ID_EXERCICIO = " + lancto.id_exercicio
                    + ", TIPO = " + Util.quotarStr(lancto.tipo_evento)
                    + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                    + ", COMPETENCIA = " + lancto.mes
                    + ", ESPECIE = " + especie
                    + ", VALOR = " + valor
                    + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia)
                    + " WHERE ID_REGBANCO = " + id_regbanco;
            // Exactly one row must change.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            // lancto.valor becomes the change in amount and stays so for the caller.
            lancto.valor -= val_anterior;
            Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (Contabilizacao2014.MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch (Contabilizacao2014.ContabilizacaoException e) {
            throw e;
        } catch (Exception e) {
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

    /**
     * Posts a revenue launch. It first maps tipo_evento and flags to the event code (REO/ROC,
     * REE/DDC, REA, and RES or ROR for codes starting 92 or 95), then resolves the bank account to
     * its level-6 plan id. Each item of that event is then posted with the absolute amount,
     * filling zero-plan sides from the bank account or lancto.id_regplano, and concomitante is
     * called from inside the loop where a case needs it.
     */
    public static void escriturarReceita2013(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        int id_debito = 0, id_credito = 0;
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // REO uses event ROC for a reinforcement and REO otherwise.
            if (lancto.tipo_evento.equals("REO")) {
                // reforco must be non-null here; it defaults to "N".
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                // REE with evento REA becomes DDC only when the launch plan code is 218810401 and
                // otherwise keeps REA; any other evento becomes REE.
                if (lancto.evento.equals("REA")) {
                    String id = Funcao.getPlanoConta(transacao, lancto.id_regplano, lancto.id_exercicio);
                    if (id.equals("218810401")) {
                        lancto.evento = "DDC";
                    }
                } else {
                    lancto.evento = "REE";
                }
            } else if (lancto.tipo_evento.equals("REA")) {
                // REA becomes evento REA only when transfere is "S"; otherwise evento keeps what
                // the caller set.
                if (lancto.transfere != null && lancto.transfere.equals("S")) {
                    lancto.evento = "REA";
                }
            }
            // Checked after the type mapping, so these prefixes override it; "95" is tested last.
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                lancto.evento = "RES";
            }
            if (lancto.id_receita_contabilizar != null && lancto.id_receita_contabilizar.substring(0, 2).equals("95")) {
                lancto.evento = "ROR";
            }
            int id_regplano_conta = 0;
            // No bank account (id_conta -1) leaves id_regplano_conta 0, and any side that needs it
            // then fails the check below.
            if (lancto.id_conta != -1) {
                // Plan code of the bank account's linked plan row.
                String sql = "select c.ID_REGPLANO, p.ID_PLANO "
                        + "\nfrom CONTABIL_CONTA_PLANO c "
                        + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO"
                        + "\nwhere c.ID_CONTA = " + lancto.id_conta
                        + "\nand c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)
                        + "\nand c.ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                // The level-6 plan row with that code in the exercise gives the id used as the
                // bank side.
                sql = "select p.ID_REGPLANO, p.ID_PLANO "
                        + "\nfrom CONTABIL_PLANO_CONTA p "
                        + "\nwhere p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                        + " and p.ID_EXERCICIO = " + lancto.id_exercicio;
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                // Registry id of the level-6 row.
                id_regplano_conta = qry.getInt(1);
            }
            // Items of the event chosen above.
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            // Counts items, including the ones skipped below.
            int i = 0;
            while (qry.next()) {
                i++;
                // Absolute amount, per item.
                double valor = lancto.valor >= 0.0 ? lancto.valor : lancto.valor * -1.0;
                // Non-annulment codes in this branch; annulments mirror each case in the else
                // branch.
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // evento sem plano de contas fixo
                        // Launches from origin "RRE" skip items without fixed plans but still
                        // count them in i.
                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }
                        // Restitution and deduction codes (92 or 95) debit the revenue plan and
                        // credit the bank; other codes do the reverse.
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        // concomitante runs once per such item.
                        Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) { // evento com plano de contas fixo a crédito
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        // A fixed credit only: the bank is debited; a reinforcement also runs
                        // concomitante.
                        if (lancto.reforco.equals("S")) {
                            Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) { // evento com plano de contas fixo a débito
                        // A fixed debit only: the bank is credited.
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else { // débito e crédito com plano fixo
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else { // Evento de estimação
                    // Annulment: same cases with sides exchanged.
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) { // evento sem plano de contas fixo
                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("95") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        } else {
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;
                        }
                        Contabilizacao2014.concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        // Fixed credit plan only: that account is debited and the bank credited.
                        id_debito = qry.getInt(2);
                        id_credito = id_regplano_conta;
                    } else if (qry.getInt(4) == 0) {
                        // Fixed debit plan only: the bank is debited and that account credited.
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(1);
                    } else { // débito e crédito com plano fixo, invertidos
                        // Both plans fixed: the item's accounts, exchanged.
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    }
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                Contabilizacao2014.processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                Contabilizacao2014.processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // i counts items including skipped RRE ones, so an event whose only items were skipped
            // does not throw.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * True when a reserve row in CONTABIL_RESERVA exists for process id in exercise ano; any
     * failure becomes a RuntimeException.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        // COUNT returns one row, so next() always finds it.
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA r WHERE r.ID_EXERCICIO = " + ano + " and r.ID_PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            // The statement is closed through its result set.
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out > 0;
    }

    /**
     * True when the commitment's purchase and request chain (compra, rcms) leads to a reserve
     * item; every join is inner, so any missing link gives false.
     */
    private static boolean getTemReserva(EddyConnection transacao, int id_regempenho) {

        // The commitment id is attached to the last join condition rather than a WHERE clause,
        // which filters the same way for an inner join.
        String sql = "select i.id_reserva_item\n"
                + "\n"
                + "from contabil_empenho e\n"
                + "\n"
                + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n"
                + "\n"
                + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n"
                + "\n"
                + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n"
                + "and e.id_regempenho = " + id_regempenho;
        try {

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // One row is enough; the item id itself is not read.
            boolean out = qry.next();
            qry.getStatement().close();

            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a commitment or its annulment. It picks event EMP or EPA when a reserve is found, else
     * EMO or EOA, then posts every item as registered with lancto.valor (sign kept) and finally
     * runs concomitante once. Requests dated after 25/08/2014 look the reserve up through the
     * purchase chain, older ones through id_processo.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // Date of the purchase request linked to the commitment, or null.
        Date dtRcms = Funcao.getDtRcms(transacao, lancto.id_regempenho);

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            // A null date (no request) takes the id_processo lookup.
            if (dtRcms != null && dtRcms.after(Util.parseBrStrToDate("25/08/2014"))) {
                // Both branches still require id_processo to be set before any reserve is looked
                // up.
                if (lancto.id_processo != null && getTemReserva(transacao, lancto.id_regempenho)) {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMP";
                    } else {
                        lancto.evento = "EPA";
                    }
                } else {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMO";
                    } else if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        // Any other type leaves lancto.evento as the caller set it and only prints
                        // the type.
                        System.out.println(lancto.tipo_evento);
                    }
                }
            } else {
                // Older requests: reserve looked up by process number and exercise.
                if (lancto.id_processo != null && getTemReserva(transacao, lancto.id_processo, lancto.id_exercicio)) {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMP";
                    } else {
                        lancto.evento = "EPA";
                    }
                } else {
                    if (lancto.tipo_evento.equals("EMO")) {
                        lancto.evento = "EMO";
                    } else if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        System.out.println(lancto.tipo_evento);
                    }
                }
            }

            // Items of the chosen event.
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            // Items are posted as registered; the sign of the amount does not swap sides here.
            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;

            while (qry.next()) {

                // Registered sides; the plan codes in columns 3 and 4 are only checked.
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A plan code reading as 0 on either side aborts.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // A negative valor lowers both balances.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
                // Reset after each item to the code saved before the loop.
                lancto.id_aplicacao = id_aplicacao;
            }

            // After all items, concomitante may post further events (for example RDO for EPA) and
            // may set a "0" prefix on resource and application.
            concomitante(transacao, lancto, remover, sgbd);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts a reserve from the items of lancto.evento as registered, with the sides swapped when
     * lancto.material is true; the amount keeps its sign.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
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

                // Material reserves swap every item.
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

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
            }
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Runs the commitment posting in its own transaction. The transaction is committed only when
     * the posting succeeded, and rolled back otherwise; commit, rollback and close errors are only
     * printed.
     */
    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {

        // A fresh transaction per posting.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;

        try {

            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
            ok = true;

        } finally {

            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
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
     * Posts a liquidation (LEO, LRP, LRN, PLO, PLR and their annulments) from the items of
     * lancto.evento. concomitante runs once first. Sides whose plan code is 0 come from the
     * expense row lancto.id_regdespesa (its plan id and counterpart) or from aplicacao_liquidacao.
     * Retentions go through escriturarRetencao and, with darBaixa, stock write-offs through
     * concomitanteBaixaEstoque; an event with no items only prints a warning.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();

            // A second statement lets the expense lookups run without closing the item result set,
            // since a JDBC statement keeps only one open result set.
            Statement stmt_temp = transacao.createEddyStatement();
            // Plan id of the expense.
            String sql_debito = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            // Counterpart account of the expense.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            // Signed launch amount; the absolute value is taken per item.
            double vl_lancto = lancto.valor;
            int conte = 0;

            // Runs before any item is posted.
            concomitante(transacao, lancto, false, sgbd);

            while (qry.next()) {
                conte = conte + 1;

                // Absolute amount, reset per item because of the retention adjustment below.
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * (-1);

                // Items touching code 891110000 post the amount net of retention: 500 with
                // retention 80 gives 420, and a retention of −80 also gives 420.
                if ((qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000"))) {
                    valor = lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao;
                }

                int id_debito;
                int id_credito;
                // These codes keep the registered direction; every other code swaps it.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                        || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                        || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";

                // Se os dois ids do evento forem 0, pego os dados da despesa
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {

                    // Plan id of the expense drives the debit of liquidations; for the other codes
                    // it or aplicacao_liquidacao becomes the credit.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);

                    // No expense row leaves the sides from the item.
                    if (qry_despesa.next()) {
                        // Liquidation codes: the expense's plan id is the debit.
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                                || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            // An expense without a plan code aborts with a hint to check the
                            // commitment's sub-element.
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }

                            // With darBaixa an account whose code starts 12311 is debited through
                            // the fixed code 115610700 instead.
                            if (darBaixa) {
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = qry_despesa.getInt(1);
                            }

                        } else {
                            // 2013 LEO and these annulment codes take the expense's plan id as
                            // credit; others take aplicacao_liquidacao.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA")
                                    || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                                conta_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                                conta_credito = lancto.aplicacao_liquidacao;
                            }

                            // Plan code of the credit account, used for the 12311 test and later
                            // by the stock write-off.
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);

                            // With darBaixa a blank plan code aborts.
                            if (darBaixa) {

                                // The 12311 test needs a non-blank code.
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }

                                // The same 12311 replacement as on the debit side.
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_credito = conta_credito;
                                }
                            } else {
                                id_credito = conta_credito;
                            }
                        }
                    }

                    //pega o evento do credito
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    // Counterpart lookup: the same case split picks the other side.
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP")
                                || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO")
                                || lancto.tipo_evento.equals("PLR")) {

                            // Liquidation codes take the counterpart as credit for 2013 LEO and
                            // the listed codes, else aplicacao_liquidacao.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        } else {
                            // Other codes take aplicacao_liquidacao as debit for those codes, else
                            // the counterpart.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA")
                                    || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;

                            } else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                    }

                    // escriturarRetencao overwrites id_rubrica per retention, so it is saved and
                    // restored around the call.
                    String tmp = lancto.id_rubrica;
                    // Retentions are posted with the sides chosen so far, once per item of this
                    // case.
                    if (lancto.vl_retencao != 0) {
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;

                    // Stock write-off with darBaixa: the original account id is used for 12311
                    // accounts and the chosen side otherwise.
                    if (darBaixa) {
                        // conta must be non-null for this test.
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgbd);
                            }
                        } else {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, id_credito, sgbd);
                            }
                        }
                    }

                    // se debito for null
                } else if (qry.getInt(3) == 0) {
                    // Debit plan code 0: the expense's plan id fills the missing side.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);

                    if (qry_despesa.next()) {
                        // Annulments take it as credit; liquidation codes as debit.
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP")
                                && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO")
                                && !lancto.tipo_evento.equals("PLR")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_debito = qry_despesa.getInt(1);
                        }

                        // Faz o lançamento da retenção e da baixa no almoxarifado
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            // LRP and LRN post their retention once.
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                                // Set to 0 on lancto, so later items and the caller see no
                                // retention.
                                lancto.vl_retencao = 0;
                            }

                            // The expense account becomes the debit, replaced by 115610700 for
                            // 12311 accounts.
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);

                            // conta may be null only when the plan lookup found nothing.
                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            } else {
                                id_debito = conta_debito;
                            }

                            // With darBaixa the stock write-off follows.
                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                                } else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                                }
                            }
                        }
                    }
                } else if (qry.getInt(4) == 0) {

                    // Credit plan code 0: the counterpart fills the missing side.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next()) {
                        // Annulments take it as debit.
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP")
                                && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO")
                                && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            // Liquidation codes take the counterpart for 2013 LEO and the listed
                            // codes, else aplicacao_liquidacao.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO"))
                                    || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO")
                                    || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);

                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        }
                    }
                }

                // Either side still 0 aborts, naming an item account.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito,
                        id_debito, valor, lancto.data, lancto, sgbd);
            }
            // An event without items only prints a warning.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Maps a plan code to a paired remainder plan code through a fixed list, then returns that
     * code's registry id in id_exercicio, or -1 when no row matches. One mapping applies only to
     * exercises after 2014, and the last three codes map to themselves.
     */
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio)
    {
        // Stays empty for a code not in the list.
        String id_plano_resto = "";
        if (id_plano.equals("211110101"))
            id_plano_resto = "211110201";
        else if (id_plano.equals("211110105"))
            id_plano_resto = "211110202";
        else if (id_plano.equals("211210100"))
            id_plano_resto = "211210200";
        else if (id_plano.equals("211310100"))
            id_plano_resto = "211310200";
        else if (id_plano.equals("212110102"))
            id_plano_resto = "212110103";
        else if (id_plano.equals("212110202"))
            id_plano_resto = "212110203";
        else if (id_plano.equals("212130102"))
            id_plano_resto = "212130103";
        else if (id_plano.equals("212130202"))
            id_plano_resto = "212130203";
        else if (id_plano.equals("212140102"))
            id_plano_resto = "212140103";
        else if (id_plano.equals("212140202"))
            id_plano_resto = "212140203";
        else if (id_plano.equals("212150102"))
            id_plano_resto = "212150103";
        else if (id_plano.equals("212150202"))
            id_plano_resto = "212150203";
        else if (id_plano.equals("212210102"))
            id_plano_resto = "212210103";
        else if (id_plano.equals("212210202"))
            id_plano_resto = "212210203";
        else if (id_plano.equals("212310200"))
            id_plano_resto = "212310300";
        else if (id_plano.equals("212330200"))
            id_plano_resto = "212330300";
        else if (id_plano.equals("212340200"))
            id_plano_resto = "212340300";
        else if (id_plano.equals("212350200"))
            id_plano_resto = "212350300";
        else if (id_plano.equals("212410200"))
            id_plano_resto = "212410300";
        else if (id_plano.equals("212510200"))
            id_plano_resto = "212510300";
        else if (id_plano.equals("212530200"))
            id_plano_resto = "212530300";
        else if (id_plano.equals("212540200"))
            id_plano_resto = "212540300";
        else if (id_plano.equals("212550200"))
            id_plano_resto = "212550300";
        else if (id_plano.equals("212610200"))
            id_plano_resto = "212610300";
        else if (id_plano.equals("213110102"))
            id_plano_resto = "213110200";
        else if (id_plano.equals("213110200") && id_exercicio > 2014) 
            id_plano_resto = "213110101";        
        else if (id_plano.equals("213110502"))
            id_plano_resto = "213110503";

        else if (id_plano.equals("213210102"))
            id_plano_resto = "213210200";
        else if (id_plano.equals("218910102"))
            id_plano_resto = "218910103";
        else if (id_plano.equals("218910801"))
            id_plano_resto = "218910802";
        else if (id_plano.equals("218911101"))
            id_plano_resto = "218911102";
        else if (id_plano.equals("218919901"))
            id_plano_resto = "218919902";
        else if (id_plano.equals("218920501"))
            id_plano_resto = "218920502";
        else if (id_plano.equals("218929901"))
            id_plano_resto = "218929902";

        else if (id_plano.equals("211430101"))
            id_plano_resto = "211430101";
        else if (id_plano.equals("211430600"))
            id_plano_resto = "211430600";
        else if (id_plano.equals("218930000"))
            id_plano_resto = "218930000";
        
        // Looks the mapped code up in the given exercise's plan.
        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n" + "where p.ID_PLANO = " + Util.quotarStr(id_plano_resto)
                + " and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // -1 signals a missing code, as the other plan lookups do.
            if (!qry.next()) {
                return -1;
            } else {
                return qry.getInt(1);
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a pre-liquidation from the items of lancto.evento read for idExercicio, which may
     * differ from lancto.id_exercicio used for the ledger and expense lookups. ELO and ELR keep
     * each item's direction; other codes swap it. Sides whose plan code is 0 are filled from the
     * expense's plan id and counterpart, and an event with no items only prints a warning.
     */
    public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception 
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Second statement so the expense lookups do not close the item result set.
            Statement stmt_temp = transacao.createEddyStatement();            
            String sql_debito = "SELECT D.ID_REGPLANO\n" + "FROM CONTABIL_DESPESA D \n" + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa
                    + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n" + "FROM CONTABIL_DESPESA D \n" + "WHERE D.ID_REGDESPESA = "
                    + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
	    // Event items of exercise idExercicio.
	    String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" 
 		       + "from CONTABIL_EVENTO E \n" + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
	               + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
	               + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
	               + "where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = "+ Util.quotarStr(lancto.evento);

            // Result set of the item loop, on the first statement.
            ResultSet qry = stmt.executeQuery(sql);
            double vl_lancto = lancto.valor;
            int conte = 0;
            while (qry.next()) {
                conte++;
                // Absolute amount: -90.0 posts 90.0.
                double valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_debito = 0;
                int id_credito = 0;
                // ELO and ELR as registered; other codes swapped.
                if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);                    
                }
                else
                {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                // Both plan codes 0: the expense's plan id and counterpart fill both sides,
                // ordered by the event code.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0)
                {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_debito = qry_despesa.getInt(1);
                        else id_credito = qry_despesa.getInt(1);
                    }                    
                    qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_credito = qry_despesa.getInt(1);
                        else id_debito = qry_despesa.getInt(1);
                    } 
                } 
                else if (qry.getInt(3) == 0)
                {
                    // Debit plan code 0: only the expense's plan id is looked up.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))  
                             id_debito = qry_despesa.getInt(1);
                        else id_credito = qry_despesa.getInt(1);
                    }                    
                } 
                else if (qry.getInt(4) == 0)
                {
                    // Credit plan code 0: only the counterpart is looked up.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
                    if (qry_despesa.next())
                    {
                        if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
                             id_credito = qry_despesa.getInt(1);
                        else id_debito = qry_despesa.getInt(1);
                    }                    
                } 
                // A side still 0 aborts, naming an item account.
                if (id_credito == 0)
                    throw new RuntimeException("Plano de contas do crédito não encontrado."+
                                                Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                if (id_debito == 0)
                    throw new RuntimeException("Plano de contas do débito não encontrado."+
                                                Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                
                
                //Cria registro débito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                //Cria registro de crédito. true=>crédito false=>débito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                //Cria registro contábil
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor,
                        lancto.data, lancto, sgbd);
            }
            // An event without items only prints a warning.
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
    
    

    /**
     * Posts the retentions of a liquidation or extra commitment, one group per retention account.
     * For each group it loads the retention amount, contract, rubric and supplier into lancto,
     * posts every item of event RER or RET (skipping 894510000 items except for non-budget forms
     * whose extra plan starts 2188), and restores the amount, contract and supplier.
     * id_fornecedor2 keeps the original supplier when the retention moves an amount from a 211 or
     * 213 account into 2188, and is cleared to null otherwise. No retention row throws; any
     * failure is wrapped in RuntimeException.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd)
            throws Exception {
        String sql;

        // Extra commitments select retentions by commitment (ID_REGEMPENHO), others by liquidation
        // (ID_LIQUIDACAO); both use lancto.id_lancto as the key.
        if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR\n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "where r.ID_REGEMPENHO = "
                    + lancto.id_lancto + "\n" + "group by 1, 3, 4, 5, 6";
        }
        else {
            // Same grouping, with the contract table joined.
            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR \n"
                    + "from CONTABIL_RETENCAO r \n"
                    + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
                    + "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n"
                    + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
                    + "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
                    + "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n"
                    + "left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" + "where r.ID_LIQUIDACAO = "
                    + lancto.id_lancto + "\n" + "group by 1, 3, 4, 5, 6";
        }

        try {
            // Event type of the retention items.
            String rubrica_ret = "";
            // Remainder liquidations and extra commitments use event RER, the rest RET; the same
            // code becomes lancto.id_rubrica while posting, which keeps concomitanteContrato from
            // posting contract entries for retentions.
            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("EME")
                    || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA"))
                rubrica_ret = "RER";
            else
                rubrica_ret = "RET";

            // Group query on its own statement, closed at the end.
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            int conte = 0;
            // Values restored after each group.
            double valor_retencao = lancto.vl_retencao;
            String contrato = lancto.id_contrato;
            int fornecedor = lancto.id_fornecedor;
            // One group per retention account, form type, extra plan, contract and supplier.
            while (qry.next()) {
                conte++;
                // The group total becomes the amount posted for this group.
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_contrato = qry.getString(5);
                // id_rubrica is not restored here; escriturarLiquidacao restores it itself.
                lancto.id_rubrica = rubrica_ret;
                // A group supplier replaces the launch supplier while posting.
                if (qry.getInt(6) > 0)
                    lancto.id_fornecedor = qry.getInt(6);
                int id_debito = 0;
                int id_credito = 0;
                // Absolute group total.
                double valor = lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1;
                // Items of event RER or RET.
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                        + " and E.TIPO_EVENTO = " + Util.quotarStr(rubrica_ret);

                // New statement per group, closed after its items.
                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
                while (qry_evento.next()) {
                    // Ignora itens do evento na conta 894510000, salvo retenção não orçamentária em conta 2188
                    if (!qry_evento.getString(3).equals("894510000") && !qry_evento.getString(4).equals("894510000")
                            || !qry.getString(3).equals("O") && qry.getString(4).substring(0, 4).equals("2188")) {
                        // Budget retention forms (TIPO_FICHA "O") also run concomitante for every
                        // posted item.
                        if (qry.getString(3).equals("O")) {
                            concomitante(transacao, lancto, false, sgbd);
                        }

                        // Liquidations and extra commitments debit the item's debit; the credit is
                        // the item's credit for LRP and LRN, else the remainder account paired
                        // with the credit plan code by Funcao.getContaResto.
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO")
                                || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            id_debito = qry_evento.getInt(1);
                            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
                                id_credito = qry_evento.getInt(2);
                            else
                                id_credito = Funcao.getContaResto(transacao, qry_evento.getString(4), lancto.id_exercicio);
                        }
                        else {
                            // Annulments mirror this, with the remainder account on the debit
                            // side.
                            if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
                                id_debito = qry_evento.getInt(2);
                            else
                                id_debito = Funcao.getContaResto(transacao, qry_evento.getString(4), lancto.id_exercicio);
                            id_credito = qry_evento.getInt(1);
                        }

                        // Items without plan codes use the retention account (column 1) against
                        // the account passed in by the caller.
                        if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) { // Plano contábil zerado, usa a conta da retenção e a conta recebida
                            if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO")
                                    || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                                id_debito = qry.getInt(1);
                                id_credito = conta_debito;
                            }
                            else {
                                id_debito = conta_credito;
                                id_credito = qry.getInt(1);
                            }
                        }
                        // A side still 0 aborts, with a message prefixed "RETENÇÃO".
                        if (id_debito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado."
                                    + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                        }
                        if (id_credito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado."
                                    + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                        }
                        // Guarda o fornecedor original quando a retenção passa de 211/213 para 2188
                        if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("213")  
                            && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")
                                ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("211")
                                && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188"))
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("213") 
                                && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")
                                          ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("211")
                                 && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")                 
                                         ) 
                        	lancto.id_fornecedor2 = fornecedor;
                        else lancto.id_fornecedor2 = null;
                        //Cria registro débito
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                        //Cria registro de crédito. true=>crédito false=>débito
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                        //Cria registro contábil
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor,
                                lancto.data, lancto, sgbd);
                    }
                }
                // Closes the item statement of this group.
                qry_evento.getStatement().close();
                // Restores the amount, contract and supplier before the next group.
                lancto.vl_retencao = valor_retencao;
                lancto.id_contrato = contrato;
                lancto.id_fornecedor = fornecedor;
            }
            // A retention query with no rows throws; in the shown code callers only call this when
            // vl_retencao is non-zero.
            if (conte == 0) {
                throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
            qry.getStatement().close();
        }
        catch (Exception e) {
            // Every failure, including the ones thrown above, is wrapped once more.
            throw new RuntimeException(e);
        } //fim try
    }

	/**
	 * Posts budget-revenue retentions of a commitment through event ROE. For every retention group
	 * and every event item it posts the group's total, with EME and SEE keeping the item direction
	 * and other codes swapping it. Items without plan codes use the retention account against
	 * conta_credito; lancto.vl_retencao is left holding the last group's total.
	 */
	public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgbd) throws Exception {
		String sql;

		// Groups retentions of commitment lancto.id_lancto by account, form type and extra plan.
		sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n"
				+ "from CONTABIL_RETENCAO r \n" + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
				+ "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
				+ "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
				+ "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n" + "group by 1, 3, 4";
		try {
			// Group query; its statement is closed after the loop.
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			while (qry.next()) {
				sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
						+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
						+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");

				// New statement per group for the ROE items.
				ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
				while (qry_evento.next()) {
					// Group total, left on lancto after the call.
					lancto.vl_retencao = qry.getDouble(2);
					double valor = (lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1);
					int id_debito, id_credito;

					// EME and SEE as registered; other codes swapped.
					if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
						id_debito = qry_evento.getInt(1);
						id_credito = qry_evento.getInt(2);

					} else {
						id_debito = qry_evento.getInt(2);
						id_credito = qry_evento.getInt(1);
					}

					// Both plan codes 0: the retention account and conta_credito, ordered by the
					// event code.
					if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) {
						if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
							id_debito = conta_credito;
							id_credito = qry.getInt(1);
						} else {
							id_debito = qry.getInt(1);
							id_credito = conta_credito;
						}

					}

					// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO

					if (id_debito == 0)
						throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado."	+ Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));

					// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
					if (id_credito == 0)
						throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

					// REGRAL RAZAO
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

					// PROCESSA LANCAMENTO
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
				}
			}
			// Closes the group statement; the per-group statements are left to the connection.
			qry.getStatement().close();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts a transfer from extra to budget availability through event TDE: TDE keeps the item
	 * direction and any other code swaps it. The resource and application codes get "06" as their
	 * first two characters while posting and are restored afterwards; the ledger month is
	 * lancto.mes, not the month of data.
	 */
	public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
		String sql;
		double valor;
		int id_debito, id_credito;
		try {
			ResultSet qry_evento;

			// Items of event TDE in the launch's exercise.
			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'TDE'";

			qry_evento = transacao.createEddyStatement().executeQuery(sql);

			// Saved for the restore after the loop.
			String id_recurso_original = lancto.id_recurso;
			String id_aplicacao_original = lancto.id_aplicacao;

			// troca o prefixo do recurso e da aplicacao por 06
			lancto.id_recurso = ("06" + lancto.id_recurso.substring(2));
			// "01000000" is posted as "06000000"; both codes must be at least two characters long.
			lancto.id_aplicacao = ("06" + lancto.id_aplicacao.substring(2));

			while (qry_evento.next()) {
				valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);
				// Only the code TDE keeps the registered direction.
				if (lancto.tipo_evento.equals("TDE")) {
					id_debito = qry_evento.getInt(1);
					id_credito = qry_evento.getInt(2);
				} else {
					id_debito = qry_evento.getInt(2);
					id_credito = qry_evento.getInt(1);
				}
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
				if (id_debito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
				if (id_credito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
				// REGRAL RAZAO
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
				// Credit posting in the explicit month lancto.mes.
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
				// PROCESSA LANCAMENTO
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}

			// voltando os parametros para seu valor original
			lancto.id_aplicacao = id_aplicacao_original;
			// Restored after every item has been posted.
			lancto.id_recurso = id_recurso_original;

			qry_evento.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts the items of event REP with the absolute lancto.valor in month lancto.mes. Positive
	 * values keep the item direction, zero and negative ones swap it, and an event without items
	 * throws.
	 */
	public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
		String sql;
		double valor;
		int id_debito, id_credito;
		try {
			ResultSet qry_evento;
			int conte = 0;

			sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'REP'";

			qry_evento = transacao.createEddyStatement().executeQuery(sql);
			while (qry_evento.next()) {
				conte++;

				// Absolute amount; 0 stays 0.
				valor = (lancto.valor > 0 ? lancto.valor : lancto.valor * -1);
				// valor 0 goes to the swap branch with amount 0.
				if (lancto.valor > 0) {
					id_debito = qry_evento.getInt(1);
					id_credito = qry_evento.getInt(2);
				} else {
					id_debito = qry_evento.getInt(2);
					id_credito = qry_evento.getInt(1);
				}
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
				if (id_debito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
				// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
				if (id_credito == 0)
					throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));
				// REGRAL RAZAO
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
				// PROCESSA LANCAMENTO
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}

			qry_evento.getStatement().close();

			// Thrown after the loop, so an empty event posts nothing.
			if (conte == 0)
				throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts payment retentions through event RED. It reads budget-form (TIPO_FICHA "O") retentions
	 * grouped by account and receipt, loads each group's amount, form, application, resource,
	 * revenue code, forecast date and supplier into lancto, posts each RED item for positive
	 * groups, and restores all these fields at the end.
	 */
	public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
		// RETENCAO POR PAGAMENTO
		int id;
		String sql;
		// PGE and PGA read by the commitment stored in id_plano_origem and take the application
		// from the origin commitment's form when there is one.
		if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA")) {
			// id_plano_origem is the commitment key for these codes.
			id = lancto.id_plano_origem;
			// coalesce picks the origin commitment's application first, then the commitment's own
			// form, then the revenue form.
			sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, fo.ID_FICHA, fo.ID_RECURSO, coalesce(FO_.id_aplicacao, F.id_aplicacao, fo.ID_APLICACAO) AS id_aplicacao, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
					"from CONTABIL_RETENCAO r \n" +
					"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
					"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
					"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
					"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
					"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
					"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +

					"LEFT JOIN contabil_empenho E ON E.id_regempenho = R.id_regempenho\n\n" +
					"LEFT JOIN contabil_ficha_despesa f ON " +
					"F.ID_EXERCICIO = E.id_exercicio AND F.ID_ORGAO = E.id_orgao AND F.ID_FICHA = E.id_ficha\n\n" +
					"LEFT JOIN CONTABIL_EMPENHO EO_ ON EO_.id_regempenho = E.id_origem_extra\n\n" +
					"LEFT JOIN contabil_ficha_despesa fO_ ON " +
					"FO_.ID_EXERCICIO = EO_.id_exercicio AND FO_.ID_ORGAO = EO_.id_orgao AND FO_.ID_FICHA = EO_.id_ficha\n" +
					"where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
					"group by 1,3,4,5,6,7,8,9,10";
		}
		else {
			// Other codes read by lancto.id_regempenho.
			id = lancto.id_regempenho;

			// Limited to retentions of the latest non-annulled liquidation (or with none) and to
			// payments up to month mes.
			sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n"
					+ "from CONTABIL_RETENCAO r \n" + "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n"
					+ "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO\n" + "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n"
					+ "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" + "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n"
					+ "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n"
					+ "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" + "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n\n"
					+ "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" + "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id
					+ "\n" + "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null) and extract(month from pg.DATA) <= "
					+ mes + "\n" + "group by 1,3,4,5,6,7,8,9,10";
		}

		try {
			ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			// Saved for the restore after the loop.
			int id_ficha = lancto.id_ficha;
			String id_aplicacao = lancto.id_aplicacao;
			String id_recurso = lancto.id_recurso;
			Date dt_previsao = lancto.dt_previsao;
			double valor_retencao = lancto.vl_retencao;
			String id_receita = lancto.id_receita;
			int ficha = lancto.id_ficha;
			// The launch supplier is restored at the end.
			int fornecedor = lancto.id_fornecedor;

			while (qry.next()) {
				// Group total, posted as is below.
				lancto.vl_retencao = qry.getDouble(2);
				lancto.id_ficha = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				// Resource code is the application's first two characters plus seven zeros:
				// "0110000" gives "010000000".
				lancto.id_recurso = qry.getString(7).substring(0, 2) + "0000000";
				lancto.id_receita = qry.getString(8);

				// Every group's journal rows get the launch date as DT_PREVISAO.
				lancto.dt_previsao = Util.extrairDate(lancto.data, sgbd);

				// A group supplier replaces the launch supplier while posting.
				if (qry.getInt(10) > 0)
					lancto.id_fornecedor = qry.getInt(10);

				// Groups with zero or negative totals post nothing.
				if (lancto.vl_retencao > 0) {
					sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" + "FROM CONTABIL_EVENTO E \n"
							+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
							+ "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" + "WHERE E.ID_EXERCICIO = "
							+ lancto.id_exercicio + " and E.TIPO_EVENTO = 'RED'";

					ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
					while (qry_evento.next()) {
						// A CONTA 894510000 SO E MOVIMENTADA PARA FICHA NAO ORCAMENTARIA COM PLANO EXTRA 2188
						if (((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000"))) && (qry.getString("TIPO_FICHA").equals("O") || !qry.getString("ID_PLANOEXTRA").substring(0, 4).equals("2188"))) 
							continue;

						int id_debito, id_credito;
						// Payment codes as registered; annulments swapped.
						if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PGN") || lancto.tipo_evento.equals("PRN")) {
							id_debito = qry_evento.getInt(1);
							id_credito = qry_evento.getInt(2);
						} else {
							id_debito = qry_evento.getInt(2);
							id_credito = qry_evento.getInt(1);
						}

						// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE CREDITO
						if (id_debito == 0)
							throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do cr\u00e9dito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));

						// VERIFICA SE ENCONTROU O PLANO DE CONTAS DE DEBITO
						if (id_credito == 0)
							throw new RuntimeException("RETEN\u00c7\u00c3O: Plano de contas do d\u00e9bito n\u00e3o encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));

						// REGRAL RAZAO
						processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
						// Debit and credit postings and the journal row use the group total
						// unrounded by this method.
						processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);

						// PROCESSA LANCAMENTO
						processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RED", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgbd);
					}
					qry_evento.getStatement().close();
				}
			}

			// Restores every field changed by the group loop.
			lancto.id_ficha = id_ficha;
			lancto.id_aplicacao = id_aplicacao;
			lancto.id_recurso = id_recurso;
			lancto.dt_previsao = dt_previsao;
			lancto.vl_retencao = valor_retencao;
			lancto.id_receita = id_receita;
			lancto.id_fornecedor = fornecedor;

			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

  /**
   * Posts a payment (PGO, PGE, PGR and their annulments) from the items of lancto.evento. The bank
   * account resolves to its level-6 plan id, and sides with plan code 0 are filled from the bank,
   * lancto.id_regplano (extra), aplicacao_liquidacao (remainders) or the expense counterpart
   * (budget). Retentions and concomitant events are posted from inside the loop, and resource and
   * application codes are restored after each item.
   */
  public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      // Second statement so the counterpart lookup does not close the item result set.
      Statement stmt_tmp = transacao.createEddyStatement();
      int id_regplano_conta = 0;
      String id_conta_banco = "";
      // No bank account (-1) leaves the bank side 0 and id_conta_banco empty.
      if (lancto.id_conta!=-1){
        String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_CONTA_PLANO c \n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                + "where c.ID_CONTA = "+lancto.id_conta+"\n"
                + "and c.ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
                + "and c.ID_EXERCICIO = "+lancto.id_exercicio;
        ResultSet qry = stmt.executeQuery(sql);
        if (!qry.next()){
          throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
        }
        // Level-6 plan row with the bank account's plan code.
        sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_PLANO_CONTA p \n"
                + "where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = "+lancto.id_exercicio;
        qry = stmt.executeQuery(sql);
        if (!qry.next()){
          throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
        }
        // Registry id of the bank side; its code is kept for the cash-account test.
        id_regplano_conta = qry.getInt(1);
        id_conta_banco = qry.getString(2);
      }
      // Counterpart of the level-6 expense with code lancto.id_despesa.
      String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                + "FROM CONTABIL_DESPESA D \n"
                + "WHERE d.NIVEL = 6 and D.ID_DESPESA = "+Util.quotarStr(lancto.id_despesa)+" AND D.ID_EXERCICIO = "+lancto.id_exercicio;
      // Items of lancto.evento in the exercise.
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
              + "FROM CONTABIL_EVENTO E \n"
              + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
              + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
              + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
              + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
      ResultSet qry = stmt.executeQuery(sql);
      double vl_lancto = lancto.valor;
      int i = 0;
      // Saved so each item can restore them.
      String id_recurso_original = lancto.id_recurso;
      String id_aplicacao_original = lancto.id_aplicacao;

      while (qry.next()) {
        i++;
        // Absolute amount, reset per item.
        double valor = lancto.valor>=0?vl_lancto:(vl_lancto*-1);
        // Items touching these five plan codes post the amount net of retention: 1000 with
        // retention 150 gives 850.
        if (qry.getString(3).equals("892110000") || qry.getString(4).equals("892110000")
            || qry.getString(3).equals("821130000") || qry.getString(4).equals("821130000")
            || qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000")
            || qry.getString(3).equals("622130300") || qry.getString(4).equals("622130300")
            || qry.getString(3).equals("892210000") || qry.getString(4).equals("892210000")
            ){
          valor = valor - lancto.vl_retencao;
        }
        // Outside the 8921 and 8922 accounts, an application starting with 9 has the first
        // character of both codes set to "0" for this item only.
        if (!qry.getString(3).startsWith("8921") && !qry.getString(4).startsWith("8921") &&
            !qry.getString(3).startsWith("8922") && !qry.getString(4).startsWith("8922") && lancto.id_aplicacao.startsWith("9")){
            lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
            lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
        }
        int id_debito; int id_credito;
        // Payment codes as registered; annulments swapped.
        if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGR") ){
          id_debito = qry.getInt(1);
          id_credito = qry.getInt(2);
        }else{
          id_debito = qry.getInt(2);
          id_credito = qry.getInt(1);
        }
        // Both plan codes 0 is the main payment item.
        if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
          // A cash account (code starting 11111) subtracts the retention once; id_conta_banco then
          // becomes "00000" so later items do not subtract it again.
          if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")){
            valor = valor - lancto.vl_retencao;
            id_conta_banco = "00000";
          }
          // The third letter picks which side the bank takes.
          if (lancto.tipo_evento.charAt(2)!='A'){
            // eh pagamento
            id_credito = id_regplano_conta;
          }else{
            // eh anulacao pagamento
            id_debito = id_regplano_conta;
          }
          // Extra payments take the launch plan for the other side.
          if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")){
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_debito = lancto.id_regplano;
            }else{
              // eh anulacao pagamento
              id_credito = lancto.id_regplano;
            }
          }else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")){
            // Remainder payments take aplicacao_liquidacao for the other side.
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_debito = lancto.aplicacao_liquidacao;
            }else{
              // eh anulacao pagamento
              id_credito = lancto.aplicacao_liquidacao;
            }
          }else{
            // Budget payments take the expense counterpart for the other side.
            ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
            if (qry_despesa.next()){
              if (lancto.tipo_evento.charAt(2)!='A'){
                // eh pagamento
                id_debito = qry_despesa.getInt(1);
              }else{
                // eh anulacao pagamento
                id_credito = qry_despesa.getInt(1);
              }
            }
          }
          // Retentions of PGO, POA, PGE and PGA are posted with the sides chosen so far, once per
          // such item.
          if ((lancto.vl_retencao!=0)&&(lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGA"))){
            escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgbd);
          }
          // Saved so the "N" override below is undone after concomitante.
          String origem = lancto.id_origem;
          // origem "N" vale so durante a chamada a concomitante
          if (lancto.id_rubrica!=null && lancto.id_rubrica.length()>=4 && (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) ){
              if (!lancto.id_rubrica.substring(0, 4).equals("2188")){
                    lancto.id_origem="N";
              }
          } 
          // Runs once per main payment item.
          concomitante(transacao, lancto, remover, sgbd);
          
          // Restores the origin flag whatever the rubric test did.
          lancto.id_origem = origem;
        }else if (qry.getInt(4) == 0) {
          // Remainder payments with credit plan 0 take the bank for that side.
          if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA")){
            if (lancto.tipo_evento.charAt(2)!='A'){
              // eh pagamento
              id_credito = id_regplano_conta;
            }else{
              // eh anulacao pagamento
              id_debito = id_regplano_conta;
            }            
            // Same one-time cash retention as the main item.
            if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111")){
              valor = valor - lancto.vl_retencao;
              id_conta_banco = "00000";
            }
            
            // Remainder payments run concomitante here.
            concomitante(transacao, lancto, remover, sgbd);

          }else{
            // Other codes fill the missing side from the expense counterpart.
            ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);
            if (qry_despesa.next()){
              // PGO and PGE put it on the credit side; other codes on the debit side.
              if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE")){
                // eh pagamento
                id_credito = qry_despesa.getInt(1);
              }else{
                // eh anulacao pagamento
                id_debito = qry_despesa.getInt(1);
              }
            }
          }
        }
        // A side still 0 aborts, naming an item account.
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado."+Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
        }
        // Debit, credit and journal row for the item.
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
        // Restored after every item, so the "0" prefix applies to one item at a time.
        lancto.id_aplicacao = id_aplicacao_original;
        lancto.id_recurso = id_recurso_original;
      }
      // No item for the event throws, naming tipo_evento.
      if (i == 0) {
        throw new RuntimeException("Evento não encontrado."+lancto.tipo_evento);
      }      
    } finally {
      if (stmt!=null)
        stmt.close();
    }
  }
  
  /**
   * Runs in its own transaction, committed only when the posting succeeded and rolled back when
   * it throws. Commit, rollback and close errors are only printed.
   */
  static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception{
    // Commit on success, rollback otherwise; failures of either are only printed.
    EddyConnection trans = acesso.novaTransacao();
    boolean ok = false;
    try{    
      escriturarCredito(trans, lancto, remover, acesso.getSgbd());
      ok = true;
    } finally {
       try {if (ok) trans.commit(); else trans.rollback(); } catch (SQLException ex) { ex.printStackTrace(); } 
       try { trans.close(); } catch (SQLException ex) { ex.printStackTrace(); }    
    }
  }
  
  /**
   * Posts a credit opening from the events matching id_ocorrencia and id_credito rather than an
   * event type. A negative value is made positive in lancto itself and id_credito 1 or 2 becomes 4
   * or 5, so the mirrored event set is used: −500 with id_credito 2 posts 500 through the events
   * of credit 5. Items are posted as registered, and an empty result only prints a warning.
   */
  public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    int conte=0;
    Statement stmt = null;
    try{
      stmt = transacao.createEddyStatement();
      // Both changes stay on lancto for the caller.
      if (lancto.valor<0){
        lancto.valor = lancto.valor * -1;
        // Other credit kinds keep their id; only the amount is made positive.
        if (lancto.id_credito==1){
            lancto.id_credito = 4;
        }else if (lancto.id_credito==2){
            lancto.id_credito = 5;
        }
      }
      // Positive from here on.
      double valor = lancto.valor;
      // Events are selected by occurrence and credit kind.
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.ID_OCORRENCIA = "+lancto.id_ocorrencia+" and E.ID_CREDITO = "+lancto.id_credito;
      ResultSet qry = stmt.executeQuery(sql);
      while (qry.next()) {
        int id_debito = qry.getInt(1);
        int id_credito = qry.getInt(2);
        conte++;
        if (qry.getInt(3) == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (qry.getInt(4) == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
      // No matching event only prints a warning.
      if (conte==0){
        System.out.println("Verifique se o evento "+lancto.evento+" esta cadastrado! Id: "+lancto.id_lancto);
      }
    } finally {
      if (stmt!=null)
        stmt.close();
    }
  }
  
  /**
   * Commit on success, rollback otherwise; failures of either are only printed.
   */
  public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception{
    EddyConnection trans = acesso.novaTransacao();
    boolean ok = false;
    try{
      escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
      ok = true;
    } finally {
       try {if (ok) trans.commit(); else trans.rollback(); } catch (SQLException ex) { ex.printStackTrace(); } 
       try { trans.close(); } catch (SQLException ex) { ex.printStackTrace(); }    
    }    
  }
  
  /**
   * Posts a financial transfer. lancto.evento holds a number 1–6 that, with the first two
   * characters of origin, destination and organ, selects the event code, and reforco "S" overrides
   * it with TRR. Item sides with plan code 0 take lancto.id_plano_destino (debit) and
   * id_plano_origem (credit), an ESTORNODUO launch uses the mirrored item and plans, and the
   * amount is posted as given.
   */
  public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto,
          boolean remover, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    String id_evento;
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      // lancto.evento must be numeric text; anything else makes Integer.parseInt throw
      // NumberFormatException.
      switch (Integer.parseInt(lancto.evento)){
        case 1: // Transferencia do mesmo Orgao
          // Only the first two characters are compared: origin "0201" and destination "0203" count
          // as the same organ.
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))){
            id_evento = "TRF"; // Transferencia no mesmo orgao
          }else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        case 2: // Transferencia entre órgãos distintos
          // Returns and duodécimo reversals choose between DRP and DRC; other transfers between
          // TDP and TDC.
          if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO")){
            if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
              id_evento = "DRP"; // Devolucao entre orgaos orcamentarios da mesma administracao
            }else{
              id_evento = "DRC"; // Devolucao entre administracoes
            }
          }else{
            if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
              id_evento = "TDP"; // Transferencia entre orgaos orcamentarios da mesma administracao
            }else{
              id_evento = "TDC"; // Transferencia entre administracoes
            }
          }
          break;
        case 3: // Transferencia Financeira
          // The origin's first two characters are compared with the organ's, as in the other
          // cases.
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TPI"; // Transferencia para orgao ou fundo da mesma administracao
          }else{
            id_evento = "TRP"; // Transferencia para empresa do estado
          }
          break;
        case 4: // Transferencia Tributária
          id_evento = "TRI";
          break;
        case 5: // Transferencia Voluntaria
          // Voluntary transfers follow the same rule as case 1 without the destination test.
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        case 6: // SUS
          if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))){
            id_evento = "TIP"; // Transferencia para orgao da mesma administracao
          }else{
            id_evento = "TIA"; // Transferencia para empresa do estado
          }
          break;
        default:
          throw new RuntimeException("Tipo de lançamento desconhecido.");
      }
      // Overrides whatever the case chose.
      if (lancto.reforco.equals("S")) {
        id_evento = "TRR"; // Caso seja Reforço de repasse
      }
      // Items of the chosen event.
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(id_evento);
      ResultSet qry = stmt.executeQuery(sql);
      int i=0;
      // Signed amount, posted as given.
      double valor = lancto.valor;
      while (qry.next()) {
        int id_debito;
        int id_credito;
        // ESTORNODUO swaps the item sides: debit is the item credit or the origin plan, credit the
        // item debit or the destination plan.
        if (lancto.incorporar.equals("ESTORNODUO")){
          id_debito = qry.getInt(4)==0 ? lancto.id_plano_origem : qry.getInt(2);
          id_credito = qry.getInt(3)==0 ? lancto.id_plano_destino : qry.getInt(1);
        }else{
          // Otherwise a plan code of 0 takes the destination plan as debit and the origin plan as
          // credit.
          id_debito = qry.getInt(3)==0 ? lancto.id_plano_destino : qry.getInt(1);
          id_credito = qry.getInt(4)==0 ? lancto.id_plano_origem : qry.getInt(2);
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }
    } finally {
      if (stmt!=null)
        stmt.close();
    } 
  }
  
  /**
   * Posts every item of event lancto.tipo_evento in the month of lancto.data; an empty event posts
   * nothing and raises no error.
   */
  public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception{
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      // Items selected by tipo_evento, not evento.
      String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
          + "FROM CONTABIL_EVENTO E \n"
          + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
          + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
          + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.TIPO_EVENTO = "+Util.quotarStr(lancto.tipo_evento);
      ResultSet qry = stmt.executeQuery(sql);
      double valor = lancto.valor;
      while (qry.next()) {
        int id_debito;
        int id_credito;
        // A positive value uses the item as registered. Otherwise the value is made positive and
        // debit and credit are swapped. valor is reset for each item, so every item is swapped alike.
        valor = lancto.valor;
        if (valor>0){  
          id_debito = qry.getInt(3)>=0 ? qry.getInt(1) : qry.getInt(2);
          id_credito = qry.getInt(4)>=0 ? qry.getInt(2) : qry.getInt(1);
        } else {
          valor = lancto.valor * -1;
          id_debito = qry.getInt(3)>=0 ? qry.getInt(2) : qry.getInt(1);
          id_credito = qry.getInt(4)>=0 ? qry.getInt(1) : qry.getInt(2);
        }
        if (id_debito == 0) {
          throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+lancto.id_lancto);
        }
        if (id_credito == 0) {
          throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+lancto.id_lancto);
        }
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                               id_credito, id_debito, valor, lancto.data, lancto, sgbd);
      }  
    } finally {
      if (stmt!=null)
        stmt.close();
    } 
  }

  /**
   * Packs year and month as yyyymm: month 3 of 2014 formats as "2014" and "03" and returns 201403.
   * mes is a byte, so callers cast the month.
   */
  public static int getCompetencia(byte mes, int ano) {
    DecimalFormat format = new DecimalFormat();
    // "00" pads a single-digit month to two digits.
    format.applyPattern("00");
    String smes = format.format(mes);
    format.applyPattern("0000");
    String sano = format.format(ano);
    // The concatenated text is parsed back to an int.
    return Integer.parseInt(sano + smes);
  }

	/**
	 * Thrown without a message when a bank movement to delete or update is not found; the receita
	 * and pagamento routines rethrow it unchanged.
	 */
	public static class MovimentoBancarioNaoEncontradoException extends RuntimeException
	{
		
	}
	
	/**
	 * Writes the bank movement of a payment through acesso, not a shared transaction. Annulments
	 * store species 'D' with the amount negated and first re-post the retention revenues as
	 * annulments; payments store species 'R' with valor minus retention and insert one revenue row
	 * per retention. The cash rows are recomputed afterwards, and failures there are only printed.
	 */
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto)
	{
		// Date literal written for the connection's dialect.
		String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String especie;
		double valor_movimento;
					
		// Third letter of the unquoted code.
		if (lancto.tipo_evento.charAt(2) == 'A')
		{
			especie = "'D'";
			
			// Reinforcement "N" stores the negated amount; any other value also subtracts the
			// retention: valor −1000 with retention 100 gives 1000 or 900.
			if (lancto.reforco.equals("N"))
				valor_movimento = lancto.valor * -1;
			else
				valor_movimento = (lancto.valor * -1) - lancto.vl_retencao;
			
			// Runs before the movement insert.
			incluirRetencao(acesso, lancto);
		}
		else
		{
			especie = "'R'";
			// Net of retention: 1000 with retention 150 stores 850.
			valor_movimento = lancto.valor - lancto.vl_retencao;
			
			// Without retention no revenue rows are written.
			if (lancto.vl_retencao != 0)
			{
				String where_sql = "";
				
				// For non-PGE payments only retentions of the latest non-annulled liquidation, or
				// without a liquidation, count.
				if (!lancto.tipo_evento.equals("PGE"))
					where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
				
				// One row per retention of payment lancto.id_lancto.
				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO" 
						+" FROM CONTABIL_RETENCAO R"
						+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
						+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
						+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
						+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
						+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);
				
				while (qry.next())
				{
					// RECEITA
					String tipo, campo, ficha;
					
					// lancto de extra
					if (qry.getString("TIPO_FICHA").equals("E"))
					{
						// Extra forms (TIPO_FICHA "E") become REE rows keyed by ID_EXTRA and
						// TIPO_FICHA.
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) +", 'E'";
					}
					// lancto de ordinaria
					else
					{
						// Others become REO rows keyed by ID_FICHA.
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
					}
					
					// The literal null unless the supplier column has text.
					String id_fornece = "null";
					
					if (qry.getString("ID_FORNECEDOR").length() > 0)
						id_fornece = qry.getString("ID_FORNECEDOR");
					
					// Each revenue row gets its own key from GEN_LANCTO_RECEITA.
					int chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
					String id_conta;
					
					// conta caixa
					if (qry.getString("CAIXA").equals("N"))
					{
						// Payments from a bank account book the retention receipt into the linked
						// cash account (ID_CAIXA).
						Object obj = qry.getObject("ID_CAIXA");
						
						if (obj == null)
							throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: "+qry.getInt("ID_CONTA"));
						
						// Converted to SQL integer text.
						id_conta = Util.parseSqlInt(obj);
					}
					else
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					
					// inseri na tabela de receitas
					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, "+campo
							+", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
							+Util.quotarStr(tipo)+", "+chave+", "+getCompetencia((byte) mes, lancto.id_exercicio)
							+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.id_orgao)+", "+ficha+", "+id_conta
							+", "+Util.parseSqlDate(lancto.data, acesso.getSgbd())+", "+qry.getDouble("VALOR")+", "+Util.quotarStr("RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO")+" - "+lancto.nguia)+", "
							+id_fornece+", "+lancto.id_regempenho+", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
					
					// A failed insert prints the SQL and throws with the message from acesso.
					if (!acesso.executarSQL(sql))
					{
						System.out.println(sql);
						throw new RuntimeException("Falha ao lan\u00e7ar receita: "+acesso.getUltimaMensagem());
					}
					
					// ELEMENTO
					LanctoEscriturar lanc = new LanctoEscriturar();
					lanc.data = lancto.data;
					lanc.id_conta = Integer.parseInt(id_conta);
					lanc.historico = "RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO");
					lanc.id_ficha = qry.getInt("ID_EXTRA");
					lanc.valor = lancto.vl_retencao;
					lanc.tipo_evento = tipo;
					lanc.evento = tipo;
					lanc.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lanc.id_orgao = lancto.id_orgao;
					lanc.id_exercicio = lancto.id_exercicio;
					lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"), lancto.id_exercicio, lancto.id_orgao);
					lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				}	
			}
		}
		// Key of the bank movement row.
		int chave = 0;
		
		// sqlserver leaves ID_REGBANCO out of the insert.
		if (!acesso.getSgbd().equals("sqlserver"))
			chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
				
		// Species, amount and document as chosen above; TRANSF_ANTERIOR 'N'.
		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO"
				+", COMPETENCIA, ID_LANCTO"+(acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ")
				+", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES ("+data_+", "+lancto.id_conta
				+", "+Util.quotarStr(lancto.historico_banco)+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.tipo_evento)
				+", "+Util.quotarStr(lancto.id_orgao)+", "+getCompetencia((byte) mes, lancto.id_exercicio)
				+", "+lancto.id_lancto+(acesso.getSgbd().equals("sqlserver") ? "" : ", "+chave)+", "
				+especie+", "+valor_movimento+", "+Util.quotarStr(lancto.documento)+", 'N')";
		
		// A failed insert throws; the revenue rows already inserted stay.
		if (!acesso.executarSQL(sql))
			throw new RuntimeException("Falha ao gerar movimento banc\u00e1rio: "+acesso.getUltimaMensagem());
		
		sql = null;
		
		try {
			// Recomputes the cash row for the payment type.
			atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
			
			// With retentions the revenue columns are recomputed too, so the retention receipts
			// count.
			if(lancto.vl_retencao > 0)
			{
				atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);							
				atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}
	}
	
	/**
	 * For a payment annulment, inserts ROA or REA revenue rows with each retention amount negated,
	 * but only when the retentions' total matches lancto.vl_retencao to the cent; a mismatch
	 * returns without inserting. It also fills lancto.id_regempenho from the commitment when it is
	 * 0.
	 */
	private static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto)
	{
		String where_sql = "";
		
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		// Same liquidation filter as escriturarPagto_inserir for non-PGE payments.
		if (!lancto.tipo_evento.equals("PGE"))
			where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
		
		// verificar se o valor da retencao conheside com o total das retencoes
		String sql = "SELECT SUM(R.VALOR) AS TOTAL"
					+"\nFROM CONTABIL_RETENCAO R"
					+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
					+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
					+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
					+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
					+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
		// SUM returns one row; with no retentions TOTAL reads as 0.
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		double total_retencao = qry.getDouble("TOTAL");
		
		// Compared after truncarValor(…, 2), so amounts that differ only beyond the cents compare
		// as equal.
		if (Util.truncarValor(total_retencao,2) != Util.truncarValor(lancto.vl_retencao,2))
			return;
					
		// Same retention rows as the total, one per retention.
		sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO" 
				+" FROM CONTABIL_RETENCAO R"
				+"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO"
				+"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO"
				+"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
				+"\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA"
				+"\nWHERE P.ID_PAGTO = "+lancto.id_lancto+where_sql;
		
		qry = acesso.newQuery(sql);
				
		while (qry.next())
		{	
			// ENTRADA
			String tipo, campo, ficha;
			
			// lancto de extra
			if (qry.getString("TIPO_FICHA").equals("E"))
			{
				// Extra forms become REA rows.
				tipo = "REA";
				campo = "ID_EXTRA, TIPO_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) +", 'E'";
			}
			// lancto de ordinaria
			else
			{
				// Others become ROA rows.
				tipo = "ROA";
				campo = "ID_FICHA";
				ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
			}
			
			String id_fornece = "null";
			
			if (qry.getString("ID_FORNECEDOR").length() > 0)
				id_fornece = qry.getString("ID_FORNECEDOR");
			
			// The commitment id is written to every revenue row and stays on lancto.
			if (lancto.id_regempenho == 0)
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
			
			// Key per revenue row.
			int chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
			String id_conta;
			
			// conta caixa
			if (qry.getString("CAIXA").equals("N"))
			{
				Object obj = qry.getObject("ID_CAIXA");
				
				if (obj == null)
					throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: "+qry.getInt("ID_CONTA"));
				
				id_conta = Util.parseSqlInt(obj);
			}
			else
				id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
			
			// Annulment revenue rows are negative; atualizarCaixa negates their sum back into a
			// positive annulled amount.
			double valor = qry.getDouble("VALOR") * -1;
			
			// inseri na tabela de receitas
			sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, "+campo
					+", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
					+Util.quotarStr(tipo)+", "+chave+", "+getCompetencia((byte) mes, lancto.id_exercicio)
					+", "+lancto.id_exercicio+", "+Util.quotarStr(lancto.id_orgao)+", "+ficha+", "+id_conta
					+", "+Util.parseSqlDate(lancto.data, acesso.getSgbd())+", "+valor+", "+Util.quotarStr("RETEN\u00C7\u00C3O EMP. No. "+qry.getString("ID_EMPENHO")+" - "+lancto.nguia)+", "
					+id_fornece+", "+lancto.id_regempenho+", "+(qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+")";
			
			// A failed insert prints the SQL and throws.
			if (!acesso.executarSQL(sql))
			{
				System.out.println(sql);
				throw new RuntimeException("Falha ao lan\u00e7ar receita: "+acesso.getUltimaMensagem());
			}
		}
	}
	
	/**
	 * Removes a payment's movement in a new transaction. Commit and close run in finally whatever
	 * happened, and their failures are rethrown wrapped.
	 */
	@Deprecated
	public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto)
	{
		EddyConnection trans = acesso.novaTransacao();
		
		try
		{
			// Exceptions are sorted below: the two known kinds pass unchanged, others are wrapped.
			escriturarPagto_remover(trans, lancto, acesso.getSgbd());
		}
		catch (MovimentoBancarioNaoEncontradoException ex)
		{
			throw ex;
		}
		catch (ContabilizacaoException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			try {
				trans.commit();
				trans.close();
			} catch (Exception e) { throw new RuntimeException(e); }
		}
	}
	
	/**
	 * Deletes the payment's bank movement, where PGR falls back to a PGO row and PRA to a POA row.
	 * It then deletes the revenue rows of its retentions, negates lancto.valor and recomputes the
	 * cash row. A missing movement or missing annulment receipts throw
	 * MovimentoBancarioNaoEncontradoException; receipts are deleted only when the first delete
	 * found the movement.
	 */
	public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd)
	{
		Statement stmt = null;
		
		try
		{
			stmt = transacao.createEddyStatement();
			
			// Matched by launch, type, exercise and organ.
			String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = "
						 +Util.quotarStr(lancto.tipo_evento)+" AND ID_EXERCICIO = "+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
			
			// No row under the launch's own type: only PGR and PRA get a second try.
			if (stmt.executeUpdate(sql) == 0)
			{
				// A remainder payment may be stored as PGO.
				if (lancto.tipo_evento.equals("PGR"))
				{
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'PGO' AND ID_EXERCICIO = "
							+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
					
					if (stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else if (lancto.tipo_evento.equals("PRA"))
				{
					// A remainder annulment may be stored as POA.
					sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = "+lancto.id_lancto+" AND TIPO = 'POA' AND ID_EXERCICIO = "
							+lancto.id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao);
					
					if (stmt.executeUpdate(sql) == 0)
						throw new MovimentoBancarioNaoEncontradoException();
				}
				else
					throw new MovimentoBancarioNaoEncontradoException();
			}
			else if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR"))
			{
				// remover lancto de receita
				sql = "delete from CONTABIL_LANCTO_RECEITA \n"
						+"where TIPO in ('REO', 'REE')\n"
						+"AND ID_EXERCICIO = "+lancto.id_exercicio+"\n"
						+"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
						+"AND ID_REGEMPENHO > 0\n"
						+"AND ID_REGEMPENHO = "+lancto.id_regempenho;
				
				// Finding no retention receipts is treated the same as finding no movement only
				// when the payment has retentions.
				if (stmt.executeUpdate(sql) == 0 && lancto.vl_retencao != 0)
					throw new MovimentoBancarioNaoEncontradoException();
			}
			else if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA"))
			{
				// remover lancto de receita
				sql = "delete from CONTABIL_LANCTO_RECEITA \n"
						+"where TIPO in ('ROA', 'REA')\n"
						+"AND ID_EXERCICIO = "+lancto.id_exercicio+"\n"
						+"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"
						+"AND ID_REGEMPENHO > 0 AND ID_REGEMPENHO = "+lancto.id_regempenho;
				
				// Annulment receipts must exist: here 0 deleted rows throws whatever vl_retencao
				// is.
				if (stmt.executeUpdate(sql) == 0)
					throw new MovimentoBancarioNaoEncontradoException();
			}
			
			// lancto de pagamento, logo precisa atualizar o caixa
			lancto.valor = lancto.valor * -1;
			// Recomputed with the payment type, so payments and withdrawals are re-summed.
			Contabilizacao2014.atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);			
		}
		catch (MovimentoBancarioNaoEncontradoException ex)
		{
			throw ex;
		}
		catch (ContabilizacaoException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

    /**
     * Unchecked wrapper that the receita, pagto and variação routines rethrow unchanged instead of
     * wrapping again.
     */
    public static class ContabilizacaoException extends RuntimeException{
        public ContabilizacaoException(Exception e){
            super(e);
        }
    }
    
    /**
     * Records an inter-organ transfer as two bank movements under the same launch id: species 'R'
     * on the origin account and organ, and species 'D' on the destination's. Each insert is
     * followed by a cash recomputation whose failures are only printed.
     */
    public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto){
        int chave = 0;
        String sql = null;
        
        // Date literal for both inserts.
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        
        // isCaixaAberto creates the origin's cash row for the date when missing.
        if (!isCaixaAberto(acesso,lancto.data,lancto.id_origem,lancto.id_exercicio, acesso.getSgbd())){
            Util.erro("Falha ao abrir o caixa para o \u00f3rgao de destino!", "");
            return;
        }
        
        // The same amount goes to both movements.
        double valor = lancto.valor;
        if(!acesso.getSgbd().equals("sqlserver")){
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }
        
        // Origin side: withdrawal on id_conta_origem for organ id_origem.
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
        // A failed insert throws with the message from acesso.
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir deposito. " + acesso.getUltimaMensagem());
        }
        sql = null;
            try {
                // REO and PGO together refresh deposits and withdrawals for the origin.
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_origem,lancto.id_exercicio);
                atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_origem,lancto.id_exercicio);
            } catch (Exception ex) {
                System.out.println("Falha ao atualizar caixa. "+ex);
            }  
            
        // The destination's cash row is created in the same way.
        if (!isCaixaAberto(acesso,lancto.data,lancto.id_destino,lancto.id_exercicio, acesso.getSgbd())){
            Util.erro("Falha ao abrir o caixa para o \u00f3rg\u00e3o de destino!", "");
            return;
        }
        
        valor = lancto.valor;
        if(!acesso.getSgbd().equals("sqlserver")){
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }        
        // Destination side: deposit on id_conta_destino for organ id_destino.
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
                // Only REO is recomputed for the destination, which refreshes deposits.
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_destino,lancto.id_exercicio);
            } catch (Exception ex) {
                System.out.println("Falha ao atualizar caixa. "+ex);
            }

    }
    /**
     * Updates both movements of a transfer, found by launch, type and species 'R' (origin) or 'D'
     * (destination). It then sets lancto.valor to the change (new − old) and recomputes cash for
     * the destination and, if different, the origin; cash failures are rethrown.
     */
    public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior){
        int id_regbanco;
        String sql;
        Vector v;
        // Date literal for both updates.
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
        // The first matching row is used; no row makes v.get(0) throw.
        v = acesso.getMatrizPura(sql);
        // ID_REGBANCO of the origin movement.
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
        // A failed update throws with the message from acesso.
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
        // Same lookup for the destination movement.
        v = acesso.getMatrizPura(sql);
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

        // A failed update throws.
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }       
        
        sql = null;
            //subtraindo o valor anterior do valor atual
            lancto.valor =  (lancto.valor - val_anterior);
        
            //atualiza o caixa do Destino e, se diferente, o da Origem
           try {    
                // REO and PGO together refresh every movement column of the destination's cash
                // row.
                atualizarCaixa(acesso,lancto.data, "REO",lancto.id_destino,lancto.id_exercicio);
                atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_destino,lancto.id_exercicio);
                // The origin is recomputed only when it is a different organ.
                if (!lancto.id_origem.equals(lancto.id_destino)){
                    atualizarCaixa(acesso,lancto.data, "REO",lancto.id_origem,lancto.id_exercicio);
                    atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_origem,lancto.id_exercicio);
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }        
    }    
    /**
     * Deletes the origin and destination movements, negates lancto.valor, recomputes the cash of
     * lancto.id_orgao (only printing failures) and deletes the journal rows of the launch.
     */
    public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto){
        String sql;
        
        // Origin movement of the launch.
        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }        
        
        // Destination movement of the same launch.
        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO "
                + "WHERE ID_LANCTO = " + lancto.id_lancto + " "
                + "AND TIPO = "+Util.quotarStr(lancto.tipo_evento)+" "
                + "AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }
        
        // Negated for the caller; not used by the cash recomputation.
        lancto.valor = lancto.valor * -1;
        try {
            // Only lancto.id_orgao is recomputed, with both types.
            atualizarCaixa(acesso,lancto.data, "REO",lancto.id_orgao,lancto.id_exercicio);
            atualizarCaixa(acesso,lancto.data,"PGO",lancto.id_orgao,lancto.id_exercicio);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }
        
        
        // Journal rows of the launch and type for lancto.id_orgao.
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
        // A fresh transaction per call.
        EddyConnection trans = acesso.novaTransacao();
        try {
            try {
                escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
                // Commit follows only a successful posting; on failure the connection is closed
                // without a commit and the exception rethrown.
                trans.commit();
            } catch (ContabilizacaoException ex) {
                throw ex;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            // A failure while closing replaces the original exception.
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
    
    
    /**
     * Posts a patrimonial variation from the events registered for form lancto.id_ficha_variacao.
     * A launch dated 1 January becomes an opening (ABE) in month 0, changing lancto.tipo_evento
     * and evento. Sides whose plan code is 0 use aplicacao_liquidacao, items flagged
     * REQUER_FICHA_EXTRA "S" are mirrored, and the others follow the sign of valor.
     */
    public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        Statement stmt = null;
        int id_debito;
        int id_credito;
        int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double valor = 0.0;
        // Restored after the loop.
        String id_aplicacao = lancto.id_aplicacao;
        // 1 January books into month 0 and renames the launch to ABE for the journal.
        if (dia == 1 && mes == 1) {
            mes = 0; //abertura
            lancto.tipo_evento = "ABE";
            lancto.evento = "ABE";
        }
        try {
            stmt = transacao.createEddyStatement();
            // Items are selected by E.ID_FICHA, with the extra-form flag in column 5.
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO, e.REQUER_FICHA_EXTRA\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.ID_FICHA = " + lancto.id_ficha_variacao;

            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                // remover keeps the signed amount; otherwise the absolute amount is posted.
                if (!remover){
                    valor = (lancto.valor >= 0 ? lancto.valor : lancto.valor * -1);   
                }else{
                    valor = lancto.valor;
                }               
                // A plan code of 0 on either side is filled with aplicacao_liquidacao regardless
                // of the sign of valor.
                if (qry.getInt(3) == 0) { //débito sem plano: usa a aplicação da liquidação
                    id_debito = (lancto.aplicacao_liquidacao);
                    id_credito = qry.getInt(2);
                } else if (qry.getInt(4) == 0) { //crédito sem plano: usa a aplicação da liquidação
                    // Credit plan code 0: the item debit against aplicacao_liquidacao.
                    id_debito = qry.getInt(1);
                    id_credito = lancto.aplicacao_liquidacao;
                } else if (qry.getString(5).equals("S")) {//requer ficha extra: débito e crédito invertidos
                    // Items requiring an extra form are mirrored relative to the general rule
                    // below.
                    id_debito = (lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                    id_credito = (lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));

                } else {
                    // General rule: registered direction for non-negative values, swapped for
                    // negative ones.
                    id_debito = (lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);//DEBITO
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);//CREDITO
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // Puts back the caller's application code.
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }    

}
