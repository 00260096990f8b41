package comum.basedados;

import componente.Acesso;

/**
 * Holds the update steps for versions 9695 to 9869 (offset 9695 in
 * Atualizacoes2), in the same shape as Atualizacoes3 to 5. It has no
 * steps yet: with an empty array Atualizacoes2 finds nothing to run.
 */
public class Atualizacoes6 {

    Atualizacao[] atualizacoes;

    public Atualizacoes6(final Acesso acesso) {
        // By position, entry i here stands for version 9695 plus i.
        atualizacoes = new Atualizacao[]{};
    }
}
