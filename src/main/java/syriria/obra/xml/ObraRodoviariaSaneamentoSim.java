/*
 * Holds the two optional answers written inside ns1:ObraRodoviariaSaneamentoSim. ExportarObra
 * creates it only when OBRA_RODOVIARIA_SANEAMENTO is "S", and a null field is left out of the XML.
 */
package syriria.obra.xml;

public class ObraRodoviariaSaneamentoSim {

    private String levamentoCondicoes;
    private String areasSelecionadas;

    public String getLevamentoCondicoes() {
        return levamentoCondicoes;
    }

    public void setLevamentoCondicoes(String levamentoCondicoes) {
        this.levamentoCondicoes = levamentoCondicoes;
    }

    public String getAreasSelecionadas() {
        return areasSelecionadas;
    }

    public void setAreasSelecionadas(String areasSelecionadas) {
        this.areasSelecionadas = areasSelecionadas;
    }

}
