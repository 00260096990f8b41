package syriria.execucao.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

/**
 * Root of the execution document. It holds the namespace attributes, the descriptor and the list
 * of ArrayExecucao entries.
 */
public class DocumentoExecucao {
    
    /**
     * Each namespace URI is fixed when the object is created and has no setter.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/execucao");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    private Attribute xsi_schemaLocation;

    private Descritor descritor;
    /**
     * Stays null until setArray is called.
     */
    private List<ArrayExecucao> array;

    /**
     * The schema file name is built from id_exercicio. For example, 2015 gives
     * SYRIRIA4_EXECUCAO_2015_A.XSD under ../execucao/.
     */
    public DocumentoExecucao(int id_exercicio) {
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/execucao file:../execucao/SYRIRIA4_EXECUCAO_"+id_exercicio+"_A.XSD");
    }


    /**
     * @return the descritor
     */
    public Descritor getDescritor() {
        return descritor;
    }

    /**
     * @param desc the descritor to set
     */
    public void setDescritor(Descritor desc) {
        descritor = desc;
    }

    /**
     * @return the array
     */
    public List<ArrayExecucao> getArray() {
        return array;
    }

    /**
     * @param array the array to set
     */
    public void setArray(List<ArrayExecucao> array) {
        this.array = array;
    }


}
