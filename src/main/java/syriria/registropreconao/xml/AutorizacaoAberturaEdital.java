/*
 * Mutable holder of five publication-related text values, each read and written through a plain
 * getter and setter pair. No setter checks or converts its argument, so every field keeps exactly
 * the string it was given, and each one is null until set.
 */
package syriria.registropreconao.xml;

public class AutorizacaoAberturaEdital {

    /**
     * All five values are kept as String, including publicacaoData and publicacaoFls, so any
     * format check has to happen wherever the values are produced.
     */
    private String veiculoPublicacao;
    private String publicacaoData;
    private String publicacaoFls;
    private String publicacaoDescr;
    private String publicacaoOficial;

    public String getVeiculoPublicacao() {
        return veiculoPublicacao;
    }

    public void setVeiculoPublicacao(String veiculoPublicacao) {
        this.veiculoPublicacao = veiculoPublicacao;
    }

    public String getPublicacaoData() {
        return publicacaoData;
    }

    public void setPublicacaoData(String publicacaoData) {
        this.publicacaoData = publicacaoData;
    }

    public String getPublicacaoFls() {
        return publicacaoFls;
    }

    public void setPublicacaoFls(String publicacaoFls) {
        this.publicacaoFls = publicacaoFls;
    }

    public String getPublicacaoDescr() {
        return publicacaoDescr;
    }

    public void setPublicacaoDescr(String publicacaoDescr) {
        this.publicacaoDescr = publicacaoDescr;
    }

    public String getPublicacaoOficial() {
        return publicacaoOficial;
    }

    public void setPublicacaoOficial(String publicacaoOficial) {
        this.publicacaoOficial = publicacaoOficial;
    }

}
