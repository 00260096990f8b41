/*
 * Mutable holder of four text values with getter and setter pairs, stored unchecked and null until
 * set.
 */
package syriria.registropreconao.xml;

/**
 * One budget quote of a work lot.
 */
public class ObraListaOrcamento {

    private String cnpj;
    /**
     * Unit value and quantity are both Strings; nothing here multiplies them or parses either, so
     * no total is derived.
     */
    private String valorUnitario;
    private String quantidade;
    /**
     * Date kept as text with no format check.
     */
    private String dtOrcamento;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(String valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getDtOrcamento() {
        return dtOrcamento;
    }

    public void setDtOrcamento(String dtOrcamento) {
        this.dtOrcamento = dtOrcamento;
    }
}
