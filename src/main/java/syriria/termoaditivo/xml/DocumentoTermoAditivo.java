package syriria.termoaditivo.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoTermoAditivo {

    /**
     * Namespace values are fixed per instance; only the schema location depends on the constructor
     * argument.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/termoaditivo");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Set only in the constructor, and no setter exists, so it cannot change after construction.
     */
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    /**
     * Null until setArray is called; the list is stored by reference, not copied.
     */
    private List<ArrayTermoAditivo> array;

    /**
     * The exercise year is spliced into the schema file name, so year 2014 yields
     * SYRIRIA4_TERMOADITIVO_2014_A.XSD; no check is made that the year is valid or has a schema.
     */
    public DocumentoTermoAditivo(int p_id_exercicio )
    {
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/termoaditivo file:../termoaditivo/SYRIRIA4_TERMOADITIVO_" + p_id_exercicio + "_A.XSD");
    }
        
    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor p_Descritor ) {
        this.descritor = p_Descritor;
    }

    public List<ArrayTermoAditivo> getArray() {
        return array;
    }

    public void setArray( List<ArrayTermoAditivo> p_Array)
    {
        this.array = p_Array;
    }

    
}
