package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class Contabilizacao {

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
    }

    public static class RegistroNaoEncontradoException extends RuntimeException {
        public RegistroNaoEncontradoException(String msg) {
            super(msg);
        }
    }

    public static class ContabilizacaoException extends RuntimeException {
        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    public static class LanctoAbertura {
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

    @Deprecated
    private static void processarDiario(Acesso acesso, String id_orgao, int id_exercicio, int lancto,
                                        String tipo, int credor, int devedor, double valor, String data) {
        // The commit in the finally block also runs when the inner call throws, so statements
        // already executed on this transaction are committed. Commit and close failures are only
        // printed.
        EddyConnection trans = acesso.novaTransacao();
        try {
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

    private static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                        String tipo, int credor, int devedor, double valor, String data, String sgdb) {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, null, sgdb);
    }

    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                       String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente, String sgdb) {
        processarDiario(transacao, id_orgao, id_exercicio, lancto, tipo, credor, devedor, valor, data, corrente, -1, sgdb);
    }

    private static Map<String, String> mapaDiario = null;

    /**
     * The map is built once and kept for the life of the class. The keys are the quoted type codes
     * produced by Util.quotarStr.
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
            // 'FOD' is already put above. This later put replaces it, so 'FOD' entries get this
            // history text.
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

    public static void processarDiario(EddyConnection transacao, String id_orgao, int id_exercicio, int lancto,
                                       String tipo, int credor, int devedor, double valor, String data, LanctoEscriturar corrente,
                                       int mes, String sgdb) {

        // The type code is quoted here, so every later comparison and the map lookup use the
        // quoted form, for example "'ABE'". This is also why the keys in mapaDiario carry the
        // single quotes.
        id_orgao = Util.quotarStr(id_orgao);
        tipo = Util.quotarStr(tipo);
        String data_ = Util.parseSqlDate(data, sgdb);
        // The value -1 is the sentinel for "no account" and becomes a SQL NULL in CONTABIL_DIARIO
        // instead of a real account id.
        String credor_str = credor == -1 ? " NULL" : "" + credor;
        String devedor_str = devedor == -1 ? "NULL" : "" + devedor;

        ResultSet qry = null;

        // A month of -1 means "derive it from the date". Callers closing special periods can pass
        // an explicit month instead.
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

        // Without a LanctoEscriturar every detail column is written as null. The history then
        // falls back to the type map, or to "ENCERRAMENTO" when the type has no entry.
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
                // This assumes the application code has at least two characters. For example,
                // "0110000" gives the resource "01000000".
                id_recurso = id_aplicacao.substring(0, 2) + "000000";
            }
            id_aplicacao2 = corrente.id_aplicacao2;
            // The second application code is only used when neither an explicit resource nor the
            // first application code produced one.
            if (id_recurso == null && id_aplicacao2 != null && id_aplicacao2.length() != 0) {
                id_recurso = id_aplicacao2.substring(0, 2) + "000000";
            }
            id_receita = corrente.id_receita;
            id_despesa = corrente.id_despesa;
            id_exercicio_ficha = Util.parseSqlInt(corrente.id_exercicio_ficha);
            previsao_especie = corrente.previsao_especie;
            id_orgao_conta = Util.parseSqlStr(corrente.id_orgao_conta);
            id_orgao_conta_dest = Util.parseSqlStr(corrente.id_destino);
            // Whether this is NULL depends on id_destino, not on id_conta_destino itself.
            id_conta_dest = corrente.id_destino == null ? "NULL" : Util.parseSqlInt(corrente.id_conta_destino);

            id_convenio = corrente.id_convenio == null ? "NULL" : Util.parseSqlStr(corrente.id_convenio);
            id_credito = Util.parseSqlInt(corrente.id_credito_id);
            dt_previsao = Util.parseSqlDate(corrente.dt_previsao, sgdb);
            id_contrato = Util.parseSqlStr(corrente.id_contrato);
        } else {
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

        // The check below relies on the quote added above. In "'LOA'", index 3 is 'A', so a value
        // of -50.0 is stored as 50.0.
        double val = valor;
        // tipos de anulação (quarto caractere 'A', após a aspa) gravam o valor sempre positivo
        if (tipo.charAt(3) == 'A') {
            val = val < 0 ? val * -1 : val;
        }

        // On SQL Server no generator value is taken, and ID_DIARIO is also left out of the column
        // list below. The two conditions must stay in step, or the column and value counts will
        // not match.
        int chave = 0;
        if (!"sqlserver".equals(sgdb)) {
            chave = Acesso.generator(transacao, "GEN_DIARIO");
        }
        String historico;
        iniciarMapaDiario();

        // For 'ABE' this dereferences corrente, so callers must supply it for this type. A
        // positive id_regplano turns the history into "TRANSF. " plus the account name.
        if (tipo.equals("'ABE'")) {
            if (corrente.id_regplano > 0) {
                historico = "TRANSF. " + Funcao.getNomeConta(transacao, corrente.id_regplano);
            } else {
                historico = mapaDiario.get(tipo);
            }
        } else if (tipo.equals("'QCO'")) {
            // For 'QCO' the history always comes from corrente, even when it is empty, and the
            // type map is bypassed.
            historico = corrente.historico;
        } else if (corrente != null && corrente.historico != null && !corrente.historico.trim().isEmpty()) {
            historico = corrente.historico;
        } else {
            historico = mapaDiario.get(tipo);

            // When the type has no map entry, a non-null corrente supplies its own history. That
            // history may itself be null or blank at this point.
            if (historico == null || historico.length() == 0) {
                if (corrente != null) {
                    historico = corrente.historico;
                } else {
                    historico = "ENCERRAMENTO";
                }
            }
        }
        historico = Util.quotarStr(historico);
        // The VALUES list must follow the column order exactly. ID_APLICACAO2 and ID_RECURSO2 come
        // last in both lists.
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

            stmt.executeUpdate(sql);

            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    private static void processarRazao(Acesso acesso, String id_orgao, int mes, int id_exercicio,
                                       int id_regplano, boolean credito, double valor) {
        // As in the other wrappers, the commit runs in finally whether or not processarRazao
        // throws.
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

    public static void processarRazao(EddyConnection transacao, String id_orgao, int mes, int id_exercicio,
                                      int id_regplano, boolean credito, double valor) {

        // An account id of -1 means "no account", and nothing is posted to the ledger.
        if (id_regplano == -1) {
            return;
        }

        id_orgao = Util.quotarStr(id_orgao);

        // col receives the amount, and col2 is only used to zero the opposite side when a new row
        // is inserted.
        String col = null, col2 = null;
        if (credito) {
            col = "VL_CREDITO";
            col2 = "VL_DEBITO";
        } else {
            col2 = "VL_CREDITO";
            col = "VL_DEBITO";
        }

        // Adding 0.005 before cutting to two decimals rounds half up, if truncarValor drops the
        // extra digits. For example, 10.126 becomes 10.131 and then 10.13, while 10.124 becomes
        // 10.129 and then 10.12.
        double val = Util.truncarValor(valor + 0.005, 2);


        // The amount is added to the existing monthly balance, so posting the same entry twice
        // doubles it. Negative values reduce the column.
        String sql = "UPDATE CONTABIL_RAZAO SET " + col + " = " + val + " + " + col + " WHERE ID_ORGAO = " + id_orgao
                + " AND ID_EXERCICIO = " + id_exercicio + " AND MES = " + mes + " AND ID_REGPLANO = " + id_regplano;

        try {
            Statement stmt = transacao.createEddyStatement();
            // sem linha existente para o mês/conta, cria-a
            if (stmt.executeUpdate(sql) == 0) {
                // The new row holds the amount on the posted side and 0 on the other side.
                sql = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, " + col + ", " + col2 + ") VALUES (" + id_orgao + ", "
                        + id_exercicio + ", " + mes + ", " + id_regplano + ", " + val + ", 0)";
                stmt.executeUpdate(sql);
            }

            stmt.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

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
     * The month comes from the Brazilian-format date string of the entry, not from a month
     * argument.
     */
    public static void processarDisponibilidade(EddyConnection transacao, LanctoEscriturar lancto, int id_exercicio, String id_orgao, String sgdb) {

        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        String[] debito_v = { "293200000" };
        String[] credito_v = { "193290100" };
        int debito = 0;
        int credito = 0;

        // The debit and credit code arrays are paired by index and must have the same length. The
        // loop uses the length of credito_v.
        for (int i = 0; i < credito_v.length; i++) {

            debito = Funcao.getIdPlanoConta(transacao, debito_v[i], id_exercicio);
            credito = Funcao.getIdPlanoConta(transacao, credito_v[i], id_exercicio);

            if (debito == -1) {
                throw new RuntimeException("Plano de contas do crédito não encontrado." + debito_v[i]);
            }
            if (credito == -1) {
                throw new RuntimeException("Plano de contas do débito não encontrado." + credito_v[i]);
            }

            // Both ledger updates run before the journal insert on the same transaction. A failure
            // in the journal insert therefore leaves the ledger updates pending in that
            // transaction.
            processarRazao(transacao, id_orgao, mes, id_exercicio, credito, true, lancto.valor);
            processarRazao(transacao, id_orgao, mes, id_exercicio, debito, false, lancto.valor);
            // The account looked up as credito is passed as the creditor and debito as the debtor.
            // The entry is journalled under its own tipo_evento.
            processarDiario(transacao, id_orgao, id_exercicio, lancto.id_lancto, lancto.tipo_evento, credito, debito, lancto.valor, lancto.data, lancto, sgdb);

        }

    }

}
