/*
 * Computes and stores the free balance of an application code, and the open carried-over
 * commitments of a resource. calculaSaldoCodigoAplicacao checks the ficha's active 'VAR' event
 * account, finds the application of the 'EMR' empenho, and rewrites its first character to '9'. It
 * then reads that code's CONTABIL_RECURSO_SALDO row, runs calcular, which subtracts getCancelado's
 * figure from RESTO, and writes the result to LIVRE. getRestosAbertos is separate: it walks each
 * earlier-year 'EMR' empenho of an application and sums what remains after cancellations, payments
 * and retentions.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class CalcularValorItensAplicacao {

    /**
     * Only the first row of each query is used. If no saldo row exists, livre stays 0 and LIVRE is
     * still overwritten with 0.
     */
    public void calculaSaldoCodigoAplicacao(int ficha, int empenho, Acesso acesso, String idOrgao, int idExercicio, int anoEmpenho) {
    
         String sql = "SELECT P.ID_PLANO FROM CONTABIL_PLANO_CONTA P\n"+
                      "INNER JOIN CONTABIL_EVENTO E ON E.ID_REGPLANO = P.ID_REGPLANO\n"+
                      "WHERE E.TIPO_EVENTO = 'VAR'\n"+
                      "AND E.ATIVO = 'S'\n"+
                      (idExercicio < 2013 ? "AND P.ID_EXERCICIO = 2012" :
                       "AND P.ID_EXERCICIO = "+idExercicio)+"\n"+
                      "AND E.ID_FICHA = "+ficha;

         EddyDataSource.Query qry = acesso.newQuery(sql);

         System.out.println(sql);
         // A ficha without an active 'VAR' event leaves the balance untouched.
         if(!qry.next())
             return;
         String idPlano = qry.getString(1);
       
         // The accepted account list depends on the exercise: two accounts before 2017, four from
         // 2017 on. Any other account leaves the balance unchanged.
         if((idExercicio < 2017 && (idPlano.equals("631990000") || idPlano.equals("632910100")))||
            (idExercicio >= 2017 && (idPlano.equals("631910000") || idPlano.equals("631990000") || idPlano.equals("632910000") || idPlano.equals("632990000") ))){

            double livre = 0;        
            String idRecurso = null;

            // The application is looked up in the empenho's year (anoEmpenho), which may differ
            // from idExercicio used for the saldo row.
            sql = "SELECT D.ID_APLICACAO FROM CONTABIl_FICHA_DESPESA D \n"+
                  "INNER JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = D.ID_FICHA AND E.ID_EXERCICIO = D.ID_EXERCICIO AND E.ID_ORGAO = D.ID_ORGAO \n"+
                  "WHERE D.ID_EXERCICIO = "+anoEmpenho+ " AND E.ID_ORGAO = "+ Util.quotarStr(idOrgao) + " AND E.ID_EMPENHO = "+empenho+"\n"+ 
                  " AND E.TIPO_DESPESA = 'EMR'";       
            qry = acesso.newQuery(sql);

            if(qry.next())
                idRecurso = qry.getString(1);  

             if(idRecurso == null || idRecurso.trim().isEmpty())
                 return;

             // The saldo row is keyed by the application with its first character replaced by '9';
             // for example "1012345" becomes "9012345".
             sql = "SELECT * FROM CONTABIL_RECURSO_SALDO \n"+
                   " WHERE ID_RECURSO = 9"+idRecurso.substring(1, idRecurso.length())+"\n"+
                   " AND ID_ORGAO = "+Util.quotarStr(idOrgao)+" \n"+
                   " AND ID_EXERCICIO = "+idExercicio;

             qry = acesso.newQuery(sql);
             if(qry.next()){                                                
                    // finalRecurso 9 makes getCancelado compare characters 1 to 8 of the rewritten
                    // code.
                    livre = calcular(qry.getDouble("RESTO"), qry.getDouble("VALOR"), "9"+idRecurso.substring(1, idRecurso.length()), acesso, idExercicio, idOrgao, 9);
             }

             sql = "UPDATE CONTABIL_RECURSO_SALDO SET LIVRE = "+livre+"\n"+
                   " WHERE ID_ORGAO = "+Util.quotarStr(idOrgao)+"\n"+
                   " AND ID_EXERCICIO = "+idExercicio+"\n"+
                   " AND ID_RECURSO = "+Util.quotarStr("9"+idRecurso.substring(1, idRecurso.length()));
           // On failure the SQL is printed and an error shown; the caller gets no return value to
           // detect it.
           if(!acesso.executarSQL(sql)){
                System.out.println(sql);
                Util.erro("Falha ao atualizar saldo do código de aplicação.", acesso.getUltimaMensagem());
                return;
            }           
        }
    }
    
    /**
     * Sums the variation values of 'EMR' empenhos with NUMERO 0 in the given exercise and orgao
     * and negates the sum. A variation counts if its ficha is 8, 50, 53 or 54 or its plan account
     * is in the year's list, and its date falls in that year. Either the ficha's resource or the
     * variation's resource must match part of recurso. Only the single aggregate cell of the first
     * row is read.
     */
    public double getCancelado(String recurso, Acesso acesso, int idExercicio, String idOrgao, int finalRecurso) {

        int inicialRecurso = 0;
        // Picks which slice of recurso is compared: finalRecurso 9 gives subSequence(1, 9), e.g.
        // "912345678" yields "12345678". Any other value starts at index 2 instead.
        if(finalRecurso == 9)
            inicialRecurso = 1;
        else
            inicialRecurso = 2;

        String conta = "";
        EddyConnection transacao = acesso.getEddyConexao();
        
        
        // From 2017 the account list comes from Funcao.getListaContaCorrente for code "17";
        // earlier years use two fixed accounts.
        if(idExercicio >= 2017)
            conta = comum.Funcao.getListaContaCorrente(transacao, "17", idExercicio);
        else
            conta = "'631990000', '632910100'";
        
        String sql = "select sum(e.valor) * -1\n"+
                "from CONTABIL_VARIACAO E\n"+
                "inner join CONTABIL_EMPENHO EMR on EMR.ID_EMPENHO = E.ID_EMPENHO and EMR.ID_EXERCICIO = E.ANO and EMR.ID_ORGAO = E.ID_ORGAO and EMR.TIPO_DESPESA = 'EMR' and EMR.NUMERO = 0\n"+
                "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = EMR.ID_FICHA and FD.ID_ORGAO = EMR.ID_ORGAO and FD.ID_EXERCICIO = EMR.ID_EXERCICIO\n"+
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = EMR.ID_SUBELEMENTO\n"+
                "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"+
                "inner join FORNECEDOR F on F.ID_FORNECEDOR = EMR.ID_FORNECEDOR and F.ID_ORGAO = EMR.ID_ORGAO\n"+
                "inner join CONTABIL_EVENTO ev on ev.ID_FICHA = e.ID_FICHA and ev.ID_EXERCICIO = e.ID_EXERCICIO\n"+
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"+
                "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = EMR.ID_REGEMPENHO\n"+
                "where E.ID_EXERCICIO = "+idExercicio+" and E.ID_ORGAO = "+Util.quotarStr(idOrgao)+"\n"+
                "and (E.ID_FICHA IN (8,50,53,54) or p.ID_PLANO IN ("+conta+")) \n"+
                "and extract(year from E.DATA)  = "+idExercicio+"\n"+
                "and (cast(substring(R.ID_RECURSO from 2 for 8) as integer) = "+recurso.subSequence(inicialRecurso, finalRecurso)+"\n"+
                "or cast(substring(E.ID_RECURSO from 2 for 8) as integer) = "+recurso.subSequence(inicialRecurso, finalRecurso)+")";

        System.out.println(sql);
        
        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }

    /**
     * Returns saldo minus (resto minus cancelado), floored at zero. Example: saldo 1000, resto
     * 300, cancelado 50 gives 1000 - 250 = 750. A negative or zero difference returns 0.
     */
    public double calcular(double resto, double saldo, String idRecurso, Acesso acesso, int idExercicio, String idOrgao, int finalRecurso) {
        try {
            double cancelado = getCancelado(idRecurso, acesso, idExercicio, idOrgao, finalRecurso);
            double saldoAux = saldo - (resto - cancelado);

            // BigDecimal.compareTo returns -1, 0 or 1, so anything but a strictly positive
            // difference returns 0. new BigDecimal throws NumberFormatException on NaN or
            // infinity, which the catch below turns into an error message and 0.
            if (new BigDecimal(saldoAux).compareTo(BigDecimal.ZERO) != 1)
                return 0;
            return saldoAux;
            
        } catch (NumberFormatException e) {
            Util.erro("Erro ao calcular saldo livre", e);
        }
        return 0.0;
    }

    /**
     * Sums the previous exercise's 'EMR' empenho values for one application. The application id is
     * built as "0" followed by characters 2 up to finalRecurso; for example "912345678" with 9
     * gives "02345678". It returns 0 when there is no row or an SQLException occurs.
     */
    private double valorRestoApagar(String idAplicacao, Acesso acesso, int idExercicio, String idOrgao, int finalRecurso) {
        try {

            String id = "0"+ idAplicacao.subSequence(2, finalRecurso);

            EddyConnection c = acesso.getEddyConexao();

           String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                   +"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                   +"AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_ORGAO = E.ID_ORGAO \n"
                   +"WHERE E.ID_EXERCICIO = "+(idExercicio - 1)+"\n"
                   +"AND E.ID_ORGAO = "+ Util.quotarStr(idOrgao)
                   +"AND E.TIPO_DESPESA = 'EMR' \n"
                   +"AND FD.ID_APLICACAO = "+id;
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            System.out.println(sql);
            if(!rs.next()){
                return 0;
            }

            return rs.getDouble(1);
        } catch (SQLException ex) {
            Util.erro("Erro ao consultar resto a pagar", ex);
        }
        return 0;
    }

    /**
     * Adds up, for each earlier-year 'EMR' empenho whose application matches idAplicacao apart
     * from its first character, the amount still open at the start of exercicio. The result is
     * rounded half-even to two decimals.
     */
    public double getRestosAbertos(Acesso acesso, String idAplicacao, int exercicio, String orgao) {

        double valorRestosPosicaoInicial = 0;
        String sql;

        // For 2020 the 2019 empenhos are summed by VL_ORIGINAL and older years by VALOR; other
        // exercises use VALOR for every year before exercicio.
        if(exercicio == 2020) {
             sql = "SELECT E.ID_EMPENHO, E.ID_EXERCICIO, sum(E.VL_ORIGINAL) as VALOR, e.vl_original\n" +
                     "FROM CONTABIL_EMPENHO E\n" +
                     "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
                     "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                     "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                     "WHERE  E.ID_ORGAO = " + Util.quotarStr(orgao) +
                     "AND E.TIPO_DESPESA in ('EMR') AND E.ID_EXERCICIO = 2019 \n" +
                     "and substring (fh.id_aplicacao from 2 for " + idAplicacao.substring(1).length() + ") = " + Util.quotarStr(idAplicacao.substring(1)) + "\n" +
                     "group by e.id_empenho, e.id_exercicio, e.vl_original\n"+
                     "UNION\n" +
                     "SELECT E.ID_EMPENHO, E.ID_EXERCICIO, sum(E.VALOR) as VALOR, e.vl_original\n" +
                     "FROM CONTABIL_EMPENHO E\n" +
                     "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
                     "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                     "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                     "WHERE  E.ID_ORGAO = " + Util.quotarStr(orgao) +
                     "AND E.TIPO_DESPESA in ('EMR') AND E.ID_EXERCICIO < 2019\n" +
                     "and substring (fh.id_aplicacao from 2 for " + idAplicacao.substring(1).length() + ") = " + Util.quotarStr(idAplicacao.substring(1)) + "\n" +
                     "group by e.id_empenho, e.id_exercicio, e.vl_original";
        } else{
             sql =
                     "SELECT E.ID_EMPENHO, E.ID_EXERCICIO, sum(E.VALOR) as VALOR, e.vl_original\n" +
                     "FROM CONTABIL_EMPENHO E\n" +
                     "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
                     "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                     "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                     "WHERE  E.ID_ORGAO = " + Util.quotarStr(orgao) + "AND E.TIPO_DESPESA in ('EMR') AND E.ID_EXERCICIO < " + exercicio + "\n" +
                     "and substring (fh.id_aplicacao from 2 for " + idAplicacao.substring(1).length() + ") = " + Util.quotarStr(idAplicacao.substring(1)) + "\n" +
                     "group by e.id_empenho, e.id_exercicio, e.vl_original";

        }

        try {
            ResultSet rs = acesso.getQuery(sql);
            int idEmpenho;
            int idExercicio;
            double valorEmp;
            double vl_retencao_ipc11;
            while(rs.next()){
                idEmpenho = rs.getInt("ID_EMPENHO");
                idExercicio = rs.getInt("ID_EXERCICIO");
                valorEmp = rs.getDouble("VALOR");
                // Difference between the current and original empenho value; it is only added as
                // retention when both years are 2018 or later.
                vl_retencao_ipc11 =  rs.getDouble("VALOR") - rs.getDouble("VL_ORIGINAL");

                // Cancellations, payments and retentions are all taken as of the first day of
                // exercicio, so later movements do not reduce the open amount.
                String primeiroDiaDoAno = Util.getPrimeiroDiaMes(1, exercicio, acesso.getSgbd());

                double vl_cancelado =   comum.Funcao.getCancelado(acesso, idEmpenho, idExercicio, exercicio, primeiroDiaDoAno, orgao);
                double vl_canceladoNP = comum.Funcao.getCanceladoNP(acesso, idEmpenho, idExercicio, exercicio, primeiroDiaDoAno, orgao);
                double vl_pagamento=    comum.Funcao.getPagamento(acesso, idEmpenho, idExercicio, exercicio, primeiroDiaDoAno, orgao);
                double vl_retencao = 0d;

                if(idExercicio <= 2018){

                    // Two specific empenhos of 2013 skip the retention lookup and keep vl_retencao
                    // at 0.
                    if(!(idEmpenho == 18621 && idExercicio == 2013 )&&  !(idEmpenho == 13747 && idExercicio == 2013)){
                        vl_retencao = comum.Funcao.getRetencaoPorDespesa(acesso, idEmpenho, "'EMO', 'SEO', 'EOA', 'SOA'", orgao, idExercicio, primeiroDiaDoAno);
                    }

                    // For applications containing "22122002", retained amounts already paid are
                    // taken back out of the retention.
                    if (idAplicacao.contains("22122002")) {
                        vl_retencao = vl_retencao - comum.Funcao.getSaldoRetidoPago(acesso, idEmpenho, "'EMO', 'SEO', 'EOA', 'SOA'", orgao, idExercicio);
                    }
                }

                if( exercicio >= 2018 && idExercicio >= 2018) {
                    vl_retencao = vl_retencao_ipc11 + vl_retencao;
                }

                // Example: valorEmp 1000, cancelled 100, uncancelled 50, paid 600, retention 50
                // leaves 200 open.
                double vl_resto =  valorEmp -  (vl_cancelado + vl_canceladoNP + vl_pagamento + vl_retencao);

                // Only positive remainders are added; the 0.005 offset before the two-decimal
                // truncation keeps amounts that reach 0.01 once rounded.
                if(Util.truncarValor(vl_resto + 0.005, 2) > 0){
                    valorRestosPosicaoInicial = valorRestosPosicaoInicial + vl_resto;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            // Any failure, including in the Funcao lookups, is printed and rethrown unchecked, so
            // no partial sum is returned.
            throw new RuntimeException(ex);
        }

        return Util.extrairDouble(new BigDecimal(valorRestosPosicaoInicial).setScale(2, RoundingMode.HALF_EVEN));
    }
}
