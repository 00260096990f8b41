/*
 * Holds one publication entry as four strings with plain getters and setters; it is built empty
 * and filled field by field, and every value stays null until its setter runs.
 */
package syriria.registropreconao.xml;

public class PublicacaoHomologacao {
    private String veiculoPublicacao;
    /**
     * Stored with no parsing, so a date in any format passes through unchanged to
     * getPublicacaoData.
     */
    private String publicacaoData; //[Tipo: data]
    private String publicacaoDescr;
    private String publicacaoOficial;

    public PublicacaoHomologacao() {
    }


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
