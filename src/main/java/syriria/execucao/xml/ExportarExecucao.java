/*
 * Loads one execution from the database, checks its links and required fields, maps the row into a
 * tree of execution objects, and writes that tree with XStream as an ISO-8859-1 XML file at
 * caminho. It then flags the execution row as exported. exportar first runs preencherDados, which
 * picks a contract, ata or fallback query and fills documentoExecucao. It then runs
 * prepararXstream, which registers the namespace-prefixed aliases, and only after that serialises.
 * Errors carry Portuguese messages for the user, and most of them clear valido before being
 * rethrown. isExecucaoSemEmpenho must be set before exportar to change the contract query.
 */
package syriria.execucao.xml;

import syriria.ajuste.xml.UtilSyriria;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State built by one exportar call stays on the instance, because documentoExecucao, xStream,
 * valido and count_resp are fields, not locals.
 */
public class ExportarExecucao {

    /**
     * Created by prepararXstream and null until then, so toXML in exportar depends on that call
     * having run first.
     */
    private XStream xStream;
    /**
     * Path of the output file; the FileOutputStream in exportar creates or empties it on each
     * export.
     */
    private final String caminho;
    /**
     * Root of the serialised tree. It is assigned only at the end of preencherDados, when the main
     * query returns a row, and exportar turns a null here into "Execução não encontrada".
     */
    private DocumentoExecucao documentoExecucao;
    private final Acesso acesso;
    /**
     * id_contrato and id_ata choose the query branch in preencherDados. A non-null id_contrato
     * wins over id_ata, and either one also needs a non-null id_execucao.
     */
    private final String id_contrato;
    private final String id_ata;
    /**
     * Used by trazerCodigoAjuste on every branch. In the ata and fallback branches it also filters
     * the empenho row of the main query.
     */
    private final String id_regempenho;
    /**
     * Matched against ID_EXECUCAO of CONTABIL_CONTRATO_EXEC in every main query and in the UPDATE
     * that flags the export.
     */
    private final String id_execucao;
    private final String id_orgao;
    /**
     * Kept as an int: Util.extrairStr converts it for the descriptor, and it is passed unchanged
     * to the DocumentoExecucao constructor.
     */
    private final int id_exercicio;
    /**
     * Starts true. exportar clears it when loading, XStream setup or writing fails, and
     * preencherDados clears it directly when the obras corpo técnico fields are blank. Within this
     * class only setValido can set it back to true.
     */
    private boolean valido = true;
    /**
     * Read only while preencherDados builds the contract query. When true, the empenho join no
     * longer requires the execution's own id_empenho.
     */
    private boolean isExecucaoSemEmpenho = false;

    /**
     * Meaningful after exportar returns or throws; before that it reports the initial true.
     */
    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }
    /**
     * Row counter shared by the responsável loops. Each loop resets it to 0 before reading, and a
     * count still at 0 afterwards raises the "não foram cadastrados" error for that list.
     */
    int count_resp = 0;

    /**
     * Only stores the arguments, and no query runs until exportar. Null values for id_contrato or
     * id_ata steer which branch preencherDados takes.
     */
    public ExportarExecucao(Acesso acesso, String caminho, String id_orgao, int id_exercicio, String id_contrato, String id_ata, String id_regempenho, String id_execucao) {
        this.acesso = acesso;
        this.caminho = caminho;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_contrato = id_contrato;
        this.id_ata = id_ata;
        this.id_regempenho = id_regempenho;
        this.id_execucao = id_execucao;
    }

    /**
     * Runs three stages in a fixed order: preencherDados builds the object tree, prepararXstream
     * configures the serialiser, and only then is the file written and the row flagged. Failures
     * in the first two stages, and IOExceptions while writing, set valido to false before being
     * rethrown, so callers can read isValido after catching.
     */
    public void exportar() throws Exception {
        try {
            // May throw from the verification checks, from the missing adjustment code check, or
            // from any required-data check; all of these reach the catch below.
            preencherDados();
            // preencherDados returns normally without assigning documentoExecucao when the main
            // query yields no row, so that case becomes an error here.
            if (documentoExecucao == null) {
                throw new Exception("Execução não encontrada");
            }
        } catch (Exception ex) {
            valido = false;
            throw ex;
        }
        try {
            // Must come before toXML because xStream is only created inside this call.
            prepararXstream();
        } catch (Exception ex) {
            valido = false;
            throw ex;
        }
        File arquivo = new File(caminho);
        try {
            // Opening the stream creates or empties the file at caminho before any XML is
            // produced.
            FileOutputStream gravar = new FileOutputStream(arquivo);
            // XStream's toXML output starts at the root element, so the declaration is prepended
            // by hand. It names the same charset that getBytes uses below.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
                    + xStream.toXML(documentoExecucao);
            // No alias is registered for the execucaoComum element that wraps the shared fields.
            // Deleting its opening and closing tag lines puts those fields directly under
            // ExecucaoComprasServico, ExecucaoComprasServicoTI or ExecucaoObrasEngenharia. The
            // pattern includes the newline, so it depends on XStream's default pretty-printed
            // output with one tag per line.
            xml = xml.replaceAll("<execucaoComum>\n", "").replaceAll("</execucaoComum>\n", "");
            // The bytes are encoded in the same charset that the XML declaration names.
            gravar.write(xml.getBytes("ISO-8859-1"));
            gravar.close();
            // Runs only after the file is written and closed, so the row is flagged 'S' only when
            // writing succeeded. An SQLException here is not an IOException, so it passes out
            // without clearing valido.
            acesso.createEddyStatement().executeUpdate(""
                    + "UPDATE CONTABIL_CONTRATO_EXEC SET ARQUIVO_EXPORTADO = 'S' "
                    + "WHERE ID_EXECUCAO = " + Util.quotarStr(id_execucao));
        } catch (IOException ex) {
            ex.printStackTrace();
            valido = false;
            throw ex;
        }
    }

    /**
     * Checks three things in widening queries: that the contract exists for the orgão, that it
     * joins a LICITACAO_PROCESSO row by process number, orgão and modality, and that at least one
     * CONTABIL_CONTRATO_EXEC row exists for it. The first query that fails decides the message, so
     * the user sees the earliest missing link. The execution check accepts any execution of the
     * contract, not only id_execucao. The main contract query joins the process on ID_LICITACAO
     * instead, so passing here does not by itself guarantee that query finds a row.
     */
    private void verificarContrato() throws Exception {
        ResultSet rs = null;
        try {
            String sql = ""
                    + "select c.ID_CONTRATO from CONTABIL_CONTRATO C\n"
                    + "where c.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand c.ID_CONTRATO = " + Util.quotarStr(id_contrato);
            // Each step only needs to know whether any row exists, so rs.next() is the whole test.
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Contrato não encontrado");
            }
            sql = ""
                    + "select c.ID_CONTRATO from CONTABIL_CONTRATO C\n"
                    + "inner join LICITACAO_PROCESSO P on p.PROCESSO = c.ID_PROCESSO and p.ID_ORGAO = c.ID_ORGAO and p.ID_MODALIDADE = c.ID_MODALIDADE\n"
                    + "where c.ID_ORGAO = "
                    + Util.quotarStr(id_orgao)
                    + "\n"
                    + "and c.ID_CONTRATO = "
                    + Util.quotarStr(id_contrato);
            // Same contract filter plus the process join; a contract found by the first query
            // still fails here when no process of the same orgão and modality matches it.
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Contrato não vinculado a algum processo");
            }
            sql = ""
                    + "select c.ID_CONTRATO from CONTABIL_CONTRATO C\n"
                    + "inner join LICITACAO_PROCESSO P on p.PROCESSO = c.ID_PROCESSO and p.ID_ORGAO = c.ID_ORGAO and p.ID_MODALIDADE = c.ID_MODALIDADE\n"
                    + "inner join CONTABIL_CONTRATO_EXEC E on e.ID_CONTRATO = c.ID_CONTRATO and e.ID_ORGAO = c.ID_ORGAO\n"
                    + "where c.ID_ORGAO = "
                    + Util.quotarStr(id_orgao)
                    + "\n"
                    + "and c.ID_CONTRATO = "
                    + Util.quotarStr(id_contrato);
            // Adds the execution join on contract and orgão; any execution of the contract
            // satisfies it.
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Contrato não vinculado a nenhuma execução");
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            rs.close();
        }
    }

    /**
     * Does the same checks as verificarContrato, but for an ata. It looks for the ata in the
     * orgão, then a LICITACAO_PROCESSO row matched on orgão and process number, then at least one
     * CONTABIL_CONTRATO_EXEC row that references the ata. Unlike the contract check, the process
     * join ignores modality. None of the three queries looks at id_execucao or ENVIAR_SYRIRIA, but
     * the main ata query in preencherDados does require both.
     */
    private void verificarAta() throws Exception {
        ResultSet rs = null;
        try {
            String sql = ""
                    + "SELECT id_ataregistro FROM LICITACAO_ATAREGISTRO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND ID_ATAREGISTRO = " + Util.quotarStr(id_ata);
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Ata não encontrado");
            }
            sql = ""
                    + "SELECT la.ID_ATAREGISTRO \n"
                    + "FROM LICITACAO_ATAREGISTRO la\n"
                    + "INNER JOIN LICITACAO_PROCESSO lp\n"
                    + "	ON (la.ID_ORGAO = lp.ID_ORGAO \n"
                    + "       AND la.ID_PROCESSO = lp.PROCESSO)\n"
                    + "WHERE la.ID_ORGAO = "
                    + Util.quotarStr(id_orgao)
                    + "\n"
                    + "AND ID_ATAREGISTRO = " + Util.quotarStr(id_ata);
            // Fails with "Ata não vinculada a algum processo" when the ata's ID_PROCESSO matches
            // no process of the same orgão.
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Ata não vinculada a algum processo");
            }
            sql = ""
                    + "select a.ID_ATAREGISTRO \n"
                    + "from LICITACAO_ATAREGISTRO a\n"
                    + "inner join LICITACAO_PROCESSO P \n"
                    + "	on a.ID_PROCESSO = p.PROCESSO and a.ID_ORGAO = p.ID_ORGAO\n"
                    + "inner join CONTABIL_CONTRATO_EXEC E \n"
                    + "	on a.ID_ATAREGISTRO = e.ID_ATAREGISTRO and a.ID_ORGAO = e.ID_ORGAO\n"
                    + "where a.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and a.ID_ATAREGISTRO = " + Util.quotarStr(id_ata);
            // Requires some execution of the same orgão that points at this ata.
            rs = acesso.createEddyStatement().executeQuery(sql);

            if (!rs.next()) {
                throw new Exception("Ata não vinculada a execução");
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            rs.close();
        }
    }

    /**
     * Returns the adjustment code for id_regempenho, or an empty string when the query fails or
     * finds no row. With no row, rs.next() is false and getString throws an SQLException, which is
     * logged and swallowed. preencherDados treats both null and empty as a missing code and aborts
     * with a message naming id_regempenho.
     */
    private String trazerCodigoAjuste() {
        String valor = "";
        try {
            // CE is the empenho record of id_regempenho. CEP is a record with the same ID_EMPENHO,
            // exercise and orgão whose NUMERO is 0 and whose TIPO_DESPESA is EMO or EMR. When CEP
            // matches, its code wins; otherwise CE's own code is used. The OR condition lets CE
            // join even when its NUMERO is 0, as long as CE itself is not an EMO. FIRST 1 with
            // ORDER BY CE.CODIGO_AJUSTE DESC keeps a single row.
            String sql = "SELECT FIRST 1 CASE WHEN CEP.ID_REGEMPENHO IS NOT NULL THEN CEP.CODIGO_AJUSTE ELSE CE.CODIGO_AJUSTE END AS CODIGO_AJUSTE \n"
                    + "FROM CONTABIL_EMPENHO CE \n"
                    + "    LEFT JOIN CONTABIL_EMPENHO CEP ON CEP.ID_EMPENHO = CE.ID_EMPENHO \n"
                    + "        AND (CEP.NUMERO = 0 AND (CE.NUMERO <> 0 OR CE.TIPO_DESPESA <> 'EMO')) \n"
                    + "        AND CEP.ID_EXERCICIO = CE.ID_EXERCICIO \n"
                    + "        AND CEP.ID_ORGAO = CE.ID_ORGAO \n"
                    + "        AND CEP.TIPO_DESPESA IN ('EMO', 'EMR') \n"
                    + "WHERE CE.ID_REGEMPENHO = " + Util.quotarStr(id_regempenho) + "\n"
                    + "ORDER BY CE.CODIGO_AJUSTE DESC";
            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
            rs.next();
            // Example: CE with code A1 and a matching CEP with code B2 gives B2; with no CEP match
            // it gives A1. A null code comes back as null and is rejected in the same way as an
            // empty one.
            valor = rs.getString(1);
        } catch (SQLException ex) {
            // Only SQLException is caught and the method never throws it on, so a failed lookup
            // shows up later as the missing-code error in preencherDados.
            Logger.getLogger(ExportarExecucao.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valor;
    }

    /**
     * Builds documentoExecucao for one execution. It fills the descriptor from the orgão, then
     * picks a branch: contract (verificarContrato, then the contract query), ata (verificarAta,
     * then the ata query), or neither, which queries by id_regempenho alone. All three queries
     * return the same columns in the same order, so the mapping that follows reads the first row
     * by column name whatever branch ran. Extra queries add liquidações and responsáveis, and
     * TIPO_OBJETO picks one of three execution types.
     */
    private void preencherDados() throws Exception {
        try {
            String entidade = "", id_municipio = "";
            String sql = "select ID_TRIBUNAL, ID_SIAFI \n"
                    + "from CONTABIL_ORGAO where ID_ORGAO = "
                    + Util.quotarStr(id_orgao);
            // A missing orgão row is not an error: entidade and municipio stay empty strings and
            // are written that way in the descriptor.
            ResultSet rsOrgao = acesso.createEddyStatement().executeQuery(sql);
            if (rsOrgao.next()) {
                entidade = rsOrgao.getString("ID_TRIBUNAL");
                id_municipio = rsOrgao.getString("ID_SIAFI");
            }
            // Closes the statement behind the orgão lookup; under JDBC rules this also closes
            // rsOrgao.
            rsOrgao.getStatement().close();

            Descritor descritor = new Descritor();
            // Util.extrairStr turns the int exercise year into the text that the descriptor holds.
            descritor.setAnoExercicio(Util.extrairStr(id_exercicio));
            descritor.setTipoDocumento("EXECUCAO");
            descritor.setEntidade(entidade);
            descritor.setMunicipio(id_municipio);

            // DataCriacao is the time of the export, not a date taken from the database.
            descritor.setDataCriacao(Util.parseDateToXML(new Date()));

            // The contract branch takes precedence, so when both id_contrato and id_ata are set
            // the ata branch is never reached.
            if (id_contrato != null && id_execucao != null) { // verifica se é contrato
                // Throws before the main query runs when the contract, its process link or any
                // execution is missing.
                verificarContrato();

                // The query joins the contract to its process by ID_LICITACAO and modality, and to
                // its execution by contract and orgão. It also joins every non-annulled empenho
                // whose ID_CONTRATO starts with the contract id: for example, an ID_CONTRATO of
                // 'ABCDEFGH01' matches contract 'ABCDEFGH'. Unless isExecucaoSemEmpenho is set,
                // the empenho must also be the execution's own. The inner join on
                // CONTABIL_LIQUIDACAO drops empenhos without a liquidação. id_regempenho is not a
                // filter here.
                sql = "select distinct c.ID_PROCESSO, c.ID_CONTRATO, e.SITUACAO, e.DATA_ENTREGA,\n"
                        + "e.REGIME, e.OBJETO_DECORRENTE, e.OBRA_PARALISADA, e.FORMA_RECEBIMENTO,\n"
                        + "e.TERMO, e.VISTORIA, e.INEXECUCAO, e.MOTIVO_INEXECUCAO, e.MOTIVO, e.MOTIVO_ACEITO,\n"
                        + "e.SANCAO, e.ID_EXECUCAO, e.DATA_RECEBIMENTO, e.PRESTACAO_SERVICO, e.EMPRESA_CONTRATADA,\n"
                        + "e.CESSAO, e.TIPO_CONTROLE, e.MEDICAO, e.NUMERO_MEDICAO, e.DATA_MEDICAO, e.PERCENTUAL_MEDICAO,\n"
                        + "e.SUPRESSAO_OBRA, e.MOTIVO_PARALISACAO, p.TIPO_OBJETO, ce.id_regempenho,\n"
                        + "e.CRONOGRAMA, e.MOTIVO_ACEITO, ce.id_empenho, ce.id_exercicio, e.CORPO_TECNICO,\n"
                        + "e.PREPOSTO, e.FISCAL, e.DATA_PROCESSO\n"
                        + " from CONTABIL_CONTRATO C\n"
                        + "inner join LICITACAO_PROCESSO P \n"
                        + "	on p.ID_PROCESSO = c.ID_LICITACAO \n"
                        + "		and p.ID_ORGAO = c.ID_ORGAO \n"
                        + "			and p.ID_MODALIDADE = c.ID_MODALIDADE\n"
                        + "inner join CONTABIL_CONTRATO_EXEC E \n"
                        + "	on e.ID_CONTRATO = c.ID_CONTRATO \n"
                        + "		and e.ID_ORGAO = c.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_EMPENHO ce \n"
                        + "	ON (ce.ID_REGEMPENHO_ANULA IS NULL) \n"
                        + "		AND (e.ID_ORGAO = ce.ID_ORGAO) \n"
                        + "		AND ((c.ID_CONTRATO = substring(ce.ID_CONTRATO FROM 1 FOR 8))) \n"
                        + (!isExecucaoSemEmpenho ? "             AND e.id_empenho = ce.id_empenho\n" : "")
                        + "INNER JOIN CONTABIL_LIQUIDACAO CL ON CL.ID_REGEMPENHO = CE.ID_REGEMPENHO\n"
                        + "where c.ID_ORGAO = "
                        + Util.quotarStr(id_orgao)
                        + "\n"
                        + "and c.ID_CONTRATO = "
                        + Util.quotarStr(id_contrato)
                        + "\nAND e.ID_EXECUCAO = " + Util.quotarStr(id_execucao);

            } else if (id_ata != null && id_execucao != null) { // verifica se é ata
                // The checks run before the ata query, so a broken link is reported with its own
                // message rather than as a missing execution.
                verificarAta();
                // Starts from the execution row and joins the ata by orgão and id, then the
                // non-annulled empenho referenced by the execution. It also joins a process
                // flagged ENVIAR_SYRIRIA = 'S', matched by process number only. The WHERE clause
                // filters on the empenho's ID_ATAREGISTRO and ID_REGEMPENHO, so the empenho must
                // point to the same ata and be the requested record.
                sql = "select distinct p.ID_PROCESSO,a.ID_ATAREGISTRO,ce.SITUACAO,ce.DATA_ENTREGA,ce.REGIME, \n"
                        + "ce.OBJETO_DECORRENTE,ce.OBRA_PARALISADA,ce.FORMA_RECEBIMENTO,ce.TERMO, \n"
                        + "ce.VISTORIA,ce.INEXECUCAO,ce.MOTIVO_INEXECUCAO,ce.MOTIVO,ce.MOTIVO_ACEITO,\n"
                        + "ce.SANCAO,ce.ID_EXECUCAO,ce.DATA_RECEBIMENTO,ce.PRESTACAO_SERVICO, \n"
                        + "ce.EMPRESA_CONTRATADA,ce.CESSAO,ce.TIPO_CONTROLE,ce.MEDICAO,ce.NUMERO_MEDICAO, \n"
                        + "ce.DATA_MEDICAO,ce.PERCENTUAL_MEDICAO,ce.SUPRESSAO_OBRA,ce.MOTIVO_PARALISACAO, \n"
                        + "p.TIPO_OBJETO, e.id_regempenho, ce.CRONOGRAMA, ce.MOTIVO_ACEITO, e.id_empenho, e.id_exercicio,\n"
                        + "ce.CORPO_TECNICO, ce.PREPOSTO, ce.FISCAL, ce.DATA_PROCESSO\n"
                        + "FROM \n"
                        + "	CONTABIL_CONTRATO_EXEC ce\n"
                        + "INNER JOIN LICITACAO_ATAREGISTRO a\n"
                        + "	ON (ce.ID_ORGAO = a.ID_ORGAO \n"
                        + "		AND ce.ID_ATAREGISTRO = a.ID_ATAREGISTRO)\n"
                        + "INNER JOIN CONTABIL_EMPENHO e \n"
                        + "	ON (e.ID_REGEMPENHO_ANULA IS NULL) \n"
                        + "		AND	(ce.ID_ORGAO = e.ID_ORGAO) \n"
                        + "			AND (ce.ID_EMPENHO = e.ID_EMPENHO)\n"
                        + " LEFT JOIN CONTABIL_EMPENHO CEP ON CEP.ID_EMPENHO = E.ID_EMPENHO\n"
                        + " AND CEP.NUMERO = 0 AND E.NUMERO <> 0\n"
                        + " AND CEP.ID_EXERCICIO = E.ID_EXERCICIO AND CEP.ID_ORGAO = E.ID_ORGAO AND CEP.TIPO_DESPESA IN ('EMO', 'EMR')\n"
                        + "INNER JOIN LICITACAO_PROCESSO p\n"
                        + "	ON ((p.ENVIAR_SYRIRIA = 'S') \n"
                        + "		AND (a.ID_PROCESSO = p.PROCESSO))\n"
                        + "where e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "and e.ID_ATAREGISTRO = " + Util.quotarStr(id_ata) + "\n"
                        + "and e.ID_REGEMPENHO = " + Util.quotarStr(id_regempenho) + "\n"
                        + "AND ce.ID_EXECUCAO = " + Util.quotarStr(id_execucao);
            } else {
                // This path has no contract or ata. The second column is a literal null so that
                // the column order matches the other two queries. TIPO_OBJETO falls back from the
                // licitation process to COMPRA_SYRIRIA, and both joins are LEFT. A null there still
                // reaches the TIPO_OBJETO check further down.
                sql = "SELECT P.ID_PROCESSO, null, CE.SITUACAO, CE.DATA_ENTREGA, CE.REGIME, \n"
                        + "   CE.OBJETO_DECORRENTE, CE.OBRA_PARALISADA, CE.FORMA_RECEBIMENTO, \n"
                        + "   CE.TERMO, CE.VISTORIA, CE.INEXECUCAO, CE.MOTIVO_INEXECUCAO, \n"
                        + "   CE.MOTIVO, CE.MOTIVO_ACEITO, CE.SANCAO, CE.ID_EXECUCAO, \n"
                        + "   CE.DATA_RECEBIMENTO, CE.PRESTACAO_SERVICO, CE.EMPRESA_CONTRATADA, \n"
                        + "   CE.CESSAO, CE.TIPO_CONTROLE, CE.MEDICAO, CE.NUMERO_MEDICAO, \n"
                        + "   CE.DATA_MEDICAO, CE.PERCENTUAL_MEDICAO, CE.SUPRESSAO_OBRA,\n"
                        + "   CE.MOTIVO_PARALISACAO, COALESCE(P.TIPO_OBJETO, C.TIPO_OBJETO) AS TIPO_OBJETO, \n"
                        + "   E.ID_REGEMPENHO, CE.CRONOGRAMA, CE.MOTIVO_ACEITO, \n"
                        + "   E.ID_EMPENHO, E.ID_EXERCICIO, \n"
                        + "   CE.CORPO_TECNICO, CE.PREPOSTO, CE.FISCAL, CE.DATA_PROCESSO \n"
                        + "FROM CONTABIL_CONTRATO_EXEC CE \n"
                        + "    INNER JOIN CONTABIL_EMPENHO E ON CE.ID_EMPENHO = E.ID_EMPENHO \n"
                        + "        AND CE.ID_ORGAO = E.ID_ORGAO \n"
                        + "        AND E.ID_REGEMPENHO_ANULA IS NULL \n"
                        + "        AND E.TIPO_DESPESA IN ('EMO', 'EMR') \n"
                        + "    LEFT JOIN LICITACAO_PROCESSO P ON E.ID_PROCESSO = P.PROCESSO \n"
                        + "        AND P.ENVIAR_SYRIRIA = 'S' \n"
                        + "    LEFT JOIN COMPRA_SYRIRIA C ON C.ID_COMPRA = E.ID_COMPRA \n"
                        + "        AND C.ID_ORGAO = E.ID_ORGAO AND C.ID_EXERCICIO = E.ID_EXERCICIO \n"
                        + "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "    AND E.ID_REGEMPENHO = " + Util.quotarStr(id_regempenho) + "\n"
                        + "    AND ce.ID_EXECUCAO =  " + Util.quotarStr(id_execucao);
            }

            // When the query returns no row, nothing is built and documentoExecucao stays
            // unassigned, which exportar reports as "Execução não encontrada".
            if (!sql.isEmpty()) {
                ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                // Only the first row is used, even when DISTINCT leaves several, for example when
                // more than one empenho of the contract matches in the contract branch.
                if (rs.next()) {
                    ArrayExecucao ae = new ArrayExecucao();
                    // The code lookup runs only once a row is found. A missing code aborts the
                    // whole export, so a document is never built without CodigoAjuste.
                    String codigo_ajuste = trazerCodigoAjuste();
                    if (codigo_ajuste == null || codigo_ajuste.isEmpty()) {
                        throw new Exception("O Empenho informado não possui código de ajuste cadastrado. IdRegEmpenho: " + id_regempenho);
                    }
                    ae.setCodigoAjuste(codigo_ajuste);

                    // ExecucaoComum collects the fields shared by all three execution types. It is
                    // attached to the type-specific object chosen later, and exportar removes its
                    // wrapper tag from the output.
                    ExecucaoComum execComum = new ExecucaoComum();
                    // SITUACAO is copied as read, with none of the null or blank checks that guard
                    // the optional columns below.
                    execComum.setSituacaoDoAjuste(rs.getString("SITUACAO"));
                    execComum.setDataDeEntrega(Util.parseDateToXML(rs.getDate("DATA_ENTREGA")));

                    // AcordoCronograma
                    if (rs.getString("MOTIVO") != null && !rs.getString("MOTIVO").equals("")) {
                        // A non-empty MOTIVO means the schedule was not kept, so CRONOGRAMA and
                        // MOTIVO go into AcordoCronogramaNao. This test does not trim, so a MOTIVO
                        // of only spaces still counts. When MOTIVO is null or empty,
                        // AcordoCronogramaSim is set to 'S' and the Nao element is left out.
                        AcordoCronogramaNao acn = new AcordoCronogramaNao();
                        acn.setAcordoCronogramaNao(rs.getString("CRONOGRAMA"));
                        acn.setAcordoCronogramaNaoMotivo(rs.getString("MOTIVO"));

                        // MOTIVO_ACEITO is trimmed before the test, so a blank value leaves this
                        // optional element out.
                        if (rs.getString("MOTIVO_ACEITO") != null && !rs.getString("MOTIVO_ACEITO").trim().equals("")) {
                            acn.setMotivoAceitoAdministracao(rs.getString("MOTIVO_ACEITO"));
                        }

                        execComum.setAcordoCronogramaNao(acn);
                    } else {
                        execComum.setAcordoCronogramaSim("S");
                    }

                    // OBRA_PARALISADA codes work as follows: 'S' builds ParalisadaSim, 'N' sets
                    // the Nao flag, and both 'NaoObra' and 'O' become 'NaoObra'. Null, empty or
                    // any other value sets none of the three.
                    if (rs.getString("OBRA_PARALISADA") != null && !rs.getString("OBRA_PARALISADA").isEmpty()) {
                        if (rs.getString("OBRA_PARALISADA").equals("S")) {
                            ParalisadaSim ps = new ParalisadaSim();
                            ps.setObraParalisadaSim("S");
                            // The paralisação motivo is optional even when the obra is marked 'S'.
                            if (rs.getString("MOTIVO_PARALISACAO") != null && !rs.getString("MOTIVO_PARALISACAO").trim().isEmpty()) {
                                ps.setMotivoParalisacao(rs.getString("MOTIVO_PARALISACAO"));
                            }
                            execComum.setObraParalisadaSim(ps);
                        }
                        if (rs.getString("OBRA_PARALISADA").equals("N")) {
                            execComum.setObraParalisadaNao("N");
                        }

                        if (rs.getString("OBRA_PARALISADA").equals("NaoObra") || rs.getString("OBRA_PARALISADA").equals("O")) {
                            execComum.setObraParalisadaNaoObra("NaoObra");
                        }
                    }

                    // FORMA_RECEBIMENTO, DATA_RECEBIMENTO, TERMO and VISTORIA are each written
                    // only when non-blank after trimming; otherwise their elements are omitted.
                    if ((rs.getString("FORMA_RECEBIMENTO") != null) && (!rs.getString("FORMA_RECEBIMENTO").trim().equals(""))) {
                        execComum.setFormaRecebimento(rs.getString("FORMA_RECEBIMENTO"));
                    }

                    // The column is tested as a string but read with getDate, so that
                    // Util.parseDateToXML gets a date value.
                    if ((rs.getString("DATA_RECEBIMENTO") != null) && (!rs.getString("DATA_RECEBIMENTO").trim().equals(""))) {
                        execComum.setFormaRecebimentoDt(Util.parseDateToXML(rs.getDate("DATA_RECEBIMENTO")));
                    }

                    if ((rs.getString("TERMO") != null) && (!rs.getString("TERMO").trim().equals(""))) {
                        execComum.setExisteTermoAssinado(rs.getString("TERMO"));
                    }

                    if ((rs.getString("VISTORIA") != null) && (!rs.getString("VISTORIA").trim().equals(""))) {
                        execComum.setExisteVistoria(rs.getString("VISTORIA"));
                    }
                    // INEXECUCAO accepts both long labels and one-letter codes: 'Sim - Total' or
                    // 'T', 'Sim - Parcial' or 'P', 'Não' or 'N'. Null or empty defaults to
                    // InexecucaoNao 'N'. A non-empty value outside these six sets no inexecução
                    // element at all.
                    if ((rs.getString("INEXECUCAO") != null) && (!rs.getString("INEXECUCAO").equals(""))) {
                        if ((rs.getString("INEXECUCAO").equals("Sim - Total") || rs.getString("INEXECUCAO").equals("T"))) {
                            InexecucaoTotal it = new InexecucaoTotal();
                            it.setInexecucaoSim("T");

                            // Only the total case treats the motivo as optional; the parcial case
                            // below copies MOTIVO_INEXECUCAO even when it is null.
                            if ((rs.getString("MOTIVO_INEXECUCAO") != null) && (!rs.getString("MOTIVO_INEXECUCAO").trim().equals(""))) {
                                it.setInexecucaoMotivo(rs.getString("MOTIVO_INEXECUCAO"));
                            }
                            // SANCAO is copied into ExisteAplicacaoSancoes without a blank check.
                            it.setExisteAplicacao(rs.getString("SANCAO"));
                            execComum.setInexecucaoTotal(it);
                        } else if ((rs.getString("INEXECUCAO").equals("Sim - Parcial") || rs.getString("INEXECUCAO").equals("P"))) {
                            InexecucaoParcial ip = new InexecucaoParcial();
                            ip.setInexecucaoSim("P");
                            ip.setInexecucaoMotivo(rs.getString("MOTIVO_INEXECUCAO"));
                            // The parcial case also carries DATA_PROCESSO, written as
                            // DataAberturaProcedimentoAdministrativo.
                            ip.setData_abertura_processo(Util.parseDateToXML(rs.getDate("DATA_PROCESSO")));
                            execComum.setInexecucaoParcial(ip);
                        } else if ((rs.getString("INEXECUCAO").equals("Não") || rs.getString("INEXECUCAO").equals("N"))) {
                            execComum.setInexecucaoNao("N");
                        }
                    } else {
                        execComum.setInexecucaoNao("N");
                    }
                    // Liquidações are collected into a list that is written as repeated
                    // LiquidacaoDocSimilarSim elements; an empty list switches to the single
                    // LiquidacaoDocSimilarNao flag instead.
                    List<LiquidacaoSim> liquidacoes = new ArrayList();
                    // getInt returns 0 for a SQL null, so a row without ID_REGEMPENHO skips the
                    // lookup and ends with LiquidacaoDocSimilarNao.
                    if (rs.getInt("ID_REGEMPENHO") > 0) {
                        // Lists the liquidações of every non-annulled record with the same empenho
                        // number and exercise and types EMO, SEO, EMR or SER, keeping only those
                        // whose numero_medicao equals the execution's NUMERO_MEDICAO. The emission
                        // date comes from the CEP record with NUMERO 0 when one joins, and
                        // otherwise from the record itself. DISTINCT merges identical date and
                        // value combinations.
                        sql = "SELECT DISTINCT ce.ID_EMPENHO,\n"
                                + "   CASE WHEN CEP.ID_REGEMPENHO IS NULL THEN CE.DATA ELSE CEP.DATA END AS notaEmpenhoDtEmissao,\n"
                                + "   cl.DATA AS liquidacaoEmpenhoDt, cl.VALOR, ce.numero \n"
                                + "FROM CONTABIL_LIQUIDACAO cl\n"
                                + "    INNER JOIN CONTABIL_EMPENHO ce ON (cl.ID_REGEMPENHO = ce.ID_REGEMPENHO)\n"
                                + "        AND (ce.ID_REGEMPENHO_ANULA IS NULL)\n"
                                + "    LEFT JOIN CONTABIL_EMPENHO CEP ON CEP.ID_EMPENHO = CE.ID_EMPENHO\n"
                                + "        AND CEP.NUMERO = 0 AND CE.NUMERO <> 0 \n"
                                + "        AND CEP.ID_EXERCICIO = CE.ID_EXERCICIO \n"
                                + "        AND CEP.ID_ORGAO = CE.ID_ORGAO \n"
                                + "        AND CEP.TIPO_DESPESA IN ('EMO', 'EMR')\n"
                                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                                + "    AND ce.ID_EMPENHO = " + rs.getString("ID_EMPENHO") + "\n"
                                + "    AND ce.id_exercicio = " + rs.getString("ID_EXERCICIO") + "\n"
                                + "    AND ce.tipo_despesa in ('EMO', 'SEO', 'EMR', 'SER')\n"
                                + "    AND cl.numero_medicao = " + Util.quotarStr(rs.getString("NUMERO_MEDICAO"));
                        ResultSet rsl = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        while (rsl.next()) {
                            LiquidacaoSim ls = new LiquidacaoSim();
                            // NotaEmpenhoNumero takes ID_EMPENHO, the empenho number shared by the
                            // records, not the individual record id.
                            ls.setNotaEmpenhoNumero(rsl.getString("ID_EMPENHO"));
                            ls.setNotaEmpenhoDtEmissao(Util.parseDateToXML(rsl.getDate("notaEmpenhoDtEmissao")));
                            ls.setLiquidacaoEmpenhoDt(Util.parseDateToXML(rsl.getDate("liquidacaoEmpenhoDt")));
                            // VALOR is copied as the string the driver returns, without passing
                            // through Util.parseDoubleToXML.
                            ls.setLiquidacaoEmpenhoValor(rsl.getString("valor"));
                            liquidacoes.add(ls);
                        }
                    }
                    if (liquidacoes.isEmpty()) {
                        execComum.setLiquidacaoDocSimilarNao("N");
                    } else {
                        execComum.setLiquidacoes(liquidacoes);
                    }

                    // TIPO_OBJETO decides which of the three execution elements is written, so the
                    // export stops without it.
                    if (rs.getString("TIPO_OBJETO") == null) {
                        throw new Exception("Tipo do objeto não encontrado ou contrato não vinculado");
                    }

                    // Each comparison is an exact, case-sensitive match against one of three
                    // labels. A value matching none of them leaves ArrayExecucao with only its
                    // CodigoAjuste, and the shared ExecucaoComum is attached nowhere. The document
                    // is still built in that case.
                    if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço")) {
                        ExecucaoComprasServico ecs = new ExecucaoComprasServico();
                        ecs.setExecucaoComum(execComum);

                        // Recebimento responsáveis come from CONTABIL_EXECUCAO_RESP, keyed by the
                        // numeric ID_EXECUCAO of the row.
                        sql = "select r.CPF, r.NOME, r.CARGO \n"
                                + "from CONTABIL_EXECUCAO_RESP R\n"
                                + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                        ResultSet rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        List<Responsavel> responsaveis = new ArrayList();
                        // count_resp is shared with the medição loop below, so it has to be reset
                        // here.
                        count_resp = 0;
                        while (rs2.next()) {
                            // A blank CPF is allowed and simply left out. A present one must pass
                            // Util.cpfValido in its raw form and then UtilSyriria.validarCpfCnpj
                            // as digits only. The first invalid entry aborts the export and puts
                            // the value in the message.
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals("")) && (!Util.cpfValido(rs2.getString("CPF")))) {
                                throw new Exception("O CPF do Servidor Responsável pelo Recebimento é inválido: " + rs2.getString("CPF"));
                            }
                            Responsavel r = new Responsavel();
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals(""))) {
                                // Strips everything but digits, so '123.456.789-09' becomes
                                // '12345678909' before validation and output.
                                String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                    throw new Exception("O Documento do responsável é inválido: " + cpfCnpj);
                                }
                                r.setCpfResponsavel(cpfCnpj);
                            }
                            if ((rs2.getString("NOME") != null) && (!rs2.getString("NOME").trim().equals(""))) {
                                r.setNome(rs2.getString("NOME"));
                            }
                            if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                r.setCargo(rs2.getString("CARGO"));
                            }
                            responsaveis.add(r);
                            count_resp++;
                        }
                        // This execution type needs at least one recebimento responsável.
                        if (count_resp == 0) {
                            throw new Exception("Os responsáveis pelo recebimento não foram cadastrados");
                        }
                        // Closing the statement also closes rs2 before the variable is reused for
                        // the medição query.
                        rs2.getStatement().close();
                        ecs.setResponsaveis(responsaveis);

                        // REGIME maps to ExecucaoFornecimentoObjetoContratual and
                        // OBJETO_DECORRENTE to ObjetoDecorrenteImportacao, each only when
                        // non-blank.
                        if ((rs.getString("REGIME") != null) && (!rs.getString("REGIME").trim().equals(""))) {
                            ecs.setFornecimento(rs.getString("REGIME"));
                        }

                        if ((rs.getString("OBJETO_DECORRENTE") != null) && (!rs.getString("OBJETO_DECORRENTE").trim().equals(""))) {
                            ecs.setObjetoDecorrenteImportacao(rs.getString("OBJETO_DECORRENTE"));
                        }

                        // PRESTACAO_SERVICO 'S' builds ServicoCorpoTecnico. Any other non-empty
                        // value is written unchanged into PrestacaoServicoNao. Null or empty sets
                        // neither element.
                        if ((rs.getString("PRESTACAO_SERVICO") != null) && (!rs.getString("PRESTACAO_SERVICO").equals(""))) {
                            if (rs.getString("PRESTACAO_SERVICO").equals("S")) {
                                ServicoCorpoTecnico sct = new ServicoCorpoTecnico();
                                sct.setPrestacaoServico("S");
                                if ((rs.getString("EMPRESA_CONTRATADA") != null) && (!rs.getString("EMPRESA_CONTRATADA").trim().equals(""))) {
                                    // EMPRESA_CONTRATADA becomes HouveTransferencia, CESSAO
                                    // becomes MONumeroEmpregadoEstabelecidoEdital, and
                                    // TIPO_CONTROLE becomes ExisteControleServicoPrestado, each
                                    // only when non-blank.
                                    sct.setHouveTransferencia(rs.getString("EMPRESA_CONTRATADA"));
                                }
                                if ((rs.getString("CESSAO") != null) && (!rs.getString("CESSAO").trim().equals(""))) {
                                    sct.setNumeroEmpregado(rs.getString("CESSAO"));
                                }
                                if ((rs.getString("TIPO_CONTROLE") != null) && (!rs.getString("TIPO_CONTROLE").trim().equals(""))) {
                                    sct.setExisteControle(rs.getString("TIPO_CONTROLE"));
                                }
                                ecs.setPrestacaoServicoSim(sct);
                            } else {
                                ecs.setPrestacaoServicoNao(rs.getString("PRESTACAO_SERVICO"));
                            }
                        } else if ("N".equals(rs.getString("PRESTACAO_SERVICO"))) {
                            ecs.setPrestacaoServicoNao("N");
                        }

                        // MEDICAO 'S' builds ConferenciaMedicaoSim with its own responsáveis; any
                        // other value, including null or empty, writes ConferenciaMedicaoNao 'N'.
                        if ((rs.getString("MEDICAO") != null) && (!rs.getString("MEDICAO").equals(""))) {
                            if (rs.getString("MEDICAO").equals("S")) {
                                ConferenciaMedicaoSim cms = new ConferenciaMedicaoSim();
                                cms.setNumeroMedicao(rs.getString("NUMERO_MEDICAO"));
                                cms.setConferenciaDt(Util.parseDateToXML(rs.getDate("DATA_MEDICAO")));
                                // getDouble returns 0 for a SQL null, so a missing percentage
                                // reaches Util.parseDoubleToXML as 0.
                                cms.setPercentualExecucao(Util.parseDoubleToXML(rs.getDouble("PERCENTUAL_MEDICAO")));
                                if ((rs.getString("SUPRESSAO_OBRA") != null) && (!rs.getString("SUPRESSAO_OBRA").trim().equals(""))) {
                                    cms.setHouveSupressaoObraBensServico(rs.getString("SUPRESSAO_OBRA"));
                                }
                                // Medição responsáveis come from the separate
                                // CONTABIL_EXECUCAO_RESP_MED table, for the same execution.
                                sql = "select r.CPF, r.NOME, r.CARGO \n"
                                        + "from CONTABIL_EXECUCAO_RESP_MED R\n"
                                        + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                List<ResponsavelMedicao> responsaveisMed = new ArrayList();
                                count_resp = 0;
                                while (rs2.next()) {
                                    // Unlike the recebimento loop, this loop requires CPF: it goes
                                    // to Util.cpfValido with no blank check, and NOME is copied
                                    // without one.
                                    if (!Util.cpfValido(rs2.getString("CPF"))) {
                                        throw new Exception("O CPF do Servidor Responsável pela Conferência/Medição  é inválido: " + rs2.getString("CPF"));
                                    }
                                    ResponsavelMedicao r = new ResponsavelMedicao();
                                    String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                    if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                        throw new Exception("O Documento do responsável pela medição é inválido: " + cpfCnpj);
                                    }
                                    r.setCpfResponsavel(cpfCnpj);
                                    r.setNome(rs2.getString("NOME"));
                                    if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                        r.setCargo(rs2.getString("CARGO"));
                                    }
                                    responsaveisMed.add(r);
                                    count_resp++;
                                }
                                // A medição marked 'S' needs at least one responsável.
                                if (count_resp == 0) {
                                    throw new Exception("Os responsáveis da Conferência/Medição não foram cadastrados");
                                }
                                rs2.getStatement().close();
                                // Only responsaveisMedicao is filled in this branch. Both medição
                                // lists are implicit collections, so just the filled one produces
                                // elements.
                                cms.setResponsaveisMedicao(responsaveisMed);

                                ecs.setConferenciaMedicaoSim(cms);
                            } else {
                                ecs.setConferenciaMedicaoNao("N");
                            }
                        } else {
                            ecs.setConferenciaMedicaoNao("N");
                        }
                        // Each document sets only one of execucaoCompras, execucaoTI and
                        // execucaoEngenharia.
                        ae.setExecucaoCompras(ecs);

                    } else if (rs.getString("TIPO_OBJETO").equals("Compras e Serviço de TI")) {
                        // Follows the same pattern as the compras branch, plus an AREA_TI column
                        // for each responsável, but it has no prestação de serviço section.
                        ExecucaoComprasServicoTI ecsTI = new ExecucaoComprasServicoTI();
                        ecsTI.setExecucaoComum(execComum);

                        if ((rs.getString("REGIME") != null) && (!rs.getString("REGIME").trim().equals(""))) {
                            ecsTI.setFornecimento(rs.getString("REGIME"));
                        }

                        if ((rs.getString("OBJETO_DECORRENTE") != null) && (!rs.getString("OBJETO_DECORRENTE").trim().equals(""))) {
                            ecsTI.setObjetoDecorrenteImportacao(rs.getString("OBJETO_DECORRENTE"));
                        }

                        sql = "select r.CPF, r.NOME, r.CARGO, r.AREA_TI \n"
                                + "from CONTABIL_EXECUCAO_RESP R\n"
                                + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                        // Reads the same recebimento table as the compras branch; the added
                        // AREA_TI becomes ResponsavelAreaTI when non-blank.
                        ResultSet rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        List<ResponsavelTI> responsaveis = new ArrayList();
                        count_resp = 0;
                        while (rs2.next()) {
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals("")) && (!Util.cpfValido(rs2.getString("CPF")))) {
                                throw new Exception("O CPF do Servidor Responsável pelo Recebimento TI é inválido: " + rs2.getString("CPF"));
                            }
                            ResponsavelTI r = new ResponsavelTI();
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals(""))) {
                                String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                    throw new Exception("O Documento do responsável de TI é inválido: " + cpfCnpj);
                                }
                                r.setCpfResponsavel(cpfCnpj);
                            }
                            if ((rs2.getString("NOME") != null) && (!rs2.getString("NOME").trim().equals(""))) {
                                r.setNome(rs2.getString("NOME"));
                            }
                            if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                r.setCargo(rs2.getString("CARGO"));
                            }
                            if ((rs2.getString("AREA_TI") != null) && (!rs2.getString("AREA_TI").trim().equals(""))) {
                                r.setResponsavelAreaTI(rs2.getString("AREA_TI"));
                            }
                            responsaveis.add(r);
                            count_resp++;
                        }
                        if (count_resp == 0) {
                            throw new Exception("Os responsáveis pelo Recebimento TI não foram cadastrados");
                        }
                        rs2.getStatement().close();
                        ecsTI.setResponsaveis(responsaveis);

                        // The medição rules match the compras branch, but the responsáveis go into
                        // responsaveisMedicaoTI, so they are written as
                        // ResponsavelRecebimentoMedicaoTI.
                        if ((rs.getString("MEDICAO") != null) && (!rs.getString("MEDICAO").equals(""))) {
                            if (rs.getString("MEDICAO").equals("S")) {
                                ConferenciaMedicaoSim cms = new ConferenciaMedicaoSim();
                                cms.setNumeroMedicao(rs.getString("NUMERO_MEDICAO"));
                                cms.setConferenciaDt(Util.parseDateToXML(rs.getDate("DATA_MEDICAO")));
                                cms.setPercentualExecucao(Util.parseDoubleToXML(rs.getDouble("PERCENTUAL_MEDICAO")));
                                if ((rs.getString("SUPRESSAO_OBRA") != null) && (!rs.getString("SUPRESSAO_OBRA").trim().equals(""))) {
                                    cms.setHouveSupressaoObraBensServico(rs.getString("SUPRESSAO_OBRA"));
                                }
                                // Also selects AREA_TI from CONTABIL_EXECUCAO_RESP_MED, for the TI
                                // medição responsáveis.
                                sql = "select r.CPF, r.NOME, r.CARGO, r.AREA_TI \n"
                                        + "from CONTABIL_EXECUCAO_RESP_MED R\n"
                                        + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                List<ResponsavelMedicaoTI> responsaveisMedicao = new ArrayList();
                                count_resp = 0;
                                while (rs2.next()) {
                                    if (!Util.cpfValido(rs2.getString("CPF"))) {
                                        throw new Exception("O CPF do Servidor Responsável pela Conferência/Medição é inválido: " + rs2.getString("CPF"));
                                    }
                                    ResponsavelMedicaoTI r = new ResponsavelMedicaoTI();
                                    String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                    if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                        throw new Exception("O Documento do responsável pela medição é inválido: " + cpfCnpj);
                                    }
                                    r.setCpfResponsavel(cpfCnpj);
                                    r.setNome(rs2.getString("NOME"));
                                    if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                        r.setCargo(rs2.getString("CARGO"));
                                    }
                                    if ((rs2.getString("AREA_TI") != null) && (!rs2.getString("AREA_TI").trim().equals(""))) {
                                        r.setResponsavelAreaTI(rs2.getString("AREA_TI"));
                                    }
                                    responsaveisMedicao.add(r);
                                    count_resp++;
                                }
                                if (count_resp == 0) {
                                    throw new Exception("Os responsáveis da Conferência/Medição não foram cadastrados");
                                }
                                rs2.getStatement().close();
                                cms.setResponsaveisMedicaoTI(responsaveisMedicao);
                                ecsTI.setConferenciaMedicaoSim(cms);
                            } else {
                                ecsTI.setConferenciaMedicaoNao("N");
                            }
                        } else {
                            ecsTI.setConferenciaMedicaoNao("N");
                        }
                        ae.setExecucaoTI(ecsTI);

                    } else if (rs.getString("TIPO_OBJETO").equals("Obras e Serviços de Engenharia")) {
                        // Obras branch: recebimento responsáveis as in compras, a mandatory corpo
                        // técnico block, and the same medição handling.
                        ExecucaoObrasEngenharia eoe = new ExecucaoObrasEngenharia();
                        eoe.setExecucaoComum(execComum);

                        sql = "select r.CPF, r.NOME, r.CARGO \n"
                                + "from CONTABIL_EXECUCAO_RESP R\n"
                                + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                        ResultSet rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                        List<Responsavel> responsaveis = new ArrayList();
                        count_resp = 0;
                        while (rs2.next()) {
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals("")) && (!Util.cpfValido(rs2.getString("CPF")))) {
                                throw new Exception("O CPF do Servidor Responsável pelo Recebimento de Obras é inválido: " + rs2.getString("CPF"));
                            }
                            Responsavel r = new Responsavel();
                            if ((rs2.getString("CPF") != null) && (!rs2.getString("CPF").trim().equals(""))) {
                                String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                    throw new Exception("O Documento do responsável é inválido: " + cpfCnpj);
                                }
                                r.setCpfResponsavel(cpfCnpj);
                            }
                            if ((rs2.getString("NOME") != null) && (!rs2.getString("NOME").trim().equals(""))) {
                                r.setNome(rs2.getString("NOME"));
                            }
                            if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                r.setCargo(rs2.getString("CARGO"));
                            }
                            responsaveis.add(r);
                            count_resp++;
                        }
                        if (count_resp == 0) {
                            throw new Exception("Os responsáveis da Execução de Obras não foram cadastrados");
                        }
                        rs2.getStatement().close();
                        eoe.setResponsaveis(responsaveis);
                        // All three corpo técnico columns must be non-blank after trimming; any
                        // missing one stops the export with a message pointing to the form tab.
                        if ((rs.getString("CORPO_TECNICO") == null || rs.getString("CORPO_TECNICO").trim().equals(""))
                                || (rs.getString("PREPOSTO") == null || rs.getString("PREPOSTO").trim().equals(""))
                                || (rs.getString("FISCAL") == null || rs.getString("FISCAL").trim().equals(""))) {
                            // exportar's catch also clears valido, so it ends false either way.
                            valido = false;
                            throw new Exception("Existem dados não preenchidos no formulário \"Execução Corpo Técnico\" da aba \"Execução\"");
                        }

                        // CORPO_TECNICO fills contratada, PREPOSTO fills fiscal and FISCAL fills
                        // responsavelObra. Through the aliases these become
                        // ContratadaMantemPrepostoNaObra, FiscalCredenciadoCREA-Lei86666-93-art-67
                        // and ResponsavelObraCorrespondeContrato, with values trimmed.
                        ObrasCorpoTecnico oct = new ObrasCorpoTecnico();
                        if ((rs.getString("CORPO_TECNICO") != null) && (!rs.getString("CORPO_TECNICO").trim().equals(""))) {
                            oct.setContratada(rs.getString("CORPO_TECNICO").trim());
                        }

                        if ((rs.getString("PREPOSTO") != null) && (!rs.getString("PREPOSTO").trim().equals(""))) {
                            oct.setFiscal(rs.getString("PREPOSTO").trim());
                        }

                        if ((rs.getString("FISCAL") != null) && (!rs.getString("FISCAL").trim().equals(""))) {
                            oct.setResponsavelObra(rs.getString("FISCAL").trim());
                        }

                        eoe.setObrasCorpoTecnico(oct);

                        if ((rs.getString("MEDICAO") != null) && (!rs.getString("MEDICAO").equals(""))) {
                            if (rs.getString("MEDICAO").equals("S")) {
                                ConferenciaMedicaoSim cms = new ConferenciaMedicaoSim();
                                cms.setNumeroMedicao(rs.getString("NUMERO_MEDICAO"));
                                cms.setConferenciaDt(Util.parseDateToXML(rs.getDate("DATA_MEDICAO")));
                                cms.setPercentualExecucao(Util.parseDoubleToXML(rs.getDouble("PERCENTUAL_MEDICAO")));
                                if ((rs.getString("SUPRESSAO_OBRA") != null) && (!rs.getString("SUPRESSAO_OBRA").trim().equals(""))) {
                                    cms.setHouveSupressaoObraBensServico(rs.getString("SUPRESSAO_OBRA"));
                                }
                                sql = "select r.CPF, r.NOME, r.CARGO \n"
                                        + "from CONTABIL_EXECUCAO_RESP_MED R\n"
                                        + "where r.ID_EXECUCAO = " + rs.getInt("ID_EXECUCAO");
                                // Obras medição responsáveis use ResponsavelMedicao, the non-TI
                                // type, just as the compras branch does.
                                rs2 = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
                                List<ResponsavelMedicao> responsaveisMedicao = new ArrayList();
                                count_resp = 0;
                                while (rs2.next()) {
                                    if (!Util.cpfValido(rs2.getString("CPF"))) {
                                        throw new Exception("O CPF do Servidor Responsável pela Conferência/Medição é inválido: " + rs2.getString("CPF"));
                                    }
                                    ResponsavelMedicao r = new ResponsavelMedicao();
                                    String cpfCnpj = rs2.getString("CPF").replaceAll("[^0-9]", "");
                                    if (!UtilSyriria.validarCpfCnpj(cpfCnpj)) {
                                        throw new Exception("O Documento do responsável pela medição é inválido: " + cpfCnpj);
                                    }
                                    r.setCpfResponsavel(cpfCnpj);
                                    r.setNome(rs2.getString("NOME"));
                                    if ((rs2.getString("CARGO") != null) && (!rs2.getString("CARGO").trim().equals(""))) {
                                        r.setCargo(rs2.getString("CARGO"));
                                    }
                                    responsaveisMedicao.add(r);
                                    count_resp++;
                                }
                                if (count_resp == 0) {
                                    throw new Exception("Os responsáveis da Conferência/Medição não foram cadastrados");
                                }
                                rs2.getStatement().close();
                                cms.setResponsaveisMedicao(responsaveisMedicao);
                                eoe.setConferenciaMedicaoSim(cms);
                            } else {
                                eoe.setConferenciaMedicaoNao("N");
                            }
                        } else {
                            eoe.setConferenciaMedicaoNao("N");
                        }
                        ae.setExecucaoEngenharia(eoe);
                    }
                    // The document holds a list with exactly one ArrayExecucao, which the implicit
                    // collection writes as a single ns3:ArrayExecucao element.
                    List<ArrayExecucao> array = new ArrayList();
                    array.add(ae);
                    // Assigned only here, after every check has passed, so an exception anywhere
                    // above leaves documentoExecucao unassigned.
                    documentoExecucao = new DocumentoExecucao(id_exercicio);
                    documentoExecucao.setDescritor(descritor);
                    documentoExecucao.setArray(array);
                }
            }

        } catch (Exception ex) {
            // Prints the trace and rethrows unchanged; exportar then clears valido.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Creates a new XStream and registers every alias the output needs. Element names carry the
     * ns1, ns2 or ns3 prefix literally, and the five namespace declarations are written as
     * attributes of the root. Lists marked implicit become repeated elements with no wrapper. All
     * of this must be registered before exportar calls toXML.
     */
    public void prepararXstream() {
        // XmlFriendlyReplacer takes the dollar and underscore replacements; passing '_' for the
        // underscore keeps underscores in names unchanged instead of XStream's default doubling.
        xStream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        // Root element name for DocumentoExecucao.
        xStream.alias("ns3:Execucao", DocumentoExecucao.class);

        // Fields named xmlns_ns1 through xsi_schemaLocation with type Attribute are written as
        // attributes rather than child elements.
        xStream.useAttributeFor("xmlns_ns1", Attribute.class);
        xStream.useAttributeFor("xmlns_ns2", Attribute.class);
        xStream.useAttributeFor("xmlns_ns3", Attribute.class);
        xStream.useAttributeFor("xmlns_xsi", Attribute.class);
        xStream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        // Renames those attribute fields to their colon forms, giving xmlns:ns1, xmlns:ns2,
        // xmlns:ns3, xmlns:xsi and xsi:schemaLocation on the root.
        xStream.aliasAttribute("xmlns:ns1", "xmlns_ns1");
        xStream.aliasAttribute("xmlns:ns2", "xmlns_ns2");
        xStream.aliasAttribute("xmlns:ns3", "xmlns_ns3");
        xStream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xStream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        // descritor becomes ns3:Descritor. The array list is implicit, so each ArrayExecucao
        // appears directly under the root.
        xStream.aliasField("ns3:Descritor", DocumentoExecucao.class, "descritor");
        xStream.addImplicitCollection(DocumentoExecucao.class, "array");

        // Descritor children use the ns2 prefix, while execution elements use ns3 and ns1.
        xStream.aliasField("ns2:AnoExercicio", Descritor.class, "anoExercicio");
        xStream.aliasField("ns2:TipoDocumento", Descritor.class, "tipoDocumento");
        xStream.aliasField("ns2:Entidade", Descritor.class, "entidade");
        xStream.aliasField("ns2:Municipio", Descritor.class, "municipio");
        xStream.aliasField("ns2:DataCriacaoXML", Descritor.class, "dataCriacao");

        // This class alias names each item of the implicit array list.
        xStream.alias("ns3:ArrayExecucao", ArrayExecucao.class);
        xStream.aliasField("ns3:CodigoAjuste", ArrayExecucao.class, "codigoAjuste");
        // XStream omits null fields, so only the one of these three that preencherDados set
        // appears in the output.
        xStream.aliasField("ns3:ExecucaoComprasServico", ArrayExecucao.class, "execucaoCompras");
        xStream.aliasField("ns3:ExecucaoComprasServicoTI", ArrayExecucao.class, "execucaoTI");
        xStream.aliasField("ns3:ExecucaoObrasEngenharia", ArrayExecucao.class, "execucaoEngenharia");

        // Names for the shared fields that end up under each execution type once exportar strips
        // the execucaoComum wrapper.
        xStream.aliasField("ns3:SituacaoDoAjuste", ExecucaoComum.class, "situacaoDoAjuste");
        xStream.aliasField("ns3:DataDeEntrega", ExecucaoComum.class, "dataDeEntrega");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaSim", ExecucaoComum.class, "acordoCronogramaSim");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaNao", ExecucaoComum.class, "acordoCronogramaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaSim", ExecucaoComum.class, "obraParalisadaSim");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNao", ExecucaoComum.class, "obraParalisadaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNaoObra", ExecucaoComum.class, "obraParalisadaNaoObra");
        xStream.aliasField("ns3:FormaRecebimento", ExecucaoComum.class, "formaRecebimento");
        xStream.aliasField("ns3:FormaRecebimentoDt", ExecucaoComum.class, "formaRecebimentoDt");
        xStream.aliasField("ns3:ExisteTermoAssinadoPelasPartes", ExecucaoComum.class, "existeTermoAssinado");
        xStream.aliasField("ns3:ExisteVistoriaComproveAdequacaoObjeto", ExecucaoComum.class, "existeVistoria");
        xStream.aliasField("ns3:InexecucaoTotal", ExecucaoComum.class, "inexecucaoTotal");
        xStream.aliasField("ns3:InexecucaoParcial", ExecucaoComum.class, "inexecucaoParcial");
        xStream.aliasField("ns3:InexecucaoNao", ExecucaoComum.class, "inexecucaoNao");
        // Each LiquidacaoSim is written under its class alias ns3:LiquidacaoDocSimilarSim,
        // directly inside the element that holds the shared fields.
        xStream.addImplicitCollection(ExecucaoComum.class, "liquidacoes");
        xStream.aliasField("ns3:LiquidacaoDocSimilarNao", ExecucaoComum.class, "liquidacaoDocSimilarNao");

//        <xs:element name="ExecucaoComprasServico" type="agu:ArrayExecucao_ExecucaoComprasServico_Type"/>
        xStream.aliasField("ns3:ExecucaoFornecimentoObjetoContratual", ExecucaoComprasServico.class, "fornecimento");
        // For ExecucaoComprasServico only its own fields are aliased here; the shared names come
        // from the ExecucaoComum block above.
        xStream.aliasField("ns3:ObjetoDecorrenteImportacao", ExecucaoComprasServico.class, "objetoDecorrenteImportacao");
        // Responsáveis are implicit, so each one is written under its class alias, such as
        // ns3:ResponsavelRecebimento.
        xStream.addImplicitCollection(ExecucaoComprasServico.class, "responsaveis");
        xStream.aliasField("ns3:PrestacaoServicoNao", ExecucaoComprasServico.class, "prestacaoServicoNao");
        xStream.aliasField("ns3:PrestacaoServicoSim", ExecucaoComprasServico.class, "prestacaoServicoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoSim", ExecucaoComprasServico.class, "conferenciaMedicaoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoNao", ExecucaoComprasServico.class, "conferenciaMedicaoNao");

//        <xs:element name="ExecucaoComprasServicoTI" type="agu:ArrayExecucao_ExecucaoComprasServicoTI_Type"/>
        xStream.aliasField("ns3:SituacaoDoAjuste", ExecucaoComprasServicoTI.class, "situacaoDoAjuste");
        // ExecucaoComprasServicoTI also gets the shared names registered on its own class,
        // together with its own fields.
        xStream.aliasField("ns3:DataDeEntrega", ExecucaoComprasServicoTI.class, "dataDeEntrega");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaSim", ExecucaoComprasServicoTI.class, "acordoCronogramaSim");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaNao", ExecucaoComprasServicoTI.class, "acordoCronogramaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaSim", ExecucaoComprasServicoTI.class, "obraParalisadaSim");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNao", ExecucaoComprasServicoTI.class, "obraParalisadaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNaoObra", ExecucaoComprasServicoTI.class, "obraParalisadaNaoObra");
        xStream.aliasField("ns3:FormaRecebimento", ExecucaoComprasServicoTI.class, "formaRecebimento");
        xStream.aliasField("ns3:FormaRecebimentoDt", ExecucaoComprasServicoTI.class, "formaRecebimentoDt");
        xStream.aliasField("ns3:ExisteTermoAssinadoPelasPartes", ExecucaoComprasServicoTI.class, "existeTermoAssinado");
        xStream.aliasField("ns3:ExisteVistoriaComproveAdequacaoObjeto", ExecucaoComprasServicoTI.class, "existeVistoria");
        xStream.aliasField("ns3:InexecucaoTotal", ExecucaoComprasServicoTI.class, "inexecucaoTotal");
        xStream.aliasField("ns3:InexecucaoParcial", ExecucaoComprasServicoTI.class, "inexecucaoParcial");
        xStream.aliasField("ns3:InexecucaoNao", ExecucaoComprasServicoTI.class, "inexecucaoNao");
        xStream.aliasField("ns3:LiquidacaoDocSimilarNao", ExecucaoComprasServicoTI.class, "liquidacaoDocSimilarNao");
        xStream.aliasField("ns3:ExecucaoFornecimentoObjetoContratual", ExecucaoComprasServicoTI.class, "fornecimento");
        xStream.aliasField("ns3:ObjetoDecorrenteImportacao", ExecucaoComprasServicoTI.class, "objetoDecorrenteImportacao");
        xStream.addImplicitCollection(ExecucaoComprasServicoTI.class, "responsaveis");
        xStream.aliasField("ns3:PrestacaoServicoNao", ExecucaoComprasServicoTI.class, "prestacaoServicoNao");
        xStream.aliasField("ns3:PrestacaoServicoSim", ExecucaoComprasServicoTI.class, "prestacaoServicoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoSim", ExecucaoComprasServicoTI.class, "conferenciaMedicaoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoNao", ExecucaoComprasServicoTI.class, "conferenciaMedicaoNao");

//        <xs:element name="ExecucaoObrasEngenharia" type="agu:ArrayExecucao_ExecucaoObrasEngenharia_Type"/>
        xStream.aliasField("ns3:SituacaoDoAjuste", ExecucaoObrasEngenharia.class, "situacaoDoAjuste");
        xStream.aliasField("ns3:DataDeEntrega", ExecucaoObrasEngenharia.class, "dataDeEntrega");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaSim", ExecucaoObrasEngenharia.class, "acordoCronogramaSim");
        xStream.aliasField("ns3:ExecucaoAcordoCronogramaNao", ExecucaoObrasEngenharia.class, "acordoCronogramaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaSim", ExecucaoObrasEngenharia.class, "obraParalisadaSim");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNao", ExecucaoObrasEngenharia.class, "obraParalisadaNao");
        xStream.aliasField("ns3:ObraPublicaEstaParalisadaNaoObra", ExecucaoObrasEngenharia.class, "obraParalisadaNaoObra");
        xStream.aliasField("ns3:FormaRecebimento", ExecucaoObrasEngenharia.class, "formaRecebimento");
        xStream.aliasField("ns3:FormaRecebimentoDt", ExecucaoObrasEngenharia.class, "formaRecebimentoDt");
        xStream.aliasField("ns3:ExisteTermoAssinadoPelasPartes", ExecucaoObrasEngenharia.class, "existeTermoAssinado");
        xStream.aliasField("ns3:ExisteVistoriaComproveAdequacaoObjeto", ExecucaoObrasEngenharia.class, "existeVistoria");
        xStream.aliasField("ns3:InexecucaoTotal", ExecucaoObrasEngenharia.class, "inexecucaoTotal");
        xStream.aliasField("ns3:InexecucaoParcial", ExecucaoObrasEngenharia.class, "inexecucaoParcial");
        xStream.aliasField("ns3:InexecucaoNao", ExecucaoObrasEngenharia.class, "inexecucaoNao");
        xStream.aliasField("ns3:LiquidacaoDocSimilarNao", ExecucaoObrasEngenharia.class, "liquidacaoDocSimilarNao");
        // Obras responsáveis are Responsavel objects, so they appear as
        // ns3:ResponsavelRecebimento.
        xStream.addImplicitCollection(ExecucaoObrasEngenharia.class, "responsaveis");
        // Wraps the three mandatory corpo técnico values that preencherDados checked.
        xStream.aliasField("ns3:ObrasCorpoTecnico", ExecucaoObrasEngenharia.class, "obrasCorpoTecnico");
        xStream.aliasField("ns3:PrestacaoServicoNao", ExecucaoObrasEngenharia.class, "prestacaoServicoNao");
        xStream.aliasField("ns3:PrestacaoServicoSim", ExecucaoObrasEngenharia.class, "prestacaoServicoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoSim", ExecucaoObrasEngenharia.class, "conferenciaMedicaoSim");
        xStream.aliasField("ns3:ConferenciaMedicaoNao", ExecucaoObrasEngenharia.class, "conferenciaMedicaoNao");

        // agu:AcordoCronograma_Type
//        <xs:element maxOccurs="1" minOccurs="0" name="ExecucaoAcordoCronogramaNao" type="agu:ExecucaoAcordoCronogramaNao_Type"/>
        xStream.aliasField("ns1:AcordoCronogramaNao", AcordoCronogramaNao.class, "acordoCronogramaNao");
        // Children of the not-kept schedule element carry the ns1 prefix.
        xStream.aliasField("ns1:AcordoCronogramaNaoMotivo", AcordoCronogramaNao.class, "acordoCronogramaNaoMotivo");
        xStream.aliasField("ns1:MotivoAceitoAdministracao", AcordoCronogramaNao.class, "motivoAceitoAdministracao");

        // agu:ObraPublicaEstaParalisada_Type
//        <xs:element maxOccurs="1" minOccurs="0" name="ObraPublicaEstaParalisadaSim" type="agu:ObraPublicaEstaParalisadaSim_Type"/>
        xStream.aliasField("ns1:ObraParalisadaSim", ParalisadaSim.class, "obraParalisadaSim");
        // MOTIVO_PARALISACAO appears as ns1:ObraPublicaMotivoParalisacao when present.
        xStream.aliasField("ns1:ObraPublicaMotivoParalisacao", ParalisadaSim.class, "motivoParalisacao");

        //<xs:element name="InexecucaoTotal" type="agu:InexecucaoTotal_Type"/>
//        <xs:element name="InexecucaoSim" type="agu:InexecucaoSim_Type"/>
        xStream.aliasField("ns1:InexecucaoSim", InexecucaoTotal.class, "inexecucaoSim");
        // InexecucaoTotal and InexecucaoParcial share child names, and aliasField applies per
        // class, so each class is registered separately.
        xStream.aliasField("ns1:InexecucaoMotivo", InexecucaoTotal.class, "inexecucaoMotivo");
        xStream.aliasField("ns1:ExisteAplicacaoSancoes", InexecucaoTotal.class, "existeAplicacao");
        //<xs:element name="InexecucaoParcial" type="agu:InexecucaoParcial_Type"/>
//        <xs:element name="InexecucaoSim" type="agu:InexecucaoSim_Type"/>
        xStream.aliasField("ns1:InexecucaoSim", InexecucaoParcial.class, "inexecucaoSim");
        xStream.aliasField("ns1:InexecucaoMotivo", InexecucaoParcial.class, "inexecucaoMotivo");
        // This field name has underscores, and the explicit alias keeps its XML name independent
        // of the replacer setting.
        xStream.aliasField("ns1:DataAberturaProcedimentoAdministrativo", InexecucaoParcial.class, "data_abertura_processo");

//  agu_Compras:LiquidacaoDocSimilarSim_Type
        // <xs:element minOccurs="0" name="LiquidacaoDocSimilarSim" type="agu_Compras:LiquidacaoDocSimilarSim_Type"/>
        xStream.alias("ns3:LiquidacaoDocSimilarSim", LiquidacaoSim.class);
        // NotaEmpenhoDataEmissao takes the date preencherDados chose: the CEP record's date when
        // one joined, otherwise the record's own.
        xStream.aliasField("ns3:NotaEmpenhoNumero", LiquidacaoSim.class, "notaEmpenhoNumero");
        xStream.aliasField("ns3:NotaEmpenhoDataEmissao", LiquidacaoSim.class, "notaEmpenhoDtEmissao");
        xStream.aliasField("ns3:LiquidacaoEmpenhoDt", LiquidacaoSim.class, "liquidacaoEmpenhoDt");
        xStream.aliasField("ns3:LiquidacaoEmpenhoValor", LiquidacaoSim.class, "liquidacaoEmpenhoValor");

        //<xs:element name="ExecucaoComprasServico" type="agu:ArrayExecucao_ExecucaoComprasServico_Type"/>
        xStream.aliasField("ns3:PrestacaoServico", ServicoCorpoTecnico.class, "prestacaoServico");
        // Names the children of PrestacaoServicoSim built from EMPRESA_CONTRATADA, CESSAO and
        // TIPO_CONTROLE.
        xStream.aliasField("ns3:HouveTransferencia", ServicoCorpoTecnico.class, "houveTransferencia");
        xStream.aliasField("ns3:MONumeroEmpregadoEstabelecidoEdital", ServicoCorpoTecnico.class, "numeroEmpregado");
        xStream.aliasField("ns3:ExisteControleServicoPrestado", ServicoCorpoTecnico.class, "existeControle");

//        <xs:element name="ConferenciaMedicaoSim" type="agu_Compras_Servico:ConferenciaMedicaoSim_Type"/>
        xStream.aliasField("ns3:NumeroMedicao", ConferenciaMedicaoSim.class, "numeroMedicao");
        // Both medição responsável lists are implicit on the same class, so the item aliases
        // registered below decide which element names appear.
        xStream.aliasField("ns3:ConferenciaDt", ConferenciaMedicaoSim.class, "conferenciaDt");
        xStream.aliasField("ns3:PercentualExecucao", ConferenciaMedicaoSim.class, "percentualExecucao");
        xStream.aliasField("ns3:HouveSupressaoObraBensServico", ConferenciaMedicaoSim.class, "houveSupressaoObraBensServico");
        xStream.addImplicitCollection(ConferenciaMedicaoSim.class, "responsaveisMedicao");
        xStream.addImplicitCollection(ConferenciaMedicaoSim.class, "responsaveisMedicaoTI");

//        <xs:element name="ResponsavelRecebimento" type="agu_Compras_Servico:Recebimento_ResponsavelRecebimento_Type"/>
        xStream.alias("ns3:ResponsavelRecebimento", Responsavel.class);
        // The four responsável classes share the ns1 child names CPFResponsavel, Nome and Cargo,
        // each registered for its own class, and the TI ones add ResponsavelAreaTI.
        xStream.aliasField("ns1:CPFResponsavel", Responsavel.class, "cpfResponsavel");
        xStream.aliasField("ns1:Nome", Responsavel.class, "nome");
        xStream.aliasField("ns1:Cargo", Responsavel.class, "cargo");

        // Medição responsáveis get their own element name, separate from recebimento ones, even
        // though they carry the same fields.
        xStream.alias("ns3:ResponsavelRecebimentoMedicao", ResponsavelMedicao.class);
        xStream.aliasField("ns1:CPFResponsavel", ResponsavelMedicao.class, "cpfResponsavel");
        xStream.aliasField("ns1:Nome", ResponsavelMedicao.class, "nome");
        xStream.aliasField("ns1:Cargo", ResponsavelMedicao.class, "cargo");

        // agu:ExecucaoComprasServicoTI_Type
        xStream.alias("ns3:ResponsavelRecebimentoTI", ResponsavelTI.class);
        xStream.aliasField("ns1:CPFResponsavel", ResponsavelTI.class, "cpfResponsavel");
        xStream.aliasField("ns1:Nome", ResponsavelTI.class, "nome");
        xStream.aliasField("ns1:Cargo", ResponsavelTI.class, "cargo");
        xStream.aliasField("ns1:ResponsavelAreaTI", ResponsavelTI.class, "responsavelAreaTI");

        // Element name for the items that the TI branch collects into responsaveisMedicaoTI.
        xStream.alias("ns3:ResponsavelRecebimentoMedicaoTI", ResponsavelMedicaoTI.class);
        xStream.aliasField("ns1:CPFResponsavel", ResponsavelMedicaoTI.class, "cpfResponsavel");
        xStream.aliasField("ns1:Nome", ResponsavelMedicaoTI.class, "nome");
        xStream.aliasField("ns1:Cargo", ResponsavelMedicaoTI.class, "cargo");
        xStream.aliasField("ns1:ResponsavelAreaTI", ResponsavelMedicaoTI.class, "responsavelAreaTI");

        // agu Engenharia
//        <xs:element name="ObrasCorpoTecnico" type="agu_Engenharia:ObrasCorpoTecnico_Type"/>
        xStream.aliasField("ns3:ResponsavelObraCorrespondeContrato", ObrasCorpoTecnico.class, "responsavelObra");
        xStream.aliasField("ns3:ContratadaMantemPrepostoNaObra", ObrasCorpoTecnico.class, "contratada");
        xStream.aliasField("ns3:FiscalCredenciadoCREA-Lei86666-93-art-67", ObrasCorpoTecnico.class, "fiscal");

        // Registers the converter for the Attribute type used by the five namespace attributes of
        // the root.
        xStream.registerConverter(new AttributeConverter());
    }

    /**
     * Returns a fixed label that does not depend on which execution is exported.
     */
    @Override
    public String toString() {
        return "Documento Execucao";
    }

    /**
     * Reads the flag that relaxes the empenho match in the contract query.
     */
    public boolean isIsExecucaoSemEmpenho() {
        return isExecucaoSemEmpenho;
    }

    /**
     * Takes effect only if set before exportar, because the contract query is built inside
     * preencherDados.
     */
    public void setIsExecucaoSemEmpenho(boolean isExecucaoSemEmpenho) {
        this.isExecucaoSemEmpenho = isExecucaoSemEmpenho;
    }
}
