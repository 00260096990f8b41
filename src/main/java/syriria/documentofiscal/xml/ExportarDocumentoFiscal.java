/*
 * Builds and writes one fiscal-document XML file for a single liquidation. exportar first calls
 * preencherDados, which reads the organ's ID_TRIBUNAL and ID_SIAFI into a Descritor, loads and
 * validates the liquidation rows, sets ENVIADO_FASE_IV to 'S', commits and assembles the
 * DocumentoFiscal. Then prepararXstream sets the element and attribute names, and the result is
 * written to caminho as ISO-8859-1. The valido flag starts true and is set false before any
 * validation or I/O exception is thrown. The first invalid row aborts the whole export.
 */
package syriria.documentofiscal.xml;

import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportarDocumentoFiscal {

    /**
     * Stays null until prepararXstream runs, and exportar rebuilds it on every call.
     */
    private XStream xStream;
    private final String caminho;
    /**
     * Assigned only at the end of preencherDados, so it stays unset whenever a validation
     * exception is thrown.
     */
    private DocumentoFiscal documentoFiscal;
    private final Acesso acesso;
    private final String id_liquidacao;
    private final String id_orgao;
    private final int id_exercicio;
    private final String codigo_ajuste;
    /**
     * Within this class it only ever changes to false, just before an exception. Callers can read
     * it after a failed exportar.
     */
    private boolean valido = true;

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    /**
     * Only stores its arguments; no query runs until exportar. codigo_ajuste is copied into every
     * entry and must be non-empty for any row to pass.
     */
    public ExportarDocumentoFiscal(Acesso acesso, String caminho, String id_orgao, int id_exercicio, String id_liquidacao, String codigo_ajuste) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_liquidacao = id_liquidacao;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.codigo_ajuste = codigo_ajuste;
    }

    /**
     * Data is loaded and validated before the file is opened, so a validation exception leaves
     * caminho untouched.
     */
    public void exportar() throws Exception {
        preencherDados();
        prepararXstream();
        File arquivo = new File(caminho);
        try {
            // Opening the stream truncates any existing file at caminho.
            FileOutputStream gravar = new FileOutputStream(arquivo);
            // toXML emits only the element tree, so the declaration is prepended by hand; its
            // encoding name must match the charset passed to getBytes below.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoFiscal);
            // Characters that ISO-8859-1 cannot represent are replaced by getBytes rather than
            // raising an error.
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
            this.setValido(valido);           
        } catch (IOException ex) {
            ex.printStackTrace();
            valido = false;
            throw ex;
        }
    }

    private void preencherDados() throws Exception {
        String sql;
        // These stay empty strings when no CONTABIL_ORGAO row matches id_orgao, and the Descritor
        // is then written with empty Entidade and Municipio.
        String entidade = "";
        String id_municipio = "";
        sql = "select ID_TRIBUNAL, ID_SIAFI \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
        // Only the first matching organ row is read.
        if (rsOrgao.next()) {
            entidade = rsOrgao.getString("ID_TRIBUNAL");
            id_municipio = rsOrgao.getString("ID_SIAFI");
        }
        // Closing the statement also closes rsOrgao.
        rsOrgao.getStatement().close();
        Descritor descritor = new Descritor();
        descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
        descritor.setTipoDocumento("DOCUMENTO-FISCAL");
        descritor.setEntidade(entidade);
        descritor.setMunicipio(id_municipio);
        // The creation date is the time of filling, not the time the file is written.
        descritor.setDataCriacao(Util.parseDateToXML(new Date()));

        List<ArrayDocumentoFiscal> array = new ArrayList<>();
        // First attempt: only commitments with NUMERO = 0. The inner join on FORNECEDOR drops
        // liquidations whose commitment has no matching supplier, and DISTINCT removes repeats the
        // joins can produce.
        sql = "SELECT DISTINCT E.ID_EMPENHO, L.NUMERO_DOC_FISCAL, L.VALOR, L.DATA_DOC_FISCAL, \n"
                + "   L.NUMERO_MEDICAO, L.UF_DOC_FISCAL, E.DATA, E.CODIGO_AJUSTE, \n"
                + "   L.ID_LIQUIDACAO \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "    INNER JOIN CONTABIL_LIQUIDACAO L on l.ID_REGEMPENHO = e.ID_REGEMPENHO \n"
                + "    INNER JOIN FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "    AND L.ID_LIQUIDACAO = " + Util.quotarStr(id_liquidacao) + "\n"
                + "    AND E.NUMERO = 0";
        ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
        while (rs.next()) {
            ArrayDocumentoFiscal adf = new ArrayDocumentoFiscal();
            adf.setCodigoAjuste(codigo_ajuste);
            // codigo_ajuste is the same for every row, so this check either passes for all rows or
            // throws on the first one, naming its ID_EMPENHO.
            if (adf.getCodigoAjuste() != null && !adf.getCodigoAjuste().isEmpty()) {
                DocFiscal doc = new DocFiscal();
                doc.setMedicaoNumero(rs.getString("NUMERO_MEDICAO"));
                doc.setNotaEmpenhoNumero(rs.getString("ID_EMPENHO"));
                // The null check on the emission date below tests the text returned by
                // Util.parseDateToXML, not the column itself.
                doc.setNotaEmpenhoDataEmissao(Util.parseDateToXML(rs.getDate("DATA")));
                doc.setDocumentoFiscalNumero(rs.getString("NUMERO_DOC_FISCAL"));
                doc.setDocumentoFiscalUf(rs.getString("UF_DOC_FISCAL"));
                // JDBC getDouble returns 0 for SQL NULL, so a missing VALOR is exported as the
                // formatting of 0 and never rejected.
                doc.setDocumentoFiscalValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
                doc.setDocumentoFiscalDataEmissao(Util.parseDateToXML(rs.getDate("DATA_DOC_FISCAL")));

                // Checks run in a fixed order: measurement null or empty, then document number
                // null, then UF null, then date null. The first failure throws with the row's
                // ID_LIQUIDACAO.
                if (doc.getMedicaoNumero() == null || doc.getMedicaoNumero().isEmpty()) {
                    valido = false;
                    throw new Exception("Preencha a medição. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                } else {
                    if (doc.getDocumentoFiscalNumero() == null) {
                        valido = false;
                        throw new Exception("Preencha o documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                    } else if (doc.getDocumentoFiscalUf() == null) {
                        valido = false;
                        throw new Exception("Preencha a UF do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                    } else if (doc.getDocumentoFiscalDataEmissao() == null) {
                        valido = false;
                        throw new Exception("Preencha a data do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                    } else {
                        // Keyed on id_liquidacao rather than on the row, so each valid row repeats
                        // the same update. It runs before later rows are validated.
                        sql = "UPDATE CONTABIL_LIQUIDACAO SET ENVIADO_FASE_IV = 'S' WHERE ID_LIQUIDACAO = " + Util.quotarStr(id_liquidacao);
                        acesso.getEddyConexao().createStatement().execute(sql);
                        adf.setDocFiscal(doc);
                        array.add(adf);
                    }
                }
            } else {
                valido = false;
                throw new Exception("Código de ajuste ainda não foi gerado. Empenho Id. - " + rs.getString("ID_EMPENHO"));
            }
        }
        rs.close();
        // Fallback query, run only when the first one returned no rows, as for a numbered
        // commitment. The DATA column comes from the matching zero-numbered EMO/EMR commitment
        // when one exists, and from the commitment itself otherwise.
        if (array.isEmpty()) {
            // Unlike the first query, there is no NUMERO = 0 filter, so rows for the liquidation's
            // commitments of any number match. Because the join requires E.NUMERO <> 0, a
            // zero-numbered commitment never picks up a CEP row.
            sql = "SELECT DISTINCT E.ID_EMPENHO, L.NUMERO_DOC_FISCAL, L.VALOR, L.DATA_DOC_FISCAL, \n"
                    + "   L.NUMERO_MEDICAO, L.UF_DOC_FISCAL, CASE WHEN CEP.ID_REGEMPENHO IS NULL THEN E.DATA ELSE CEP.DATA END DATA, \n"
                    + "   L.ID_LIQUIDACAO \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "    LEFT JOIN CONTABIL_EMPENHO CEP ON CEP.ID_EMPENHO = E.ID_EMPENHO \n"
                    + "        AND CEP.NUMERO = 0 AND E.NUMERO <> 0 \n"
                    + "        AND CEP.ID_EXERCICIO = E.ID_EXERCICIO \n"
                    + "        AND CEP.ID_ORGAO = E.ID_ORGAO \n"
                    + "        AND CEP.TIPO_DESPESA IN ('EMO', 'EMR') \n"
                    + "    INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "    INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR \n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "    AND L.ID_LIQUIDACAO = " + Util.quotarStr(id_liquidacao);
            // Prints the whole fallback SQL to standard output each time this path runs.
            System.out.println("O array estava vazio, sql executado:\n" + sql);
            rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
            while (rs.next()) {
                ArrayDocumentoFiscal adf = new ArrayDocumentoFiscal();
                adf.setCodigoAjuste(codigo_ajuste);
                if (adf.getCodigoAjuste() != null && !adf.getCodigoAjuste().isEmpty()) {
                    DocFiscal doc = new DocFiscal();
                    doc.setMedicaoNumero(rs.getString("NUMERO_MEDICAO"));
                    doc.setNotaEmpenhoNumero(rs.getString("ID_EMPENHO"));
                    doc.setNotaEmpenhoDataEmissao(Util.parseDateToXML(rs.getDate("DATA")));
                    // Trimming turns "  123 " into "123"; a value of only spaces becomes "" and
                    // still passes the null-only check below.
                    doc.setDocumentoFiscalNumero(rs.getString("NUMERO_DOC_FISCAL")!=null ? rs.getString("NUMERO_DOC_FISCAL").trim() : null);
                    doc.setDocumentoFiscalUf(rs.getString("UF_DOC_FISCAL"));
                    doc.setDocumentoFiscalValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
                    doc.setDocumentoFiscalDataEmissao(Util.parseDateToXML(rs.getDate("DATA_DOC_FISCAL")));
                
                    if (doc.getMedicaoNumero() == null || doc.getMedicaoNumero().isEmpty()) {
                        valido = false;
                        throw new Exception("Preencha a medição. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                    } else {
                        if (doc.getDocumentoFiscalNumero() == null) {
                            valido = false;
                            throw new Exception("Preencha o documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                        } else if (doc.getDocumentoFiscalUf() == null) {
                            valido = false;
                            throw new Exception("Preencha a UF do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                        } else if (doc.getDocumentoFiscalDataEmissao() == null) {
                            valido = false;
                            throw new Exception("Preencha a data do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
                        } else {
                            sql = "UPDATE CONTABIL_LIQUIDACAO SET ENVIADO_FASE_IV = 'S' WHERE ID_LIQUIDACAO = " + Util.quotarStr(id_liquidacao);
                            acesso.getEddyConexao().createStatement().execute(sql);
                            adf.setDocFiscal(doc);
                            array.add(adf);
                        }
                    }
                } else {
                    valido = false;
                    throw new Exception("Código de ajuste ainda não foi gerado. Empenho Id. - " + rs.getString("ID_EMPENHO"));
                }
            }
            rs.close();
        }
        // A single commit after both loops, reached only when no row threw. If both queries return
        // nothing, this commits and the document carries an empty list.
        acesso.getEddyConexao().commit();
        // Built with id_exercicio so the schema location names that year's XSD.
        documentoFiscal = new DocumentoFiscal(id_exercicio);
        documentoFiscal.setDescritor(descritor);
        documentoFiscal.setArray(array);
    }

    /**
     * Must run before serialization; exportar calls it after preencherDados, and it depends on no
     * data.
     */
    public void prepararXstream() {
        xStream = new XStream();
        // Names the root element, using the ns1 prefix declared by the xmlns_ns1 attribute.
        xStream.alias("ns1:DocumentoFiscal", DocumentoFiscal.class);

        // Marks the Attribute fields to be written as root attributes; the aliases below turn the
        // underscore field names into prefixed names, so xmlns_ns1 becomes xmlns:ns1.
        xStream.useAttributeFor("xmlns_ns1", Attribute.class);
        xStream.useAttributeFor("xmlns_ns2", Attribute.class);
        xStream.useAttributeFor("xmlns_ns3", Attribute.class);
        xStream.useAttributeFor("xmlns_xsi", Attribute.class);
		xStream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
        xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
        xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
        xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
		xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
				
        xStream.aliasField("ns1:Descritor", DocumentoFiscal.class, "descritor");
        // Removes the wrapper element for the list, so each entry is a direct child of the root
        // after ns1:Descritor.
        xStream.addImplicitCollection(DocumentoFiscal.class, "array");

        // The Descritor's children take the ns3 prefix, unlike the ns1 document elements.
        xStream.aliasField("ns3:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns3:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns3:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns3:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns3:DataCriacaoXML", Descritor.class, "dataCriacao");

        // Class alias used for each list item, since implicit-collection items are named by their
        // class, not by a field.
        xStream.alias("ns1:ArrayDocumentoFiscal", ArrayDocumentoFiscal.class);
        xStream.aliasField("ns1:CodigoAjuste", ArrayDocumentoFiscal.class, "codigoAjuste");
        xStream.aliasField("ns1:DocFiscal", ArrayDocumentoFiscal.class, "docFiscal");

        // The field alias above already names the element when reached through
        // ArrayDocumentoFiscal; this class alias covers DocFiscal written on its own.
        xStream.alias("ns1:DocFiscal", DocFiscal.class);
        xStream.aliasField("ns1:MedicaoNumero", DocFiscal.class, "medicaoNumero");
        xStream.aliasField("ns1:NotaEmpenhoNumero", DocFiscal.class, "notaEmpenhoNumero");
        xStream.aliasField("ns1:NotaEmpenhoDataEmissao", DocFiscal.class, "notaEmpenhoDataEmissao");
        xStream.aliasField("ns1:DocumentoFiscalNumero", DocFiscal.class, "documentoFiscalNumero");
        // The element name spells UF in capitals while the field uses Uf.
        xStream.aliasField("ns1:DocumentoFiscalUF", DocFiscal.class, "documentoFiscalUf");
        xStream.aliasField("ns1:DocumentoFiscalValor", DocFiscal.class, "documentoFiscalValor");
        xStream.aliasField("ns1:DocumentoFiscalDataEmissao", DocFiscal.class, "documentoFiscalDataEmissao");

        // Registers AttributeConverter, which XStream uses for the Attribute values written as
        // attributes above.
        xStream.registerConverter(new AttributeConverter());
    }

    @Override
    public String toString() {
        // Returns a fixed label whatever the export state.
        return "Documento Fiscal";
    }

}
