package syriria.execucao.xml;

/**
 * Technical staff for engineering works: three string fields, each null until set and stored
 * without any check.
 */
public class ObrasCorpoTecnico {

    private String responsavelObra;
    private String contratada;
    private String fiscal;
  
    public ObrasCorpoTecnico() {
    }

    /**
     * @return the responsavelObra
     */
    public String getResponsavelObra() {
        return responsavelObra;
    }

    /**
     * @param responsavelObra the responsavelObra to set
     */
    public void setResponsavelObra(String responsavelObra) {
        this.responsavelObra = responsavelObra;
    }

    /**
     * @return the contratada
     */
    public String getContratada() {
        return contratada;
    }

    /**
     * @param contratada the contratada to set
     */
    public void setContratada(String contratada) {
        this.contratada = contratada;
    }

    /**
     * @return the fiscal
     */
    public String getFiscal() {
        return fiscal;
    }

    /**
     * @param fiscal the fiscal to set
     */
    public void setFiscal(String fiscal) {
        this.fiscal = fiscal;
    }

    

}
