package comum;

import componente.Acesso;
import componente.Util;

import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Vector;

public class FuncaoSiope {

    private Acesso acesso;

    public LinkedHashMap preencherMapReceita(LinkedHashMap nome_receita, int id_exercicio, String id_orgao) {
        nome_receita = new LinkedHashMap();
        String sql = "";
        sql = "SELECT *"
                + "FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND ID_ORGAO IN (" + id_orgao + ")";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                nome_receita.put(rs.getString("ID_RECEITA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome_receita;
    }

    public String getCodSiopeReceita(String id_receita, int exercicio, String orgaos) {
        String sql = "";
        String receita_siope = "";
        try {
            sql = "SELECT ID_RECEITA_SIOPE, ID_RECEITA, NIVEL FROM CONTABIL_RECEITA R\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_REGRECEITA = R.ID_REGRECEITA\n"
                    + "WHERE SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) in (" + Util.quotarStr(id_receita) + ")\n"
                    + "AND FR.ID_EXERCICIO = " + exercicio + " AND FR.ID_ORGAO IN (" + orgaos + ")";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                receita_siope = rs.getString("ID_RECEITA_SIOPE");
            } else {
                receita_siope = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receita_siope;
    }

    public String getCodSiopeDespesa(String id_despesa) {
        String sql = "";
        String despesa_siope = "";
        try {
            if (id_despesa.length() == 8) {
                sql = "SELECT FIRST(1) ID_DESPESA_SIOPE FROM CONTABIL_DESPESA WHERE SUBSTRING(ID_DESPESA FROM 1 FOR 8) in (" + Util.quotarStr(id_despesa) + ")";
            } else {
                sql = "SELECT FIRST(1) ID_DESPESA_SIOPE FROM CONTABIL_DESPESA S\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_PARENTE = S.ID_REGDESPESA\n"
                        + "WHERE SUBSTRING(D.ID_DESPESA FROM 1 FOR 11) in (" + Util.quotarStr(id_despesa) + ")\n";
            }
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                despesa_siope = rs.getString("ID_DESPESA_SIOPE");
            } else {
                despesa_siope = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesa_siope;
    }

    /**
     * orgaos: exemplo -> 1,2,3,4...n
     */
    public static String getSqlReceitasSiope(int ano, String orgaos) {
        String sql = "";
        String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n"
                + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
        sql = "SELECT DISTINCT D.ID_RECEITA_SIOPE, \n"
                + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + where
                + "\nAND D.ID_RECEITA_SIOPE IS NOT NULL\n"
                + "ORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, D.ID_RECEITA_SIOPE";
        return sql;
    }

    public static String getSqlReceitaSiope2019(int ano, String orgaos) {
        String sql = "";
        String where = "WHERE FH.ID_EXERCICIO = " + ano + "\n"
                + "AND FH.ID_ORGAO IN (" + orgaos + ") ";
        sql = "SELECT DISTINCT D.ID_RECEITA_SIOPE, \n"
                + "CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) AS RECURSO,\n"
                + "SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) AS APLICACAO\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')\n"
                + where
                + "\nORDER BY CASE WHEN FH.REDUTOR = 'S' THEN 'S' ELSE 'N' END, D.ID_RECEITA_SIOPE";
        return sql;
    }

    public String getReceitas(int ano, String orgaos, String id_receita_siope) {
        String receitas = "";
        String where = "WHERE FR.ID_EXERCICIO = " + ano + "\n"
                + "AND FR.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8) as ID_RECEITA, R.ID_RECEITA_SIOPE FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + where
                + "AND R.ID_RECEITA_SIOPE IN (" + Util.quotarStr(id_receita_siope) + ")\n"
                + "AND SUBSTRING(FR.ID_APLICACAO FROM 3 FOR 1) IN ('1', '2', '3', '5')";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    receitas += item[0];
                } else {
                    receitas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receitas;
    }

    public String getElementosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) AS ELEMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    public String getSubelementosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) AS SUBELEMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    public String getDesdobramentosDespesas(int ano, String orgaos, String id_despesa_siope) {
        String despesas = "";
        String where = "WHERE FD.ID_EXERCICIO = " + ano + "\n"
                + "AND FD.ID_ORGAO IN (" + orgaos + ") ";
        String sql = "SELECT DISTINCT SUBSTRING(DE.ID_DESPESA FROM 1 FOR 10) AS DESDOBRAMENTO, D.ID_DESPESA_SIOPE FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_PARENTE = D.ID_REGDESPESA\n"
                + where
                + "AND SUBSTRING(D.ID_DESPESA_SIOPE FROM 1 FOR " + id_despesa_siope.length() + ") IN (" + Util.quotarStr(id_despesa_siope) + ")\n";
        try {
            Vector matriz = acesso.getVector(sql);
            for (int i = 1; i <= matriz.size(); i++) {
                Object item[] = (Object[]) matriz.get(i - 1);
                if (i == 1) {
                    despesas += Util.extrairStr(item[0]);
                } else {
                    despesas += "', '" + item[0];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return despesas;
    }

    public String getUltimoSubelementoDespesa(String elemento) {
        String last = null;
        try {
            String sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_SUBELEMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                    + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 6) IN (" + Util.quotarStr(elemento) + ")\n"
                    + "AND SUBSTRING(ID_DESPESA_SIOPE FROM 7 FOR 2) NOT IN ('00')";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                last = Util.extrairStr(rs.getString("LAST_SUBELEMENTO"));
                if (last.equals("0")) {
                    sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_SUBELEMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                            + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 6) IN (" + Util.quotarStr(elemento) + ")\n";
                    if (rs.next()) {
                        last = rs.getString("LAST_SUBELEMENTO");
                    } else {
                        last = elemento + "0000";
                    }
                }
            } else {
                last = elemento + "0000";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return last;
    }

    public String getUltimoDesdobramentoDespesa(String subelemento) {
        String last = null;
        try {
            String sql = "SELECT MAX(SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR 10)) AS LAST_DESDOBRAMENTO FROM CONTABIL_DESPESA_SIOPE\n"
                    + "WHERE SUBSTRING(ID_DESPESA_SIOPE FROM 1 FOR " + subelemento.length() + ") IN (" + Util.quotarStr(subelemento) + ")\n"
                    + "AND SUBSTRING(ID_DESPESA_SIOPE FROM 9 FOR 2) NOT IN ('00')";
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                last = Util.extrairStr(rs.getString("LAST_DESDOBRAMENTO"));
            } else {
                if (subelemento.length() == 8) {
                    last = subelemento + "00";
                } else {
                    last = getUltimoSubelementoDespesa(subelemento) + "00";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return last;
    }

    @Deprecated
    public LinkedHashMap<String, String> getDespesasSiope(int exercicio) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT ID_DESPESA_SIOPE, NOME FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    public LinkedHashMap<String, String> getDespesasSiope(int exercicio, String orgao) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT distinct cds.ID_DESPESA_SIOPE, cds.NOME \n"
                + "FROM CONTABIL_DESPESA_SIOPE cds\n"
                + "inner join contabil_despesa cd on substring(cd.ID_DESPESA_SIOPE,1,8)=substring(cds.ID_DESPESA_SIOPE,1,8) and cd.id_exercicio=cds.ID_EXERCICIO\n"
                + "WHERE cds.ID_EXERCICIO = " + exercicio + "\n"
                + "AND cds.ID_ORGAO IN (" + orgao + ")\n"
                + "and coalesce(cds.TOTALIZADOR, 'N') <> 'S'";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql, true);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    public LinkedHashMap<String, String> getDespesasSiopeFundeb(int exercicio, String orgao) {
        LinkedHashMap<String, String> mapa = new LinkedHashMap<>();
        String sql = "SELECT ID_DESPESA_SIOPE_FUNDEB, NOME FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = " + exercicio + "\n"
                + "AND ID_ORGAO IN (" + orgao + ")";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql, true);
            while (rs.next()) {
                mapa.put(rs.getString("ID_DESPESA_SIOPE_FUNDEB"), rs.getString("NOME"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapa;
    }

    public double getEmpenhada(String where_sql, String id_despesa, String orgao,
            int exercicio, boolean periodo, int bim,
            String data1, String data2, int tamanho_despesa) {
        double resultado = 0.0;
        String condicao = "";
        if (periodo) {
            condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
        } else if (bim == 2) {
            condicao = " and extract(month from E.DATA) <= 2";
        } else if (bim == 4) {
            condicao = " and extract(month from E.DATA) <= 4";
        } else if (bim == 6) {
            condicao = " and extract(month from E.DATA) <= 6";
        } else if (bim == 8) {
            condicao = " and extract(month from E.DATA) <= 8";
        } else if (bim == 10) {
            condicao = " and extract(month from E.DATA) <= 10";
        } else if (bim == 12) {
            condicao = " and extract(month from E.DATA) <= 12";
        } else if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND E.DATA BETWEEN " + data1 + " AND " + data2;
        }
        condicao += "\n";
        String sql = "";
        // elemento
        if (tamanho_despesa <= 6) {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                    + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND E.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao
                    + where_sql
                    + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho_despesa + ") IN ('" + id_despesa + "')";
        } else {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                    + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FUNCAO SU ON su.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                    + "AND E.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao
                    + where_sql
                    + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho_despesa + ") IN ('" + id_despesa + "')";
        }
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.0;
        }
        return resultado;
    }
}
