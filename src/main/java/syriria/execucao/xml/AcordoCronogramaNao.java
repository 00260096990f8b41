package syriria.execucao.xml;

/**
 * Holds the fields kept when the schedule was not agreed; ExecucaoComum keeps this object while
 * the agreed case is kept only as the string acordoCronogramaSim.
 */
public class AcordoCronogramaNao {

    /**
     * All three fields are plain strings stored exactly as set, with no parsing or checks, and
     * each stays null until its setter is called.
     */
    private String acordoCronogramaNao;
    private String acordoCronogramaNaoMotivo;
    private String motivoAceitoAdministracao;
     
    
    public AcordoCronogramaNao() {
    }

    /**
     * @return the acordoCronogramaNao
     */
    public String getAcordoCronogramaNao() {
        return acordoCronogramaNao;
    }

    /**
     * @param acordoCronogramaNao the acordoCronogramaNao to set
     */
    public void setAcordoCronogramaNao(String acordoCronogramaNao) {
        this.acordoCronogramaNao = acordoCronogramaNao;
    }

    /**
     * @return the acordoCronogramaNaoMotivo
     */
    public String getAcordoCronogramaNaoMotivo() {
        return acordoCronogramaNaoMotivo;
    }

    /**
     * @param acordoCronogramaNaoMotivo the acordoCronogramaNaoMotivo to set
     */
    public void setAcordoCronogramaNaoMotivo(String acordoCronogramaNaoMotivo) {
        this.acordoCronogramaNaoMotivo = acordoCronogramaNaoMotivo;
    }

    /**
     * @return the motivoAceitoAdministracao
     */
    public String getMotivoAceitoAdministracao() {
        return motivoAceitoAdministracao;
    }

    /**
     * @param motivoAceitoAdministracao the motivoAceitoAdministracao to set
     */
    public void setMotivoAceitoAdministracao(String motivoAceitoAdministracao) {
        this.motivoAceitoAdministracao = motivoAceitoAdministracao;
    }

    
    
}
