/*
 * Pairs a classification type with its code as unvalidated strings; a ContratoSyriria holds one of
 * these as its economic classification.
 */
package syriria.ajuste.xml;

public class ClassificacaoEconomica {
    /**
     * Type and code have independent setters, and nothing checks that a code belongs to the given
     * type.
     */
    private String tipoClassificacaoEconomica;
    private String codigoClassificacaoEconomica;

    public String getTipoClassificacaoEconomica() {
        return tipoClassificacaoEconomica;
    }

    public void setTipoClassificacaoEconomica(String tipoClassificacaoEconomica) {
        this.tipoClassificacaoEconomica = tipoClassificacaoEconomica;
    }

    public String getCodigoClassificacaoEconomica() {
        return codigoClassificacaoEconomica;
    }

    public void setCodigoClassificacaoEconomica(String codigoClassificacaoEconomica) {
        this.codigoClassificacaoEconomica = codigoClassificacaoEconomica;
    }
}
