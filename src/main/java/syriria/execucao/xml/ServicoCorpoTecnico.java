package syriria.execucao.xml;

/**
 * The "yes" detail of service provision in both purchase execution classes.
 */
public class ServicoCorpoTecnico {
   
    private String prestacaoServico;
    private String houveTransferencia;
    /**
     * The employee count is a String, so it is not checked as a number here and a zero, empty or
     * negative value passes through unchanged.
     */
    private String numeroEmpregado;
    private String existeControle;
    
    public ServicoCorpoTecnico() {
    }

    /**
     * @return the prestacaoServico
     */
    public String getPrestacaoServico() {
        return prestacaoServico;
    }

    /**
     * @param prestacaoServico the prestacaoServico to set
     */
    public void setPrestacaoServico(String prestacaoServico) {
        this.prestacaoServico = prestacaoServico;
    }

    /**
     * @return the houveTransferencia
     */
    public String getHouveTransferencia() {
        return houveTransferencia;
    }

    /**
     * @param houveTransferencia the houveTransferencia to set
     */
    public void setHouveTransferencia(String houveTransferencia) {
        this.houveTransferencia = houveTransferencia;
    }

    /**
     * @return the numeroEmpregado
     */
    public String getNumeroEmpregado() {
        return numeroEmpregado;
    }

    /**
     * @param numeroEmpregado the numeroEmpregado to set
     */
    public void setNumeroEmpregado(String numeroEmpregado) {
        this.numeroEmpregado = numeroEmpregado;
    }

    /**
     * @return the existeControle
     */
    public String getExisteControle() {
        return existeControle;
    }

    /**
     * @param existeControle the existeControle to set
     */
    public void setExisteControle(String existeControle) {
        this.existeControle = existeControle;
    }

  

}
