package syriria.registroprecosim.xml;

/**
 * Licitante por lote
 */
public class LicitanteLote {

    /**
     * Has the same fields as LicitanteLoteItem; the bidder classes use LicitanteLoteItem, so
     * changes meant for the bidder lists must be made there.
     */
    private String licitanteNumLote;
    private String resultadoHabilitacao;
    private String motivo;
    /**
     * The proposal amount and market value are Strings; they are not parsed or compared here.
     */
    private String valorProposta;
    private String compativelMercadoValor;
    private String compativelMercadoFonte;

    /**
     * @return the licitanteNumLote
     */
    public String getLicitanteNumLote() {
        return licitanteNumLote;
    }

    /**
     * @param licitanteNumLote the licitanteNumLote to set
     */
    public void setLicitanteNumLote(String licitanteNumLote) {
        this.licitanteNumLote = licitanteNumLote;
    }

    /**
     * @return the resultadoHabilitacao
     */
    public String getResultadoHabilitacao() {
        return resultadoHabilitacao;
    }

    /**
     * @param resultadoHabilitacao the resultadoHabilitacao to set
     */
    public void setResultadoHabilitacao(String resultadoHabilitacao) {
        this.resultadoHabilitacao = resultadoHabilitacao;
    }

    /**
     * @return the motivo
     */
    public String getMotivo() {
        return motivo;
    }

    /**
     * @param motivo the motivo to set
     */
    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * @return the valorProposta
     */
    public String getValorProposta() {
        return valorProposta;
    }

    /**
     * @param valorProposta the valorProposta to set
     */
    public void setValorProposta(String valorProposta) {
        this.valorProposta = valorProposta;
    }

    /**
     * @return the compativelMercadoValor
     */
    public String getCompativelMercadoValor() {
        return compativelMercadoValor;
    }

    /**
     * @param compativelMercadoValor the compativelMercadoValor to set
     */
    public void setCompativelMercadoValor(String compativelMercadoValor) {
        this.compativelMercadoValor = compativelMercadoValor;
    }

    /**
     * @return the compativelMercadoFonte
     */
    public String getCompativelMercadoFonte() {
        return compativelMercadoFonte;
    }

    /**
     * @param compativelMercadoFonte the compativelMercadoFonte to set
     */
    public void setCompativelMercadoFonte(String compativelMercadoFonte) {
        this.compativelMercadoFonte = compativelMercadoFonte;
    }

}
