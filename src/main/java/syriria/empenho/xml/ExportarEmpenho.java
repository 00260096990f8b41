/*
 * Exports EMO-type commitments of an organ's contracts to an XML file for the empenho schema, then
 * marks them sent in the database. exportar builds one document from a contract prefix and takes
 * only unsent rows. exportarUnico works from an explicit list of commitment and contract ids and
 * splits the result into files of at most 50 entries. Each path fills a DocumentoEmpenho from SQL
 * queries, configures XStream and writes the file in ISO-8859-1. Only after a successful write
 * does it set codigo_ajuste and ENVIADO_FASE_IV for each entry. The shared valido flag carries a
 * failure from the filling step to the writing step and out to the caller.
 */
package syriria.empenho.xml;

import syriria.ajuste.xml.ExportarAjuste;
import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportarEmpenho {

    /**
     * Built by prepararXstream, which both write paths call before any toXML.
     */
    private XStream xStream;
    /**
     * Target file path; exportarUnico derives the names of its extra files from it by stripping
     * ".xml".
     */
    private final String caminho;
    private DocumentoEmpenho documentoEmpenho;

    private final Acesso acesso;
    private final String id_contrato;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Set only by the second constructor. Each element holds the commitment id at index 0 and the
     * contract id at index 2; index 1 is not read here.
     */
    private List<String[]> ids_empenhos;
    /**
     * Null selects every matching commitment of the contract prefix; otherwise it must parse as a
     * long after trimming.
     */
    private final String id_empenho;
    /**
     * Starts true and this class only ever clears it. After a fill or write fails, later exportar
     * calls on the same instance write nothing unless setValido restores it.
     */
    private boolean valido = true;
    /**
     * Entries found by preencherDadosUnico beyond the first 50; exportarUnico drains them 50 at a
     * time into extra files.
     */
    private List<ArrayNovoEmpenho> array_extra = new ArrayList<>();
    /**
     * Maps each entry to the contract id it came from, so the update after writing uses that
     * contract. Keys compare by identity, since ArrayNovoEmpenho does not override equals.
     */
    private Map<ArrayNovoEmpenho, String> contratos = new HashMap<>();

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    /**
     * Leaves ids_empenhos null, so this instance suits exportar only. exportarUnico would hit a
     * NullPointerException inside preencherDadosUnico, which clears valido, so nothing is written.
     */
    public ExportarEmpenho(Acesso acesso, String caminho, String id_contrato, String id_orgao, int id_exercicio, String id_empenho) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_contrato = id_contrato;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_empenho = id_empenho;
    }

    public ExportarEmpenho(Acesso acesso, String caminho, String id_contrato, String id_orgao, int id_exercicio, String id_empenho, List<String[]> ids_empenhos) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_contrato = id_contrato;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_empenho = id_empenho;
        this.ids_empenhos = ids_empenhos;
    }

    /**
     * Fills the document, configures XStream, then writes the file and marks each written
     * commitment sent. If no rows match, valido is cleared, so no empty file is produced.
     */
    public void exportar() {
        preencherDados();
        prepararXstream();
        // valido is cleared if preencherDados threw, so no file is written without a document.
        if (valido) {
            File arquivo = new File(caminho);
            FileOutputStream gravar;
            try {
                gravar = new FileOutputStream(arquivo);
                // XStream emits no XML declaration, so one is prepended, and the text is encoded
                // as ISO-8859-1 to match it; characters outside that charset become '?'.
                String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoEmpenho);
                gravar.write(xml.getBytes("ISO-8859-1"));
                gravar.close();
                // The rows are marked sent only once the file is written.
                for (ArrayNovoEmpenho ane : documentoEmpenho.getArray())
                    atualizarCodigoAjuste(ane.getCodigoAjuste(), ane.getEmpenho().getNumNotaEmpenho());
            } catch (IOException ex) {
                // A failed write leaves the rows unmarked, so preencherDados selects them again on
                // the next run.
                ex.printStackTrace();
                valido = false;
            }
        }
    }

    /**
     * Unlike exportar, this still writes a file holding only the descriptor when nothing matches,
     * because preencherDadosUnico does not clear valido in that case.
     */
    public void exportarUnico() {
        preencherDadosUnico();
        prepararXstream();
        if (valido) {
            File arquivo = new File(caminho);
            FileOutputStream gravar;
            try {
                gravar = new FileOutputStream(arquivo);
                String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoEmpenho);
                gravar.write(xml.getBytes("ISO-8859-1"));
                gravar.close();
                // Each entry is updated under the contract it was found with, taken from
                // contratos.
                for (ArrayNovoEmpenho ane : documentoEmpenho.getArray())
                    atualizarCodigoAjusteContrato(ane.getCodigoAjuste(), ane.getEmpenho().getNumNotaEmpenho(), contratos.get(ane));
            } catch (IOException ex) {
                ex.printStackTrace();
                valido = false;
            }
            // Para continuar gerando arquivos com mais de 50 registros no array
            if (!array_extra.isEmpty()) {
                // Numbering starts at 2 because the first 50 entries went to caminho itself; e.g.
                // /out/emp.xml gives /out/emp_arquivo_2.xml, then /out/emp_arquivo_3.xml.
                int count = 2;
                while (!array_extra.isEmpty()) {
                    // Copied out of the subList view because array_extra is shrunk below, which
                    // would invalidate the view.
                    List<ArrayNovoEmpenho> lista_atual = new ArrayList<>(array_extra.subList(0, array_extra.size() > 50 ? 50 : array_extra.size()));
                    // The same descriptor, including its creation date, is reused for every extra
                    // file.
                    documentoEmpenho.setArray(lista_atual);
                    arquivo = new File(caminho.replace(".xml", "").concat("_arquivo_" + count) + ".xml");
                    count++;
                    try {
                        gravar = new FileOutputStream(arquivo);
                        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoEmpenho);
                        gravar.write(xml.getBytes("ISO-8859-1"));
                        gravar.close();
                        for (ArrayNovoEmpenho ane : lista_atual)
                            atualizarCodigoAjusteContrato(ane.getCodigoAjuste(), ane.getEmpenho().getNumNotaEmpenho(), contratos.get(ane));
                        setValido(valido);
                    } catch (IOException ex) {
                        // A failed chunk clears valido, but the loop still moves on to the
                        // remaining chunks.
                        ex.printStackTrace();
                        valido = false;
                    }
                    // Drops the chunk just written. E.g. 120 rows leave 70 extra: file 2 takes 50
                    // and leaves 20, then file 3 takes 20, and the removal returns when it finds
                    // the list empty at step 21.
                    for (int i = 0; i < 50; i++) {
                        if (array_extra.size() > 0) {
                            array_extra.remove(0);
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the document from every unsent EMO commitment of the contract prefix, or only
     * id_empenho when it is given. The rows are marked sent by exportar once the file is written.
     */
    private void preencherDados() {
        try {
            // Stay empty strings when the organ row is not found, and are written that way in the
            // descriptor.
            String entidade = "";
            String id_municipio = "";
            String sql = "select ID_TRIBUNAL, ID_SIAFI \n"
                    + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
            if (rsOrgao.next()) {
                entidade = rsOrgao.getString("ID_TRIBUNAL");
                id_municipio = rsOrgao.getString("ID_SIAFI");
            }
            rsOrgao.getStatement().close();
            Descritor descritor = new Descritor();
            descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
            descritor.setTipoDocumento("EMPENHO");
            descritor.setEntidade(entidade);
            descritor.setMunicipio(id_municipio);
            descritor.setDataCriacao(Util.parseDateToXML(new Date()));

            List<ArrayNovoEmpenho> array = new ArrayList<>();
            // Joins each commitment to its contract by organ, and to its expense card by organ and
            // year to read the resource code. The contract filter is a prefix match. The last
            // condition keeps rows with no adjustment code or with ENVIADO_FASE_IV null or 'N'. A
            // non-numeric id_empenho throws here and is caught below.
            sql = "select c.ID_PROCESSO, c.ID_CONTRATO, e.ID_EMPENHO, e.DATA, \n"
                    + "   e.VALOR, f.ID_RECURSO \n"
                    + "from CONTABIL_CONTRATO C \n"
                    + "    inner join CONTABIL_EMPENHO E on e.ID_CONTRATO = c.ID_CONTRATO \n"
                    + "        and e.ID_ORGAO = c.ID_ORGAO \n"
                    + "    inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA \n"
                    + "        and f.id_orgao = e.id_orgao \n"
                    + "        and f.id_exercicio = e.id_exercicio \n"
                    + "where c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "    and E.tipo_despesa = 'EMO' \n"
                    + "    and c.ID_CONTRATO LIKE " + Util.quotarStr(id_contrato + "%") + "\n"
                    + ((id_empenho == null) ? "" : "    and e.id_empenho = " + Long.parseLong(id_empenho.trim()) + "\n")
                    + "    and (e.codigo_ajuste is null or e.ENVIADO_FASE_IV is null or e.ENVIADO_FASE_IV = 'N')";

            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                do {
                    ArrayNovoEmpenho ane = new ArrayNovoEmpenho();
                    // Every row gets the same value, the highest codigo_ajuste among commitments
                    // of the contract prefix, queried again for each row.
                    ane.setCodigoAjuste(trazerCodigoContrato());

                    Empenho emp = new Empenho();
                    emp.setNumNotaEmpenho(rs.getString("ID_EMPENHO"));
                    emp.setNotaEmpenhoDt(Util.parseDateToXML(rs.getDate("DATA")));
                    emp.setNotaEmpenhoValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
                    // A zero result is skipped, so the element is left out of the XML.
                    int recurso = getRecurso(rs.getString("ID_RECURSO"));
                    if (recurso != 0) {
                        emp.setFonteRecursos(recurso);
                    }

                    ane.setEmpenho(emp);
                    array.add(ane);
                } while (rs.next());
            } else {
                // No matching rows clears valido, but the empty document is still built below.
                valido = false;
            }

            documentoEmpenho = new DocumentoEmpenho(id_exercicio);
            documentoEmpenho.setDescritor(descritor);
            documentoEmpenho.setArray(array);
        } catch (Exception ex) {
            // Any failure clears valido and leaves documentoEmpenho as it was, so exportar writes
            // nothing.
            valido = false;
            ex.printStackTrace();
        }
    }

    /**
     * Works like preencherDados but runs one query for each id pair in ids_empenhos, does not
     * filter on sent status and sends entries past the 50th to array_extra. A pair with no match
     * is simply skipped.
     */
    private void preencherDadosUnico() {
        try {
            String entidade = "";
            String id_municipio = "";
            String sql = "select ID_TRIBUNAL, ID_SIAFI \n"
                    + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
            if (rsOrgao.next()) {
                entidade = rsOrgao.getString("ID_TRIBUNAL");
                id_municipio = rsOrgao.getString("ID_SIAFI");
            }
            rsOrgao.getStatement().close();
            Descritor descritor = new Descritor();
            descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
            descritor.setTipoDocumento("EMPENHO");
            descritor.setEntidade(entidade);
            descritor.setMunicipio(id_municipio);
            descritor.setDataCriacao(Util.parseDateToXML(new Date()));

            List<ArrayNovoEmpenho> array = new ArrayList<>();
            for (String[] empenho : ids_empenhos) {
                sql = "select c.ID_PROCESSO, c.ID_CONTRATO, e.ID_EMPENHO, e.DATA, \n"
                        + "   e.VALOR, f.ID_RECURSO \n"
                        + "from CONTABIL_CONTRATO C \n"
                        + "    inner join CONTABIL_EMPENHO E on e.ID_CONTRATO = c.ID_CONTRATO \n"
                        + "        and e.ID_ORGAO = c.ID_ORGAO \n"
                        + "    inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA \n"
                        + "        and f.id_orgao = e.id_orgao \n"
                        + "        and f.id_exercicio = e.id_exercicio \n"
                        + "where c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "    and E.tipo_despesa = 'EMO' \n"
                        + "    and c.ID_CONTRATO LIKE " + Util.quotarStr(empenho[2] + "%") + "\n"
                        + "    and e.id_empenho = " + Long.parseLong(empenho[0].trim()) + "\n";

                ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                if (rs.next()) {
                    do {
                        ArrayNovoEmpenho ane = new ArrayNovoEmpenho();
                        // Looks the code up by the first 8 characters of the contract id, so its
                        // scope can differ from this query's own prefix filter.
                        ane.setCodigoAjuste(trazerCodigoContratoUnico(empenho[2]));

                        Empenho emp = new Empenho();
                        emp.setNumNotaEmpenho(rs.getString("ID_EMPENHO"));
                        emp.setNotaEmpenhoDt(Util.parseDateToXML(rs.getDate("DATA")));
                        emp.setNotaEmpenhoValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
                        int recurso = getRecurso(rs.getString("ID_RECURSO"));
                        if (recurso != 0) {
                            emp.setFonteRecursos(recurso);
                        }

                        ane.setEmpenho(emp);

                        // Para não haver mais de 50 empenhos no mesmo arquivo.
                        if (array.size() < 50) {
                            array.add(ane);
                        } else {
                            array_extra.add(ane);
                        }
                        // Marked sent by exportarUnico once the file holding the row is written.
                        contratos.put(ane, empenho[2]);
                    } while (rs.next());
                }
            }
            // Built even when nothing matched, giving a document with an empty entry list.
            documentoEmpenho = new DocumentoEmpenho(id_exercicio);
            documentoEmpenho.setDescritor(descritor);
            documentoEmpenho.setArray(array);
        } catch (Exception ex) {
            valido = false;
            ex.printStackTrace();
        }
    }

    /**
     * Tratar campo recursos. Retorna 0 se nao ha recurso
     */
    private int getRecurso(String recurso) {
        if (recurso == null || recurso.trim().isEmpty()) {
            return 0;
        }

        // Removes every 0 and then every 9 before extracting the integer; e.g. "01090" becomes
        // "19" and then "1".
        return Util.extrairInteiro(recurso.replaceAll("0", "").replaceAll("9", "").trim());
    }

    /**
     * Sets the code and ENVIADO_FASE_IV = 'S' on one commitment of the contract prefix in its own
     * transaction, which keeps the row out of later preencherDados runs. An SQLException is only
     * printed, so the row stays unsent.
     */
    private void atualizarCodigoAjuste(String codigo_ajuste, String id_empenho) {
        try {
            String sql = "update contabil_empenho set codigo_ajuste = " + Util.quotarStr(codigo_ajuste) + ", ENVIADO_FASE_IV = 'S' where id_contrato like " + Util.quotarStr(id_contrato + "%") + " and id_empenho = " + Long.parseLong(id_empenho.trim());
            EddyConnection c = acesso.novaTransacao();
            EddyStatement s = c.createEddyStatement();
            s.executeUpdate(sql);

            c.commit();
            s.close();
            c.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same update as atualizarCodigoAjuste, but scoped by the entry's own contract id instead of
     * id_contrato.
     */
    private void atualizarCodigoAjusteContrato(String codigo_ajuste, String id_empenho, String contrato) {
        try {
            String sql = "update contabil_empenho set codigo_ajuste = " + Util.quotarStr(codigo_ajuste) + ", ENVIADO_FASE_IV = 'S' where id_contrato like " + Util.quotarStr(contrato + "%") + " and id_empenho = " + Long.parseLong(id_empenho.trim());
            EddyConnection c = acesso.novaTransacao();
            EddyStatement s = c.createEddyStatement();
            s.executeUpdate(sql);

            c.commit();
            s.close();
            c.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the highest codigo_ajuste of any commitment of the contract prefix, using TOP on SQL
     * Server and FIRST otherwise. On an SQLException it logs under ExportarAjuste's logger name
     * and returns an empty string.
     */
    private String trazerCodigoContrato() {
        String valor = "";
        String sql;
        try {
            sql = "select " + (acesso.isSqlServer() ? "top" : "first") + " 1 codigo_ajuste from contabil_empenho where id_contrato like " + Util.quotarStr(id_contrato + "%") + " order by codigo_ajuste desc";
            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql, false);
            rs.next();
            valor = rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(ExportarAjuste.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valor;
    }

    /**
     * Matches on the first 8 characters of the contract id. An id shorter than 8 throws
     * StringIndexOutOfBoundsException, which this catch does not take, so preencherDadosUnico's
     * catch clears valido.
     */
    private String trazerCodigoContratoUnico(String contrato) {
        String valor = "";
        String sql;
        try {
            sql = "select " + (acesso.isSqlServer() ? "top" : "first") + " 1 codigo_ajuste from contabil_empenho where id_contrato like " + Util.quotarStr(contrato.substring(0, 8) + "%") + " order by codigo_ajuste desc";
            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql, false);
            rs.next();
            valor = rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(ExportarAjuste.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valor;
    }

    private String getNewCodigoAjuste() {
        int id_ajuste = Acesso.generator(acesso.getEddyConexao(), "GEN_AJUSTE");
        return id_exercicio + Util.Texto.strZero(id_ajuste, 9);
    }

    /**
     * Maps the classes to the prefixed element and attribute names of the schema; the colons in
     * the aliases are written literally, which is how the ns1, ns2 and ns3 prefixes appear.
     */
    public void prepararXstream() {
        // The replacer writes underscores in field names unchanged instead of XStream's default
        // doubled form, and uses "_-" for dollar signs.
        xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

        // The root element and the nested empenho field of each entry share the name ns3:Empenho
        // but carry different content.
        xStream.alias("ns3:Empenho", DocumentoEmpenho.class);

        // Valores de atributo no formato xmlns_ns3 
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

        // Tag Descritor
        xStream.aliasField("ns3:Descritor", DocumentoEmpenho.class, "descritor");
        // Writes each list element directly under the root, with no element for the list itself.
        xStream.addImplicitCollection(DocumentoEmpenho.class, "array");

        xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");

        // Tag Array
        xStream.alias("ns3:ArrayNovoEmpenho", ArrayNovoEmpenho.class);

        xStream.aliasField("ns3:CodigoAjuste", ArrayNovoEmpenho.class, "codigoAjuste");
        xStream.aliasField("ns3:Empenho", ArrayNovoEmpenho.class, "empenho");

        xStream.aliasField("ns1:NumNotaEmpenho", Empenho.class, "numNotaEmpenho");
        xStream.aliasField("ns1:NotaEmpenhoDt", Empenho.class, "notaEmpenhoDt");
        xStream.aliasField("ns1:NotaEmpenhoValor", Empenho.class, "notaEmpenhoValor");
        xStream.aliasField("ns1:FonteRecursos", Empenho.class, "fonteRecursos");

        // Registered so the Attribute fields marked above can be converted to attribute text.
        xStream.registerConverter(new AttributeConverter());
    }

    @Override
    public String toString() {
        return "Documento Empenho";
    }

}
