/*
 * Mutable pair of strings stored as ArrayTermoAditivo's justificativaSim; justificativaSim and
 * justificativaApresentada are set independently and kept as given, with nothing requiring one
 * when the other is set.
 */
package syriria.termoaditivo.xml;

public class TermoAditivoJustificativaSim {

    private String justificativaSim;
    private String justificativaApresentada;

    public String getJustificativaSim() {
        return justificativaSim;
    }

    public void setJustificativaSim(String justificativaSim) {
        this.justificativaSim = justificativaSim;
    }

    public String getJustificativaApresentada() {
        return justificativaApresentada;
    }

    public void setJustificativaApresentada(String justificativaApresentada) {
        this.justificativaApresentada = justificativaApresentada;
    }
}
