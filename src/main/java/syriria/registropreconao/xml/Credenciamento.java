/*
 * Wraps one list of PublicacaoCredenciamento entries, which is stored by reference as given.
 */
package syriria.registropreconao.xml;

import java.util.List;

public class Credenciamento {

    private List<PublicacaoCredenciamento> publicacaoCredenciamento;

    /**
     * Because this is the only declared constructor, there is no implicit no-argument constructor,
     * so every instance needs a list argument. Null is accepted.
     */
    public Credenciamento(List<PublicacaoCredenciamento> publicacaoCredenciamento) {
        this.publicacaoCredenciamento = publicacaoCredenciamento;
    }

    public List<PublicacaoCredenciamento> getPublicacaoCredenciamento() {
        return publicacaoCredenciamento;
    }

    public void setPublicacaoCredenciamento(List<PublicacaoCredenciamento> publicacaoCredenciamento) {
        this.publicacaoCredenciamento = publicacaoCredenciamento;
    }

}
