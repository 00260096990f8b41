package syriria.registroprecosim.xml;

import syriria.registropreconao.xml.Edital2Fase;

import java.util.List;

/**
 * Holds the same core fields as CompraServico plus the equipment and IT fields; neither class
 * extends the other, so a change to a shared field has to be made in both.
 */
public class CompraServicoTI {

    private String objetoLicitacao;
    private DadosLicitacao dadosLicitacao;
    /**
     * The IT fields from finalidadeEquipamento to certificado are free Strings with no check or
     * length limit applied here.
     */
    private String finalidadeEquipamento;
    private String compatibilidade;
    private String pedidoSubstituicao;
    private String pedidoMarcas;
    private String descricaoTecnica;
    private String softwareProprietario;
    private String manuais;
    private String certificado;
    /**
     * The list is kept by reference and not copied, so later edits by the caller change this
     * object too.
     */
    private List<Lote> lotes;
    /**
     * Uses Edital2Fase from the registropreconao package, as CompraServico does.
     */
    private Edital2Fase edital;
    private Amostra amostra;
    /**
     * amostraNao and amostra can both be set; no exclusivity is enforced in this class.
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
     * @return the finalidadeEquipamento
     */
    public String getFinalidadeEquipamento() {
        return finalidadeEquipamento;
    }

    /**
     * @param finalidadeEquipamento the finalidadeEquipamento to set
     */
    public void setFinalidadeEquipamento(String finalidadeEquipamento) {
        this.finalidadeEquipamento = finalidadeEquipamento;
    }

    /**
     * @return the compatibilidade
     */
    public String getCompatibilidade() {
        return compatibilidade;
    }

    /**
     * @param compatibilidade the compatibilidade to set
     */
    public void setCompatibilidade(String compatibilidade) {
        this.compatibilidade = compatibilidade;
    }

    /**
     * @return the pedidoSubstituicao
     */
    public String getPedidoSubstituicao() {
        return pedidoSubstituicao;
    }

    /**
     * @param pedidoSubstituicao the pedidoSubstituicao to set
     */
    public void setPedidoSubstituicao(String pedidoSubstituicao) {
        this.pedidoSubstituicao = pedidoSubstituicao;
    }

    /**
     * @return the pedidoMarcas
     */
    public String getPedidoMarcas() {
        return pedidoMarcas;
    }

    /**
     * @param pedidoMarcas the pedidoMarcas to set
     */
    public void setPedidoMarcas(String pedidoMarcas) {
        this.pedidoMarcas = pedidoMarcas;
    }

    /**
     * @return the descricaoTecnica
     */
    public String getDescricaoTecnica() {
        return descricaoTecnica;
    }

    /**
     * @param descricaoTecnica the descricaoTecnica to set
     */
    public void setDescricaoTecnica(String descricaoTecnica) {
        this.descricaoTecnica = descricaoTecnica;
    }

    /**
     * @return the softwareProprietario
     */
    public String getSoftwareProprietario() {
        return softwareProprietario;
    }

    /**
     * @param softwareProprietario the softwareProprietario to set
     */
    public void setSoftwareProprietario(String softwareProprietario) {
        this.softwareProprietario = softwareProprietario;
    }

    /**
     * @return the manuais
     */
    public String getManuais() {
        return manuais;
    }

    /**
     * @param manuais the manuais to set
     */
    public void setManuais(String manuais) {
        this.manuais = manuais;
    }

    /**
     * @return the certificado
     */
    public String getCertificado() {
        return certificado;
    }

    /**
     * @param certificado the certificado to set
     */
    public void setCertificado(String certificado) {
        this.certificado = certificado;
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
