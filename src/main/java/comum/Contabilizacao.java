/*
 * Turns budget events into double-entry postings. Each posting path ends in processarRazao, which
 * adds an amount to the debit or credit column of a monthly CONTABIL_RAZAO row, and in
 * processarDiario, which inserts the matching CONTABIL_DIARIO row. Methods differ in how they pick
 * the two plan ids: either from fixed codes resolved by Funcao.getIdPlanoConta, or from
 * CONTABIL_EVENTO_ITEM rows. They also differ in how the amount's sign sets the direction. Other
 * methods write bank movement and receipt rows, then call atualizarCaixa to recompute the day's
 * CONTABIL_CAIXA row. EddyConnection overloads run in the caller's transaction, while Acesso
 * overloads open their own. Many methods change the LanctoEscriturar they receive, and later steps
 * read those changes.
 */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyStatement;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Posts opening balances and transfer entries to the ledger and diary, and recomputes the daily
 * caixa totals and balances.
 *
 * Contabiliza no Razao e no Diario os lancamentos da Execucao na forma
 * definida no Plano de Contas.
 *
 * Posts accounting entries (ledger and journal) for transfers and payments. It also writes the
 * receipt and bank movement rows that a payment and its retentions produce.
 */
public class Contabilizacao {

    /**
     * Thrown when the bank movement row to delete or rewrite is not found. The receipt and payment
     * removal and alteration methods rethrow it unwrapped, so callers can tell it apart from the
     * RuntimeException that wraps other failures.
     */
    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
    }

    /**
     * Unchecked exception that carries a message.
     */
    public static class RegistroNaoEncontradoException extends RuntimeException {
        public RegistroNaoEncontradoException(String msg) {
            super(msg);
        }
    }

    /**
     * Opens a separate transaction from acesso, independent of any transaction the caller already
     * holds. It commits that transaction in the finally block, so the commit runs whether or not
     * the posting threw. Commit and close errors are printed, not rethrown.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto,
                                        String tipo, int credor, int devedor, double valor, String data) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            // Passes acesso's database kind along, because the INSERT changes shape for sqlserver.
            processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, acesso.getSgbd());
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
     * Same single-transaction wrapper as the overload above, but it forwards corrente so the diary
     * row's optional columns come from it. The commit in finally also runs after a failure.
     */
    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto,
                                        String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarDiario(trans, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, acesso.getSgbd());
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
     * Without a LanctoEscriturar, every optional diary column is written as NULL, and the
     * historico comes from the type map or falls back to ENCERRAMENTO.
     */
    private static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                        String tipo, int credor, int devedor, double valor, String data, String sgdb) {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null, sgdb);
    }

    /**
     * Passes mes -1, which tells the full overload to take the month from data instead.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                       String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgdb) {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgdb);
    }

    /**
     * Static table from a type code to its default diary historico. Its keys keep the surrounding
     * single quotes because they are looked up with tipo after Util.quotarStr. The table is shared
     * by all calls and filled on first use.
     */
    private static Map<String, String> mapaDiario = null;

    /**
     * The null check makes every call after the first a no-op, so the map is built only once per
     * class load.
     */
    private static void iniciarMapaDiario() {
        if (mapaDiario == null) {
            mapaDiario = new HashMap<String, String>();
            mapaDiario.put("'REO'", "RECEITA ARRECADADA NESTA DATA");
            mapaDiario.put("'ROA'", "RECEITA ANULADA NESTA DATA");
            mapaDiario.put("'REE'", "RECEITA EXTRA ARRECADADA NESTA DATA");
            mapaDiario.put("'REA'", "RECEITA EXTRA ANULADA NESTA DATA");
            mapaDiario.put("'TRS'", "TRANSFERENCIA DE SALDO BANCARIO");
            mapaDiario.put("'LEO'", "EMPENHO LIQUIDADO NESTA DATA");
            mapaDiario.put("'LOA'", "LIQUIDAÇÃO ANULADA NESTA DATA");
            mapaDiario.put("'LRP'", "RESTO A PAGAR LIQUIDADO NESTA DATA");
            mapaDiario.put("'PGO'", "EMPENHO PAGO NESTA DATA");
            mapaDiario.put("'PGE'", "DESPESA EXTRA PAGA NESTA DATA");
            mapaDiario.put("'PGR'", "RESTO A PAGAR PAGO NESTA DATA");
            mapaDiario.put("'PRA'", "PAGTO RESTO A PAGAR ANULADO NESTA DATA");
            mapaDiario.put("'POA'", "PAGTO ORCAMENTARIO ANULADO NESTA DATA");
            mapaDiario.put("'PEA'", "PAGTO EXTRA ANULADO NESTA DATA");
            mapaDiario.put("'VAR'", "VARIAÇÃO PATRIMONIAL LANÇADO NESTA DATA");
            mapaDiario.put("'EMO'", "EMPENHO ORÇAMENTARIO LANÇADO NESTA DATA");
            mapaDiario.put("'SEO'", "SUB-EMPENHO ORÇAMENTARIO LANÇADO NESTA DATA");
            mapaDiario.put("'EOA'", "EMPENHO ORÇAMENTARIO ANULADO NESTA DATA");
            mapaDiario.put("'EMR'", "EMPENHO DE RESTOS A PAGAR INSCRITO");
            mapaDiario.put("'SER'", "SUB-EMPENHO DE RESTOS A PAGAR INSCRITO");
            mapaDiario.put("'FOD'", "FIXAÇÃO ORÇAMENTARIA DA DESPESA");
            mapaDiario.put("'CRE'", "ABERTURA DE CRÉDITO");
            mapaDiario.put("'TRB'", "TRANSFERENCIA BANCÁRIA");
            mapaDiario.put("'TRE'", "TRANSFERENCIA BANCÁRIA - EDUCAÇÃO");
            mapaDiario.put("'TRR'", "TRANSFERENCIA BANCÁRIA - RECURSO");
            mapaDiario.put("'RPE'", "RESTITUIÇÕES - EDUCAÇÃO");
            mapaDiario.put("'RET'", "RETENÇÃO EM PAGAMENTO");
            mapaDiario.put("'RSP'", "TRANSF. DA RECEITA ORC. PARA O SISTEMA PATRIMONIAL");
            mapaDiario.put("'DSP'", "TRANSF. DA DESPESA ORC. PARA O SISTEMA PATRIMONIAL");
            mapaDiario.put("'M14'", "ENCERRAMENTO DO EXERCÍCIO MÊS 14");
            mapaDiario.put("'PTC'", "PREVISÃO DE TRANSFERÊNCIA A TRANSFERIR");
            mapaDiario.put("'PCA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A TRANSFERIR");
            mapaDiario.put("'PTR'", "PREVISÃO DE TRANSFERÊNCIA A RECEBER");
            mapaDiario.put("'PTA'", "PREVISÃO ADICIONAL DE TRANSFERÊNCIA A RECEBER");
            mapaDiario.put("'PIR'", "PREVISÃO DE INICIAL DA RECEITA");
            mapaDiario.put("'PAR'", "PREVISÃO DE ADICIONAL DE RECEITA");
            mapaDiario.put("'FOD'", "PREVISÃO DE INICIAL DA DESPESA");
            mapaDiario.put("'PAD'", "PREVISÃO DE ADICIONAL DE DESPESA");
            mapaDiario.put("'LRA'", "LIQUIDAÇÃO ANUALADA NESTA DATA");
            mapaDiario.put("'MBA'", "MOVIMENTO BANCÁRIO LANÇADO NESTA DATA");
            mapaDiario.put("'IDS'", "INCORPORAÇÃO/DESINCORPORAÇÃO DE SALDOS FINANCEIROS");
            mapaDiario.put("'ADU'", "ADIANTAMENTO - VALOR UTILIZADO");
            mapaDiario.put("'ADD'", "ADIANTAMENTO - VALOR DEVOLVIDO");
            mapaDiario.put("'QCO'", "QUITAÇÃO DE CONVÊNIOS");
            mapaDiario.put("'M13'", "ENCERRAMENTO MES 13");
            mapaDiario.put("'E14'", "ENCERRAMENTO CONTAS DE AJUSTE");
            mapaDiario.put("'COT'", "CONTRATOS INSCRIÇÃO POR VARIAÇÃO");
            mapaDiario.put("'DRC'", "DEVOLUÇÃO DE DUODÉCIMO");
            mapaDiario.put("'DRP'", "DEVOLUÇÃO DE DUODÉCIMO");
            mapaDiario.put("'FRP'", "FECHAMENTO DE RESTOS INSCRITOS");
            mapaDiario.put("'ABE'", "ABERTURA DE EXERCÍCIO");
        }
    }

    /**
     * Inserts one CONTABIL_DIARIO row. credor and devedor are plan ids, and -1 writes NULL for
     * that side. tipo is the three-letter type, data is the date text, and mes -1 means the month
     * is taken from data. When corrente is given, its fields fill the optional columns; otherwise
     * those columns are NULL. Runs in the caller's transaction and wraps any failure in a
     * RuntimeException.
     */
    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                       String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente,
                                       int mes, String sgdb) {

        // From here on, id_orgao and tipo hold quoted SQL literals, so every tipo test below
        // compares against forms such as 'ABE' with the quotes included.
        id_orgao = Util.quotarStr(id_orgao);
        tipo = Util.quotarStr(tipo);
        // data_ is the SQL literal for the DATA column. The raw data string is still used by
        // Util.getMes when the month must be derived.
        String data_ = Util.parseSqlDate(data, sgdb);
        // -1 is the marker for a side with no account. It becomes SQL NULL, which lets
        // processarSaldoAnterior write rows that record only a debit or only a credit.
        String credor_str = credor == -1 ? " NULL" : "" + credor;
        String devedor_str = devedor == -1 ? "NULL" : "" + devedor;

        ResultSet qry = null;

        // An explicit month wins over the date. Encerramento callers pass 13, so the row lands in
        // the closing month while DATA keeps the real date.
        int mes_ = mes == -1 ? Util.getMes(data, sgdb) : mes;

        String id_conta,
                id_regempenho,
                id_ficha,
                id_fornecedor,
                id_recurso,
                id_recurso2,
                id_aplicacao,
                id_aplicacao2,
                id_receita,
                id_despesa,
                id_exercicio_ficha,
                previsao_especie,
                id_orgao_conta,
                id_orgao_conta_dest,
                id_conta_dest,
                id_convenio,
                id_credito,
                dt_previsao,
                id_contrato;

        // Ids pass through Util.parseSqlInt or Util.parseSqlStr here. recurso, aplicação, receita,
        // despesa and previsao_especie stay raw strings and are converted only when the INSERT is
        // built.
        if (corrente != null) {
            id_conta = Util.parseSqlInt(corrente.id_conta);
            id_regempenho = Util.parseSqlInt(corrente.id_regempenho);
            id_ficha = Util.parseSqlInt(corrente.id_ficha);
            id_fornecedor = Util.parseSqlInt(corrente.id_fornecedor);
            id_recurso = corrente.id_recurso;
            id_recurso2 = corrente.id_recurso2;
            id_aplicacao = corrente.id_aplicacao;
            // sem recurso informado, deriva-o dos dois primeiros dígitos da aplicação
            if (id_recurso == null && id_aplicacao != null && id_aplicacao.length() != 0) {
                // For example, an aplicação starting '04' gives a recurso of '04' followed by six
                // zeros. An explicit id_recurso is never replaced by this.
                id_recurso = id_aplicacao.substring(0, 2) + "000000";
            }
            id_aplicacao2 = corrente.id_aplicacao2;
            // The second aplicação is used only when neither id_recurso nor the first aplicação
            // produced a recurso, so id_aplicacao takes precedence.
            if (id_recurso == null && id_aplicacao2 != null && id_aplicacao2.length() != 0) {
                id_recurso = id_aplicacao2.substring(0, 2) + "000000";
            }
            id_receita = corrente.id_receita;
            id_despesa = corrente.id_despesa;
            id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
            previsao_especie = corrente.previsao_especie;
            id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
            id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
            // The destination account is written only when corrente has a destination organ.
            // Without one the column is NULL, even if id_conta_destino holds a number.
            id_conta_dest = corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino);

            id_convenio = corrente.id_convenio == null ? "NULL" : Util.parseSqlStr(corrente.id_convenio);
            id_credito = Util.parseSqlInt(corrente.id_credito_id);
            dt_previsao = Util.parseSqlDate(corrente.dt_previsao, sgdb);
            id_contrato = Util.parseSqlStr(corrente.id_contrato);
        } else {
            // Concatenating a null String writes the text null, which SQL reads as NULL. These
            // fields therefore need no separate handling in the INSERT below.
            id_conta =
                    id_regempenho =
                            id_ficha = id_fornecedor =
                                    id_recurso =
                                            id_recurso2 =
                                                    id_aplicacao =
                                                            id_aplicacao2 =
                                                                    id_receita =
                                                                            id_despesa =
                                                                                    id_exercicio_ficha =
                                                                                            previsao_especie =
                                                                                                    id_orgao_conta =
                                                                                                            id_conta_dest =
                                                                                                                    id_orgao_conta_dest =
                                                                                                                            id_convenio =
                                                                                                                                    id_credito =
                                                                                                                                            dt_previsao =
                                                                                                                                                    id_contrato = null;
        }

        double val = valor;
        // tipos de anulação (quarto caractere 'A', após a aspa) gravam o valor sempre positivo
        if (tipo.charAt(3) == 'A') {
            // Because tipo is quoted, index 3 is the third letter of the code. For 'ROA', a val of
            // -150 is stored as 150, while non-anulação types keep their sign.
            val = val < 0 ? val * -1 : val;
        }

        int chave = 0;
        if (!"sqlserver".equals(sgdb)) {
            // On databases other than sqlserver, the ID_DIARIO key comes from the GEN_DIARIO
            // generator inside the same transaction. On sqlserver the column and its value are
            // both left out.
            chave = Acesso.generator(transacao, "GEN_DIARIO");
        }
        String historico;
        iniciarMapaDiario();

        // 'ABE' reads corrente.id_regplano and 'QCO' reads corrente.historico, so these two types
        // require a non-null corrente. For ABE, a positive id_regplano yields TRANSF. followed by
        // that account's name; otherwise the map text is used.
        if (tipo.equals("'ABE'")) {
            if (corrente.id_regplano > 0) {
                historico = "TRANSF. " + Funcao.getNomeConta(transacao, corrente.id_regplano);
            } else {
                historico = mapaDiario.get(tipo);
            }
        } else if (tipo.equals("'QCO'")) {
            historico = corrente.historico;
        } else if (corrente != null && corrente.historico != null && !corrente.historico.trim().isEmpty()) {
            historico = corrente.historico;
        } else {
            historico = mapaDiario.get(tipo);

            // A type missing from the map falls back to corrente.historico, even when it is blank,
            // or to ENCERRAMENTO when there is no corrente.
            if (historico == null || historico.length() == 0) {
                if (corrente != null) {
                    historico = corrente.historico;
                } else {
                    historico = "ENCERRAMENTO";
                }
            }
        }
        // Quoted only after selection, so whichever text was chosen becomes a single SQL literal.
        historico = Util.quotarStr(historico);
        // The column list and value list must stay aligned one to one. ID_DIARIO and its value are
        // added or dropped together by the same sqlserver test, and MES is the resolved mes_
        // rather than the argument.
        String sql = "INSERT INTO CONTABIL_DIARIO (ID_ORGAO, ID_EXERCICIO, ID_CREDORA, ID_DEVEDORA, VALOR, DATA, TIPO, ID_LANCTO, " +
                (!"sqlserver".equals(sgdb) ? " ID_DIARIO, " : " ") + " HISTORICO, ID_CONTA, ID_REGEMPENHO, ID_FICHA, ID_FORNECEDOR, ID_RECURSO, ID_APLICACAO, ID_RECEITA," +
                " ID_DESPESA, ID_EXERCICIO_FICHA, MES, PREVISAO_ESPECIE, ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST, ID_CONVENIO, ID_CREDITO, DT_PREVISAO, ID_CONTRATO, ID_APLICACAO2, ID_RECURSO2) VALUES"
                + " (" + id_orgao + ", " + id_exercicio + ", " + credor_str + ", " + devedor_str + ", " + val + ", "
                + data_ + ", " + tipo + ", " + lancto + (!"sqlserver".equals(sgdb) ? ", " + chave : " ") + ", " + historico
                + ", " + id_conta + ", " + id_regempenho + ", " + id_ficha + ", " + id_fornecedor + ", " + Util.parseSqlStr(id_recurso)
                + ", " + Util.parseSqlStr(id_aplicacao) + ", " + Util.parseSqlStr(id_receita) + ", " + Util.parseSqlStr(id_despesa)
                + ", " + id_exercicio_ficha + ", " + mes_ + "," + Util.parseSqlStr(previsao_especie) + ","
                + id_orgao_conta + ", " + id_conta_dest + ", " + id_orgao_conta_dest + ", " + id_convenio + ", " + id_credito + ", " + dt_previsao + ", " + id_contrato + "," + Util.parseSqlStr(id_aplicacao2) + "," + Util.parseSqlStr(id_recurso2) + ")";

        try {
            Statement stmt = transacao.createEddyStatement();

            // Runs in the caller's transaction. Nothing here commits, so the row is discarded if
            // the caller rolls back.
            stmt.executeUpdate(sql);

            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps the posting in its own transaction and commits in finally even when the update failed.
     * Errors from commit and close are printed only.
     */
    @Deprecated
    private static void processarRazao(Acesso acesso, String id_orgao, int mes, int id_exercicio,
                                       int id_regplano, boolean credito, double valor) {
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
     * Adds valor to the VL_CREDITO column (credito true) or the VL_DEBITO column (credito false)
     * of the CONTABIL_RAZAO row keyed by organ, exercise, month and plan id. It creates the row
     * when it is missing. Negative values lower the total, which is how reversals cancel earlier
     * postings.
     */
    public static void processarRazao(EddyConnection transacao, String id_orgao, int mes, int id_exercicio,
                                      int id_regplano, boolean credito, double valor) {

        // -1 is the marker for an absent account side, the same value processarDiario turns into
        // NULL. Such calls post nothing to the ledger.
        if (id_regplano == -1) {
            return;
        }

        id_orgao = Util.quotarStr(id_orgao);

        // col receives the amount, and col2 names the opposite column so that a newly created row
        // can start it at zero.
        String col = null, col2 = null;
        if (credito) {
            col = "VL_CREDITO";
            col2 = "VL_DEBITO";
        } else {
            col2 = "VL_CREDITO";
            col = "VL_DEBITO";
        }

        // Adds half a cent and then cuts to two decimals, so 10.127 is posted as 10.13 and 10.123
        // as 10.12.
        double val = Util.truncarValor(valor + 0.005, 2);


        // The SQL adds to the stored value instead of overwriting it, so every posting for the
        // same month and account accumulates into one row.
        String sql = "UPDATE CONTABIL_RAZAO SET " + col + " = " + val + " + " + col + " WHERE ID_ORGAO = " + id_orgao
                + " AND ID_EXERCICIO = " + id_exercicio + " AND MES = " + mes + " AND ID_REGPLANO = " + id_regplano;

        try {
            Statement stmt = transacao.createEddyStatement();
            // sem linha existente para o mês/conta, cria-a
            if (stmt.executeUpdate(sql) == 0) {
                // The opposite column is seeded with 0 because the UPDATE adds to the stored
                // value, and adding to a NULL column would yield NULL in SQL.
                sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, " + col + ", " + col2 + ") VALUES (" + id_orgao + ", "
                        + id_exercicio + ", " + mes + ", " + id_regplano + ", " + val + ", 0)";
                stmt.executeUpdate(sql);
            }

            stmt.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Opens its own transaction and commits it in finally even after a failure. Commit and close
     * errors are printed only.
     */
    @Deprecated
    public static void processarPrevisaoReceita(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior,
                                                char state, int id_exercicio, String id_orgao) {
        EddyConnection trans = acesso.novaTransacao();
        try {
            processarPrevisaoReceita(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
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
     * Moves lancto.valor between two fixed plan codes. The debito_v code is credited and the
     * credito_v code is debited, with one diary row naming them as credor and devedor. The month
     * comes from lancto.data. The value is posted with its sign, so a negative amount lowers both
     * totals.
     */
    public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        // The arrays are parallel, with debito_v[i] paired with credito_v[i]. The loop posts each
        // pair, and there is a single pair here.
        String[] debito_v = { "293200000" };
        String[] credito_v = { "193290100" };
        int debito = 0;
        int credito = 0;

        for (int i = 0; i < credito_v.length; i++) {

            // The plan codes are resolved per exercise, because the same code maps to a different
            // plan id in each exercise.
            debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            // Ledger rows are written first and the diary row last, all in the caller's
            // transaction. Any failure throws and leaves the rollback to the caller.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);

        }

    }

// <editor-fold defaultstate="collapsed" desc="Escrituração Previsão x Realização">
    public static void processarPrevisaoReceita(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        // Picks the code pair from tipo (I, R, A or E) and from the first two characters of
        // id_rubrica, which must therefore be non-null with at least two characters. state must be
        // I, A or E. It is checked only after tipo, so lancto.valor may already have been negated
        // when an invalid state throws.
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'I':
                //Inclusão Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    // Negating sends the loop below into its swapped branch, which turns the value
                    // positive again. A 100 intra posting therefore debits the 191130000 plan and
                    // credits 291130000. The negation is made on the caller's lancto.
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291110000"};
                }

                break;
            case 'R':
                //Atualização Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291110000"};
                }

                break;
            case 'A':
                //Acréscimo Previsão de Receita
                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"291130000"};
                    credito_v = new String[]{"191130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"191110000"};
                    credito_v = new String[]{"291120000"};
                }

                break;
            case 'E':
                //Exclusão Previsão de Receita

                if (lancto.id_rubrica.substring(0, 2).equals("92") || lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    // Intra
                    debito_v = new String[]{"191130000"};
                    credito_v = new String[]{"291130000"};
                    lancto.valor *= -1;

                } else {
                    // Entre
                    debito_v = new String[]{"291190000"};
                    credito_v = new String[]{"191110000"};
                }

                break;
            default:
                // An unknown tipo throws before any lookup or write.
                throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
        }

        int credito, debito;
        // The three accepted states post the same way, and val_anterior is not read. The state
        // only decides whether the call is accepted.
        switch (state) {
            case 'I':
            case 'A':
            case 'E':

                credito = 0;
                debito = 0;

                // The variables are named crosswise. With a non-negative value, credito holds the
                // debito_v plan and debito holds the credito_v plan, and the calls below credit
                // debito and debit credito. In effect debito_v is debited and credito_v credited,
                // and a negative value swaps the two.
                for (int i = 0; i < credito_v.length; i++) {
                    if (lancto.valor >= 0) {
                        credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
                        debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
                    } else {
                        debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
                        credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);
                        // The flip changes the caller's lancto, so both razão calls and the diary
                        // row post the positive amount and the caller sees it too.
                        lancto.valor *= -1;
                    }

                    // Funcao.getIdPlanoConta returns -1 for a code that does not exist in this
                    // exercise. The check stops before anything is written for the pair.
                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
                    }
                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
                    }

                    // The credit is posted before the debit. Order matters only within the
                    // transaction, since the two updates touch different rows.
                    processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
                    processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

                    // The diary credor is the plan just credited and the devedor the plan just
                    // debited, which keeps the diário consistent with the razão.
                    processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
                }
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
    }

    /**
     * Posts lancto.valor between two codes supplied by the caller, in the month given rather than
     * the month of the date. A non-negative value debits debitar and credits creditar. A negative
     * one swaps them and makes lancto.valor positive. Organ and exercise come from lancto.
     */
    public static void escriturarAjuste(EddyConnection transacao, LanctoEscriturar lancto, String debitar, String creditar, int mes, String sgdb) {
        String debito_v[], credito_v[];
        debito_v = new String[]{debitar};
        credito_v = new String[]{creditar};

        int credito, debito;
        credito = 0;
        debito = 0;

        for (int i = 0; i < credito_v.length; i++) {
            // Same crosswise naming as the previsão method: for non-negative values, credito holds
            // debitar's plan, which the call below debits.
            if (lancto.valor >= 0) {
                credito = Funcao.getIdPlanoConta(transacao, debito_v[i], lancto.id_exercicio);
                debito = Funcao.getIdPlanoConta(transacao, credito_v[i], lancto.id_exercicio);
            } else {
                debito = Funcao.getIdPlanoConta(transacao, debito_v[i], lancto.id_exercicio);
                credito = Funcao.getIdPlanoConta(transacao, credito_v[i], lancto.id_exercicio);
                // The flip persists in the caller's lancto after the method returns.
                lancto.valor *= -1;
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + credito_v[i]);
            }

            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, credito, false, lancto.valor);

            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Fixação de Despesa (Execução Orçamentária)">
    @Deprecated
    public static void processarFixacaoDespesa(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        // Commit runs only when the posting succeeded; after a RuntimeException whatever was posted
        // is rolled back, and the exception still propagates afterwards. Commit, rollback and close
        // failures are only printed, and close is attempted even if they failed.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            processarFixacaoDespesa(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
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
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Chooses one code pair per tipo, or two for 'I', which creates a ficha. Direction follows the
     * sign of the original value: a non-negative value debits debito_v[i] and credits
     * credito_v[i], and a negative one swaps them. val_anterior is not read and state only gates
     * the call.
     */
    public static void processarFixacaoDespesa(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'I':
                //Criação de Ficha de Despesa
                debito_v = new String[]{"193110102", "192110000"};
                credito_v = new String[]{"293110101", "292110000"};
                break;
            case 'R':
                //Atualização de Ficha de Despesa
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110101"};
                break;
            case 'A':
                //Acréscimo de Ficha de Despesa
                debito_v = new String[]{"193110102"};
                credito_v = new String[]{"293110102"};
                break;
            case 'E':
                //Exclusão de Ficha de Despesa
                credito_v = new String[]{"293110101"};
                debito_v = new String[]{"193110102"};
                break;
            default:
                throw new RuntimeException("Tipo de fixação desconhecido: " + tipo);
        }

        int credito, debito;
        String debito__, credito__;
        switch (state) {
            case 'I':
            case 'A':
            case 'E':

                // Captured once so the sign test gives the same answer for both 'I' pairs. If the
                // test read lancto.valor instead, the first iteration's flip would make the second
                // pair post unswapped.
                final double vl_original = lancto.valor;
                for (int i = 0; i < credito_v.length; i++) {
                    if (vl_original >= 0) {
                        debito__ = debito_v[i];
                        credito__ = credito_v[i];

                    } else {
                        credito__ = debito_v[i];
                        debito__ = credito_v[i];
                        // Assigned from the saved original rather than multiplied, so both
                        // iterations post the same positive amount. For example, -500 posts 500
                        // for each pair.
                        lancto.valor = vl_original * -1;
                    }

                    // The plan ids are resolved after the swap, so the error messages below name
                    // the code actually being looked up.
                    debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
                    credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

                    if (debito == -1) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
                    }
                    if (credito == -1) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
                    }

                    // The diary row copies this into ID_EXERCICIO_FICHA, so the ficha is recorded
                    // against the exercise being posted.
                    lancto.id_exercicio_ficha = id_exercicio;

                    processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
                    processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

                    processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
                }
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Fechamento RPNP">
    public static void processarFechamentoResto(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        // Posts a restos closing. tipo P or N selects one code pair. A non-negative value debits
        // the first code and credits the second. A negative value swaps them and is made positive
        // in the caller's lancto.
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'P':
                debito_v = new String[]{"295110100"};
                credito_v = new String[]{"295110200"};
                break;
            case 'N':
                debito_v = new String[]{"295120100"};
                credito_v = new String[]{"295120200"};
                break;
            default:
                throw new RuntimeException("Tipo desconhecido: " + tipo);
        }

        int credito, debito;
        String debito__, credito__;

        // With a single pair the loop runs once, so multiplying lancto.valor in place is safe
        // here, unlike the two-pair case in processarFixacaoDespesa.
        for (int i = 0; i < credito_v.length; i++) {
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];

            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
                lancto.valor *= -1;
            }

            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

    /**
     * The caller supplies both codes and the month. The value is posted with its sign and no swap,
     * debiting conta_debito and crediting conta_credito. mes is passed to the diary so the row
     * keeps it instead of deriving a month from the date.
     */
    public static void processarFechamentoPagtoResto(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String conta_credito, String conta_debito, int mes, String sgdb) {
        int credito, debito;

        debito = Funcao.getIdPlanoConta(transacao, conta_debito, id_exercicio);
        credito = Funcao.getIdPlanoConta(transacao, conta_credito, id_exercicio);

        if (debito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " + conta_debito);
        }
        if (credito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado: " + conta_credito);
        }

        processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
        processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);

        processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, mes, sgdb);
    }
//</editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Quitação de Convênio">
    public static void processarQuitacaoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        // Posts a convênio quitação. tipo F or C selects the pair. The amount posted is the
        // absolute value, and a negative input swaps the accounts without changing lancto.valor.
        // The ficha exercise is stamped on lancto for the diary row.
        int credito, debito;
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        switch (tipo) {
            case 'F':
                debito_v = new String[]{"199610300"};
                credito_v = new String[]{"199610100"};
                break;
            case 'C':
                debito_v = new String[]{"199620400"};
                credito_v = new String[]{"199620200"};
                break;
            default:
                throw new RuntimeException("Tipo de quitação desconhecido: " + tipo);
        }

        // For example, -300 posts 300 with debit and credit swapped, and 300 posts 300 in the
        // listed order.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            // The sign test reads lancto.valor, which this method leaves untouched, so every
            // iteration sees the original sign.
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }
            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, sgdb);
        }
    }

    /**
     * Uses the same sign handling as the quitação method but closes to a common code. It posts in
     * month 13 and does not read the month of lancto.data, which only fills the diary's DATA
     * column.
     */
    public static void processarEncerramentoConvenio(EddyConnection transacao, LanctoEscriturar lancto, char tipo, int id_exercicio, String id_orgao, String sgdb) {
        int credito, debito;
        String debito_v[], credito_v[];

        switch (tipo) {
            case 'F':
                debito_v = new String[]{"299600000"};
                credito_v = new String[]{"199610300"};
                break;
            case 'C':
                debito_v = new String[]{"299600000"};
                credito_v = new String[]{"199620400"};
                break;
            default:
                throw new RuntimeException("Tipo de quitação desconhecido: " + tipo);
        }

        // Absolute amount: the direction comes from swapping the codes, never from a negative
        // posting.
        double valor = lancto.valor > 0 ? lancto.valor : lancto.valor * -1;

        for (int i = 0; i < credito_v.length; i++) {
            String debito__, credito__;
            if (lancto.valor >= 0) {
                debito__ = debito_v[i];
                credito__ = credito_v[i];
            } else {
                credito__ = debito_v[i];
                debito__ = credito_v[i];
            }

            debito = Funcao.getIdPlanoConta(transacao, debito__, id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito__, id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado: " + debito__);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado: " + credito__);
            }

            lancto.id_exercicio_ficha = id_exercicio;

            // encerramento é escriturado no mês 13
            processarRazao(transacao, id_orgao, 13, id_exercicio, credito, true, valor);
            processarRazao(transacao, id_orgao, 13, id_exercicio, debito, false, valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, valor, lancto.data, lancto, 13, sgdb);
        }
    }
//</editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Transferência">
    @Deprecated
    public static void processarTransferencia(Acesso acesso, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao) {
        // Opens its own transaction. It commits only when the posting returned normally and rolls
        // back otherwise. Commit, rollback and close failures are printed only.
        EddyConnection trans = acesso.novaTransacao();
        boolean ok = false;
        try {
            processarTransferencia(trans, lancto, tipo, val_anterior, state, id_exercicio, id_orgao, acesso.getSgbd());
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
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Chooses the code pair from lancto.tipo_evento and tipo. PTC and PCA use one set and any
     * other event type uses the other, and tipo 'R' is rejected. It then adjusts lancto.valor by
     * state and posts the result with its sign, debiting conta_debito and crediting conta_credito.
     * A reduction therefore lowers the totals instead of swapping the accounts.
     */
    public static void processarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, char tipo, double val_anterior, char state, int id_exercicio, String id_orgao, String sgdb) {
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        String conta_debito, conta_credito;

        // tipo_evento is compared unquoted here, so it must hold the bare three-letter code.
        if (lancto.tipo_evento.equals("PTC") || lancto.tipo_evento.equals("PCA")) {
            switch (tipo) {
                case 'I':
                    //Inclusão Transferência Outros
                    conta_debito = "193110331";
                    conta_credito = "293110310";
                    break;
                case 'A':
                    //Acréscimo Transferência Outros
                    conta_debito = "193110332";
                    conta_credito = "293110310";
                    break;
                case 'E':
                    //Exclusão Transferência Outros
                    conta_debito = "193110339";
                    conta_credito = "293110310";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        } else {
            switch (tipo) {
                case 'I':
                    //Inclusão Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110211";
                    break;
                case 'A':
                    //Acréscimo Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110212";
                    break;
                case 'E':
                    //Exclusão Transferência
                    conta_debito = "193110210";
                    conta_credito = "293110219";
                    break;
                default:
                    throw new RuntimeException("Tipo de fixaão desconhecido: " + tipo);
            }
        }

        debito_v = new String[]{conta_debito};
        credito_v = new String[]{conta_credito};

        // state 'A' posts only the change and 'E' posts the reversal. For example, an edit from
        // 100 to 150 posts 50, and removing 100 posts -100. The new lancto.valor stays with the
        // caller.
        switch (state) {
            case 'I':
                break;
            case 'A':
                lancto.valor -= val_anterior;
                break;
            case 'E':
                lancto.valor *= -1;
                break;
            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        int credito, debito;

        for (int i = 0; i < credito_v.length; i++) {

            // Crosswise naming again: credito holds conta_debito's plan and debito holds
            // conta_credito's, and the razão calls below credit debito and debit credito.
            credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

            // The diary credor is the credited plan and the devedor the debited one, with the
            // possibly negative amount.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Escrituração Movimento Avulso">
    public static void processarMovimentoAvulso(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgdb) {
        // Posts a manual bank movement between the two fixed cash codes. previsao_especie 'D'
        // debits 111120100 and credits 111110000, 'R' reverses them, and any other first letter
        // throws before anything is written. A null or empty previsao_especie also throws at
        // charAt.
        String debito_v[], credito_v[];
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String conta_debito = "111120100";
        String conta_credito = "111110000";

        switch (lancto.previsao_especie.charAt(0)) {
            case 'D':
                debito_v = new String[]{conta_debito};
                credito_v = new String[]{conta_credito};
                break;
            case 'R':
                debito_v = new String[]{conta_credito};
                credito_v = new String[]{conta_debito};
                break;
            default:
                throw new RuntimeException("Espécie desconhecida");
        }

        int credito, debito;

        for (int i = 0; i < credito_v.length; i++) {

            // Crosswise naming: credito holds the plan of the code to be debited, which the first
            // razão call below debits.
            credito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            debito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, false, lancto.valor);

            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, debito, credito, lancto.valor, lancto.data, lancto, sgdb);
        }
    }
// </editor-fold>

    public static class LanctoAbertura {

        /**
         * Date as dd/MM/yyyy text. processarPrevisaoTransferencia reads its month and uses it as
         * the diary DATA.
         */
        public String data;
        public String especie;
        public int id_regplano;
        /**
         * Written to the diary's ID_LANCTO by both LanctoAbertura methods.
         */
        public int id_lancto;
        /**
         * Bank account id that processarSaldoAnterior looks up in CONTABIL_CONTA_PLANO to find the
         * plan id to debit.
         */
        public int conta;
        /**
         * Diary type used by processarPrevisaoTransferencia.
         */
        public String tipo;
        /**
         * Amount. Both LanctoAbertura methods replace it according to state, with the difference
         * for 'A' and the negation for 'E', before posting it.
         */
        public double valor;
        public int id_ficha;
        public String id_aplicacao;
        public String previsao_especie;
        public String id_receita;
    }

    /**
     * Processa o saldo do exercício anterior
     */
    public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, char state, int exercicio, String orgao) {
        // Posts an opening balance in month 1, dated 01/01 of the exercise whatever lancto holds.
        // It debits the bank account's plan and 193290100 and credits 293200000, each with its own
        // diary row. Every razão and diário call goes through a deprecated Acesso overload that
        // commits by itself, so each step is committed independently of the others.
        int debito = 0;
        int credito = 0;
        int mes = 1;

        final String[] debito_v = {"193290100"};
        final String[] credito_v = {"293200000"};

        // 'A' posts only the change, for example 150 over a previous 100 posts 50, and 'E' posts
        // the negation. The new value stays in lancto.
        switch (state) {
            case 'A':
                lancto.valor = lancto.valor - val_anterior;
                break;

            case 'E':
                lancto.valor = lancto.valor * -1;
                break;

            case 'I':
                break;

            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        // Busca o planoReduzido da conta
        String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                + "WHERE ID_CONTA = " + lancto.conta
                + "\nAND ID_ORGAO = " + Util.quotarStr(orgao)
                + "\nAND ID_EXERCICIO = " + exercicio;
        // The bank account must have a plan mapping for this organ and exercise, otherwise the
        // method throws before posting anything.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            throw new RuntimeException("Conta não existe.");
        }
        int id_regplano_conta = qry.getInt(1);

        // Debita a conta contábil no razão
        processarRazao(acesso, orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);

        // Debita a conta contábil no diário
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/" + exercicio);

        // Debito
        debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
        // The lookup runs after the bank rows were already committed, so a missing code leaves
        // those rows in place.
        if (debito == -1) {
            throw new RuntimeException("Plano de contas do débito não encontrado.");
        }

        // debita conta contabil no razão
        processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

        // Debita conta contabil diário
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/" + exercicio);

        // Crédito
        credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
        if (credito == -1) {
            throw new RuntimeException("Plano de contas do crédito não encontrado.");
        }

        // crédito na conta contabil no razão
        processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);

        // Crédito na conta contabil no diário
        processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/" + exercicio);
    }

    /**
     * Processa os lançamentos de transferência vindos de previsões
     */
    public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto, char tipo, double val_anterior,
            char state, boolean receber, String previdencia, int exercicio, String orgao) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        final String[] debito_v;
        final String[] credito_v;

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
                case 'A':
                    if (previdencia.equals("N")) {
                        debito_v = new String[]{"193110332"};
                        credito_v = new String[]{"293110212"};
                    } else {
                        debito_v = new String[]{"193110532"};
                        credito_v = new String[]{"293110412"};
                    }
                    break;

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

                default:
                    throw new RuntimeException("Tipo de previsão desconhecido: " + tipo);
            }
        }

        // Same state rule as processarSaldoAnterior: 'A' posts the difference and 'E' the
        // negation.
        switch (state) {
            case 'A':
                lancto.valor = lancto.valor - val_anterior;
                break;

            case 'E':
                lancto.valor = lancto.valor * -1;
                break;

            case 'I':
                break;

            default:
                throw new RuntimeException("Tipo de previsão desconhecido: " + state);
        }

        for (int i = 0; i < credito_v.length; i++) {
            // debito_v codes are debited and credito_v codes credited, with the value keeping its
            // sign.
            int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
            int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);
            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }

            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
            processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
            // Goes through the overload without a LanctoEscriturar, so the diary's optional
            // columns are NULL and the historico comes from the type map.
            processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
        }
    }

    /**
     * Makes sure a CONTABIL_CAIXA row exists for the organ and date, so that atualizarCaixa finds
     * one. Returns true when the row was found and when it was inserted; a failed insert throws
     * instead of returning.
     */
    private static boolean isCaixaAberto(Acesso acesso, String data, String id_orgao, int id_exercicio, String sgdb) {
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA "
                + "WHERE ID_EXERCICIO = " + id_exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND DATA = " + Util.parseSqlDate(data, sgdb);

        int qtde = 0;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            qtde = qry.getInt(1);
        }

        if (qtde == 0) {
            // abre o caixa para o órgão de destino
            sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"
                    + "VALUES (0," + id_exercicio + ", " + Util.quotarStr(id_orgao)
                    + ", " + Util.parseSqlDate(data, sgdb) + ", 'S')";
            // executarSQLDireto reports failure by returning false, and acesso's last message
            // explains it.
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. " + acesso.getUltimaMensagem());
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Opens its own transaction and commits it in finally even if the update threw. Commit and
     * close errors are printed only.
     */
    @Deprecated
    public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            atualizarCaixa(trans, data, tipo, id_orgao, id_exercicio, acesso.getSgbd());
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
     * Atualiza o caixa diário
     */
    public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgdb) throws Exception {
        // Recomputes one day's CONTABIL_CAIXA row for an organ and writes it back in a single
        // UPDATE. Depending on tipo it refreshes the receipt or payment total, and deposits or
        // withdrawals. It refreshes blocks, unblocks and inter-organ transfers on every call, then
        // derives SALDO_ATUAL and SALDO_BANCO. The row must already exist.
        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            // After quoting, tipo.charAt(1) is the first letter of the code, and the equality
            // tests below compare against the quoted forms.
            id_orgao = Util.quotarStr(id_orgao);
            tipo = Util.quotarStr(tipo);

            System.out.println("Tipo = " + tipo);

            String data_ = Util.parseSqlDate(data, sgdb);
            // The same where clause is used for the first read and the final UPDATE, so the row
            // read is the row written.
            String where = " WHERE DATA = " + data_
                    + " AND ID_ORGAO = " + id_orgao
                    + " AND ID_EXERCICIO = " + id_exercicio;

            // Consulta o caixa diário
            String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
                    + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
                    + "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR, VL_BLOQUEIO, VL_DESBLOQUEIO\n"
                    + "FROM CONTABIL_CAIXA"
                    + where;
            ResultSet qry = stmt.executeQuery(sql);
            // val_cx collects the SET clause. The ID_EXERCICIO placeholder keeps it valid for
            // types that match no branch, so the later ", X = ..." parts can always be appended.
            // Matching branches replace the placeholder with their own first assignment.
            String val_cx = "ID_EXERCICIO = " + id_exercicio; // valores para o o caixa
            if (!qry.next()) {
                // Thrown when no caixa row exists for the date, for example when isCaixaAberto was
                // not called first for this organ.
                throw new Exception("Caixa não encontrado.");
            }

            // The stored values act as defaults. A total that this tipo does not recompute keeps
            // the row's current value, and the balance formula below uses it.
            double vl_receita = qry.getDouble(1);
            double vl_receita_extra = qry.getDouble(2);
            double vl_deposito = qry.getDouble(3);
            double vl_retirada = qry.getDouble(4);
            double vl_anula_receita = qry.getDouble(5);
            double vl_anula_pagto = qry.getDouble(6);
            double vl_pagto_extra = qry.getDouble(7);
            double vl_pagto = qry.getDouble(8);
            double vl_saldo_anterior = qry.getDouble(11);
            double vl_saldo_atual = qry.getDouble(12);
            double vl_banco_anterior = qry.getDouble(13);
            // This is always 0 here. It is kept only so the saldo_atual subtraction below lists every
            // outflow column.
            double vl_pagto_resto = 0.00;

            qry.close();

            // receitas e pagamentos
            if (tipo.charAt(1) == 'R') {
                sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA ";

                if (tipo.equals("'REO'")) {
                    sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao
                            + " AND ID_EXERCICIO = " + id_exercicio
                            + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // A SUM over no rows returns SQL NULL, which ResultSet.getDouble reads as 0,
                    // so a day without REO receipts stores 0.
                    vl_receita = qry.getDouble(1);
                    val_cx = "VL_RECEITA = " + vl_receita;
                    qry.close();
                } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                    // The ROA and REA anulações share one column, so refreshing either recomputes
                    // both.
                    sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao
                            + " AND ID_EXERCICIO = " + id_exercicio
                            + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The sum of annulled revenue is negated before storing. A SUM of -50 becomes
                    // 50, which the saldo_atual total below then subtracts.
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
                sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA "
                        + "\nFROM CONTABIL_PAGAMENTO P"
                        + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO ";

                // Orçamentário payments: empenhos typed EMO or SEO, counting only payments that
                // are not anulações.
                if (tipo.equals("'PGO'")) {
                    sql += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') "
                            + "\nAND P.ANULACAO = 'N' "
                            + "\nAND P.ID_ORGAO = " + id_orgao
                            + "\nAND P.ID_EXERCICIO = " + id_exercicio
                            + "\nAND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto = qry.getDouble(1);
                    val_cx = "VL_PAGTO = " + vl_pagto;
                    qry.close();
                } else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
                    // Extra and restos payments share VL_PAGTO_EXTRA, so PGE and PGR recompute the
                    // same sum.
                    sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') "
                            + "\nAND P.ANULACAO = 'N' "
                            + "\nAND P.ID_ORGAO = " + id_orgao
                            + "\nAND P.ID_EXERCICIO = " + id_exercicio
                            + "\nAND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto_extra = qry.getDouble(1);
                    val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
                    qry.close();
                } else if (tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {
                    // Every kind of payment anulação for the day falls into one total, whichever
                    // of POA, PEA or PRA triggered the call.
                    sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') "
                            + "\nAND P.ANULACAO = 'S' "
                            + "\nAND P.ID_ORGAO = " + id_orgao
                            + "\nAND P.ID_EXERCICIO = " + id_exercicio
                            + "\nAND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The sum of annulled payments is negated the same way. A SUM of -80 becomes
                    // 80, which the saldo_atual total below then adds back.
                    vl_anula_pagto = qry.getDouble(1) * -1.00;
                    val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;
                    qry.close();
                }
            }

            // RETIRADA/DEPOSITO
            if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
                // deposito
                sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n"
                        + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
                        + "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = " + id_orgao
                        + " AND M.DATA = " + data_
                        + " AND M.ID_EXERCICIO = " + id_exercicio;
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_deposito = qry.getDouble(1);
                val_cx += ", VL_DEPOSITO = " + vl_deposito;
                qry.close();
            } else {
                if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'")
                    || tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                    // retirada
                    sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n"
                        + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n"
                        + "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = " + id_orgao
                        + " AND M.DATA = " + data_
                        + " AND M.ID_EXERCICIO = " + id_exercicio;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_retirada = qry.getDouble(1);
                    val_cx += ", VL_RETIRADA = " + vl_retirada;
                    qry.close();
                }
            }

            // Bloqueio
            sql = "SELECT SUM(M.VALOR) AS TOTAL_BLOQUEIO FROM CONTABIL_MOVIMENTO_BANCO M\n"
                + "WHERE M.ESPECIE = 'R' \n"
                + "AND M.ID_ORGAO = " + id_orgao
                + " AND M.DATA = " + data_
                + "\nAND M.ID_EXERCICIO = " + id_exercicio
                + "\nAND M.TIPO = 'BLQ'"
                + "\nAND M.DOCUMENTO = 'BLOQUEIO'";
            qry = stmt.executeQuery(sql);
            qry.next();

            Double vlBloqueio = qry.getDouble(1);
            // For 'BLQ' this replaces val_cx, dropping the placeholder, so the SET clause starts
            // with VL_BLOQUEIO. Other types append it.
            if (tipo.equals("'BLQ'")) {
                val_cx = "VL_BLOQUEIO = " + vlBloqueio;
            } else {
                val_cx += ", VL_BLOQUEIO = " + vlBloqueio;
            }

            // Desbloqueio
            sql = "SELECT SUM(M.VALOR) AS TOTAL_DESBLOQUEIO FROM CONTABIL_MOVIMENTO_BANCO M\n"
                + "WHERE M.ESPECIE = 'D' \n"
                + "AND M.ID_ORGAO = " + id_orgao
                + " AND M.DATA = " + data_
                + "\nAND M.ID_EXERCICIO = " + id_exercicio
                + "\nAND M.TIPO = 'BLQ'"
                + "\nAND M.DOCUMENTO = 'DESBLOQUEIO'";
            qry = stmt.executeQuery(sql);
            qry.next();

            Double vlDesbloqueio = qry.getDouble(1);
            val_cx += ", VL_DESBLOQUEIO = " + vlDesbloqueio;
            qry.close();

            // Inter passiva
            sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
                    + "WHERE ((M.ID_ORIGEM = '020000'  AND M.ID_DESTINO <> '020000') or (M.duodecimo = 'ESTORNODUO'))\n"
                    + "AND M.DATA = " + data_
                    + " AND M.ID_EXERCICIO = " + id_exercicio;
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_passiva = qry.getDouble(1);
            val_cx += ", VL_INTER_PASSIVA = " + vl_passiva;
            qry.close();

            // primeiro coleta as transferências do órgão recebedor
            sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA "
                    + "\nFROM CONTABIL_TRANSF_BANCARIA M"
                    + "\nWHERE M.ID_DESTINO = " + id_orgao // órgão de destino 
                    + "\nAND M.ID_ORIGEM <> " + id_orgao // não é a origem 
                    + "\nAND M.DATA = " + data_ // data de processamento
                    + "\nAND M.ID_EXERCICIO = " + id_exercicio
                    + "\nAND M.duodecimo <> 'ESTORNODUO'"; // Os estornos não entram nas transferências ativas
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_ativa = qry.getDouble(1);
            val_cx += ", VL_INTER_ATIVA = " + vl_ativa;
            qry.close();

            // atualiza o saldo atual do caixa
            sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO "
                    + "\nFROM CONTABIL_CAIXA "
                    + "\nWHERE DATA < " + data_
                    + "\nAND ID_ORGAO = " + id_orgao
                    + "\nAND ID_EXERCICIO = " + id_exercicio
                    + "\nORDER BY DATA DESC";

            qry = stmt.executeQuery(sql);
            // If there is no earlier caixa, the previous balances keep the values read from this
            // day's own row, read above.
            if (qry.next()) {
                vl_saldo_anterior = qry.getDouble(1);
                vl_banco_anterior = qry.getDouble(2);
            }

            // For example, saldo anterior 1000, receita 300, retirada 50, pagto 200 and deposito
            // 100 give 1000 + 300 + 50 - (200 + 100) = 1050. Deposits leave this balance and
            // withdrawals enter it, mirroring SALDO_BANCO below.
            vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa + vlDesbloqueio
                    - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva + vlBloqueio);

            // verifica se o caixa atual é o primeiro
            Date d = Util.parseBrStrToDate(data);
            sql = "SELECT MIN(DATA) "
                    + "\nFROM CONTABIL_CAIXA "
                    + "\nWHERE ID_EXERCICIO = " + id_exercicio
                    + "\nAND ID_ORGAO = " + id_orgao;
            qry = stmt.executeQuery(sql);
            qry.next();
            // MIN(DATA) always has at least the row checked above, so d1 refers to an
            // existing caixa date.
            Date d1 = Util.extrairDate(qry.getDate(1), sgdb);
            qry.close();
            double vl_saldo_banco = 0.00;
            // On the exercise's first caixa date the previous balances are zeroed. Both balances
            // are rebuilt from movements carried from the previous year (TRANSF_ANTERIOR 'S'):
            // bank accounts give SALDO_BANCO and caixa accounts give SALDO_ATUAL, which replaces
            // the formula result above.
            if (d1.getTime() == d.getTime()) {
                // abertura
                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
                        + "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
                        + "WHERE M.TRANSF_ANTERIOR = 'S' \nAND M.ID_EXERCICIO = " + id_exercicio
                        + "\nAND M.ID_ORGAO = " + id_orgao
                        + "\nAND C.CAIXA = 'N'";

                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_banco = qry.getDouble(1);
                qry.close();

                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n"
                    + "\nWHERE M.TRANSF_ANTERIOR = 'S' \nAND M.ID_EXERCICIO = " + id_exercicio
                    + "\nAND M.ID_ORGAO = " + id_orgao
                    + "\nAND C.CAIXA = 'S'";

                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_atual = qry.getDouble(1);
                vl_saldo_anterior = 0;
                vl_banco_anterior = 0;

                qry.close();
            }

            // For example, banco anterior 5000, deposito 100 and retirada 50 give 5050. On the
            // first day the carried bank sum is added to a zero previous balance.
            vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
            val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco
                    + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;

            // atualiza os dados do caixa
            sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
            if (val_cx.contains("null") || where.contains("nulll")) {
                System.out.println("Pause");
            }
            // Exactly one row must change. Zero or several rows matching the day, organ and
            // exercise both throw, leaving the rollback to the caller.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Mutable carrier for one posting, filled by callers and read field by field by the methods
     * above. Several of those methods also write to it, changing the sign of valor, recurso,
     * aplicação, historico, tipo_evento, tag and id_receita. An instance reused after a call
     * carries those changes.
     */
    public static class LanctoEscriturar {

        public String id_contrato;
        public int id_ficha_variacao;
        public String id_orgao_conta;
        /**
         * Date as dd/MM/yyyy text. escrituracao compares it with "01/01/" plus the exercise to
         * detect opening entries, which go to month 0.
         */
        public String data;
        public String id_orgao;
        public int mes;
        public int id_exercicio;
        /**
         * -1 means there is no bank account. escrituracao then skips the CONTABIL_CONTA_PLANO
         * lookup, leaving 0 as the open side for R and P events.
         */
        public int id_conta = -1;
        public String historico;
        public String historico_banco;
        /**
         * Three-letter type written as the diary TIPO. A third letter 'A' marks an anulação in the
         * direction logic, and the first letter (R, P, L) selects the open side in escrituracao.
         */
        public String tipo_evento;
        /**
         * Event type used to select CONTABIL_EVENTO rows. It can differ from tipo_evento:
         * escriturarEmpenho rewrites it to EMP or EPA, and escriturarTransferencia parses it as a
         * number from 1 to 6.
         */
        public String evento;
        public int id_lancto;
        public int id_ficha;
        /**
         * Amount of the posting. Its sign matters, and many methods replace it with a negation, a
         * difference or an absolute value.
         */
        public double valor;
        public String nguia;
        public int id_regplano;
        /**
         * "S" makes escriturarTransferencia use the TRR event and changes how anulação payments
         * compute their values.
         */
        public String reforco = "N";
        /**
         * "S" routes PGO and POA through the ADI and ADD events in concomitante.
         */
        public String adiantamento = "N";
        public String consorcio = "N";
        /**
         * "F" adds the COC event to convênio payments in concomitante.
         */
        public String convenio = "N";
        /**
         * "S" selects INC events in concomitante. escriturarTransferencia also reads the values
         * "EDUCAÇÃO" and "DEVOLUÇÃO" from this field.
         */
        public String incorporar = "N";
        /**
         * Plan id used as the open side when an event item lacks one, and as the debit plan for
         * retentions on items whose two sides are both zero.
         */
        public int aplicacao_liquidacao;
        public int id_credito;
        public int id_ocorrencia;
        public int id_conta_destino;
        public int id_conta_origem;
        /**
         * Plan ids that fill a zero debit side (destino) or a zero credit side (origem) of a
         * transfer event item.
         */
        public int id_plano_destino;
        public int id_plano_origem;
        public String id_destino;
        public String id_origem;
        /**
         * Retention withheld from a payment. escrituracao posts it separately and subtracts it
         * from the item value, and the payment methods write receipt rows for it.
         */
        public double vl_retencao;
        public String documento;
        public int id_regempenho;
        public String id_recurso;
        public int id_fornecedor;
        public String id_aplicacao;
        public String id_aplicacao2;
        public String id_recurso2;
        /**
         * Detail id. concomitante uses it as the open-side plan for PAR and 22250000 entries, and
         * incluirRetencao with parcial uses it to pick one retention.
         */
        public int id_detalhe;
        public String dt_liquidacao;
        public String id_receita;
        public String id_despesa;
        public int id_exercicio_ficha;
        public String previsao_especie;
        /**
         * Receita code whose first digits, such as 9, 92, 95, 176, 247 or 1325, steer direction
         * and event choice in escrituracao and concomitante.
         */
        public String id_receita_contabilizar;
        /**
         * Rubrica code: its prefix picks the previsão pair, 212160201 selects PRP in restos
         * payments, and ESTORNODUO swaps transfer species.
         */
        public String id_rubrica;
        public String id_convenio;
        public int id_credito_id;
        public Date dt_previsao;
        public boolean vinculoConvenio;
        public boolean material;
        /**
         * Value written to TRANSFERE on retention receipts. The retention loops overwrite it for
         * each row.
         */
        public String tag;
        /**
         * When true, escriturarPagto_inserir writes no retention receipts for the payment.
         */
        public boolean pagto_retencao;
    }

    /**
     * Runs the posting in its own transaction. The finally commits only when posting succeeded
     * and rolls back otherwise; commit, rollback and close errors are only printed.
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
     * Posts a lancto through the items of the CONTABIL_EVENTO matching evento and id_regplano. For
     * each item it picks debit and credit plan ids, updates both razão rows and writes a diary
     * row. concomitante runs before the first item. Throws when no item exists or a side resolves
     * to 0.
     */
    public static void escrituracao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
        Statement stmt = null;
        int id_debito = 0, id_credito = 0, id_regplano_conta = 0, mes;
        // An opening entry dated 01/01/<exercise> goes to month 0. Any other date uses its own
        // month.
        mes = 0;
        if (!lancto.data.equals(("01/01/" + lancto.id_exercicio))) {
            mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        }

        try {
            stmt = transacao.createEddyStatement();
            //CONTA BANCARIA DE REFERENCIAS
            if (lancto.id_conta != -1) {
                String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \n"
                        + "WHERE ID_CONTA = " + lancto.id_conta + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + "\n"
                        + "AND ID_EXERCICIO = " + lancto.id_exercicio;
                ResultSet qry = stmt.executeQuery(sql);
                if (!qry.next()) {
                    throw new RuntimeException(/*MENSAGEM*/"Conta bancária não existe."
                            + " Tipo evento: " + lancto.tipo_evento
                            + " Lançamento n.º " + lancto.id_lancto
                            + " Ficha No." + lancto.id_conta);
                }
                id_regplano_conta = qry.getInt(1);
            }
            //EVENTOS
            String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, I.ID_EVENTO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "\n"
                    + "and E.ID_REGPLANO = " + lancto.id_regplano + "\n"
                    + "and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            ResultSet qry = stmt.executeQuery(sql);
            double valor = 0;
            // vl_lancto keeps the original amount, and valor is reset from it for each item. A
            // retention subtracted for one item therefore does not carry into the next.
            double vl_lancto = lancto.valor;
            int i = 0;
            // The originals are saved so rows on the 193290100 or 193290200 plans can restore them
            // after an earlier item replaced their first digit with 0.
            String id_rec = lancto.id_recurso;
            String id_apl = lancto.id_aplicacao;
            while (qry.next()) {
                // Posts the absolute amount, with direction carried by the choice of sides. For
                // example, -200 posts 200 with the sides swapped.
                valor = lancto.valor >= 0 ? vl_lancto : vl_lancto * -1;
                int id_evento = qry.getInt(3);
                int id_conta = 0;
                if (lancto.tipo_evento.charAt(0) == 'R' || lancto.tipo_evento.charAt(0) == 'P') {
                    id_conta = id_regplano_conta;
                    // Sets the caller's field, so the diary rows of this and later items store
                    // receita '0'.
                    if (lancto.id_receita == null) {
                        lancto.id_receita = "0";
                    }
                } else if (lancto.tipo_evento.charAt(0) == 'L') {
                    id_conta = lancto.aplicacao_liquidacao;
                }
                // concomitante runs once, before the first item is posted, and does not run at all
                // when the event has no items.
                if (i == 0) {
                    concomitante(transacao, lancto, remover, sgdb);
                }
                // An item with both sides zero takes aplicacao_liquidacao and id_conta. For
                // payments the retention is posted first and subtracted: a valor of 1000 with
                // vl_retencao 100 posts 100 as RET and 900 here.
                if (qry.getInt(1) == 0 && qry.getInt(2) == 0) {
                    if (lancto.vl_retencao > 0) {
                        escriturarRetencao(transacao, lancto, lancto.aplicacao_liquidacao, mes, sgdb);
                    }
                    if (lancto.tipo_evento.charAt(0) == 'P') {
                        if (lancto.vl_retencao > 0) {
                            valor -= lancto.vl_retencao;
                        }
                    }
                    // A positive non-anulação with a positive net value debits
                    // aplicacao_liquidacao and credits id_conta. An anulação, a negative value, or
                    // a retention that used up the whole amount swaps them.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 && valor > 0) {
                        id_debito = lancto.aplicacao_liquidacao;
                        id_credito = id_conta;
                    } else {
                        id_debito = id_conta;
                        id_credito = lancto.aplicacao_liquidacao;
                    }

                } else if (qry.getInt(1) == 0) {
                    // A zero debit side is filled with id_conta for a positive non-anulação.
                    // Otherwise the item's credit plan moves to the debit and id_conta takes the
                    // credit.
                    id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? id_conta : qry.getInt(2);
                    id_credito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor >= 0 ? qry.getInt(2) : id_conta;
                } else if (qry.getInt(2) == 0) {
                    // A negative REO debits the item plan and credits id_conta. A positive REO
                    // whose receita starts with 9 does the reverse. Other types debit id_conta on
                    // an anulação or negative value, and otherwise debit the item plan. This
                    // branch requires id_receita_contabilizar to be non-null for positive REO
                    // entries.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor < 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A' && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? id_conta : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                            && lancto.valor > 0) {
                        id_debito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? qry.getInt(1) : id_conta;
                        id_credito = lancto.tipo_evento.charAt(2) != 'A'
                                && lancto.valor <= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? id_conta : qry.getInt(1);
                        id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : id_conta;
                    }
                    // Positive non-anulação payments post the retention against the item's debit
                    // plan, then subtract it from this item's value.
                    if (lancto.tipo_evento.charAt(2) != 'A' && lancto.tipo_evento.charAt(0) == 'P' && lancto.valor >= 0) {
                        escriturarRetencao(transacao, lancto, qry.getInt(1), mes, sgdb);
                        valor -= lancto.vl_retencao;
                    }
                } else {
                    // Both sides set. A REO that is zero or negative keeps the item order when its
                    // receita starts with 9 and swaps otherwise, and a positive REO with 9 swaps.
                    // ABE entries from 2011 handle restos plans separately. Any other case swaps
                    // on an anulação or negative value.
                    if (lancto.tipo_evento.equals("REO") && lancto.valor <= 0) {
                        id_debito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(1) : qry.getInt(2);
                        id_credito = lancto.id_receita_contabilizar.substring(0, 1).equals("9") ? qry.getInt(2) : qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("REO") && lancto.id_receita_contabilizar.substring(0, 1).equals("9")
                            && lancto.valor > 0) {
                        id_debito = qry.getInt(2);
                        id_credito = qry.getInt(1);
                    } else if (lancto.tipo_evento.equals("ABE")) {
                        if (lancto.id_exercicio >= 2011) {
                            String conta_plano = Funcao.getPlanoConta(transacao, qry.getInt(1), lancto.id_exercicio);
                            // From 2011, a RESTOS opening whose item debits 195110000 credits a
                            // fixed code instead. The code is 295110100 when the ficha belongs to
                            // the previous exercise, or 295120200 when documento is 212160203.
                            // This path needs historico and documento to be non-null.
                            if (conta_plano.equals("195110000") && lancto.historico.equals("RESTOS")) {
                                int exercicio_anterior = lancto.id_exercicio - 1;
                                if (lancto.id_exercicio_ficha == exercicio_anterior) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295110100", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else if (lancto.documento.equals("212160203")) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295120200", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else {
                                    id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                    id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                            || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                                }
                            } else if (conta_plano.equals("195120000") && lancto.historico.equals("RESTOS")) {
                                // The same rule for 195120000, crediting 295120100 when the ficha
                                // belongs to the previous exercise.
                                int exercicio_anterior = lancto.id_exercicio - 1;
                                if (lancto.id_exercicio_ficha == exercicio_anterior) {
                                    int conta_credora = Funcao.getIdPlanoConta(transacao, "295120100", lancto.id_exercicio);
                                    id_debito = qry.getInt(1);
                                    id_credito = conta_credora;
                                } else {
                                    id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                    id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                            || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                                }
                            } else if (lancto.tipo_evento.equals("ABE")) {
                                // Inside this branch tipo_evento is ABE, so the sign of the
                                // original amount decides: a negative amount swaps the item sides.
                                if (vl_lancto < 0) {
                                    id_debito = qry.getInt(2);
                                    id_credito = qry.getInt(1);
                                } else {
                                    id_debito = qry.getInt(1);
                                    id_credito = qry.getInt(2);
                                }
                            } else {
                                id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                                id_credito = lancto.tipo_evento.charAt(2) == 'A'
                                        || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                            }
                        } else {
                            id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                            id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                        }
                    } else {
                        id_debito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(2) : qry.getInt(1);
                        id_credito = lancto.tipo_evento.charAt(2) == 'A' || lancto.valor < 0 ? qry.getInt(1) : qry.getInt(2);
                    }
                }

                // 0 means neither the item nor the lancto supplied a plan for this side.
                // retornaErro adds empenho details to the message.
                if (id_debito == 0) {
                    throw new RuntimeException(/*MENSAGEM*/"Plano de contas do débito não "
                            + "encontrado: " + id_debito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                if (id_credito == 0) {
                    throw new RuntimeException(/*MENSAGEM*/"Plano de contas do crédito não "
                            + "encontrado: " + id_credito + ". Lançamento: " + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
                }
                // The plan codes decide the recurso and aplicação stored on the diary row. Rows
                // touching 193290100 or 193290200 get the originals back; every other row gets the
                // first digit replaced with 0, so '15...' becomes '05...'. When id_recurso is set,
                // id_aplicacao must be too.
                String conta_debito = Funcao.getPlanoConta(transacao, id_debito, lancto.id_exercicio);
                String conta_credito = Funcao.getPlanoConta(transacao, id_credito, lancto.id_exercicio);
                if (conta_debito.equals("193290100") || conta_credito.equals("193290100")
                        || conta_debito.equals("193290200") || conta_credito.equals("193290200")) {
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = id_rec;
                        lancto.id_aplicacao = id_apl;
                    }
                } else {
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }
                }
                // The catch prints the event id before rethrowing, so the CONTABIL_EVENTO row that
                // failed can be found.
                try {
                    processarRazao(transacao, lancto.id_orgao, mes,
                            lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes,
                            lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto,
                            lancto.tipo_evento, id_credito, id_debito, valor,
                            lancto.data, lancto, sgdb);
                    // Counts posted items. Zero after the loop means the event had no items and
                    // the posting fails.
                    i++;
                } catch (RuntimeException e) {
                    System.out.println("EVENTO: " + id_evento);
                    throw e;
                }
            }
            if (i == 0) {
                throw new RuntimeException(/*MENSAGEM*/"Não foi encontrado evento para o Laçamento "
                        + retornaErro(transacao, lancto.id_regempenho, lancto.tipo_evento));
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Builds the empenho description used in error messages. Orçamentário and restos types get the
     * empenho number and sub-element; extra types get the empenho, ficha and plan. Other types, or
     * no match, give an empty string. SQL errors are printed and the text gathered so far is
     * returned.
     */
    public static String retornaErro(EddyConnection transacao, int id_regempenho, String tipo)
            throws Exception {
        String out = "";
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            if (tipo.equals("EMO") || tipo.equals("EOA") || tipo.equals("LEO") || tipo.equals("LOA")
                    || tipo.equals("PGO") || tipo.equals("POA") || tipo.equals("EMR") || tipo.equals("PGR")
                    || tipo.equals("LRP") || tipo.equals("LRA")) {
                String sql = "SELECT E.ID_EMPENHO, D.ID_DESPESA\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "WHERE ID_REGEMPENHO = " + id_regempenho;
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    out = "EMPENHO No.: " + qry.getString("ID_EMPENHO") + " SUB-ELEMENTO: " + qry.getString("ID_DESPESA");
                }
            } else if (tipo.equals("EME") || tipo.equals("EEA") || tipo.equals("PGE") || tipo.equals("PEA")) {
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
            ex.printStackTrace();
            return out;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return out;
    }

    /**
     * Posts lancto.vl_retencao between id_debito and the plan of code 111110000, with diary type
     * RET. For exercises from 2012, recurso and aplicação are temporarily set to fixed codes
     * chosen from the aplicação's leading digits, then restored so the caller's later rows keep
     * their own values.
     */
    public static void escriturarRetencao(EddyConnection transacao, LanctoEscriturar lancto,
            int id_debito, int mes, String sgdb) throws Exception {
        int id_credito = 0;
        // A non-anulação with a positive retention credits 111110000. An anulação, or a retention
        // that is not positive, swaps the sides so that 111110000 is debited.
        if (lancto.tipo_evento.charAt(2) != 'A') {
            if (lancto.vl_retencao > 0) {
                id_credito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
            } else {
                id_credito = id_debito;
                id_debito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
            }
        } else {
            id_credito = id_debito;
            id_debito = Funcao.getIdPlanoConta(transacao, "111110000", lancto.id_exercicio);
        }
        String id_apl = lancto.id_aplicacao;
        String id_rec = lancto.id_recurso;
        // For example, an aplicação starting '04' gives 041100000 and 040000000, other values
        // starting '0' give 011100000 and 010000000, '94' gives 941100000 and 940000000, and any
        // other value gives 911100000 and 910000000.
        if (lancto.id_exercicio >= 2012) {
            if (lancto.id_aplicacao != null) {
                if (lancto.id_aplicacao.substring(0, 1).equals("0")) {
                    if (lancto.id_aplicacao.substring(0, 2).equals("04")) {
                        lancto.id_aplicacao = "041100000";
                        lancto.id_recurso = "040000000";
                    } else {
                        lancto.id_aplicacao = "011100000";
                        lancto.id_recurso = "010000000";
                    }
                } else {
                    if (lancto.id_aplicacao.substring(0, 2).equals("94")) {
                        lancto.id_aplicacao = "941100000";
                        lancto.id_recurso = "940000000";
                    } else {
                        lancto.id_aplicacao = "911100000";
                        lancto.id_recurso = "910000000";
                    }
                }
            } else {
                // Reached only when id_aplicacao is null, so the default codes below are used.
                if (lancto.id_aplicacao != null && lancto.id_aplicacao.substring(0, 2).equals("04")) {
                    lancto.id_aplicacao = "041100000";
                    lancto.id_recurso = "040000000";
                } else {
                    lancto.id_aplicacao = "011100000";
                    lancto.id_recurso = "010000000";
                }
            }
        }
        processarRazao(transacao, lancto.id_orgao, mes,
                lancto.id_exercicio, id_debito, false, lancto.vl_retencao);
        processarRazao(transacao, lancto.id_orgao, mes,
                lancto.id_exercicio, id_credito, true, lancto.vl_retencao);
        processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, "RET",
                id_credito, id_debito, lancto.vl_retencao, lancto.data, lancto, sgdb);

        // Restores the caller's values after the RET rows have used the fixed codes.
        lancto.id_aplicacao = id_apl;
        lancto.id_recurso = id_rec;

    }

  /**
   * Posts companion entries for a lancto. Payment types first go through concomitanteContrato. An
   * ordered chain of conditions then builds a WHERE for at most one event family, which convênio
   * payments may extend with COC, PRP or PRN. Each matching item posts two razão updates and a
   * diary row. Nothing is posted when no condition matches.
   */
  public static void concomitante(EddyConnection conn, LanctoEscriturar corrente, boolean estorno, String sgdb)
      throws Exception {

    Statement stmt = null;

    String where = null;
    int id_conta = 0;
    int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));
    double valor = 0d;
    
    // Empty-string copies let the last branches test despesa and receita without a null check.
    String despesa = corrente.id_despesa == null ? "" : corrente.id_despesa;
    String receita = corrente.id_receita == null ? "" : corrente.id_receita;
    
    // Starts as corrente.valor. The ADD and RPE/RPA branches change its sign, and this value, not
    // corrente.valor, drives the direction below.
    double vl_concomitante = corrente.valor;
    
    String tipo_evento = corrente.tipo_evento;

    try {

    	// Processa a contabilizacao para quem eh a obra por contrato
    	if (corrente.tipo_evento.equals("PGR") ||
    			corrente.tipo_evento.equals("PRA") ||
    			corrente.tipo_evento.equals("PGE") ||
    			corrente.tipo_evento.equals("PEA") ||
    			corrente.tipo_evento.equals("PGO") ||
    			corrente.tipo_evento.equals("POA")) {
    		// Runs before the event choice below, so contract entries are posted even when no
    		// other companion event applies.
    		concomitanteContrato(conn, corrente, estorno, sgdb);				
    	}
      stmt = conn.createEddyStatement();

    	// The first matching branch wins, so order matters. For example, a PGO on a 335041 despesa
    	// goes to COV even when adiantamento is 'S'. The prefix tests need id_despesa to have at
    	// least six characters.
    	if (corrente.id_despesa != null && (corrente.id_despesa.substring(0, 6).equals("335041") || corrente.id_despesa.substring(4, 6).equals("42") || corrente.id_despesa.substring(4, 6).equals("43")) &&
     			(corrente.tipo_evento.equals("PGR") ||
     		     corrente.tipo_evento.equals("PRA") ||
     		     corrente.tipo_evento.equals("PGO") ||
     			 corrente.tipo_evento.equals("POA"))) {
     		if (corrente.tipo_evento.equals("PGR") || corrente.tipo_evento.equals("PRA")) {
     			// Restos payments combine COV with PRP when the rubrica is 212160201, and with PRN
     			// otherwise.
     			if (corrente.id_rubrica.equals(	"212160201")) {
     				where = " where E.TIPO_EVENTO in ('COV', 'PRP')";		
     			}
     			else {
     				where = " where E.TIPO_EVENTO in ('COV', 'PRN')";
     			}
     		}
     		else {
     			where = " where E.TIPO_EVENTO = 'COV'";
     		}
    	}
    	else if (corrente.vinculoConvenio && (corrente.id_receita_contabilizar.substring(0, 3).equals("176") || corrente.id_receita_contabilizar.substring(0, 3).equals("247")) && 
    			(corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA"))) {
    		where = " where E.TIPO_EVENTO = 'CON'";    		
    	}
    	else if (corrente.adiantamento.equals("S") && corrente.tipo_evento.equals("PGO")) {
    		where = " where E.TIPO_EVENTO = 'ADI'";
    		// The changed historico stays on corrente, so the caller's later diary rows for the
    		// main posting also carry it.
    		corrente.historico = "ADIANTAMENTO - VALOR CONCEDIDO";
       }
    	else if (corrente.adiantamento.equals("S") && corrente.tipo_evento.equals("POA")) {
    		where = " where E.TIPO_EVENTO = 'ADD'";            
    		// A POA on an adiantamento posts as ADD with the sign flipped. A POA of -500 becomes
    		// 500, and since ADD's third letter is not 'A', the item order is kept.
    		vl_concomitante = vl_concomitante * -1d;   
    		tipo_evento = "ADD";
    		corrente.historico = "ADIANTAMENTO - VALOR DEVOLVIDO";
    	}    	
    	else if ((corrente.aplicacao_liquidacao == 5 || corrente.aplicacao_liquidacao == 25) && (corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && 
    			corrente.id_receita_contabilizar.substring(0, 1).equals("9")) {
    		where = " where E.TIPO_EVENTO = 'RPE'";
    		// RPE for receipts and RPA for their anulações. The amount is made positive, so only
    		// RPA's third letter 'A' reverses direction.
    		if (corrente.tipo_evento.equals("REO")) {
    			tipo_evento = "RPE";
    		}
    		else {
    			tipo_evento = "RPA";   
    		}
    		corrente.historico = "CONTROLE FINANCEIRO REPASSES DECENDIAIS VINCULADOS A EDUCAÇÃO";
    		if (vl_concomitante < 0) vl_concomitante = vl_concomitante * -1d;
    	}		
    	else if ((corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && corrente.id_convenio != null && corrente.id_convenio.length() > 0 && corrente.id_receita_contabilizar.substring(0, 4).equals("1325")) {
    		where = " where E.TIPO_EVENTO = 'COR'";  
    		corrente.historico = "RENDIMENTOS DE CONVENIO";
    	}
    	else if ((corrente.tipo_evento.equals("REO") || corrente.tipo_evento.equals("ROA")) && corrente.id_convenio != null && corrente.id_convenio.length() > 0 && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
    		where = " where E.TIPO_EVENTO = 'COR'";  
    		corrente.historico = "RESTITUIÇÃO DE RECEITA";
    	}
    	else if (corrente.incorporar.equals("S")) {
    		where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
    	}
    	else if (corrente.tipo_evento.equals("PGO") && corrente.id_despesa.substring(0, 8).equals("33909302") && (corrente.id_convenio != null && corrente.id_convenio.length() > 0)) {    		
    		where = " where E.TIPO_EVENTO = 'CON'";    		
    		tipo_evento = "PGA";
    	}
    	else if (corrente.tipo_evento.equals("PGR") ||
       		     corrente.tipo_evento.equals("PRA")) {
       		
    		// The first parse only turns a missing dt_liquidacao into a clear error; the year
    		// actually used comes from the next assignment.
    		int ano_liquidacao;
    		try {
    			ano_liquidacao = Util.getAno(Util.parseBrStrToDate(corrente.dt_liquidacao));    			
    		}
    		catch (NullPointerException ex) {
    			throw new RuntimeException("Empenho de restos sem data de liquidação.");
    		}
    		
    		ano_liquidacao = Util.getAno(Util.extrairDate(corrente.dt_liquidacao, sgdb));
    		// PRP when the rubrica is 212160201, or when it is 212160203 with an exercise before
    		// 2012 and later than the liquidation year; PRN otherwise.
    		if (corrente.id_rubrica.equals("212160201") || (corrente.id_rubrica.equals(	"212160203") && 
    				(corrente.id_exercicio < 2012 && corrente.id_exercicio > ano_liquidacao))) {
    			where = " where E.TIPO_EVENTO = 'PRP'";    				
    		}
    		else {
    			where = " where E.TIPO_EVENTO = 'PRN'";
    		}
    	}
    	else if ((corrente.tipo_evento.equals("LEO") || corrente.tipo_evento.equals("LOA") || corrente.tipo_evento.equals("LRP") || corrente.tipo_evento.equals("LRA")) && corrente.id_detalhe > 0) {
    		where = " where E.TIPO_EVENTO = 'PAR' AND E.ID_REGPLANO = " + corrente.id_regplano;    		
    		// Liquidations with a detail use the PAR events of id_regplano, and the detail plan
    		// fills the open side.
    		id_conta = corrente.id_detalhe;
    	}
      else if (despesa.equals("45906101")) {
  	  	where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
      }
      else if (receita.length() >= 8 && receita.substring(0,8).equals("22250000")) {
        where = " where E.TIPO_EVENTO = 'INC' and E.ID_REGPLANO = " + corrente.id_regplano;
        id_conta = corrente.id_detalhe;
        // Receitas starting 22250000 without a detail post nothing; the finally block still closes
        // the statement.
        if (corrente.id_detalhe == 0) return;
      }

      // Pagamentos de convenio: acrescenta os eventos COC, PRP ou PRN ao filtro
      if (corrente.id_despesa != null && corrente.id_convenio != null && (corrente.id_despesa.substring(0, 6).equals("335039") || corrente.id_despesa.substring(0, 6).equals("339039")) &&
    		  (corrente.tipo_evento.equals("PGR") ||
    		   corrente.tipo_evento.equals("PRA") ||
    		   corrente.tipo_evento.equals("PGO") ||
    		   corrente.tipo_evento.equals("POA"))) {
    	  // condicao becomes "and" when an earlier branch already built a filter, so both filters
    	  // must hold; otherwise it opens a new where.
    	  String condicao = "\nwhere ";
    	  if (where != null) {
    		  condicao = "\nand ";
    	  }
    	  if (corrente.tipo_evento.equals("PGR") || corrente.tipo_evento.equals("PRA")) {
    		  if (corrente.id_rubrica.equals("212160201")) {
    			  if (where == null) where = "";
    			  if (corrente.convenio.equals("F")) {
    				  where = where + condicao + " E.TIPO_EVENTO in ('COC', 'PRP')";
    			  }
    			  else {
    				  where = where + condicao + " E.TIPO_EVENTO in ('PRP')";
    			  }
    		  }
    		  else {
    			  if (where == null) where = "";
    			  if (corrente.convenio.equals("F")) {
    				  where = where + condicao + " E.TIPO_EVENTO in ('COC', 'PRN')";
    			  }
    			  else {
    				  where = where + condicao + " E.TIPO_EVENTO in ('PRN')";
    			  }
    		  }
    	  }
    	  else if (corrente.convenio.equals("F")) {
    		  if (where == null) where = "";
    		  where = where + condicao + " E.TIPO_EVENTO = 'COC'";
    	  }
      }

      // A null where means no companion event applies, and nothing is queried or posted.
      if (where != null) {
        
        // Each where starts with its own keyword, and the exercise filter is appended with " and",
        // so every branch above must build a complete condition.
        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                     "FROM CONTABIL_EVENTO E \n" +
                     "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" + where + 
                     " and E.ID_EXERCICIO = " + corrente.id_exercicio;

        ResultSet qry = stmt.executeQuery(sql);

        int deb = 0, cred = 0;

        while (qry.next()) {
          // Outside an estorno the amount is made absolute. An estorno keeps the sign, so a
          // removal posts negatives that cancel the original razão totals.
          if (! estorno) {
            valor = vl_concomitante >= 0d ? vl_concomitante : vl_concomitante * -1d;
          } 
          else {
            valor = vl_concomitante;
          }


          // Receitas starting with 9 and a positive amount take the sides opposite to the ordinary
          // case below, and 92 and 95 get a CANCELAMENTO historico.
          if (corrente.id_receita_contabilizar != null && corrente.id_receita_contabilizar.substring(0, 1).equals("9") && vl_concomitante > 0d) {
        	  	if (corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
        	  		corrente.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
        	  	}
        	  	else if (corrente.id_receita_contabilizar.substring(0, 2).equals("95")) {
        	  		corrente.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
        	  	}

        	  	// A zero item side is filled with id_conta. That is 0 unless the PAR or 22250000
        	  	// branch set it, in which case the zero check below throws.
        	  	if (qry.getInt(1) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);		
        	  	}
        	  	else if (qry.getInt(2) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;		
        	  	}
        	  	else {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
          	
        	  	}
          }
          else {
        	  	if (corrente.id_receita_contabilizar != null && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
        	  		corrente.historico = "RESTITUIÇÃO DE RECEITA";
        	  	}

        	  	if (qry.getInt(1) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;		
        	  	}
        	  	else if (qry.getInt(2) == 0) {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);		
        	  	}
        	  	else {
        	  		deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
          	  	cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
        	  	}
          }

          if (deb == 0)
            throw new RuntimeException("Plano de contas do débito não encontrado: "+deb+
                                       ". Lançamento: " + corrente.id_lancto);

          if (cred == 0)
            throw new RuntimeException("Plano de contas do crédito não encontrado: "+cred+
                                       ". Lançamento: " + corrente.id_lancto);

          // Replaces the first digit of recurso and aplicação with 0 on corrente itself.
          // escrituracao sees the change afterwards unless the row's plan restores the saved
          // originals.
          if (corrente.id_recurso != null && ! corrente.id_recurso.equals("")) {
          	corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
          	corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
          }
 
          //Debito
          processarRazao(conn, corrente.id_orgao, mes,
              corrente.id_exercicio, deb, false, valor);
          
          //Credito
          processarRazao(conn, corrente.id_orgao, mes,
              corrente.id_exercicio, cred, true, valor);

          processarDiario(conn, corrente.id_orgao, corrente.id_exercicio,
              corrente.id_lancto, tipo_evento, cred,
              deb, valor, corrente.data, corrente, sgdb);
        }
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }
  }

  /**
   * Posts contract-control entries for a lancto that has a despesa and a non-empty contrato. It
   * maps the despesa code or prefix to one of CTS, CTA, CSS, CTE, CTP, CTV or CTB, with CTS as the
   * fallback, then posts each item of that event for the exercise. A lancto without a contrato
   * posts nothing.
   */
  public static void concomitanteContrato(EddyConnection conn, LanctoEscriturar corrente, boolean estorno, String sgdb)
  	throws Exception {

  	Statement stmt = null;
  	
  	String where = null;
  	int id_conta = 0;
  	int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));
  	
  	double vl_concomitante = corrente.valor;
  	  	
  	String tipo_evento = corrente.tipo_evento;
  	
  	if (corrente.id_despesa != null && corrente.id_contrato != null && corrente.id_contrato.length() != 0) {
  		try {
  			stmt = conn.createEddyStatement();
  			
  			// Checks run in order and the first match decides. substring(4, 6) tests the fifth and
  			// sixth characters, so '44905200' reaches the '52' test and maps to CTB.
  			if (corrente.id_despesa.equals("211199900")) {
  				where = " where E.TIPO_EVENTO = 'CTS'";
  			}  			
  			else if (corrente.id_despesa.equals("33903610") || corrente.id_despesa.equals("33903615")
  					|| corrente.id_despesa.equals("33903616") || corrente.id_despesa.equals("33903912")
  					|| corrente.id_despesa.equals("33913912") || corrente.id_despesa.equals("33903914") 
  					|| corrente.id_despesa.equals("33913914") || corrente.id_despesa.substring(0, 6).equals("339037")
  					|| corrente.id_despesa.substring(0, 6).equals("339137") || corrente.id_despesa.equals("33903910")
  					|| corrente.id_despesa.equals("33913910")) {
  				where = " where E.TIPO_EVENTO = 'CTA'";
  			}  		  	  	
  			else if (corrente.id_despesa.equals("33903969") || corrente.id_despesa.equals("33913969")) {
  				where = " where E.TIPO_EVENTO = 'CSS'";
  			}  		  	  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("459066") || corrente.id_despesa.substring(0, 6).equals("459166")) {
  				where = " where E.TIPO_EVENTO = 'CTE'";
  			}  		  	  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("469071") || corrente.id_despesa.substring(0, 6).equals("469073") ) {
  				where = " where E.TIPO_EVENTO = 'CTP'";
  			}  		  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("335043") || corrente.id_despesa.substring(0, 6).equals("445052") ||
  					corrente.id_despesa.substring(0, 6).equals("445042") || corrente.id_despesa.substring(0, 6).equals("445042") ||
  					corrente.id_despesa.substring(0, 6).equals("335041") || corrente.id_despesa.substring(0, 6).equals("445051")) {
  				where = " where E.TIPO_EVENTO = 'CTV'";
  			}    		  	  	
  			else if (corrente.id_despesa.substring(0, 6).equals("339031") || corrente.id_despesa.substring(4, 6).equals("30") 
  					|| corrente.id_despesa.substring(4, 6).equals("52")) { 				
  				where = " where E.TIPO_EVENTO = 'CTB'";
  			}
  			else if (corrente.material && (corrente.id_despesa.substring(4, 6).equals("92") || corrente.id_despesa.substring(4, 6).equals("32"))) {
  				where = " where E.TIPO_EVENTO = 'CTB'";					
  			}
  			else {
  				where = " where E.TIPO_EVENTO = 'CTS'";
  			}
  			
  			if (where != null) {
  				
  				String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
  				"FROM CONTABIL_EVENTO E \n" +
  				"INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO" + where + 
  				" and E.ID_EXERCICIO = " + corrente.id_exercicio;
  				
  				ResultSet qry = stmt.executeQuery(sql);
  				
  				int deb = 0, cred = 0;
  				
  				double valor = 0d;    			
  				
  				while (qry.next()) {
  					if (! estorno) {
  						// The same sign rule as concomitante: absolute outside an estorno, signed
  						// inside one.
  						valor = vl_concomitante >= 0d ? vl_concomitante : vl_concomitante * -1d;
  					} 
  					else {
  						valor = vl_concomitante;
  					}
  					
  					if (qry.getInt(1) == 0) {
  						// id_conta stays 0 in this method, so every CT* item must define both
  						// sides or the zero checks below throw.
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(2);
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : id_conta;		
  					}
  					else if (qry.getInt(2) == 0) {
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : id_conta;
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? id_conta : qry.getInt(1);		
  					}
  					else {
  						deb = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(1) : qry.getInt(2);
  						cred = tipo_evento.charAt(2) != 'A' && vl_concomitante >= 0d ? qry.getInt(2) : qry.getInt(1);
  					}
  					
  					if (deb == 0)
  						throw new RuntimeException("Plano de contas do débito não encontrado: "+deb+
  								". Lançamento: " + corrente.id_lancto);
  					
  					if (cred == 0)
  						throw new RuntimeException("Plano de contas do crédito não encontrado: "+cred+
  								". Lançamento: " + corrente.id_lancto);
  					
  					if (corrente.id_recurso != null && ! corrente.id_recurso.equals("")) {
  						corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
  						corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
  					}
  					
  					//Debito
  					processarRazao(conn, corrente.id_orgao, mes,
  							corrente.id_exercicio, deb, false, valor);
  					
  					//Credito
  					processarRazao(conn, corrente.id_orgao, mes,
  							corrente.id_exercicio, cred, true, valor);
  					
  					processarDiario(conn, corrente.id_orgao, corrente.id_exercicio,
  							corrente.id_lancto, tipo_evento, cred,
  							deb, valor, corrente.data, corrente, sgdb);
  				}
  			}
  		}
  		finally {
  			if (stmt != null) {
  				stmt.close();
  			}
  		}
  	}
  }

    /**
     * Posts the part of an adiantamento that was used: vl_gasto is lancto.valor plus vl_devolucao,
     * so 1000 and -200 give 800. Each ADU item is posted with that amount and the historico set on
     * lancto. A gasto of zero or less posts nothing.
     */
    public static void adiantamentoGasto(EddyConnection transacao, LanctoEscriturar lancto, double vl_devolucao, String sgdb) throws Exception {
        Statement stmt = null;
        int id_conta = 0;
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        double vl_gasto = 0;
        double vl_pago = 0;

        try {
            stmt = transacao.createEddyStatement();
            vl_pago = lancto.valor;
            vl_gasto = vl_pago + vl_devolucao;
            lancto.historico = "ADIANTAMENTO - VALOR UTILIZADO";
            // ESTORNA ADIANTAMENTO SOBRE GASTO

            if (vl_gasto > 0) {
                String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                        "FROM CONTABIL_EVENTO E \n" +
                        "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                        "where E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = 'ADU'";
                ResultSet qry = stmt.executeQuery(sql);
                int id_debito, id_credito;
                double valor = 0;
                while (qry.next()) {
                    valor = vl_gasto;

                    // vl_gasto is positive inside this block, so each ternary takes its first
                    // option. A zero item side takes id_conta, which is 0 and makes the check
                    // below throw.
                    if (qry.getInt(1) == 0) {
                        id_debito = vl_gasto >= 0 ? id_conta : qry.getInt(2);
                        id_credito = vl_gasto >= 0 ? qry.getInt(2) : id_conta;
                    } else if (qry.getInt(2) == 0) {
                        id_debito = vl_gasto >= 0 ? qry.getInt(1) : id_conta;
                        id_credito = vl_gasto >= 0 ? id_conta : qry.getInt(1);
                    } else {
                        id_debito = vl_gasto >= 0 ? qry.getInt(1) : qry.getInt(2);
                        id_credito = vl_gasto >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }

                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito +". Lançamento: " + lancto.id_lancto);
                    }

                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito +". Lançamento: " + lancto.id_lancto);
                    }

                    // The same first-digit replacement as escrituracao, applied to the caller's
                    // lancto.
                    if (lancto.id_recurso != null && !lancto.id_recurso.equals("")) {
                        lancto.id_recurso = "0" + lancto.id_recurso.substring(1);
                        lancto.id_aplicacao = "0" + lancto.id_aplicacao.substring(1);
                    }

                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
            }

        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    public static void removerEscrituracao(Acesso acesso, LanctoEscriturar lancto, String evento) throws Exception {
        // Negating makes the re-run post razão amounts that cancel the original totals. lancto
        // comes back negated.
        lancto.valor *= -1;

        if (evento.equals("EMO")) {
            // Each path runs in its own committed transaction, separate from the diary delete
            // below.
            escriturarEmpenho(acesso, lancto, true);
        } else {
            escrituracao(acesso, lancto, true);
        }

        // Deletes every diary row of this lancto, organ, exercise and type, including the reversal
        // rows just written. Companion rows written under another type, such as ADD or RPE, do not
        // match.
        String sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
        acesso.executarSQLDireto(sql);
    }
    
	/**
	 * Wrapper that opens its own transaction. It is committed only when the insert succeeded and
	 * rolled back when it throws, then closed. Commit, rollback and close failures are only
	 * printed, never rethrown.
	 */
	public static void escriturarReceita_inserir(Acesso acesso, LanctoEscriturar lancto) {
		// The existing wrapper pattern, delegating to the connection overload with acesso's
		// database kind.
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
	 * Posts inside a transaction the caller already holds, taking only the database kind from
	 * acesso.
	 */
	public static void escriturarReceita_inserir(Acesso acesso, EddyConnection trans, LanctoEscriturar lancto) {
		Contabilizacao.escriturarReceita_inserir(trans, lancto, acesso.getSgbd());
	}
	
	/**
	 * Writes the bank movement for a receipt, then refreshes that day's caixa, in the caller's
	 * transaction. A non-anulação uses species 'D' with the signed amount. An anulação uses 'D'
	 * when previsao_especie is 'S' and 'R' otherwise, with the amount made positive.
	 * ContabilizacaoException passes through; other failures are wrapped.
	 */
	public static void escriturarReceita_inserir(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {   
		Statement stmt = null;
		try {     
			String data_ = Util.parseSqlDate(lancto.data, sgdb);
			String especie;
			double valor = 0;
			int chave = 0;
	
			stmt = transacao.createEddyStatement();
	
			if (lancto.tipo_evento.charAt(2) == 'A') {
				if (lancto.previsao_especie.equals("S")) 
					especie = "'D'";
				else 
					especie = "'R'";
		
				valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor; 
			} 
			else {
				especie = "'D'";
				valor = lancto.valor;
			}
        
			if (!sgdb.equals("sqlserver"))
				chave = Acesso.generator(transacao, "GEN_MOVIMENTO_BANCO");
        
			// DOCUMENTO holds the guia number with apostrophes replaced by spaces, or an empty
			// string when there is none. TRANSF_ANTERIOR 'N' keeps the row in the daily deposit
			// sums.
			String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (sgdb.equals("sqlserver") ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) " +
		    						"VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + lancto.mes + ", " + lancto.id_lancto + (sgdb.equals("sqlserver") ? "" : ", " + Util.quotarStr(chave + "")) +
		    						", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) + ", 'N' ) ";
        
			stmt.executeUpdate(sql);
        
			// Runs after the insert in the same transaction, so the recomputed deposit total
			// includes the new movement.
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(ContabilizacaoException ex) {
			throw ex;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				} 
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Opens its own transaction, commits on success and rolls back on failure; commit, rollback
	 * and close errors are only printed.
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
	 * Deletes the lancto's bank movement, which must be exactly one row or
	 * MovimentoBancarioNaoEncontradoException is thrown. Then it deletes the diary rows of the
	 * same type and refreshes the caixa, all in the caller's transaction.
	 */
	public static void escriturarReceita_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {
		Statement stmt = null;
		try {
			stmt = transacao.createEddyStatement();
			
			String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
			
			if (stmt.executeUpdate(sql) != 1)
				throw new MovimentoBancarioNaoEncontradoException();
				
			// Neither the delete nor atualizarCaixa reads valor, so the negation only affects what
			// the caller sees afterwards.
			lancto.valor *= -1;
			sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
			stmt.executeUpdate(sql);
			
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(ContabilizacaoException ex) {
			throw ex;
		}
		catch(MovimentoBancarioNaoEncontradoException ex) {
			throw ex;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (stmt != null) 
					stmt.close();
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Wrapper for alterar, committing on success and rolling back on failure.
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
	 * Finds the receipt's bank movement and rewrites it. The search tries, in order, the exact
	 * type, then REO or REE rows with the same value, then an unlinked movement with matching
	 * value, type, species, date and account, which is then linked to this lancto. lancto.valor
	 * leaves as the change from val_anterior.
	 */
	public static void escriturarReceita_alterar(EddyConnection transacao, LanctoEscriturar lancto, double val_anterior, String sgdb) {
		EddyStatement stmt = null;
		String data_ = null;
		try {
			stmt = transacao.createEddyStatement();
			data_ = Util.parseSqlDate(lancto.data, sgdb);
			boolean alterarIdLancto = false;
			String especie;
			ResultSet qry;
			double valor;
			
			// Unlike insertion, an 'A' type always uses species 'R' here. The valor computed in
			// this block is what the updates store; the queries use lancto.valor.
			if(lancto.tipo_evento.charAt(2) == 'A'){
                especie = "'R'";
				valor = lancto.valor < 0 ? lancto.valor * -1 : lancto.valor;
			}
			else {
				valor = lancto.valor;
				especie = "'D'";
			}
			
			String sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + 
                    " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + 
                    " AND TIPO = " + Util.quotarStr(lancto.tipo_evento);
			
			qry = stmt.executeQuery(sql);
			if (!qry.next()) {
			    // Não achou pelo tipo: procura o mesmo lançamento e valor entre os tipos REO e REE
                sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO " +
                        "WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
                        " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
                        " AND VALOR = " + lancto.valor + " AND TIPO in ('REO', 'REE')";
                qry = stmt.executeQuery(sql);
                if(!qry.next()) {
                    // Procura um movimento ainda sem lançamento vinculado, que terá o ID_LANCTO atualizado
                    alterarIdLancto = true;
                    int valor_id_lancto = 0;
                    if(lancto.tipo_evento.equals("REA"))
                        valor_id_lancto = -1;
                    // REA looks for movements with ID_LANCTO -1 and every other type for 0. Those
                    // are the unlinked rows this step adopts.
                    sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO " +
							"WHERE ID_LANCTO = " + valor_id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
							" AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
							" AND VALOR = " + lancto.valor + " AND TIPO in " + "(" + Util.quotarStr(lancto.tipo_evento) + ") " +
							" and especie = " + especie +  " and data = " + Util.parseSqlDate(lancto.data) + " and id_conta = " + lancto.id_conta;

					qry = stmt.executeQuery(sql);
					if (!qry.next()) {
                        alterarIdLancto = false;
                        throw new MovimentoBancarioNaoEncontradoException();
					}
                }
            }
			
			// Reads the key from whichever query matched last, since qry was reassigned at each
			// fallback.
			int id_regbanco = qry.getInt(1);
			qry.close();
			
			// Adopting an unlinked row also writes ID_LANCTO. Otherwise both updates set the same
			// columns.
			if(alterarIdLancto) {
                sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET id_lancto = " + lancto.id_lancto +  " , DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta +
                        ", HISTORICO = " + Util.quotarStr(lancto.historico) +
				", ID_EXERCICIO = " + lancto.id_exercicio + 
				", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
				", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) + 
				", COMPETENCIA = " + lancto.mes + 
				", ESPECIE = " + especie + 
				", VALOR = " + valor + 
				   ", DOCUMENTO = " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) + 
				" WHERE ID_REGBANCO = " + id_regbanco;
			}
			else {
                sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta +
                        ", HISTORICO = " + Util.quotarStr(lancto.historico) +
				", ID_EXERCICIO = " + lancto.id_exercicio +
				", TIPO = " + Util.quotarStr(lancto.tipo_evento) +
				", ID_ORGAO = " + Util.quotarStr(lancto.id_orgao) +
				", COMPETENCIA = " + lancto.mes +
				", ESPECIE = " + especie +
				", VALOR = " + valor +
				", DOCUMENTO = " + Util.quotarStr(lancto.nguia == null ? "" : lancto.nguia.replaceAll("'", " ")) +
                " WHERE ID_REGBANCO = " + id_regbanco;
			}
			
			if (stmt.executeUpdate(sql) != 1)
				throw new Exception("Falha ao atualizar movimento bancário. Nenhum registro afetado.");
			
			// Leaves the change for the caller. For example, 150 over a previous 100 gives 50.
			lancto.valor = lancto.valor - val_anterior;
			atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
		} 
		catch(MovimentoBancarioNaoEncontradoException e) {
			throw e;
		}
		catch(ContabilizacaoException e) {
			throw e;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if (stmt != null) 
					stmt.close();
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Wrapper for escriturarEmpenho with the usual commit-on-success, rollback-on-failure
	 * handling.
	 */
	public static void escriturarEmpenho(Acesso acesso, LanctoEscriturar lancto,  boolean remover) throws Exception {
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
     * Posts an empenho through its event items. EMO and EOA become EMP and EPA when the empenho,
     * matched by lancto.id_lancto as ID_REGEMPENHO, is linked to a COMPRA row. Other types keep
     * lancto.evento as given. Each item must define both sides, and the amount keeps its sign.
     */
    public static void escriturarEmpenho(EddyConnection transacao, LanctoEscriturar lancto,  boolean remover, String sgdb) throws Exception {
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        
        try {
            stmt = transacao.createEddyStatement();
            
            String sql = "SELECT E.REFORCO FROM COMPRA C\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                    "WHERE E.ID_REGEMPENHO = " + lancto.id_lancto;
            
            ResultSet qry = stmt.executeQuery(sql);
            
            double valor = 0;
            
            // Empenho vinculado a uma compra usa o evento próprio
            if (lancto.tipo_evento.equals("EMO")) {
                // Only the existence of a COMPRA row matters; the REFORCO value read is not used.
                if (qry.next())
                    lancto.evento = "EMP";
                else
                    lancto.evento = "EMO";
            }
            else if (lancto.tipo_evento.equals("EOA")) {
                if (qry.next())
                    lancto.evento = "EPA";
                else
                    lancto.evento = "EOA";
            }
            
            sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
                    "FROM CONTABIL_EVENTO E \n" +
                    "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
                    "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.evento);
            
            qry = stmt.executeQuery(sql);
            
            valor = lancto.valor;

            while (qry.next()) {
                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
                }
                
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
                }
                
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
        } 
        finally {
            if (stmt != null)
                stmt.close();
        }
    }
    
    /**
     * Same transaction wrapper pattern: commit only on success, rollback otherwise, and close
     * always run, and their failures are printed only.
     */
    static void escriturarCredito(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    	// Wrapper for escriturarCredito, following the same transaction rule.
    	EddyConnection trans = acesso.novaTransacao();
    	boolean ok = false;
		
    	try {
    		escriturarCredito(trans, lancto, remover, acesso.getSgbd());
    		ok = true;
    	} finally {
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
    
	/**
	 * Posts a credit opening. Its event items are selected by exercise, ocorrência and crédito ids
	 * rather than by type. Each item's debit and credit plans are posted as stored, with the
	 * signed amount and the lancto's tipo_evento as the diary TIPO.
	 */
	public static void escriturarCredito(EddyConnection transacao, LanctoEscriturar lancto, boolean remover, String sgdb) throws Exception {
	    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
	    EddyStatement stmt = null;
	    
	    try {
	        stmt = transacao.createEddyStatement();
	        String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" +
	                "FROM CONTABIL_EVENTO E \n" +
	                "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n" +
	                "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio  + " and E.ID_OCORRENCIA = " + lancto.id_ocorrencia + " and E.ID_CREDITO = " + lancto.id_credito;
	        
	        ResultSet qry = stmt.executeQuery(sql);
	        int i = 0;
	        double valor = lancto.valor;
	        
	        while (qry.next()) {
	            int id_debito = qry.getInt(1);
	            int id_credito = qry.getInt(2);
	            	            
	            if (id_debito == 0) {
	                throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito +". Lançamento: " + lancto.id_lancto);
	            }
	            
	            if (id_credito == 0) {
	                throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito +". Lançamento: " + lancto.id_lancto);
	            }
	            
	            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
	            processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
	            processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
	        }
	    }
	    finally {
	        if (stmt != null)
	            stmt.close();
	    }
	}
	
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    	// Wrapper for escriturarTransferencia, with commit only on success.
    	EddyConnection trans = acesso.novaTransacao();
    	boolean ok = false;
		
    	try {
    		escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
    		ok = true;
    	} finally {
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

	/**
	 * Picks a transfer event from the numeric lancto.evento and from whether the first two
	 * characters of origem match those of destino or of the organ. reforco 'S' forces TRR. A zero
	 * debit side takes id_plano_destino and a zero credit side id_plano_origem. When incorporar is
	 * EDUCAÇÃO, the TRE items are posted as well.
	 */
	public static void escriturarTransferencia(EddyConnection transacao, LanctoEscriturar lancto, boolean remover,
			String sgdb) throws Exception {
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
		Statement stmt = null;

		try {
			stmt = transacao.createEddyStatement();
			String id_evento = "";
			// evento must parse as an integer. A non-number throws NumberFormatException, and
			// numbers outside 1 to 6 throw the unknown-type error.
			switch (Integer.parseInt(lancto.evento)) {
			case 1:

				// For example, origem '0201' with destino '0203' share '02' and use TRF. Different
				// prefixes give TIP when the origem shares the organ's prefix and TIA otherwise.
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
					id_evento = "TRF";
				} else {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "TIP";
					} else {
						id_evento = "TIA";
					}
				}
				break;
			case 2:

				if (lancto.incorporar.equals("DEVOLUÇÃO")) {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "DRP";
					} else {
						id_evento = "DRC";
					}
				} else {
					if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
						id_evento = "TDP";
					} else {
						id_evento = "TDC";
					}
				}
				break;
			case 3:

				if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TPI";
				} else {
					id_evento = "TRP";
				}
				break;
			case 4:
				id_evento = "TRI";
				break;
			case 5:
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TDP";
				} else {
					id_evento = "TDC";
				}
				break;
			case 6:
				if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
					id_evento = "TDP";
				} else {
					id_evento = "TDC";
				}
				break;
			default:
				throw new RuntimeException("Tipo de lançamento desconhecido.");
			}

			// Checked after the switch, so it overrides every case.
			if (lancto.reforco.equals("S")) {
				id_evento = "TRR";
			}

			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n"
					+ "FROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
					+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + "  and E.TIPO_EVENTO = "
					+ Util.quotarStr(id_evento);

			ResultSet qry = stmt.executeQuery(sql);
			int id, id_debito, id_credito;
			id = id_debito = id_credito = 0;
			double valor = lancto.valor;

			while (qry.next()) {
				id_debito = (qry.getInt(1) == 0 ? lancto.id_plano_destino : qry.getInt(1));
				id_credito = (qry.getInt(2) == 0 ? lancto.id_plano_origem : qry.getInt(2));

				if (id_debito == 0) {
					throw new RuntimeException(
							"Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
				}
				if (id_credito == 0) {
					throw new RuntimeException(
							"Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
				}

				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
						id_credito, id_debito, valor, lancto.data, lancto, sgdb);
			}

			if (lancto.incorporar.equals("EDUCAÇÃO")) {
				// Changes the caller's tipo_evento, so the diary rows below, and anything the
				// caller does next, use TRE.
				lancto.tipo_evento = "TRE";
				sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n"
						+ "FROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
						+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = "
						+ Util.quotarStr(lancto.tipo_evento);

				qry = stmt.executeQuery(sql);
				id = id_debito = id_credito = 0;
				valor = lancto.valor;

				while (qry.next()) {
					// Without a consórcio the item order is kept; with one the sides are swapped.
					// ResultSet.getInt reads SQL NULL as 0, which passes the >= 0 tests and then
					// fails the zero checks.
					if (lancto.consorcio == null || lancto.consorcio.equals("") || lancto.consorcio.equals("N")) {
						id_debito = (qry.getInt(1) >= 0 ? qry.getInt(1) : qry.getInt(2));
						id_credito = (qry.getInt(2) >= 0 ? qry.getInt(2) : qry.getInt(1));
					} else {
						id_debito = (qry.getInt(1) >= 0 ? qry.getInt(2) : qry.getInt(1));
						id_credito = (qry.getInt(2) >= 0 ? qry.getInt(1) : qry.getInt(2));
					}

					if (id_debito == 0) {
						throw new RuntimeException(
								"Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + lancto.id_lancto);
					}
					if (id_credito == 0) {
						throw new RuntimeException(
								"Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + lancto.id_lancto);
					}

					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
					processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);

					processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
							id_credito, id_debito, valor, lancto.data, lancto, sgdb);
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Draws the next value of a named generator in a separate transaction that is committed at
	 * once, so the value is consumed even if the caller's insert later fails.
	 */
	static int gerarChave(Acesso acesso, String gerador) {
		EddyConnection trans = acesso.novaTransacao();
		try {
			return Acesso.generator(trans, gerador);
		} finally {
			try {
				trans.commit();
				trans.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds a year-then-month number: the year padded to four digits and the month to two,
	 * concatenated and parsed. Month 3 with year 123 gives "0123" + "03", which is 12303.
	 */
	public static int getCompetencia(byte mes, int ano) {
		DecimalFormat format = new DecimalFormat();
		format.applyPattern("00");
		String smes = format.format(mes);

		format.applyPattern("0000");
		String sano = format.format(ano);

		return Integer.parseInt(sano + smes);
	}

	/**
	 * Writes a payment's bank movements through acesso. A non-anulação with retentions also gets
	 * one receipt row per retention, REE for extra fichas and REO otherwise, each with a deposit
	 * movement from exercise 2008. The caixa is then refreshed for the payment type, and also for
	 * REO and REE when there is a retention.
	 */
	public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb) {
		String data_ = Util.parseSqlDate(lancto.data, sgdb);
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

		String especie;
		double valor = 0;
		if (lancto.tipo_evento.charAt(2) == 'A') {
			especie = "'D'";
			if (lancto.reforco.equals("N")) {
				valor = lancto.valor * -1;
				// Without reforço, a payment anulação writes the annulling receipt rows for its
				// retentions before the bank movement.
				incluirRetencao(acesso, lancto, sgdb, false);
			} else {
				valor = lancto.valor * -1 - lancto.vl_retencao;
			}
		} else {
			especie = "'R'";
			valor = lancto.valor;

			// Retention receipts are written when there is a retention and the payment itself is
			// not a retention payment.
			if (lancto.vl_retencao != 0 && !lancto.pagto_retencao) {
				String where_sql = "";

				// Fora do pagamento extra, considera só as retenções a partir da última liquidação não anulada
				if (!lancto.tipo_evento.equals("PGE")) {
					// Outside extra payments, retentions count from the latest liquidation that is
					// not an anulação and was not annulled on its date, or when they have no
					// liquidation.
					where_sql = "\n" + "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) \n"
							+ "from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO \n"
							+ "and LL.ANULACAO = 'N' and LL.ID_LIQUIDACAO NOT IN (select L2.ID_ANULACAO from CONTABIL_LIQUIDACAO L2 \n"
							+ "                                                                                   where L2.ID_REGEMPENHO = LL.ID_REGEMPENHO\n"
							+ "                                                                                   and l2.data_referencia = LL.DATA\n"
							+ "                                                                                   and l2.ANULACAO = 'S')), \n"
							+ "R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
				}

				String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, E.ID_REGEMPENHO \n"
						+ "FROM CONTABIL_RETENCAO R\n"
						+ "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
						+ "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
						+ "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
						+ "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
				EddyDataSource.Query qry = acesso.newQuery(sql);

				// Guarda a tag original, que é sobrescrita a cada retenção
				String transfere_disponibilidade = lancto.tag;

				while (qry.next()) {
					String tipo = null;
					String campo = null;
					String ficha = null;

					if (qry.getString("TIPO_FICHA").equals("E") ) { // Extra orçamentária
						tipo = "REE";
						campo = "ID_EXTRA, TIPO_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
						lancto.tag = "N";
					} else {
						tipo = "REO";
						campo = "ID_FICHA";
						ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
						lancto.tag = (transfere_disponibilidade == null ? "N" : transfere_disponibilidade);
					}

					// An empty supplier from the LEFT JOIN is written as SQL null.
					String id_fornece = "null";
					if (qry.getString("ID_FORNECEDOR").length() > 0) {
						id_fornece = qry.getString("ID_FORNECEDOR");
					}

					int chave = 0;
					if (!acesso.isSqlServer()) {
						chave = gerarChave(acesso, "GEN_LANCTO_RECEITA");
					}

					String id_conta = null;

					// A bank account's receipt goes to its linked caixa account, so the retention
					// money lands in cash. A caixa account receives it directly.
					if (qry.getString("CAIXA").equals("N")) {
						if (qry.getObject("ID_CAIXA") == null) {
							throw new RuntimeException(
									"Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "
									+ qry.getInt("ID_CONTA"));
						}

						id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
					} else {
						id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
					}
					// The first retention's empenho fills id_regempenho when lancto had none, and
					// that value is kept for the later rows.
					if (lancto.id_regempenho == 0) {
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
					}

					double valorRetencao = qry.getDouble("VALOR");

					// Each receipt stores the retention's own VALOR and the empenho id without an
					// ID_PAGTO. escriturarPagto_remover relies on exactly that when it deletes
					// these rows.
					sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, " + (acesso.isSqlServer() ? "" : "ID_LANCTO, ")
							+ "COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA,"
							+ " VALOR, HISTORICO, ID_FORNECEDOR, ID_CONTRATO, TRANSFERE,DT_REFERENCIA,id_regempenho)" + " VALUES ("
							+ Util.quotarStr(tipo) + (acesso.isSqlServer() ? "" : ", " + chave) + ", "
							+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", "
							+ Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", "
							+ Util.parseSqlDate(lancto.data, sgdb) + ", " + valorRetencao
							+ ", " + Util.quotarStr("RETENÇÃO EMP. No. " + qry.getString("ID_EMPENHO")
							+ (lancto.nguia == null ? "" : " - " + lancto.nguia.replaceAll("'", " "))) + ", " + id_fornece
							+ ", " + (qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))
							+ ", " + Util.quotarStr(lancto.tag) + ", "
							+ (lancto.dt_liquidacao != null ? Util.parseSqlDate(lancto.dt_liquidacao, sgdb) : "null") + ", "
							+ lancto.id_regempenho+")";

					if (!acesso.executarSQL(sql)) {
						System.out.println(sql);
						throw new RuntimeException("Falha ao lançar receita: " + acesso.getUltimaMensagem());
					}

					// From exercise 2008, each retention also gets a 'D' movement in the same
					// account under the receipt type, which the daily deposit sum picks up.
					if (lancto.id_exercicio > 2007) {
						if (!acesso.isSqlServer()) {
							chave = gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
						}

						sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO,"
								+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.isSqlServer() ? "" : ", ID_REGBANCO") + ", ESPECIE, VALOR, "
								+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + Util.parseSqlDate(lancto.data, sgdb) + ", "
								+ id_conta + ", " + Util.quotarStr("RETENÇÃO EMP. No." + qry.getString("ID_EMPENHO")) + ", " + lancto.id_exercicio
								+ ", " + Util.quotarStr(tipo) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
								+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
								+ (acesso.isSqlServer() ? "" : ", " + chave) + ", 'D', " + valorRetencao + ", "
								+ Util.quotarStr(lancto.documento) + ", 'N')";

						if (!acesso.executarSQL(sql)) {
							throw new RuntimeException("Falha ao gerar movimento bancário de retencao: " + acesso.getUltimaMensagem());
						}

						sql = null;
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

					lanc.id_regplano = Funcao.getIdPlanoExtra(acesso.getEddyConexao(), qry.getInt("ID_EXTRA"),
							lancto.id_exercicio, lancto.id_orgao);

					lanc.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				}
			}
		}
		
		double vlMovimentoBanco;
		// The movement stores anulações negated, so a POA of -300 is written as 300, with species
		// 'D' set above.
		if (lancto.tipo_evento.charAt(2) == 'A') {
			vlMovimentoBanco = lancto.valor * -1;
		} else {
			vlMovimentoBanco = lancto.valor;
		}

		int chave = 0;
		if (!acesso.getSgbd().equals("sqlserver")) {
			chave = gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
		}

		String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO , ID_EXERCICIO, TIPO,"
				+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, "
				+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", "
				+ Util.quotarStr(lancto.historico + " " + lancto.historico_banco) + ", " + lancto.id_exercicio + ", "
				+ Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
				+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
				+ (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) + ", " + especie + ", " + vlMovimentoBanco + ", "
				+ Util.quotarStr(lancto.documento) + ", 'N')";

		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
		}

		// A non-reinforced POA with retention gets a second row of species 'R' with the same value
		// and a new key. It is written after the 'D' row.
		if ((lancto.reforco.equals("N")) && (lancto.vl_retencao > 0) && (lancto.tipo_evento.equals("POA"))) {
			if (!acesso.getSgbd().equals("sqlserver")) {
				chave = gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
			}

			sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO , ID_EXERCICIO, TIPO,"
					+ " ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, "
					+ "DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", "
					+ Util.quotarStr(lancto.historico + " " + lancto.historico_banco) + ", " + lancto.id_exercicio + ", "
					+ Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
					+ getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto
					+ (acesso.getSgbd().equals("sqlserver") ? "" : ", " + chave) + ", 'R', " + vlMovimentoBanco + ", "
					+ Util.quotarStr(lancto.documento) + ", 'N')";

			if (!acesso.executarSQL(sql)) {
				throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
			}
		}

		// Atualiza o caixa.
		sql = null;
		try {
			// Each refresh runs in its own committed transaction. Failures are printed and
			// swallowed, so the movements already written stay even when a total was not
			// refreshed.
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

  /**
   * Writes annulling receipt rows for a payment's retentions, REA for extra fichas and ROA
   * otherwise. Without parcial it writes them only when the retention total equals
   * lancto.vl_retencao to two decimals, and each row stores the negated retention value. With
   * parcial each row stores lancto.valor and the ID_PAGTO, and an id_detalhe above 0 restricts it
   * to one retention.
   */
  public static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto, String sgdb, boolean parcial) {
    String where_sql = "";

    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    if (!lancto.tipo_evento.equals("PGE")) {
      // Outside extra payments, only retentions from the latest liquidation not flagged as
      // anulação onward, or those with no liquidation, are considered.
      where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
    }

    String sql = "SELECT SUM(R.VALOR) AS TOTAL\n" +
                  "FROM CONTABIL_RETENCAO R\n" +
                  "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
                  "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
                  "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                  "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n" +
                  "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(sql);
    qry.next();
    double total_retencao = qry.getDouble("TOTAL");
    
    if (!parcial) {
      // A mismatch, such as 99.99 found against an expected 100.00, returns without writing
      // anything.
      if (Util.truncarValor(total_retencao, 2) != Util.truncarValor(lancto.vl_retencao, 2)) {
        return;
      }
    }

    sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, E.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\n" +
          "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n" +
          "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
          "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
          "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n" +
          "WHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
    if (parcial && lancto.id_detalhe > 0) {
      // Limits a partial annulment to the single retention named by id_detalhe.
      sql += " AND R.ID_RETENCAO = " + lancto.id_detalhe;
    }

    qry = acesso.newQuery(sql);
    String tipo, campo, ficha;
    int chave;
    // Saved because extra fichas set lancto.tag to 'N' and the other rows restore it. lancto.tag
    // keeps the last row's value afterwards.
    String transfere_disponibilidade = lancto.tag;
    while (qry.next()) {
      if (qry.getString("TIPO_FICHA").equals("E")) {
        tipo = "REA";
        campo = "ID_EXTRA, TIPO_FICHA";
        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
        lancto.tag = "N";
      } else {
        tipo = "ROA";
        campo = "ID_FICHA";
        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
        lancto.tag = transfere_disponibilidade == null ? "N" : transfere_disponibilidade;
      }
      String id_fornece = "null";
      if (qry.getString("ID_FORNECEDOR").length() > 0) {
        id_fornece = qry.getString("ID_FORNECEDOR");
      }

      chave = 0;
      if (!acesso.isSqlServer()) {
        chave = gerarChave(acesso, "GEN_LANCTO_RECEITA");
      }
      if (lancto.id_regempenho == 0)
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
      String id_conta;
      if (qry.getString("CAIXA").equals("N")) {
        if (qry.getObject("ID_CAIXA") == null)
          throw new RuntimeException("Conta bancária não está vinculada a uma conta caixa. Entre no cadastro de contas bancárias e faça a vinculação! Cód. conta: "+qry.getInt("ID_CONTA"));
        id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
      }
      else {
        id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
      }

      double valor;
      if (parcial) {
        valor = lancto.valor;
      } else {
        // Without parcial, each row annuls its own retention, so 40 retained is written as -40.
        valor = qry.getDouble("VALOR") * -1;
      }
      String sqlPagto = "";
      String idPagto = "";
      if (parcial) {
        sqlPagto = ", ID_PAGTO";
        idPagto = ", " + lancto.id_lancto;
      }

      sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, "+(acesso.isSqlServer() ? "" : "ID_LANCTO, ")+"COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, "+campo+
            ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO, TRANSFERE, DT_REFERENCIA "+sqlPagto+") VALUES ("+
            Util.quotarStr(tipo) + ", "+(acesso.isSqlServer() ? "" : (chave + ", "))+ getCompetencia((byte)mes, lancto.id_exercicio)+", "+lancto.id_exercicio+", "+
            Util.quotarStr(lancto.id_orgao)+", "+ficha+", "+id_conta+", "+Util.parseSqlDate(lancto.data, sgdb)+", "+valor+", "+
            "'RETENÇÃO EMP. No. "+qry.getString("ID_EMPENHO")+(lancto.nguia == null ? "" : " - "+lancto.nguia.replaceAll("'", " "))+"', "+id_fornece+", "+lancto.id_regempenho+", "+
            (qry.getObject("ID_CONTRATO") == null ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO")))+", "+Util.quotarStr(lancto.tag)+", "+
              (lancto.dt_liquidacao!=null ? Util.parseSqlDate(lancto.dt_liquidacao, sgdb) : "null")+
            idPagto+")";

      if (!acesso.executarSQL(sql)) {
        System.out.println(sql);
        throw new RuntimeException("Falha ao lançar receita: "+acesso.getUltimaMensagem());
      }
    }
  }

  /**
   * Commits in finally even after an exception. A commit or close failure becomes a
   * RuntimeException that replaces any exception already in flight.
   */
  @Deprecated
  public static void escriturarPagto_remover(Acesso acesso, Contabilizacao.LanctoEscriturar lancto) {
    EddyConnection trans = acesso.novaTransacao();
    try {
      escriturarPagto_remover(trans, lancto, acesso.getSgbd());
    } catch (MovimentoBancarioNaoEncontradoException ex) {
      throw ex;
    } catch (ContabilizacaoException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      try {
        trans.commit();
        trans.close();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
  }
  /**
   * Deletes the payment's bank movements of its type, falling back from PGR to PGO and from PRA to
   * POA rows. When rows were deleted, it also deletes the empenho's retention receipts that have
   * no ID_PAGTO. It commits the caller's transaction itself before refreshing the caixa, and rolls
   * back on a not-found or ContabilizacaoException.
   */
  public static void escriturarPagto_remover(EddyConnection transacao, Contabilizacao.LanctoEscriturar lancto, String sgdb) {
    String sql;
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
          " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

      // Deletes every row of this type for the lancto, for example both the 'D' and 'R' rows of a
      // POA with a retention.
      if (stmt.executeUpdate(sql) == 0) {
        if (lancto.tipo_evento.equals("PGR")) {
          sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'PGO' AND ID_EXERCICIO = " + lancto.id_exercicio +
              " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

          if (stmt.executeUpdate(sql) == 0) {
            throw new MovimentoBancarioNaoEncontradoException();
          }
        } else if (lancto.tipo_evento.equals("PRA")) {
          sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = 'POA' AND ID_EXERCICIO = " + lancto.id_exercicio +
              " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

          if (stmt.executeUpdate(sql) == 0) {
            throw new MovimentoBancarioNaoEncontradoException();
          }
        } else {
          throw new MovimentoBancarioNaoEncontradoException();
        }
      } else {
        if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR")) {
          sql = "delete from CONTABIL_LANCTO_RECEITA \n"+
                "where TIPO in ('REO', 'REE')\n"+
                "AND ID_EXERCICIO = " + lancto.id_exercicio + "\n"+
                "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)+"\n"+
                "AND ID_REGEMPENHO > 0\n"+
                "AND ID_REGEMPENHO = "+lancto.id_regempenho+"\n"+
                "AND ID_PAGTO IS NULL";
          // Finding no retention receipt is an error only when the payment declared a retention
          // and is not itself a retention payment.
          if (stmt.executeUpdate(sql) == 0 && lancto.vl_retencao != 0 && !lancto.pagto_retencao) {
            throw new MovimentoBancarioNaoEncontradoException();
          }
        } else if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA")) {
          sql = "delete from CONTABIL_LANCTO_RECEITA \n"+
                "where TIPO in ('ROA', 'REA')\n"+
                "AND ID_EXERCICIO = " + lancto.id_exercicio + "\n"+
                "AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao)+"\n"+
                "AND ID_REGEMPENHO > 0\n"+
                "AND ID_REGEMPENHO = "+lancto.id_regempenho+"\n"+
                "AND ID_PAGTO IS NULL";
          stmt.executeUpdate(sql);
        }
      }

      // After this commit, a failure in the caixa refresh can no longer undo the deletes above.
      transacao.commit();

      lancto.valor *= -1;
      atualizarCaixa(transacao, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio, sgdb);
    } catch (MovimentoBancarioNaoEncontradoException ex) {
      try {
        transacao.rollback();
      } catch (SQLException e) {
        Util.erro("Falha ao remover lançamento!", e);
      }
      throw ex;
    } catch (ContabilizacaoException ex) {
      try {
        transacao.rollback();
      } catch (Exception e) {
        Util.erro("Falha ao remover lançamento!", e);
      }
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Writes a transfer's two bank movements through acesso. The origin organ gets species R on
   * id_conta_origem and the destination gets species D on id_conta_destino, each only when that
   * organ id is non-empty. Each side first makes sure the organ's caixa row exists for the date
   * and refreshes it afterwards.
   */
  public static void escriturarTransferencia_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb) {
    String data_ = Util.parseSqlDate(lancto.data, sgdb),
           sql,
           especieR = "R",
           especieD = "D";
    double valor = 0;
    int chave = 0,
        mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    // a reversal swaps the deposit and withdrawal kinds
    if (lancto.id_rubrica != null && lancto.id_rubrica.equals("ESTORNODUO")) {
      especieR = "D";
      especieD = "R";
    }

    if (!lancto.id_origem.equals("")) {
      if (!isCaixaAberto(acesso, lancto.data, lancto.id_origem, lancto.id_exercicio,sgdb)) {
        Util.erro("Falha ao abrir o caixa para o órgao de destino!", "");
        return;
      }

      // The movement stores the amount as given, with the same value on both sides.
      valor = lancto.valor;
      if (!acesso.getSgbd().equals("sqlserver")) {
        chave = gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
      }

      sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, " +
            "ID_ORGAO, COMPETENCIA, ID_LANCTO " + ( acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO" ) + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) " +
            "VALUES (" + data_ + ", " + lancto.id_conta_origem + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " +
            Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_origem) + ", " +
            getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_lancto +
            (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) + ", " + Util.quotarStr(especieR) + ", " + valor + ", " +
            Util.quotarStr(lancto.documento) + ", 'N')";

      if (!acesso.executarSQLDireto(sql)) {
        throw new RuntimeException("Falha ao inserir deposito. "+acesso.getUltimaMensagem());
      }
      sql = null;

      try {
        // Refreshing with REO and then PGO recomputes both the deposit and the withdrawal totals
        // of the origin's caixa. Failures are only printed.
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
        atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
      } catch (Exception ex) {
        System.out.println("Falha ao atualizar caixa. " + ex);
      }
    }

    if (!lancto.id_destino.equals("")) {
      if (!isCaixaAberto(acesso, lancto.data, lancto.id_destino, lancto.id_exercicio, sgdb)) {
        Util.erro("Falha ao abrir o caixa para o órgão de destino!", "");
        return;
      }

      valor = lancto.valor;
      if (!acesso.getSgbd().equals("sqlserver")) {
        chave = gerarChave(acesso, "GEN_MOVIMENTO_BANCO");
      }

      sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, " +
            "ID_ORGAO, COMPETENCIA, ID_LANCTO" + ( acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO" ) + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) " +
            "VALUES (" + data_ + ", " + lancto.id_conta_destino + ", " + Util.quotarStr(lancto.historico) + ", " + lancto.id_exercicio + ", " +
            Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_destino) + ", " + getCompetencia((byte)mes, lancto.id_exercicio) + ", " + lancto.id_lancto +
            (acesso.getSgbd().equals("sqlserver") ? "" : (", " + Util.quotarStr(chave + ""))) + ", " + Util.quotarStr(especieD) + ", " + valor + ", " +
            Util.quotarStr(lancto.documento) + ", 'N')";

      if (!acesso.executarSQLDireto(sql)) {
        throw new RuntimeException("Falha ao inserir retirada. "+acesso.getUltimaMensagem());
      }
      sql = null;

      try {
        // Only REO is refreshed for the destination, which recomputes its receipts and deposits.
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
      } catch (Exception ex) {
        System.out.println("Falha ao atualizar caixa. " + ex);
      }
    }
  }
  /**
   * Updates the transfer's two movements in place: the origin's 'R' row and the destination's 'D'
   * row, each found by lancto, exercise, organ and type. When no row matches, id_regbanco stays 0
   * and the UPDATE is keyed on 0. lancto.valor leaves as the change from val_anterior.
   */
  public static void escriturarTransferencia_alterar(Acesso acesso, LanctoEscriturar lancto, double val_anterior, String sgdb) {
    String data_ = Util.parseSqlDate(lancto.data, sgdb),
        sql;
    double valor = 0;
    int id_regbanco = 0,
        mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    valor = lancto.valor;

    sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
        " AND ID_ORGAO = " + Util.quotarStr(lancto.id_origem) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ESPECIE = 'R'";
    Vector v = acesso.getMatrizPura(sql);
    if (v.size() > 0)
      id_regbanco = Util.extrairInteiro(((Object[])v.get(0))[0]);

    sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta_origem +
        ", HISTORICO = " + Util.quotarStr(lancto.historico) + ", ID_EXERCICIO = " + lancto.id_exercicio +
        ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_origem) +
        ", COMPETENCIA = " + getCompetencia((byte)mes, lancto.id_exercicio) + ", VALOR = " + valor +
        ", DOCUMENTO = " + Util.quotarStr(lancto.documento) + " WHERE ID_REGBANCO = " + id_regbanco;
    if (!acesso.executarSQL(sql)) {
      throw new RuntimeException("Falha ao atualizar movimento bancário: "+acesso.getUltimaMensagem());
    }
    sql = null;

    valor = lancto.valor;

    sql = "SELECT ID_REGBANCO FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND ID_EXERCICIO = " + lancto.id_exercicio +
        " AND ID_ORGAO = " + Util.quotarStr(lancto.id_destino) + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ESPECIE = 'D'";
    id_regbanco = 0;
    v = acesso.getMatrizPura(sql);
    if (v.size() > 0)
      id_regbanco = Util.extrairInteiro(((Object[])v.get(0))[0]);

    sql = "UPDATE CONTABIL_MOVIMENTO_BANCO SET DATA = " + data_ + ", ID_CONTA = " + lancto.id_conta_destino +
        ", HISTORICO = " + Util.quotarStr(lancto.historico) + ", ID_EXERCICIO = " + lancto.id_exercicio +
        ", TIPO = " + Util.quotarStr(lancto.tipo_evento) + ", ID_ORGAO = " + Util.quotarStr(lancto.id_destino) +
        ", COMPETENCIA = " + getCompetencia((byte)mes, lancto.id_exercicio) + ", VALOR = " + valor +
        ", DOCUMENTO = " + Util.quotarStr(lancto.documento) + " WHERE ID_REGBANCO = " + id_regbanco;
    if (!acesso.executarSQL(sql)) {
      throw new RuntimeException("Falha ao atualizar movimento bancário: "+acesso.getUltimaMensagem());
    }
    sql = null;
    lancto.valor -= val_anterior;

    try {
      atualizarCaixa(acesso, lancto.data, "REO", lancto.id_destino, lancto.id_exercicio);
      atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_destino, lancto.id_exercicio);

      // The origin's caixa is refreshed separately only when it belongs to a different organ, so
      // the same row is not recomputed twice.
      if (!lancto.id_origem.equals(lancto.id_destino)) {
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
        atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

	/**
	 * Unchecked wrapper that the receipt and payment methods rethrow as is, instead of wrapping it
	 * again in a RuntimeException.
	 */
	public static class ContabilizacaoException extends RuntimeException {

		public ContabilizacaoException(Exception e) {
			super(e);
		}
	}

	/**
	 * Deletes the transfer's movements in both the origin and destination organs, then negates
	 * lancto.valor and refreshes the caixa of lancto.id_orgao. It finally deletes that organ's
	 * diary rows for the lancto and type. A failed delete throws; refresh errors are only printed.
	 */
	public static void escriturarTransferencia_remover(Acesso acesso, LanctoEscriturar lancto) {
		String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND "
				+ "TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND "
				+ "ID_ORGAO = " + Util.quotarStr(lancto.id_origem);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}

		sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND " + "TIPO = "
				+ Util.quotarStr(lancto.tipo_evento) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND " + "ID_ORGAO = "
				+ Util.quotarStr(lancto.id_destino);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}
		lancto.valor *= -1;

		try {
			Contabilizacao.atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
			Contabilizacao.atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Falha ao atualizar caixa.");
		}

		sql = "DELETE FROM CONTABIL_DIARIO WHERE " + "ID_LANCTO = " + lancto.id_lancto + " AND ID_ORGAO = "
				+ Util.quotarStr(lancto.id_orgao) + " AND " + "ID_EXERCICIO = " + lancto.id_exercicio + " AND " + "TIPO = "
				+ Util.quotarStr(lancto.tipo_evento);
		if (!acesso.executarSQL(sql)) {
			throw new RuntimeException("Falha ao remover movimento bancário: " + acesso.getUltimaMensagem());
		}
	}

	/**
	 * Commits only when the posting returns normally. On failure the transaction is closed without
	 * an explicit commit or rollback, and the exception is rethrown or wrapped.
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

	/**
	 * Posts a patrimonial variation through the items of the events tied to id_ficha_variacao. A
	 * lancto dated 1 January becomes an opening, with month 0 and type ABE set on lancto. A zero
	 * item side takes aplicacao_liquidacao. Outside remover the amount is absolute; with remover
	 * it keeps its sign.
	 */
	public static void escriturarVariacao(EddyConnection transacao, LanctoEscriturar lancto, boolean remover,
			String sgdb) throws Exception {
		Statement stmt = null;

		int dia = Util.getDia(Util.parseBrStrToDate(lancto.data));
		int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

		// 1º de janeiro: lançamento de abertura, registrado no mês 0
		if (dia == 1 && mes == 1) {
			mes = 0;
			lancto.tipo_evento = "ABE";
			lancto.evento = "ABE";
		}

		try {
			stmt = transacao.createEddyStatement();
			String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO\n" + "FROM CONTABIL_EVENTO E \n"
					+ "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
					+ "WHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.ID_FICHA = " + lancto.id_ficha_variacao;
			ResultSet qry = stmt.executeQuery(sql);
			double valor = 0;
			while (qry.next()) {
				if (!remover) {
					valor = lancto.valor >= 0 ? lancto.valor : lancto.valor * -1;
				} else {
					valor = lancto.valor;
				}
				int id_debito, id_credito;
				if (qry.getInt(1) == 0) {
					id_debito = lancto.aplicacao_liquidacao;
					id_credito = qry.getInt(2);
				} else if (qry.getInt(2) == 0) {
					id_debito = qry.getInt(1);
					id_credito = lancto.aplicacao_liquidacao;
				} else {
					// With both sides set, a negative lancto.valor swaps them. For example, -80
					// debits the item's credit plan and credits its debit plan, with 80 outside
					// remover.
					id_debito = lancto.valor >= 0 ? qry.getInt(1) : qry.getInt(2);
					id_credito = lancto.valor >= 0 ? qry.getInt(2) : qry.getInt(1);
				}
				if (id_debito == 0) {
					throw new RuntimeException(
							"Plano de contas do débito não encontrado: " + (id_debito) + ". Lançamento: " + lancto.id_lancto);
				}
				if (id_credito == 0) {
					throw new RuntimeException(
							"Plano de contas do crédito não encontrado: " + (id_credito) + ". Lançamento: " + lancto.id_lancto);
				}
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
				processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
				processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento,
						id_credito, id_debito, valor, lancto.data, lancto, sgdb);
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

}
