package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Static helpers for bookkeeping entries and for recomputing the daily cash record
 * (CONTABIL_CAIXA) of one orgao and exercicio.
 */
public class Contabilizacao2016 {

    /**
     * Holds the data for one entry. The flag fields default to "N", tipo and tipoFicha to the
     * empty string, and id_conta to -1. Every other reference field starts as null and every other
     * number as 0.
     */
    public static class LanctoEscriturar {
        public String adiantamento = "N";
        public int aplicacao_liquidacao;
        public String conv_oritem;
        public String consorcio = "N";
        public String contratoCessao;
        public String convenio = "N";
        public String data;
        public String data_referencia;
        public String documento;
        public String nguia;
        public String dt_liquidacao;
        public String evento;
        public String historico;
        public String historico_banco;
        public String id_aplicacao;
        public int id_conta_destino;
        public int id_conta_origem;
        public String id_contrato;
        public String id_convenio;
        public int id_credito;
        public int id_credito_id;
        public String id_destino;
        public int id_detalhe;
        public int id_exercicio;
        public int id_exercicio_ficha;
        public int id_fornecedor;
        public Integer id_fornecedor2;
        public int id_ficha;
        public int id_ficha_variacao;
        public int id_lancto;
        public int id_ocorrencia;
        public String id_orgao;
        public String id_orgao_conta;
        public String id_origem;
        public int id_plano_destino;
        public int id_plano_origem;
        public String id_processo;
        public String id_receita;
        public String id_despesa;
        public String id_receita_contabilizar;
        public String id_recurso;
        public int id_regempenho;
        public int id_regplano;
        public String id_rubrica;
        public double valor;
        public String incorporar = "N";
        public int mes;
        public String previsao_especie;
        public String reforco = "N";
        public String tipo = "";
        public String tipoFicha = "";
        
        public String transfere;
        public String id_recurso_origem;
        public int id_regdespesa;
        
        public Date dt_previsao;
        public Date dt_previsao2;
        
        public boolean vinculoConvenio;
        public boolean material;  
        public int id_conta = -1;
        public String tipo_evento;
        public double vl_retencao;
        public double vl_alienacao;
        public int tipo_convenio;
        public int finalidadeAdit;
    }
    
    /**
     * Runs the entry inside its own new transaction. The finally block commits even when
     * escrituracao throws, so work done before the failure is kept. Errors from commit and close
     * are printed but not rethrown, so only the original exception reaches the caller.
     */
    public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
        EddyConnection trans = acesso.novaTransacao();
        try {
            escrituracao(trans, lancto, remover, acesso.getSgbd());
        } finally {
            try { trans.commit(); } catch (Exception ex) { ex.printStackTrace(); }
            try { trans.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    // tipo:
    /*
     * R... = receita
     * REO = receita orcamento
     * REE = receita extra
     * ROA = anulacao da receita orcamento
     * REA = anulacao da receita extra
     *
     * P... = pagamento
     * PGO = pagamento de despesa orcamentaria
     * PGE = pagamento extra
     * PGR = pagamento de restos a pagar
     * POA = anulacao de pagamento de despesa empenhadas ou resto a pagar
     * PEA = anulacao de pagamento extra
     * PRA = anulacao restos a pagar
     *
     */
    public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgbd) throws Exception {
        // Rewrites the totals and balances of the existing cash row for the given date. Only the
        // column group chosen by tipo is recomputed, plus the bank movement, interorgao transfers
        // and balances. The row must already exist.
        Statement stmt = null;
        try {
            stmt = transacao.createEddyStatement();
            // From here on id_orgao and tipo hold quoted SQL literals. Every later tipo comparison
            // therefore includes the quotes, for example "'REO'".
            id_orgao = Util.quotarStr(id_orgao);
            // charAt(1) below is the first letter of the code, because index 0 is the opening
            // quote. A tipo shorter than one character after quoting would fail there.
            tipo = Util.quotarStr(tipo);
            String data_ = Util.parseSqlDate(data, sgbd);
            // The same filter is reused by the final UPDATE, so the SELECT and the UPDATE address
            // the same row.
            String where = " WHERE DATA = " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio;
            String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
                    + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
                    + "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA" + where;
            ResultSet qry = stmt.executeQuery(sql);
            String val_cx = null;
            // A missing cash row for the day stops the whole recompute before anything is written.
            if (!qry.next()) throw new Exception("Caixa não encontrado.");
            double vl_receita = qry.getDouble(1);
            double vl_receita_extra = qry.getDouble(2);
            double vl_deposito = qry.getDouble(3);
            double vl_retirada = qry.getDouble(4);
            double vl_anula_receita = qry.getDouble(5);
            double vl_anula_pagto = qry.getDouble(6);
            double vl_pagto_extra = qry.getDouble(7);
            double vl_pagto = qry.getDouble(8);
            // vl_passiva e vl_ativa serao pegos mais a frente usando a tabela tranferencia bancaria entre orgaos
            double vl_saldo_anterior = qry.getDouble(11);
            double vl_saldo_atual = qry.getDouble(12);
            double vl_banco_anterior = qry.getDouble(13);
            // Always 0 in this method, but it still takes part in the balance formula below.
            double vl_pagto_resto = 0;
            
            qry.close();
            // Receitas
            if (tipo.charAt(1) == 'R') {
                sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";
                if (tipo.equals("'REO'")) {
                    sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_receita = qry.getDouble(1);
                    val_cx = "VL_RECEITA = " + vl_receita;
                    qry.close();
                } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                    sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    // The anulacao sum is negated before it is stored. Example: anulacoes summing
                    // to -50 give VL_ANULA_RECEITA = 50.
                    vl_anula_receita = qry.getDouble(1) * -1;
                    val_cx = "VL_ANULA_RECEITA = " + vl_anula_receita;
                    qry.close();
                } else if (tipo.equals("'REE'")) {
                    sql += "\nWHERE TIPO = 'REE' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_receita_extra = qry.getDouble(1);
                    val_cx = "VL_RECEITA_EXTRA = " + vl_receita_extra;
                    qry.close();
                }
                // Pagamentos
            } else if (tipo.charAt(1) == 'P') {
                sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";
                if (tipo.equals("'PGO'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto = qry.getDouble(1);
                    val_cx = "VL_PAGTO = " + vl_pagto;
                    qry.close();
                } else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_pagto_extra = qry.getDouble(1);
                    val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
                    qry.close();
                } else if (tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {
                    sql+="\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
                    qry = stmt.executeQuery(sql);
                    qry.next();
                    vl_anula_pagto = qry.getDouble(1) * -1;
                    val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;
                    qry.close();
                }
            }
            
            // Depositos e retiradas
            if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
                sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_deposito = qry.getDouble(1);
                val_cx += ", VL_DEPOSITO = " + vl_deposito;
                qry.close();
            } else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {
                sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_retirada = qry.getDouble(1);
                val_cx += ", VL_RETIRADA = " + vl_retirada;
                qry.close();
            }
            
            // Passiva
            sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M" +
                    "\nWHERE M.ID_ORIGEM = " + id_orgao +" AND M.ID_DESTINO <> " + id_orgao +
                    "\nAND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_passiva = qry.getDouble(1);
            val_cx += ", VL_INTER_PASSIVA = " + vl_passiva;
            qry.close();
            
            // Ativa
            sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M" +
                    "\nWHERE M.ID_DESTINO = " + id_orgao +" AND M.ID_ORIGEM <> " + id_orgao +
                    " AND M.DATA = " + data_ +" AND M.ID_EXERCICIO = " + id_exercicio;
            qry = stmt.executeQuery(sql);
            qry.next();
            double vl_ativa = qry.getDouble(1);
            val_cx += ", VL_INTER_ATIVA = " + vl_ativa;
            qry.close();
            
            // Pegar saldo do dia anterior mais proximo se existir
            sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " ORDER BY DATA DESC";
            qry = stmt.executeQuery(sql);
            if (qry.next()) {
                vl_saldo_anterior = qry.getDouble(1);
                vl_banco_anterior = qry.getDouble(2);
            }
            // Atualizar saldos
            vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);
            Date d = Util.parseBrStrToDate(data);

            // No primeiro caixa do exercicio os saldos vem das transferencias do exercicio anterior
            sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + id_orgao;
            qry = stmt.executeQuery(sql);
            qry.next();
            // Comparing getTime() requires both dates to carry the same time of day. A time
            // component on either side makes the first-day branch never match.
            Date d1 = Util.extrairDate(qry.getDate(1), sgbd);
            qry.close();

            double vl_saldo_banco = 0;
            // On the first cash day of the exercicio, the carry-over movements (TRANSF_ANTERIOR =
            // 'S') replace the computed values. The bank accounts seed SALDO_BANCO, the cash
            // accounts become SALDO_ATUAL, and both opening balances drop to 0.
            if (d1.getTime()==d.getTime()) {
                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'N'";
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_banco = qry.getDouble(1);
                qry.close();
                sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M\n" +
                        "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA\n" +
                        "WHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'S'";
                qry = stmt.executeQuery(sql);
                qry.next();
                vl_saldo_atual = qry.getDouble(1);
                vl_saldo_anterior = 0;
                vl_banco_anterior = 0;
                qry.close();
            }

            // Example: banco anterior 500, deposito 100, retirada 50 gives 550. On the first day
            // the carry-over sum takes the place of the starting 0.
            vl_saldo_banco+= vl_banco_anterior + vl_deposito - vl_retirada;

            val_cx += ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;
            sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
            // Exactly one row must change. Any other count raises an exception, so a duplicated or
            // missing row does not pass silently.
            if (stmt.executeUpdate(sql) != 1) {
                throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
            }
        }
        finally {
            // Closing the statement here covers every result set opened on it, including one left
            // open by an exception.
            if (stmt != null)
                stmt.close();
        }
    }
}
