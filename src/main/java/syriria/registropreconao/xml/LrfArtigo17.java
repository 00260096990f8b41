/*
 * Mutable holder of four strings (artigo17, metasResultado, medidasCompensacao and
 * previsaoPpaLdo), each with a plain getter and setter. No field is checked, given a default or
 * tied to another, so all four start null and accept any text, including empty strings.
 */
package syriria.registropreconao.xml;

public class LrfArtigo17 {

    private String artigo17;
    private String metasResultado;
    private String medidasCompensacao;
    private String previsaoPpaLdo;

    public String getArtigo17() {
        return artigo17;
    }

    public void setArtigo17(String artigo17) {
        this.artigo17 = artigo17;
    }

    public String getMetasResultado() {
        return metasResultado;
    }

    public void setMetasResultado(String metasResultado) {
        this.metasResultado = metasResultado;
    }

    public String getMedidasCompensacao() {
        return medidasCompensacao;
    }

    public void setMedidasCompensacao(String medidasCompensacao) {
        this.medidasCompensacao = medidasCompensacao;
    }

    public String getPrevisaoPpaLdo() {
        return previsaoPpaLdo;
    }

    public void setPrevisaoPpaLdo(String previsaoPpaLdo) {
        this.previsaoPpaLdo = previsaoPpaLdo;
    }

}
