/*
 * Holds one environmental licence: its type, its number and a date already converted for XML.
 * ExportarObra fills it when LICENCA_AMBIENTAL is "S", and XStream writes it as
 * ns1:LicencaAmbientalSim with ns2 child elements.
 */
package syriria.obra.xml;

public class LicencaAmbiental {

    private String tipoLicenciamento;
    private String numLicenca;
    private String dataLicenca;

    public String getTipoLicenciamento() {
        return tipoLicenciamento;
    }

    public void setTipoLicenciamento(String tipoLicenciamento) {
        this.tipoLicenciamento = tipoLicenciamento;
    }

    public String getNumLicenca() {
        return numLicenca;
    }

    public void setNumLicenca(String numLicenca) {
        this.numLicenca = numLicenca;
    }

    public String getDataLicenca() {
        return dataLicenca;
    }

    public void setDataLicenca(String dataLicenca) {
        this.dataLicenca = dataLicenca;
    }
}
