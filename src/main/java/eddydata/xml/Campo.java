package eddydata.xml;

/**
 * An element read by ParserBasico: its name, its text and its child elements.
 */
public class Campo {

    private final String nomeCampo;
    /**
     * All text under the element, its children's text included, as ParserBasico reads it.
     */
    private final String conteudo;
    /**
     * In document order. ParserBasico gives an empty array for a leaf, never null.
     */
    private final Campo[] filhos;

    public Campo(String nomeCampo, String conteudo, Campo[] filhos) {
        this.nomeCampo = nomeCampo;
        this.conteudo = conteudo;
        this.filhos = filhos;
    }

    public String getNomeCampo() {
        return nomeCampo;
    }

    public String getConteudo() {
        return conteudo;
    }

    public Campo[] getFilhos() {
        return filhos;
    }
}
