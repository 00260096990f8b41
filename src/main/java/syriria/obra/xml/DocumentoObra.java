/*
 * Root object that ExportarObra writes as the ns1:ExigenciasObras element. The four namespace
 * declarations are fixed, and the schema location depends on the exercício. The Descritor header
 * and the exigência list are set afterwards through the setters.
 */
package syriria.obra.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoObra {
    /**
     * The Attribute fields have no getters or setters. XStream reads them by reflection, and
     * ExportarObra marks them as attributes of the root element.
     */
    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/exigenciasobras");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    private List<ArrayExigenciaObra> array;

    /**
     * The exercício number is built into the XSD file name, so a value of 2014 points at
     * SYRIRIA4_EXIGENCIASOBRAS_2014_A.XSD.
     */
    public DocumentoObra(int id_exercicio) {
        this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/exigenciasobras ../exigenciasobras/SYRIRIA4_EXIGENCIASOBRAS_" + id_exercicio + "_A.XSD");
    }

    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<ArrayExigenciaObra> getArray() {
        return array;
    }

    public void setArray(List<ArrayExigenciaObra> array) {
        this.array = array;
    }
}
