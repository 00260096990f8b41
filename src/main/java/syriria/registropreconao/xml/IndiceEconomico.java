/*
 * Mutable holder of four text values with one getter and setter pair each; setters store any
 * string, null included, unchecked.
 */
package syriria.registropreconao.xml;

/**
 * Economic index required by the notice.
 */
public class IndiceEconomico {

    private String tipo;
    /**
     * Separate free-text field beside tipo; nothing ties the two together.
     */
    private String outroTipo;
    private String itemEdital;
    /**
     * Text, not a number: nothing parses it.
     */
    private String valor;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getOutroTipo() {
        return outroTipo;
    }

    public void setOutroTipo(String outroTipo) {
        this.outroTipo = outroTipo;
    }

    public String getItemEdital() {
        return itemEdital;
    }

    public void setItemEdital(String itemEdital) {
        this.itemEdital = itemEdital;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
