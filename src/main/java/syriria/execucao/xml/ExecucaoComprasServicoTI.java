package syriria.execucao.xml;

import java.util.List;

/**
 * Mirrors ExecucaoComprasServico field for field, except that responaveis holds ResponsavelTI. Any
 * change to one class likely needs the same change in the other.
 */
public class ExecucaoComprasServicoTI {

    private ExecucaoComum execucaoComum;

    private String fornecimento;
    private String objetoDecorrenteImportacao;

    /**
     * Element type ResponsavelTI here, unlike the Responsavel used in the non-TI class.
     */
    private List<ResponsavelTI> responsaveis;

    /**
     * As in the non-TI class, nothing here enforces that only one of each Sim/Nao pair is set.
     */
    private String prestacaoServicoNao;
    private ServicoCorpoTecnico prestacaoServicoSim;
     
    private ConferenciaMedicaoSim conferenciaMedicaoSim;
    private String conferenciaMedicaoNao;
    
    
    public ExecucaoComprasServicoTI() {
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
    public List<ResponsavelTI> getResponsaveis() {
        return responsaveis;
    }

    /**
     * @param responsaveis the responsaveis to set
     */
    public void setResponsaveis(List<ResponsavelTI> responsaveis) {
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
