package syriria.registroprecosim.xml;

/**
 * Plain holder for four text values. Every field starts null, and setters store what they are
 * given without checks.
 */
public class OperacaoCredito {
    private String agenteFinanceiro;
    private String contratoFinanciamentoNum;
    private String contratoFinanciamentoAno;
    /**
     * Kept as text, so no number format or rounding is applied here. The value is passed on
     * exactly as it was set.
     */
    private String repasseContratoFinanciamentoValor;
    
    /**
     * @return the agenteFinanceiro
     */
    public String getAgenteFinanceiro() {
        return agenteFinanceiro;
    }

    /**
     * @param agenteFinanceiro the agenteFinanceiro to set
     */
    public void setAgenteFinanceiro(String agenteFinanceiro) {
        this.agenteFinanceiro = agenteFinanceiro;
    }

    /**
     * @return the contratoFinanciamentoNum
     */
    public String getContratoFinanciamentoNum() {
        return contratoFinanciamentoNum;
    }

    /**
     * @param contratoFinanciamentoNum the contratoFinanciamentoNum to set
     */
    public void setContratoFinanciamentoNum(String contratoFinanciamentoNum) {
        this.contratoFinanciamentoNum = contratoFinanciamentoNum;
    }

    /**
     * @return the contratoFinanciamentoAno
     */
    public String getContratoFinanciamentoAno() {
        return contratoFinanciamentoAno;
    }

    /**
     * @param contratoFinanciamentoAno the contratoFinanciamentoAno to set
     */
    public void setContratoFinanciamentoAno(String contratoFinanciamentoAno) {
        this.contratoFinanciamentoAno = contratoFinanciamentoAno;
    }

    /**
     * @return the repasseContratoFinanciamentoValor
     */
    public String getRepasseContratoFinanciamentoValor() {
        return repasseContratoFinanciamentoValor;
    }

    /**
     * @param repasseContratoFinanciamentoValor the repasseContratoFinanciamentoValor to set
     */
    public void setRepasseContratoFinanciamentoValor(String repasseContratoFinanciamentoValor) {
        this.repasseContratoFinanciamentoValor = repasseContratoFinanciamentoValor;
    }
}
