package syriria.execucao.xml;

/**
 * One entry of DocumentoExecucao's array, tied to an adjustment by codigoAjuste. It has one slot
 * for each kind of execution: purchases and services, IT, and engineering works.
 */
public class ArrayExecucao {
    /**
     * Stored as a string exactly as given, so any leading zeros or formatting are kept unchanged.
     */
    private String codigoAjuste;
    /**
     * Nothing here stops more than one of the three execution slots from being set at once, or all
     * of them from staying null.
     */
    private ExecucaoComprasServico execucaoCompras;
    private ExecucaoComprasServicoTI execucaoTI;
    private ExecucaoObrasEngenharia execucaoEngenharia;

    public ArrayExecucao() {
    }

    /**
     * @return the codigoAjuste
     */
    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    /**
     * @param codigoAjuste the codigoAjuste to set
     */
    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    /**
     * @return the execucaoCompras
     */
    public ExecucaoComprasServico getExecucaoCompras() {
        return execucaoCompras;
    }

    /**
     * @param execucaoCompras the execucaoCompras to set
     */
    public void setExecucaoCompras(ExecucaoComprasServico execucaoCompras) {
        this.execucaoCompras = execucaoCompras;
    }

    /**
     * @return the execucaoTI
     */
    public ExecucaoComprasServicoTI getExecucaoTI() {
        return execucaoTI;
    }

    /**
     * @param execucaoTI the execucaoTI to set
     */
    public void setExecucaoTI(ExecucaoComprasServicoTI execucaoTI) {
        this.execucaoTI = execucaoTI;
    }

    /**
     * @return the execucaoEngenharia
     */
    public ExecucaoObrasEngenharia getExecucaoEngenharia() {
        return execucaoEngenharia;
    }

    /**
     * @param execucaoEngenharia the execucaoEngenharia to set
     */
    public void setExecucaoEngenharia(ExecucaoObrasEngenharia execucaoEngenharia) {
        this.execucaoEngenharia = execucaoEngenharia;
    }



}
