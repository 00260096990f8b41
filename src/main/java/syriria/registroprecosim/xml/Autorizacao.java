package syriria.registroprecosim.xml;

/**
 * Dados autorização
 */
public class Autorizacao {

    /**
     * Both flags are Strings, not booleans, so whatever text the caller sets is carried as is.
     */
    private String existeAutorizacaoSecretaria;
    private String existeAutorizacaoResolucao;

    /**
     * @return the existeAutorizacaoSecretaria
     */
    public String getExisteAutorizacaoSecretaria() {
        return existeAutorizacaoSecretaria;
    }

    /**
     * @param existeAutorizacaoSecretaria the existeAutorizacaoSecretaria to set
     */
    public void setExisteAutorizacaoSecretaria(String existeAutorizacaoSecretaria) {
        this.existeAutorizacaoSecretaria = existeAutorizacaoSecretaria;
    }

    /**
     * @return the existeAutorizacaoResolucao
     */
    public String getExisteAutorizacaoResolucao() {
        return existeAutorizacaoResolucao;
    }

    /**
     * @param existeAutorizacaoResolucao the existeAutorizacaoResolucao to set
     */
    public void setExisteAutorizacaoResolucao(String existeAutorizacaoResolucao) {
        this.existeAutorizacaoResolucao = existeAutorizacaoResolucao;
    }

}
