/*
 * Holds one exigência record of an ajuste as text fields. ExportarObra fills it from a
 * licitacao_exigencia_obra row, and XStream writes it as an ns1:ArrayExigenciasObras element.
 * XStream leaves null fields out of the XML, so the exporter sets an optional field only when its
 * column is non-blank.
 */
package syriria.obra.xml;

import java.util.List;

public class ArrayExigenciaObra {

    private String codigoAjuste;
    private String codigoLicitacao;
    private String codigoContrato;
    private String relaImpactoAmbiental;
    private String art;
    private String constaAlvaraConstrucaoObra;
    /**
     * Set only when the rodoviária/saneamento column is non-blank and not "S". It then holds the
     * raw column value and obraRodoviariaSaneamentoSim stays null, so at most one of the two
     * elements appears.
     */
    private String obraRodoviariaSaneamentoNao;
    /**
     * Set in place of obraRodoviariaSaneamentoNao when the column equals "S".
     */
    private ObraRodoviariaSaneamentoSim obraRodoviariaSaneamentoSim;
    private String padronizacaoTipoClasse;
    private String responsavelTecnico;
    /**
     * Holds the date already converted by Util.parseDateToXML, not a raw database value.
     */
    private String dataEmissao;
    /**
     * The other choice to licencas: any LICENCA_AMBIENTAL value other than "S" is stored here
     * unchanged.
     */
    private String licencaAmbientalNao;
    /**
     * Written as an implicit collection, so each entry becomes its own ns1:LicencaAmbientalSim
     * element with no wrapper around the list. The exporter puts at most one licence in it.
     */
    private List<LicencaAmbiental> licencas;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public String getCodigoLicitacao() {
        return codigoLicitacao;
    }

    public void setCodigoLicitacao(String codigoLicitacao) {
        this.codigoLicitacao = codigoLicitacao;
    }

    public String getCodigoContrato() {
        return codigoContrato;
    }

    public void setCodigoContrato(String codigoContrato) {
        this.codigoContrato = codigoContrato;
    }

    public String getRelaImpactoAmbiental() {
        return relaImpactoAmbiental;
    }

    public void setRelaImpactoAmbiental(String relaImpactoAmbiental) {
        this.relaImpactoAmbiental = relaImpactoAmbiental;
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getConstaAlvaraConstrucaoObra() {
        return constaAlvaraConstrucaoObra;
    }

    public void setConstaAlvaraConstrucaoObra(String constaAlvaraConstrucaoObra) {
        this.constaAlvaraConstrucaoObra = constaAlvaraConstrucaoObra;
    }

    public String getObraRodoviariaSaneamentoNao() {
        return obraRodoviariaSaneamentoNao;
    }

    public void setObraRodoviariaSaneamentoNao(String obraRodoviariaSaneamentoNao) {
        this.obraRodoviariaSaneamentoNao = obraRodoviariaSaneamentoNao;
    }

    public ObraRodoviariaSaneamentoSim getObraRodoviariaSaneamentoSim() {
        return obraRodoviariaSaneamentoSim;
    }

    public void setObraRodoviariaSaneamentoSim(ObraRodoviariaSaneamentoSim obraRodoviariaSaneamentoSim) {
        this.obraRodoviariaSaneamentoSim = obraRodoviariaSaneamentoSim;
    }

    public String getPadronizacaoTipoClasse() {
        return padronizacaoTipoClasse;
    }

    public void setPadronizacaoTipoClasse(String padronizacaoTipoClasse) {
        this.padronizacaoTipoClasse = padronizacaoTipoClasse;
    }

    public String getResponsavelTecnico() {
        return responsavelTecnico;
    }

    public void setResponsavelTecnico(String responsavelTecnico) {
        this.responsavelTecnico = responsavelTecnico;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getLicencaAmbientalNao() {
        return licencaAmbientalNao;
    }

    public void setLicencaAmbientalNao(String licencaAmbientalNao) {
        this.licencaAmbientalNao = licencaAmbientalNao;
    }

    public List<LicencaAmbiental> getLicencas() {
        return licencas;
    }

    public void setLicencas(List<LicencaAmbiental> licencas) {
        this.licencas = licencas;
    }

}
