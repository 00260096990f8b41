/*
 * Builds an XML report for one contract amendment from database rows and writes it to a file in
 * ISO-8859-1. exportar first runs preencherDados, which reads the organ, the amendment contract
 * joined to its parent (and, when a code or number is given, to TERMO_ADITIVO_VINCULO), then its
 * commitments, publications and two lists of signers, and puts them into one ArrayTermoAditivo
 * inside a DocumentoTermoAditivo. prepararXstream then maps those classes and fields to prefixed
 * element and attribute names before the document is serialized. preencherDados changes the shared
 * fields id_contrato, codTermo and numTermo as it goes, and every failure path sets valido to
 * false.
 */
package syriria.termoaditivo.xml;

import syriria.ajuste.xml.TermoCienciaContratado;
import syriria.ajuste.xml.TermoCienciaContratante;
import syriria.empenho.xml.Empenho;
import syriria.xml.Attribute;
import syriria.xml.AttributeConverter;
import syriria.xml.Descritor;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance holds the filters passed to its constructor, but preencherDados overwrites
 * id_contrato, codTermo and numTermo with values read from the database, so a second exportar on
 * the same instance can query with different filters than the first.
 */
public class ExportarTermoAditivo {
    
    /**
     * Created fresh by prepararXstream, which exportar calls on every run, so the field is null
     * until the first export.
     */
    private XStream xStream;
    private final String caminho;
    private final Acesso acesso;
    /**
     * Assigned only at the very end of preencherDados, once every query has succeeded; exportar
     * serializes whatever this holds.
     */
    private DocumentoTermoAditivo documentoTermoAditivo;
    /**
     * Starts as the parent-contract filter; becomes TA.ID_CONTRATO or C.ID_CONTRATO during
     * preencherDados and is then used for the ajuste lookup, publications and signers.
     */
    private String id_contrato;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * numTermo and codTermo must be non-null, because preencherDados calls isEmpty and equals on
     * them; both empty selects the query without TERMO_ADITIVO_VINCULO.
     */
    private String numTermo;
    private String codTermo;
    /**
     * When true, preencherDados gives the linked amendment a new CODIGO_TERMO in the database
     * before reading it.
     */
    private final boolean substituirTermoAditivo;
    /**
     * Starts true and is only ever set to false, by each failure path in exportar and
     * preencherDados.
     */
    private boolean valido = true;   

    /**
     * Reflects the last export; it stays false after an exception, so callers can check it even
     * when they catch the error.
     */
    public boolean isValido() {
        return valido;
    }

    /**
     * Nothing in the class sets the flag back to true, so a caller reusing an instance must reset
     * it here.
     */
    public void setValido(boolean valido) {
        this.valido = valido;
    }
    
    /**
     * Only stores the arguments; no query runs until exportar.
     */
    public ExportarTermoAditivo(Acesso acesso, String caminho, String id_contrato, String id_orgao, int id_exercicio, String numTermo, String codTermo, boolean substituirTermoAditivo) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_contrato = id_contrato;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.numTermo = numTermo;
        this.codTermo = codTermo;
        this.substituirTermoAditivo = substituirTermoAditivo;
    }
    
    /**
     * Data must be filled before serializing, because documentoTermoAditivo is only built by
     * preencherDados; any exception there propagates and no file is written.
     */
    public void exportar() throws Exception {

        preencherDados();
        prepararXstream();
        // FileOutputStream without append truncates an existing file at caminho.
        File arquivo = new File(caminho);
        
        try {
            FileOutputStream gravar = new FileOutputStream(arquivo);
            // XStream's toXML emits no XML declaration, so one is prepended; its encoding matches
            // the charset used by getBytes, which replaces characters outside Latin-1 with '?'.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xStream.toXML(documentoTermoAditivo);
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            valido = false;
            throw ex;
        }
    }
    
    /**
     * Runs four kinds of query in order (organ, amendment, commitments, publications and signers)
     * and builds the document; any exception, including ones thrown inside, is wrapped at the end
     * in a new Exception whose cause is the original.
     */
    private void preencherDados() throws Exception {

        try {

            // These stay empty when the organ has no CONTABIL_ORGAO row, and the descriptor is
            // still built with them.
            String entidade = "";
            String id_municipio = "";
            String sql = "select ID_TRIBUNAL, ID_SIAFI \n" +
                         "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(id_orgao);

            // Only the first row is read, so duplicates for one ID_ORGAO are ignored.
            EddyDataSource.Query rsOrgao = acesso.newQuery(sql);
            if (rsOrgao.next()) {
                entidade = rsOrgao.getString("ID_TRIBUNAL");
                id_municipio = rsOrgao.getString("ID_SIAFI");
            }
            
            Descritor descritor = new Descritor();
            descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
            descritor.setTipoDocumento("TERMOADITIVO");
            descritor.setEntidade(entidade);
            descritor.setMunicipio(id_municipio);
            // The creation date is the current moment, formatted by Util.parseDateToXML.
            descritor.setDataCriacao(Util.parseDateToXML(new Date()));
            
            // This runs before the main query, so the filter below uses the new code: if
            // MAX(CODIGO_TERMO) for this organ and exercise is 7, the linked row is updated to 8
            // and the query then filters TA.CODIGO_TERMO = '8'.
            if (substituirTermoAditivo) {
                codTermo = String.valueOf(substituirCodigoTermo());
            }

            // O contrato do aditivo é identificado pelo contrato do termo concatenado ao número do aditivo
            sql = "select "
                    + "c.ID_PROCESSO, "
                    + "c.ID_CONTRATO, "
                    + "c.DT_ASSINATURA, "
                    + "c.ID_ORGAO, "
                    + "c.VALOR, "
                    + "c.OBJETO, "
                    + "c.GESTOR_CPF, \n   "
                    + "c.GESTOR_CARGO, "
                    + "c.DT_INICIO, "
                    + "c.DT_TERMINO, "
                    + "cc.TIPO_ADITIVO, "
                    + "cc.JUSTIFICATIVA_ADITIVO, \n   "
                    + "c.DT_INICIO_VIGENCIA, "
                    + "c.EXIGENCIA_GARANTIA, "
                    + "c.ASSINATURA_ADITIVO, "
                    + "cc.TERMO_EXIGENCIA_GARANTIA, \n   "
                    + "cc.TERMO_AUTORIZA_ASSINATURA, "
                    + "cc.TERMO_DATA_AUTORIZACAO \n"
                    + (codTermo.isEmpty() && numTermo.isEmpty() ? ""
                    : ",TA.codigo_termo, "
                    + "TA.numero_aditivo, "
                    + "TA.TIPO_ADITIVO as TIPO_ADITIVO_TERMO ,\n"
                    + "TA.JUSTIFICATIVA_ADITIVO as JUSTIFICATIVA_ADITIVO_TERMO ,"
                    + "TA.data_assinatura, "
                    + "TA.TERMO_AUTORIZA_ASSINATURA AS TERMO_AUTORIZA_ASSINATURA_TERMO ,\n "
                    + "TA.TERMO_DATA_AUTORIZACAO AS TERMO_DATA_AUTORIZACAO_TERMO, "
                    + "TA.TERMO_EXIGENCIA_GARANTIA AS TERMO_EXIGENCIA_GARANTIA_TERMO,"
                    + "TA.ID_CONTRATO AS CONTRATO \n")
                    + "FROM CONTABIL_CONTRATO C \n    INNER JOIN CONTABIL_CONTRATO CC ON CC.ID_CONTRATO = C.ID_PARENTE \n"
                    + "        AND CC.ID_ORGAO = C.ID_ORGAO \n"
                    + (codTermo.isEmpty() && numTermo.isEmpty() ? ""
                    : "    INNER JOIN TERMO_ADITIVO_VINCULO TA ON C.ID_ORGAO = TA.ID_ORGAO \n"
                    + "         AND C.ID_CONTRATO = TA.ID_CONTRATO || TA.NUMERO_ADITIVO \n")
                    + "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + (Util.isNumeric(id_contrato) ? "    AND C.ID_PARENTE = " + Util.quotarStr(id_contrato) + "\n" : "")
                    + (!numTermo.equals("") ? "    AND TA.NUMERO_ADITIVO = " + Util.quotarStr(numTermo) + "\n" : "")
                    + (!codTermo.equals("") ? "    AND TA.CODIGO_TERMO = " + Util.quotarStr(codTermo) + "\n" : "")
                    + "ORDER BY C.ID_CONTRATO DESC";
            
            // The query has two shapes: with both codTermo and numTermo empty only C and its
            // parent CC (matched on C.ID_PARENTE) are read; otherwise TA is joined, e.g.
            // TA.ID_CONTRATO '123' with NUMERO_ADITIVO '2' matches C.ID_CONTRATO '1232', and TA's
            // columns come back with a _TERMO suffix. The ID_PARENTE filter is added only when
            // Util.isNumeric accepts id_contrato. Rows are ordered by C.ID_CONTRATO descending and
            // only the first is used, so the highest contract id wins.
            EddyDataSource.Query rs = acesso.newQuery(sql);
            
            // No matching row aborts the export; the outer catch wraps this exception again.
            if (!rs.next()) {
                valido = false;
                throw new Exception("Erro ao exportar Termo Aditivo.");
            }

            ArrayTermoAditivo ata = new ArrayTermoAditivo();
            // With a code given, the ajuste lookup below must use the base contract
            // TA.ID_CONTRATO, not the suffixed amendment contract.
            if (!codTermo.equals("")) {
                id_contrato = rs.getString("CONTRATO");
            }
            
            // A non-empty CODIGO_AJUSTE must already exist on some commitment of id_contrato;
            // otherwise the export stops before any amendment data is mapped.
            if ((trazerCodigoContrato() != null) && (!trazerCodigoContrato().isEmpty())) {
                ata.setCodigoAjuste(trazerCodigoContrato());
            } else {
                valido = false;
                Util.mensagemErro("Exportação do Ajuste ainda não foi realizada!");
                throw new Exception("É obrigatório exportar o ajuste antes de exportar o Termo.");
            }

            // After the ajuste lookup, id_contrato switches to the amendment's own C.ID_CONTRATO,
            // which the publication and signer queries use; with neither code nor number it keeps
            // the constructor value.
            if ( (!codTermo.equals("")) || (!numTermo.equals("")) ) {
                id_contrato = rs.getString("ID_CONTRATO");
            }

            TermoAditivoTipo tat = new TermoAditivoTipo();
            String termoAditivoCodigo = null;
            String id_aditivo = null;

            // Branch for exports without a linked TERMO_ADITIVO_VINCULO row: type, justification,
            // authorization and guarantee come from the parent CC, and the code is generated here.
            if (codTermo.equals("") && numTermo.equals("")) {
                
                // The amendment contract id is kept for the commitment query further down.
                id_aditivo = rs.getString("ID_CONTRATO");
                int id_ajuste = getNovoTermoAditivo();
                // The code is id_exercicio followed by the next counter zero-padded to nine
                // digits, e.g. counter 8 gives the exercise followed by "000000008".
                termoAditivoCodigo = id_exercicio + Util.Texto.strZero(Util.formatarDecimal("000000000", id_ajuste), 9);
                ata.setTermoAditivoCodigo(termoAditivoCodigo);

                // Drops characters 4 to 7: "123456789" becomes "12349", and an id of exactly eight
                // characters keeps only its first four; shorter ids are used whole.
                if (id_aditivo.length() >= 8) {
                    ata.setTermoAditivoNumero(id_aditivo.substring(0, 4) + id_aditivo.substring(8));
                } else {
                    ata.setTermoAditivoNumero(id_aditivo);
                }
                
                // The text must match one of the listed values exactly to get a code; no match
                // leaves the type unset, and a null TIPO_ADITIVO throws inside equals and ends the
                // export through the outer catch.
                if (rs.getString("TIPO_ADITIVO").equals("Acrescimo de valor por aumento de quantitativo")) {
                    tat.setTipoTAditivo("2");
                } else if (rs.getString("TIPO_ADITIVO").equals("Acrescimo de valor por inclusao de itens, lotes ou itens de lotes")) {
                    tat.setTipoTAditivo("4");
                } else if (rs.getString("TIPO_ADITIVO").equals("Alteracao da natureza ou razao social do fornecedor")) {
                    tat.setTipoTAditivo("13");
                } else if (rs.getString("TIPO_ADITIVO").equals("Alteracao de dotacao orcamentaria")) {
                    tat.setTipoTAditivo("11");
                } else if (rs.getString("TIPO_ADITIVO").equals("Modificacao da forma de pagamento")) {
                    tat.setTipoTAditivo("8");
                } else if (rs.getString("TIPO_ADITIVO").equals("Modificacao do projeto ou das especificacoes tecnicas")) {
                    tat.setTipoTAditivo("1");
                } else if (rs.getString("TIPO_ADITIVO").equals("Modificacao do regime de execucao ou modo de fornecimento")) {
                    tat.setTipoTAditivo("7");
                } else if (rs.getString("TIPO_ADITIVO").equals("Prorrogacao do prazo contratual")) {
                    tat.setTipoTAditivo("12");
                } else if (rs.getString("TIPO_ADITIVO").equals("Reajustamento de precos")) {
                    tat.setTipoTAditivo("10");
                } else if (rs.getString("TIPO_ADITIVO").equals("Reducao de valor por supressao de itens, lotes ou itens de lotes")) {
                    tat.setTipoTAditivo("5");
                } else if (rs.getString("TIPO_ADITIVO").equals("Reducao de valor por supressao de quantitativo")) {
                    tat.setTipoTAditivo("3");
                } else if (rs.getString("TIPO_ADITIVO").equals("Reequilibrio economico-financeiro")) {
                    tat.setTipoTAditivo("9");
                } else if (rs.getString("TIPO_ADITIVO").equals("Substituicao de garantia de execucao")) {
                    tat.setTipoTAditivo("6");
                }
                
                // A non-empty justification produces the "Sim" element; otherwise "N" is set only
                // when ASSINATURA_ADITIVO trims to "N", and in any other case neither element is
                // written.
                if ((rs.getString("JUSTIFICATIVA_ADITIVO") != null) && (!rs.getString("JUSTIFICATIVA_ADITIVO").equals(""))) {
                    
                    TermoAditivoJustificativaSim js = new TermoAditivoJustificativaSim();
                    js.setJustificativaSim("S");
                    js.setJustificativaApresentada(rs.getString("JUSTIFICATIVA_ADITIVO"));
                    ata.setJustificativaSim(js);
                    
                } else if ((rs.getString("ASSINATURA_ADITIVO") != null) && (rs.getString("ASSINATURA_ADITIVO").trim().equals("N"))) {
                    
                    ata.setJustificativaNao("N");
                }
                
                // In this branch the signature date comes from the amendment contract C.
                ata.settAditivoAssinaturaDt(rs.getString("DT_ASSINATURA"));
                
                // Only an exact "S" builds the "Sim" element, with the date added only when it is
                // not blank; null or any other value, including " S", gives "N".
                if ((rs.getString("TERMO_AUTORIZA_ASSINATURA") != null)) {
                    if (rs.getString("TERMO_AUTORIZA_ASSINATURA").equals("S")) {
                        
                        AutorizacaoAssinaturaSim aas = new AutorizacaoAssinaturaSim();
                        aas.setAutorizacaoSim("S");
                        if (rs.getString("TERMO_DATA_AUTORIZACAO") != null && !rs.getString("TERMO_DATA_AUTORIZACAO").trim().equals("")) {
                            aas.setTermoAditivoAutorizacaoDt(rs.getString("TERMO_DATA_AUTORIZACAO"));
                        }
                        
                        ata.setAssinaturaSim(aas);
                    } else {
                        ata.setAssinaturaNao("N");
                    }
                } else {
                    ata.setAssinaturaNao("N");
                }
                
                // The guarantee flag is copied as stored, and only a null becomes "N".
                if ((rs.getString("TERMO_EXIGENCIA_GARANTIA") != null)) {
                    ata.setPossuiExigenciaGarantia(rs.getString("TERMO_EXIGENCIA_GARANTIA"));
                } else {
                    ata.setPossuiExigenciaGarantia("N");
                }
            } else {

                // By now id_contrato holds C.ID_CONTRATO from the step above, so commitments are
                // looked up by the amendment contract in both branches.
                id_aditivo = id_contrato;

                // Code and number are taken back from the linked row; they replace the shared
                // fields, not only the XML values.
                codTermo = rs.getString("codigo_termo");
                numTermo = rs.getString("numero_aditivo");
                // Same layout as the generated code: Util.extrairInteiro turns the stored code
                // into a number, which is zero-padded to nine digits after the exercise.
                ata.setTermoAditivoCodigo(id_exercicio + Util.Texto.strZero(Util.formatarDecimal("000000000", Util.extrairInteiro(codTermo)), 9));

                ata.setTermoAditivoNumero(numTermo );

                 // Same text-to-code mapping as the other branch, applied to TA's own amendment
                 // type; no match leaves the type unset.
                 if (rs.getString("TIPO_ADITIVO_TERMO").equals("Acrescimo de valor por aumento de quantitativo")) {
                    tat.setTipoTAditivo("2");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Acrescimo de valor por inclusao de itens, lotes ou itens de lotes")) {
                    tat.setTipoTAditivo("4");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Alteracao da natureza ou razao social do fornecedor")) {
                    tat.setTipoTAditivo("13");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Alteracao de dotacao orcamentaria")) {
                    tat.setTipoTAditivo("11");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Modificacao da forma de pagamento")) {
                    tat.setTipoTAditivo("8");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Modificacao do projeto ou das especificacoes tecnicas")) {
                    tat.setTipoTAditivo("1");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Modificacao do regime de execucao ou modo de fornecimento")) {
                    tat.setTipoTAditivo("7");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Prorrogacao do prazo contratual")) {
                    tat.setTipoTAditivo("12");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Reajustamento de precos")) {
                    tat.setTipoTAditivo("10");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Reducao de valor por supressao de itens, lotes ou itens de lotes")) {
                    tat.setTipoTAditivo("5");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Reducao de valor por supressao de quantitativo")) {
                    tat.setTipoTAditivo("3");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Reequilibrio economico-financeiro")) {
                    tat.setTipoTAditivo("9");
                } else if (rs.getString("TIPO_ADITIVO_TERMO").equals("Substituicao de garantia de execucao")) {
                    tat.setTipoTAditivo("6");
                }

                if ((rs.getString("JUSTIFICATIVA_ADITIVO_TERMO") != null) && (!rs.getString("JUSTIFICATIVA_ADITIVO_TERMO").equals(""))) {
                    
                    TermoAditivoJustificativaSim js = new TermoAditivoJustificativaSim();
                    js.setJustificativaSim("S");
                    js.setJustificativaApresentada(rs.getString("JUSTIFICATIVA_ADITIVO_TERMO"));
                    ata.setJustificativaSim(js);
                    
                } else if ((rs.getString("ASSINATURA_ADITIVO") != null) && (rs.getString("ASSINATURA_ADITIVO").trim().equals("N"))) {
                    
                    ata.setJustificativaNao("N");
                }

                ata.settAditivoAssinaturaDt(rs.getString("data_assinatura"));

                // Unlike the other branch, a blank value here counts as absent and gives "N".
                if ((rs.getString("TERMO_AUTORIZA_ASSINATURA_TERMO") != null) && (!rs.getString("TERMO_AUTORIZA_ASSINATURA_TERMO").trim().equals(""))) {
                    if (rs.getString("TERMO_AUTORIZA_ASSINATURA_TERMO").equals("S")) {
                        
                        AutorizacaoAssinaturaSim aas = new AutorizacaoAssinaturaSim();
                        aas.setAutorizacaoSim("S");
                        if (rs.getString("TERMO_DATA_AUTORIZACAO_TERMO") != null && !rs.getString("TERMO_DATA_AUTORIZACAO_TERMO").trim().equals("")) {
                            aas.setTermoAditivoAutorizacaoDt(rs.getString("TERMO_DATA_AUTORIZACAO_TERMO"));
                        }
                        
                        ata.setAssinaturaSim(aas);
                    } else {
                        ata.setAssinaturaNao("N");
                    }
                } else {
                    ata.setAssinaturaNao("N");
                }

                // Same rule as the other branch: the guarantee flag is copied as stored, and only
                // a null becomes "N".
                if (rs.getString("TERMO_EXIGENCIA_GARANTIA_TERMO") != null) {
                    ata.setPossuiExigenciaGarantia(rs.getString("TERMO_EXIGENCIA_GARANTIA_TERMO"));
                } else {
                    ata.setPossuiExigenciaGarantia("N");
                }
            }

            // Attached in every case, even when no type text matched.
            ata.setTermoAditivoTipo(tat);

            // The year is the text before the first hyphen of DT_INICIO; with no hyphen the whole
            // string is used, and a null value throws.
            ata.setTermoAditivoAno(rs.getString("DT_INICIO").split("-")[0]);
            // The value is read from the amendment contract C and formatted by
            // Util.parseDoubleToXML.
            ata.setTermoAditivoValor(Util.parseDoubleToXML(rs.getDouble("VALOR")));
            ata.setTermoAditivoObjeto(rs.getString("OBJETO"));
            ata.settAditivoInicioVigenciaDt(rs.getString("DT_INICIO"));
            ata.settAditivoFimVigenciaDt(rs.getString("DT_TERMINO"));
            
            // Reads commitments of the amendment contract whose TIPO_DESPESA is EMO or EMR and
            // whose NUMERO is 0, joined to the expense sheet of the same organ and exercise to get
            // ID_RECURSO.
            sql = "select "
                    + "e.ID_EMPENHO, "
                    + "e.DATA, "
                    + "e.VALOR, "
                    + "f.ID_RECURSO \n"
                    + "from CONTABIL_EMPENHO E \n"
                    + "    inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                    + "where e.ID_CONTRATO = " + Util.quotarStr(id_aditivo) + "\n"
                    + "    and e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "    and e.TIPO_DESPESA IN('EMO', 'EMR') \n"
                    + "    and e.NUMERO = 0";
            
            List<Empenho> empenhos = new ArrayList<>();
            
            EddyDataSource.Query rs2 = acesso.newQuery(sql);            
            while (rs2.next()) {
                
                Empenho e = new Empenho();
                e.setNumNotaEmpenho(rs2.getString("ID_EMPENHO"));
                e.setNotaEmpenhoDt(rs2.getString("DATA"));
                e.setNotaEmpenhoValor(Util.parseDoubleToXML(rs2.getDouble("VALOR")));
                
                // getRecurso returns 0 for a blank source, and then the field is left unset.
                int recurso = getRecurso(rs2.getString("ID_RECURSO"));
                if (recurso != 0) {
                    e.setFonteRecursos(recurso);
                }

                empenhos.add(e);
            }

            // Exactly one of the two is set: the "N" marker when no commitment was found,
            // otherwise the list.
            if (empenhos.isEmpty()) {
                ata.setEmpenhoNao("N");
            } else {
                ata.setEmpenhos(empenhos);
            }
            
            // Publications are keyed by id_contrato as it stands after the switch above, not by
            // the parent contract.
            sql = "select "
                    + "v.VEICULO, "
                    + "v.DATA, "
                    + "\n"
                    + "v.DESCRICAO, "
                    + "v.ATOS_OFICIAIS\n"
                    + "from CONTABIL_CONTRATO_VEICULO V\n"
                    + "where v.ID_CONTRATO = " + Util.quotarStr(id_contrato) + "\n"
                    + "and v.ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            List<AditivoPublicacao> publicacoes = new ArrayList<>();
            
            rs2 = acesso.newQuery(sql);
            
            while (rs2.next()) {
                
                AditivoPublicacao ap = new AditivoPublicacao();                
                ap.setVeiculoPublicacao(rs2.getString("VEICULO"));
                ap.setPublicacaoData(rs2.getString("DATA"));
                ap.setPublicacaoDescr(rs2.getString("DESCRICAO"));
                
                // A blank ATOS_OFICIAIS leaves the official-publication field unset.
                if (rs2.getString("ATOS_OFICIAIS") != null && (!rs2.getString("ATOS_OFICIAIS").trim().equals(""))) {
                    ap.setPublicacaoOficial(rs2.getString("ATOS_OFICIAIS"));
                }

                publicacoes.add(ap);
            }
            // As with commitments, either the "N" marker or the list is set, never both.
            if (publicacoes.isEmpty()) {
                ata.setPublicacoesNao("N");
            } else {
                ata.setPublicacoes(publicacoes);
            }
            
            // Signers of kind 'CE' become TermoCienciaContratante entries; the query at 434 reads
            // kind 'CO' into TermoCienciaContratado.
            sql = "select rt.CPF, rt.NOME, rt.EMAIL_PROFISSIONAL, rt.EMAIL_PESSOAL, \n"
                    + "rt.ASSINOU_CONTRATO\n"
                    + "from CONTABIL_CONTRATO_RESP_TERMO RT\n"
                    + "where rt.ID_CONTRATO = " + Util.quotarStr(id_contrato) + "\n"
                    + "and rt.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and rt.TIPO = 'CE'";
            
            List<TermoCienciaContratante> contratantes = new ArrayList<>();

            rs2 = acesso.newQuery(sql);

            while (rs2.next()) {

                String email_pessoal = rs2.getString("EMAIL_PESSOAL");
                String email_profissional = rs2.getString("EMAIL_PROFISSIONAL");

                // Both addresses go through Funcao.emailValido with true as the second argument; a
                // single failure on any signer aborts the whole export.
                if (!Funcao.emailValido(email_pessoal, true) || !Funcao.emailValido(email_profissional, true)) {
                    valido = false;
                    throw new Exception("e-mails inválidos encontrados");
                }
                
                TermoCienciaContratante contratante = new TermoCienciaContratante();
                contratante.setCpf(rs2.getString("CPF"));
                contratante.setNome(rs2.getString("NOME"));                
                // Addresses are trimmed before output, and nulls are kept as null.
                contratante.setEmailProfissional(email_profissional == null ? null : email_profissional.trim());
                contratante.setEmailPessoal(email_pessoal == null ? null : email_pessoal.trim());
                contratante.setAssinouContrato(rs2.getString("ASSINOU_CONTRATO"));

                contratantes.add(contratante);
            }
            // The list is set even when empty; signers have no "N" marker.
            ata.setContratantes(contratantes);
            
            sql = "select rt.CPF, rt.NOME, rt.EMAIL_PROFISSIONAL, rt.EMAIL_PESSOAL, \n"
                    + "rt.ASSINOU_CONTRATO\n"
                    + "from CONTABIL_CONTRATO_RESP_TERMO RT\n"
                    + "where rt.ID_CONTRATO = " + Util.quotarStr(id_contrato) + "\n"
                    + "and rt.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and rt.TIPO = 'CO'";
            
            List<TermoCienciaContratado> contratados = new ArrayList<>();

            rs2 = acesso.newQuery(sql);

            while (rs2.next()) {
                String email_pessoal = rs2.getString("EMAIL_PESSOAL");
                String email_profissional = rs2.getString("EMAIL_PROFISSIONAL");

                // Same check as for the first group: one invalid address on any signer stops the
                // whole export.
                if (!Funcao.emailValido(email_pessoal, true) || !Funcao.emailValido(email_profissional, true)) {
                    valido = false;
                    throw new Exception("e-mails inválidos encontrados");
                }
                TermoCienciaContratado contratado = new TermoCienciaContratado();
                contratado.setCpf(rs2.getString("CPF"));
                contratado.setNome(rs2.getString("NOME"));
                contratado.setEmailProfissional(email_profissional == null ? null : email_profissional.trim());
                contratado.setEmailPessoal(email_pessoal == null ? null : email_pessoal.trim());
                contratado.setAssinouContrato(rs2.getString("ASSINOU_CONTRATO"));

                contratados.add(contratado);
            }
            ata.setContratados(contratados);
            
            // The document always carries exactly one amendment.
            List<ArrayTermoAditivo> aditivos = new ArrayList<>();

            aditivos.add(ata);

            // Built only after every query succeeded, so a failed run leaves the previous value,
            // or null on the first run.
            documentoTermoAditivo = new DocumentoTermoAditivo(id_exercicio);
            documentoTermoAditivo.setDescritor(descritor);
            documentoTermoAditivo.setArray(aditivos);
            
        } catch (Exception ex) {
            // Whatever failed, the flag is cleared and the error rethrown wrapped, so callers see
            // the original exception as the cause.
            valido = false;
            throw new Exception(ex);
        }
    }
    
    // Fonte de recursos: código do recurso sem os dígitos 0 e 9
    private int getRecurso(String recurso) {
        // Every 0 and 9 is removed, not only leading ones: "1502" becomes "152" and then 152; null
        // or blank gives 0.
        if ((recurso != null) && (!recurso.trim().isEmpty() )) {               
            return Util.extrairInteiro(recurso.replaceAll("0", "").replaceAll("9", "").trim());
        }        
        return 0;
    }

    /**
     * Returns MAX(CODIGO_TERMO) + 1 for this organ and exercise; it only reads the table, and 0 is
     * returned only when the query yields no row.
     */
    private int getNovoTermoAditivo() {
        
        String sql = "SELECT MAX(CODIGO_TERMO) AS CODIGO_TERMO \n"
                + "FROM TERMO_ADITIVO_VINCULO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio + "\n";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getInt("CODIGO_TERMO") + 1;
        } else {
            return 0;
        }
    }

    /**
     * Computes the next code, writes it onto the TERMO_ADITIVO_VINCULO rows of this contract and
     * organ, and returns it; if the update fails the error is reported and printed, but the new
     * code is still returned, and preencherDados then filters on it.
     */
    private int substituirCodigoTermo() {

        // Blank values count as absent, so with neither a code nor a number the update changes
        // every linked row of the contract in this organ.
        boolean temCodigo = (codTermo != null) && (!codTermo.trim().isEmpty());
        boolean temNumero = (numTermo != null) && (!numTermo.trim().isEmpty());

        int novo_termo = getNovoTermoAditivo();

        String sql = "UPDATE TERMO_ADITIVO_VINCULO SET CODIGO_TERMO = "
                + novo_termo
                + "\n WHERE ID_CONTRATO = " + Util.quotarStr(id_contrato)
                + " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
                + (temCodigo ? " AND CODIGO_TERMO = " + Util.quotarStr(codTermo) : "")
                + (temNumero ? " AND NUMERO_ADITIVO = " + Util.quotarStr(numTermo) : "");

        if (!acesso.executarSQLDireto(sql, false)) {
            Util.mensagemErro("Erro ao atualizar código do termo aditivo");
            System.out.println(acesso.getUltimaMensagem());
        }

        return novo_termo;
    }
    
    /**
     * Returns the highest codigo_ajuste among commitments of id_contrato, with "first 1" limiting
     * the result to one row; any exception is printed and the empty default is returned, which
     * preencherDados treats as a missing ajuste.
     */
    private String trazerCodigoContrato() {

        String valor = "";

        try {

            String sql = "select first 1 codigo_ajuste from contabil_empenho where id_contrato = " + Util.quotarStr(id_contrato) + " order by codigo_ajuste desc";
            EddyDataSource.Query rs = acesso.newQuery(sql);

            rs.next();

            valor = rs.getString(1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return valor;
    }

    /**
     * Java field names cannot contain colons, so every element and attribute gets its ns1, ns2 or
     * ns3 prefixed name through aliases; must run before toXML.
     */
    public void prepararXstream() {
        
        xStream = new XStream();

        // Names the root element written for the document class.
        xStream.alias("ns3:TermoAditivo", DocumentoTermoAditivo.class);
        
        // useAttributeFor puts these Attribute-typed fields on the root as XML attributes rather
        // than child elements; the aliases below give them their colon names.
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
        
        xStream.aliasField("ns3:Descritor", DocumentoTermoAditivo.class, "descritor");
        
        // Implicit collections drop the wrapper element, so each list item appears directly inside
        // its parent under the alias of its class.
        xStream.addImplicitCollection(DocumentoTermoAditivo.class, "array");
        
        xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");
      
        xStream.alias("ns3:ArrayTermoAditivo", ArrayTermoAditivo.class);
        
        xStream.aliasField("ns3:CodigoAjuste", ArrayTermoAditivo.class, "codigoAjuste");
        xStream.aliasField("ns3:TermoAditivoCodigo", ArrayTermoAditivo.class, "termoAditivoCodigo");
        xStream.aliasField("ns3:TermoAditivoNumero", ArrayTermoAditivo.class, "termoAditivoNumero");
        xStream.aliasField("ns3:TermoAditivoAno", ArrayTermoAditivo.class, "termoAditivoAno");
        xStream.aliasField("ns3:TermoAditivoValor", ArrayTermoAditivo.class, "termoAditivoValor");
        xStream.aliasField("ns3:TermoAditivoObjeto", ArrayTermoAditivo.class, "termoAditivoObjeto");
        
        xStream.aliasField("ns3:TermoAditivoTipo", ArrayTermoAditivo.class, "termoAditivoTipo");
        xStream.aliasField("ns3:TermoAditivoJustificativaSim", ArrayTermoAditivo.class, "justificativaSim");
        xStream.aliasField("ns3:TermoAditivoJustificativaNao", ArrayTermoAditivo.class, "justificativaNao");
        xStream.aliasField("ns3:TermoAditivoInicioVigenciaDt", ArrayTermoAditivo.class, "tAditivoInicioVigenciaDt");
        xStream.aliasField("ns3:TermoAditivoFimVigenciaDt", ArrayTermoAditivo.class, "tAditivoFimVigenciaDt");
        xStream.aliasField("ns3:TermoAditivoAssinaturaDt", ArrayTermoAditivo.class, "tAditivoAssinaturaDt");   
        // This marker and the implicit empenhos collection below are alternatives: preencherDados
        // fills only one, so either the marker or one NotaEmpenhoDocSimilarSim element per
        // commitment is written.
        xStream.aliasField("ns3:NotaEmpenhoDocSimilarNao", ArrayTermoAditivo.class, "empenhoNao");
        
        xStream.addImplicitCollection(ArrayTermoAditivo.class, "empenhos");
        
        xStream.aliasField("ns3:PossuiExigenciaGarantia", ArrayTermoAditivo.class, "possuiExigenciaGarantia");
        xStream.aliasField("ns3:AutorizacaoAssinaturaNao", ArrayTermoAditivo.class, "assinaturaNao");
        xStream.aliasField("ns3:AutorizacaoAssinaturaSim", ArrayTermoAditivo.class, "assinaturaSim");
        
        // Like commitments, publications are written either as TermoAditivoPublicacaoSim items or
        // as the "N" marker below.
        xStream.addImplicitCollection(ArrayTermoAditivo.class, "publicacoes");
        
        xStream.aliasField("ns3:TermoAditivoPublicacaoNao", ArrayTermoAditivo.class, "publicacoesNao");
        
        // Each signer is written directly under the amendment as a TermoCienciaContratantes or
        // TermoCienciaContratados element.
        xStream.addImplicitCollection(ArrayTermoAditivo.class, "contratantes");
        xStream.addImplicitCollection(ArrayTermoAditivo.class, "contratados");
        
        // The amendment type code is the only field of TermoAditivoTipo and is written with the
        // ns1 prefix.
        xStream.aliasField("ns1:TipoTAditivo", TermoAditivoTipo.class, "tipoTAditivo");
        
        xStream.aliasField("ns3:JustificativaSim", TermoAditivoJustificativaSim.class, "justificativaSim");
        xStream.aliasField("ns3:JustificativaApresentada", TermoAditivoJustificativaSim.class, "justificativaApresentada");
        
        // Commitment items are named through this class alias, since the implicit collection above
        // has no wrapper of its own.
        xStream.alias("ns3:NotaEmpenhoDocSimilarSim", Empenho.class);
        
        xStream.aliasField("ns1:NumNotaEmpenho", Empenho.class, "numNotaEmpenho");
        xStream.aliasField("ns1:NotaEmpenhoDt", Empenho.class, "notaEmpenhoDt");
        xStream.aliasField("ns1:NotaEmpenhoValor", Empenho.class, "notaEmpenhoValor");
        xStream.aliasField("ns1:FonteRecursos", Empenho.class, "fonteRecursos");
        
        xStream.aliasField("ns3:AutorizacaoSim", AutorizacaoAssinaturaSim.class, "autorizacaoSim");
        xStream.aliasField("ns3:TermoAditivoAutorizacaoDt", AutorizacaoAssinaturaSim.class, "termoAditivoAutorizacaoDt");
        
        xStream.alias("ns3:TermoAditivoPublicacaoSim", AditivoPublicacao.class);
        
        xStream.aliasField("ns1:VeiculoPublicacao", AditivoPublicacao.class, "veiculoPublicacao");
        xStream.aliasField("ns1:PublicacaoData", AditivoPublicacao.class, "publicacaoData");
        xStream.aliasField("ns1:PublicacaoDescr", AditivoPublicacao.class, "publicacaoDescr");
        xStream.aliasField("ns1:PublicacaoOficial", AditivoPublicacao.class, "publicacaoOficial");
        
        // Field aliases are set per class, so the same ns1 names are repeated for
        // TermoCienciaContratado below.
        xStream.alias("ns3:TermoCienciaContratantes", TermoCienciaContratante.class);
        
        xStream.aliasField("ns1:CPF", TermoCienciaContratante.class, "cpf");
        xStream.aliasField("ns1:Nome", TermoCienciaContratante.class, "nome");
        xStream.aliasField("ns1:Cargo", TermoCienciaContratante.class, "cargo");        
        xStream.aliasField("ns1:EmailProfissional", TermoCienciaContratante.class, "emailProfissional");
        xStream.aliasField("ns1:EmailPessoal", TermoCienciaContratante.class, "emailPessoal");
        xStream.aliasField("ns1:AssinouContrato", TermoCienciaContratante.class, "assinouContrato");
        
        xStream.alias("ns3:TermoCienciaContratados", TermoCienciaContratado.class);
        
        xStream.aliasField("ns1:CPF", TermoCienciaContratado.class, "cpf");
        xStream.aliasField("ns1:Nome", TermoCienciaContratado.class, "nome");
        xStream.aliasField("ns1:Cargo", TermoCienciaContratado.class, "cargo");
        xStream.aliasField("ns1:EmailProfissional", TermoCienciaContratado.class, "emailProfissional");
        xStream.aliasField("ns1:EmailPessoal", TermoCienciaContratado.class, "emailPessoal");
        xStream.aliasField("ns1:AssinouContrato", TermoCienciaContratado.class, "assinouContrato");
        
        // Values of type Attribute are rendered through this converter.
        xStream.registerConverter(new AttributeConverter());
    }
    
    /**
     * Returns a fixed label, whatever data has been loaded.
     */
    @Override
    public String toString(){
        return "Documento Termo Aditivo";
    }
}
