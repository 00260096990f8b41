package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;
import java.util.Date;
import java.util.Vector;

public class FuncaoSiope {

    /**
     * The non-static methods query through this field, while the static ones receive their own
     * Acesso.
     */
    private Acesso acesso;

    /**
     * 
     * @param periodo
     *            True: Se usar período informado nos paramentros -false: Para
     *            usar o bimestre informado
     * @return Returna o total liquidado de acordo com o desdobramento SIOPE
     *         informado (dentro do Where_sql), com verificação de aplicação
     */
    public double getLiquidadaByDesdobramento(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao) {

        String sql;
        double resultado = 0.00;
        String condicao = "";

        if (periodo) {
            // data1 and data2 are inserted as they are, so they must already be SQL date literals.
            condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            // The bimester filter is cumulative from January: bim 4 keeps months 1 to 4, not just
            // March and April.
            if (bim == 2) {
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from L.DATA) <= 12";
            } else {
                // Reached for bim values other than 2, 4, 6, 8, 10 and 12. Only bim 0 with both
                // strings exactly 12 characters long gets a date range. Any other value adds no
                // date filter, and the whole exercício is summed.
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }

        // The trailing newline keeps where_sql on its own line after the date condition.
        condicao = condicao + "\n";


        //filtra a aplicacao pelos 5 primeiros caracteres
        String filtroAplicacao = "AND SUBSTRING(FD.ID_APLICACAO FROM 1 FOR 5)";
        


        // The application filter is appended to the ON clause of the last join. Since that join is
        // INNER, it drops rows just as a WHERE condition would. aplicacao must be a
        // comma-separated SQL list of values matching the first five characters of ID_APLICACAO.
        // where_sql is appended last and must start with AND.
        sql = "SELECT SUM(L.VALOR) AS VALOR " +
                "\nFROM CONTABIL_LIQUIDACAO L" +
                "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FD " +
                "ON fD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO " +
                "AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                "\nINNER JOIN CONTABIL_FUNCAO SU " +
                "ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
                "\n" + filtroAplicacao + " IN (" + aplicacao + ")" +
                "\nWHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND E.ID_ORGAO IN (" + orgao + ")" +
                "\nAND E.ID_EXERCICIO = " + exercicio + "\n" + condicao +
                where_sql;
        Vector qry = acesso.getVector(sql);
        // SUM without GROUP BY returns one row even when nothing matches, holding NULL, and that
        // value goes to Util.extrairDouble. The empty-vector branch only covers a result with no
        // rows at all.
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.00;
        }

        return resultado;

    }

    /**
     *
     * @param periodo
     *            True: Se usar período informado nos paramentros -false: Para
     *            usar o bimestre informado
     * @return Returna o total liquidado de acordo com o desdobramento SIOPE
     *         informado (dentro do Where_sql), com verificação de ficha
     */
    public double getLiquidadaByFicha(String where_sql, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String fichas) {

        String sql;
        double resultado = 0.00;
        String condicao = "";

        if (periodo) {
            condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from L.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from L.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from L.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from L.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from L.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from L.DATA) <= 12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }

        condicao = condicao + "\n";


        // Same query as getLiquidadaByDesdobramento, except that the restriction is FD.ID_FICHA in
        // the comma-separated fichas list, added to the last join's ON clause.
        sql = "SELECT SUM(L.VALOR) AS VALOR " +
                "\nFROM CONTABIL_LIQUIDACAO L" +
                "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FD " +
                "ON FD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO " +
                "AND FD.ID_EXERCICIO = E.ID_EXERCICIO" +
                "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                "\nINNER JOIN CONTABIL_FUNCAO SU " +
                "ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO" +
                "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE" +
                "\nAND " + "FD.ID_FICHA" + " IN (" + fichas + ")" +
                "\nWHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND E.ID_ORGAO IN (" + orgao + ")" +
                "\nAND E.ID_EXERCICIO = " + exercicio + "\n" + condicao +
                where_sql;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        } else {
            resultado = 0.00;
        }

        return resultado;

    }

    /**
     * Returns the paid total for the empenhos matching where. When idRegPlano > 0, it returns
     * credits minus debits on that plan account in CONTABIL_DIARIO instead. The bimester filter
     * here uses month(), while the fichas version uses extract(month from ...).
     */
    public double getPagamentoByDesdobramento(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, int idRegPlano) {

        String condicao = "";
        double resultado = 0;
        String prefixo = "";
        // With a plan account the date filter applies to the empenho date instead of the payment
        // date, because the amount then comes from diary entries rather than payments.
        if (idRegPlano > 0) {
            prefixo = "E.";
        } else {
            prefixo = "P.";
        }
        String mes = "";

        if (periodo) {
            condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and month(" + prefixo + "DATA) <= 2";
                mes = "2";
            } else if (bim == 4) {
                condicao = " and month(" + prefixo + "DATA) <= 4";
                mes = "4";
            } else if (bim == 6) {
                condicao = " and month(" + prefixo + "DATA) <= 6";
                mes = "6";
            } else if (bim == 8) {
                condicao = " and month(" + prefixo + "DATA) <= 8";
                mes = "8";
            } else if (bim == 10) {
                condicao = " and month(" + prefixo + "DATA) <= 10";
                mes = "10";
            } else if (bim == 12) {
                condicao = " and month(" + prefixo + "DATA) <= 12";
                mes = "12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        String sql = "";
        if (idRegPlano > 0) {
            // Net movement on the plan account is credits minus debits. Each side is COALESCEd so
            // that a missing side counts as zero instead of turning the difference into NULL.
            sql = "SELECT (COALESCE(SUM(cred.VALOR),0) - COALESCE(SUM(deb.VALOR),0)) AS valor FROM CONTABIL_EMPENHO E \n";
        } else {
            sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n";
        }

        // Only payments with PAGAMENTO_RETENCAO = 'N' are joined. LEFT JOIN keeps empenhos with no
        // payment, and their NULL P.VALOR adds nothing to SUM.
        sql += "\nLEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO AND p.PAGAMENTO_RETENCAO = 'N' \n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n" +
                "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE \n";
        if (idRegPlano > 0) {
            sql += "left JOIN CONTABIL_DIARIO cred ON cred.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND cred.ID_ORGAO=e.ID_ORGAO AND cred.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (cred.ID_CREDORA = " + idRegPlano + ")\n";
            // mes is set only by the bimester branches, so the credit and debit diary rows are
            // limited to the same months. With periodo, or any other bim, these joins take diary
            // entries of every date. This clause extends the cred ON condition, so it must stay
            // right after that join and before the next one.
            if (!mes.equals("")) {
                sql += " AND month(cred.DATA) <= " + mes + "\n";
            }
            sql += "left JOIN CONTABIL_DIARIO deb ON deb.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND deb.ID_ORGAO=e.ID_ORGAO AND deb.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (deb.ID_DEVEDORA = " + idRegPlano + ")\n";
            if (!mes.equals("")) {
                sql += " AND month(deb.DATA) <= " + mes + "\n";
            }
        }
        sql += "\nWHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);
        } else {
            resultado = 0;
        }
        return resultado;
    }

    /**
     * Paid total restricted to applications whose first five characters are in aplicacao. Unlike
     * the plan-account overload, payments are INNER JOINed and PAGAMENTO_RETENCAO is not filtered,
     * so retention payments count too.
     */
    public double getPagamentoByDesdobramento(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String aplicacao) {

        String condicao = "";
        double resultado = 0.00;

        if (periodo) {
            condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from P.DATA) <= 2";
            } else if (bim == 4) {
                condicao = " and extract(month from P.DATA) <= 4";
            } else if (bim == 6) {
                condicao = " and extract(month from P.DATA) <= 6";
            } else if (bim == 8) {
                condicao = " and extract(month from P.DATA) <= 8";
            } else if (bim == 10) {
                condicao = " and extract(month from P.DATA) <= 10";
            } else if (bim == 12) {
                condicao = " and extract(month from P.DATA) <= 12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND P.DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        // The application filter sits in WHERE here, not in a join condition. where must start
        // with AND, and condicao follows it.
        String sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE"
                + "\nWHERE E.ID_EXERCICIO = "
                + exercicio
                + "\nAND E.ID_ORGAO IN ("
                + orgao
                + ")"
                + "\nAND SUBSTRING(FD.ID_APLICACAO FROM 1 FOR 5) IN ("
                + aplicacao
                + ")" + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;
        Vector qry = acesso.getVector(sql);

        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);

        } else {
            resultado = 0.00;
        }

        return resultado;
    }

    /**
     * Same as the plan-account getPagamentoByDesdobramento, plus FD.ID_FICHA in the
     * comma-separated fichas list.
     */
    public double getPagamentoByFicha(String where, String orgao, int exercicio, boolean periodo, int bim, String data1, String data2, String fichas, int idRegPlano) {

        String condicao = "";
        double resultado = 0.00;
        String prefixo = "";
        if (idRegPlano > 0) {
            prefixo = "E.";
        } else {
            prefixo = "P.";
        }
        String mes = "";

        if (periodo) {
            condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
        } else {
            if (bim == 2) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 2";
                mes = "2";
            } else if (bim == 4) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 4";
                mes = "4";
            } else if (bim == 6) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 6";
                mes = "6";
            } else if (bim == 8) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 8";
                mes = "8";
            } else if (bim == 10) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 10";
                mes = "10";
            } else if (bim == 12) {
                condicao = " and extract(month from " + prefixo + "DATA) <= 12";
                mes = "12";
            } else {
                if (!periodo && bim == 0 && data1.length() == 12 && data2.length() == 12) {
                    condicao = "\nAND " + prefixo + "DATA BETWEEN " + data1 + " AND " + data2;
                }
            }
        }
        condicao = condicao + "\n";

        String sql = "";
        if (idRegPlano > 0) {
            sql = "SELECT (COALESCE(SUM(cred.VALOR),0) - COALESCE(SUM(deb.VALOR),0)) AS valor FROM CONTABIL_EMPENHO E \n";
        } else {
            sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E \n";
        }

        sql += "\nLEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO AND p.PAGAMENTO_RETENCAO = 'N' \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA \n"
                + "AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE \n";
        if (idRegPlano > 0) {
            sql += "left JOIN CONTABIL_DIARIO cred ON cred.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND cred.ID_ORGAO=e.ID_ORGAO AND cred.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (cred.ID_CREDORA = " + idRegPlano + ") \n";
            if (!mes.equals("")) {
                sql += " AND extract(month from cred.DATA) <= " + mes + "\n";
            }
            sql += "left JOIN CONTABIL_DIARIO deb ON deb.ID_REGEMPENHO=e.ID_REGEMPENHO "
                    + "AND deb.ID_ORGAO=e.ID_ORGAO AND deb.ID_EXERCICIO=e.ID_EXERCICIO "
                    + "AND (deb.ID_DEVEDORA = " + idRegPlano + ") \n";
            if (!mes.equals("")) {
                sql += " AND extract(month from deb.DATA) <= " + mes + "\n";
            }
        }
        sql += "\nWHERE E.ID_EXERCICIO = " + exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                + "AND FD.ID_FICHA IN (" + fichas + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where + condicao;

        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object linha[] = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(linha[0]);

        } else {
            resultado = 0.00;
        }

        return resultado;
    }

    public static double getReceitaSiope(Acesso acesso, String idReceitaSiope, boolean periodo, int bimestre, Date dateInicio, Date dateFim, int exercicio, String orgao) {

        double receita = 0;
        String condicao = "";

        if (!periodo) {
            // bimestre is used directly as the last month: 4 keeps months 1 to 4, and 0 or less
            // matches no month at all.
            condicao += "\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN 1 AND " + bimestre;
        } else {
            // Dates go through Util.parseSqlDate, unlike the instance methods, which take
            // ready-made literals.
            condicao = " AND LR.DATA BETWEEN " + Util.parseSqlDate(dateInicio) + " AND " + Util.parseSqlDate(dateFim);
        }


        // The SIOPE id is checked twice. The subquery selects fichas of any receita with that id
        // in the exercício and órgãos, and the join then keeps only launches whose own receita
        // carries it. Only launch types REO and ROA count.
        String sql = "SELECT SUM(LR.VALOR) AS TOTAL FROM CONTABIL_LANCTO_RECEITA LR \n"
                + "inner join contabil_ficha_receita fr on fr.id_ficha=lr.id_ficha and fr.id_orgao=lr.id_orgao and fr.id_exercicio=lr.id_exercicio\n"
                + "inner join contabil_receita cr on cr.id_regreceita=fr.id_regreceita\n"
                + "WHERE LR.ID_FICHA IN (\nSELECT ID_FICHA FROM CONTABIL_FICHA_RECEITA FR "
                + "WHERE FR.ID_REGRECEITA IN (\nSELECT ID_REGRECEITA FROM CONTABIL_RECEITA "
                + "WHERE ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope) + ")"
                + "AND FR.ID_EXERCICIO = " + exercicio + " "
                + "AND FR.ID_ORGAO IN (" + orgao + "))\n"
                + "AND LR.ID_EXERCICIO = " + exercicio + " "
                + "AND LR.ID_ORGAO IN (" + orgao + ")"
                + condicao
                + "\nAND LR.TIPO IN ('REO', 'ROA')\n"
                + "and CR.ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // A failed read is printed and 0 is returned, the same as when nothing is found, so
        // callers cannot tell the two apart.
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);

        }

        return receita;
    }

    /**
     * Budgeted revenue (VL_ORCADA) for the SIOPE id, summed over the given órgãos in one
     * exercício. It takes no period or bimester.
     */
    public static double getOrcadaReceitaSiope(Acesso acesso, String idReceitaSiope, int exercicio, String orgao) {

        double receita = 0;
        String condicao = "";

        String sql = "SELECT SUM(CFR.VL_ORCADA) AS TOTAL FROM CONTABIL_FICHA_RECEITA CFR "
                + "WHERE CFR.ID_REGRECEITA IN (\nSELECT ID_REGRECEITA FROM CONTABIL_RECEITA "
                + "WHERE ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope) + ")\n"
                + "AND CFR.ID_EXERCICIO = " + exercicio + " "
                + "AND CFR.ID_ORGAO IN (" + orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // On failure the error is printed and 0 is returned.
        try {
            if (qry.next()) {
                receita = qry.getDouble("TOTAL");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);

        }

        return receita;

    }
}
