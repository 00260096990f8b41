package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyStatement;
import componente.Util;

public class Contabilizacao2015 {

    public static class ContabilizacaoException extends RuntimeException {

        public ContabilizacaoException(Exception e) {
            super(e);
        }
    }

    public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {
    }

    public static void escriturarPagto_inserir(Acesso acesso, LanctoEscriturar lancto) {
        String data_ = Util.parseSqlDate(lancto.data, acesso.getSgbd());
        int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        String especie;

        double valor;

        // Third character 'A' selects the cancellation events (PRA/POA): bank movement of kind 'D'
        // with negated value, and retentions are reversed through incluirRetencao instead of being
        // posted as REO/REE.
        if (lancto.tipo_evento.charAt(2) == 'A') {//PRA/POA.
            especie = "'D'";
            if (lancto.reforco.equals("N")) {
                valor = lancto.valor * -1;
            } else {
                // On reinforcement the retention is also taken off, so for valor 100 and
                // vl_retencao 15 the movement gets -115; otherwise it stays -100.
                valor = (lancto.valor * -1) - lancto.vl_retencao;
            }
            incluirRetencao(acesso, lancto);
        } else {
            especie = "'R'";
            // Normal payment posts the net amount: valor 100 with vl_retencao 15 becomes 15
            // withdrawn, 85 in the movement.
            valor = lancto.valor - lancto.vl_retencao;
            if (lancto.vl_retencao != 0) {
                String where_sql = "";
                // PGE payments take every retention of the commitment; other types keep only
                // retentions tied to a liquidation at or after the latest annulled one, or with no
                // liquidation at all.
                if (!lancto.tipo_evento.equals("PGE")) {
                    where_sql = "" + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
                }
                String sql = "SELECT R.ID_EXTRA, R.TIPO_FICHA, R.VALOR, C.ID_CAIXA, E.ID_EMPENHO, C.ID_CONTA, C.CAIXA, F.ID_FORNECEDOR, R.ID_CONTRATO FROM CONTABIL_RETENCAO R\n"
                        + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = R.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        +"LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.ID_ORGAO = R.ID_ORGAO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                        + "WHERE P.ID_PAGTO = "
                        + lancto.id_lancto + where_sql;

                EddyDataSource.Query qry = acesso.newQuery(sql);
                // Each retention row becomes one CONTABIL_LANCTO_RECEITA entry at the retention's
                // own VALOR, not at lancto.vl_retencao.
                while (qry.next()) {
                    String tipo;
                    String campo;
                    String ficha;
                    // TIPO_FICHA 'E' writes to ID_EXTRA plus TIPO_FICHA; any other kind writes the
                    // same ID_EXTRA value into ID_FICHA.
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
                    // An empty supplier id from the LEFT JOIN is written as SQL null.
                    if (qry.getString("ID_FORNECEDOR").length() > 0) {
                        id_fornece = qry.getString("ID_FORNECEDOR");
                    }
                    int chave = 0;
                    // On sqlserver ID_LANCTO is left out of the insert, so the key is generated
                    // only for other databases, in its own transaction.
                    if (!acesso.getSgbd().equals("sqlserver")) {
                        chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
                    }
                    String id_conta;
                    // Receipts must land on a cash account: a bank account (CAIXA = 'N') is
                    // replaced by its linked cash account, and an unlinked one aborts the whole
                    // posting.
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
                    if (!acesso.executarSQL(sql)) {
                        System.out.println(sql);
                        throw new RuntimeException(
                                "Falha ao lançar receita: " + acesso.getUltimaMensagem());
                    }
                    // lanc is filled but not passed on anywhere inside this loop.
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
        // The bank movement is written after the retention entries, so a failed retention insert
        // leaves no movement behind.
        int chave = 0;
        if (!acesso.getSgbd().equals("sqlserver")) {
            chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
        }
        String sql = "INSERT INTO CONTABIL_MOVIMENTO_BANCO (DATA, ID_CONTA, HISTORICO, ID_EXERCICIO, TIPO, ID_ORGAO, COMPETENCIA, ID_LANCTO"
                + ((acesso.getSgbd().equals("sqlserver")) ? "" : ", ID_REGBANCO ") + ", ESPECIE, VALOR, DOCUMENTO, TRANSF_ANTERIOR) VALUES ("
                + data_ + ", " + lancto.id_conta + ", " + Util.quotarStr(lancto.historico_banco) + ", "
                + lancto.id_exercicio + ", " + Util.quotarStr(lancto.tipo_evento) + ", " + Util.quotarStr(lancto.id_orgao) + ", "
                + getCompetencia((byte) mes, lancto.id_exercicio) + ", " + lancto.id_lancto + ((acesso.getSgbd().equals("sqlserver")) ? "" : ", " + chave) + ", "
                + especie + ", " + valor + ", " + Util.quotarStr(lancto.documento) + ", 'N'" + ")";
        if (!acesso.executarSQL(sql)) {
            throw new RuntimeException("Falha ao gerar movimento bancário: " + acesso.getUltimaMensagem());
        }
        // Cash balance refresh runs last and its failures are only printed; the inserted rows
        // remain.
        sql = null;

        try {
            //atualiza o caixa do evento e, havendo retenção, os caixas REO e REE:
            atualizarCaixa(acesso, lancto.data, lancto.tipo_evento, lancto.id_orgao, lancto.id_exercicio);
            // Only a positive retention refreshes the REO and REE balances; a zero or negative
            // vl_retencao skips them.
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

            // Unlike escriturarPagto_inserir, the subquery here takes the latest non-annulled
            // liquidation.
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
        // SUM with no matching rows still yields one row, so next() is always positioned.
        qry.next();
        
        double total_retencao = qry.getDouble("TOTAL");
        // Comparing truncated to two decimals: totals 15.004 and 15.009 both become 15.00 and
        // pass; 15.00 against 15.01 returns without inserting anything.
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
            // A missing commitment id on the entry is taken from the first retention row and
            // reused for the rest, also staying on lancto for the caller.
            if (lancto.id_regempenho == 0) {
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            }

            int chave = 0;
            if (!acesso.getSgbd().equals("sqlserver")) {
                chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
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
            // Sign is flipped so, e.g., a stored retention of 15 is entered as -15.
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
     * Removal runs in a fresh transaction that is committed in finally, so whatever the inner call
     * already deleted is committed even when it throws.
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
     * Deletes the bank movement of the payment and its retention entries, then refreshes the
     * event's cash balance; nothing deleted is restored if a later step throws.
     */
    public static void escriturarPagto_remover(EddyConnection transacao, LanctoEscriturar lancto, String sgdb) {
        EddyStatement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            String sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) + " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);
            // When no movement of the entry's own type exists, PGR falls back to a PGO movement
            // and PRA to a POA one; any other type, or a failed fallback, throws
            // MovimentoBancarioNaoEncontradoException.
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
                // Retention entries are removed only when the movement matched the own type; the
                // fallback path leaves them in place.
                if (lancto.tipo_evento.equals("PGO") || lancto.tipo_evento.equals("PGR")) {
                    // ID_REGEMPENHO > 0 keeps an id of 0 from matching entries saved without a
                    // commitment.
                    sql = "delete from CONTABIL_LANCTO_RECEITA "
                            + "\nwhere TIPO in ('REO', 'REE')"
                            + "\nAND ID_EXERCICIO = " + lancto.id_exercicio + "\nAND ID_ORGAO = "
                            + Util.quotarStr(lancto.id_orgao) + "\nAND ID_REGEMPENHO > 0\n"
                            + "AND ID_REGEMPENHO = " + lancto.id_regempenho;
                    // No retention entries to delete also throws, even though the movement row is
                    // already gone within the transaction.
                    if (stmt.executeUpdate(sql) == 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                } else if (lancto.tipo_evento.equals("POA") || lancto.tipo_evento.equals("PRA")) {
                    sql = "delete from CONTABIL_LANCTO_RECEITA "
                            + "\nwhere TIPO in ('ROA', 'REA')"
                            + "\nAND ID_EXERCICIO = " + lancto.id_exercicio + "\nAND ID_ORGAO = "
                            + Util.quotarStr(lancto.id_orgao) + "\nAND ID_REGEMPENHO > 0 AND ID_REGEMPENHO = "
                            + lancto.id_regempenho;
                    if (stmt.executeUpdate(sql) == 0) {
                        throw new MovimentoBancarioNaoEncontradoException();
                    }
                }
            }
            // valor is negated before the balance refresh and stays negated on the caller's object
            // afterwards.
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
}
