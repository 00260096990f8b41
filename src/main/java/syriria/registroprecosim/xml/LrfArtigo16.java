package syriria.registroprecosim.xml;

/**
 * Holds three text values and nothing else: no checks are made, and every field stays null until
 * its setter is called.
 */
public class LrfArtigo16 {
    private String artigo16;
    private String estimativaTrienal;    
    private String adequacaoPlano;

    /**
     * @return the artigo16
     */
    public String getArtigo16() {
        return artigo16;
    }

    /**
     * @param artigo16 the artigo16 to set
     */
    public void setArtigo16(String artigo16) {
        this.artigo16 = artigo16;
    }

    /**
     * @return the estimativaTrienal
     */
    public String getEstimativaTrienal() {
        return estimativaTrienal;
    }

    /**
     * @param estimativaTrienal the estimativaTrienal to set
     */
    public void setEstimativaTrienal(String estimativaTrienal) {
        this.estimativaTrienal = estimativaTrienal;
    }

    /**
     * @return the adequacaoPlano
     */
    public String getAdequacaoPlano() {
        return adequacaoPlano;
    }

    /**
     * @param adequacaoPlano the adequacaoPlano to set
     */
    public void setAdequacaoPlano(String adequacaoPlano) {
        this.adequacaoPlano = adequacaoPlano;
    }
}
