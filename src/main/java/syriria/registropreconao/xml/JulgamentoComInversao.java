/*
 * Mutable holder for three record pairs and a quadroComparativo string. Each pair couples a
 * naoExiste string with an existe SimData. The setters treat the two sides as independent fields,
 * so the class never enforces that exactly one side of a pair is filled.
 */
package syriria.registropreconao.xml;

public class JulgamentoComInversao {

    /**
     * The three pairs are abertura, julgamento and documentos. JulgamentoSemInversao also has
     * abertura and julgamento, but it replaces documentos with AberturaProposta and Proposta
     * pairs.
     */
    private String naoExisteAtaAbertura;
    private SimData existeAtaAbertura;
    private String naoExisteAtaJulgamento;
    private SimData existeAtaJulgamento;
    private String naoExisteAtaDocumentos;
    private SimData existeAtaDocumentos;
    /**
     * Any string, including null or empty text, is kept as given.
     */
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

    public String getNaoExisteAtaDocumentos() {
        return naoExisteAtaDocumentos;
    }

    public void setNaoExisteAtaDocumentos(String naoExisteAtaDocumentos) {
        this.naoExisteAtaDocumentos = naoExisteAtaDocumentos;
    }

    public SimData getExisteAtaDocumentos() {
        return existeAtaDocumentos;
    }

    public void setExisteAtaDocumentos(SimData existeAtaDocumentos) {
        this.existeAtaDocumentos = existeAtaDocumentos;
    }

    public String getQuadroComparativo() {
        return quadroComparativo;
    }

    public void setQuadroComparativo(String quadroComparativo) {
        this.quadroComparativo = quadroComparativo;
    }

}
