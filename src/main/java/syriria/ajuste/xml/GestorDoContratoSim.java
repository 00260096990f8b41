package syriria.ajuste.xml;

/**
 * "Yes" branch of the contract manager: the flag plus the manager.
 */
public class GestorDoContratoSim {

    private String gestorDoContratoSim;
    private String cpf;
    private String nome;
    private String cargo;

    public String getGestorDoContratoSim() {
        return gestorDoContratoSim;
    }

    public void setGestorDoContratoSim(String gestorDoContratoSim) {
        this.gestorDoContratoSim = gestorDoContratoSim;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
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
