/*
 * Stores the same three fields as PregaoEletronico, a modality string, a nature string and a
 * Licitante, through plain getters and setters with no logic.
 */
package syriria.registropreconao.xml;

public class PregaoPresencial {
    /**
     * No default is set, so getModalidadeLicitacao returns null on a freshly built instance.
     */
    private String  modalidadeLicitacao;
    private String naturezaLicitacao;
    private Licitante licitante;

    public PregaoPresencial() {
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
