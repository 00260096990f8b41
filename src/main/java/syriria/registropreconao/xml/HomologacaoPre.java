/*
 * Mutable pair of preDt and preFls strings with plain accessors and no validation. Each is null
 * until set.
 */
package syriria.registropreconao.xml;

public class HomologacaoPre {

    private String preDt;
    private String preFls;

    public String getPreDt() {
        return preDt;
    }

    public void setPreDt(String preDt) {
        this.preDt = preDt;
    }

    public String getPreFls() {
        return preFls;
    }

    public void setPreFls(String preFls) {
        this.preFls = preFls;
    }

}
