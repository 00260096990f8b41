/*
 * Mutable holder of five text values, one getter and setter pair per private field; values are
 * stored as passed, null included, with no checks.
 */
package syriria.registropreconao.xml;

/**
 * Performance certificate required by the notice.
 */
public class AtestadoDesempenho {

    private String numeroLote;
    private String editalItem;
    private String descricao;
    /**
     * percentual and quantidade are Strings, not numbers: nothing here parses them or limits their
     * range, so their format depends entirely on whatever sets them.
     */
    private String percentual;
    private String quantidade;

    public String getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    public String getEditalItem() {
        return editalItem;
    }

    public void setEditalItem(String editalItem) {
        this.editalItem = editalItem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPercentual() {
        return percentual;
    }

    public void setPercentual(String percentual) {
        this.percentual = percentual;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }
}
