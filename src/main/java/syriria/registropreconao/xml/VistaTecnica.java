/*
 * Holds the details of a technical visit as five text values: a company count, an edital item, a
 * period in days and two requirement flags. The count and the period carry the xs:int note but are
 * never parsed here. Every accessor stores and returns its value unchanged, with no validation.
 */
package syriria.registropreconao.xml;

public class VistaTecnica {

	private String qtidadeEmpresas;//    xs:int
	private String itemEdital;//    xs:string
	/**
	 * Kept as text, so a value like "30" is not checked to be a positive whole number.
	 */
	private String prazoEmDias;//    xs:int
	private String exigeCurriculoProfissional;//    xs:string
	private String exigeCrea;//    xs:string

	public String getQtidadeEmpresas() {
		return qtidadeEmpresas;
	}

	public void setQtidadeEmpresas(String qtidadeEmpresas) {
		this.qtidadeEmpresas = qtidadeEmpresas;
	}

	public String getItemEdital() {
		return itemEdital;
	}

	public void setItemEdital(String itemEdital) {
		this.itemEdital = itemEdital;
	}

	public String getPrazoEmDias() {
		return prazoEmDias;
	}

	public void setPrazoEmDias(String prazoEmDias) {
		this.prazoEmDias = prazoEmDias;
	}

	public String getExigeCurriculoProfissional() {
		return exigeCurriculoProfissional;
	}

	public void setExigeCurriculoProfissional(String exigeCurriculoProfissional) {
		this.exigeCurriculoProfissional = exigeCurriculoProfissional;
	}

	public String getExigeCrea() {
		return exigeCrea;
	}

	public void setExigeCrea(String exigeCrea) {
		this.exigeCrea = exigeCrea;
	}

	
}
