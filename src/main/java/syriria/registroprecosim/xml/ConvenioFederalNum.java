/*
 * Mutable pair of text values, number and year, stored unchecked through getters and setters.
 */
package syriria.registroprecosim.xml;

/**
 * Federal agreement number and year.
 */
public class ConvenioFederalNum {

    private String numero;
    private String ano;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }
}
