package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

public class Contabilizacao2013 {

    /**
     * Opens its own transaction and commits it in the finally block, so the commit also runs when
     * posting throws. Commit and close failures are only printed, and any exception from posting
     * still propagates.
     */
    public static void escriturarTransferencia(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            Contabilizacao2013.escriturarTransferencia(trans, lancto, remover, acesso.getSgbd());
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
            catch (SQLException ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    /**
     * The month for the ledger is taken from lancto.data, read as a Brazilian-format date string.
     */
    public static void escriturarTransferencia(EddyConnection transacao, final LanctoEscriturar lancto, final boolean remover, final String sgdb) throws Exception {
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String id_evento;
            switch (Integer.parseInt(lancto.evento)) {
                case 1: {
                    // These comparisons use the first two characters of each id, so every id
                    // involved needs at least two characters. Ids of origin and destination
                    // sharing that prefix give "TRF".
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_destino.substring(0, 2))) {
                        id_evento = "TRF";
                        break;
                    }
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 3: {
                    if (lancto.id_orgao.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TPI";
                        break;
                    }
                    id_evento = "TRP";
                    break;
                }
                case 4: {
                    id_evento = "TRI";
                    break;
                }
                case 5: {
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 6: {
                    if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                        id_evento = "TIP";
                        break;
                    }
                    id_evento = "TIA";
                    break;
                }
                case 2: {
                    // Inside case 2, incorporar equal to the devolution text selects DRP or DRC.
                    // Any other text selects TDP or TDC, again split by the origin and orgao
                    // prefixes.
                    if (lancto.incorporar.equals("DEVOLU\u00c7\u00c3O")) {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "DRP";
                            break;
                        }
                        id_evento = "DRC";
                        break;
                    }
                    else {
                        if (lancto.id_origem.substring(0, 2).equals(lancto.id_orgao.substring(0, 2))) {
                            id_evento = "TDP";
                            break;
                        }
                        id_evento = "TDC";
                        break;
                    }
                }
                default: {
                    throw new RuntimeException("Tipo de lan\u00e7amento desconhecido.");
                }
            }
            // When reforco is "S", the event becomes "TRR" whatever the switch chose. The evento
            // code must still be one of the handled cases, or the switch throws first.
            if (lancto.reforco.equals("S")) {
                id_evento = "TRR";
            }
            // Each event item yields the debit and credit registro ids plus the ID_PLANO of each,
            // for the given exercise and event.
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\nFROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\nWHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(id_evento);
            final ResultSet qry = stmt.executeQuery(sql);
            int i = 0;
            final double valor = lancto.valor;
            // Each event item posts the debit to the ledger, then the credit, then one journal
            // line. An event with no items posts nothing and raises no error.
            while (qry.next()) {
                // A zero ID_PLANO on the event item means the account comes from the transfer
                // itself: the destination plan for the debit and the origin plan for the credit.
                // Otherwise the item's own registro id is used.
                final int id_debito = (qry.getInt(3) == 0) ? lancto.id_plano_destino : qry.getInt(1);
                final int id_credito = (qry.getInt(4) == 0) ? lancto.id_plano_origem : qry.getInt(2);
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                }
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Posts an education entry using lancto.tipo_evento directly as the event. The statement runs
     * on the caller's transaction, which is neither committed nor closed here.
     */
    public static void escriturarEducacao(EddyConnection transacao, final LanctoEscriturar lancto, final String sgdb) throws Exception {
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            final String sql = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\nFROM CONTABIL_EVENTO E \nINNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\nWHERE E.ID_EXERCICIO = " + lancto.id_exercicio + " and E.TIPO_EVENTO = " + Util.quotarStr(lancto.tipo_evento);
            final ResultSet qry = stmt.executeQuery(sql);
            double valor = lancto.valor;
            while (qry.next()) {
                if (valor > 0.0) {
                    // For education entries, a negative ID_PLANO on an item makes that side take
                    // the opposite column. A value of zero or more keeps ID_DEBITO as the debit
                    // and ID_CREDITO as the credit.
                    final int id_debito = (qry.getInt(3) >= 0) ? qry.getInt(1) : qry.getInt(2);
                    final int id_credito = (qry.getInt(4) >= 0) ? qry.getInt(2) : qry.getInt(1);
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
                }
                else {
                    // Negative value: posts the absolute value with debit and credit swapped
                    valor = lancto.valor * -1.0;
                    // Debit and credit columns are chosen in reverse compared with the positive
                    // branch. A valor of exactly 0 also lands here.
                    final int id_debito = (qry.getInt(3) >= 0) ? qry.getInt(2) : qry.getInt(1);
                    final int id_credito = (qry.getInt(4) >= 0) ? qry.getInt(1) : qry.getInt(2);
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do d\u00e9bito n\u00e3o encontrado: " + id_debito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do cr\u00e9dito n\u00e3o encontrado: " + id_credito + ". Lan\u00e7amento: " + lancto.id_lancto);
                    }
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, lancto.id_orgao, mes, lancto.id_exercicio, id_credito, true, valor);
                    processarDiario(transacao, lancto.id_orgao, lancto.id_exercicio, lancto.id_lancto, lancto.tipo_evento, id_credito, id_debito, valor, lancto.data, lancto, sgdb);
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
     * Builds a yyyymm number. For example, mes 3 and ano 2013 give "2013" + "03", which is 201303.
     * Callers cast the month to byte, which holds 1 to 12 unchanged.
     */
    public static int getCompetencia(final byte mes, final int ano) {
        final DecimalFormat format = new DecimalFormat();
        format.applyPattern("00");
        final String smes = format.format(mes);
        format.applyPattern("0000");
        final String sano = format.format(ano);
        return Integer.parseInt(sano + smes);
    }
    
    /**
     * Writes the retention receipts, then the bank movement, then recalculates cash balances. A
     * failed INSERT throws a RuntimeException after earlier rows were already written.
     */
    public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto, String sgdb) {
        final String data_ = Util.parseSqlDate(lancto.data, sgdb);
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String especie;
        double valor;
        // A tipo_evento whose third character is 'A' posts a 'D' movement with a negated value;
        // any other posts an 'R' movement. Codes shorter than three characters throw
        // StringIndexOutOfBoundsException.
        if (lancto.tipo_evento.charAt(2) == 'A') {
            especie = "'D'";
            if (lancto.reforco.equals("N")) {
                valor = lancto.valor * -1.0;
            }
            else {
                // With reforco other than "N", the retention is also taken off the negated value.
                // For example, valor 1000 and vl_retencao 50 give -1050.
                valor = lancto.valor * -1.0 - lancto.vl_retencao;
            }
            incluirRetencao(acesso, lancto, acesso.getSgbd());
        }
        else {
            especie = "'R'";
            // The retention comes out of the receipt movement. For example, valor 1000 and
            // vl_retencao 50 give 950.
            valor = lancto.valor - lancto.vl_retencao;
            if (lancto.vl_retencao != 0.0) {
                String where_sql = "";
                if (!lancto.tipo_evento.equals("PGE")) {
                    // Except for "PGE", only retentions whose liquidation is at or after the
                    // latest liquidation with ANULACAO = 'S' are taken. Retentions with no
                    // liquidation are always taken.
                    where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
                }
                String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
                EddyDataSource.Query qry = acesso.newQuery(sql);
                while (qry.next()) {
                    String tipo;
                    String campo;
                    String ficha;
                    // TIPO_FICHA "E" fills ID_EXTRA and TIPO_FICHA as "REE". Any other value fills
                    // ID_FICHA as "REO", in both cases from the R.ID_EXTRA value.
                    if (qry.getString("TIPO_FICHA").equals("E")) {
                        tipo = "REE";
                        campo = "ID_EXTRA, TIPO_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
                    }
                    else {
                        tipo = "REO";
                        campo = "ID_FICHA";
                        ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
                    }
                    String id_fornece = "null";
                    // An empty ID_FORNECEDOR is written as SQL null.
                    if (qry.getString("ID_FORNECEDOR").length() > 0) {
                        id_fornece = qry.getString("ID_FORNECEDOR");
                    }
                    // Each receipt key is drawn through a separate new transaction, apart from the
                    // INSERT that uses it.
                    final int chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
                    String id_conta;
                    // A non-cash bank account (CAIXA = 'N') must be linked to a cash account,
                    // because the receipt is recorded against ID_CAIXA. An unlinked account stops
                    // the whole payment.
                    if (qry.getString("CAIXA").equals("N")) {
                        if (qry.getObject("ID_CAIXA") == null) {
                            throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: " + qry.getInt("ID_CONTA"));
                        }
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
                    }
                    else {
                        id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
                    }
                    sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" + Util.quotarStr(tipo) + ", " + chave + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, sgdb) + ", " + qry.getDouble("VALOR") + ", " + Util.quotarStr("RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", " + id_fornece + ", " + lancto.id_regempenho + ", " + ((qry.getObject("ID_CONTRATO") == null) ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
                    if (!acesso.executarSQL(sql)) {
                        System.out.println(sql);
                        throw new RuntimeException("Falha ao lan\u00e7ar receita: " + acesso.getUltimaMensagem());
                    }
                    final LanctoEscriturar lanc = new LanctoEscriturar();
                    lanc.data = lancto.data;
                    lanc.id_conta = Integer.parseInt(id_conta);
                    lanc.historico = "RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO");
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
        // On sqlserver no key is generated, and ID_REGBANCO is left out of the INSERT so the
        // database fills it.
        int chave = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }
        // TRANSF_ANTERIOR is always 'N', and COMPETENCIA uses the same yyyymm derived from
        // lancto.data.
        final String sql2 = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES (" + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + (acesso.getSgbd().equals("sqlserver") ? "" : (", " + chave)) + ", " + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N')";
        if (!acesso.executarSQL(sql2)) {
            throw new RuntimeException("Falha ao gerar movimento banc\u00e1rio: " + acesso.getUltimaMensagem());
        }
        // Cash balance failures are printed and swallowed. The bank movement and the receipts
        // already inserted are kept.
        try {
            atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
            // REO and REE balances are recalculated only when a positive retention was involved.
            if (lancto.vl_retencao > 0.0) {
                atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
                atualizarCaixa(acesso, lancto.data, "REE", lancto.id_orgao, lancto.id_exercicio);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Falha ao atualizar caixa.");
        }
    }

    /**
     * Inserts negated retention receipts (REA or ROA) for a payment in the 'D' branch. It does so
     * only when the retention rows sum to the payment's vl_retencao.
     */
    private static void incluirRetencao(final Acesso acesso, final LanctoEscriturar lancto, final String sgdb) {
        String where_sql = "";
        final int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (!lancto.tipo_evento.equals("PGE")) {
            // Same filter as the receipt path, but anchored on the latest liquidation with
            // ANULACAO <> 'S'.
            where_sql = " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO <> 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        }
        String sql = "SELECT SUM(R.VALOR) AS TOTAL\nFROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        final double total_retencao = qry.getDouble("TOTAL");
        // Only records the retention reversals when the stored total matches the payment's retention
        if (Util.truncarValor(total_retencao, 2) != Util.truncarValor(lancto.vl_retencao, 2)) {
            return;
        }
        sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO, e.ID_REGEMPENHO FROM CONTABIL_RETENCAO R\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\nLEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\nWHERE P.ID_PAGTO = " + lancto.id_lancto + where_sql;
        qry = acesso.newQuery(sql);
        while (qry.next()) {
            String tipo;
            String campo;
            String ficha;
            if (qry.getString("TIPO_FICHA").equals("E")) {
                tipo = "REA";
                campo = "ID_EXTRA, TIPO_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA")) + ", 'E'";
            }
            else {
                tipo = "ROA";
                campo = "ID_FICHA";
                ficha = Util.parseSqlStr(qry.getString("ID_EXTRA"));
            }
            String id_fornece = "null";
            if (qry.getString("ID_FORNECEDOR").length() > 0) {
                id_fornece = qry.getString("ID_FORNECEDOR");
            }
            // Fills id_regempenho on the caller's lancto from the first row when it is 0. The
            // change is visible after return.
            if (lancto.id_regempenho == 0) {
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            }
            final int chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
            String id_conta;
            if (qry.getString("CAIXA").equals("N")) {
                if (qry.getObject("ID_CAIXA") == null) {
                    throw new RuntimeException("Conta banc\u00e1ria n\u00e3o est\u00e1 vinculada a uma conta caixa. Entre no cadastro de contas banc\u00e1rias e fa\u00e7a a vincula\u00e7\u00e3o! C\u00f3d. conta: " + qry.getInt("ID_CONTA"));
                }
                id_conta = Util.parseSqlInt(qry.getObject("ID_CAIXA"));
            }
            else {
                id_conta = Util.parseSqlInt(qry.getObject("ID_CONTA"));
            }
            // Reversal receipts are stored negated. For example, a retention VALOR of 50 is
            // inserted as -50.
            final double valor = qry.getDouble("VALOR") * -1.0;
            sql = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, COMP_CADASTRO, ID_EXERCICIO, ID_ORGAO, " + campo + ", ID_CONTA, DATA, VALOR, HISTORICO, ID_FORNECEDOR, ID_REGEMPENHO, ID_CONTRATO) VALUES (" + Util.quotarStr(tipo) + ", " + chave + ", " + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_exercicio + ", " + Util.quotarStr(lancto.id_orgao) + ", " + ficha + ", " + id_conta + ", " + Util.parseSqlDate(lancto.data, sgdb) + ", " + valor + ", " + Util.quotarStr("RETEN\u00c7\u00c3O EMP. No. " + qry.getString("ID_EMPENHO") + " - " + lancto.nguia) + ", " + id_fornece + ", " + lancto.id_regempenho + ", " + ((qry.getObject("ID_CONTRATO") == null) ? "null" : Util.quotarStr(qry.getString("ID_CONTRATO"))) + ")";
            if (!acesso.executarSQL(sql)) {
                System.out.println(sql);
                throw new RuntimeException("Falha ao lan\u00e7ar receita: " + acesso.getUltimaMensagem());
            }
        }
    }
}
