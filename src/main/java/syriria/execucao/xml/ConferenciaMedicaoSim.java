package syriria.execucao.xml;

import java.util.List;

/**
 * Data kept when measurement checking took place. The three responsible-person lists use different
 * element types, and any of them may be null because nothing initialises them.
 */
public class ConferenciaMedicaoSim {

    /**
     * The measurement number, date and percentage are strings stored as given, with no parsing,
     * range check or date-format check.
     */
    private String numeroMedicao;
    private String conferenciaDt;
    private String percentualExecucao;
    private String houveSupressaoObraBensServico;
    /**
     * The setters keep the caller's list reference and do not copy it, so later changes to that
     * list show up here.
     */
    private List<Responsavel> responsaveis;
    private List<ResponsavelMedicao> responsaveisMedicao;
    private List<ResponsavelMedicaoTI> responsaveisMedicaoTI;
    
    public ConferenciaMedicaoSim() {
    }

    /**
     * @return the numeroMedicao
     */
    public String getNumeroMedicao() {
        return numeroMedicao;
    }

    /**
     * @param numeroMedicao the numeroMedicao to set
     */
    public void setNumeroMedicao(String numeroMedicao) {
        this.numeroMedicao = numeroMedicao;
    }

    /**
     * @return the conferenciaDt
     */
    public String getConferenciaDt() {
        return conferenciaDt;
    }

    /**
     * @param conferenciaDt the conferenciaDt to set
     */
    public void setConferenciaDt(String conferenciaDt) {
        this.conferenciaDt = conferenciaDt;
    }

    /**
     * @return the percentualExecucao
     */
    public String getPercentualExecucao() {
        return percentualExecucao;
    }

    /**
     * @param percentualExecucao the percentualExecucao to set
     */
    public void setPercentualExecucao(String percentualExecucao) {
        this.percentualExecucao = percentualExecucao;
    }

    /**
     * @return the houveSupressaoObraBensServico
     */
    public String getHouveSupressaoObraBensServico() {
        return houveSupressaoObraBensServico;
    }

    /**
     * @param houveSupressaoObraBensServico the houveSupressaoObraBensServico to
     * set
     */
    public void setHouveSupressaoObraBensServico(String houveSupressaoObraBensServico) {
        this.houveSupressaoObraBensServico = houveSupressaoObraBensServico;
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
     * @return the responsaveisMedicaoTI
     */
    public List<ResponsavelMedicaoTI> getResponsaveisMedicaoTI() {
        return responsaveisMedicaoTI;
    }

    /**
     * @param responsaveisMedicaoTI the responsaveisMedicaoTI to set
     */
    public void setResponsaveisMedicaoTI(List<ResponsavelMedicaoTI> responsaveisMedicaoTI) {
        this.responsaveisMedicaoTI = responsaveisMedicaoTI;
    }

    /**
     * @return the responsaveisMedicao
     */
    public List<ResponsavelMedicao> getResponsaveisMedicao() {
        return responsaveisMedicao;
    }

    /**
     * @param responsaveisMedicao the responsaveisMedicao to set
     */
    public void setResponsaveisMedicao(List<ResponsavelMedicao> responsaveisMedicao) {
        this.responsaveisMedicao = responsaveisMedicao;
    }    
}
