package syriria.registroprecosim.xml;

import java.util.List;

/**
 * Existencia de recursos SIM
 */
public class ExistenciaRecursoSim {

    /**
     * The amount and date are Strings and are stored without parsing or format checks.
     */
    private String existenciaRecursosValor;
    private String existenciaRecursosDt;
    private String tesouro;
    /**
     * The three lists (transferencias, convenios, operacoes) are stored by reference and may be
     * null; this class does not require any of them.
     */
    private List<TransferenciaConvenioEstadual> transferencias;
    private String recursosPropriosFundosEspeciais;
    /**
     * The spelling Adminstracao runs through the field, getter and setter; renaming any of them
     * changes the property name seen by anything that reads it by reflection.
     */
    private String recursosPropriosAdminstracaoIndireta;
    private List<ConvenioFederal> convenios;
    /**
     * A free description with no length limit applied here, unlike the truncating setters in Lote.
     */
    private String outrasFontesDescricao;
    private List<OperacaoCredito> operacoes;

    /**
     * @return the existenciaRecursosValor
     */
    public String getExistenciaRecursosValor() {
        return existenciaRecursosValor;
    }

    /**
     * @param existenciaRecursosValor the existenciaRecursosValor to set
     */
    public void setExistenciaRecursosValor(String existenciaRecursosValor) {
        this.existenciaRecursosValor = existenciaRecursosValor;
    }

    /**
     * @return the existenciaRecursosDt
     */
    public String getExistenciaRecursosDt() {
        return existenciaRecursosDt;
    }

    /**
     * @param existenciaRecursosDt the existenciaRecursosDt to set
     */
    public void setExistenciaRecursosDt(String existenciaRecursosDt) {
        this.existenciaRecursosDt = existenciaRecursosDt;
    }

    /**
     * @return the recursosPropriosAdminstracaoIndireta
     */
    public String getRecursosPropriosAdminstracaoIndireta() {
        return recursosPropriosAdminstracaoIndireta;
    }

    /**
     * @param recursosPropriosAdminstracaoIndireta the
     * recursosPropriosAdminstracaoIndireta to set
     */
    public void setRecursosPropriosAdminstracaoIndireta(String recursosPropriosAdminstracaoIndireta) {
        this.recursosPropriosAdminstracaoIndireta = recursosPropriosAdminstracaoIndireta;
    }

    /**
     * @return the tesouro
     */
    public String getTesouro() {
        return tesouro;
    }

    /**
     * @param tesouro the tesouro to set
     */
    public void setTesouro(String tesouro) {
        this.tesouro = tesouro;
    }

    /**
     * @return the transferencias
     */
    public List<TransferenciaConvenioEstadual> getTransferencias() {
        return transferencias;
    }

    /**
     * @param transferencias the transferencias to set
     */
    public void setTransferencias(List<TransferenciaConvenioEstadual> transferencias) {
        this.transferencias = transferencias;
    }

    /**
     * @return the recursosPropriosFundosEspeciais
     */
    public String getRecursosPropriosFundosEspeciais() {
        return recursosPropriosFundosEspeciais;
    }

    /**
     * @param recursosPropriosFundosEspeciais the
     * recursosPropriosFundosEspeciais to set
     */
    public void setRecursosPropriosFundosEspeciais(String recursosPropriosFundosEspeciais) {
        this.recursosPropriosFundosEspeciais = recursosPropriosFundosEspeciais;
    }

    /**
     * @return the convenios
     */
    public List<ConvenioFederal> getConvenios() {
        return convenios;
    }

    /**
     * @param convenios the convenios to set
     */
    public void setConvenios(List<ConvenioFederal> convenios) {
        this.convenios = convenios;
    }

    /**
     * @return the outrasFontesDescricao
     */
    public String getOutrasFontesDescricao() {
        return outrasFontesDescricao;
    }

    /**
     * @param outrasFontesDescricao the outrasFontesDescricao to set
     */
    public void setOutrasFontesDescricao(String outrasFontesDescricao) {
        this.outrasFontesDescricao = outrasFontesDescricao;
    }

    /**
     * @return the operacoes
     */
    public List<OperacaoCredito> getOperacoes() {
        return operacoes;
    }

    /**
     * @param operacoes the operacoes to set
     */
    public void setOperacoes(List<OperacaoCredito> operacoes) {
        this.operacoes = operacoes;
    }

}
