/*
 * Mutable holder of four text values for one person, accessed only through getter and setter
 * pairs. Every setter stores its argument unchecked, null included, and fields start null.
 */
package syriria.execucao.xml;

/**
 * Person responsible for receiving an IT measurement.
 */
public class ResponsavelMedicaoTI {

    private String cpfResponsavel;
    private String nome;
    private String cargo;
    /**
     * The one field beyond those of ResponsavelMedicao; it is free text, so any value passes.
     */
    private String responsavelAreaTI;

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

    public String getResponsavelAreaTI() {
        return responsavelAreaTI;
    }

    public void setResponsavelAreaTI(String responsavelAreaTI) {
        this.responsavelAreaTI = responsavelAreaTI;
    }
}
