/*
 * Holds one commitment note as the exporter writes it: number, date and value as already formatted
 * strings, and the resource source as a number.
 */
package syriria.empenho.xml;

public class Empenho {

    private String numNotaEmpenho;
    private String notaEmpenhoDt;
    private String notaEmpenhoValor;
    /**
     * Left null when the row has no usable resource source, so XStream omits the ns1:FonteRecursos
     * element.
     */
    private Integer fonteRecursos;

    public Empenho() {

    }

    public String getNumNotaEmpenho() {
        return numNotaEmpenho;
    }

    public void setNumNotaEmpenho(String numNotaEmpenho) {
        this.numNotaEmpenho = numNotaEmpenho;
    }

    public String getNotaEmpenhoDt() {
        return notaEmpenhoDt;
    }

    public void setNotaEmpenhoDt(String notaEmpenhoDt) {
        this.notaEmpenhoDt = notaEmpenhoDt;
    }

    public String getNotaEmpenhoValor() {
        return notaEmpenhoValor;
    }

    public void setNotaEmpenhoValor(String notaEmpenhoValor) {
        this.notaEmpenhoValor = notaEmpenhoValor;
    }

    public Integer getFonteRecursos() {
        return fonteRecursos;
    }

    public void setFonteRecursos(Integer fonteRecursos) {
        this.fonteRecursos = fonteRecursos;
    }
}
