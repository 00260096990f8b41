/*
 * Keeps four strings for one publication entry, each read and written through a getter and setter
 * with no logic. It has the same fields and types as PublicacaoOficialPre and
 * PublicacaoHomologacao but is a separate type, so one cannot be used in place of another.
 */
package syriria.registropreconao.xml;

public class PublicacaoJulgamentoPre {
    /**
     * A String here, while PublicacaoCredenciamento keeps this field as an int.
     */
    private String veiculoPublicacao;
    private String publicacaoData; //[Tipo: data]
    private String publicacaoDescr;
    private String publicacaoOficial;

    public PublicacaoJulgamentoPre() {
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
