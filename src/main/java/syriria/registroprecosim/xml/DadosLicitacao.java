package syriria.registroprecosim.xml;

import syriria.registropreconao.xml.Credenciamento;

/**
 * Dados licitação
 */
public class DadosLicitacao {
    
    private String codigoLicitacao;
    private String numeroProcessoAdm;
    private String anoProcessoAdm;
    /**
     * quantidadeLotes is a String and is not compared with the size of any lot list.
     */
    private String quantidadeLotes;
    private String descricaoObj;
    private String justificativaObj;
    private String vlTotalLicitacao;
    private Credenciamento credenciamento;
    private String subcontratacao;

    /**
     * @return the codigoLicitacao
     */
    public String getCodigoLicitacao() {
        return codigoLicitacao;
    }

    /**
     * @param codigoLicitacao the codigoLicitacao to set
     */
    public void setCodigoLicitacao(String codigoLicitacao) {
        this.codigoLicitacao = codigoLicitacao;
    }

    /**
     * @return the numeroProcessoAdm
     */
    public String getNumeroProcessoAdm() {
        return numeroProcessoAdm;
    }

    /**
     * @param numeroProcessoAdm the numeroProcessoAdm to set
     */
    public void setNumeroProcessoAdm(String numeroProcessoAdm) {
        this.numeroProcessoAdm = numeroProcessoAdm;
    }

    /**
     * @return the anoProcessoAdm
     */
    public String getAnoProcessoAdm() {
        return anoProcessoAdm;
    }

    /**
     * @param anoProcessoAdm the anoProcessoAdm to set
     */
    public void setAnoProcessoAdm(String anoProcessoAdm) {
        this.anoProcessoAdm = anoProcessoAdm;
    }

    /**
     * @return the quantidadeLotes
     */
    public String getQuantidadeLotes() {
        return quantidadeLotes;
    }

    /**
     * @param quantidadeLotes the quantidadeLotes to set
     */
    public void setQuantidadeLotes(String quantidadeLotes) {
        this.quantidadeLotes = quantidadeLotes;
    }

    /**
     * @return the descricaoObj
     */
    public String getDescricaoObj() {
        return descricaoObj;
    }

    /**
     * @param descricaoObj the descricaoObj to set
     */
    public void setDescricaoObj(String descricaoObj) {
        this.descricaoObj = descricaoObj;
    }

    /**
     * @return the justificativaObj
     */
    public String getJustificativaObj() {
        return justificativaObj;
    }

    /**
     * @param justificativaObj the justificativaObj to set
     */
    public void setJustificativaObj(String justificativaObj) {
        this.justificativaObj = justificativaObj;
    }

    /**
     * @return the vlTotalLicitacao
     */
    public String getVlTotalLicitacao() {
        return vlTotalLicitacao;
    }

    /**
     * @param vlTotalLicitacao the vlTotalLicitacao to set
     */
    public void setVlTotalLicitacao(String vlTotalLicitacao) {
        double val = 0;
        // Parses the text as a double, so null raises NullPointerException and non-numeric text
        // raises NumberFormatException; in either case the field keeps its old value.
        val = Double.valueOf(vlTotalLicitacao).doubleValue();
        // Any value that parses to zero, such as "0", "0.00" or "-0", is replaced by "0.01", so
        // the stored total is never a zero amount.
        if (val == 0) {
            vlTotalLicitacao = "0.01";            
        }
        // Non-zero input is stored in its original form, not the parsed one; "1500.5" stays
        // "1500.5".
        this.vlTotalLicitacao = vlTotalLicitacao;
    }

    /**
     * @return the credenciamento
     */
    public Credenciamento getCredenciamento() {
        return credenciamento;
    }

    /**
     * @param credenciamento the credenciamento to set
     */
    public void setCredenciamento(Credenciamento credenciamento) {
        this.credenciamento = credenciamento;
    }

    /**
     * @return the subcontratacao
     */
    public String getSubcontratacao() {
        return subcontratacao;
    }

    /**
     * @param subcontratacao the subcontratacao to set
     */
    public void setSubcontratacao(String subcontratacao) {
        this.subcontratacao = subcontratacao;
    }
    
    
    
}
