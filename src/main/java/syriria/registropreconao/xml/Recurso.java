/*
 * Records one entry as six strings with plain getters and setters and no logic; all of them are
 * null until set.
 */
package syriria.registropreconao.xml;

public class Recurso {
    /**
     * cpf, cnpj and outroDoc are independent; nothing requires exactly one of them, so an entry
     * may carry several identifiers or none.
     */
    private String cpf;
    private String cnpj;
    private String outroDoc;
    /**
     * Held as text with no parsing, and neither this date nor prazoLegal is compared or computed
     * here.
     */
    private String dtImpetracao; //[Tipo: data]
    private String prazoLegal;
    private String resultado;

    public Recurso() {
    }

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

    public String getDtImpetracao() {
        return dtImpetracao;
    }

    public void setDtImpetracao(String dtImpetracao) {
        this.dtImpetracao = dtImpetracao;
    }

    public String getPrazoLegal() {
        return prazoLegal;
    }

    public void setPrazoLegal(String prazoLegal) {
        this.prazoLegal = prazoLegal;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
    
}
