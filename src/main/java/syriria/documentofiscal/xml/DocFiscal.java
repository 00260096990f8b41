/*
 * Holds the fields of one fiscal document row as plain strings, each written as its own ns1 child
 * element. ExportarDocumentoFiscal formats dates and amounts before setting them, so nothing here
 * is parsed or checked.
 */
package syriria.documentofiscal.xml;

public class DocFiscal {

    /**
     * Must be non-null and non-empty, or the export throws for the liquidation.
     */
    private String medicaoNumero;
    private String notaEmpenhoNumero;
    /**
     * Holds the text returned by Util.parseDateToXML for the commitment date, not a Date.
     */
    private String notaEmpenhoDataEmissao;
    /**
     * Only null is rejected during export, so an empty number passes; the fallback query path
     * trims it first.
     */
    private String documentoFiscalNumero;
    private String documentoFiscalUf;
    /**
     * Set from Util.parseDoubleToXML, so a SQL NULL amount arrives here as the formatting of 0.
     */
    private String documentoFiscalValor;
    private String documentoFiscalDataEmissao;

    public String getMedicaoNumero() {
        return medicaoNumero;
    }

    public void setMedicaoNumero(String medicaoNumero) {
        this.medicaoNumero = medicaoNumero;
    }

    public String getNotaEmpenhoNumero() {
        return notaEmpenhoNumero;
    }

    public void setNotaEmpenhoNumero(String notaEmpenhoNumero) {
        this.notaEmpenhoNumero = notaEmpenhoNumero;
    }

    public String getDocumentoFiscalNumero() {
        return documentoFiscalNumero;
    }

    public void setDocumentoFiscalNumero(String documentoFiscalNumero) {
        this.documentoFiscalNumero = documentoFiscalNumero;
    }

    public String getDocumentoFiscalUf() {
        return documentoFiscalUf;
    }

    public void setDocumentoFiscalUf(String documentoFiscalUf) {
        this.documentoFiscalUf = documentoFiscalUf;
    }

    public String getDocumentoFiscalValor() {
        return documentoFiscalValor;
    }

    public void setDocumentoFiscalValor(String documentoFiscalValor) {
        this.documentoFiscalValor = documentoFiscalValor;
    }

    public String getNotaEmpenhoDataEmissao() {
        return notaEmpenhoDataEmissao;
    }

    public void setNotaEmpenhoDataEmissao(String notaEmpenhoDataEmissao) {
        this.notaEmpenhoDataEmissao = notaEmpenhoDataEmissao;
    }

    public String getDocumentoFiscalDataEmissao() {
        return documentoFiscalDataEmissao;
    }

    public void setDocumentoFiscalDataEmissao(String documentoFiscalDataEmissao) {
        this.documentoFiscalDataEmissao = documentoFiscalDataEmissao;
    }

}
