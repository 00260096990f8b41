package syriria.execucao.xml;

/**
 * Kept when the work was stopped, holding the yes value together with the reason; the no case is a
 * string in ExecucaoComum.
 */
public class ParalisadaSim {

    private String obraParalisadaSim;
    private String motivoParalisacao;
                 
    
    public ParalisadaSim() {
    }

    /**
     * @return the obraParalisadaSim
     */
    public String getObraParalisadaSim() {
        return obraParalisadaSim;
    }

    /**
     * @param obraParalisadaSim the obraParalisadaSim to set
     */
    public void setObraParalisadaSim(String obraParalisadaSim) {
        this.obraParalisadaSim = obraParalisadaSim;
    }

    /**
     * @return the motivoParalisacao
     */
    public String getMotivoParalisacao() {
        return motivoParalisacao;
    }

    /**
     * @param motivoParalisacao the motivoParalisacao to set
     */
    public void setMotivoParalisacao(String motivoParalisacao) {
        this.motivoParalisacao = motivoParalisacao;
    }

 
}
