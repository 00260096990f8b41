/*
 * Mutable pair of a modality string and a Licitante with plain getters and setters, shaped the
 * same as Convite. Both fields are null until set.
 */
package syriria.registropreconao.xml;

public class ContratacaoRDC {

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
