/*
 * Immutable value holding one requisition item as read for a quotation: registration id, material
 * id, description, quantity and unit. Every field is final and is set only by the constructor, and
 * there are no setters, so an instance never changes once built.
 */
package comum.rcms;

/**
 * Item de uma RCMS (RCMS_ITEM) lido para a cotação.
 */
public class RcmsItemCotacao {

    private final int idRegRcms;
    private final int idMaterial;
    private final String descricao;
    private final double quantidade;
    private final String unidade;

    public RcmsItemCotacao(int idRegRcms, int idMaterial, String descricao, double quantidade, String unidade) {
        this.idRegRcms = idRegRcms;
        this.idMaterial = idMaterial;
        this.descricao = descricao;
        this.quantidade = quantidade;
        this.unidade = unidade;
    }

    public int getIdRegRcms() {
        return idRegRcms;
    }

    public int getIdMaterial() {
        return idMaterial;
    }

    public String getDescricao() {
        return descricao;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public String getUnidade() {
        return unidade;
    }
}
