/*
 * Root of the fiscal-document XML export, carrying the namespace and schema-location attributes, a
 * Descritor header and the list of entries. ExportarDocumentoFiscal fills the Descritor and the
 * list, and its XStream setup turns the Attribute fields into root attributes and writes the list
 * without a wrapper element.
 */
package syriria.documentofiscal.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoFiscal {

    /**
     * These four fields always hold the same URIs; XStream writes them as xmlns:ns1, xmlns:ns2,
     * xmlns:ns3 and xmlns:xsi attributes through useAttributeFor and aliasAttribute.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/documentofiscal");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
	private Attribute xsi_schemaLocation;
    private Descritor descritor;    
    /**
     * Written as an implicit collection, so each entry appears directly under the root; an empty
     * list leaves only the Descritor.
     */
    private List<ArrayDocumentoFiscal> array;

    /**
     * The schema file name carries the year, so an export for id_exercicio 2020 points at
     * SYRIRIA4_DOCUMENTOFISCAL_2020_A.XSD.
     */
    public DocumentoFiscal(int id_exercicio) {
		xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/documentofiscal "
				+ "file:../documentofiscal/SYRIRIA4_DOCUMENTOFISCAL_"+id_exercicio+"_A.XSD");
	}
    
    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<ArrayDocumentoFiscal> getArray() {
        return array;
    }

    public void setArray(List<ArrayDocumentoFiscal> array) {
        this.array = array;
    }

}
