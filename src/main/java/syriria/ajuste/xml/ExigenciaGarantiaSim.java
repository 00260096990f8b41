package syriria.ajuste.xml;

/**
 * "Yes" branch of the guarantee requirement: the flag plus the guarantee required.
 */
public class ExigenciaGarantiaSim {

    private String exigenciaGarantiaSim;
    private String garantia;

    public String getExigenciaGarantiaSim() {
        return exigenciaGarantiaSim;
    }

    public void setExigenciaGarantiaSim(String exigenciaGarantiaSim) {
        this.exigenciaGarantiaSim = exigenciaGarantiaSim;
    }

    public String getGarantia() {
        return garantia;
    }

    public void setGarantia(String garantia) {
        this.garantia = garantia;
    }
}
