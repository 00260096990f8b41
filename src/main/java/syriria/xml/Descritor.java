/*
 * Mutable holder of five text values with one getter and setter pair each. Nothing is parsed or
 * validated: a setter stores its argument as given, null included, and each field is null until
 * set.
 */
package syriria.xml;

/**
 * Header every Documento* root carries: exercise year, document type, entity, municipality and creation date.
 */
public class Descritor {

    /**
     * The year is a String, not a number, so no range is enforced.
     */
    private String anoExercicio;
    private String tipoDocumento;
    private String entidade;
    private String municipio;
    /**
     * Stored as text; no date format is imposed here.
     */
    private String dataCriacao;

    public String getAnoExercicio() {
        return anoExercicio;
    }

    public void setAnoExercicio(String anoExercicio) {
        this.anoExercicio = anoExercicio;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getEntidade() {
        return entidade;
    }

    public void setEntidade(String entidade) {
        this.entidade = entidade;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }
}
