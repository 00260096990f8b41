/*
 * Mutable holder of five publication strings with plain getters and setters. Its fields match
 * AutorizacaoAberturaEdital name for name, but the two are unrelated types, so neither can be
 * passed where the other is expected. Edital2Fase keeps a list of these objects.
 */
package syriria.registropreconao.xml;

public class Edital2FasePublicacao {

    /**
     * Every field starts null and accepts any string, including empty text.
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
