package syriria.execucao.xml;

import java.util.List;

/**
 * Fields shared by all three execution kinds. Most questions are split into a "Sim" and a "Nao"
 * field; a "yes" with details gets its own object, while a "no" is just a string.
 */
public class ExecucaoComum {

    private String situacaoDoAjuste;
    private String dataDeEntrega;

    /**
     * The agreed case is a string and the not-agreed case an AcordoCronogramaNao object; nothing
     * here prevents both from being set.
     */
    private String acordoCronogramaSim;
    private AcordoCronogramaNao acordoCronogramaNao;

    /**
     * A stoppage is kept as a ParalisadaSim object. The two "Nao" strings below are separate
     * fields, and nothing links them to each other.
     */
    private ParalisadaSim obraParalisadaSim;
    private String obraParalisadaNao;                  
    private String obraParalisadaNaoObra;

    private String formaRecebimento;
    /**
     * Dates here are strings stored as given, with no check of their format.
     */
    private String formaRecebimentoDt;

    private String existeTermoAssinado;

    private String existeVistoria;

    /**
     * Total inexecution, partial inexecution and none are three separate fields. Nothing in this
     * class requires exactly one of them to be set.
     */
    private InexecucaoTotal inexecucaoTotal;
    private InexecucaoParcial inexecucaoParcial;
    private String inexecucaoNao;                

    /**
     * List of liquidations, null until it is set. The setter keeps the caller's list reference.
     */
    private List<LiquidacaoSim> liquidacoes;
    /**
     * Kept as a string alongside the liquidation list; nothing checks whether it is consistent
     * with that list.
     */
    private String liquidacaoDocSimilarNao;            

    public ExecucaoComum() {
    }

    /**
     * @return the situacaoDoAjuste
     */
    public String getSituacaoDoAjuste() {
        return situacaoDoAjuste;
    }

    /**
     * @param situacaoDoAjuste the situacaoDoAjuste to set
     */
    public void setSituacaoDoAjuste(String situacaoDoAjuste) {
        this.situacaoDoAjuste = situacaoDoAjuste;
    }

    /**
     * @return the dataDeEntrega
     */
    public String getDataDeEntrega() {
        return dataDeEntrega;
    }

    /**
     * @param dataDeEntrega the dataDeEntrega to set
     */
    public void setDataDeEntrega(String dataDeEntrega) {
        this.dataDeEntrega = dataDeEntrega;
    }

    /**
     * @return the acordoCronogramaSim
     */
    public String getAcordoCronogramaSim() {
        return acordoCronogramaSim;
    }

    /**
     * @param acordoCronogramaSim the acordoCronogramaSim to set
     */
    public void setAcordoCronogramaSim(String acordoCronogramaSim) {
        this.acordoCronogramaSim = acordoCronogramaSim;
    }

    /**
     * @return the acordoCronogramaNao
     */
    public AcordoCronogramaNao getAcordoCronogramaNao() {
        return acordoCronogramaNao;
    }

    /**
     * @param acordoCronogramaNao the acordoCronogramaNao to set
     */
    public void setAcordoCronogramaNao(AcordoCronogramaNao acordoCronogramaNao) {
        this.acordoCronogramaNao = acordoCronogramaNao;
    }

    /**
     * @return the obraParalisadaSim
     */
    public ParalisadaSim getObraParalisadaSim() {
        return obraParalisadaSim;
    }

    /**
     * @param obraParalisadaSim the obraParalisadaSim to set
     */
    public void setObraParalisadaSim(ParalisadaSim obraParalisadaSim) {
        this.obraParalisadaSim = obraParalisadaSim;
    }

    /**
     * @return the obraParalisadaNao
     */
    public String getObraParalisadaNao() {
        return obraParalisadaNao;
    }

    /**
     * @param obraParalisadaNao the obraParalisadaNao to set
     */
    public void setObraParalisadaNao(String obraParalisadaNao) {
        this.obraParalisadaNao = obraParalisadaNao;
    }

    /**
     * @return the obraParalisadaNaoObra
     */
    public String getObraParalisadaNaoObra() {
        return obraParalisadaNaoObra;
    }

    /**
     * @param obraParalisadaNaoObra the obraParalisadaNaoObra to set
     */
    public void setObraParalisadaNaoObra(String obraParalisadaNaoObra) {
        this.obraParalisadaNaoObra = obraParalisadaNaoObra;
    }

    /**
     * @return the formaRecebimento
     */
    public String getFormaRecebimento() {
        return formaRecebimento;
    }

    /**
     * @param formaRecebimento the formaRecebimento to set
     */
    public void setFormaRecebimento(String formaRecebimento) {
        this.formaRecebimento = formaRecebimento;
    }

    /**
     * @return the formaRecebimentoDt
     */
    public String getFormaRecebimentoDt() {
        return formaRecebimentoDt;
    }

    /**
     * @param formaRecebimentoDt the formaRecebimentoDt to set
     */
    public void setFormaRecebimentoDt(String formaRecebimentoDt) {
        this.formaRecebimentoDt = formaRecebimentoDt;
    }

    /**
     * @return the existeTermoAssinado
     */
    public String getExisteTermoAssinado() {
        return existeTermoAssinado;
    }

    /**
     * @param existeTermoAssinado the existeTermoAssinado to set
     */
    public void setExisteTermoAssinado(String existeTermoAssinado) {
        this.existeTermoAssinado = existeTermoAssinado;
    }

    /**
     * @return the existeVistoria
     */
    public String getExisteVistoria() {
        return existeVistoria;
    }

    /**
     * @param existeVistoria the existeVistoria to set
     */
    public void setExisteVistoria(String existeVistoria) {
        this.existeVistoria = existeVistoria;
    }

    /**
     * @return the inexecucaoTotal
     */
    public InexecucaoTotal getInexecucaoTotal() {
        return inexecucaoTotal;
    }

    /**
     * @param inexecucaoTotal the inexecucaoTotal to set
     */
    public void setInexecucaoTotal(InexecucaoTotal inexecucaoTotal) {
        this.inexecucaoTotal = inexecucaoTotal;
    }

    /**
     * @return the inexecucaoParcial
     */
    public InexecucaoParcial getInexecucaoParcial() {
        return inexecucaoParcial;
    }

    /**
     * @param inexecucaoParcial the inexecucaoParcial to set
     */
    public void setInexecucaoParcial(InexecucaoParcial inexecucaoParcial) {
        this.inexecucaoParcial = inexecucaoParcial;
    }

    /**
     * @return the inexecucaoNao
     */
    public String getInexecucaoNao() {
        return inexecucaoNao;
    }

    /**
     * @param inexecucaoNao the inexecucaoNao to set
     */
    public void setInexecucaoNao(String inexecucaoNao) {
        this.inexecucaoNao = inexecucaoNao;
    }

    /**
     * @return the liquidacoes
     */
    public List<LiquidacaoSim> getLiquidacoes() {
        return liquidacoes;
    }

    /**
     * @param liquidacoes the liquidacoes to set
     */
    public void setLiquidacoes(List<LiquidacaoSim> liquidacoes) {
        this.liquidacoes = liquidacoes;
    }

    /**
     * @return the liquidacaoDocSimilarNao
     */
    public String getLiquidacaoDocSimilarNao() {
        return liquidacaoDocSimilarNao;
    }

    /**
     * @param liquidacaoDocSimilarNao the liquidacaoDocSimilarNao to set
     */
    public void setLiquidacaoDocSimilarNao(String liquidacaoDocSimilarNao) {
        this.liquidacaoDocSimilarNao = liquidacaoDocSimilarNao;
    }

}
