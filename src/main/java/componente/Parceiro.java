package componente;

/**
 * Identifica o parceiro (marca) para o qual a janela principal é montada; 0 é o padrão.
 */
public class Parceiro {

    /**
     * This is fixed at construction and no method changes it.
     */
    private final int parceria;

    public Parceiro() {
        this(0);
    }

    public Parceiro(int parceria) {
        this.parceria = parceria;
    }

    public int getParceiria() {
        return parceria;
    }
}
