/*
 * Holds one data record: a ConvenioEstadual reference and two values kept as plain strings. Plain
 * getters and setters expose the three fields, with no parsing, validation or required call order.
 * Every field stays null until its setter is called.
 */
package syriria.registroprecosim.xml;

import syriria.registropreconao.xml.ConvenioEstadual;

public class TransferenciaConvenioEstadual {
    private ConvenioEstadual convenioEstadual;
    /**
     * Stored as text, so any number format passes through unchanged and nothing here checks it or
     * does arithmetic with it.
     */
    private String repasseConvenioEstadualValor;
    private String contrapartidaConvenioEstadualValor;
    
    /**
     * @return the repasseConvenioEstadualValor
     */
    public String getRepasseConvenioEstadualValor() {
        return repasseConvenioEstadualValor;
    }

    /**
     * @param repasseConvenioEstadualValor the repasseConvenioEstadualValor to set
     */
    public void setRepasseConvenioEstadualValor(String repasseConvenioEstadualValor) {
        this.repasseConvenioEstadualValor = repasseConvenioEstadualValor;
    }

    /**
     * @return the contrapartidaConvenioEstadualValor
     */
    public String getContrapartidaConvenioEstadualValor() {
        return contrapartidaConvenioEstadualValor;
    }

    /**
     * @param contrapartidaConvenioEstadualValor the contrapartidaConvenioEstadualValor to set
     */
    public void setContrapartidaConvenioEstadualValor(String contrapartidaConvenioEstadualValor) {
        this.contrapartidaConvenioEstadualValor = contrapartidaConvenioEstadualValor;
    }

    /**
     * @return the convenioEstadual
     */
    public ConvenioEstadual getConvenioEstadual() {
        return convenioEstadual;
    }

    /**
     * @param convenioEstadual the convenioEstadual to set
     */
    public void setConvenioEstadual(ConvenioEstadual convenioEstadual) {
        this.convenioEstadual = convenioEstadual;
    }
}
