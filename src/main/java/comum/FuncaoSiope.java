package comum;

import componente.Acesso;
import componente.Util;

import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class FuncaoSiope {

    private Acesso acesso;    
    private Integer exercicio = 0;
    
    public FuncaoSiope(){}
    
    public FuncaoSiope(Acesso acesso) {this.acesso = acesso;}

    public Acesso getAcesso() {return acesso;}

    public void setAcesso(Acesso acesso) {this.acesso = acesso;}

    public String getNomeSubFuncao(String codigo) {
        String nome = null;
        String sql = "SELECT NOME FROM CONTABIL_SUBFUNCAO_SIOPE WHERE ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(codigo);
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            // Only the first row is read; null is returned when none matches or the query fails.
            if (rs.next())
                nome = rs.getString("NOME");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }
    
    /**
     * Entries are keyed by id and keep the query's id order. Any exception is printed and the rows
     * read so far are returned.
     */
    public LinkedHashMap<String, String> getMapa(String subfuncao) {
        Map<String, String> mapa = new LinkedHashMap<>();
        String sqlSubfuncao = "SELECT distinct CS.ID_SUBFUNCAO_SIOPE, CS.NOME FROM CONTABIL_SUBFUNCAO_SIOPE CS";
        String filtro = "";
        String order = "\nORDER BY CS.ID_SUBFUNCAO_SIOPE";
        // "Todas" leaves the query unfiltered so every subfunction is listed; a null argument
        // throws here, before any query runs.
        if (!subfuncao.equals("Todas"))
            filtro = "\nWHERE CS.ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(subfuncao);
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sqlSubfuncao + filtro + order);
            while (rs.next())
                mapa.put(rs.getString(1), rs.getString(2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (LinkedHashMap) mapa;
    }

    public LinkedHashMap<String, String> getMapa() {
        Map<String, String> mapa = new LinkedHashMap<>();
        // The join keeps only subfunctions referenced by an expense record; DISTINCT collapses the
        // repeated rows it produces.
        String sqlSubfuncao = "SELECT distinct CS.ID_SUBFUNCAO_SIOPE, CS.NOME FROM CONTABIL_SUBFUNCAO_SIOPE CS\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_SUBFUNCAO_SIOPE = CS.ID_SUBFUNCAO_SIOPE\n";
        String filtro = "";
        String order = "ORDER BY CS.ID_SUBFUNCAO_SIOPE";
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sqlSubfuncao + filtro + order);
            while (rs.next())
                mapa.put(rs.getString(1), rs.getString(2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (LinkedHashMap) mapa;
    }

}
