/*
 * Mutable pair of a modality string and a Licitante with plain accessors, built exactly like
 * ContratacaoRDC. Neither field is checked or given a default.
 */
package syriria.registropreconao.xml;

public class Convite {

    private String modalidadeLicitacao;
    private Licitante licitante;

    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    public Licitante getLicitante() {
        return licitante;
    }

    public void setLicitante(Licitante licitante) {
        this.licitante = licitante;
    }

}
