/*
 * Holds a modality string, a nature string and a Licitante, with getters and setters that store
 * and return each value as given; all three start null.
 */
package syriria.registropreconao.xml;

public class PregaoEletronico {
    private String modalidadeLicitacao;
    
    private String naturezaLicitacao;

    /**
     * Kept by reference, so changes made to the Licitante after setting it are seen here.
     */
    private Licitante licitante;

    public PregaoEletronico() {
    }

    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    public String getNaturezaLicitacao() {
        return naturezaLicitacao;
    }

    public void setNaturezaLicitacao(String naturezaLicitacao) {
        this.naturezaLicitacao = naturezaLicitacao;
    }

    public Licitante getLicitante() {
        return licitante;
    }

    public void setLicitante(Licitante licitante) {
        this.licitante = licitante;
    }
    
}
