package componente;

/**
 * Ação sem argumentos, chamada pelas telas quando uma tela filha fecha ou salva.
 */
public interface Callback {

    /**
     * Takes nothing and returns nothing; any data comes from the implementer's own state.
     */
    void acao();
}
