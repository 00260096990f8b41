/*
 * Wraps one lot identifier as a string, the element type of NotaEmpenhoDocSimilar's lot list.
 */
package syriria.ajuste.xml;

public class NumeroDosLotes {
    private String lotes;

    public String getLotes() {
        return lotes;
    }

    public void setLotes(String lotes) {
        this.lotes = lotes;
    }
}
