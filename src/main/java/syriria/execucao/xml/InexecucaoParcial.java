package syriria.execucao.xml;

/**
 * Data kept for partial inexecution. It differs from InexecucaoTotal only in its third field: a
 * process-opening date here, existeAplicacao there.
 */
public class InexecucaoParcial {

    private String inexecucaoSim;
    private String inexecucaoMotivo;
    /**
     * The date is stored as a string with no format check. The underscored name gives getter and
     * setter names with underscores in them.
     */
    private String data_abertura_processo;
      
    
    public InexecucaoParcial() {
    }

    /**
     * @return the inexecucaoSim
     */
    public String getInexecucaoSim() {
        return inexecucaoSim;
    }

    /**
     * @param inexecucaoSim the inexecucaoSim to set
     */
    public void setInexecucaoSim(String inexecucaoSim) {
        this.inexecucaoSim = inexecucaoSim;
    }

    /**
     * @return the inexecucaoMotivo
     */
    public String getInexecucaoMotivo() {
        return inexecucaoMotivo;
    }

    /**
     * @param inexecucaoMotivo the inexecucaoMotivo to set
     */
    public void setInexecucaoMotivo(String inexecucaoMotivo) {
        this.inexecucaoMotivo = inexecucaoMotivo;
    }

    /**
     * @return the data_abertura_processo
     */
    public String getData_abertura_processo() {
        return data_abertura_processo;
    }

    /**
     * @param data_abertura_processo the data_abertura_processo to set
     */
    public void setData_abertura_processo(String data_abertura_processo) {
        this.data_abertura_processo = data_abertura_processo;
    }

  
}
