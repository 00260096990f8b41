/*
 * Root object serialized as ns1:Pagamento, with four namespace attributes, the schema location,
 * the Descritor header and one element per ArrayPagamento. The Attribute fields have no accessors;
 * XStream reads them by reflection, and prepararXstream turns them into xmlns and
 * xsi:schemaLocation attributes.
 */
package syriria.pagamento.xml;

import syriria.xml.Attribute;
import syriria.xml.Descritor;

import java.util.List;

public class DocumentoPagamento {

    private Attribute xmlns_ns1 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/pagamento");
    private Attribute xmlns_ns2 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/tagcomum");
    private Attribute xmlns_ns3 = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Holds the namespace URI and the XSD path separated by a space, the pair form that
     * xsi:schemaLocation expects; only the constructor sets it.
     */
    private Attribute xsi_schemaLocation;
    private Descritor descritor;
    private List<ArrayPagamento> array;

    public DocumentoPagamento(int id_exercicio) {
        // The schema file name embeds the exercise year, so each year points at its own XSD, e.g.
        // 2024 gives SYRIRIA4_PAGAMENTO_2024_A.XSD.
        this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/pagamento file:../pagamento/SYRIRIA4_PAGAMENTO_" + id_exercicio + "_A.XSD");
    }

    public Descritor getDescritor() {
        return descritor;
    }

    public void setDescritor(Descritor descritor) {
        this.descritor = descritor;
    }

    public List<ArrayPagamento> getArray() {
        return array;
    }

    public void setArray(List<ArrayPagamento> array) {
        this.array = array;
    }


}
