/*
 * Mutable holder of six text values, one getter and setter pair per private field. Nothing is
 * validated or converted, and each field is null until set.
 */
package syriria.registroprecosim.xml;

/**
 * Budget quote of a work lot.
 */
public class LoteObraOrcamento {

    /**
     * cpf and cnpj are independent fields; nothing stops both or neither from being set.
     */
    private String cpf;
    private String cnpj;
    /**
     * Unit value and quantity are Strings; no total is computed and neither is parsed.
     */
    private String valorUnitario;
    private String quantidade;
    private String unidadeMedida;
    /**
     * Date kept as plain text with no format check.
     */
    private String dtOrcamento;

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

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

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getDtOrcamento() {
        return dtOrcamento;
    }

    public void setDtOrcamento(String dtOrcamento) {
        this.dtOrcamento = dtOrcamento;
    }
}
