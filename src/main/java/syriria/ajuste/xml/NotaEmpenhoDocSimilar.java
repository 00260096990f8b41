/*
 * Bean with a subset of the contract fields: identity of the other party, financial clauses,
 * Empenho records from syriria.empenho.xml and both acknowledgement lists. It has no validity,
 * guarantee, manager or publication data. The getters and setters only read and store references,
 * so lists are shared with the caller and any field may be null.
 */
package syriria.ajuste.xml;

import syriria.empenho.xml.Empenho;

import java.util.List;

/**
 * Alternative to ContratoSyriria for adjustments backed by a commitment note; its lot list uses
 * NumeroDosLotes, not NumeroLote.
 */
public class NotaEmpenhoDocSimilar {
    private String codigoAjuste;
    private List<NumeroDosLotes> lotes;
    /**
     * The CNPJ, CPF and other-document fields are independent; setting one does not clear the
     * others.
     */
    private String cnpj;
    private String cpf;
    /**
     * The field name starts with a capital letter, so the setter's lowercase parameter does not
     * shadow it and the assignment works without this.
     */
    private String OutroDoc;
    private String nomeRazaoSocial;
    private String clausulasFinanceira;
    private List<Empenho> empenhos;
    private List<TermoCienciaContratante> contratantes;
    private List<TermoCienciaContratado> contratados;

    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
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

    public List<Empenho> getEmpenhos() {
        return empenhos;
    }

    public void setEmpenhos(List<Empenho> empenhos) {
        this.empenhos = empenhos;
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

    public List<NumeroDosLotes> getLotes() {
        return lotes;
    }

    public void setLotes(List<NumeroDosLotes> lotes) {
        this.lotes = lotes;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getOutroDoc() {
        return OutroDoc;
    }

    public void setOutroDoc(String outroDoc) {
        OutroDoc = outroDoc;
    }
}
