/*
 * Root of the commitment export document. The exporter fills the descriptor and the entry list,
 * and XStream writes the four namespace fields and the schema location as attributes of the root
 * element. After those come the descriptor and then each entry, with no wrapping element.
 */
package syriria.empenho.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoEmpenho {

    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/empenho");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Built per exercise year, e.g. year 2023 points to SYRIRIA4_EMPENHO_2023_A.XSD.
     */
    private Attribute xsi_schemaLocation;

    private Descritor descritor;
    /**
     * Written without a wrapper element; exportarUnico replaces it between files when it splits a
     * batch.
     */
    private List<ArrayNovoEmpenho> array;

    public DocumentoEmpenho(int id_exercicio) {
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/empenho file:../empenho/SYRIRIA4_EMPENHO_" + id_exercicio + "_A.XSD");
    }

    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<ArrayNovoEmpenho> getArray() {
        return array;
    }

    public void setArray(List<ArrayNovoEmpenho> array) {
        this.array = array;
    }
}
