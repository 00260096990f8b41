package syriria.execucao.xml;

import java.util.List;

/**
 * Execution record for purchases and services. Sim/Nao pairs appear to stand for the two answers
 * to the same question; nothing here enforces that only one of each pair is set.
 */
public class ExecucaoComprasServico {

    private ExecucaoComum execucaoComum;
   
    private String fornecimento;
    private String objetoDecorrenteImportacao;

    /**
     * Uses Responsavel, whereas the TI variant uses ResponsavelTI.
     */
    private List<Responsavel> responsaveis;

    /**
     * The "no" answer is kept as a plain string, while the "yes" answer carries a
     * ServicoCorpoTecnico with its details.
     */
    private String prestacaoServicoNao;
    private ServicoCorpoTecnico prestacaoServicoSim;

    /**
     * The measurement-checking answer follows the same pattern: a ConferenciaMedicaoSim object for
     * yes and a string for no.
     */
    private ConferenciaMedicaoSim conferenciaMedicaoSim;
    private String conferenciaMedicaoNao;

    public ExecucaoComprasServico() {
    }

    /**
     * @return the execucaoComum
     */
    public ExecucaoComum getExecucaoComum() {
        return execucaoComum;
    }

    /**
     * @param execucaoComum the execucaoComum to set
     */
    public void setExecucaoComum(ExecucaoComum execucaoComum) {
        this.execucaoComum = execucaoComum;
    }

    /**
     * @return the fornecimento
     */
    public String getFornecimento() {
        return fornecimento;
    }

    /**
     * @param fornecimento the fornecimento to set
     */
    public void setFornecimento(String fornecimento) {
        this.fornecimento = fornecimento;
    }

    /**
     * @return the objetoDecorrenteImportacao
     */
    public String getObjetoDecorrenteImportacao() {
        return objetoDecorrenteImportacao;
    }

    /**
     * @param objetoDecorrenteImportacao the objetoDecorrenteImportacao to set
     */
    public void setObjetoDecorrenteImportacao(String objetoDecorrenteImportacao) {
        this.objetoDecorrenteImportacao = objetoDecorrenteImportacao;
    }

    /**
     * @return the responsaveis
     */
    public List<Responsavel> getResponsaveis() {
        return responsaveis;
    }

    /**
     * @param responsaveis the responsaveis to set
     */
    public void setResponsaveis(List<Responsavel> responsaveis) {
        this.responsaveis = responsaveis;
    }

    /**
     * @return the prestacaoServicoNao
     */
    public String getPrestacaoServicoNao() {
        return prestacaoServicoNao;
    }

    /**
     * @param prestacaoServicoNao the prestacaoServicoNao to set
     */
    public void setPrestacaoServicoNao(String prestacaoServicoNao) {
        this.prestacaoServicoNao = prestacaoServicoNao;
    }

    /**
     * @return the prestacaoServicoSim
     */
    public ServicoCorpoTecnico getPrestacaoServicoSim() {
        return prestacaoServicoSim;
    }

    /**
     * @param prestacaoServicoSim the prestacaoServicoSim to set
     */
    public void setPrestacaoServicoSim(ServicoCorpoTecnico prestacaoServicoSim) {
        this.prestacaoServicoSim = prestacaoServicoSim;
    }

    /**
     * @return the conferenciaMedicaoSim
     */
    public ConferenciaMedicaoSim getConferenciaMedicaoSim() {
        return conferenciaMedicaoSim;
    }

    /**
     * @param conferenciaMedicaoSim the conferenciaMedicaoSim to set
     */
    public void setConferenciaMedicaoSim(ConferenciaMedicaoSim conferenciaMedicaoSim) {
        this.conferenciaMedicaoSim = conferenciaMedicaoSim;
    }

    /**
     * @return the conferenciaMedicaoNao
     */
    public String getConferenciaMedicaoNao() {
        return conferenciaMedicaoNao;
    }

    /**
     * @param conferenciaMedicaoNao the conferenciaMedicaoNao to set
     */
    public void setConferenciaMedicaoNao(String conferenciaMedicaoNao) {
        this.conferenciaMedicaoNao = conferenciaMedicaoNao;
    }

}
