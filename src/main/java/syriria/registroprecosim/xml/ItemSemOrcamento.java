/*
 * Mutable holder of three text values, one getter and setter pair each, stored as passed with no
 * validation.
 */
package syriria.registroprecosim.xml;

/**
 * Item of a lot without a budget quote.
 */
public class ItemSemOrcamento {

    private String produto;
    /**
     * Quantity kept as a String; nothing parses it.
     */
    private String quantidade;
    private String elementoEconomico;

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getElementoEconomico() {
        return elementoEconomico;
    }

    public void setElementoEconomico(String elementoEconomico) {
        this.elementoEconomico = elementoEconomico;
    }
}
