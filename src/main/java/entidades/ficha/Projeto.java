package entidades.ficha;

/**
 * Plain data holder for the project/activity of an expense record: its code and name.
 */
public class Projeto {

    /**
     * The code is a String, so any leading zeros are kept. Compare it with equals.
     */
    private String id_projeto;
    private String nome;

    public String getId_projeto() {
        return id_projeto;
    }

    public void setId_projeto(String id_projeto) {
        this.id_projeto = id_projeto;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
