/*
 * Mutable pair of text values, number and year, each with a getter and setter and stored
 * unchecked.
 */
package syriria.registropreconao.xml;

/**
 * State agreement number and year.
 */
public class ConvenioEstadual {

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
