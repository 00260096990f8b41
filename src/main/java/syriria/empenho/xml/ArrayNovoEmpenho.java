/*
 * Pairs one commitment with the adjustment code it is reported under; the exporter writes each
 * instance as one ns3:ArrayNovoEmpenho entry.
 */
package syriria.empenho.xml;

public class ArrayNovoEmpenho {

    private String codigoAjuste;
    private Empenho empenho;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public Empenho getEmpenho() {
        return empenho;
    }

    public void setEmpenho(Empenho empenho) {
        this.empenho = empenho;
    }

}
