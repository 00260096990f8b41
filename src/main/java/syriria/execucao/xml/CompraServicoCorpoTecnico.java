package syriria.execucao.xml;

/**
 * Holds the same four kinds of answer as ServicoCorpoTecnico under longer field names. The
 * execution classes shown refer to ServicoCorpoTecnico, not to this class.
 */
public class CompraServicoCorpoTecnico {

    private String prestacaoServico;
    private String houveTransferencia;
    /**
     * The employee count is kept as a String, so it is never checked as a number here, and an
     * empty or non-numeric value passes through unchanged.
     */
    private String moNumeroEmpregadoEstabelecidoEdital;
    private String existeControleServicoPrestado;
     

    public CompraServicoCorpoTecnico() {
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
     * @return the moNumeroEmpregadoEstabelecidoEdital
     */
    public String getMoNumeroEmpregadoEstabelecidoEdital() {
        return moNumeroEmpregadoEstabelecidoEdital;
    }

    /**
     * @param moNumeroEmpregadoEstabelecidoEdital the
     * moNumeroEmpregadoEstabelecidoEdital to set
     */
    public void setMoNumeroEmpregadoEstabelecidoEdital(String moNumeroEmpregadoEstabelecidoEdital) {
        this.moNumeroEmpregadoEstabelecidoEdital = moNumeroEmpregadoEstabelecidoEdital;
    }

    /**
     * @return the existeControleServicoPrestado
     */
    public String getExisteControleServicoPrestado() {
        return existeControleServicoPrestado;
    }

    /**
     * @param existeControleServicoPrestado the existeControleServicoPrestado to
     * set
     */
    public void setExisteControleServicoPrestado(String existeControleServicoPrestado) {
        this.existeControleServicoPrestado = existeControleServicoPrestado;
    }
}
