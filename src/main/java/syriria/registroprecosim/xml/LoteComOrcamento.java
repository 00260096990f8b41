package syriria.registroprecosim.xml;

import java.util.List;

/**
 * Pairs one LoteOrcamento with a list of ItemSemOrcamento; both are held by reference with no
 * checks.
 */
public class LoteComOrcamento {

    private List<ItemSemOrcamento> itens;
    private LoteOrcamento loteOrcamento;

    /**
     * @return the itens
     */
    public List<ItemSemOrcamento> getItens() {
        return itens;
    }

    /**
     * @param itens the itens to set
     */
    public void setItens(List<ItemSemOrcamento> itens) {
        this.itens = itens;
    }

    /**
     * @return the loteOrcamento
     */
    public LoteOrcamento getLoteOrcamento() {
        return loteOrcamento;
    }

    /**
     * @param loteOrcamento the loteOrcamento to set
     */
    public void setLoteOrcamento(LoteOrcamento loteOrcamento) {
        this.loteOrcamento = loteOrcamento;
    }

}
