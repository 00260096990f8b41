/*
 * Mutable holder of three text values with getter and setter pairs, stored unchecked.
 */
package syriria.registroprecosim.xml;

/**
 * Partner of a bidding company.
 */
public class LicitanteSocio {

    private String cpf;
    private String cnpj;
    /**
     * Its accessors keep the underscore, as getOutro_doc and setOutro_doc, unlike the camel-case
     * names elsewhere.
     */
    private String outro_doc;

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

    public String getOutro_doc() {
        return outro_doc;
    }

    public void setOutro_doc(String outro_doc) {
        this.outro_doc = outro_doc;
    }
}
