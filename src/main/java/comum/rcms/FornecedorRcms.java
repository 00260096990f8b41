/*
 * Immutable holder for one supplier quoted in a requisition: its id, name, area code and phone,
 * set once in the constructor and read through getters.
 */
package comum.rcms;

/**
 * Fornecedor cotado numa RCMS (RCMS_FORNECEDOR + nome e telefone de FORNECEDOR).
 */
public class FornecedorRcms {

    private final int id_fornecedor;
    private final String nome;
    private final String ddd;
    private final String fone;

    public FornecedorRcms(int id_fornecedor, String nome, String ddd, String fone) {
        this.id_fornecedor = id_fornecedor;
        this.nome = nome;
        this.ddd = ddd;
        this.fone = fone;
    }

    public int getId_fornecedor() {
        return id_fornecedor;
    }

    public String getNome() {
        return nome;
    }

    public String getDdd() {
        return ddd;
    }

    public String getFone() {
        return fone;
    }
}
