/*
 * Holds four strings for one publication entry, set one at a time after the empty constructor;
 * getters return exactly what was stored, or null if the setter was never called.
 */
package syriria.registropreconao.xml;

public class PublicacaoOficialPre {
    private String veiculoPublicacao;
    /**
     * No parsing happens here, so comparing two entries by date means parsing them elsewhere,
     * since string order need not match date order.
     */
    private String publicacaoData; //[Tipo: data]
    private String publicacaoDescr;
    private String publicacaoOficial;

    public PublicacaoOficialPre() {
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
