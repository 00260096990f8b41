/*
 * Mutable holder for a number, a date string, a list of Edital2FasePublicacao entries and three
 * guarantee values. Every value except the list is a string, so nothing is parsed or range-checked
 * here. The list is stored and returned by reference.
 */
package syriria.registropreconao.xml;

import java.util.List;

public class Edital2Fase {

    private String numero;
    private String dt;
    private List<Edital2FasePublicacao> publicacoes;
    /**
     * The item, value and percentage fields are independent. The class does not require exactly
     * one of value or percentage, and it does not compute one from the other.
     */
    private String garantiaEditalItem;
    private String garantiaEditalValor;
    private String garantiaEditalPercente;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public List<Edital2FasePublicacao> getPublicacoes() {
        return publicacoes;
    }

    public void setPublicacoes(List<Edital2FasePublicacao> publicacoes) {
        this.publicacoes = publicacoes;
    }

    public String getGarantiaEditalItem() {
        return garantiaEditalItem;
    }

    public void setGarantiaEditalItem(String garantiaEditalItem) {
        this.garantiaEditalItem = garantiaEditalItem;
    }

    public String getGarantiaEditalValor() {
        return garantiaEditalValor;
    }

    public void setGarantiaEditalValor(String garantiaEditalValor) {
        this.garantiaEditalValor = garantiaEditalValor;
    }

    public String getGarantiaEditalPercente() {
        return garantiaEditalPercente;
    }

    public void setGarantiaEditalPercente(String garantiaEditalPercente) {
        this.garantiaEditalPercente = garantiaEditalPercente;
    }
}
