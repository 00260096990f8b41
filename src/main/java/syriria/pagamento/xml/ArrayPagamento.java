/*
 * One ns1:ArrayPagamento element of the export, pairing the codigoAjuste passed to
 * ExportarPagamento with one Pagto built from a query row.
 */
package syriria.pagamento.xml;

public class ArrayPagamento {
    private String codigoAjuste;
    private Pagto pagto;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public Pagto getPagto() {
        return pagto;
    }

    public void setPagto(Pagto pagto) {
        this.pagto = pagto;
    }
}
