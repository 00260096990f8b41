/*
 * Exports the exigências de obra of one ajuste and órgão to an XML file for one exercício.
 * exportar runs the steps in order. preencherDados reads the órgão's codes and the exigência row
 * into a DocumentoObra. prepararXstream then sets up the element names, attributes and
 * collections, and the document is serialized and written to caminho. The configured XStream and
 * the built document are kept in fields between these steps. The result is reported through
 * valido, read with isValido after exportar returns.
 */
package syriria.obra.xml;

import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportarObra {

    private XStream xStream;
    private String caminho;
    private Acesso acesso;
    private DocumentoObra documentoObra;
    private String cod_ajuste;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Starts true. Inside this class it is only ever cleared: when no exigência row is found, or
     * when writing the file fails. Only setValido can set it back.
     */
    private boolean valido = true;

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    /**
     * @param acesso - acesso ao BD
     * @param caminho - caminho para gravar o arquivo xml
     * @param cod_ajuste - código do ajuste
     * @param id_orgao - id do orgao
     * @param id_exercicio - exercício do xml
     */
    public ExportarObra(Acesso acesso, String caminho, String cod_ajuste, String id_orgao, int id_exercicio) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.cod_ajuste = cod_ajuste;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
    }

    /**
     * If no exigência row matches, documentoObra stays null, valido is cleared and no file is
     * written. An IOException is printed and clears valido.
     */
    public void exportar() throws SQLException {
        preencherDados();
        if (documentoObra == null) {
            valido = false;
            return;
        }
        // XStream is configured only after data has been found, so an export with nothing to write
        // never builds it.
        prepararXstream();
        File arquivo = new File(caminho);

        try {
            FileOutputStream gravar = new FileOutputStream(arquivo);
            // XStream.toXML writes no XML declaration, so one is added by hand. Its ISO-8859-1
            // label must match the charset passed to getBytes below, or accented text would be
            // read wrongly.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
            xml += xStream.toXML(documentoObra);
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            valido = false;
        }
    }

    private void preencherDados() throws SQLException {
        // These defaults stay when the órgão has no CONTABIL_ORGAO row, and the Descritor is still
        // built with them.
        String entidade = "";
        String id_municipio = "";
        String sql = "select ID_TRIBUNAL, ID_SIAFI \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);

        ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
        // Only the first matching row is read.
        if (rsOrgao.next()) {
            entidade = rsOrgao.getString("ID_TRIBUNAL");
            id_municipio = rsOrgao.getString("ID_SIAFI");
        }
        // Closing the statement also closes rsOrgao, as JDBC defines.
        rsOrgao.getStatement().close();

        // The header carries the exercício, the fixed type EXIGENCIAS-OBRAS, the órgão's
        // ID_TRIBUNAL and ID_SIAFI, and the time the file is generated.
        Descritor descritor = new Descritor();
        descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
        descritor.setTipoDocumento("EXIGENCIAS-OBRAS");
        descritor.setEntidade(entidade);
        descritor.setMunicipio(id_municipio);
        descritor.setDataCriacao(Util.parseDateToXML(new Date()));

        sql = "select * from licitacao_exigencia_obra LEO\n"
                + "where LEO.codigo_ajuste =" + Util.quotarStr(cod_ajuste) + "\n"
                + "and LEO.id_orgao =" + Util.quotarStr(id_orgao);

        try {
            ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);

            // Only the first exigência row is exported, so when the document exists its list holds
            // exactly one entry.
            if (rs.next()) {
                ArrayExigenciaObra aeo = new ArrayExigenciaObra();
                aeo.setCodigoAjuste(rs.getString("CODIGO_AJUSTE"));

                // Each optional column is copied only if it is non-null and not all whitespace;
                // otherwise the field stays null and XStream leaves the element out. For example,
                // an IMPACTO_AMBIENTAL of "  " produces no ns1:ExisteRelatorioImpactoAmbiental
                // element, while "N" produces one that contains N.
                if (rs.getString("IMPACTO_AMBIENTAL") != null && !rs.getString("IMPACTO_AMBIENTAL").trim().equals("")) {
                    aeo.setRelaImpactoAmbiental(rs.getString("IMPACTO_AMBIENTAL"));
                }
                if (rs.getString("ARTIGO_ESTADUAL") != null && !rs.getString("ARTIGO_ESTADUAL").trim().equals("")) {
                    aeo.setArt(rs.getString("ARTIGO_ESTADUAL"));
                }
                if (rs.getString("ALVARA_CONSTRUCAO") != null && !rs.getString("ALVARA_CONSTRUCAO").trim().equals("")) {
                    aeo.setConstaAlvaraConstrucaoObra(rs.getString("ALVARA_CONSTRUCAO"));
                }

                // DATA_EMISSAO is converted every time, with no blank check like the text columns
                // have.
                aeo.setDataEmissao(Util.parseDateToXML(rs.getDate("DATA_EMISSAO")));

                // Picks one of two elements that exclude each other. "S" builds an
                // ObraRodoviariaSaneamentoSim with its two optional children. Any other non-blank
                // value, such as "N", is copied into obraRodoviariaSaneamentoNao. A blank column
                // gives neither element.
                if (rs.getString("OBRA_RODOVIARIA_SANEAMENTO") != null && !rs.getString("OBRA_RODOVIARIA_SANEAMENTO").trim().equals("")) {
                    if (rs.getString("OBRA_RODOVIARIA_SANEAMENTO").equals("S")) {
                        ObraRodoviariaSaneamentoSim orss = new ObraRodoviariaSaneamentoSim();
                        // LEVANTAMENTO_CONDICOES_FISICAS goes to levamentoCondicoes and
                        // CRITERIOS_TECNICOS to areasSelecionadas. The Sim object is attached even
                        // when both are blank, which gives an empty
                        // ns1:ObraRodoviariaSaneamentoSim element.
                        if (rs.getString("LEVANTAMENTO_CONDICOES_FISICAS") != null && !rs.getString("LEVANTAMENTO_CONDICOES_FISICAS").trim().equals("")) {
                            orss.setLevamentoCondicoes(rs.getString("LEVANTAMENTO_CONDICOES_FISICAS"));
                        }
                        if (rs.getString("CRITERIOS_TECNICOS") != null && !rs.getString("CRITERIOS_TECNICOS").trim().equals("")) {
                            orss.setAreasSelecionadas(rs.getString("CRITERIOS_TECNICOS"));
                        }
                        aeo.setObraRodoviariaSaneamentoSim(orss);
                    } else {
                        aeo.setObraRodoviariaSaneamentoNao(rs.getString("OBRA_RODOVIARIA_SANEAMENTO"));
                    }
                }

                if (rs.getString("PADRONIZACAO_TIPO_CLASSE") != null && !rs.getString("PADRONIZACAO_TIPO_CLASSE").trim().equals("")) {
                    aeo.setPadronizacaoTipoClasse(rs.getString("PADRONIZACAO_TIPO_CLASSE"));
                }

                if (rs.getString("ANOTACOES_RESPONSABILIDADE") != null && !rs.getString("ANOTACOES_RESPONSABILIDADE").trim().equals("")) {
                    aeo.setResponsavelTecnico(rs.getString("ANOTACOES_RESPONSABILIDADE"));
                }

                // "S" gives one LicencaAmbientalSim built from TIPO_LICENCA, NUMERO_LICENCA and
                // DATA_LICENCA. Any other value is written unchanged as ns1:LicencaAmbientalNao.
                if (rs.getString("LICENCA_AMBIENTAL").equals("S")) {
                    LicencaAmbiental la = new LicencaAmbiental();
                    la.setTipoLicenciamento(rs.getString("TIPO_LICENCA"));
                    la.setNumLicenca(rs.getString("NUMERO_LICENCA"));
                    la.setDataLicenca(Util.parseDateToXML(rs.getDate("DATA_LICENCA")));

                    List<LicencaAmbiental> licencas = new ArrayList<LicencaAmbiental>();
                    licencas.add(la);
                    aeo.setLicencas(licencas);
                } else {
                    aeo.setLicencaAmbientalNao(rs.getString("LICENCA_AMBIENTAL"));
                }

                List<ArrayExigenciaObra> exigencias = new ArrayList<ArrayExigenciaObra>();
                exigencias.add(aeo);

                // The document is created only here, so exportar's null check tells whether a row
                // was found.
                this.documentoObra = new DocumentoObra(id_exercicio);
                documentoObra.setDescritor(descritor);
                documentoObra.setArray(exigencias);
            }
        } catch (Exception e) {
        }
    }

    public void prepararXstream() {
        // XmlFriendlyReplacer takes the replacements for dollar and underscore. Passing "_" for
        // underscore keeps names such as DataEmissaoOrdemServico_Dt with a single underscore
        // instead of XStream's default doubled one.
        xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        // Aliases that contain a colon are written as they stand, as prefixed names. The prefixes
        // resolve through the xmlns attributes declared on this root element.
        xStream.alias("ns1:ExigenciasObras", DocumentoObra.class);

        // Each named field of type Attribute is written as an XML attribute of the root element
        // instead of as a child element.
        xStream.useAttributeFor("xmlns_ns1", Attribute.class);
        xStream.useAttributeFor("xmlns_ns2", Attribute.class);
        xStream.useAttributeFor("xmlns_ns3", Attribute.class);
        xStream.useAttributeFor("xmlns_xsi", Attribute.class);
        xStream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        // Java field names cannot contain colons, so the attributes are renamed here to their real
        // xmlns and xsi names.
        xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
        xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
        xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
        xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        //Descritor
        xStream.aliasField("ns1:Descritor", DocumentoObra.class, "descritor");
        // Each ArrayExigenciaObra in the list is written directly under the root with its class
        // alias, with no element for the list itself.
        xStream.addImplicitCollection(DocumentoObra.class, "array");

        xStream.aliasField("ns3:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns3:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns3:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns3:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns3:DataCriacaoXML", Descritor.class, "dataCriacao");

        //ArrayExigenciasObras
        xStream.alias("ns1:ArrayExigenciasObras", ArrayExigenciaObra.class);

        // XStream does not check these element names against the XSD named in the schema location,
        // so each one must be spelled exactly as that schema expects.
        xStream.aliasField("ns1:CodigoAjuste", ArrayExigenciaObra.class, "codigoAjuste");
        xStream.aliasField("ns1:ExisteRelatorioImpactoAmbiental", ArrayExigenciaObra.class, "relaImpactoAmbiental");
        xStream.aliasField("ns1:ObraContemplaExigenciasArtigosEstadual-11263-02", ArrayExigenciaObra.class, "art");
        xStream.aliasField("ns1:ConstaAlvaraConstrucaoObra", ArrayExigenciaObra.class, "constaAlvaraConstrucaoObra");
        
        xStream.aliasField("ns1:ObraRodoviariaSaneamentoSim", ArrayExigenciaObra.class, "obraRodoviariaSaneamentoSim");
        xStream.aliasField("ns1:ObraRodoviariaSaneamentoNao", ArrayExigenciaObra.class, "obraRodoviariaSaneamentoNao");
        
        xStream.aliasField("ns1:HouvePadronizacaoTipoClasse-Art-11-Lei-8666-93", ArrayExigenciaObra.class, "padronizacaoTipoClasse");
        
        xStream.aliasField("ns1:ExisteAnotacoesResponsabilidadeTecnica-ART", ArrayExigenciaObra.class, "responsavelTecnico");
        xStream.aliasField("ns1:DataEmissaoOrdemServico_Dt", ArrayExigenciaObra.class, "dataEmissao");
        xStream.aliasField("ns1:LicencaAmbientalNao", ArrayExigenciaObra.class, "licencaAmbientalNao");
        // Same pattern: each licence becomes an ns1:LicencaAmbientalSim element placed directly
        // inside the exigência.
        xStream.addImplicitCollection(ArrayExigenciaObra.class, "licencas");

        //ObraRodoviariaSaneamentoSim
        
        xStream.aliasField("ns1:HouveLevantamentoCondicoesFisicasAreasSelecionadas", ObraRodoviariaSaneamentoSim.class, "levamentoCondicoes");
        xStream.aliasField("ns1:AreasSelecionadasAdotadosCriteriosTecnicos-Art-6-IX-Lei-8666-93", ObraRodoviariaSaneamentoSim.class, "areasSelecionadas");

        //LicencaAmbiental
        
        xStream.alias("ns1:LicencaAmbientalSim", LicencaAmbiental.class);

        // The licence's child elements use the ns2 prefix, while the licence element itself uses
        // ns1.
        xStream.aliasField("ns2:TipoLicenciamento", LicencaAmbiental.class, "tipoLicenciamento");
        xStream.aliasField("ns2:NumLicenca", LicencaAmbiental.class, "numLicenca");
        xStream.aliasField("ns2:DataLicenca", LicencaAmbiental.class, "dataLicenca");

        // AttributeConverter handles the Attribute fields marked above as attributes.
        xStream.registerConverter(new AttributeConverter());
    }

    @Override
    public String toString() {
        return "Documento Ajuste";
    }
}
