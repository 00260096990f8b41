/*
 * Builds the XML payment document for one payment id and measurement number and writes it to a
 * file. exportar first runs preencherDados, which reads the body's ID_TRIBUNAL and ID_SIAFI into a
 * Descritor. It then turns each matching commitment, liquidation and payment row into an
 * ArrayPagamento with a Pagto, and marks the payment as sent. Next prepararXstream sets the
 * element and attribute names, and the document is serialized with an ISO-8859-1 declaration. A
 * missing required field sets valido to false and throws before the payment is marked or any file
 * is written.
 */
package syriria.pagamento.xml;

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

public class ExportarPagamento {

    private XStream xStream;
    private final String caminho;
    private DocumentoPagamento documentoPagamento;
    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final String id_pagto;
    private final String codigo_ajuste;
    private final int numero_medicao;
    /**
     * Starts true; preencherDados sets it to false just before throwing on an incomplete row, and
     * setValido lets a caller set it back.
     */
    private boolean valido = true;

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    /**
     * Only stores the arguments; no query runs until exportar. A null codigo_ajuste makes
     * preencherDados throw on the first matching row.
     */
    public ExportarPagamento(Acesso acesso, String caminho, String id_orgao, int id_exercicio,
                             String id_pagto, String codigo_ajuste, int numero_medicao) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_pagto = id_pagto;
        this.codigo_ajuste = codigo_ajuste;
        this.numero_medicao = numero_medicao;

    }

    /**
     * The order matters: documentoPagamento and xStream stay null until preencherDados and
     * prepararXstream create them. preencherDados commits the ENVIADO_FASE_IV update before the
     * file is opened, so a write error here leaves the payment marked as sent.
     */
    public void exportar() throws Exception {
        preencherDados();
        prepararXstream();
        File arquivo = new File(caminho);
        try {
            // FileOutputStream replaces any existing file at caminho.
            FileOutputStream gravar = new FileOutputStream(arquivo);
            // XStream output carries no XML declaration, so one is prepended here, and its
            // declared encoding must match the charset given to getBytes below.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(this.documentoPagamento);
            // getBytes writes any character outside ISO-8859-1 as '?'.
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * If no CONTABIL_ORGAO row matches, entidade and id_municipio stay empty strings rather than
     * null.
     */
    private void preencherDados() throws Exception {
        String entidade = "";
        String id_municipio = "";
        String sql = "select ID_TRIBUNAL, ID_SIAFI \n" +
                "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);

        // Only the first matching body row is read.
        if (rsOrgao.next()) {
            entidade = rsOrgao.getString("ID_TRIBUNAL");
            id_municipio = rsOrgao.getString("ID_SIAFI");

        }

        rsOrgao.getStatement().close();

        Descritor descritor = new Descritor();
        descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
        descritor.setTipoDocumento("PAGAMENTO");
        descritor.setEntidade(entidade);
        descritor.setMunicipio(id_municipio);
        // The creation date is the time of this call.
        descritor.setDataCriacao(Util.parseDateToXML(new Date()));

        List<ArrayPagamento> pagamentos = new ArrayList<>();

        // E is the commitment row. When its NUMERO is not 0, CEP finds the NUMERO 0 row with the
        // same ID_EMPENHO, exercise and body and TIPO_DESPESA EMO or EMR, and DATA_EMPENHO takes
        // that row's date; otherwise it is E.DATA. CES lets liquidations recorded against a
        // same-ID_EMPENHO SEO row match as well, and only non-annulled liquidations count.
        // COALESCE prefers the CONTABIL_LIQUIDACAO_DOC values over the liquidation's own, DISTINCT
        // drops duplicate rows from these joins, and the measurement number is matched as text
        // through CAST.
        sql = "SELECT DISTINCT COALESCE(D.DOCUMENTO, L.DOCUMENTO) AS DOCUMENTO, \n" +
                "   COALESCE(D.DATA_DOC_FISCAL, L.DATA_DOC_FISCAL) AS DATA, \n" +
                "   L.NUMERO_MEDICAO, COALESCE(D.UF_DOC_FISCAL, L.UF_DOC_FISCAL) AS UF_DOC_FISCAL, \n" +
                "   COALESCE(D.VALOR, P.VALOR) AS VALOR, \n" +
                "   CASE WHEN CEP.ID_REGEMPENHO IS NULL THEN E.DATA ELSE CEP.DATA END DATA_EMPENHO, \n" +
                "   P.DATA AS DATA_PAGAMENTO, E.ID_EMPENHO NUMERO_EMPENHO,    COALESCE(D.NUMERO_DOC_FISCAL, L.NUMERO_DOC_FISCAL) AS NUMERO_DOC_FISCAL, \n" +
                "   L.RECOLHIMENTO_ENCARGOS_PREV, E.NUMERO,  L.ID_LIQUIDACAO \n" +
                "FROM CONTABIL_EMPENHO E \n" +
                "    LEFT JOIN CONTABIL_EMPENHO CEP ON CEP.ID_EMPENHO = E.ID_EMPENHO \n" +
                "        AND CEP.NUMERO = 0 \n" +
                "        AND E.NUMERO <> 0 \n" +
                "        AND CEP.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "        AND CEP.ID_ORGAO = E.ID_ORGAO \n" +
                "        AND CEP.TIPO_DESPESA IN ('EMO', 'EMR') \n" +
                "    LEFT JOIN CONTABIL_EMPENHO CES ON CES.ID_EMPENHO = E.ID_EMPENHO \n" +
                "        AND CEs.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "        AND CEs.ID_ORGAO = E.ID_ORGAO\n" +
                "        AND CEs.TIPO_DESPESA IN ('SEO') \n" +
                "    INNER JOIN CONTABIL_LIQUIDACAO L ON (L.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "        OR L.ID_REGEMPENHO = CES.ID_REGEMPENHO) \n" +
                "        AND L.ANULACAO <> 'S' \n" +
                "    INNER JOIN CONTABIL_PAGAMENTO P ON p.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "    LEFT JOIN CONTABIL_LIQUIDACAO_DOC D ON D.ID_LIQUIDACAO = L.ID_LIQUIDACAO \n" +
                "    INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR \n" +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n" +
                "    AND P.ID_PAGTO = " + Util.quotarStr(this.id_pagto) + "\n" +
                "    AND CAST(L.NUMERO_MEDICAO AS VARCHAR(100)) = " + Util.quotarStr(Integer.valueOf(this.numero_medicao));

        ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);

        // Each row becomes one ArrayPagamento. An empty result gives an empty list, and the
        // document is still built and the payment still marked as sent.
        while (rs.next()) {
            ArrayPagamento pagamento = new ArrayPagamento();
            // codigo_ajuste is the same for every row, so this check passes for all rows or fails
            // on the first; with no rows it is never checked.
            pagamento.setCodigoAjuste(this.codigo_ajuste);
            if (pagamento.getCodigoAjuste() == null) {
                // Throwing here, as in the checks below, skips the later UPDATE, so a payment with
                // any incomplete row is not marked as sent.
                this.valido = false;
                throw new Exception("Necessário enviar o ajuste antes do pagamento. Empenho - " + rs.getString("NUMERO_EMPENHO"));
            }

            Pagto p = new Pagto();
            p.setMedicaoNumero(rs.getString("NUMERO_MEDICAO"));
            if (p.getMedicaoNumero() == null) {
                this.valido = false;
                throw new Exception("Preencha a medição. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
            }

            // column 8 = NUMERO_EMPENHO, 6 = DATA_EMPENHO, 9 = NUMERO_DOC_FISCAL
            p.setNotaEmpenhoNumero(rs.getString(8));
            p.setNotaEmpenhoDataEmissao(Util.parseDateToXML(rs.getDate(6)));


            p.setNotaFiscalNumero(rs.getString(9));
            if (p.getNotaFiscalNumero() == null) {
                this.valido = false;
                throw new Exception("Preencha o documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
            }

            p.setNotaFiscalDataEmissao(Util.parseDateToXML(rs.getDate("DATA")));
            if (p.getNotaFiscalDataEmissao() == null) {
                this.valido = false;
                throw new Exception("Preencha a data do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
            }

            p.setNotaFiscalUf(rs.getString("UF_DOC_FISCAL"));
            if (p.getNotaFiscalUf() == null) {
                this.valido = false;
                throw new Exception("Preencha a UF do documento fiscal. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
            }

            // getDouble returns 0 for a SQL NULL, so a missing VALOR is exported as zero instead
            // of failing the checks.
            p.setNotaFiscalValorPago(Util.parseDoubleToXML(rs.getDouble("VALOR")));
            p.setNotaFiscalPagtoDt(Util.parseDateToXML(rs.getDate("DATA_PAGAMENTO")));
            p.setRecolhidoEncargosPrevid(rs.getString("RECOLHIMENTO_ENCARGOS_PREV"));
            if (p.getRecolhidoEncargosPrevid() == null) {
                this.valido = false;
                throw new Exception("Preencha o Recolhimento de Encargos Previdenciários. Liquidação Id. - " + rs.getString("ID_LIQUIDACAO"));
            }

            pagamento.setPagto(p);
            pagamentos.add(pagamento);
        }

        // Reached only after every row has passed its checks; the constructor embeds id_exercicio
        // in the schema location.
        this.documentoPagamento = new DocumentoPagamento(this.id_exercicio);
        this.documentoPagamento.setDescritor(descritor);
        this.documentoPagamento.setArray(pagamentos);

        // The update and commit run inside preencherDados, before the XML is serialized or
        // written.
        sql = "UPDATE CONTABIL_PAGAMENTO SET ENVIADO_FASE_IV = 'S' WHERE ID_PAGTO = " + Util.quotarStr(this.id_pagto);
        acesso.getEddyConexao().createEddyStatement().execute(sql);
        acesso.getEddyConexao().commit();

    }


    /**
     * The element and attribute names must match the SYRIRIA schema. Fields of DocumentoPagamento,
     * ArrayPagamento and Pagto that are not aliased here are written under their Java names.
     */
    public void prepararXstream() {
        this.xStream = new XStream();
        // XStream treats prefixed names as plain strings and declares no namespaces, so the xmlns
        // attributes below supply the declarations.
        xStream.alias("ns1:Pagamento", DocumentoPagamento.class);
        // useAttributeFor takes a field name and its type, making each of these Attribute fields
        // an XML attribute instead of a child element.
        xStream.useAttributeFor("xmlns_ns1", Attribute.class);
        xStream.useAttributeFor("xmlns_ns2", Attribute.class);
        xStream.useAttributeFor("xmlns_ns3", Attribute.class);
        xStream.useAttributeFor("xmlns_xsi", Attribute.class);
        xStream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        // Java field names cannot contain ':', so the fields use underscores and are renamed to
        // the prefixed forms here.
        xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
        xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
        xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
        xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        xStream.aliasField("ns1:Descritor", DocumentoPagamento.class, "descritor");
        // As an implicit collection, each list entry is written directly under the root as
        // ns1:ArrayPagamento, with no element wrapping the list.
        xStream.addImplicitCollection(DocumentoPagamento.class, "array");

        // These aliases name the Descritor fields by string, so renaming one of those fields means
        // changing the matching string here.
        xStream.aliasField("ns3:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns3:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns3:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns3:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns3:DataCriacaoXML", Descritor.class, "dataCriacao");

        xStream.alias("ns1:ArrayPagamento", ArrayPagamento.class);
        xStream.aliasField("ns1:CodigoAjuste", ArrayPagamento.class, "codigoAjuste");
        xStream.aliasField("ns1:Pagto", ArrayPagamento.class, "pagto");

        xStream.aliasField("ns1:MedicaoNumero", Pagto.class, "medicaoNumero");
        xStream.aliasField("ns1:NotaEmpenhoNumero", Pagto.class, "notaEmpenhoNumero");
        xStream.aliasField("ns1:NotaEmpenhoDataEmissao", Pagto.class, "notaEmpenhoDataEmissao");
        // The notaFiscal number, date and UF fields are written as DocumentoFiscal elements, while
        // the value paid and payment date keep their NotaFiscal names.
        xStream.aliasField("ns1:DocumentoFiscalNumero", Pagto.class, "notaFiscalNumero");
        xStream.aliasField("ns1:DocumentoFiscalDataEmissao", Pagto.class, "notaFiscalDataEmissao");
        xStream.aliasField("ns1:DocumentoFiscalUF", Pagto.class, "notaFiscalUf");
        xStream.aliasField("ns1:NotaFiscalValorPago", Pagto.class, "notaFiscalValorPago");
        xStream.aliasField("ns1:NotaFiscalPagtoDt", Pagto.class, "notaFiscalPagtoDt");
        xStream.aliasField("ns1:RecolhidoEncargosPrevidenciario", Pagto.class, "recolhidoEncargosPrevid");

        xStream.registerConverter(new AttributeConverter());
    }

    @Override
    public String toString() {
        return "Documento Pagamento";
    }


}
