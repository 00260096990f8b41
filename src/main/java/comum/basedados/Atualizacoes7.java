package comum.basedados;

import componente.Acesso;

/**
 * Holds the update steps for versions from 9871 on (offset 9871 in
 * Atualizacoes2), in the same shape as Atualizacoes3 to 5. It has no
 * steps yet: with an empty array Atualizacoes2 finds nothing to run.
 */
public class Atualizacoes7 {

    Atualizacao[] atualizacoes;

    public Atualizacoes7(final Acesso acesso) {
        // By position, entry i here stands for version 9871 plus i.
        atualizacoes = new Atualizacao[]{};
    }
}
