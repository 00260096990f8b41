package comum;

import componente.Acesso;
import componente.Util;
import java.util.Vector;

public class FuncaoSiope {
    private Acesso acesso;
    //Transferências Internas
    public double getTransferenciasInternas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        sql = " SELECT SUM(CC.VALOR)\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN (SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"+
        "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA WHERE \n"+ (where_sql.startsWith("AND") ? where_sql.substring(4) : where_sql) +"AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"'))\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }
    //Transferencias Internas Agrupadas por fichas
    public double getTransferenciasInternas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacoes){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        sql = " SELECT SUM(CC.VALOR), CC.ID_FICHA\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN (SELECT FD.ID_FICHA FROM CONTABIL_FICHA_DESPESA FD\n"+
        "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA WHERE \n"+ (where_sql.startsWith("AND") ? where_sql.substring(4) : where_sql) +
        "AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"')\n"+
        "AND SUBSTRING(FD.ID_APLICACAO, 3, 3) IN ("+aplicacoes+"))\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao+
        " GROUP BY CC.ID_FICHA";
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    public double getTransferenciasInternasByFicha(String orgao, int exercicio, String ficha, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        sql = " SELECT SUM(CC.VALOR), CC.ID_FICHA\n"+
        "FROM CONTABIL_DECRETO D\n"+
        "LEFT JOIN CONTABIL_CREDITO CC ON CC.ID_DECRETO = D.ID_DECRETO AND CC.ID_ORGAO = D.ID_ORGAO \n"+
        "AND CC.ID_EXERCICIO = D.ID_EXERCICIO AND CC.ID_TIPOCRED = D.ID_TIPOCRED AND CC.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL \n"+
        "AND CC.ID_LEI = D.ID_LEI\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = CC.ID_FICHA AND FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "AND FD.ID_ORGAO = CC.ID_ORGAO\n"+
        "WHERE CC.ID_EXERCICIO = "+exercicio+" AND CC.ID_ORGAO IN ("+orgao+")\n"+
        "AND CC.ID_FICHA IN ("+ficha+")\n"+
        "AND D.ID_TIPOCRED = 99\n"+
        condicao+
        " GROUP BY CC.ID_FICHA";
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    public double getCredito(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2+"\n";
        } else {
            if (bim == 2){
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4){
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6){
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8){
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10){
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12){
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }

        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND CC.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        String sql = "";
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"+
        "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"+
        "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
        "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
        "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"+
        "WHERE CC.ID_ORGAO in ("+orgao+")\n"+
        "AND CC.ID_EXERCICIO = "+exercicio+"\n" +
        condicao +
        where_sql +
        "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('"+id_despesa+"')\n"+
        "AND SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN ("+aplicacao+")";

        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    public double getEmpenhada(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND E.DATA BETWEEN "+data1+" AND "+data2;
        } else {
            if (bim == 2){
                condicao = " and extract(month from E.DATA) <= 2";
            } else if (bim == 4){
                condicao = " and extract(month from E.DATA) <= 4";
            } else if (bim == 6){
                condicao = " and extract(month from E.DATA) <= 6";
            } else if (bim == 8){
                condicao = " and extract(month from E.DATA) <= 8";
            } else if (bim == 10){
                condicao = " and extract(month from E.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from E.DATA) <= 12";
            }
        }
        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND E.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        condicao += "\n";
        String sql = "";
        if (id_despesa.length() <= 6){
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao+
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        } else {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON su.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        }

        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }

    public double getLiquidada(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2){
        double resultado = 0d;
        String condicao = "";
        if (periodo){
            condicao = "\nAND L.DATA BETWEEN "+data1+" AND "+data2;
        } else {
            if (bim == 2){
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4){
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6){
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8){
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10){
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12){
                condicao = " and extract(month from L.DATA) <= 12";
            }
        }
        if (!periodo && (bim == 0)){
            if (((data1.length() == 12) && (data2.length() == 12))){
                condicao = "\nAND L.DATA BETWEEN "+data1+" AND "+data2;
            }
        }
        condicao += "\n";
        String sql = "";
        if (id_despesa.length() <= 6){
            sql = "SELECT SUM(L.VALOR) AS VALOR \n"+
            "FROM CONTABIL_LIQUIDACAO L\n"+
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        } else {
            sql = "SELECT SUM(L.VALOR) AS VALOR \n"+
            "FROM CONTABIL_LIQUIDACAO L\n"+
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FD ON fD.ID_FICHA = E.ID_FICHA \n"+
            "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"+
            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"+
            "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
            "AND E.ID_ORGAO IN ("+orgao+")\n"+
            "AND E.ID_EXERCICIO = "+exercicio+"\n"+
            condicao +
            where_sql +
            "\nAND D.ID_DESPESA LIKE '"+id_despesa+"%'";
        }

        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()){
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0d;
        }
        return resultado;
    }
}
