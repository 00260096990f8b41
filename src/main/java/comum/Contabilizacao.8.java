package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Contabilizacao {

  public static class ContabilizacaoException extends RuntimeException {
    public ContabilizacaoException(Exception ex) {
      super(ex);
    }
  }
  public static class MovimentoBancarioNaoEncontradoException extends RuntimeException {}

  public static void incluirRetencao(Acesso acesso, LanctoEscriturar lancto, String sgdb, boolean parcial) {
    String where_sql = "";

    int mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

    if (!lancto.tipo_evento.equals("PGE")) {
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
      sql += " AND R.ID_RETENCAO = " + lancto.id_detalhe;
    }

    qry = acesso.newQuery(sql);
    String tipo, campo, ficha;
    int chave;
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
        chave = Acesso.generator(acesso.novaTransacao(), "GEN_LANCTO_RECEITA");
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
  public static void escriturarPagto_remover(EddyConnection transacao, Contabilizacao.LanctoEscriturar lancto, String sgdb) {
    String sql;
    Statement stmt = null;
    try {
      stmt = transacao.createEddyStatement();
      sql = "DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_LANCTO = " + lancto.id_lancto + " AND TIPO = " + Util.quotarStr(lancto.tipo_evento) +
          " AND ID_EXERCICIO = " + lancto.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(lancto.id_orgao);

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
          if (stmt.executeUpdate(sql) == 0) {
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

      valor = lancto.valor;
      if (!acesso.getSgbd().equals("sqlserver")) {
        chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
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
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
        atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_orgao, lancto.id_exercicio);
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
        chave = Acesso.generator(acesso.novaTransacao(), "GEN_MOVIMENTO_BANCO");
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
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_orgao, lancto.id_exercicio);
      } catch (Exception ex) {
        System.out.println("Falha ao atualizar caixa. " + ex);
      }
    }
  }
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

      if (!lancto.id_origem.equals(lancto.id_destino)) {
        atualizarCaixa(acesso, lancto.data, "REO", lancto.id_origem, lancto.id_exercicio);
        atualizarCaixa(acesso, lancto.data, "PGO", lancto.id_origem, lancto.id_exercicio);
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
