/*
 * Mutable holder of three text values for one person, read and replaced only through getter and
 * setter pairs; setters store any string, null included, without checks, and each field starts as
 * null.
 */
package syriria.execucao.xml;

/**
 * Person responsible for receiving the goods or services.
 */
public class Responsavel {

    private String cpfResponsavel;
    private String nome;
    private String cargo;

    public String getCpfResponsavel() {
        return cpfResponsavel;
    }

    public void setCpfResponsavel(String cpfResponsavel) {
        this.cpfResponsavel = cpfResponsavel;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }
}
