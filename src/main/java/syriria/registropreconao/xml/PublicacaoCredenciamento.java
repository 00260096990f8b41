/*
 * Holds one publication entry as a number and three strings, built either empty and filled by
 * setters or in one step by the four-argument constructor. No method checks or converts any value.
 */
package syriria.registropreconao.xml;

public class PublicacaoCredenciamento {
    /**
     * Unlike the other publication classes here, this field is an int, so an instance from the
     * empty constructor reports 0, the same as an explicit 0.
     */
    private int veiculoPublicacao;
    private String  publicacaoData; //[Tipo: data]
    private String  publicacaoDescr;
    private String  publicacaoOficial;

    /**
     * Arguments follow field order; the three strings share a type, so passing them in the wrong
     * order still compiles.
     */
    public PublicacaoCredenciamento(int veiculoPublicacao, String publicacaoData, String publicacaoDescr, String publicacaoOficial) {
        this.veiculoPublicacao = veiculoPublicacao;
        this.publicacaoData = publicacaoData;
        this.publicacaoDescr = publicacaoDescr;
        this.publicacaoOficial = publicacaoOficial;
    }

    public PublicacaoCredenciamento() {
    }

    public int getVeiculoPublicacao() {
        return veiculoPublicacao;
    }

    public void setVeiculoPublicacao(int veiculoPublicacao) {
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
