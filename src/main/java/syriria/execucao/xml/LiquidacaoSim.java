package syriria.execucao.xml;

/**
 * One liquidation entry in ExecucaoComum's list, linked to a commitment note by its number and
 * issue date.
 */
public class LiquidacaoSim {

    private String notaEmpenhoNumero;
    /**
     * Both dates are strings with no format check. Nothing here requires the liquidation date to
     * fall after the issue date.
     */
    private String notaEmpenhoDtEmissao;
    private String liquidacaoEmpenhoDt;
    /**
     * The amount is a String, so no numeric or decimal check is made and no rounding happens here;
     * the text is kept exactly as given.
     */
    private String liquidacaoEmpenhoValor;
   
    public LiquidacaoSim() {
    }

    /**
     * @return the notaEmpenhoNumero
     */
    public String getNotaEmpenhoNumero() {
        return notaEmpenhoNumero;
    }

    /**
     * @param notaEmpenhoNumero the notaEmpenhoNumero to set
     */
    public void setNotaEmpenhoNumero(String notaEmpenhoNumero) {
        this.notaEmpenhoNumero = notaEmpenhoNumero;
    }

    /**
     * @return the notaEmpenhoDtEmissao
     */
    public String getNotaEmpenhoDtEmissao() {
        return notaEmpenhoDtEmissao;
    }

    /**
     * @param notaEmpenhoDtEmissao the notaEmpenhoDtEmissao to set
     */
    public void setNotaEmpenhoDtEmissao(String notaEmpenhoDtEmissao) {
        this.notaEmpenhoDtEmissao = notaEmpenhoDtEmissao;
    }

    /**
     * @return the liquidacaoEmpenhoDt
     */
    public String getLiquidacaoEmpenhoDt() {
        return liquidacaoEmpenhoDt;
    }

    /**
     * @param liquidacaoEmpenhoDt the liquidacaoEmpenhoDt to set
     */
    public void setLiquidacaoEmpenhoDt(String liquidacaoEmpenhoDt) {
        this.liquidacaoEmpenhoDt = liquidacaoEmpenhoDt;
    }

    /**
     * @return the liquidacaoEmpenhoValor
     */
    public String getLiquidacaoEmpenhoValor() {
        return liquidacaoEmpenhoValor;
    }

    /**
     * @param liquidacaoEmpenhoValor the liquidacaoEmpenhoValor to set
     */
    public void setLiquidacaoEmpenhoValor(String liquidacaoEmpenhoValor) {
        this.liquidacaoEmpenhoValor = liquidacaoEmpenhoValor;
    }

   
}
