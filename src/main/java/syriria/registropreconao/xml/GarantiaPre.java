/*
 * Mutable pair of an edital item and a value, both strings, so the value is not parsed as a number
 * and may hold any text.
 */
package syriria.registropreconao.xml;

public class GarantiaPre {

    private String editalItem;
    private String valor;

    public String getEditalItem() {
        return editalItem;
    }

    public void setEditalItem(String editalItem) {
        this.editalItem = editalItem;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

}
