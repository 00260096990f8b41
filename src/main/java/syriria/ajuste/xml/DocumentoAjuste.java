/*
 * Root object of an adjustment XML document: a descriptor plus the list of ArrayAjuste entries. It
 * also carries the namespace declarations and the schema-location attribute as
 * syriria.xml.Attribute values. The four namespace values are fixed by field initializers; the
 * schema location is built once from the exercise year.
 */
package syriria.ajuste.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoAjuste {

    private syriria.xml.Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");

    private syriria.xml.Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");

    private syriria.xml.Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ajuste");

    private syriria.xml.Attribute xmlns_xsi = new syriria.xml.Attribute("http://www.w3.org/2001/XMLSchema-instance");

    private syriria.xml.Attribute xsi_schemaLocation;

    private Descritor descritor;

    private List<ArrayAjuste> array;

    /**
     * The schema file name depends on the exercise, e.g. id_exercicio 2015 gives
     * SYRIRIA4_AJUSTE_2015_A.XSD.
     */
    public DocumentoAjuste(int id_exercicio) {
        // The value follows the xsi:schemaLocation form: a namespace URI, a space, then a relative
        // path to the schema file one directory up under ajuste.
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ajuste ../ajuste/SYRIRIA4_AJUSTE_" + id_exercicio + "_A.XSD");
    }

    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<ArrayAjuste> getArray() {
        return array;
    }

    public void setArray(List<ArrayAjuste> array) {
        this.array = array;
    }
}
