package syriria.registroprecosim.xml;

/**
 * Contine os dados da amostra
 */
public class Amostra {

    /**
     * Held as a plain String, so the value is written as given and no format is checked here.
     */
    private String amostrasItem;

    /**
     * @return the amostrasItem
     */
    public String getAmostrasItem() {
        return amostrasItem;
    }

    /**
     * @param amostrasItem the amostrasItem to set
     */
    public void setAmostrasItem(String amostrasItem) {
        this.amostrasItem = amostrasItem;
    }

}
