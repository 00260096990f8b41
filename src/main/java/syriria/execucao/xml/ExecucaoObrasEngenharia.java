package syriria.execucao.xml;

import java.util.List;

/**
 * Execution record for engineering works. It has no supply or service-provision fields; in their
 * place it carries ObrasCorpoTecnico.
 */
public class ExecucaoObrasEngenharia {

    private ExecucaoComum execucaoComum;

    /**
     * Uses Responsavel, like the non-TI purchases class.
     */
    private List<Responsavel> responsaveis;
  
    private ObrasCorpoTecnico obrasCorpoTecnico;

    /**
     * The measurement-checking pair works as elsewhere: a ConferenciaMedicaoSim object for yes and
     * a string for no, with nothing enforcing that only one is set.
     */
    private ConferenciaMedicaoSim conferenciaMedicaoSim;
    private String conferenciaMedicaoNao;


    public ExecucaoObrasEngenharia() {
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
     * @return the obrasCorpoTecnico
     */
    public ObrasCorpoTecnico getObrasCorpoTecnico() {
        return obrasCorpoTecnico;
    }

    /**
     * @param obrasCorpoTecnico the obrasCorpoTecnico to set
     */
    public void setObrasCorpoTecnico(ObrasCorpoTecnico obrasCorpoTecnico) {
        this.obrasCorpoTecnico = obrasCorpoTecnico;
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
