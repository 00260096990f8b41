/*
 * Holds one adjustment code and one DocFiscal, written by XStream as an ns1:ArrayDocumentoFiscal
 * element with ns1:CodigoAjuste and ns1:DocFiscal children.
 */
package syriria.documentofiscal.xml;

public class ArrayDocumentoFiscal {

    private String codigoAjuste;
    private DocFiscal docFiscal;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public DocFiscal getDocFiscal() {
        return docFiscal;
    }

    public void setDocFiscal(DocFiscal docFiscal) {
        this.docFiscal = docFiscal;
    }

}
