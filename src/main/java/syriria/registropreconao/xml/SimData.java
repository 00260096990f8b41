/*
 * Holds two text values, existeData and data, which its accessors set and return unchanged with no
 * checks.
 */
package syriria.registropreconao.xml;

public class SimData 
{
	private String existeData;
	
	private String data;

	public String getExisteData() {
		return existeData;
	}

	public void setExisteData(String existeData) {
		this.existeData = existeData;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	

}
