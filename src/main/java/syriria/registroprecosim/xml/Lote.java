package syriria.registroprecosim.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;

import java.util.List;

/**
 * Dados dos lotes
 */
public class Lote {
    
    private String numeroLote;
    private String descricaoLote;
    private String quantidade;
    private String unidadeMedida;
    private String tipoExecucao;
    /**
     * ClassificacaoEconomica comes from the ajuste package and is shared with
     * LoteCompostoItensSim.
     */
    private ClassificacaoEconomica classificacao;
    private List<LoteOrcamento> orcamentoLoteSim;
    /**
     * The Sim and Nao pairs for budget and items are independent fields; this class does not stop
     * both halves of a pair from being set.
     */
    private String orcamentoLoteNao;
    private String loteCompostoPorItensNao;
    private List<LoteCompostoItensSim> loteCompostoItensSim;


    /**
     * @return the numeroLote
     */
    public String getNumeroLote() {
        return numeroLote;
    }

    /**
     * @param numeroLote the numeroLote to set
     */
    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    /**
     * @return the descricaoLote
     */
    public String getDescricaoLote() {
        return descricaoLote;
    }

    /**
     * @param descricaoLote the descricaoLote to set
     */
    public void setDescricaoLote(String descricaoLote) {
        // The text is trimmed first and then cut to 1000 characters, so surrounding spaces never
        // count toward the limit. A null argument throws NullPointerException.
        if(descricaoLote.trim().length()>1000){
            // Length is counted in UTF-16 chars, so a cut exactly at 1000 can split a surrogate
            // pair.
            this.descricaoLote = descricaoLote.trim().substring(0, 1000);
        }else{
            this.descricaoLote = descricaoLote.trim();            
        }
    }

    /**
     * @return the quantidade
     */
    public String getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the unidadeMedida
     */
    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    /**
     * @param unidadeMedida the unidadeMedida to set
     */
    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    /**
     * @return the tipoExecucao
     */
    public String getTipoExecucao() {
        return tipoExecucao;
    }

    /**
     * @param tipoExecucao the tipoExecucao to set
     */
    public void setTipoExecucao(String tipoExecucao) {
        this.tipoExecucao = tipoExecucao;
    }

    /**
     * @return the classificacao
     */
    public ClassificacaoEconomica getClassificacao() {
        return classificacao;
    }

    /**
     * @param classificacao the classificacao to set
     */
    public void setClassificacao(ClassificacaoEconomica classificacao) {
        this.classificacao = classificacao;
    }

    /**
     * @return the orcamentoLoteSim
     */
    public List<LoteOrcamento> getOrcamentoLoteSim() {
        return orcamentoLoteSim;
    }

    /**
     * @param orcamentoLoteSim the orcamentoLoteSim to set
     */
    public void setOrcamentoLoteSim(List<LoteOrcamento> orcamentoLoteSim) {
        this.orcamentoLoteSim = orcamentoLoteSim;
    }

    /**
     * @return the orcamentoLoteNao
     */
    public String getOrcamentoLoteNao() {
        return orcamentoLoteNao;
    }

    /**
     * @param orcamentoLoteNao the orcamentoLoteNao to set
     */
    public void setOrcamentoLoteNao(String orcamentoLoteNao) {
        this.orcamentoLoteNao = orcamentoLoteNao;
    }

    /**
     * @return the loteCompostoPorItensNao
     */
    public String getLoteCompostoPorItensNao() {
        return loteCompostoPorItensNao;
    }

    /**
     * @param loteCompostoPorItensNao the loteCompostoPorItensNao to set
     */
    public void setLoteCompostoPorItensNao(String loteCompostoPorItensNao) {
        this.loteCompostoPorItensNao = loteCompostoPorItensNao;
    }

    /**
     * @return the loteCompostoItensSim
     */
    public List<LoteCompostoItensSim> getLoteCompostoItensSim() {
        return loteCompostoItensSim;
    }

    /**
     * @param loteCompostoItensSim the loteCompostoItensSim to set
     */
    public void setLoteCompostoItensSim(List<LoteCompostoItensSim> loteCompostoItensSim) {
        this.loteCompostoItensSim = loteCompostoItensSim;
    }
    
}
