/*
 * Mutable holder of three text values, read and replaced through getter and setter pairs, with
 * nothing validated and each field null until set.
 */
package syriria.registropreconao.xml;

/**
 * Location of a work or service.
 */
public class DadosLocalizacaoObra {

    private String localObraServico;
    /**
     * Both coordinates are Strings, so no numeric format or range is enforced.
     */
    private String latitude;
    private String longitude;

    public String getLocalObraServico() {
        return localObraServico;
    }

    public void setLocalObraServico(String localObraServico) {
        this.localObraServico = localObraServico;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
