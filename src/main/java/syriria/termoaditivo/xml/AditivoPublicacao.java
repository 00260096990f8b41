/*
 * Plain mutable holder for four string values about one publication of a termo aditivo;
 * ArrayTermoAditivo keeps a list of these in its publicacoes field. No value is parsed or checked,
 * so publicacaoData stays whatever text the caller set, and each field is null until set.
 */
package syriria.termoaditivo.xml;

public class AditivoPublicacao {

    private String veiculoPublicacao;
    private String publicacaoData;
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
