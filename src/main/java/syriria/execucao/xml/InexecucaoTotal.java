package syriria.execucao.xml;

/**
 * Data kept for total inexecution. The third field, existeAplicacao, takes the place of the
 * process-opening date used in InexecucaoParcial.
 */
public class InexecucaoTotal {

    /**
     * All fields are strings stored as given and null until set.
     */
    private String inexecucaoSim;
    private String inexecucaoMotivo;
    private String existeAplicacao;
    
    
    public InexecucaoTotal() {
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
     * @return the existeAplicacao
     */
    public String getExisteAplicacao() {
        return existeAplicacao;
    }

    /**
     * @param existeAplicacao the existeAplicacao to set
     */
    public void setExisteAplicacao(String existeAplicacao) {
        this.existeAplicacao = existeAplicacao;
    }

    
}
