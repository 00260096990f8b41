/*
 * Mutable pair of strings stored as ArrayTermoAditivo's assinaturaSim; autorizacaoSim and the date
 * termoAditivoAutorizacaoDt are kept as given, with no parsing or check that the date is present,
 * and both start null.
 */
package syriria.termoaditivo.xml;

public class AutorizacaoAssinaturaSim {
   
    private String autorizacaoSim;
    private String termoAditivoAutorizacaoDt;

    public String getAutorizacaoSim() {
        return autorizacaoSim;
    }

    public void setAutorizacaoSim(String autorizacaoSim) {
        this.autorizacaoSim = autorizacaoSim;
    }

    public String getTermoAditivoAutorizacaoDt() {
        return termoAditivoAutorizacaoDt;
    }

    public void setTermoAditivoAutorizacaoDt(String termoAditivoAutorizacaoDt) {
        this.termoAditivoAutorizacaoDt = termoAditivoAutorizacaoDt;
    }
    
}
