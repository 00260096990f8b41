package syriria.registroprecosim.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;

import java.util.List;

/**
 * Tag para inclusao dos itens de SIM
 */
public class LoteCompostoItensSim {
    
    
    private String produto;
    /**
     * Unlike Lote, quantidade here is a Double, so it may be null and is not stored as text.
     */
    private Double quantidade;
    private String unidadeMedida;
    private ClassificacaoEconomica classificacao;
    private List<OrcamentoItemSim> orcamentoItemSim;
    private String orcamentoItemNao;

    
    /**
     * @return the produto
     */
    public String getProduto() {
        return produto;
    }

    /**
     * @param descricao_produto the produto to set
     */
    public void setProduto(String descricao_produto) {
        // The text is trimmed and then cut to at most 100 chars; for example 120 chars with no
        // padding becomes the first 100. A null argument throws NullPointerException.
        if(descricao_produto.trim().length()>100){
           produto = descricao_produto.trim().substring(0, 100);
        }else{
           produto = descricao_produto.trim(); 
        }
    }

    /**
     * @return the quantidade
     */
    public Double getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the unidadeMedida
     */
    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    /**
     * @param unidadeMedia the unidadeMedida to set
     */
    public void setUnidadeMedida(String unidadeMedia) {
        // The length test uses the untrimmed text, but the cut keeps at most 19 trimmed chars. A
        // 25-char value gives 19 chars, while a 20-char value is stored whole and untrimmed.
        if(unidadeMedia.length()>20){
            unidadeMedida = unidadeMedia.trim().substring(0, Math.min(19, unidadeMedia.trim().length()));            
        }else{
            // Values of 20 chars or fewer are stored without trimming, unlike the branch above. A
            // null argument throws NullPointerException at the length check.
            unidadeMedida = unidadeMedia;
        }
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
     * @return the orcamentoItemSim
     */
    public List<OrcamentoItemSim> getOrcamentoItemSim() {
        return orcamentoItemSim;
    }

    /**
     * @param orcamentoItemSim the orcamentoItemSim to set
     */
    public void setOrcamentoItemSim(List<OrcamentoItemSim> orcamentoItemSim) {
        this.orcamentoItemSim = orcamentoItemSim;
    }

    /**
     * @return the orcamentoItemNao
     */
    public String getOrcamentoItemNao() {
        return orcamentoItemNao;
    }

    /**
     * @param orcamentoItemNao the orcamentoItemNao to set
     */
    public void setOrcamentoItemNao(String orcamentoItemNao) {
        this.orcamentoItemNao = orcamentoItemNao;
    }

    
}
