/*
 * Carries one payment's fields for export, all as strings. ExportarPagamento fills them from a
 * query row, with dates and the amount already formatted by Util, and null-checks most of them
 * before use. XStream reads the fields by reflection and renames them to ns1 elements.
 */
package syriria.pagamento.xml;

public class Pagto {
    /**
     * XStream writes these fields in declaration order, so reordering them changes the element
     * order in the exported XML; null fields are left out.
     */
    private String medicaoNumero;
    private String notaEmpenhoNumero;
    private String notaEmpenhoDataEmissao;
    /**
     * prepararXstream maps this field, the date and the UF to DocumentoFiscal element names, and
     * it names each field by string, so renaming one here requires updating that alias.
     */
    private String notaFiscalNumero;
    private String notaFiscalDataEmissao;
    private String notaFiscalUf;
    /**
     * Holds the amount after Util.parseDoubleToXML, which receives 0 when the query's VALOR is
     * null.
     */
    private String notaFiscalValorPago;
    private String notaFiscalPagtoDt;
    /**
     * Exported as RecolhidoEncargosPrevidenciario; it holds RECOLHIMENTO_ENCARGOS_PREV as read,
     * and a null value makes ExportarPagamento throw.
     */
    private String recolhidoEncargosPrevid;

    public String getMedicaoNumero() {
        return medicaoNumero;
    }

    public void setMedicaoNumero(String medicaoNumero) {
        this.medicaoNumero = medicaoNumero;
    }

    public String getNotaFiscalNumero() {
        return notaFiscalNumero;
    }

    public void setNotaFiscalNumero(String notaFiscalNumero) {
        this.notaFiscalNumero = notaFiscalNumero;
    }

    public String getNotaFiscalDataEmissao() {
        return notaFiscalDataEmissao;
    }

    public void setNotaFiscalDataEmissao(String notaFiscalDataEmissao) {
        this.notaFiscalDataEmissao = notaFiscalDataEmissao;
    }

    public String getNotaFiscalUf() {
        return notaFiscalUf;
    }

    public void setNotaFiscalUf(String notaFiscalUf) {
        this.notaFiscalUf = notaFiscalUf;
    }

    public String getNotaFiscalValorPago() {
        return notaFiscalValorPago;
    }

    public void setNotaFiscalValorPago(String notaFiscalValorPago) {
        this.notaFiscalValorPago = notaFiscalValorPago;
    }

    public String getNotaFiscalPagtoDt() {
        return notaFiscalPagtoDt;
    }

    public void setNotaFiscalPagtoDt(String notaFiscalPagtoDt) {
        this.notaFiscalPagtoDt = notaFiscalPagtoDt;
    }

    public String getRecolhidoEncargosPrevid() {
        return recolhidoEncargosPrevid;
    }

    public void setRecolhidoEncargosPrevid(String recolhidoEncargosPrevid) {
        this.recolhidoEncargosPrevid = recolhidoEncargosPrevid;
    }

    public String getNotaEmpenhoNumero() {
        return notaEmpenhoNumero;
    }

    public void setNotaEmpenhoNumero(String notaEmpenhoNumero) {
        this.notaEmpenhoNumero = notaEmpenhoNumero;
    }

    public String getNotaEmpenhoDataEmissao() {
        return notaEmpenhoDataEmissao;
    }

    public void setNotaEmpenhoDataEmissao(String notaEmpenhoDataEmissao) {
        this.notaEmpenhoDataEmissao = notaEmpenhoDataEmissao;
    }
}
