package syriria.ajuste.xml;

/**
 * Number of one lot of the adjustment.
 */
public class NumeroLote {

    /**
     * The number is kept as text, so no numeric form is checked here.
     */
    private String numeroLote;

    public String getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }
}
