package comum;

import componente.Acesso;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FuncaoSiope {
    private Acesso acesso;

    public List getCodPlanilha365Clst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("703");
        getCodPlanilhalst.add("704");
        getCodPlanilhalst.add("705");
        getCodPlanilhalst.add("706");
        getCodPlanilhalst.add("707");
        getCodPlanilhalst.add("708");
        getCodPlanilhalst.add("709");
        getCodPlanilhalst.add("710");
        getCodPlanilhalst.add("711");
        getCodPlanilhalst.add("712");
        getCodPlanilhalst.add("713");
        getCodPlanilhalst.add("714");
        getCodPlanilhalst.add("715");
        getCodPlanilhalst.add("716");
        getCodPlanilhalst.add("718");
        getCodPlanilhalst.add("719");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha365PFUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("350");
        getCodPlanilhalst.add("351");
        getCodPlanilhalst.add("352");
        getCodPlanilhalst.add("353");
        getCodPlanilhalst.add("354");
        getCodPlanilhalst.add("355");
        getCodPlanilhalst.add("356");
        getCodPlanilhalst.add("357");
        getCodPlanilhalst.add("358");
        getCodPlanilhalst.add("359");
        getCodPlanilhalst.add("360");
        getCodPlanilhalst.add("361");
        getCodPlanilhalst.add("635");
        getCodPlanilhalst.add("636");
        getCodPlanilhalst.add("637");
        getCodPlanilhalst.add("638");
        getCodPlanilhalst.add("639");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha365Plst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("272");
        getCodPlanilhalst.add("135");
        getCodPlanilhalst.add("273");
        getCodPlanilhalst.add("274");
        getCodPlanilhalst.add("289");
        getCodPlanilhalst.add("136");
        getCodPlanilhalst.add("290");
        getCodPlanilhalst.add("137");
        getCodPlanilhalst.add("148");
        getCodPlanilhalst.add("11");
        getCodPlanilhalst.add("619");
        getCodPlanilhalst.add("315");
        getCodPlanilhalst.add("625");
        getCodPlanilhalst.add("626");
        getCodPlanilhalst.add("627");
        getCodPlanilhalst.add("628");
        getCodPlanilhalst.add("629");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha366FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("33");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha366lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("617");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha367FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("129");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha367lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("618");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha392lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("337");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha695lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("608");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha722lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("338");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha812lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("602");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha813lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("609");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha098lst() {
        List<String> getCodPlanilhalst = new ArrayList<>();

        getCodPlanilhalst.add("762");
        getCodPlanilhalst.add("763");
        getCodPlanilhalst.add("764");
        getCodPlanilhalst.add("765");
        getCodPlanilhalst.add("766");
        getCodPlanilhalst.add("767");
        getCodPlanilhalst.add("768");
        getCodPlanilhalst.add("769");
        getCodPlanilhalst.add("770");
        getCodPlanilhalst.add("771");
        getCodPlanilhalst.add("772");
        getCodPlanilhalst.add("773");
        getCodPlanilhalst.add("774");
        getCodPlanilhalst.add("775");
        getCodPlanilhalst.add("776");
        getCodPlanilhalst.add("777");
        getCodPlanilhalst.add("778");
        getCodPlanilhalst.add("779");
        getCodPlanilhalst.add("780");
        getCodPlanilhalst.add("781");
        getCodPlanilhalst.add("782");
        getCodPlanilhalst.add("783");
        getCodPlanilhalst.add("784");
        getCodPlanilhalst.add("785");
        getCodPlanilhalst.add("786");
        getCodPlanilhalst.add("787");
        getCodPlanilhalst.add("788");
        getCodPlanilhalst.add("790");
        getCodPlanilhalst.add("791");
        getCodPlanilhalst.add("792");
        getCodPlanilhalst.add("793");
        getCodPlanilhalst.add("794");
        getCodPlanilhalst.add("795");
        getCodPlanilhalst.add("796");
        getCodPlanilhalst.add("797");
        getCodPlanilhalst.add("798");
        getCodPlanilhalst.add("799");
        getCodPlanilhalst.add("800");
        getCodPlanilhalst.add("801");
        getCodPlanilhalst.add("802");
        getCodPlanilhalst.add("803");
        getCodPlanilhalst.add("804");
        getCodPlanilhalst.add("805");
        getCodPlanilhalst.add("806");
        getCodPlanilhalst.add("807");
        getCodPlanilhalst.add("808");
        getCodPlanilhalst.add("809");
        getCodPlanilhalst.add("810");
        getCodPlanilhalst.add("811");
        getCodPlanilhalst.add("812");
        getCodPlanilhalst.add("813");
        getCodPlanilhalst.add("814");
        getCodPlanilhalst.add("815");
        getCodPlanilhalst.add("816");
        getCodPlanilhalst.add("817");
        getCodPlanilhalst.add("818");
        getCodPlanilhalst.add("819");
        getCodPlanilhalst.add("820");
        getCodPlanilhalst.add("821");
        getCodPlanilhalst.add("822");
        return getCodPlanilhalst;
    }

    public double getPrevisao(String condicao, int exercicio, String id_despesa, String orgao) {
        String sql = "";
        double resultado = 0;
        int tamanho = id_despesa.length();

        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL, SUBSTRING(D.ID_DESPESA FROM 1 FOR " + tamanho + ") AS ID_DESPESA, \n"
                + "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "GROUP BY ID_DESPESA, SU.ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE, SU.NOME\n"
                + "ORDER BY 2";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    public double getPrevisaoDespesas(String condicao, int exercicio, String id_despesa, String orgao) {
        String sql = "";
        double resultado = 0;
        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL, SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) AS ID_DESPESA, \n"
                + "SU.ID_FUNCAO AS ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE AS FUNCAO_SIOPE, SU.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')\n"
                + "GROUP BY ID_DESPESA, SU.ID_FUNCAO, FD.ID_SUBFUNCAO_SIOPE, SU.NOME\n"
                + "ORDER BY 2";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    public double getPrevisao(String condicao, int exercicio, String id_despesa, String orgao, String aplicacao) {
        String sql = "";
        double resultado = 0;
        int tamanho = id_despesa.length();

        sql = "SELECT DISTINCT SUM(FD.VL_ORCADA) AS DOTACAO_INICIAL\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                + "WHERE FD.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FD.ID_ORGAO IN (" + orgao + ")\n\n" + condicao
                + "\nAND SUBSTRING(FD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacao + ")"
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("DOTACAO_INICIAL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    public double getCredito(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2) {
        double resultado = 0;
        String condicao = "";
        if (periodo) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2 + "\n";
        } else {
            if (bim == 2) {
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4) {
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6) {
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8) {
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10) {
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12) {
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }
        if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2;
        }
        String sql = "";
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "WHERE CC.ID_ORGAO in (" + orgao + ")\n"
                + "AND CC.ID_EXERCICIO = " + exercicio + "\n" + condicao
                + where_sql
                + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')";

        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("VALOR");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }

    public double getCreditoDespesas(String where_sql, String id_despesa, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2) {
        double resultado = 0;
        String condicao = "";
        if (periodo) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2 + "\n";
        } else {
            if (bim == 2) {
                condicao = " and extract(month from CC.DATA) between 1 AND 2\n";
            } else if (bim == 4) {
                condicao = " and extract(month from CC.DATA) <= 4\n";
            } else if (bim == 6) {
                condicao = " and extract(month from CC.DATA) <= 6\n";
            } else if (bim == 8) {
                condicao = " and extract(month from CC.DATA) <= 8\n";
            } else if (bim == 10) {
                condicao = " and extract(month from CC.DATA) <= 10\n";
            } else if (bim == 12) {
                condicao = " and extract(month from CC.DATA) <= 12\n";
            }
        }
        if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
            condicao = "\nAND CC.DATA BETWEEN " + data1 + " AND " + data2;
        }
        String sql = "";
        sql = "SELECT SUM(CC.VALOR) AS VALOR from CONTABIL_CREDITO CC\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.id_ficha = CC.id_ficha and FD.ID_ORGAO = CC.ID_ORGAO and FD.ID_EXERCICIO = CC.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "WHERE CC.ID_ORGAO in (" + orgao + ")\n"
                + "AND CC.ID_EXERCICIO = " + exercicio + "\n" + condicao
                + where_sql
                + "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('" + id_despesa + "')";

        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                resultado = resultado + rs.getDouble("VALOR");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultado;
    }
}
