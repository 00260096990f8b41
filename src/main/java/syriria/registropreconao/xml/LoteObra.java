/*
 * Mutable holder whose text fields sit beside typed parts from this package and from the ajuste
 * and registroprecosim packages. setDescricaoLote is the only setter that changes its input; every
 * other setter stores its argument as given. Budget data can arrive as an ObraListaOrcamento list,
 * as a LoteObraOrcamento list in orcamentoLoteSim, or as the orcamentoLoteNao string, and the
 * class does not make these exclusive.
 */
package syriria.registropreconao.xml;

import syriria.ajuste.xml.ClassificacaoEconomica;
import syriria.registroprecosim.xml.LoteObraOrcamento;

import java.util.List;

public class LoteObra {

    private String numeroLote;
    private String descricaoLote;
    private String tipoExecucao;
    private ClassificacaoEconomica classificacaoEconomica;
    private TipoObraServicoEng tipoObraServicoEng;
    private TipoServicoEng tipoServicoEng;
    private DadosLocalizacaoObra dadosLocalizacaoObra;
    private List<ObraListaOrcamento> orcamentos;
    /**
     * orcamentoLoteSim and orcamentoLoteNao form a pair, but nothing here clears one when the
     * other is set.
     */
    private List<LoteObraOrcamento> orcamentoLoteSim;
    private String orcamentoLoteNao;

    public String getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    public String getDescricaoLote() {
        return descricaoLote;
    }

    // Stores the trimmed text, cut to at most 1000 characters
    public void setDescricaoLote(String descricaoLote) {
        // The argument must not be null, because trim is called on it and would throw
        // NullPointerException. For example, text of 1003 characters that trims to 1001 keeps its
        // first 1000. Text that trims to exactly 1000 takes the else branch and is kept whole.
        if (descricaoLote.trim().length() > 1000) {
            // substring counts UTF-16 char units, so the limit is 1000 chars, not 1000 code
            // points.
            this.descricaoLote = descricaoLote.trim().substring(0, 1000);
        } else {
            this.descricaoLote = descricaoLote.trim();
        }
    }

    public String getTipoExecucao() {
        return tipoExecucao;
    }

    public void setTipoExecucao(String tipoExecucao) {
        this.tipoExecucao = tipoExecucao;
    }

    public ClassificacaoEconomica getClassificacaoEconomica() {
        return classificacaoEconomica;
    }

    public void setClassificacaoEconomica(ClassificacaoEconomica classificacaoEconomica) {
        this.classificacaoEconomica = classificacaoEconomica;
    }

    public TipoObraServicoEng getTipoObraServicoEng() {
        return tipoObraServicoEng;
    }

    public void setTipoObraServicoEng(TipoObraServicoEng tipoObraServicoEng) {
        this.tipoObraServicoEng = tipoObraServicoEng;
    }

    public TipoServicoEng getTipoServicoEng() {
        return tipoServicoEng;
    }

    public void setTipoServicoEng(TipoServicoEng tipoServicoEng) {
        this.tipoServicoEng = tipoServicoEng;
    }

    public List<ObraListaOrcamento> getOrcamentos() {
        return orcamentos;
    }

    public void setOrcamentos(List<ObraListaOrcamento> orcamentos) {
        this.orcamentos = orcamentos;
    }

    public String getOrcamentoLoteNao() {
        return orcamentoLoteNao;
    }

    public void setOrcamentoLoteNao(String orcamentoLoteNao) {
        this.orcamentoLoteNao = orcamentoLoteNao;
    }

    public List<LoteObraOrcamento> getOrcamentoLoteSim() {
        return orcamentoLoteSim;
    }

    public void setOrcamentoLoteSim(List<LoteObraOrcamento> orcamentoLoteSim) {
        this.orcamentoLoteSim = orcamentoLoteSim;
    }

    public DadosLocalizacaoObra getDadosLocalizacaoObra() {
        return dadosLocalizacaoObra;
    }

    public void setDadosLocalizacaoObra(DadosLocalizacaoObra dadosLocalizacaoObra) {
        this.dadosLocalizacaoObra = dadosLocalizacaoObra;
    }

}
