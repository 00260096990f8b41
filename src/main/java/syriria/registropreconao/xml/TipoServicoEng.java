/*
 * Holds two service-category values, each noted as xs:int but kept as text; the accessors set and
 * return them unchanged, and a field stays null until it is set.
 */
package syriria.registropreconao.xml;

public class TipoServicoEng {
	private String conservacaoReparacaoManutencao;//    xs:int
	private String consertoInstalacaoManutencao;//    xs:int

	public String getConservacaoReparacaoManutencao() {
		return conservacaoReparacaoManutencao;
	}

	public void setConservacaoReparacaoManutencao(String conservacaoReparacaoManutencao) {
		this.conservacaoReparacaoManutencao = conservacaoReparacaoManutencao;
	}

	public String getConsertoInstalacaoManutencao() {
		return consertoInstalacaoManutencao;
	}

	public void setConsertoInstalacaoManutencao(String consertoInstalacaoManutencao) {
		this.consertoInstalacaoManutencao = consertoInstalacaoManutencao;
	}

}
