package contabil.consultapersonalizada.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Consulta personalizada: o SQL, os campos exibidos e os parâmetros pedidos ao usuário. Gravada
 * como XML (XStream) em CONSULTA_PERSONALIZADA.CONFIG_XML; os nomes da classe e dos campos fazem
 * parte desse formato.
 */
public class Consulta {

    private String sql;
    /**
     * New instances start with empty lists, not null. The getters return the stored list itself,
     * so callers change the consulta by editing it in place.
     */
    private List<CampoExibicao> camposExibicao = new ArrayList<CampoExibicao>();
    private List<ParametroBusca> parametrosBusca = new ArrayList<ParametroBusca>();

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<CampoExibicao> getCamposExibicao() {
        return camposExibicao;
    }

    /**
     * Any list is accepted, including null.
     */
    public void setCamposExibicao(List<CampoExibicao> camposExibicao) {
        this.camposExibicao = camposExibicao;
    }

    public List<ParametroBusca> getParametrosBusca() {
        return parametrosBusca;
    }

    public void setParametrosBusca(List<ParametroBusca> parametrosBusca) {
        this.parametrosBusca = parametrosBusca;
    }
}
