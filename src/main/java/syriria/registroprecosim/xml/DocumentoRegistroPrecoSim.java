package syriria.registroprecosim.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

/**
 * Classe que implementa a estrutura xml do syriria
 */
public class DocumentoRegistroPrecoSim {
    
    /**
     * These fixed namespace attributes are set when the object is built; the setters do not change
     * them.
     */
    private Attribute xmlns_ns1 = new syriria.xml.Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new syriria.xml.Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new syriria.xml.Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao0");
    private Attribute xmlns_xsi = new syriria.xml.Attribute("http://www.w3.org/2001/XMLSchema-instance");
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    /**
     * Holds the RegistroPrecoSim records by reference; it is null until setArray is called.
     */
    private List<RegistroPrecoSim> array;

    /**
     * id_exercicio is placed into the XSD file name; for example 2015 gives
     * SYRIRIA4_LIC_REG_SIM_2015_A.XSD, with a path relative to ../licitacao0.
     */
    public DocumentoRegistroPrecoSim(int id_exercicio) {
        xsi_schemaLocation = new syriria.xml.Attribute("http://www.tce.sp.gov.br/syriria/xml/licitacao0 file:../licitacao0/SYRIRIA4_LIC_REG_SIM_"+String.valueOf(id_exercicio)+"_A.XSD");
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
    public List<RegistroPrecoSim> getArray() {
        return array;
    }

    /**
     * @param array the array to set
     */
    public void setArray(List<RegistroPrecoSim> array) {
        this.array = array;
    }

}
