package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class Contabilizacao2014 
{    
    public static class ContabilizacaoException extends RuntimeException
    {
        public ContabilizacaoException(Exception e)
        {
            super(e);
        }
    }
    
    
    public static class RegistroNaoEncontradoException extends RuntimeException
    {
        public RegistroNaoEncontradoException(String msg)
        {
            super(msg);
        }
    }
        
    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException
    {}
    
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
    
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data) 
    {
        // Each call opens its own transaction and commits it in finally, so whatever was written
        // before an exception is still committed. Commit and close errors are only printed.
        EddyConnection trans = acesso.novaTransacao();
        try
        {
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
    
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente) 
    {
        EddyConnection trans = acesso.novaTransacao();
        try
        {            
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
    
    private static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data,String sgbd) 
    {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null,sgbd);
    }
    
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgbd) 
    {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgbd);
    }
    
    private static Map<String,String> mapaDiario = null;
    
    private static void iniciarMapaDiario()
    {    
        // The map is filled once, on first use, and then shared. Keys include the surrounding
        // quotes because the lookup uses tipo after Util.quotarStr.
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
     * Writes one CONTABIL_DIARIO row for a posting. The null-returning overloads fill in mes = -1
     * and corrente = null. Without corrente, every extra column is written as NULL.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, int mes, String sgbd)
    {
        id_orgao = Util.quotarStr(id_orgao);
        tipo = Util.quotarStr(tipo);
        String data_ = Util.parseSqlDate(data,sgbd);
        // A value of -1 stands for no account and is written as SQL NULL. The leading space in "
        // NULL" has no effect on the statement.
        String credor_str = (credor == -1) ? " NULL" : "" + credor;
        String devedor_str = (devedor == -1) ? "NULL" : "" + devedor;
        ResultSet qry = null;
        
        // When mes is -1, the month is taken from the entry date. Callers that pass a month, such
        // as closing months 13 or 14, override the calendar month.
        int mes_ = (mes == -1) ? Util.getMes(data,sgbd) : mes;
            
        
        //Campo novos
        String id_conta, id_regempenho, id_ficha, id_fornecedor, id_recurso, id_aplicacao, id_receita, id_despesa, id_exercicio_ficha,
        previsao_especie,id_convenio,id_credito, dt_previsao, id_contrato,id_orgao_conta,id_conta_dest,id_orgao_conta_dest,dt_previsao2;
        Integer id_fornecedor2;
            
        if (corrente != null)
        {
            id_conta = Util.parseSqlInt(corrente.id_conta);
            id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
            id_ficha = Util.parseSqlInt(corrente.id_ficha);
            id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
            id_fornecedor2 = corrente.id_fornecedor2;
            id_recurso = corrente.id_recurso;
            id_aplicacao = corrente.id_aplicacao;
            // When only the application code is known, the resource id is built from its first two
            // characters padded with six zeros. For example "01510000" gives "01000000". An
            // application code shorter than two characters would throw here.
            if ((id_recurso == null) && (id_aplicacao != null)){
                id_recurso = id_aplicacao.substring(0,2) + "000000";
            }
            id_receita = corrente.id_receita;
            id_despesa = corrente.id_despesa;
            id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
            
            previsao_especie = corrente.previsao_especie;
            
            id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
            
            id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
            
            // The destination account is set only when id_destino is present; otherwise it is NULL
            // even if id_conta_destino has a value.
            id_conta_dest = (corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino) );
            
            //ID_CONVENIO
            id_convenio = (corrente.id_convenio == null ? "NULL" : Util.parseSqlStr( corrente.id_convenio ));
            
            id_credito = Util.parseSqlInt(corrente.id_credito_id);
            
            dt_previsao = Util.parseSqlDate(corrente.dt_previsao,sgbd);
            dt_previsao2 = Util.parseSqlDate(corrente.dt_previsao2,sgbd);
            
            id_contrato = Util.parseSqlStr( corrente.id_contrato );
            
            
        }
        else
        {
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
        
        double val;
        // Same rounding as in processarRazao: negative values keep every decimal place, and
        // non-negative ones are rounded half up to two places.
        if (valor < 0) {            
            val = valor;
        } else {            
            val = Util.truncarValor(valor + 0.005, 2);
        }
            
        // tipo has already been quoted here, so index 3 is the last letter of a three-letter code
        // such as 'ROA' or 'LOA'. For codes ending in A, a negative value is stored as positive.
        // Codes shorter than three letters would make charAt throw.
        if (tipo.charAt(3) == 'A'){
            val = (val < 0) ? val * -1 : val;               
        }          
        // Each diary row takes its own key from the GEN_DIARIO generator on the same transaction,
        // so a row that later fails to insert still uses up its number.
        int chave = Acesso.generator(transacao,"GEN_DIARIO");
            
        iniciarMapaDiario();
            
        String historico;
        
            // The 'ABE' and 'QCO' branches read corrente without a null check, so these types must
            // always be called with a LanctoEscriturar.
            if (tipo.equals("'ABE'")){
                // An account id above zero makes the history line name the account being
                // transferred. Otherwise the fixed text for 'ABE' is used.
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

                // When the type has no entry in the map, the entry's own history is used, even if
                // it is blank. Only when there is no entry at all does the generic text
                // "ENCERRAMENTO" apply.
                if ((historico == null) || (historico.length() == 0)){
                    //Se não posivel mapear o historico seta generico
                    if (corrente != null){
                        historico = corrente.historico;
                    } else{
                        historico = "ENCERRAMENTO";
                    }
                }
            }            
                        
            historico = Util.quotarStr(historico);
            
            String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, ID_LANCTO, ID_DIARIO, HISTORICO, "
                    + "ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR, ID_RECURSO, ID_APLICACAO, ID_RECEITA, ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE," +
                     "ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO, ID_FORNECEDOR2, DT_PREVISAO2) "
                    + "VALUES (" + id_orgao + ", " + id_exercicio + ", " + credor_str + ", " + devedor_str + ", " + val + ", " + data_ + ", " + tipo + ", " + lancto + ", " + chave + ", " +
                    historico + ", " + id_conta + "," +
                    id_regempenho + "," + id_ficha + "," + id_fornecedor + ", " + Util.parseSqlStr(id_recurso) + "," + Util.parseSqlStr(id_aplicacao) + "," + Util.parseSqlStr(id_receita) + "," +
                    Util.parseSqlStr(id_despesa) + "," + id_exercicio_ficha + "," + mes_ + ","+Util.parseSqlStr(previsao_especie) + "," + id_orgao_conta + ", " +
                    id_conta_dest + ", " + id_orgao_conta_dest + ", " + id_convenio + ", " + id_credito + ", " + dt_previsao + ", " + id_contrato + ", " + id_fornecedor2 + ", " + dt_previsao2 + ")";
                        
            try
            {
                Statement stmt = transacao.createEddyStatement();        
                stmt.executeUpdate(sql);        
                stmt.close();
            }
            catch (Exception e)
            {
                // Any failure is rethrown unchecked, leaving the outer transaction to decide
                // between commit and rollback.
                throw new RuntimeException(e);
            }
    }
    
    @Deprecated
    private static void processarRazao(Acesso acesso, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor)
  {      
    // Like the diary wrapper, this commits in finally even after a failure, and only prints commit
    // or close errors.
    EddyConnection trans = acesso.novaTransacao();
    try
    {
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
    
    
    public static void processarRazao(EddyConnection transacao, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor)
    {
        // An account id of -1 means there is no account to post to, so nothing is written. This
        // matches the -1 convention processarDiario uses for credor and devedor.
        if (id_regplano == -1) {
            return;
        }
        
        id_orgao = Util.quotarStr(id_orgao);
        String col = null;
        String col2 = null;

        // A credit adds the value to VL_CREDITO and a debit adds it to VL_DEBITO. col2 is only
        // used to start the other column at zero when a new row is inserted.
        if (credito) {
            col = "VL_CREDITO";
            col2 = "VL_DEBITO";
        } else {
            col2 = "VL_CREDITO";
            col = "VL_DEBITO";
        }

        double val;
        // Negative values are passed through untouched. Non-negative values get 0.005 added and
        // are then truncated to two places, which rounds half up; for example 10.125 becomes 10.13
        // and 10.124 becomes 10.12.
        if (valor < 0) {        
            val = valor;
        } else {            
            val = Util.truncarValor(valor + 0.005, 2);
        }
        
        // The update adds the value to the existing total instead of overwriting it, so posting
        // the same entry twice doubles the balance for that account and month.
        String sql = "UPDATE CONTABIL_RAZAO SET " + col + " = " + val + " + " + col + " WHERE " + "ID_ORGAO = " + id_orgao + " AND " + "ID_EXERCICIO = " + id_exercicio + " AND " + "MES = " + mes + " AND " + "ID_REGPLANO = " + id_regplano;
        try {
            Statement stmt = transacao.createEddyStatement();
            // When no row exists yet for this organ, year, month and account, the update touches
            // zero rows and the row is created here. The opposite column starts at 0, so both
            // totals are non-null for the next increment.
            if (stmt.executeUpdate(sql) == 0)
            {
                sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, " + col + ", " + col2 + ") " + "VALUES (" + id_orgao + ", " + id_exercicio + ", " + mes + ", " + id_regplano + ", " + val + ", 0" + ")";             
                stmt.executeUpdate(sql);
            }
            stmt.close();
        } catch (Exception ex){
            // Prints the account id before rethrowing so the failing account can be found in the
            // console output.
            System.out.println(id_regplano);
            throw new RuntimeException(ex);
        }
    }
    
    //PREVISAO RECEITA 2013
    public static void processarPrevisaoReceita2013(EddyConnection transacao, Contabilizacao2014.LanctoEscriturar lancto, String tipo, double val_anterior, char state, int id_exercicio, String id_orgao , String sgbd) throws Exception
    {        
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = transacao.createEddyStatement();
        
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS PLANO_DEBITO, PC.ID_PLANO AS PLANO_CREDITO\n" +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                        "WHERE E.ID_EXERCICIO = " + id_exercicio +
                        " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
        
        ResultSet qry = stmt.executeQuery(sql);
        
        int i = 0;
        
        int debito, credito;
        double valor = 0.0;
        while(qry.next()){
            i++;
            
            // For any tipo other than "E", accounts 621110000 and 521110000 swap the debit and
            // credit read from the event. In that case the value keeps its sign, while every other
            // path stores the absolute value.
            if (!tipo.trim().equals("E")){
                // Contas 621110000 / 521110000 invertem debito e credito
                if (qry.getString("PLANO_DEBITO").equals("621110000")||qry.getString("PLANO_CREDITO").equals("521110000")){

                    debito = qry.getInt(2);
                    credito = qry.getInt(1);
                    valor   = lancto.valor;
                } else {

                    debito = qry.getInt(1);
                    credito = qry.getInt(2);  
                    
                    valor = lancto.valor;    

                    if (lancto.valor < 0){
                        valor = lancto.valor * -1;
                    } else {                
                        valor = lancto.valor;
                    }  
                }
            } else {
                    credito = qry.getInt(1);
                    debito = qry.getInt(2);

                    if (lancto.valor < 0){
                        valor = lancto.valor * -1;
                    } else {                
                        valor = lancto.valor;
                    }                        
                    
            }      
            
            // A plan number of 0 is treated as an account missing from the chart of accounts. The
            // error fires only after the debit and credit have been chosen, but before anything is
            // written for that item.
            if ( qry.getInt(4) == 0 ){
                throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), id_exercicio) );
            }
            
            if (qry.getInt(5) == 0){
                throw new RuntimeException("Plano de contas do  crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), id_exercicio) );
            }
            
            
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgbd);
        }
        
        // When the event has no items, nothing is posted and an error naming the entry and its
        // ficha is raised.
        if (i == 0){
            throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Ficha: " + lancto.id_ficha);
        }
    }    
        
}
