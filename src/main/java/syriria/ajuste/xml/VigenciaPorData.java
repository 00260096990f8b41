package syriria.ajuste.xml;

/**
 * Validity period of a contract as start and end date strings; nothing checks their format or that
 * the end follows the start.
 */
public class VigenciaPorData {
    private String inicioVigenciaDt;
    private String fimVigenciaDt;

    public String getInicioVigenciaDt() {
        return inicioVigenciaDt;
    }

    public void setInicioVigenciaDt(String inicioVigenciaDt) {
        this.inicioVigenciaDt = inicioVigenciaDt;
    }

    public String getFimVigenciaDt() {
        return fimVigenciaDt;
    }

    public void setFimVigenciaDt(String fimVigenciaDt) {
        this.fimVigenciaDt = fimVigenciaDt;
    }

}
