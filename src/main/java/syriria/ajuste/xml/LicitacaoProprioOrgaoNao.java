/*
 * Names, as plain strings, the municipality and entity that an ArrayAjuste carries in its
 * licitacaoProprioOrgaoNao slot.
 */
package syriria.ajuste.xml;

public class LicitacaoProprioOrgaoNao {
    private String municipio;
    private String entidade;

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getEntidade() {
        return entidade;
    }

    public void setEntidade(String entidade) {
        this.entidade = entidade;
    }
}
