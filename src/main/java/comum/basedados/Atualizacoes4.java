package comum.basedados;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Atualizacoes4 {
    Atualizacao[] atualizacoes;

    static void atualizarPermissoes(Acesso a) throws SQLException {
        Atualizacoes2.atualizarPermissoes(a);
    }

    /**
     * Sums payments on the convenio's commitments up to month mes_ of every exercicio through
     * id_exercicio, limited to expense codes whose characters 5-6 are 41, 42 or 43. The month
     * filter also applies to earlier years, so for mes_ = 3 only January-March payments of each
     * prior year count.
     */
    private double totalConvenio(EddyConnection transacao, String id_convenio, String id_orgao, int id_exercicio, int mes_) {
        double total = 0.0D;
        try {
            String sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and p.ID_EXERCICIO <= " + id_exercicio + "\n"
                    + "and extract(month from p.DATA) <= " + mes_ + "\n"
                    + "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('41', '42', '43') ";
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            // An aggregate query always returns one row; SUM over no rows is NULL, which getDouble
            // reads as 0.0.
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Result is revenue of the current exercicio up to mes_receita, plus all revenue of earlier
     * exercicios, minus payments coded 93 up to that month.
     */
    private double totalReceita(EddyConnection transacao, String id_convenio, String id_orgao, int mes_receita, int id_exercicio) {
        double total = 0.0D;
        try {
            String sql = "SELECT SUM(R.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA R\n"
                    + "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and EXTRACT(MONTH FROM R.DATA) <= " + mes_receita + "\n"
                    + "and R.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            // Earlier years are summed without a month filter, unlike the current-year query
            // above.
            int ano_anterior = id_exercicio - 1;
            sql = "SELECT SUM(R.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA R\n"
                    + "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and R.ID_EXERCICIO <= " + ano_anterior;
            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            total = total + qry.getDouble(1);
            qry.getStatement().close();
            // Same join and month rule as totalConvenio, but only expense code 93.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and p.ID_EXERCICIO <= " + id_exercicio + "\n"
                    + "and extract(month from p.DATA) <= " + mes_receita + "\n"
                    + "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('93') ";
            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            // payments in modality 93 are subtracted from the total
            total = total + qry.getDouble(1) * -1;
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
