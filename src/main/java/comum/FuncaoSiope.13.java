package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.util.Date;

public class FuncaoSiope {

    private Acesso acesso;
    
    public static double getExcessoSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao, Date dateInicio, Date dateFim, boolean periodo, int bim) {
        double receita = 0;
        String condicao = "";
        if (!periodo){
            condicao +=  "\nAND EXTRACT(MONTH FROM CE.DATA) <="+ bim;
        }else{
            condicao = " AND CE.DATA BETWEEN "+Util.parseSqlDate(dateInicio)+" AND "+ Util.parseSqlDate(dateFim);
        }
        
        String sql = "SELECT SUM(CE.VALOR) AS TOTAL FROM CONTABIL_EXCESSO CE " +
        "\nINNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA" +
        "\nAND FR.ID_EXERCICIO = CE.ID_EXERCICIO AND FR.ID_ORGAO = CE.ID_ORGAO" +
        "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA" +
        "\nAND SUBSTRING(FR.ID_APLICACAO, 3, 1) IN ('1', '2')"+
        "\nWHERE CE.ID_ORGAO IN ("+orgao+") AND CE.ID_EXERCICIO = "+exercicio + 
        "\nAND R.ID_RECEITA_SIOPE IN ("+Util.quotarStr(idReceitaSiope)+")"+condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }
    
    public static double getPrevisaoSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao) {
        double receita = 0;
        String condicao = "";
            
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_PREVISAO_RECEITA PR"+
        "\nINNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = PR.ID_FICHA AND FR.ID_EXERCICIO = PR.ID_EXERCICIO"+
        "\nAND FR.ID_ORGAO = PR.ID_ORGAO"+
        "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA"+
        "\nWHERE FR.ID_ORGAO IN ("+orgao+") AND FR.ID_EXERCICIO = "+exercicio + 
        "\nAND R.ID_RECEITA_SIOPE IN ("+Util.quotarStr(idReceitaSiope)+")";
                
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    public String getAplicacaoFundebMagisterio() {
        ResultSet rs = null;
        String sql = "";
        String aplicacoes = "";

        sql = "SELECT SUBSTRING(ID_RECURSO FROM 3 FOR 3) AS ID_APLICACAO FROM CONTABIL_RECURSO\n"
                + "WHERE FUNDEB_MAGISTERIO = 'S'";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (aplicacoes.length() == 0) {
                    aplicacoes += Util.quotarStr(rs.getString("ID_APLICACAO"));
                } else {
                    aplicacoes += ", " + Util.quotarStr(rs.getString("ID_APLICACAO"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return aplicacoes;
    }

    public String getAplicacaoFundebOutros() {
        ResultSet rs = null;
        String sql = "";
        String aplicacoes = "";

        sql = "SELECT SUBSTRING(ID_RECURSO FROM 3 FOR 3) AS ID_APLICACAO FROM CONTABIL_RECURSO\n"
                + "WHERE FUNDEB_OUTROS = 'S'";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (aplicacoes.length() == 0) {
                    aplicacoes += Util.quotarStr(rs.getString("ID_APLICACAO"));
                } else {
                    aplicacoes += ", " + Util.quotarStr(rs.getString("ID_APLICACAO"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return aplicacoes;
    }

    public String getFichasFundebOutros(String aplicacoes, String orgao, int exercicio, String where) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        sql = "SELECT ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"
                + "WHERE SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacoes + ")\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where;

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }

    public String getFichasFundebMagisterio(String aplicacoes, String orgao, int exercicio, String where) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        sql = "SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD \n"
                + "WHERE SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacoes + ")\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where;

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }

    public String getFichas(String orgao, int exercicio, String where, String despesa) {
        ResultSet rs = null;
        String sql = "";
        String fichas = "";

        sql = "SELECT DISTINCT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + "WHERE FD.ID_ORGAO IN (" + orgao + ") AND FD.ID_EXERCICIO = " + exercicio + "\n" + where
                + "\n\nAND DE.ID_PARENTE IN (" + despesa + ")\n";

        try {
            rs = acesso.createEddyStatement().executeQuery(sql, true);

            while (rs.next()) {
                if (fichas.length() == 0) {
                    fichas += Util.quotarStr(rs.getString("ID_FICHA"));
                } else {
                    fichas += ", " + Util.quotarStr(rs.getString("ID_FICHA"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fichas;
    }
    
    public String getSubFuncaoClassif(String codPlan, int tipo) {
        String retorno = "";
        String subFuncao = "";
        String subClassif = "";
        
        switch (codPlan) {
            case "7":
                subFuncao = "361";
                subClassif = "361";
                break;
            case "617":
                subFuncao = "361";
                subClassif = "366";
                break;
            case "618":
                subFuncao = "361";
                subClassif = "367";
                break;
            case "32":
                subFuncao = "361FUN";
                subClassif = "361";
                break;
            case "1176":
                subFuncao = "361ORDE";
                subClassif = "361";
                break;
            case "867":
                subFuncao = "361PNAE";
                subClassif = "306";
                break;
            case "933":
                subFuncao = "361PNAT";
                subClassif = "782";
                break;
            case "1053":
                subFuncao = "361TCE";
                subClassif = "306";
                break;
            case "1154":
                subFuncao = "361TCE";
                subClassif = "361";
                break;
            case "1055":
                subFuncao = "361TCE";
                subClassif = "367";
                break;
            case "1056":
                subFuncao = "361TCE";
                subClassif = "782";
                break;
            case "769":
                subFuncao = "361VCS";
                subClassif = "306";
                break;
            case "771":
                subFuncao = "361VCS";
                subClassif = "361";
                break;
            case "772":
                subFuncao = "361VCS";
                subClassif = "366";
                break;
            case "1190":
                subFuncao = "362ORDE";
                subClassif = "362";
                break;
            case "1191":
                subFuncao = "362ORDE";
                subClassif = "366";
                break;
            case "1193":
                subFuncao = "362ORDE";
                subClassif = "782";
                break;
            case "1066":
                subFuncao = "362TCE";
                subClassif = "782";
                break;
            case "1217":
                subFuncao = "363ORDE";
                subClassif = "363";
                break;
            case "1205":
                subFuncao = "364ORDE";
                subClassif = "364";
                break;
            case "712":
                subFuncao = "365";
                subClassif = "365";
                break;
            case "730":
                subFuncao = "365FUN";
                subClassif = "365";
                break;
            case "359":
                subFuncao = "365FUNP";
                subClassif = "365";
                break;
            case "1229":
                subFuncao = "365ORDE";
                subClassif = "365";
                break;
            case "1242":
                subFuncao = "365ORDEP";
                subClassif = "365";
                break;
            case "11":
                subFuncao = "365P";
                subClassif = "365";
                break;
            case "1159":
                subFuncao = "365TCE";
                subClassif = "365";
                break;
            case "1160":
                subFuncao = "365TCEP";
                subClassif = "365";
                break;
            case "806":
                subFuncao = "365VCS";
                subClassif = "306";
                break;
            case "808":
                subFuncao = "365VCS";
                subClassif = "365";
                break;
            case "820":
                subFuncao = "365VCSP";
                subClassif = "365";
                break;
            case "307":
                subFuncao = "364";
                subClassif = "364";
                break;
            case "1165":
                subFuncao = "365OTR";
                subClassif = "365";
                break;
            default:
                break;
        }
        
        // tipo 1 returns the sub-function, tipo 2 the sub-classification
        if(tipo == 1){
            retorno = subFuncao;
        } else if(tipo == 2){
            retorno = subClassif;
        }
        return retorno;
    }


}
