/*
 * Mutable pair of a date string and a page string with plain accessors. HomologacaoPre has the
 * same shape under different field names, and the two types are not interchangeable.
 */
package syriria.registropreconao.xml;

public class Homologacao {

    private String publicacaoPreDt;
    private String publicacaoPreFls;

    public String getPublicacaoPreDt() {
        return publicacaoPreDt;
    }

    public void setPublicacaoPreDt(String publicacaoPreDt) {
        this.publicacaoPreDt = publicacaoPreDt;
    }

    public String getPublicacaoPreFls() {
        return publicacaoPreFls;
    }

    public void setPublicacaoPreFls(String publicacaoPreFls) {
        this.publicacaoPreFls = publicacaoPreFls;
    }

}
