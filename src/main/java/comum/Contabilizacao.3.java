package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Posts opening balances and transfer entries to the ledger and diary, and recomputes the daily
 * caixa totals and balances.
 */
public class Contabilizacao {

    /**
     * A posting record for opening or transfer entries. valor may be rewritten by the process
     * methods.
     */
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

    /**
     * Processa o saldo do exercício anterior
     */
    public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, char state, int exercicio, String orgao) {
        int debito = 0;
        int credito = 0;
        // Opening balances are always posted in month 1, and the diary date is fixed to 01/01 of
        // the exercise.
        int mes = 1;

        final String[] debito_v = {"193290100"};
        final String[] credito_v = {"293200000"};

        switch (state) {
            case 'A':
                // 'A' posts only the difference from the previous value. For example, 1200 now
                // against 1000 before posts 200. 'E' negates the value to reverse the entry, and
                // 'I' posts it as it is. lancto.valor is changed in place, so the caller sees the
                // adjusted value.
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
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The account must exist in the chart for this órgão and exercise, otherwise nothing is
        // posted.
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

        // The month for the ledger is taken from the entry date, which is in Brazilian dd/MM/yyyy
        // form.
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

        switch (state) {
            case 'A':
                // This follows the same state rules as in processarSaldoAnterior. lancto.valor is
                // changed in place before any posting.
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

        // Debit and credit arrays are paired by index and must have the same length. Each pair is
        // posted to the ledger on both sides and once to the diary.
        for (int i = 0; i < credito_v.length; i++) {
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
            processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
        }
    }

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

        // When no caixa exists for the date, a row with ID_CAIXA 0 and FECHADO 'S' is inserted. An
        // insert failure aborts with the driver message.
        if (qtde == 0) {
            // abre o caixa para o órgão de destino
            sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"
                    + "VALUES (0," + id_exercicio + ", " + Util.quotarStr(id_orgao)
                    + ", " + Util.parseSqlDate(data, sgdb) + ", 'S')";
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. " + acesso.getUltimaMensagem());
            }

            return true;
        } else {
            return true;
        }
    }

    @Deprecated
    public static void atualizarCaixa(Acesso acesso, String data, String tipo, String id_orgao, int id_exercicio) throws Exception {
        // The commit runs in finally, so it also runs after an exception from the update. Commit
        // and close errors are printed and not rethrown.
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
        Statement stmt = null;

        try {
            stmt = transacao.createEddyStatement();
            // From here on, id_orgao and tipo are SQL literals with quotes. They are spliced
            // straight into every WHERE clause below and must not be quoted again.
            id_orgao = Util.quotarStr(id_orgao);
            tipo = Util.quotarStr(tipo);

            System.out.println("Tipo = " + tipo);

            String data_ = Util.parseSqlDate(data, sgdb);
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
            // This collects the "COLUMN = value" pairs that become the SET clause of the final
            // UPDATE.
            String val_cx = null; // valores para o o caixa
            if (!qry.next()) {
                throw new Exception("Caixa não encontrado.");
            }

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
            // This is always 0 here. It is kept only so the subtraction at line 457 lists every
            // outflow column.
            double vl_pagto_resto = 0.00;
            double vl_bloqueio = qry.getDouble("VL_BLOQUEIO");
            double vl_desbloqueio = qry.getDouble("VL_DESBLOQUEIO");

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
                    vl_receita = qry.getDouble(1);
                    val_cx = "VL_RECEITA = " + vl_receita;
                    qry.close();
                } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                    sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao
                            + " AND ID_EXERCICIO = " + id_exercicio
                            + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The sum of annulled revenue is negated before storing. A SUM of -50 becomes
                    // 50, which line 457 then subtracts.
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
                    sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') "
                            + "\nAND P.ANULACAO = 'S' "
                            + "\nAND P.ID_ORGAO = " + id_orgao
                            + "\nAND P.ID_EXERCICIO = " + id_exercicio
                            + "\nAND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The sum of annulled payments is negated the same way. A SUM of -80 becomes
                    // 80, which line 457 then adds back.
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
                // For these types, val_cx was always set by a branch above, so appending with a
                // leading comma keeps the SET list valid.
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
            // For 'BLQ', no earlier branch sets val_cx, so the block value starts the SET list.
            // For all other types it is appended.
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
            // day's own row at lines 273 and 275.
            if (qry.next()) {
                vl_saldo_anterior = qry.getDouble(1);
                vl_banco_anterior = qry.getDouble(2);
            }

            // Worked example: saldo_anterior 1000, receita 300, deposito 200, pagto 150,
            // everything else 0 gives 1000 + 300 - (150 + 200) = 950. Annulments and blocks enter
            // with the signs shown here, so any change to how they are signed above also changes
            // this total.
            vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa + vl_desbloqueio
                    - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva + vl_bloqueio);

            // verifica se o caixa atual é o primeiro
            Date d = Util.parseBrStrToDate(data);
            sql = "SELECT MIN(DATA) "
                    + "\nFROM CONTABIL_CAIXA "
                    + "\nWHERE ID_EXERCICIO = " + id_exercicio
                    + "\nAND ID_ORGAO = " + id_orgao;
            qry = stmt.executeQuery(sql);
            qry.next();
            // MIN(DATA) always has at least the row checked at line 261, so d1 refers to an
            // existing caixa date.
            Date d1 = Util.extrairDate(qry.getDate(1), sgdb);
            qry.close();
            double vl_saldo_banco = 0.00;
            // This is the first caixa of the exercise for this órgão, so the opening balances come
            // only from carried-over movements (TRANSF_ANTERIOR = 'S'). Bank accounts (CAIXA =
            // 'N') give the bank balance. Cash accounts (CAIXA = 'S') replace the computed
            // saldo_atual, and both previous balances are reset to 0.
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

            // On the first day the opening bank sum is already in vl_saldo_banco. On other days it
            // starts at 0. Example: banco_anterior 5000, deposito 200, retirada 700 gives 4500.
            vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
            val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco
                    + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;

            // atualiza os dados do caixa
            sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
            if (val_cx.contains("null") || where.contains("nulll")) {
                System.out.println("Pause");
            }
            // The WHERE clause identifies one caixa by date, órgão and exercise. Any count other
            // than one is treated as a failure.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
