package eddydata.modelo.tabela;

import java.awt.Color;

/** Cores do texto das linhas em edição nas grades. */
public final class CorTabela {

    /**
     * Blue marks inserted rows and red marks changed rows. The renderer keeps these text colours
     * on selected rows too.
     */
    public static final Color CorInsercao = new Color(0, 0, 204);
    public static final Color CorAlteracao = new Color(204, 0, 0);

    private CorTabela() {
    }
}
