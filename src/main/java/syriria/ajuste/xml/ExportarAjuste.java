/*
 * Builds one AJUSTE XML document from database rows, writes it to caminho and then records its
 * code on the commitments it lists. exportar drives the whole run. preencherDados reads the órgão,
 * the bidding process, the commitments, the won lots and the supplier, and for a contract also its
 * signatories and publications, into a DocumentoAjuste. prepararXstream maps those model classes
 * to namespaced element names. The file is then written, and CONTABIL_EMPENHO is updated and
 * committed. getEmpenhos fills codigo_ajuste and regempenhos, which preencherDados and exportar
 * read afterwards.
 */
package syriria.ajuste.xml;

import syriria.empenho.xml.Empenho;
import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Exports the ajuste (Fase IV) of a contract, or of a commitment note when id_contrato is empty, as
 * the AJUSTE document. The ajuste code is the one already stored on the exported commitments, or a
 * new one (exercise + GEN_AJUSTE padded to nine digits); after the file is written it is stored on
 * those commitments with ENVIADO_FASE_IV = 'S', where ExportarEmpenho, ExportarTermoAditivo and
 * ExportarExecucao read it.
 */
public class ExportarAjuste {

    private XStream xStream;
    private final String caminho;
    private DocumentoAjuste documentoAjuste;
    private final Acesso acesso;
    private final String id_contrato;
    private final String id_orgao;
    private final int id_exercicio;
    private final String id_empenho;
    /**
     * Null until getEmpenhos runs. It then holds the greatest code already stored on the
     * commitments, and if there is none preencherDados generates a new one.
     */
    private String codigo_ajuste;
    /**
     * Holds the ID_REGEMPENHO of each commitment read by getEmpenhos, in query order. Each one
     * receives the ajuste code in exportar. Entries are appended, never removed.
     */
    private final List<Integer> regempenhos = new ArrayList<>();
    /**
     * Set to false when building the document, preparing XStream or writing the file throws. A
     * failure in the final database update does not change it.
     */
    private boolean valido = true;

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    public ExportarAjuste(Acesso acesso, String caminho, String id_contrato, String id_orgao, int id_exercicio, String id_empenho) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_contrato = id_contrato;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_empenho = id_empenho;
    }

    public String getCodigoAjuste() {
        return codigo_ajuste;
    }

    /**
     * The document and the XStream mapping must both exist before serialisation. The database
     * update runs only after the file stream has been closed without error, so no commitment is
     * marked as sent unless the file was written.
     */
    public void exportar() throws Exception {
        try {
            preencherDados();
            prepararXstream();
        } catch (Exception ex) {
            valido = false;
            throw ex;
        }
        try (FileOutputStream gravar = new FileOutputStream(caminho)) {
            // The declared encoding and the bytes use the same charset, so the header matches the
            // content. getBytes writes '?' for any character that ISO-8859-1 cannot represent.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoAjuste);
            gravar.write(xml.getBytes("ISO-8859-1"));
        } catch (IOException ex) {
            valido = false;
            throw ex;
        }
        // The code is stored only once the file exists.
        PreparedStatement ps = acesso.prepareStatement("UPDATE CONTABIL_EMPENHO SET CODIGO_AJUSTE = ?, ENVIADO_FASE_IV = 'S' WHERE ID_REGEMPENHO = ?");
        // Every listed commitment gets the same code. If one executeUpdate throws, the exception
        // leaves the method before commit is reached.
        for (Integer id : regempenhos) {
            ps.setString(1, codigo_ajuste);
            ps.setInt(2, id);
            ps.executeUpdate();
        }
        ps.close();
        acesso.getEddyConexao().commit();
    }

    /**
     * Binds the values as positional parameters in the order given. closeOnCompletion closes the
     * statement once the returned ResultSet is closed, which is why every caller closes its
     * ResultSet.
     */
    private ResultSet consultar(String sql, Object... valores) throws SQLException {
        PreparedStatement ps = acesso.prepareStatement(sql);
        ps.closeOnCompletion();
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps.executeQuery();
    }

    /**
     * Treats null and whitespace-only strings alike. A blank id_contrato therefore selects the
     * commitment path.
     */
    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    private void preencherDados() throws Exception {
        String entidade = "", id_municipio = "";
        // If the órgão row is missing, entidade and municipio stay as empty strings and the export
        // goes on.
        ResultSet rs = consultar("SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", id_orgao);
        if (rs.next()) {
            entidade = rs.getString("ID_TRIBUNAL");
            id_municipio = rs.getString("ID_SIAFI");
        }
        rs.close();
        Descritor descritor = new Descritor();
        descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
        descritor.setTipoDocumento("AJUSTE");
        descritor.setEntidade(entidade);
        descritor.setMunicipio(id_municipio);
        descritor.setDataCriacao(Util.parseDateToXML(new Date()));

        boolean contrato = !vazio(id_contrato);
        // The shared prefix ends with a comma so that each branch appends its own columns. The
        // joins are LEFT joins, so a commitment or contract without a matching process still
        // returns a row with a null CODIGO_SYRIRIA, which is rejected further down.
        String processo = "SELECT p.CODIGO_SYRIRIA, p.ID_PROCESSO, p.ID_MODALIDADE, p.ID_EXERCICIO, l.CLASSFICACAO_DESPESA, ";
        String licitacao = "    LEFT JOIN LICITACAO_PROCESSO p ON p.ID_PROCESSO = x.ID_LICITACAO AND p.ID_MODALIDADE = x.ID_MODALIDADE AND p.ID_ORGAO = x.ID_ORGAO\n"
                + "    LEFT JOIN LICITACAO_LOTE_ITEM_AUD l ON l.ID_PROCESSO = p.ID_PROCESSO AND l.ID_MODALIDADE = p.ID_MODALIDADE AND l.ID_EXERCICIO = p.ID_EXERCICIO AND l.ID_ORGAO = p.ID_ORGAO\n";
        if (contrato) {
            rs = consultar(processo + "x.ID_FORNECEDOR, x.ID_CONTRATO, x.ANO, x.VALOR, x.OBJETO, x.DT_ASSINATURA, x.DT_INICIO, x.DT_TERMINO,\n"
                    + "    x.EXIGENCIA_GARANTIA, x.VALOR_CALCAO, x.GESTOR_CPF, x.GESTOR_CARGO, x.CLAUSULAS_FINANCEIRAS, x.CLAUSULAS_PENAIS\n"
                    + "FROM CONTABIL_CONTRATO x\n" + licitacao + "WHERE x.ID_ORGAO = ? AND x.ID_CONTRATO = ?", id_orgao, id_contrato);
        } else {
            // Same filter as getEmpenhos on the commitment path: NUMERO = 0, type EMO or EMR, and
            // id_empenho converted to an integer.
            rs = consultar(processo + "x.ID_FORNECEDOR\nFROM CONTABIL_EMPENHO x\n" + licitacao
                    + "WHERE x.ID_ORGAO = ? AND x.ID_EXERCICIO = ? AND x.ID_EMPENHO = ? AND x.NUMERO = 0 AND x.TIPO_DESPESA IN ('EMO', 'EMR')",
                    id_orgao, id_exercicio, Util.extrairInteiro(id_empenho));
        }
        // Only the first row is used. If the join to LICITACAO_LOTE_ITEM_AUD matches several rows,
        // the first one decides CLASSFICACAO_DESPESA.
        if (!rs.next()) {
            rs.close();
            throw new Exception(contrato ? "Contrato não encontrado: " + id_contrato : "Empenho não encontrado: " + id_empenho);
        }
        if (vazio(rs.getString("CODIGO_SYRIRIA"))) {
            rs.close();
            throw new Exception("A licitação do " + (contrato ? "contrato " + id_contrato : "empenho " + id_empenho) + " não foi encontrada ou não tem código SYRIRIA.");
        }
        ArrayAjuste aa = new ArrayAjuste();
        aa.setLicitacaoProprioOrgaoSim("S");
        aa.setCodigoLicitacao(rs.getString("CODIGO_SYRIRIA"));

        // This must run before the codigo_ajuste check below, because getEmpenhos is what loads an
        // already stored code. It also fills regempenhos for exportar.
        List<Empenho> empenhos = getEmpenhos(contrato);
        if (empenhos.isEmpty()) {
            rs.close();
            throw new Exception(contrato ? "Nenhum empenho ordinário ou de restos vinculado ao contrato " + id_contrato : "Nenhum empenho encontrado com a ficha de despesa: " + id_empenho);
        }
        if (vazio(codigo_ajuste)) {
            // The code is the exercise followed by the generator value padded with zeros to nine
            // digits. A generator value of 45 gives the exercise followed by 000000045.
            codigo_ajuste = id_exercicio + Util.Texto.strZero(Acesso.generator(acesso.getEddyConexao(), "GEN_AJUSTE"), 9);
        }

        // Lots the supplier won in the bidding.
        List<String> lotes = new ArrayList<>();
        // The query takes rows where this supplier has VENCEDOR 2 on items of the same process,
        // modality, exercise and órgão. DISTINCT with ORDER BY lists each ORDEM once, in ascending
        // order.
        ResultSet rsLote = consultar("SELECT DISTINCT i.ORDEM FROM LICITACAO_COTACAO c\n"
                + "    INNER JOIN LICITACAO_PROCESSO_ITEM i ON i.ID_PROCESSO_ITEM = c.ID_PROCESSO_ITEM\n"
                + "WHERE c.ID_FORNECEDOR = ? AND c.VENCEDOR = 2 AND i.ID_PROCESSO = ? AND i.ID_MODALIDADE = ? AND i.ID_EXERCICIO = ? AND i.ID_ORGAO = ?\n"
                + "ORDER BY i.ORDEM",
                rs.getInt("ID_FORNECEDOR"), rs.getString("ID_PROCESSO"), rs.getInt("ID_MODALIDADE"), rs.getInt("ID_EXERCICIO"), id_orgao);
        while (rsLote.next()) {
            lotes.add(rsLote.getString(1));
        }
        rsLote.close();

        // Throws if the supplier row is missing or its CPF/CNPJ fails validation.
        String[] fornecedor = getFornecedor(rs.getInt("ID_FORNECEDOR"));
        List<TermoCienciaContratante> contratantes = new ArrayList<>();
        List<TermoCienciaContratado> contratados = new ArrayList<>();
        // Only contracts carry signatories. The commitment path leaves both lists empty and never
        // attaches them.
        if (contrato) {
            getResponsaveis(contratantes, contratados);
        }

        if (contrato) {
            ContratoSyriria c = new ContratoSyriria();
            c.setCodigoAjuste(codigo_ajuste);
            List<NumeroLote> numeros = new ArrayList<>();
            for (String lote : lotes) {
                NumeroLote nl = new NumeroLote();
                nl.setNumeroLote(lote);
                numeros.add(nl);
            }
            c.setLotes(numeros);
            // ID_CONTRATO is the four-digit number followed by the year, e.g. 00122023.
            String id = rs.getString("ID_CONTRATO").trim();
            // Identifiers shorter than eight characters are used whole as the number. For example,
            // "0012" gives number 0012, and the year then comes from ANO or, failing that, the
            // exercise.
            c.setNumContrato(id.length() >= 8 ? id.substring(0, 4) : id);
            // getInt returns 0 for a NULL ANO as well, so a missing year also falls back to the
            // identifier or the exercise.
            c.setAnoContrato(rs.getInt("ANO") != 0 ? rs.getString("ANO") : (id.length() >= 8 ? id.substring(4, 8) : Util.extrairStr(id_exercicio)));
            c.setValorContrato(Util.parseDoubleToXML(rs.getDouble("VALOR")));
            c.setObjetoContrato(rs.getString("OBJETO"));
            c.setCnpj(fornecedor[0]);
            c.setCpf(fornecedor[1]);
            c.setOutroDoc(fornecedor[2]);
            c.setNomeRazaoSocial(fornecedor[3]);
            // Optional values are set only when they are not blank. Fields left null produce no
            // element in the XML.
            if (!vazio(rs.getString("CLAUSULAS_FINANCEIRAS"))) {
                c.setClausulasFinanceira(rs.getString("CLAUSULAS_FINANCEIRAS").trim());
            }
            if (!vazio(rs.getString("CLASSFICACAO_DESPESA"))) {
                ClassificacaoEconomica ce = new ClassificacaoEconomica();
                ce.setTipoClassificacaoEconomica("2");
                ce.setCodigoClassificacaoEconomica(rs.getString("CLASSFICACAO_DESPESA").trim());
                c.setClassificacaoEconomica(ce);
            }
            c.setEmpenhos(empenhos);
            // Exactly one of the Sim/Nao fields is set, so exactly one guarantee element is
            // written. Anything other than "S", including null, counts as no.
            if ("S".equals(Util.extrairStr(rs.getString("EXIGENCIA_GARANTIA")).trim())) {
                ExigenciaGarantiaSim eg = new ExigenciaGarantiaSim();
                eg.setExigenciaGarantiaSim("S");
                eg.setValorGarantia(Util.parseDoubleToXML(rs.getDouble("VALOR_CALCAO")));
                c.setExigenciaGarantiaSim(eg);
            } else {
                c.setExigenciaGarantiaNao("N");
            }
            if ("S".equals(Util.extrairStr(rs.getString("CLAUSULAS_PENAIS")).trim())) {
                c.setClausulasPenaisSim("S");
            } else {
                c.setClausulasPenaisNao("N");
            }
            if (!vazio(rs.getString("GESTOR_CPF"))) {
                // Formatting is stripped before validation, so "123.456.789-09" is checked and
                // sent as 12345678909.
                String cpf = rs.getString("GESTOR_CPF").replaceAll("[^0-9]", "");
                if (!UtilSyriria.validarCpfCnpj(cpf)) {
                    throw new Exception("O CPF do gestor do contrato é inválido: " + cpf);
                }
                GestorDoContratoSim g = new GestorDoContratoSim();
                g.setGestorDoContratoSim("S");
                g.setCpf(cpf);
                g.setCargo(rs.getString("GESTOR_CARGO"));
                c.setGestorDoContratoSim(g);
            } else {
                c.setGestorDoContratoNao("N");
            }
            VigenciaPorData v = new VigenciaPorData();
            v.setInicioVigenciaDt(Util.parseDateToXML(rs.getDate("DT_INICIO")));
            v.setFimVigenciaDt(Util.parseDateToXML(rs.getDate("DT_TERMINO")));
            c.setVigenciaPorData(v);
            c.setAssinaturaDt(Util.parseDateToXML(rs.getDate("DT_ASSINATURA")));
            // Publications are taken in DATA order from CONTABIL_CONTRATO_VEICULO.
            c.setPublicacaoExtrato(getPublicacoes());
            c.setContratantes(contratantes);
            c.setContratados(contratados);
            aa.setContrato(c);
        } else {
            NotaEmpenhoDocSimilar ne = new NotaEmpenhoDocSimilar();
            ne.setCodigoAjuste(codigo_ajuste);
            List<NumeroDosLotes> numeros = new ArrayList<>();
            for (String lote : lotes) {
                NumeroDosLotes nl = new NumeroDosLotes();
                nl.setLotes(lote);
                numeros.add(nl);
            }
            ne.setLotes(numeros);
            ne.setCnpj(fornecedor[0]);
            ne.setCpf(fornecedor[1]);
            ne.setOutroDoc(fornecedor[2]);
            ne.setNomeRazaoSocial(fornecedor[3]);
            ne.setEmpenhos(empenhos);
            aa.setNotaEmpenhoDocSimilar(ne);
        }
        // rs stays open until here because the lot query, the supplier lookup and the contract
        // fields all read columns from it.
        rs.close();

        List<ArrayAjuste> array = new ArrayList<>();
        array.add(aa);
        // The document always holds a single ArrayAjuste.
        documentoAjuste = new DocumentoAjuste(id_exercicio);
        documentoAjuste.setDescritor(descritor);
        documentoAjuste.setArray(array);
    }

    /**
     * The contract's (or the given) NUMERO = 0 EMO/EMR commitments. Keeps their ID_REGEMPENHO for the
     * update in exportar() and the highest ajuste code already stored on them.
     */
    private List<Empenho> getEmpenhos(boolean contrato) throws SQLException {
        // Results are ordered by exercise and commitment number, so regempenhos and the XML list
        // follow that order.
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EMPENHO, e.DATA, e.VALOR, e.CODIGO_AJUSTE, f.ID_RECURSO\n"
                + "FROM CONTABIL_EMPENHO e\n"
                + "    INNER JOIN CONTABIL_FICHA_DESPESA f ON f.ID_FICHA = e.ID_FICHA AND f.ID_ORGAO = e.ID_ORGAO AND f.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "WHERE e.ID_ORGAO = ? AND e.NUMERO = 0 AND e.TIPO_DESPESA IN ('EMO', 'EMR')\n"
                + (contrato ? "    AND e.ID_CONTRATO = ?\n" : "    AND e.ID_EXERCICIO = ? AND e.ID_EMPENHO = ?\n")
                + "ORDER BY e.ID_EXERCICIO, e.ID_EMPENHO";
        ResultSet rs = contrato ? consultar(sql, id_orgao, id_contrato) : consultar(sql, id_orgao, id_exercicio, Util.extrairInteiro(id_empenho));
        List<Empenho> empenhos = new ArrayList<>();
        while (rs.next()) {
            Empenho e = new Empenho();
            e.setNumNotaEmpenho(rs.getString("ID_EMPENHO"));
            e.setNotaEmpenhoDt(Util.parseDateToXML(rs.getDate("DATA")));
            e.setNotaEmpenhoValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
            // Fonte de recursos: código do recurso sem os dígitos 0 e 9
            String recurso = rs.getString("ID_RECURSO");
            // Zeros and nines are removed from the resource code before it is converted: "01100"
            // becomes "11", which is sent as 11. A result of 0 leaves FonteRecursos unset.
            if (!vazio(recurso) && Util.extrairInteiro(recurso.replaceAll("0", "").replaceAll("9", "").trim()) != 0) {
                e.setFonteRecursos(Util.extrairInteiro(recurso.replaceAll("0", "").replaceAll("9", "").trim()));
            }
            String codigo = rs.getString("CODIGO_AJUSTE");
            // Keeps the greatest stored code using string comparison, which matches numeric order
            // for codes of equal length. Blank codes are ignored.
            if (!vazio(codigo) && (codigo_ajuste == null || codigo.trim().compareTo(codigo_ajuste) > 0)) {
                codigo_ajuste = codigo.trim();
            }
            regempenhos.add(rs.getInt("ID_REGEMPENHO"));
            empenhos.add(e);
        }
        rs.close();
        return empenhos;
    }

    /**
     * {cnpj, cpf, outroDoc, nome}: ID_TIPO 1 is a company (CNPJ), 2 a person (CPF), any other the
     * document as stored.
     */
    private String[] getFornecedor(int id_fornecedor) throws Exception {
        // Index 0 is the CNPJ, 1 the CPF, 2 the other document and 3 the name. Only one of the
        // first three is filled.
        String[] f = new String[4];
        ResultSet rs = consultar("SELECT NOME, CPF_CNPJ, ID_TIPO FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", id_fornecedor, id_orgao);
        if (!rs.next()) {
            rs.close();
            throw new Exception("Fornecedor não encontrado: " + id_fornecedor);
        }
        String doc = Util.extrairStr(rs.getString("CPF_CNPJ"));
        int tipo = rs.getInt("ID_TIPO");
        // The name is read before rs is closed so that it can appear in the validation error
        // message.
        f[3] = rs.getString("NOME");
        rs.close();
        if (tipo == 1 || tipo == 2) {
            doc = doc.replaceAll("[^0-9]", "");
            if (!UtilSyriria.validarCpfCnpj(doc)) {
                throw new Exception("O documento do fornecedor " + f[3] + " é inválido: " + doc);
            }
            // tipo 1 stores the digits in slot 0 and tipo 2 in slot 1, so tipo - 1 picks the slot.
            f[tipo - 1] = doc;
        } else {
            // Other types are stored trimmed, without digit stripping or validation.
            f[2] = doc.trim();
        }
        return f;
    }

    private List<PublicacaoExtratoContrato> getPublicacoes() throws SQLException {
        List<PublicacaoExtratoContrato> publicacoes = new ArrayList<>();
        ResultSet rs = consultar("SELECT VEICULO, DATA, DESCRICAO, ATOS_OFICIAIS FROM CONTABIL_CONTRATO_VEICULO WHERE ID_CONTRATO = ? AND ID_ORGAO = ? ORDER BY DATA",
                id_contrato, id_orgao);
        while (rs.next()) {
            PublicacaoExtratoContrato p = new PublicacaoExtratoContrato();
            p.setVeiculoPublicacao(rs.getString("VEICULO"));
            p.setPublicacaoData(Util.parseDateToXML(rs.getDate("DATA")));
            p.setPublicacaoDescr(rs.getString("DESCRICAO"));
            // ATOS_OFICIAIS is set only when it has text, so a blank value produces no
            // PublicacaoOficial element.
            if (!vazio(rs.getString("ATOS_OFICIAIS"))) {
                p.setPublicacaoOficial(rs.getString("ATOS_OFICIAIS"));
            }
            publicacoes.add(p);
        }
        rs.close();
        return publicacoes;
    }

    /**
     * Signatories of the contract: TIPO 'CE' the contracting side, 'CO' the contracted one. An invalid
     * e-mail stops the export.
     */
    private void getResponsaveis(List<TermoCienciaContratante> contratantes, List<TermoCienciaContratado> contratados) throws Exception {
        ResultSet rs = consultar("SELECT TIPO, CPF, NOME, EMAIL_PROFISSIONAL, EMAIL_PESSOAL, ASSINOU_CONTRATO FROM CONTABIL_CONTRATO_RESP_TERMO\n"
                + "WHERE ID_CONTRATO = ? AND ID_ORGAO = ? AND TIPO IN ('CE', 'CO')", id_contrato, id_orgao);
        while (rs.next()) {
            String email_pessoal = rs.getString("EMAIL_PESSOAL");
            String email_profissional = rs.getString("EMAIL_PROFISSIONAL");
            // Both e-mails of every row are checked before it is used. The first failing row
            // closes rs and aborts the export with that person's name.
            if (!Funcao.emailValido(email_pessoal, true) || !Funcao.emailValido(email_profissional, true)) {
                String nome = rs.getString("NOME");
                rs.close();
                throw new Exception("e-mails inválidos encontrados: " + nome);
            }
            // The query admits only CE and CO, so the else branch receives the CO rows. Blank
            // e-mails are passed as null, so those elements are left out.
            if (rs.getString("TIPO").equals("CE")) {
                TermoCienciaContratante t = new TermoCienciaContratante();
                t.setCpf(rs.getString("CPF"));
                t.setNome(rs.getString("NOME"));
                t.setEmailProfissional(vazio(email_profissional) ? null : email_profissional.trim());
                t.setEmailPessoal(vazio(email_pessoal) ? null : email_pessoal.trim());
                t.setAssinouContrato(rs.getString("ASSINOU_CONTRATO"));
                contratantes.add(t);
            } else {
                TermoCienciaContratado t = new TermoCienciaContratado();
                t.setCpf(rs.getString("CPF"));
                t.setNome(rs.getString("NOME"));
                t.setEmailProfissional(vazio(email_profissional) ? null : email_profissional.trim());
                t.setEmailPessoal(vazio(email_pessoal) ? null : email_pessoal.trim());
                t.setAssinouContrato(rs.getString("ASSINOU_CONTRATO"));
                contratados.add(t);
            }
        }
        rs.close();
    }

    public void prepararXstream() {
        // The replacer writes underscores in field names as a single underscore instead of
        // doubling them, so a name such as xmlns_ns1 can be aliased cleanly.
        xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        xStream.alias("ns3:Ajuste", DocumentoAjuste.class);

        // The namespace declarations are Attribute fields written as attributes of the root. The
        // aliases below give them their colon-prefixed names.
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

        xStream.aliasField("ns3:Descritor", DocumentoAjuste.class, "descritor");
        // As an implicit collection, each ArrayAjuste is written directly under the root element
        // with no wrapper element.
        xStream.addImplicitCollection(DocumentoAjuste.class, "array");
        xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");

        xStream.alias("ns3:ArrayAjuste", ArrayAjuste.class);
        xStream.aliasField("ns3:LicitacaoProprioOrgaoSim", ArrayAjuste.class, "licitacaoProprioOrgaoSim");
        xStream.aliasField("ns3:CodigoLicitacao", ArrayAjuste.class, "codigoLicitacao");
        xStream.aliasField("ns3:Contrato", ArrayAjuste.class, "contrato");
        xStream.aliasField("ns3:NotaEmpenhoDocSimilar", ArrayAjuste.class, "notaEmpenhoDocSimilar");

        // The lot number is the element's own text, e.g. <ns3:NumeroLote>3</ns3:NumeroLote>.
        xStream.addImplicitCollection(ContratoSyriria.class, "lotes", "ns3:NumeroLote", NumeroLote.class);
        // Because numeroLote is the converter's value field, it becomes the element's text rather
        // than a child element.
        xStream.registerConverter(new ToAttributedValueConverter(NumeroLote.class, xStream.getMapper(), xStream.getReflectionProvider(), xStream.getConverterLookup(), "numeroLote"));
        xStream.addImplicitCollection(NotaEmpenhoDocSimilar.class, "lotes", "ns3:NumeroLote", NumeroDosLotes.class);
        // The same treatment applies to NumeroDosLotes, whose value field is named lotes.
        xStream.registerConverter(new ToAttributedValueConverter(NumeroDosLotes.class, xStream.getMapper(), xStream.getReflectionProvider(), xStream.getConverterLookup(), "lotes"));

        for (Class<?> c : new Class<?>[]{ContratoSyriria.class, NotaEmpenhoDocSimilar.class}) {
            xStream.aliasField("ns3:CodigoAjuste", c, "codigoAjuste");
            xStream.aliasField("ns1:CNPJ", c, "cnpj");
            xStream.aliasField("ns1:CPF", c, "cpf");
            // The two classes name this field differently: outroDoc in ContratoSyriria and
            // OutroDoc in NotaEmpenhoDocSimilar.
            xStream.aliasField("ns1:OutroDoc", c, c == ContratoSyriria.class ? "outroDoc" : "OutroDoc");
            xStream.aliasField("ns1:NomeRazaoSocial", c, "nomeRazaoSocial");
            xStream.aliasField("ns3:ClausulasFinanceira", c, "clausulasFinanceira");
            xStream.addImplicitCollection(c, "contratantes");
            xStream.addImplicitCollection(c, "contratados");
        }
        xStream.aliasField("ns3:NumContrato", ContratoSyriria.class, "numContrato");
        xStream.aliasField("ns3:AnoContrato", ContratoSyriria.class, "anoContrato");
        xStream.aliasField("ns3:ValorContrato", ContratoSyriria.class, "valorContrato");
        xStream.aliasField("ns3:ObjetoContrato", ContratoSyriria.class, "objetoContrato");
        xStream.aliasField("ns1:ClassificacaoEconomica", ContratoSyriria.class, "classificacaoEconomica");
        xStream.aliasField("ns3:ExigenciaGarantiaNao", ContratoSyriria.class, "exigenciaGarantiaNao");
        xStream.aliasField("ns3:ExigenciaGarantiaSim", ContratoSyriria.class, "exigenciaGarantiaSim");
        xStream.aliasField("ns3:ClausulasPenaisSim", ContratoSyriria.class, "clausulasPenaisSim");
        xStream.aliasField("ns3:ClausulasPenaisNao", ContratoSyriria.class, "clausulasPenaisNao");
        xStream.aliasField("ns3:GestorDoContratoSim", ContratoSyriria.class, "gestorDoContratoSim");
        xStream.aliasField("ns3:GestorDoContratoNao", ContratoSyriria.class, "gestorDoContratoNao");
        xStream.aliasField("ns3:VigenciaPorData", ContratoSyriria.class, "vigenciaPorData");
        xStream.aliasField("ns3:AssinaturaContratoDt", ContratoSyriria.class, "assinaturaDt");
        xStream.addImplicitCollection(ContratoSyriria.class, "publicacaoExtrato");

        xStream.aliasField("ns1:TipoClassificacaoEconomica", ClassificacaoEconomica.class, "tipoClassificacaoEconomica");
        xStream.aliasField("ns1:CodigoClassificacaoEconomica", ClassificacaoEconomica.class, "codigoClassificacaoEconomica");
        xStream.aliasField("ns3:ExigenciaGarantia", ExigenciaGarantiaSim.class, "exigenciaGarantiaSim");
        xStream.aliasField("ns3:ValorGarantia", ExigenciaGarantiaSim.class, "valorGarantia");
        xStream.aliasField("ns3:GestorDoContrato", GestorDoContratoSim.class, "gestorDoContratoSim");
        xStream.aliasField("ns1:CPF", GestorDoContratoSim.class, "cpf");
        xStream.aliasField("ns1:Cargo", GestorDoContratoSim.class, "cargo");
        xStream.aliasField("ns3:InicioVigenciaDt", VigenciaPorData.class, "inicioVigenciaDt");
        xStream.aliasField("ns3:FimVigenciaDt", VigenciaPorData.class, "fimVigenciaDt");

        // As in the aditivo, the contract lists its commitments as NotaEmpenhoDocSimilarSim.
        xStream.addImplicitCollection(ContratoSyriria.class, "empenhos", "ns3:NotaEmpenhoDocSimilarSim", Empenho.class);
        // On the commitment path each commitment is written as ns3:NotaEmpenho instead.
        xStream.addImplicitCollection(NotaEmpenhoDocSimilar.class, "empenhos", "ns3:NotaEmpenho", Empenho.class);
        xStream.aliasField("ns1:NumNotaEmpenho", Empenho.class, "numNotaEmpenho");
        xStream.aliasField("ns1:NotaEmpenhoDt", Empenho.class, "notaEmpenhoDt");
        xStream.aliasField("ns1:NotaEmpenhoValor", Empenho.class, "notaEmpenhoValor");
        xStream.aliasField("ns1:FonteRecursos", Empenho.class, "fonteRecursos");

        xStream.alias("ns3:PublicacaoExtratoContrato", PublicacaoExtratoContrato.class);
        xStream.aliasField("ns1:VeiculoPublicacao", PublicacaoExtratoContrato.class, "veiculoPublicacao");
        xStream.aliasField("ns1:PublicacaoData", PublicacaoExtratoContrato.class, "publicacaoData");
        xStream.aliasField("ns1:PublicacaoDescr", PublicacaoExtratoContrato.class, "publicacaoDescr");
        xStream.aliasField("ns1:PublicacaoOficial", PublicacaoExtratoContrato.class, "publicacaoOficial");

        // These aliases name each signatory element, because their collections are implicit and
        // have no wrapper element.
        xStream.alias("ns3:TermoCienciaContratantes", TermoCienciaContratante.class);
        xStream.alias("ns3:TermoCienciaContratados", TermoCienciaContratado.class);
        for (Class<?> c : new Class<?>[]{TermoCienciaContratante.class, TermoCienciaContratado.class}) {
            xStream.aliasField("ns1:CPF", c, "cpf");
            xStream.aliasField("ns1:Nome", c, "nome");
            xStream.aliasField("ns1:Cargo", c, "cargo");
            xStream.aliasField("ns1:EmailProfissional", c, "emailProfissional");
            xStream.aliasField("ns1:EmailPessoal", c, "emailPessoal");
            xStream.aliasField("ns1:AssinouContrato", c, "assinouContrato");
        }

        xStream.registerConverter(new AttributeConverter());
    }

    @Override
    public String toString() {
        return "Documento Ajuste";
    }
}
