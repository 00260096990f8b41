package entidades.ficha;

/**
 * Plain data holder for the programme of an expense record: its function, code and name.
 */
public class Programa {

    /**
     * Codes are held as String, so any leading zeros are kept as given.
     */
    private String id_funcao;
    private String id_programa;
    private String nome;

    public String getId_funcao() {
        return id_funcao;
    }

    public void setId_funcao(String id_funcao) {
        this.id_funcao = id_funcao;
    }

    public String getId_programa() {
        return id_programa;
    }

    public void setId_programa(String id_programa) {
        this.id_programa = id_programa;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
