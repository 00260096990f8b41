/*
 * Pairs a modality code, kept as text, with a nested Licitante object; both are set and read
 * unchanged and stay null until set.
 */
package syriria.registropreconao.xml;

public class TomadaPreco {

	private String modalidadeLicitacao ;//    xs:int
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
