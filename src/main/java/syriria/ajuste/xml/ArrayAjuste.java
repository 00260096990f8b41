/*
 * Holds one item of the adjustment document's list. It pairs a bidding reference with a contract
 * or commitment-note record. The bidding reference has a string slot, a LicitacaoProprioOrgaoNao
 * object and a code. The record side has a ContratoSyriria slot and a NotaEmpenhoDocSimilar slot.
 * The setters store values without checks, so nothing stops both slots of a pair being set, or
 * both being left null.
 */
package syriria.ajuste.xml;

public class ArrayAjuste {
    private String licitacaoProprioOrgaoSim;
    private LicitacaoProprioOrgaoNao licitacaoProprioOrgaoNao;
    private String codigoLicitacao;
    private ContratoSyriria contrato;
    private NotaEmpenhoDocSimilar notaEmpenhoDocSimilar;

    public String getLicitacaoProprioOrgaoSim() {
        return licitacaoProprioOrgaoSim;
    }

    public void setLicitacaoProprioOrgaoSim(String licitacaoProprioOrgaoSim) {
        this.licitacaoProprioOrgaoSim = licitacaoProprioOrgaoSim;
    }

    public LicitacaoProprioOrgaoNao getLicitacaoProprioOrgaoNao() {
        return licitacaoProprioOrgaoNao;
    }

    public void setLicitacaoProprioOrgaoNao(LicitacaoProprioOrgaoNao licitacaoProprioOrgaoNao) {
        this.licitacaoProprioOrgaoNao = licitacaoProprioOrgaoNao;
    }

    public String getCodigoLicitacao() {
        return codigoLicitacao;
    }

    public void setCodigoLicitacao(String codigoLicitacao) {
        this.codigoLicitacao = codigoLicitacao;
    }

    public ContratoSyriria getContrato() {
        return contrato;
    }

    public void setContrato(ContratoSyriria contrato) {
        this.contrato = contrato;
    }

    public NotaEmpenhoDocSimilar getNotaEmpenhoDocSimilar() {
        return notaEmpenhoDocSimilar;
    }

    public void setNotaEmpenhoDocSimilar(NotaEmpenhoDocSimilar notaEmpenhoDocSimilar) {
        this.notaEmpenhoDocSimilar = notaEmpenhoDocSimilar;
    }
}
