package syriria.ajuste.xml;

/**
 * "Yes" branch of the guarantee requirement: the flag plus the value of the guarantee (caução).
 */
public class ExigenciaGarantiaSim {

    /**
     * ExportarAjuste sets this only to "S" and writes it as ns3:ExigenciaGarantia.
     */
    private String exigenciaGarantiaSim;
    /**
     * Decimal text from the contract's VALOR_CALCAO.
     */
    private String valorGarantia;

    public String getExigenciaGarantiaSim() {
        return exigenciaGarantiaSim;
    }

    public void setExigenciaGarantiaSim(String exigenciaGarantiaSim) {
        this.exigenciaGarantiaSim = exigenciaGarantiaSim;
    }

    public String getValorGarantia() {
        return valorGarantia;
    }

    public void setValorGarantia(String valorGarantia) {
        this.valorGarantia = valorGarantia;
    }
}
