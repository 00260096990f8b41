/*
 * Single-string wrapper held as ArrayTermoAditivo's termoAditivoTipo; tipoTAditivo is stored
 * unchecked and starts null.
 */
package syriria.termoaditivo.xml;

public class TermoAditivoTipo {
    
    private String tipoTAditivo;

    public String getTipoTAditivo() {
        return tipoTAditivo;
    }

    public void setTipoTAditivo(String tipoTAditivo) {
        this.tipoTAditivo = tipoTAditivo;
    }

}
