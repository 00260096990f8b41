package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Contabilizacao2013 {

  /**
   * valor is overwritten by the processing methods, so the caller sees the posted amount
   * afterwards.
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
    public String sgdb;
  }

  /**
   * Posts the opening balance of lancto.conta against fixed debit and credit plan accounts, always
   * in month 1 and dated 01/01 of exercicio.
   */
  public static void processarSaldoAnterior(Acesso acesso, LanctoAbertura lancto, double val_anterior, char state, int exercicio, String orgao) {
    int mes = 1;
    int debito = 0;
    int credito = 0;
    
    String[] debito_v = new String[] {"193290100"};
    String[] credito_v = new String[] {"293200000"};
    
    // 'A' posts only the difference from the previous value, so 1500 after 1000 posts 500. 'E'
    // posts the negated value and 'I' posts it unchanged. lancto.valor is changed in place, so a
    // second call applies it again.
    switch(state) {
      case 'A':
        lancto.valor = lancto.valor - val_anterior;
        break;
      case 'E':
        lancto.valor = -lancto.valor;
        break;
      case 'I':
        break;
      default:
        throw new RuntimeException("Tipo de previsão desconhecido: " + state);
    }

    // processar conta

    String sql = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO \nWHERE ID_CONTA = " + lancto.conta + "\nAND ID_ORGAO = " + Util.quotarStr(orgao) + "\nAND ID_EXERCICIO = " + exercicio;
    EddyDataSource.Query qry = acesso.newQuery(sql);
    // Throws before any posting when the account has no plan entry for this órgão and exercício.
    if(!qry.next()) {
      throw new RuntimeException("Conta não existe.");
    }
    int id_regplano_conta = qry.getInt(1);

    processarRazao(acesso, orgao, mes, exercicio, id_regplano_conta, false, lancto.valor);
    // The account takes the debit slot of processarDiario, and -1 leaves the credit slot empty.
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, id_regplano_conta, lancto.valor, "01/01/"+exercicio);
    

    // Each plan lookup runs just before its own posting, so a missing credit account throws after
    // the account and debit side were posted.
    debito = Funcao.getIdPlanoConta(acesso, debito_v[0], exercicio);
    if (debito == -1) {
      throw new RuntimeException("Plano de contas do débito não encontrado.");
    }
    processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", -1, debito, lancto.valor, "01/01/"+exercicio);

    credito = Funcao.getIdPlanoConta(acesso, credito_v[0], exercicio);
    if (credito == -1) {
      throw new RuntimeException("Plano de contas do crédito não encontrado.");
    }
    // Credit postings pass true to processarRazao and debit postings pass false.
    processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
    processarDiario(acesso, orgao, exercicio, lancto.id_lancto, "TRS", credito, -1, lancto.valor, "01/01/"+exercicio);

  }

  /**
   * Posts a transfer forecast using the month of lancto.data. The account pair is chosen by
   * receber, tipo and previdencia.
   */
  public static void processarPrevisaoTransferencia(Acesso acesso, LanctoAbertura lancto, char tipo, double val_anterior, char state, boolean receber, String previdencia, int exercicio, String orgao) {
    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
    String[] debito_v;
    String[] credito_v;

    // When receber is true, tipo is neither used nor validated. previdencia "N" selects one
    // account set and any other value the other; a null previdencia throws NullPointerException.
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
        lancto.valor = lancto.valor - val_anterior;
        break;
      case 'E':
        lancto.valor = -lancto.valor;
        break;
      case 'I':
        break;
      default:
        throw new RuntimeException("Tipo de previsão desconhecido: " + state);
    }

    // debito_v and credito_v are paired by index, and the loop runs over credito_v, so debito_v
    // must be at least as long. Both ids are checked before either side is posted.
    for (int i = 0; i < credito_v.length; i++) {
      int debito = Funcao.getIdPlanoConta(acesso, debito_v[i], exercicio);
      int credito = Funcao.getIdPlanoConta(acesso, credito_v[i], exercicio);

      if (debito == -1) {
        throw new RuntimeException("Plano de contas do débito não encontrado." + debito_v[i]);
      }

      if (credito == -1) {
        throw new RuntimeException("Plano de contas do crédito não encontrado." + credito_v[i]);
      }

      processarRazao(acesso, orgao, mes, exercicio, credito, true, lancto.valor);
      processarRazao(acesso, orgao, mes, exercicio, debito, false, lancto.valor);

      // The journal entry uses lancto.tipo and lancto.data rather than fixed values.
      processarDiario(acesso, orgao, exercicio, lancto.id_lancto, lancto.tipo, credito, debito, lancto.valor, lancto.data);
    }
  }
  
  /**
   * Creates the day's CONTABIL_CAIXA row with ID_CAIXA 0 and FECHADO 'S' when none exists. Returns
   * true in both cases and throws if the insert fails.
   */
  private static boolean isCaixaAberto(Acesso acesso, String data, String id_orgao, int id_exercicio, String sgdb) {
    String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND DATA = "+Util.parseSqlDate(data, sgdb);
    int qtde = 0;
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    if(qry.next()) {
      qtde = qry.getInt(1);
    }

    if(qtde == 0) {
      sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)"+
            "VALUES (0,"+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+Util.parseSqlDate(data, sgdb)+", 'S')";
      if(!acesso.executarSQLDireto(sql)) {
        throw new RuntimeException("Falha ao abrir caixa para o órgão de destino. "+acesso.getUltimaMensagem());
      }
    
      return true;
    }
    
    return true;
  }
  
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
   * Recalculates one cash day. It refreshes the total selected by tipo, then the bank, interbank
   * and balance values, and writes everything in one UPDATE.
   */
  public static void atualizarCaixa(EddyConnection transacao, String data, String tipo, String id_orgao, int id_exercicio, String sgdb) throws Exception {

    double vl_receita;
    double vl_receita_extra;
    double vl_deposito;
    double vl_retirada;
    double vl_anula_receita;
    double vl_anula_pagto;
    double vl_pagto_resto;
    double vl_pagto_extra;
    double vl_pagto;
    double vl_saldo_anterior;
    double vl_saldo_atual;
    double vl_banco_anterior;
    String val_cx = null;

    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();

      // Both values are quoted here and reused in every query below. tipo keeps its quotes, so
      // "REO" becomes "'REO'", charAt(1) is its first letter, and every comparison includes the
      // quotes.
      id_orgao = Util.quotarStr(id_orgao);
      tipo = Util.quotarStr(tipo);
      String data_ = Util.parseSqlDate(data, sgdb);

      String where = " WHERE DATA = " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio;

      String sql = "SELECT VL_RECEITA, VL_RECEITA_EXTRA, VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, \n"
              + "VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_PASSIVA, VL_INTER_ATIVA, \n"
              + "SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA" + where;

      // The row for this date, órgão and exercício must already exist. Its stored totals are the
      // starting point, and only the total matching tipo is recomputed. Columns 9 and 10 are not
      // read because both interbank totals are recomputed below.
      ResultSet qry = stmt.executeQuery(sql);

      if (!qry.next()) {
        throw new Exception("Caixa não encontrado.");
      }

      vl_receita = qry.getDouble(1);
      vl_receita_extra = qry.getDouble(2);
      vl_deposito = qry.getDouble(3);
      vl_retirada = qry.getDouble(4);
      vl_anula_receita = qry.getDouble(5);

      vl_anula_pagto = qry.getDouble(6);
      vl_pagto_extra = qry.getDouble(7);
      vl_pagto = qry.getDouble(8);

      vl_saldo_anterior = qry.getDouble(11);
      vl_saldo_atual = qry.getDouble(12);
      vl_banco_anterior = qry.getDouble(13);

      vl_pagto_resto = 0;
      qry.close();

      if (tipo.charAt(1) == 'R') {
        sql = "SELECT SUM(VALOR) AS TOTAL_RECEITA FROM CONTABIL_LANCTO_RECEITA";

        if (tipo.equals("'REO'")) {
          sql += "\nWHERE TIPO = 'REO' AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          // SUM over no rows gives SQL NULL, which getDouble reads as 0.
          vl_receita = qry.getDouble(1);
          // val_cx starts with only the column for this tipo, and later pieces are appended with a
          // leading comma.
          val_cx = "VL_RECEITA = " + vl_receita;
          qry.close();

        } else if (tipo.equals("'ROA'") || tipo.equals("'REA'")) {
          sql += "\nWHERE TIPO IN ('ROA', 'REA') AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " AND DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          // The sum is negated before storing, so -200 becomes 200, and the balance then subtracts
          // it.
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
      } else if (tipo.charAt(1) == 'P') {

        sql = "SELECT SUM(P.VALOR) AS TOTAL_DESPESA FROM CONTABIL_PAGAMENTO P"
                + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO";

        if (tipo.equals("'PGO'")) {

          sql += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;

          qry = stmt.executeQuery(sql);
          qry.next();

          vl_pagto = qry.getDouble(1);
          val_cx = "VL_PAGTO = " + vl_pagto;
          qry.close();

        } else if (tipo.equals("'PGE'") || tipo.equals("'PGR'")) {

          sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE') AND P.ANULACAO = 'N' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          vl_pagto_extra = qry.getDouble(1);
          val_cx = "VL_PAGTO_EXTRA = " + vl_pagto_extra;
          qry.close();

        } else if (tipo.equals("'POA'") || tipo.equals("'PEA'") || tipo.equals("'PRA'")) {

          sql += "\nWHERE E.TIPO_DESPESA IN ('EME', 'EMR', 'SER', 'SEE', 'EMO', 'SEO') AND P.ANULACAO = 'S' AND P.ID_ORGAO = " + id_orgao + " AND P.ID_EXERCICIO = " + id_exercicio + " AND P.DATA = " + data_;
          qry = stmt.executeQuery(sql);
          qry.next();

          vl_anula_pagto = qry.getDouble(1) * -1;
          val_cx = "VL_ANULA_PAGTO = " + vl_anula_pagto;

          qry.close();
        }
      }

      // Deposits are refreshed only for these types and withdrawals only for the next list. 'PRA'
      // refreshes neither, so the stored values are kept. Movements marked TRANSF_ANTERIOR and
      // cash accounts are excluded.
      if (tipo.equals("'REO'") || tipo.equals("'REE'") || tipo.equals("'POA'") || tipo.equals("'PEA'")) {
        sql = "SELECT SUM(M.VALOR) AS TOTAL_DEPOSITO FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO"
                + "\nWHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'D' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
      
        qry = stmt.executeQuery(sql);
        qry.next();
        vl_deposito = qry.getDouble(1);
        val_cx = val_cx + ", VL_DEPOSITO = " + vl_deposito;

        qry.close();

      } else if (tipo.equals("'PGO'") || tipo.equals("'PGE'") || tipo.equals("'PGR'") || tipo.equals("'ROA'") || tipo.equals("'REA'")) {

        sql = "SELECT SUM(M.VALOR) AS TOTAL_RETIRADA FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO"
                + "\nWHERE M.TRANSF_ANTERIOR = 'N' AND C.CAIXA = 'N' AND M.ESPECIE = 'R' AND M.ID_ORGAO = "+id_orgao+" AND M.DATA = "+data_+" AND M.ID_EXERCICIO = "+id_exercicio;
        qry = stmt.executeQuery(sql);
        qry.next();
        vl_retirada = qry.getDouble(1);
        val_cx = val_cx + ", VL_RETIRADA = " + vl_retirada;
        qry.close();
      }

      // A transfer whose origin and destination are the same órgão counts as neither passive nor
      // active.
      sql = "SELECT SUM(M.VALOR) AS TOTAL_PASSIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
              + "WHERE M.ID_ORIGEM = " + id_orgao + " AND M.ID_DESTINO <> " + id_orgao + "\n"
              + "AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;
      
      qry = stmt.executeQuery(sql);
      qry.next();
      double vl_passiva = qry.getDouble(1);
      val_cx = val_cx + ", VL_INTER_PASSIVA = " + vl_passiva;
      qry.close();

      sql = "SELECT SUM(M.VALOR) AS TOTAL_ATIVA FROM CONTABIL_TRANSF_BANCARIA M\n"
            + "WHERE M.ID_DESTINO = " + id_orgao + " AND M.ID_ORIGEM <> " + id_orgao + " AND M.DATA = " + data_ + " AND M.ID_EXERCICIO = " + id_exercicio;

      qry = stmt.executeQuery(sql);
      qry.next();
      double vl_ativa = qry.getDouble(1);
      val_cx = val_cx + ", VL_INTER_ATIVA = " + vl_ativa;
      qry.close();

      // Takes the latest cash day before this one. When none exists, the balances read from this
      // day's own row are kept.
      sql = "SELECT FIRST 1 SALDO_ATUAL, SALDO_BANCO FROM CONTABIL_CAIXA WHERE DATA < " + data_ + " AND ID_ORGAO = " + id_orgao + " AND ID_EXERCICIO = " + id_exercicio + " ORDER BY DATA DESC";

      qry = stmt.executeQuery(sql);

      if (qry.next()) {
        vl_saldo_anterior = qry.getDouble(1);
        vl_banco_anterior = qry.getDouble(2);
      }

      // Bank withdrawals and active transfers add to cash, while deposits and passive transfers
      // subtract. Example: previous 1000, receita 500, retirada 100, pagto 300, deposito 200 gives
      // 1000 + 500 + 100 - 300 - 200 = 1100. vl_pagto_resto is always 0 here.
      vl_saldo_atual = vl_saldo_anterior + vl_receita + vl_receita_extra + vl_retirada + vl_anula_pagto + vl_ativa
              - (vl_pagto + vl_pagto_extra + vl_pagto_resto + vl_deposito + vl_anula_receita + vl_passiva);

      Date d = Util.parseBrStrToDate(data);

      // The row read at the start guarantees at least one match, so MIN is not null. Dates are
      // compared with getTime, so both must carry the same time of day.
      sql = "SELECT MIN(DATA) FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + id_orgao;
      qry = stmt.executeQuery(sql);
      qry.next();
      Date d1 = Util.extrairDate(qry.getDate(1), sgdb);
      qry.close();

      double vl_saldo_banco = 0;

      // no primeiro caixa do exercício os saldos vêm das transferências do exercício anterior
      if (d1.getTime() == d.getTime()) {
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\n" + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"
                + "\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'N'";

        qry = stmt.executeQuery(sql);
        qry.next();
        vl_saldo_banco = qry.getDouble(1);
        qry.close();
        
        // On the first cash day the formula above is discarded. The current balance becomes the
        // carried-over total of cash accounts, and both previous balances are zeroed.
        sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M"
                + "\n" + "\nINNER JOIN CONTABIL_CONTA C ON C.ID_ORGAO = M.ID_ORGAO AND C.ID_CONTA = M.ID_CONTA"
                + "\nWHERE M.TRANSF_ANTERIOR = 'S' AND M.ID_EXERCICIO = " + id_exercicio + " AND M.ID_ORGAO = " + id_orgao + " AND C.CAIXA = 'S'";

        qry = stmt.executeQuery(sql);
        qry.next();
        vl_saldo_atual = qry.getDouble(1);
        vl_saldo_anterior = 0;
        vl_banco_anterior = 0;
        qry.close();
      }
      
      // vl_saldo_banco is 0 unless the first-day branch set it. Example: carried 5000, deposit
      // 200, withdrawal 100 gives 5000 + 0 + 200 - 100 = 5100.
      vl_saldo_banco += vl_banco_anterior + vl_deposito - vl_retirada;
      
      val_cx = val_cx + ", SALDO_ATUAL = " + vl_saldo_atual + ", SALDO_BANCO = " + vl_saldo_banco + ", SALDO_ANTERIOR = " + vl_saldo_anterior + ", SALDO_BANCO_ANTERIOR = " + vl_banco_anterior;

      sql = "UPDATE CONTABIL_CAIXA SET " + val_cx + where;
      // The where clause must match exactly one row; any other count throws.
      if (stmt.executeUpdate(sql) != 1) {
        throw new Exception("Falha ao atualizar caixa no banco de dados. Nenhum registro foi afetado.");
      }
    } finally {
      if(stmt != null) {
        stmt.close();
      }
    }
  }

  public static class LanctoEscriturar {

    public String id_contrato;
    public int id_ficha_variacao;
    public String id_orgao_conta;
    public String data;
    public String id_orgao;
    public int mes;
    public int id_exercicio;
    /**
     * -1 is the default when no account is set.
     */
    public int id_conta = -1;
    public String historico;
    public String historico_banco;
    public String tipo_evento;
    public String evento;
    public int id_lancto;
    public int id_ficha;
    public double valor;
    public String nguia;
    public int id_regplano;
    /**
     * These flags are text and default to "N".
     */
    public String reforco = "N";
    public String adiantamento = "N";
    public String consorcio = "N";
    public String convenio = "N";
    public String incorporar = "N";
    public int aplicacao_liquidacao;
    public int id_credito;
    public int id_ocorrencia;
    public int id_conta_destino;
    public int id_conta_origem;
    public int id_plano_destino;
    public int id_plano_origem;
    public String id_destino;
    public String id_origem;
    public double vl_retencao;
    public double vl_alienacao;
    public String documento;
    public int id_regempenho;
    public String id_recurso;
    public int id_fornecedor;
    public String id_aplicacao;
    public int id_detalhe;
    public String dt_liquidacao;
    public String id_receita;
    public String id_despesa;
    public int id_exercicio_ficha;
    public String previsao_especie;
    public String id_receita_contabilizar;
    public String id_rubrica;
    public String id_convenio;
    public String id_processo;
    public String transfere;
    public int id_credito_id;
    public Date dt_previsao;
    public boolean vinculoConvenio;
    public boolean material;
  }

  /**
   * commit sits in finally, so it also runs when escrituracao throws; commit and close errors are
   * printed, not rethrown.
   */
  public static void escrituracao(Acesso acesso, LanctoEscriturar lancto, boolean remover) throws Exception {
    EddyConnection trans = acesso.novaTransacao();
    try {
      escrituracao(trans, lancto, remover, acesso.getSgbd());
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
}
