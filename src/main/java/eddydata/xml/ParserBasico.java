/*
 * Parses a short XML fragment into a tree of Campo objects. It drops an XML declaration, wraps the
 * text in a synthetic root and parses it with the JDK DOM parser. It then walks the element
 * children recursively. Any failure gives an empty array instead of an exception.
 */
package eddydata.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the small XML texts of the audit table (ID, ANTES, DEPOIS: e.g. "&lt;TABELA&gt;&lt;COLUNA&gt;valor&lt;/COLUNA&gt;&lt;/TABELA&gt;").
 */
public class ParserBasico {

    /** Top-level elements of the text; empty when the text is null or not XML. */
    public static Campo[] lerXml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return new Campo[0];
        }
        String texto = xml.trim();
        // The declaration is removed because it would be invalid once it sits inside the <raiz>
        // wrapper added below.
        if (texto.startsWith("<?xml") && texto.contains("?>")) {
            texto = texto.substring(texto.indexOf("?>") + 2);
        }
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Rethrowing fatal errors stops the parse, so the catch below returns an empty array.
            db.setErrorHandler(new DefaultHandler() {
                @Override
                public void fatalError(SAXParseException e) throws SAXParseException {
                    throw e;
                }
            });
            // The wrapper allows several top-level elements: '<A>1</A><B>2</B>' gives two Campo,
            // and the root itself is not returned.
            return filhos(db.parse(new InputSource(new StringReader("<raiz>" + texto + "</raiz>"))).getDocumentElement());
        } catch (Exception e) {
            return new Campo[0];
        }
    }

    private static Campo[] filhos(Element pai) {
        List<Campo> l = new ArrayList<>();
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // Text and other non-element nodes are skipped; conteudo is the text of the whole
                // subtree, including its children's text.
                l.add(new Campo(n.getNodeName(), n.getTextContent(), filhos((Element) n)));
            }
        }
        return l.toArray(new Campo[0]);
    }
}
