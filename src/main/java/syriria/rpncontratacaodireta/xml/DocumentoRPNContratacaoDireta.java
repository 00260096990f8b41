/*
 * Describes one XML document: fixed namespace attributes, a schema location chosen by the
 * constructor's exercise number, a descriptor, and a list of RPNContratacaoDireta records. Callers
 * build it with the number, then set the descriptor and the list.
 */
package syriria.rpncontratacaodireta.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoRPNContratacaoDireta {
    /**
     * Fixed at construction, so every instance declares the same prefixes whatever the exercise.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao3");    
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Pairs the licitacao3 namespace with a relative XSD path. For id_exercicio 5 the file part
     * reads SYRIRIA4_LIC_REG_NAO3_5_A.XSD.
     */
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    /**
     * Null until setArray is called.
     */
    private List<RPNContratacaoDireta> array;
    
    public DocumentoRPNContratacaoDireta(int id_exercicio){
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao3 file:../licitacao3/SYRIRIA4_LIC_REG_NAO3_"+ id_exercicio +"_A.XSD");
    }
    /**
     * @return the descritor
     */
    public Descritor getDescritor() {
        return descritor;
    }

    /**
     * @param descritor the descritor to set
     */
    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    /**
     * @return the array
     */
    public List<RPNContratacaoDireta> getArray() {
        return array;
    }

    /**
     * @param array the array to set
     */
    public void setArray(List<RPNContratacaoDireta> array) {
        this.array = array;
    }
}
