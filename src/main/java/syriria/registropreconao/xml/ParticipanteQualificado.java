/*
 * Mutable holder of four text values for one participant, accessed through getter and setter pairs
 * and stored unchecked. ParticipanteNaoQualificado extends this class without adding members, so
 * both types carry exactly these four fields.
 */
package syriria.registropreconao.xml;

/**
 * Participant qualified in the pre-qualification.
 */
public class ParticipanteQualificado {

    /**
     * cpf, cnpj and outroDoc are independent: nothing requires exactly one of them to be set.
     */
    private String cpf;
    private String cnpj;
    private String outroDoc;
    private String nomeRazaoSocial;

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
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
}
