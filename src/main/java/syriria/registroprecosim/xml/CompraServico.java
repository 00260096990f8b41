package syriria.registroprecosim.xml;

import syriria.registropreconao.xml.Edital2Fase;

import java.util.List;

/**
 * Compra de serviços
 */
public class CompraServico {
    
    /**
     * Every field is a plain holder with no validation; nulls stay null until the document is
     * written.
     */
    private String objetoLicitacao;
    private DadosLicitacao dadosLicitacao;
    /**
     * The list is stored by reference, so later changes made through it by the caller show up
     * here.
     */
    private List<Lote> lotes;
    /**
     * Edital2Fase is the type from the registropreconao package, so both register kinds share one
     * notice structure.
     */
    private Edital2Fase edital;
    private Amostra amostra;
    /**
     * amostraNao sits beside amostra; this class does not stop both from being set at once.
     */
    private String amostraNao;

    /**
     * @return the objetoLicitacao
     */
    public String getObjetoLicitacao() {
        return objetoLicitacao;
    }

    /**
     * @param objetoLicitacao the objetoLicitacao to set
     */
    public void setObjetoLicitacao(String objetoLicitacao) {
        this.objetoLicitacao = objetoLicitacao;
    }

    /**
     * @return the dadosLicitacao
     */
    public DadosLicitacao getDadosLicitacao() {
        return dadosLicitacao;
    }

    /**
     * @param dadosLicitacao the dadosLicitacao to set
     */
    public void setDadosLicitacao(DadosLicitacao dadosLicitacao) {
        this.dadosLicitacao = dadosLicitacao;
    }

    /**
     * @return the lotes
     */
    public List<Lote> getLotes() {
        return lotes;
    }

    /**
     * @param lotes the lotes to set
     */
    public void setLotes(List<Lote> lotes) {
        this.lotes = lotes;
    }

    /**
     * @return the edital
     */
    public Edital2Fase getEdital() {
        return edital;
    }

    /**
     * @param edital the edital to set
     */
    public void setEdital(Edital2Fase edital) {
        this.edital = edital;
    }

    /**
     * @return the amostra
     */
    public Amostra getAmostra() {
        return amostra;
    }

    /**
     * @param amostra the amostra to set
     */
    public void setAmostra(Amostra amostra) {
        this.amostra = amostra;
    }

    /**
     * @return the amostraNao
     */
    public String getAmostraNao() {
        return amostraNao;
    }

    /**
     * @param amostraNao the amostraNao to set
     */
    public void setAmostraNao(String amostraNao) {
        this.amostraNao = amostraNao;
    }
    
    
}
