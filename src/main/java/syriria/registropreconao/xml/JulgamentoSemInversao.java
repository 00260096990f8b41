/*
 * Mutable holder for four record pairs and a quadroComparativo string. Each pair couples a
 * naoExiste string with an existe SimData. Every setter writes only its own field, so if only one
 * side of a pair should apply, the caller must clear the other side or leave it null. Apart from
 * its set of pairs, the layout matches JulgamentoComInversao, but the two classes share no
 * supertype.
 */
package syriria.registropreconao.xml;

public class JulgamentoSemInversao {

    /**
     * The abertura and julgamento pairs match those in JulgamentoComInversao by name and type, so
     * code that fills either class can follow the same steps for them.
     */
    private String naoExisteAtaAbertura;
    private SimData existeAtaAbertura;
    private String naoExisteAtaJulgamento;
    private SimData existeAtaJulgamento;
    /**
     * The AberturaProposta and Proposta pairs take the place of the documentos pair in
     * JulgamentoComInversao.
     */
    private String naoExisteAtaAberturaProposta;
    private SimData existeAtaAberturaProposta;
    private String naoExisteProposta;
    private SimData existeProposta;
    private String quadroComparativo;

    public String getNaoExisteAtaAbertura() {
        return naoExisteAtaAbertura;
    }

    public void setNaoExisteAtaAbertura(String naoExisteAtaAbertura) {
        this.naoExisteAtaAbertura = naoExisteAtaAbertura;
    }

    public SimData getExisteAtaAbertura() {
        return existeAtaAbertura;
    }

    public void setExisteAtaAbertura(SimData existeAtaAbertura) {
        this.existeAtaAbertura = existeAtaAbertura;
    }

    public String getNaoExisteAtaJulgamento() {
        return naoExisteAtaJulgamento;
    }

    public void setNaoExisteAtaJulgamento(String naoExisteAtaJulgamento) {
        this.naoExisteAtaJulgamento = naoExisteAtaJulgamento;
    }

    public SimData getExisteAtaJulgamento() {
        return existeAtaJulgamento;
    }

    public void setExisteAtaJulgamento(SimData existeAtaJulgamento) {
        this.existeAtaJulgamento = existeAtaJulgamento;
    }

    public String getNaoExisteAtaAberturaProposta() {
        return naoExisteAtaAberturaProposta;
    }

    public void setNaoExisteAtaAberturaProposta(String naoExisteAtaAberturaProposta) {
        this.naoExisteAtaAberturaProposta = naoExisteAtaAberturaProposta;
    }

    public SimData getExisteAtaAberturaProposta() {
        return existeAtaAberturaProposta;
    }

    public void setExisteAtaAberturaProposta(SimData existeAtaAberturaProposta) {
        this.existeAtaAberturaProposta = existeAtaAberturaProposta;
    }

    public String getNaoExisteProposta() {
        return naoExisteProposta;
    }

    public void setNaoExisteProposta(String naoExisteProposta) {
        this.naoExisteProposta = naoExisteProposta;
    }

    public SimData getExisteProposta() {
        return existeProposta;
    }

    public void setExisteProposta(SimData existeProposta) {
        this.existeProposta = existeProposta;
    }

    public String getQuadroComparativo() {
        return quadroComparativo;
    }

    public void setQuadroComparativo(String quadroComparativo) {
        this.quadroComparativo = quadroComparativo;
    }

}
