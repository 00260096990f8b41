/*
 * Mutable bean for one contract entry of an adjustment, filled and read through plain getters and
 * setters with no validation or defaults. Every scalar is kept as text, including value, quantity,
 * year and signing date, so whoever fills or reads it handles formatting and parsing. The nested
 * parts are other beans of this package (lots, guarantee, manager, validity period, extract
 * publications, acknowledgement terms), plus Empenho records from syriria.empenho.xml. Lists are
 * stored and returned by reference, so a caller that changes a list it passed in or got back also
 * changes this contract.
 */
package syriria.ajuste.xml;

import syriria.empenho.xml.Empenho;

import java.util.List;

public class ContratoSyriria {
    /**
     * Adjustment code; NotaEmpenhoDocSimilar has a field of the same name for its own records.
     */
    private String codigoAjuste;
    private List<NumeroLote> lotes;
    private String numContrato;
    private String anoContrato;
    /**
     * Monetary value held as a string; no decimal separator or scale is imposed here, so the
     * caller decides the format.
     */
    private String valorContrato;
    private String objetoContrato;
    private String quantidade;
    private String unidadeMedida;
    /**
     * Three separate identity slots for the contracted party with nothing tying them together;
     * UtilSyriria.validarCpfCnpj in this package checks an 11- or 14-digit number, though this
     * class never calls it.
     */
    private String cnpj;
    private String cpf;
    private String outroDoc;
    private String nomeRazaoSocial;
    private String clausulasFinanceira;
    private ClassificacaoEconomica classificacaoEconomica;
    private List<Empenho> empenhos;
    /**
     * The guarantee requirement is split into a string for the no case and an ExigenciaGarantiaSim
     * object for the yes case; the setters are independent, so both can be set at once.
     */
    private String exigenciaGarantiaNao;
    private ExigenciaGarantiaSim exigenciaGarantiaSim;
    /**
     * Penal clauses likewise have separate yes and no strings, each settable on its own.
     */
    private String clausulasPenaisSim;
    private String clausulasPenaisNao;
    /**
     * The contract manager follows the same split: a GestorDoContratoSim object for yes and a
     * string for no.
     */
    private GestorDoContratoSim gestorDoContratoSim;
    private String gestorDoContratoNao;
    /**
     * Start and end of validity, held as a VigenciaPorData pair of date strings.
     */
    private VigenciaPorData vigenciaPorData;
    private String assinaturaDt;
    /**
     * Extract publications, one entry per publication; null until a list is set.
     */
    private List<PublicacaoExtratoContrato> publicacaoExtrato;
    /**
     * Acknowledgement terms for the contracting and contracted parties are kept in two lists with
     * different element types.
     */
    private List<TermoCienciaContratante> contratantes;
    private List<TermoCienciaContratado> contratados;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public List<NumeroLote> getLotes() {
        return lotes;
    }

    public void setLotes(List<NumeroLote> lotes) {
        this.lotes = lotes;
    }

    public String getNumContrato() {
        return numContrato;
    }

    public void setNumContrato(String numContrato) {
        this.numContrato = numContrato;
    }

    public String getAnoContrato() {
        return anoContrato;
    }

    public void setAnoContrato(String anoContrato) {
        this.anoContrato = anoContrato;
    }

    public String getValorContrato() {
        return valorContrato;
    }

    public void setValorContrato(String valorContrato) {
        this.valorContrato = valorContrato;
    }

    public String getObjetoContrato() {
        return objetoContrato;
    }

    public void setObjetoContrato(String objetoContrato) {
        this.objetoContrato = objetoContrato;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getOutroDoc() {
        return outroDoc;
    }

    public void setOutroDoc(String outroDoc) {
        this.outroDoc = outroDoc;
    }

    public String getNomeRazaoSocial() {
        return nomeRazaoSocial;
    }

    public void setNomeRazaoSocial(String nomeRazaoSocial) {
        this.nomeRazaoSocial = nomeRazaoSocial;
    }

    public String getClausulasFinanceira() {
        return clausulasFinanceira;
    }

    public void setClausulasFinanceira(String clausulasFinanceira) {
        this.clausulasFinanceira = clausulasFinanceira;
    }

    public ClassificacaoEconomica getClassificacaoEconomica() {
        return classificacaoEconomica;
    }

    public void setClassificacaoEconomica(ClassificacaoEconomica classificacaoEconomica) {
        this.classificacaoEconomica = classificacaoEconomica;
    }

    public List<Empenho> getEmpenhos() {
        return empenhos;
    }

    public void setEmpenhos(List<Empenho> empenhos) {
        this.empenhos = empenhos;
    }

    public String getExigenciaGarantiaNao() {
        return exigenciaGarantiaNao;
    }

    public void setExigenciaGarantiaNao(String exigenciaGarantiaNao) {
        this.exigenciaGarantiaNao = exigenciaGarantiaNao;
    }

    public ExigenciaGarantiaSim getExigenciaGarantiaSim() {
        return exigenciaGarantiaSim;
    }

    public void setExigenciaGarantiaSim(ExigenciaGarantiaSim exigenciaGarantiaSim) {
        this.exigenciaGarantiaSim = exigenciaGarantiaSim;
    }

    public String getClausulasPenaisSim() {
        return clausulasPenaisSim;
    }

    public void setClausulasPenaisSim(String clausulasPenaisSim) {
        this.clausulasPenaisSim = clausulasPenaisSim;
    }

    public String getClausulasPenaisNao() {
        return clausulasPenaisNao;
    }

    public void setClausulasPenaisNao(String clausulasPenaisNao) {
        this.clausulasPenaisNao = clausulasPenaisNao;
    }

    public GestorDoContratoSim getGestorDoContratoSim() {
        return gestorDoContratoSim;
    }

    public void setGestorDoContratoSim(GestorDoContratoSim gestorDoContratoSim) {
        this.gestorDoContratoSim = gestorDoContratoSim;
    }

    public String getGestorDoContratoNao() {
        return gestorDoContratoNao;
    }

    public void setGestorDoContratoNao(String gestorDoContratoNao) {
        this.gestorDoContratoNao = gestorDoContratoNao;
    }

    public VigenciaPorData getVigenciaPorData() {
        return vigenciaPorData;
    }

    public void setVigenciaPorData(VigenciaPorData vigenciaPorData) {
        this.vigenciaPorData = vigenciaPorData;
    }

    public String getAssinaturaDt() {
        return assinaturaDt;
    }

    public void setAssinaturaDt(String assinaturaDt) {
        this.assinaturaDt = assinaturaDt;
    }

    public List<PublicacaoExtratoContrato> getPublicacaoExtrato() {
        return publicacaoExtrato;
    }

    public void setPublicacaoExtrato(List<PublicacaoExtratoContrato> publicacaoExtrato) {
        this.publicacaoExtrato = publicacaoExtrato;
    }

    public List<TermoCienciaContratante> getContratantes() {
        return contratantes;
    }

    public void setContratantes(List<TermoCienciaContratante> contratantes) {
        this.contratantes = contratantes;
    }

    public List<TermoCienciaContratado> getContratados() {
        return contratados;
    }

    public void setContratados(List<TermoCienciaContratado> contratados) {
        this.contratados = contratados;
    }
}
