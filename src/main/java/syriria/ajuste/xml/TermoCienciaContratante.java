/*
 * Plain mutable holder of six text values for one person, with one getter and setter pair per
 * private field. No setter checks or converts its argument: any string, null included, is stored
 * as given, and each field is null until set.
 */
package syriria.ajuste.xml;

/**
 * Contracting party person who signed the notice of awareness.
 */
public class TermoCienciaContratante {

    private String cpf;
    private String nome;
    private String cargo;
    private String emailProfissional;
    private String emailPessoal;
    /**
     * A String rather than a boolean, so nothing limits it to a yes or no value.
     */
    private String assinouContrato;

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

    public String getEmailProfissional() {
        return emailProfissional;
    }

    public void setEmailProfissional(String emailProfissional) {
        this.emailProfissional = emailProfissional;
    }

    public String getEmailPessoal() {
        return emailPessoal;
    }

    public void setEmailPessoal(String emailPessoal) {
        this.emailPessoal = emailPessoal;
    }

    public String getAssinouContrato() {
        return assinouContrato;
    }

    public void setAssinouContrato(String assinouContrato) {
        this.assinouContrato = assinouContrato;
    }
}
