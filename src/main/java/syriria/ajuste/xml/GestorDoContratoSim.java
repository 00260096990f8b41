package syriria.ajuste.xml;

/**
 * "Yes" branch of the contract manager: the flag plus the manager's CPF and post.
 */
public class GestorDoContratoSim {

    /**
     * Every field is text and starts null. The setters store whatever they get, including null or
     * empty, without checking it.
     */
    private String gestorDoContratoSim;
    private String cpf;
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

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }
}
