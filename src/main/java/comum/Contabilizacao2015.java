/*
 * Posts accounting entries into two tables: CONTABIL_RAZAO, which keeps running monthly debit and
 * credit totals per plan account, and CONTABIL_DIARIO, which gets one journal row per debit/credit
 * pair. Most posting methods read the debit/credit pairs configured for an event in
 * CONTABIL_EVENTO and CONTABIL_EVENTO_ITEM. They choose each pair's sides from the entry's sign
 * and type letters, then call processarRazao for the debit and the credit and processarDiario
 * once. A LanctoEscriturar carries the entry and is changed in place along the way, so callers see
 * altered valor, historico, id_recurso or id_aplicacao unless a method restores them. Overloads
 * taking an EddyConnection run inside the caller's transaction; those taking Acesso open and
 * finish their own. Bank movements and daily cash totals are kept alongside through the _inserir,
 * _alterar and _remover methods and atualizarCaixa.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Processa os lançamentos contábeis (razão e diário) segundo o plano de contas
 * de 2015.
 *
 * Posts one accounting entry (lancto): for each debit/credit pair configured for its event,
 * updates the ledger balances of both accounts and writes a journal line.
 *
 * Generates the extra ("concomitant") accounting entries that accompany a posting; each matching
 * rule below selects an event type and delegates to processarConcomitante or concomitanteContrato.
 *
 * Classe para escriturar contas contabeis de forma comum
 */
public class Contabilizacao2015 {

    /**
     * Unchecked wrapper for a checked exception. The bank-movement and cash methods below rethrow
     * it unchanged instead of wrapping it a second time.
     */
    public static class ContabilizacaoException extends RuntimeException {

        public ContabilizacaoException(Exception e) {
            super(e);
        }

    }

    /**
     * Unchecked exception that carries only a message.
     */
    public static class RegistroNaoEncontradoException extends RuntimeException {

        public RegistroNaoEncontradoException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown by the bank-movement remove and alter methods when the DELETE or lookup for the
     * entry's movement finds no row. Their catch blocks let it through unwrapped, so callers can
     * tell it apart from other failures.
     */
    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {

    }

    /**
     * Runs one journal insert in a fresh transaction opened from acesso. The commit sits in
     * finally, so it runs whether or not the insert threw. SQLExceptions from commit and close are
     * only printed.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data) {
        EddyConnection trans = acesso.novaTransacao();
        try {

            // Goes through the private overload that passes a null corrente, so every optional
            // journal column is written as NULL and the month comes from data.
            Contabilizacao2015.processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, acesso.getSgbd());

        } finally {
            try {
                trans.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as the overload above, but it forwards corrente, whose fields fill the optional journal
     * columns and may supply the history.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio,
            int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente) {

        EddyConnection trans = acesso.novaTransacao();
        try {

            Contabilizacao2015.processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, acesso.getSgbd());

        } finally {
            try {
                trans.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shortcut for a journal row without an entry object. The optional columns get NULL and the
     * history falls back to the type's default text.
     */
    private static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto, String tipo, int credor, int devedor, double valor, String data, String sgbd) {

        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null, sgbd);
    }

    /**
     * Public entry point that passes mes -1, which the full overload reads as 'take the month from
     * data'.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio,
            int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgbd) {
        Contabilizacao2015.processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgbd);

    }
    /**
     * Lazily built lookup from a quoted type code to its default journal history text. Keys keep
     * the single quotes, so the key for REO is the five characters 'REO' including the quotes,
     * which matches tipo after Util.quotarStr.
     */
    private static Map<String, String> mapaDiario = null;

    /**
     * Fills mapaDiario on the first call only. Later calls see a non-null map and add nothing.
     */
    private static void iniciarMapaDiario() {
        if (mapaDiario == null) {
            mapaDiario = new HashMap<>();
            //receita orçamentária
            mapaDiario.put("'REO'", "RECEITA ARRECADADA ");
            mapaDiario.put("'ROA'", "RECEITA ANULADA ");

            //receita extra
            mapaDiario.put("'REE'", "RECEITA EXTRA ARRECADADA ");
            mapaDiario.put("'REA'", "RECEITA EXTRA ANULADA ");

            mapaDiario.put("'TRS'", "TRANSFERENCIA DE SALDO BANCARIO");

            //liquidação 
            mapaDiario.put("'LEO'", "EMPENHO LIQUIDADO ");
            mapaDiario.put("'LOA'", "LIQUIDAÇÃO ANULADA ");
            mapaDiario.put("'LRP'", "RESTO A PAGAR LIQUIDADO ");

            //pagamento
            mapaDiario.put("'PGO'", "EMPENHO PAGO ");
            mapaDiario.put("'PGE'", "DESPESA EXTRA PAGA  - RETENÇÕES");
            mapaDiario.put("'PEE'", "DESPESA EXTRA PAGA ");
            mapaDiario.put("'PGR'", "RESTO A PAGAR PAGO ");
            mapaDiario.put("'PRA'", "PAGTO RESTO A PAGAR ANULADO ");
            mapaDiario.put("'POA'", "PAGTO ORCAMENTARIO ANULADO ");
            mapaDiario.put("'PEA'", "PAGTO EXTRA ANULADO ");

            //Outros
            mapaDiario.put("'VAR'", "VARIAÇÃO PATRIMONIAL LANÇADO ");
            mapaDiario.put("'EMO'", "EMPENHO ORÇAMENTARIO");
            mapaDiario.put("'SEO'", "SUB-EMPENHO ORÇAMENTARIO");
            mapaDiario.put("'EOA'", "EMPENHO ORÇAMENTARIO ANULADO ");
            mapaDiario.put("'EMR'", "EMPENHO DE RESTOS A PAGAR INSCRITO");
            mapaDiario.put("'SER'", "SUB-EMPENHO DE RESTOS A PAGAR INSCRITO");
            mapaDiario.put("'FOD'", "FIXAÇÃO ORÇAMENTARIA DA DESPESA");
            mapaDiario.put("'CRE'", "ABERTURA DE CRÉDITO");
            mapaDiario.put("'TRB'", "TRANSFERENCIA BANCÁRIA");
            mapaDiario.put("'TRE'", "TRANSFERENCIA BANCÁRIA - EDUCAÇÃO");
            mapaDiario.put("'TRR'", "TRANSFERENCIA BANCÁRIA - RECURSO");
            mapaDiario.put("'RPE'", "RESTITUIÇÕES - EDUCAÇÃO");
            mapaDiario.put("'RET'", "RETENÇÃO ");
            mapaDiario.put("'RSP'", "TRANSF. DA RECEITA ORC. PARA O SISTEMA PATRIMONIAL");
            mapaDiario.put("'DSP'", "TRANSF. DA DESPESA ORC. PARA O SISTEMA PATRIMONIAL");
            mapaDiario.put("'M14'", "ENCERRAMENTO DO EXERCÍCIO MÊS 14");
            mapaDiario.put("'PTC'", "PREVISÃO DE TRANSFERÊNCIA A TRANSFERIR");
            mapaDiario.put("'PCA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A TRANSFERIR");
            mapaDiario.put("'PTR'", "PREVISÃO DE TRANSFERÊNCIA A RECEBER");
            mapaDiario.put("'PTA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A RECEBER");
            mapaDiario.put("'PIR'", "PREVISÃO DE INICIAL DA RECEITA");
            mapaDiario.put("'PAR'", "PREVISÃO DE ADICIONAL DE RECEITA");
            mapaDiario.put("'PAD'", "PREVISÃO DE ADICIONAL DE DESPESA");
            mapaDiario.put("'LRA'", "LIQUIDAÇÃO ANULADA ");
            mapaDiario.put("'MBA'", "MOVIMENTO BANCÁRIO LANÇADO ");
            mapaDiario.put("'IDS'", "INCORPORAÇÃO/DESINCORPORAÇÃO DE SALDOS FINANCEIROS");
            mapaDiario.put("'ADU'", "ADIANTAMENTO - VALOR UTILIZADO");
            mapaDiario.put("'ADD'", "ADIANTAMENTO - VALOR DEVOLVIDO");
            mapaDiario.put("'QCO'", "QUITAÇÃO DE CONVÊNIOS");
            mapaDiario.put("'M13'", "ENCERRAMENTO MES 13");
            mapaDiario.put("'E14'", "ENCERRAMENTO CONTAS DE AJUSTE");
            mapaDiario.put("'COT'", "CONTRATOS INSCRIÇÃO POR VARIAÇÃO");
            mapaDiario.put("'DRC'", "DEVOLUÇÃO DE DUODÉCIMO - CÂMARA");
            mapaDiario.put("'DRP'", "DEVOLUÇÃO DE DUODÉCIMO - PREFEITURA");
            mapaDiario.put("'FRP'", "FECHAMENTO DE RESTOS INSCRITOS");
            mapaDiario.put("'ABE'", "ABERTURA DE EXERCÍCIO");
            mapaDiario.put("'CRT'", "RETENÇÃO");
            mapaDiario.put("'DIS'", "ABERTURA DISPONBILIDADE");
            mapaDiario.put("'ATR'", "ABERTURA E TRANSFÊNCIA DE RESTOS A PAGAR");
            mapaDiario.put("'RDO'", "RESERVA DE DOTAÇÃO ORÇAMENTARIA");
            mapaDiario.put("'RDA'", "CANCELAMENTO RESERVA DE DOTAÇÃO");
            mapaDiario.put("'TDE'", "TRANSFERÊNCIA DISPONIBILIDADE EXTRA PARA ORÇAMENTÁRIA");
            mapaDiario.put("'DPA'", "DEPRECIAÇÃO PATRIMONIAL AUTOMÁTICA");
            mapaDiario.put("'TRC'", "TRANSFERÊNCIA RESULTADO EXERCICIO - CONSOLIDAÇÃO");
            mapaDiario.put("'TRI'", "TRANSFERÊNCIA RESULTADO EXERCICIO - INTRA");
            mapaDiario.put("'TER'", "TRANSFERÊNCIA RESULTADO EXERCICIO - ESTADO");
            mapaDiario.put("'TRU'", "TRANSFERÊNCIA RESULTADO EXERCICIO - UNIÃO");
            mapaDiario.put("'ACC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO CONCESSÃO");
            mapaDiario.put("'ASC'", "ASSINATURA DE CONVÊNIO AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO RECEBIDO");
            mapaDiario.put("'OCC'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS CONCEDIDOS");
            mapaDiario.put("'OCR'", "ASSINATURA DE CONVÊNIO OUTROS CONVÊNIOS RECEBIDO");
            mapaDiario.put("'PRS'", "PREVISÃO RESTITUIÇÃO DE RECEITA");
        }
    }

    /**
     * Builds and runs one INSERT into CONTABIL_DIARIO by concatenating SQL literals. credor and
     * devedor are plan account ids, and -1 on either writes NULL for a one-sided row. mes -1 means
     * the month is derived from data. corrente, when given, supplies the optional columns and
     * usually the history. Any failure in the insert is rethrown as RuntimeException.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio,
            int lancto, String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, int mes, String sgbd) {

        // From here on, id_orgao and tipo hold quoted SQL literals. So tipo.charAt(3) below is the
        // third letter of the code: quoted 'ROA' has the quote at index 0 and A at index 3.
        id_orgao = Util.quotarStr(id_orgao);
        tipo = Util.quotarStr(tipo);

        // data arrives as a dd/MM/yyyy string and is turned into a date literal for the database
        // named by sgbd.
        String data_ = Util.parseSqlDate(data, sgbd);
        String id_regempenho;
        String id_fornecedor;
        Integer id_fornecedor2;
        String id_ficha;
        String id_recurso;
        String id_aplicacao;
        String id_receita;
        String id_despesa;
        String id_exercicio_ficha;
        String previsao_especie;
        String id_orgao_conta;
        String id_conta_dest;
        String id_orgao_conta_dest;
        String id_conta = null;
        String id_convenio;
        String id_credito;
        String dt_previsao;
        String dt_previsao2;
        String id_contrato;

        // -1 marks the missing side of a one-sided row, such as the TRS rows written by
        // processarSaldoAnterior, and becomes SQL NULL in the VALUES list.
        String credor_str = credor == -1 ? " NULL" : "" + credor;
        String devedor_str = devedor == -1 ? "NULL" : "" + devedor;

        // An explicit month wins over the date. processarFechamentoPagtoResto and the VAR/ABE case
        // of escrituracaoABE pass one so the journal month matches the ledger month they used.
        mes = mes == -1 ? Util.getMes(data, sgbd) : mes;
        // Each optional field is turned into SQL literal text by Util helpers so it can be pasted
        // into the VALUES list. With no corrente, all of them stay null and print as NULL.
        if (corrente != null) {
            id_conta = Util.parseSqlInt(corrente.id_conta);
            id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
            id_ficha = Util.parseSqlInt((corrente.id_ficha));
            id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
            id_fornecedor2 = corrente.id_fornecedor2;
            id_recurso = corrente.id_recurso;
            id_aplicacao = corrente.id_aplicacao;
            // When only the application code is known, the resource code is its first two
            // characters followed by six zeros. For example, application 05200000 gives resource
            // 05000000.
            if (id_recurso == null && id_aplicacao != null) {
                id_recurso = id_aplicacao.substring(0, 2) + "000000";
            }
            id_receita = corrente.id_receita;
            id_despesa = corrente.id_despesa;
            id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
            previsao_especie = corrente.previsao_especie;
            id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
            id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
            // The destination account id is written only when a destination organ is set.
            // Otherwise the column gets NULL.
            id_conta_dest = corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino);
            id_convenio = corrente.id_convenio == null ? "NULL" : Util.parseSqlStr(corrente.id_convenio);
            id_credito = Util.parseSqlInt(corrente.id_credito_id);
            dt_previsao = Util.parseSqlDate(corrente.dt_previsao, sgbd);       
            dt_previsao2 = Util.parseSqlDate(corrente.dt_previsao2, sgbd);       
            id_contrato = Util.parseSqlStr(corrente.id_contrato);       
        } else {
            id_regempenho = null;
            id_fornecedor = null;
            id_fornecedor2 = null;
            id_ficha = null;
            id_recurso = null;
            id_aplicacao = null;
            id_receita = null;
            id_despesa = null;
            id_exercicio_ficha = null;
            previsao_especie = null;
            id_orgao_conta = null;
            id_conta_dest = null;
            id_orgao_conta_dest = null;
            id_convenio = null;
            id_credito = null;
            dt_previsao = null;
            dt_previsao2 = null;
            id_contrato = null;
        }

        // Positive values are rounded half up to cents by adding half a cent before truncating:
        // 10.126 becomes 10.131 and then 10.13, while 10.124 becomes 10.129 and then 10.12.
        // Negative values go through unrounded.
        double val;
        if (valor < 0) {
            val = valor;

        } else {
            val = Util.truncarValor(valor + 0.005, 2);
        }

        // Codes whose third letter is A, such as ROA or POA, are always stored as positive
        // amounts, so a negative value on them is flipped. For example, -250.00 becomes 250.00.
        if (tipo.charAt(3) == 'A') {
            val = val < 0 ? val * (-1) : val;
        }

        // On sqlserver the ID_DIARIO column is left out of the INSERT. On other databases the key
        // is drawn from the GEN_DIARIO generator through this transaction and written explicitly.
        int chave = 0;
        if (!sgbd.equals("sqlserver")) {
            chave = Acesso.generator(transacao, "GEN_DIARIO");
        }

        // The history is chosen in this order: for ABE, the name of the account being transferred;
        // for QCO, the entry's own text; then any non-blank corrente.historico; then the default
        // text for the type; then corrente.historico even if blank; and finally ENCERRAMENTO when
        // there is no entry at all.
        iniciarMapaDiario();
        String historico = mapaDiario.get(tipo.replace("'", ""));
        // ABE and QCO read corrente without a null check, so callers must pass an entry for these
        // two types.
        if (tipo.equals("'ABE'")) {
            if (corrente.id_regplano > 0) {
                historico = ("TRANSF. " + Funcao.getNomeConta(transacao, corrente.id_regplano));
            } else {
                historico = mapaDiario.get(tipo);
            }
        } else if (tipo.equals("'QCO'")) {
            historico = corrente.historico;
        } else if (corrente != null && corrente.historico != null && !corrente.historico.trim().isEmpty()) {
            // A negative entry value marks the row as an annulment in the history. For example,
            // history X with valor -50 is stored as 'Anulacao X'.
            historico = corrente.valor < 0 ? "Anulacao " + corrente.historico : corrente.historico;

        } else {
            // Uses the quoted tipo as the key, which matches how mapaDiario stores its keys.
            historico = mapaDiario.get(tipo);
            if ((historico == null) || (historico.length() == 0)) {
                if (corrente != null) {
                    historico = corrente.historico;
                } else {
                    historico = "ENCERRAMENTO";
                }
            }
        }
        // Credit openings with occurrence 1 get a more specific text naming the ficha. Credit
        // kinds 1 and 2 read as additional credit, and kinds 4 and 5 as reduction. Both checks
        // read corrente.
        if (historico != null && historico.equals("ABERTURA DE CRÉDITO")) {
            if (corrente.id_ocorrencia == 1 && (corrente.id_credito == 1 || corrente.id_credito == 2)) {
                historico = "ABERTURA DE CRÉDITO ADICIONAL FICHA " + corrente.id_ficha;
            }
            if (corrente.id_ocorrencia == 1 && (corrente.id_credito == 4 || corrente.id_credito == 5)) {
                historico = "ABERTURA DE CRÉDITO REDUÇÃO FICHA " + corrente.id_ficha;
            }
        }

        // Quoted last, so whatever text every branch above produced ends up as a single SQL
        // literal.
        historico = Util.quotarStr(historico);

        // Column and value lists must stay in the same order. The ID_DIARIO column and its value
        // are both present only when the database is not sqlserver. MES is always written, even
        // for a one-sided row.
        String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, ID_LANCTO, " + (sgbd.equals("sqlserver") ? "" : "ID_DIARIO, ")
                + "HISTORICO, ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR, ID_RECURSO, ID_APLICACAO, ID_RECEITA, ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE, ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO, ID_FORNECEDOR2, DT_PREVISAO2) VALUES (" + id_orgao + ", " + id_exercicio + ", " + credor_str + ", "
                + devedor_str + ", " + val + ", " + data_ + ", " + tipo + ", " + lancto + ", " + (sgbd.equals("sqlserver") ? "" : chave + ", ") + historico + ", " + id_conta + ", " + id_regempenho + ", " + id_ficha + ", " + id_fornecedor + ", " + Util.parseSqlStr(id_recurso) + ", "
                + Util.parseSqlStr(id_aplicacao) + ", " + Util.parseSqlStr(id_receita) + ", " + Util.parseSqlStr(id_despesa) + ", " + id_exercicio_ficha + ", " + mes + "," + Util.parseSqlStr(previsao_especie) + "," + id_orgao_conta + ", " + id_conta_dest + ", " + id_orgao_conta_dest + ", " + id_convenio + ", " + id_credito + ", " + dt_previsao + ", " + id_contrato + ", " + id_fornecedor2 + ", " + dt_previsao2 + ")";

        try {
            EddyStatement stmt = transacao.createEddyStatement();
            stmt.executeUpdate(sql, false);
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deprecated wrapper that posts one ledger amount in its own transaction. The commit in
     * finally runs even when the update failed.
     */
    @Deprecated
    private static void processarRazao(Acesso acesso, String id_orgao, int mes,
            int id_exercicio, int id_regplano, boolean credito, double valor) {

        EddyConnection trans = acesso.novaTransacao();
        try {

            processarRazao(trans, id_orgao, mes, id_exercicio, id_regplano, credito, valor);

        } finally {
            try {
                trans.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Adds valor to the debit or credit total of one plan account for one organ, exercise and
     * month in CONTABIL_RAZAO. It first tries an UPDATE that increments the column in SQL. When no
     * row matches, it inserts the row with the other column at zero. Every posting pair in this
     * class calls it twice, once per side.
     */
    public static void processarRazao(EddyConnection transacao, String id_orgao, int mes, int id_exercicio, int id_regplano, boolean credito, double valor) {
        // -1 is the 'no account' marker, so a one-sided posting simply skips the ledger for that
        // side.
        if (id_regplano == -1) {
            return;
        }
        id_orgao = Util.quotarStr(id_orgao);

        String col = null, col2 = null;
        // col is the column to increment, and col2 is the one set to zero if a new row has to be
        // inserted.
        if (credito) {
            col = "VL_CREDITO";
            col2 = "VL_DEBITO";
        } else {
            col2 = "VL_CREDITO";
            col = "VL_DEBITO";
        }

        //truncar
        double val;
        // Same cent rounding as the journal, so ledger totals and journal values agree. For
        // example, 99.996 becomes 100.001 and is truncated to 100.00.
        if (valor < 0) {
            val = valor;

        } else {
            val = Util.truncarValor(valor + 0.005, 2);
        }

        String sql;

        // The increment is done in the database (column = value + column), so a negative val
        // lowers the total. A reversal with the same sides and a negative amount therefore undoes
        // an earlier posting on the same accounts.
        sql = "UPDATE CONTABIL_RAZAO SET " + col + " = "
                + val + " + " + col + " WHERE ID_REGPLANO = " + id_regplano + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND MES = " + mes;

        try {
            EddyStatement stmt = transacao.createEddyStatement();
            // An update count of zero means this account has no row yet for that month. For
            // example, a first debit of 100 in March inserts VL_DEBITO 100 and VL_CREDITO 0; a
            // second debit of 50 then updates VL_DEBITO to 150.
            if (stmt.executeUpdate(sql, false) == 0) {
                sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, " + col + ", " + col2 + ") VALUES ("
                        + id_orgao + ", " + id_exercicio + ", " + mes + ", " + id_regplano + ", " + val + ", 0)";

                stmt.executeUpdate(sql, false);
            }

            stmt.close();
        } catch (Exception ex) {
            // Prints the account id so the failing account shows on the console before the wrapped
            // exception propagates.
            System.out.println(id_regplano);
            throw new RuntimeException(ex);
        }
    }

/**
 * Posts a revenue forecast using every debit/credit pair configured for lancto.evento in the
 * exercise. tipo 'E' swaps the configured sides of every pair; any other tipo swaps only the pairs
 * touching the two plan codes tested below. Throws when the event has no pair at all.
 */
public static void processarPrevisaoReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	// The ledger month comes from the entry's dd/MM/yyyy date.
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	// Each pair also brings the plan codes of both sides, joined from CONTABIL_PLANO_CONTA, so the
	// rules below can look at the codes and not only the ids.
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS PLANO_DEBITO, PC.ID_PLANO AS PLANO_CREDITO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + 
				 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql, false);
	int i = 0;
	double valor = 0;
	while (qry.next())
	{
		i++;
		int debito;
		int credito;
		// For a tipo other than E, a pair is swapped and posted with the signed value. All other
		// pairs keep their sides and use the absolute value.
		if (!tipo.trim().equals("E"))
		{
			// The swap needs only one match: 621110000 as the debit code or 521110000 as the
			// credit code.
			if ((qry.getString("PLANO_DEBITO").equals("621110000")) || (qry.getString("PLANO_CREDITO").equals("521110000")))
			{
				debito = qry.getInt(2);
				credito = qry.getInt(1);
				// The signed value is kept here, so a negative forecast lowers the ledger totals
				// of the swapped sides instead of swapping them back.
				valor = lancto.valor;
			}
			else
			{
				debito = qry.getInt(1);
				credito = qry.getInt(2);
				if (lancto.valor < 0)
					valor = lancto.valor * -1;
				else
					valor = lancto.valor;
			}
		}
		else
		{
			// With tipo E every pair is swapped and the absolute value posted. For example, -300
			// posts 300 with the configured credit account as the debit.
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			if (lancto.valor < 0)
				valor = lancto.valor * -1;
			else
				valor = lancto.valor;
		}
		// Columns 4 and 5 are the plan codes read as integers. A code that reads as zero aborts,
		// with the other column's code in the message.
		if (qry.getInt(4) == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (qry.getInt(5) == 0)
			throw new RuntimeException("Plano de contas do  crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		// Credit ledger first, then debit ledger, then the journal row, whose argument list takes
		// the credit before the debit.
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,valor,lancto.data,lancto,sgbd);
	}
	// i counts the pairs read, so an event with no configured pair in the exercise fails loudly
	// instead of posting nothing.
	if (i == 0)
		throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Ficha: " + lancto.id_ficha);
}

/**
 * Posts an expense forecast with the event's pairs, swapping sides for negative values. Pairs that
 * touch the listed plan-code prefixes are recorded with a shortened application code, and the
 * caller's application is restored after the loop.
 */
public static void processarPrevisaoDespesa2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO, PC.ID_PLANO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" + 
				 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	double valor = 0;
	// Keeps the caller's application code so it can be put back after the loop.
	String id_aplicacao = lancto.id_aplicacao;
	while (qry.next())
	{
		// If either side's code starts with one of these prefixes, the application keeps its first
		// five characters and the rest becomes zeros, e.g. 123456789 becomes 123450000. The
		// shortened value stays for the following pairs until the restore after the loop.
		if ((qry.getString(4).startsWith("62211")) || (qry.getString(5).startsWith("62211")) || 
		    (qry.getString(4).startsWith("52212")) || (qry.getString(5).startsWith("52212")) || 
		    (qry.getString(4).startsWith("52211")) || (qry.getString(5).startsWith("52211")) ||
		    (qry.getString(4).startsWith("82211")) || (qry.getString(5).startsWith("82211")))
		{
			lancto.id_aplicacao = lancto.id_aplicacao.substring(0,5) + "0000";
		}
		
		int debito;
		int credito;
		// Zero counts as positive, so the configured sides are used as given. A negative value
		// swaps the sides and posts its absolute amount.
		if (lancto.valor >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
			valor = lancto.valor;
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			valor = lancto.valor * -1;
		}
		// An id of zero means the event item has no account on that side.
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,valor,lancto.data,lancto,sgbd);
	}
	// Restores the application code changed for the prefix pairs, so the caller sees the value it
	// passed in.
	lancto.id_aplicacao = id_aplicacao;
}

/**
 * Posts a transfer forecast with the event's pairs. A negative entry swaps every pair's sides.
 */
public static void processarTransferencia2013(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	// The sign is taken once from the value on entry, so every pair decides its sides from the
	// original sign.
	final double vl_original = lancto.valor;
	while (qry.next())
	{
		int debito;
		int credito;
		if (vl_original >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			// Negates lancto.valor in place rather than in a local, so the caller sees the
			// positive amount afterwards.
			lancto.valor = vl_original * -1;
		}
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		// Posts lancto.valor, which after a flip holds the positive amount.
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

/**
 * Posts a credit entry with the event's pairs. A negative value swaps the configured sides and
 * lancto.valor is negated in place, so the caller ends with a positive value.
 */
public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	EddyStatement stmt = transacao.createEddyStatement();
	String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				 "FROM CONTABIL_EVENTO E \n" +
				 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 "WHERE E.ID_EXERCICIO = " + id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
	ResultSet qry = stmt.executeQuery(sql);
	while (qry.next())
	{
		int debito;
		int credito;
		if (lancto.valor >= 0)
		{
			debito = qry.getInt(1);
			credito = qry.getInt(2);
		}
		else
		{
			credito = qry.getInt(1);
			debito = qry.getInt(2);
			lancto.valor *= -1;
		}
		if (debito == 0)
			throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(1),id_exercicio));
		if (credito == 0)
			throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao,qry.getInt(2),id_exercicio));
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	// This switch only decides the codes. An unknown tipo throws before anything is posted.
	switch (tipo)
	{
		case 'A':
		{
			debito_v = new String []{"193110102"};
			credito_v = new String []{"293110102"};
			break;
		}
		case 'E':
		{
			credito_v = new String []{"293110101"};
			debito_v = new String []{"193110102"};
			break;
		}
		case 'I':
		{
			debito_v = new String []{"193110102","192110000"};
			credito_v = new String []{"293110101","292110000"};
			break;
		}
		case 'R':
		{
			debito_v = new String []{"193110102"};
			credito_v = new String []{"293110101"};
			break;
		}
		default:
			throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
	}
	switch (state)
	{
		case 'A':
		case 'E':
		case 'I':
		{
			final double vl_original = lancto.valor;
			// credito_v and debito_v have the same length for every tipo, so i indexes a matching
			// pair.
			for (int i = 0; i < credito_v.length; i++)
			{
				String debito__;
				String credito__;
				if (vl_original >= 0)
				{
					debito__ = debito_v[i];
					credito__ = credito_v[i];
				}
				else
				{
					credito__ = debito_v[i];
					debito__ = credito_v[i];
					// Flips lancto.valor in place; every pair, including the second one of type
					// 'I', takes its sign from the value on entry.
					lancto.valor = vl_original * -1;
				}
				
				// getIdPlanoConta returns -1 when the code does not exist in the exercise, which
				// aborts the posting with the missing code in the message.
				int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
				int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
				if (debito == -1)
					throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
				if (credito == -1)
					throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
				
				// The journal row records the current exercise as the ficha's exercise.
				lancto.id_exercicio_ficha = id_exercicio;
				processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
				processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
				processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
			}
			break;
		}
		default:
			throw new RuntimeException("Tipo de previsão desconhecido: " + state);
	}
}

/**
 * Posts an availability entry with one fixed pair chosen by tipo '1', '2' or '3'. A negative value
 * swaps the pair and flips lancto.valor in place; with one pair per tipo, the flip happens at most
 * once.
 */
public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	switch (tipo)
	{
		case '1':
		{
			debito_v = new String []{"721130000"};
			credito_v = new String []{"821130300"};
			break;
		}
		case '2':
		{
			debito_v = new String []{"721110000"};
			credito_v = new String []{"821110000"};
			break;
		}
		case '3':
		{
			debito_v = new String []{"721110000"};
			credito_v = new String []{"821120000"};
			break;
		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
	}
	
	for (int i = 0; i < credito_v.length; i++)
	{
		String debito__;
		String credito__;
		if (lancto.valor >= 0)
		{
			debito__ = debito_v[i];
			credito__ = credito_v[i];
		}
		else
		{
			credito__ = debito_v[i];
			debito__ = credito_v[i];
			lancto.valor *= -1;
		}
		
		int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
		int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
		if (debito == -1)
			throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
		if (credito == -1)
			throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
		
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

/**
 * Posts the closing of carry-overs with one fixed pair: 'N' and 'P' each choose their own codes. A
 * negative value swaps the pair and flips lancto.valor in place, once.
 */
public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd)
{
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	String []debito_v;
	String []credito_v;
	switch (tipo)
	{
		case 'N':
		{
			debito_v = new String []{"531200000"};
			credito_v = new String []{"531100000"};
			break;
		}
		case 'P':
		{
			debito_v = new String []{"532200000"};
			credito_v = new String []{"532100000"};
			break;
		}
		default:
			throw new RuntimeException("Tipo desconhecido: " + tipo);
	}
	
	for (int i = 0; i < credito_v.length; i++)
	{
		String debito__;
		String credito__;
		if (lancto.valor >= 0)
		{
			debito__ = debito_v[i];
			credito__ = credito_v[i];
		}
		else
		{
			credito__ = debito_v[i];
			debito__ = credito_v[i];
			lancto.valor *= -1;
		}
		
		int debito = Funcao.getIdPlanoConta(transacao,debito__,id_exercicio);
		int credito = Funcao.getIdPlanoConta(transacao,credito__,id_exercicio);
		if (debito == -1)
			throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
		if (credito == -1)
			throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
		
		processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
		processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
		processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,sgbd);
	}
}

/**
 * Posts one pair given directly by plan codes, with lancto.valor as is and no swap on sign. The
 * month is passed through to processarDiario, so the journal row carries the caller's month
 * instead of the date's month.
 */
public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgbd)
{
	int debito = Funcao.getIdPlanoConta(transacao,conta_debito,id_exercicio);
	int credito = Funcao.getIdPlanoConta(transacao,conta_credito,id_exercicio);
	if (debito == -1)
		throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
	if (credito == -1)
		throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);

	processarRazao(transacao,id_orgao,mes,id_exercicio,credito,true,lancto.valor);
	processarRazao(transacao,id_orgao,mes,id_exercicio,debito,false,lancto.valor);
	processarDiario(transacao,id_orgao,id_exercicio,lancto.id_lancto,lancto.tipo_evento,credito,debito,lancto.valor,lancto.data,lancto,mes,sgbd);
}

/*
 * procedimento para escrituração da quitação do convênio
 * */
public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgbd) throws Exception
{
	// Posts a convenio settlement with the event's pairs, taking the exercise and organ from
	// lancto. When the forecast year is before 2015, pairs whose debit code starts with 3 or whose
	// credit code starts with 4 are skipped. Only pairs actually posted are counted, so an event
	// whose pairs were all skipped also throws at the end.
	EddyStatement stmt = null;
	int id_debito = 0;
	int id_credito = 0;
	int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	try
	{
		stmt = transacao.createEddyStatement();				
		String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO, PD.ID_PLANO AS DEBITO, PC.ID_PLANO AS CREDITO\n" +
				 	 "FROM CONTABIL_EVENTO E \n" +
				 	 "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				 	 "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
				 	 "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
				 	 "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n" +
				 	 "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
		ResultSet qry = stmt.executeQuery(sql);
		double valor = 0;
		double vl_lancto = lancto.valor;
		int i = 0;
		
		while(qry.next())
		{
			// Absolute value: the same amount is posted whatever the sign, and the sides are never
			// swapped here.
			valor = (lancto.valor >= 0) ? vl_lancto : vl_lancto * -1;
			id_debito = qry.getInt(1);
			id_credito = qry.getInt(2);
			
			// The year of dt_previsao decides the skip, so those two code families stay out of
			// settlements forecast before 2015.
			if((qry.getString("DEBITO").startsWith("3") && Util.getAno(lancto.dt_previsao) < 2015) || 
			   (qry.getString("CREDITO").startsWith("4") && Util.getAno(lancto.dt_previsao) < 2015))
			{
				continue;
			}
			
			if (id_debito == 0)
				throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
			if (id_credito == 0)
				throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao,lancto.id_regempenho,lancto.tipo_evento));
			try
			{
				// Debit ledger first here, then credit, then the journal row with the ids in
				// credit, debit order.
				processarRazao(transacao,lancto.id_orgao,mes,lancto.id_exercicio,id_debito,false,valor);
				processarRazao(transacao,lancto.id_orgao,mes,lancto.id_exercicio,id_credito,true,valor);
				processarDiario(transacao,lancto.id_orgao,lancto.id_exercicio,lancto.id_lancto,lancto.tipo_evento,id_credito,id_debito,valor,lancto.data,lancto,sgbd);
				i++;			
			}
			catch (RuntimeException e)
			{
				throw e;
			}
		}
		
		if (i == 0)
			throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
	}
	finally
	{
		if (stmt != null) stmt.close();
	}
}

	/**
	 * Plain data holder for the opening-balance and transfer-forecast postings that run through
	 * Acesso. conta is a bank account id, tipo is the journal type code, and valor may be replaced
	 * by a difference or negated according to state.
	 */
	public static class LanctoAbertura
	{

		public String data;
		public String especie;
		public int id_regplano;
		public int id_lancto;
		public int conta;
		public String tipo;
		public double valor;
		public int id_ficha;
		public String id_aplicacao;
		public String previsao_especie;
		public String id_receita;

	}

    /**
     * Posts the transfer of carry-overs into the exercise. The date is forced to 31 January of the
     * exercise, and tipo_evento and evento become ATR, all written back into lancto. tipo
     * 532700000 selects one pair of codes and any other value the other. A negative value swaps
     * sides and the absolute amount is posted.
     */
    public static void processarTransferenciaRestos(EddyConnection transacao, LanctoEscriturar lancto,
                                                    String tipo, int id_exercicio, String id_orgao, String sgbd)
    {
        // Overwrites the caller's date, so the journal row and the ledger month always fall in
        // January of id_exercicio, whatever date the entry had.
        lancto.data = "31/01/" + id_exercicio;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String[] debito_v, credito_v;
        if (tipo.equals("532700000")) {
            debito_v = new String[]{"532100000"};
            credito_v = new String[]{"532700000"};
        }
        else {
            debito_v = new String[]{"531100000"};
            credito_v = new String[]{"531700000"};
        }
        lancto.tipo_evento = "ATR";
        lancto.evento = "ATR";
        
        // Absolute amount computed once. lancto.valor keeps its sign, which still decides the side
        // swap below.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
        
        for (int i = 0; i < credito_v.length; i++) {
            String debito__;
            String credito__;
            
            // valores negativos invertem débito e crédito
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            }
            else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            
            int debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            int credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);
            
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + credito__);
            }
            
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
                            credito, debito, valor, lancto.data, lancto, sgbd);
        }
    }

	/**
	 * Deprecated wrapper that runs the transfer forecast in its own transaction. ok is set only
	 * after the posting returns, so a throwing posting leads to a rollback.
	 */
	@Deprecated
	public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto,
											  char tipo, double val_anterior, char state, int id_exercicio, String id_orgao)
	{
		EddyConnection trans = acesso.novaTransacao();
		boolean ok = false;
		try {
			// Errors from commit, rollback and close are printed and not rethrown, so the caller
			// sees only exceptions raised while processing.
			processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
			ok = true;
		}
		finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
			try {
                trans.close();
            }
			catch (SQLException ex) {
                ex.printStackTrace();
            }
		}
	}

	public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto,
											  char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgbd)
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                String conta_debito;
                String conta_credito;
                
                if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
					switch (tipo) {
                    case 'I':
                            conta_debito = "193110331";
                            conta_credito = "293110310";
                            break;

                    case 'E':
                            conta_debito = "193110339";
                            conta_credito = "293110310";
                            break;

                    case 'A':
                            conta_debito = "193110332";
                            conta_credito = "293110310";
                            break;
                    default:
                            throw new RuntimeException("Tipo de fixa\u00e3o desconhecido: " + tipo);
					}
                }
                else {
                    switch (tipo) {
                        case 'I':
                                conta_debito = "193110210";
                                conta_credito = "293110211";
                                break;

                        case 'E':
                                conta_debito = "193110210";
                                conta_credito = "293110219";
                                break;

                        case 'A':
                                conta_debito = "193110210";
                                conta_credito = "293110212";
                                break;

                        default:
                                throw new RuntimeException("Tipo de fixa\u00e3o desconhecido: " + tipo);
                    }
                }
                String[] debito_v = {conta_debito};
                String[] credito_v = {conta_credito};

		// state A turns lancto.valor into a difference in place, and the caller sees the changed
		// value. For example, a new value of 1500 with val_anterior 1000 posts 500, and a new
		// value of 800 posts -200.
		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}
		

		for (int i = 0; i < credito_v.length; i++) {
			
			int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							credito, debito, lancto.valor, lancto.data, lancto, sgbd);
		}
		
	}

	/**
	 * Processa a contabilização de movimentos avulsos. A primeira letra de
	 * previsao_especie ('D' ou 'R') define o sentido do débito e do crédito.
	 * @param transacao
	 * @param lancto
	 * @param id_exercicio
	 * @param id_orgao
	 * @param sgbd
	 */
	public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto,
                                                int id_exercicio, String id_orgao, String sgbd)
	{
		// Posts a standalone bank movement between two fixed cash codes. previsao_especie must
		// hold at least one character: R posts from the second code to the first, D the other way,
		// and any other letter throws. lancto.valor is posted with its sign.
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                String conta_debito = "111120100";
                String conta_credito = "111110000";
                String[] debito_v, credito_v;

                switch (lancto.previsao_especie.charAt(0)) {
                    case 'R':
                        debito_v = new String[]{conta_credito};
                        credito_v = new String[]{conta_debito};
                        break;
                    case 'D':
                        debito_v = new String[]{conta_debito};
                        credito_v = new String[]{conta_credito};
                        break;
                    default:
                        throw new RuntimeException("Esp\u00e9cie desconhecida");
                }

		for (int i = 0; i < credito_v.length; i++) {
			
			int debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
			int credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
			processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
			processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							credito, debito, lancto.valor, lancto.data, lancto, sgbd);
		}
		

	}

	/**
	 * Posts an opening balance through Acesso, so every ledger and journal call opens and commits
	 * its own transaction; an exception after the first steps leaves the earlier rows in place. It
	 * writes three one-sided TRS journal rows dated 1 January: the bank account's plan and a fixed
	 * code as debits, and another fixed code as credit, all in month 1.
	 */
	public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto,
											  double val_anterior, char state, int exercicio, String orgao)
	{

		int debito = 0;
		int credito = 0;

		// Opening balances always land in month 1 of the exercise.
		int mes = 1;

		String[] debito_v, credito_v;
		debito_v = new String[]{"193290100"};
		credito_v = new String[]{"293200000"};

		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}

		// Finds the plan account linked to the bank account for this organ and exercise. A missing
		// link throws before anything is posted.
		String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                + "WHERE ID_CONTA = " + lancto.conta + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;
		EddyDataSource.Query qry = acesso.newQuery(sql);

		if (qry.next()) {
			int id_regplano_conta = qry.getInt(1);

			processarRazao(acesso, 
                    orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);
			// -1 as the credit account writes NULL in ID_CREDORA, making this a debit-only row.
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Conta n\u00e3o existe.");
		}

		// The fixed debit code is looked up only after the bank posting, so a missing code throws
		// with the bank side already committed.
		debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
		if (debito != -1) {
			processarRazao(acesso, 
                    orgao, mes, exercicio, debito, false, lancto.valor);
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado.");
		}

		credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
		if (credito != -1) {
			processarRazao(acesso, 
                    orgao, mes, exercicio, credito, true, lancto.valor);
			processarDiario(acesso, 
                    orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/" + exercicio);
		} else {
			throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado.");
		}
	}

	/**
	 * @param acesso
	 * @param lancto
	 * @param tipo
	 * @param val_anterior
	 * @param state
	 * @param receber
	 * @param previdencia "N" se não for previdência
	 * @param exercicio
	 * @param orgao
	 */
	public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto,
													  char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao)
	{

		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		String[] debito_v, credito_v;
		if (receber) {
			if (previdencia.equals("N")) {
				debito_v = new String[]{"193110210"};
				credito_v = new String[]{"293110211"};
			} else {
				debito_v = new String[]{"193110410"};
				credito_v = new String[]{"293110411"};
			}
		} else {
			switch (tipo) {
				case 'I':
					if (previdencia.equals("N")) {
						debito_v = new String[]{"193110331"};
						credito_v = new String[]{"293110310"};
					} else {
						debito_v = new String[]{"193110531"};
						credito_v = new String[]{"293110510"};
					}
					break;
				case 'R':
					if (previdencia.equals("N")) {
						debito_v = new String[]{"193110339"};
						credito_v = new String[]{"293110219"};
					} else {
						debito_v = new String[]{"193110539"};
						credito_v = new String[]{"293110419"};
					}
					break;
				case 'A':
					if (previdencia.equals("N")) {
						debito_v = new String[]{"193110332"};
						credito_v = new String[]{"293110212"};
					} else {
						debito_v = new String[]{"193110532"};
						credito_v = new String[]{"293110412"};
					}
					break;
				default:
					throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + tipo);
			}
		}

		switch (state) {
			case 'I':
				// não faz nada
				break;
			case 'A':
				lancto.valor -= val_anterior;
				break;
			case 'E':
				lancto.valor *= -1;
				break;
			default:
				throw new RuntimeException("Tipo de previs\u00e3o desconhecido: " + state);
		}

		for (int i = 0; i < credito_v.length; i++) {

			int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
			int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

			if (debito == -1) {
				throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado." + debito_v[i]);
			}
			if (credito == -1) {
				throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado." + credito_v[i]);
			}

			processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
			processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

			// The journal type comes from lancto.tipo, not from a fixed code.
			processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito,
							lancto.valor, lancto.data);
		}
	}

	/**
	 * Makes sure a CONTABIL_CAIXA row exists for the organ and date, inserting one with ID_CAIXA 0
	 * and FECHADO 'S' when it is missing. It returns true in both cases and throws when the insert
	 * fails.
	 */
	private static boolean isCaixaAberto(Acesso acesso,
										 String data, String id_orgao, int id_exercicio)
	{
		int qtde = 0;
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA "
                + "WHERE ID_EXERCICIO = " + id_exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                + "AND DATA = " + Util.parseSqlDate(data, acesso.getSgbd());

		EddyDataSource.Query qry = acesso.newQuery(sql);

		if (qry.next()) {
			qtde = qry.getInt(1);
		}
		// sem caixa para a data: cria um
		if (qtde == 0) {
			sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"
                    + "VALUES (0," + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + Util.parseSqlDate(data, acesso.getSgbd()) + ", 'S')";
			// executarSQLDireto reports success as a boolean. A false result throws with the last
			// message recorded by acesso.
			if (acesso.executarSQLDireto(sql)) {
				return true;
			} else {
				throw new RuntimeException("Falha ao abrir caixa para o \u00f3rg\u00e3o de destino. "
                        + acesso.getUltimaMensagem());
			}
		} else {
			return true;
		}
	}

	/**
	 * Deprecated wrapper that recomputes one day's cash in its own transaction. The commit in
	 * finally runs even if the recomputation threw.
	 */
	@Deprecated
	public static void atualizarCaixa(Acesso acesso, String data, String tipo,
									  String id_orgao, int id_exercicio) throws Exception
	{
		EddyConnection trans = acesso.novaTransacao();
		try {
			atualizarCaixa(trans, data, tipo, id_orgao, id_exercicio, acesso.getSgbd());
		}
		finally {
            try {
                trans.commit();
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
			try {
                trans.close();
            }
			catch (SQLException ex) {
                ex.printStackTrace();
            }
		}
	}

	/**
	 * Mutable carrier of one accounting entry, passed through all posting methods. Many methods
	 * overwrite its fields (valor, historico, evento, tipo_evento, id_recurso, id_aplicacao,
	 * vl_retencao, id_fornecedor) and only some restore them, so an instance reflects every method
	 * it has been through.
	 */
	public static class LanctoEscriturar {
		/**
		 * Contract code. The contract concomitant rule requires it, and the journal writes it.
		 */
		public String id_contrato;
		/**
		 * Ficha of a patrimonial variation. escriturarVariacao selects the event rows by this id
		 * instead of by event type.
		 */
		public int id_ficha_variacao;
		public String id_orgao_conta;
		/**
		 * Entry date as a dd/MM/yyyy string. Most methods take the ledger month from it, and 01/01
		 * of the exercise makes several of them post into month 0.
		 */
		public String data; // DATA
		public String data_referencia;
		public String id_orgao; // ID_ORGAO
		/**
		 * Explicit month, used where a method does not derive it from the date, such as the TDE
		 * and REP postings and the VAR/ABE case.
		 */
		public int mes; // MES
		public int id_exercicio; // ID_EXERCICIO
		public int id_conta = -1; // ID_CONTA (deve ser -1 p/ nulo)
		public String historico; // HISTORICO
		public String historico_banco;
		/**
		 * Type code written to the journal. Its first letter (R, P or L) and its third letter (A)
		 * steer side selection in many methods.
		 */
		public String tipo_evento; // TIPO_EVENTO
		/**
		 * Event code used to select the debit/credit pairs. It may differ from tipo_evento and is
		 * often rewritten before the lookup.
		 */
		public String evento; // EVENTO
		public int id_lancto;
		public int id_ficha; // ID_FICHA
		/**
		 * Signed amount. Most methods post its absolute value and use the sign to swap sides;
		 * several flip it or replace it in place.
		 */
		public double valor; // VALOR
		public String nguia; // N_GUIA
		/**
		 * Plan account id of the entry itself. escrituracao filters events by it, and
		 * processarConcomitante uses it to fill placeholder sides.
		 */
		public int id_regplano; // ID_REGPLANO
		/**
		 * 'S' switches revenue to the ROC event and bank transfers to TRR. In
		 * escriturarPagto_inserir, any value other than 'N' also subtracts the retention on
		 * annulments.
		 */
		public String reforco = "N"; // REFORCO
		public String adiantamento = "N";
		public String consorcio = "N";
		public String convenio = "N";
		/**
		 * 'S' selects the INC concomitant filter. escriturarTransferencia also compares it with
		 * DEVOLUÇÃO and ESTORNODUO.
		 */
		public String incorporar = "N";
		/**
		 * Plan account id that fills an empty event side in liquidations, variations and payments.
		 * In concomitante, the values 5 and 25 are read as a percentage.
		 */
		public int aplicacao_liquidacao;
		public int id_credito; // ID_CREDITO
		public int id_ocorrencia;
		public int id_conta_destino;
		public int id_conta_origem;
		public int id_plano_destino;
		public int id_plano_origem;
		public String id_destino;
		/**
		 * Origin organ code of a transfer. Elsewhere it is also compared with 'S' (from retention)
		 * and 'RRE'.
		 */
		public String id_origem;
		/**
		 * Retention amount. It is subtracted from several payment postings and overwritten per
		 * retention group while retentions are posted.
		 */
		public double vl_retencao;
		public double vl_alienacao; // p/ alienação
		public String documento;
		public int id_regempenho;
		public String id_recurso;
		public int id_fornecedor; // ID_FORNECEDOR
		/**
		 * Nullable so the journal can receive NULL. The retention code sets it to the commitment's
		 * supplier for some account transitions.
		 */
		public Integer id_fornecedor2;
		public String id_aplicacao; // ID_APLICACAO
		public int id_detalhe; // ID_DETALHE
		public String dt_liquidacao; // DT_LIQUIDACAO
		public String id_receita;
		public String id_despesa;
		public int id_exercicio_ficha;
		/**
		 * Kind letter. In bank movements, 'S' selects deposit on annulments; in standalone
		 * movements, 'R' or 'D' picks the direction.
		 */
		public String previsao_especie;
		/**
		 * Revenue code that decides special events: prefixes 92 and 97 select RES and ROR, and a
		 * first digit 9 changes the sides in REO postings.
		 */
		public String id_receita_contabilizar;
		public String id_rubrica;
		public String id_convenio;
		/**
		 * Convenio kind code, compared against 1 to 6, 9 and 91 to choose concomitant events.
		 */
		public int tipo_convenio;
		public String id_processo;
		public String transfere;
		public String id_recurso_origem;
		public int id_credito_id;
		public int id_regdespesa;
		/**
		 * Forecast date. Its year gates settlement pairs, and escriturarRetencaoPagto sets it to
		 * the entry date for each retention group.
		 */
		public Date dt_previsao;
		public Date dt_previsao2;
		public boolean vinculoConvenio;
		/**
		 * true swaps the sides of reserve postings and lets contract postings choose CTB or CTS
		 * from the expense element.
		 */
		public boolean material;
		/**
		 * 'U', versus any other non-null value, picks between two concomitant events for each
		 * convenio kind in concomitante.
		 */
		public String conv_oritem;
	}

	/**
	 * Recomputes one day's CONTABIL_CAIXA row for an organ. tipo decides which receipt or payment
	 * total is re-summed, and which bank deposit or withdrawal total. Inter-organ transfers and
	 * the balances are recomputed every time. The row must exist beforehand, and the final UPDATE
	 * must touch exactly one row, or it throws.
	 */
	public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgbd) throws Exception {
		EddyStatement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			id_orgao = Util.quotarStr(id_orgao);
			tipo = Util.quotarStr(tipo);
			String data_ = Util.parseSqlDate(data, sgbd);
			// The same filter identifies the cash row for the first read and for the final UPDATE.
			String where = " WHERE " + "DATA = " + data_ + " AND ID_ORGAO = "
					+ id_orgao + " AND ID_EXERCICIO = " + id_exercicio;
			String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
					+ "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
					+ "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA"
					+ where;
			ResultSet qry = stmt.executeQuery(sql);
			// The SET clause is built piece by piece. It starts with a harmless assignment so
			// every later piece can be appended with a leading comma.
			String val_cx = "ID_EXERCICIO = " + id_exercicio;
			if (!qry.next())
				throw new Exception("Caixa não encontrado.");
			// The stored totals are the starting point. Only the ones re-summed below change; the
			// rest go unchanged into the balance formula.
			double vl_receita = qry.getDouble(1), vl_receita_extra = qry
					.getDouble(2), vl_deposito = qry.getDouble(3), vl_retirada = qry
					.getDouble(4), vl_anula_receita = qry.getDouble(5), vl_anula_pagto = qry
					.getDouble(6), vl_pagto_extra = qry.getDouble(7), vl_pagto = qry
					.getDouble(8), vl_saldo_anterior = qry.getDouble(11), vl_saldo_atual = qry
					.getDouble(12)
			, vl_banco_anterior = qry.getDouble(13)
			, vl_pagto_resto = 0;
			qry.close();
			// tipo was quoted above, so index 1 is the first letter of the code itself: 'R'
			// selects the receipt totals and 'P' the payment totals. Any other letter leaves
			// val_cx at its neutral head.
			if (tipo.charAt(1) == 'R') {
				sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
				if (tipo.equals("'REO'")) {
					sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao
							+ " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					// SUM over no rows yields SQL NULL, which getDouble reads as 0, so a day
					// without receipts writes 0.
					qry.next();
					vl_receita = qry.getDouble(1);
					val_cx = "VL_RECEITA = " + vl_receita;
					qry.close();
				} else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
					sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = "
							+ id_orgao + " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					// Annulment sums are negated before use; for example, a sum of -200 gives 200,
					// which the balance formula then subtracts.
					vl_anula_receita = qry.getDouble(1) * -1;
					val_cx = "VL_ANULA_RECEITA = " + vl_anula_receita;
					qry.close();
				} else if (tipo.equals("'REE'")) {
					sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = " + id_orgao
							+ " AND ID_EXERCICIO = " + id_exercicio
							+ " AND DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_receita_extra = qry.getDouble(1);
					val_cx = "VL_RECEITA_EXTRA = " + vl_receita_extra;
					qry.close();
				}
			} else if (tipo.charAt(1) == 'P') {
				sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
				if (tipo.equals("'PGO'")) {
					// Budget payments are those whose commitment type is EMO or SEO and that are
					// not annulments.
					sql += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "
							+ id_orgao
							+ " AND P.ID_EXERCICIO = "
							+ id_exercicio
							+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto = qry.getDouble(1);
					val_cx = "VL_PAGTO = " + vl_pagto;
					qry.close();
				} else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
					// PGE and PGR share the extra-budget and carry-over commitment types and both
					// update VL_PAGTO_EXTRA.
					sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = "
									+ id_orgao
									+ " AND P.ID_EXERCICIO = "
									+ id_exercicio
									+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_pagto_extra = qry.getDouble(1);
					val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
					qry.close();
				} else if (tipo.equals("'POA'") || tipo.equals("'PEA'")
						|| tipo.equals("'PRA'")) {
					// All annulled payments of the day, whatever the commitment type, form
					// VL_ANULA_PAGTO.
					sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = "
							+ id_orgao
							+ " AND P.ID_EXERCICIO = "
							+ id_exercicio
							+ " AND P.DATA = " + data_;
					qry = stmt.executeQuery(sql);
					qry.next();
					vl_anula_pagto = qry.getDouble(1) * -1;
					val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;
					qry.close();
				}
			}
			// A tipo that matched no branch above reaches this point with the neutral head of
			// val_cx, so the appends below still give a valid SET clause.
			if (tipo.equals("'REO'") || tipo.equals("'REE'")
					|| tipo.equals("'POA'") || tipo.equals("'PEA'")) {
				// Receipt types and payment annulments re-sum the day's deposits (ESPECIE 'D') on
				// non-cash accounts, leaving out carried-over movements.
				sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "
						+ id_orgao
						+ " AND M.DATA = "
						+ data_
						+ " AND M.ID_EXERCICIO = " + id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_deposito = qry.getDouble(1);
				val_cx += ", VL_DEPOSITO = " + vl_deposito;
				qry.close();
			} else if (tipo.equals("'PGO'") || tipo.equals("'PGE'")
					|| tipo.equals("'PGR'") || tipo.equals("'ROA'")
					|| tipo.equals("'REA'")) {
				// Payments and receipt annulments re-sum the day's withdrawals (ESPECIE 'R') from
				// non-cash accounts.
				sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "
						+ id_orgao
						+ " AND M.DATA = "
						+ data_
						+ " AND M.ID_EXERCICIO = " + id_exercicio;
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_retirada = qry.getDouble(1);
				val_cx += ", VL_RETIRADA = " + vl_retirada;
				qry.close();
			}
			
			// Passive total: bank transfers leaving this organ for another organ on that day.
			// Transfers within the organ are excluded.
			sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
					+ "WHERE M.ID_ORIGEM = "
					+ id_orgao
					+ " AND M.ID_DESTINO <> "
					+ id_orgao
					+ "\nAND M.DATA = " + data_ + " AND M.ID_EXERCICIO = "
					+ id_exercicio;
			qry = stmt.executeQuery(sql);
			qry.next();
			double vl_passiva = qry.getDouble(1);
			val_cx += ", VL_INTER_PASSIVA = " + vl_passiva;
			qry.close();
			
			// Active total: transfers arriving from another organ on that day.
			sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
					+ "WHERE M.ID_DESTINO = "
					+ id_orgao
					+ " AND M.ID_ORIGEM <> "
					+ id_orgao
					+ " AND M.DATA = "
					+ data_
					+ " AND M.ID_EXERCICIO = " + id_exercicio;
			qry = stmt.executeQuery(sql);
			qry.next();
			double vl_ativa = qry.getDouble(1);
			val_cx += ", VL_INTER_ATIVA = " + vl_ativa;
			qry.close();
			
			// FIRST 1 with ORDER BY DATA DESC reads the latest earlier cash row. When none exists,
			// the values read from today's own row stay as the previous balances.
			sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < "
					+ data_
					+ " AND ID_ORGAO = "
					+ id_orgao
					+ " AND ID_EXERCICIO = "
					+ id_exercicio
					+ " ORDER BY DATA DESC";
			qry = stmt.executeQuery(sql);
			if (qry.next()) {
				vl_saldo_anterior = qry.getDouble(1);
				vl_banco_anterior = qry.getDouble(2);
			}
			
			// Inflows minus outflows on top of the previous balance. Example: previous 1000,
			// receipts 500 and withdrawals 200 give 1700; payments 300 and deposits 100 take off
			// 400, so SALDO_ATUAL is 1300. vl_pagto_resto is always 0 here.
			vl_saldo_atual = (vl_saldo_anterior + vl_receita + vl_receita_extra
					+ vl_retirada + vl_anula_pagto + vl_ativa)
					- (vl_pagto + vl_pagto_extra + vl_pagto_resto
							+ vl_deposito + vl_anula_receita + vl_passiva);
			
			Date d = Util.parseBrStrToDate(data);
			
			// Earliest cash date of the exercise. It is compared in milliseconds with the entry's
			// date to detect the opening day.
			sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "
					+ id_exercicio + " AND ID_ORGAO = " + id_orgao;
			qry = stmt.executeQuery(sql);
			qry.next();
			Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
			qry.close();
			
			double vl_saldo_banco = 0;
			
			// On the exercise's first cash day, the balances are rebuilt from the carried-over
			// movements (TRANSF_ANTERIOR 'S'). Non-cash accounts give the opening bank balance,
			// cash accounts replace SALDO_ATUAL, and both previous balances are zeroed.
			if (d1.getTime() == d.getTime()) {
				// Calcula saldo inicial de Conta Bancária
				sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "
						+ id_exercicio + " AND M.ID_ORGAO = " + id_orgao
						+ " AND C.CAIXA = 'N'";
				qry = stmt.executeQuery(sql);
				qry.next();
				vl_saldo_banco = qry.getDouble(1);
				qry.close();
				// Calcula saldo inicial de Caixa
				sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
						+ "\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
						+ "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = "
						+ id_exercicio + " AND M.ID_ORGAO = " + id_orgao
						+ " AND C.CAIXA = 'S'";
				qry = stmt.executeQuery(sql);
				qry.next();
				// On the first day, SALDO_ATUAL is the cash accounts' carried-over total and
				// replaces the formula's result.
				vl_saldo_atual = qry.getDouble(1);
				qry.close();
				// Na data inicial, não pode haver saldo_anterior e
				// banco_anterior.
				vl_saldo_anterior = 0;
				vl_banco_anterior = 0;
			}
			
			// Bank balance = opening (non-zero only on the first day) + previous bank balance +
			// deposits - withdrawals. For example, 5000 + 100 - 200 = 4900.
			vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
			val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = "
					+ vl_saldo_banco + ", " + "SALDO_ANTERIOR = "
					+ vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = "
					+ vl_banco_anterior;
			
			// Only the totals appended above are rewritten; the other columns keep their stored
			// values.
			sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
			// Exactly one row must change; any other count is reported as a failure.
			if (stmt.executeUpdate(sql) != 1) {
				throw new Exception(
						"Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Runs the posting in its own transaction. The commit runs only when the posting succeeded,
	 * and a rollback otherwise. Errors from commit, rollback and close are only printed, so the
	 * caller sees only the exception from the posting.
	 */
	public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
		EddyConnection trans = acesso.novaTransacao();
		boolean ok = false;
		try {
			escrituracao(trans, lancto, remover, acesso.getSgbd());
			ok = true;
		} finally {
			try {
				if (ok) {
					trans.commit();
				} else {
					trans.rollback();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				trans.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Generic posting for receipts, payments, liquidations and openings. It resolves the bank
	 * account's plan, then reads the pairs configured for lancto.evento under lancto.id_regplano.
	 * It runs the concomitant entries once before the first pair, then chooses each pair's sides
	 * from which event side is empty, the type letters, the sign, and special REO and ABE rules.
	 * Every pair posts the absolute value; a zero side or an event with no pairs throws.
	 */
	public static void escrituracao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
		EddyStatement stmt = null;
		int id_debito = 0;
		int id_credito = 0;
		int id_regplano_conta = 0;
		int mes = 0;
		// An entry dated 1 January of its exercise posts into month 0, which keeps opening entries
		// apart from January's movement.
		if (!lancto.data.equals("01/01/"+lancto.id_exercicio)) mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		try {
			stmt = transacao.createEddyStatement();
			// id_conta -1 means no bank account. Otherwise the account must be linked to a plan
			// for the organ and exercise, or the posting stops.
			if (lancto.id_conta != -1) {
				String sql =
					"SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"+
					"WHERE ID_CONTA = "+lancto.id_conta+"\n"+
					"AND ID_ORGAO = "+Util.quotarStr(lancto.id_orgao)+"\n"+
					"AND ID_EXERCICIO = "+lancto.id_exercicio;
				ResultSet qry = stmt.executeQuery(sql);
				if (qry.next()) {
					id_regplano_conta = qry.getInt(1);
				}
				else {
					throw new RuntimeException("Conta bancária não existe. Tipo evento: "+lancto.tipo_evento+" Lançamento n.º "+lancto.id_lancto+" Ficha No."+lancto.id_conta);
				}
			}
			String sql = 
				"SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"+
				"FROM CONTABIL_EVENTO E \n"+
				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"+
				"WHERE E.ID_EXERCICIO = "+lancto.id_exercicio+" and E.ID_REGPLANO = "+lancto.id_regplano+"\n"+
				"AND E.TIPO_EVENTO = "+Util.quotarStr(lancto.evento);
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0;
			// The value on entry is kept so every pair uses the same amount; the absolute value is
			// taken per pair.
			double vl_lancto = lancto.valor;
			int i = 0;
			String id_rec = lancto.id_recurso;
			String id_apl = lancto.id_aplicacao;
			// Previous account id. The ABE branch compares it with 212160203 to pick carry-over
			// codes.
			int id_conta_anterior = lancto.id_conta_origem;
			while (qry.next()) {
				valor = lancto.valor >= 0 ? vl_lancto : vl_lancto*-1;
				int id_evento = qry.getInt(3);
				int id_conta = 0;
				// Receipts and payments (first letter R or P) use the bank account's plan as the
				// open side, liquidations (L) use aplicacao_liquidacao, and other types leave it
				// 0. A null revenue code becomes '0' for receipts and payments, and that value
				// reaches the journal.
				if (lancto.tipo_evento.charAt(0) =='R' || lancto.tipo_evento.charAt(0) == 'P') {
					id_conta = id_regplano_conta;
					if (lancto.id_receita == null) lancto.id_receita = "0";
				}
				else if (lancto.tipo_evento.charAt(0) == 'L') {
					id_conta = lancto.aplicacao_liquidacao;
				}
				// i is still 0 only before the first pair is posted, so the concomitant entries
				// run once, ahead of any main pair.
				if (i == 0) {
					concomitante(transacao, lancto, remover, sgbd);
				}
				// Both sides empty: the entry supplies both accounts, aplicacao_liquidacao and the
				// open side chosen above.
				if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
					if (lancto.vl_retencao != 0) {
						if (lancto.valor >= 0) {
							
						}
						else {
							
						}
					}
					// Payments post net of retention; for example, 1000 with a retention of 150
					// posts 850.
					if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) {
						valor = valor-lancto.vl_retencao;
					}
					// charAt(2) is the third letter of the unquoted type, and A marks an
					// annulment. A non-annulment with a non-negative value and a positive net
					// amount debits aplicacao_liquidacao; everything else is mirrored.
					if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
						id_debito = lancto.aplicacao_liquidacao;
						id_credito = id_conta;
					}
					else {
						id_debito = id_conta;
						id_credito = lancto.aplicacao_liquidacao;
					}
				}
				else if (qry.getInt(1) == 0) {
					// Only the debit side empty: the open side takes the debit for normal entries,
					// and the credit for annulments or negative values.
					id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
					id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
				}
				else if (qry.getInt(2) == 0) {
					// Only the credit side empty. A negative REO keeps the event's account on the
					// debit, where the default branch would move it to the credit. A positive REO
					// whose revenue code starts with 9 moves it to the credit, where the default
					// would keep it on the debit.
					if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);						
					}
					else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1);
					}
					else {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta;
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1);
					}
					// Non-annulment payments again post net of retention in this branch.
					if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
						valor = valor - lancto.vl_retencao;
					}
				}
				else { 
					// Both sides configured. For a non-positive REO the revenue code's first digit
					// decides: 9 keeps the event's sides and anything else swaps them. A positive
					// REO with a 9 code swaps them.
					if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
						id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2);
						id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1);
					}
					else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
						id_debito = qry.getInt(2);
						id_credito = qry.getInt(1);
					}
					else if (lancto.tipo_evento.equals("ABE")) {
						// ABE openings from 2011 on replace the configured accounts of some pairs.
						// The choice depends on the plan codes of the pair, the RESTOS history,
						// the previous account, and whether the ficha belongs to the previous
						// exercise.
						if (lancto.id_exercicio >= 2011) {
							String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
							String conta_plano2 = Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio);
							int exercicio_anterior = lancto.id_exercicio-1;
							// Pairs whose debit code is one of these two codes, with history
							// RESTOS. When the previous account is 212160203, the debit becomes
							// one of two codes, depending on the ficha's exercise, and the credit
							// becomes 631300000. Otherwise the credit stays, and the debit depends
							// on the ficha's exercise.
							if ((conta_plano.equals("531200000") || conta_plano.equals("532200000")) && lancto.historico.equals("RESTOS")) {
								int conta_credora = qry.getInt(2);
								if (id_conta_anterior == 212160203) {
									// A ficha from the previous exercise selects 532700000; any
									// other ficha selects 531200000.
									if (lancto.id_exercicio_ficha == exercicio_anterior) {
										id_debito = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
									}
									else {
										id_debito = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
									}
									id_credito = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
								}
								else {
									int conta_devedora;
									if (lancto.id_exercicio_ficha == exercicio_anterior) {
										conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano.equals("531200000") ? "531700000" : "532700000", lancto.id_exercicio);
									}
									else {
										conta_devedora = Funcao.getIdPlanoConta(transacao, conta_plano, lancto.id_exercicio);
									}
									id_debito = conta_devedora;
									id_credito = conta_credora;
								}
							}
							else if (conta_plano2.equals("891220100") && lancto.historico.equals("RESTOS")) {
									// Credit code 891220100 with RESTOS keeps the configured pair,
									// unless the previous account is 212160203, in which case the
									// same replacements as above apply.
									int conta_devedora = qry.getInt(1);
									int conta_credora = qry.getInt(2);
									if (id_conta_anterior == 212160203) {
										if (lancto.id_exercicio_ficha == exercicio_anterior) {
											conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
										}
										else {
											conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
										}
										conta_credora = Funcao.getIdPlanoConta(transacao, "631300000", lancto.id_exercicio);
									}
									id_debito = conta_devedora;
									id_credito = conta_credora;
							}
							else if (conta_plano2.equals("632100000") && !conta_plano.equals("531200000")) {
								// Credit code 632100000 with a debit other than 531200000 always
								// gets the credit resolved by code and a debit chosen by the
								// ficha's exercise, whatever the history.
								int conta_devedora;
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532700000", lancto.id_exercicio);
								}
								else {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "532200000", lancto.id_exercicio);
								}
								int conta_credora = Funcao.getIdPlanoConta(transacao, "632100000", lancto.id_exercicio);
								id_debito = conta_devedora;
								id_credito = conta_credora;
							}
							else if (conta_plano2.equals("631100000")) {
								// Credit code 631100000 likewise gets a debit chosen by the
								// ficha's exercise.
								int conta_devedora;
								if (lancto.id_exercicio_ficha == exercicio_anterior) {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "531700000", lancto.id_exercicio);
								}
								else {
									conta_devedora = Funcao.getIdPlanoConta(transacao, "531200000", lancto.id_exercicio);
								}
								int conta_credora = Funcao.getIdPlanoConta(transacao, "631100000", lancto.id_exercicio);
								id_debito = conta_devedora;
								id_credito = conta_credora;
							}
							else {
								// No ABE rule matched, so the usual sign and annulment rule
								// applies.
								id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
								id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
							}
						}
						else {
							id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
							id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
						}
					}
					else {
						id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
						id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
					}
				}
				// A zero id on either side aborts, with the commitment description from
				// retornaErro in the message.
				if (id_debito == 0) throw new RuntimeException("Plano de contas do débito não encontrado: "+id_debito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				if (id_credito == 0) throw new RuntimeException("Plano de contas do crédito não encontrado: "+id_credito+". Lançamento: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
				// The plan codes of the chosen ids decide how the resource and application codes
				// are written for this pair.
				String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
				String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
				// Pairs touching 892110000 or 892210000 put the original codes back. Every other
				// non-ABE pair gets a 0 as the first character, e.g. resource 15000000 is written
				// as 05000000. The zeroed value stays on lancto for later pairs and for the
				// caller, unless a later 892 pair restores it.
				if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000")) && lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
					lancto.id_recurso = id_rec;
					lancto.id_aplicacao = id_apl;
				}
				else if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
					lancto.id_recurso = "0"+lancto.id_recurso.substring(1);
					lancto.id_aplicacao = "0"+lancto.id_aplicacao.substring(1);
				}
				try {
					// Debit ledger, credit ledger, then the journal row. Any failure prints the
					// event id and propagates, leaving the transaction to the caller.
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					i++;
				}
				catch (RuntimeException e) {
					System.out.println("EVENTO: "+id_evento);
					throw e;
				}
			}
			// Zero pairs posted means the event is not configured for this exercise and plan
			// account.
			if (i == 0) throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: "+retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
		}
		finally {
			if (stmt != null) stmt.close();
		}
	}

    /**
     * Trata dos lançamentos das Aplicações em conta banacária -- ABE
     *
     * @param remover se True remove o lançamento escriturado na conta
     * concomitante.
     */
    public static void escrituracaoABE(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        // Variant of escrituracao with three differences. The bank account's plan is read through
        // CONTABIL_CONTA joined with its plan link. A VAR entry with event ABE posts into
        // lancto.mes and passes that month to the journal. There are no ABE carry-over rules for
        // fully configured pairs.
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0, id_regplano_conta = 0;
        int mes = 0;
        // A date of 01/01 of the exercise posts into month 0, unless the VAR/ABE rule right after
        // replaces the month.
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }
        // VAR entries posted under the ABE event take their month from lancto.mes, overriding the
        // date-derived month.
        if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
            mes = lancto.mes;
        }
        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O PLANO DE CONTAS DA FICHA NO EXERCÍCIO ADEQUADO
            if (lancto.id_conta != -1) {
                // É o PLANO da CONTA DE RECURSO FINANCEIRO
                String sql = "SELECT cp.id_regplano \n"
                        + "FROM CONTABIL_CONTA C\n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "WHERE C.ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND C.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    id_regplano_conta = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
            }
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            String id_rec = lancto.id_recurso;
            String id_apl = lancto.id_aplicacao;
            int id_conta_anterior = lancto.id_conta_origem;
            while (qry.next()) {
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                int id_conta = 0;
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    // É o PLANO da CONTA DE RECURSO FINANCEIRO
                    id_conta = id_regplano_conta;
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }
                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }
                // The concomitant entries run once, before the first pair. remover is passed on,
                // so removal runs mirror them with signed amounts.
                if (i == 0) {
                    concomitante(transacao, lancto, remover, sgbd);
                }
                // Both event sides empty: aplicacao_liquidacao and the bank or liquidation account
                // fill them, and payments post net of retention.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
                    //CASO AMBOS OS PLANOS SEJAM ZERO, A CONTA DE APLICAÇÃO DA LIQUIDAÇÃO
                    //É USADA JUNTO COM A CONTA DO LANÇAMENTO
                    if (lancto.vl_retencao != 0) {
                    }
                    if (lancto.tipo_evento.charAt(0) == 'P' && lancto.vl_retencao > 0) {
                        valor -= lancto.vl_retencao;
                    }
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }
                } else if (qry.getInt(1) == 0) {//SE O DEBITO FOR IGUAL A ZERO ENTÃO INVESTIMENTO
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
                } else if (qry.getInt(2) == 0) {//SE O CREDITO FOR IGUAL A ZERO ENTÃO TAMBÉM INVESTIMENTO
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1));
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? id_conta : qry.getInt(1));
                    } else {
                        id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : id_conta);
                        id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(1));
                    }
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P'
                            && lancto.valor >= 0) {
                        valor -= lancto.vl_retencao;
                    }
                } else if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                    // Both sides configured on a non-positive REO: revenue codes starting with 9
                    // keep the event order, and others swap it.
                    id_debito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1));
                } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9") && lancto.valor > 0) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                } else {
                    id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                    id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }

                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                
                // Same resource rule as escrituracao: pairs on the two 892 codes restore the
                // original codes, and other non-ABE pairs zero the first character.
                if ((conta_debito.equals("892110000") || conta_credito.equals("892110000") || conta_debito.equals("892210000") || conta_credito.equals("892210000"))
                    && (lancto.id_recurso != null && !lancto.id_recurso.equals(""))) {                                        
                    lancto.id_recurso = id_rec;
                    lancto.id_aplicacao = id_apl;
                } else {                    
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("") && !lancto.tipo_evento.equals("ABE")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                }
                
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    // Only VAR/ABE passes the explicit month, so its journal row matches the
                    // ledger month.
                    if (lancto.tipo_evento.equals("VAR") && lancto.evento.equals("ABE")) {
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, mes, sgbd);
                    } else {
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    }
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
                // Counted after a successful post, so the first iteration still sees i as 0 and
                // triggers the concomitant entries.
                i++;
            }
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento para o Laçamento -> id do empenho: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Procedimento que faz a escrituração contábel dos convênios
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracaoCON(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        // Posts a convenio entry with every pair configured for lancto.evento in the exercise,
        // with no plan-account filter and no empty-side handling. Normal entries with a
        // non-negative value use the configured sides; annulments and negative values swap them.
        // The absolute value is posted.
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0;
        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                // Absolute value; for example, -400 posts 400 with the sides swapped by the rule
                // below.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                // charAt(2) of the unquoted type is its third letter. A swaps the sides even for a
                // positive value.
                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            // No pair posted means the event is missing for the exercise. The message carries the
            // convenio number.
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento para o Laçamento - nº convênio: " + lancto.id_convenio);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

     /**
     * Procedimento que faz a escrituração contábel dos convênios
     *
     * @param transacao
     * @param lancto
     * @param remover
     * @param sgbd
     * @throws Exception
     */
    public static void escrituracaoSCO(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        // Same posting as escrituracaoCON; only the final error message differs, by naming the
        // event.
        EddyStatement stmt = null;
        int id_debito = 0, id_credito = 0;
        int mes = 0;
        if (!lancto.data.equals("01/01/" + lancto.id_exercicio)) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //VERIFICAR O TIPO DO EVENTO
            //IDENTIFICAR O PLANO DE CONTAS E VERIFICAR SE É A NATUREZA NORMAL
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "AND E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            double vl_lancto = lancto.valor;
            int i = 0;
            while (qry.next()) {
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                // Annulment types (third letter A) and negative values swap the configured sides.
                id_debito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2));
                id_credito = (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1));
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                try {
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            if (i == 0) {
                throw new RuntimeException("Não foi encontrado evento " + lancto.evento + " para o Laçamento - nº convênio: " + lancto.id_convenio);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Método utilizado para gerar uma mensagem de erro mais significativa para a identificação do problema gerado no processo de escrituração
     *
     * @param transacao
     * @param id_regempenho
     * @param tipo
     * @return descrição do empenho envolvido no lançamento, ou vazio se não encontrado.
     * @throws Exception
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo) throws Exception {
        String out = "";
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // The two lists of type codes decide which join is used. A type in neither list never
            // runs a query.
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA") || tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR") || tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
                }
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
                // Extra-budget commitments join their extra ficha on exercise, organ and ficha
                // type, and their plan account for the code.
                String sql = "SELECT E.ID_EMPENHO, FH.ID_EXTRA, P.ID_PLANO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " FICHA: " + qry.getString("ID_EXTRA") + " CONTA : " + qry.getString("ID_PLANO");
                }
            }
        } catch (SQLException ex) {
            // A failed query is printed and the method still returns, so only the description goes
            // missing from the caller's error message.
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }

    /**
     * Retorna a ficha e o exercício do empenho informado
     *
     * @param transacao
     * @param id_regempenho
     * @return vetor com a ficha na posição 0 e o exercício na posição 1; zeros se não encontrado.
     * @throws Exception
     */
    public static int[] getFichaEmpenho(EddyConnection transacao, int id_regempenho) throws Exception {
        int[] out = new int[2];
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "SELECT E.ID_FICHA, e.ID_EXERCICIO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE ID_REGEMPENHO = " + id_regempenho;
            ResultSet qry = stmt.executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt("ID_FICHA");
                out[1] = qry.getInt("ID_EXERCICIO");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }

	// Busca o codigo de nivel 4 (avo) de uma receita de nivel 6
	private static String getNivel4Receita(String receitaNivel6, EddyConnection c, int idExercicio) {
	    // Walks two parent links up from a level-6 revenue code within the exercise and returns
	    // null when the chain is incomplete. Any failure, SQL or otherwise, is rethrown with the
	    // revenue code in the message.
	    try {
		    EddyStatement st = c.createEddyStatement();
		    // r is the given revenue, r1 its parent, and r2 the grandparent whose code is
		    // returned.
		    String sql = 
		    "select r2.ID_RECEITA\n"
		    + "from CONTABIL_RECEITA r\n"
		    + "inner join CONTABIL_RECEITA r1 on r1.ID_REGRECEITA = r.ID_PARENTE\n"
		    + "inner join CONTABIL_RECEITA r2 on r2.ID_REGRECEITA = r1.ID_PARENTE\n"
		    + "where r.ID_EXERCICIO = " + idExercicio + "\n"
		    + "and r.ID_RECEITA = " + Util.quotarStr(receitaNivel6);
		    ResultSet rs = st.executeQuery(sql);
		    if(!rs.next()) {
		    	return null;
		    }
		    return rs.getString("ID_RECEITA");
		    
		} catch (Exception ex) {
			throw new RuntimeException("Não foi encontrado reita nível 4 para o Laçamento - " +
					receitaNivel6);
		}
	}
        /**
         * Adds the secondary postings that accompany a main entry. Each rule below tests the entry
         * independently, so several can fire for the same entry, each setting where to an event
         * filter and calling processarConcomitante. The entry's commitment, ficha and history are
         * captured here, and processarConcomitante restores them after each call.
         */
        public static void concomitante(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
		EddyStatement stmt = null;
                ResultSet rs = null;
                String sql = "";
                String where = null;
                int id_debito = 0;
                int id_credito = 0;
                // Ledger month taken from the entry date; all concomitant postings use it.
                int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // A null expense code becomes empty, so the string comparisons below do not fail.
                String despesa = lancto.id_despesa == null ? "" : lancto.id_despesa;
                // Originals kept for processarConcomitante, which writes them back into lancto
                // after every call.
                int id_regemp = lancto.id_regempenho;
                int id_ficha = lancto.id_ficha;
                // Default amount. Some rules replace it with a percentage, a net amount or a
                // negated value before their call.
                double vl_concomitante = lancto.valor;
                // Journal type for the concomitant rows. Only the ADD and RPE/RPA rules change it.
                String tipo_evento = lancto.tipo_evento;
                // History on entry. Rules that set lancto.historico get it back after their call.
                String historico = lancto.historico;
                String evento_concomitante = "";

		// Created before the try, so the finally that closes it always sees it set.
		stmt = transacao.createEddyStatement(); 
		try {
			// Lancamentos por contrato
			
			if ((((lancto.tipo_evento.equals("LRP")) || (lancto.tipo_evento.equals("LRA")) || (lancto.tipo_evento.equals("LRN")) ||
				(lancto.tipo_evento.equals("PGE")) || (lancto.tipo_evento.equals("PEA")) || 
				(lancto.tipo_evento.equals("LEO")) || (lancto.tipo_evento.equals("LOA")))
					&& ((lancto.id_rubrica == null) || (!lancto.id_rubrica.equals("RET") || !lancto.id_rubrica.equals("RER")))
					) || (lancto.tipo_evento.equals("PLA")) || (lancto.tipo_evento.equals("PLO")) || (lancto.tipo_evento.equals("PLR"))				
				) {
				// Contract-related liquidations, payment annulments and PLA/PLO/PLR go to
				// concomitanteContrato, which returns at once for RET/RER rubrics or missing
				// contracts.
				concomitanteContrato(transacao, lancto, remover, sgbd);
			}
						
			// Lancamentos por incorporacao do regEmpenho
			
			if (lancto.incorporar.equals("S")) {
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
			}
			
			// Incorporation (incorporar 'S') and expense 45906101 only set the INC filter here; no
			// call follows. The repasse rule below appends its COC condition to this filter with
			// 'and' when the filter is already set.
			if (despesa.equals("45906101")) {
				where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + lancto.id_regplano;
				evento_concomitante = "INC";
			}			
			
			// Repasse
			if (lancto.id_despesa != null && lancto.id_convenio != null && lancto.tipo_convenio == 9
					&& (lancto.tipo_evento.equals("PGR") || 
						lancto.tipo_evento.equals("PRA") || 
						lancto.tipo_evento.equals("PGO") || 
						lancto.tipo_evento.equals("POA")
						)) {
            	// Joins an existing filter with 'and'; otherwise it starts a new where clause.
            	String condicao = "\nwhere ";
            	if (where != null) {
            		condicao = "\nand ";
            	}

            	// Only convenio 'F' posts the COC event.
            	if (lancto.convenio != null && lancto.convenio.equals("F")) {
            		 if (where == null) where = "";  
                     where = where + condicao + " E.TIPO_EVENTO in ('COC')";
                     evento_concomitante = "COC";
                     processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
                    		 mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
                    		 evento_concomitante, transacao, lancto, remover, sgbd);
            	} 
			}
			
			// Concedente - Execução com Convênio Firmado
			if ((lancto.tipo_evento.equals("PGR") || 
					 lancto.tipo_evento.equals("PRA") || 
					 lancto.tipo_evento.equals("PGO") || 
					 lancto.tipo_evento.equals("POA"))
					 && 
					 lancto.id_despesa != null && lancto.id_convenio != null && !lancto.id_convenio.equals("") &&
					 (lancto.tipo_convenio == 2 || lancto.tipo_convenio == 3 || lancto.tipo_convenio == 1) ) {
				where = " where E.TIPO_EVENTO = 'COV'";
				// Payments and their annulments for convenio kinds 1, 2 and 3 with a convenio
				// number post the COV event.
				evento_concomitante = "COV";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
        		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
        		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
				
			// Concedente - Recebimento de Convenio a Vista
			if (lancto.id_receita != null && !lancto.id_receita.equals("") && 
					(lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))
					&&
	        	 	lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") &&
			         (lancto.tipo_evento.equals("REO") || 
			          lancto.tipo_evento.equals("ROA")) && 
			          lancto.tipo_convenio == 91){
            	where = " where E.TIPO_EVENTO = 'CON'";
            	// Receipts with revenue prefix 176 or 247, for a convenio of kind 91 whose level-4
            	// ancestor does not start with 92, post CON. id_receita is cut to three
            	// characters, so it needs at least that length.
            	evento_concomitante = "CON";
            	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
  		           		  mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
  		    	        	  evento_concomitante, transacao, lancto, remover, sgbd);
			}

			// Concedente - Recebimento de Convenio a Receber
	         if (lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 3).equals("176") || lancto.id_receita.substring(0, 3).equals("247"))
			         &&
			         lancto.id_convenio != null && !lancto.id_convenio.equals("") && !getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
			         (lancto.tipo_evento.equals("REO") || 
			          lancto.tipo_evento.equals("ROA")) && 
			          (lancto.tipo_convenio == 4 || 
			                lancto.tipo_convenio == 5 || 
			                lancto.tipo_convenio == 6)){
			        where = " where E.TIPO_EVENTO = 'ASR'";
			        // The same receipts for convenio kinds 4, 5 and 6 post ASR instead.
			        evento_concomitante = "ASR";
			        processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
				}

			// Concedente - Recebimento da Devolução de Adiantamento de Recurso de Inversão Financeira GC.PI.AD
	         if ( lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 4).equals("1913") 
			         || lancto.id_receita.substring(0, 4).equals("1931")
			         || lancto.id_receita.startsWith("19909957")
			         || lancto.id_receita.startsWith("19909958")
			         || lancto.id_receita.startsWith("19909959")
			         || lancto.id_receita.startsWith("19909960")
			         || lancto.id_receita.startsWith("19909961"))
			         && (lancto.tipo_evento.equals("REO") || 
				         lancto.tipo_evento.equals("ROA"))) {
	        	 	where = " where E.TIPO_EVENTO = 'ADA'";
	        	 	// Receipts with these revenue prefixes post ADA. id_receita is cut to four
	        	 	// characters here.
	        	 	evento_concomitante = "ADA";
		         	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
	            }
	
	         // Concedente - Recebimento da Devolução de Adiantamento de Apoio Financeiro GCPI.AD
	         
	         if ( lancto.id_receita != null && !lancto.id_receita.equals("") && 
	        		 (lancto.id_receita.substring(0, 4).equals("1915") 
			         || lancto.id_receita.substring(0, 4).equals("1932")) 
			         && (lancto.tipo_evento.equals("REO") || 
				         lancto.tipo_evento.equals("ROA"))) {
	        	 	where = " where E.TIPO_EVENTO = 'ADN'";
	        	 	// Receipts with prefix 1915 or 1932 post ADN.
	        	 	evento_concomitante = "ADN";
		         	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       	evento_concomitante, transacao, lancto, remover, sgbd);
	         }
	
	        // Lançamentos concomitantes para o adiantamento da despesa
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S")
					&& lancto.tipo_evento.equals("PGO")) {
				where = " where E.TIPO_EVENTO = 'ADI'";
				lancto.id_regplano = lancto.id_regplano;
				// The ADI postings carry this history in the journal; processarConcomitante
				// restores the original afterwards.
				lancto.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
				evento_concomitante = "ADI";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
	
		    // Lançamentos concomitantes para o valor devolvido do adiantamento da despesa
		    if (lancto.adiantamento != null && lancto.adiantamento.equals("S") && lancto.tipo_evento.equals("POA")) {
				where = " where E.TIPO_EVENTO = 'ADD'";
				lancto.id_regplano = lancto.id_regplano;
				// Annulled advance payments post the returned amount with the opposite sign and
				// journal type ADD. ADD has no A as third letter, so side choice inside
				// processarConcomitante follows the flipped sign.
				vl_concomitante *= -1;
				tipo_evento = "ADD";
				lancto.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
				evento_concomitante = "ADD";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
			   		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
			   		       evento_concomitante, transacao, lancto, remover, sgbd);
			}
		    
		    // Contabilização do repasse decendial aplicado VINCULADO à EDUCAÇÃO
		    // RPE e RPA
		    if ((lancto.aplicacao_liquidacao == 5 || lancto.aplicacao_liquidacao == 25)
					&& ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA") || 
							lancto.tipo_evento.equals("ROC"))) 
					&& lancto.id_receita_contabilizar != null && !lancto.id_receita_contabilizar.substring(0, 2).equals("95")
	        		) {
		    	where = " where E.TIPO_EVENTO = 'RPE'";
		    	
		    	// aplicacao_liquidacao 5 or 25 is a percentage of the receipt. For example,
		    	// 1234.56 at 5 gives 61.728; adding half a cent gives 61.733, truncated to 61.73.
		    	// Negative values subtract the half cent instead.
		    	vl_concomitante = lancto.valor  * lancto.aplicacao_liquidacao / 100;
		    	
		    	if(vl_concomitante >= 0) {
		    		vl_concomitante = Util.truncarValor(vl_concomitante + 0.005, 2);
		    	}
		    	else {
		    		vl_concomitante = Util.truncarValor(vl_concomitante - 0.005, 2);
		    	}
		    	
		    	// REO receipts post as RPE; ROA and ROC post as RPA, used both as the journal type
		    	// and as the event.
		    	if (lancto.tipo_evento.equals("REO"))  {
		    		tipo_evento = "RPE";
		    		evento_concomitante = "RPE";
		    	}
				
				else {
					tipo_evento = "RPA";
					evento_concomitante = "RPA";
				}
				
				// The journal gets this history, and the original comes back after the call.
				lancto.historico = "REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
				processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		    		       mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    		       evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // GCRU: Rendimento de Convenio 
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
		    			lancto.id_convenio != null && lancto.id_convenio.length() > 0 &&
		    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
		    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
		    			lancto.tipo_convenio == 91) {
 	    	   where = " where E.TIPO_EVENTO = 'COR'";
 	    	   // Convenio income revenues (prefix 1325 or 1321) of kind 91 post COR. id_receita is
 	    	   // read here without a null check, so REO/ROA entries with a convenio must carry it.
 	    	   lancto.historico = "RENDIMENTOS DE CONVENIO";
 	    	   evento_concomitante = "COR";
	           processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
 		           		   mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
 		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // GCRU: Rendimento de Convenio CONCEDENTE INT
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
	    			lancto.id_convenio != null && lancto.id_convenio.length() > 0 &&
	    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
	    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
	    			(lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6)) {
		    	where = " where E.TIPO_EVENTO = 'SAR'";
 	    	   	// The same income revenues for kinds 4, 5 and 6 post SAR.
 	    	   	lancto.historico = "RENDIMENTOS DE CONVENIO";
 	    	   	evento_concomitante = "SAR";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
 		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
 		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		 // GCRU: ADR INT
		    if ((lancto.tipo_evento.equals("REO") || lancto.tipo_evento.equals("ROA")) && 
	    			lancto.id_convenio != null && lancto.id_convenio.length() > 0 &&
	    			(lancto.id_receita.substring(0, 4).equals("1325") || lancto.id_receita.substring(0, 4).equals("1321")) &&
	    			!getNivel4Receita(lancto.id_receita, transacao, lancto.id_exercicio).startsWith("92") && 
	    			(lancto.tipo_convenio == 4 || lancto.tipo_convenio == 5 || lancto.tipo_convenio == 6
	    			|| lancto.tipo_convenio == 91) 
		    		) {
		    	// This rule overlaps the two above, so a matching income entry also posts one of
		    	// these events. The convenio kind, and whether conv_oritem is 'U', choose which.
		    	switch (lancto.tipo_convenio) {
				case 4:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'AAU'";
							evento_concomitante = "AAU";
						} else {
							where = " where E.TIPO_EVENTO = 'ARE'";
							evento_concomitante = "ARE";
						}
					}
					break;
					
				case 5:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'SRU'";
							evento_concomitante = "SRU";
						} else {
							where = " where E.TIPO_EVENTO = 'AAE'";
							evento_concomitante = "AAE";
						}
					}
					break;
					
				case 6:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'CAU'";
							evento_concomitante = "CAU";
						} else {
							where = " where E.TIPO_EVENTO = 'SRE'";
							evento_concomitante = "SRE";
						}
					}
					break;
				
				case 91:
					if (lancto.conv_oritem != null) {
						if (lancto.conv_oritem.equals("U")) {
							where = " where E.TIPO_EVENTO = 'OCR'";
							evento_concomitante = "OCR";
						} else {
							where = " where E.TIPO_EVENTO = 'ACE'";
							evento_concomitante = "ACE";
						}
					}
					break;
					
				default:
					break;
				
				}
		    	
		    	// Same history text as the income rules above; it is restored after the call.
		    	lancto.historico = "RENDIMENTOS DE CONVENIO";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento analítico da retenção para a execução orçamentária
		    
		    if ((lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && 
		    		lancto.id_origem != null &&
		    		lancto.id_origem.equals("S")) {
		    	
		    	where = " where E.TIPO_EVENTO = 'COS'";
	           	// Retention payments that come from retention (id_origem 'S') post COS for the net
	           	// amount, moving toward zero. For example, 1000 with 150 retained gives 850, and
	           	// -1000 gives -850.
	           	lancto.historico = "PAGTO RETENÇÃO";
	           	
	           	vl_concomitante = lancto.valor < 0 ? 
	           			lancto.valor + lancto.vl_retencao : lancto.valor - lancto.vl_retencao;
	           	
	           	evento_concomitante = "COS";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento analítico da retenção de extra
		    if ((lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("EEA")) && 
		    		lancto.id_origem != null &&
		    		lancto.id_origem.equals("S")) {
		    	where = " where E.TIPO_EVENTO = 'COS'";
	           	// Extra-budget commitments that come from retention post COS for the absolute
	           	// retention amount.
	           	lancto.historico = "RETENÇÃO - EXTRA";
	           	vl_concomitante = lancto.vl_retencao >= 0 ?
	           			lancto.vl_retencao : lancto.vl_retencao * -1;
	           	
	           	evento_concomitante = "COS";
	           	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
		    // Tratamento da reserva de adiantamento para a execução orçamentária
		    if (lancto.evento.equals("EPA")) {
		    	where = " where E.TIPO_EVENTO = 'RDA'";
		    	// Commitments whose event escriturarEmpenho set to EPA also reverse the reserve
		    	// through RDA, for the full value.
		    	lancto.historico = "ESTORNO DE RESERVA";
		    	vl_concomitante = lancto.valor;
		    	
		    	evento_concomitante = "RDA";
		    	processarConcomitante (stmt, rs, sql, where, id_debito, id_credito, lancto.id_regplano,
		           		mes, despesa, id_regemp, id_ficha, vl_concomitante, tipo_evento, historico,
		    	           evento_concomitante, transacao, lancto, remover, sgbd);
		    }
		    
        } finally {
              // Closes only the statement opened here, which processarConcomitante has been
              // running its queries on.
              if(stmt != null) stmt.close();    
        }
    }

    /**
     * Posts every pair of the event selected by where for the current exercise. id_debito,
     * id_credito, sql and rs arrive as the caller's locals and are only overwritten here. id_conta
     * is the plan account that fills a side whose plan code reads as 0. After the loop, the
     * entry's commitment, ficha and history are restored from the caller's copies. A null where
     * posts nothing and restores nothing.
     */
    private static void processarConcomitante(EddyStatement stmt, ResultSet rs, String sql,
            String where, int id_debito, int id_credito, int id_conta, int mes, String despesa,
            int id_regemp, int id_ficha, double vl_concomitante, String tipo_evento,
            String historico, String evento_concomitante, EddyConnection transacao,
            LanctoEscriturar lancto, boolean remover, String sgbd) throws SQLException
    {

        if (where != null)
        {
            if (where.equals(""))
            {
                System.out.println();
            }
            // where supplies the 'where E.TIPO_EVENTO = ...' part, and the exercise is appended
            // with 'and'.
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                        where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;

            rs = stmt.executeQuery(sql);

            // Counts pairs only to warn when the event is not configured; an empty event does not
            // stop the main posting.
            int conte = 0;

            while (rs.next())
            {
                conte++;

                double valor = 0;
                
                // Normal runs post the absolute amount. Removal runs keep the sign, so the ledger
                // totals of the same accounts are reduced.
                if (!remover)
                {

                valor = vl_concomitante>= 0 ?
                        vl_concomitante : (vl_concomitante * -1);
                
                    
                }
                else valor = vl_concomitante;
                
                // Positive entries whose revenue code starts with 9 get a cancellation history for
                // 92 and 95 codes. Every side rule in this branch is the mirror of the normal
                // branch below.
                if (lancto.id_receita_contabilizar != null &&
                    lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                    && vl_concomitante > 0)
                {

                    if (lancto.id_receita_contabilizar.substring(0, 2).equals("92"))
                    {
                        lancto.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";

                    }
                    else if (lancto.id_receita_contabilizar.substring(0, 2).equals("95"))
                    {
                        lancto.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";

                    }

                    // Empty debit code: for a normal positive entry, the event's credit account
                    // goes to the debit and id_conta to the credit, the reverse of the normal
                    // branch.
                    if (rs.getInt(3) == 0)
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(2) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(2);

                    }
                    else if (rs.getInt(4) == 0)
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(1);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(1) : id_conta;

                    }
                    else
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(2) : rs.getInt(1);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(1) : rs.getInt(2);

                    }
                }
                else
                {

                    // Revenue codes starting with 92 outside the cancellation case get the
                    // restitution history.
                    if (lancto.id_receita_contabilizar != null &&
                        lancto.id_receita_contabilizar.substring(0, 2).equals("92"))
                    {
                        lancto.historico = "RESTITUIÇÃO DE RECEITA";

                    }

                    // A reserve reversal on a commitment annulment uses the event's sides as
                    // configured, without the sign rule.
                    if (tipo_evento.equals("EOA") &&
                        evento_concomitante.equals("RDA"))
                    {

                        id_debito = rs.getInt(1);

                        id_credito = rs.getInt(2);

                    }
                    else if (rs.getInt(3) == 0)
                    {
                        // Empty debit code: id_conta takes the debit for normal positive entries,
                        // and the credit for annulments or negative amounts.
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(2) : id_conta;

                    }
                    else if (rs.getInt(4) == 0)
                    {
                        // Empty credit code: id_conta takes the credit for normal positive entries
                        // and the debit otherwise.
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(1) : id_conta;
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     id_conta : rs.getInt(1);

                    }
                    else
                    {
                        id_debito = tipo_evento.charAt(2) != 'A' &&
                                                      vl_concomitante >= 0 ?
                                     rs.getInt(1) : rs.getInt(2);
                        id_credito = tipo_evento.charAt(2) != 'A' &&
                                                       vl_concomitante >= 0 ?
                                     rs.getInt(2) : rs.getInt(1);

                    }
                }

                // ROA inverte debito e credito do evento
                if (tipo_evento.equals("ROA"))
                {
                    // For ROA the event's configured accounts are used swapped, overriding
                    // everything chosen above, id_conta placeholders included.
                    id_credito = rs.getInt("ID_DEBITO");
                    System.out.println("Credito ->" + id_credito);
                    id_debito = rs.getInt("ID_CREDITO");
                    System.out.println("Debito ->" + id_debito);
                }

                // A zero id aborts the whole entry; the message carries the entry number.
                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                               id_debito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                               id_credito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                // Every concomitant pair is recorded with resource and application starting with
                // 0, e.g. 25000000 becomes 05000000. The change stays on lancto.
                if (lancto.id_recurso != null &&
                    !lancto.id_recurso.equals(""))
                {

                    lancto.id_recurso = "0" +
                                        lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" +
                                          lancto.id_aplicacao.substring(1);

                }

                // Debit ledger, credit ledger, then the journal row under tipo_evento, which may
                // be ADD, RPE or RPA rather than the entry's own type.
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                               false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                               true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);

            }
            // A rule that named an event but found no pair only prints a warning.
            if (conte == 0 && !evento_concomitante.equals(""))
            {
                System.out.println("Verifique se o evento concomitante " +
                                   lancto.tipo_evento + " " +
                                   evento_concomitante + " esta cadastrado! Id: " +
                                   lancto.id_lancto);
            }

            // Puts back what the rules may have changed, so the next rule and the main posting see
            // the entry's own commitment, ficha and history.
            lancto.id_regempenho = id_regemp;
            lancto.id_ficha = id_ficha;
            lancto.historico = historico;

        }

    }

    /**
     * Posts the contract counterpart of a liquidation or payment. The event is chosen from the
     * rubric and the expense element prefixes in the order written, the first match winning, with
     * CTS as the fallback. Its pairs are then posted with the sign and annulment rules. id_conta
     * stays 0, so nothing fills an empty side.
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd)
        throws Exception
    {

        EddyStatement stmt = null;
        String where = null;
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_concomitante = lancto.valor;
        String tipo_evento = lancto.tipo_evento;
        
        
        // Nothing is posted without a contract, or with a retention rubric (RET, RER) or a blank
        // rubric.
        if (lancto.id_rubrica == null ||
            (lancto.id_rubrica.equals("RET") ||
             lancto.id_rubrica.equals("RER") ||
             lancto.id_rubrica.trim().length() == 0)
             ||  
             lancto.id_contrato == null || lancto.id_contrato.length() == 0)
        {
            return;
        }

        
        try
        {
            stmt = transacao.createEddyStatement();

            // Rubric 211199900 forces CTS before any expense prefix is looked at. The prefix tests
            // below read 8 or 6 characters of id_despesa. Example: expense 33903701 matches 339037
            // and posts CTA.
            if (lancto.id_rubrica.equals("211199900"))
            {
                where = " where E.TIPO_EVENTO = 'CTS'";
            }
            else if (lancto.id_despesa.substring(0, 8).equals("33903610") ||
                     lancto.id_despesa.substring(0, 8).equals("33903615") ||
                     lancto.id_despesa.substring(0, 8).equals("33903616") ||
                     lancto.id_despesa.substring(0, 8).equals("33903912") ||
                     lancto.id_despesa.substring(0, 8).equals("33913912") ||
                     lancto.id_despesa.substring(0, 8).equals("33903914") ||
                     lancto.id_despesa.substring(0, 8).equals("33913914") ||
                     lancto.id_despesa.substring(0, 6).equals("339037") ||
                     lancto.id_despesa.substring(0, 6).equals("339137") ||
                     lancto.id_despesa.substring(0, 8).equals("33903910") ||
                     lancto.id_despesa.substring(0, 8).equals("33913910") ||
                     lancto.id_despesa.substring(0, 8).equals("33903911"))
            {

                where = " where E.TIPO_EVENTO = 'CTA'";

            }
            else if (lancto.id_despesa.substring(0, 8).equals("33903969") ||
                     lancto.id_despesa.substring(0, 8).equals("33913969"))
            {

                where = " where E.TIPO_EVENTO = 'CSS'";

            }
            else if (lancto.id_despesa.substring(0, 6).equals("459066") ||
                     lancto.id_despesa.substring(0, 6).equals("459166"))
            {
                where = " where E.TIPO_EVENTO = 'CTE'";
            }
            else if (lancto.id_despesa.substring(0, 6).equals("469071") ||
                     lancto.id_despesa.substring(0, 6).equals("469073") ||
                     lancto.id_despesa.substring(0, 6).equals("329021"))
            {
                where = " where E.TIPO_EVENTO = 'CTP'";
            }
            else if (lancto.id_despesa.substring(0, 6).equals("335043") ||
                     lancto.id_despesa.substring(0, 6).equals("445052") ||
                     lancto.id_despesa.substring(0, 6).equals("445042") ||
                     lancto.id_despesa.substring(0, 6).equals("445042") ||
                     lancto.id_despesa.substring(0, 6).equals("335041") ||
                     lancto.id_despesa.substring(0, 6).equals("445051"))
            {
                where = " where E.TIPO_EVENTO = 'CTV'";
            }
            else if (lancto.id_despesa.substring(4, 6).equals("30") ||
                     lancto.id_despesa.substring(4, 6).equals("52"))
            {
                where = " where E.TIPO_EVENTO = 'CTB'";
            }
            else if (lancto.material)
            {
                // Material purchases of element 92, 91, 31 or 32 (characters 5 and 6 of the
                // expense) post CTB; any other material posts CTS.
                if (lancto.id_despesa.substring(4, 6).equals("92") ||
                    lancto.id_despesa.substring(4,6).equals("91") ||
                    lancto.id_despesa.substring(4,6).equals("31") ||
                    lancto.id_despesa.substring(4,6).equals("32"))
                {
                    where = " where E.TIPO_EVENTO = 'CTB'";
                }
                else where = " where E.TIPO_EVENTO = 'CTS'";
            }
            else
            {

                where = " where E.TIPO_EVENTO = 'CTS'";

                
            }

            if (where != null)
            {

                String sql =
                    "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO" +
                    where + " and E.ID_EXERCICIO = " + lancto.id_exercicio;

                ResultSet qry = stmt.executeQuery(sql, false);
                int id_debito;
                int id_credito;
                double valor = 0;

                while (qry.next())
                {
                    // Normal runs post the absolute amount. Removal runs keep the sign, so the
                    // same accounts are reduced.
                    if (!remover)
                    {

                    valor = vl_concomitante>= 0 ?
                            vl_concomitante : (vl_concomitante * -1);
                    
                        
                    }
                    else valor = vl_concomitante;
                    

                        // A code reading as 0 marks an empty side, which id_conta 0 fills, so such
                        // a pair meets the zero check below.
                        if (qry.getInt(3) == 0)
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         id_conta : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         qry.getInt(2) : id_conta;

                        }
                        else if (qry.getInt(4) == 0)
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         qry.getInt(1) : id_conta;
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         id_conta : qry.getInt(1);

                        }
                        else
                        {
                            id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         qry.getInt(1) : qry.getInt(2);
                            id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         qry.getInt(2) : qry.getInt(1);

                        }

                        

                    if (id_debito == 0)
                        {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                                   id_debito + ". Lançamento: " +
                                                   lancto.id_lancto);
                    }

                                           if (id_credito == 0)
                                           {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                                   id_credito + ". Lançamento: " +
                                                   lancto.id_lancto);
                                        }
                    
                                           // Resource and application are recorded with a leading
                                           // 0 for the contract rows, and the change remains on
                                           // lancto.
                                           if (lancto.id_recurso != null &&
                                               !lancto.id_recurso.equals(""))
                                           {

                        lancto.id_recurso = "0" +
                                            lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" +
                                              lancto.id_aplicacao.substring(1);
                        
                    }
                    
                    // Contract pairs are journaled under the type passed to this method as the
                    // entry's own.
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio,
                            id_debito,
                            false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio,
                            id_credito,
                            true, valor);
                    
                    processarDiario(transacao, lancto.id_orgao,
                            lancto.id_exercicio, lancto.id_lancto,
                            tipo_evento, id_credito,
                            id_debito, valor,
                            lancto.data, lancto, sgbd);

                }

            }

        }
        finally
        {

            if (stmt != null)
            {

                stmt.close();
            }

        }

    }
    
    
    /**
     * Posts a stock write-off next to a liquidation. conta_debito arrives as the plan id of the
     * expense account, and its code is matched against consumption codes, each group mapping to
     * one stock code. Codes starting with 12311 post the other way, against 115610700. A code in
     * no group posts nothing. The sides then follow the sign and annulment rule.
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, String sgbd) throws Exception
    {
        int conta_credito = 0;
        // Code of the incoming account. The parameter itself is reused later as the chosen stock
        // account.
        String id_conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
        


        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        double vl_concomitante = lancto.valor;
        
        String tipo_evento = lancto.tipo_evento;

        // Without a code, expenses of element 30 stop here.
        if (id_conta == null) 
        {
            if (lancto.id_despesa.substring(4, 6).equals("30"))  
            {
              return;
            }
        }
        
        
        // Consumption codes that share one stock account; the other groups are tested one by one
        // below.
        HashSet contasConsumo = new HashSet();
        
        contasConsumo.add(331110100);
        contasConsumo.add(331110300);
        contasConsumo.add(331110400);
        contasConsumo.add(331110500);
        contasConsumo.add(331110600);
        contasConsumo.add(331110800);
        contasConsumo.add(331111200);
        contasConsumo.add(331111300);
        contasConsumo.add(331111400);
        contasConsumo.add(331111500);
        contasConsumo.add(331111700);
        contasConsumo.add(331111900);
        contasConsumo.add(331112000);
        contasConsumo.add(331112100);
        contasConsumo.add(331112200);
        contasConsumo.add(331112300);
        contasConsumo.add(331112500);
        contasConsumo.add(331112600);
        contasConsumo.add(331112700);
        contasConsumo.add(331112800);
        contasConsumo.add(331112900);
        contasConsumo.add(331113000);
        contasConsumo.add(331113100);
        contasConsumo.add(331113200);
        contasConsumo.add(331113600);
        contasConsumo.add(331113800);
        contasConsumo.add(331114000);
        contasConsumo.add(331114100);
        contasConsumo.add(331114200);
        contasConsumo.add(331114300);
        contasConsumo.add(331114400);
        contasConsumo.add(331114500);
        contasConsumo.add(331114600);
        contasConsumo.add(331114700);
        contasConsumo.add(331119900);


        // Numeric form of the code for the set and equality tests. conta_credito becomes the
        // incoming account's id for the exercise.
        int conta = Util.extrairInteiro(id_conta);

        conta_credito = Funcao.getIdPlanoConta(transacao, id_conta, lancto.id_exercicio);
        conta_debito = 0;
        
        
        if (conta == 0) System.out.println("");
        
        // Example: code 331110100 is in the set, so the debit goes to 115610100 and the credit to
        // the expense account.
        if (contasConsumo.contains(conta))
        {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", lancto.id_exercicio);
        }
        else if (conta == 331110700)
        {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", lancto.id_exercicio);
        }
        else if (conta == 331112400)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", lancto.id_exercicio);
        }
        else if (conta == 331113300 || conta == 331113900)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", lancto.id_exercicio);
        }
        else if (conta == 331110900 ||
                 conta == 331111000 ||
                 conta == 331111800  ||
                 conta == 331113400 ||
                 conta == 331113500)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", lancto.id_exercicio);
        }
        else if (conta == 331113700)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", lancto.id_exercicio);
        }
        else if (conta == 331111600)
        {
             conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", lancto.id_exercicio);
        }
        else
        {
           // 12311 codes reverse the roles: the incoming account becomes the debit and 115610700
           // the credit.
           if (Util.extrairStr(conta).substring(0,5).equals("12311"))
           {
            conta_debito = conta_credito;
            conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
           }
            
        }
        
        // conta_debito still 0 means no group matched, and nothing is posted.
        if (conta_debito == 0 ) 
        {
          return ;  
        }
        
        
         // Absolute amount. Annulments and negative values swap the two accounts instead.
         double valor = vl_concomitante>= 0 ?
                        vl_concomitante : (vl_concomitante * -1);
         


                            int id_debito = tipo_evento.charAt(2) != 'A' &&
                                                          vl_concomitante >= 0 ?
                                         conta_debito : conta_credito;
                            int id_credito = tipo_evento.charAt(2) != 'A' &&
                                                           vl_concomitante >= 0 ?
                                         conta_credito : conta_debito;



        if (id_debito == 0)
            {
            throw new RuntimeException("Plano de contas do débito não encontrado: " +
                                       id_debito + ". Lançamento: " +
                                       lancto.id_lancto);
        }

                               if (id_credito == 0)
                               {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " +
                                       id_credito + ". Lançamento: " +
                                       lancto.id_lancto);
                            }
        
                               processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                                              false, valor);
                               processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                                              true, valor);

                               processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                               tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                                                 
        
    }

    /**
     * Posts a pre-commitment adjustment with the pairs of lancto.tipo_evento, always in the
     * configured order and for the absolute value. The history says complement for a positive
     * value and reversal otherwise. The application code is restored after the loop, but the
     * resource code keeps its leading 0.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao,
                                                 LanctoEscriturar lancto, String sgbd) throws Exception
    {

        EddyStatement stmt = null;

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        
        try
        {
            stmt = transacao.createEddyStatement();

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                "FROM CONTABIL_EVENTO E \n" +
                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                "where E.ID_EXERCICIO = " +
                lancto.id_exercicio + " and E.TIPO_EVENTO = " +
                Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            // Saved so the application can be put back after the loop.
            String id_aplicacao = lancto.id_aplicacao;
            
            while (qry.next())
            {
                double valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                // Zero counts as a reversal, since only values above zero read as a complement.
                if (lancto.valor > 0) lancto.historico = "COMPLEMENTO PRÉ EMPENHO";
                else lancto.historico = "ESTORNO PRÉ EMPENHO";

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: "
                                               +
                                               id_debito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: "
                                               +
                                               id_credito + ". Lançamento: " +
                                               lancto.id_lancto);
                }

                if (lancto.id_recurso != null &&
                    !lancto.id_recurso.equals(""))
                {

                    lancto.id_recurso = "0" +
                                        lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" +
                                          lancto.id_aplicacao.substring(1);

                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito,
                               false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito,
                               true, valor);

                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                                lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                
            }
            
            lancto.id_aplicacao = id_aplicacao;

        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

        }

    }

    /**
     * Posts the used part of an advance: the paid value plus vl_devolucao, so paid 1000 and
     * vl_devolucao -300 give 700. Nothing is posted unless that amount is positive, though the
     * history is set on lancto before the check. An empty event side is filled with
     * aplicacao_liquidacao when it is positive, or with the configured account otherwise, against
     * the entry's plan account.
     */
    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgbd) throws Exception {
        EddyStatement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            double vl_pago = lancto.valor;
            double vl_gasto = vl_pago + vl_devolucao;
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            // The entry's plan account fills whichever event side reads as 0.
            int id_conta = lancto.id_regplano;
            // Returns for zero or negative amounts. Past this point vl_gasto is positive, so every
            // ternary below takes its first branch.
            if (!(vl_gasto > 0)) {
                return;
            }
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
            // Obtendo a conta contabil do adiantamento para gravar na baixa
            ResultSet qry = stmt.executeQuery(sql);
            while (qry.next()) {
                int id_debito;
                int id_credito;
                double valor = vl_gasto;
                if (qry.getInt(3) == 0) {
                    // aqui, substitui a conta de dévito ou crédito do adiantamento ou a guia de recolhimento de acordo com a conta do pagto original
                    int id_conta_credito;
                    // aplicacao_liquidacao, when set, replaces the configured credit account of
                    // the ADU event.
                    if (lancto.aplicacao_liquidacao > 0) {
                        id_conta_credito = lancto.aplicacao_liquidacao;
                    } else {
                        id_conta_credito = qry.getInt(2);
                    }
                    id_debito = (vl_gasto >= 0) ? id_conta : id_conta_credito;
                    id_credito = (vl_gasto >= 0) ? id_conta_credito : id_conta;
                } else if (qry.getInt(4) == 0) {
                    // aqui, substitui a conta de dévito ou crédito do adiantamento ou a guia de recolhimento de acordo com a conta do pagto original
                    int id_conta_debito;
                    if (lancto.aplicacao_liquidacao > 0) {
                        id_conta_debito = lancto.aplicacao_liquidacao;
                    } else {
                        id_conta_debito = qry.getInt(1);
                    }
                    id_debito = (vl_gasto >= 0) ? id_conta_debito : id_conta;
                    id_credito = (vl_gasto >= 0) ? id_conta : id_conta_debito;
                } else {
                    id_debito = (vl_gasto >= 0) ? qry.getInt(1) : qry.getInt(2);
                    id_credito = (vl_gasto >= 0) ? qry.getInt(2) : qry.getInt(1);
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                // Resource and application are recorded with a leading 0, and the change stays on
                // lancto.
                if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }
                // Atualiza saldo do debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                // Atualiza saldo do crédito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                // Grava no diário
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Reverses an entry by negating lancto.valor and posting it again with remover true, each run
     * in its own transaction. Commitments go through escriturarEmpenho and everything else through
     * escrituracao. Every journal row of that entry and type is then deleted, which removes both
     * the original and the reversal rows; the ledger keeps the reversal postings.
     */
    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {

        // Inverte o valor e estorna
        lancto.valor = lancto.valor * -1;
        if (evento.equals("EMO")) {
            escriturarEmpenho(acesso, lancto, true);
        } else {
            escrituracao(acesso, lancto, true);
        }

        // Apaga os registros do diário do lançamento
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        // Runs through acesso after both reversal transactions have finished.
        acesso.executarSQLDireto(sql);

    }

    /**
     * Runs the insert in its own transaction, committed only when it succeeded, so a failure part
     * way through rolls back whatever was written before it; commit, rollback and close errors are
     * only printed.
     */
    public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Insere o movimento bancário do lançamento na tabela CONTABIL_MOVIMENTO_BANCO
     * e atualiza o caixa.
     *
     * @param transacao transação usada para contabilizar o lançamento
     * @param sgbd o Sistema de gerenciamento de banco de dados que está sendo
     * utilizado
     */
    public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {

        EddyStatement stmt = null;
        try {
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            double valor = 0;
            int chave;
            stmt = transacao.createEddyStatement();
            String especie;
            // Annulments (third letter A) are stored as positive amounts: a deposit when
            // previsao_especie is 'S', a withdrawal otherwise. Other types are stored as deposits
            // with the signed value, so -100 on REO stores -100 as 'D'.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Arrecadação orçamentária
                if (lancto.previsao_especie.equals("S")) {
                    especie = "'D'";
                } else {
                    especie = "'R'";
                }
                valor = (lancto.valor < 0) ? lancto.valor * (-1) : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // Here the key comes from GEN_MOVIMENTO_BANCO on every database and is stored quoted
            // in ID_REGBANCO.
            chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
            String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, "
                    + "COMPETENCIA, ID_LANCTO, ID_REGBANCO, ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES "
                    + "(" + data_ + ", " + lancto.id_conta + ", "
                    + Util.quotarStr(lancto.historico) + ", "
                    + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", "
                    + lancto.id_lancto + ", " + Util.quotarStr(chave + "") + ", "
                    + especie + ", " + valor + ", "
                    + Util.quotarStr(lancto.nguia) + ", 'N')";
            stmt.executeUpdate(sql);
            // Cash totals are recomputed in the same transaction. A missing cash row throws here,
            // and the Acesso wrapper then rolls the insert back.
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Runs the removal in its own transaction, committing only when it returned normally.
     */
    public static void escriturarReceita_remover(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_remover(trans, lancto, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes the entry's bank movement, which must be exactly one row, then the entry's journal
     * rows, then recomputes the day's cash. lancto.valor is negated in place; the cash
     * recomputation reads the tables, not that value.
     */
    public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // Com isso, o movimento bancário é removido
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " "
                    + "AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                    + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // Zero or several matching movements both raise
            // MovimentoBancarioNaoEncontradoException, before anything else is deleted.
            if (stmt.executeUpdate(sql) != 1) {
                throw new MovimentoBancarioNaoEncontradoException();
            }
            // Inverte o valor e estorna
            lancto.valor = lancto.valor * -1;
            // Apaga os registros do diário do lançamento
            sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            // Journal rows are deleted by entry, organ, exercise and type; the ledger totals are
            // left as they are.
            stmt.executeUpdate(sql);
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the change in its own transaction, committing only when it returned normally.
     */
    public static void escriturarReceita_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarReceita_alterar(trans, lancto, val_anterior, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                trans.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the entry's bank movement and recomputes the day's cash. lancto.valor ends as the
     * change against val_anterior; for example, 1200 against 1000 leaves 200.
     */
    public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgbd) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            //Com isso, o movimento bancário é alterado
            String data_ = Util.parseSqlDate(lancto.data, sgbd);
            double valor;
            String especie;
            // Annulments are always stored as positive withdrawals here; other types as deposits
            // with the signed value.
            if (lancto.tipo_evento.charAt(2) == 'A') {
                // Arrecadação orçamentária
                especie = "'R'";
                valor = (lancto.valor < 0) ? lancto.valor * (-1) : lancto.valor;
            } else {
                especie = "'D'";
                valor = lancto.valor;
            }
            // The movement is looked up first by entry and type. Failing that, it is looked up by
            // entry, exact value and REO/REE type.
            String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                    + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
            ResultSet qry = stmt.executeQuery(sql);
            if (!qry.next()) {
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio + " "
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            }
            int id_regbanco = qry.getInt(1);
            qry.close();
            // The stored VALOR is the positive valor computed above, as on insertion.
            sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta + ", HISTORICO = " + Util.quotarStr(lancto.historico) + ", "
                    + "ID_EXERCICIO = " + lancto.id_exercicio + ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + ", "
                    + "COMPETENCIA = " + lancto.mes + ", ESPECIE = " + especie + ", VALOR = " + valor + ", DOCUMENTO = " + Util.quotarStr(lancto.nguia) + " "
                    + "WHERE ID_REGBANCO = " + id_regbanco;
            // The update must touch exactly the row found.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
            }
            lancto.valor -= val_anterior;
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgbd);
        } catch (MovimentoBancarioNaoEncontradoException e) {
            throw e;
        } catch (ContabilizacaoException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Posts a revenue entry. It first settles lancto.evento: REO becomes ROC with reinforcement or
     * stays REO; REE becomes DDC for one plan code, REE otherwise, or keeps REA; REA is kept when
     * transferred. Revenue codes starting with 92 or 97 then override this with RES or ROR. Each
     * configured pair is posted for the absolute value, with empty sides filled by the bank
     * account's plan and the entry's plan.
     */
    public static void escriturarReceita2013(EddyConnection transacao, LanctoEscriturar lancto, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        ResultSet qry = null;
        int id_debito = 0;
        int id_credito = 0;
        try {
            if (lancto.tipo_evento.equals("REO")) {
                if (lancto.reforco.equals("S")) {
                    lancto.evento = "ROC";
                } else {
                    lancto.evento = "REO";
                }
            } else if (lancto.tipo_evento.equals("REE")) {
                if (lancto.evento.equals("REA")) {
                    // a conta 218810401 usa o evento DDC
                    String id = Funcao.getPlanoConta(transacao, lancto.id_regplano, lancto.id_exercicio);
                    if (id.equals("218810401")) {
                        lancto.evento = "DDC";
                    }
                } else {
                    lancto.evento = "REE";
                }
            } else if (lancto.tipo_evento.equals("REA")) {
                if (lancto.transfere != null && lancto.transfere.equals("S")) {
                    lancto.evento = "REA";
                }
            }

            // receitas com código iniciado em 92 usam o evento RES
            if (lancto.id_receita_contabilizar != null) {
                // Checked after the type rules, so these revenue codes override whatever event the
                // rules above chose. id_receita_contabilizar is cut to two characters.
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("92")) {
                    lancto.evento = "RES";
                }
            }

            // receitas com código iniciado em 97 usam o evento ROR
            if (lancto.id_receita_contabilizar != null) {
                if (lancto.id_receita_contabilizar.substring(0, 2).equals("97")) {
                    lancto.evento = "ROR";
                }
            }

            // proteção, para evitar buscar informações na tabela conta quando o ID CONTA for '-1'
            int id_regplano_conta = 0;
            // Whenever an account is given, its plan link for the exercise is required.
            if (lancto.id_conta != -1) {
                String sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = transacao.createEddyStatement().executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            qry = transacao.createEddyStatement().executeQuery(sql);
            // Counts every pair read, skipped ones included, so only an unconfigured event throws
            // at the end.
            int i = 0;
            while (qry.next()) {
                i++;
                // Absolute value; the side rules below carry the direction.
                double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * (-1);
                // Non-annulment types, whose third letter is not A.
                if (lancto.tipo_evento.charAt(2) != 'A') {
                    if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                        // Entries originating from RRE post nothing for pairs with both sides
                        // empty.
                        if ("RRE".equals(lancto.id_origem)) {
                            continue;
                        }
                        // receitas com código iniciado em 97 ou 92 lançam a conta da receita no débito
                        if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                            // Revenue codes 97 and 92 debit the entry's plan and credit the bank;
                            // other codes debit the bank and credit the entry's plan.
                            id_debito = lancto.id_regplano;
                            id_credito = id_regplano_conta;

                        } else {
                            id_debito = id_regplano_conta;
                            id_credito = lancto.id_regplano;
                        }
                        // The concomitant entries run for each pair with both sides empty, always
                        // in normal rather than removal mode.
                        concomitante(transacao, lancto, false, sgbd);
                    } else if (qry.getInt(3) == 0) {
                        // Empty debit: the bank takes it. Concomitant entries run here only for
                        // reinforcement.
                        id_debito = id_regplano_conta;
                        id_credito = qry.getInt(2);
                        if (lancto.reforco.equals("S")) {
                            concomitante(transacao, lancto, false, sgbd);
                        }
                    } else if (qry.getInt(4) == 0) {
                        // Empty credit: the bank takes the credit side.
                        id_debito = qry.getInt(1);
                        id_credito = id_regplano_conta;
                    } else {
                        id_debito = qry.getInt(1);
                        id_credito = qry.getInt(2);
                    }
                } else if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    if ("RRE".equals(lancto.id_origem)) {
                        continue;
                    }

                    // receitas com código iniciado em 97 ou 92 lançam a conta da receita no crédito
                    if (lancto.id_receita_contabilizar != null && (lancto.id_receita_contabilizar.substring(0, 2).equals("97") || lancto.id_receita_contabilizar.substring(0, 2).equals("92"))) {
                        // Annulments mirror the non-annulment rule: 97 and 92 codes credit the
                        // entry's plan, others debit it.
                        id_debito = id_regplano_conta;
                        id_credito = lancto.id_regplano;

                    } else {
                        id_debito = lancto.id_regplano;
                        id_credito = id_regplano_conta;
                    }
                    concomitante(transacao, lancto, false, sgbd);
                } else if (qry.getInt(3) == 0) {
                    // Annulments with one empty side swap: the event's credit becomes the debit
                    // against the bank.
                    id_debito = qry.getInt(2);
                    id_credito = id_regplano_conta;

                } else if (qry.getInt(4) == 0) {
                    id_debito = id_regplano_conta;
                    id_credito = qry.getInt(1);

                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                // no evento ROA, as contas de débito e crédito do evento são invertidas
                if (lancto.tipo_evento.equals("ROA")) {
                    // ROA pairs with any configured side post the event's accounts swapped,
                    // replacing the bank placeholder. Pairs with both sides empty keep the sides
                    // chosen above.
                    if (qry.getInt(3) != 0 || qry.getInt(4) != 0) {
                        id_credito = qry.getInt("ID_DEBITO");
                        id_debito = qry.getInt("ID_CREDITO");
                    }
                }
                // Atualiza saldo do debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                // Atualiza saldo do crédito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                // Grava no diário
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // i includes skipped pairs, so only a missing event throws.
            if (i == 0) {
                throw new RuntimeException("Evento não encontrado." + lancto.evento + " " + lancto.id_lancto);
            }
        } finally {
            if (qry != null) {
                qry.close();
            }
        }
    }

    /**
     * Tells whether any reserve item of the exercise belongs to a reserve with this process code.
     */
    private static boolean getTemReserva(EddyConnection transacao, String id, int ano) {
        double out = 0;
        String sql = "SELECT count(*) FROM CONTABIL_RESERVA2 r inner join CONTABIL_RESERVA2_ITEM2 ri on ri.ID_RESERVA = r.ID_RESERVA WHERE ri.ID_EXERCICIO = " + ano + " and r.PROCESSO = " + Util.quotarStr(id);
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();
            out = qry.getInt(1);
            qry.getStatement().close();
            return out > 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tells whether the commitment reaches a reserve item through its purchase and its request.
     * There is no WHERE; the commitment filter sits in the last join's condition.
     */
    private static boolean getTemReserva(EddyConnection transacao, int idRegempenho) {
        String sql = "" + "select i.id_reserva_item\n" + "\n" + "from contabil_empenho e\n" + "\n" + "inner join compra c on c.id_compra =  e.id_compra and c.id_exercicio = e.id_exercicio and c.id_orgao = e.id_orgao\n" + "\n" + "inner join rcms r on r.id_rcms = c.id_rcms  and r.id_exercicio = c.id_exercicio and r.id_orgao = c.id_orgao\n" + "\n" + "inner join contabil_reserva2_item i on i.id_reserva_item = r.id_reserva_item\n" + "and e.id_regempenho = " + idRegempenho;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            boolean out = qry.next();
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a commitment or its annulment with the configured pairs in their configured order and
     * the signed value, so a negative value lowers the same totals. Commitments tied to a process
     * with a detail post EMP or EPA instead of EMO or EOA. Concomitant entries follow once, after
     * the loop.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Funcao.getDtRcms(transacao, lancto.id_regempenho);
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // With a process and a detail, EMO posts under EMP and any other type under EPA.
            if (lancto.id_processo != null && lancto.id_detalhe > 0) {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMP";
                } else {
                    lancto.evento = "EPA";
                }
            } else {
                if (lancto.tipo_evento.equals("EMO")) {
                    lancto.evento = "EMO";
                } else {
                    if (lancto.tipo_evento.equals("EOA")) {
                        lancto.evento = "EOA";
                    } else {
                        // Types other than EMO and EOA keep the evento they came with; the type is
                        // only printed.
                        System.out.println(lancto.tipo_evento);
                    }
                }
            }

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON "
                    + "I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql, false);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A plan code reading as 0 means the event side has no account; commitments accept
                // no empty sides.
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                lancto.id_aplicacao = id_aplicacao;
            }
            // Runs once after the main pairs, even when the event had no pair. remover is passed
            // through, so removals post signed amounts.
            concomitante(transacao, lancto, remover, sgbd);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Posts a budget reserve with the pairs of lancto.evento and the signed value. Material
     * reserves swap the configured sides.
     */
    public static void escriturarReserva(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON "
                    + "I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                if (lancto.material) {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }
                if (qry.getInt(3) == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }

                if (qry.getInt(4) == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Runs the commitment entry in its own transaction. It is committed only when the entry
     * succeeded, and rolled back when it threw. Commit, rollback and close failures are only
     * printed; the entry's own exception still propagates.
     */
    public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            escriturarEmpenho(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally {
            try {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                // Closed after the commit or rollback attempt, even if it failed.
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts a liquidation. Concomitant entries go first; then each pair of lancto.evento is posted
     * for the absolute value, reduced by retentions on some codes. Forward types (LEO, LRP, LRN,
     * PLO, PLR) keep the configured sides and the rest swap them. Empty sides are filled from the
     * expense's plan and counterpart accounts or from aplicacao_liquidacao. Retentions are posted
     * through escriturarRetencao, and darBaixa adds stock write-offs and redirects stock codes.
     */
    public static void escriturarLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, boolean darBaixa, String sgbd) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            EddyStatement stmt_temp = transacao.createEddyStatement();
            // The expense's own plan account, used for the expense side of a pair with an empty
            // side.
            String sql_debito = "SELECT D.ID_REGPLANO\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            // The expense's counterpart account, used for the other side.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            String sql = "select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "from CONTABIL_EVENTO E \n"
                    + "inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql, false);

            double vl_lancto = lancto.valor;
            int conte = 0;
            // Concomitant entries run before any pair, always in normal mode whatever remover
            // says.
            concomitante(transacao, lancto, false, sgbd);
            while (qry.next()) {
                conte++;
                double valor = (lancto.valor >= 0
                        ? vl_lancto
                        : (vl_lancto * -1));
                // Pairs touching 891110000 or 821130100 are reduced by the retention whatever its
                // sign; 1000 with 150 or with -150 both give 850.
                if ((qry.getString(3).equals("891110000") || qry.getString(4).equals("891110000")) || (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100"))) {
                    valor = (lancto.vl_retencao > 0 ? valor - lancto.vl_retencao : valor + lancto.vl_retencao);

                }

                // 821130100 pairs then add back this liquidation's budget retentions: 1000 minus
                // 150 plus 100 of budget retentions gives 950. A non-positive vl_retencao
                // subtracts them instead.
                if (qry.getString(3).equals("821130100") || qry.getString(4).equals("821130100")) {
                    double retencao_orcamentaria = somarRetencaoOrcamentria(transacao, lancto);
                    valor = (lancto.vl_retencao > 0 ? valor + retencao_orcamentaria : valor - retencao_orcamentaria);
                }

                int id_debito;
                int id_credito;

                // Forward types use the configured debit and credit; annulments and other types
                // swap them.
                if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                int conta_debito = 0;
                int conta_credito = 0;
                String conta = "";
                // Both sides empty: the debit or the credit comes from the expense queries below,
                // depending on the type.
                if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito, false);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            // Forward types need a plan code for the expense account; a null or
                            // '0' code stops the posting.
                            if (conta == null || conta.equals("0")) {
                                throw new RuntimeException("Plano de contas do débito não encontrado. Verifique sub-elemento do empenho. " + lancto.id_lancto);
                            }
                            // With darBaixa, an expense account whose code starts with 12311 is
                            // replaced by 115610700 on the debit.
                            if (darBaixa) {
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_debito = conta_debito;
                                }
                            } else {
                                id_debito = conta_debito;
                            }
                        } else {
                            // Reverse types take the expense plan as credit for LOA, LRA, PLO and
                            // PLA, and for LEO in 2013; other reverse types use
                            // aplicacao_liquidacao.
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                conta_credito = qry_despesa.getInt(1);
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                conta_credito = lancto.aplicacao_liquidacao;
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                            conta = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                            if (darBaixa) {
                                if (conta.trim().isEmpty()) {
                                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                                }
                                if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    id_credito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                                } else {
                                    id_credito = conta_credito;
                                }
                            } else {
                                id_credito = conta_debito;
                            }
                        }
                    }
                    // The counterpart then fills the other side: forward types get it, or
                    // aplicacao_liquidacao, as credit; reverse types get it, or
                    // aplicacao_liquidacao, as debit.
                    qry_despesa = stmt_temp.executeQuery(sql_credito, false);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_credito = qry_despesa.getInt(1);
                            } else {
                                id_credito = lancto.aplicacao_liquidacao;
                            }
                        } else {
                            if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                                id_debito = lancto.aplicacao_liquidacao;
                                conta_debito = lancto.aplicacao_liquidacao;
                            } else {
                                id_debito = qry_despesa.getInt(1);
                                conta_debito = qry_despesa.getInt(1);
                            }
                        }
                    }
                    // escriturarRetencao sets id_rubrica for each retention group, so it is saved
                    // here and put back afterwards.
                    String tmp = lancto.id_rubrica;
                    if (lancto.vl_retencao != 0) {
                        escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                    }
                    lancto.id_rubrica = tmp;
                    // For darBaixa, a stock write-off follows the liquidation: on the stock
                    // account when the code starts with 12311, else on the posted expense side,
                    // chosen by the sign.
                    if (darBaixa) {
                        if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, conta_credito, sgbd);
                            }
                        } else {
                            if (lancto.valor >= 0) {
                                concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                            } else {
                                concomitanteBaixaEstoque(transacao, lancto, id_credito, sgbd);
                            }
                        }
                    }
                } else if (qry.getInt(3) == 0) {
                    // Only the debit code empty: the expense plan fills the expense side for the
                    // type.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
                    if (qry_despesa.next()) {
                        if (lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else {
                            id_credito = qry_despesa.getInt(1);
                        }
                        // Carry-over liquidations post their retentions here and then zero
                        // vl_retencao on lancto, so the caller sees no retention left.
                        if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
                            if (lancto.vl_retencao != 0) {
                                escriturarRetencao(transacao, lancto, id_debito, id_credito, mes, sgbd);
                                lancto.vl_retencao = 0;
                            }
                            conta_debito = qry_despesa.getInt(1);
                            conta = Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio);
                            if (conta != null && Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                id_debito = Funcao.getIdPlanoConta(transacao, "115610700", lancto.id_exercicio);
                            } else {
                                id_debito = conta_debito;
                            }
                            if (darBaixa) {
                                if (Util.extrairStr(conta).substring(0, 5).equals("12311")) {
                                    concomitanteBaixaEstoque(transacao, lancto, conta_debito, sgbd);
                                } else {
                                    concomitanteBaixaEstoque(transacao, lancto, id_debito, sgbd);
                                }
                            }
                        }
                    }
                } else if (qry.getInt(4) == 0) {
                    // Only the credit code empty: the counterpart or aplicacao_liquidacao fills
                    // the open side.
                    ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito, false);
                    if (qry_despesa.next()) {
                        if (!lancto.tipo_evento.equals("LEO") && !lancto.tipo_evento.equals("LRP") && !lancto.tipo_evento.equals("LRN") && !lancto.tipo_evento.equals("PLO") && !lancto.tipo_evento.equals("PLR")) {
                            id_debito = qry_despesa.getInt(1);
                        } else if ((lancto.id_exercicio == 2013 && lancto.tipo_evento.equals("LEO")) || lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLO") || lancto.tipo_evento.equals("PLA")) {
                            id_credito = qry_despesa.getInt(1);
                        } else {
                            id_credito = lancto.aplicacao_liquidacao;
                        }
                    }
                }

                // Zero on either side stops before anything is posted for this pair. Earlier pairs
                // and the concomitant entries are already in the transaction.
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado."
                            + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
            }
            // An unconfigured event only prints a warning; the concomitant entries have already
            // been posted.
            if (conte == 0) {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    // Conta de restos a pagar correspondente ao plano informado; -1 se não existir no exercício
    private int getContaResto(EddyConnection transacao, String id_plano, int id_exercicio) {
        String id_plano_resto = "";
        if (id_plano.equals("211110101")) {
            id_plano_resto = "211110201";
        } else if (id_plano.equals("211110105")) {
            id_plano_resto = "211110202";
        } else if (id_plano.equals("211210100")) {
            id_plano_resto = "211210200";
        } else if (id_plano.equals("211310100")) {
            id_plano_resto = "211310200";
        } else if (id_plano.equals("212110102")) {
            id_plano_resto = "212110103";
        } else if (id_plano.equals("212110202")) {
            id_plano_resto = "212110203";
        } else if (id_plano.equals("212130102")) {
            id_plano_resto = "212130103";
        } else if (id_plano.equals("212130202")) {
            id_plano_resto = "212130203";
        } else if (id_plano.equals("212140102")) {
            id_plano_resto = "212140103";
        } else if (id_plano.equals("212140202")) {
            id_plano_resto = "212140203";
        } else if (id_plano.equals("212150102")) {
            id_plano_resto = "212150103";
        } else if (id_plano.equals("212150202")) {
            id_plano_resto = "212150203";
        } else if (id_plano.equals("212210102")) {
            id_plano_resto = "212210103";
        } else if (id_plano.equals("212210202")) {
            id_plano_resto = "212210203";
        } else if (id_plano.equals("212310200")) {
            id_plano_resto = "212310300";
        } else if (id_plano.equals("212330200")) {
            id_plano_resto = "212330300";
        } else if (id_plano.equals("212340200")) {
            id_plano_resto = "212340300";
        } else if (id_plano.equals("212350200")) {
            id_plano_resto = "212350300";
        } else if (id_plano.equals("212410200")) {
            id_plano_resto = "212410300";
        } else if (id_plano.equals("212510200")) {
            id_plano_resto = "212510300";
        } else if (id_plano.equals("212530200")) {
            id_plano_resto = "212530300";
        } else if (id_plano.equals("212540200")) {
            id_plano_resto = "212540300";
        } else if (id_plano.equals("212550200")) {
            id_plano_resto = "212550300";
        } else if (id_plano.equals("212610200")) {
            id_plano_resto = "212610300";
        } else if (id_plano.equals("213110102")) {
            id_plano_resto = "213110200";
        } else if (id_plano.equals("213110200") && id_exercicio > 2014) {
            id_plano_resto = "213110101";
        } else if (id_plano.equals("213110502")) {
            id_plano_resto = "213110503";
        } else if (id_plano.equals("213210102")) {
            id_plano_resto = "213210200";
        } else if (id_plano.equals("218910102")) {
            id_plano_resto = "218910103";
        } else if (id_plano.equals("218910801")) {
            id_plano_resto = "218910802";
        } else if (id_plano.equals("218911101")) {
            id_plano_resto = "218911102";
        } else if (id_plano.equals("218919901")) {
            id_plano_resto = "218919902";
        } else if (id_plano.equals("218920501")) {
            id_plano_resto = "218920502";
        } else if (id_plano.equals("218929901")) {
            id_plano_resto = "218929902";
        } else if (id_plano.equals("211430101")) {
            id_plano_resto = "211430101";
        } else if (id_plano.equals("211430600")) {
            id_plano_resto = "211430600";
        } else if (id_plano.equals("218930000")) {
            id_plano_resto = "218930000";
        }

        String sql = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA p \n"
                + "where p.ID_PLANO = " + Util.quotarStr(id_plano_resto) + " and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            if (!qry.next()) {
                return -1;
            } else {
                return qry.getInt(1);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Posts a pre-liquidation with the pairs of lancto.evento read for idExercicio, while the
	 * expense queries, ledger and journal use lancto.id_exercicio. ELO and ELR keep the configured
	 * sides; other types swap them. Empty sides are filled from the expense's plan and counterpart
	 * accounts. The absolute value is posted, and an unconfigured event only prints a warning.
	 */
	public static void escriturarPreLiquidacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, int idExercicio, String sgbd) throws Exception {
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		
		EddyStatement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			EddyStatement stmt_temp = transacao.createEddyStatement();
			
			String sql_debito = 
				"SELECT D.ID_REGPLANO\n" +
				"FROM CONTABIL_DESPESA D \n" +
				"WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
			String sql_credito = 
				"SELECT D.ID_CONTRAPARTIDA\n" +
				"FROM CONTABIL_DESPESA D \n" +
				"WHERE D.ID_REGDESPESA = " + lancto.id_regdespesa + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;
			
			String sql = 
				"select I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
				"from CONTABIL_EVENTO E \n" +
				"inner join CONTABIL_EVENTO_ITEM I on I.ID_EVENTO = E.ID_EVENTO and I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
				"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = I.ID_DEBITO\n" +
				"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = I.ID_CREDITO\n" +
				"where E.ID_EXERCICIO = " + idExercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
			
			ResultSet qry = stmt.executeQuery(sql);
			int id_debito;
			int id_credito;
			double vl_lancto = lancto.valor;
			int conte = 0;
			while (qry.next()) {
				conte++;
				
				double valor = lancto.valor >= 0? vl_lancto : vl_lancto * -1;
				
				if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR")) {
					id_debito = qry.getInt(1);
					id_credito = qry.getInt(2);
				} else {
					id_debito = qry.getInt(2);
					id_credito = qry.getInt(1);
				}
				
				// Se nao preencheu a conta no evento, buscar na despesa
				if (qry.getInt(3) == 0 && qry.getInt(4) == 0) {
					// Both sides empty: the expense plan fills the expense side and the
					// counterpart fills the other.
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
					
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_debito = qry_despesa.getInt(1);
						else
							id_credito = qry_despesa.getInt(1);
					}
					
					qry_despesa = stmt_temp.executeQuery(sql_credito);
					
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_credito = qry_despesa.getInt(1);
						else
							id_debito = qry_despesa.getInt(1);
					}
				} else if (qry.getInt(3) == 0) {
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_debito);
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_debito = qry_despesa.getInt(1);
						else
							id_credito = qry_despesa.getInt(1);
					}
				} else if (qry.getInt(4) == 0) {
					ResultSet qry_despesa = stmt_temp.executeQuery(sql_credito);
					if (qry_despesa.next()) {
						if (lancto.tipo_evento.equals("ELO") || lancto.tipo_evento.equals("ELR"))
							id_credito = qry_despesa.getInt(1);
						else
							id_debito = qry_despesa.getInt(1);
					}
				}
				
				if (id_credito == 0)
					throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
				
				if (id_debito == 0)
					throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
				
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgbd);
			}
			
			if (conte == 0) {
				System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	/**
	 * Sums the retentions of the liquidation numbered lancto.id_lancto whose extra ficha is of
	 * type 'O'. A SUM over no rows reads as 0. The statement is closed through the result set
	 * before returning.
	 */
	public static double somarRetencaoOrcamentria(EddyConnection transacao, LanctoEscriturar lancto) {
		double total = 0;
		
		String sql =
			"select SUM(r.VALOR)\n" +
			"from CONTABIL_RETENCAO r \n" +
			"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
			"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
			"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
			"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
			"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
			"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
			"left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
			"where r.ID_LIQUIDACAO = " + lancto.id_lancto  + "\n" +
			"and fh.TIPO_FICHA = 'O'";
		
		try {
			EddyStatement stmt = transacao.createEddyStatement();
			ResultSet qry = stmt.executeQuery(sql, false);
			
			if (qry.next())
				total = qry.getDouble(1);
			
			qry.getStatement().close();
			
			return total;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Posts the retentions of a commitment or liquidation. Retentions are grouped by account,
	 * ficha type, extra plan, contract and supplier. Each group sets lancto's retention, contract,
	 * rubric and supplier, then posts the pairs of the RET event (RER for carry-over and extra
	 * types) for its absolute value. conta_debito and conta_credito are the main posting's
	 * accounts; they fill empty event sides and decide the second-supplier rule. All failures are
	 * rethrown as RuntimeException.
	 */
	public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgbd) throws Exception {
		String sql;
		
		// Pegar a conta da retenção
		int id_debito = 0;
		int id_credito = 0;
		
		// Para estes eventos, buscar as retenções pelo empenho
		if (lancto.evento.equals("EME") || lancto.evento.equals("EEA") || lancto.evento.equals("SEE") || lancto.evento.equals("SEA")) {
			// Extra-budget commitment events read retentions by commitment, everything else by
			// liquidation, with lancto.id_lancto as the key in both cases. On sqlserver the GROUP
			// BY repeats the expressions; other databases group by column position.
			sql = 
				"select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano\n" +
				"from CONTABIL_RETENCAO r \n" +
				"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
				"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
				"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
				"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
				"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
				"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
				"where r.ID_REGEMPENHO = " + lancto.id_lancto  +
				(transacao.getSgbd().equals("sqlserver") ? 
					"\ngroup by coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), fh.TIPO_FICHA, pe.ID_PLANO, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano"
					: 
					"\ngroup by 1, 3, 4, 5, 6, 7"
				);
		} else {
			// Se for liquidação, buscar as retenções pela liquidação
			sql = 
				"select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano \n" +
				"from CONTABIL_RETENCAO r \n" +
				"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
				"and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
				"left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
				"left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
				"left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
				"left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
				"left join CONTABIL_CONTRATO c on c.ID_CONTRATO = r.ID_CONTRATO and c.ID_ORGAO = r.ID_ORGAO\n" +
				"where r.ID_LIQUIDACAO = " + lancto.id_lancto  +
				(transacao.getSgbd().equals("sqlserver") ? 
					"\ngroup by coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), fh.TIPO_FICHA, pe.ID_PLANO, r.ID_CONTRATO, fh.ID_FORNECEDOR, PE.id_regplano"
					: 
					"\ngroup by 1, 3, 4, 5, 6, 7"
				);
		}
		
		try {
			String tipo = "RET";
			
			// Carry-over liquidations and extra-budget commitment types use the RER event and
			// rubric.
			if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRA") || lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEA") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("EEA"))  
				tipo = "RER";
			
			EddyStatement stmt = transacao.createEddyStatement();
			
			ResultSet qry = stmt.executeQuery(sql, false);
			ResultSet qry_evento;
			
			// guardar dados para restaurar após cada retenção
			int conte = 0;
			// Values restored after each group, because each group overwrites them on lancto.
			double valor_retencao = lancto.vl_retencao;
			String contrato = lancto.id_contrato;
			int fornecedor = lancto.id_fornecedor;
			// Holds the application code on entry; resource and application are rebuilt from it
			// for every pair.
			String id_recurso_original = lancto.id_aplicacao;
			
			while (qry.next()) {
				
				conte++;
				lancto.vl_retencao = qry.getDouble(2);
				lancto.id_contrato = qry.getString(5);
				lancto.id_rubrica = tipo;
				
				// A group's supplier replaces the entry's only when the extra ficha has one.
				if (qry.getInt(6) > 0)
					lancto.id_fornecedor = qry.getInt(6);
				
				// Ficha type O or E. For EME, E groups on accounts starting with 218 are skipped
				// just below.
				String tipo_ficha = qry.getString(3);
				
				// No empenho, ignorar retenção extra em conta 218
				if (tipo_ficha.equals("E") && tipo.equals("RER") && lancto.tipo_evento.equals("EME") && Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("218") )
					continue;
				
				// Pegar valor absoluto
				double valor = lancto.vl_retencao >= 0? lancto.vl_retencao : (lancto.vl_retencao * -1);
				
				sql = 
					"SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
					"FROM CONTABIL_EVENTO E \n" +
					"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
					"INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
					"INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
					"WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(tipo);
				
				// A new statement per group, closed after that group's pairs are posted.
				qry_evento = transacao.createEddyStatement().executeQuery(sql, false);
				
				while (qry_evento.next()) {
					// true when the group's ficha type is O; the two skip rules below test it.
					boolean ficha_extra = tipo_ficha.equals("O");
					String plano_extor = qry_evento.getString(3);
					String plano_ret8 = qry_evento.getString(4);
					
					// Conta 894510000 só vale para ficha não orçamentária com plano extra 2188
					if ((plano_extor.equals("894510000") || plano_ret8.equals("894510000")) && (ficha_extra || !qry.getString(4).substring(0, 4).equals("2188")))
						continue;
					
					// Conta 821130200 não vale para ficha orçamentária
					if ((plano_extor.equals("821130200") || plano_ret8.equals("821130200")) && ficha_extra)
						continue;
					
					// Pairs on 894510000 are skipped unless the ficha type is not O and the extra
					// plan starts with 2188; pairs on 821130200 are skipped for type O. 821130200
					// pairs take resource and application from id_recurso_origem, others from the
					// code on entry; for example, 011000000 gives resource 010000000.
					if (plano_extor.equals("821130200") || plano_ret8.equals("821130200")) {
						lancto.id_recurso = lancto.id_recurso_origem.substring(0, 2) + "0000000";
						lancto.id_aplicacao = lancto.id_recurso_origem;
					} else {
						lancto.id_recurso = id_recurso_original.substring(0, 2) + "0000000";
						lancto.id_aplicacao = id_recurso_original;
					}
					
					// Groups of ficha type O and some 11381 accounts also trigger the concomitant
					// entries for each pair, in normal mode.
					if (qry.getString(3).equals("O") || (qry.getString(3).equals("E") && lancto.tipo_evento.equals("EME") && Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio).startsWith("11381")) || Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio).startsWith("11381"))
						concomitante(transacao, lancto, false, sgbd);
					
					// Forward types keep the event's sides; the rest swap them.
					if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
						id_debito = qry_evento.getInt(1);
						id_credito = qry_evento.getInt(2);
					} else {
						id_debito = qry_evento.getInt(2);
						id_credito = qry_evento.getInt(1);
					}
					
					// Atualizar com a conta correta do caso de não ter configurado o plano de conta no evento
					if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) {
						if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE") || lancto.tipo_evento.equals("LEO") || lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN")) {
							// Both event sides empty. Forward types debit the main credit account
							// and credit the retention account: the extra plan for LRP, the
							// expense's carry-over account for LRN. Other types credit the main
							// debit account against the retention or carry-over account.
							id_debito = conta_credito;
							
							if (lancto.tipo_evento.equals("LRP"))
								id_credito = qry.getInt(7);
							else if (lancto.tipo_evento.equals("LRN")) 
								id_credito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
							else
								id_credito = qry.getInt(1);
						} else {
							id_credito = conta_debito;
							
							if (lancto.tipo_evento.equals("LRP") || lancto.tipo_evento.equals("LRN"))
								id_debito = Funcao.getContaResto(transacao, lancto.id_despesa, lancto.id_exercicio);
							else
								id_debito = qry.getInt(1);
						}
					}
					
					// Both 0 and -1 stop; -1 comes from getContaResto when the carry-over code is
					// missing.
					if (id_debito == 0 || id_debito == -1)
						throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
					
					if (id_credito == 0 || id_credito == -1)
						throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
					
					// 213 -> 2188, atualizar o código do fornecedor
					if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						// The second supplier is set from account transitions between the main and
						// retention accounts, tested in order, first match winning. 213, 211 or
						// 2189 into 2188 records the entry's supplier as second supplier. 2188
						// into 1138 also moves the saved supplier into the first column. No match
						// clears the second supplier.
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 2188 -> 1138
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("1138")) {
						lancto.id_fornecedor2 = lancto.id_fornecedor;
						lancto.id_fornecedor = fornecedor;
					}
					// 211 -> 2188, atualizar o código do fornecedor
					
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					// 213 -> 2188 (débito)
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("213") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 211 -> 2188 (débito), atualizar o código do fornecedor
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("211") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					
					// 2188 -> 1138 (débito), atualizar o código do fornecedor
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2188") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("1138")) {
						lancto.id_fornecedor2 = lancto.id_fornecedor;
						lancto.id_fornecedor = fornecedor;
					}
					// 2189 -> 2188
					else if (Funcao.getPlanoConta(transacao, conta_credito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					// 2189 -> 2188 (débito)
					else if (Funcao.getPlanoConta(transacao, conta_debito, lancto.id_exercicio).startsWith("2189") && Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio).startsWith("2188")) {
						lancto.id_fornecedor2 = fornecedor;
					}
					else {
						lancto.id_fornecedor2 = null;
					}
					
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
					// Retention pairs are journaled under type RET, whatever the entry's type.
					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
					
				}
				
				qry_evento.getStatement().close();
				// Restores retention, contract and supplier before the next group. id_rubrica is
				// left at RET or RER for the caller to restore.
				lancto.vl_retencao = valor_retencao;
				lancto.id_contrato = contrato;
				lancto.id_fornecedor = fornecedor;
			}
			
			// Finding no retention group at all is an error here, unlike most missing-event cases
			// in this class.
			if (conte == 0) {
				throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
			}
			
			qry.getStatement().close();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

    /**
     * Posts the budget retentions of a commitment through the ROE event, one pass over its pairs
     * for each retention group. EME and SEE keep the configured sides and others swap them. With
     * both sides empty, the main credit account and the retention account are used. vl_retencao is
     * left at the last group's sum.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, int conta_credito, int mes, String sgbd) throws Exception {
        String sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), fh.TIPO_FICHA, pe.ID_PLANO as PLANO_EXTRA\n" +
                "from CONTABIL_RETENCAO r \n" +
                "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                "where r.ID_REGEMPENHO = " + lancto.id_lancto + "\n" +
                "group by 1, 3, 4";

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            while (qry.next()) {
                sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                        "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr("ROE");
                ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

                while (qry_evento.next()) {
                    // Set for each pair from the current group; the absolute value is posted.
                    lancto.vl_retencao = qry.getDouble(2);
                    double valor = lancto.vl_retencao >= 0 ? lancto.vl_retencao : lancto.vl_retencao * -1;
                    int id_debito;
                    int id_credito;
                    if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                        id_debito = qry_evento.getInt(1);
                        id_credito = qry_evento.getInt(2);
                    } else {
                        id_debito = qry_evento.getInt(2);
                        id_credito = qry_evento.getInt(1);
                    }

                    if (qry_evento.getInt(3) == 0 && qry_evento.getInt(4) == 0) {
                        if (lancto.tipo_evento.equals("EME") || lancto.tipo_evento.equals("SEE")) {
                            id_debito = conta_credito;
                            id_credito = qry.getInt(1);
                        } else {
                            id_debito = qry.getInt(1);
                            id_credito = conta_credito;
                        }
                    }

                    if (id_debito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                    }

                    if (id_credito == 0) {
                        throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                    }

                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET", id_credito, id_debito, valor, lancto.data, lancto, sgbd);
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Posts the TDE transfer of availability from extra to budget funds. While posting, resource
     * and application codes start with 06 instead of their first two characters, so 01100000
     * becomes 06100000; both are restored afterwards. The month is lancto.mes, not the date's.
     */
    public static void escriturarTransfereDispExtra(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {
        try {
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'TDE'";
            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);
            String id_recurso_original = lancto.id_recurso;
            String id_aplicacao_original = lancto.id_aplicacao;

            lancto.id_recurso = "06" + lancto.id_recurso.substring(2);
            lancto.id_aplicacao = "06" + lancto.id_aplicacao.substring(2);

            while (qry_evento.next()) {
                double valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;
                int id_debito;
                int id_credito;
                // Strictly positive values keep the event's sides; zero and negative values swap
                // them.
                if (lancto.valor > 0) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(1), lancto.id_exercicio));
                }

                if (id_credito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry_evento.getInt(2), lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "TDE", id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            lancto.id_aplicacao = id_aplicacao_original;
            lancto.id_recurso = id_recurso_original;

            qry_evento.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts the REP event for lancto.valor in month lancto.mes. Strictly positive values keep the
     * sides and others swap them. An event without pairs throws after its statement is closed.
     */
    public static void escriturarRetencaoOrcamentaria(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception {

        try {
            int conte = 0;

            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'REP'";
            ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);



            while (qry_evento.next()) {

                conte++;

                double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;
                int id_debito;
                int id_credito;
                if (lancto.valor > 0) {
                    id_debito = qry_evento.getInt(1);
                    id_credito = qry_evento.getInt(2);
                } else {
                    id_debito = qry_evento.getInt(2);
                    id_credito = qry_evento.getInt(1);
                }

                if (id_debito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio));
                }

                if (id_credito == 0) {
                    throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio));
                }

                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, lancto.mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "REP", id_credito, id_debito, valor, lancto.data, lancto, sgdb);




            }

            qry_evento.getStatement().close();

            if (conte == 0) {
                throw new RuntimeException("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Posts the type-O retentions released by a payment through the RED event. For PGE and PEA
     * they come from the commitment held in id_plano_origem, with the application taken from the
     * origin commitment's ficha, the commitment's ficha or the revenue ficha. Otherwise they come
     * from the paid commitment, limited to retentions of the latest non-annulled liquidation or
     * none, and to payments up to the month. Each group temporarily sets ficha, application,
     * resource, revenue, forecast date and supplier on lancto.
     */
    public static void escriturarRetencaoPagto(EddyConnection transacao, LanctoEscriturar lancto, int conta_debito, int conta_credito, int mes, String sgdb) throws Exception {



        String sql;
        if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) {
            // id_plano_origem serves here as a commitment id for the retention lookup.
            int id = lancto.id_plano_origem;


            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA, fo.ID_FICHA, fo.ID_RECURSO, coalesce(FO_.id_aplicacao, F.id_aplicacao, fo.ID_APLICACAO) AS id_aplicacao, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "LEFT JOIN contabil_empenho E ON E.id_regempenho = R.id_regempenho\n" +
                    "\n" +
                    "LEFT JOIN contabil_ficha_despesa f ON F.ID_EXERCICIO = E.id_exercicio AND F.ID_ORGAO = E.id_orgao AND F.ID_FICHA = E.id_ficha\n" +
                    "\n" +
                    "LEFT JOIN CONTABIL_EMPENHO EO_ ON EO_.id_regempenho = E.id_origem_extra\n" +
                    "\n" +
                    "LEFT JOIN contabil_ficha_despesa fO_ ON FO_.ID_EXERCICIO = EO_.id_exercicio AND FO_.ID_ORGAO = EO_.id_orgao AND FO_.ID_FICHA = EO_.id_ficha\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "group by 1,3,4,5,6,7,8,9,10";

        } else {
            int id = lancto.id_regempenho;


            sql = "select coalesce(fh.ID_REGPLANO, p.ID_REGPLANO), SUM(r.VALOR), p.ID_PLANO, fh.TIPO_FICHA,  fo.ID_FICHA, fd.ID_RECURSO, fd.ID_APLICACAO, re.ID_RECEITA, pe.ID_PLANO as ID_PLANOEXTRA, fh.ID_FORNECEDOR \n" +
                    "from CONTABIL_RETENCAO r \n" +
                    "inner join CONTABIL_LIQUIDACAO l on l.ID_LIQUIDACAO = r.ID_LIQUIDACAO and l.ANULACAO = 'N'\n" +
                    "inner join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = r.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_EXTRA fh on fh.ID_EXTRA = r.ID_EXTRA and fh.ID_EXERCICIO = r.ID_EXERCICIO \n" +
                    "and fh.ID_ORGAO = r.ID_ORGAO and fh.TIPO_FICHA = r.TIPO_FICHA\n" +
                    "left join CONTABIL_FICHA_RECEITA fo on fo.ID_FICHA = fh.ID_EXTRA and fo.ID_EXERCICIO = fh.ID_EXERCICIO and fo.ID_ORGAO = fh.ID_ORGAO\n" +
                    "left join CONTABIL_RECEITA re on re.ID_REGRECEITA = fo.ID_REGRECEITA\n" +
                    "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = re.ID_REGPLANO\n" +
                    "left join CONTABIL_PLANO_CONTA pe on pe.ID_REGPLANO = fh.ID_REGPLANO\n" +
                    "left join contabil_empenho e on e.id_regempenho = r.id_regempenho\n" +
                    "\n" +
                    "left join CONTABIL_FICHA_DESPESA fd on fd.ID_EXERCICIO = e.id_exercicio  and fd.ID_ORGAO = e.id_orgao and fd.ID_FICHA = e.id_ficha\n" +
                    "where fh.TIPO_FICHA = 'O' and r.ID_REGEMPENHO = " + id + "\n" +
                    "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null) and extract(month from pg.DATA) <= " + mes + "\n" +
                    "group by 1,3,4,5,6,7,8,9,10";
        }

        try {
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);

            //Salvar o estado original das variaveis, pois durante o processamento os valores sao alterados
            int id_ficha = lancto.id_ficha;
            String id_aplicacao = lancto.id_aplicacao;
            String id_recurso = lancto.id_recurso;
            Date dt_previsao = lancto.dt_previsao;
            double valor_retencao = lancto.vl_retencao;
            String id_receita = lancto.id_receita;
            int ficha = lancto.id_ficha;
            int fornecedor = lancto.id_fornecedor;

            while (qry.next()) {
                lancto.vl_retencao = qry.getDouble(2);
                lancto.id_ficha = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                // Resource = first two characters of the application plus seven zeros; for
                // example, 021000000 gives 020000000.
                lancto.id_recurso = qry.getString(7).substring(0,2) + "0000000";
                lancto.id_receita = qry.getString(8);
                // The forecast date becomes the entry date for every retention row.
                lancto.dt_previsao = Util.extrairDate(lancto.data);
                if (qry.getInt(10) > 0) {
                    lancto.id_fornecedor = qry.getInt(10);
                }

                // Only positive retention groups post, and the amount posted is that positive
                // retention.
                if (lancto.vl_retencao > 0) {
                    sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n" +
                            "FROM CONTABIL_EVENTO E \n" +
                            "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n" +
                            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n" +
                            "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'RED'";
                    ResultSet qry_evento = transacao.createEddyStatement().executeQuery(sql);

                    while (qry_evento.next()) {

                        // Skips 894510000 pairs unless the ficha type is not O and the extra plan
                        // starts with 2188.
                        if ((qry_evento.getString(3).equals("894510000") || qry_evento.getString(4).equals("894510000"))
                                && (qry.getString("TIPO_FICHA").equals("O") || !qry.getString("ID_PLANOEXTRA").substring(0, 4).equals("2188"))) // 2.1.8.8
                            continue;
                        if ((qry_evento.getString(3).equals("821130200") || qry_evento.getString(4).equals("821130200"))
                                && (qry.getString(3).equals("O")))
                            continue;
                        int id_debito;
                        int id_credito;
                        // Payment types keep the RED event's sides; annulments swap them.
                        if (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PGN") || lancto.tipo_evento.equals("PRN")) {
                            id_debito = qry_evento.getInt(1);
                            id_credito = qry_evento.getInt(2);
                        } else {
                            id_debito = qry_evento.getInt(2);
                            id_credito = qry_evento.getInt(1);
                        }

                        if (id_debito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                        }

                        if (id_credito == 0) {
                            throw new RuntimeException("RETENÇÃO: Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                        }

                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
                        processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
                        // Journaled under RED with the group's amount.
                        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RED", id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgdb);

                    }

                    qry_evento.getStatement().close();
                }
            }

            //recuperar o estado original das variaveis
            lancto.id_ficha = id_ficha;
            lancto.id_aplicacao = id_aplicacao;
            lancto.id_recurso = id_recurso;
            lancto.dt_previsao = dt_previsao;
            lancto.vl_retencao = valor_retencao;
            lancto.id_receita = id_receita;
            lancto.id_fornecedor = fornecedor;
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a payment or its annulment. The bank account's plan is resolved to the level-6 plan
     * with the same code. Each pair of lancto.evento is posted for the absolute value, minus
     * retentions on listed codes; payments keep the configured sides and annulments swap them.
     * Empty sides are filled with the bank plan and with the entry's plan, aplicacao_liquidacao or
     * the expense counterpart, and retentions and concomitant entries are posted from that branch.
     */
    public static void escriturarPagamento(EddyConnection transacao, LanctoEscriturar lancto,
                                           boolean remover, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        try
        {
            stmt = transacao.createEddyStatement();
            EddyStatement stmt_tmp = transacao.createEddyStatement();
            ResultSet qry;
            String sql;
            int id_regplano_conta = 0;
            String id_conta_banco = "";
            //verifica conta bancaria
            if (lancto.id_conta != -1)
            {
                sql = "select cp.id_regplano, p.ID_PLANO \n"
                        + "from CONTABIL_CONTA c \n"
                        + "inner join contabil_conta_plano cp on cp.id_orgao = c.id_orgao and cp.id_conta = c.id_conta and cp.id_exercicio = " + lancto.id_exercicio + "\n"
                        + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.id_regplano\n"
                        + "where c.ID_CONTA = " + lancto.id_conta
                        + " and c.ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                qry = stmt.executeQuery(sql);
                if (!qry.next())
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                // The plan linked to the account is replaced by the level-6 plan with the same
                // code in the exercise. Its code is kept to test for 11111 accounts.
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                        + " and p.ID_EXERCICIO = " + lancto.id_exercicio;
                qry = stmt.executeQuery(sql);
                if (!qry.next())
                    throw new RuntimeException("Conta bancária não existe. Tipo evento: " + lancto.tipo_evento + " Lançamento n.º " + lancto.id_lancto + " Ficha No." + lancto.id_conta);
                id_regplano_conta = qry.getInt(1);
                id_conta_banco = qry.getString(2);
            }
            // Counterpart account of the level-6 expense whose code is lancto.id_despesa.
            String sql_credito = "SELECT D.ID_CONTRAPARTIDA\n"
                    + "FROM CONTABIL_DESPESA D \n"
                    + "WHERE d.NIVEL = 6 and D.ID_DESPESA = " + Util.quotarStr(lancto.id_despesa)
                    + " AND D.ID_EXERCICIO = " + lancto.id_exercicio;

            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);

            qry = stmt.executeQuery(sql);

            double vl_lancto = lancto.valor;
            int i = 0;
            String id_recurso_original = lancto.id_recurso;
            String id_aplicacao_original = lancto.id_aplicacao;
            while (qry.next())
            {
                i++;
                // Supplier saved for each pair, because the transfere rule below may replace it.
                int id_fornecedor_original = lancto.id_fornecedor;

                double valor = lancto.valor >= 0 ? vl_lancto : (vl_lancto) * -1;
                // Pairs on these codes are net of retention; 1000 with 150 retained posts 850.
                if (qry.getString(3).equals("892110000")
                        || qry.getString(4).equals("892110000")
                        || qry.getString(3).equals("821130100")
                        || qry.getString(4).equals("821130100")
                        || qry.getString(3).equals("821130300")
                        || qry.getString(4).equals("821130300")
                        || qry.getString(3).equals("891110000")
                        || qry.getString(4).equals("891110000")
                        || qry.getString(3).equals("622130300")
                        || qry.getString(4).equals("622130300")
                        || qry.getString(3).equals("891120000")
                        || qry.getString(4).equals("891120000")
                        || qry.getString(3).equals("892210000")
                        || qry.getString(4).equals("892210000"))
                    valor -= lancto.vl_retencao;
                // Outside 8921/8922 pairs, an application starting with 9 is recorded with a
                // leading 0 for this pair, so 91100000 becomes 01100000. The originals come back
                // after the pair.
                if (!(qry.getString(3).startsWith("8921")
                        || qry.getString(4).startsWith("8921")
                        || qry.getString(3).startsWith("8922")
                        || qry.getString(4).startsWith("8922"))
                        && lancto.id_aplicacao.startsWith("9"))
                {
                    lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                    lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                }

                int id_debito = 0;
                int id_credito = 0;
                if (lancto.tipo_evento.equals("PGO")
                        || lancto.tipo_evento.equals("PGE")
                        || lancto.tipo_evento.equals("PGR"))
                {
                    id_debito = qry.getInt(1);
                    id_credito = qry.getInt(2);
                } else
                {
                    id_debito = qry.getInt(2);
                    id_credito = qry.getInt(1);
                }

                if (qry.getInt(3) == 0 && qry.getInt(4) == 0)
                {
                    // 11111 bank accounts post net of retention once; marking the code 00000 keeps
                    // later pairs from subtracting again.
                    if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111"))
                    {
                        valor -= lancto.vl_retencao;
                        id_conta_banco = "00000";
                    }
                    // The bank plan takes the credit for payments and the debit for annulments.
                    if (lancto.tipo_evento.charAt(2) != 'A')
                        id_credito = id_regplano_conta;
                    else
                        id_debito = id_regplano_conta;
                    // Extra payments use the entry's plan on the other side, carry-over payments
                    // use aplicacao_liquidacao, and budget payments use the expense counterpart.
                    if (lancto.tipo_evento.equals("PGE")
                            || lancto.tipo_evento.equals("PEA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.id_regplano;
                        else
                            id_credito = lancto.id_regplano;
                    } else if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_debito = lancto.aplicacao_liquidacao;
                        else
                            id_credito = lancto.aplicacao_liquidacao;
                    } else
                    {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);

                        if (qry_despesa.next())
                        {
                            if (lancto.tipo_evento.charAt(2) != 'A')
                                id_debito = qry_despesa.getInt(1);
                            else
                                id_credito = qry_despesa.getInt(1);
                        }
                    }
                    // Retentions are posted for PGO, POA, PGE and PGA whenever there are any.
                    if (lancto.vl_retencao != 0
                            && (lancto.tipo_evento.equals("PGO")
                            || lancto.tipo_evento.equals("POA")
                            || lancto.tipo_evento.equals("PGE")
                            || lancto.tipo_evento.equals("PGA")))
                    {
                        escriturarRetencaoPagto(transacao, lancto, id_debito, id_credito, mes, sgdb);
                    }
                    String origem = lancto.id_origem;
                    // For extra payments on rubrics outside 2188, id_origem becomes N while the
                    // concomitant entries run, which keeps the COS retention rule from firing. It
                    // is restored right after.
                    if (lancto.id_rubrica != null && lancto.id_rubrica.length() >= 4 && (lancto.tipo_evento.equals("PGE") || lancto.tipo_evento.equals("PEA")) && !lancto.id_rubrica.substring(0, 4).equals("2188"))
                        lancto.id_origem = "N";
                    concomitante(transacao, lancto, remover, sgdb);
                    lancto.id_origem = origem;
                } else if (qry.getInt(4) == 0)
                {
                    // Only the credit code empty: carry-over payments put the bank on the open
                    // side, net of retention for 11111 accounts, and run the concomitant entries.
                    // Other types use the expense counterpart.
                    if (lancto.tipo_evento.equals("PGR") || lancto.tipo_evento.equals("PRA"))
                    {
                        if (lancto.tipo_evento.charAt(2) != 'A')
                            id_credito = id_regplano_conta;
                        else
                            id_debito = id_regplano_conta;
                        if (id_conta_banco.substring(0, 5).equals("11111") || id_conta_banco.equals("11111"))
                        {
                            valor -= lancto.vl_retencao;
                            id_conta_banco = "00000";
                        }
                        concomitante(transacao, lancto, remover, sgdb);
                    } else
                    {
                        ResultSet qry_despesa = stmt_tmp.executeQuery(sql_credito);

                        if (qry_despesa.next())
                        {
                            if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGE"))
                                id_credito = qry_despesa.getInt(1);
                            else
                                id_debito = qry_despesa.getInt(1);
                        }
                    }
                }
                // -1 also stops here, since it marks a plan code missing in the exercise.
                if (id_credito == 0 || id_credito == -1)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio));
                }
                if (id_debito == 0 || id_debito == -1)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado." + Funcao.getPlanoConta(transacao, qry.getInt(2), lancto.id_exercicio));
                }

                // When transfere is set and the guide code is one of these two account codes, the
                // supplier becomes the number in transfere for this pair.
                if (lancto.transfere != null && lancto.nguia != null && (lancto.nguia.equals("113810800")
                        || lancto.nguia.equals("113810800")
                        || lancto.nguia.equals("113810900")
                        || lancto.nguia.equals("113810900")))
                    lancto.id_fornecedor = Util.extrairInteiro(lancto.transfere);

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                // Restored after each pair, so the next pair starts from the entry's own codes and
                // supplier.
                lancto.id_aplicacao = id_aplicacao_original;
                lancto.id_recurso = id_recurso_original;
                lancto.id_fornecedor = id_fornecedor_original;
            }
            // No pair means the event is not configured.
            if (i == 0)
            {
                throw new RuntimeException("Evento não encontrado." + lancto.tipo_evento);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Runs a credit posting in its own transaction. Commit happens only when the posting
     * succeeded, and a rollback when it threw; errors from commit, rollback or close are only
     * printed.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception
    {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try
        {
            escriturarCredito(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally
        {
            try
            {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
                trans.close();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts a budget credit. A negative value becomes positive, and credit kinds 1 and 2 turn into
     * 4 and 5, changing lancto for the caller. QDD and QDA select the event by type; others select
     * it by occurrence and credit kind. Pairs post in configured order, a zero plan code throws,
     * and an unconfigured event only prints a warning.
     */
    public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto,
                                         boolean remover, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        int conte = 0;
        try
        {
            stmt = transacao.createEddyStatement();
            // Example: -500 with credit kind 1 posts 500 as kind 4.
            if (lancto.valor < 0)
            {
                lancto.valor *= -1;
                if (lancto.id_credito == 1)
                    lancto.id_credito = 4;
                else if (lancto.id_credito == 2)
                    lancto.id_credito = 5;
            }

            double valor = lancto.valor;
            String where;
            if (lancto.tipo_evento.equals("QDD") || lancto.tipo_evento.equals("QDA"))
                where = " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            else
                where = " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia
                        + " and E.ID_CREDITO = " + lancto.id_credito;
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + where;

            qry = stmt.executeQuery(sql);


            while (qry.next())
            {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);
                conte++;
                if (qry.getInt(3) == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (qry.getInt(4) == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);

            }
            if (conte == 0)
            {
                System.out.println("Verifique se o evento " + lancto.evento + " esta cadastrado! Id: " + lancto.id_lancto);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Same wrapper as for credits. Here only a SQLException from commit, rollback or close is
     * caught; other exceptions propagate.
     */
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception
    {
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try
        {
            escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
            ok = true;
        } finally
        {
            try
            {
                if (ok) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
                trans.close();
            } catch (SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts a bank transfer. lancto.evento holds a numeric code from 1 to 6, which together with
     * the first two characters of origin, destination and organ selects the event; reinforcement
     * overrides it with TRR. Empty event sides are filled with the destination plan on the debit
     * and the origin plan on the credit, mirrored for ESTORNODUO. The signed value is posted.
     */
    public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        try
        {
            stmt = transacao.createEddyStatement();
            // define o tipo de evento pelo codigo do lancamento e pelos orgaos envolvidos
            String id_evento;
            // A non-numeric evento throws NumberFormatException, and an unknown number throws too.
            switch (Integer.parseInt(lancto.evento))
            {
                case 1:
                    // Example for code 1: origin 0201 and destination 0205 share 02, giving TRF.
                    // Otherwise an origin sharing the organ's prefix gives TIP, and anything else
                    // TIA.
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2)))
                        id_evento = "TRF";
                    else if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                case 2:
                    // Code 2 tells returns (DEVOLUÇÃO, ESTORNODUO) apart from other transfers,
                    // each split by whether the origin shares the organ's prefix.
                    if (lancto.incorporar.equals("DEVOLUÇÃO") || lancto.incorporar.equals("ESTORNODUO"))
                    {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                            id_evento = "DRP";
                        else
                            id_evento = "DRC";
                    } else
                    {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                            id_evento = "TDP";
                        else
                            id_evento = "TDC";
                    }
                    break;
                case 3:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TPI";
                    else
                        id_evento = "TRP";
                    break;
                case 4:
                    id_evento = "TRI";
                    break;
                case 5:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                case 6:
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2)))
                        id_evento = "TIP";
                    else
                        id_evento = "TIA";
                    break;
                default:
                    throw new RuntimeException("Tipo de lançamento desconhecido.");
            }
            if (lancto.reforco.equals("S"))
                id_evento = "TRR";
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(id_evento);
            qry = stmt.executeQuery(sql);
            int i = 0;
            // Signed value; sides are not swapped by sign here.
            double valor = lancto.valor;
            while (qry.next())
            {
                int id_debito;
                int id_credito;
                // Reversal of a transfer of twelfths swaps both the configured sides and which
                // plan fills an empty side.
                if (lancto.incorporar.equals("ESTORNODUO"))
                {
                    id_debito = qry.getInt(4) == 0 ? lancto.id_plano_origem : qry.getInt(2);
                    id_credito = qry.getInt(3) == 0 ? lancto.id_plano_destino : qry.getInt(1);
                } else
                {
                    // An empty debit code takes the destination plan, and an empty credit code the
                    // origin plan.
                    id_debito = qry.getInt(3) == 0 ? lancto.id_plano_destino : qry.getInt(1);
                    id_credito = qry.getInt(4) == 0 ? lancto.id_plano_origem : qry.getInt(2);

                }

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                i++;
            }
            // No pair means the event is not configured.
            if (i == 0)
            {
                throw new RuntimeException("Evento não encontrado." + lancto.id_lancto + " Conta: " + lancto.id_ficha);
            }
        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Posts an education entry with the pairs of lancto.tipo_evento. Strictly positive values keep
     * the configured sides; zero and negative values swap them and post the absolute amount.
     */
    public static void escriturarEducacao(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) throws Exception
    {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        EddyStatement stmt = null;
        ResultSet qry;
        String sql;
        try
        {
            stmt = transacao.createEddyStatement();


            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            qry = stmt.executeQuery(sql);

            double valor = lancto.valor;
            while (qry.next())
            {
                int id_debito;
                int id_credito;

                // valor negativo inverte debito e credito
                if (lancto.valor > 0)
                {
                    // A plan code that reads as not negative keeps the configured column for that
                    // side.
                    id_debito = qry.getInt(3) >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = qry.getInt(4) >= 0 ? qry.getInt(2) : qry.getInt(1);
                } else
                {
                    valor = lancto.valor * -1;
                    id_debito = qry.getInt(3) >= 0 ? qry.getInt(2) : qry.getInt(1);
                    id_credito = qry.getInt(4) >= 0 ? qry.getInt(1) : qry.getInt(2);
                }

                if (id_debito == 0)
                {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                } else if (id_credito == 0)
                {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }

        } finally
        {
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * Returns the competence as yyyyMM; for example, month 3 of 2015 gives '2015' + '03' = 201503.
     */
    public static int getCompetencia(byte mes, int ano)
    {
        // Pattern 00 zero-pads the month and pattern 0000 the year before they are joined and
        // parsed.
        DecimalFormat format = new DecimalFormat();
        format.applyPattern("00");
        String smes = format.format(mes);
        format.applyPattern("0000");
        String sano = format.format(ano);
        return Integer.parseInt(sano + smes);
    }

    /**
     * Records a payment's bank movement and, when there are retentions, the matching revenue
     * entries, all through acesso. Annulments store the negated value as a deposit and insert
     * negative retention receipts via incluirRetencao. Payments store the value net of retention
     * as a withdrawal and insert one REO or REE receipt per retention. Cash is then recomputed for
     * the type, and for REO and REE when retained; cash failures are only printed.
     */
    public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String especie;

        double valor;

        // Annulments arrive negative and are stored positive. With reinforcement the retention
        // comes off too, so -1000 with 150 retained stores 850.
        if (lancto.tipo_evento.charAt(2) == 'A') {//PRA/POA.
            especie = "'D'";
            if (lancto.reforco.equals("N")) {
                valor = lancto.valor * -1;
            } else {
                valor = (lancto.valor * -1) - lancto.vl_retencao;
            }
            incluirRetencao(acesso, lancto);
        } else {
            especie = "'R'";
            // Payments store the net amount; 1000 with 150 retained stores 850.
            valor = lancto.valor - lancto.vl_retencao;
            if (lancto.vl_retencao != 0) {
                String where_sql = "";
                // PGE payments take every retention of the commitment; other types keep only
                // retentions tied to a liquidation at or after the latest one not annulled, or with
                // no liquidation at all.
                if (!lancto.tipo_evento.equals("PGE")) {
                    where_sql = "" + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
                }
                // Each retention of the paid commitment, with its bank account, cash link,
                // commitment number and extra ficha supplier.
                String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\n"
                        + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        +"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                        + "WHERE P.ID_PAGTO = "
                        + lancto.id_lancto + where_sql;

                EddyDataSource.Query qry = acesso.newQuery(sql);
                while (qry.next()) {
                    String tipo;
                    String campo;
                    String ficha;
                    // Extra fichas become REE receipts keyed by extra ficha and type; budget
                    // fichas become REO receipts keyed by ficha.
                    if (qry.getString("TIPO_FICHA").equals("E")) {
                        tipo = "REE";//'REE' = retencao empenho extra orçamentaria                        
                        campo = "ID_EXTRA, TIPO_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
                    } else {
                        tipo = "REO";//'REO' = retencao empenho orçamentaria
                        campo = "ID_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
                    }
                    String id_fornece = "null";
                    if (qry.getString("ID_FORNECEDOR").length() > 0) {
                        id_fornece = qry.getString("ID_FORNECEDOR");
                    }
                    // Non-sqlserver databases take ID_LANCTO from GEN_LANCTO_RECEITA; sqlserver
                    // leaves the column out.
                    int chave = 0;
                    if (!acesso.getSgbd().equals("sqlserver")) {
                        chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
                    }
                    String id_conta;
                    // Receipts go to the cash account linked to a bank account, or to the account
                    // itself when it is a cash account. An unlinked bank account stops with a
                    // message.
                    if (qry.getString("CAIXA").equals("N")) {
                        if (qry.getObject("ID_CAIXA") == null) {
                            throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: " + qry.getInt("ID_CONTA"));
                        }
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
                    } else {
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
                    }
                    sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "
                            + ((acesso.getSgbd().equals("sqlserver")) ? "" : "ID_LANCTO, ")
                            + "COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
                            + Util.quotarStr(tipo) + ", " + ((acesso.getSgbd().equals("sqlserver")) ? "" : chave + ", ")
                            + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "
                            + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", "
                            + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", " + qry.getDouble("VALOR")
                            + ", " + Util.quotarStr("RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", " + id_fornece + ", "
                            + lancto.id_regempenho + ", " + (qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
                    // On failure the SQL is printed and the insert aborts with the data source's
                    // last message.
                    if (!acesso.executarSQL(sql)) {
                        System.out.println(sql);
                        throw new RuntimeException(
                                "Falha ao lançar receita: " + acesso.getUltimaMensagem());
                    }
                    LanctoEscriturar lanc = new LanctoEscriturar();
                    lanc.data = lancto.data;
                    lanc.id_conta = Integer.parseInt(id_conta);
                    lanc.historico = "RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO");
                    lanc.id_ficha = qry.getInt("ID_EXTRA");
                    lanc.valor = lancto.vl_retencao;
                    lanc.tipo_evento = tipo;
                    lanc.evento = tipo;
                    lanc.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lanc.id_orgao = lancto.id_orgao;
                    lanc.id_exercicio = lancto.id_exercicio;
                    lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"), lancto.id_exercicio, lancto.id_orgao);
                    lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                }
            }
        }
        // Movement key, as above, drawn only for non-sqlserver databases.
        int chave = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }
        String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"
                + ((acesso.getSgbd().equals("sqlserver")) ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES ("
                + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) + ", "
                + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
                + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + ((acesso.getSgbd().equals("sqlserver")) ? "" : ", " + chave) + ", "
                + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N'" + ")";
        // A failed movement insert throws before any cash is recomputed.
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
        }
        sql = null;

        try {
            //atualiza o caixa do evento e, havendo retenção, os caixas REO e REE:
            atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
            if (lancto.vl_retencao > 0) {
                atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
                atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }
    }

    /*Inclui em CONTABIL_LANCTO_RECEITA os lançamentos ROA ou REA das retenções do pagamento.*/
    private static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto) {
        String where_sql = "";
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        if (!lancto.tipo_evento.equals("PGE")) {

            where_sql = ""//CONDICAO: Retenção do empenho deve estar relacionada à liquidação não anulada, ou sem liquidação.
                    + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) "
                    + "from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO "
                    + "and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        }
        String sql = "SELECT SUM(R.VALOR) AS TOTAL\n"//só para verificar o total das retenções
                + "FROM CONTABIL_RETENCAO R\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                + "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        
        double total_retencao = qry.getDouble("TOTAL");
        // Both totals are truncated to cents before comparing, so 150.004 and 150.00 match.
        if (Util.truncarValor(total_retencao, 2)!= Util.truncarValor(lancto.vl_retencao, 2)) {
            return;//verificando se o total das retencoes é o mesmo q o total q foi repassado pelo PG.
        }
        sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                + "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        qry = acesso.newQuery(sql);
        while (qry.next()) {
            String tipo;
            String campo;
            String ficha;
            if (qry.getString("TIPO_FICHA").equals("E")) {
                tipo = "REA";//retencao empenho extra orç
                campo = "ID_EXTRA, TIPO_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
            } else {
                tipo = "ROA";
                campo = "ID_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
            }
            String id_fornece = "null";
            if (qry.getString("ID_FORNECEDOR").length() > 0) {
                id_fornece = qry.getString("ID_FORNECEDOR");
            }
            if (lancto.id_regempenho == 0) {
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            }

            int chave = 0;
            if (!acesso.getSgbd().equals("sqlserver")) {
                chave = Contabilizacao.gerarChave(acesso, "GEN_LANCTO_RECEITA");
            }
            String id_conta;//ou id_caixa
            if (qry.getString("CAIXA").equals("N")) {
                if (qry.getObject("ID_CAIXA") == null) {
                    throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: " + qry.getInt("ID_CONTA"));
                }
                id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
            } else {
                id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
            }
            // Retentions are stored positive, so the annulment receipt is their negation.
            double valor = qry.getDouble("VALOR") * -1;//as retenções estão gravadas como positivas
            sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "
                    + ((acesso.getSgbd().equals("sqlserver")) ? "" : "ID_LANCTO, ")
                    + "COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES ("
                    + Util.quotarStr(tipo) + ", " + ((acesso.getSgbd().equals("sqlserver")) ? "" : chave + ", ")
                    + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "
                    + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", "
                    + id_conta + ", " + Util.parseSqlDate(lancto.data, acesso.getSgbd()) + ", "
                    + valor + ", " + Util.quotarStr("RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", "
                    + id_fornece + ", "
                    + lancto.id_regempenho + ", " + (qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
            if (!acesso.executarSQL(sql)) {
                System.out.println(sql);
                throw new RuntimeException(
                        "Falha ao lançar receita: " + acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Runs the payment removal in a new transaction. The commit in finally runs even after a
     * failure, and an exception from commit or close replaces one already propagating.
     */
    @Deprecated
    public static void escriturarPagto_remover(Acesso acesso, LanctoEscriturar lancto) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            try {
                escriturarPagto_remover(trans, lancto, acesso.getSgbd());
            } catch (MovimentoBancarioNaoEncontradoException ex) {
                throw ex;
            } catch (ContabilizacaoException ex) {
                throw ex;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } finally {
            try {
                trans.commit();
                trans.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Deletes a payment's bank movement and its retention receipts, then recomputes cash. PGR and
     * PRA fall back to the PGO or POA movement when none of their own type exists, and in that
     * case the receipts are left alone. lancto.valor is negated in place.
     */
    public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            if (stmt.executeUpdate(sql) == 0) {
                //sem movimento do próprio tipo: PGR tenta PGO e PRA tenta POA.
                if (lancto.tipo_evento.equals("PGR")) {
                    sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'PGO' AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                    if (stmt.executeUpdate(sql) == 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                } else if (lancto.tipo_evento.equals("PRA")) {
                    sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'POA' AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
                    if (stmt.executeUpdate(sql) == 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                } else {
                    throw new MovimentoBancarioNaoEncontradoException();
                }
            } else {
                if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR")) {
                    sql = "delete from CONTABIL_LANCTO_RECEITA "
                            + "\nwhere TIPO in ('REO', 'REE')"
                            + "\nAND ID_EXERCICIO = " + lancto.id_exercicio + "\nAND ID_ORGAO = "
                            + Util.quotarStr(lancto.id_orgao) + "\nAND ID_REGEMPENHO > 0\n"
                            + "AND ID_REGEMPENHO = " + lancto.id_regempenho;
                    // No retention entries to delete throws only when the payment has retentions.
                    if (stmt.executeUpdate(sql) == 0 && lancto.vl_retencao != 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                } else if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA")) {
                    sql = "delete from CONTABIL_LANCTO_RECEITA "
                            + "\nwhere TIPO in ('ROA', 'REA')"
                            + "\nAND ID_EXERCICIO = " + lancto.id_exercicio + "\nAND ID_ORGAO = "
                            + Util.quotarStr(lancto.id_orgao) + "\nAND ID_REGEMPENHO > 0 AND ID_REGEMPENHO = "
                            + lancto.id_regempenho;
                    // An annulment without ROA or REA receipts counts as not found.
                    if (stmt.executeUpdate(sql) == 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                }
            }
            // Only the caller sees the negation; atualizarCaixa re-sums from the tables.
            lancto.valor *= -1;
            atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
        } catch (MovimentoBancarioNaoEncontradoException ex) {
            throw ex;
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Records a transfer as two bank movements, both with the positive lancto.valor and the same
     * competence. A withdrawal goes on the origin account under the origin organ, and a deposit on
     * the destination account under the destination organ. Cash rows are created if missing, and
     * cash failures are only printed.
     */
    public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // abre o caixa para o órgão de origem
        if (!isCaixaAberto(acesso, lancto.data, lancto.id_origem, lancto.id_exercicio)) {
            Util.erro("Falha ao abrir o caixa para o órgao de origem!", "");
            return;
        }

        // The same amount is used for both movements.
        double valor = lancto.valor;
        int chave = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }
        String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (" +
                "DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR)" +
                " VALUES (" +
                "" + data_ + ", " + lancto.id_conta_origem + ", " + Util.quotarStr(lancto.historico) + "" +
                ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_origem) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", " + lancto.id_lancto +
                (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) +
                ", " + Util.quotarStr("R") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir deposito. " + acesso.getUltimaMensagem());
        }
        sql = null;

        // A failure while updating cash is only printed, so the bank movement still stands. The
        // cash totals are updated for the origin organ.
        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
        } catch (Exception ex) {
            System.out.println("Falha ao atualizar caixa. " + ex);
        }

        // abre o caixa para o órgão de destino
        if (!isCaixaAberto(acesso, lancto.data, lancto.id_destino, lancto.id_exercicio)) {
            Util.erro("Falha ao abrir o caixa para o órgão de destino!", "");
            return;
        }

        valor = lancto.valor;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Contabilizacao.gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
        }
        sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (" +
                "DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR)" +
                " VALUES (" +
                "" + data_ + ", " + lancto.id_conta_destino + ", " + Util.quotarStr(lancto.historico) + "" +
                ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_destino) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", " + lancto.id_lancto +
                (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) +
                ", " + Util.quotarStr("D") + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao inserir retirada. " + acesso.getUltimaMensagem());
        }
        sql = null;

        try {
            // Only the destination's receipt-side totals are recomputed here.
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
        } catch (Exception ex) {
            System.out.println("Falha ao atualizar caixa. " + ex);
        }
    }

    public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        double valor = lancto.valor;

        // altera o deposito na origem
        String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem) +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ESPECIE = 'R'";
        Vector v = acesso.getMatrizPura(sql);
        int id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET" +
                " DATA = " + data_ +
                ", ID_CONTA = " + lancto.id_conta_origem +
                ", HISTORICO = " + Util.quotarStr(lancto.historico) +
                ", ID_EXERCICIO = " + lancto.id_exercicio +
                ", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                ", ID_ORGAO = " + Util.quotarStr(lancto.id_origem) +
                ", COMPETENCIA = " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", VALOR = " + valor +
                ", DOCUMENTO = " + Util.quotarStr(lancto.documento) +
                " WHERE ID_REGBANCO = " + id_regbanco;
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
        }
        sql = null;

        valor = lancto.valor;
        // altera a retirada no destino
        sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino) +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ESPECIE = 'D'";
        v = acesso.getMatrizPura(sql);
        id_regbanco = Util.extrairInteiro(((Object[]) v.get(0))[0]);
        sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET" +
                " DATA = " + data_ +
                ", ID_CONTA = " + lancto.id_conta_destino +
                ", HISTORICO = " + Util.quotarStr(lancto.historico) +
                ", ID_EXERCICIO = " + lancto.id_exercicio +
                ", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                ", ID_ORGAO = " + Util.quotarStr(lancto.id_destino) +
                ", COMPETENCIA = " + getCompetencia((byte) mes, lancto.id_exercicio) +
                ", VALOR = " + valor +
                ", DOCUMENTO = " + Util.quotarStr(lancto.documento) +
                " WHERE ID_REGBANCO = " + id_regbanco;
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao atualizar movimento bancário: " + acesso.getUltimaMensagem());
        }
        sql = null;

        lancto.valor -= val_anterior;

        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_destino, lancto.id_exercicio);
            if (!lancto.id_origem.equals(lancto.id_destino)) {
                atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
                atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto) {
        String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }

        sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO" +
                " WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }

        lancto.valor *= -1;

        try {
            atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
            atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }

        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto +
                " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
                " AND ID_EXERCICIO = " + lancto.id_exercicio +
                " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
        }
    }

    /**
     * @deprecated Use o método que recebe um EddyConnection ou gerencie a transação de fora.
     */
    @Deprecated
    static void escriturarVariacao(Acesso acesso, LanctoEscriturar lancto, boolean remover) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escriturarVariacao(trans, lancto, remover, acesso.getSgbd());
            trans.commit();
        } catch (ContabilizacaoException ex) {
            throw ex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                trans.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        EddyStatement stmt = null;
        String sql;
        ResultSet qry;
        int id_credito;
        int id_debito;
        double valor;
        int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (dia == 1 && mes == 1) {
            mes = 0;  // jogar no lançamento de abertura de exercício
            lancto.tipo_evento = "ABE";  // evento de abertura
            lancto.evento = "ABE";
        }
        try {
            stmt = transacao.createEddyStatement();
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO, e.REQUER_FICHA_EXTRA\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;
            qry = stmt.executeQuery(sql);

            valor = 0;
            String id_aplicacao = lancto.id_aplicacao;
            while (qry.next()) {

                if (!remover) {
                    valor = (lancto.valor >= 0 ? lancto.valor : (lancto.valor * -1));
                } else {
                    valor = lancto.valor;
                }
                if (qry.getInt(3) == 0) {   // debito => aplicacao
                    id_debito = lancto.aplicacao_liquidacao;
                    id_credito = qry.getInt(2);
                } else {
                    if (qry.getInt(4) == 0) {   // crédito => aplicacao
                        id_debito = qry.getInt(1);
                        id_credito = lancto.aplicacao_liquidacao;
                    } else {
                        if (qry.getString(5).equals("S")) { // inversão de débito e crédito
                            // valor positivo inverte
                            id_debito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                        } else {
                            id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                            id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
                        }
                    }
                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto + " Ficha de variação: " + lancto.id_ficha_variacao);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto + " Ficha de variação: " + lancto.id_ficha_variacao);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor); // debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor); // credito
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static void escriturarAssinaturaContrato(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        EddyStatement stmt = null;
        String sql;
        ResultSet qry;
        int id_credito;
        int id_debito;
        double valor;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        try {
            stmt = transacao.createEddyStatement();
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            qry = stmt.executeQuery(sql);

            valor = 0;
            String id_aplicacao = lancto.id_aplicacao;
            int qtdEventos = 0;
            while (qry.next()) {
                qtdEventos++;

                if (!remover) {
                    valor = (lancto.valor >= 0 ? lancto.valor : (lancto.valor * -1));
                } else {
                    valor = lancto.valor;
                }
                if (qry.getInt(3) == 0) {   // debito => aplicacao
                    id_debito = lancto.aplicacao_liquidacao;
                    id_credito = qry.getInt(2);
                } else if (qry.getInt(4) == 0) {   // crédito => aplicacao
                    id_debito = qry.getInt(1);
                    id_credito = lancto.aplicacao_liquidacao;
                } else {

                    id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
                    id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);

                }
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }

                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor); // debito
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor); // credito
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
            if (qtdEventos == 0) {
                throw new RuntimeException("Evento não preenchido na contabilidade evento: " + lancto.tipo_evento + ". Lançamento " + lancto.id_lancto);
            }
            lancto.id_aplicacao = id_aplicacao;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

}
