/*
 * Top-level holder that pairs a Descritor with a list of RegistroPrecoNao records and carries five
 * Attribute values for the namespaces and the schema location.
 */
package syriria.registropreconao.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoRegistroPrecoNao {

    /**
     * The four namespace attributes are fixed when the fields are initialised and have no
     * accessors. Only the schema location varies from one instance to another.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao1");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    private List<RegistroPrecoNao> array;

    public DocumentoRegistroPrecoNao(int id_exercicio) {
        // id_exercicio is concatenated into the schema file name. For id_exercicio 7, the location
        // ends with SYRIRIA4_LIC_REG_NAO1_7_A.XSD.
        this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao1 file:../licitacao1/SYRIRIA4_LIC_REG_NAO1_" + id_exercicio + "_A.XSD");
    }

    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<RegistroPrecoNao> getArray() {
        return array;
    }

    public void setArray(List<RegistroPrecoNao> array) {
        this.array = array;
    }

}
