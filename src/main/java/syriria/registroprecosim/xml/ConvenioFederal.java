package syriria.registroprecosim.xml;

/**
 * Dados do convenio federal
 */
public class ConvenioFederal {

    /**
     * Money values are kept as Strings, so no rounding or number format is applied here; the
     * caller supplies the final text.
     */
    private ConvenioFederalNum num;
    private String repasseConvenioFederalValor;
    private String contrapartidaConvenioFederalValor;

    /**
     * @return the num
     */
    public ConvenioFederalNum getNum() {
        return num;
    }

    /**
     * @param num the num to set
     */
    public void setNum(ConvenioFederalNum num) {
        this.num = num;
    }

    /**
     * @return the repasseConvenioFederalValor
     */
    public String getRepasseConvenioFederalValor() {
        return repasseConvenioFederalValor;
    }

    /**
     * @param repasseConvenioFederalValor the repasseConvenioFederalValor to set
     */
    public void setRepasseConvenioFederalValor(String repasseConvenioFederalValor) {
        this.repasseConvenioFederalValor = repasseConvenioFederalValor;
    }

    /**
     * @return the contrapartidaConvenioFederalValor
     */
    public String getContrapartidaConvenioFederalValor() {
        return contrapartidaConvenioFederalValor;
    }

    /**
     * @param contrapartidaConvenioFederalValor the
     * contrapartidaConvenioFederalValor to set
     */
    public void setContrapartidaConvenioFederalValor(String contrapartidaConvenioFederalValor) {
        // Stores the value exactly as given, with no zero substitution, unlike vlTotalLicitacao in
        // DadosLicitacao.
        this.contrapartidaConvenioFederalValor = contrapartidaConvenioFederalValor;
    }
    
}
